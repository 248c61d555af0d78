/*
 * Sends one payment request at a time to the charging centre and handles its JSON answer by
 * polling. Each send method lists name/value pairs for send, which URL-encodes them into a form
 * body, records which kind of request is pending and starts the post. update, called repeatedly
 * from the charging screen's update thread, watches the Brasaria_Http state, resends failed
 * requests and passes a finished answer to handle. handle acts on the pending kind: the mode list
 * fills Brasaria_AGE_Data.mapPayItem, an SMS order starts an SMS send, a card payment reports its
 * result, and the other orders open the returned pay page in a browser. requestType, sending and
 * retry carry the state between these steps, and a new send replaces any pending request.
 */
package brasaria.android.charging;

import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import brasaria.android.chargingItem.Brasaria_AGE_CARD_ITEM;
import brasaria.android.chargingItem.Brasaria_AGE_PAY_ITEM;

import tools.android.logs.Logs;

/**
 * 计费中心请求（单例）。各send方法把参数以表单POST到计费中心（Brasaria_Http在新线程中请求），
 * 计费界面的更新线程调用update()取回应答（JSON）并处理。请求失败时重发，重发用完仍失败才由
 * Brasaria_Http提示请求失败。
 */
public class Brasaria_GameHttp {
	/**
	 * 支付宝支付方式：安全支付、网页支付、两者都有
	 */
	public static final int ALIPAY_SAFE = 1;
	public static final int ALIPAY_WAP = 2;
	public static final int ALIPAY_BOTH = 3;
	/**
	 * 当前的支付宝支付方式，获得支付方式列表时设定，选择后改为所选的方式
	 */
	public static int CURRENT_ALIPAY_TYPE = ALIPAY_WAP;

	private static final byte REQUEST_NONE = 0;
	private static final byte REQUEST_CHARG_MODE_LIST = 1;
	private static final byte REQUEST_SMS = 2;
	private static final byte REQUEST_CARD = 3;
	private static final byte REQUEST_PAY_URL = 4;
	/**
	 * 失败后重发的次数
	 */
	private static final int MAX_RETRY = 2;

	private static Brasaria_GameHttp gameHttp;

	/**
	 * While this is REQUEST_NONE, update returns at once whatever the Brasaria_Http state is.
	 */
	private byte requestType = REQUEST_NONE;
	private boolean sending = false;
	/**
	 * Counts the resends of the current request; every send resets it to 0.
	 */
	private int retry = 0;

	private Brasaria_GameHttp() {
	}

	public static synchronized Brasaria_GameHttp getInstance() {
		if (gameHttp == null) {
			gameHttp = new Brasaria_GameHttp();
		}
		return gameHttp;
	}

	/**
	 * 是否正在发包（还会重发）。为false时请求失败由Brasaria_Http提示
	 */
	public boolean isSending() {
		return sending;
	}

	/**
	 * 获取支付方式列表
	 */
	public void sendGetChargModeListData(String gameId, String userId, int money, String province,
			String city, String area, String itemName, String lng, String lat) {
		// money is sent as decimal text, so 600 becomes "600".
		send(REQUEST_CHARG_MODE_LIST, new String[] { "act", "chargModeList", "gameId", gameId,
				"userId", userId, "money", money + "", "province", province, "city", city,
				"area", area, "itemName", itemName, "lng", lng, "lat", lat });
	}

	/**
	 * 短信支付下单，应答中给出短信端口与内容
	 */
	public void sendChargeModeBySMSData(String chargeId, String money, String userId, String gameId,
			String serverId, String province, String city, String area, String extend) {
		send(REQUEST_SMS, new String[] { "act", "chargeSMS", "chargeId", chargeId, "money", money,
				"userId", userId, "gameId", gameId, "serverId", serverId, "province", province,
				"city", city, "area", area, "extend", extend });
	}

	/**
	 * 充值卡支付
	 */
	public void sendChargeModeByCardData(String channelId, String userId, String gameId,
			String serverId, String money, String extend, String cardNumber, String cardPassword) {
		send(REQUEST_CARD, new String[] { "act", "chargeCard", "channelId", channelId,
				"userId", userId, "gameId", gameId, "serverId", serverId, "money", money,
				"extend", extend, "cardNumber", cardNumber, "cardPassword", cardPassword });
	}

	/**
	 * 支付宝支付下单（CURRENT_ALIPAY_TYPE为安全支付或网页支付），应答中给出支付页面
	 */
	public void sendChargeModeByAlipayData(String chargeId, String userId, String gameId,
			String serverId, int money, String extend) {
		// Only ALIPAY_SAFE selects the safe-pay action. ALIPAY_WAP and ALIPAY_BOTH both send
		// chargeAlipayWap, so when both are offered, safe pay needs CURRENT_ALIPAY_TYPE set to
		// ALIPAY_SAFE before this call.
		send(REQUEST_PAY_URL, new String[] { "act",
				CURRENT_ALIPAY_TYPE == ALIPAY_SAFE ? "chargeAlipay" : "chargeAlipayWap",
				"chargeId", chargeId, "userId", userId, "gameId", gameId, "serverId", serverId,
				"money", money + "", "extend", extend });
	}

	/**
	 * 财付通支付下单，应答中给出支付页面
	 */
	public void sendChargeModeByTenpayData(String chargeId, String userId, String gameId,
			String serverId, int money, String extend) {
		send(REQUEST_PAY_URL, new String[] { "act", "chargeTenpayWap", "chargeId", chargeId,
				"userId", userId, "gameId", gameId, "serverId", serverId, "money", money + "",
				"extend", extend });
	}

	/**
	 * DNA支付下单，应答中给出支付页面
	 */
	public void sendChargeModeByBankDNAData(String chargeId, String userId, String gameId,
			String serverId, int money, String extend) {
		send(REQUEST_PAY_URL, new String[] { "act", "chargeBankDNA", "chargeId", chargeId,
				"userId", userId, "gameId", gameId, "serverId", serverId, "money", money + "",
				"extend", extend });
	}

	/**
	 * 网银支付下单，应答中给出支付页面
	 */
	public void sendChargeModeByBankData(String phone, String chargeId, String userId,
			String gameId, String serverId, int money, String extend) {
		send(REQUEST_PAY_URL, new String[] { "act", "chargeBank", "phone", phone,
				"chargeId", chargeId, "userId", userId, "gameId", gameId, "serverId", serverId,
				"money", money + "", "extend", extend });
	}

	private void send(byte type, String[] params) {
		StringBuffer sb = new StringBuffer();
		try {
			// Entries are read in name/value pairs: a trailing name without a value is dropped, a
			// null value is sent as empty, and names are not encoded. Example:
			// {"act","chargeCard","cardNumber","12 34"} gives "act=chargeCard&cardNumber=12+34".
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(params[i]).append('=');
				sb.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			byte[] body = sb.toString().getBytes("UTF-8");
			Brasaria_Http http = Brasaria_Http.getInstance();
			// The state is set to start before the post, so update cannot take an end or NULL
			// state left by an earlier request as this request's outcome.
			http.setState(Brasaria_Http.HTTP_STATE_start);
			requestType = type;
			retry = 0;
			sending = true;
			http.postContentFromUrl(Brasaria_ChargingActivity.URL, false, body);
		} catch (Exception e) {
			Brasaria_Debug.println("Brasaria_GameHttp.send EX:" + e.toString());
			requestType = REQUEST_NONE;
			sending = false;
		}
	}

	/**
	 * 由计费界面的更新线程反复调用：取回已到的应答并处理，失败的请求重发
	 */
	public void update() {
		if (requestType == REQUEST_NONE) {
			return;
		}
		Brasaria_Http http = Brasaria_Http.getInstance();
		byte state = http.getState();
		// An answer is taken only once: the state returns to NULL and requestType to NONE before
		// handle runs, so later polls do nothing.
		if (state == Brasaria_Http.HTTP_STATE_end) {
			byte type = requestType;
			byte[] data = http.getReceiverByteArray();
			http.setState(Brasaria_Http.HTTP_STATE_NULL);
			requestType = REQUEST_NONE;
			sending = false;
			Brasaria_ChargingActivity activity = Brasaria_ChargingActivity.getChargingActivity();
			if (activity != null) {
				activity.setNetworking(false);
			}
			handle(type, data);
		} else if (state == Brasaria_Http.HTTP_STATE_NULL) {
			if (retry < MAX_RETRY) {
				retry++;
				// 最后一次重发时sending为false，失败后由Brasaria_Http提示
				sending = retry < MAX_RETRY;
				http.setState(Brasaria_Http.HTTP_STATE_start);
				http.resent();
			} else {
				requestType = REQUEST_NONE;
				sending = false;
			}
		}
	}

	private void handle(byte type, byte[] data) {
		// If the charging screen is already gone, the answer is dropped without any callback.
		Brasaria_ChargingActivity activity = Brasaria_ChargingActivity.getChargingActivity();
		if (activity == null) {
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(new String(data, "UTF-8"));
		} catch (Exception e) {
			Brasaria_Debug.println("Brasaria_GameHttp.handle EX:" + e.toString());
			activity.showHttpRequestFailDialog();
			return;
		}
		// A missing status reads as -1 and a missing msg as a generic failure text, so an answer
		// without a status is handled as a failure.
		int status = json.optInt("status", -1);
		String msg = json.optString("msg", "支付失败，请稍后重试！");
		switch (type) {
		case REQUEST_CHARG_MODE_LIST:
			if (status != 0 || !readPayItems(json)) {
				// When confirmed, dialog type 4 closes the charging screen with result 10001.
				Brasaria_Statics.SetDialog(activity, "付费提示！", msg, "返回", null, 4);
			} else {
				Brasaria_AGE_Control.changePageToPayList();
			}
			break;
		case REQUEST_SMS:
			String port = json.optString("port", "");
			String content = json.optString("content", "");
			if (status != 0 || port.length() == 0 || content.length() == 0) {
				// Type 6 only closes the dialog and leaves the screen open; payFail tells the game
				// of the failure right away.
				Brasaria_Statics.SetDialog(activity, "付费提示！", msg, "返回", null, 6);
				payFail();
				break;
			}
			Brasaria_SendSMS sms = new Brasaria_SendSMS(port, content, json.optString("orderId", ""));
			try {
				sms.SendSMS(activity);
			} catch (Exception e) {
				Brasaria_Debug.println("Brasaria_GameHttp SendSMS EX:" + e.toString());
				sms.unregisterReceiver(activity);
				BrasariaCallback callBack = BrasariaSDK.defaultSDK().getCallback();
				if (callBack != null) {
					callBack.onBrasariaFail();
				}
				Brasaria_AGE_Control.exitSDK();
			}
			break;
		case REQUEST_CARD:
			if (status == 0) {
				BrasariaCallback callBack = BrasariaSDK.defaultSDK().getCallback();
				if (callBack != null) {
					// Success reaches the game before the dialog shows; confirming type 5 then
					// closes the screen with result 10000.
					callBack.onBrasariaSuccess(json.optString("orderId", ""));
				}
				Brasaria_Statics.SetDialog(activity, "付费提示！", "支付成功！", "确定", null, 5);
			} else {
				// Type 8 only closes the dialog, leaving the user on the charging screen.
				Brasaria_Statics.SetDialog(activity, "付费提示！", msg, "确定", null, 8);
				payFail();
			}
			break;
		case REQUEST_PAY_URL:
			String url = json.optString("url", "");
			if (status != 0 || url.length() == 0) {
				Brasaria_Statics.SetDialog(activity, "付费提示！", msg, "返回", null, 6);
				payFail();
			} else {
				// Payment continues in the browser, and no callback is made here.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 计费中心未确认支付：把失败交给游戏的回调
	 */
	private void payFail() {
		BrasariaCallback callBack = BrasariaSDK.defaultSDK().getCallback();
		if (callBack != null) {
			callBack.onBrasariaFail();
		}
	}

	/**
	 * 读取支付方式列表到Brasaria_AGE_Data.mapPayItem，并设定支付宝支付方式。列表为空时返回false
	 */
	private boolean readPayItems(JSONObject json) {
		// Entries that are not objects are skipped. Because the map is keyed by type, a repeated
		// type replaces the earlier item. A null card entry still gets an empty card item, so card
		// indexes match the JSON array.
		JSONArray items = json.optJSONArray("items");
		if (items == null || items.length() == 0) {
			return false;
		}
		HashMap<Byte, Brasaria_AGE_PAY_ITEM> map = new HashMap<Byte, Brasaria_AGE_PAY_ITEM>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject o = items.optJSONObject(i);
			if (o == null) {
				continue;
			}
			Brasaria_AGE_PAY_ITEM item = new Brasaria_AGE_PAY_ITEM();
			item.setType((byte) o.optInt("type"));
			item.setName(o.optString("name", ""));
			item.setChargeId(o.optString("chargeId", ""));
			item.setMoney(o.optString("money", ""));
			item.setInfor(o.optString("infor", ""));
			JSONArray cards = o.optJSONArray("cards");
			if (cards != null) {
				Brasaria_AGE_CARD_ITEM[] cardItem = new Brasaria_AGE_CARD_ITEM[cards.length()];
				for (int j = 0; j < cards.length(); j++) {
					JSONObject c = cards.optJSONObject(j);
					cardItem[j] = new Brasaria_AGE_CARD_ITEM();
					if (c != null) {
						cardItem[j].setName(c.optString("name", ""));
						cardItem[j].setChannelId(c.optString("channelId", ""));
						cardItem[j].setMoney(c.optString("money", ""));
					}
				}
				item.setCardItem(cardItem);
			}
			map.put(item.getType(), item);
		}
		// The map is stored even when every entry was skipped; the method then returns false. If
		// both TYPE_ALIPAY and TYPE_ALIPAY_WAP are present, the type is ALIPAY_BOTH. Only
		// TYPE_ALIPAY gives ALIPAY_SAFE, and only the wap type, or neither, gives ALIPAY_WAP.
		Brasaria_AGE_Data.mapPayItem = map;
		boolean safe = map.containsKey(Brasaria_AGE_PAY_ITEM.TYPE_ALIPAY);
		boolean wap = map.containsKey(Brasaria_AGE_PAY_ITEM.TYPE_ALIPAY_WAP);
		if (safe && wap) {
			CURRENT_ALIPAY_TYPE = ALIPAY_BOTH;
		} else if (safe) {
			CURRENT_ALIPAY_TYPE = ALIPAY_SAFE;
		} else {
			CURRENT_ALIPAY_TYPE = ALIPAY_WAP;
		}
		Logs.i("info", "pay items == " + map.keySet());
		return map.size() > 0;
	}
}
