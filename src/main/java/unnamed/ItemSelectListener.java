/*
 * Click callback that, for any action, stores the index captured at construction as the shop
 * singleton's item id and then sends command 5/3.
 */
package unnamed;

class ItemSelectListener implements ClickListener2 {
        final AllianceFuBenProtocol owner;
    final int index;
        ItemSelectListener(AllianceFuBenProtocol owner, int index) {
                this.owner = owner;
                this.index = index;
        }
        @Override
        public void onClick(ToastPanel wrapper, int actionId) {
                ShopProtocol.getInstance().setItemId(index);
                GameSocket.getInstance().sendCommand((byte) 5,
                                (byte) 3);
        }
}
