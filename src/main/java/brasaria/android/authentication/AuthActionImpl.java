/*
 * Base behaviour for the authentication screens. init stores the activity and the shared UserData,
 * and the helpers work through those two fields. Server replies arrive in httpCallback, which
 * parses the reply into JSON, screens it in checkUserState and then passes it to
 * getContentFromHTTP, a no-op that subclasses override. Screen changes and dialogs are requested
 * by broadcasting the SEND_AUTHENTICATION_ACTIVITY action with the target state or dialog fields
 * as extras. The current state and the received verification codes live in static
 * AuthenticateConfig fields, so every instance shares them.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.charging.BrasariaSDK;
import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.log.IBrasariaLogCallBack;
import brasaria.android.network.IBrasariaHttpNetworkCallback;
import brasaria.android.network.BrasariaHttpNetwork;
import brasaria.android.util.BrasariaUtil;

public class AuthActionImpl implements IAuthAction, IBrasariaHttpNetworkCallback<String, String>, IBrasariaLogCallBack<String, String>{
	protected Activity activity;

	protected String commandId; //网络请求命令
	
	/**
	 * Shared user record set in init. It supplies the ids and timestamp for code requests and is
	 * cleared whenever setState moves to the login state.
	 */
	public UserData user;
	
	
	/**
	 * 接收UI跳转广播,设定必要参数
	 */
	@Override
	public void broadcastCallBack(Intent intent){

	}
	
	/**
	 * UI渲染
	 */
	@Override
	public void draw(Activity activity){

	}
	
	/**
	 * 释放
	 */
	@Override
	public void destroy(){

	}

	
	/**
	 * 解析HTTP请求JSON的基本信息
	 */
	@Override
	public void httpCallback(Map<String, String> map){
		// The reply body is looked up under "keyOfString". Subclasses only see the parsed JSON
		// when checkUserState returns true.
		String key = map.get("keyOfString");
		JSONObject json = BrasariaUtil.getJSONObject(key);
		if(checkUserState(json)){			
			getContentFromHTTP(json);			
		}
	}
	
	/**
	 * 日志回调接口
	 */
	@Override
	public void logCallBack(Map<String, String> log) {

	}
	
	/**
	 * 检查服务器返回的用户状态,返回是否继续处理内容
	 */
	private boolean checkUserState(JSONObject json){
		// Starts as true and is set to false for a null reply, for types "502" and "-111", or for
		// a binding code. A JSONException part way through leaves whatever value had been reached.
		boolean next = true;
		if(json != null){
			try {
				if(json.has("opm_rep_type")){
					String type = json.getString("opm_rep_type");
					// Type "502" broadcasts the server-alert state with the server's text under
					// ALERT_FROM_SERVER_KEY, using an empty string when the text is absent.
					// AuthAlertFromServer reads that key.
					if(type.equals("502")){
						next = false;
						if(activity != null){
							String alertFromServer = "";
							if(json.has("opm_rep_string")){
								alertFromServer =json.getString("opm_rep_string");
							}
							
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
							intent.putExtra("action", AuthenticateConfig.STATE_ALERT_FROM_SERVER);
							intent.putExtra(AuthAlertFromServer.ALERT_FROM_SERVER_KEY, alertFromServer);
							activity.sendBroadcast(intent);
						}
					}else if(type.equals("-111")){
						if(activity != null){
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
							intent.putExtra("action", AuthenticateConfig.STATE_LOGIN);
							intent.putExtra("alert_in_login", activity.getString(Brasaria_GetResId.GetId(
									activity, "brasaria_auth_expired", "string")));
							activity.sendBroadcast(intent);
						}
						next = false;
					} 
				}
				// Replies with interid "4" carry a verification code. With flag "1" and num
				// "123456", the code is stored as the find-password code and processing continues.
				// With flag "2", it is stored as the binding code and processing stops.
				if(json.has("opm_rep_interid")){
					String interid = json.getString("opm_rep_interid");
					if(BrasariaUtil.checkForNotNull(interid) && interid.equals("4")){
						if(json.has("opm_rep_flag") && json.has("opm_rep_num")){
							String identifyingCode = json.getString("opm_rep_num");
							if(BrasariaUtil.checkForNotNull(identifyingCode)){
								String flag = json.getString("opm_rep_flag");
								if(BrasariaUtil.checkForNotNull(flag)){
									if(flag.equals("2")){
										AuthenticateConfig.IDENTIFYINGCODE_BINDING_CONTENT = identifyingCode;
										next = false;
									}else if(flag.equals("1")){
										AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD_CONTENT = identifyingCode;
									}
								}
							}
						}
					}
				}
				
			} catch (JSONException e) {
			}
		}else{
			next = false;
		}
		return next;
	}
	
	/**
	 * 获取HTTP访问返回值。由子类覆盖
	 */
	protected void getContentFromHTTP(JSONObject json){
		
	}
	
	protected void setTextView(TextView textView, String str){
		if(textView != null && str != null){
			textView.setText(str);
		}
	}
	
	/**
	 * 状态切换
	 * @param state 待切换的状态
	 */
	protected void setState(String state){
		setState(state, true);
	}
	
	
	/**
	 * 状态切换
	 * @param state 待切换的状态
	 * @param flag 是否保存当前状态。true保存，false不保存
	 */
	private void setState(String state, boolean flag){
		// Nothing is sent when there is no activity, and switching to login clears the user first.
		// With flag false the screen still switches, but STATE_CURRENT keeps its old value. The
		// only caller passes true.
		if(activity != null){
			if(BrasariaUtil.checkForNotNull(state)){
				if(state.equals(AuthenticateConfig.STATE_LOGIN)){
					if(user != null){
						user.clear();
					}
				}
			}
			
			if(flag){
				AuthenticateConfig.STATE_CURRENT = state;
			}
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra("action", state);
			activity.sendBroadcast(intent);
		}
	}
	
	/**
	 * 返回上一界面
	 */
	protected void goBack(){
		// An empty current state, user info, find password and quick start all lead back to login.
		// Any other state goes to the index when the SDK user's back status is true, and to login
		// otherwise.
		if(BrasariaUtil.checkForNotNull(AuthenticateConfig.STATE_CURRENT)){
			if(AuthenticateConfig.STATE_CURRENT.equals(AuthenticateConfig.STATE_USER_INFO)){
				setState(AuthenticateConfig.STATE_LOGIN);
			}else if(AuthenticateConfig.STATE_CURRENT.equals(AuthenticateConfig.STATE_FIND_PASSWORD) ||
					AuthenticateConfig.STATE_CURRENT.equals(AuthenticateConfig.STATE_STARTQUICKLY)){
				setState(AuthenticateConfig.STATE_LOGIN);
			}else{
				if(BrasariaSDK.defaultSDK().user.getBackStatus()){
					setState(AuthenticateConfig.STATE_INDEX);
				}else{
					if(!BrasariaSDK.defaultSDK().user.getBackStatus()){
						setState(AuthenticateConfig.STATE_LOGIN);
					}else{
						setState(AuthenticateConfig.STATE_USER_INFO);
					}
				}
				
			}
		}else{
			setState(AuthenticateConfig.STATE_LOGIN);
		}
	}	
	
	
	/**
	 * 返回事件监听器
	 */
	protected void setGoBack(int state){
		// The argument is used as a view id. It must name a Button in the current layout, or the
		// cast or the listener call throws.
		Button btn = (Button) activity.findViewById(state);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}
	
	/**
	 * 在认证界面中传递User
	 */
	@Override
	public void init(Activity activity, UserData user){
		this.activity = activity;
		this.user = user;
	}
	
	/**
	 * 获取短信验证码
	 * @param flag 密码找回则为"1"，绑定手机则为"2"
	 * @param name 用户名
	 * @param phoneNum 手机号
	 */
	protected void sendForIdentifyingCode(String flag, String name, String phoneNum){
		// The stored code for the chosen flag is reset to the default before the request, so a
		// code from an earlier reply is not reused. The new code is stored by checkUserState when
		// the reply arrives. Other flags reset nothing.
		if(BrasariaUtil.checkForNotNull(flag)){
			if(flag.equals("2")){
				AuthenticateConfig.IDENTIFYINGCODE_BINDING_CONTENT = AuthenticateConfig.IDENTIFYINGCODE_DEFAULT_CONTENT;
			}else if(flag.equals("1")){
				AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD_CONTENT = AuthenticateConfig.IDENTIFYINGCODE_DEFAULT_CONTENT;
			}
		}
		
		Map<String, String> content = new HashMap<String, String>();
		content.put("opm_req_name", name);
		content.put("opm_req_phone_num", phoneNum);
		content.put("opm_req_gameid", user.gameId);
		content.put("opm_req_channelid", user.channelId);
		content.put("opm_req_subchannelid", user.subChannelId);
		content.put("opm_req_flag", flag);
		content.put("opm_req_time", String.valueOf(user.timeTemp));
		content.put("opm_req_key", "default");
		
		
		// The body is built by user.getContent and encoded with AuthenticateConfig.charsetName. If
		// that charset is unsupported, nothing is sent. The reply comes back to this object's
		// httpCallback.
		String requestData = user.getContent(content);
		try {
			BrasariaHttpNetwork.getInstance().postContentFromUrl(
					AuthenticateConfig.URL_GET_IDENTIFYING_CODE, false, requestData.getBytes(AuthenticateConfig.charsetName), this);
		} catch (UnsupportedEncodingException e) {
		}
	}
	
	/**
	 * 显示弹出窗口
	 * @param message 弹出信息
	 * @param dialogState 弹出窗口类型
	 */
	protected void showAlert(String message, String dialogState){
		// Carries dialog extras but no "action" extra. Unlike setState, it does not check for a
		// missing activity.
		Intent intent = new Intent();
		intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
		intent.putExtra("dialog_state", dialogState);
		intent.putExtra("dialog_message", message);
		activity.sendBroadcast(intent);
	}

	/**
	 * 启动游戏
	 */
	protected void startGame(int state, String uid){
		((BrasariaAuthenticationActivity)activity).startGame(state, uid);
	}
	
	/**
	 * 关闭activity
	 */
	protected void close(){
		((BrasariaAuthenticationActivity)activity).close();
	}
	
}
