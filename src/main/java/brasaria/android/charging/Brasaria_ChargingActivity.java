/*
 * Runs a full-screen payment flow that is driven almost entirely by broadcasts whose "action"
 * string extra selects one step. onCreate records the screen size, registers the receiver, starts
 * a polling thread and requests the list of charge modes from Brasaria_GameHttp. Receiver branches
 * do one of three things: open a themed Brasaria_ShowDialog for a payment form, start a
 * Brasaria_ManagerThread job with a numeric request code, or show a prompt through
 * Brasaria_Statics. The GO_CHOOSE_2_UI branch counts the pay items present in
 * Brasaria_AGE_Data.mapPayItem, then either draws a button list whose clicks reach handleCharging
 * or calls handleCharging directly. A CLOSE_ACTIVITY broadcast stops the polling thread, returns
 * charging_res and pbid as the activity result, and finishes.
 */
package brasaria.android.charging;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brasaria.android.chargingItem.BrasariaChargingItem;
import brasaria.android.chargingItem.Brasaria_AGE_CARD_ITEM;
import brasaria.android.chargingItem.Brasaria_AGE_PAY_ITEM;

import tools.android.logs.Logs;
import tools.android.secret.DK_CreateSecret;

/**
 * Other code reaches the live instance through the static getChargingActivity, so code in this
 * file and outside it can call close, resetPayList or showHttpRequestFailDialog without holding a
 * reference.
 */
public class Brasaria_ChargingActivity extends Activity {
	/**
	 * Set to this in onCreate and returned by getChargingActivity. The button and SMS-dialog
	 * handlers use it to reach the activity that is on screen.
	 */
	private static Brasaria_ChargingActivity sdkActivity;
	/**
	 * Each dialog field holds the latest dialog its receiver branch created. CloseDialog closes a
	 * dialog and sets its field to null only when that dialog is showing.
	 */
	private Brasaria_ShowDialog Main_Dialog; // 首弹提示窗口。
	private Brasaria_ShowDialog Card_Dialog; //充值卡充值窗口。
	private Brasaria_ShowDialog Mobile_Dialog; // 话费充值窗口。
	private Brasaria_ShowDialog List_Dialog; // 充值列表窗口。
	private Brasaria_ShowDialog Yilian_Dialog; // 银联支付窗口。
	private Brasaria_ShowDialog InputMobileNum_Dialog; //输入手机号窗口
	private Brasaria_ShowDialog Alipay_Dialog; // 支付宝支付窗口。
	private Brasaria_ShowDialog Jifen_Dialog; // 切换积分充值窗口。
	private Brasaria_ShowDialog Choose_1_Dialog; // 软文计费窗口。
	private Brasaria_ShowDialog Choose_2_Dialog; // 支付方式四合一窗口。
	/**
	 * Refreshed in onCreate and onConfigurationChanged from the application's display metrics, in
	 * pixels for the current orientation. Init_UI_Choose_3 reads it to size the pay buttons.
	 */
	public static int Screen_w = 0; // 屏幕宽
	public static int Screen_h = 0; // 屏幕高	
	/**
	 * Set by Init_UI_Choose_3: false when the SDK game name is empty, which hides the game-info
	 * row.
	 */
	static boolean flag = false;
	/**
	 * Static, so the value stays set between uses. The GO_CHOOSE_2_UI branch sets it from how many
	 * pay items are configured. resetPayList and the SMS cancel button read it to choose between
	 * redrawing the list and closing.
	 */
	protected static int PAY_TYPE = 0; // 支付方式 0-默认 1-多个  2-只有1个
	protected static final int PAY_TYPE_DEFAULT = 0;
	protected static final int PAY_TYPE_MULTI = 1;
	protected static final int PAY_TYPE_ONLY = 2;
	/**
	 * 网络请求超时时间，超时后显示提示窗口
	 */
	protected static final int NETWORK_TIME_OUT = 5 * 1000;
	/**
	 * Non-cancelable spinner that exists while isNetWorking is true. setNetworking creates and
	 * dismisses it on the UI thread, and exitGameThread also dismisses it.
	 */
	private ProgressDialog connectWorkingDialog;
	/**
	 * Loop condition of the polling thread started in startGameThread. While it is false,
	 * setNetworking ignores every change.
	 */
	protected static boolean gameIsRun = false;//更新线程是否运行中
	/**
	 * Written in setNetworking on the UI thread and read by updateNetWorking on the polling
	 * thread. volatile makes each write visible to the other thread.
	 */
	private volatile boolean isNetWorking=false;
	/**
	 * System.currentTimeMillis value taken when networking turned true; reset to 0 when it turns
	 * false.
	 */
	private long networkStartTime;
	/**
	 * Copied from the charging_res extra of the CLOSE_ACTIVITY broadcast (0 when the extra is
	 * absent) and handed back to the caller by saveset.
	 */
	private int ResCode = 0;
	/**
	 * Read from the maintipcancel extra; this file only logs it.
	 */
	private boolean MainTipCancel = false;

	
	/**
	 * 计费中心地址
	 */
	public static String URL = "http://billing.example:8080/Billingcentre/jsp/billing.jsp";

	/**
	 * Order matters here: sizes and the receiver are set up first, then sdkActivity is published,
	 * then polling starts, and only then is the network request sent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Brasaria_Debug.println("Brasaria_ChargingActivity.........onCreate................Start");
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//让屏幕保持点亮状态，不要休眠。
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//获得屏幕宽和高
		DisplayMetrics dm = new DisplayMetrics();
		// The freshly built DisplayMetrics is replaced at once by the application's metrics, so
		// the width and height are pixels in the current orientation.
		dm = getApplicationContext().getResources().getDisplayMetrics();
		Screen_w = dm.widthPixels;
		Screen_h = dm.heightPixels;
		
		//注册接收计费模块发出的广播
		RegisterBroadcast();
		// Large UI means at least 640x960 in either orientation. For example, 720x1280 and
		// 1280x720 qualify, while 480x800 does not. The GO_CHOOSE_1_UI branch reads the result to
		// choose the big or small layout.
		if((Screen_w >= 640 && Screen_h >= 960) || (Screen_w >= 960 && Screen_h >= 640)) {
			Brasaria_Statics.IsLargeUi = true;
		}else {
			Brasaria_Statics.IsLargeUi = false;
		}
		// Published before the polling thread and the request start, so timeout handling and later
		// callbacks that go through getChargingActivity find this instance.
		sdkActivity = this;
		
		// Starts the 50 ms loop that ticks Brasaria_GameHttp.update and checks the network
		// timeout.
		startGameThread();
		
        BrasariaSDK sdk = BrasariaSDK.defaultSDK();
        // Parameter types 1, 2 and 3 each send the charge-mode list request with the SDK's user,
        // amount, location, item name and coordinates; type 3 also calls getChargMode. Any other
        // value sends no request here.
        byte chargParmeterType=sdk.getChargParameterType();
        String gameId=sdk.getGameId();
        int money=sdk.getChargMoney();
        if(chargParmeterType == 1){
        	Brasaria_GameHttp.getInstance().sendGetChargModeListData(gameId , sdk.getUserId() ,  money , 
        			sdk.getProvince() , sdk.getCity() , sdk.getArea() , sdk.getItemName() , sdk.getLng() , sdk.getLat());
		}else if(chargParmeterType == 2){
			Brasaria_GameHttp.getInstance().sendGetChargModeListData(gameId , sdk.getUserId() ,  money , 
        			sdk.getProvince() , sdk.getCity() , sdk.getArea() , sdk.getItemName() , sdk.getLng() , sdk.getLat());
		}else if(chargParmeterType == 3){
        	Brasaria_GameHttp.getInstance().sendGetChargModeListData(gameId , sdk.getUserId() ,  money , 
        			sdk.getProvince() , sdk.getCity() , sdk.getArea() , sdk.getItemName() , sdk.getLng() , sdk.getLat());
        	sdk.getChargMode();
        }
		
		Brasaria_Debug.println("Brasaria_ChargingActivity.........onCreate................End");
	}
	
	/**
	 * Only the stored screen size is refreshed. IsLargeUi is not recomputed, and buttons already
	 * added keep the widths they were given.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    	Logs.i("info" , "onConfigurationChanged!!!");
		//获得屏幕宽和高
		DisplayMetrics dm = new DisplayMetrics();
		dm = getApplicationContext().getResources().getDisplayMetrics();
		Screen_w = dm.widthPixels;
		Screen_h = dm.heightPixels;

	}
	
	/**
	 * Releases what onCreate set up: the receiver, the phone-state listener, any showing dialogs,
	 * and the shared bitmaps and parsed protocol data. super.onDestroy runs last.
	 */
	@Override
	protected void onDestroy() {
		Logs.i("info" , "Brasaria_ChargingActivity is destroyed");
		Logs.i("info" , ":::::::::::::::::::::::::::::::::::::::::::");
		// Pairs with RegisterBroadcast in onCreate. Android throws IllegalArgumentException when
		// asked to unregister a receiver that is not registered.
		unregisterReceiver(mBroadcastReceiver);
		Brasaria_Statics.UnListenPhoneState_Network(); //解除手机状态监听
		CloseDialog();
		Brasaria_Statics.CleanBitmap();
		Brasaria_ShowDialog.Clean();
		Brasaria_Resolve_Protocol.Clean();
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * Back does not leave; it shows a yes/no cancel prompt of type 3. Menu and search are consumed
	 * and do nothing. Every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int code, KeyEvent event) {
		boolean ret = false;
		switch(code){
        case KeyEvent.KEYCODE_BACK://Back键
        	  // Type 3 is the same prompt type that the CARD_EXIT branch uses.
        	  Brasaria_Statics.SetDialog(this , "付费提示！" , "确定取消支付？" , "是" , "否"  , 3);
        	  Logs.i("info" , "Brasaria_ChargingActivity is onKeyDown   code == back");
        	  ret = true;
          break;
        case KeyEvent.KEYCODE_MENU://menu键
        	ret = true;
        	break;
        case KeyEvent.KEYCODE_SEARCH:
        	ret = true; // 屏蔽搜索键
        	break;
        default:
        	ret = super.onKeyDown(code, event);
        	break;
		}
		return ret;
    }
	
	@Override
	public boolean onKeyUp(int code, KeyEvent event){
		return super.onKeyUp(code, event);
	}
	
	/**
	 * Registered without a handler, so onReceive runs on the main thread. Every branch can
	 * therefore touch dialogs and views directly, and an unrecognised action string falls through
	 * with no effect.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){//Create a BroadcastReceiver object
		@Override
		public void onReceive(Context context, Intent intent) {  //当系统发出广播，这个方法会自动运行
			// The filter from RegisterBroadcast admits only this action. The real step is carried
			// in the "action" string extra.
			if(intent.getAction().equals("brasaria.android.action.SEND_CHARGING_ACTIVITY")){//当接收到的广播的意图等于这个值时候。
				String action = intent.getStringExtra("action");
				if(action.equals("brasaria.android.action.OPEN_NETWORK_SET")){ //跳设置页面
					Intent intent_network = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					// Opens the system wireless settings screen with NEW_TASK added to the intent.
					intent_network.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent_network);
				}else if(action.equals("brasaria.android.action.CLOSE_ACTIVITY")){
					Logs.i("info", "Brasaria_ChargingActivity is finish");
					// ResCode and MainTipCancel are stored before the worker thread starts, so
					// saveset returns the values carried by this broadcast.
					ResCode = intent.getIntExtra("charging_res", 0);
					Logs.i("info", "ResCode == " + ResCode);
					MainTipCancel = intent.getBooleanExtra("maintipcancel", false);
					Logs.i("info" , "MainTipCancel == " + MainTipCancel);
					//在线程中返回结果并结束本Activity
		            new Thread(saveset).start();
				}
				else if(action.equals("brasaria.android.action.GETPROTOCOL_FAIL")){ // 获取协议失败。
					// Acts only while a protocol request is marked active: START_GETPROTOCOL sets
					// isCanGoCharging to true. Otherwise the failure broadcast is ignored.
					if(Brasaria_Statics.isCanGoCharging){
						Brasaria_Statics.StopProgress();
						Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "付费提示！", 
								"获取协议失败，请稍后重试！" , "返回" , null , 4);
					}
				}else if(action.equals("brasaria.android.action.CHARGING_SUCCESS")){ // 支付成功。
					Brasaria_Statics.StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "付费提示！", 
							"支付成功！" , "确定" , null  , 5);
				}else if(action.equals("brasaria.android.action.CHARGING_FAIL")){ // 支付失败。
					Brasaria_Statics.StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "付费提示！", 
							"支付失败，请稍后重试！" , "返回" , null  , 6);
				}else if(action.equals("brasaria.android.action.SMS_SEND_FAIL")){ // 短信发送失败。
					Brasaria_Statics.StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "付费提示！", 
							"支付过程中有短信未发送成功，您可以返回后重试，发送成功的短信将不会被重复发送！" , "返回" , null  , 6);
				}else if(action.equals("brasaria.android.action.CARD_FAIL")){ // 充值卡计费失败。
					Brasaria_Statics.StopProgress();
					// The carderr extra becomes the prompt message exactly as sent.
					String tip = intent.getStringExtra("carderr");
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "付费提示！", 
							tip , "确定" , null  , 8); 
				}else if(action.equals("brasaria.android.action.SETCMWAPAPN_FAIL")){ // 跳转设置页面开启wap失败。
					Brasaria_Statics.StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "网络错误！", 
							"请您手动开启移动网络并将APN接入点设置成WAP！", "设置", "取消" , 1);
				}else if(action.equals("brasaria.android.action.SETCMNETAPN_FAIL")){ // 跳转设置页面开启net失败。
					Brasaria_Statics.StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "网络错误！", 
							"请您手动开启移动网络并将APN接入点设置成NET！", "设置", "取消" , 1);
				}else if(action.equals("brasaria.android.action.SETNET_FAIL")){ // 跳转到设置网络页面失败。
					Brasaria_Statics.StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "网络错误！", 
							"移动网络不存在！请开启WIFI或开启移动网络数据访问功能！", "设置", "取消" , 1);
				}else if(action.equals("brasaria.android.action.START_GETPROTOCOL")){
					Brasaria_Statics.StartProgress(Brasaria_ChargingActivity.this, 
						"", "准备中，请稍等...获得充值方式列表", true);
					// A chargtype sent in the broadcast wins. When it is null or empty, the value
					// stored for the user is read instead.
					String chargtype = intent.getStringExtra("chargtype");
					if(chargtype == null || chargtype.equals("")){
						chargtype = Brasaria_Statics.Read_User_Chargtype(Brasaria_ChargingActivity.this);
					}
					String cdid = "";
					// The cached CdId is used when present; otherwise GetChId obtains it through
					// this context.
					if(Brasaria_Statics.CdId != null){
						cdid = Brasaria_Statics.CdId;
					}else{
						cdid = Brasaria_Statics.GetChId(
								Brasaria_ChargingActivity.this);
					}
					// The shared SecretKey is encrypted with a DES key string and sent as the dk
					// query parameter.
					String dk = DK_CreateSecret.EncryptByDESFromStringKey(Brasaria_Statics.SecretKey, "DES_KEY_PLACEHOLDER");
					// The query is built by plain concatenation in the order pd, pb, cd,
					// chargtype, gs, gu, dk, followed by the fixed csv value. For example, pd=P
					// and cd=C give "?pd=P&pb=…&cd=C&…&csv=yilian_alipay".
					String Charging_key = URL + "?pd=" + Brasaria_Statics.PdId + "&pb=" + Brasaria_Statics.PbId + 
					"&cd=" + cdid + "&chargtype=" + chargtype + "&gs=" + Brasaria_Statics.Gssid + 
					"&gu=" + Brasaria_Statics.Gueserid + "&dk=" + dk + "&csv=yilian_alipay";
					Logs.i("info" , "charging_key == " + Charging_key);
					// Marked active before the job starts, so the branches that test
					// isCanGoCharging will act on the results that follow.
					Brasaria_Statics.isCanGoCharging = true;
					Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
					// Starts the protocol job on a new manager thread with request code 1 and the
					// URL built above.
					manager.StartMagagerThread_GetProtocol(1, Charging_key, null);
				}else if(action.equals("brasaria.android.action.SIM_UNENABLE")){
					Brasaria_Statics.StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this , "SIM卡错误！" , 
						"您手机中无SIM卡，或者您处于飞行模式，请检查！", "确定", null, 6);
				}else if(action.equals("brasaria.android.action.GO_CARD_CHARGING_UI")){ // 切换到计费点卡。
					Brasaria_Debug.println("接爱到消息。。进入充值卡列表界面的....消息。。。接下来显示列表对话框。。");
					// canget and isCanGoCharging are only logged in this branch. The card layout
					// opens with dialog id 1002 whatever their values.
					boolean canget = intent.getBooleanExtra("getextra", false);
					int animtype = intent.getIntExtra("animtype", 1);
					Logs.i("info" , "canget == " + canget);
					Logs.i("info" , "isCanGoCharging == " + Brasaria_Statics.isCanGoCharging);
					Logs.i("info" , "go to card UI");
					Card_Dialog = new Brasaria_ShowDialog(Brasaria_ChargingActivity.this, Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "BrasariaThemedialog", "style"));
					// The fourth argument is a dialog id: 1001 mobile, 1002 card, 1003 list, 1005
					// bank, 1006 the URL dialog, 1007 points, 1010 choose_1, 1012 number input.
					// animtype defaults to 1; handleCharging sends 2.
					Card_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this , "brasaria_charging_card" , "layout") , 0 , 0 , 1002 , animtype);
					
				}else if(action.equals("brasaria.android.action.GO_MOBILE_CHARGING_UI")){ // 切换到话费充值。
					boolean canget = intent.getBooleanExtra("getextra", false);
					int animtype = intent.getIntExtra("animtype", 1);
					Logs.i("info" , "canget == " + canget);
					Logs.i("info" , "isCanGoCharging == " + Brasaria_Statics.isCanGoCharging);
					// Opens only while a protocol request is active or when the sender passed
					// getextra true. handleCharging's broadcasts pass true, which skips the
					// isCanGoCharging test.
					if(Brasaria_Statics.isCanGoCharging || canget){
						Logs.i("info" , "go to mobile UI");
						Brasaria_Statics.StopProgress();
						// Any showing dialog is closed first, so the new dialog is the only one on
						// screen.
						CloseDialog();
						Mobile_Dialog = new Brasaria_ShowDialog(Brasaria_ChargingActivity.this, Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "BrasariaThemedialog", "style"));
						Mobile_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this , "brasaria_charging_mobile" , "layout") , 0 , 0 , 1001 , animtype);
					}
				}else if(action.equals("brasaria.android.action.GO_YILIAN_CHARGING_UI")){ // 切换到银联支付。
					boolean canget = intent.getBooleanExtra("getextra", false);
					int animtype = intent.getIntExtra("animtype", 1);
					Logs.i("info" , "canget == " + canget);
					Logs.i("info" , "isCanGoCharging == " + Brasaria_Statics.isCanGoCharging);
					Logs.i("info" , "go to yilian UI");
					Yilian_Dialog = new Brasaria_ShowDialog(Brasaria_ChargingActivity.this, Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "BrasariaThemedialog", "style"));
					Yilian_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this , "brasaria_charging_bank" , "layout") , 0 , 0 , 1005 , animtype);
				}
				else if(action.equals("brasaria.android.action.GO_INPUT_MOBILE_NUMBER_UI")){
					boolean canget = intent.getBooleanExtra("getextra", false);
					int animtype = intent.getIntExtra("animtype", 1);
					Logs.i("info" , "canget == " + canget);
					Logs.i("info" , "isCanGoCharging == " + Brasaria_Statics.isCanGoCharging);
					Logs.i("info" , "go to yilian UI");
					// Reached from handleCharging case 1004. Showing dialogs are closed before the
					// 1012 input layout opens.
					CloseDialog();
					InputMobileNum_Dialog = new Brasaria_ShowDialog(Brasaria_ChargingActivity.this, Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "BrasariaThemedialog", "style"));
					InputMobileNum_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this , "brasaria_charging_input_mobile_num" , "layout") , 0 , 0 , 1012 , animtype);
				
				}else if(action.equals("brasaria.android.action.GO_ALIPAY_CHARGING_UI")){ // 切换到支付宝充值。
					boolean canget = intent.getBooleanExtra("getextra", false);
					int animtype = intent.getIntExtra("animtype", 1);
					Logs.i("info" , "canget == " + canget);
					Logs.i("info" , "isCanGoCharging == " + Brasaria_Statics.isCanGoCharging);
					if(Brasaria_Statics.isCanGoCharging || canget){
						// Connectivity is checked before the URL is read from the parsed protocol
						// data. Without a network, a type 1 settings prompt appears instead, and
						// progress and dialogs are left as they were.
						if(Brasaria_Statics.IsNetWorkEnable(context)){
							Logs.i("info" , "go to alipay UI");
							Brasaria_Statics.StopProgress();
							CloseDialog();
							// mAlipay_Item comes from Brasaria_Resolve_Protocol. Its URL goes into
							// the dialog constructor, which is a different overload from the one
							// the other branches use.
							String url = Brasaria_Resolve_Protocol.mAlipay_Item.Get_ALIPAY_URL();
							Alipay_Dialog = new Brasaria_ShowDialog(Brasaria_ChargingActivity.this,
									Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this,
											"BrasariaThemedialog", "style") , url);
							Alipay_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this
									, "brasaria_charging_alipay", "layout") , 0 , 0 , 1006 , animtype);
						}else{
							Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "网络错误！", 
									"移动网络不存在！请开启WIFI或开启移动网络数据访问功能！", "设置", "取消" , 1);
						}
					}
				}else if(action.equals("brasaria.android.action.GO_LIST_UI")){ // 切换到充值列表。
					boolean canget = intent.getBooleanExtra("getextra", false);
					Logs.i("info" , "canget == " + canget);
					Logs.i("info" , "isCanGoCharging == " + Brasaria_Statics.isCanGoCharging);
					int animtype = intent.getIntExtra("animtype", 1);
					if(Brasaria_Statics.isCanGoCharging || canget){
						Logs.i("info" , "go to list UI");
						Brasaria_Statics.StopProgress();
						CloseDialog();
						List_Dialog = new Brasaria_ShowDialog(Brasaria_ChargingActivity.this, Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "BrasariaThemedialog", "style"));
						List_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this , "brasaria_charging_list" , "layout") , 0 , 0 , 1003 , animtype);
					}
				}
				else if(action.equals("brasaria.android.action.GO_MOBILE_CHARGING")){ // 线程下话费扣费码订单。
					// index defaults to 0 when the extra is missing. It is passed with request
					// code 2 to the mobile charging job.
					int index = intent.getIntExtra("index", 0);
					Brasaria_Statics.StartProgress(Brasaria_ChargingActivity.this, 
						"", "计费进行中，请稍等...", false);
					Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
					manager.StartManagerThread_ChargingByMobile(2, index);
					
				}else if(action.equals("brasaria.android.action.GO_CARD_CHARGING")){ // 提交点卡计费订单。
					int index = intent.getIntExtra("index", 0);
					Logs.i("info" , "index == " + index);
					String cardnumber = intent.getStringExtra("cardnumber");
					Logs.i("info" , "cardnumber == " + cardnumber);
					String cardpassword = intent.getStringExtra("cardpassword");
					// Both card number and password must be non-null and non-empty. Otherwise a
					// type 6 prompt asks for them and no request is sent.
					if(cardnumber != null && !cardnumber.equals("") && cardpassword != null && !cardpassword.equals("")){
						BrasariaSDK sdk = BrasariaSDK.defaultSDK();
						// Key 13 holds the card pay item, and index selects one of its card
						// entries. That entry's channel id and money are sent together with the
						// SDK's user, game, server and extend values.
						Brasaria_AGE_CARD_ITEM carItem=Brasaria_AGE_Data.mapPayItem.get((byte) 13).getCardItem()[index];
						Brasaria_GameHttp.getInstance().sendChargeModeByCardData(carItem.getChannelId(), sdk.getUserId(), sdk.getGameId(), sdk.getServerId(), carItem.getMoney(), sdk.getExtend(), cardnumber, cardpassword);
					}else{
						Logs.i("info" , "cardnumber or cardpassword is null");
						Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "付费提示！", 
								"请输入正确的卡号和密码！" , "确定" , null  , 6);
					}
				}else if(action.equals("brasaria.android.action.GO_YILIAN_CHARGING")){ // 通过线程下银联计费订单。
					Brasaria_Statics.StartProgress(Brasaria_ChargingActivity.this, 
							"", "下订单中，请稍等...", false);
					// The info and dk extras are passed unchanged to the job with request code 11.
					String info = intent.getStringExtra("info");
					String dk = intent.getStringExtra("dk");
					Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
					manager.StartManagerThread_ChargingByYilian(11, info, dk);
				}else if(action.equals("brasaria.android.action.GO_BANK_CHARGING")){ // 通过银行支付计费订单。
					Brasaria_Statics.StartProgress(Brasaria_ChargingActivity.this,
							"", "下订单中，请稍等...", true);
					// Setting isCanGoCharging lets the later GO_BANK_UI broadcast, which tests it,
					// open the bank UI.
					Brasaria_Statics.isCanGoCharging = true;
					Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
					manager.StartManagerThread_ChargingByBank(4, "");
				}else if(action.equals("brasaria.android.action.GO_HUAFUBAO_CHARGING")){ // 不做处理。
				}else if(action.equals("brasaria.android.action.GO_BANK_UI")){
					// Runs only while a charge is active. The trade_no from the broadcast and the
					// pay type from mBank_Item are handed to StartBankUI.
					if(Brasaria_Statics.isCanGoCharging){	//网关计费 调起银联卡支付UI
						Brasaria_Statics.StopProgress();
						String trade_no = intent.getStringExtra("trade_no");
						Brasaria_Statics.StartBankUI(Brasaria_ChargingActivity.this , Brasaria_ChargingActivity.this , 
								Brasaria_Resolve_Protocol.mBank_Item.Get_BANK_PAYTYPE(), trade_no);
					}
				}else if(action.equals("brasaria.android.action.GO_HUAFUBAO_UI")){ // 不做处理。
				}else if(action.equals("brasaria.android.action.GET_UMPAY_FAIL")){ // 计费失败，显示失败提示框。
					Brasaria_Statics.StopProgress();
					String tip = intent.getStringExtra("banktip");
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "付费提示！", 
							tip , "确定" , null  , 10);
				}else if(action.equals("brasaria.android.action.TRY_AGAIN")){ // 提示重试计费。
					Brasaria_Statics.StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "付费提示！", 
						"计费失败并已经成功获取新的计费代码，点击确定您可以继续重试！" , "确定" , null  , 9);
				}else if(action.equals("brasaria.android.action.CARD_EXIT")){ // 计费失败，提示退出计费界面。
					Brasaria_Statics.StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "付费提示！", 
					"计费失败，点击确定退出计费界面且稍后可以重试！", "确定", null, 3);
				}else if(action.equals("brasaria.android.action.CLOSE_LOADING")){
					Brasaria_Statics.StopProgress();
				}else if(action.equals("brasaria.android.action.ORDER_YILIAN_SUCCESS")){
					Brasaria_Statics.StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "付费提示！" , 
							"下单成功，请继续游戏，您将在1分钟内接收到银联020-96585号码来电，请您按照语音提示操作！" +
							"如您确认填写的银行验证信息正确，在未接到电话前请不要随便退出游戏并保持网络畅通，" +
							"以免造成您的损失！", "确定" , null  , 15);
					// Reads the stored record_synquery value using a key string, then starts query
					// job 12 with SSID, PbId and USERID.
					String synquery = Brasaria_Statics.GetData(context, "record_synquery", "DES_KEY_PLACEHOLDER");
					Logs.i("info" , "synquery == " + synquery);
					Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
					manager.StartManagerThread_QueryYilian(12, synquery, Brasaria_Statics.SSID, Brasaria_Statics.PbId, Brasaria_Statics.USERID);
				}else if(action.equals("brasaria.android.action.ORDER_YILIAN_FAIL")){
					Brasaria_Statics.StopProgress();
					String tip = intent.getStringExtra("yiliantip");
					// Fallback message used when the broadcast carries no yiliantip.
					if(tip == null){
						tip = "下单失败！请检查输入的信息！";
					}
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "付费提示！" , 
							tip , "确定" , null  , 16);
				}
				else if(action.equals("brasaria.android.action.QUERY_ALIPAY_RESULT")){
					Brasaria_Statics.StartProgress(Brasaria_ChargingActivity.this, 
							"", "请稍等...", false);
					// Marks the charge active before query job 13 starts, matching the
					// START_GETPROTOCOL and bank branches.
					Brasaria_Statics.isCanGoCharging = true;
					Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
					manager.StartManagerThread_QueryAlipay(13);
				}
				else if(action.equals("brasaria.android.action.GO_JIFEN_CHARGING_UI")){ // 切换到积分充值。
					boolean canget = intent.getBooleanExtra("getextra", false);
					int animtype = intent.getIntExtra("animtype", 1);
					Logs.i("info" , "canget == " + canget);
					Logs.i("info" , "isCanGoCharging == " + Brasaria_Statics.isCanGoCharging);
					if(Brasaria_Statics.isCanGoCharging || canget){
						Logs.i("info" , "go to jifen UI");
						Brasaria_Statics.StopProgress();
						CloseDialog();
						// JIFEN_SCALE must pass isNumeric before parseInt. For example, "100"
						// gives price 100 for SetJifenPrice. A non-numeric value opens nothing,
						// although progress has already been stopped and dialogs closed.
						if(Brasaria_Statics.isNumeric(Brasaria_Resolve_Protocol.mJifen_Item.Get_JIFEN_SCALE())){
							int price = Integer.parseInt(Brasaria_Resolve_Protocol.mJifen_Item.Get_JIFEN_SCALE());
							Jifen_Dialog  = new Brasaria_ShowDialog(Brasaria_ChargingActivity.this, Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "BrasariaThemedialog", "style"));
							Jifen_Dialog.SetJifenPrice(price);
							Jifen_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "brasaria_charging_jifen", "layout"), 0 , 0 , 1007 , animtype);
						}
					}
				}
				else if(action.equals("brasaria.android.action.GO_JIFEN_CHARGING")){ // 不做处理。
				}else if(action.equals("brasaria.android.action.GET_JIFEN_INFO_ERROR")){
					if(Brasaria_Statics.isCanGoCharging){
						Brasaria_Statics.StopProgress();
						Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, "付费提示！", 
								"获取信息失败！" , "确定" , null  , 18);
					}
				}else if(action.equals("brasaria.android.action.GO_CHOOSE_1_UI")){
					boolean canget = intent.getBooleanExtra("getextra", false);
					Logs.i("info" , "canget == " + canget);
					Logs.i("info" , "isCanGoCharging == " + Brasaria_Statics.isCanGoCharging);
					int animtype = intent.getIntExtra("animtype", 1);
					if(Brasaria_Statics.isCanGoCharging || canget){
						Logs.i("info" , "go to choose_1 UI");
						Brasaria_Statics.StopProgress();
						CloseDialog();
						Choose_1_Dialog = new Brasaria_ShowDialog(Brasaria_ChargingActivity.this, Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "BrasariaThemedialog", "style"));
						// IsLargeUi, computed in onCreate from the screen size, picks the big or
						// small choose_1 layout. Both use dialog id 1010.
						if(Brasaria_Statics.IsLargeUi){
							Choose_1_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this , "brasaria_charging_choose_1_big" , "layout") , 0 , 0 , 1010 , animtype);
						}
						else {
							Choose_1_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this , "brasaria_charging_choose_1_small" , "layout") , 0 , 0 , 1010 , animtype);
						}
					}
				}
				else if(action.equals("brasaria.android.action.GO_CHOOSE_2_UI")){
					Brasaria_Debug.println("收到消息。。。进入四合一。。");
					boolean canget = intent.getBooleanExtra("getextra", false);
					Logs.i("info" , "isCanGoCharging == " + Brasaria_Statics.isCanGoCharging);
					int animtype = intent.getIntExtra("animtype", 1);
					CloseDialog();
					
					// Pay items are looked up by byte key, 10 through 17. Each non-null entry adds
					// one to num, and item keeps the last present entry in the order of the if
					// chain below. Example: only keys 11 and 13 present gives num 2. Only key 10
					// present gives num 1 and item SMS.
					Brasaria_AGE_PAY_ITEM alipay=Brasaria_AGE_Data.mapPayItem.get((byte) 11);
					Brasaria_AGE_PAY_ITEM alipay_wap=Brasaria_AGE_Data.mapPayItem.get((byte) 14);
					Brasaria_AGE_PAY_ITEM sms=Brasaria_AGE_Data.mapPayItem.get((byte) 10);
					Brasaria_AGE_PAY_ITEM card=Brasaria_AGE_Data.mapPayItem.get((byte) 13);
					Brasaria_AGE_PAY_ITEM bank=Brasaria_AGE_Data.mapPayItem.get((byte) 12);
					Brasaria_AGE_PAY_ITEM tenpaywap=Brasaria_AGE_Data.mapPayItem.get((byte) 15);
					Brasaria_AGE_PAY_ITEM sms_vac=Brasaria_AGE_Data.mapPayItem.get((byte) 16);
					Brasaria_AGE_PAY_ITEM bank_dna=Brasaria_AGE_Data.mapPayItem.get((byte) 17);
					
					int num=0;
					BrasariaChargingItem item=null;
					if(alipay!=null){
						num++;
						item=BrasariaChargingItem.ALIPAY;
					}if(alipay_wap!=null){
						num++;
						item=BrasariaChargingItem.ALIPAYWAP;
					}if(card!=null){
						num++;
						item=BrasariaChargingItem.CARD;
					}if(bank!=null){
						num++;
						item=BrasariaChargingItem.BANK;
					}if(sms!=null){
						num++;
						item=BrasariaChargingItem.SMS;
					}if(sms_vac!=null){
						num++;
						item=BrasariaChargingItem.SMSVAC;
					}if(tenpaywap!=null){
						num++;
						item=BrasariaChargingItem.TENPAY;
					}if(bank_dna!=null){
						num++;
						item=BrasariaChargingItem.BANKDNA;
					}
						
					Choose_2_Dialog = new Brasaria_ShowDialog(Brasaria_ChargingActivity.this, Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "BrasariaThemedialog", "style"));
					// With zero configured items neither branch runs, so PAY_TYPE keeps its
					// earlier value and the content view is not changed.
					if(num > 1){
						PAY_TYPE = PAY_TYPE_MULTI; // 多个支付方式
						// The activity's own content is replaced by the choose_3 list layout
						// rather than opening a dialog. Init_UI_Choose_3 must run after
						// setContentView so that its findViewById calls resolve.
						setContentView(Brasaria_GetResId.GetId(getChargingActivity() , "brasaria_charging_choose_3" , "layout"));
						Init_UI_Choose_3();
					}else if(num==1){
						PAY_TYPE = PAY_TYPE_ONLY; // 只有1个支付方式
						// A single method skips the list: its id goes through the same switch that
						// a list button would use.
						handleCharging(item.getId());
					}
				}
			}
		}
	};
	
	/**
	 * 注册接收计费模块发出的广播
	 */
	private void RegisterBroadcast(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
		// On API 33 and above the receiver is registered as not exported, so only this app's
		// broadcasts reach it. Earlier versions use the two-argument form.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(mBroadcastReceiver, filter);
		}
	}
	
	/**
	 * Runs on the worker thread started by the CLOSE_ACTIVITY branch. setResult comes before
	 * finish so the caller receives charging_res and pbid.
	 */
	private Runnable saveset = new Runnable(){
		public void run(){
			// Dismisses the loading spinner and ends the polling loop before the result is set.
			exitGameThread();
			Intent intentres = new Intent();
			//设置相应码
			intentres.putExtra("charging_res" , ResCode);
			intentres.putExtra("pbid", Brasaria_Statics.PbId);
			//return intent
			setResult(Activity.RESULT_OK , intentres);
			finish();
		}
	};
	
	/**
	 * 支付方式列表界面
	 */
	private void Init_UI_Choose_3() {
		// Fills the choose_3 layout in three parts: a back-to-game link, the game name, item and
		// amount labels, and then one button per configured pay item.
		Brasaria_Debug.println("初始化。。充值列表。。UI");
		BrasariaSDK sdk = BrasariaSDK.defaultSDK();
		int money = sdk.getChargMoney();
		String userId = sdk.getUserId();
		String gameName = sdk.getGameName();
		String itemName = sdk.getItemName();
		
		TextView charging_back_game = (TextView) findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "charging_back_game", "id")); //返回游戏按钮
		charging_back_game.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				 // The SDK is told the payment was cancelled before the activity finishes.
				 BrasariaSDK.defaultSDK().payCancel();
				 getChargingActivity().close();
			}
		});

		TextView brasaria_charging_gamename = (TextView)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "brasaria_charging_gamename", "id"));
		TextView brasaria_charging_goods = (TextView)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "brasaria_charging_goods", "id"));
		TextView alipay_dispatcher_pay_money = (TextView) findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "alipay_dispatcher_pay_money", "id"));
		TextView pay_money_key = (TextView) findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "pay_money_key", "id"));
		LinearLayout linearLayout = (LinearLayout)findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "gameLinearLayout", "id"));
		// An empty game name clears flag, which hides the whole gameLinearLayout row below.
		if(gameName.equals("")){
			flag= false;
		}else{
			flag=true;
		}
			
		if(flag== false){
			linearLayout.setVisibility(View.GONE);
		}
		// Labels are filled only for a positive amount; for example, money 6 shows "6.00元". For 0
		// or less, the layout's own texts remain.
		if(money > 0){
			brasaria_charging_gamename.setText(gameName);
			brasaria_charging_goods.setText(itemName);
			alipay_dispatcher_pay_money.setText("支付金额：");
			pay_money_key.setText(money + ".00元");
		}
		
		int screen_w = Screen_w;  
		int screen_h = Screen_h;
		
		Brasaria_AGE_PAY_ITEM alipay=Brasaria_AGE_Data.mapPayItem.get((byte) 11);
		Brasaria_AGE_PAY_ITEM alipay_wap=Brasaria_AGE_Data.mapPayItem.get((byte) 14);
		Brasaria_AGE_PAY_ITEM sms=Brasaria_AGE_Data.mapPayItem.get((byte) 10);
		Brasaria_AGE_PAY_ITEM card=Brasaria_AGE_Data.mapPayItem.get((byte) 13);
		Brasaria_AGE_PAY_ITEM bank=Brasaria_AGE_Data.mapPayItem.get((byte) 12);
		Brasaria_AGE_PAY_ITEM tenpaywap=Brasaria_AGE_Data.mapPayItem.get((byte) 15);
		Brasaria_AGE_PAY_ITEM sms_vac=Brasaria_AGE_Data.mapPayItem.get((byte) 16);
		Brasaria_AGE_PAY_ITEM bank_dna=Brasaria_AGE_Data.mapPayItem.get((byte) 17);
		
		// The button order is keys 11, 14, 10, 13, 12, 15, 16, 17, which differs from the counting
		// order in GO_CHOOSE_2_UI.
		List<BrasariaChargingItem> list=new ArrayList<BrasariaChargingItem>();
		
		if(alipay!=null)list.add(BrasariaChargingItem.ALIPAY);
		if(alipay_wap!=null)list.add(BrasariaChargingItem.ALIPAYWAP);
		if(sms!=null)list.add(BrasariaChargingItem.SMS);
		if(card!=null)list.add(BrasariaChargingItem.CARD);
		if(bank!=null)list.add(BrasariaChargingItem.BANK);
		if(tenpaywap!=null)list.add(BrasariaChargingItem.TENPAY);
		if(sms_vac!=null) list.add(BrasariaChargingItem.SMSVAC);
		if(bank_dna!=null) list.add(BrasariaChargingItem.BANKDNA);
		
		initPayTypeListWith1PerRow(this, screen_w, screen_h, list);
		
	}

	/**
	 * Adds one button per row to the brasaria_pay_type_list table. Each button's width is the
	 * screen width minus 50 px on each side; for example, a 720 px screen gives 620 px. Margins
	 * are 50 left and right, 0 top and 10 bottom. A null list adds nothing.
	 */
	private void initPayTypeListWith1PerRow(Context context,
			int screen_w, int screen_h, List<BrasariaChargingItem> list) {
		if(list != null){
			TableLayout layout = (TableLayout) findViewById(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, "brasaria_pay_type_list", "id"));
			int x = 50;
			int w = screen_w - 2*x;
			int top = 0;
			int bottom = 10;
			
			int size = list.size(); 
			for(int i = 0 ; i < size ; i ++){
				BrasariaChargingItem item = list.get(i);
				TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(w,  LayoutParams.WRAP_CONTENT);
				Button button = new Button(this);
				int pos_x = 0;
				int pos_y = 0;
				int pos_r_x = 0;
				int pos_b_y = 0;
				pos_x = x;
				pos_y = top;
				pos_r_x = x;
				pos_b_y = bottom;
				Log.i("============", "pos_x="+pos_x+" ; "+"pos_y="+pos_y+" ; "+"pos_r_x="+pos_r_x+" ; "+"pos_b_y="+pos_b_y);
				layoutParams.setMargins(pos_x, pos_y, pos_r_x, pos_b_y);
				// The item's id becomes the view id. onButtonClickListener reads it back and
				// passes it to handleCharging.
				button.setId(item.getId());
				button.setText(item.getText());
				button.setTextSize(22.0f);
				button.setHeight(LayoutParams.WRAP_CONTENT);
				button.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						onButtonClickListener(v);
					}
				});
				button.setLayoutParams(layoutParams);
				layout.addView(button);
			}
		}
	}
	
	private void onButtonClickListener(View v){
		handleCharging(v.getId());
	}
	
	/**
	 * The switch maps ids to pay keys: 1000→11, 1001→14, 1002→10, 1003→13, 1004→12, 1005→15,
	 * 1006→16, 1007→17. Cases 1002, 1003 and 1004 check that their item exists. Any other id does
	 * nothing.
	 */
	protected void handleCharging(int id){
		BrasariaSDK sdk = BrasariaSDK.defaultSDK();
		switch(id) {
		case 1000: // alipay_app
			// The shared type field is set before the request, so the two entries, 1000 and 1001,
			// send through the same method with different types.
			Brasaria_GameHttp.CURRENT_ALIPAY_TYPE=Brasaria_GameHttp.ALIPAY_SAFE;
			Brasaria_AGE_PAY_ITEM payItem = Brasaria_AGE_Data.mapPayItem.get((byte) 11);
			CloseDialog();
			Brasaria_GameHttp.getInstance().sendChargeModeByAlipayData(payItem.getChargeId() , sdk.getUserId() , sdk.getGameId() , sdk.getServerId() , sdk.getChargMoney() , sdk.getExtend());
			break;
		case 1001: // alipay_wap
			Brasaria_GameHttp.CURRENT_ALIPAY_TYPE=Brasaria_GameHttp.ALIPAY_WAP;
			Brasaria_AGE_PAY_ITEM payItem_SFP_CHARGE_ALIPAY_MOBILEPAY = Brasaria_AGE_Data.mapPayItem.get((byte) 14);
			CloseDialog();
			Brasaria_GameHttp.getInstance().sendChargeModeByAlipayData(payItem_SFP_CHARGE_ALIPAY_MOBILEPAY.getChargeId() , sdk.getUserId() , sdk.getGameId() , sdk.getServerId() , sdk.getChargMoney() , sdk.getExtend());
			break;
		case 1002: // 短信
			final Brasaria_AGE_PAY_ITEM payItem_TYPE_SMS = Brasaria_AGE_Data.mapPayItem.get((byte) 10);
			// Shows the SMS item's info text for confirmation. The positive slot is labelled as
			// cancel and the negative slot as confirm, so the labels, not the slot names, carry
			// the meaning.
			if(payItem_TYPE_SMS != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getChargingActivity());
				builder .setTitle("短信支付");
				builder .setMessage(payItem_TYPE_SMS .getInfor());
				builder .setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// With a single pay item there is no list to return to, so cancel
								// ends the payment and closes the activity. Otherwise the list
								// layout is rebuilt.
								if(PAY_TYPE == PAY_TYPE_ONLY){
									BrasariaSDK.defaultSDK().payCancel();
									getChargingActivity().close();
								}else{
									setContentView(Brasaria_GetResId.GetId(getChargingActivity() , "brasaria_charging_choose_3" , "layout"));
									Init_UI_Choose_3();
								}
							}
						});
				builder .setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								BrasariaSDK sdk = BrasariaSDK.defaultSDK();
								Brasaria_GameHttp.getInstance().sendChargeModeBySMSData(payItem_TYPE_SMS.getChargeId(), payItem_TYPE_SMS.getMoney(), 
										sdk.getUserId() , sdk.getGameId() , sdk.getServerId() , sdk.getProvince() , sdk.getCity() , sdk.getArea() , sdk.getExtend());
							}
						});
				// Back, menu and search are swallowed, so the dialog can be left only through its
				// two buttons.
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						switch (keyCode){
				        case KeyEvent.KEYCODE_BACK:
				        case KeyEvent.KEYCODE_MENU:
				        case KeyEvent.KEYCODE_SEARCH:
				            return true;
						}
				        return false;
					}
				});
				builder.show();
			}
			break;
		case 1003: // 充值卡
			Brasaria_AGE_PAY_ITEM payItem_TYPE_CARD = Brasaria_AGE_Data.mapPayItem.get((byte) 13);
			if(payItem_TYPE_CARD != null) {
				Brasaria_Debug.println("触发进入点卡支付界面。。。");
				// Card entry, and bank entry below, go through the broadcast receiver with
				// getextra true and animtype 2 rather than opening dialogs directly.
				Intent intent = new Intent();// 创建Intent对象
                intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
                intent.putExtra("action", "brasaria.android.action.GO_CARD_CHARGING_UI");
                intent.putExtra("animtype", 2);
                intent.putExtra("getextra", true);
                sendBroadcast(intent);// 发送广播
			}
			break;
		case 1004: // 银行卡支付
			Brasaria_AGE_PAY_ITEM payItem_TYPE_BANK = Brasaria_AGE_Data.mapPayItem.get((byte) 12);
			if(payItem_TYPE_BANK != null) {
				Intent bankIntent = new Intent();// 创建Intent对象
				bankIntent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				bankIntent.putExtra("action", "brasaria.android.action.GO_INPUT_MOBILE_NUMBER_UI");
				bankIntent.putExtra("animtype", 2);
				bankIntent.putExtra("getextra", true);
				sendBroadcast(bankIntent);// 发送广播
			}
			break;
		case 1005: // 财付通
			Brasaria_AGE_PAY_ITEM payItem_TENPAYWAP=Brasaria_AGE_Data.mapPayItem.get((byte) 15);
			CloseDialog();
			Brasaria_GameHttp.getInstance().sendChargeModeByTenpayData(payItem_TENPAYWAP.getChargeId(), sdk.getUserId(), sdk.getGameId(), sdk.getServerId(), sdk.getChargMoney(), sdk.getExtend());
			break;
		case 1006: // 短信计费码
			Brasaria_AGE_PAY_ITEM payItemVac=Brasaria_AGE_Data.mapPayItem.get((byte) 16);
			CloseDialog();
			int money=sdk.getChargMoney();
			String moneyText=money+"";
			String gameId=sdk.getGameId();
			String itemName=sdk.getItemName();
			break;
		case 1007:
			Brasaria_AGE_PAY_ITEM payItem_BANK_DNA = Brasaria_AGE_Data.mapPayItem.get((byte) 17);
			CloseDialog();
			Brasaria_GameHttp.getInstance().sendChargeModeByBankDNAData(payItem_BANK_DNA.getChargeId(), sdk.getUserId(), sdk.getGameId(), sdk.getServerId(), sdk.getChargMoney(), sdk.getExtend());
			break;
		}
	}
	
	/**
	 * With several methods, closes showing dialogs and rebuilds the choose_3 list. With one
	 * method, finishes the activity. With PAY_TYPE 0, does nothing.
	 */
	public void resetPayList(){
		if(PAY_TYPE == PAY_TYPE_MULTI){
			CloseDialog();
			setContentView(Brasaria_GetResId.GetId(getChargingActivity() , "brasaria_charging_choose_3" , "layout"));
			Init_UI_Choose_3();
		}else if(PAY_TYPE == PAY_TYPE_ONLY){
			close();
		}
	}
	
	/**
	 * 关闭所有的对话框。
	 */
	private void CloseDialog(){
		// A dialog that exists but is not showing keeps its reference. Each field is closed and
		// set to null only when its dialog is showing.
		if(Main_Dialog != null){
			if(Main_Dialog.isShowing()){
				Main_Dialog.closeDialog();
				Main_Dialog = null;
			}
		}
		if(Card_Dialog != null){
			if(Card_Dialog.isShowing()){
				Card_Dialog.closeDialog();
				Card_Dialog = null;
			}
		}
		if(Mobile_Dialog != null){
			if(Mobile_Dialog.isShowing()){
				Mobile_Dialog.closeDialog();
				Mobile_Dialog = null;
			}
		}
		if(List_Dialog != null){
			if(List_Dialog.isShowing()){
				List_Dialog.closeDialog();
				List_Dialog = null;
			}
		}
		if(Yilian_Dialog != null ){
			if(Yilian_Dialog.isShowing()){
				Yilian_Dialog.closeDialog();
				Yilian_Dialog = null;
			}
		}
		if(InputMobileNum_Dialog != null){
			if(InputMobileNum_Dialog.isShowing()){
				InputMobileNum_Dialog.closeDialog();
				InputMobileNum_Dialog = null;
			}
		}
		if(Alipay_Dialog != null){
			if(Alipay_Dialog.isShowing()){
				Alipay_Dialog.closeDialog();
				Alipay_Dialog = null;
			}
		}
		if(Jifen_Dialog != null){
			if(Jifen_Dialog.isShowing()){
				Jifen_Dialog.closeDialog();
				Jifen_Dialog = null;
			}
		}
		if(Choose_1_Dialog != null){
			if(Choose_1_Dialog.isShowing()){
				Choose_1_Dialog.closeDialog();
				Choose_1_Dialog = null;
			}
		}
		if(Choose_2_Dialog != null){
			if(Choose_2_Dialog.isShowing()){
				Choose_2_Dialog.closeDialog();
				Choose_2_Dialog = null;
			}
		}
	}
	
	/**
	 * For request 888 with result 88888, the resultCode extra "0000", "1002" or "1001" starts bank
	 * job 8 with "1", "-1" or "0"; any other extra value does nothing. Any other result code is
	 * reported as "-1".
	 */
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
    	Brasaria_Debug.println("requestCode:" + requestCode + "___________" + "resultCode:" + resultCode);
    	if (888 == requestCode) {
			if (resultCode == 88888) {
				String res = data.getStringExtra("resultCode");
				Logs.i("info", "res == " + res);

				/**
				 * 支付成功
				 */
				if (res.equals("0000")) {
					Brasaria_Statics.StartProgress(this, "", "请稍等...",
							false);
					Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
					manager.StartManagerThread_ChargingByBank(8, "1");

				}
				/**
				 * 支付失败
				 */
				else if (res.equals("1002")) {
					Brasaria_Statics.StartProgress(this, "", "请稍等...",
							false);
					Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
					manager.StartManagerThread_ChargingByBank(8, "-1");

				}
				/**
				 * 支付取消
				 */
				else if (res.equals("1001")) {
					Brasaria_Statics.StartProgress(this, "", "请稍等...",
							false);
					Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
					manager.StartManagerThread_ChargingByBank(8, "0");

				}

			} else {
				Brasaria_Statics.StartProgress(this, "", "请稍等...", false);
				Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
				manager.StartManagerThread_ChargingByBank(8, "-1");
			}
		}
    	// Called after the local handling, for every request code.
    	super.onActivityResult(requestCode, resultCode, data);
    }
	
	protected void onResume() {
		super.onResume();
    }
	
	/**
	 * 获得当前时间
	 */
	private String getTime(){
		// Builds local time as year-MM-dd HH:mm:ss with zero padding. Calendar.MONTH is 0-based,
		// hence the +1: March reads 2 and is written "03". Hour 9, minute 7, second 3 become
		// "09:07:03".
		StringBuffer sb = new StringBuffer();
		Calendar c = Calendar.getInstance(); // 当前日期
		int year = c.get(Calendar.YEAR); 
		sb.append(year + "-");
		int month = c.get(Calendar.MONTH) + 1; 
		sb.append((month < 10 ? "0" : "") + month + "-");
		int day = c.get(Calendar.DAY_OF_MONTH); 
		sb.append((day < 10 ? "0" : "") + day + " ");
		int hour = c.get(Calendar.HOUR_OF_DAY); 
		sb.append((hour < 10 ? "0" : "") + hour + ":");
		int minute = c.get(Calendar.MINUTE); 
		sb.append((minute < 10 ? "0" : "") + minute + ":");
		int second = c.get(Calendar.SECOND);
		sb.append((second < 10 ? "0" : "") + second);
		return sb.toString();
	}
	
	/**
	 * 获得入库的数据
	 */
	private String[] getSynokInfo(String state , String cardnumber , String billingtype){
		// The array length follows SynokInfo_DB_Field, and indexes 0 to 15 are filled here. Slot
		// 15 holds the price looked up in mHashMapPrice by PbId.
		String[] info = new String[Brasaria_Statics.SynokInfo_DB_Field.length];
		info[0] = Brasaria_Statics.SSID;
        info[1] = state;
        info[2] = "T0002";
        info[3] = Brasaria_Statics.PhoneNumber;
        String cdid = "";
		if(Brasaria_Statics.CdId != null){
			cdid = Brasaria_Statics.CdId;
		}else{
			cdid = Brasaria_Statics.GetChId(
					Brasaria_ChargingActivity.this);
		}
		info[4] = cdid;
		info[5] = Brasaria_Statics.PbId;
        info[6] = Brasaria_Statics.SimType + "";
        info[7] = getTime();
        info[8] = Brasaria_Statics.PdId;
        info[9] = Brasaria_Statics.Gssid;
        info[10] = Brasaria_Statics.Gueserid;
        info[11] = Brasaria_Statics.PhoneIMEI;
        info[12] = cardnumber;
        info[13] = billingtype;
        info[14] = Brasaria_Statics.PhoneMAC;
        String price = Brasaria_Statics.mHashMapPrice.get(Brasaria_Statics.PbId);
        info[15] = price;
        return info;
	}
	
	/**
	 * Returns the instance stored in onCreate.
	 */
	public static Brasaria_ChargingActivity getChargingActivity(){return sdkActivity;}
	
	/**
	 * Each tick calls update and then sleeps 50 ms, about 20 ticks a second, until gameIsRun
	 * becomes false. An interrupt is logged and the loop carries on.
	 */
	private void startGameThread(){
		gameIsRun = true;
		new Thread(new Runnable() {
			public void run() {
				while(gameIsRun){
					update();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						 Brasaria_Debug.println("GameThread..EX:" + e.toString());
					}
				}
			}
		}).start();
	}
	
	/**
	 * Called from worker threads as well: saveset and updateNetWorking. Clearing the flag ends the
	 * polling loop after its current tick.
	 */
	void exitGameThread(){
		if(connectWorkingDialog != null){
    		connectWorkingDialog.dismiss();
    		connectWorkingDialog = null;
        }
		gameIsRun = false;
	}
	
	/**
	 * Advances the HTTP helper first, then checks the network timeout, on every tick.
	 */
	private void update(){
		Brasaria_GameHttp.getInstance().update();
    	updateNetWorking();
	}
	
	/**
	 * Runs on the polling thread. Once isNetWorking has been true for 5000 ms it clears the state,
	 * stops the loop and shows the failure dialog. Example: networking starts at 1000 ms, and the
	 * first tick at or after 6000 ms triggers the dialog.
	 */
	private void updateNetWorking(){
		if(isNetWorking){
			if(System.currentTimeMillis()-networkStartTime >= NETWORK_TIME_OUT){
				setNetworking(false);
				exitGameThread();
				BrasariaSDK ourpalmsdk = BrasariaSDK.defaultSDK();
				BrasariaCallback callBack =  ourpalmsdk.getCallback();
				getChargingActivity().showHttpRequestFailDialog();
			}
		}
	}
	
	public boolean isNetWorking(){
		return isNetWorking;
	}
	/**
	 * Posted to the UI thread. It acts only when the value changes and the loop is running. true
	 * records the start time and shows a non-cancelable spinner; false resets the time to 0 and
	 * dismisses the spinner.
	 */
	public void setNetworking(final boolean networking){
		runOnUiThread(new Runnable() {
            public void run() {
            	if(isNetWorking != networking && gameIsRun){
                	if(networking){
                		networkStartTime=System.currentTimeMillis();
                	}else{
                		networkStartTime=0;
                	}
                	isNetWorking = networking;
                	if(isNetWorking){
                		connectWorkingDialog = new ProgressDialog(Brasaria_ChargingActivity.this);
                		connectWorkingDialog.setMessage("正在努力为您加载,请稍作等待...");
                		connectWorkingDialog.setCancelable(false);
                		connectWorkingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                		connectWorkingDialog.show();
                    }else{
                    	if(connectWorkingDialog != null){
                    		connectWorkingDialog.dismiss();
                    		connectWorkingDialog = null;
                        }
                    }
                }
            }
        });
	}
	
	/**
	 * Confirming dismisses the dialog and exits the SDK. An exception while building the dialog is
	 * caught and logged.
	 */
	private void showServerNoResponseDialog(){
		runOnUiThread(new Runnable() {
            public void run() {
            	try {
					String message = "服务器无响应。";
					AlertDialog.Builder builder = new AlertDialog.Builder(Brasaria_ChargingActivity.this);
					builder.setTitle("服务器无响应");
					builder.setMessage(message);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
			    			Brasaria_AGE_Control.exitSDK();
						}
					});
					builder.show();
				} catch (Exception e) {
					Brasaria_Debug.println("showServerNoResponseDialog...EX:" + e.toString());
				}
            }
        });
	}
	
	/**
     * 显示 Http 请求错误时的对话框
     */
	public void showHttpRequestFailDialog(){
    	// The message follows current connectivity: with a network it reports that the server did
    	// not respond, otherwise it asks the user to check the network. Confirm calls
    	// onBrasariaFail when a callback is set and then exits the SDK. The dialog is cancelable,
    	// and cancelling it skips both calls.
    	runOnUiThread(new Runnable() {
            public void run() {
            	boolean netWorkIsConnect = Brasaria_Statics.IsNetWorkEnable(Brasaria_ChargingActivity.this);
            	String message = "";
            	if(netWorkIsConnect){
            		message = "服务器无响应";
				}else{
					message = "亲，网络不给力啊。请检查您的网络!!";
				}
            	AlertDialog.Builder builder = new AlertDialog.Builder(Brasaria_ChargingActivity.this);
            	builder.setTitle("连接失败");
            	builder.setMessage(message);
            	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which) {
            			dialog.dismiss();
            			BrasariaSDK ourpalmsdk = BrasariaSDK.defaultSDK();
            			BrasariaCallback callBack =  ourpalmsdk.getCallback();
            			if(callBack!=null){
            				callBack.onBrasariaFail();
            			}
            			Brasaria_AGE_Control.exitSDK();
            		}
            	});
            	builder.setCancelable(true);
            	builder.show();
            }
        });
	}
	/**
	 * 关闭
	 */
	public void close(){
		// Finishes without calling setResult.
		finish();
	}
	
}
