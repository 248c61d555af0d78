/*
 * Id 10 builds a type-9 filter on the reporting ItemPageDialog2, and id 11 sends request 1/8
 * through scene 13. The casts require those types, and other ids do nothing.
 */
package unnamed;

/**
 * 特殊事件监听器
 */
final class SpecialActionListener implements ClickListener2 {

	// 事件点击监听器
	@Override
	public void onClick(ToastPanel baseDialog, int buttonId) {
		switch (buttonId) {
		case 10: 
			final byte types[] = { 9 };
			((ItemPageDialog2) baseDialog).createFilter(types, (byte) 4);
			break;
		case 11: 
			((RewardPage) SceneManager.getInstance().getScene((byte) 13)).sendRequest((byte) 1, (byte) 8);
			break;
		default: 
			break;
		}
	}
}
