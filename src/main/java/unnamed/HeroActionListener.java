package unnamed;

/**
 * Handles only state 0 from a GiftDialog. getAmount() is read up to three times and must return
 * the same value each time: negative or zero shows a message, positive is sent as the exp gain.
 */
final class HeroActionListener implements ClickListener2 {
	@Override
	public void onClick(ToastPanel sender, int state) {
		switch (state) {
			case 0:
				if (sender instanceof GiftDialog) {
					final GiftDialog panel = (GiftDialog) sender;
					if (panel.getAmount() < 0) {
						MessageDialog.createMessage(LanguageStrings.getString((short) 677));
					} else if(panel.getAmount() == 0) {
						MessageDialog.createMessage(LanguageStrings.getString((short) 678));
					} else {
						BallHeroPacketCodec codec = BallHeroPacketCodec.getInstance();
						codec.setExpGain(panel.getAmount());
						codec.setCurrentHero(panel.getPlayer());
						GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 13, panel.type);
					}
				}
				break;
		}
	}
}
