/*
 * Handles a TradeDialog click. When canBuy is true, it opens a confirmation message whose left
 * button is wired to CancelHandler. Otherwise, if checkTrade returns false, it stores the dialog's
 * pay mode as the settings cursor, sends command 22/5 and hides the dialog.
 */
package unnamed;

class TradeConfirmListener implements ClickListener2
{
    final AdMessageCodec owner;

    TradeConfirmListener(AdMessageCodec owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel panel, int button)
    {
        final TradeDialog dialog = (TradeDialog) panel;
        MessageDialog message;

        if (dialog.canBuy())
        {
            message = new MessageDialog();
            message.setText(LanguageStrings.getString((short) 88));
            message.setMessage(LanguageStrings.getString((short) 89));
            message.setLeftButton(LanguageStrings.getString((short) 63), new CancelHandler(this, dialog));
            message.setRightButton(LanguageStrings.getString((short) 66), null);
            message.show();
        }
        else if (!dialog.checkTrade(dialog))
        {
            // This branch never runs when canBuy is true, and when checkTrade returns true the
            // click does nothing.
            this.owner.settings.setCursor(dialog.getPayMode());
            GameSocket.getInstance().sendCommand((byte) 22, (byte) 5);
            dialog.hide();
        }
    }
}
