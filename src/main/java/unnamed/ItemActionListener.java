package unnamed;

class ItemActionListener implements ClickListener2 {
	final EquipForgePage owner;
	final ItemGridModel target;
	final boolean flagAlt;
	
	ItemActionListener(EquipForgePage page, ItemGridModel item, boolean alt) {
		owner = page;
		target = item;
		flagAlt = alt;
	}

	@Override
	public void onClick(ToastPanel dialog, int actionType) {
		// Buttons 1 and 2 send the gem request. Money type is 13, or 12 when flagAlt is set.
		// Button 3 sends only if the hasEnoughBonus check passes.
		switch (actionType) {
		case 1:
		case 2:
			GemCodec pendingRequest = GemCodec.obtain();
			pendingRequest.setGem(target);
			pendingRequest.setMoneyType(!flagAlt ? (byte) 13 : (byte) 12);
			pendingRequest.setAttrId(((BattleResultDialog) dialog).getSelectedRow());
			GameSocket.getInstance().sendCommand((byte) 13, (byte) 10);
			break;
		case 3:
			if(MessageDialog.hasEnoughBonus(target.getScrollOffset()))
				EquipForgePage.access$200(owner, target, (byte) 2, !flagAlt ? (byte) 13 : (byte) 12);
			break;
		case 4:
			EquipForgePage.access$200(owner, target, (byte) 1, (byte) 100);
			break;
		default:
			break;
		}
	}

}
