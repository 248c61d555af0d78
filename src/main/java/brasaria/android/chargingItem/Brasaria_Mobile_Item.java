package brasaria.android.chargingItem;

public class Brasaria_Mobile_Item {
	private  String MOBILE_CUE;  //顶部文字提示
	private  String MOBILE_TITLE; //标题
	public  Brasaria_SMS_Item[] SMS_Item; //短信计费项
	public  Brasaria_Pay_Item[] PAY_Item; //网关计费项

   public void  Set_Mobile_Item(String attr,String value){
	   if (attr.equals("MOBILE_CUE")){
		   this.MOBILE_CUE = value;
	   }else if (attr.equals("MOBILE_TITLE")){
		   this.MOBILE_TITLE = value;
	   }
   }
}
