/*
 * Only when the button is 1 and the flag given at construction is true does it dismiss the waiting
 * state of dispatcher module 4, cast to FriendListPacket.
 */
package unnamed;

class RefreshOnConfirmListener implements ClickListener2
{
    final AdMessageCodec owner;
    final boolean        enabled;

    RefreshOnConfirmListener(AdMessageCodec owner, boolean enabled)
    {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void onClick(ToastPanel panel, int button)
    {
        if (button == 1 && this.enabled)
        {
            ((FriendListPacket) PacketDispatcher.getInstance().getModule((byte) 4)).dismissWaiting();
        }
    }
}
