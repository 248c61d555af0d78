package unnamed;

/**
 * Left button of the warning ConfirmAction shows below level 1: once confirmed, the refresh
 * enhance request 9/32 goes out as ConfirmAction sends it at once from level 1 up.
 */
final class EnhanceConfirmListener implements ClickListener2 {
	final ConfirmAction owner;

	EnhanceConfirmListener(ConfirmAction owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel panel, int index) {
		LineupPanel lineupPanel = (LineupPanel) SceneManager.getInstance().getScene((byte) 14);
		BallHeroPacketCodec codec = BallHeroPacketCodec.getInstance();
		codec.setSessionId(lineupPanel.getDetail().getHero().getId());
		EnhanceDialog enhancer = codec.getEnhancer();
		if (enhancer != null) {
			codec.setEnhanceType(enhancer.getEnhanceType());
			enhancer.hide();
		}
		GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 32, (byte) 68);
	}
}
