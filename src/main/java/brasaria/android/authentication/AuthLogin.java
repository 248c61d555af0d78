/*
 * Drives the login screen. It inflates the login layout, fills the name and password from stored
 * user data, checks the input and posts a login request, then handles the server reply. Two
 * controls send the same request and differ only in the static LOGIN_TYPE they set, which later
 * chooses between starting the game and opening the user-info state. Reply handling writes to the
 * shared user object, then sends package-restricted broadcasts with alert or save extras, which
 * broadcastCallBack turns into a message on verifyInLogin or a call to user.save.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.charging.BrasariaSDK;
import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.network.BrasariaHttpNetwork;
import brasaria.android.util.BrasariaUtil;

public class AuthLogin extends AuthActionImpl implements IAuthAction {
	/**
	 * Public extra key, so other code can send a message for this screen; broadcastCallBack shows
	 * its value and also keeps it in alertInLogin.
	 */
	public static final String ALERT_IN_LOGIN = "alert_in_login";
	
	protected static final int LOGIN_TYPE_DEFAULT = 0;
	protected static final int LOGIN_TYPE_GAME = 1;
	protected static final int LOGIN_TYPE_USER = 2;
	
	/**
	 * Static, so every instance shares one value, and it holds until the next button press. In
	 * this file it is read only after a successful reply.
	 */
	protected static int LOGIN_TYPE = LOGIN_TYPE_DEFAULT;
	
	/**
	 * Extra keys placed on the broadcasts built by notifySave and setAlert and looked up again in
	 * broadcastCallBack.
	 */
	private String KEY_NOTIFY_SAVE = "notify_save";
	private String KEY_ALERT = "alert";
	
	
	/**
	 * Set together with alertInLogin when an ALERT_IN_LOGIN broadcast arrives; initComponent shows
	 * that alert once and then clears both.
	 */
	private boolean flag = false;
	private String alertInLogin = null;
	
	// Name and password of the last login request sent, stored once the server accepts it.
	private String sentName = null;
	private String sentPassword = null;

	public void init(Activity activity, UserData user) {
		super.init(activity, user);
		
		commandId = "2";
		
		activity.setContentView(Brasaria_GetResId.GetId(activity,
				"brasaria_authentication_login", "layout"));
		
		
		
		initComponent();
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		BrasariaSDK.defaultSDK().user.setBackStatus(false);
		
		// Prefill happens only when stored user data is found or an account was set; an empty
		// stored name or password leaves its field untouched.
		if (user.checkUserFromSQL(activity) || user.isSetAccount) {
			
			if (user.name != null && user.name.length() > 0) {
				((EditText) activity.findViewById(Brasaria_GetResId.GetId(
						activity, "usernameInLogin", "id")))
						.setText(user.name);
			}

			if (user.password != null && user.password.length() > 0) {
				((EditText) activity.findViewById(Brasaria_GetResId.GetId(
						activity, "passwordInLogin", "id")))
						.setText(user.password);
			}
		}
		
		TextView loginTitle = (TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "login_title", "id"));
		TextPaint tp = loginTitle.getPaint();
		tp.setFakeBoldText(true);

		TextView fogetPasswordTV = (TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "forgetPasswordInLogin", "id"));
		fogetPasswordTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		fogetPasswordTV.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setState(AuthenticateConfig.STATE_FIND_PASSWORD);
			}
		});
		
		final CheckBox remeberPwd = (CheckBox)activity.findViewById(Brasaria_GetResId.GetId(activity, "remeberPasswordInLogin", "id"));
		// The box starts checked unless RECORD_PASSWORD_STATE passes checkForNotNull and equals
		// "unsave"; for example, null and "save" both give a checked box.
		if (BrasariaUtil.checkForNotNull(AuthenticateConfig.RECORD_PASSWORD_STATE)) {
			if ("unsave".equals(AuthenticateConfig.RECORD_PASSWORD_STATE)) {
				remeberPwd.setChecked(false);
			} else {
				remeberPwd.setChecked(true);
			}
		} else {
			remeberPwd.setChecked(true);
		}
		// Toggling saves or removes the password at once, using whatever is typed in the password
		// field at that moment, whether or not a login has happened.
		remeberPwd.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					BrasariaSDK.defaultSDK().user.setPassStatus(true);
					user.savePassword(activity, ((EditText) activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInLogin", "id"))).getText().toString());
				} else {
					BrasariaSDK.defaultSDK().user.setPassStatus(false);
					user.unSavePassword(activity);
				}
			}
		});
		

		Button loginBtn = (Button) activity.findViewById(Brasaria_GetResId.GetId(
				activity, "loginInLogin", "id"));		
		loginBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 检验帐号合法性
				if (checkAccount()) {
					// The request is sent only when checkAccount passes; LOGIN_TYPE_GAME makes a
					// successful reply start the game.
					LOGIN_TYPE = LOGIN_TYPE_GAME;
					
					// 登录
					sendForLogin();
				}
			}
		});

		
		TextView userBtn = (TextView) activity.findViewById(Brasaria_GetResId
				.GetId(activity, "brasaria_auth_userCenter", "id"));
		userBtn.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG); // 设置下划线
		
		userBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// 检验帐号合法性
				if (checkAccount()) {
					// Sends the same request as the login button, but a successful reply opens the
					// user-info state instead of starting the game.
					LOGIN_TYPE = LOGIN_TYPE_USER;
					
					// 登录
					sendForLogin();
				}
			}
		});
		Button registerBtn = (Button) activity.findViewById(Brasaria_GetResId.GetId(
				activity, "registerInLogin", "id"));
		registerBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setState(AuthenticateConfig.STATE_REGISTER);
			}
		});
		// Shows a pending alert recorded by broadcastCallBack once; the reset below keeps it from
		// showing again on a later call.
		if (flag) {
			if (BrasariaUtil.checkForNotNull(alertInLogin)) {
				setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id")), alertInLogin);
			} else {
				setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id")), "");
			}
		}
		flag = false;
		alertInLogin = null;
	}
	
	/**
	 * 发起登录
	 */
	private void sendForLogin() {
		// Returns without posting when no user data is attached, since every request field after
		// the name and password comes from it.
		if (user == null) {
			return;
		}

		// 用户名
		String username = ((EditText) activity.findViewById(Brasaria_GetResId
				.GetId(activity, "usernameInLogin", "id"))).getText()
				.toString();

		// 密码
		String password = ((EditText) activity.findViewById(Brasaria_GetResId
				.GetId(activity, "passwordInLogin", "id"))).getText()
				.toString();

		sentName = username;
		sentPassword = password;

		Map<String, String> map = new HashMap<String, String>();
		map.put("opm_req_name", username);
		map.put("opm_req_password", password);
		map.put("opm_req_gameid", user.gameId);
		map.put("opm_req_channelid", user.channelId);
		map.put("opm_req_subchannelid", user.subChannelId);
		// Platform is always "2" and the key is always "default" for this request; the time is the
		// user's stored timeTemp as decimal text.
		map.put("opm_req_platform", "2");
		map.put("opm_req_info", user.info);
		map.put("opm_req_time", String.valueOf(user.timeTemp));
		map.put("opm_req_key", "default");
		// getContent turns the map into the request body, which is encoded with
		// AuthenticateConfig.charsetName and posted with this object as the reply handler.
		String temp = user.getContent(map);
		try {
			BrasariaHttpNetwork.getInstance().postContentFromUrl(
					AuthenticateConfig.URL_LOGIN, false, temp.getBytes(AuthenticateConfig.charsetName), this);
		} catch (UnsupportedEncodingException e) {
		}
	}
	
	
	@Override
	protected void getContentFromHTTP(JSONObject jsonObject) {
		super.getContentFromHTTP(jsonObject);
		try {
			// A reply without opm_rep_type is ignored. "1" and "2" mean success; "0" and any other
			// value show the same login-failed alert.
			if (jsonObject.has("opm_rep_type")) {
				String state = jsonObject.getString("opm_rep_type");
				
				if (state.equals("1") || state.equals("2")) {
					
					// A user id that is present but fails checkForNotNull, or is the literal text
					// "null", counts as a failure and nothing is stored. A missing id does not
					// block the login.
					if (jsonObject.has("opm_rep_userid")) {
						String uid = jsonObject.getString("opm_rep_userid");
						
						if (!(BrasariaUtil.checkForNotNull(uid))) {
							setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_login_fail", "string")));
							return;
						}
						
						if (uid.equals("null")) {
							setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_login_fail", "string")));
							return;
						}
					}
					
					// 设置用户信息
					user.setUser(jsonObject);
					
					// 设置用户名密码
					// The name and password stored are those sent in the request, so an edit made
					// while waiting is not stored.
					user.setName(sentName);
					user.setPassword(sentPassword);
					
					// 保存用户信息
					notifySave();
					
					// Type "2" sets USER_TYPE to 1, and type "1" sets it to 0.
					if (state.endsWith("2")) {
						AuthenticateConfig.USER_TYPE = 1;
					} else {
						AuthenticateConfig.USER_TYPE = 0;
					}
					
					
					// LOGIN_TYPE comes from whichever control sent the request; for example, the
					// user-center link leaves LOGIN_TYPE_USER, so the user-info state opens.
					if (LOGIN_TYPE == LOGIN_TYPE_GAME) {
						startGame(111, null);
					} else {
						setState(AuthenticateConfig.STATE_USER_INFO);
					}
					
				} else if (state.equals("0")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_login_fail", "string")));
				} else {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_login_fail", "string")));
				}
			}
		} catch (JSONException e) {
		}
	}
	
	/**
	 * 检验所填的账户密码是否符合规定
	 */
	private boolean checkAccount() {
		// Checks run in order: name empty, name blank, name format, then the same three for the
		// password. The first failure writes its message straight into verifyInLogin and stops.
		// Passing all of them clears the message.
		String username = ((EditText) activity.findViewById(Brasaria_GetResId
				.GetId(activity, "usernameInLogin", "id"))).getText()
				.toString();
		String password;

		// 检验用户名
		if (!BrasariaUtil.checkForNotNull(username)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id")), activity.getString(Brasaria_GetResId.GetId(activity,
					"brasaria_check_for_username_null", "string")));
			return false;
		} else if (BrasariaUtil.checkBlankString(username)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id")), activity.getString(Brasaria_GetResId.GetId(activity,
					"brasaria_check_for_username_blank", "string")));
			return false;
		} else if (!BrasariaUtil.checkUsername(username)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id")), activity.getString(Brasaria_GetResId.GetId(activity,
					"brasaria_check_for_username_error", "string")));
			return false;
		}

		// 检验密码
		password = ((EditText) activity.findViewById(Brasaria_GetResId.GetId(
				activity, "passwordInLogin", "id"))).getText()
				.toString();
		if (!BrasariaUtil.checkForNotNull(password)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id")), activity.getString(Brasaria_GetResId.GetId(activity,
					"brasaria_check_for_password_null", "string")));
			return false;
		} else if (BrasariaUtil.checkBlankString(password)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id")), activity.getString(Brasaria_GetResId.GetId(activity,
					"brasaria_check_for_password_blank", "string")));
			return false;
		} else if (!BrasariaUtil.checkPassword(password)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id")), activity.getString(Brasaria_GetResId.GetId(activity,
					"brasaria_check_for_password_error", "string")));
			return false;
		}
		
		setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id")), "");

		return true;
	}
	
	
	/**
	 * The broadcast is limited to this app's package. broadcastCallBack calls user.save whenever
	 * the save extra is non-empty.
	 */
	private void notifySave() {
		if (activity != null) {
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(KEY_NOTIFY_SAVE, "save");
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);
		}
	}
	
	/**
	 * Errors from the reply reach the screen through this broadcast instead of through a direct
	 * view update.
	 */
	private void setAlert(String alert) {
		if (activity != null) {
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(KEY_ALERT, alert);
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);
		}
	}
	
	@Override
	public void broadcastCallBack(Intent intent) {
		super.broadcastCallBack(intent);
		
		// An empty or null alert leaves the current message unchanged.
		if (intent.hasExtra(KEY_ALERT)) {
			String alert = intent.getStringExtra(KEY_ALERT);
			if (alert != null && alert.length() > 0) {
				((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id"))).setText(alert);
			}
		}
		
		if (intent.hasExtra(KEY_NOTIFY_SAVE)) {
			String notify = intent.getStringExtra(KEY_NOTIFY_SAVE);
			if (notify != null && notify.length() > 0) {
				user.save(activity);
			}
		}
		
		// A non-empty value is shown at once and is also kept, with flag set, so initComponent can
		// show it again.
		if (intent.hasExtra(ALERT_IN_LOGIN)) {
			String alert = intent.getStringExtra(ALERT_IN_LOGIN);
			if (BrasariaUtil.checkForNotNull(alert)) {
				flag = true;
				alertInLogin = alert;
				setTextView((TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id")), alertInLogin);
			}
		}
	}
	
}
