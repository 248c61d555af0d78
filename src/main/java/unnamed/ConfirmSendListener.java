/*
 * Handles one toast choice for a fixed window, dialog, item and target hero. Index 0 opens the
 * item in the window's hero equip view, 1 sends an equip request and 97 only closes; all three
 * release the dialog's views afterwards, and other indices do nothing.
 */
package unnamed;

class ConfirmSendListener implements ClickListener2 {
    final PlayerInfoWindow2 page;
    final BuildDetailDialog dialog;

    final ItemInfo12 item;
    final BallHero target;

    ConfirmSendListener(
            PlayerInfoWindow2 page,
            BuildDetailDialog dialog,
            ItemInfo12 item,
            BallHero target
    ) {
        this.page = page;
        this.dialog = dialog;
        this.item = item;
        this.target = target;
    }

    @Override
    public void onClick(ToastPanel toast, int index) {
        switch (index) {
            case 0: {
                page.openHeroEquip(item);
                dialog.releaseViews();
                break;
            }
            case 97: {
                dialog.releaseViews();
                break;
            }
            case 1: {
                // The packet comes from getInstance and is refilled here: preview flag and data
                // are cleared, then item, holder and mode are set before the send.
                EquipPacket equipPacket = EquipPacket.getInstance();
                equipPacket.setHasPreviewData(false);
                equipPacket.setPreviewData((byte[]) null);
                equipPacket.setHeroA(item);
                equipPacket.setEquipHolder(target);
                equipPacket.setMode((byte) 10);
                byte delayFactor = (byte) 20;
                GameSocket.getInstance().sendCommandWithParam(
                        delayFactor, (byte) 0, (byte) 62);
                dialog.releaseViews();
                break;
            }
        }//switch
    }
}
