/*
 * Shows a password-recovery screen and sends the recovery request. init sets command id "5" and
 * wires a code-request button and a confirm button. The code request needs a valid phone and
 * username and calls the inherited sendForIdentifyingCode with flag "1" and the typed name.
 * Confirm runs verify, then posts the username, phone and code to URL_FIND_PASSWORD with this
 * object as the callback. getContentFromHTTP first filters replies whose opm_rep_interid is "4",
 * then maps opm_rep_type to messages. Messages travel through setAlert's broadcast and are shown
 * by broadcastCallBack in the verifyInFindPwd view.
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

/**
 * 找回密码界面
 */
public class AuthFindPassword extends AuthActionImpl implements IAuthAction{
    /**
     * Extra name shared by setAlert and broadcastCallBack; the two must agree for alerts to
     * appear.
     */
    private String KEY_ALERT="alert";
    /**
     * initComponent relies on the inherited fields set up by super.init and on the layout set
     * here, so the order of these calls matters.
     */
    public void init(Activity activity,UserData user) {
        super.init(activity,user);
        // Inherited per-screen command id; the binding screen uses "6".
        commandId = "5";
        activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_find_password", "layout"));
        initComponent();
    }
    private void initComponent(){
        setGoBack(Brasaria_GetResId.GetId(activity, "returnInFindPwd", "id"));
        TextView findPasswordTitle=(TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "findPasswordLabel", "id"));
        findPasswordTitle.getPaint().setFakeBoldText(true);
        Button getIdentifyingCodeIBtn=(Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "getIdentifyingCodeInFindPwd", "id"));
        getIdentifyingCodeIBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                String phoneNum=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "phoneNumInFindPwd", "id"))).getText().toString();
                String name=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInFindPwd", "id"))).getText().toString();
                // Both fields must pass before the request is sent. When both fail, the username
                // hint wins because its branch is tested first; only a bad phone with a good name
                // reaches the phone-error branch. There is no separate blank check here, so blank
                // input falls through to these same messages.
                if(BrasariaUtil.checkPhoneNum(phoneNum) && BrasariaUtil.checkUsername(name)){
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_alert", "string")));
                    sendForIdentifyingCode("1",name,phoneNum);
                }else if(!BrasariaUtil.checkUsername(name)){
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_usernameHint", "string")));
                }else{
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_phone_num_error", "string")));
                    return;
                }
            }
        });
        Button confirmBtn=(Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "confirmInFindPwd", "id"));
        confirmBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // The request is sent only after verify succeeds; verify reports its own failures.
                if(verify()){
                    sendForFindPassword();
                }
            }
        });
    }
    @Override
    protected void getContentFromHTTP(JSONObject result) {
        super.getContentFromHTTP(result);
        try{
            // Within that early branch, only flag "1" together with type "-3" produces a message,
            // the unbinding alert; every other combination returns silently.
            if(result.has("opm_rep_interid") && result.getString("opm_rep_interid").equals("4")){
                if(result.has("opm_rep_flag") && result.getString("opm_rep_flag").equals("1")){
                    if(result.has("opm_rep_type") && result.getString("opm_rep_type").equals("-3")){
                        setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_unbinding", "string")));
                    }
                }
                return;
            }
            // Maps the type as follows. "1" leads to showAlert with STATE_LOGIN. "-2" shows the
            // code mismatch and "-3" shows the unbinding alert. "0", "-1" and any other value show
            // the modify-failure message. A reply without the key shows nothing.
            if(result.has("opm_rep_type")){
                String state=result.getString("opm_rep_type");
                if(state.equals("1")){
                    showAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_find_password_success", "string")),AuthenticateConfig.STATE_LOGIN);
                }else if(state.equals("0")){
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_modify_fail", "string")));
                }else if(state.equals("-1")){
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_modify_fail", "string")));
                }else if(state.equals("-2")){
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_identifying_code_mismatching", "string")));
                }else if(state.equals("-3")){
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_unbinding", "string")));
                }else{
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_modify_fail", "string")));
                }
            }
        }catch(JSONException e){
        }
    }
    /**
     * Unlike binding, this form uses the typed username instead of user.name and sends no token.
     * It also uses user.timestamp for opm_req_time and flag "1", which matches the code request.
     * The body comes from user.getContent and is encoded with AuthenticateConfig.charsetName.
     */
    private void sendForFindPassword(){
        String username=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInFindPwd", "id"))).getText().toString();
        String phoneNum=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "phoneNumInFindPwd", "id"))).getText().toString();
        String identifyingCode=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "identifyingCodeSubmitInFindPwd", "id"))).getText().toString();
        Map<String,String> map=new HashMap<String,String>();
        map.put("opm_req_name",username);
        map.put("opm_req_verification",identifyingCode);
        map.put("opm_req_flag","1");
        map.put("opm_req_gameid", user.gameId);
        map.put("opm_req_channelid", user.channelId);
        map.put("opm_req_phone_num", phoneNum);
        map.put("opm_req_subchannelid", user.subChannelId);
        map.put("opm_req_time", user.timestamp+"");
        map.put("opm_req_key", "default");

        String content=user.getContent(map);
        try {
            BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_FIND_PASSWORD,false,content.getBytes(AuthenticateConfig.charsetName), this);
        } catch (UnsupportedEncodingException e) {
            return;
        }
    }
    /**
     * Runs its checks in this order: username blank, username format, phone blank, phone format,
     * code passes checkForNotNull, code blank, expected code present, exact match. The first
     * failure writes its message into verifyInFindPwd and returns false. A match clears that view
     * and returns true.
     */
    private boolean verify(){
        String username=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInFindPwd", "id"))).getText().toString();
        String phone=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "phoneNumInFindPwd", "id"))).getText().toString();
        String identifyingCode=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "identifyingCodeSubmitInFindPwd", "id"))).getText().toString();
        if(BrasariaUtil.checkBlankString(username)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_name_blank", "string")));
            return false;
        }
        if(!BrasariaUtil.checkUsername(username)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_username_error", "string")));
            return false;
        }
        if(BrasariaUtil.checkBlankString(phone)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_phonenum_blank", "string")));
            return false;
        }
        if(!BrasariaUtil.checkPhoneNum(phone)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_phone_num_error", "string")));
            return false;
        }
        if(!BrasariaUtil.checkForNotNull(identifyingCode)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_identifying_code_error", "string")));
            return false;
        }
        if(BrasariaUtil.checkBlankString(identifyingCode)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_blank", "string")));
            return false;
        }
        // The expected value is the static IDENTIFYINGCODE_FIND_PASSWORD_CONTENT, not the binding
        // one. If it fails checkForNotNull, an exception message is shown and no comparison is
        // made.
        if(!BrasariaUtil.checkForNotNull(AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD_CONTENT)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_exception", "string")));
            return false;
        }
        // The comparison is exact and case-sensitive; a code with a trailing space fails.
        if(!identifyingCode.equals(AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD_CONTENT)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_error", "string")));
            return false;
        }else{
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id")), "");
        }
        return true;
    }
    /**
     * This is a no-op without an activity. Otherwise the alert is broadcast with the fixed
     * authentication action under KEY_ALERT.
     */
    private void setAlert(String alert){
        if(activity!=null){
            Intent i=new Intent();
            i.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
            i.putExtra(KEY_ALERT, alert);
            activity.sendBroadcast(i);
        }
    }
    /**
     * Calls super first, then writes only a non-empty alert extra into verifyInFindPwd. A null or
     * empty alert leaves the old text.
     */
    public void broadcastCallBack(Intent intent) {
        super.broadcastCallBack(intent);
        if(intent.hasExtra(KEY_ALERT)){
            String alert=intent.getStringExtra(KEY_ALERT);
            if(alert!=null && alert.length()>0){
                ((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id"))).setText(alert);
            }
        }
    }
}
