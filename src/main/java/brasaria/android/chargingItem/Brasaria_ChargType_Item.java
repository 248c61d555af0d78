package brasaria.android.chargingItem;

public class Brasaria_ChargType_Item {
	private  String ChargType_Name;  //计费方式名称
	private  String ChargType_Id; //计费方式编号

   public void  Set_ChargType_Name(String name){
	   this.ChargType_Name = name;
   }
   
   public void  Set_ChargType_Id(String id){
	   this.ChargType_Id = id;
   }
   
   public String Get_ChargType_Name(){
	   return this.ChargType_Name;
   }
   
   public String Get_ChargType_Id(){
	   return this.ChargType_Id;
   }
}
