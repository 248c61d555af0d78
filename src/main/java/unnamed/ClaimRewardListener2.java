package unnamed;

class ClaimRewardListener2 implements ClickListener2 {
    final ConfirmCallback owner;
    final TradeDialog callback;

    ClaimRewardListener2(ConfirmCallback owner, TradeDialog callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * The owner's owner state must be 12 before command 41/1 is sent. The dialog is then hidden.
     */
    public void onClick(ToastPanel panel, int actionId) {
        this.owner.owner.state = 12;
        GameSocket socket = GameSocket.getInstance();
        socket.sendCommand((byte) 41, (byte) 1);
        this.callback.hide();
    }
}
