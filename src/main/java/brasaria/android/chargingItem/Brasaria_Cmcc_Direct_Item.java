/*
 * Holds the strings for one direct-charge payment of the CMCC_DIRECT kind: prompt text, request
 * URL, price, the success and failure requests, and the billing id. Set_Cmcc_Direct_Item assigns
 * one field per call, matched on the exact attribute name. The Get_ methods return the stored
 * values, which are null until set.
 */
package brasaria.android.chargingItem;

public class Brasaria_Cmcc_Direct_Item {
	private  String CMCC_DIRECT_CUE;  //顶部文字提示
	private  String CMCC_DIRECT_URL; //支付请求
	private  String CMCC_DIRECT_PRICE; //支付金额
	private  String CMCC_DIRECT_SYNOK; //充值成功后的请求	
	private  String CMCC_DIRECT_SYNERR; //充值失败后的请求
	private  String CMCC_DIRECT_BILLING_ID; //计费编号

   public void  Set_Cmcc_Direct_Item(String attr,String value){
	   // A name with no matching branch is ignored. Repeating a name replaces its earlier value,
	   // and a null attr throws NullPointerException.
	   if (attr.equals("CMCC_DIRECT_CUE")){
		   this.CMCC_DIRECT_CUE = value;
	   }else if (attr.equals("CMCC_DIRECT_PRICE")){
		   this.CMCC_DIRECT_PRICE = value; 
	   }else if (attr.equals("CMCC_DIRECT_URL")){
		   this.CMCC_DIRECT_URL = value;
	   }else if (attr.equals("CMCC_DIRECT_SYNOK")){
		   this.CMCC_DIRECT_SYNOK = value;	   
	   }else if (attr.equals("CMCC_DIRECT_SYNERR")){
		   this.CMCC_DIRECT_SYNERR = value;		   
	   }else if (attr.equals("CMCC_DIRECT_BILLING_ID")){
		   this.CMCC_DIRECT_BILLING_ID = value;	   
	   }	   
   }
   
   public String Get_CMCC_DIRECT_CUE(){
	   return this.CMCC_DIRECT_CUE;
   }
  
   public String Get_CMCC_DIRECT_PRICE(){
	   return this.CMCC_DIRECT_PRICE;
   }
   
   public String Get_CMCC_DIRECT_URL(){
	   return this.CMCC_DIRECT_URL;
   }  
   
   public String Get_CMCC_DIRECT_SYNOK(){
	   return this.CMCC_DIRECT_SYNOK;
   }
   
   public String Get_CMCC_DIRECT_SYNERR(){
	   return this.CMCC_DIRECT_SYNERR;
   }  

   public String Get_CMCC_DIRECT_BILLING_ID(){
	   return this.CMCC_DIRECT_BILLING_ID;
   }      
}
