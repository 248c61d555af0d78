/*
 * Chooses how to spend the first entry depending on its state and currency kind.
 */
package unnamed;

/**
 * Dialog callback that spends the first entry of the given ItemSlot4 and then releases the item
 * views. Action 97 only releases the views.
 */
final class BuyCoinHandler implements ClickListener2 {
    final ItemSlot4 player;
    final BuildDetailDialog listener;

    BuyCoinHandler(ItemSlot4 payInfo, BuildDetailDialog actions) {
        this.player = payInfo;
        this.listener = actions;
    }

    @Override
    public void onClick(ToastPanel dialog, int action) {
        // Action 98 ends by falling into the empty default. Any action other than 97 or 98 does
        // nothing.
        switch(action) {
            case 97:
                this.listener.releaseViews();
                break;
            case 98:
                // The entry counts as free only if it is neither active nor locked. In the other
                // case its kind is spent without any bonus check; the log labels that path a
                // coupon purchase.
                if(!this.player.isFirstEntryActive() && !this.player.isFirstEntryLocked()) {
                    byte currency = this.player.getFirstEntryKind();
                    int amount = this.player.getFirstEntryCount();
                    Logger.log("***购买时装_货币类型：< " + currency + "_对应货币数量：" + amount + " > ***");
                    if(currency == 12) {
                        // currency type 12 is only spent after the amount check passes
                        if(MessageDialog.hasEnoughBonus(amount)) {
                            // When hasEnoughBonus fails, nothing is spent and the views stay open.
                            RewardPage.useProp(1, currency, (byte)0, this.player);
                            this.listener.releaseViews();
                        }
                    } else {
                        RewardPage.useProp(1, currency, (byte)0, this.player);
                        this.listener.releaseViews();
                    }
                } else {
                    Logger.log("兑换券购买：" + this.player.getEffect().getItemName());
                    RewardPage.useProp(1, this.player.getFirstEntryKind(), (byte)0, this.player);
                    this.listener.releaseViews();
                }
            default:
        }
    }
}
