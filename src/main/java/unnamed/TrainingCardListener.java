package unnamed;

/**
 * Acts only when the dialog is an ItemSelectDialog. Button 100 hides the controller. Button 101
 * sets state 3 when the box is checked and 1 otherwise. Button 102 sends the selected card, or
 * null when none is selected, and then hides the controller.
 */
final class TrainingCardListener implements ClickListener2 {
	final BattleDialog controller;

	TrainingCardListener(BattleDialog controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(ToastPanel g, int buttonId) {
		if (g instanceof ItemSelectDialog) {
			ItemSelectDialog dialog = (ItemSelectDialog) g;
			switch (buttonId) {
			case 100:
				controller.hide();
				break;
			case 101:
				if (dialog.isChecked()) {
					controller.setState((byte) 3);
				} else {
					controller.setState((byte) 1);
				}
				break;
			case 102:
				ItemData4 selectedItem = controller.getSelectionPanel()
						.getSelectedCard();
				if (selectedItem != null) {
					dialog.sendSelection(selectedItem);
					Logger.log("...选择了教练卡训练..");
				} else {
					dialog.sendSelection((ItemData4) null);
					Logger.log("...没有选择对应的教练卡..");
				}
				controller.hide();
				break;
			}
		}
	}
}
