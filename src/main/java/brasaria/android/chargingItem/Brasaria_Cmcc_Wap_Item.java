package brasaria.android.chargingItem;

public class Brasaria_Cmcc_Wap_Item {
	private  String CMCC_WAP_CUE; //顶部文字提示
	private  String CMCC_WAP_PRICE; //支付金额
	private  String CMCC_WAP_URL; //支付请求
	private  String CMCC_WAP_SYNOK; //充值成功后的请求
	private  String CMCC_WAP_SYNERR; //充值失败后的请求
	private  String CMCC_WAP_BILLING_ID; //计费编号

   public void  Set_Cmcc_Wap_Item(String attr,String value){
	   if (attr.equals("CMCC_WAP_CUE")){
		   this.CMCC_WAP_CUE = value;
	   }else if (attr.equals("CMCC_WAP_PRICE")){
		   this.CMCC_WAP_PRICE = value;
	   }else if (attr.equals("CMCC_WAP_URL")){
		   this.CMCC_WAP_URL = value;
	   }else if (attr.equals("CMCC_WAP_SYNOK")){
		   this.CMCC_WAP_SYNOK = value;
	   }else if (attr.equals("CMCC_WAP_SYNERR")){
		   this.CMCC_WAP_SYNERR = value;
	   }else if (attr.equals("CMCC_WAP_BILLING_ID")){
		   this.CMCC_WAP_BILLING_ID = value;
	   }
   }
}
