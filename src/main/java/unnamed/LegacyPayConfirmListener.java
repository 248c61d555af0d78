package unnamed;

/**
 * Left button of the message LegacyPayListener shows when the dialog can afford everything
 * (strings 88/89): once confirmed, the payment goes out through PayDialog.sendPay with the pay
 * type chosen, as LegacyPayListener sends it at once otherwise, and the pay dialog closes.
 */
final class LegacyPayConfirmListener implements ClickListener2 {
    final LegacyPayListener owner;

    LegacyPayConfirmListener(LegacyPayListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel dialog, int index) {
        owner.payDialog.sendPay(owner.shopItem.getCount(), owner.payDialog.getPayType(), owner.payDialog.notifyParent());
        owner.payDialog.hide();
    }
}
