/*
 * On any button, sets the NpcPropsListener state to 0, then sends command (50, 0).
 */
package unnamed;

class RequestCallback implements ClickListener2
{
    final FriendMatchCodec owner;
    
    RequestCallback(final FriendMatchCodec owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final ToastPanel panel, final int buttonId) {
        NpcPropsListener.obtain().setState((byte)0);
        GameSocket.getInstance().sendCommand((byte)50, (byte)0);
    }
}
