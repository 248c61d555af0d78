package unnamed;

/**
 * Confirm button of the invite prompt PlayerInfoPanel4 shows for a legion member. The member's
 * owner id goes to the page as the id request 21/9 writes, and the invite is sent.
 */
class DialogListener implements ClickListener2 {
    final PlayerInfoPanel4 owner;

    DialogListener(PlayerInfoPanel4 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel panel, int buttonId) {
        if (owner.player != null && owner.teamManager != null) {
            owner.teamManager.setPkScore(owner.player.getOwnerId());
            GameSocket.getInstance().sendCommand((byte) 21, (byte) 9);
        }
    }
}
