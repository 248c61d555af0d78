/*
 * Sends command 22/9 on any button of the panel and changes nothing locally.
 */
package unnamed;

class ShowHelpListener implements ClickListener2
{
    final AdMessageCodec owner;

    ShowHelpListener(AdMessageCodec owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel panel, int button)
    {
        GameSocket.getInstance().sendCommand((byte) 22, (byte) 9);
    }
}
