/*
 * Holds the strings for one Alipay payment: prompt text, request URL, price, the requests made
 * after success and after failure, and the billing id. Set_Alipay_Item fills one field per call by
 * matching the attribute name exactly, and the Get_ methods read the fields back.
 */
package brasaria.android.chargingItem;

public class Brasaria_Alipay_Item {
	
	private  String ALIPAY_CUE;  //顶部文字提示
	private  String ALIPAY_URL;  //支付宝请求
	private  String ALIPAY_PRICE; //支付金额
	private  String ALIPAY_SYNOK; //充值成功后的请求	
	private  String ALIPAY_SYNERR; //充值失败后的请求
	private  String ALIPAY_BILLING_ID; //计费编号	

   public void  Set_Alipay_Item(String attr,String value){
	   // Names are case-sensitive, and an unknown name is silently ignored. A null attr throws
	   // NullPointerException. Setting the same name again overwrites the earlier value.
	   if (attr.equals("ALIPAY_CUE")){
		   this.ALIPAY_CUE = value;
	   }else if (attr.equals("ALIPAY_URL")){
		   this.ALIPAY_URL = value; 
	   }else if (attr.equals("ALIPAY_PRICE")){
		   this.ALIPAY_PRICE = value;    
	   }else if (attr.equals("ALIPAY_SYNOK")){
		   this.ALIPAY_SYNOK = value;	
	   }else if (attr.equals("ALIPAY_SYNERR")){
		   this.ALIPAY_SYNERR = value;		   
	   }else if (attr.equals("ALIPAY_BILLING_ID")){
		   this.ALIPAY_BILLING_ID = value;	   
	   }
	   
   }
   
   public String Get_ALIPAY_CUE(){	   
	   return this.ALIPAY_CUE;
   }
  
   public String Get_ALIPAY_PRICE(){
	   return this.ALIPAY_PRICE;
   }
   
   public String Get_ALIPAY_URL(){
	   return this.ALIPAY_URL;
   }  
   
   public String Get_ALIPAY_SYNOK(){
	   return this.ALIPAY_SYNOK;
   }
   
   public String Get_ALIPAY_SYNERR(){
	   return this.ALIPAY_SYNERR;
   }  

   public String Get_ALIPAY_BILLING_ID(){
	   return this.ALIPAY_BILLING_ID;
   }   
}
