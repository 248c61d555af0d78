package unnamed;

class CloseDialogListener implements ClickListener2 {
	final StarChallengeHandler owner;

	CloseDialogListener(StarChallengeHandler parent) {
		owner = parent;
	}

	/**
	 * Any button marks the challenge completed.
	 */
	@Override
	public void onClick(ToastPanel dialog, int index) {
		owner.challengeManager.setCompleted(true);
	}
}
