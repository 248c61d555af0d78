package unnamed;

/**
 * Left button of the prompt BallStarScene's right result button shows. It settles the result as
 * the countdown expiry does: reward type 2, then confirmResult(true) sends 27/2.
 */
final class ConfirmCallback3 implements ClickListener2 {

	final BallStarScene scene;

	ConfirmCallback3(BallStarScene scene) {
		this.scene = scene;
	}

	@Override
	public void onClick(ToastPanel dialog, int buttonId) {
		if (buttonId == 0) {
			scene.setRewardType((byte) 2);
			scene.confirmResult(true);
		}
	}
}
