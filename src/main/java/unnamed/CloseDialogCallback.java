/*
 * On click, records the stored item id on ShopProtocol, sends command 5 with sub-command 3 through
 * GameSocket, then hides the clicked dialog, whatever key was pressed.
 */
package unnamed;

class CloseDialogCallback implements ClickListener2 {
    final StarChallengeHandler target;
    final int itemId;

    CloseDialogCallback(StarChallengeHandler target, int itemId) {
        this.target = target;
        this.itemId = itemId;
    }

    @Override // unnamed.ClickListener2
    public void onClick(ToastPanel dlg, int keyCode) {
        ShopProtocol.getInstance().setItemId(this.itemId);
        GameSocket.getInstance().sendCommand((byte) 5, (byte) 3);
        dlg.hide();
    }
}
