package brasaria.android.charging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Properties;

import brasaria.android.https.Brasaria_Go_Cmwap;

import tools.android.logs.Logs;
import tools.android.secret.DK_CreateSecret;

public class Brasaria_ManagerThread {
	
	private Context mContext;
	private BrasariaSDK mStartChargingActivity;
	private Activity mActivity;
	private int mAction = -1;
	public static final int Action_GetProtocol = 1;
	public static final int Action_MobileCharging = 2;
	public static final int Action_CardCharging = 3;
	public static final int Action_BankCharging = 4;
	public static final int Action_GetPhoneNumber = 5;
	public static final int Action_SetWapApn = 6;
	public static final int Action_SetNetApn = 7;
	public static final int Action_SendBankChargingSuccess = 8;
	public static final int Action_SendBankChargingFail = 9;
	public static final int Action_HuafubaoCharging = 10;
	public static final int Action_YilianCharging = 11;
	public static final int Action_YilianQuery = 12;
	public static final int Action_AlipayQuery = 13;
	public static final int Action_JifenSendResult = 14;
	public static final int Action_UpLoadGameData = 15;
	public static final int Action_UpLoadSynokData = 16;
	private String Charging_Key;
	private int MobileItem_Index;
	private String Card_Number;
	private String Card_Password;
	private int CardItem_Index;
	private String SynRes;
	private String Yilian_info;
	private String Yilian_dk;
	private String Yilian_queryurl;
	private String Yilian_ssid;
	private String Yilian_pbid;
	private String Yilian_userid;
	private String UpLoadGameData;
	private String UpLoadPdId;
	private String UpLoadPbId;
	private String UpLoadCdId;
	private String UpLoadSynokData;
	
	public Brasaria_ManagerThread(Activity act, Context context) {
		mActivity = act;
		mContext = context;
	}
	
	public Brasaria_ManagerThread(Context context) {
		mContext = context;
	}
	
	public void StartMagagerThread_GetProtocol(int action, String charging_key, BrasariaSDK start) {
		mAction = action;
		Charging_Key = charging_key;
		mStartChargingActivity = start;
		StartRun();
	}
	
	public void StartManagerThread_ChargingByMobile(int action, int mobileitem_index) {
		mAction = action;
		MobileItem_Index = mobileitem_index;
		StartRun();
	}
	
	public void StartManagerThread_ChargingByCard(int action, String cardnumber, String cardpassword, int carditem_index) {
		mAction = action;
		Card_Number = cardnumber;
		Card_Password = cardpassword;
		CardItem_Index = carditem_index;
		StartRun();
	}
	
	public void StartManagerThread_ChargingByYilian(int action, String info, String dk) {
		mAction = action;
		Yilian_info = info;
		Yilian_dk = dk;
		StartRun();
	}
	
	public void StartManagerThread_QueryYilian(int action, String queryurl, String ssid, String yilian_pbid, String userid) {
		mAction = action;
		Yilian_queryurl = queryurl;
		Yilian_ssid = ssid;
		Yilian_pbid = yilian_pbid;
		Yilian_userid = userid;
		StartRun();
	}
	
	public void StartManagerThread_QueryAlipay(int action) {
		mAction = action;
		StartRun();
	}
	
	public void StartManagerThread_ChargingByBank(int action, String synres) {
		mAction = action;
		SynRes = synres;
		StartRun();
	}
	
	public void StartManagerThread_ChargingByJifen(int action) {
		mAction = action;
		StartRun();
	}
	
	public void StartManagerThread_UpLoadGameData(int action, String data, String pdid, String pbid, String cdid, BrasariaSDK start) {
		mAction = action;
		UpLoadGameData = data;
		UpLoadPdId = pdid;
		UpLoadPbId = pbid;
		UpLoadCdId = cdid;
		mStartChargingActivity = start;
		UploadGameData_1();
	}
	
	public void StartManagerThread_UpLoadSynokData(int action, String data, BrasariaSDK start) {
		mAction = action;
		UpLoadSynokData = data;
		mStartChargingActivity = start;
		UploadSynokData_1();
	}
	
	private void StartRun() {
		ThreadGroup tg = new ThreadGroup("brasaria_ManagerThread");
		Thread t = new Thread(tg, Action_run);
		t.start();
	}
	
	private Runnable Action_run = new Runnable() {
		@Override
		public void run() {
			Logs.i("info", "Action_run is run...");
			switch(mAction) {
			case Action_GetProtocol:
				Get_Protocol_1();
				break;
			case Action_MobileCharging:
				Charging_By_Mobile_1();
				break;
			case Action_CardCharging:
				Charging_By_Card_1();
				break;
			case Action_BankCharging:
				Charging_By_Bank_1();
				break;
			case Action_SendBankChargingSuccess:
				Send_Bank_Result_Success();
				break;
			case Action_SendBankChargingFail:
				Send_Bank_Result_Fail();
				break;
			case Action_HuafubaoCharging:
				Charging_By_Huafubao_1();
				break;
			case Action_YilianCharging:
				Charging_By_Yilian_1();
				break;
			case Action_YilianQuery:
				Query_Yilian_result_1();
				break;
			case Action_AlipayQuery:
				Query_Alipay_result_1();
				break;
			case Action_JifenSendResult:
				SendResult_Jifen_1();
				break;
			case Action_UpLoadGameData:
				UploadGameData_1();
				break;
			case Action_UpLoadSynokData:
				UploadSynokData_1();
				break;
			default:
				break;
			}
			Logs.i("info", "Action_run is end...");
		}
	};
	
	/*--------------------------------------------------------ACTION START----------------------------------------------------*/
	
	private void Get_Protocol_1() {
		Logs.i("info", "Get_Protocol_1 is run...");
		try {
			if(Brasaria_Statics.isTabletDevice) {
				Logs.i("info", "It is TabletDevice,not mobile phone");
				if(Brasaria_Statics.UseNetProtocol && Brasaria_Statics.IsNetWorkEnable(mContext)) {
					Logs.i("info", "go connect is wifi");
					Get_Protocol_2(null);
				}else {
					Brasaria_Statics.StopProgress();
					if(Brasaria_Statics.UseCmccSDK) {
						Intent intent = new Intent();
						intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
						intent.putExtra("action", "brasaria.android.action.SETNET_FAIL");
						mContext.sendBroadcast(intent);
					}else {
						Message m = new Message();
						m.what = 1001;
					}
				}
			}else {
				Logs.i("info", "It is mobile phone,not TabletDevice");
				if(Brasaria_Statics.UseNetProtocol && Brasaria_Statics.IsNetWorkEnable(mContext)) {
					if(Brasaria_Statics.IsWifiNet) {
						Logs.i("info", "go connect is wifi");
						Get_Protocol_2(null);
					}else {
						if(Brasaria_Statics.IsCMNET(mContext)) {
							Logs.i("info", "go connect is cmnet");
							Get_Protocol_2(null);
						}else {
							Logs.i("info", "go connect is cmwap");
							Get_Protocol_2("10.0.0.172");
						}
					}
				}else {
					if(Brasaria_Statics.SetMobileNetEnable(mContext)) {
						//set apn is success
						Brasaria_Statics.IsWifiNet = false;
						if(Brasaria_Statics.IsCMNET(mContext)) {
							Logs.i("info", "go connect is cmnet");
							Get_Protocol_2(null);
						}else {
							Logs.i("info", "go connect is cmwap");
							Get_Protocol_2("10.0.0.172");
						}
					}else {
						//set apn failed, fall back to the stored or bundled protocol
						String data = Brasaria_Statics.GetData(mContext, 
								"record_" + Brasaria_Statics.PdId + "_" + Brasaria_Statics.PbId, 
								"ourpalm^-^%2012%");
						if(data == null) {
							data = Brasaria_Statics.GetInfoFromAssets(mContext, 
									Brasaria_Statics.PdId + "_" + Brasaria_Statics.PbId + "_" + Brasaria_Statics.SimType,
									"ourpalm^-^%2012%");
						}
						if(data == null) {
							if(Brasaria_Statics.UseNetProtocol) {
								Brasaria_Statics.StopProgress();
								if(Brasaria_Statics.UseCmccSDK) {
									Intent intent = new Intent();
									intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
									intent.putExtra("action", "brasaria.android.action.SETNET_FAIL");
									mContext.sendBroadcast(intent);
								}else {
									Message m = new Message();
									m.what = 1001;
								}
							}else {
								Brasaria_Statics.StopProgress();
								if(Brasaria_Statics.UseCmccSDK) {
									Intent intent = new Intent();
									intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
									intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
									mContext.sendBroadcast(intent);
								}else {
									Message m = new Message();
									m.what = 1001;
								}
							}
						}else {
							Brasaria_Statics.IsDefaultProtocol = true;
							Logs.i("info", "********************************************************");
							Logs.i("info", data.substring(0, data.indexOf("^-^")));
							Logs.i("info", "********************************************************");
							String data1 = data.substring(0, data.indexOf("^-^"));
							String data2 = data.substring(data.indexOf("^-^")+3);
							Brasaria_Statics.SecretKey = data2;
							Go_Charging_UI(data1, null, true, false);
							//Create SSID
							Brasaria_Statics.SSID = Brasaria_Statics.CreateSSID();
							Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
							db_ssid.AddAllSSID(mContext, getssid_info());
						}
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			String data = Brasaria_Statics.GetData(mContext, 
					"record_" + Brasaria_Statics.PdId + "_" + Brasaria_Statics.PbId, 
					"ourpalm^-^%2012%");
			if(data == null) {
				data = Brasaria_Statics.GetInfoFromAssets(mContext, 
						Brasaria_Statics.PdId + "_" + Brasaria_Statics.PbId + "_" + Brasaria_Statics.SimType,
						"ourpalm^-^%2012%");
			}
			if(data != null) {
				Brasaria_Statics.IsDefaultProtocol = true;
				Logs.i("info", "********************************************************");
				Logs.i("info", data.substring(0, data.indexOf("^-^")));
				Logs.i("info", "********************************************************");
				String data1 = data.substring(0, data.indexOf("^-^"));
				String data2 = data.substring(data.indexOf("^-^")+3);
				Brasaria_Statics.SecretKey = data2;
				Go_Charging_UI(data1, null, true, false);
				//Create SSID
				Brasaria_Statics.SSID = Brasaria_Statics.CreateSSID();
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.AddAllSSID(mContext, getssid_info());
			}
		}
		Logs.i("info", "Get_Protocol_1 is end...");
	}
	
	private void Get_Protocol_2(String proxy) {
		Logs.i("info", "Get_Protocol_2 is run...");
		String data;
		try {
			if(Charging_Key != null) {
				String cdid;
				if(Brasaria_Statics.CdId != null) {
					cdid = Brasaria_Statics.CdId;
				}else {
					cdid = Brasaria_Statics.GetChId(mContext);
				}
				Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(proxy);
				byte[] b_info = null;
				if(Brasaria_Statics.PhoneInfo != null) {
					b_info = Brasaria_Statics.PhoneInfo.getBytes();
				}
				data = go_cmwap.Get_Protocol(Charging_Key, cdid, b_info);
				if(data != null) {
					data = DK_CreateSecret.DecryptByDESFromStringKey(data, Brasaria_Statics.SecretKey);
					if(data.contains("SMS_SPC") && data.contains("SMS_MSG")) {
						Brasaria_Statics.SaveData(mContext, 
								"record_" + Brasaria_Statics.PdId + "_" + Brasaria_Statics.PbId, 
								data + "^-^" + Brasaria_Statics.SecretKey, 
								"ourpalm^-^%2012%");
					}
					Go_Charging_UI(data, go_cmwap, false, true);
					Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
					db_ssid.AddAllSSID(mContext, getssid_info());
				}else {
					data = Brasaria_Statics.GetData(mContext, 
							"record_" + Brasaria_Statics.PdId + "_" + Brasaria_Statics.PbId, 
							"ourpalm^-^%2012%");
					if(data == null) {
						data = Brasaria_Statics.GetInfoFromAssets(mContext, 
								Brasaria_Statics.PdId + "_" + Brasaria_Statics.PbId + "_" + Brasaria_Statics.SimType,
								"ourpalm^-^%2012%");
					}
					if(data == null) {
						//is fail
						Brasaria_Statics.StopProgress();
						if(Brasaria_Statics.UseCmccSDK) {
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
							mContext.sendBroadcast(intent);
						}else {
							Message m = new Message();
							m.what = 1001;
						}
					}else {
						Brasaria_Statics.IsDefaultProtocol = true;
						Logs.i("info", "********************************************************");
						Logs.i("info", data.substring(0, data.indexOf("^-^")));
						Logs.i("info", "********************************************************");
						String data1 = data.substring(0, data.indexOf("^-^"));
						String data2 = data.substring(data.indexOf("^-^")+3);
						Brasaria_Statics.SecretKey = data2;
						Go_Charging_UI(data1, null, true, true);
						//Create SSID
						Brasaria_Statics.SSID = Brasaria_Statics.CreateSSID();
						Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
						db_ssid.AddAllSSID(mContext, getssid_info());
					}
				}
			}else {
				data = Brasaria_Statics.GetData(mContext, 
						"record_" + Brasaria_Statics.PdId + "_" + Brasaria_Statics.PbId, 
						"ourpalm^-^%2012%");
				if(data == null) {
					data = Brasaria_Statics.GetInfoFromAssets(mContext, 
							Brasaria_Statics.PdId + "_" + Brasaria_Statics.PbId + "_" + Brasaria_Statics.SimType,
							"ourpalm^-^%2012%");
				}
				if(data == null) {
					Brasaria_Statics.StopProgress();
					if(Brasaria_Statics.UseCmccSDK) {
						Intent intent = new Intent();
						intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
						intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
						mContext.sendBroadcast(intent);
					}else {
						Message m = new Message();
						m.what = 1001;
					}
				}else {
					Brasaria_Statics.IsDefaultProtocol = true;
					Logs.i("info", "********************************************************");
					Logs.i("info", data.substring(0, data.indexOf("^-^")));
					Logs.i("info", "********************************************************");
					String data1 = data.substring(0, data.indexOf("^-^"));
					String data2 = data.substring(data.indexOf("^-^")+3);
					Brasaria_Statics.SecretKey = data2;
					Go_Charging_UI(data1, null, true, true);
					//Create SSID
					Brasaria_Statics.SSID = Brasaria_Statics.CreateSSID();
					Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
					db_ssid.AddAllSSID(mContext, getssid_info());
				}
			}
		}catch(Exception e) {
			//is exception
			Logs.i("info", "Protocol, Exception e == " + e);
			data = Brasaria_Statics.GetData(mContext, 
					"record_" + Brasaria_Statics.PdId + "_" + Brasaria_Statics.PbId, 
					"ourpalm^-^%2012%");
			if(data == null) {
				data = Brasaria_Statics.GetInfoFromAssets(mContext, 
						Brasaria_Statics.PdId + "_" + Brasaria_Statics.PbId + "_" + Brasaria_Statics.SimType,
						"ourpalm^-^%2012%");
			}
			if(data == null) {
				Brasaria_Statics.StopProgress();
				if(Brasaria_Statics.UseCmccSDK) {
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
					mContext.sendBroadcast(intent);
				}else {
					Message m = new Message();
					m.what = 1001;
				}
			}else {
				Brasaria_Statics.IsDefaultProtocol = true;
				Logs.i("info", "********************************************************");
				Logs.i("info", data.substring(0, data.indexOf("^-^")));
				Logs.i("info", "********************************************************");
				String data1 = data.substring(0, data.indexOf("^-^"));
				String data2 = data.substring(data.indexOf("^-^")+3);
				Brasaria_Statics.SecretKey = data2;
				Go_Charging_UI(data1, null, true, true);
				//Create SSID
				Brasaria_Statics.SSID = Brasaria_Statics.CreateSSID();
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.AddAllSSID(mContext, getssid_info());
			}
		}
		Logs.i("info", "Get_Protocol_2 is end...");
	}
	
	private void Go_Charging_UI(String data, Brasaria_Go_Cmwap go_cmwap, boolean only_sms, boolean httperror) {
		Brasaria_Resolve_Protocol.Resolve_Protocol(data, mContext);
		if(Brasaria_Statics.isCanGoCharging && Brasaria_Resolve_Protocol.IMG_URL != null && go_cmwap != null) {
			//get img
			Logs.i("info", "get img");
			Brasaria_Resolve_Protocol.IMG_Bitmap = go_cmwap.Get_Bitmap(Brasaria_Resolve_Protocol.IMG_URL);
			Brasaria_Statics.CreateBitmap(mContext, Brasaria_Resolve_Protocol.IMG_Bitmap);
			Brasaria_Resolve_Protocol.IMG_Bitmap = null;
		}
		if(Brasaria_Resolve_Protocol.Status_Text != null&& !Brasaria_Resolve_Protocol.Status_Text.equals("")) {
			if(Brasaria_Resolve_Protocol.Status_Text.equals("10000")
					&&Brasaria_Statics.isCanGoCharging) {
				//create charging UI
				Logs.i("info", "get protocol is success");
				Brasaria_Statics.Charg_UI_Number++;
				Brasaria_Statics.UpdateGameInfo(mContext,
						"game_stime", Brasaria_Statics.EnterGameTime,
						"game_go_charg_ui", Brasaria_Statics.Charg_UI_Number + "");
				if(Brasaria_Statics.UseCmccSDK) {
					if(only_sms) {
						Brasaria_Resolve_Protocol.mChargType_Item = null;
						if(Brasaria_Resolve_Protocol.mMobile_Item != null) {
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("animtype", 1);
							intent.putExtra("action", "brasaria.android.action.GO_MOBILE_CHARGING_UI");
							mContext.sendBroadcast(intent);
						}else if(!httperror && Brasaria_Statics.UseNetProtocol){
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("action", "brasaria.android.action.SETNET_FAIL");
							mContext.sendBroadcast(intent);
						}else {
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
							mContext.sendBroadcast(intent);
						}
					}else {
						if(Brasaria_Resolve_Protocol.mChargType_Item != null
								&& Brasaria_Resolve_Protocol.mChargType_Item.length > 1) {
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("animtype", 1);
							intent.putExtra("action", "brasaria.android.action.GO_CHOOSE_2_UI");
							mContext.sendBroadcast(intent);
							Brasaria_Debug.println("\u53d1\u9001\u5207\u6362\u5230\u3002\u3002\u8fdb\u5165\u56db\u5408\u4e00\u9875\u9762\u3002\u30021");
						}else if(Brasaria_Resolve_Protocol.mMobile_Item != null) {
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("animtype", 1);
							intent.putExtra("action", "brasaria.android.action.GO_MOBILE_CHARGING_UI");
							mContext.sendBroadcast(intent);
						}else if(Brasaria_Resolve_Protocol.mCard_Item != null) {
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("animtype", 1);
							intent.putExtra("action", "brasaria.android.action.GO_CARD_CHARGING_UI");
							mContext.sendBroadcast(intent);
						}else if(Brasaria_Resolve_Protocol.mYilian_Item != null) {
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("animtype", 1);
							intent.putExtra("action", "brasaria.android.action.GO_YILIAN_CHARGING_UI");
							mContext.sendBroadcast(intent);
						}else if(Brasaria_Resolve_Protocol.mAlipay_Item != null) {
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("animtype", 1);
							intent.putExtra("action", "brasaria.android.action.GO_ALIPAY_CHARGING_UI");
							mContext.sendBroadcast(intent);
						}else if(Brasaria_Resolve_Protocol.mJifen_Item != null) {
							if(Brasaria_Statics.IsHasJifenInfo) {
								//return jifen info
								Intent intent = new Intent();
								intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
								intent.putExtra("animtype", 1);
								intent.putExtra("action", "brasaria.android.action.GO_JIFEN_CHARGING_UI");
								mContext.sendBroadcast(intent);
							}else {
								Intent intent = new Intent();
								intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
								intent.putExtra("action", "brasaria.android.action.GET_JIFEN_INFO_ERROR");
								mContext.sendBroadcast(intent);
							}
						}else if(Brasaria_Resolve_Protocol.mBank_Item != null) {
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("animtype", 1);
							intent.putExtra("action", "brasaria.android.action.GO_CHOOSE_2_UI");
							mContext.sendBroadcast(intent);
							Brasaria_Debug.println("\u53d1\u9001\u5207\u6362\u5230\u3002\u3002\u8fdb\u5165\u56db\u5408\u4e00\u9875\u9762\u3002\u30022");
						}else {
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
							mContext.sendBroadcast(intent);
						}
					}
				}else {
					Brasaria_Debug.println("获得完数据。。。切换Activity.....");
					Brasaria_Statics.StopProgress();
					Bundle myBundle = new Bundle();
					myBundle.putBoolean("only_sms", only_sms);
					myBundle.putBoolean("httperror", httperror);
					Intent intent = new Intent(mContext, Brasaria_ChargingActivity.class);  
					intent.putExtras(myBundle); 
					mActivity.startActivityForResult(intent, 334455);
				}
			}else {
				if(Brasaria_Statics.isCanGoCharging) {
					Brasaria_Statics.StopProgress();
					if(Brasaria_Statics.UseCmccSDK) {
						Intent intent = new Intent();
						intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
						intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
						mContext.sendBroadcast(intent);
					}
				}
			}
		}else {
			if(Brasaria_Statics.UseCmccSDK) {
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GETPROTOCOL_FAIL");
				mContext.sendBroadcast(intent);
			}else {
				Message m = new Message();
				m.what = 1001;
			}
		}
	}
	
	private void Charging_By_Mobile_1() {
		Logs.i("info", "Charging_By_Mobile_1 is run...");
		try {
			if(Brasaria_Statics.SimType == 3) {
				if(Brasaria_Statics.IsNetWorkEnable(mContext) || Brasaria_Statics.IsDefaultProtocol) {
					//network is up or the default protocol is used
					Logs.i("info", "go connect is cmnet");
					Charging_By_Mobile_2(null);
				}else {
					if(Brasaria_Statics.SetMobileNetEnable(mContext) || Brasaria_Statics.IsDefaultProtocol) {
						//set apn success
						Logs.i("info", "go connect is cmnet");
						Charging_By_Mobile_2(null);
					}else {
						//set apn fail
						Intent intent = new Intent();
						intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
						intent.putExtra("action", "brasaria.android.action.SETNET_FAIL");
						mContext.sendBroadcast(intent);
					}
				}
			}else {
				if(Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item != null) {
					//http charging needs the cmwap apn
					if(Brasaria_Statics.MobileNetIsEnable(mContext)) {
						if(!Brasaria_Statics.IsCMNET(mContext)) {
							Logs.i("info", "go connect is cmwap");
							Charging_By_Mobile_2("10.0.0.172");
						}else {
							//set cmwap fail
							Intent intent = new Intent();
							intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
							intent.putExtra("action", "brasaria.android.action.SETCMWAPAPN_FAIL");
							mContext.sendBroadcast(intent);
						}
					}else {
						//set apn fail
						Intent intent = new Intent();
						intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
						intent.putExtra("action", "brasaria.android.action.SETCMWAPAPN_FAIL");
						mContext.sendBroadcast(intent);
					}
				}else {
					//only sms charging
					if(Brasaria_Statics.WifiNetIsEnable(mContext) || Brasaria_Statics.IsDefaultProtocol) {
						//is wifi or the default protocol is used
						Logs.i("info", "go connect is wifi");
						Charging_By_Mobile_2(null);
					}else {
						if(Brasaria_Statics.MobileNetIsEnable(mContext)) {
							if(Brasaria_Statics.IsCMNET(mContext)) {
								Logs.i("info", "go connect is cmnet");
								Charging_By_Mobile_2(null);
							}else {
								Logs.i("info", "go connect is cmwap");
								Charging_By_Mobile_2("10.0.0.172");
							}
						}else {
							if(Brasaria_Statics.SetMobileNetEnable(mContext)) {
								if(Brasaria_Statics.IsCMNET(mContext)) {
									Logs.i("info", "go connect is cmnet");
									Charging_By_Mobile_2(null);
								}else {
									Logs.i("info", "go connect is cmwap");
									Charging_By_Mobile_2("10.0.0.172");
								}
							}else {
								//set apn fail
								Intent intent = new Intent();
								intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
								intent.putExtra("action", "brasaria.android.action.SETNET_FAIL");
								mContext.sendBroadcast(intent);
							}
						}
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		Logs.i("info", "Charging_By_Mobile_1 is end...");
	}
	
	private void Charging_By_Mobile_2(String proxys) {
		Logs.i("info", "Charging_By_Mobile_2 is run...");
		boolean issuccess = false;
		try {
			Brasaria_Statics.HttpPay_Index++;
			boolean issendsmserr = false;
			int smsnumber = 0;
			int paynumber = 0;
			String cdid;
			if(Brasaria_Statics.CdId != null) {
				cdid = Brasaria_Statics.CdId;
			}else {
				cdid = Brasaria_Statics.GetChId(mContext);
			}
			Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(proxys);
			if(Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].SMS_Item != null) {
				//sms charging
				smsnumber = Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].SMS_Item.length;
				Brasaria_SendSMS sms = new Brasaria_SendSMS(null, null, null);
				Logs.i("info", "sms item num = " + Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].SMS_Item.length);
				for(int i = 0; i < Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].SMS_Item.length; i++) {
					if(Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].SMS_Item[i] != null) {
						int times = 0;
						int index = 0;
						if(Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].SMS_Item[i].Get_SMS_NUM() != null) {
							times = Integer.parseInt(Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].SMS_Item[i].Get_SMS_NUM());
							Logs.i("info", "times == " + times);
						}
						sms.Set_smsnumber(Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].SMS_Item[i].Get_SMS_SPC());
						sms.Set_smsmessage(Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].SMS_Item[i].Get_SMS_MSG());
						sms.Set_smsurl(Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].SMS_Item[i].Get_SMS_SYNOK());
						for(int j=0; j < times; j++) {
							try {
								sms.SendSMS(mContext);
							} catch (Exception e) {
								e.printStackTrace();
								Logs.i("info", "Exception e1 == " + e);
								sms.isSendOut = true;
								issendsmserr = true;
								sms.unregisterReceiver(mContext);
							}
							//wait until the send result arrives
							while(!sms.isSendOut);
							if(sms.isSendOk) {
								//send ok
								index++;
								Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].SMS_Item[i].Set_SMS_Item(
										"SMS_NUM", (times-index) + "");
								Logs.i("info", "sendok");
							}else {
								//send fail
								Logs.i("info", "sendfail");
								issendsmserr = true;
							}
						}
						if(index > 0 && times != 0) {
							//db record synok
							String res = "";
							Logs.i("info", "mobilecharging IsDefaultProtocol == " + Brasaria_Statics.IsDefaultProtocol);
							if(!Brasaria_Statics.IsDefaultProtocol) {
								String url_2 = Brasaria_Statics.SYNOK + "&ssid=" + Brasaria_Statics.SSID +
										"&billingid=" + Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].SMS_Item[i].Get_SMS_BILLING_ID() +
										"&billingtype=0" +
										"&ud=" + Brasaria_Statics.USERID +
										"&snum=" + index + "&plate=" + sms.Get_smsnumber();
								res = go_cmwap.Send_Result(url_2, null, cdid);
								
							}
							if(!res.equals("ok")) {
								String[] info = getSynokInfo("1", "0", "0");
								Brasaria_Statics.AddSynokInfo(mContext, info);
							}
						}
					}else {
						Logs.i("info", "SMS_Item[" + i + "] is null");
					}
				}
				if(issendsmserr) {
					//send sms fail
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.SMS_SEND_FAIL");
					mContext.sendBroadcast(intent);
					return;
				}
				//sms success
				issuccess = true;
			}
			if(Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item != null) {
				//http charging
				boolean isrecharging = false;
				String res = null;
				for(int i = 0; i < Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item.length; i++) {
					paynumber++;
					go_cmwap.GetHost(Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_URL());
					if(go_cmwap.Go_Charging(
							Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_URL(), 
							Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_REF(), 
							Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_UAS(), 
							Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_KEY(), 
							Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_TYPE(), 
							Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_WTIME(), 
							Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_LEN(), 
							Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_DTIME(), 
							cdid, 
							Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_Brasaria_Key_Item())) {
						issuccess = true;
						String url = Brasaria_Statics.SYNOK + "&ssid=" + Brasaria_Statics.SSID +
								"&number=" + (smsnumber+paynumber) +
								"&index=" + Brasaria_Statics.HttpPay_Index +
								"&billingid=" + Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_BILLING_ID() +
								"&billingtype=" + Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_TYPE() +
								"&ud=" + Brasaria_Statics.USERID;
						res = go_cmwap.Send_Result(url, 
								Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_UAS(), 
								cdid);
						if(!res.equals("ok")) {
							String[] info = getSynokInfo("1", 
									"0", Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_TYPE());
							Brasaria_Statics.AddSynokInfo(mContext, info);
						}
					}else {
						String url = Brasaria_Statics.SYNERR + "&ssid=" + Brasaria_Statics.SSID +
								"&number=" + (smsnumber+paynumber) +
								"&index=" + Brasaria_Statics.HttpPay_Index +
								"&billingid=" + Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_BILLING_ID() +
								"&billingtype=" + Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_TYPE() +
								"&ud=" + Brasaria_Statics.USERID;
						res = go_cmwap.Send_Result(url, 
								Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_UAS(), 
								cdid);
						if(res.indexOf("status: 10000") > -1 && res.indexOf("PRICE") > -1) {
							//recharging
							isrecharging = true;
							break;
						}else {
							if(!res.equals("ok")) {
								String[] info = getSynokInfo("-1", 
										"0", Brasaria_Resolve_Protocol.mMobile_Item[MobileItem_Index].PAY_Item[i].Get_PAY_TYPE());
								Brasaria_Statics.AddSynokInfo(mContext, info);
							}
						}
					}
				}
				if(isrecharging) {
					//clear protocol
					Brasaria_Resolve_Protocol.mChargType_Item = null;
					Brasaria_Resolve_Protocol.mMobile_Item = null;
					Brasaria_Resolve_Protocol.mCard_Item = null;
					Brasaria_Resolve_Protocol.mBank_Item = null;
					Brasaria_Resolve_Protocol.Resolve_Protocol(res, mContext);
					if(Brasaria_Resolve_Protocol.Status_Text.equals("10000")) {
						Intent intent_a = new Intent();
						intent_a.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
						intent_a.putExtra("action", "brasaria.android.action.TRY_AGAIN");
						mContext.sendBroadcast(intent_a);
						return;
					}
				}
			}
			//send result to activity
			if(issuccess) {
				//success
				Intent i = new Intent();
				i.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				i.putExtra("action", "brasaria.android.action.CHARGING_SUCCESS");
				mContext.sendBroadcast(i);
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u652f\u4ed8\u6210\u529f", "1", Brasaria_Statics.PdId);
			}else {
				//fail
				Intent i = new Intent();
				i.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				i.putExtra("action", "brasaria.android.action.CHARGING_FAIL");
				mContext.sendBroadcast(i);
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u652f\u4ed8\u5931\u8d25(Mobile End)", "1", Brasaria_Statics.PdId);
			}
		}catch(Exception e) {
			//send result to activity
			Logs.i("info", "httppay, Exception e == " + e);
			if(issuccess) {
				//success
				Logs.i("info", "提示计费成功，Exception e == " + e);
				Intent i = new Intent();
				i.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				i.putExtra("action", "brasaria.android.action.CHARGING_SUCCESS");
				mContext.sendBroadcast(i);
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u652f\u4ed8\u6210\u529f", "1", Brasaria_Statics.PdId);
			}else {
				//fail
				Logs.i("info", "提示计费失败，Exception e == " + e);
				Intent i = new Intent();
				i.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				i.putExtra("action", "brasaria.android.action.CHARGING_FAIL");
				mContext.sendBroadcast(i);
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u652f\u4ed8\u5931\u8d25(Mobile End)", "1", Brasaria_Statics.PdId);
			}
		}
		Logs.i("info", "Charging_By_Mobile_2 is end...");
	}
	
	private void Charging_By_Card_1() {
		Logs.i("info", "Charging_By_Card_1 is run...");
		try {
			Brasaria_Go_Cmwap go_cmwap;
			if(Brasaria_Statics.IsNetWorkEnable(mContext)) {
				if(Brasaria_Statics.IsWifiNet) {
					Logs.i("info", "go connect is wifi");
					go_cmwap = new Brasaria_Go_Cmwap(null);
				}else {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						go_cmwap = new Brasaria_Go_Cmwap(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						go_cmwap = new Brasaria_Go_Cmwap("10.0.0.172");
					}
				}
			}else {
				//network not enabled
				if(Brasaria_Statics.SetMobileNetEnable(mContext)) {
					//set apn is success
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						go_cmwap = new Brasaria_Go_Cmwap(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						go_cmwap = new Brasaria_Go_Cmwap("10.0.0.172");
					}
				}else {
					//setapn is fail
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.SETNET_FAIL");
					mContext.sendBroadcast(intent);
					return;
				}
			}
			String cdid;
			if(Brasaria_Statics.CdId != null) {
				cdid = Brasaria_Statics.CdId;
			}else {
				cdid = Brasaria_Statics.GetChId(mContext);
			}
			String dk = DK_CreateSecret.EncryptByDESFromStringKey(Brasaria_Statics.SecretKey, "ourpalm^-^%2012%");
			String chargingurl = Brasaria_Resolve_Protocol.mCard_Item[CardItem_Index].Get_CARD_URL() + "&dk=" + dk;
			String key = Brasaria_Resolve_Protocol.mCard_Item[CardItem_Index].Get_CARD_KEY();
			String price = Brasaria_Statics.PRICE;
			String res = go_cmwap.Pay_Card(chargingurl, key, Card_Number, Card_Password, price, cdid);
			if(res.indexOf("10000") > -1) {
				//charging success
				String url = Brasaria_Statics.SYNOK + "&ssid=" + Brasaria_Statics.SSID +
						"&billingid=" + Brasaria_Resolve_Protocol.mCard_Item[CardItem_Index].Get_CARD_BILLING_ID() +
						"&billingtype=7" +
						"&ud=" + Brasaria_Statics.USERID;
				String result = go_cmwap.Send_Result(url, null, cdid);
				if(!result.equals("ok")) {
					String[] info = getSynokInfo("1", 
							Card_Number, "7");
					Brasaria_Statics.AddSynokInfo(mContext, info);
				}
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.CHARGING_SUCCESS");
				mContext.sendBroadcast(intent);
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u652f\u4ed8\u6210\u529f", "7", Brasaria_Statics.PdId);
			}else if(res.indexOf("1001") <= -1 
					&& res.indexOf("1002") <= -1
					&& res.indexOf("1004") <= -1) {
				//maybe cost, query the result
				long time = System.currentTimeMillis();
				String qurl = Brasaria_Statics.SYNQUERY +
						"&ud=" + Brasaria_Statics.USERID +
						"&billingtype=7";
				String queryres;
				while(true) {
					queryres = go_cmwap.Query_Charging_result(qurl, cdid);
					if(queryres.equals("1") 
							|| System.currentTimeMillis() - time >= 30000L) {
						break;
					}
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Logs.i("info", "queryres == "+ queryres);
				if(queryres.equals("1")) {
					//charging success
					String url = Brasaria_Statics.SYNOK + "&ssid=" + Brasaria_Statics.SSID +
							"&billingid=" + Brasaria_Resolve_Protocol.mCard_Item[CardItem_Index].Get_CARD_BILLING_ID() +
							"&billingtype=7" +
							"&ud=" + Brasaria_Statics.USERID;
					String result = go_cmwap.Send_Result(url, null, cdid);
					if(!result.equals("ok")) {
						String[] info = getSynokInfo("1", 
								Card_Number, "7");
						Brasaria_Statics.AddSynokInfo(mContext, info);
					}
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.CHARGING_SUCCESS");
					mContext.sendBroadcast(intent);
					Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
					db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
							"\u652f\u4ed8\u6210\u529f", "7", Brasaria_Statics.PdId);
				}else {
					//charging fail
					String url = Brasaria_Statics.SYNERR + "&ssid=" + Brasaria_Statics.SSID +
							"&billingid=" + Brasaria_Resolve_Protocol.mCard_Item[CardItem_Index].Get_CARD_BILLING_ID() +
							"&billingtype=7" +
							"&ud=" + Brasaria_Statics.USERID;
					String result = go_cmwap.Send_Result(url, null, cdid);
					if(!result.equals("ok")) {
						String[] info = getSynokInfo("-1", 
								Card_Number, "7");
						Brasaria_Statics.AddSynokInfo(mContext, info);
					}
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.CARD_EXIT");
					mContext.sendBroadcast(intent);
					Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
					db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
							"\u652f\u4ed8\u5931\u8d25", "7", Brasaria_Statics.PdId);
				}
			}else {
				//card number or password is wrong
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				String tip = "\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u5361\u53f7\u548c\u5bc6\u7801\u7a0d\u540e\u91cd\u8bd5\uff01";
				String tipdb = "\u652f\u4ed8\u5f02\u5e38";
				if(res.equals("1001")) {
					tip = "\u652f\u4ed8\u5931\u8d25\uff0c\u5361\u53f7\u9a8c\u8bc1\u9519\u8bef\uff01";
					tipdb = "\u652f\u4ed8\u5931\u8d25(\u5361\u53f7\u9519\u8bef)";
				}else if(res.equals("1002")) {
					tip = "\u652f\u4ed8\u5931\u8d25\uff0c\u5bc6\u7801\u9a8c\u8bc1\u9519\u8bef \uff01";
					tipdb = "\u652f\u4ed8\u5931\u8d25(\u5bc6\u7801\u9519\u8bef)";
				}else if(res.equals("1004")) {
					tip = "\u652f\u4ed8\u5931\u8d25\uff0c\u8d26\u53f7\u6216\u5bc6\u7801\u9a8c\u8bc1\u5931\u8d25\uff01(\u8bf7\u68c0\u67e5\u6b64\u5361\u662f\u5426\u5df2\u88ab\u4f7f\u7528)";
					tipdb = "\u652f\u4ed8\u5931\u8d25(\u9a8c\u8bc1\u5931\u8d25)";
				}
				String url = Brasaria_Statics.SYNERR + "&ssid=" + Brasaria_Statics.SSID +
						"&billingid=" + Brasaria_Resolve_Protocol.mCard_Item[CardItem_Index].Get_CARD_BILLING_ID() +
						"&billingtype=7" +
						"&ud=" + Brasaria_Statics.USERID +
						"&bs=" + res;
				String result = go_cmwap.Send_Result(url, null, cdid);
				if(!result.equals("ok")) {
					String[] info = getSynokInfo(res, 
							Card_Number, "7");
					Brasaria_Statics.AddSynokInfo(mContext, info);
				}
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("carderr", tip);
				intent.putExtra("action", "brasaria.android.action.CARD_FAIL");
				mContext.sendBroadcast(intent);
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						tipdb, "7", Brasaria_Statics.PdId);
			}
		}catch(Exception e) {
			Logs.i("info", "Run_ChargingByCard, Exception e == " + e);
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
			intent.putExtra("carderr", "\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
			intent.putExtra("action", "brasaria.android.action.CARD_FAIL");
			mContext.sendBroadcast(intent);
			Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
			db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
					"\u652f\u4ed8\u5931\u8d25", "7", Brasaria_Statics.PdId);
		}
		Logs.i("info", "Charging_By_Card_1 is end...");
	}
	
	private void Charging_By_Bank_1() {
		Logs.i("info", "Charging_By_Bank_1 is run...");
		try {
			if(Brasaria_Statics.IsNetWorkEnable(mContext)) {
				if(Brasaria_Statics.IsWifiNet) {
					Logs.i("info", "go connect is wifi");
					Charging_By_Bank_2(null);
				}else {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						Charging_By_Bank_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						Charging_By_Bank_2("10.0.0.172");
					}
				}
			}else {
				if(Brasaria_Statics.SetMobileNetEnable(mContext)) {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						Charging_By_Bank_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						Charging_By_Bank_2("10.0.0.172");
					}
				}else {
					//setnetfail
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.SETNET_FAIL");
					mContext.sendBroadcast(intent);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		Logs.i("info", "Charging_By_Bank_1 is end...");
	}
	
	private void Charging_By_Bank_2(String proxys) {
		Logs.i("info", "Charging_By_Bank_2 is run...");
		try {
			Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(proxys);
			String cdid;
			if(Brasaria_Statics.CdId != null) {
				cdid = Brasaria_Statics.CdId;
			}else {
				cdid = Brasaria_Statics.GetChId(mContext);
			}
			String url = Brasaria_Resolve_Protocol.mBank_Item.Get_BANK_URL();
			String res = go_cmwap.GetUmPayInfo(url, cdid);
			if(res.indexOf("token") > -1 && res.indexOf("trade_no") > -1) {
				//parse protocol
				Properties p = new Properties();
				ByteArrayInputStream bi = new ByteArrayInputStream(res.getBytes());
				p.load(bi);
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_BANK_UI");
				intent.putExtra("token", p.getProperty("token"));
				intent.putExtra("trade_no", p.getProperty("trade_no"));
				mContext.sendBroadcast(intent);
			}else {
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GET_UMPAY_FAIL");
				intent.putExtra("banktip", "\u521b\u5efa\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
				mContext.sendBroadcast(intent);
			}
		}catch(Exception e) {
			Logs.i("info", "Charging_By_Bank_2, Exception e == " + e);
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
			intent.putExtra("action", "brasaria.android.action.GET_UMPAY_FAIL");
			intent.putExtra("banktip", "\u521b\u5efa\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
			mContext.sendBroadcast(intent);
		}
		Logs.i("info", "Charging_By_Bank_2 is end...");
	}
	
	private void Send_Bank_Result_Success() {
		String resok = null;
		try {
			String cdid;
			if(Brasaria_Statics.CdId != null) {
				cdid = Brasaria_Statics.CdId;
			}else {
				cdid = Brasaria_Statics.GetChId(mContext);
			}
			//cmnet
			Logs.i("info", "go connect is cmnet");
			Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(null);
			if(Brasaria_Statics.IsNetWorkEnable(mContext)) {
				if(!Brasaria_Statics.IsWifiNet) {
					//check is cmwap
					if(!Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmwap");
						go_cmwap = new Brasaria_Go_Cmwap("10.0.0.172");
					}
				}
			}
			//result send ok
			String urlok = Brasaria_Statics.SYNOK + "&ssid=" + Brasaria_Statics.SSID +
					"&billingid=" + Brasaria_Resolve_Protocol.mBank_Item.Get_BANK_BILLING_ID() +
					"&billingtype=8" +
					"&ud=" + Brasaria_Statics.USERID +
					"&bs=" + SynRes;
			resok = go_cmwap.Send_Result(urlok, "", cdid);
			Logs.i("info", "bankresok == " + resok);
			if(resok.equals("10000")) {
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u652f\u4ed8\u6210\u529f", "8", Brasaria_Statics.PdId);
			}else if(resok.equals("-1")) {
				if(SynRes.equals("-1")) {
					Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
					db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
							"\u652f\u4ed8\u5931\u8d25(Bank End)", "8", Brasaria_Statics.PdId);
				}else if(SynRes.equals("0")) {
					Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
					db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
							"\u652f\u4ed8\u53d6\u6d88(Bank Cancel)", "8", Brasaria_Statics.PdId);
				}else if(SynRes.equals("1")) {
					Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
					db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
							"\u652f\u4ed8\u5931\u8d25", "8", Brasaria_Statics.PdId);
				}
			}else {
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u652f\u4ed8\u5931\u8d25", "8", Brasaria_Statics.PdId);
			}
		}catch(Exception e) {
			e.printStackTrace();
			Logs.i("info", "Send_Bank_Result_Success, e == " + e);
		}
		if("10000".equals(resok)) {
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
			intent.putExtra("action", "brasaria.android.action.CHARGING_SUCCESS");
			mContext.sendBroadcast(intent);
		}else {
			String tip = "\u652f\u4ed8\u5931\u8d25\uff01";
			if(SynRes.equals("-1")) {
				tip = "\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01";
			}else if(SynRes.equals("0")) {
				tip = "\u652f\u4ed8\u53d6\u6d88\uff01";
			}else if(SynRes.equals("1")) {
				tip = "\u652f\u4ed8\u5f02\u5e38\uff01";
			}
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
			intent.putExtra("action", "brasaria.android.action.GET_UMPAY_FAIL");
			intent.putExtra("banktip", tip);
			mContext.sendBroadcast(intent);
		}
	}
	
	private void Send_Bank_Result_Fail() {
		try {
			String cdid;
			if(Brasaria_Statics.CdId != null) {
				cdid = Brasaria_Statics.CdId;
			}else {
				cdid = Brasaria_Statics.GetChId(mContext);
			}
			//cmnet
			Logs.i("info", "go connect is cmnet");
			Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(null);
			if(Brasaria_Statics.IsNetWorkEnable(mContext)) {
				if(!Brasaria_Statics.IsWifiNet) {
					//check is cmwap
					if(!Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmwap");
						go_cmwap = new Brasaria_Go_Cmwap("10.0.0.172");
					}
				}
			}
			//result send fail
			String urlfail = Brasaria_Statics.SYNERR + "&ssid=" + Brasaria_Statics.SSID +
					"&billingid=" + Brasaria_Resolve_Protocol.mBank_Item.Get_BANK_BILLING_ID() +
					"&billingtype=8" +
					"&ud=" + Brasaria_Statics.USERID +
					"&bs=" + SynRes;
			String resfail = go_cmwap.Send_Result(urlfail, "", cdid);
			Logs.i("info", "bankresfail == " + resfail);
			if(SynRes.equals("-1")) {
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u652f\u4ed8\u5931\u8d25", "8", Brasaria_Statics.PdId);
			}else if(SynRes.equals("0")) {
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u652f\u4ed8\u53d6\u6d88(Bank Cancel)", "8", Brasaria_Statics.PdId);
			}
		}catch(Exception e) {
			e.printStackTrace();
			Logs.i("info", "Send_Bank_Result_Fail, e == " + e);
		}
		//close Loading
		Intent intent = new Intent();
		intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
		intent.putExtra("action", "brasaria.android.action.CLOSE_LOADING");
		mContext.sendBroadcast(intent);
	}
	
	private void Charging_By_Huafubao_1() {
		Logs.i("info", "Charging_By_Huafubao_1 is run...");
		try {
			if(Brasaria_Statics.IsNetWorkEnable(mContext)) {
				if(Brasaria_Statics.IsWifiNet) {
					Logs.i("info", "go connect is wifi");
					Charging_By_Huafubao_2(null);
				}else {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						Charging_By_Huafubao_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						Charging_By_Huafubao_2("10.0.0.172");
					}
				}
			}else {
				if(Brasaria_Statics.SetMobileNetEnable(mContext)) {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						Charging_By_Huafubao_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						Charging_By_Huafubao_2("10.0.0.172");
					}
				}else {
					//setnetfail
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.SETNET_FAIL");
					mContext.sendBroadcast(intent);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		Logs.i("info", "Charging_By_Huafubao_1 is end...");
	}
	
	private void Charging_By_Huafubao_2(String proxys) {
		Logs.i("info", "Charging_By_Huafubao_2 is run...");
		try {
			Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(proxys);
			String cdid;
			if(Brasaria_Statics.CdId != null) {
				cdid = Brasaria_Statics.CdId;
			}else {
				cdid = Brasaria_Statics.GetChId(mContext);
			}
			String url = Brasaria_Resolve_Protocol.mHuafubao_Item.Get_HUAFUBAO_URL();
			String res = go_cmwap.GetUmPayInfo(url, cdid);
			if(res.indexOf("merid") > -1 && res.indexOf("goodsid") > -1) {
				//parse protocol
				Properties p = new Properties();
				ByteArrayInputStream bi = new ByteArrayInputStream(res.getBytes());
				p.load(bi);
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GO_HUAFUBAO_UI");
				intent.putExtra("merid", p.getProperty("merid"));
				intent.putExtra("goodsid", p.getProperty("goodsid"));
				mContext.sendBroadcast(intent);
			}else {
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.GET_UMPAY_FAIL");
				intent.putExtra("banktip", "\u521b\u5efa\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
				mContext.sendBroadcast(intent);
			}
		}catch(Exception e) {
			Logs.i("info", "Charging_By_Huafubao_2, Exception e == " + e);
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
			intent.putExtra("action", "brasaria.android.action.GET_UMPAY_FAIL");
			intent.putExtra("banktip", "\u521b\u5efa\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
			mContext.sendBroadcast(intent);
		}
		Logs.i("info", "Charging_By_Huafubao_2 is end...");
	}
	
	private void Charging_By_Yilian_1() {
		Logs.i("info", "Charging_By_Yilian_1 is run...");
		try {
			if(Brasaria_Statics.IsNetWorkEnable(mContext)) {
				if(Brasaria_Statics.IsWifiNet) {
					Logs.i("info", "go connect is wifi");
					Charging_By_Yilian_2(null);
				}else {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						Charging_By_Yilian_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						Charging_By_Yilian_2("10.0.0.172");
					}
				}
			}else {
				if(Brasaria_Statics.SetMobileNetEnable(mContext)) {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						Charging_By_Yilian_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						Charging_By_Yilian_2("10.0.0.172");
					}
				}else {
					//setnetfail
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.SETNET_FAIL");
					mContext.sendBroadcast(intent);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		Logs.i("info", "Charging_By_Yilian_1 is end...");
	}
	
	private void Charging_By_Yilian_2(String proxys) {
		Logs.i("info", "Charging_By_Yilian_2 is run...");
		try {
			Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(proxys);
			String cdid;
			if(Brasaria_Statics.CdId != null) {
				cdid = Brasaria_Statics.CdId;
			}else {
				cdid = Brasaria_Statics.GetChId(mContext);
			}
			String url = Brasaria_Resolve_Protocol.mYilian_Item.Get_YILIAN_URL() + "&ud=" + Brasaria_Statics.USERID +
					"&dk=" + Yilian_dk + "&info=" + Yilian_info;
			String res = go_cmwap.Yilian_Charging(url, cdid);
			if(res != null && !res.equals("")) {
				String[] res_1 = res.split("\\|");
				String state = res_1[0];
				String tip = res_1[1];
				if(state.indexOf("0000000") > -1) {
					Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
					db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
							"\u4e0b\u5355\u6210\u529f", "10", Brasaria_Statics.PdId);
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.ORDER_YILIAN_SUCCESS");
					mContext.sendBroadcast(intent);
				}else {
					Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
					db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
							"\u94f6\u8054\u4e0b\u5355\u5931\u8d25", "10", Brasaria_Statics.PdId);
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.ORDER_YILIAN_FAIL");
					intent.putExtra("yiliantip", tip);
					mContext.sendBroadcast(intent);
				}
			}else {
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u94f6\u8054\u4e0b\u5355\u5931\u8d25", "10", Brasaria_Statics.PdId);
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.ORDER_YILIAN_FAIL");
				mContext.sendBroadcast(intent);
			}
		}catch(Exception e) {
			Logs.i("info", "Charging_By_Yilian_2, Exception e == " + e);
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
			intent.putExtra("action", "brasaria.android.action.ORDER_YILIAN_FAIL");
			mContext.sendBroadcast(intent);
		}
		Logs.i("info", "Charging_By_Yilian_2 is end...");
	}
	
	private void Query_Yilian_result_1() {
		Logs.i("info", "Query_Yilian_result_1 is run...");
		try {
			try {
				Thread.sleep(60*3*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(Brasaria_Statics.IsNetWorkEnable(mContext)) {
				if(Brasaria_Statics.IsWifiNet) {
					Logs.i("info", "go connect is wifi");
					Query_Yilian_result_2(null);
				}else {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						Query_Yilian_result_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						Query_Yilian_result_2("10.0.0.172");
					}
				}
			}else {
				if(Brasaria_Statics.SetMobileNetEnable(mContext)) {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						Query_Yilian_result_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						Query_Yilian_result_2("10.0.0.172");
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		Logs.i("info", "Query_Yilian_result_1 is end...");
	}
	
	private void Query_Yilian_result_2(String proxys) {
		Logs.i("info", "Query_Yilian_result_2 is run...");
		try {
			Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(proxys);
			String cdid;
			if(Brasaria_Statics.CdId != null) {
				cdid = Brasaria_Statics.CdId;
			}else {
				cdid = Brasaria_Statics.GetChId(mContext);
			}
			String qurl = Yilian_queryurl +	Yilian_ssid +
					"&ud=" + Yilian_userid +
					"&billingtype=10";
			int index = 0;
			String res;
			while(true) {
				res = go_cmwap.Query_Charging_result(qurl, cdid);
				if(res.equals("1") || res.equals("2") || index >= 10) {
					break;
				}
				index++;
				try {
					Thread.sleep(60*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(res.equals("1")) {
				//success
				Brasaria_Statics.Charg_OK_Number++;
				Brasaria_Statics.UpdateGameInfo(mContext,
						"game_stime", Brasaria_Statics.EnterGameTime,
						"game_go_charg_ok", Brasaria_Statics.Charg_OK_Number + "");
				BrasariaSDK.mResult.Charging_Result("CHARG_YILIAN", 
						"10000", Yilian_pbid, Yilian_ssid, Brasaria_Statics.PdId);
			}else if(res.equals("2")) {
				//fail
				Brasaria_Statics.Charg_Fail_Number++;
				Brasaria_Statics.UpdateGameInfo(mContext,
						"game_stime", Brasaria_Statics.EnterGameTime,
						"game_go_charg_fail", Brasaria_Statics.Charg_Fail_Number + "");
				BrasariaSDK.mResult.Charging_Result("CHARG_YILIAN", 
						"10001", Yilian_pbid, Yilian_ssid, Brasaria_Statics.PdId);
			}else {
				//unknown
				BrasariaSDK.mResult.Charging_Result("CHARG_YILIAN",
						"10002", Yilian_pbid, Yilian_ssid, Brasaria_Statics.PdId);
			}
		}catch(Exception e) {
			Logs.i("info", "Query_Yilian_result_2, Exception e == " + e);
		}
		Logs.i("info", "Query_Yilian_result_2 is end...");
	}
	
	private void Query_Alipay_result_1() {
		Logs.i("info", "Query_Alipay_result_1 is run...");
		try {
			if(Brasaria_Statics.IsNetWorkEnable(mContext)) {
				if(Brasaria_Statics.IsWifiNet) {
					Logs.i("info", "go connect is wifi");
					Query_Alipay_result_2(null);
				}else {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						Query_Alipay_result_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						Query_Alipay_result_2("10.0.0.172");
					}
				}
			}else {
				if(Brasaria_Statics.SetMobileNetEnable(mContext)) {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						Query_Alipay_result_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						Query_Alipay_result_2("10.0.0.172");
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		Logs.i("info", "Query_Alipay_result_1 is end...");
	}
	
	private void Query_Alipay_result_2(String proxys) {
		Logs.i("info", "Query_Alipay_result_2 is run...");
		try {
			Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(proxys);
			String cdid;
			if(Brasaria_Statics.CdId != null) {
				cdid = Brasaria_Statics.CdId;
			}else {
				cdid = Brasaria_Statics.GetChId(mContext);
			}
			String qurl = Brasaria_Statics.SYNQUERY +
					"&ud=" + Brasaria_Statics.USERID +
					"&billingtype=11";
			int index = 0;
			String res;
			while(true) {
				res = go_cmwap.Query_Charging_result(qurl, cdid);
				if(res.equals("1") || res.equals("2") || index >= 1) {
					break;
				}
				index++;
				try {
					Thread.sleep(3*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(res.equals("1")) {
				//success
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u652f\u4ed8\u6210\u529f", "11", Brasaria_Statics.PdId);
				Intent intent = new Intent();
				intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
				intent.putExtra("action", "brasaria.android.action.CHARGING_SUCCESS");
				mContext.sendBroadcast(intent);
			}else if(!res.equals("2") && !res.equals("0")){
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u652f\u4ed8\u5931\u8d25", "11", Brasaria_Statics.PdId);
				if(Brasaria_Resolve_Protocol.mChargType_Item != null
						&& Brasaria_Resolve_Protocol.mChargType_Item.length > 1) {
					//go 4 in 1 ui
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("animtype", 3);
					intent.putExtra("action", "brasaria.android.action.GO_CHOOSE_2_UI");
					intent.putExtra("getextra", true);
					mContext.sendBroadcast(intent);
					Brasaria_Debug.println("\u53d1\u9001\u5207\u6362\u5230\u3002\u3002\u8fdb\u5165\u56db\u5408\u4e00\u9875\u9762\u3002\u30024");
				}else {
					//close activity
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.CLOSE_ACTIVITY");
					intent.putExtra("charging_res", 10001);
					mContext.sendBroadcast(intent);
				}
			}else{
				Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
				db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
						"\u652f\u4ed8\u5931\u8d25(ALIPAY_END)", "11", Brasaria_Statics.PdId);
				if(Brasaria_Resolve_Protocol.mChargType_Item != null
						&& Brasaria_Resolve_Protocol.mChargType_Item.length > 1) {
					//go 4 in 1 ui
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("animtype", 3);
					intent.putExtra("action", "brasaria.android.action.GO_CHOOSE_2_UI");
					intent.putExtra("getextra", true);
					mContext.sendBroadcast(intent);
					Brasaria_Debug.println("\u53d1\u9001\u5207\u6362\u5230\u3002\u3002\u8fdb\u5165\u56db\u5408\u4e00\u9875\u9762\u3002\u30023");
				}else {
					//close activity
					Intent intent = new Intent();
					intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
					intent.putExtra("action", "brasaria.android.action.CLOSE_ACTIVITY");
					intent.putExtra("charging_res", 10001);
					mContext.sendBroadcast(intent);
				}
			}
		}catch(Exception e) {
			Logs.i("info", "Query_Alipay_result_2, Exception e == " + e);
		}
		Logs.i("info", "Query_Alipay_result_2 is end...");
	}
	
	public void SendResult_Jifen_1() {
		Logs.i("info", "SendResult_Jifen_1 is run...");
		try {
			if(Brasaria_Statics.IsNetWorkEnable(mContext)) {
				if(Brasaria_Statics.IsWifiNet) {
					Logs.i("info", "go connect is wifi");
					SendResult_Jifen_2(null);
				}else {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						SendResult_Jifen_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						SendResult_Jifen_2("10.0.0.172");
					}
				}
			}else {
				if(Brasaria_Statics.SetMobileNetEnable(mContext)) {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						SendResult_Jifen_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						SendResult_Jifen_2("10.0.0.172");
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		Logs.i("info", "SendResult_Jifen_1 is end...");
	}
	
	private void SendResult_Jifen_2(String proxy) {
		Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
		db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", Brasaria_Statics.SSID, 
				"\u652f\u4ed8\u6210\u529f", "12", Brasaria_Statics.PdId);
		String cdid;
		if(Brasaria_Statics.CdId != null) {
			cdid = Brasaria_Statics.CdId;
		}else {
			cdid = Brasaria_Statics.GetChId(mContext);
		}
		Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(proxy);
		String url = Brasaria_Statics.SYNOK + "&ssid=" + Brasaria_Statics.SSID +
				"&billingid=" + Brasaria_Resolve_Protocol.mJifen_Item.Get_JIFEN_BILLING_ID() +
				"&billingtype=12" +
				"&ud=" + Brasaria_Statics.USERID;
		String res = go_cmwap.Send_Result(url, null, cdid);
		if(!res.equals("ok")) {
			String[] info = getSynokInfo("1", 
					"0", "12");
			Brasaria_Statics.AddSynokInfo(mContext, info);
		}
		Intent intent = new Intent();
		intent.setAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
		intent.putExtra("action", "brasaria.android.action.CHARGING_SUCCESS");
		mContext.sendBroadcast(intent);
	}
	
	public void UploadGameData_1() {
		Logs.i("info", "UploadGameData_1 is run...");
		try {
			if(Brasaria_Statics.IsNetWorkEnable(mContext)) {
				if(Brasaria_Statics.IsWifiNet) {
					Logs.i("info", "go connect is wifi");
					UploadGameData_2(null);
				}else {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						UploadGameData_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						UploadGameData_2("10.0.0.172");
					}
				}
			}else {
				if(Brasaria_Statics.SetMobileNetEnable(mContext)) {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						UploadGameData_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						UploadGameData_2("10.0.0.172");
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		Brasaria_Statics.AddGameInfo(mContext, UpLoadPdId, UpLoadPbId, UpLoadCdId);
		Logs.i("info", "UploadGameData_1 is end...");
	}
	
	private void UploadGameData_2(String proxy) {
		Logs.i("info", "UploadGameData_2 is run...");
		String cdid;
		if(Brasaria_Statics.CdId != null) {
			cdid = Brasaria_Statics.CdId;
		}else {
			cdid = Brasaria_Statics.GetChId(mContext);
		}
		Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(proxy);
		String res = go_cmwap.UploadData(Brasaria_Statics.UpData_Url, UpLoadGameData, cdid, false);
		if(res.equals("ok")) {
			//success and delete data
			Brasaria_DB_GameInfo delgameinfo = new Brasaria_DB_GameInfo("GameInfo_v1.db", 
					"GameInfoTable", Brasaria_Statics.GameInfo_DB_Field, 
					Brasaria_Statics.GameInfo_DB_Info, 1, true);
			delgameinfo.DeleteDB(mContext);
		}
		Logs.i("info", "UploadGameData_2 is end...");
	}
	
	public void UploadSynokData_1() {
		Logs.i("info", "UploadSynokData_1 is run...");
		try {
			if(Brasaria_Statics.IsNetWorkEnable(mContext)) {
				if(Brasaria_Statics.IsWifiNet) {
					Logs.i("info", "go connect is wifi");
					UploadSynokData_2(null);
				}else {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						UploadSynokData_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						UploadSynokData_2("10.0.0.172");
					}
				}
			}else {
				if(Brasaria_Statics.SetMobileNetEnable(mContext)) {
					if(Brasaria_Statics.IsCMNET(mContext)) {
						Logs.i("info", "go connect is cmnet");
						UploadSynokData_2(null);
					}else {
						Logs.i("info", "go connect is cmwap");
						UploadSynokData_2("10.0.0.172");
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		Logs.i("info", "UploadSynokData_1 is end...");
	}
	
	private void UploadSynokData_2(String proxy) {
		Logs.i("info", "UploadSynokData_2 is run...");
		String cdid;
		if(Brasaria_Statics.CdId != null) {
			cdid = Brasaria_Statics.CdId;
		}else {
			cdid = Brasaria_Statics.GetChId(mContext);
		}
		Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(proxy);
		String res = go_cmwap.UploadData(Brasaria_Statics.UpSynokInfoUrl, UpLoadSynokData, cdid, true);
		if(res.equals("ok")) {
			//success and delete data
			Brasaria_DB_GameInfo delsynokinfo = new Brasaria_DB_GameInfo("SynokInfo_v2.db", 
					"SynokInfoTable", Brasaria_Statics.SynokInfo_DB_Field, 
					Brasaria_Statics.SynokInfo_DB_Info, 1, true);
			delsynokinfo.DeleteDB(mContext);
		}
		Logs.i("info", "UploadSynokData_2 is end...");
	}
	
	/*----------------------------------------------------OTHER OPERATION----------------------------------------*/
	
	private String[] getssid_info() {
		String[] ssid_info = new String[Brasaria_DB_SSID.db_field.length];
		ssid_info[0] = getTime();
		Logs.i("info", "ssid_info[0] = " + ssid_info[0]);
		ssid_info[1] = Brasaria_Statics.SSID;//ssid
		Logs.i("info", "ssid_info[1] = " + ssid_info[1]);
		ssid_info[2] = Brasaria_Statics.PdId;//pdid
		Logs.i("info", "ssid_info[2] = " + ssid_info[2]);
		String cdid;
		if(Brasaria_Statics.CdId != null) {
			cdid = Brasaria_Statics.CdId;
		}else {
			cdid = Brasaria_Statics.GetChId(mContext);
		}
		ssid_info[3] = cdid;//cdid
		Logs.i("info", "ssid_info[3] = " + ssid_info[3]);
		ssid_info[4] = Brasaria_Statics.PbId;//pbid
		Logs.i("info", "ssid_info[4] = " + ssid_info[4]);
		ssid_info[5] = DK_CreateSecret.DecryptByDESFromStringKey(Brasaria_Statics.PRICE, Brasaria_Statics.SecretKey);//price
		Logs.i("info", "ssid_info[5] = " + ssid_info[5]);
		ssid_info[6] = "\u672a\u652f\u4ed8";//ispay
		Logs.i("info", "ssid_info[6] = " + ssid_info[6]);
		ssid_info[7] = "-1";//paytype
		Logs.i("info", "ssid_info[7] = " + ssid_info[7]);
		ssid_info[8] = Brasaria_Statics.GzoneId;
		Logs.i("info", "ssid_info[8] = " + ssid_info[8]);
		return ssid_info;
	}
	
	private String getTime() {
		StringBuffer sb = new StringBuffer();
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		sb.append(year + "-");
		int month = c.get(Calendar.MONTH)+1;
		String num = month < 10?"0":"";
		sb.append(num + month + "-");
		int day = c.get(Calendar.DAY_OF_MONTH);
		num = day < 10?"0":"";
		sb.append(num + day + " ");
		int hour = c.get(Calendar.HOUR_OF_DAY);
		num = hour < 10?"0":"";
		sb.append(num + hour + ":");
		int minute = c.get(Calendar.MINUTE);
		num = minute < 10?"0":"";
		sb.append(num + minute + ":");
		int second = c.get(Calendar.SECOND);
		num = second < 10?"0":"";
		sb.append(num + second);
		return sb.toString();
	}
	
	private String[] getSynokInfo(String state, String cardnumber, String billingtype) {
		String[] info = new String[Brasaria_Statics.SynokInfo_DB_Field.length];
		info[0] = Brasaria_Statics.SSID;//ssid
		info[1] = state;//billingstate
		info[2] = Brasaria_Statics.USERID;//userid
		info[3] = Brasaria_Statics.PhoneNumber;//phonenumber
		String cdid;
		if(Brasaria_Statics.CdId != null) {
			cdid = Brasaria_Statics.CdId;
		}else {
			cdid = Brasaria_Statics.GetChId(mContext);
		}
		info[4] = cdid;//cdid
		info[5] = Brasaria_Statics.PbId;//pbid
		info[6] = Brasaria_Statics.SimType + "";//simtype
		info[7] = getTime();//time
		info[8] = Brasaria_Statics.PdId;//pdid
		info[9] = Brasaria_Statics.Gssid;//gssid
		info[10] = Brasaria_Statics.Gueserid;//gueserid
		info[11] = Brasaria_Statics.PhoneIMEI;//phoneimei
		info[12] = cardnumber;//cardnumber
		info[13] = billingtype;//billingtype
		info[14] = Brasaria_Statics.PhoneMAC;//phonemac
		String price = DK_CreateSecret.DecryptByDESFromStringKey(Brasaria_Statics.PRICE, Brasaria_Statics.SecretKey);
		info[15] = price;//price
		return info;
	}

}
