/*
 * Shared constants for update prompts, intent extra keys and authentication request, result and
 * state codes.
 */
package brasaria.android.charging;

public class BrasariaConfig {
	
	/**
	 * The only mutable field: it starts at the UPDATE_DEFUALT value -1 and holds whichever update
	 * code is current.
	 */
	public static int UPDATE_CURRENT_TYPE = -1;
	
	public static final int UPDATE_DEFUALT = -1;
	
	public static final int UPDATE_NONE = 0;
	
	public static final int UPDATE_SUGGEST_CANCEL = 1;
	
	public static final int UPDATE_FORCE_CANCEL = 2;
	
	public static final int UPDATE_CONFIRM = 3;
	
	public static final int UPDATE_FAIl = 4;
		
	//用户登录ID
	public static final String BRASARIA_USERID = "brasaria_uid";
	//用户回调验证token
	public static final String BRASARIA_TOKEN = "brasaria_token";
	//用户更新提示判断
	public static final String BRASARIA_UPDATE_TYPE = "brasaria_update_type";
	
	
	/**
	 * AUTH_REQUESTCODE and AUTH_RESULTCODE share the value 100, so code comparing them must know
	 * which one it is checking.
	 */
	public static final int AUTH_REQUESTCODE = 100;
	public static final int AUTH_RESULTCODE = 100;
	public static final int UPDATE_RESULTCODE = 101;
	
	//微端回调标示成功／失败／取消
	
	public static final String BRASARIA_AUTH_STATE = "brasaria_auth_state";
	
	//微端回调信息
	public static final String BRASARIA_AUTH_RESULT = "brasaria_auth_result";
	
	public static final int BRASARIA_AUTH_SUCCESS = 111;
	
	public static final int BRASARIA_AUTH_FAIL = 112;
	
	public static final int BRASARIA_AUTH_CANCEL = 113;
	
}
