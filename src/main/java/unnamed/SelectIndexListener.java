/*
 * Whatever button was pressed, stores this listener's index as the shop item id, sends command 5/3
 * and hides the clicked panel.
 */
package unnamed;

class SelectIndexListener implements ClickListener2
{
    final ProtocolCodec2 owner;
    final int            index;

    SelectIndexListener(ProtocolCodec2 owner, int index)
    {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(ToastPanel panel, int button)
    {
        ShopProtocol.getInstance().setItemId(this.index);
        GameSocket.getInstance().sendCommand((byte) 5, (byte) 3);
        panel.hide();
    }
}
