/*
 * On any button, refreshes the controller's content status with the third attribute name of the
 * selected card. It uses an empty string when no card is selected or it has fewer than three
 * names.
 */
package unnamed;

final class CardInfoListener implements ClickListener2 {
	final BattleDialog controller;

	CardInfoListener(BattleDialog controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(ToastPanel window, int buttonId) {
		ItemData4 selectedItem = controller.getSelectionPanel().getSelectedCard();
		String name = "";
		if (selectedItem != null && selectedItem.getAttrNames() != null
				&& selectedItem.getAttrNames().length >= 3) {
			name = selectedItem.getAttrNames()[2];
		}
		controller.getContent().refreshStatus(name);
	}
}
