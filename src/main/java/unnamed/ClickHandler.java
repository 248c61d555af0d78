/*
 * On any click, fills the GemCodec from GemCodec.obtain with the owner's player, money type 12 and
 * the owner's action type. It then sends command 13, 5, 101 through the game socket and hides the
 * target dialog.
 */
package unnamed;

class ClickHandler implements ClickListener2
{
	final UnitActionListener owner;
	final TradeDialog target;

	ClickHandler(UnitActionListener owner, TradeDialog target)
	{
		this.owner = owner;
		this.target = target;
    }

	/**发送请求后关闭目标界面
	 */
	@Override
	public void onClick(ToastPanel obj, int action)
	{
		GemCodec _param = GemCodec.obtain();
		_param.setGem(this.owner.state.player);
		_param.setMoneyType((byte)12);
		_param.setAttrId(owner.actionType);
		GameSocket.getInstance().sendCommandWithParam((byte)13, (byte)5, (byte)101);
		this.target.hide();
	}
}
