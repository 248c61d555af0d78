/*
 * Shows a server-supplied alert on the authentication screen. init inflates the alert layout and
 * fills its alertFromServer text view. broadcastCallBack replaces that text when a broadcast
 * carries ALERT_FROM_SERVER_KEY, as the "502" handling in AuthActionImpl sends. An empty message
 * falls back to the expired-session string.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.util.BrasariaUtil;

/**
 * 欧帕版本：提示框
 *
 */
public class AuthAlertFromServer extends AuthActionImpl implements IAuthAction{
	/**消息KEY--服务器端返回的提示*/
	public static final String ALERT_FROM_SERVER_KEY = "alert_from_server_key";
	
	/**服务器端返回的提示*/
	private String alertFromServer = null;
	

	/**
	 * 初始化UI
	 */
	@Override
	public void init(Activity activity, UserData user){
		// super.init must run first, because initComponent reads the stored activity field rather
		// than the parameter.
		super.init(activity, user);
		activity.setContentView(Brasaria_GetResId.GetId(
				activity, "brasaria_authentication_alert_from_server", "layout"));
		initComponent();
	}
	

	/**
	 * 各UI、事件的初始化
	 */
	private void initComponent(){
		

    	// When no message is held, the text view gets the expired-session string, set by resource
    	// id.
    	if(BrasariaUtil.checkForNotNull(alertFromServer)){
            TextView textView = (TextView) activity.findViewById(
            		Brasaria_GetResId.GetId(activity, "alertFromServer", "id"));
            textView.setText(alertFromServer);
    	}else{
    	    TextView textView = (TextView) activity.findViewById(
    	    		Brasaria_GetResId.GetId(activity, "alertFromServer", "id"));
    	    textView.setText(Brasaria_GetResId.GetId(activity, "brasaria_auth_expired", "string"));
    	}
		
	}
	

	/**
	 * 接收广播,更新提示内容
	 */
	@Override
	public void broadcastCallBack(Intent intent){
		super.broadcastCallBack(intent);
		// Broadcasts without the key, such as plain state switches, leave the text unchanged. An
		// empty value is replaced by the expired-session string, which is also kept as the current
		// message.
		if(intent.hasExtra(AuthAlertFromServer.ALERT_FROM_SERVER_KEY)){
			String currentAlertFromServer = intent.getStringExtra(AuthAlertFromServer.ALERT_FROM_SERVER_KEY);
			if(BrasariaUtil.checkForNotNull(currentAlertFromServer)){
				alertFromServer = currentAlertFromServer;
		        TextView textView = (TextView) activity.findViewById(
		        		Brasaria_GetResId.GetId(activity, "alertFromServer", "id"));
		        textView.setText(currentAlertFromServer);
			}else{
				alertFromServer = activity.getString(Brasaria_GetResId.GetId(
						activity, "brasaria_auth_expired", "string"));
    	        TextView textView = (TextView) activity.findViewById(
    	        		Brasaria_GetResId.GetId(activity, "alertFromServer", "id"));
    	        textView.setText(alertFromServer);
			}
		}
	}
}
