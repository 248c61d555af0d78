/*
 * Handles a click on a TradeDialog for the owning PagedPickPanel. When canBuy() holds, it asks for
 * confirmation in a MessageDialog. Otherwise, if checkTrade passes, it fills the shared
 * SkillPacketHandler with the host, the selected card and the pay mode, sends the command, and
 * closes the dialogs.
 */
package unnamed;

class ActionHandler implements ClickListener2 {
  final PagedPickPanel owner;

  ActionHandler(PagedPickPanel owner) {
     this.owner = owner;
  }

  @Override
  public void onClick(ToastPanel dlg, int which) {
		TradeDialog dialog = (TradeDialog) dlg;
		if (dialog.canBuy()) {
			MessageDialog alertDialog = new MessageDialog();
			alertDialog.setText(LanguageStrings.getString((short) 88));
			alertDialog.setMessage(LanguageStrings.getString((short) 89));
			// The left button passes this handler and the trade dialog to ConfirmListener2. The
			// right button has no listener.
			alertDialog.setLeftButton(LanguageStrings.getString((short) 63), new ConfirmListener2(this, dialog));
			alertDialog.setRightButton(LanguageStrings.getString((short) 66), null);
			alertDialog.show();
		} else {
			// When checkTrade(dialog) returns true, nothing is sent and every dialog stays open.
			if (!dialog.checkTrade(dialog)) {
				// The packet fields are set before the send call, because sendCommandWithParam is
				// given only the three command bytes.
				SkillPacketHandler packet = SkillPacketHandler.getInstance();
				packet.setMember(owner.host);
				packet.setSkill(owner.selectedCard);
				packet.setMode(dialog.getPayMode());
				GameSocket.getInstance().sendCommandWithParam((byte) 11, (byte) 6, (byte) 115);
				dialog.hide();
				owner.closeDetailDialog();
				owner.hide();
			}
		}
	}
}
