package unnamed;

/**
 * Listener of the hero dialog the reply to 9/22 with result code 1 (a hero opened from a chat
 * link) shows. Its only button (result 2) is an OK that closes the dialog.
 */
final class SwapClickHandler implements ClickListener2 {

	final BallHeroPacketCodec owner;
	final PlayerInfoDialog4 dialog;

	SwapClickHandler(BallHeroPacketCodec owner, PlayerInfoDialog4 dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(ToastPanel panel, int result) {
		if (result == 2) {
			dialog.hide();
		}
	}
}
