/*
 * Hides the dialog on any button. For kind 5 it first resets the shared NpcPropsListener state to
 * 0 and sends command 50/0.
 */
package unnamed;

class CloseListener3 implements ClickListener2 {
	final HonorWarPositionScreen scene;
	final byte kind;

	CloseListener3(HonorWarPositionScreen scene, byte kind) {
		this.scene = scene;
		this.kind = kind;
	}

	@Override
	public void onClick(ToastPanel dialog, int command) {
		if (kind == 5) {
			NpcPropsListener.obtain().setState((byte) 0);
			GameSocket.getInstance().sendCommand((byte) 50, (byte) 0);
		}
		dialog.hide();
	}
}
