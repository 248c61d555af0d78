/*
 * Shows the account-info screen. It sets its layout by resource name, fills in the account name
 * and, if present, the bound phone number, and wires three controls. The modify button's label and
 * its target state both follow the static AuthenticateConfig.USER_TYPE, which the quick-start flow
 * sets to 1. The binding link switches to the binding state, and the enter-game button reports
 * success. startGame is overridden to hand the result straight to the hosting activity and finish
 * it.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.util.BrasariaUtil;

public class AuthUserInfo extends AuthActionImpl implements IAuthAction{

	@Override
	public void init(Activity activity, UserData user) {
		super.init(activity, user);
		// The layout must be set before initComponent, because every findViewById below looks up
		// views of this layout.
		activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_info", "layout"));
		initComponent();
	}

	private void initComponent(){
		setGoBack(Brasaria_GetResId.GetId(activity, "returnInInfo", "id"));
		TextView userinfoLabel = (TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "userinfo_Label", "id"));
		TextPaint tp = userinfoLabel.getPaint();
		tp.setFakeBoldText(true);
		TextView usernameTV = (TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "accountInInfo", "id"));
		usernameTV.setText(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_account", "string")) + user.name);
		Button modifyBtn = (Button) activity.findViewById(Brasaria_GetResId.GetId(activity, "modifyInInfo", "id"));

		// USER_TYPE 0 shows the modify-password label and 1 shows modify-account. Any other value
		// keeps the layout's default text, while a click still goes to modify password.
		if(AuthenticateConfig.USER_TYPE == AuthenticateConfig.USER_TYPE_ORDINARY){
			modifyBtn.setText(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_modifyPasswordLabel", "string")));
		}else if(AuthenticateConfig.USER_TYPE == AuthenticateConfig.USER_TYPE_STARETQUICKLY){
			modifyBtn.setText(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_modify_account_title", "string")));
		}
		modifyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AuthenticateConfig.USER_TYPE == AuthenticateConfig.USER_TYPE_STARETQUICKLY){
					setState(AuthenticateConfig.STATE_MODIFY_ACCOUNT);
				}else{
					setState(AuthenticateConfig.STATE_MODIFY_PASSWORD);
				}
			}
		});
		
		TextView bindingNowTV = (TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "bindingNowInInfo", "id"));
		// setFlags replaces all of the paint's flags with underline alone rather than adding to
		// them.
		bindingNowTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		bindingNowTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				setState(AuthenticateConfig.STATE_BINDING);
			}
		});
		
		Button enterGameBtn = (Button) activity.findViewById(Brasaria_GetResId.GetId(activity, "enterGameInfoInInfo", "id"));
		enterGameBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startGame(111, null);
			}
		});
		
		TextView phoneNum = (TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "bindingInInfo", "id"));
		// If phoneNum is null or empty, the layout's own text is left in place.
		if(BrasariaUtil.checkForNotNull(user.phoneNum)){
			phoneNum.setText(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_binding_phone", "string")) + user.phoneNum);
		}
	}
	@Override
	protected void startGame(int state, String result){
		Bundle data = new Bundle();
		data.putInt("brasaria_auth_state", state);
		if(state == 111){
			data.putString("brasaria_uid", user.userId);
			data.putString("brasaria_token", user.token);
		}else if(state == 112){
			data.putString("brasaria_auth_result", result);
		}
		Intent intent = new Intent();
		intent.putExtras(data);
		activity.setResult(100, intent);
		activity.finish();
	}
}
