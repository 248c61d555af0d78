/*
 * Runs the registration screen. On register, it checks the username, password and confirmation
 * fields, then posts the name, password and user-derived parameters to the register URL. A clear
 * button empties the three input fields. When the reply code is "1", the user is filled from the
 * reply and from the values that were sent, USER_TYPE is set to 0, and a save is requested. Any
 * other code broadcasts an error text. As in the change-password screen, saving and error display
 * go through intents on one action that broadcastCallBack handles.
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

import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.network.BrasariaHttpNetwork;
import brasaria.android.util.BrasariaUtil;

public class AuthRegister  extends AuthActionImpl implements IAuthAction{

	private String KEY_NOTIFY_SAVE = "notify_save";
	private String KEY_ALERT = "alert";
	/**
	 * The name and password as they were sent in the last request. The success branch copies these
	 * into the user, rather than rereading the fields, which may have changed while the request
	 * was pending.
	 */
	private String sentName;
	private String sentPwd;
	
	@Override
	public void init(Activity activity, UserData user) {
		super.init(activity, user);
		
		activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_register", "layout"));
		
		initComponent();
	}
	
	private void initComponent(){
		
		setGoBack(Brasaria_GetResId.GetId(activity,"returnInRegister","id"));
		
		TextView title = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"register_title","id"));
		title.getPaint().setFakeBoldText(true);
		
		Button register = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "registerInRegister", "id"));
		register.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A request is sent only when every check passes; verify has already shown the
				// reason otherwise.
				if(verify()){
					sendForRegiser();
				}
			}
			
		});
		
		Button clear = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "clearInRegister","id"));
		clear.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				clearView();
				
			}
			
		});
	}
	
	private void sendForRegiser(){
		
		// With no user the click does nothing, because the game, channel, info and time parameters
		// all come from it.
		if(user != null){
			String name = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity,"usernameInRegister","id"))).getText().toString();
			String pwd = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity,"passwordInRegister","id"))).getText().toString();
			sentName = name;
			sentPwd = pwd;
			
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("opm_req_name",name);
			paramMap.put("opm_req_password", pwd);
			paramMap.put("opm_req_gameid",user.gameId);
			paramMap.put("opm_req_channelid",user.channelId);
			paramMap.put("opm_req_subchannelid", user.subChannelId);
	        paramMap.put("opm_req_platform","2");
			paramMap.put("opm_req_info", user.info);
			paramMap.put("opm_req_time", String.valueOf(user.timeTemp));
            paramMap.put("opm_req_key","default");
			// getContent turns the map into the request body string, which is encoded with the
			// configured charset before posting.
			String content = user.getContent(paramMap);
			
			try {
				// This instance goes to the network call along with the bytes; the reply is read
				// in getContentFromHTTP.
				BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_REGISTER, false, content.getBytes(AuthenticateConfig.charsetName), this);
			} catch (UnsupportedEncodingException e) {

			}

		}
	}
	
	/**
	 * Maps the reply code to an outcome. "1" fills the user and shows the success alert with
	 * STATE_RESULT. "-2" reports a username error, "-3" a password error and "-4" that the name
	 * exists. "-1" and any other code report a generic failure. A reply without opm_rep_type
	 * changes nothing here.
	 */
	protected void getContentFromHTTP(JSONObject object){
		super.getContentFromHTTP(object);
		try {
			if(object.has("opm_rep_type")){
				String result = object.getString("opm_rep_type");
				if(result.equals("1")){
					// setUser runs first so that the name and password set just after come from
					// the sent values, whatever the reply object held.
					user.setUser(object);
					String name = sentName;
					String pwd = sentPwd;
					
					user.setName(name);
					user.setPassword(pwd);
					
					// A static field, so the value is visible to any other code reading
					// AuthenticateConfig after registration.
					AuthenticateConfig.USER_TYPE = 0;
					
					// Saving is requested before the success alert, so it is done through
					// broadcastCallBack independently of what showAlert does.
					notifySave();
					showAlert(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_alert_find_register_success","string")), AuthenticateConfig.STATE_RESULT);
					
				}else if(result.equals("-1")){
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_error_register_fail","string")));
				}else if(result.equals("-2")){
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_username_error","string")));
				}else if(result.equals("-3")){
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_error","string")));
				}else if(result.equals("-4")){
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_error_username_exist","string")));
				}else{
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_error_register_fail","string")));
				}
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * Empties only the three input fields; any text in the verifyInRegister message view stays as
	 * it was.
	 */
	private void clearView(){
		TextView txt = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"usernameInRegister","id"));
		setTextView(txt,"");
		
		txt = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"passwordInRegister","id"));
		setTextView(txt,"");
		
		txt = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"passwordConfrimInRegister","id"));
		setTextView(txt,"");
	}
	
	/**
	 * Runs checks in a fixed order and stops at the first failure, writing its message into the
	 * verifyInRegister view. The username must pass the null, blank and format checks; the
	 * password must pass the same three; the confirmation must be present, equal the password and
	 * not be blank. For example, name "player1", password "abc123" and an empty confirm stop at
	 * the confirm-alert message.
	 */
	private boolean verify(){
		boolean result = true;
		
		String name = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity,"usernameInRegister","id"))).getText().toString();
		if(!BrasariaUtil.checkForNotNull(name)){
			TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInRegister","id"));
			this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_username_null","string")));
			result = false;
		}else if(BrasariaUtil.checkBlankString(name)){
			TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInRegister","id"));
			this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_username_blank","string")));
			result = false;
		}else if(!BrasariaUtil.checkUsername(name)){
			TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInRegister","id"));
			this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_username_error","string")));
			result = false;
		}else{
			String password = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity,"passwordInRegister","id"))).getText().toString();
			if(!BrasariaUtil.checkForNotNull(password)){
				TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInRegister","id"));
				this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_null","string")));
				result = false;
			}else if(BrasariaUtil.checkBlankString(password)){
				TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInRegister","id"));
				this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_blank","string")));
				result = false;
			}else if(!BrasariaUtil.checkPassword(password)){
				TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInRegister","id"));
				this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_error","string")));
				result = false;
			}else{
				String confirmPwd = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity,"passwordConfrimInRegister","id"))).getText().toString();
				
				if(BrasariaUtil.checkForNotNull(confirmPwd)){
					// Equality is checked before blankness, so a blank confirmation that differs
					// from the password gets the mismatch message.
					boolean b = password.equals(confirmPwd);
					if(!b){
						TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInRegister","id"));
						this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_confirm_error","string")));
						result = false;
					}else{
						if(BrasariaUtil.checkBlankString(confirmPwd)){
							TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInRegister","id"));
							this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_blank","string")));
							result = false;
						}else{
							// Success returns without touching the message view, so an earlier
							// error text stays shown while the request is sent.
							return true;
						}
					}
				}else{
					TextView view = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInRegister","id"));
					this.setTextView(view, activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_password_confirm_alert","string")));
					result = false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Broadcasts the save request under the "notify_save" extra; the actual user.save happens in
	 * broadcastCallBack.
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
	 * Broadcasts an error text under the "alert" extra for broadcastCallBack to show in the verify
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
				TextView txt = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"verifyInRegister","id"));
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
