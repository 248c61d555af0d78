package unnamed;

class ClaimRewardListener2 implements ClickListener2 {
    final ConfirmCallback owner;
    final TradeDialog callback;

    ClaimRewardListener2(ConfirmCallback owner, TradeDialog callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * The second confirmation of a purchase: pay mode 12 is set before command 41/1 is sent, then
     * the dialog is hidden.
     */
    public void onClick(ToastPanel panel, int actionId) {
        this.owner.owner.currentState = 12;
        GameSocket socket = GameSocket.getInstance();
        socket.sendCommand((byte) 41, (byte) 1);
        this.callback.hide();
    }
}
