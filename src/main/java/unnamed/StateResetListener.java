/*
 * Any click sets the handler's host state to 12 and sends command 50 with sub-code 1, ignoring the
 * dialog and button id.
 */
package unnamed;

/**
 * 状态重置监听器
 */
class StateResetListener implements ClickListener2 {
	
	final ServerReplyHandler owner;

	StateResetListener(ServerReplyHandler handler) {
		super();
		owner = handler;
	}

	// 事件点击监听器
	@Override
	public void onClick(ToastPanel baseDialog, int buttonId) {
		owner.host.setState((byte) 12);
		GameSocket.getInstance().sendCommand((byte) 50, (byte) 1);
	}

}
