/*
 * Any click, whatever the button id, sends appearance code 12 through the owning dialog and then
 * hides it.
 */
package unnamed;

/**
 * 关闭点击监听器
 */
class CloseListener2 implements ClickListener2 {

	final AppearanceDialog owner;
	
	CloseListener2(AppearanceDialog dialog) {
		super();
		owner = dialog;
	}

	// 事件点击监听器
	@Override
	public void onClick(ToastPanel baseDialog, int buttonId) {
		owner.sendAppearance((byte) 12);
		owner.hide();
	}
}
