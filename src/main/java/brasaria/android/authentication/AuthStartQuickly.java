/*
 * Runs a one-tap registration. On init it posts the game, channel, time and device fields to the
 * quick-register endpoint, with this object as the reply callback. getContentFromHTTP handles both
 * that reply and the later confirm reply. A success reply fills the shared user, broadcasts the
 * name and password to the hosting activity, and posts a confirm request. A confirm reply, marked
 * by command id "11", calls startGame(111, null). The flag field links reply handling to later
 * broadcasts, which the activity routes back into broadcastCallBack.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.network.BrasariaHttpNetwork;
import brasaria.android.util.BrasariaUtil;

public class AuthStartQuickly extends AuthActionImpl implements IAuthAction{
	
	/**
	 * Set when a type "1" reply has filled the user. It is cleared in broadcastCallBack only once
	 * both name and password are non-empty and the user has been saved.
	 */
	private boolean flag = false;
	/**
	 * Extra key that setAlert writes the error text under and broadcastCallBack looks for.
	 */
	private String KEY_ALERT = "alert";

	@Override
	public void init(Activity activity, UserData user) {
		super.init(activity, user);
		this.commandId = AuthenticateConfig.COMMANDID_START_QUICKLY;
		// The request goes out during init, so each init issues one quick-register request before
		// the component setup runs.
		sendForAccount();
		initComponent();
	}
	
	private void initComponent(){
		if(!BrasariaUtil.checkForNotNull(user.name)){
		}
	}
	
	/**
	 * Field values come from the shared UserData, and user.getContent turns the map into the
	 * request body. If UTF-8 encoding fails the exception is swallowed, so no request is sent and
	 * no reply callback follows.
	 */
	private void sendForAccount(){
		Map<String, String> map = new HashMap<String, String>();
		map.put(AuthenticateConfig.C2S_GAMEID, user.gameId);
		map.put(AuthenticateConfig.C2S_CHANNELID, user.channelId);
		map.put(AuthenticateConfig.C2S_SUBCHANNELID, user.subChannelId);
		// The numeric timestamp is sent as its decimal string.
		map.put(AuthenticateConfig.C2S_TIME, String.valueOf(user.timestamp));
		map.put(AuthenticateConfig.C2S_SDK_TYPE, AuthenticateConfig.SDK_TYPE);
		map.put(AuthenticateConfig.C2S_INFO, user.info);
		map.put(AuthenticateConfig.C2S_KEY, AuthenticateConfig.KEY_DEFAULT);
		String temp = user.getContent(map);
		try {
			BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_START_QUICKLY, false, temp.getBytes(AuthenticateConfig.charsetName), this);
		} catch (UnsupportedEncodingException e) {}
	}

	/**
	 * Builds the body by hand with "=" and "&". For example, name abc and token t1 give
	 * "opm_req_name=abc&opm_req_token=t1&opm_req_okey=android001". name and token must already be
	 * filled by setUser.
	 */
	private void sendForConfirm(){				//向服务器确认是否有关联账号
		String temp = AuthenticateConfig.C2S_USERNAME + AuthenticateConfig.subConnector +user.name + AuthenticateConfig.connector +
				AuthenticateConfig.C2S_TOKEN +AuthenticateConfig.subConnector +user.token + AuthenticateConfig.connector +
				"opm_req_okey" + AuthenticateConfig.subConnector+"android001";
		System.out.println("-----sendForConfirm" +temp);
		try {
			System.out.println("+++++++++++"+temp);
			BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_CONFIRM_IN_STARTQUICKLY, false, temp.getBytes(AuthenticateConfig.charsetName), this);
		} catch (UnsupportedEncodingException e) {}
	}
	
	@Override
	protected void getContentFromHTTP(JSONObject result) {
		super.getContentFromHTTP(result);
		try {
			if(result.has(AuthenticateConfig.S2C_COMMANDID)){
				String commandid = result.getString(AuthenticateConfig.S2C_COMMANDID);
				if(BrasariaUtil.checkForNotNull(commandid) && commandid.equals(AuthenticateConfig.COMMANDID_CONFIRM_IN_STARTQUICKLY)){
					startGame(111, null);
					return;
				}
			}
			if(!result.has(AuthenticateConfig.S2C_TYPE))
				return;
			
			 String type = result.getString(AuthenticateConfig.S2C_TYPE);
			// The order matters: the user is filled and flag set before the broadcast, so
			// broadcastCallBack sees the flag. USER_TYPE 1 equals USER_TYPE_STARETQUICKLY, which
			// makes AuthUserInfo offer account modification. sendForConfirm then uses the name and
			// token just set.
			if(type.equals("1")){
				user.setUser(result);
				flag = true;
				setUserInfo();
				AuthenticateConfig.USER_TYPE = 1;
				sendForConfirm();
			}else if(type.equals("0")){
				setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_register_fail", "string")));
			}else if(type.equals("-1")){
				setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_register_fail", "string")));
			}else {
				setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_register_fail", "string")));
			}
		} catch (JSONException e) {}
	}
	
	/**
	 * setPackage limits delivery to this app. The activity's receiver forwards the broadcast to
	 * the current action's broadcastCallBack.
	 */
	private void setUserInfo(){
		if(activity != null){
			Intent intent = new Intent();
			intent.setAction(AuthenticateConfig.ACTION_SEND_AUTHENTICATION_ACTIVITY);
			intent.setPackage(activity.getPackageName());
			intent.putExtra("username", user.name);
			intent.putExtra("password", user.password);
			activity.sendBroadcast(intent);
		}
	}
	
	private void setAlert(String alert){
		if(activity != null){
			Intent intent = new Intent();
			intent.setAction(AuthenticateConfig.ACTION_SEND_AUTHENTICATION_ACTIVITY);
			intent.setPackage(activity.getPackageName());
			intent.putExtra(KEY_ALERT, alert);
			activity.sendBroadcast(intent);
		}
	}

	@Override
	public void broadcastCallBack(Intent intent){
		super.broadcastCallBack(intent);
		if(flag){
			if(user.name == null || user.name.length() <= 0 || user.password == null || user.password.length() <= 0) {
				setUserInfo();
			}else{
				flag = false;
				user.save(activity);
			}
		}
		if(BrasariaUtil.checkForNotNull(user.name)){
			
		}
		if(intent.hasExtra(KEY_ALERT)){
			String alert = intent.getStringExtra(KEY_ALERT);
			if(alert != null && alert.length() > 0);
		}
	}
}
