package unnamed;

/**
 * Listener of AllianceFightDialog's action button, for the building selected in its list. 100
 * (building view, battle states 0 to 4) opens the building's dialog, TeamInfoDialog2; 101 (state
 * 5) asks for the building's battle history, page 1 of 5 with lookup type 1, as that dialog's
 * history button does; 102 (alliance fight command view) asks for the member assignment of the
 * building, page 1 of 4 with result code 50, as AllianceFightAssignDialog does. Nothing is done
 * while no building is selected.
 */
final class FightCallback implements ClickListener2 {

	@Override
	public void onClick(ToastPanel panel, int actionId) {
		AllianceFightDialog dialog = (AllianceFightDialog) panel;
		GuildBuildInfo building = dialog.getSelectedBuilding();
		if (building == null) {
			return;
		}
		BuildFightHandler handler = BuildFightHandler.getInstance();
		handler.setAlliance(dialog.getAlliance());
		switch (actionId) {
		case 100:
			TeamInfoDialog2.show(dialog.getAlliance(), building);
			break;
		case 101:
			handler.setPageInfo(1, 5);
			handler.setFightBuild(building);
			handler.setLookBuildFightType((byte) 1);
			GameSocket.getInstance().sendCommandWithParam((byte) 76, (byte) 16, (byte) 80);
			break;
		case 102:
			handler.setFightBuild(building);
			handler.setPageInfo(1, 4);
			handler.setBuildFightLoading(true);
			GameSocket.getInstance().sendCommandWithParam((byte) 76, (byte) 11, (byte) 50);
			break;
		default:
			break;
		}
	}
}
