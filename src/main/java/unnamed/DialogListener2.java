package unnamed;

/* 对话框确认后与 RetreatListener 相同：状态重置为 0，并向服务器发送命令 (50, 0)。 */
class DialogListener2 implements ClickListener2 {
	final BattlePacketHandler owner;

	DialogListener2(BattlePacketHandler owner) {
		this.owner = owner;
	}

	/**
	 * The error dialog of a legion PK state reply. Its only button resets the shared state to 0
	 * and sends command (50, 0), as RetreatListener does for the other PK messages.
	 */
	@Override
	public void onClick(ToastPanel panel, int i) {
		NpcPropsListener.obtain().setState((byte) 0);
		GameSocket.getInstance().sendCommand((byte) 50, (byte) 0);
	}
}
