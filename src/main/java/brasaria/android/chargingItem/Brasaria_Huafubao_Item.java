package brasaria.android.chargingItem;

public class Brasaria_Huafubao_Item {
	private  String HUAFUBAO_CUE; //顶部文字提示
	private  String HUAFUBAO_PRICE; //支付金额
	private  String HUAFUBAO_URL; //话付宝支付请求
	private  String HUAFUBAO_SYNOK; //充值成功后的请求
	private  String HUAFUBAO_SYNERR; //充值失败后的请求
	private  String HUAFUBAO_BILLING_ID; //计费编号

   public void  Set_Huafubao_Item(String attr,String value){
	   if (attr.equals("HUAFUBAO_CUE")){
		   this.HUAFUBAO_CUE = value;
	   }else if (attr.equals("HUAFUBAO_PRICE")){
		   this.HUAFUBAO_PRICE = value;
	   }else if (attr.equals("HUAFUBAO_URL")){
		   this.HUAFUBAO_URL = value;
	   }else if (attr.equals("HUAFUBAO_SYNOK")){
		   this.HUAFUBAO_SYNOK = value;
	   }else if (attr.equals("HUAFUBAO_SYNERR")){
		   this.HUAFUBAO_SYNERR = value;
	   }else if (attr.equals("HUAFUBAO_BILLING_ID")){
		   this.HUAFUBAO_BILLING_ID = value;
	   }
   }
   
   public String Get_HUAFUBAO_URL(){
	   return this.HUAFUBAO_URL;
   }
}
