/*
 * Hosts the authentication screens as one activity whose content is swapped per state. onCreate
 * registers a package-local receiver, takes the shared user from BrasariaSDK, and picks the first
 * state. setState(String) destroys the current IAuthAction, builds the one named by the state, and
 * calls init with this activity and the shared user. Actions drive transitions by broadcasting
 * ACTION_SEND_AUTHENTICATION_ACTIVITY. The receiver switches state, may show a dialog, then passes
 * the same intent to the current action. Results go back to the caller through setResult with code
 * 100.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import brasaria.android.charging.BrasariaSDK;
import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.util.BrasariaUtil;

public class BrasariaAuthenticationActivity extends Activity{
	
	/**
	 * These hold the latest showDialog arguments. The UI runnable reads the fields, not the
	 * parameters, so a second call before it runs overwrites the first.
	 */
	private String state;
	private String message;
	private IAuthAction authAction;
	private UserData user;
	
	/**
	 * Maps msg.what to a toast with the current time: 0 reads "suggest update", 1 reads "force
	 * update", and any other value reads "no update".
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String ly_time = "";
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ly_time = dateFormat.format(Calendar.getInstance().getTime());
            if(msg.what==0)
            {
            	Toast.makeText(BrasariaAuthenticationActivity.this,"建议更新"+ly_time, Toast.LENGTH_SHORT).show();
            }
            else if(msg.what==1)
            {
            	Toast.makeText(BrasariaAuthenticationActivity.this,"强制更新"+ly_time, Toast.LENGTH_SHORT).show();
            }
            else 
            {
            	Toast.makeText(BrasariaAuthenticationActivity.this,"不更新"+ly_time, Toast.LENGTH_SHORT).show();
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The receiver is registered before the first state is chosen, so broadcasts from the
		// first action are caught; onDestroy unregisters it.
		RegisterBroadcast();
		// If the SDK has no user, setState() does nothing and no screen is shown.
		user = BrasariaSDK.defaultSDK().user;
		setState();
	}
	
	private void setState(){
		if(user != null){
			// checkUserFromSQL runs first, and getName is checked only when it returns false.
			// Either one leads to the login screen.
			if((user.checkUserFromSQL(this) || user.getName() != null)){
				//进入登录界面
				System.out.println("aaa2013-06-34:" + user.getName());
				setState(AuthenticateConfig.STATE_LOGIN);
			}else{
				//进入主界面
				System.out.println("aaa2013-06-34llllllll");
				setState(AuthenticateConfig.STATE_INDEX);
			}
		}
	}
	
	/**
	 * Reads the state name stored under the key held in AuthenticateConfig.CURRENT_STATE.
	 */
	private void setState(Bundle data){
		String state = data.getString(AuthenticateConfig.CURRENT_STATE);
		setState(state);
	}
	
	private void setState(String state){
		if(BrasariaUtil.checkForNotNull(state)){
			// The old action is destroyed before its replacement is built, so two actions never
			// handle broadcasts at once.
			if(authAction != null)
				authAction.destroy();
			authAction = null;
			if(state.equals(AuthenticateConfig.STATE_INDEX)){
				authAction = new AuthIndex();
			}else if(state.equals(AuthenticateConfig.STATE_LOGIN)){
				authAction = new AuthLogin();
			}else if(state.equals(AuthenticateConfig.STATE_REGISTER)){
				authAction = new AuthRegister();
			}else if(state.equals(AuthenticateConfig.STATE_MODIFY_PASSWORD)){
				authAction = new AuthModifyPassword();
			}else if(state.equals(AuthenticateConfig.STATE_BINDING)){
				authAction = new AuthBinding();
			}else if(state.equals(AuthenticateConfig.STATE_STARTQUICKLY)){
				authAction = new AuthStartQuickly();
			}else if(state.equals(AuthenticateConfig.STATE_FIND_PASSWORD)){
				authAction = new AuthFindPassword();
			}else if(state.equals(AuthenticateConfig.STATE_RESULT)){
				authAction = new AuthResult();
			}else if(state.equals(AuthenticateConfig.STATE_USER_INFO)){
				authAction = new AuthUserInfo();
			}else if(state.equals(AuthenticateConfig.STATE_ALERT_FROM_SERVER)){
				authAction = new AuthAlertFromServer();
			}else if(state.equals(AuthenticateConfig.STATE_MODIFY_ACCOUNT)){
				authAction = new AuthModifyAccount();
			}
			// Every action gets the same UserData object, so fields one screen sets, such as the
			// quick-start name, are seen by the next.
			authAction.init(this, user);
		}
	}
	
	private void showDialog(String message, final String state) {
	
		this.message = message;
		this.state = state;
		// The dialog is built on the UI thread; its OK button switches to the stored state.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(BrasariaAuthenticationActivity.this);
				builder.setMessage(BrasariaAuthenticationActivity.this.message);
				builder.setPositiveButton(getString(Brasaria_GetResId.GetId(BrasariaAuthenticationActivity.this, "brasaria_auth_confirm", "string")), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						setState(BrasariaAuthenticationActivity.this.state);
					}
				});
				builder.show();
			}
		});
		
	}
	@SuppressWarnings("deprecation")
	protected void startGame(int state, String result){
		Bundle data = new Bundle();
		data.putInt("brasaria_auth_state", state);
		 if(state == 111){
			//成功登录时才返回玩家的uid和token
			data.putString("brasaria_uid", user.userId);
			data.putString("brasaria_token", user.token);
		}else if(state == 112){
			data.putString("brasaria_auth_result", result);
		}
		Intent intent = new Intent();
		intent.putExtras(data);
		setResult(100, intent);
		finish();
	}
	
	/**
	 * Clears the shared user before finishing; onDestroy clears it again.
	 */
	protected void close(){
		if(user != null){
			user.clear();
		}
		finish();
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		if(user != null){
			user.clear();
		}
		super.onDestroy();
	}
	
	/**
	 * 注册广播.
	 */
	private void RegisterBroadcast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AuthenticateConfig.ACTION_SEND_AUTHENTICATION_ACTIVITY);
		// From API 33, registration with RECEIVER_NOT_EXPORTED keeps the receiver from outside
		// apps. Older versions use the two-argument call.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}
	
	/**
	 * 广播接收.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The state switch runs before forwarding, so when BROADCAST_KEY is present,
			// broadcastCallBack goes to the newly created action.
			if(intent.getAction().equals(AuthenticateConfig.ACTION_SEND_AUTHENTICATION_ACTIVITY)){
				if(intent.hasExtra(AuthenticateConfig.BROADCAST_KEY)){
					String state = intent.getStringExtra(AuthenticateConfig.BROADCAST_KEY);
					setState(state);
				}
				if(intent.hasExtra(AuthenticateConfig.DIALOG_MESSAGE) && intent.hasExtra(AuthenticateConfig.DIALOG_STATE)){
					String dialog_state = intent.getStringExtra(AuthenticateConfig.DIALOG_STATE);
					String massage = intent.getStringExtra(AuthenticateConfig.DIALOG_MESSAGE);
					showDialog(massage, dialog_state);
				}
				if(authAction != null)
					authAction.broadcastCallBack(intent);
			}
		}
	};
	
	/**
	 * 监视手机自带的按键.
	 */
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		
		// Back reports 113 and finishes. Search and Menu are consumed with no action, and every
		// other key goes to the default handling.
		boolean bool = true;		
		//监听手机自带的返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			startGame(113, null);
			
		}else if(keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU){
		}else{
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

}
