/*
 * Decodes the tag-list packet for a store page and encodes its request. For response 0, decode
 * reads a string with GameUtils.readShortString, parses it as JSON and, if AllianceNetHandler
 * accepts it, writes ItemEntry tags into the store scene. It then sets ShopProtocol to the first
 * tag's type on page 1 and sends a follow-up command; if the response is rejected, it hides the
 * loading tip instead. encode only answers request 0, with an empty body. Both methods close their
 * streams in finally blocks.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按钮标签数据包的组包和解码。
 */ 
public class ButtonTagMessage extends BasePacketHandler{
	/**
	 * Scene 32 cast to StorePage2; decode needs it non-null, and after reset() the setGoods call
	 * throws and lands in the logging catch.
	 */
	private StorePage2 tableCache;
		
	public ButtonTagMessage(byte module){
		super(module);
		// The store page is looked up once, here, so decode always writes into the scene
		// instance that existed when this handler was built.
		tableCache = (StorePage2)SceneManager.getInstance().getScene((byte) 32);
	}
	
	@Override
	public void reset() {
		tableCache = null;
	}
	
	/**解码*/
	@Override
	public void decode(short responseType, byte[] receiver) {
		String receiverStr = null;
		ByteArrayInputStream bis = new ByteArrayInputStream(receiver);
		DataInputStream dis = new DataInputStream(bis);		
	
		try {
			// Only responseType 0 is handled; any other type just closes the streams and logs the
			// raw string, which is still null.
			switch(responseType){

				case 0: { // 标签数据刷新
					
					int type =0;
					// list stays null when the array is missing or empty, and that null is what
					// setGoods receives.
					ArrayList<ItemEntry> list = null;
					
					try {
						
						receiverStr = GameUtils.readShortString(dis);
						JSONObject jo = new JSONObject(receiverStr);
						if(AllianceNetHandler.handleResponse(jo,true)){
							JSONArray jaButtonTabledatas =jo.optJSONArray("buttonTagInforList");
							if(null != jaButtonTabledatas){
								int len2= jaButtonTabledatas.length();
								if(len2 >0){
									list = new ArrayList<ItemEntry>();
									ItemEntry entry ;
									JSONObject jbutton;
									for(int i =0;i<len2;i++){
										// Null entries are skipped, but type is taken only at
										// index 0, so a null first entry leaves the request type
										// at 0.
										jbutton = (JSONObject)jaButtonTabledatas.opt(i);
										if(null != jbutton){
											int buttonType = jbutton.optInt("tableType") ;
											String tableName = jbutton.optString("tableName");
											// 第一个标签的类型作为请求类型
											if(i<1){
												type = buttonType ;
											}
											entry = new ItemEntry();
											entry.setName(tableName);
											entry.setTableType(buttonType);
											list.add(entry);
										}
									}
								}
							}
							tableCache.setGoods(list);
							ShopProtocol shopProtocol=  ShopProtocol.getInstance();
							shopProtocol.setRequestType(type);
							shopProtocol.setPage((byte) 1);
							Logger.log("*** resultCode:"+resultCode+"_requestCode:"+requestCode+"  ****");
							// The follow-up send runs only after the scene and ShopProtocol are
							// updated, and it passes the inherited resultCode as its parameter.
							GameSocket.getInstance().sendCommandWithParams((byte) 5, (byte) 0, (byte) 90, resultCode);
						}else{
							setTipVisible(false);
						}
						
					} catch (Exception e) {
						Logger.log("--- decode()...【荣誉商场】解码异常" + e.toString());
					}
					
					break;
				}
		
			}
		} finally {
			if(dis != null){
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(bis != null){
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			Logger.log("================= \n cmd = "+responseType+"_receiverStr = \n" + receiverStr +"\n\n");
		}
	}
	

	
	public void setTipVisible(boolean visible){
		GameActivity ga = GameActivity.getInstance();
		ga.getGameView().setLoading(visible);
	}
	
	/**编码*/
	@Override
	public byte[] encode(short requestCode) {
		byte[] retBytes = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		// 取得提交数据
		try {
			switch(requestCode){

				case 0:
					// Nothing is written to dos, so request 0 yields an empty array; any other
					// code returns null.
					retBytes = baos.toByteArray();
					break;
						
			}
		} catch (Exception e) {
			Logger.log("----编码【荣誉商场】-- encoder()...发送数据时异常" + e.toString());
		} finally {

			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return retBytes;
	}
	

}
