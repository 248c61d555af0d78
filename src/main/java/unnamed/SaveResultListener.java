/*
 * Handles button 0 of a PlayerSelectDialog: stores the chosen item's priority as the settings'
 * selected rank, then sends command 22/7 or 22/8 according to the owner's resultCode.
 */
package unnamed;

class SaveResultListener implements ClickListener2
{
    final AdMessageCodec owner;

    SaveResultListener(AdMessageCodec owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel panel, int button)
    {
        if (button == 0)
        {
            this.owner.settings.setSelectedRank(((PlayerSelectDialog) panel).getSelectedItem().getPriority());

            // Any other result code sends nothing but still fires the guide event below.
            if (this.owner.resultCode == 1)
            {
                GameSocket.getInstance().sendCommand((byte) 22, (byte) 7);
            }
            else if (this.owner.resultCode == 2)
            {
                GameSocket.getInstance().sendCommand((byte) 22, (byte) 8);
            }

            NoviceGuide.onGuideEvent();
        }
    }
}
