/*
 * When the dialog is confirmed, it fills the shared SkillPacketHandler with the host's selected
 * hero, its callback and mode 12, and only then sends the command carrying the host's tab index.
 * Whichever button was pressed, the same path runs. It hides the stored dialog, not the panel
 * passed to onClick.
 */
package unnamed;

class ConfirmListener4 implements ClickListener2 {
	final ItemClickHandler handler;
	final TradeDialog dialog;

	ConfirmListener4(ItemClickHandler handler, TradeDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(ToastPanel dialog, int button) {
		SkillPacketHandler dnPacket = SkillPacketHandler.getInstance();
		dnPacket.setMember(this.handler.host.getSelectedHero());
		dnPacket.setSkill(this.handler.host.callback);
		dnPacket.setMode((byte)12);
		GameSocket.getInstance().sendCommandWithParams((byte)11, (byte)6, (byte)109, (byte)(this.handler.host.tabIndex + 0));
		this.dialog.hide();
	}
}
