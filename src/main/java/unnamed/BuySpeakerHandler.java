/*
 * Click callback for an item info dialog. Action 100 stores the dialog's item id in ShopProtocol,
 * sends command (5, 3) over the game socket, logs the id and hides the dialog.
 */
package unnamed;

/**
 * 购买喇叭回调处理器
 */
final class BuySpeakerHandler implements ClickListener2 {

    @Override
    public void onClick(ToastPanel panel, int actionId) {
        switch (actionId) {
            case 100:
                // The panel is assumed to be an ItemInfoDialog. Any other panel type throws
                // ClassCastException at this cast.
                int itemId = ((ItemInfoDialog) panel).getItemId();
                // 发送购买请求
                ShopProtocol.getInstance().setItemId(itemId);
                GameSocket.getInstance().sendCommand((byte) 5, (byte) 3);
                Logger.log("《BuySpeakerDialog》购买商品id:" + itemId);
                ((ItemInfoDialog) panel).hide();
                break;
        }
    }
}
