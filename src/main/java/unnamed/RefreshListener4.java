/*
 * On button 1, dismisses the waiting state of dispatcher module 4, cast to FriendListPacket; other
 * buttons do nothing.
 */
package unnamed;

class RefreshListener4 implements ClickListener2
{
    final AdMessageCodec owner;

    RefreshListener4(AdMessageCodec owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel panel, int button)
    {
        if (button == 1)
        {
            ((FriendListPacket) PacketDispatcher.getInstance().getModule((byte) 4)).dismissWaiting();
        }
    }
}
