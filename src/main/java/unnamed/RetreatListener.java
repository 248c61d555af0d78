/*
 * Ignores the panel and click id; resets the NpcPropsListener state before sending the command.
 */
package unnamed;

/* 点击后将状态重置为 0，并向服务器发送命令 (50, 0)。 */
class RetreatListener implements ClickListener2 {
	final BattlePacketHandler owner;

	RetreatListener(BattlePacketHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel panel, int i) {
		NpcPropsListener.obtain().setState((byte) 0);
		GameSocket.getInstance().sendCommand((byte) 50, (byte) 0);
	}
}
