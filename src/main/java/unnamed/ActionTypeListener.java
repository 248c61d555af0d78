package unnamed;

class ActionTypeListener implements ClickListener2 {
	final ItemPageDialog2 controller;
	final byte actionType;

	ActionTypeListener(ItemPageDialog2 controller1, byte actionType1) {
		this.controller = controller1;
		this.actionType = actionType1;
	}

	@Override
	public void onClick(ToastPanel sourcePanel, int submitResult) {
		FilterSelector dialog = (FilterSelector) sourcePanel;
		// Acts only on result 0 when validateSelections() agrees. The selection is read before the
		// dialog is released, and only type 4 restarts at page 1.
		if (submitResult == 0 && dialog.validateSelections()) {
			this.controller.data = dialog.getFilterJson();
			dialog.cacheSelections();
			switch (this.actionType) {
			case 4:
				this.controller.currentPage = 1;
				ItemPageDialog2.requestPage(this.controller.data, this.controller.currentPage, (byte) 22);
				break;
			default:
				break;
			}
		}
	}
}
