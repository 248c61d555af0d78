/*
 * On any button, writes cleanName into the obtained SyncPacket, sends command (41, 4) and hides
 * the target dialog; the text is set before the send.
 */
package unnamed;

class NameConfirmCallback implements ClickListener2
{
    final ChatMessageHandler owner;
    final String cleanName;
    final MessageDialog4 target;
    
    NameConfirmCallback(final ChatMessageHandler owner, final String cleanName, final MessageDialog4 target) {
        this.owner = owner;
        this.cleanName = cleanName;
        this.target = target;
    }
    
    @Override
    public void onClick(final ToastPanel panel, final int buttonId) {
        SyncPacket.obtain().setText(cleanName);
        GameSocket.getInstance().sendCommand((byte)41, (byte)4);
        target.hide();
    }
}
