package unnamed;

/**
 * Listener of the hero dialog opened for another player's member (BallHeroInfoDialog.openByMember).
 * That hero is only looked at, so none of the commands ContextMenuHandler sends for the player's
 * own heroes apply; any action just closes the dialog.
 */
final class BallHeroInfoHandler implements ClickListener2 {

	@Override
	public void onClick(ToastPanel panel, int actionId) {
		panel.hide();
	}
}
