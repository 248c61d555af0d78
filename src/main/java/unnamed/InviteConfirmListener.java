package unnamed;

/**
 * On button index 0, opens a confirmation dialog whose left button passes this listener to
 * SendCupListener and whose right button has no listener. Other indices are ignored.
 */
class InviteConfirmListener implements ClickListener2 {
	final TrainingPage outer;
	final BallHero player;

	InviteConfirmListener(TrainingPage outer, BallHero player) {
		this.outer = outer;
		this.player = player;
	}

	@Override
	public void onClick(ToastPanel panel, int index) {
		if (index == 0) {
			MessageDialog dialog = new MessageDialog();

			dialog.setMessage(LanguageStrings.getString((short) 1913));
			dialog.setLeftButton(LanguageStrings.getString((short) 63), new SendCupListener(this));
			dialog.setRightButton(LanguageStrings.getString((short) 66), null);
			dialog.show();
		}

	}
}
