/*
 * Handles click id 100 on a TeamInfoDialog2 by loading page info, alliance, fight build and look
 * type into the BuildFightHandler singleton before sending command 76. Every other id does
 * nothing.
 */
package unnamed;

/* 历史战况按钮，发送查看战斗回放的命令。 */
final class CampaignClickListener implements ClickListener2 {

	@Override
	public void onClick(ToastPanel toastPanel, int i) {
		// The cast assumes the caller passes a TeamInfoDialog2; any other panel throws
		// ClassCastException.
		TeamInfoDialog2 dialog = (TeamInfoDialog2) toastPanel;
		switch (i) {
		case 100:
			Logger.log("点击了历史战况 -- 和进入战场一个功能");// 历史战况页面
			BuildFightHandler hand2 = BuildFightHandler.getInstance();
			hand2.setPageInfo(1, 5);
			hand2.setAlliance(dialog.getCallbackOf());
			hand2.setFightBuild(dialog.getFightBuild());
			hand2.setLookBuildFightType((byte) 1);
			GameSocket.getInstance().sendCommandWithParam((byte) 76,
					(byte) 16, (byte) 80);
			break;

		default:
			break;

		}
	}
}
