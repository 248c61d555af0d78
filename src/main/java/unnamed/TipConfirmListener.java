package unnamed;

/**
 * Confirm of the challenge tip (reply 19/16): button 0 sends 19/4 with the same request type. The
 * module still holds the score set before 19/16, and the 19/4 reply puts the card in state 1.
 */
class TipConfirmListener implements ClickListener2 {
    final PkBattleScene scene;
    final byte type;

    TipConfirmListener(PkBattleScene scene, byte type) {
        this.scene = scene;
        this.type = type;
    }

    @Override
    public void onClick(ToastPanel panel, int rank) {
        if (rank == 0) {
            GameSocket.getInstance().sendCommandWithParam((byte) 19, (byte) 4, this.type);
        }
    }
}
