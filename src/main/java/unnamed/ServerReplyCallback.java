package unnamed;

// 筛选对话框确认后的回调
class ServerReplyCallback implements ClickListener2 {
	final ItemSelectDialog3 owner;
	final byte actionType;

	ServerReplyCallback(ItemSelectDialog3 v, byte p) {
		owner = v;
		actionType = p;
	}

	@Override
	public void onClick(ToastPanel wid, int val) {
		FilterSelector dialog = (FilterSelector) wid;
		// Acts only on result 0 when validateSelections() is true. The filter bytes are taken before
		// cacheSelections(), and only action 3 sends a request.
		if (val == 0 && dialog.validateSelections()) {
			byte[] filter = dialog.getFilterBytes();
			dialog.cacheSelections();
			switch (actionType) {
			case 3:
				owner.currentPage = 1;
				GemCodec gem = GemCodec.obtain();
				gem.setHasData(true);
				gem.setData(filter);
				GameSocket.getInstance().sendCommandWithParam((byte) 13, (byte) 12, (byte) 61);
				break;
			}
		}
	}
}
