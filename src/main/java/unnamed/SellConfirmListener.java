package unnamed;

class SellConfirmListener implements ClickListener2 {
	final GuildData owner;

	SellConfirmListener(GuildData parent) {
		owner = parent;
	}

	@Override
	public void onClick(ToastPanel dialog, int index) {
		TradeDialog d = (TradeDialog) dialog;
		if (d.canBuy()) {
			MessageDialog md = new MessageDialog();
			md.setText(TextRes.get((short) 88));
			md.setMessage(TextRes.get((short) 89));
			md.setLeftButton(TextRes.get((short) 63),
					new TradeConfirmListener(
							this, d));
			md.setRightButton(TextRes.get((short) 66), null);
			md.show();
		} else {
			if (!d.checkTrade(d)) {
				GameMenu menu = GameMenu.getInstance();
				menu.setSubType(d.getPayMode());
				menu.setLevel((byte) 1);
				MessageSender mp = MessageSender.getInstance();
				mp.sendCommand((byte) 10,
						(byte) 23);
				d.dismiss();
			}
		}
	}
}
