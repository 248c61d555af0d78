/*
 * On click, stores the owner's rewardCount as the shop item id, then sends command bytes 5 and 3
 * through the game socket.
 */
package unnamed;

class EventForwarder implements ClickListener2 {
    final ClaimClickHandler owner;

    EventForwarder(ClaimClickHandler owner){
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel toastPanel, int n){
        ShopProtocol.getInstance().setItemId(this.owner.rewardCount);
        GameSocket.getInstance().sendCommand((byte)5, (byte)3);
    }


}
