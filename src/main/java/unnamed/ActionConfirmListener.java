package unnamed;

/**
 * Confirms cancelling training on the second tab of a TrainingPage: the checked heroes go to the
 * codec before command 9/61 is sent.
 */
class ActionConfirmListener implements ClickListener2 {
	final TrainingPage owner;

	ActionConfirmListener(TrainingPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel dialog, int button) {
		BallHeroPacketCodec.getInstance().setTrainingHeroes(owner.getSelectedHeroes());
		GameSocket.getInstance().sendCommand((byte) 9, (byte) 61);
	}
}
