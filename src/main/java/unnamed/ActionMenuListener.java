/*
 * Turns a menu click on the equipment dialog into a server request: it reads the chosen equipment,
 * the worn equipment and the hero from the dialog, loads them into the shared EquipPacketHandler
 * singleton and then sends the command for the chosen button code.
 */
package unnamed;

final class ActionMenuListener implements ClickListener2 {
	@Override
	public void onClick(final ToastPanel dialog, final int n) {
		final ClickHandler2 dialog2 = (ClickHandler2) dialog;
		final StageData3 equipment = dialog2.getEquipment();
		final StageData3 secondEquipment = dialog2.getWornEquipment();
		final BallHero ballHero = dialog2.getBallHero();
		// Without a chosen item no handler state is touched and nothing is sent; only the message
		// is shown.
		if (equipment == null) {
			MessageDialog.createMessage(LanguageStrings.getString((short) 517));
			return;
		}
		final EquipPacketHandler editor = EquipPacketHandler.getInstance();
		editor.setPanel(PlayerData.getInstance());
		// Codes other than 12, 13 and 14 leave the handler with only its panel set and send
		// nothing. Only code 14 also hides the dialog.
		switch (n) {
		case 12: {
			editor.setEquips(equipment, secondEquipment);
			GameSocket.getInstance().sendCommandWithParam((byte) 12, (byte) 9,
					(byte) 110);
			break;
		}
		case 13: {
			editor.setEquip(equipment);
			GameSocket.getInstance().sendCommandWithParam((byte) 12, (byte) 8,
					(byte) 110);
			break;
		}
		case 14: {
			editor.setHero(ballHero);
			editor.setEquip(equipment);
			GameSocket.getInstance().sendCommand((byte) 12, (byte) 6);
			dialog2.hide();
			break;
		}
		}
	}
}
