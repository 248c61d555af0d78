/*
 * Treats every button of the battle result dialog alike: the button index and panel argument are
 * ignored, and the panel is not hidden here.
 */
package unnamed;

/* 战斗奖励结果 1、2 只带一条消息；关闭后与 RetreatListener 相同：状态重置为 0，并发送命令 (50, 0)。 */
class BattleResultListener2 implements ClickListener2 {
	final BattlePacketHandler owner;
	final byte result;

	BattleResultListener2(BattlePacketHandler owner, byte result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(ToastPanel panel, int i) {
		NpcPropsListener.obtain().setState((byte) 0);
		GameSocket.getInstance().sendCommand((byte) 50, (byte) 0);
	}
}
