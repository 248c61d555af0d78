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
		// Button 1 opens hero details, button 0 calls the owner's access$400 with 1, and other
		// indices are ignored.
		switch (buttonIndex)
		{
		case 1: // '\001'
			HeroDetailScene.createFromHero(owner.getSelectedItem());
			break;

		case 0: // '\0'
			WarehouseView.access$400(owner, 1);
			break;
		}
	}
}
