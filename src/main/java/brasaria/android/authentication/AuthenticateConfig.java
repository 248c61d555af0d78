/*
 * Holds the constants and shared static state of the authentication flow. This covers the
 * broadcast action and extra keys, the request (opm_req_) and reply (opm_rep_) field names,
 * command ids, endpoint URLs, and the state names that BrasariaAuthenticationActivity maps to
 * action classes. Several fields are non-final statics, such as USER_TYPE, URLs, charsetName and
 * CURRENT_STATE. Every class in the process reads and changes the same copy of them.
 */
package brasaria.android.authentication;

import java.util.HashMap;
import java.util.Map;

public class AuthenticateConfig {

	/**
	 * Used as the Bundle key in BrasariaAuthenticationActivity.setState(Bundle) and has no initial
	 * value here.
	 */
	public static String CURRENT_STATE;

	// --------------------------------react_BroadcastReceiver----------------------------
	protected static final String ACTION_SEND_AUTHENTICATION_ACTIVITY = "brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY";
	protected static final String BROADCAST_BRASARIA_AUTHENTICATION = "broadcast_brasaria_authentication";
	/**
	 * Extra holding a state name; the activity's receiver switches to that state before forwarding
	 * the intent.
	 */
	protected static final String BROADCAST_KEY = "action";
	/**
	 * The activity shows a dialog only when both DIALOG_STATE and DIALOG_MESSAGE are present.
	 * Pressing OK switches to the state given in DIALOG_STATE.
	 */
	protected static final String DIALOG_STATE = "dialog_state";
	protected static final String DIALOG_MESSAGE = "dialog_message";
	// -------------------------------character----------------------------------------

	public static final String KEY_DEFAULT = "default";
	/**
	 * Command ids are strings, matched with equals against the reply's opm_rep_interid value.
	 */
	public static final String COMMANDID_LOG_OPEN = "9";
	protected static final String COMMANDID_LOG_ROLE = "10";
	protected static final String COMMANDID_FIND_PASSWORD = "5";
	/**
	 * Keys for fields sent to the server; AuthStartQuickly puts them into its request map or body.
	 */
	public static final String C2S_TIME = "opm_req_time";
	public static final String C2S_TOKEN = "opm_req_token";
	public static final String C2S_ROLE = "opm_req_role";
	public static final String C2S_USERID = "opm_req_userid";
	protected static final String C2S_CHANNELID = "opm_req_channelid";
	protected static final String C2S_SUBCHANNELID = "opm_req_subchannelid";
	protected static final String C2S_GAMEID = "opm_req_gameid";
	protected static final String C2S_INFO = "opm_req_info";
	/**
	 * Sent together with SDK_TYPE "2" as the platform field.
	 */
	protected static final String C2S_SDK_TYPE = "opm_req_platform";
	protected static final String C2S_USERNAME = "opm_req_name";
	protected static final String C2S_PASSWORD = "opm_req_password";
	protected static final String C2S_PHONE_NUM = "opm_req_phone_num";
	protected static final String C2S_VERIFICATION = "opm_req_verification";
	protected static final String C2S_PASSWORD_OLD = "opm_req_old_password";
	protected static final String C2S_PASSWORD_NEW = "opm_req_new_password";
	protected static final String C2S_PASSWORD_CUSTOM = "opm_req_newpwd";
	protected static final String C2S_USERNAME_CUSTOM = "opm_req_customname";
	protected static final String C2S_VERIFICATION_FLAG = "opm_req_flag";
	public static final String C2S_KEY = "opm_req_key";
	public static final String C2S_VERSION = "opm_req_version";
	
	/**
	 * Reply JSON keys. AuthStartQuickly treats opm_rep_type "1" as success and any other value as
	 * failure.
	 */
	public static final String S2C_TYPE = "opm_rep_type";
	public static final String S2C_UPDATE_URL = "opm_rep_url";
	protected static final String S2C_TIME = "opm_rep_time";
	protected static final String S2C_TOKEN = "opm_rep_token";
	protected static final String S2C_USERNAME = "opm_rep_name";
	protected static final String S2C_USERID = "opm_rep_userid";
	protected static final String S2C_PASSWORD = "opm_rep_password";
	protected static final String S2C_PHONENUM = "opm_rep_phone_num";
	protected static final String S2C_CHANNEL_KEY = "opm_rep_channel_key";
	protected static final String S2C_IDENTIFYINGCODE_CONTENT = "opm_rep_num";
	public static final String S2C_IDENTIFYINGCODE_TYPE = "opm_rep_flag";
	protected static final String S2C_ALERT_FROM_SERVER = "opm_rep_string";
	public static final String S2C_COMMANDID = "opm_rep_interid";
	
	public static final String S2C_UPDATE_TITLE = "opm_rep_title";
	public static final String S2C_UPDATE_CONTENT = "opm_rep_body";
	public static final String UPDATE_TYPE_SUGGEST = "0";
	public static final String UPDATE_TYPE_FORCE = "1";

	protected static final String RECORD_PASSWORD_STATE_SAVE = "save";
	protected static final String RECORD_PASSWORD_STATE_UNSAVE = "unsave";

	/**
	 * USER_TYPE starts as USER_TYPE_ORDINARY and is set to 1 after a quick-start success.
	 * AuthUserInfo compares against both values.
	 */
	protected static final int USER_TYPE_ORDINARY = 0;
	protected static final int USER_TYPE_STARETQUICKLY = 1;
	/**
	 * Request bodies are built as key=value pairs joined by "&", such as
	 * "opm_req_name=abc&opm_req_token=t1".
	 */
	public static final String connector = "&";
	public static final String subConnector = "=";
	protected static final String log_type = "log_type";
	
	public static String contentConnector = "@";

	/**
	 * Passed to String.getBytes for every request body; an unknown name would raise
	 * UnsupportedEncodingException.
	 */
	public static String charsetName = "UTF-8";

	// ---------------------------------URL_API-------------------------------
	public static String URL_LOG_OPEN = "http://fee.service.example/api/api_android.php?act=openLog";
	/**
	 * Endpoints are non-final statics and can be reassigned at runtime.
	 */
	protected static String URL_REGISTER = "http://fee.service.example/api/api_android.php?act=checkRegister";
	protected static String URL_GET_ACCOUNT = "";
	protected static String URL_LOGIN = "http://fee.service.example/api/api_android.php?act=checkLogin";
	protected static String URL_GET_IDENTIFYING_CODE = "http://fee.service.example/api/api_android.php?act=getAuthCode";
	public static String URL_LOG_ROLE = "http://fee.service.example/api/api_android.php?act=roleLog";
	protected static String URL_BINDING = "http://fee.service.example/api/api_android.php?act=bindPhone";
	protected static String URL_FIND_PASSWORD = "http://fee.service.example/api/api_android.php?act=findPwd";
	protected static String URL_MODIFY_PASSWORD = "http://fee.service.example/api/api_android.php?act=editPwd";
	/**
	 * AuthStartQuickly posts to URL_START_QUICKLY first, then to URL_CONFIRM_IN_STARTQUICKLY after
	 * a type "1" reply.
	 */
	protected static String URL_START_QUICKLY = "http://fee.service.example/api/api_android.php?act=oneRegister";
	protected static String URL_MODIFY_ACCOUNT = "http://fee.service.example/api/api_android.php?act=editAccount";
	protected static String URL_CONFIRM_IN_STARTQUICKLY = "http://fee.service.example/api/api_android.php?act=checkOneUser";
	
	// ----------------------------activity STATE--------------------------------
	public static String STATE_INDEX = "brasaria_authenticate_index";
	/**
	 * Only equality matters for state names. The activity compares them with equals in a fixed
	 * order, so they must stay distinct or an earlier branch would catch a later state.
	 */
	protected static String STATE_LOGIN = "brasaria_authenticate_login";
	protected static String STATE_REGISTER = "oupalm_authenticate_register";
	protected static String STATE_MODIFY_PASSWORD = "brasaria_authenticate_modify_passwrod";
	protected static String STATE_BINDING = "oupalm_authenticate_binding";
	protected static String STATE_STARTQUICKLY = "oupalm_authenticate_start_quickly";
	protected static String STATE_FIND_PASSWORD = "oupalm_authenticate_find_password";
	protected static String STATE_RESULT = "oupalm_authenticate_result";
	protected static String STATE_USER_INFO = "oupalm_authenticate_user_info";
	protected static String STATE_ALERT_FROM_SERVER = "oupalm_authenticate_alert_from_server";
	protected static String STATE_MODIFY_ACCOUNT = "brasaria_authenticate_modify_account";
	// ------------------------------user_info-----------------------------------

	protected static int USER_TYPE = USER_TYPE_ORDINARY;

	protected static Map<Integer, String> STEP_RECORD = new HashMap<Integer, String>();

	protected static int STEP = 0;

	protected static String RECORD_PASSWORD_STATE = RECORD_PASSWORD_STATE_SAVE;

	// ------------------------------config---------------------------------
	protected static final String IDENTIFYINGCODE_FIND_PASSWORD = "1";
	protected static final String IDENTIFYINGCODE_BINDING = "2";

	/**
	 * Defaults for the verification code text; the two content fields are mutable so each flow can
	 * store its own code.
	 */
	protected static final String IDENTIFYINGCODE_DEFAULT_CONTENT = null;
	protected static String IDENTIFYINGCODE_BINDING_CONTENT = "";
	protected static String IDENTIFYINGCODE_FIND_PASSWORD_CONTENT = "";
	protected static String STATE_CURRENT = "";

	/**
	 * Command ids per operation; "5", "9" and "10" are declared above.
	 */
	protected final static String COMMANDID_REGISTER = "1";
	protected final static String COMMANDID_LOGIN = "2";
	protected final static String COMMANDID_MODIFY_PASSWORD = "3";
	protected final static String COMMANDID_GET_IDENTIFYING_CODE = "4";
	protected final static String COMMANDID_BINDING = "6";
	protected final static String COMMANDID_START_QUICKLY = "7";
	protected final static String COMMANDID_MODIFY_ACCOUNT = "8";

	/**
	 * A reply carrying this id is the confirm reply in the quick-start flow and leads to
	 * startGame(111, null).
	 */
	protected final static String COMMANDID_CONFIRM_IN_STARTQUICKLY = "11";

	/**
	 * Value of the platform field sent by the quick-start request.
	 */
	protected static final String SDK_TYPE = "2";
}
