/*
 * Acts on the ids reported by ChoiceDialog2. Each option id opens a scene or dialog, sends a
 * server command, or asks for confirmation before relogging or quitting. Clicks from any other
 * dialog type are ignored.
 */
package unnamed;

/**
 * 菜单处理器
 */
final class MenuActionHandler implements ClickListener2 {

	// 事件点击监听器
	@Override
	public void onClick(ToastPanel baseDialog, int buttonId) {
		if (baseDialog instanceof ChoiceDialog2) {
			ChoiceDialog2 choiceDialog = (ChoiceDialog2) baseDialog;

			switch (buttonId) {
			// 退出小菜单
			case 1:
				// Close needs only a log line, since ChoiceDialog2 hides itself after reporting id
				// 1.
				Logger.log("退出选项对话框");
				break;
			case 11:
				// The support page replaces the screen, so the menu goes; the dialogs of the other
				// options open over it and leave it open.
				choiceDialog.hide();
				SceneManager.getInstance().pushScene((byte) 29, (byte) 0, (byte) -1, (byte) -1);
				break;
			case 12:
				choiceDialog.hide();
				RecruitDialog.open((byte) 100);
				break;
			case 13:
				OptionDialog.open((byte) 1);
				break;
			case 14: 
				GameSocket.getInstance().sendCommand((byte) 54, (byte) 2);
				break;
			case 15: 
				// Relogin and quit both go through a confirmation dialog whose left button carries
				// the action listener and whose right button has none.
				MessageDialog reloginDialog = new MessageDialog();
				reloginDialog.setMessage(LanguageStrings.getString((short) 616));
				reloginDialog.setLeftButton(LanguageStrings.getString((short) 63), new RelogonConfirmListener(this, choiceDialog));
				reloginDialog.setRightButton(LanguageStrings.getString((short) 66), null);
				reloginDialog.show();
				break;
			case 16: 
				GameSocket.getInstance().sendCommand((byte) 64, (byte) 0);
				break;
			case 17: 
				MessageDialog quitDialog = new MessageDialog();
				quitDialog.setMessage(LanguageStrings.getString((short) 615));
				quitDialog.setLeftButton(LanguageStrings.getString((short) 63), new QuitConfirmListener(this, choiceDialog));
				quitDialog.setRightButton(LanguageStrings.getString((short) 66), null);
				quitDialog.show();
				break;
			// No ChoiceDialog2 button uses id 10; this case pauses the map before pushing scene 1.
			case 10:
				MainScene.pauseMap();
				SceneManager.getInstance().pushScene((byte) 1, (byte) 7, (byte) -1, (byte) 100);
				break;
			default:
				break;
			}
		}
	}
}
