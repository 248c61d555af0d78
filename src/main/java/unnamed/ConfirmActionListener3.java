/*
 * When the dialog reports action 2, calls RewardPage.useProp with the stored currency type and
 * ItemSlot4; any other action does nothing.
 */
package unnamed;

final class ConfirmActionListener3 implements ClickListener2 {
    final byte currency;
    final ItemSlot4 owner;

    ConfirmActionListener3(byte currencyType, ItemSlot4 payInfo) {
        this.currency = currencyType;
        this.owner = payInfo;
    }

    @Override
    public void onClick(ToastPanel dialog, int action) {
        if(action == 2) {
            RewardPage.useProp(1, this.currency, (byte)0, this.owner);
        }

    }
}
