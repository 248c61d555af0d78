package unnamed;

class CloseDialogListener implements ClickListener2 {
	final StarChallengeHandler owner;

	CloseDialogListener(StarChallengeHandler parent) {
		owner = parent;
	}

	/**
	 * Any button closes the dialog that was clicked, then marks the challenge completed.
	 */
	@Override
	public void onClick(ToastPanel dialog, int index) {
		dialog.hide();
		owner.challengeManager.setCompleted(true);
	}
}
