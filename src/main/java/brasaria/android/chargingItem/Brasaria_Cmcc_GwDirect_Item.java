/*
 * Holds the strings for one CMCC_GWDIRECT payment: prompt text, request URL, price, the success
 * and failure requests, and the billing id. Set_Cmcc_GwDirect_Item copies a value into the field
 * whose name equals attr exactly. Each Get_ method returns that field, or null if no matching call
 * was made.
 */
package brasaria.android.chargingItem;

public class Brasaria_Cmcc_GwDirect_Item {
	private  String CMCC_GWDIRECT_CUE;  //顶部文字提示
	private  String CMCC_GWDIRECT_URL; //支付请求
	private  String CMCC_GWDIRECT_PRICE; //支付金额
	private  String CMCC_GWDIRECT_SYNOK; //充值成功后的请求	
	private  String CMCC_GWDIRECT_SYNERR; //充值失败后的请求
	private  String CMCC_GWDIRECT_BILLING_ID; //计费编号	
	
   public void  Set_Cmcc_GwDirect_Item(String attr,String value){
	   // Comparison is exact and case-sensitive, so "CMCC_GWDIRECT_URL" sets the URL but
	   // "cmcc_gwdirect_url" sets nothing. A null attr throws NullPointerException.
	   if (attr.equals("CMCC_GWDIRECT_CUE")){
		   this.CMCC_GWDIRECT_CUE = value;
	   }else if (attr.equals("CMCC_GWDIRECT_PRICE")){
		   this.CMCC_GWDIRECT_PRICE = value; 
	   }else if (attr.equals("CMCC_GWDIRECT_URL")){
		   this.CMCC_GWDIRECT_URL = value;
	   }else if (attr.equals("CMCC_GWDIRECT_SYNOK")){
		   this.CMCC_GWDIRECT_SYNOK = value;	   
	   }else if (attr.equals("CMCC_GWDIRECT_SYNERR")){
		   this.CMCC_GWDIRECT_SYNERR = value;		   
	   }else if (attr.equals("CMCC_GWDIRECT_BILLING_ID")){
		   this.CMCC_GWDIRECT_BILLING_ID = value;	   
	   }	   
   }
   
   public String Get_CMCC_GWDIRECT_CUE(){
	   return this.CMCC_GWDIRECT_CUE;
   }
  
   public String Get_CMCC_GWDIRECT_PRICE(){
	   return this.CMCC_GWDIRECT_PRICE;
   }
   
   public String Get_CMCC_GWDIRECT_URL(){
	   return this.CMCC_GWDIRECT_URL;
   }  
   
   public String Get_CMCC_GWDIRECT_SYNOK(){
	   return this.CMCC_GWDIRECT_SYNOK;
   }
   
   public String Get_CMCC_GWDIRECT_SYNERR(){
	   return this.CMCC_GWDIRECT_SYNERR;
   }  

   public String Get_CMCC_GWDIRECT_BILLING_ID(){
	   return this.CMCC_GWDIRECT_BILLING_ID;
   }    
	
}
