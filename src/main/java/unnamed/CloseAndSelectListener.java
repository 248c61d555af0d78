/*
 * Panel click handler that hides the team info dialog, stores its index as the shop protocol's
 * item id, then sends command 5/3.
 */
package unnamed;

class CloseAndSelectListener implements ClickListener2
{
    final TeamInfoDialog  dialog;
    final int             index;
    final BallHeroPacketCodec owner;

    CloseAndSelectListener(BallHeroPacketCodec owner, TeamInfoDialog dialog, int index)
    {
        this.owner = owner;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(ToastPanel panel, int button)
    {
        // Any button index leads to the same three steps, in this order.
        this.dialog.hide();
        ShopProtocol.getInstance().setItemId(this.index);
        GameSocket.getInstance().sendCommand((byte) 5, (byte) 3);
    }
}
