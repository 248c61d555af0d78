/*
 * Main game screen. onCreate records the static instance and takes a timed wake lock. It then
 * loads strings, derives scale factors from an 800x480 design size and hosts the GameView in an
 * absolute layout. Finally it sets up the message queues and shake sensor, posts device info over
 * HTTP and initialises the SDK and payment. Login and payment results both come back through
 * onActivityResult, which routes them by the current scene's type. onPause and onResume pair up
 * sensor registration, the wake lock, the ad calls and the analytics agent. Screen metrics, the
 * layout and the instance are static, so other classes read them without a reference.
 */
package com.zalrovik.game.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.appchina.pay.api.android.PayConnect;
import com.appchina.pay.api.android.PayUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import brasaria.android.authentication.UserData;
import brasaria.android.charging.BrasariaSDK;

import unnamed.DialogCancelListener;
import unnamed.ShakeListener;
import unnamed.SampleMedian;
import unnamed.BaseWidget;
import unnamed.Logger;
import unnamed.LanguageStrings;
import unnamed.PlayerData;
import unnamed.UserInfoStore;
import unnamed.SettingsHolder;
import unnamed.RechargeListProtocol;
import unnamed.LoginRequestManager;
import unnamed.GameSocket;
import unnamed.PacketDispatcher;
import unnamed.GameUtils;
import unnamed.GameView;
import unnamed.SceneManager;
import unnamed.HttpRequester;
import unnamed.PayRunnable;
import unnamed.UpdateCallback;
import unnamed.AuthRunnable;
import unnamed.ExitDialogListener;

public class GameActivity extends Activity {
	/**
	 * Assigned in onCreate; getInstance returns null before that.
	 */
	private static GameActivity instance;

	/**
	 * Filled by readScreenMetrics. The design size is fixed at 800x480, and the scales map it onto
	 * the real screen.
	 */
	private static int designWidth, designHeight, screenWidth, screenHeight;
	private static float widthScale, heightScale;
	private static boolean largeScreen;

	public static AbsoluteLayout gameLayout;
	 
	private String appId = "YOUR_APP_ID";

	private String appKey = "YOUR_APP_KEY" ;
	
	private String merchantId = "YOUR_MERCHANT_ID" ;
	
	private String payKey = "YOUR_PAY_KEY";

	private int gameId = 1002721; 

	private PowerManager.WakeLock wakeLock;
	
	private SensorManager sensorManager;
	
	private SensorEventListener sensorListener;

	/**
	 * Created with capacity 30 in initSensorsAndQueues and handed out through the static getters
	 * below.
	 */
	private SampleMedian messageQueue;
	
	private SampleMedian resultQueue;
	
	private SampleMedian pendingQueue;
	
	private String userId;
	
	/**
	 * Last order number built by startPayment. handlePayResult checks the returned signature
	 * against it, so a result is verified against the most recent order.
	 */
	private String orderNo;
	private String notifyUrl;
	private boolean resumed;
	/**
	 * Lets onPause unregister only a listener that was actually registered, and lets onResume
	 * register again only when needed.
	 */
	private boolean gravityRegistered;
	private boolean authenticated;
	
	private GameView gameView;
	
	
	/**
	 * With sequence 7, score 500 and payType 3, this yields "V90b7b500b3b14b0".
	 */
	private String buildPayCustomInfo(int payType) {
		String payCustomInfo = "V90b" + (int) GameSocket.sequence + "b"
				+ PlayerData.getInstance().getScore2() + "b" + payType + "b14b0";
		Logger.log("GameActivity->getPayCustomInfo:"+ payCustomInfo);
		return payCustomInfo;
	}
	
	/**
	 * These static accessors give other classes read access to an instance's private
	 * configuration.
	 */
	public static String getAppKey(GameActivity gameActivity) {
		return gameActivity.appKey;
	}

	/**
	 * Stores the flag and returns the value just stored.
	 */
	public static boolean setAuthenticated(GameActivity gameActivity, boolean b) {
		gameActivity.authenticated = b;
		return gameActivity.authenticated;
	}

	public static String getPayKey(GameActivity gameActivity) {
		return gameActivity.payKey;
	}

	/**
	 * Only result code 100 is handled. A missing state extra reads as -1 and matches no branch.
	 */
	private void handleLoginResult(int requestCode, int resultCode, Intent data) {
		Logger.log("onActivityHuanChangLogin=====================resultCode:"
				+ resultCode);
		if (resultCode == 100) {
			int state = data.getIntExtra("brasaria_auth_state", -1);
			// State 111 carries the uid and token. When saved settings exist, the SDK user's name
			// and password are copied into them and persisted before the account login request
			// goes out with the token and uid.
			if (state == 111) {
				String uid = data.getStringExtra("brasaria_uid");
				String token = data.getStringExtra("brasaria_token");
				userId = uid;

				SettingsHolder settings = SettingsHolder.getInstance();
				if (!settings.isIncomplete()) {
					UserData brasariaUser = BrasariaSDK.defaultSDK().user;
					String _usernmae = brasariaUser.getName();
					String _passwd = brasariaUser.getPassword();
					settings.setKeyword(_usernmae);
					settings.setTitle(_passwd);
					UserInfoStore.saveUserInfo();
					Logger.log("登录完毕_userName:" + _usernmae + "___uid:" + brasariaUser.userId);
				}
				Logger.log("登录完毕_uid:" + uid);

				LoginRequestManager.getInstance().requestAccountLogin(token,
						uid);
			} else if (state == 113) {
				Logger.log("取消认证操作");
				showExitDialog();
			} else if (state == 112) {
				String result = data.getStringExtra("brasaria_auth_result");
				Logger.log("result:" + result);
			}
		}
	}

	public static int getDesignWidth() {
		return designWidth;
	}

	public static String getMerchantId(GameActivity gameActivity) {
		return gameActivity.merchantId;
	}

	/**
	 * Results that arrive outside the login scene are treated as payment results.
	 */
	private void forwardActivityResult(int requestCode, int resultCode, Intent data) {
		handlePayResult(requestCode, resultCode, data);
	}

	public static int getDesignHeight() {
		return designHeight;
	}

	public static String getAppId(GameActivity gameActivity) {
		return gameActivity.appId;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getGameId(GameActivity gameActivity) {
		return gameActivity.gameId;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static GameView getGameViewOf(GameActivity gameActivity) {
		return gameActivity.gameView;
	}

	public static float getWidthScale() {
		return widthScale;
	}

	public static SampleMedian getMessageQueue(GameActivity gameActivity) {
		return gameActivity.messageQueue;
	}

	public static float getHeightScale() {
		return heightScale;
	}

	public static SampleMedian getResultQueue(GameActivity gameActivity) {
		return gameActivity.resultQueue;
	}

	public static SampleMedian getPendingQueue(GameActivity gameActivity) {
		return gameActivity.pendingQueue;
	}

	public static boolean isLargeScreen() {
		return largeScreen;
	}


	public static GameActivity getInstance() {
		return instance;
	}

	private void initPay() {
		PayConnect.getInstance(this).init(appId);
	}
	
	private String getNotifyUrl() {
		// A null or empty notify URL falls back to a built-in default.
		if ((this.notifyUrl == null) || (this.notifyUrl.equals(""))) {
			return "http://pay.example:18080/footballCharge/app/charge_notify_appChina";
		}
		return this.notifyUrl;
	}

	private String formatOrderTime() {
		// Produces 15 digits: two-digit year through milliseconds, which makes each order number
		// time-based.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSSS");
		Date now = new Date();
		return format.format(now);
	}

	private void initSdk() {
		//初始化SDK
		BrasariaSDK.defaultSDK().init(this, new UpdateCallback(this));
		initPay();
	}

	/**
	 * The layout is sized to the design resolution, not the physical screen, so readScreenMetrics
	 * must run first.
	 */
	private void createGameLayout() {
		gameLayout = new AbsoluteLayout(this);
		gameLayout.setLayoutParams(new ViewGroup.LayoutParams(designWidth, designHeight));
	}

	private void readScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// On a 1280x720 screen this gives widthScale 1.6 and heightScale 1.5.
		widthScale = (float) screenWidth / 800.0F;
		heightScale = (float) screenHeight / 480.0F;
		designWidth = 800;
		designHeight = 480;
		largeScreen = GameUtils.isEclairOrLater();
	}

	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(LanguageStrings.getString((short)1787));
		builder.setMessage(LanguageStrings.getString((short)1788));
		builder.setPositiveButton(LanguageStrings.getString((short)63),
				new ExitDialogListener(this));
		builder.setNegativeButton(LanguageStrings.getString((short)66),
				new DialogCancelListener(this));
		builder.show();
	}

	/**
	 * sensorManager is only set here, so this must run before registerGravitySensor.
	 */
	private void initSensorsAndQueues() {
		messageQueue = new SampleMedian(30);
		resultQueue = new SampleMedian(30);
		pendingQueue = new SampleMedian(30);		
		sensorListener = new ShakeListener(this);
		sensorManager = ((SensorManager) getSystemService("sensor"));
	}

	/**
	 * With saved settings, the last name is restored into the SDK user, and the password too only
	 * when the user's status is true. userId is then cleared until handleLoginResult sets it
	 * again, and authentication starts on the UI thread.
	 */
	public void refreshUserAccount() {
		SettingsHolder settings = SettingsHolder.getInstance();
		if (settings.isIncomplete()) {
			Logger.log("安装完游戏后。。。用户第一次登录游戏。。说明用户没有安装过老的端。");
		}else{
			String lastUsernmae = settings.getKeyword();
			String lastPass = settings.getTitle();
			Logger.log("安装完游戏后。。。用户第N次登录游戏。说明用户安装过老的端。。lastUserName:" + lastUsernmae);
			UserData brasariaUser = BrasariaSDK.defaultSDK().user;
			
			
			if (brasariaUser.getStatus()) {
				Logger.log("小阿哥===有记住密码。显示密码");
				brasariaUser.setAccount(lastUsernmae, lastPass);
			} else {
				Logger.log("小阿哥===无记住密码。不显示密码");
				brasariaUser.setAccount(lastUsernmae, "");
			}

		}
		userId = null;
		runOnUiThread(new AuthRunnable(this));
	}

	public void startPayment(float paymentCount, int itemId, int paymentPrice) {
		// Order number is the timestamp, "a", then the custom info. The amount is sent in
		// hundredths: a paymentCount of 6.0 becomes 600. The same order number and item id are
		// then sent to the game server in command 48.
		this.orderNo = formatOrderTime()+"a"+this.buildPayCustomInfo(itemId);
		Logger.log("exOrderNo:"+this.orderNo);
		String url = getNotifyUrl();
		submitOrder(this.orderNo, (int)(paymentCount*100), url);		
		//发送到平台
		RechargeListProtocol rechargePaket = (RechargeListProtocol)PacketDispatcher.getInstance().getModule((byte)48);
		rechargePaket.setName(this.orderNo);
		rechargePaket.setCount(itemId);
		GameSocket.getInstance().sendCommand((byte)48, (byte)1);
	}

	protected void handlePayResult(int requestCode, int resultCode, Intent data) {
		// Only request code 199 is a payment result. A null signValue shows a toast, but the
		// signature check still runs against orderNo.
		if (requestCode == 199) {
			// 处理返回值
			if (RESULT_OK == resultCode && data != null) {
				String signValue = data.getStringExtra("signvalue");
				String result = data.getStringExtra("resultinfo");
				Logger.log("signValue = " + signValue +"_____resultInfo:"+result);
				//signValue可能为空判断
				if(null == signValue ){
					GameUtils.showToast("signValue is null ");
				}
				// 是否合法签名交易-签名验证
				if (PayUtil.isLegalSign(signValue,this.orderNo, this)) {
					Logger.log("支付成功");
				} else {
					GameUtils.showToast( "非法签名值");

				}
			} else {
				Logger.log("return Error");
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setNotifyUrl(String url) {
		this.notifyUrl = url;
	}

	public void submitOrder(String orderId, int amount, String url) {
		 // Payment runs on the UI thread, so this can be called from game threads.
		 runOnUiThread(new PayRunnable(this, url,orderId,amount));
	}

	public void reloadUserAccount() {		
		refreshUserAccount();
	}

	public GameView getGameView() {
		return this.gameView;
	}

	public void acquireWakeLock() {
		// Times out after 600000 ms, which is ten minutes. Because the lock is not
		// reference-counted, repeated calls do not stack, and one release frees it.
		wakeLock.acquire(600000L);
	}

	public boolean isGameResumed() {
		return resumed;
	}

	public void registerGravitySensor() {
		gravityRegistered = false;
		// Type 1 is Sensor.TYPE_ACCELEROMETER. The rate of 1 passed below is SENSOR_DELAY_GAME.
		// gravityRegistered stays false when no sensor exists or registration fails.
		List<Sensor> localList = sensorManager.getSensorList(1);
		if (localList.size() == 0) {
			Logger.log("没有重力感应器安装");
		} else {
			Sensor localSensor = localList.get(0);
			boolean success = sensorManager.registerListener(sensorListener,localSensor, 1);
			if (!success) {
				Logger.log("注册监听器--传感器---失败");
			} else {
				gravityRegistered = true;
				Logger.log("注册监听器--传感器---成功");
			}
		}
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Scene type 1 sends the result to login handling, and any other type to payment handling.
		// With no current scene, the result is ignored.
		BaseWidget currentScene = SceneManager.getInstance().getCurrentScene();
		if (currentScene != null) {
			if (currentScene.getType() == 1) {
				handleLoginResult(requestCode, resultCode, data);
			} else {
				forwardActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before anything else so that getInstance works for code started later in this
		// method.
		instance = this;
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | 
        						  PowerManager.ACQUIRE_CAUSES_WAKEUP, "lockflag");
        // Non-reference-counted, so the acquire here and again in onResume need only the single
        // release in onPause.
        wakeLock.setReferenceCounted(false);
        acquireWakeLock();
		LanguageStrings.load();
		GameUtils.setFullScreen(this, true);
		// Must precede createGameLayout, which reads the design size set here.
		readScreenMetrics();

		createGameLayout();	
		gameView = new GameView(this);
		gameLayout.addView(gameView);
		setContentView(gameLayout);
		
		initSensorsAndQueues();
		
		registerGravitySensor();
		
		byte [] PostData = null;
		try {
			// If encoding fails, PostData stays null and the request is still started.
			PostData = GameUtils.buildDeviceInfoJson().getBytes("UTF-8");
		}catch(Exception e){
			Logger.log("Util.getDeviceJsonInfos().getBytes...EX:"+e.toString());
		}
		
		HttpRequester.getInstance().startRequest(
				"http://login.example:38501/loginportal/network",
				false, PostData);
		
        initSdk();
		Logger.log("onCreate............GameActivity.........");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lock was already released in onPause.
		wakeLock = null;
		Logger.log("GameActivity...onDestroy..."+this);		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		// Back is consumed and shows the exit dialog instead of closing the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			returnValue = true;
		}else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		
		return returnValue;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		resumed = false;
		if (gravityRegistered) {
			sensorManager.unregisterListener(sensorListener);
			gravityRegistered = false;
		}
		// Releases only when held, since the ten-minute timeout may already have freed it.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		gameView.refreshAd();
        MobclickAgent.onPause(this);
		Logger.log("onPause...");
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		resumed = true;
		if (!gravityRegistered) {
			registerGravitySensor();
		}
		gameView.resumeAd();
		acquireWakeLock();
        MobclickAgent.onResume(this); 
		Logger.log("onResume...");
	}

	@Override
	protected void onStart() {
		super.onStart();
		  Logger.log("onStart...this:"+this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		Logger.log("onStop...");	
	}

}
