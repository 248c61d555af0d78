/*
 * On any click, whatever the action type, marks the shared enhance request as waiting, then sends
 * command 0x60 with subcode 6.
 */
package unnamed;

class SettingToggleListener implements ClickListener2 {
	final EquipForgePage owner;

	SettingToggleListener(EquipForgePage page) {
		owner = page;
	}

	@Override
	public void onClick(ToastPanel dialog, int actionType) {
		FashionEnhanceRequest.getInstance().setWaiting(true);
		GameSocket.getInstance().sendCommand((byte) 0x60, (byte) 6);
	}

}
