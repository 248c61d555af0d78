package unnamed;

/**
 * Turns a button index on a CoinRecastPanel into a GemCodec request for that panel's item. Index 1
 * sends 13/7 with category 0 when experience is positive, or category 1 otherwise. Index 2 sends
 * 13/8 with money type 12. Index 0 sends 13/7 with category 2 and money type 12, but only if
 * hasEnoughBonus passes for the item's scroll offset.
 */
final class PlayerActionListener implements ClickListener2 {

	@Override
	public void onClick(ToastPanel panel, int index) {
		// This cast runs before any index check, so every click requires panel to be a
		// CoinRecastPanel or it throws ClassCastException.
		ItemGridModel item = ((CoinRecastPanel) panel).getPlayer();
		if (index == 1) {
			if (PlayerData.getInstance().getExperience() > 0) {
				GemCodec codec = GemCodec.obtain();
				codec.setGem(item);
				codec.setCategory((byte) 0);
				GameSocket.getInstance().sendCommand((byte) 13, (byte) 7);
			} else {
				GemCodec codec = GemCodec.obtain();
				codec.setGem(item);
				codec.setCategory((byte) 1);
				GameSocket.getInstance().sendCommand((byte) 13, (byte) 7);
			}
		} else if (index == 2) {
			GemCodec codec = GemCodec.obtain();
			codec.setGem(item);
			codec.setMoneyType((byte) 12);
			GameSocket.getInstance().sendCommand((byte) 13, (byte) 8);
		} else if (index == 0 && MessageDialog.hasEnoughBonus(item.getScrollOffset())) {
			GemCodec codec = GemCodec.obtain();
			codec.setGem(item);
			codec.setCategory((byte) 2);
			codec.setMoneyType((byte) 12);
			GameSocket.getInstance().sendCommand((byte) 13, (byte) 7);
		}

	}
}
