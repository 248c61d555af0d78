/*
 * Handles the pick of a pay option in a PayDialog. If canAffordAll holds, it opens a message
 * dialog for confirmation. Otherwise it fills the shared ShopProtocol with the item, zero buy
 * days, the dialog's notifyParent result and the pay type. It then sends command 5 with subcommand
 * 2 over GameSocket and hides the pay dialog.
 */
package unnamed;

/**
 * 选择支付方式后的监听：设置购买信息、发送购买命令并关闭对话框。
 */
final class PayRequestListener implements ClickListener2 {
    final PayDialog payDialog;
    final ItemSlot4 shopItem;

    PayRequestListener(final PayDialog paramShopDialog, final ItemSlot4 paramShopItem) {
        super();
        this.payDialog = paramShopDialog;
        this.shopItem = paramShopItem;
    }

    @Override
    public void onClick(final ToastPanel dialog, int index) {
        // When canAffordAll() holds, no command is sent here. The left button of the message
        // dialog passes this listener to ConfirmClickListener7.
        if (this.payDialog.canAffordAll()) {

            final MessageDialog dialog2 = new MessageDialog();
            dialog2.setText(LanguageStrings.getString((short) 88));
            dialog2.setMessage(LanguageStrings.getString((short) 89));
            dialog2.setLeftButton(LanguageStrings.getString((short) 63), new ConfirmClickListener7(this));
            dialog2.setRightButton(LanguageStrings.getString((short) 66), null);
            dialog2.show();
        } else {
            byte type = this.payDialog.getPayType();//取出付款类型
            Logger.log("__购买支付类型【" + ProductInfo.getTypeName(type) + "】");
            final ShopProtocol shopProtocol = ShopProtocol.getInstance();
            // Types 1 to 5, 11, 29 and 31 buy at once. Any other type asks confirmPay first: true
            // ends the click with nothing sent, while false falls through to the same steps.
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 11:
                case 29:
                case 31:
                    // The shared ShopProtocol instance is filled before sendCommand is called, so
                    // these three setters must keep their place ahead of it.
                    shopProtocol.setItem(this.shopItem);
                    shopProtocol.setBuyDays((byte) 0);
                    shopProtocol.setBuyInfo(this.payDialog.notifyParent(), type);
                    GameSocket.getInstance().sendCommand((byte) 5, (byte) 2);
                    this.payDialog.hide();
                    break;
                default: {
                    if (this.payDialog.confirmPay(this.payDialog)) {
                        break;
                    }
                }
                // Same steps as the direct-buy case, reached only when confirmPay returned false.
                shopProtocol.setItem(this.shopItem);//设物品
                shopProtocol.setBuyDays((byte) 0);
                shopProtocol.setBuyInfo(this.payDialog.notifyParent(), type);//设listener,type
                GameSocket.getInstance().sendCommand((byte) 5, (byte) 2);
                this.payDialog.hide();
            }
        }
    }
}
