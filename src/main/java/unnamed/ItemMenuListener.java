/*
 * Handles the WarehouseView item menu: button 0 opens a MessageDialog asking about the selected
 * item, with an OpenSceneListener on its left button, and button 1 opens hero details.
 */
package unnamed;

class ItemMenuListener
	implements ClickListener2
{
	
	final WarehouseView owner;
	
	ItemMenuListener(WarehouseView view)
	{
		owner = view;
	}

	public void onClick(ToastPanel toast, int buttonIndex)
	{
		switch (buttonIndex)
		{
		default:
			break;

		case 0: // '\0'
			// The toast must be a MessageDialog2 here, or the cast throws.
			MessageDialog2 md = (MessageDialog2)toast;
			MessageDialog message = new MessageDialog();
			message.setMessage((new StringBuilder()).append(LanguageStrings.getString((short) 1611)).append("[").append(owner.getSelectedItem().getItemName()).append("]?").toString());
			message.setLeftButton(LanguageStrings.getString((short) 63), new OpenSceneListener(this, md));
			message.setRightButton(LanguageStrings.getString((short) 66), null);
			message.show();
			break;

		case 1: // '\001'
			HeroDetailScene.createFromHero(owner.getSelectedItem());
			break;
		}
	}
}
