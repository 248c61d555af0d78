/*
 * Handles a click from a FilterSelector on the EquipForgePage. Only action 0 with valid selections
 * goes on. The panel's filter bytes are then stored in a shared singleton and a request is sent,
 * and filterType, plus the page's subMode for type 2, decides which one. A filterType other than
 * 0, 2 or 3 does nothing.
 */
package unnamed;

class FilterClickListener implements ClickListener2 {
    final EquipForgePage owner;
    final byte filterType;

    FilterClickListener(EquipForgePage owner, byte filterType) {
        this.owner = owner;
        this.filterType = filterType;
    }

    @Override
    public void onClick(ToastPanel sender, int action) {
        // Second byte argument for the bag request in case 0: 8 by default, or -1 when the page
        // reports mode 1.
        int i = 8;
        FilterSelector panel = (FilterSelector) sender;
        if (action != 0) {
            return;
        }
        // Nothing happens unless the panel confirms. The filter data is read only after
        // cacheSelections().
        if (panel.validateSelections()) {
            panel.cacheSelections();
            byte[] data = panel.getFilterBytes();
            switch (filterType) {
            case (byte) 0:
                owner.mode = (byte) 1;
                EquipFactoryListener factory = EquipFactoryListener
                        .getInstance();
                factory.setHasRawData(true);
                factory.setRawData(data);
                boolean isMode1 = owner.isMode1();
                EquipForgePage equipForgePage = owner;
                byte b = equipForgePage.mode;
                if (isMode1) {
                    i = -1;
                }
                equipForgePage.sendBagRequest(b, (byte) i, (byte) 51);
                return;
            case (byte) 2:
                ItemInfo12 info;
                switch (owner.subMode) {
                // subMode 0 sends the bytes through EquipPacket with mode 8. subMode 1 only logs.
                // subMode 2 sends the panel's JSON form of the filter instead of the bytes,
                // together with the promote panel's target item.
                case (byte) 0:
                    EquipPacket packet = EquipPacket.getInstance();
                    packet.setHasPreviewData(true);
                    packet.setPreviewData(data);
                    packet.setMode((byte) 8);
                    GameSocket.getInstance()
                            .sendCommandWithParam((byte) 20, (byte) 0,
                                    (byte) 51);
                    return;
                case (byte) 1:
                    Logger.log("**客户端在此条件下不支持筛选功能****");
                    return;
                case (byte) 2:
                    info = owner.promotePanel.getTarget();
                    owner.sendDetailRequest(panel.getFilterJson(), 1,
                            8, info, (byte) 60, true);
                    return;
                default:
                    return;
                }
            case (byte) 3:
                // Gem path: the bytes are placed in the shared GemCodec before command 13 is sent.
                owner.mode = (byte) 1;
                GemCodec codec = GemCodec.obtain();
                codec.setHasData(true);
                codec.setData(data);
                GameSocket.getInstance().sendCommandWithParam((byte) 13,
                        (byte) 12, (byte) 58);
                return;
            default:
                return;
            }
        }
    }
}
