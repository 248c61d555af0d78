package unnamed;

/**
 * Left button of the purchase prompt RemoveSlotHandler shows: the removal is sent with pay mode 12
 * and the trade dialog closes.
 */
class RemoveSlotConfirm implements ClickListener2 {
    final RemoveSlotHandler owner;
    final TradeDialog tradeDialog;

    RemoveSlotConfirm(RemoveSlotHandler owner, TradeDialog tradeDialog) {
        this.owner = owner;
        this.tradeDialog = tradeDialog;
    }

    @Override
    public void onClick(ToastPanel panel, int button) {
        BallHeroPacketCodec.getInstance().setTrainMode((byte) 12);
        GameSocket.getInstance().sendCommand((byte) 9, (byte) 34);
        this.tradeDialog.hide();
    }
}
