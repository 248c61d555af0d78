/*
 * Holds the shared static state and helpers of the charging screens. The string fields at the top
 * hold the current product, charge point and session values; the counters and the GameInfo and
 * SynokInfo column arrays feed local statistics tables through Brasaria_DB_GameInfo. Helpers check
 * network state, keep values in one SharedPreferences file (encrypted through DK_CreateSecret or
 * as plain text), validate user input, and show one progress dialog and one alert at a time, both
 * built on the main thread through runOnMain. Confirming an alert sends a broadcast that tells the
 * charging activity what to do, chosen by the dialog type.
 */
package brasaria.android.charging;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import brasaria.android.https.Brasaria_Go_Cmwap;

import tools.android.logs.Logs;
import tools.android.secret.DK_CreateSecret;

/**
 * 计费模块的公共状态与工具：协议解析结果（Brasaria_Resolve_Protocol填写）、网络判断、
 * 本地记录、提示框与进度框。
 */
public class Brasaria_Statics {

	/*------------------------------------------------协议与会话---------------------------------------------*/
	public static String PdId = ""; //产品编号
	public static String PbId = ""; //计费点编号
	public static String PbName = ""; //计费点名称
	public static String CdId = null; //渠道编号，为null时由GetChId读取
	public static String Gssid = ""; //游戏服务器编号
	public static String Gueserid = ""; //游戏用户编号
	public static String GzoneId = ""; //游戏分区编号
	public static String SecretKey = ""; //协议加密密钥
	public static String PRICE = null; //价格（密文）
	public static String SSID = null; //本次计费编号
	public static String USERID = null; //网关计费用户名
	public static String SYNOK = null; //成功同步地址
	public static String SYNERR = null; //失败同步地址
	public static String SYNQUERY = null; //结果查询地址
	public static int HttpPay_Index = 0; //网关计费次数
	public static boolean IsDefaultProtocol = false; //是否使用本地保存的协议
	public static boolean isCanGoCharging = false; //是否可以进入计费界面（进度框取消后为false）
	public static boolean UseNetProtocol = true; //是否从网络获取协议
	public static boolean UseCmccSDK = true; //界面切换通过广播通知计费界面
	public static boolean UseMeCharging = true; //是否显示其他支付方式
	public static boolean IsHasJifenInfo = false; //是否已获得积分信息
	public static HashMap<String, String> mHashMapPrice = new HashMap<String, String>(); //计费点编号对应的价格（元）

	/*------------------------------------------------积分---------------------------------------------*/
	public static String currencyName = "积分";
	public static int currentpointTotal = 0;
	public static int JifenPrice = 0;

	/*------------------------------------------------手机与网络---------------------------------------------*/
	public static boolean IsWifiNet = false; //IsNetWorkEnable判断时是否为wifi
	public static boolean isTabletDevice = false;
	public static boolean IsLargeUi = false;
	public static int SimType = 0; //1移动 2联通 3电信
	public static String PhoneInfo = null; //随协议请求上传的手机信息
	public static String PhoneIMEI = "";
	public static String PhoneMAC = "";
	public static String PhoneNumber = "";
	public static String LocalAddress = "";

	/*------------------------------------------------统计---------------------------------------------*/
	public static String EnterGameTime = String.valueOf(System.currentTimeMillis()); //进入游戏时间
	/**
	 * The three counters are copied as text into each new game-info row; this class saves them
	 * nowhere else.
	 */
	public static int Charg_UI_Number = 0; //进入计费界面次数
	public static int Charg_OK_Number = 0; //计费成功次数
	public static int Charg_Fail_Number = 0; //计费失败次数
	public static String UpData_Url = "http://billing.example:8080/Billingcentre/jsp/gameinfo.jsp";
	public static String UpSynokInfoUrl = "http://billing.example:8080/Billingcentre/jsp/synokinfo.jsp";
	/**
	 * Must be as long as GameInfo_DB_Info, since OpenDB reads each column's type at the same
	 * index; AddGameInfo fills the columns in this order.
	 */
	public static final String[] GameInfo_DB_Field = { "game_pdid", "game_pbid", "game_cdid",
			"game_stime", "game_go_charg_ui", "game_go_charg_ok", "game_go_charg_fail" };
	public static final String[] GameInfo_DB_Info = { "text", "text", "text", "text", "text",
			"text", "text" };
	/**
	 * The same length rule holds with SynokInfo_DB_Info, and AddSynokInfo callers must pass values
	 * in this column order.
	 */
	public static final String[] SynokInfo_DB_Field = { "ssid", "billingstate", "userid",
			"phonenumber", "cdid", "pbid", "simtype", "time", "pdid", "gssid", "gueserid",
			"phoneimei", "cardnumber", "billingtype", "phonemac", "price" };
	public static final String[] SynokInfo_DB_Info = { "text", "text", "text", "text", "text",
			"text", "text", "text", "text", "text", "text", "text", "text", "text", "text", "text" };

	/*------------------------------------------------图片---------------------------------------------*/
	public static Bitmap[] Brasaria_Bitmap = null;

	/*------------------------------------------------银行与地区---------------------------------------------*/
	public static final String[] CmccBank = { "中国工商银行", "中国农业银行", "中国银行",
			"中国建设银行", "交通银行", "招商银行", "中国邮政储蓄银行", "中信银行", "中国光大银行",
			"华夏银行", "中国民生银行", "广发银行", "平安银行", "兴业银行", "上海浦东发展银行" };
	/**
	 * Parallel to CmccBank: the code at index i belongs to the bank name at the same index, so
	 * index 0 pairs the first name with ICBC.
	 */
	public static final String[] CmccBankCode = { "ICBC", "ABC", "BOC", "CCB", "COMM", "CMB",
			"PSBC", "CITIC", "CEB", "HXB", "CMBC", "GDB", "PAB", "CIB", "SPDB" };
	/**
	 * Province-level names; erji holds one row of cities for each entry, at the same index.
	 */
	public static final String[] yiji = { "北京", "天津", "上海", "重庆", "河北", "山西", "内蒙古",
			"辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北",
			"湖南", "广东", "广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海",
			"宁夏", "新疆", "香港", "澳门", "台湾" };
	/**
	 * Row i lists the cities of yiji[i], so yiji[4] 河北 pairs with the row starting 石家庄. The four
	 * municipalities and the last three entries have only the single "无需选择" item.
	 */
	public static final String[][] erji = {
			{ "无需选择" }, { "无需选择" }, { "无需选择" }, { "无需选择" },
			{ "石家庄", "唐山", "秦皇岛", "邯郸", "邢台", "保定", "张家口", "承德", "沧州", "廊坊", "衡水" },
			{ "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁" },
			{ "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔", "巴彦淖尔", "乌兰察布" },
			{ "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦", "铁岭", "朝阳", "葫芦岛" },
			{ "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城", "延边" },
			{ "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯", "七台河", "牡丹江", "黑河", "绥化" },
			{ "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州", "镇江", "泰州", "宿迁" },
			{ "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水" },
			{ "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "滁州", "阜阳", "宿州", "六安", "亳州", "池州", "宣城" },
			{ "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德" },
			{ "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州", "上饶" },
			{ "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照", "临沂", "德州", "聊城", "滨州", "菏泽" },
			{ "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河", "三门峡", "南阳", "商丘", "信阳", "周口", "驻马店" },
			{ "武汉", "黄石", "十堰", "宜昌", "襄阳", "鄂州", "荆门", "孝感", "荆州", "黄冈", "咸宁", "随州", "恩施" },
			{ "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州", "永州", "怀化", "娄底", "湘西" },
			{ "广州", "韶关", "深圳", "珠海", "汕头", "佛山", "江门", "湛江", "茂名", "肇庆", "惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮" },
			{ "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色", "贺州", "河池", "来宾", "崇左" },
			{ "海口", "三亚", "三沙", "儋州" },
			{ "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山", "南充", "眉山", "宜宾", "广安", "达州", "雅安", "巴中", "资阳" },
			{ "贵阳", "六盘水", "遵义", "安顺", "毕节", "铜仁" },
			{ "昆明", "曲靖", "玉溪", "保山", "昭通", "丽江", "普洱", "临沧" },
			{ "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲", "阿里" },
			{ "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛" },
			{ "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳", "定西", "陇南" },
			{ "西宁", "海东" },
			{ "银川", "石嘴山", "吴忠", "固原", "中卫" },
			{ "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密" },
			{ "无需选择" }, { "无需选择" }, { "无需选择" } };

	private static final String PREFS_NAME = "brasaria_charging";
	/**
	 * Only one progress dialog and one alert are tracked, and showing a new one dismisses the
	 * previous one. Both fields are touched only inside runOnMain tasks.
	 */
	private static ProgressDialog mProgressDialog;
	private static AlertDialog mAlertDialog;
	private static TelephonyManager mTelephonyManager;
	private static PhoneStateListener mPhoneStateListener;

	/**
	 * Posting to the main looper lets dialogs be requested from worker threads, such as the
	 * charging update thread. Posts run in the order they were made, so StartProgress followed by
	 * StopProgress still ends with the dialog closed.
	 */
	private static void runOnMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/*------------------------------------------------网络---------------------------------------------*/

	/**
	 * 是否有可用网络，同时记录当前是否为wifi（IsWifiNet）
	 */
	public static boolean IsNetWorkEnable(Context context) {
		// Also updates IsWifiNet. With no service, or no active connected network, both the result
		// and IsWifiNet are false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			IsWifiNet = info.getType() == ConnectivityManager.TYPE_WIFI;
			return true;
		}
		IsWifiNet = false;
		return false;
	}

	/**
	 * wifi是否已连接
	 */
	public static boolean WifiNetIsEnable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * 移动网络是否已连接
	 */
	public static boolean MobileNetIsEnable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnected();
	}

	/**
	 * 当前移动接入点是否为直连（net）接入点；只有接入点名称含有wap时才走运营商代理
	 */
	public static boolean IsCMNET(Context context) {
		// Returns true unless the active network is mobile and its APN name contains "wap" in any
		// case. Example: "cmwap" gives false, while "cmnet", wifi or no network at all give true.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		String apn = info.getExtraInfo();
		return apn == null || !apn.toLowerCase().contains("wap");
	}

	/**
	 * 打开移动数据并等待连接（最多10秒）。系统不支持打开时返回false
	 */
	public static boolean SetMobileNetEnable(Context context) {
		if (MobileNetIsEnable(context)) {
			return true;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// setMobileDataEnabled is not in the public API, so it is looked up by reflection; if
			// it is missing or refused, the exception path returns false at once.
			Method m = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
			m.invoke(cm, true);
		} catch (Exception e) {
			Logs.i("info", "SetMobileNetEnable, Exception e == " + e);
			return false;
		}
		// Polls up to 20 times at 500 ms, so the calling thread blocks for about 10 seconds at
		// most. An interrupt ends the wait early, and the final check decides the result.
		for (int i = 0; i < 20; i++) {
			if (MobileNetIsEnable(context)) {
				return true;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				break;
			}
		}
		return MobileNetIsEnable(context);
	}

	/**
	 * 解除手机状态监听
	 */
	public static void UnListenPhoneState_Network() {
		// The listener is detached only when both fields are set, but both are cleared either way.
		if (mTelephonyManager != null && mPhoneStateListener != null) {
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		mTelephonyManager = null;
		mPhoneStateListener = null;
	}

	/**
	 * 渠道编号：取应用meta-data中的BRASARIA_CDID，没有时为"0"
	 */
	public static String GetChId(Context context) {
		// Defaults to "0" when the meta-data key is missing or reading fails. String.valueOf turns
		// numeric meta-data into text, and the result is also stored in CdId.
		String cdid = "0";
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get("BRASARIA_CDID") != null) {
				cdid = String.valueOf(ai.metaData.get("BRASARIA_CDID"));
			}
		} catch (Exception e) {
			Logs.i("info", "GetChId, Exception e == " + e);
		}
		CdId = cdid;
		return cdid;
	}

	/**
	 * 生成本次计费编号：毫秒时间加4位随机数
	 */
	public static String CreateSSID() {
		// The id is the millisecond count followed by exactly four digits; a random value of 42
		// adds "0042".
		return System.currentTimeMillis() + String.format("%04d", new Random().nextInt(10000));
	}

	/*------------------------------------------------本地记录---------------------------------------------*/

	/**
	 * 以key加密后保存
	 */
	public static void SaveData(Context context, String name, String data, String key) {
		// When encryption returns null, nothing is written and any earlier value under name stays.
		// commit writes before returning.
		String secret = DK_CreateSecret.EncryptByDESFromStringKey(data, key);
		if (secret != null) {
			SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			sp.edit().putString(name, secret).commit();
		}
	}

	/**
	 * 读取SaveData保存的记录，没有或无法解密时为null
	 */
	public static String GetData(Context context, String name, String key) {
		// Reads the same preferences file that SaveData writes, so the key must be the one used
		// when saving.
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String secret = sp.getString(name, null);
		if (secret == null) {
			return null;
		}
		return DK_CreateSecret.DecryptByDESFromStringKey(secret, key);
	}

	/**
	 * 读取assets中以key加密的文件，没有或无法解密时为null
	 */
	public static String GetInfoFromAssets(Context context, String name, String key) {
		try {
			// The whole asset is read as UTF-8 text before decryption; a missing asset or any read
			// or decrypt exception gives null.
			byte[] data = Brasaria_Go_Cmwap.readAll(context.getAssets().open(name));
			return DK_CreateSecret.DecryptByDESFromStringKey(new String(data, "UTF-8"), key);
		} catch (Exception e) {
			Logs.i("info", "GetInfoFromAssets " + name + ", Exception e == " + e);
			return null;
		}
	}

	/**
	 * 保存网关计费用户名
	 */
	public static void SaveUserId(Context context, String userid) {
		// Stored as plain text in the same preferences file that holds the encrypted values.
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sp.edit().putString("userid", userid).commit();
	}

	/**
	 * 银联下单信息，以本机ANDROID_ID为密钥加密保存
	 */
	public static void SaveYilianInfo(Context context, String info) {
		// GetYilianInfo derives the same key, so the record reads back only while ANDROID_ID stays
		// the same.
		SaveData(context, "record_yilian", info, getDeviceKey(context));
	}

	public static String GetYilianInfo(Context context) {
		return GetData(context, "record_yilian", getDeviceKey(context));
	}

	private static String getDeviceKey(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			id = "";
		}
		// Short IDs are padded with '0' to eight characters, so "abc" becomes "abc00000"; longer
		// IDs are kept whole, and a null ID is handled as empty.
		while (id.length() < 8) {
			id = id + "0";
		}
		return id;
	}

	/**
	 * 用户上次选择的计费方式
	 */
	public static String Read_User_Chargtype(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns an empty string when no charge type has been saved yet.
		return sp.getString("chargtype", "");
	}

	public static void Write_User_Chargtype(Context context, String chargtype) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sp.edit().putString("chargtype", chargtype).commit();
	}

	/*------------------------------------------------统计记录---------------------------------------------*/

	private static Brasaria_DB_GameInfo gameInfoDB() {
		// A new helper is built on every call and reopens the file with version 1, so changing
		// this version drops the table and its rows on the next open.
		return new Brasaria_DB_GameInfo("GameInfo_v1.db", "GameInfoTable", GameInfo_DB_Field,
				GameInfo_DB_Info, 1, true);
	}

	private static Brasaria_DB_GameInfo synokInfoDB() {
		return new Brasaria_DB_GameInfo("SynokInfo_v2.db", "SynokInfoTable", SynokInfo_DB_Field,
				SynokInfo_DB_Info, 1, true);
	}

	/**
	 * 记录本次进入游戏
	 */
	public static void AddGameInfo(Context context, String pdid, String pbid, String cdid) {
		// Values follow GameInfo_DB_Field order, and the counters are copied as text at call time,
		// so 3 screen visits are stored as "3".
		String[] info = { pdid, pbid, cdid, EnterGameTime, Charg_UI_Number + "",
				Charg_OK_Number + "", Charg_Fail_Number + "" };
		gameInfoDB().Insert(context, info);
	}

	/**
	 * 更新keyfield为keyvalue的记录中field的值
	 */
	public static void UpdateGameInfo(Context context, String keyfield, String keyvalue,
			String field, String value) {
		// Uses the single-key Update, so a null keyvalue matches rows where keyfield IS NULL.
		gameInfoDB().Update(context, keyfield, keyvalue, field, value);
	}

	/**
	 * 记录同步失败的计费结果，以便下次上传
	 */
	public static void AddSynokInfo(Context context, String[] info) {
		synokInfoDB().Insert(context, info);
	}

	/*------------------------------------------------图片---------------------------------------------*/

	public static void CreateBitmap(Context context, byte[][] data) {
		// Null or undecodable entries are skipped, and later bitmaps move down: three inputs with
		// a broken middle one give two bitmaps, with the third input at index 1. If nothing
		// decodes, the array becomes null rather than empty.
		if (data == null) {
			return;
		}
		ArrayList<Bitmap> list = new ArrayList<Bitmap>();
		for (int i = 0; i < data.length; i++) {
			if (data[i] != null) {
				Bitmap bmp = BitmapFactory.decodeByteArray(data[i], 0, data[i].length);
				if (bmp != null) {
					list.add(bmp);
				}
			}
		}
		Brasaria_Bitmap = list.size() > 0 ? list.toArray(new Bitmap[list.size()]) : null;
	}

	public static void CleanBitmap() {
		// Only drops the reference; the bitmaps are not recycled here.
		Brasaria_Bitmap = null;
	}

	/*------------------------------------------------校验---------------------------------------------*/

	public static boolean isNumeric(String str) {
		// Accepts only non-empty strings of ASCII digits: "0012" passes, while "12.5" and "-3"
		// fail.
		return str != null && str.length() > 0 && str.matches("\\d+");
	}

	public static boolean isMobile(String str) {
		// Requires exactly 11 digits with 1 first, so 10- or 12-digit strings fail.
		return str != null && str.matches("1\\d{10}");
	}

	/**
	 * 身份证号校验，正确时返回""，否则返回错误提示
	 */
	public static String isIdCard(String id) {
		if (id == null || !(id.matches("\\d{15}") || id.matches("\\d{17}[0-9Xx]"))) {
			return "身份证号码应为15位或18位！";
		}
		// A 15-digit number carries a two-digit year at indexes 6 to 11, so "19" is put in front;
		// an 18-digit number has the full eight-digit date at indexes 6 to 13. The regex ensures
		// parseInt sees only digits, and only the ranges are checked: month 1 to 12, day 1 to 31
		// in any month.
		String birth = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
		int month = Integer.parseInt(birth.substring(4, 6));
		int day = Integer.parseInt(birth.substring(6, 8));
		if (month < 1 || month > 12 || day < 1 || day > 31) {
			return "身份证号码中的出生日期无效！";
		}
		if (id.length() == 18) {
			// Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 picks
			// the expected last character from check. A remainder of 2 requires 'X', and a
			// lowercase 'x' is accepted through toUpperCase.
			int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
			char[] check = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * weight[i];
			}
			if (Character.toUpperCase(id.charAt(17)) != check[sum % 11]) {
				return "身份证号码校验位错误！";
			}
		}
		return "";
	}

	/*------------------------------------------------界面---------------------------------------------*/

	/**
	 * 显示进度框；cancelable为true时可取消，取消后不再进入计费界面
	 */
	public static void StartProgress(final Context context, final String title, final String msg,
			final boolean cancelable) {
		runOnMain(new Runnable() {
			public void run() {
				// A progress dialog that is still showing is dismissed first, so only one is on
				// screen.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setTitle(title);
				mProgressDialog.setMessage(msg);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setCancelable(cancelable);
				// Runs only when the user cancels a cancelable dialog. StopProgress dismisses
				// without triggering it, so isCanGoCharging stays as it was.
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						isCanGoCharging = false;
					}
				});
				mProgressDialog.show();
			}
		});
	}

	public static void StopProgress() {
		runOnMain(new Runnable() {
			public void run() {
				if (mProgressDialog != null) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					mProgressDialog = null;
				}
			}
		});
	}

	/**
	 * 提示框。type决定确定键的处理：
	 * 1 打开网络设置；3 取消支付并退出；4 获取协议失败退出；5 支付成功退出；15 下单成功退出；
	 * 其他只关闭提示框。取消键（negative不为null时显示）只关闭提示框。
	 */
	public static void SetDialog(final Context context, final String title, final String message,
			final String positive, final String negative, final int type) {
		runOnMain(new Runnable() {
			public void run() {
				// A showing alert is replaced, and confirming the new one calls onDialogConfirm
				// with its type.
				if (mAlertDialog != null && mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(title);
				builder.setMessage(message);
				// Not cancelable, so only the buttons close it, not the back key.
				builder.setCancelable(false);
				builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onDialogConfirm(context, type);
					}
				});
				if (negative != null) {
					builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
				mAlertDialog = builder.show();
			}
		});
	}

	/**
	 * Every command goes out as one broadcast action, with the real command in the "action" extra.
	 * charging_res 10000 means success and 10001 failure, the same codes ChargingResult uses. Type
	 * 3 reports a cancel to the game first, while 4 and 15 close with 10001 without telling the
	 * callback. Other types, such as 6 or 8 from Brasaria_GameHttp, send nothing.
	 */
	private static void onDialogConfirm(Context context, int type) {
		Intent intent = new Intent();
		intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
		switch (type) {
		case 1:
			intent.putExtra("action", "brasaria.android.action.OPEN_NETWORK_SET");
			context.sendBroadcast(intent);
			break;
		case 3:
			BrasariaSDK.defaultSDK().payCancel();
			intent.putExtra("action", "brasaria.android.action.CLOSE_ACTIVITY");
			intent.putExtra("charging_res", 10001);
			context.sendBroadcast(intent);
			break;
		case 4:
		case 15:
			intent.putExtra("action", "brasaria.android.action.CLOSE_ACTIVITY");
			intent.putExtra("charging_res", 10001);
			context.sendBroadcast(intent);
			break;
		case 5:
			intent.putExtra("action", "brasaria.android.action.CLOSE_ACTIVITY");
			intent.putExtra("charging_res", 10000);
			context.sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 调起银行卡支付插件，结果以requestCode 888返回
	 */
	public static void StartBankUI(Activity activity, Context context, String paytype, String trade_no) {
		// Implicit intent: if no installed activity handles the action, ActivityNotFoundException
		// leads to a CHARGING_FAIL broadcast instead. activity starts the plugin, and context
		// sends the broadcast.
		Intent intent = new Intent("brasaria.android.action.BANK_PAY");
		intent.putExtra("paytype", paytype);
		intent.putExtra("trade_no", trade_no);
		try {
			activity.startActivityForResult(intent, 888);
		} catch (ActivityNotFoundException e) {
			Logs.i("info", "StartBankUI, Exception e == " + e);
			Intent fail = new Intent();
			fail.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
			fail.putExtra("action", "brasaria.android.action.CHARGING_FAIL");
			context.sendBroadcast(fail);
		}
	}
}
