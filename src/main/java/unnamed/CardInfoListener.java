package unnamed;

final class CardInfoListener implements ClickListener2 {
	final BattleDialog controller;

	CardInfoListener(BattleDialog controller) {
		this.controller = controller;
	}

	@Override
	public void onAction(Dialog4 window, int buttonId) {
		Item2 selectedItem = controller.getSelectedPage().getSelectedItem();
		// Shows the third attribute name. It stays empty when no item is selected or there are
		// fewer than three names.
		String name = "";
		if (selectedItem != null && selectedItem.getAttrNames() != null
				&& selectedItem.getAttrNames().length >= 3) {
			name = selectedItem.getAttrNames()[2];
		}
		controller.getCardInfo().setInfo(name);
	}
}
