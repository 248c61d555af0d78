package brasaria.android.chargingItem;

public class Brasaria_Pay_Item {
	private  String PAY_CUE; //文字提示
	private  String PAY_IMG; //图片
	private  String PAY_URL; //支付请求
	private  String PAY_REF; //请求的Referer
	private  String PAY_UAS; //请求的User-Agent
	private  String PAY_KEY; //各步页面中要进入的链接关键字，以|分隔
	private  String PAY_SYNOK; //充值成功后的请求
	private  String PAY_SYNERR; //充值失败后的请求
	private  String PAY_SYNUN; //充值结果未知时的请求
	private  String PAY_TYPE; //计费类型
	private  String PAY_LEN; //页面最少长度
	private  String PAY_DTIME; //开始请求前的等待时间（毫秒）
	private  String PAY_WTIME; //每步之间的等待时间（毫秒）
	private  String PAY_BILLING_ID; //计费编号

   public void  Set_Pay_Item(String attr,String value){
	   if (attr.equals("PAY_CUE")){
		   this.PAY_CUE = value;
	   }else if (attr.equals("PAY_IMG")){
		   this.PAY_IMG = value;
	   }else if (attr.equals("PAY_URL")){
		   this.PAY_URL = value;
	   }else if (attr.equals("PAY_REF")){
		   this.PAY_REF = value;
	   }else if (attr.equals("PAY_UAS")){
		   this.PAY_UAS = value;
	   }else if (attr.equals("PAY_KEY")){
		   this.PAY_KEY = value;
	   }else if (attr.equals("PAY_SYNOK")){
		   this.PAY_SYNOK = value;
	   }else if (attr.equals("PAY_SYNERR")){
		   this.PAY_SYNERR = value;
	   }else if (attr.equals("PAY_SYNUN")){
		   this.PAY_SYNUN = value;
	   }else if (attr.equals("PAY_TYPE")){
		   this.PAY_TYPE = value;
	   }else if (attr.equals("PAY_LEN")){
		   this.PAY_LEN = value;
	   }else if (attr.equals("PAY_DTIME")){
		   this.PAY_DTIME = value;
	   }else if (attr.equals("PAY_WTIME")){
		   this.PAY_WTIME = value;
	   }else if (attr.equals("PAY_BILLING_ID")){
		   this.PAY_BILLING_ID = value;
	   }
   }
   
   public String Get_PAY_URL(){
	   return this.PAY_URL;
   }
   
   public String Get_PAY_REF(){
	   return this.PAY_REF;
   }
   
   public String Get_PAY_UAS(){
	   return this.PAY_UAS;
   }
   
   public String Get_PAY_KEY(){
	   return this.PAY_KEY;
   }
   
   public String Get_PAY_TYPE(){
	   return this.PAY_TYPE;
   }
   
   public String Get_PAY_LEN(){
	   return this.PAY_LEN;
   }
   
   public String Get_PAY_DTIME(){
	   return this.PAY_DTIME;
   }
   
   public String Get_PAY_WTIME(){
	   return this.PAY_WTIME;
   }
   
   public String Get_PAY_BILLING_ID(){
	   return this.PAY_BILLING_ID;
   }
   
   /**
    * PAY_KEY按|拆开的各步链接关键字，PAY_KEY为空时为空数组
    */
   public String[] Get_Brasaria_Key_Item(){
	   if (this.PAY_KEY == null || this.PAY_KEY.length() == 0){
		   return new String[0];
	   }
	   return this.PAY_KEY.split("\\|");
   }
}
