/*
 * Shows an account-binding screen for the current user and sends the binding request. init sets
 * command id "6", inflates the layout by resource name and wires two buttons. The code-request
 * button checks the phone field and calls the inherited sendForIdentifyingCode with flag "2". The
 * confirm button runs verify and then sendForBinding, which posts a form built by user.getContent
 * to URL_BINDING with this object as the callback. Replies arrive in getContentFromHTTP. All
 * messages go out through setAlert as a broadcast, and broadcastCallBack copies a non-empty alert
 * extra into the verifyInBinding text view.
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
 * 账号绑定界面
 */
public class AuthBinding extends AuthActionImpl implements IAuthAction {
    /**
     * Extra name shared by setAlert and broadcastCallBack. Both must use the same key, or an alert
     * is sent but never displayed.
     */
    private String KEY_ALERT="alert";
    /**
     * initComponent uses the inherited activity and user fields, not these parameters, so it must
     * run after super.init. It must also run after setContentView, because every findViewById
     * lookup needs the layout in place.
     */
    public void init(Activity activity,UserData user) {
        super.init(activity,user);
        // Inherited per-screen command id; this screen uses "6" and the find-password screen uses
        // "5".
        commandId = "6";
        activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_binding", "layout"));
        initComponent();
    }
    private void initComponent(){
        setGoBack(Brasaria_GetResId.GetId(activity, "returnInBinding", "id"));
        TextView authBind=(TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "auth_bind", "id"));
        // The title is made bold through its paint's fake-bold flag rather than through a
        // typeface.
        authBind.getPaint().setFakeBoldText(true);
        Button getIdentifyingCodeBtn=(Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "getIdentifyingCodeInBinding", "id"));
        getIdentifyingCodeBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // The phone number is read when the button is clicked, so it always reflects the
                // latest text in the field.
                String phoneNum=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "phoneNumInBinding", "id"))).getText().toString();
                // Blank input is tested first, so an empty field shows the blank-number message
                // instead of the format error.
                if(BrasariaUtil.checkBlankString(phoneNum)){
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_phonenum_blank", "string")));
                    return;
                }
                // For a valid number, the code-sent alert is shown before the request goes out.
                // The request uses flag "2" and the stored user.name, whereas the find-password
                // screen passes "1" and a typed name.
                if(BrasariaUtil.checkPhoneNum(phoneNum)){
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_alert", "string")));
                    sendForIdentifyingCode("2",user.name,phoneNum);
                }else{
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_phone_num_error", "string")));
                }
            }
        });
        Button confirmBtn=(Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "confirmInBinding", "id"));
        confirmBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Nothing is sent unless verify passes; on failure verify has already written its
                // own message.
                if(verify()){
                    sendForBinding();
                }
            }
        });
    }
    @Override
    protected void getContentFromHTTP(JSONObject result) {
        super.getContentFromHTTP(result);
        try{
            if(result.has("opm_rep_type")){
                String state=result.getString("opm_rep_type");
                if(state.equals("1")){
                    // The shared user object is refreshed from the reply before showAlert is given
                    // STATE_USER_INFO.
                    user.setUser(result);
                    showAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_find_binding_success", "string")), AuthenticateConfig.STATE_USER_INFO);
                }else if(state.equals("0")){
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_binding_error_fail", "string")));
                }else if(state.equals("-1")){
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_binding_error_fail", "string")));
                }else if(state.equals("-2")){
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_identifying_code_mismatching", "string")));
                }else{
                    setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_binding_error_fail", "string")));
                }
            }
        }catch(JSONException e){
        }
    }
    /**
     * Re-reads both fields instead of taking them from verify, so it depends on verify having just
     * checked the same text. The flag "2" matches the one used for the code request. The form is
     * turned into a body by user.getContent, encoded with AuthenticateConfig.charsetName and
     * posted to URL_BINDING with this object as the handler.
     */
    private void sendForBinding(){
        String identifyingCode=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "identifyingCodeSubmitInBinding", "id"))).getText().toString();
        String phoneNum=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "phoneNumInBinding", "id"))).getText().toString();
        Map<String,String> map=new HashMap<String,String>();
        map.put("opm_req_name",user.name);
        map.put("opm_req_phone_num", phoneNum);
        map.put("opm_req_gameid", user.gameId);
        map.put("opm_req_channelid", user.channelId);
        map.put("opm_req_subchannelid", user.subChannelId);
        map.put("opm_req_token", user.token);
        map.put("opm_req_verification", identifyingCode);
        map.put("opm_req_flag", "2");
        map.put("opm_req_time", user.timeTemp+"");
        map.put("opm_req_key", "default");
        String temp=user.getContent(map);
        try {
            BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_BINDING,false, temp.getBytes(AuthenticateConfig.charsetName), this);
        } catch (UnsupportedEncodingException e) {
            return;
        }
    }
    /**
     * Runs its checks in this order: phone blank, phone format, code passes checkForNotNull, code
     * blank, expected code present, then exact match. The first failure writes its message into
     * verifyInBinding and returns false. Success clears that view and returns true.
     */
    private boolean verify(){
        String phone=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "phoneNumInBinding", "id"))).getText().toString();
        String identifyingCode=((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "identifyingCodeSubmitInBinding", "id"))).getText().toString();
        if(BrasariaUtil.checkBlankString(phone)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInBinding", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_phonenum_blank", "string")));
            return false;
        }
        if(!BrasariaUtil.checkPhoneNum(phone)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInBinding", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_phone_num_error", "string")));
            return false;
        }
        if(!BrasariaUtil.checkForNotNull(identifyingCode)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInBinding", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_identifying_code_error", "string")));
            return false;
        }
        if(BrasariaUtil.checkBlankString(identifyingCode)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInBinding", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_blank", "string")));
            return false;
        }
        // The expected code is the static IDENTIFYINGCODE_BINDING_CONTENT. When that value fails
        // checkForNotNull, a separate exception message is shown before any comparison.
        if(!BrasariaUtil.checkForNotNull(AuthenticateConfig.IDENTIFYINGCODE_BINDING_CONTENT)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInBinding", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_exception", "string")));
            return false;
        }
        // String.equals is exact and case-sensitive, so "1234" against "1234 " fails with the
        // code-error message.
        if(!identifyingCode.equals(AuthenticateConfig.IDENTIFYINGCODE_BINDING_CONTENT)){
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInBinding", "id")), activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_error", "string")));
            return false;
        }else{
            setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInBinding", "id")), "");
        }
        return true;
    }
    /**
     * Does nothing when activity is null. Otherwise it broadcasts the text under KEY_ALERT with
     * the fixed authentication action rather than setting the view directly.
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
     * Calls super first, then shows only a non-null, non-empty alert. An empty alert leaves the
     * previous text in place.
     */
    public void broadcastCallBack(Intent intent) {
        super.broadcastCallBack(intent);
        if(intent.hasExtra(KEY_ALERT)){
            String alert=intent.getStringExtra(KEY_ALERT);
            if(alert!=null && alert.length()>0){
                ((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInBinding", "id"))).setText(alert);
            }
        }
    }
}
