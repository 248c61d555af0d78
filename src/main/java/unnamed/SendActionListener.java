/*
 * Does not look at the clicked panel or code; it fills the GemCodec with the owner's selected row,
 * the owner's gem and the stored action as lock id, then sends command 13/11.
 */
package unnamed;

/**
 * 购买结果回调.
 */
class SendActionListener implements ClickListener2 {
	/** 父容器. */
	final BattleResultDialog owner;
	final byte action;

	/**
	 * 构造方法.
	 * 
	 * @param owner
	 * 
	 * @param action
	 */
	SendActionListener(BattleResultDialog owner, byte action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onClick(ToastPanel parent, int var) {
		byte attrId = owner.getSelectedRow();
		GemCodec packet = GemCodec.obtain();
		packet.setDevice(owner.getGem());
		packet.setAttrId(attrId);
		packet.setLockId(action);
		GameSocket.getInstance().sendCommand((byte) 13, (byte) 11);
	}
}
