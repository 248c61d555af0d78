/*
 * Builds binary request bodies (and form bodies for the GM message service), sends them through
 * the shared HttpRequestThread, and turns each reply into changes on the main menu scene, the mail
 * panel and stored settings. Every request method clears requestSucceeded and errorMessage, writes
 * its body, starts the request and then records pendingRequestType. processPendingResponse is
 * polled. Once the HTTP thread reports state 2, it hands the response to decodeResponse, which
 * picks a decoder by that type and finally calls onRequestFinished. Decoders read fields strictly
 * in wire order, and some of them start a follow-up request, such as requestRegister or
 * requestResourceList.
 */
package unnamed;

import android.os.Environment;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRequestManager {
	/**
	 * Lazily created by getInstance and set back to null by reset, so the next getInstance call
	 * builds a new object that re-reads its collaborators.
	 */
	private static LoginRequestManager instance = null;

	/**
	 * Endpoints for every binary request; urlIndex picks the current one and onEmptyResponse
	 * advances it cyclically.
	 */
	public static final String[] SERVER_URLS = { "http://login.example:11002/loginportal/clientServlet" };

	/**
	 * Index into SERVER_URLS read by getServerUrl; it only changes in onEmptyResponse.
	 */
	private int urlIndex = 0;

	/**
	 * Dispatch key for the reply currently awaited, with 0 meaning none. It is not the opcode that
	 * was written, e.g. requestLogin writes opcode 3 but stores 2, so the reply goes to
	 * decodeCheckResult.
	 */
	private byte pendingRequestType;

	/**
	 * Outcome of the last decoded reply: cleared before each request and again before decoding,
	 * set true by decoders only on success, and read by onRequestFinished.
	 */
	private boolean requestSucceeded;
	/**
	 * Server-supplied message shown in toasts; decoders fill it on failure, and for types 4 to 6
	 * on success as well.
	 */
	private String errorMessage;
	/**
	 * Filled from the first two strings of a login-data reply and exposed through the getters at
	 * the end of the class.
	 */
	private String userName;
	private String sessionToken;
	/**
	 * Read after a successful login-data or update-flag reply, where value 1 clears MainScene data
	 * and switches scene 1 to sub-state 3; both paths reset it to 0 afterwards.
	 */
	private byte updateFlag;

	private HttpRequestThread httpClient;
	private MainMenuScene loginState;
	private SettingsHolder accountStore;

	/**
	 * Caches the HTTP thread, scene 1 cast to MainMenuScene and the settings holder, so the first
	 * getInstance call needs scene 1 to already be a MainMenuScene in SceneManager.
	 */
	private LoginRequestManager() {
		httpClient = HttpRequestThread.getInstance();
		loginState = (MainMenuScene) SceneManager.getInstance().getScene(
				(byte) 1);
		accountStore = SettingsHolder.getInstance();
	}

	public static LoginRequestManager getInstance() {
		if (instance == null) {
			instance = new LoginRequestManager();
		}
		return instance;
	}

	/**
	 * Runs from decodeResponse's finally block, so it also runs after a decoder threw, with
	 * requestSucceeded then false. Only types 1 and 4 to 7 produce UI here; other types are
	 * handled inside their decoders.
	 */
	private void onRequestFinished(byte requestType) {
		switch (requestType) {
		case 1:
			if (requestSucceeded) {
				// The scene's cache is turned off only for the switch to state 4 and turned back
				// on right after.
				loginState.setCacheEnabled(false);
				loginState.setState((byte) 4);
				loginState.setCacheEnabled(true);
			} else {
				GameUtils.showToast(errorMessage);
			}
			break;
		case 4:
			if (requestSucceeded) {
				loginState.setState((byte) 0);
			}
			// The toast is shown whatever the outcome, because decodeSimpleResult reads a message
			// in both cases.
			GameUtils.showToast(errorMessage);
			break;
		case 5:
			if (requestSucceeded) {
				// Password-related successes return the menu to the state it was in before the
				// current one.
				loginState.setState(loginState.getPrevState());
			}
			GameUtils.showToast(errorMessage);
			break;
		case 6:
			if (requestSucceeded) {
				loginState.setState(loginState.getPrevState());
			}
			GameUtils.showToast(errorMessage);
			break;
		case 7:
			// Type 7 is quiet on success and only reports failures.
			if (!requestSucceeded) {
				GameUtils.showToast(errorMessage);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 解析帐号信息
	 * 
	 * @param responseStream
	 * @throws IOException
	 */
	private void decodeAccountResult(DataInputStream responseStream)
			throws IOException {
		// A result byte of 1 is followed by two UTF strings, which are stored through setAppId and
		// setAppSecret; any other value is followed by a single error string.
		byte resultCode = responseStream.readByte();
		if (resultCode == 1) {
			String accountName = responseStream.readUTF();
			String accountPassword = responseStream.readUTF();
			accountStore.setAppId(accountName);
			accountStore.setAppSecret(accountPassword);
			requestSucceeded = true;
		} else {
			errorMessage = responseStream.readUTF();
		}
	}

	/**
	 * 解析返回数据
	 * 
	 * @param responseStream
	 * @param requestID
	 */
	private void decodeResponse(DataInputStream responseStream, byte requestID) {
		// Any IOException or runtime error thrown by a decoder lands in the catch below, which
		// forces the request to count as failed.
		try {
			switch (requestID) {
			case 1:
				decodeAccountResult(responseStream);
				break;
			case 2:
				decodeCheckResult(responseStream);
				break;
			case 3:
			// All these types share the login-data layout, so a change to decodeLoginData affects
			// every one of them.
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 20:
			case 21:
			case 22:
			case 23:
			case 25:
				decodeLoginData(responseStream);
				break;
			case 4:
				decodeSimpleResult(responseStream);
				break;
			case 5:
				decodeBindResult(responseStream);
				break;
			case 6:
				decodeActivateResult(responseStream);
				break;
			case 7:
				decodeGameLoginData(responseStream);
				break;
			case 8:
				decodeUpdateFlag(responseStream);
				break;
			case 9:
				// GM replies are plain text or JSON, so these decoders ignore the stream and read
				// the raw bytes from httpClient.getResponse instead.
				decodeGmSubmitData();
				break;
			case 10:
				decodeGmQuestionList();
				break;
			case 11:
				decodeGmAllContent();
				break;
			case 12:
				decodeGmItemContent();
				break;
			case 13:
				decodeResourceList(responseStream);
				break;
			case 24:
				decodeServerStatus(responseStream);
				break;
			default:
				break;
			}
			// The stream is closed only on the normal path; the exception path skips this close.
			responseStream.close();
		} catch (Exception e) {
			// Truncated input, such as an EOFException partway through a record, ends here, and
			// onRequestFinished still runs in the finally block.
			requestSucceeded = false;
			Logger.log("decoder.EX:" + e.toString());
		} finally {
			onRequestFinished(requestID);
		}
	}

	/**
	 * 游戏登录数据
	 * 
	 * @param responseStream
	 * @throws IOException
	 */
	private void decodeLoginData(DataInputStream responseStream)
			throws IOException {
		Logger.log("decoderLogin。。。。。。。。。。");
		// Layout starts with user name, session token and a status byte, in that order.
		userName = responseStream.readUTF();
		sessionToken = responseStream.readUTF();
		byte serverStatus = responseStream.readByte();
		// Statuses 1 and 2 carry a tip and a note string. Status 1 marks recovery and keeps
		// parsing; status 2 shows the dialog and returns early, so requestSucceeded stays false
		// and no server list is read.
		if (serverStatus == 1 || serverStatus == 2) {
			String wordsString = responseStream.readUTF();
			String urlString = responseStream.readUTF();
			loginState.setTip(wordsString);
			loginState.setNote(urlString);
			if (serverStatus == 1) {
				loginState.setNeedRecovery(true);
			} else {
				loginState.setNeedRecovery(false);
				loginState.showRegisterDialog();
				return;
			}
		} else {
			loginState.setNeedRecovery(false);
		}
		// A flag of 1 means a server list follows; any other value means a single error string
		// follows instead.
		byte gotRidInfor = responseStream.readByte();
		if (gotRidInfor == 1) {
			// This int is read only to stay aligned with the following fields and is then dropped.
			responseStream.readInt();
			// An optional default entry uses the same ten-field record as the list entries below.
			byte hasRidInfor = responseStream.readByte();
			if (hasRidInfor == 1) {
				short id = responseStream.readShort();
				String fileName = responseStream.readUTF();
				String md5 = responseStream.readUTF();
				int size = responseStream.readInt();
				byte command = responseStream.readByte();
				String urlString = responseStream.readUTF();
				String taskKey = responseStream.readUTF();
				short retryCount = responseStream.readShort();
				String saveKey = responseStream.readUTF();
				byte subType = responseStream.readByte();
				// Values go to the setters in the order they were read; the wire order, not the
				// local variable names, decides which field each value ends up in.
				ResourceFileInfo playerItem = new ResourceFileInfo();
				playerItem.setId(id);
				playerItem.setName(fileName);
				playerItem.setHost(md5);
				playerItem.setPort(size);
				playerItem.setState(command);
				playerItem.setUrl(urlString);
				playerItem.setNotice(taskKey);
				playerItem.setRetryCount(retryCount);
				playerItem.setStatusText(saveKey);
				playerItem.setRecommendFlag(subType);
				loginState.setDefaultServerItem(playerItem);
			} else {
				loginState.setDefaultServerItem(null);
			}

			// The count is a signed short, so a negative value makes the array allocation throw,
			// and decodeResponse then treats the reply as failed.
			short resCount = responseStream.readShort();
			ResourceFileInfo[] serverItems = new ResourceFileInfo[resCount];
			for (int index = 0; index < resCount; index++) {
				short id = responseStream.readShort();
				String fileName = responseStream.readUTF();
				String md5 = responseStream.readUTF();
				int size = responseStream.readInt();
				byte command = responseStream.readByte();
				String urlString = responseStream.readUTF();
				String taskKey = responseStream.readUTF();
				short retryCount = responseStream.readShort();
				String saveKey = responseStream.readUTF();
				byte subType = responseStream.readByte();

				serverItems[index] = new ResourceFileInfo();
				serverItems[index].setId(id);
				serverItems[index].setName(fileName);
				serverItems[index].setHost(md5);
				serverItems[index].setPort(size);
				serverItems[index].setState(command);
				serverItems[index].setUrl(urlString);
				serverItems[index].setNotice(taskKey);
				serverItems[index].setRetryCount(retryCount);
				serverItems[index].setStatusText(saveKey);
				serverItems[index].setRecommendFlag(subType);
			}
			// Before branching, the account and password currently on the menu scene are written
			// to SettingsHolder and saved through UserInfoStore.
			loginState.setServerItems(serverItems);
			requestSucceeded = true;
			SettingsHolder accountStore = SettingsHolder.getInstance();
			accountStore.setKeyword(loginState.getAccount());
			accountStore.setTitle(loginState.getPassword());
			UserInfoStore.saveUserInfo();
			// A trailing byte of 1 goes straight to enterGame and skips the resource-version check
			// and the updateFlag reset.
			boolean isCrossServer = responseStream.readByte() == 1 ? true
					: false;
			if (isCrossServer) {
				enterGame();
			} else {
				if (updateFlag == 1) {
					MainScene.clearSceneData();
					SceneManager.getInstance().switchScene((byte) 1,
							(byte) 3);
				} else {
					// The version sent is never below 3316: a saved 3000 becomes 3316, while a
					// saved 3400 stays 3400. The value is stored with setServerTime so that
					// decodeResourceList can compare against it later.
					long saveVersionNum = GameUtils.readSavedVersionNum();
					String logString = "@@@@@@@@@@@@@-客户端获取更新文件列表-存储卡中的资源版本号:"
							+ saveVersionNum + "--客户端的资源版本号为:3316";
					Logger.log(logString);
					LogWriter.getInstance().write(logString);
					long currVersionNum = saveVersionNum >= 3316L ? saveVersionNum
							: 3316L;
					loginState.setServerTime(currVersionNum);
					String logString2 = "@@@@@@@@@@@@@-客户端获取更新文件列表-各种判断后。客户端发送给服务器的资源版本号:"
							+ currVersionNum;
					Logger.log(logString2);
					LogWriter.getInstance().write(logString2);
					// This starts a new request that sets pendingRequestType to 13. That works
					// because processPendingResponse has already cleared the old type before
					// decoding began.
					LoginRequestManager.getInstance().requestResourceList(
							currVersionNum);
				}
				updateFlag = 0;
			}
		} else {
			// On this path the error is toasted here, since onRequestFinished has no case for
			// login-data types.
			errorMessage = responseStream.readUTF();
			GameUtils.showToast(errorMessage);
		}
	}

	/**
	 * 可用帐号
	 * 
	 * @param responseStream
	 * @throws IOException
	 */
	private void decodeCheckResult(DataInputStream responseStream)
			throws IOException {
		// A result of 1 immediately sends a registration using the account and password typed on
		// the menu scene; the request type then becomes 3 and its reply is decoded as login data.
		byte resultCode = responseStream.readByte();
		if (resultCode == 1) {
			MainMenuScene loginState = (MainMenuScene) SceneManager
					.getInstance().getScene((byte) 1);
			requestRegister(loginState.getAccount(), loginState.getPassword());
		} else {
			errorMessage = responseStream.readUTF();
			GameUtils.showToast(errorMessage);
		}
	}

	/**
	 * 解析只解析resultCode和errormineString的数据
	 * 
	 * @param responseStream
	 * @throws IOException
	 */
	private void decodeSimpleResult(DataInputStream responseStream)
			throws IOException {
		// The message is read for both outcomes, so the stream must always contain it after the
		// result byte.
		int resultCode = responseStream.readByte();
		if (resultCode == 1) {
			requestSucceeded = true;
		}
		errorMessage = responseStream.readUTF();
	}

	/**
	 * 绑定账号
	 * 
	 * @param responseStream
	 * @throws IOException
	 */
	private void decodeBindResult(DataInputStream responseStream)
			throws IOException {
		// Same two-field layout as decodeSimpleResult; onRequestFinished then returns to the
		// previous state on success.
		int resultCode = responseStream.readByte();
		if (resultCode == 1) {
			requestSucceeded = true;
		}
		errorMessage = responseStream.readUTF();
	}

	/**
	 * @param responseStream
	 * @throws IOException
	 */
	private void decodeActivateResult(DataInputStream responseStream)
			throws IOException {
		// Same two-field layout; the reply is handled as type 6 by onRequestFinished.
		int resultCode = responseStream.readByte();
		if (resultCode == 1) {
			requestSucceeded = true;
		}
		errorMessage = responseStream.readUTF();
	}

	/**
	 * 游戏登录请求
	 * 
	 * @param responseStream
	 */
	private void decodeGameLoginData(DataInputStream responseStream)
			throws IOException {
		// Unlike decodeLoginData, any nonzero status carries the two strings here, and every
		// status other than 2 marks recovery; status 2 shows the dialog and stops.
		byte serverStatus = responseStream.readByte();
		if (serverStatus != 0) {
			String wordsString = responseStream.readUTF();
			String urlString = responseStream.readUTF();
			loginState.setTip(wordsString);
			loginState.setNote(urlString);
			if (serverStatus != 2) {
				loginState.setNeedRecovery(true);
			} else {
				loginState.setNeedRecovery(false);
				loginState.showRegisterDialog();
				return;
			}
		} else {
			loginState.setNeedRecovery(false);
		}
		byte gotRidInfor = responseStream.readByte();
		if (gotRidInfor == 1) {
			// A next byte of 0 means a server list with a shorter seven-field record follows and
			// the menu moves to state 3. Otherwise host and port are given to GameSocket and scene
			// 2 is entered.
			if (responseStream.readByte() == 0) {
				responseStream.readInt();
				short resCount = responseStream.readShort();
				ResourceFileInfo[] serverItems = new ResourceFileInfo[resCount];
				for (int index = 0; index < resCount; index++) {
					short id = responseStream.readShort();
					String fileName = responseStream.readUTF();
					String md5 = responseStream.readUTF();
					int size = responseStream.readInt();
					byte command = responseStream.readByte();
					String saveKey = responseStream.readUTF();
					byte subType = responseStream.readByte();

					serverItems[index] = new ResourceFileInfo();
					serverItems[index].setId(id);
					serverItems[index].setName(fileName);
					serverItems[index].setHost(md5);
					serverItems[index].setPort(size);
					serverItems[index].setState(command);
					serverItems[index].setStatusText(saveKey);
					serverItems[index].setRecommendFlag(subType);
				}
				loginState.setDefaultServerItem(null);
				loginState.setServerItems(serverItems);
				loginState.setState((byte) 3);
			}else{
			// The ints before and after host and port are skipped only to keep the stream aligned.
			responseStream.readInt();
			String url = responseStream.readUTF();
			int port = responseStream.readInt();
			responseStream.readInt();
			GameSocket gameNet = GameSocket.getInstance();
			gameNet.setHost(url);
			gameNet.setPort(port);
			SceneManager.getInstance().switchScene((byte) 2,
					(byte) 0);
			}
			// Success is set for both branches above; a flag other than 1 reads an error string
			// that onRequestFinished shows for type 7.
			requestSucceeded = true;
		} else {
			errorMessage = responseStream.readUTF();
		}
	}

	/**
	 * 解析GM添加留言
	 */
	private void decodeGmSubmitData() {
		try {
			// Besides the literal replies "failed" and "errPara", the body is split on underscores
			// into status, id and a JSON object. For "success_12_{...}", question 12 gets its list
			// entries added and localized string 1101 is shown.
			String jsonString = new String(httpClient.getResponse(), "UTF-8");
			Logger.log("GM SubMitData = " + jsonString);
			// An empty body returns quietly with no toast.
			if (jsonString == null || "".equals(jsonString))
				return;
			if (jsonString.equals("failed")) {
				String result = LanguageStrings
						.getString((short) 1098);
				GameUtils.showToast(result);
			} else if (jsonString.equals("errPara")) {
				String result = LanguageStrings
						.getString((short) 1099);
				GameUtils.showToast(result);
			} else {
				String[] strs = jsonString.split("_");
				if (strs == null) {
					GameUtils.showToast("张三，怎么个意思？");
					return;
				}
				if (null != strs && strs.length > 2) {

					try {
						// A non-numeric id or malformed JSON shows string 1100 and returns, which
						// also skips the status toast below.
						int currentId = Integer.parseInt(strs[1]);
						MailPanel panel = (MailPanel) SceneManager
								.getInstance().getScene((byte) 29);
						ItemInfo9 item = panel.getCurrentManager();
						if (item != null) {
							item.setLevel(currentId);
						}
						JSONObject json = new JSONObject(strs[2]);
						JSONArray array = json.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject subJson = (JSONObject) array.opt(i);
							String sender = (String) subJson.get("playername");
							String content = (String) subJson.get("content");
							String subject = (String) subJson.get("submittime");
							MailInfo mailInfo = new MailInfo();
							mailInfo.setId(currentId);
							mailInfo.setTag(sender);
							mailInfo.setSender(content);
							mailInfo.setSubject(subject);
							panel.addMailItem(mailInfo, true);
							if (mailInfo != null)
								mailInfo.clearInfo();
						}
					} catch (Exception e) {
						String result = LanguageStrings
								.getString((short) 1100);
						GameUtils.showToast(result);
						return;
					}
				}
				// A first part of "success" maps to a localized text; any other first part is
				// shown as it is.
				if ("success".equals(strs[0])) {
					String result = LanguageStrings
							.getString((short) 1101);
					GameUtils.showToast(result);
				} else {
					GameUtils.showToast(strs[0]);
				}
				for (int i = 0; i < strs.length; i++) {
					strs[i] = null;
				}
			}
		} catch (Exception e) {
			Logger.log("异常。decoderGMRequestQusetionSubMitData(),"
					+ e.toString());
		}
	}

	/**
	 * 解析GM留言最新列表信息
	 */
	private void decodeGmQuestionList() {
		try {
			byte[] responseBytes = httpClient.getResponse();
			// A null response body throws here and is only logged by the outer catch, which leaves
			// the panel unchanged.
			Logger.log("接受列表长度 = " + responseBytes.length);
			ArrayList list = new ArrayList();

			String jsonString = new String(responseBytes, "UTF-8");
			// The literal "emptydata" means there are no questions: a toast is shown, but the
			// panel still receives an empty list with zero pages.
			if (!"emptydata".equals(jsonString)) {
				JSONObject json = new JSONObject(jsonString);
				JSONArray array = json.getJSONArray("list");
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject subJson = (JSONObject) array.opt(i);
					// Numeric fields arrive as JSON strings. A missing key or a non-string value
					// throws and abandons the whole list, not just that entry.
					int id = Integer.parseInt((String) subJson.get("id"));
					byte type = (byte) Integer.parseInt((String) subJson
							.get("type"));
					byte status = (byte) Integer.parseInt((String) subJson
							.get("status"));
					String name = (String) subJson.get("content");
					String desc = (String) subJson.get("submittime");
					ItemInfo9 item = new ItemInfo9();
					item.setLevel(id);
					item.setType(type);
					item.setQuality(status);
					item.setName(name);
					item.setDescription(desc);
					list.add(item);
				}
			} else {
				String result = LanguageStrings
						.getString((short) 1102);
				GameUtils.showToast(result);
			}
			int mailListSize = list.size();
			// Rounds up to pages of 5 entries: 12 entries give 2 + 1 = 3 pages, while 10 give
			// exactly 2.
			int mailListTotalPage = mailListSize / 5
					+ (mailListSize % 5 == 0 ? 0 : 1);
			// Reverses the list in place by swapping from both ends; with 5 entries, 0↔4 and 1↔3
			// are swapped and the middle entry stays put.
			for (int i = 0; i < mailListSize / 2; i++) {
				ItemInfo9 temp = (ItemInfo9) list.get(i);
				list.set(i, (ItemInfo9) list.get(mailListSize - 1 - i));
				list.set(mailListSize - 1 - i, temp);
			}
			MailPanel panel = (MailPanel) SceneManager.getInstance().getScene(
					(byte) 29);
			// Progress is set before the list so that the panel's state matches the new data.
			panel.setProgress((byte) 1);
			panel.setMailList(list, mailListTotalPage);
		} catch (Exception e) {
			Logger.log("异常。decoderGMRequestQusetionNewListData()"
					+ e.toString());
		}
	}

	/**
	 * 解析GM留言全部内容
	 */
	private void decodeGmAllContent() {
		try {
			byte[] responseBytes = httpClient.getResponse();
			Logger.log("接受全部内容长度 = " + responseBytes.length);
			ArrayList list = new ArrayList();
			String jsonString = new String(responseBytes, "UTF-8");
			Logger.log("GM AllContentData = " + jsonString);

			if (!"emptydata".equals(jsonString)) {
				JSONObject json = new JSONObject(jsonString);
				JSONArray array = json.getJSONArray("list");
				int length = array.length();

				// Walks the array from last to first, so entries are added in reverse array order,
				// each question followed directly by its reply.
				for (int i = length - 1; i >= 0; i--) {
					JSONObject subJson = (JSONObject) array.opt(i);
					int id = Integer.parseInt((String) subJson.get("id"));
					String sender = (String) subJson.get("playername");
					String content = (String) subJson.get("content");
					String subject = (String) subJson.get("submittime");

					int gmId;
					String gmSender;
					String gmContent;
					String gmSubject;
					byte solveFlag = 0;
					// Reply fields are optional: a missing key throws from get, and the catch
					// falls back to empty values with solveFlag 0.
					try {
						gmId = Integer.parseInt((String) subJson.get("solveid"));
						gmSender = (String) subJson.get("solve");
						gmContent = (String) subJson.get("solvecontent");
						gmSubject = (String) subJson.get("solvetime");
						solveFlag = 1;
					} catch (Exception e) {
						gmId = 0;
						gmSender = "";
						gmContent = "";
						gmSubject = "";
						solveFlag = 0;
						Logger.log("转化GM回复数据异常。可能原因GM无回复,导致获取gmId异常。可忽略");
					}

					MailInfo mailInfo = new MailInfo();
					mailInfo.setUnread(true);
					mailInfo.setId(id);
					mailInfo.setTag(sender);
					mailInfo.setSender(content);
					mailInfo.setSubject(subject);
					list.add(mailInfo);
					// A reply entry is added only when all reply fields were present and the reply
					// content is not empty.
					if (solveFlag == 1 && !"".equals(gmContent)) {
						MailInfo gmMailInfo = new MailInfo();
						gmMailInfo.setUnread(false);
						gmMailInfo.setId(gmId);
						gmMailInfo.setTag(gmSender);
						gmMailInfo.setSender(gmContent);
						gmMailInfo.setSubject(gmSubject);
						list.add(gmMailInfo);
					}
				}
			} else {
				String result = LanguageStrings
						.getString((short) 1103);
				GameUtils.showToast(result);
			}

			MailPanel panel = (MailPanel) SceneManager.getInstance().getScene(
					(byte) 29);
			// A current question is required; without one the thrown exception is logged by the
			// outer catch and the parts are never stored.
			ItemInfo9 item = panel.getCurrentManager();
			if (item == null) {
				throw new NullPointerException(
						"异常。decoderGMRequestQusetionAllContentData()..请求当前问题的全部内容异常。当前问题对象 = null");
			}
			item.setParts(list);
			panel.setMode((byte) 1);
		} catch (Exception e) {
			Logger.log("异常。decoderGMRequestQusetionAllContentData()"
					+ e.toString());
		}
	}

	/**
	 * 解析GM留言单个留言主题信息
	 */
	private void decodeGmItemContent() {
		try {
			// Only parses and logs the id and the first "|"-separated part of playername; nothing
			// is stored or shown.
			String jsonString = new String(httpClient.getResponse(), "UTF-8");
			JSONObject json = new JSONObject(jsonString);
			String idString = (String) json.get("id");
			String nameString = (String) json.get("playername");
			String[] strs = nameString.split("\\|");
			String user = strs[0];
			Logger.log("GM ItemContentData = " + jsonString);
			Logger.log("GM id = " + idString + ",playerName = " + user);

		} catch (Exception e) {
			Logger.log("异常。decoderGMRequestQusetionItemContentData()"
					+ e.toString());
		}
	}

	private void enterGame() {
		// The dialog task is posted with runOnUiThread, so it runs on the activity's UI thread
		// whichever thread called this.
		GameActivity.getInstance().runOnUiThread(new InputDialogTask(this));
	}

	private String getGmUrl() {
		return "http://support.example/api/gm.php";
	}

	/**
	 * {获得发送字符串的区服Id}
	 * 
	 * @return
	 */
	private String getAreaId() {
		// The area id is the GameSocket sequence cast to int and turned into a decimal string.
		int sampleId = (int) GameSocket.getSequence();
		return "" + sampleId;
	}

	/**
	 * 提交GM 请求信息
	 * 
	 * @param iDString
	 * @param type
	 * @param qusetionContent
	 */
	public void submitGmQuestion(String iDString, int type,
			String qusetionContent) {
		try {
			requestSucceeded = false;

			PlayerData player = PlayerData.getInstance();
			int playerId = player.getOwnerId();
			int rmb = player.getStage();
			String sareaString = getAreaId();
			String urlString = getGmUrl();
			// The form body is logged together with the URL prefix but sent as UTF-8 POST bytes;
			// the reply is decoded as type 9.
			String parameters = new StringBuffer()
					.append("action=write")
					.append("&project=2")
					.append("&follow=" + iDString)
					.append("&sarea=" + sareaString)
					.append("&playerid=" + playerId)
					.append("&playername=" + player.getPlayerName())
					.append("&type=" + type)
					.append("&RMB=" + rmb)
					.append("&content=" + qusetionContent)
					.append("&channelid=14").toString();
			String param = urlString + "?" + parameters;
			Logger.log("GMPlayer 请求提交问题  == " + param);
			HttpRequestThread.getInstance().startRequest(getGmUrl(), false,
					parameters.getBytes("UTF-8"));
			// Set only after startRequest returns; if building the body throws, no type is
			// recorded and processPendingResponse ignores the request.
			pendingRequestType = 9;
		} catch (Exception e) {
			requestSucceeded = false;
			Logger.log("initRegitsterJsonData..EX:" + e.toString());
		}
	}
    /**
     * 请求需要更新的资源列表
     * @param currVersionNum  客户端目前的版本号
     */
    public void requestResourceList(long currVersionNum) {
    	try {
    		requestSucceeded = false;
    		this.errorMessage = "";
    		ByteArrayOutputStream os = new ByteArrayOutputStream();
    		DataOutputStream ds = new DataOutputStream(os);
    		// Opcode 18 followed by the long resource version; the reply is handled by
    		// decodeResourceList as type 13.
    		ds.writeByte(18);
    		ds.writeLong(currVersionNum);
    		
    		// DataOutputStream writes straight through to the byte array stream, so every written
    		// byte is present before the close calls.
    		byte[] byteArray = os.toByteArray();
    		ds.close();
    		os.close();
    		HttpRequestThread.getInstance().startRequest(getServerUrl(), false,byteArray);//请求
    		pendingRequestType = 13;
    		
    	} catch (Exception e) {
    		requestSucceeded = false;
    		Logger.log("sendGetNeedUpdateResourceList..EX:" + e.toString());
    	}
    }
	
	/**
	 * 请求GM留言最新列表信息
	 */
	public void requestGmQuestionList() {
		try {
			requestSucceeded = false;

			String urlString = getGmUrl();
			PlayerData player = PlayerData.getInstance();
			int playerId = player.getOwnerId();
			String sareaString = getAreaId();
			// List request keyed by area and player id; decodeGmQuestionList handles the reply as
			// type 10.
			String parameters = new StringBuffer().append("action=list")
					.append("&project=2").append("&sarea=" + sareaString)
					.append("&playerId=" + playerId).toString();
			String param = urlString + "?" + parameters;
			Logger.log("GMPlayer 请求问题最新列表内容  == " + param);
			HttpRequestThread.getInstance().startRequest(getGmUrl(), false,
					parameters.getBytes("UTF-8"));
			pendingRequestType = 10;
		} catch (Exception e) {
			requestSucceeded = false;
			Logger.log("initRegitsterJsonData..EX:" + e.toString());
		}
	}

	/**
	 * 请求GM留言全部内容
	 * 
	 * @param iDString
	 */
	public void requestGmContents(int iDString) {
		try {
			requestSucceeded = false;

			String urlString = getGmUrl();
			int alist = iDString;
			String sareaString = getAreaId();
			// The alist value is the numeric question id; the reply is decoded by
			// decodeGmAllContent as type 11.
			String parameters = new StringBuffer().append("action=contents")
					.append("&project=2").append("&sarea=" + sareaString)
					.append("&alist=" + alist).toString();
			String param = urlString + "?" + parameters;
			Logger.log("GMPlayer 请求问题全部内容  == " + param);
			HttpRequestThread.getInstance().startRequest(getGmUrl(), false,
					parameters.getBytes("UTF-8"));
			pendingRequestType = 11;
		} catch (Exception e) {
			requestSucceeded = false;
			Logger.log("initRegitsterJsonData..EX:" + e.toString());
		}
	}

	/**
	 * 查看帐号
	 */
	public void requestLoginStatus() {
		try {
			requestSucceeded = false;
			errorMessage = "";
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(os);
			// Opcode 2 with the channel string; type 1 routes the reply to decodeAccountResult and
			// then to the case 1 handling in onRequestFinished.
			ds.writeByte(2);
			GameUtils.writeShortString(ds, "14");
			byte[] byteArray = os.toByteArray();
			ds.close();
			os.close();
			HttpRequestThread.getInstance().startRequest(getServerUrl(), false,
					byteArray);
			pendingRequestType = 1;

		} catch (Exception e) {
			requestSucceeded = false;
			Logger.log("initRegitsterJsonData..EX:" + e.toString());
		}
	}

	/**
	 * 检查版本号
	 * 
	 * @param versionNum
	 */
	public void requestSessionLogin(long versionNum) {
		try {
			requestSucceeded = false;
			errorMessage = "";

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(os);
			// Opcode 37. The app version name must have at least three dot-separated parts, each
			// fitting in a byte: "1.2.3" gives bytes 1, 2 and 3. A shorter name or a part like
			// "300" throws, and then no request is sent.
			ds.writeByte(37);
			ds.writeShort(1);
			String[] strs = GameUtils.getVersionName(GameActivity
					.getInstance()).split("\\.");
			byte gamever1 = 0;
			byte gamever2 = 0;
			byte gamever3 = 0;
			if (strs != null) {
				gamever1 = Byte.parseByte(strs[0]);
				gamever2 = Byte.parseByte(strs[1]);
				gamever3 = Byte.parseByte(strs[2]);
			}
			ds.writeByte(gamever1);// 主要版本号
			ds.writeByte(gamever2);// 次要版本号
			ds.writeByte(gamever3);// 更新版本号
			ds.writeUTF("14");// 渠道ID
			ds.writeUTF("0");
			ds.writeShort(1);
			ds.writeByte(GameUtils.getNetworkType());
			ds.writeLong(versionNum);
			byte[] byteArray = os.toByteArray();
			ds.close();
			os.close();
			HttpRequestThread.getInstance().startRequest(getServerUrl(), false,
					byteArray);
			// Type 24 sends the reply to decodeServerStatus.
			pendingRequestType = 24;
			Logger.log("@@@@@@@@@@@@@Login-----channelID:14");
		} catch (Exception e) {
			requestSucceeded = false;
			Logger.log("initLoginJsonData..EX:" + e.toString());
		}
	}

	/**
	 * @param account
	 * @param password
	 */
	public void requestLogin(String account, String password) {
		try {
			requestSucceeded = false;
			errorMessage = "";
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(os);
			// Opcode 3 carries account, password and channel; its type 2 reply goes to
			// decodeCheckResult, which starts registration on success.
			ds.writeByte(3);
			ds.writeUTF(account);
			ds.writeUTF(password);
			GameUtils.writeShortString(ds, "14");
			byte[] byteArray = os.toByteArray();
			ds.close();
			os.close();
			HttpRequestThread.getInstance().startRequest(getServerUrl(), false,
					byteArray);
			pendingRequestType = 2;
		} catch (Exception e) {
			requestSucceeded = false;
			Logger.log("initRegitsterJsonData..EX:" + e.toString());
		}
	}

	/**
	 * 帐号登录
	 * 
	 * @param account
	 * @param password
	 */
	public void requestAccountLogin(String account, String password) {
		try {
			requestSucceeded = false;
			errorMessage = "";
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(os);
			// Opcode 31 field order: version short and bytes, channel, short, network type,
			// account, password, "0", device info. The server reads them positionally.
			ds.writeByte(31);
			ds.writeShort(1);
			String[] strs = GameUtils.getVersionName(GameActivity
					.getInstance()).split("\\.");
			byte gamever1 = 0;
			byte gamever2 = 0;
			byte gamever3 = 0;
			if (strs != null) {
				gamever1 = Byte.parseByte(strs[0]);
				gamever2 = Byte.parseByte(strs[1]);
				gamever3 = Byte.parseByte(strs[2]);
			}
			ds.writeByte(gamever1);// 主要版本号
			ds.writeByte(gamever2);// 次要版本号
			ds.writeByte(gamever3);// 更新版本号
			ds.writeUTF("14");// 渠道ID
			ds.writeShort(1);
			ds.writeByte(GameUtils.getNetworkType());
			ds.writeUTF(account);
			ds.writeUTF(password);
			ds.writeUTF("0");
			ds.writeUTF(GameUtils.getDeviceInfo());
			byte[] byteArray = os.toByteArray();
			ds.close();
			os.close();
			HttpRequestThread.getInstance().startRequest(getServerUrl(), false,
					byteArray);
			// Type 23 decodes the reply with the shared login-data layout.
			pendingRequestType = 23;
			Logger.log("@@@@@@@@@@@@@Login-----channelID:14");
		} catch (Exception e) {
			requestSucceeded = false;
			Logger.log("initLoginJsonData..EX:" + e.toString());
		}
	}

	/**
	 * 注册
	 * 
	 * @param account
	 * @param password
	 */
	public void requestRegister(String account, String password) {
		try {
			requestSucceeded = false;
			errorMessage = "";
			// 注册
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(os);
			// Unlike opcode 31, account and password come before the channel here; the field order
			// must match what the server expects for opcode 4.
			ds.writeByte(4);
			ds.writeShort(1);
			String[] strs = GameUtils.getVersionName(GameActivity
					.getInstance()).split("\\.");
			byte gamever1 = 0;
			byte gamever2 = 0;
			byte gamever3 = 0;
			if (strs != null) {
				gamever1 = Byte.parseByte(strs[0]);
				gamever2 = Byte.parseByte(strs[1]);
				gamever3 = Byte.parseByte(strs[2]);
			}
			ds.writeByte(gamever1);// 主要版本号
			ds.writeByte(gamever2);// 次要版本号
			ds.writeByte(gamever3);// 更新版本号
			ds.writeUTF(account);
			ds.writeUTF(password);
			ds.writeUTF("14");// 渠道ID
			ds.writeShort(1);
			ds.writeByte(GameUtils.getNetworkType());
			ds.writeUTF("0");
			ds.writeUTF(GameUtils.getDeviceInfo());
			byte[] byteArray = os.toByteArray();
			ds.close();
			os.close();
			HttpRequestThread.getInstance().startRequest(getServerUrl(), false,
					byteArray);
			// Type 3 decodes the registration reply with the shared login-data layout.
			pendingRequestType = 3;
			Logger.log("@@@@@@@@@@@@@Login-----channelID:14");
		} catch (Exception e) {
			requestSucceeded = false;
			Logger.log("initLoginJsonData..EX:" + e.toString());
		}
	}

	/**
	 * 修改密码
	 * 
	 * @param account
	 * @param oldPassword
	 * @param newPassword
	 */
	public void requestChangePassword(String account, String oldPassword,
			String newPassword) {
		try {
			requestSucceeded = false;
			errorMessage = "";

			// 修改密码
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(os);
			// Opcode 5 with the account, old and new password and channel; type 4 uses
			// decodeSimpleResult, and success returns the menu to state 0.
			ds.writeByte(5);
			ds.writeUTF(account);
			ds.writeUTF(oldPassword);
			ds.writeUTF(newPassword);
			GameUtils.writeShortString(ds, "14");
			byte[] byteArray = os.toByteArray();
			ds.close();
			os.close();
			HttpRequestThread.getInstance().startRequest(getServerUrl(), false,
					byteArray);
			pendingRequestType = 4;

		} catch (Exception e) {
			requestSucceeded = false;
			Logger.log("sendChangePasswordData..EX:" + e.toString());
		}
	}

	/**
	 * 绑定账号
	 * 
	 * @param userName
	 * @param bindingName
	 * @param bindingPassword
	 */
	public void requestBindEmail(String userName, String bindingName,
			String bindingPassword) {
		try {
			requestSucceeded = false;
			errorMessage = "";

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(os);
			// Opcode 10; type 5 uses decodeBindResult, and success goes back to the previous menu
			// state.
			ds.writeByte(10);
			ds.writeUTF(userName);
			ds.writeUTF(bindingName);
			ds.writeUTF(bindingPassword);
			byte[] byteArray = os.toByteArray();
			ds.close();
			os.close();
			HttpRequestThread.getInstance().startRequest(getServerUrl(), false,
					byteArray);
			pendingRequestType = 5;
		} catch (Exception e) {
			requestSucceeded = false;
			Logger.log("sendBindEmailData..EX:" + e.toString());
		}
	}

	/**
	 * 请求密码
	 * 
	 * @param userName
	 * @param email
	 */
	public void requestCallPassword(String userName, String email) {
		try {
			requestSucceeded = false;
			errorMessage = "";

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(os);
			// Opcode 15; type 6 uses decodeActivateResult, and success goes back to the previous
			// menu state.
			ds.writeByte(15);
			ds.writeUTF(userName);
			ds.writeUTF(email);
			byte[] byteArray = os.toByteArray();
			ds.close();
			os.close();
			HttpRequestThread.getInstance().startRequest(getServerUrl(), false,
					byteArray);
			pendingRequestType = 6;
		} catch (Exception e) {
			requestSucceeded = false;
			Logger.log("sendCallPasswordData..EX:" + e.toString());
		}
	}

	/**
	 * 激活游戏
	 * 
	 * @param userName
	 * @param password
	 * @param code
	 */
	public void requestActivate(String userName, String password, String code) {
		try {
			requestSucceeded = false;
			errorMessage = "";

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(os);
			// All four fields go through writeShortString rather than writeUTF, so the server must
			// read them in that format.
			ds.writeByte(17);

			GameUtils.writeShortString(ds, userName);
			GameUtils.writeShortString(ds, password);
			GameUtils.writeShortString(ds, "14");
			GameUtils.writeShortString(ds, code);
			byte[] byteArray = os.toByteArray();
			ds.close();
			os.close();
			HttpRequestThread.getInstance().startRequest(getServerUrl(), false,
					byteArray);

			// Type 8 routes the reply to decodeUpdateFlag.
			pendingRequestType = 8;

		} catch (Exception e) {
			requestSucceeded = false;
			Logger.log("sendActiveGameData..EX:" + e.toString());
		}
	}

	public void processPendingResponse() {
		// Meant to be called repeatedly; it does nothing until a request is pending and the HTTP
		// thread reports state 2.
		if (pendingRequestType != 0) {
			if (httpClient.getState() == 2) {
				httpClient.setState((byte) 0);

				// The pending type is cleared before decoding so that a decoder which starts a new
				// request, such as requestResourceList or requestRegister, can record its own type
				// without it being wiped afterwards.
				byte requestID = pendingRequestType;
				pendingRequestType = 0;
				requestSucceeded = false;
				errorMessage = "";

				// If the game view is not in its active state the reply is dropped, and because
				// the type was already cleared it is never decoded.
				if (GameActivity.getInstance().getGameView().isStateActive()) {
					GameActivity.getInstance().getGameView().setLoading(false);
					DataInputStream responseStream = httpClient
							.getResponseStream();
					byte[] byteArray = httpClient
							.getResponse();
					// An empty or missing response skips decodeResponse entirely, so
					// onRequestFinished does not run for it either.
					if (byteArray == null || byteArray.length == 0 || responseStream == null) {
						Logger.log("神马情况。。。绝对不会出现的。。");
					} else {
						decodeResponse(responseStream, requestID);
					}
				} else {
					Logger.log("http..没有在等待中。。。数据已过时。。不处理。。");
				}
			}
		}
	}
	public void onEmptyResponse() {
		Logger.log("Http。服务器返回的内容为空");
		// Moves to the next endpoint cyclically; with the single endpoint listed, (0 + 1) % 1 is
		// 0, so the exit prompt appears at once.
		urlIndex = (urlIndex + 1) % SERVER_URLS.length;
		if (urlIndex == 0) {
			GameActivity.getInstance().getGameView().showExitPrompt();
		} else {
			GameActivity.getInstance().getGameView()
					.loadUrl(SERVER_URLS[urlIndex]);
		}
	}
	private String getServerUrl() {
		return SERVER_URLS[this.urlIndex];
	}
	 /** 解析得到的资源列表
     * @param responseStream
     */
    private void decodeResourceList(DataInputStream responseStream) throws IOException {
    	long serverVersionNum = responseStream.readLong();//服务器资源版本号
		int totalNum = responseStream.readInt();//总共文件数
		String title = null;
		String txtContent = null;
		String[] files = null;
		// Title, text and file names are present only when the count is positive; otherwise they
		// stay null and are passed to the scene as null.
		if(totalNum > 0){
			title = responseStream.readUTF();
			txtContent = responseStream.readUTF();
			files = new String[totalNum];
			for(int i=0; i<totalNum; i++){//文件数
				files[i] = responseStream.readUTF();
			}
			
			// Turns the literal two characters backslash-n in the title into real line breaks.
			title = title.replace("\\n", "\n");
		}
		loginState.setTimestamp(serverVersionNum);
		loginState.setTitleText(title);
		loginState.setInfoText(txtContent);
		loginState.setServerNames(files);
		
		long currVersionNum = loginState.getServerTime();
		String logString = "@@@@@@@@@服务器返回--计算前----服务器返回serverResVersion:"+serverVersionNum+"__clientResVersion:"+currVersionNum;
		Logger.log(logString);
		LogWriter.getInstance().write(logString);
		
		// A client version above the server's is clamped down: client 3400 against server 3350
		// stores 3350 and calls finishLogin.
		if(currVersionNum > serverVersionNum){
			logString = "@@@@@@@@@@@@客户端的资源版本号大于服务器的资源版本号。。写入新的资源版本号。";
			Logger.log(logString);
			LogWriter.getInstance().write(logString);
			
			currVersionNum = serverVersionNum;
			loginState.setServerTime(currVersionNum);
			loginState.finishLogin();
		}
		
		logString = "@@@@@@@@@服务器返回--需要更新文件个数:"+totalNum;
		Logger.log(logString);
		LogWriter.getInstance().write(logString);
		if(files != null){
			for(int i=0; i<files.length; i++){
				logString = "@@@@@@@@@==================服务器通知客户端。。需要更新的文件:"+files[i];
				Logger.log(logString);
			}
		}
		
		logString = "@@@@@@@@@服务器返回--计算后----服务器返回serverVersionNum:"+serverVersionNum+"__currVersionNum:"+currVersionNum;
		Logger.log(logString);
		LogWriter.getInstance().write(logString);
		
		// Files already recorded as updated are excluded from the server's list, so only the
		// remainder counts as work to do.
		ArrayList<String> list = GameUtils.readUpdatedFileList();
		loginState.setServerList(list);
		
		if(list != null && list.size() != 0){
			logString = "@@@@@@@@==================客户端已经更新的文件个数:"+list.size();
			Logger.log(logString);
			for(int i=0; i<list.size(); i++){
				logString = "@@@@@@@@==================客户端已经更新的文件:"+list.get(i);
				Logger.log(logString);
			}
		}else{
			Logger.log("@@@@@@@@==================客户端已经更新的文件为0======================");
		}
		
		boolean ishasUpdateRes = false;
		String[] realFiles = null;
		// With a count of 0, realFiles stays null; when every file is already updated, finishLogin
		// runs. In both cases the scene goes to state 3.
		if(totalNum > 0){//需要更新
			realFiles = GameUtils.excludeStrings(files, list);
			if(realFiles != null){
				if(realFiles.length != 0){
					logString = "@@@@@@@@@@@@@开始更新文件列表。。。客户端发起。客户端真正需要更新的文件个数:"+realFiles.length;
					Logger.log(logString);
					LogWriter.getInstance().write(logString);
					
					ishasUpdateRes = true;
				}else{
					//客户端没有资源文件要更新
					logString = "@@@@@@@@@@@@需要更新的文件个数为0。。写入新的资源版本号。";
					Logger.log(logString);
					LogWriter.getInstance().write(logString);
					loginState.finishLogin();
				}
			}
		}
		loginState.setServerIds(realFiles);
		
		// Pending files lead to state 102 when external storage is mounted; otherwise state 103 is
		// set and a dialog with a ReturnHomeListener button is shown.
		if(ishasUpdateRes){
		//有需要 更新的资源文件
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	    	loginState.setState((byte) 102);
	    }else{
	    	loginState.setState((byte) 103);
	    	MessageDialog dialog = new MessageDialog();
	    	String title1 = LanguageStrings.getString((short) 1104);
	    	String message1 = LanguageStrings.getString((short) 1105);
	    	dialog.setText(title1);
	    	dialog.setMessage(message1);
			String leftText = LanguageStrings.getString((short) 63);
	    	dialog.setLeftButton(leftText, new ReturnHomeListener(this));
	    	dialog.show();
	    }
		}else{
			//不需要更新资源。。进入游戏
			loginState.setState((byte) 3);
		}
    }
	
	/**
	 * 解析Server Status
	 * 
	 * @param responseStream
	 * @throws IOException
	 */
	private void decodeServerStatus(DataInputStream responseStream)
			throws IOException {
		// Recovery is cleared first. Here status 1 shows the dialog and stops, while status 2
		// marks recovery, which is the reverse of decodeLoginData.
		loginState.setNeedRecovery(false);
		byte serverStatus = responseStream.readByte();
		if (serverStatus == 1 || serverStatus == 2) {
			String wordsString = responseStream.readUTF();
			String urlString = responseStream.readUTF();
			loginState.setTip(wordsString);
			loginState.setNote(urlString);
			if (serverStatus == 1) {
				Logger.log("服务器说:必须更新客户端。");
				loginState.showRegisterDialog();
				return;
			} else {
				Logger.log("服务器说:建议更新客户端。");
				loginState.setNeedRecovery(true);
			}
		}
		// A flag of 1 continues reading the resource list from the same stream; any other value
		// moves straight to the next scene.
		byte gotRidInfor = responseStream.readByte();
		if (gotRidInfor == 1) {
			Logger.log("服务器说:需要更新资源。");
			decodeResourceList(responseStream);
		} else {
			Logger.log("服务器说:不需要更新资源。客户端可以进入游戏了。。");
			loginState.goToNextScene();
		}
	}
	private void decodeUpdateFlag(DataInputStream responseStream)
			throws IOException {
		// A result of 0 is success and switches scene; any other value is followed by a
		// short-string message that is toasted.
		byte result = responseStream.readByte();
		if (result == 0) {
			if (updateFlag == 1) {
				MainScene.clearSceneData();
				SceneManager.getInstance().switchScene((byte) 1,
						(byte) 3);
			} else {
				loginState.setState((byte) 3);
			}
			// Reset only on success, so a failed reply leaves updateFlag as it was for the next
			// attempt.
			updateFlag = 0;
		} else {
			String message = GameUtils.readShortString(responseStream);
			GameUtils.showToast(message);
		}
	}
	public String getUserName() {
		return userName;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	/**
	 * Drops the singleton and its collaborator references; later calls should go through
	 * getInstance, which builds a fresh object.
	 */
	public void reset() {
		instance = null;
		httpClient = null;
		loginState = null;
		errorMessage = null;
	}
}
