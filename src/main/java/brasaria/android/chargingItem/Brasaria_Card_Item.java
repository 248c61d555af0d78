/*
 * Holds the strings for one top-up card payment. These are the prompt text, card name, price, the
 * labels shown for the card-number and password inputs, the request URL, the success and failure
 * requests, the billing id and CARD_KEY. Set_Card_Item stores one value per call under the field
 * whose name equals attr exactly. Each Get_ method returns that value, or null if it was never
 * set.
 */
package brasaria.android.chargingItem;

public class Brasaria_Card_Item {
	private  String CARD_CUE;  //顶部文字提示
	private  String CARD_NAME;  //充值卡名称
	private  String CARD_PRICE; //充值卡金额
	private  String CARD_NUMBER_NAME; //充值卡输入卡号提示
	private  String CARD_PASSWORD_NAME; //充值卡输入密码提示
	private  String CARD_URL; //充值卡支付请求
	private  String CARD_SYNOK; //充值成功后的请求	
	private  String CARD_SYNERR; //充值失败后的请求
	private  String CARD_BILLING_ID; //计费编号	
	/**
	 * CARD_KEY is filled only by the attribute name "CARD_KEY" and is returned unchanged by
	 * Get_CARD_KEY.
	 */
	private  String CARD_KEY;

   public void  Set_Card_Item(String attr,String value){
	   // The ten names are all distinct, so the order of the branches does not change which field
	   // is set. An unknown name changes nothing, and a null attr throws NullPointerException.
	   if (attr.equals("CARD_CUE")){
		   this.CARD_CUE = value;
	   }else if (attr.equals("CARD_NAME")){
		   this.CARD_NAME = value; 
	   }else if (attr.equals("CARD_PRICE")){
		   this.CARD_PRICE = value;    
	   }else if (attr.equals("CARD_NUMBER_NAME")){
		   this.CARD_NUMBER_NAME = value;	   
	   }else if (attr.equals("CARD_PASSWORD_NAME")){
		   this.CARD_PASSWORD_NAME = value;		   
	   }else if (attr.equals("CARD_URL")){
		   this.CARD_URL = value;	
	   }else if (attr.equals("CARD_BILLING_ID")){
		   this.CARD_BILLING_ID = value;			   
	   }else if (attr.equals("CARD_SYNOK")){
		   this.CARD_SYNOK = value;
	   }else if (attr.equals("CARD_SYNERR")){
		   this.CARD_SYNERR = value;
	   }else if (attr.equals("CARD_KEY")){
		   this.CARD_KEY = value;		   
	   }
	   
   }
   
   public String Get_CARD_CUE(){	   
	   return this.CARD_CUE;
   }
   
   public String Get_CARD_NAME(){
	   return this.CARD_NAME;
   }   
   
   public String Get_CARD_PRICE(){
	   return this.CARD_PRICE;
   }
   
   public String Get_CARD_NUMBER_NAME(){
	   return this.CARD_NUMBER_NAME;
   }  
   
   public String Get_CARD_PASSWORD_NAME(){
	   return this.CARD_PASSWORD_NAME;
   }
   
   public String Get_CARD_URL(){
	   return this.CARD_URL;
   }  
   
   public String Get_CARD_SYNOK(){
	   return this.CARD_SYNOK;
   }
   
   public String Get_CARD_SYNERR(){
	   return this.CARD_SYNERR;
   }  

   public String Get_CARD_BILLING_ID(){
	   return this.CARD_BILLING_ID;
   }   

   public String Get_CARD_KEY(){
	   return this.CARD_KEY;
   }     
}
