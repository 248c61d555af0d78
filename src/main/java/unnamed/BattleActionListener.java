/*
 * Handles button 0 only. If MessageDialog.hasEnoughBonus(pageId) passes, it stores the selected
 * avatar's code, narrowed to short, as the shared SyncPacket's slot and then sends command 41/3.
 */
package unnamed;

class BattleActionListener implements ClickListener2 {
	final PlayerAvatarPage battle;
	final int pageId;

	BattleActionListener(PlayerAvatarPage battle, int pageId) {
		this.battle = battle;
		this.pageId = pageId;
	}

	@Override
	public void onClick(ToastPanel window, int buttonId) {
		switch (buttonId) {
		case 0:
			if (MessageDialog.hasEnoughBonus(pageId)) {
				int selectedId = battle.getSelectedAvatar().getCode();
				SyncPacket.obtain().setSlot((short) selectedId);
				GameSocket.getInstance().sendCommand((byte) 41, (byte) 3);
			}
			break;
		}
	}
}
