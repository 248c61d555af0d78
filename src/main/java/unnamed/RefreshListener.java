package unnamed;

/**
 * Button 100 starts crafting on the pair slots of scene 9, cast to EquipForgePage; other buttons
 * do nothing.
 */
final class RefreshListener implements ClickListener2 {
	@Override
	public void onClick(ToastPanel dialog, int buttonId) {
		switch (buttonId) {
		case 100:
			((EquipForgePage) SceneManager.getInstance().getScene((byte) 9))
					.getPairSlots().startCrafting();
			break;
		}
	}
}
