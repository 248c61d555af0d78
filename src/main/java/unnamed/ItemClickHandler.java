/*
 * Reacts to a click on a trade dialog for the hero picked in the host panel. When the dialog can
 * buy, it asks for confirmation and leaves the purchase to ConfirmListener4; otherwise, unless
 * checkTrade returns true, it sends a command and hides the dialog.
 */
package unnamed;

class ItemClickHandler implements ClickListener2 {
    final HeroChoosePanel host;

    ItemClickHandler(HeroChoosePanel host) {
        this.host = host;
    }

    @Override
    public void onClick(ToastPanel clickedPanel, int messageType) {
        TradeDialog dialog = (TradeDialog) clickedPanel;
        if (dialog.canBuy()) {
            MessageDialog confirmDialog = new MessageDialog();
            confirmDialog.setText(LanguageStrings.getString((short) 88));
            confirmDialog.setMessage(LanguageStrings.getString((short) 89));
            confirmDialog.setLeftButton(LanguageStrings.getString((short) 63), new ConfirmListener4(this, dialog));
            confirmDialog.setRightButton(LanguageStrings.getString((short) 66), null);
            confirmDialog.show();
        } else if (!dialog.checkTrade(dialog)) {
            // The shared singleton gets the hero, callback and pay mode before the command goes
            // out.
            SkillPacketHandler handler = SkillPacketHandler.getInstance();
            handler.setMember(host.getSelectedHero());
            handler.setSkill(host.callback);
            handler.setMode(dialog.getPayMode());
            GameSocket.getInstance().sendCommandWithParams((byte) 11, (byte) 6, (byte) 109, (byte) (host.tabIndex + 0));
            dialog.hide();
        }
    }
}
