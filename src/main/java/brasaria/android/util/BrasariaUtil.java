package brasaria.android.util;

import java.security.MessageDigest;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号输入校验、JSON解析与MD5
 */
public class BrasariaUtil {

	/**
	 * 账号：6到20位字母或数字
	 */
	private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9]{6,20}");
	/**
	 * 密码：6到20位字母或数字
	 */
	private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]{6,20}");
	/**
	 * 手机号：1开头的11位数字
	 */
	private static final Pattern PHONE_NUM = Pattern.compile("1[0-9]{10}");

	/**
	 * 不为null且不为空串
	 */
	public static boolean checkForNotNull(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * 是否含有空白字符（空串视为空白）
	 */
	public static boolean checkBlankString(String str) {
		if (str == null || str.length() == 0) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if (Character.isWhitespace(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static boolean checkUsername(String username) {
		return username != null && USERNAME.matcher(username).matches();
	}

	public static boolean checkPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean checkPhoneNum(String phoneNum) {
		return phoneNum != null && PHONE_NUM.matcher(phoneNum).matches();
	}

	/**
	 * 解析服务器返回的JSON文本，不是JSON时返回空对象
	 */
	public static JSONObject getJSONObject(String str) {
		if (checkForNotNull(str)) {
			try {
				return new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONObject();
	}

	/**
	 * UTF-8文本的MD5，32位小写十六进制
	 */
	public static String getMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
