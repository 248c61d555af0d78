package unnamed;

/**
 * Listener of AllocatePointsDialog. Its allocate button reports 100: when the typed points are a
 * number, the building and its alliance are handed to BuildFightHandler with the points, the
 * adjustment (76/10, id and inputHonor) is sent and the dialog closes. The reply stores the new
 * values on the building and the alliance.
 */
final class AllocatePointsListener implements ClickListener2 {

	@Override
	public void onClick(ToastPanel panel, int buttonId) {
		if (buttonId == 100) {
			AllocatePointsDialog dialog = (AllocatePointsDialog) panel;
			if (dialog.validatePoints()) {
				BuildFightHandler handler = BuildFightHandler.getInstance();
				handler.setAlliance(dialog.getAlliance());
				handler.setFightBuild(dialog.getTargetBuilding());
				handler.setInputHonor(dialog.parsePoints());
				GameSocket.getInstance().sendCommand((byte) 76, (byte) 10);
				dialog.hide();
			}
		}
	}
}
