/*
 * Sends one text message through SmsManager and reports the outcome with a broadcast receiver.
 * SendSMS clears both status flags, registers mBroadcastReceiver for the send-status action, and
 * hands sendTextMessage a PendingIntent for that action. When the status arrives, onReceive sets
 * isSendOut and isSendOk from the result code and logs a message. It then calls the SDK callback's
 * success method with the stored URL or its fail method, calls Brasaria_AGE_Control.exitSDK and
 * unregisters the receiver. Callers can poll isSendOut to see that the send has finished and
 * isSendOk for its result.
 */
package brasaria.android.charging;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import tools.android.logs.Logs;

public class Brasaria_SendSMS {
	private String Brasaria_smsnumber;	
	private String Brasaria_smsmessage;
	private String Brasaria_url;
	/**
	 * Brasaria_number and Brasaria_index are only assigned by the constructor and setters here;
	 * SendSMS and the receiver never read them.
	 */
	private int Brasaria_number;
	private int Brasaria_index = 0;
	public int Ok_number;
	public int Err_number;
	public boolean isSendOk = false;
	public boolean isSendOut = false;
	
	public Brasaria_SendSMS(String s_number,String s_message,String s_url){
		this.Brasaria_smsnumber = s_number;
		this.Brasaria_smsmessage = s_message;
		this.Brasaria_url = s_url;
		this.Brasaria_number = 0;
		this.Brasaria_index = 0;
	}
	
	   public void Set_smsnumber(String s_number){
	        this.Brasaria_smsnumber = s_number;	        
	    }
	   
	   public void Set_smsmessage(String s_message){
	        this.Brasaria_smsmessage = s_message;	        
	    }
	   
	   public void Set_smsurl(String s_url){
	        this.Brasaria_url = s_url;	        
	    }
	   
	   public void Init_index(int index){
		   this.Brasaria_index = index; 
	   }
	   
	   public void Set_smsNumber(int i_number){
	        this.Brasaria_number = i_number;	        
	    }
	   
	   public String Get_smsnumber(){
	        return this.Brasaria_smsnumber;	 
	    }	
	   
	   public String Get_smsmessage(){
	        return this.Brasaria_smsmessage;	 
	    }

	   public int Get_smsNumber(){
	        return this.Brasaria_number;
	   }
	   
	    public void SendSMS(Context mother) throws Exception{
	    	this.isSendOut = false;
	    	this.isSendOk = false;
	    	// With a null number or message, nothing is sent and no callback runs. The flags are
	    	// set to finished and failed at once, so a caller polling isSendOut does not wait.
	    	if ((this.Brasaria_smsnumber != null)&&(this.Brasaria_smsmessage != null)){	
				String SENT = "brasaria.android.action.SEND_SMS";
	
				Intent sentIntent = new Intent(SENT);		
				// Request code 0 with no flags means repeated calls get the PendingIntent already
				// made for this same action.
				PendingIntent sentPI = PendingIntent.getBroadcast(mother, 0,sentIntent, 0);	
				// The receiver is registered before the message is handed to SmsManager, so the
				// status broadcast for this send can reach it.
				mother.registerReceiver(mBroadcastReceiver, new IntentFilter(SENT));	
				SmsManager smsManager = SmsManager.getDefault();		
				smsManager.sendTextMessage(this.Brasaria_smsnumber, null, this.Brasaria_smsmessage, sentPI, null);
	    	}else{
	    		this.isSendOk = false;
	    		this.isSendOut = true;
	    	}	
			return;
	    }

	    public void unregisterReceiver(Context mother){
	    	mother.unregisterReceiver(mBroadcastReceiver);
	    }
	    
	    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
							// A result code not listed here leaves both flags false, as SendSMS
							// set them. The code below then takes the fail path, while isSendOut
							// stays false.
							switch (getResultCode()) {
								case Activity.RESULT_OK:
									Logs.i("info", "SendSMS is ok!!!  "+Brasaria_SendSMS.this.Brasaria_smsnumber+"  ::==::  "+Brasaria_SendSMS.this.Brasaria_smsmessage);
									Brasaria_SendSMS.this.isSendOut = true;
									Brasaria_SendSMS.this.isSendOk = true;
									break;
								case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
									Logs.i("info", "SendSMS is fail!!!  RESULT_ERROR_GENERIC_FAILURE   "+Brasaria_SendSMS.this.Brasaria_smsnumber+"  ::==::  "+Brasaria_SendSMS.this.Brasaria_smsmessage);
									Brasaria_SendSMS.this.isSendOut = true;
									Brasaria_SendSMS.this.isSendOk = false;
									break;
								case SmsManager.RESULT_ERROR_RADIO_OFF:
									Logs.i("info", "SendSMS is fail!!!  RESULT_ERROR_RADIO_OFF   "+Brasaria_SendSMS.this.Brasaria_smsnumber+"  ::==::  "+Brasaria_SendSMS.this.Brasaria_smsmessage);
									Brasaria_SendSMS.this.isSendOut = true;
									Brasaria_SendSMS.this.isSendOk = false;
									break;
								case SmsManager.RESULT_ERROR_NULL_PDU:
									Logs.i("info", "SendSMS is fail!!!  RESULT_ERROR_NULL_PDU   "+Brasaria_SendSMS.this.Brasaria_smsnumber+"  ::==::  "+Brasaria_SendSMS.this.Brasaria_smsmessage);
									Brasaria_SendSMS.this.isSendOut = true;
									Brasaria_SendSMS.this.isSendOk = false;
									break;
								case SmsManager.RESULT_ERROR_NO_SERVICE:
									Logs.i("info", "SendSMS is fail!!!  RESULT_ERROR_NO_SERVICE   "+Brasaria_SendSMS.this.Brasaria_smsnumber+"  ::==::  "+Brasaria_SendSMS.this.Brasaria_smsmessage);
									Brasaria_SendSMS.this.isSendOut = true;
									Brasaria_SendSMS.this.isSendOk = false;
									break;
							}
							String msg="";
							// This reads the outer isSendOk field, which the switch above has just
							// updated.
							if (isSendOk){
								msg="计费短信已成功发出。充值结果可稍后在游戏中查看。";
							}else{
								msg="计费短信发送失败。";
							}
							Brasaria_Debug.println(msg);
							BrasariaSDK sdk = BrasariaSDK.defaultSDK();
							BrasariaCallback callBack = sdk.getCallback();
							// When the SDK has no callback set, the result is only logged.
							if( callBack != null ){
								if( isSendOk ){
									callBack.onBrasariaSuccess(Brasaria_url);
								}else{
									callBack.onBrasariaFail();
								}
							}
							// Every status broadcast, success or failure, ends in exitSDK and
							// unregistering this receiver, so one registration handles one report.
							Brasaria_AGE_Control.exitSDK();
							unregisterReceiver(context);
						}};
}
