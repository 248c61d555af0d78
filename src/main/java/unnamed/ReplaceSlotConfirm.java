package unnamed;

/**
 * Left button of the purchase prompt ReplaceSlotHandler shows: as the handler's direct path, the
 * owner's callback is released, the replacement 9/18 is sent with pay mode 12 and the trade dialog
 * closes.
 */
class ReplaceSlotConfirm implements ClickListener2 {
    final ReplaceSlotHandler owner;
    final TradeDialog tradeDialog;

    ReplaceSlotConfirm(ReplaceSlotHandler owner, TradeDialog tradeDialog) {
        this.owner = owner;
        this.tradeDialog = tradeDialog;
    }

    @Override
    public void onClick(ToastPanel panel, int button) {
        BallHeroPacketCodec codec = this.owner.owner;
        if (codec.callback != null) {
            codec.callback.recycle();
            codec.callback = null;
        }
        codec.setTrainMode((byte) 12);
        GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 18, codec.resultCode);
        this.tradeDialog.hide();
    }
}
