/*
 * Click handler tied to one slot of a TeamFormationPanel's equipment adapter, together with a fee
 * and a refresh-only flag. Index 0 selects the slot and switches the panel to page state 1. Index
 * 1 makes the slot the target and sends command 85/8 without closing the dialog. Index 2 handles
 * fusion.
 */
package unnamed;

class OnSelectListener implements ClickListener2 {
    final TeamFormationPanel owner;
    final EquipMapAdapter hero;
    final int slot;
    final boolean refreshOnly;
    final int fee;

    OnSelectListener(TeamFormationPanel panel, EquipMapAdapter adapter, 
            int i, boolean flag, int j) {
        owner = panel;
        hero = adapter;
        slot = i;
        refreshOnly = flag;
        fee = j;
    }

    @Override
    public void onClick(ToastPanel source, int i) {
        switch (i) {
        default:
            break;

        case 0: 
            owner.setPageState((byte) 1);
            hero.setSelectedIndex(slot);
            owner.selectedSlot = hero.getEquipAt(slot);
            source.hide();
            break;

        case 1:
            BallWillController.getInstance().setTargetPos(slot);
            GameSocket.getInstance().sendCommand((byte) 85, (byte) 8);
            break;

        case 2:
            ItemInfo6 info = ((MessageDialog3) source).getOwner();
            // refreshOnly takes precedence: the dialog just closes, even for a full item.
            // Otherwise the stored fee is sent as the fusion request.
            if (refreshOnly) {
                source.hide();
            } else if (info.isFull()) {
                GameUtils.showToast(
                        info.getName() + "\u5DF2\u8FBE\u5230\u6700\u5927\u7B49\u7EA7\u3002");
            } else {
                owner.requestWillFusion(fee);
                source.hide();
                owner.refreshWillList();
            }
            break;
        }
    }
}
