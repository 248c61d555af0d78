package unnamed;

class ConfirmCallback2 implements ClickListener2 {
	final ExitConfirmListener2 owner;
	final TradeDialog panel;

	ConfirmCallback2(final ExitConfirmListener2 owner, final TradeDialog panel) {
		this.owner = owner;
		this.panel = panel;
	}

	/**
	 * The second confirmation of a purchase: whatever the button, pay mode 12 is set, command 10/6
	 * goes out and the TradeDialog given at construction is hidden.
	 */
	@Override
	public void onClick(final ToastPanel dialog, final int button) {
		GameMenu.getInstance().setSubType((byte) 12);
		GameSocket.getInstance().sendCommand((byte) 10, (byte) 6);
		this.panel.hide();
	}
}
