/*
 * Holds the strings for one CMCC_SMS payment: prompt text, request URL, price, the success and
 * failure requests, and the billing id. Set_Cmcc_Sms_Item stores a value under the field whose
 * name equals attr. The Get_ methods read the fields back, giving null for any that was never set.
 */
package brasaria.android.chargingItem;

public class Brasaria_Cmcc_Sms_Item {
	private  String CMCC_SMS_CUE;  //顶部文字提示
	private  String CMCC_SMS_URL; //支付请求
	private  String CMCC_SMS_PRICE; //支付金额
	private  String CMCC_SMS_SYNOK; //充值成功后的请求	
	private  String CMCC_SMS_SYNERR; //充值失败后的请求
	private  String CMCC_SMS_BILLING_ID; //计费编号

   public void  Set_Cmcc_Sms_Item(String attr,String value){
	   // Unknown names fall through every branch and change nothing. A later call with the same
	   // name overwrites the value, and a null attr throws NullPointerException.
	   if (attr.equals("CMCC_SMS_CUE")){
		   this.CMCC_SMS_CUE = value;
	   }else if (attr.equals("CMCC_SMS_PRICE")){
		   this.CMCC_SMS_PRICE = value; 
	   }else if (attr.equals("CMCC_SMS_URL")){
		   this.CMCC_SMS_URL = value;
	   }else if (attr.equals("CMCC_SMS_SYNOK")){
		   this.CMCC_SMS_SYNOK = value;	   
	   }else if (attr.equals("CMCC_SMS_SYNERR")){
		   this.CMCC_SMS_SYNERR = value;		   
	   }else if (attr.equals("CMCC_SMS_BILLING_ID")){
		   this.CMCC_SMS_BILLING_ID = value;	   
	   }	   
   }
   
   public String Get_CMCC_SMS_CUE(){
	   return this.CMCC_SMS_CUE;
   }
  
   public String Get_CMCC_SMS_PRICE(){
	   return this.CMCC_SMS_PRICE;
   }
   
   public String Get_CMCC_SMS_URL(){
	   return this.CMCC_SMS_URL;
   }  
   
   public String Get_CMCC_SMS_SYNOK(){
	   return this.CMCC_SMS_SYNOK;
   }
   
   public String Get_CMCC_SMS_SYNERR(){
	   return this.CMCC_SMS_SYNERR;
   }  

   public String Get_CMCC_SMS_BILLING_ID(){
	   return this.CMCC_SMS_BILLING_ID;
   }    
}
