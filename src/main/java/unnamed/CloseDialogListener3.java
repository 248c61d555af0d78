/*
 * Click handler that passes result code 1 to the owning dialog's own listener4, if one is set, and
 * then hides that dialog in every case.
 */
package unnamed;

/**
 * 查看高级升星材料对话框.
 */
class CloseDialogListener3 implements ClickListener2 {
	final BattleResultDialog owner;

	CloseDialogListener3(BattleResultDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel parent, int var) {
		if (owner.listener4 != null) {
			owner.listener4.onClick(owner, 1);
		}
		owner.hide();
	}
}
