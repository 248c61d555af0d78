/*
 * Does not look at the clicked panel or code; it fills the GemCodec with the stored item as gem
 * and the owner's selected row as attribute id, then sends command 13/10.
 */
package unnamed;

/**
 * 购买结果回调.
 */
class SendItemListener2 implements ClickListener2 {
	/** 父容器. */
	final BattleResultDialog owner;
	final ItemGridModel item;

	/**
	 * 构造方法.
	 * 
	 * @param owner
	 * 
	 * @param item
	 */
	SendItemListener2(BattleResultDialog owner, ItemGridModel item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(ToastPanel parent, int var) {
		byte attrId = owner.getSelectedRow();
		GemCodec packet = GemCodec.obtain();
		packet.setGem(item);
		packet.setAttrId(attrId);
		GameSocket.getInstance().sendCommand((byte) 13, (byte) 10);
	}
}
