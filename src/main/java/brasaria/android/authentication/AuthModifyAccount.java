/*
 * Drives the change-account screen. It shows the current name, checks a new name and password, and
 * posts them together with the current credentials and token. A successful reply copies the new
 * name and password into the shared user object, saves it, and shows a success alert that leads to
 * the user-info state; error codes map to specific messages. Messages, saving and the refresh of
 * the current-name label all go through package-restricted broadcasts whose extras
 * broadcastCallBack handles. The label is refreshed after every reply that has opm_rep_type.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.network.BrasariaHttpNetwork;
import brasaria.android.util.BrasariaUtil;

public class AuthModifyAccount extends AuthActionImpl implements IAuthAction {
	private String KEY_NOTIFY_SAVE = "notify_save";
	private String RESET_KEY = "reset";
	private String KEY_ALERT = "alert";
	
	/**
	 * These hold the new name and password read when the request is sent. A successful reply
	 * stores these values, not the field contents at reply time.
	 */
	private String username;
	private String password;
	
	public void init(Activity activity, UserData user) {
		super.init(activity, user);
		
		commandId = "8";
		
		activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_modify_account", "layout"));
		initComponent();
	}

	private void initComponent() {
		setGoBack(Brasaria_GetResId.GetId(activity, "returnInModifyAccount", "id"));
		
		// Fills the current-name label from user.name by way of the reset broadcast handled in
		// broadcastCallBack.
		resetAccount();
		
		TextView accountTitle = (TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "account_title", "id"));
		TextPaint tp2 = accountTitle.getPaint();
		tp2.setFakeBoldText(true);
		
		Button button = (Button) activity.findViewById(Brasaria_GetResId.GetId(activity, "confirmInModifyAccount", "id"));
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (verify()) {
					sendForModifyAccount();
				}
			}
		});
	}
	
	@Override
	protected void getContentFromHTTP(JSONObject jsonObject) {
		super.getContentFromHTTP(jsonObject);
		
		try {
			if (jsonObject.has("opm_rep_type")) {
				String state = jsonObject.getString("opm_rep_type");

				// Only "1" means success. "-2", "-3" and "-4" each have their own message; "0",
				// "-1" and any other value share the generic failure message.
				if (state.equals("1")) {
					user.setName(username);
					user.setPassword(password);
					
					// A successful account change sets USER_TYPE to 0, whatever its previous
					// value.
					AuthenticateConfig.USER_TYPE = 0;
					
					notifySave();
					showAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_find_modify_account_success", "string")), AuthenticateConfig.STATE_USER_INFO);
				} else if (state.equals("0")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_modify_account_error_fail", "string")));
				} else if (state.equals("-1")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_modify_account_error_fail", "string")));
				} else if (state.equals("-2")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_username_mismatching", "string")));
				} else if (state.equals("-3")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_password_mismatching", "string")));
				} else if (state.equals("-4")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_username_exist", "string")));
				} else {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_modify_account_error_fail", "string")));
				}
				// Runs after every reply that has opm_rep_type. After success the label shows the
				// new name; after a failure it shows the unchanged one.
				resetAccount();
			}
		} catch (JSONException e) {
		}
	}
	
	private void resetAccount() {
		if (activity != null) {
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(RESET_KEY, "reset");
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);
		}
	}
	
	private void sendForModifyAccount() {
		username = ((EditText) activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInModifyAccount", "id"))).getText().toString();
		password = ((EditText) activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInModifyAccount", "id"))).getText().toString();
		
		Map<String, String> map = new HashMap<String, String>();
		// The current name and password from user go with the new ones in customname and newpwd.
		// Unlike the login request, this one carries the token and has no platform or info field.
		map.put("opm_req_name", user.name);
		map.put("opm_req_password", user.password);
		map.put("opm_req_customname", username);
		map.put("opm_req_newpwd", password);
		map.put("opm_req_gameid", user.gameId);
		map.put("opm_req_channelid", user.channelId);
		map.put("opm_req_subchannelid", user.subChannelId);
		map.put("opm_req_time", String.valueOf(user.timeTemp));
		map.put("opm_req_token", user.token);
		map.put("opm_req_key", "default");
		// getContent builds the body, which is encoded with AuthenticateConfig.charsetName and
		// posted with this object as the reply handler.
		String content = user.getContent(map);
		try {
			BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_MODIFY_ACCOUNT, false,  content.getBytes(AuthenticateConfig.charsetName), this);
		} catch (UnsupportedEncodingException e) {
		}
	}
	
	/**
	 * 验证账号密码
	 */
	private boolean verify() {
		// Checks run in the same order as at login: empty, blank, then format, first for the name
		// and then for the password. Failures go out as setAlert broadcasts instead of being
		// written straight to the view.
		String usernameTemp = ((EditText) activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInModifyAccount", "id"))).getText().toString();
		String passwordTemp = ((EditText) activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInModifyAccount", "id"))).getText().toString();
		
		//检验用户名
		if (!BrasariaUtil.checkForNotNull(usernameTemp)) {
			setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_username_null", "string")));
			return false;
		}else if (BrasariaUtil.checkBlankString(usernameTemp)) {
			setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_username_blank", "string")));
			return false;
		}else if (!BrasariaUtil.checkUsername(usernameTemp)) {
			setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_username_error", "string")));
			return false;
		}
		
		//检验密码
		if (!BrasariaUtil.checkForNotNull(passwordTemp)) {
			setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_null", "string")));
			return false;
		}else if (BrasariaUtil.checkBlankString(passwordTemp)) {
			setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_blank", "string")));
			return false;
		}else if (!BrasariaUtil.checkPassword(passwordTemp)) {
			setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_error", "string")));
			return false;
		}
		
		setAlert("");
		return true;
	}
	
	
	private void notifySave() {
		if (activity != null) {
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(KEY_NOTIFY_SAVE, "save");
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);
		}
	}
	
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
		if (intent.hasExtra(KEY_ALERT)) {
			String alert = intent.getStringExtra(KEY_ALERT);
			// An empty or null alert leaves the text as it is.
			if (alert != null && alert.length() > 0) {
				((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInModifyAccount", "id"))).setText(alert);
			}
		}
		// The label is the localized prefix followed by user.name, so it shows whatever the user
		// object holds when the broadcast is handled.
		if (intent.hasExtra(RESET_KEY)) {
			((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "currentUsernameInModifyAccount", "id")))
				.setText(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_current_usernameLabel", "string")) + user.name);
		}
		// Any non-empty save extra makes this call user.save with the current activity.
		if (intent.hasExtra(KEY_NOTIFY_SAVE)) {
			String notify = intent.getStringExtra(KEY_NOTIFY_SAVE);
			if (notify != null && notify.length() > 0) {
				user.save(activity);
			}
		}
	}
}
