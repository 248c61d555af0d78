/*
 * Holds one user's session and login details, builds signed request query strings, and stores the
 * account in a local SQLite table. Server responses come in through setUser or setUserThrJSON,
 * which fill the channel key, server time and account fields. getContent then turns a map of
 * request parameters into a "1=1&name=value" string whose opm_req_key is an MD5 over cpKey, sdkKey
 * and the included values. save(Context) writes the account with a three-place character shift
 * applied, and checkUserFromSQL reads the last row back and reverses the shift. The static isCheck
 * flag and AuthenticateConfig.RECORD_PASSWORD_STATE are shared state: setAccount turns off
 * reloading of name and password, and the password state decides whether a password is stored or
 * restored.
 */
package brasaria.android.authentication;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.authentication.db.DataHandler;
import brasaria.android.authentication.db.MySQLLiteHelper;
import brasaria.android.util.BrasariaUtil;

public class UserData {

	/** 参与请求签名的key */
	public final String sdkKey = "SDK_KEY_PLACEHOLDER";

	/**
	 * The 62-character alphabet used by encrypt and decrypt; each character's index here is
	 * shifted by 3, wrapping at the end.
	 */
	private final static String STR_AZ = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	
	/**
	 * Static, so one setAccount call affects every instance: while false, checkUserFromSQL keeps
	 * the externally set name and password instead of loading them.
	 */
	private static boolean isCheck = true;
	
	private final String db = "ourpalmauth.db";
	private final int version = 1;
	private final String tableName = "auth_userinfo";
	/**
	 * The id column holds the shifted userId, so lookups must compare against encrypt(userId), not
	 * the raw id.
	 */
	private String create_table_sql = "create table if not exists " + tableName + "(id varchar unique primary key, name varchar, password varchar, state varchar)";
	/**
	 * Column order matters: save and checkUserFromSQL address columns by index (0 id, 1 name, 2
	 * password, 3 state).
	 */
	private final String[] fields = { "id", "name", "password", "state" };
	
	protected String channelKey;
	protected String name;
	protected String password;
	protected String phoneNum;
	protected String cityCode;
	public String city;
	public String province;
	public String info;
	public String token;
	/**
	 * Wall-clock milliseconds at the last setTimestamp or getTimestamp call, used to measure
	 * elapsed local time.
	 */
	protected long tick;
	public long timestamp;
	public String gameVersion;
	public String gameId;
	public String channelId;
	public String subChannelId;
	public String cpKey;
	public String roleName;
	public String userId;
	/**
	 * Estimated current server time, refreshed on each getTimestamp call.
	 */
	public long timeTemp;
	
	protected boolean PASSSTATUS = true;
	protected boolean BACKSTATUS = true;
	
	public int log_type;
	
	protected boolean isSetAccount;
	
	/**
	 * Many getters return a "key=value" query fragment rather than the raw field; a null field
	 * yields the text "null" after the equals sign.
	 */
	public String getGameVersion() {
		return "opm_req_version="+gameVersion;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public boolean getStatus() {
		return PASSSTATUS;
	}
	
	public void setPassStatus(boolean status) {
		PASSSTATUS = status;
	}
	
	public boolean getBackStatus() {
		return BACKSTATUS;
	}
	
	public void setBackStatus(boolean status) {
		BACKSTATUS = status;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return "opm_req_token="+token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getInfo() {
		return "opm_req_info="+info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Returns the server timestamp unchanged while updating timeTemp with the local time elapsed
	 * since the last tick. Example: after setTimestamp(1000), a call 500 ms later sets timeTemp to
	 * 1500 and returns 1000; a second call 200 ms after that gives 1200, because tick was reset.
	 */
	public long getTimestamp() {
		long current = System.currentTimeMillis();
		timeTemp = timestamp + (current - tick);
		tick = current;
		return this.timestamp;
	}
	
	public String getTime() {
		return "opm_req_time=" + getTimestamp();
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		tick = System.currentTimeMillis();
	}

	public String getGameId() {
		return "opm_req_gameid="+gameId;
	}

	public String getLogType() {
		return "log_type="+log_type;
	}
	
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getChannelId() {
		return "opm_req_channelid="+channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	
	public String getSubChannelId() {
		return "opm_req_subchannelid="+subChannelId;
	}

	public void setSubChannelId(String subChannelId) {
		this.subChannelId = subChannelId;
	}

	public String getChannelKey() {
		return channelKey;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}
	
	public String getMD5Pre(){
		return "opm_req_key=";
	}

	public String getPlatform(){
		return "opm_req_platform=2";
	}
	
	public UserData() {
	}
	
	/**
	 * Accepts raw response text; only the channel key and server time are taken. A JSONException
	 * after the channel key was read leaves that key set, and a non-numeric time throws
	 * NumberFormatException, which the catch does not handle.
	 */
	public void setUserThrJSON(String str){
		if (str != null && str.length() > 0){
			JSONObject json = BrasariaUtil.getJSONObject(str);
			if (json != null) {
				try {
					if (json.has("opm_rep_channel_key")) {
						channelKey = json.getString("opm_rep_channel_key");
					}
					if (json.has("opm_rep_time")) {
						timestamp = Long.parseLong(json.getString("opm_rep_time"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Each absent key leaves its field as it was, so a partial response updates only what it
	 * carries.
	 */
	public void setUser(JSONObject json){
		if (json != null) {
			try {
				if (json.has("opm_rep_channel_key")) {
					channelKey = json.getString("opm_rep_channel_key");
				}
				if (json.has("opm_rep_time")) {
					timestamp = Long.parseLong(json.getString("opm_rep_time"));
				}
				if (json.has("opm_rep_userid")) {
					userId = json.getString("opm_rep_userid");
				}
				if (json.has("opm_rep_token")) {
					token = json.getString("opm_rep_token");
				}
				if (json.has("opm_rep_name")) {
					name = json.getString("opm_rep_name");
				}
				if (json.has("opm_rep_password")) {
					password = json.getString("opm_rep_password");
				}
				if (json.has("opm_rep_phone_num")) {
					phoneNum = json.getString("opm_rep_phone_num");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getCpKey() {
		return cpKey;
	}

	public void setCpKey(String cpKey) {
		this.cpKey = cpKey;
	}

	public String getUserId() {
		return "opm_req_userid="+userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleName() {
		return "opm_req_role="+roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	/**
	 * Only account fields are reset; token, channelKey, timestamp and the game and channel ids
	 * stay.
	 */
	public void clear(){
		name = null;
		password = null;
		phoneNum = null;
		info = null;
		userId = null;
	}

	public void save(){
	}
	
	public void save(Context context) {
		DataHandler dh = DataHandler.getInstance();
		MySQLLiteHelper msl = dh.getMySQLLiteHelper(context, db, version);
		// Creates the table if needed, so save works on a fresh install.
		dh.createTable(msl, create_table_sql);
		// Deletes every existing row first, so the stored account is the one written below.
		dh.delete(msl, "delete from " + tableName);
		
		ArrayList<Map<String, String>> list = dh.query(msl, tableName, fields);
		boolean updateFlag = false;
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				Map<String, String> map = null;
				for (int i = 0; i < size; i++) {
					map = list.get(i);
					// Compared in shifted form because that is how ids are stored.
					if (map.containsKey(fields[0]) && BrasariaUtil.checkForNotNull(userId) && encrypt(userId).equals(map.get(fields[0]))) {
						updateFlag = true;
					}
				}
			}
		}
		if (updateFlag) {
			ContentValues values = new ContentValues();
			values.put(fields[1], encrypt(name));
			// Unlike the insert branch, the password is written shifted whatever the password
			// state is.
			values.put(fields[2], encrypt(password));
			if(AuthenticateConfig.RECORD_PASSWORD_STATE.equals("save")){
				values.put(fields[3], AuthenticateConfig.RECORD_PASSWORD_STATE);
			}else{
				values.put(fields[3], "unsave");
			}
			dh.update(msl, tableName, values, fields[0] + " = '" + encrypt(userId) + "'");
		} else {
			ContentValues values = new ContentValues();
			values.put(fields[0], encrypt(userId));
			values.put(fields[1], encrypt(name));
			// With "save" the shifted password is stored, and with "unsave" an empty string; any
			// other state leaves the password column out of the insert.
			if(AuthenticateConfig.RECORD_PASSWORD_STATE.equals("save")){
				values.put(fields[2], encrypt(password));
			}else if (AuthenticateConfig.RECORD_PASSWORD_STATE.equals("unsave")) {
				values.put(fields[2], "");
			}
			// The state column only ever records "save" or "unsave"; any other config value is
			// stored as "unsave".
			if(AuthenticateConfig.RECORD_PASSWORD_STATE.equals("save")){
				values.put(fields[3], AuthenticateConfig.RECORD_PASSWORD_STATE);
			}else{
				values.put(fields[3], "unsave");
			}
			dh.insert(msl, tableName, null, values);
		}
	}
	
	/**
	 * Returns true when at least one row exists and loads from the last row the query returns; an
	 * empty table or a null list gives false.
	 */
	public boolean checkUserFromSQL(Context context) {
		DataHandler dh = DataHandler.getInstance();
		MySQLLiteHelper msl = dh.getMySQLLiteHelper(context, db, version);
		dh.createTable(msl, create_table_sql);
		
		ArrayList<Map<String, String>> list = dh.query(msl, tableName, fields);
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				Map<String, String> map = list.get(size - 1);
				if (map != null) {
					if (map.containsKey(fields[1]) && isCheck) {
						this.name = decrypt(map.get(fields[1]));
					}
					// The password is only restored when the current state is "save", and this
					// check runs before the state is replaced below with the stored one.
					if(AuthenticateConfig.RECORD_PASSWORD_STATE.equals("save") && map.containsKey(fields[2]) && isCheck){
						this.password = decrypt(map.get(fields[2]));
					}
					if(map.containsKey(fields[3])){
						// Overwrites the global password state, so later save calls follow the
						// state that was last persisted.
						AuthenticateConfig.RECORD_PASSWORD_STATE = map.get(fields[3]);
					}
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 由外部设置账号密码；设置后不再从本地数据库读取账号密码
	 */
	public void setAccount(String name, String password) {
		// An empty name turns loading from the database back on and leaves the current name and
		// password in place.
		if (BrasariaUtil.checkForNotNull(name)) {
			isSetAccount = true;
			this.name = name;
			this.password = password;
			isCheck = false;
		} else {
			isCheck = true;
		}
	}
	
	/**
	 * The state must be set before save, because save reads it to decide what password to store.
	 */
	public void savePassword(Context context, String password) {
		AuthenticateConfig.RECORD_PASSWORD_STATE = "save";
		this.password = password;
		save(context);
	}
	
	public void unSavePassword(Context context) {
		AuthenticateConfig.RECORD_PASSWORD_STATE = "unsave";
		this.password = "";
		save(context);
	}

	/**
	 * Builds the request query string and, when opm_req_key has a non-empty value, its signature.
	 * Parameters are appended in a fixed alphabetical order, and null or empty values are skipped;
	 * each included value is also appended to the signature material after cpKey and sdkKey.
	 * Example: cpKey "c" with map {opm_req_gameid "7", opm_req_key "x"} gives
	 * "1=1&opm_req_gameid=7&opm_req_key=" plus the MD5 of "c" + sdkKey + "7". A null map returns
	 * null.
	 */
	public String getContent(Map<String, String> map) {
		String str = null;
		if (map != null) {
			
			
			String opm_req_channelid = map.get("opm_req_channelid");
			String opm_req_customname = map.get("opm_req_customname");
			String opm_req_flag = map.get("opm_req_flag");
			String opm_req_gameid = map.get("opm_req_gameid");
			String opm_req_info = map.get("opm_req_info");
			String opm_req_key = map.get("opm_req_key");
			String opm_req_name = map.get("opm_req_name");
			String opm_req_new_password = map.get("opm_req_new_password");
			String opm_req_newpwd = map.get("opm_req_newpwd");
			String opm_req_old_password = map.get("opm_req_old_password");
			String opm_req_password = map.get("opm_req_password");
			String opm_req_phone_num = map.get("opm_req_phone_num");
			String opm_req_platform = map.get("opm_req_platform");
			String opm_req_role = map.get("opm_req_role");
			String opm_req_subchannelid = map.get("opm_req_subchannelid");
			String opm_req_time = map.get("opm_req_time");
			String opm_req_token = map.get("opm_req_token");
			String opm_req_userid = map.get("opm_req_userid");
			
			StringBuffer bf = new StringBuffer();
			// "1=1" gives every later pair a leading "&" to attach to.
			bf.append("1=1");
			
			StringBuffer md5KeyBuffer = new StringBuffer();
			
			boolean isMD5Key = true;
			
			if (isMD5Key) {
				// A null cpKey contributes the text "null".
				md5KeyBuffer.append(cpKey + sdkKey);
			}
			
			if (opm_req_channelid != null && opm_req_channelid.length() > 0) {
				bf.append("&opm_req_channelid="+opm_req_channelid);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_channelid);
				}
			}
			
			if (opm_req_customname != null && opm_req_customname.length() > 0) {
				bf.append("&opm_req_customname="+opm_req_customname);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_customname);
				}
			}
			if (opm_req_flag != null && opm_req_flag.length() > 0) {
				bf.append("&opm_req_flag="+opm_req_flag);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_flag);
				}
			}
			if (opm_req_gameid != null && opm_req_gameid.length() > 0) {
				bf.append("&opm_req_gameid="+opm_req_gameid);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_gameid);
				}
			}
			if (opm_req_info != null && opm_req_info.length() > 0) {
				bf.append("&opm_req_info="+opm_req_info);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_info);
				}
			}
			if (opm_req_name != null && opm_req_name.length() > 0) {
				bf.append("&opm_req_name="+opm_req_name);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_name);
				}
			}
			if (opm_req_new_password != null && opm_req_new_password.length() > 0) {
				bf.append("&opm_req_new_password="+opm_req_new_password);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_new_password);
				}
			}
			if (opm_req_newpwd != null && opm_req_newpwd.length() > 0) {
				bf.append("&opm_req_newpwd="+opm_req_newpwd);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_newpwd);
				}
			}
			if (opm_req_old_password != null && opm_req_old_password.length() > 0) {
				bf.append("&opm_req_old_password="+opm_req_old_password);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_old_password);
				}
			}
			if (opm_req_password != null && opm_req_password.length() > 0) {
				bf.append("&opm_req_password="+opm_req_password);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_password);
				}
			}
			if (opm_req_phone_num != null && opm_req_phone_num.length() > 0) {
				bf.append("&opm_req_phone_num="+opm_req_phone_num);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_phone_num);
				}
			}
			if (opm_req_platform != null && opm_req_platform.length() > 0) {
				bf.append("&opm_req_platform="+opm_req_platform);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_platform);
				}
			}
			if (opm_req_role != null && opm_req_role.length() > 0) {
				bf.append("&opm_req_role="+opm_req_role);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_role);
				}
			}
			if (opm_req_subchannelid != null && opm_req_subchannelid.length() > 0) {
				bf.append("&opm_req_subchannelid="+opm_req_subchannelid);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_subchannelid);
				}
			}
			// The map value only switches the time on; the value sent and signed is this object's
			// timestamp, read through getTime, which also refreshes timeTemp.
			if (opm_req_time != null && opm_req_time.length() > 0) {
				bf.append("&" + getTime());
				if(isMD5Key){
					md5KeyBuffer.append(timestamp);
				}
			}
			if (opm_req_token != null && opm_req_token.length() > 0) {
				bf.append("&opm_req_token="+opm_req_token);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_token);
				}
			}
			if (opm_req_userid != null && opm_req_userid.length() > 0) {
				bf.append("&opm_req_userid="+opm_req_userid);
				if (isMD5Key) {
					md5KeyBuffer.append(opm_req_userid);
				}
			}
			// The value given for opm_req_key is never used; its presence only adds the computed
			// MD5, which is why the key is checked last, after all signed values are collected.
			if (opm_req_key != null && opm_req_key.length() > 0) {
				if( isMD5Key){
					String md5Key = BrasariaUtil.getMD5(md5KeyBuffer.toString());
					bf.append("&" + getMD5Pre() + md5Key);
				}
				
			}
			
			str = bf.toString();
		}
		return str;
	}
	
	/**
	 * Replaces each alphabet character with the one three places later, wrapping at the end: 'a'
	 * (index 0) becomes 'd', and '9' (index 61) goes to 64 minus 62 = 2, which is 'c'. Characters
	 * outside the alphabet, such as '@' or '_', pass through unchanged; null returns null.
	 */
	public String encrypt(String value) {
		if (value != null) {
			char[] arr = value.toCharArray();
			StringBuffer deBuff = new StringBuffer();
			for (int i = 0; i < arr.length; i++) {
				char temp = arr[i];
				for (int j = 0; j < STR_AZ.length(); j++) {
					if (temp == STR_AZ.charAt(j)) {
						if (j + 3 >= STR_AZ.length()) {
							int z = j + 3 - STR_AZ.length();
							deBuff.append(STR_AZ.charAt(z));
						} else {
							deBuff.append(STR_AZ.charAt(j + 3));
						}
					}
				}
				if (STR_AZ.indexOf(temp) < 0) {
					deBuff.append(temp);
				}
			}
			return deBuff.toString();
		}
		return null;
	}
	
	/**
	 * Reverses encrypt by shifting three places back and wrapping below zero: 'c' (index 2)
	 * becomes 62 + (2 - 3) = 61, which is '9'. Characters outside the alphabet pass through
	 * unchanged; null returns null.
	 */
	public String decrypt(String value) {
		if (value != null) {
			StringBuffer db = new StringBuffer();
			char[] arr = value.toCharArray();
			for (int i = 0; i < arr.length; i++) {
				char temp = arr[i];
				for (int j = 0; j < STR_AZ.length(); j++) {
					if (temp == STR_AZ.charAt(j)) {
						if (j - 3 < 0) {
							int z = STR_AZ.length() + (j - 3);
							db.append(STR_AZ.charAt(z));
						} else {
							db.append(STR_AZ.charAt(j - 3));
						}
					}
				}
				if (STR_AZ.indexOf(temp) < 0) {
					db.append(temp);
				}
			}
			return db.toString();
		}
		return null;
	}

	public static void main(String args[]){
	}
}
