/*
 * Handles a click on a claim prompt. For button 0 it checks three flags in order and stops at the
 * first that is false; only when all three hold does it send command (9, 15). Other buttons do
 * nothing.
 */
package unnamed;

class ClaimClickHandler implements ClickListener2 {
	final BallHeroPacketCodec owner;
	final boolean canClaim;
	final boolean hasGift;
	final boolean hasRequirement;
	final String titleText;
	final int rewardCount;

	ClaimClickHandler(BallHeroPacketCodec owner, boolean canClaim, boolean hasGift, boolean hasRequirement, String titleText,
			int rewardCount) {
		this.owner = owner;
		this.canClaim = canClaim;
		this.hasGift = hasGift;
		this.hasRequirement = hasRequirement;
		this.titleText = titleText;
		this.rewardCount = rewardCount;
	}

	@Override
	public void onClick(ToastPanel dialog, int button) {
		switch (button) {
			case 0:
				if (!canClaim) {
					MessageDialog.createMessage(LanguageStrings.getString((short)974));
					return;
				}
				if (!hasGift) {
					MessageDialog.createMessage(LanguageStrings.getString((short)975));
					return;
				}
				// A missing requirement opens a confirm dialog rather than a plain message. Its
				// left button forwards back to this handler through EventForwarder, and its right
				// button has no listener.
				if (!hasRequirement) {
					MessageDialog messageDialog = new MessageDialog();
					messageDialog.setText(LanguageStrings.getString((short)249));
					messageDialog.setMessage(titleText + LanguageStrings.getString((short)250));
					messageDialog.setLeftButton(LanguageStrings.getString((short)251), new EventForwarder(this));
					messageDialog.setRightButton(LanguageStrings.getString((short)66), null);
					messageDialog.show();
					return;
				}
				GameSocket.getInstance().sendCommand((byte)9, (byte)15);
		}
	}
}
