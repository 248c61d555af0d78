package unnamed;

class DataReceiveListener
implements ClickListener2 {

    DataReceiveListener(HeroPickPanel heroequipmentpanel, byte kind) {
        super();
        owner = heroequipmentpanel;
        this.kind = kind;
    }

    /**
     * Acts only on code 0 when validateSelections() returns true. The chosen filter bytes are read
     * before the selector is released. Only kind 2 restarts at page 1 and sends them as preview
     * data. Other kinds just close the selector.
     */
    @Override
    public void onClick(ToastPanel toastpanel, int i) {
        FilterSelector uiselection = (FilterSelector) toastpanel;
        if (i == 0 && uiselection.validateSelections()) {
            byte equipmentPickerToAttrs[] = uiselection.getFilterBytes();
            uiselection.cacheSelections();
            switch (kind) {
              default:
                break;

              case 2:
                owner.page = 1;
                EquipPacket equippacket = EquipPacket.getInstance();
                equippacket.setHasPreviewData(true);
                equippacket.setPreviewData(equipmentPickerToAttrs);
                GameSocket.getInstance().sendCommandWithParam((byte) 20, (byte) 0, (byte) 63);
                break;
            }
        }
    }

    final HeroPickPanel owner;
    final byte kind;
}
