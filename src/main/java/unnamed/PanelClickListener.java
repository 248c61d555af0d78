/*
 * On click it sets the outer owner's type to 12, sends command 7/5 and hides the trade dialog;
 * which is ignored.
 */
package unnamed;

class PanelClickListener implements ClickListener2
{
	final DialogClickListener owner;
	final TradeDialog panel;

	PanelClickListener(DialogClickListener owner, TradeDialog panel)
	{
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void onClick(ToastPanel dialog, int which)
	{
		this.owner.owner.type = 12;
		GameSocket.getInstance().sendCommand((byte) 7, (byte) 5);
		this.panel.hide();
	}
}
