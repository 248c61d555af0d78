/*
 * Keeps one shared SDK object that the game drives through three entry points. init copies channel
 * meta-data into the user record and sends the open log; the server's answer comes back through
 * showUpdateDialog and notifyCPUpdateInfo to the update listener. authenticate and charging each
 * start an SDK activity for a result. charging stores its arguments in fields that the charging
 * screen reads back through the getters, and the stored callback is later reached through
 * ChargingResult, payCancel and getCallback. gameContext is the activity that hosts update
 * dialogs, so showUpdateDialog can only show a dialog after one of the entry points has run.
 */
package brasaria.android.charging;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import brasaria.android.authentication.AuthenticateConfig;
import brasaria.android.authentication.BrasariaAuthenticationActivity;
import brasaria.android.authentication.UserData;
import brasaria.android.log.BrasariaLog;
import brasaria.android.update.IBrasariaUpdateListener;

/**
 * SDK入口（单例）：初始化（打开日志与更新检查）、登录认证，以及计费界面读取的计费参数。
 * <p>
 * 游戏的渠道参数取自应用meta-data：BRASARIA_GAMEID、BRASARIA_CHANNELID、
 * BRASARIA_SUBCHANNELID、BRASARIA_CPKEY；版本取应用的versionName。
 */
public class BrasariaSDK {

	/**
	 * Created on the first defaultSDK call and returned unchanged afterwards, so charging state
	 * set on it lasts across activities until a later call overwrites it.
	 */
	private static BrasariaSDK sdk;

	/**
	 * 计费结果的接收者，把结果转给游戏设置的BrasariaCallback
	 */
	public static final ChargingResult mResult = new ChargingResult();

	/**
	 * 当前用户
	 */
	public UserData user = new UserData();

	/**
	 * init sets this every time, but authenticate and charging set it only while it is still null,
	 * so once set only a later init replaces it.
	 */
	private Context gameContext;
	/**
	 * Null until init runs; notifyCPUpdateInfo skips the listener call while it is null.
	 */
	private IBrasariaUpdateListener updateListener;
	/**
	 * Each charging call replaces this, and ChargingResult, payCancel and Brasaria_GameHttp read
	 * it when a result arrives, so a second charging call also receives the results of the first.
	 */
	private BrasariaCallback callback;

	// 计费参数
	private byte chargParameterType;
	private String chargMode = "";
	private int chargMoney;
	private String gameId = "";
	private String gameName = "";
	private String itemName = "";
	private String userId = "";
	private String serverId = "";
	private String extend = "";
	private String lng = "";
	private String lat = "";
	/**
	 * These start empty and change only through setProvince, setCity and setArea; charging does
	 * not reset them, so values from an earlier purchase carry over.
	 */
	private String province = "";
	private String city = "";
	private String area = "";

	private BrasariaSDK() {
	}

	public static BrasariaSDK defaultSDK() {
		if (sdk == null) {
			sdk = new BrasariaSDK();
		}
		return sdk;
	}

	/**
	 * 初始化：读取渠道参数并发送打开日志；服务器应答后的更新检查结果通过listener返回
	 * （resultCode为BrasariaConfig.UPDATE_RESULTCODE）。
	 */
	public void init(Activity activity, IBrasariaUpdateListener listener) {
		gameContext = activity;
		updateListener = listener;
		// Channel meta-data goes into user before getUserInfo and log.init, so both receive a
		// record that already carries the game and channel ids and the version.
		readChannelConfig(activity);
		// A failure in getUserInfo is only logged, and the open log is still sent with whatever
		// user holds.
		try {
			user.setInfo(Brasaria_Debug.getUserInfo(user));
		} catch (Exception e) {
			Brasaria_Debug.println("BrasariaSDK.init getUserInfo EX:" + e.toString());
		}
		BrasariaLog log = BrasariaLog.getInstance();
		log.init(user);
		log.setActivity(activity);
		log.log(listener, user.log_type);
	}

	/**
	 * Each meta-data key is copied only when present, so a missing key leaves the user's previous
	 * value. String.valueOf turns numeric meta-data, which Android stores as a number, into text:
	 * 1001 becomes "1001". Any exception is logged, and because versionName is read last, a
	 * failure while reading meta-data also skips the version.
	 */
	private void readChannelConfig(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null) {
				if (meta.get("BRASARIA_GAMEID") != null) {
					user.setGameId(String.valueOf(meta.get("BRASARIA_GAMEID")));
				}
				if (meta.get("BRASARIA_CHANNELID") != null) {
					user.setChannelId(String.valueOf(meta.get("BRASARIA_CHANNELID")));
				}
				if (meta.get("BRASARIA_SUBCHANNELID") != null) {
					user.setSubChannelId(String.valueOf(meta.get("BRASARIA_SUBCHANNELID")));
				}
				if (meta.get("BRASARIA_CPKEY") != null) {
					user.setCpKey(String.valueOf(meta.get("BRASARIA_CPKEY")));
				}
			}
			user.setGameVersion(context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			Brasaria_Debug.println("BrasariaSDK.readChannelConfig EX:" + e.toString());
		}
	}

	/**
	 * 打开登录认证界面，结果以requestCode BrasariaConfig.AUTH_REQUESTCODE返回给activity
	 */
	public void authenticate(Activity activity) {
		if (gameContext == null) {
			gameContext = activity;
		}
		Intent intent = new Intent(activity, BrasariaAuthenticationActivity.class);
		activity.startActivityForResult(intent, BrasariaConfig.AUTH_REQUESTCODE);
	}

	/**
	 * 打开计费界面。chargMode为空时计费参数类型为1，否则为3（计费界面另读取chargMode）；
	 * 计费结果经callback返回，界面结束时以requestCode 334455返回给activity
	 */
	public void charging(Activity activity, String chargMode, int chargMoney, String gameId,
			String gameName, String itemName, String userId, String serverId, String extend,
			BrasariaCallback callback) {
		if (gameContext == null) {
			gameContext = activity;
		}
		this.chargParameterType = (byte) (chargMode.length() == 0 ? 1 : 3);
		this.chargMode = chargMode;
		this.chargMoney = chargMoney;
		this.gameId = gameId;
		this.gameName = gameName;
		this.itemName = itemName;
		this.userId = userId;
		this.serverId = serverId;
		this.extend = extend;
		this.callback = callback;
		// Every charging field is written before the activity starts, because the charging screen
		// reads them through the getters when it opens.
		Intent intent = new Intent(activity, Brasaria_ChargingActivity.class);
		activity.startActivityForResult(intent, 334455);
	}

	/**
	 * 显示更新提示。type为AuthenticateConfig.UPDATE_TYPE_FORCE时为强制更新，否则为建议更新
	 */
	public void showUpdateDialog(final String type, final String title, final String content,
			final String url) {
		// Reports UPDATE_FAIl at once when gameContext is null or is not an activity, because an
		// AlertDialog needs an activity window.
		if (!(gameContext instanceof Activity)) {
			notifyCPUpdateInfo(BrasariaConfig.UPDATE_FAIl);
			return;
		}
		final Activity activity = (Activity) gameContext;
		// Posted to the UI thread so this method can be called from any thread, since dialogs must
		// be built and shown there.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final boolean force = AuthenticateConfig.UPDATE_TYPE_FORCE.equals(type);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setMessage(content);
				// Not cancelable, so the back key cannot close the dialog without one of the two
				// button results.
				builder.setCancelable(false);
				builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// A null or empty url skips opening a browser, and a failure to open is
						// only logged; UPDATE_CONFIRM is reported in both cases.
						if (url != null && url.length() > 0) {
							try {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							} catch (Exception e) {
								Brasaria_Debug.println("showUpdateDialog EX:" + e.toString());
							}
						}
						notifyCPUpdateInfo(BrasariaConfig.UPDATE_CONFIRM);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// force is fixed when the dialog is built: UPDATE_TYPE_FORCE gives
						// UPDATE_FORCE_CANCEL, and any other type, including null, gives
						// UPDATE_SUGGEST_CANCEL.
						notifyCPUpdateInfo(force ? BrasariaConfig.UPDATE_FORCE_CANCEL
								: BrasariaConfig.UPDATE_SUGGEST_CANCEL);
					}
				});
				builder.show();
			}
		});
	}

	/**
	 * 把更新检查结果（BrasariaConfig的UPDATE_值）交给游戏
	 */
	public void notifyCPUpdateInfo(int state) {
		// The state is stored in BrasariaConfig even when no listener is set, so it can still be
		// read later.
		BrasariaConfig.UPDATE_CURRENT_TYPE = state;
		if (updateListener != null) {
			updateListener.brasariaUpdateCallBack(BrasariaConfig.UPDATE_RESULTCODE, state);
		}
	}

	public Context getGameContext() {
		return gameContext;
	}

	public BrasariaCallback getCallback() {
		return callback;
	}

	/**
	 * 用户取消支付
	 */
	public void payCancel() {
		// With no callback set, the cancel is dropped silently.
		if (callback != null) {
			callback.onBrasariaCancel();
		}
	}

	public byte getChargParameterType() {
		return chargParameterType;
	}

	public String getChargMode() {
		return chargMode;
	}

	public int getChargMoney() {
		return chargMoney;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getItemName() {
		return itemName;
	}

	public String getUserId() {
		return userId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getExtend() {
		return extend;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * 计费结果：res为"10000"成功、"10001"失败，其他为结果未知（不通知）
	 */
	public static class ChargingResult {
		/**
		 * Any other res, including null, is only logged, and with no callback set nothing beyond
		 * the log happens. pbid and pdid are only logged, while ssid goes to onBrasariaSuccess as
		 * the order id.
		 */
		public void Charging_Result(String chargType, String res, String pbid, String ssid,
				String pdid) {
			Brasaria_Debug.println("Charging_Result " + chargType + " res:" + res + " pbid:" + pbid
					+ " ssid:" + ssid + " pdid:" + pdid);
			BrasariaCallback callback = defaultSDK().getCallback();
			if (callback == null) {
				return;
			}
			if ("10000".equals(res)) {
				callback.onBrasariaSuccess(ssid);
			} else if ("10001".equals(res)) {
				callback.onBrasariaFail();
			}
		}
	}
}
