package unnamed;

class CloseDialogListener implements ClickListener2 {
	final StarChallengeHandler owner;

	CloseDialogListener(StarChallengeHandler parent) {
		owner = parent;
	}

	/**
	 * Any button closes the dialog that was clicked, then confirms the result as StarChallengeHandler
	 * does at once when no message comes (27/2).
	 */
	@Override
	public void onClick(ToastPanel dialog, int index) {
		dialog.hide();
		owner.challengeManager.confirmResult(true);
	}
}
