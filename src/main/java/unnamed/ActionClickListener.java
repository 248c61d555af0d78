/*
 * On click, stores the index given at construction as the ItemPacket store id and sends one fixed
 * GameSocket command; the index passed to onClick is ignored.
 */
package unnamed;

class ActionClickListener implements ClickListener2 {
    final PacketCodec5 owner;
    final int index;

    ActionClickListener(PacketCodec5 owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(ToastPanel dialog, int index) {
        ItemPacket.getInstance().setStoreId(this.index);
        GameSocket.getInstance().sendCommandWithParam((byte) 8, (byte) 8, (byte) 70);
    }
}
