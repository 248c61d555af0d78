package brasaria.android.chargingItem;

public class Brasaria_SMS_Item {
	private  String SMS_SPC; //短信端口
	private  String SMS_MSG; //短信内容
	private  String SMS_CUE; //文字提示
	private  String SMS_IMG; //图片
	private  String SMS_NUM; //发送条数
	private  String SMS_SYNOK; //发送成功后的请求
	private  String SMS_BILLING_ID; //计费编号

   public void  Set_SMS_Item(String attr,String value){
	   if (attr.equals("SMS_SPC")){
		   this.SMS_SPC = value;
	   }else if (attr.equals("SMS_MSG")){
		   this.SMS_MSG = value;
	   }else if (attr.equals("SMS_CUE")){
		   this.SMS_CUE = value;
	   }else if (attr.equals("SMS_IMG")){
		   this.SMS_IMG = value;
	   }else if (attr.equals("SMS_NUM")){
		   this.SMS_NUM = value;
	   }else if (attr.equals("SMS_SYNOK")){
		   this.SMS_SYNOK = value;
	   }else if (attr.equals("SMS_BILLING_ID")){
		   this.SMS_BILLING_ID = value;
	   }
   }
   
   public String Get_SMS_SPC(){
	   return this.SMS_SPC;
   }
   
   public String Get_SMS_MSG(){
	   return this.SMS_MSG;
   }
   
   public String Get_SMS_NUM(){
	   return this.SMS_NUM;
   }
   
   public String Get_SMS_SYNOK(){
	   return this.SMS_SYNOK;
   }
   
   public String Get_SMS_BILLING_ID(){
	   return this.SMS_BILLING_ID;
   }
}
