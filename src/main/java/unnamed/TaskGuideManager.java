/*
 * Turns a task-guide id into navigation. It looks up the guide record in a table that the
 * singleton's constructor loads once. It then either clicks a building in the main scene or sends
 * a scene-specific server command and returns a target code for the caller. getInstance must run
 * before handleTaskGuide, because the static table is only filled when the instance is first
 * built. The record's step fields choose the building, the command variant and its parameters, and
 * a returned -1 means there is nothing for the caller to open.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;

public class TaskGuideManager {
	/**
	 * Static, but filled only by the constructor.
	 */
	private static HashMap taskGuides;
	private static TaskGuideManager instance;
	
	private TaskGuideManager(){
		taskGuides = DataTableLoader.loadTaskGoTo("data/taskguide.rui");
	}

	public static byte handleTaskGuide(long taskGuideId) {

		byte target = (byte) -1;
		// Lookup uses the id's decimal text, so 1005 becomes "1005"; before getInstance has run,
		// taskGuides is null and this throws NullPointerException.
		GuideTask task = (GuideTask) taskGuides.get("" + taskGuideId);
		// Unknown ids show a toast and return -1 without touching any scene.
		if (task == null) {
			GameUtils.showToast("前往Id不合法，taskId = " + taskGuideId
					+ ",找服务器");
			return target;
		}

		Logger.log("taskGuideId:" + taskGuideId);

		// Only case 33 assigns value; everywhere else it stays 0.
		int value = 0;
		
		int sceneId = task.getStepOne();
		int stepTwo = task.getStepTwo();
		int stepThree = task.getStepThree();
		task.getStepFour();
		int selectId = task.getStepFive();
		boolean jump = task.isJump();
		boolean needChange = task.isLong();
		task.isParsed();

		Logger.log("_sceneId:" + sceneId + "_tableId:" + stepTwo + "_subId:"
				+ stepThree + "_selectId:" + selectId + "_isShowArrow:" + jump
				+ "_isNeedChangeToScene:" + needChange);

		// 跳转到主场景，点击相应的建筑物
		if(!needChange){
			SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
			MainScene mainScene = (MainScene) SceneManager.getInstance()
					.getScene((byte) 2);
			Building entry = null;

			byte index = 0;
			switch (sceneId) {
			case 23:
				index = 1;
				break;
			case 22:
				index = 3;
				break;
			case 18:
				index = 2;
				break;
			case 21:
				index = 4;
				break;
			case 28:
				index = 5;
				break;
			case 12:
				index = 6;
				break;
			case 14:
				index = 7;
				break;
			case 19:
				index = 8;
				break;
			default:
				break;
			}
			// Unlisted scene ids keep index 0, which is passed to getBuildingByType unchanged; for
			// example, sceneId 22 selects building type 3.
			entry = mainScene.getBuildingByType(index);
			Building.handleClick(entry);
			// The building path always returns -1, so the caller opens nothing further.
			return target;
		}

		// Each case issues its request and sets target to the code the caller should open; several
		// guides share a code, since sceneIds 35 and 31 both give 31.
		switch (sceneId) {
		case 10:
			// Only stepTwo 2 sends a command; the target is 12 regardless.
			switch (stepTwo) {
			case 2:
				GameSocket.getInstance().sendCommandWithParam((byte) 10, (byte) 4,
						(byte) 99);
				break;
			}

			target = 12;
			break;
		case 11:
			GameSocket.getInstance().sendCommand((byte) 18, (byte) 3);

			target = 20;
			break;
		case 12:
			GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 48,
					(byte) -1, (byte) -1);

			switch (stepTwo) {
			default:
				target = 14;
				break;
			}
			break;
		case 30:
			GameSocket.getInstance().sendCommandWithParam((byte) 17, (byte) 0,
					(byte) 1);

			target = 11;
			break;
		case 14:
			// stepTwo 1–3 choose the last two parameters, and 4 sends a different command; other
			// values send nothing but still give target 8.
			switch (stepTwo) {
			case 1:
				GameSocket.getInstance().sendCommandWithParams((byte) 14, (byte) 4,
						(byte) 10, (byte) 3);
				break;
			case 2:
				GameSocket.getInstance().sendCommandWithParams((byte) 14, (byte) 4,
						(byte) 11, (byte) 1);
				break;
			case 3:
				GameSocket.getInstance().sendCommandWithParams((byte) 14, (byte) 4,
						(byte) 12, (byte) 2);
				break;
			case 4:
				GameSocket.getInstance().sendCommandWithParam((byte) 11, (byte) 0,
						(byte) 112);
				break;
			}

			target = 8;
			break;
		case 15:

			switch (stepTwo) {
			case 1:

				// Each branch resets the item page to 1 before its request. stepThree 4 and 3 send
				// 110 with 3 and 2 respectively; other values fall back to the 100 / -1 request.
				if (stepThree == 4) {

					ItemPacket.getInstance().setPage((byte) 1);
					GameSocket.getInstance().sendCommandWithParams((byte) 8, (byte) 0,
							(byte) 110, (byte) 3);
				} else if (stepThree == 3) {
					ItemPacket.getInstance().setPage((byte) 1);
					GameSocket.getInstance().sendCommandWithParams((byte) 8, (byte) 0,
							(byte) 110, (byte) 2);
				} else {
					ItemPacket.getInstance().setPage((byte) 1);
					GameSocket.getInstance().sendCommandWithParams((byte) 8, (byte) 0,
							(byte) 100, (byte) -1);
				}

				break;
			default:
				ItemPacket.getInstance().setPage((byte) 1);
				GameSocket.getInstance().sendCommandWithParams((byte) 8, (byte) 0,
						(byte) 100, (byte) -1);
				break;
			}

			target = 7;
			break;
		case 13:

			SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
			MainScene mainScene = (MainScene) SceneManager.getInstance()
					.getScene((byte) 2);
			mainScene.handleMenuAction(1);

			target = 2;
			break;
		case 16:
			// Paging and list type are set on the shared packet before the request is sent.
			// stepTwo 2 selects list type 1 with parameter 108; anything else selects type 0 with
			// 99.
			FriendListPacket friendPacket = FriendListPacket.getInstance();
			switch (stepTwo) {
			case 2:

				friendPacket.setWaiting(true);
				friendPacket.setPageIndex((byte) 1);
				friendPacket.setFriendListType((byte) 1);
				GameSocket.getInstance().sendCommandWithParam((byte) 4, (byte) 0,
						(byte) 108);
				break;
			default:

				friendPacket.setWaiting(true);
				friendPacket.setPageIndex((byte) 1);
				friendPacket.setFriendListType((byte) 0);
				GameSocket.getInstance().sendCommandWithParam((byte) 4, (byte) 0,
						(byte) 99);
				break;
			}

			target = 6;
			break;
		case 17:
			int shopType = -1;

			// stepTwo 1, 2, 5, 3, 4 and 6 map to shop types 80–85 in that order; unknown values
			// use 80.
			switch (stepTwo) {
			case 1:
				shopType = 80;
				break;
			case 2:
				shopType = 81;
				break;
			case 5:
				shopType = 82;
				break;
			case 3:
				shopType = 83;
				break;
			case 4:
				shopType = 84;
				break;
			case 6:
				shopType = 85;
				break;
			default:
				shopType = 80;
				break;
			}
			// Turns stepThree into a zero-based offset, clamping non-positive values to 0.
			if (stepThree > 0) {
				stepThree--;
			} else {
				stepThree = 0;
			}
			// 第一页
			ShopProtocol shop = ShopProtocol.getInstance();
			shop.setPage((byte) 1);
			shop.setWaiting(true);
			
			// The last parameter packs both steps as stepThree + (stepTwo - 1) * 10. Example:
			// stepTwo 2 and stepThree 3 give shop type 81 and 2 + 10 = 12; the byte cast wraps
			// once the sum passes 127.
			GameSocket.getInstance().sendCommandWithParams((byte) 5, (byte) 0,
					(byte) shopType,
					(byte) (stepThree + ((stepTwo - 1) * 10)));

			target = 13;
			break;

		case 18:
			if (needChange) {
				GameSocket.getInstance().sendCommand((byte) 52, (byte) 1);
			} else {
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
			}

			target = 16;
			break;
		case 19:
			AchievementMessage.getInstance().setPage((byte) 1);
			GameSocket.getInstance().sendCommandWithParams((byte) 15, (byte) 0,
					(byte) 100, (byte) 0);

			target = 17;
			break;
		case 20:
			GameSocket.getInstance().sendCommandWithParam((byte) 16, (byte) 9,
					(byte) 2);

			target = 19;
			break;
		case 21:

			if (!needChange) {
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
			} else {
				// stepTwo 2 and 3 set the mode or selection on scene 10 before sending; stepTwo 1
				// only sends.
				HeroSummonPage heroSum = (HeroSummonPage) SceneManager
						.getInstance().getScene((byte) 10);
				switch (stepTwo) {
				case 1:
					GameSocket.getInstance().sendCommandWithParam((byte) 34, (byte) 0,
							(byte) 100);
					break;
				case 2:
					heroSum.setMode((byte) 0);
					GameSocket.getInstance().sendCommandWithParam((byte) 36, (byte) 3,
							(byte) 100);
					break;
				case 3:
					heroSum.setSelectedId(PlayerData.getInstance()
							.getScore());
					heroSum.setPendingAction((byte) 0);
					GameSocket.getInstance().sendCommandWithParam((byte) 32, (byte) 6,
							(byte) 100);
					break;
				}
			}
			target = 10;
			break;
		case 22:
			GameSocket.getInstance().sendCommand((byte) 22, (byte) 0);

			switch (selectId) {
			default:
				target = 15;
				break;
			}
			break;
		case 23:
			switch (stepTwo) {
			case 1:
				GameSocket.getInstance().sendCommand((byte) 41, (byte) 0);
				break;
			case 2:
				GameSocket.getInstance().sendCommandWithParam((byte) 10, (byte) 8, (byte) 99);
				break;
			case 3:
				GameSocket.getInstance().sendCommandWithParam((byte) 33, (byte) 2, (byte) 101);
				break;
			case 4:
				GameSocket.getInstance().sendCommandWithParam((byte) 35, (byte) 0, (byte) 90);
				break;
			}

			target = 3;
			break;
		case 27:
			GameSocket.getInstance().sendCommand((byte) 23, (byte) 8);

			target = 27;
			break;
		case 28:

			// Steps 2, 4 and 5 clear a handler's cached data and flag before their requests;
			// unlisted steps send nothing but still return 9.
			switch (stepTwo) {
			case 1:
				GameSocket.getInstance().sendCommandWithParam((byte) 28, (byte) 0,
						(byte) 53);

				break;
			case 2:
				EquipFactoryListener pinZhi = EquipFactoryListener.getInstance();
				pinZhi.setHasRawData(false);
				pinZhi.setRawData((byte[]) null);

				EquipForgePage equipForge2 = (EquipForgePage) SceneManager
						.getInstance().getScene((byte) 9);
				equipForge2.sendBagRequest((byte) 1, (byte) -1, (byte) 57);
				break;
			case 3:
				GameSocket.getInstance().sendCommandWithParam((byte) 28, (byte) 0,
						(byte) 54);

				break;
			case 4:
				GemCodec gemCodec = GemCodec.obtain();
				gemCodec.setHasData(false);
				gemCodec.setData((byte[]) null);

				GameSocket.getInstance().sendCommandWithParam((byte) 13, (byte) 12,
						(byte) 57);

				break;
			case 5:
				EquipPacket equipData = EquipPacket.getInstance();
				equipData.setHasPreviewData(false);
				equipData.setPreviewData((byte[]) null);
				equipData.setMode((byte) 8);

				GameSocket.getInstance().sendCommandWithParam((byte) 20, (byte) 0,
						(byte) 50);

				break;
			}

			target = 9;
			break;

		case 31:
			// Switches only when the current scene type is not 2, so an open main scene is not
			// switched again.
			if (SceneManager.getInstance().getCurrentScene().getType() != 2) {
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
			}

			GameSocket.getInstance().sendCommand((byte) 48, (byte) 2);
			target = 31;

			break;

		case 32:
			if (SceneManager.getInstance().getCurrentScene().getType() != 2) {
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
			}

			((MainScene) SceneManager.getInstance().getScene((byte) 2))
					.showPopupDialog();

			target = 32;
			break;
		case 33:
			// stepTwo 2–5 give value stepTwo - 1; any other stepTwo sends 0.
			switch (stepTwo) {
			case 2:
				value = 1;
				break;
			case 3:
				value = 2;
				break;
			case 4:
				value = 3;
				break;
			case 5:
				value = 4;
				break;
			}
			GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 1,
					(byte) 5, (byte) value);

			target = 18;
			break;
		case 34:
			AllianceNetHandler.getInstance().setLoading(true);
			GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 5,
					(byte) 50);

			target = 34;
			break;
		case 35:
			switch (stepTwo) {
			case 1:
				AllianceNetHandler.getInstance().setLoading(true);
				GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 5,
						(byte) 50);

				break;
			case 2:
				GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 48,
						(byte) 81);
				
				break;
			case 3:
				AllianceNetHandler allianceHandler = AllianceNetHandler.getInstance();
				allianceHandler.setType(1);
				allianceHandler.setPageNo(1);
				allianceHandler.setPageSize(8);
				GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 34,
						(byte) 83);
				
				break;
			case 4:
				AllianceTaskProtocol.getInstance().setPageInfo(1, 6);

				GameSocket.getInstance().sendCommandWithParam((byte) 74, (byte) 1,
						(byte) 51);
				break;
			case 5:

				// Every stepThree sends the same command; values other than 1 also log a warning.
				switch (stepThree) {
				case 1:
					GameSocket.getInstance().sendCommandWithParam((byte) 76, (byte) 1,
							(byte) 101);
					break;
				default:
					GameSocket.getInstance().sendCommandWithParam((byte) 76, (byte) 1,
							(byte) 101);
					Logger.log("【警告】，前往id【盟战】场景还未开发.暂时就弄到【建筑争夺战】中吧..taskGuideId = "
							+ taskGuideId);
					break;

				}

				break;
			case 6:
				AllianceNetHandler handler = AllianceNetHandler.getInstance();
				handler.setPageNo(1);
				handler.setPageSize(6);
				handler.setLoading(true);
				GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 8,
						(byte) 85);

				break;
			}

			target = 31;
			break;
		case 29:

			Logger.log("国家Id:" + stepTwo);

			// stepTwo 0 sends one request; a nonzero id is first stored on scene 25 as its
			// selection, with tab 0.
			if (stepTwo == 0) {
				GameSocket.getInstance().sendCommandWithParams((byte) 26, (byte) 12,
						(byte) 1, (byte) 0);

			} else {
				HonorWarPositionScreen hws = (HonorWarPositionScreen) SceneManager
						.getInstance().getScene((byte) 25);
				hws.setCurrentTab((byte) 0);
				hws.setSelectedId(stepTwo);
				GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 13,
						(byte) 100);
			}
			target = 25;
			break;
		case 24:

			// The loading state is turned on in the game view before the request is sent.
			GameActivity.getInstance().getGameView().setLoading(true);

			GameSocket.getInstance().sendCommandWithParam((byte) 24, (byte) 1,
					(byte) 1);

			target = 24;
			break;
		case 25:
			GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 1,
					(byte) 1);

			target = 23;
			break;
		case 26:

			GameSocket.getInstance().sendCommandWithParam((byte) 27, (byte) 1,
					(byte) 1);

			target = 22;
			break;
		default:
			// An unlisted sceneId is reported through showToast with the bare id, and -1 is
			// returned.
			GameUtils.showToast("" + taskGuideId);

			target = (byte) -1;

			break;
		}

		return target;
	}

	/**
	 * The first call builds the instance, which loads data/taskguide.rui into taskGuides; later
	 * calls reuse it.
	 */
	public static TaskGuideManager getInstance() {
		if (instance == null) {
			instance = new TaskGuideManager();
		}
		return instance;
	}
}
