/*
 * Fills TeamEnhanceCodec with the owner's selected item index and the stored id, then sends
 * command 0x54/2, setting the codec before the send.
 */
package unnamed;

class ShowDetailListener implements ClickListener2 {
	final GuildData owner;
	final int itemId;

	ShowDetailListener(GuildData parent, int id) {
		owner = parent;
		itemId = id;
	}

	@Override
	public void onClick(ToastPanel dialog, int index) {
		TeamEnhanceCodec t = TeamEnhanceCodec.getInstance();
		t.setEnhanceData(owner.getSelectedItemIndex());
		t.setButtonId(itemId);
		GameSocket mp = GameSocket.getInstance();
		mp.sendCommand((byte) 0x54,
				(byte) 2);
	}
}
