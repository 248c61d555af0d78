package brasaria.android.chargingItem;

public class Brasaria_Jifen_Item {
	private  String JIFEN_CUE; //顶部文字提示
	private  String JIFEN_SCALE; //积分兑换比例
	private  String JIFEN_TYPE; //积分类型
	private  String JIFEN_SYNOK; //充值成功后的请求
	private  String JIFEN_SYNERR; //充值失败后的请求
	private  String JIFEN_BILLING_ID; //计费编号

   public void  Set_Jifen_Item(String attr,String value){
	   if (attr.equals("JIFEN_CUE")){
		   this.JIFEN_CUE = value;
	   }else if (attr.equals("JIFEN_SCALE")){
		   this.JIFEN_SCALE = value;
	   }else if (attr.equals("JIFEN_TYPE")){
		   this.JIFEN_TYPE = value;
	   }else if (attr.equals("JIFEN_SYNOK")){
		   this.JIFEN_SYNOK = value;
	   }else if (attr.equals("JIFEN_SYNERR")){
		   this.JIFEN_SYNERR = value;
	   }else if (attr.equals("JIFEN_BILLING_ID")){
		   this.JIFEN_BILLING_ID = value;
	   }
   }
   
   public String Get_JIFEN_SCALE(){
	   return this.JIFEN_SCALE;
   }
   
   public String Get_JIFEN_BILLING_ID(){
	   return this.JIFEN_BILLING_ID;
   }
}
