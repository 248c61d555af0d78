/*
 * Persists the SDK's province, city and area as one record in the store named location.dat, and
 * loads them back. saveLocationInfor takes the three strings from the default BrasariaSDK and
 * writes them with writeUTF. readLocationfor reads them in that same order and passes them to the
 * SDK setters, so the two methods must keep the field order in step. Any exception in either
 * method is caught and only logged.
 */
package brasaria.android.charging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Rms记录管理
 */
public class Brasaria_RmsManager{
	//记录仓库名
	private static final String LOCATION_RMS_NAME = "location.dat";

	/**
	 * 读取地理位置信息
	 * */
	public static void readLocationfor(){
		final Brasaria_Rms rms = Brasaria_Rms.openRecordStore(LOCATION_RMS_NAME);
		// When the store holds no record, nothing is read and the SDK's location values stay as
		// they were.
		if( rms.isExistsRecord() ){
			try{
				final byte[] data = rms.getRecord();
				final ByteArrayInputStream bis = new ByteArrayInputStream(data);
				final DataInputStream dis = new DataInputStream(bis);
				final String province = dis.readUTF();
				final String city = dis.readUTF();
				final String area = dis.readUTF();
				final BrasariaSDK sdk = BrasariaSDK.defaultSDK();
				sdk.setProvince(province);
				sdk.setCity(city);
				sdk.setArea(area);
				dis.close();
				bis.close();
				Brasaria_Debug.println("成功读取地理位置数据。。");
			}catch(Exception e){
				Brasaria_Debug.println("异常。RmsManager->readUserInfor() EX:"+e.toString());
			}
		}
	}	

	/**
	 * 保存地理位置信息
	 * */
	public static void saveLocationInfor(){
		try{
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(bos);
			final BrasariaSDK sdk = BrasariaSDK.defaultSDK();
			// writeUTF throws if a getter returns null. That jumps to the catch before setRecord,
			// so the stored record is left unchanged.
			dos.writeUTF(sdk.getProvince());
			dos.writeUTF(sdk.getCity());
			dos.writeUTF(sdk.getArea());
			byte[] data = bos.toByteArray();
			dos.close();
			bos.close();
			Brasaria_Rms rms = Brasaria_Rms.openRecordStore(LOCATION_RMS_NAME);
			rms.setRecord(data, 0, data.length);
			data = null;
			Brasaria_Debug.println("成功保存地理位置数据。。");
		}catch(Exception e){
			Brasaria_Debug.println("异常。RmsManager->saveUserInfor() EX:"+e.toString());
		}
	}

}
