/*
 * Debug printing, toast display and device-information helpers for the charging code. Printing is
 * gated by compile-time flags that are false while isDebug is false, so the one-argument print
 * methods output nothing. The toast helper reuses a single Toast on the UI thread, and the device
 * helpers read telephony, Wi-Fi and settings services through the game context or the charging
 * activity.
 */
package brasaria.android.charging;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import brasaria.android.authentication.AuthenticateConfig;
import brasaria.android.authentication.UserData;

public class Brasaria_Debug {

	public final static boolean isDebug = false;

	/**
	 * Both flags are ANDed with isDebug, so setting one to true has no effect until isDebug is
	 * also true.
	 */
	private static final boolean TOAST_IS_SEQUENCE = false && isDebug;

	private static final boolean DEBUG_PRINT_ENBALE = false && isDebug;

	public static void println(String str) {
		println(str, DEBUG_PRINT_ENBALE);
	}

	public static void print(String str) {
		print(str, DEBUG_PRINT_ENBALE);
	}

	/**
	 * The flag overloads print whenever passed true, whatever isDebug is.
	 */
	public static void println(String str, boolean isEnbale) {
		if (isEnbale) {
			System.out.println(str);
		}
	}

	public static void print(String str, boolean isEnbale) {
		if (isEnbale) {
			System.out.print(str);
		}
	}

	private static Toast toastSystem;

	/**
	 * Does nothing unless context is an Activity and str is non-null. The work runs on that
	 * activity's UI thread, creating the Toast once and afterwards only replacing its text, so
	 * later calls reuse the same Toast.
	 */
	public static void showToastSystem(final Context context, final String str) {
		if (context instanceof Activity && str != null) {
			final Activity activity = (Activity) context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (toastSystem == null) {
						toastSystem = Toast.makeText(activity.getApplicationContext(), str,
								Toast.LENGTH_SHORT);
					} else {
						toastSystem.setText(str);
					}
					toastSystem.show();
				}
			});
		}
	}

	public static void showToastSystem(String str) {
		showToastSystem(Brasaria_ChargingActivity.getChargingActivity(), str);
	}
	

	// 获取运营商
	public final static byte getProvidersName() {
		// Maps the subscriber ID prefix to a provider code: 46000 or 46002 gives 0, 46001 gives 1,
		// 46003 gives 2, and a null ID or any other prefix gives -1. For example, an ID starting
		// 46001 returns 1.
		TelephonyManager telephonyManager = (TelephonyManager) Brasaria_ChargingActivity.getChargingActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSubscriberId();

		byte providerMode = -1;
		if (IMSI != null) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				providerMode = 0;
			} else if (IMSI.startsWith("46001")) {
				providerMode = 1;
			} else if (IMSI.startsWith("46003")) {
				providerMode = 2;
			}
		}
		return providerMode;
	}


	public static String getAndroidID(){
		String ss = Settings.Secure.getString(BrasariaSDK.defaultSDK()
				.getGameContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		return ss;
	}
	
	public static String getIMEI(){
		TelephonyManager telephonyManager  = (TelephonyManager) BrasariaSDK.defaultSDK()
				.getGameContext().getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		return imei;
	}

	public static String getIMSI(){
		TelephonyManager telephonyManager  = (TelephonyManager) BrasariaSDK.defaultSDK()
				.getGameContext().getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		return imsi;
	}
	
	public static String getMAC(){
		WifiManager wifi = (WifiManager) BrasariaSDK.defaultSDK()
				.getGameContext().getSystemService(Context.WIFI_SERVICE);  
		WifiInfo info = wifi.getConnectionInfo();  
		return info.getMacAddress();  
	}
	
	public static String getUserInfo(UserData mUserData ){
		TelephonyManager tm = (TelephonyManager) BrasariaSDK.defaultSDK()
				.getGameContext().getSystemService(Context.TELEPHONY_SERVICE);  
		String device_id = tm.getDeviceId();	
		String tel = tm.getLine1Number();
		@SuppressWarnings("unused")
		String imei = tm.getDeviceId();
		String imsi = tm.getSubscriberId();	
		String os_info = Build.VERSION.RELEASE;
		String mac = getMAC();
		
        
        // Joins six values with AuthenticateConfig.contentConnector in this order: MAC, province,
        // city, subscriber ID, OS release and device ID; a null value appears as the text null.
        return mac + AuthenticateConfig.contentConnector + mUserData.province + AuthenticateConfig.contentConnector + mUserData.city
        		 +  AuthenticateConfig.contentConnector  + imsi + AuthenticateConfig.contentConnector + os_info +   AuthenticateConfig.contentConnector +device_id;

	}
}
