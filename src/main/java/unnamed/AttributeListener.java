package unnamed;

/**
 * Button of the hero dialog PlayerInfoDialog4 opens in mode 5 (label 262) for a friend's seat.
 * FriendSelectDialog stored the pending seat on the summon page before requesting the hero, so
 * the button sends 32/3 as the seat's own 262 button does.
 */
class AttributeListener implements ClickListener2 {
	AttributeListener() {
	}

	@Override
	public void onClick(ToastPanel panel, int buttonId) {
		if (buttonId == 2) {
			GameSocket.getInstance().sendCommand((byte) 32, (byte) 3);
		}
	}
}
