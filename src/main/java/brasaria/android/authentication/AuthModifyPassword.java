/*
 * Runs the change-password screen. On confirm, it checks the old, new and confirmation fields,
 * then posts a parameter map built from the user and those fields to the modify-password URL. The
 * reply's opm_rep_type decides the outcome. On success, the sent password is written into the user
 * and a save is requested. On failure, an error text is sent out instead. notifySave and setAlert
 * both broadcast on one action, and broadcastCallBack reacts to their extras by showing the alert
 * or saving the user, so saving and error display go through a broadcast rather than happening
 * inside the reply handler.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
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

public class AuthModifyPassword extends AuthActionImpl implements IAuthAction{

	
	private String KEY_NOTIFY_SAVE = "notify_save";
	private String KEY_ALERT = "alert";
	/**
	 * Holds the new password exactly as it went out in the last request. The reply handler uses it
	 * instead of rereading the field, so edits typed while the request is pending never reach the
	 * user record. It is null until the first send.
	 */
	private String sentNewPwd;
	
	@Override
	public void init(Activity activity, UserData user) {
		super.init(activity, user);
		
		commandId = "3";
		activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_modify_password", "layout"));
		
		initComponent();
	}
	
	private void initComponent(){
		
		setGoBack(Brasaria_GetResId.GetId(activity,"returnInModifyPwd","id"));
		
		TextView title = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"modifyPasswordLabel","id"));
		title.getPaint().setFakeBoldText(true);
		
		Button confirm = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity,"confirmInModifyPwd","id"));
		confirm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A request is sent only when every check passes; on failure, verify has already
				// written its own message.
				if(verify()){
					sendForModifyPassword();
				}
			}
			
		});
	}

	private void sendForModifyPassword(){
		
		// Without a user the click does nothing, since every request field after the passwords
		// comes from it.
		if(user != null){
			String oldPwd = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity,"passwordOldInModifyPwd","id"))).getText().toString();
			String newPwd = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity,"passwordNewInModifyPwd","id"))).getText().toString();
			
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("opm_req_name",user.name);
			paramMap.put("opm_req_gameid",user.gameId);
			paramMap.put("opm_req_channelid",user.channelId);
			paramMap.put("opm_req_subchannelid", user.subChannelId);
			paramMap.put("opm_req_old_password", oldPwd);
			paramMap.put("opm_req_new_password",newPwd);
			// Recorded here, next to the value actually put in the map, so the reply handler
			// stores the same string.
			sentNewPwd = newPwd;
			paramMap.put("opm_req_token",user.token);
			paramMap.put("opm_req_time",String.valueOf(user.timeTemp));
			paramMap.put("opm_req_key","default");
			// getContent turns the map into the request body string, which is then encoded with
			// the configured charset before posting.
			String content = user.getContent(paramMap);
			try {
				// This instance is handed to the network call along with the bytes; the reply is
				// read in getContentFromHTTP.
				BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_MODIFY_PASSWORD, false, content.getBytes(AuthenticateConfig.charsetName), this);
			} catch (UnsupportedEncodingException e) {

			}
			
		}
	}
	
	/**
	 * Maps the reply code to an outcome. "1" stores sentNewPwd in the user, asks for a save and
	 * shows the success alert with STATE_USER_INFO. "-2" reports a password mismatch. "0", "-1"
	 * and any other code report a generic failure. A reply without opm_rep_type changes nothing
	 * beyond what the superclass does.
	 */
	protected void getContentFromHTTP(JSONObject object){
		super.getContentFromHTTP(object);
		try {
			if(object.has("opm_rep_type")){
				String result = object.getString("opm_rep_type");
				if(result.equals("1")){
					String pwd = sentNewPwd;
					user.setPassword(pwd);
					
					// The save request goes out before the success alert, so the new password is
					// persisted through broadcastCallBack whatever showAlert does next.
					notifySave();
					showAlert(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_alert_find_modify_password_success","string")), AuthenticateConfig.STATE_USER_INFO);
				}else if(result.equals("0")){
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_error_modify_password_fail","string")));
				}else if(result.equals("-1")){
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_error_modify_password_fail","string")));
				}else if(result.equals("-2")){
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_error_password_mismatching","string")));
				}else{
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_error_modify_password_fail","string")));
				}
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * Runs checks in a fixed order, stops at the first failure and writes its message into the
	 * verifyInModifyPwd view. The order is: the old password must equal the stored one, then pass
	 * the null, blank and format checks; the new password must pass the same three; the
	 * confirmation must be present, equal the new password and not be blank. For example, old
	 * "abc123" matching, new "xyz789" and confirm "xyz788" stop at the equality step with the
	 * confirm error.
	 */
	private boolean verify(){
		boolean result = true;
		
		String password = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity,"passwordOldInModifyPwd","id"))).getText().toString();
		// The comparison uses the password held by BrasariaSDK.defaultSDK().user, not the user
		// passed to init.
		String oldPass = BrasariaSDK.defaultSDK().user.getPassword();
		if(!password.equals(oldPass)){
			TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInModifyPwd","id"));
			this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"oldPass_error","string")));
			result = false;
		}else if(!BrasariaUtil.checkForNotNull(password)){
			TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInModifyPwd","id"));
			this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_passwordOldLabel","string")) + activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_null","string")));
			result = false;
		}else if(BrasariaUtil.checkBlankString(password)){
			TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInModifyPwd","id"));
			this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_passwordOldLabel","string")) + activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_name_blank","string")));
			result = false;
		}else if(!BrasariaUtil.checkPassword(password)){
			TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInModifyPwd","id"));
			this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_passwordOldLabel","string")) + activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_error","string")));
			result = false;
		}else{
			// From here on, password holds the new password; the old one is no longer needed.
			password = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity,"passwordNewInModifyPwd","id"))).getText().toString();
			if(!BrasariaUtil.checkForNotNull(password)){
				TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInModifyPwd","id"));
				this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_passwordNewLabel","string")) + activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_null","string")));
				result = false;
			}else if(BrasariaUtil.checkBlankString(password)){
				TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInModifyPwd","id"));
				this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_passwordNewLabel","string")) + activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_name_blank","string")));
				result = false;
			}else if(!BrasariaUtil.checkPassword(password)){
				TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInModifyPwd","id"));
				this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_passwordNewLabel","string")) + activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_error","string")));
				result = false;
			}else{
				String confirmPwd = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity,"passwordConfirmInModifyPwd","id"))).getText().toString();
				
				if(BrasariaUtil.checkForNotNull(confirmPwd)){
					boolean b = password.equals(confirmPwd);
					if(!b){
						TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInModifyPwd","id"));
						this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_confirm_error","string")));
						result = false;
					}else{
						if(BrasariaUtil.checkBlankString(confirmPwd)){
							TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInModifyPwd","id"));
							this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_blank","string")));
							result = false;
						}else{
							// Only the full-success path clears the message view, so an error left
							// by an earlier attempt disappears once every check passes.
							TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInModifyPwd","id"));
							this.setTextView(view, "");
							return true;
						}
					}
				}else{
					TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInModifyPwd","id"));
					this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_password_confirm_alert","string")));
					result = false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Broadcasts the save request instead of saving directly; the actual user.save happens in
	 * broadcastCallBack when the "notify_save" extra arrives.
	 */
	private void notifySave(){
		if(activity != null){
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(KEY_NOTIFY_SAVE, "save");
			activity.sendBroadcast(intent);
		}
	}
	
	/**
	 * Broadcasts an error text under the "alert" extra; broadcastCallBack puts it into the verify
	 * view.
	 */
	private void setAlert(String alert){
		if(activity != null){
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(KEY_ALERT, alert);
			activity.sendBroadcast(intent);
		}
	}
	
	@Override
	public void broadcastCallBack(Intent intent) {
		super.broadcastCallBack(intent);
		
		if(intent.hasExtra(KEY_ALERT)){
			String alert = intent.getStringExtra(KEY_ALERT);
			if(alert != null && alert.length()>0){
				TextView txt = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInModifyPwd","id"));
				txt.setText(alert);
			}
		}
		
		if(intent.hasExtra(KEY_NOTIFY_SAVE)){
			String notify = intent.getStringExtra(KEY_NOTIFY_SAVE);
			if(notify != null && notify.length()>0){
				user.save(activity);
			}
		}
		
	}
}
