/*
 * Hides the panel handed to onClick; the click id and host play no part.
 */
package unnamed;

/* 点击后隐藏所属面板。 */
class CloseListener5 implements ClickListener2 {
	final BoxPacketHandler host;

	CloseListener5(BoxPacketHandler host) {
		this.host = host;
	}

	@Override
	public void onClick(ToastPanel toastPanel, int i) {
		toastPanel.hide();
	}
}
