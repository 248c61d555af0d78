/*
 * Holds the strings for one online-banking payment: prompt text, request URL, price, the success
 * and failure requests, the billing id and the bank card type. Set_Bank_Item fills one field per
 * call, keyed by attribute name, and each Get_ method returns its field, or null if it was never
 * set.
 */
package brasaria.android.chargingItem;

public class Brasaria_Bank_Item {
	private  String BANK_CUE;  //顶部文字提示
	private  String BANK_URL; //网银请求
	private  String BANK_PRICE; //支付金额
	private  String BANK_SYNOK; //充值成功后的请求	
	private  String BANK_SYNERR; //充值失败后的请求
	private  String BANK_BILLING_ID; //计费编号
	private  String BANK_PAYTYPE;//银行卡类型
	
   public void  Set_Bank_Item(String attr,String value){
	   // Matching uses equals, so Set_Bank_Item("bank_url", v) matches no branch and leaves
	   // BANK_URL unchanged. A null attr throws NullPointerException.
	   if (attr.equals("BANK_CUE")){
		   this.BANK_CUE = value;
	   }else if (attr.equals("BANK_URL")){
		   this.BANK_URL = value; 
	   }else if (attr.equals("BANK_PRICE")){
		   this.BANK_PRICE = value;
	   }else if (attr.equals("BANK_SYNOK")){
		   this.BANK_SYNOK = value;	   
	   }else if (attr.equals("BANK_SYNERR")){
		   this.BANK_SYNERR = value;		   
	   }else if (attr.equals("BANK_BILLING_ID")){
		   this.BANK_BILLING_ID = value;	   
	   }else if (attr.equals("BANK_PAYTYPE")){
		   this.BANK_PAYTYPE = value;		   
	   }

   }
   
   public String Get_BANK_CUE(){
	   return this.BANK_CUE;
   }
  
   public String Get_BANK_PRICE(){
	   return this.BANK_PRICE;
   }
   
   public String Get_BANK_URL(){
	   return this.BANK_URL;
   }  
   
   public String Get_BANK_SYNOK(){
	   return this.BANK_SYNOK;
   }
   
   public String Get_BANK_SYNERR(){
	   return this.BANK_SYNERR;
   }  

   public String Get_BANK_BILLING_ID(){
	   return this.BANK_BILLING_ID;
   }
   
   public String Get_BANK_PAYTYPE(){
	   return this.BANK_PAYTYPE;
   }     
}
