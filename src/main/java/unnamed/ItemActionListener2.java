package unnamed;

class ItemActionListener2
	implements ClickListener2
{
	
	final WarehouseView owner;
	
	ItemActionListener2(WarehouseView view)
	{
		owner = view;
	}

	public void onClick(ToastPanel toast, int buttonIndex)
	{
		// Button 1 opens hero details, button 0 asks to use one of the item, and other
		// indices are ignored.
		switch (buttonIndex)
		{
		case 1: // '\001'
			HeroDetailScene.createFromHero(owner.getSelectedItem());
			break;

		case 0: // '\0'
			owner.showPageDialog(1);
			break;
		}
	}
}
