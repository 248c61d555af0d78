package brasaria.android.chargingItem;

public class Brasaria_Yilian_Item {
	private  String YILIAN_CUE; //顶部文字提示
	private  String YILIAN_PRICE; //支付金额
	private  String YILIAN_URL; //银联支付请求
	private  String YILIAN_SYNOK; //充值成功后的请求
	private  String YILIAN_SYNERR; //充值失败后的请求
	private  String YILIAN_BILLING_ID; //计费编号
	private  String YILIAN_SWITCH; //银联开关

   public void  Set_Yilian_Item(String attr,String value){
	   if (attr.equals("YILIAN_CUE")){
		   this.YILIAN_CUE = value;
	   }else if (attr.equals("YILIAN_PRICE")){
		   this.YILIAN_PRICE = value;
	   }else if (attr.equals("YILIAN_URL")){
		   this.YILIAN_URL = value;
	   }else if (attr.equals("YILIAN_SYNOK")){
		   this.YILIAN_SYNOK = value;
	   }else if (attr.equals("YILIAN_SYNERR")){
		   this.YILIAN_SYNERR = value;
	   }else if (attr.equals("YILIAN_BILLING_ID")){
		   this.YILIAN_BILLING_ID = value;
	   }else if (attr.equals("YILIAN_SWITCH")){
		   this.YILIAN_SWITCH = value;
	   }
   }
   
   public String Get_YILIAN_URL(){
	   return this.YILIAN_URL;
   }
}
