/*
 * Handles the pick of a pay option in a PayDialog. If canAffordAll holds, it opens a message
 * dialog for confirmation. Otherwise it calls sendPay with the item's count and the chosen pay
 * type, then hides the pay dialog.
 */
package unnamed;

/**
 * 选择支付方式后的监听：发送支付请求并关闭对话框。
 */
final class LegacyPayListener implements ClickListener2 {
    final PayDialog payDialog;
    final ItemSlot4 shopItem;

    LegacyPayListener(final PayDialog paramShopDialog, final ItemSlot4 paramShopItem) {
        super();
        this.payDialog = paramShopDialog;
        this.shopItem = paramShopItem;
    }

    @Override
    public void onClick(final ToastPanel dialog, int index) {
        // When canAffordAll() holds, no payment is sent here. A message dialog asks first, and its
        // left button passes this listener to LegacyPayConfirmListener.
        if (this.payDialog.canAffordAll()) {

            final MessageDialog dialog2 = new MessageDialog();
            dialog2.setText(LanguageStrings.getString((short) 88));
            dialog2.setMessage(LanguageStrings.getString((short) 89));
            dialog2.setLeftButton(LanguageStrings.getString((short) 63), new LegacyPayConfirmListener(this));
            dialog2.setRightButton(LanguageStrings.getString((short) 66), null);
            dialog2.show();
        } else {
            byte type = this.payDialog.getPayType();//取出付款类型
            Logger.log("__购买支付类型【" + ProductInfo.getTypeName(type) + "】");
            // Types 1 to 5, 11, 29 and 31 pay at once. Any other type asks confirmPay first: true
            // ends the click with nothing sent, while false falls through to the same sendPay and
            // hide.
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 11:
                case 29:
                case 31:
                    // notifyParent is called on each payment, and its result is the third argument
                    // to sendPay.
                    this.payDialog.sendPay(this.shopItem.getCount(), type, this.payDialog.notifyParent());
                    this.payDialog.hide();
                    break;
                default:
                    {
                        if (this.payDialog.confirmPay(this.payDialog)) {
                            break;
                        }
                    }
                    this.payDialog.sendPay(this.shopItem.getCount(), type, this.payDialog.notifyParent());
                    this.payDialog.hide();
            }
        }
    }
}
