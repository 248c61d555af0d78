package unnamed;

class ConfirmActionListener implements ClickListener2 {
    /** The dialog that owns this listener. */
    final EnhanceDialog dialog;
    /** The item id sent with the request. */
    final int itemId;

    ConfirmActionListener(EnhanceDialog dialog, int itemId) {
        this.dialog = dialog;
        this.itemId = itemId;
    }

    /**
     * Stores the item id, sends command (5, 3) to the server and dismisses the dialog.
     */
    @Override
    public void onClick(ToastPanel panel, int i) {
        ShopProtocol.getInstance().setItemId(itemId);
        GameSocket.getInstance().sendCommand((byte) 5, (byte) 3);
        dialog.hide();
    }
}
