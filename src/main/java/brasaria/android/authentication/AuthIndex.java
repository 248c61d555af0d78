/*
 * Shows the entry screen with three buttons: quick start, register and login. Each button hands
 * control to another screen by passing a state constant to the inherited setState. initComponent
 * first marks the SDK's shared user with setBackStatus(true). The quick-start button checks
 * connectivity first; without a network it shows a dismissible dialog and stays on this screen.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brasaria.android.charging.BrasariaSDK;
import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.charging.Brasaria_Statics;

/**
 * 三种登入方式入口
 */
public class AuthIndex extends AuthActionImpl implements IAuthAction{

    /**
     * Unlike the binding and find-password screens, this one sets no commandId.
     */
    public void init(Activity activity,UserData user) {
        super.init(activity,user);
        activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_index", "layout"));
        initComponent();
    }
    private void initComponent(){
        // This acts on the user held by BrasariaSDK.defaultSDK(), not on the user passed to init.
        BrasariaSDK.defaultSDK().user.setBackStatus(true);
        TextView welcome=(TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "welcome", "id"));
        TextPaint tp   =  welcome.getPaint();
        tp.setFakeBoldText(true);
        Button beginGameBtn=(Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "beginGameInIndex", "id"));
        beginGameBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Connectivity is checked at each click, so a connection restored later lets the
                // next click proceed.
                boolean netWorkIsConnect=Brasaria_Statics.IsNetWorkEnable(activity);
                if(netWorkIsConnect){
                    setState(AuthenticateConfig.STATE_STARTQUICKLY);
                }else{
                    // The dialog message, title and button label are Unicode-escaped literals
                    // rather than string resources.
                    String message="\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("\u8fde\u63a5\u5931\u8d25");
                    builder.setMessage(message);
                    builder.setPositiveButton("\u786e\u5b9a",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Because the dialog is cancelable, the back key also closes it; either way no
                    // state change happens.
                    builder.setCancelable(true);
                    builder.show();
                }
            }
        });
        Button registerBtn=(Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "registerInIndex", "id"));
        registerBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                setState(AuthenticateConfig.STATE_REGISTER);
            }
        });
        Button loginBtn=(Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "loginInIndex", "id"));
        loginBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                setState(AuthenticateConfig.STATE_LOGIN);
            }
        });
    }
}
