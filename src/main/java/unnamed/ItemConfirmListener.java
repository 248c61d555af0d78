package unnamed;

/**
 * Listener of the list EquipForgePage.showConfirmDialog shows for the fashion a 20/1 reply brings.
 * Pressing the fashion (50) opens its details, as a fashion pressed in the bag does; confirm and
 * close hide the list themselves.
 */
class ItemConfirmListener implements ClickListener2 {
    final EquipForgePage owner;
    final ItemInfo12 item;

    ItemConfirmListener(EquipForgePage owner, ItemInfo12 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(ToastPanel panel, int buttonId) {
        if (buttonId == 50) {
            BuildDetailDialog.openSimplePanel(item);
        }
    }
}
