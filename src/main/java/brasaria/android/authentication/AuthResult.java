/*
 * Shows the result screen with buttons that return to the caller, open user info, or go back.
 * startGame packs a state code and its data into a Bundle, sets it as the activity result with
 * code 100, and finishes the activity.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import brasaria.android.charging.Brasaria_GetResId;

public class AuthResult extends AuthActionImpl implements IAuthAction{

	@Override
	public void init(Activity activity, UserData user) {
		super.init(activity, user);
		
		activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_result", "layout"));
		
		initComponent();
	}

	private void initComponent(){
		Button enterGame = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "enterGameInResult", "id"));
		enterGame.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startGame(111,null);
			}
			
		});
		
		Button userInfo = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "userInfoInResult", "id"));
		userInfo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(verifyBinding()){
					setState(AuthenticateConfig.STATE_USER_INFO);
				}
			}
			
		});
		
		Button goBack = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "goBackInResult", "id"));
		goBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(verifyModifyPassword()){
					// startGame already calls finish on the activity; close() runs after that.
					startGame(113,null);
					close();
				}
			}
			
		});
	}
	
	@Override
	protected void startGame(int state, String result) {
		Bundle b = new Bundle();
		
		b.putInt("brasaria_auth_state", state);
		if(state == 111){
			b.putString("brasaria_uid", user.userId);
			b.putString("brasaria_token", user.token);
		}else if(state == 112){
			b.putString("brasaria_auth_result",result);
		}
		
		Intent intent = new Intent();
		intent.putExtras(b);
		activity.setResult(100, intent);
		
		activity.finish();
	}
	
	private boolean verifyBinding(){
		return true;
	}
	
	private boolean verifyModifyPassword(){
		return true;
	}
}
