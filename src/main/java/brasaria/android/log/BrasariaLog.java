/*
 * Sends two kinds of log requests over HTTP through one shared instance and handles the replies.
 * log() posts an open record once and sendForRoleLog() posts a role record built from a map. Both
 * go through sendLog() to a network worker whose thread later calls httpCallback(). httpCallback()
 * refreshes the stored UserData from the reply, runs the update check, then passes the raw reply
 * map to any registered log callback. init() must supply user data first; without it neither
 * method sends anything.
 */
package brasaria.android.log;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.authentication.AuthenticateConfig;
import brasaria.android.authentication.UserData;
import brasaria.android.charging.BrasariaSDK;
import brasaria.android.network.IBrasariaHttpNetworkCallback;
import brasaria.android.network.BrasariaHttpNetwork;
import brasaria.android.update.IBrasariaUpdateListener;
import brasaria.android.util.BrasariaUtil;

public class BrasariaLog implements IBrasariaHttpNetworkCallback<String, String> {

	/**
	 * Created on the first getInstance() call and passed as the network callback for every
	 * request, so all replies land on this one object.
	 */
	private static BrasariaLog log = null;

	private IBrasariaUpdateListener updateListener;
	Activity activity;

	private UserData user;
	private int open_type = 0x00;
	@SuppressWarnings("unused")
	private int chargint_type = 0x01;

	private byte LOG_NULL = 0X00;
	private byte LOG_TYPE = LOG_NULL;

	private byte TYPE_OPEN = 0x01;
	private byte TYPE_ROLE = 0x02;

	/**
	 * Set by the first log() that sends and never cleared here, so later log() calls only replace
	 * the update listener.
	 */
	private boolean OPEN_LOG_FLAG = false;

	public static BrasariaLog getInstance() {
		if (log == null) {
			log = new BrasariaLog();
		}
		return log;
	}

	public void init(UserData userData) {
		if (null != this.user) {
			this.user = null;
		}
		this.user = userData;
	}

	public void log(IBrasariaUpdateListener listener, int type) {
		this.updateListener = listener;
		if (null != user && !OPEN_LOG_FLAG) {
			OPEN_LOG_FLAG = true;
			// Builds logType&gameId&channelId&subChannelId&info&gameVersion& followed by
			// getMD5Pre() and the key, with no trailing separator.
			StringBuffer content = new StringBuffer();
			content.append(user.getLogType() + "&");
			content.append(user.getGameId() + "&");
			content.append(user.getChannelId() + "&");
			content.append(user.getSubChannelId() + "&");
			content.append(user.getInfo() + "&");
			content.append(user.getGameVersion() + "&");
			// MD5 of cpKey, a fixed literal, then channel, game, info, sub-channel and version, in
			// an order that differs from the fields above.
			String key = BrasariaUtil.getMD5(user.cpKey + "654321"
					+ user.channelId + user.gameId + user.info
					+ user.subChannelId
					+ user.gameVersion);
			content.append(user.getMD5Pre() + key);
			sendLog(TYPE_OPEN, AuthenticateConfig.URL_LOG_OPEN,
					content.toString());
		}
	}

	public void sendForRoleLog(String userId, String token, String rolename) {
		if (null != user) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("opm_req_userid", userId);
			map.put("opm_req_role", rolename);
			map.put("opm_req_token", token);
			map.put("opm_req_time", String.valueOf(user.timeTemp));
			map.put("opm_req_key", "default");
			String content = user.getContent(map);
			sendLog(TYPE_ROLE, AuthenticateConfig.URL_LOG_ROLE, content);
		}
	}

	private void sendLog(byte type, String url, String content) {
		try {
			// A new network worker serves each call, and both open and role replies come back
			// through httpCallback().
			BrasariaHttpNetwork.getInstance().postContentFromUrl(url, false,
					content.getBytes(AuthenticateConfig.charsetName),
					getInstance());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测升级 标题、内容、地址这三个字段存在不代表对应的值也存在 如果存在则获取对应的值即可
	 */
	private void checkUpdate(Map<String, String> param) {
		// Only a reply whose opm_rep_interid is "9" and that has opm_rep_flag opens the update
		// dialog; title, body and URL default to empty strings.
		if (null != param && param.containsKey(KEYOFSTRING)) {
			String responseString = param.get(KEYOFSTRING);
			JSONObject jsonObject = BrasariaUtil.getJSONObject(responseString);
			if (jsonObject.has("opm_rep_interid")) {
				String cmdId;
				try {
					cmdId = jsonObject
							.getString("opm_rep_interid");
					if (BrasariaUtil.checkForNotNull(cmdId)
							&& cmdId.equals("9")
							&& jsonObject.has("opm_rep_flag")) {
						String tip1 = "", ctx = "", url = "";
						if (jsonObject.has("opm_rep_title")) {
							tip1 = jsonObject
									.getString("opm_rep_title");
						}
						if (jsonObject.has("opm_rep_body")) {
							ctx = jsonObject
									.getString("opm_rep_body");
						}
						if (jsonObject.has("opm_rep_url")) {
							url = jsonObject
									.getString("opm_rep_url");
						}
						String type;
						type = jsonObject
								.getString("opm_rep_flag");

						BrasariaSDK.defaultSDK()
								.showUpdateDialog(type, tip1, ctx, url);
						return;
					}
				} catch (JSONException e) {
				}
			}
		}
		// Reached for a missing reply, a non-update reply or a JSONException, all reported as
		// state 0.
		notifyCPUpdateInfo(0);
	}

	// cp回调使用
	private void notifyCPUpdateInfo(int state) {
		// Forwards to the SDK only when log() stored a listener; the listener itself is not
		// called.
		if (null != updateListener)
			BrasariaSDK.defaultSDK().notifyCPUpdateInfo(state);
	}

	public void setActivity(Activity act) {
		this.activity = act;
	}

	@Override
	public void httpCallback(Map<String, String> param) {
		// Runs on the network worker thread; the user data is updated before the update check and
		// the log callback run.
		if (null != user) {
			user.setUser(BrasariaUtil.getJSONObject(param.get(KEYOFSTRING)));
		}
		checkUpdate(param);
		if (null!=getCallback()) {
			getCallback().logCallBack(param);
		}
	}

	private IBrasariaLogCallBack callback;

	private IBrasariaLogCallBack getCallback() {
		return callback;
	}

	public void setCallback(IBrasariaLogCallBack callback) {
		this.callback = callback;
	}

}
