/*
 * Button 0 sends the selected item with command 8/2 and hides the ShopPanel; button 1 opens hero
 * details; other indices do nothing.
 */
package unnamed;

class ItemUseListener4
	implements ClickListener2
{
	
	final WarehouseView owner;
	final ShopPanel panel;
	
	ItemUseListener4(WarehouseView view, ShopPanel shoppanel)
	{
		owner = view;
		panel = shoppanel;
	}

	public void onClick(ToastPanel toast, int buttonIndex)
	{
		switch (buttonIndex)
		{
		case 0: // '\0'
			ItemPacket.getInstance().setItem(owner.getSelectedItem());
			GameSocket.getInstance().sendCommand((byte)8, (byte)2);
			panel.hide();
			break;

		case 1: // '\001'
			HeroDetailScene.createFromHero(owner.getSelectedItem());
			break;
		}
	}
}
