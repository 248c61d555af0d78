/*
 * Switches or closes charging pages by broadcasting an intent with the action
 * brasaria.android.action.SEND_CHARGING_ACTIVITY, whose "action" extra names the page or the close
 * request. Every method sends through Brasaria_ChargingActivity.getChargingActivity(), so that
 * activity must exist first.
 */
package brasaria.android.charging;

import android.content.Intent;

public class Brasaria_AGE_Control {

	/**
	 * 进入混服页面
	 * */
	public static final void changePageToPayList(){
		
		Brasaria_Debug.println("--changePageToPayList----");
		Intent intent = new Intent();
		intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");

		// The pay-list page goes out with animtype 1, while the mobile charging page uses animtype
		// 2 plus getextra true.
		intent.putExtra("animtype", 1);
		intent.putExtra("action",
				"brasaria.android.action.GO_CHOOSE_2_UI");
		Brasaria_ChargingActivity.getChargingActivity().sendBroadcast(intent);
	}

	/**
	 * 进入手机话费充值页面
	 * */
	public static void changePageToMobileChargingUI() {
		Intent intent = new Intent();
		intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
		intent.putExtra("action",
				"brasaria.android.action.GO_MOBILE_CHARGING_UI");
		intent.putExtra("animtype", 2);
		intent.putExtra("getextra", true);
		Brasaria_ChargingActivity.getChargingActivity().sendBroadcast(intent);
	}
	
	
	/**
	 * 退出sdk
	 * 
	 * */
	public static void exitSDK(){
		Brasaria_ChargingActivity chargActivity = Brasaria_ChargingActivity.getChargingActivity();
		Intent intent = new Intent();
		intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
		intent.putExtra("action",
				"brasaria.android.action.CLOSE_ACTIVITY");
		// The close request carries 10001 as its charging_res value.
		intent.putExtra("charging_res", 10001);
		chargActivity.sendBroadcast(intent);
	}
}
