/*
 * On button type 0 from a CountPickerDialog, stores the picker's value and parsed count text in
 * the scene, sends module 18 command 4, and clears autoBattle.
 */
package unnamed;

class ParseIdListener implements ClickListener2 {

	final Top100ChallengeScene owner;

	ParseIdListener(Top100ChallengeScene scene) {
		this.owner = scene;
	}

	@Override
	public void onClick(ToastPanel dialog, int type) {

		if (type == 0) {
			String string = ((CountPickerDialog) dialog).getCountText();
			owner.currentStage = ((CountPickerDialog) dialog).getSelectedValue();
			// parseInt throws on non-numeric text. The short cast wraps values outside -32768 to
			// 32767.
			owner.selectedSlot = (short) Integer.parseInt(string);
			GameSocket.getInstance().sendCommand((byte) 18, (byte) 4);
			owner.autoBattle = false;
		}
	}

}
