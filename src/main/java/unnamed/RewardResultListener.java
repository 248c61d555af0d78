package unnamed;

/**
 * Listener of the reward list RewardBoxDialog shows when its spin stops. Closing that list (0 or
 * 1) turns every box of the draw to its icon, from the list reply 63/54 stored; item presses
 * (50 and up) leave the boxes as they are.
 */
class RewardResultListener implements ClickListener2 {
	final RewardBoxDialog owner;

	RewardResultListener(RewardBoxDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel panel, int buttonId) {
		if ((buttonId == 0 || buttonId == 1) && owner.rewardList != null) {
			owner.applyRewardIcons(owner.rewardList);
		}
	}
}
