/*
 * Encodes and decodes the NPC prop-use exchange with the server: one byte goes out per request,
 * and a reply driven by status bytes comes in. A type 0 reply either fills the main scene's item
 * selection dialog, creating and showing it if absent, or opens a trade dialog whose listener
 * refers back to this handler. A failed reply shows a message instead. A type 1 reply hides that
 * trade dialog on result 1 or 2, and it always shows the reply text as a toast. Callers set state
 * or type before encoding 0 or 1 respectively.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** NPC 使用道具服务器回复处理  */
public class NpcPropsListener 
           extends BasePacketHandler {
	//交易面板
	private TradeDialog dialog;
	byte type;					//编码类型1时发送的值
	private byte state;			//编码类型0时发送的值
	private MainScene cache;
	public NpcPropsListener(byte operation) {
		super(operation);
		// After clearCache() this is null. A later item-list reply fetches the scene again before
		// using it.
		cache = (MainScene) SceneManager.getInstance().getScene((byte) 2);
	}

	public static NpcPropsListener obtain() {
		// Returns the handler registered under module id 50; the cast fails if a different handler
		// type is registered there.
		return (NpcPropsListener)PacketDispatcher.getInstance().getModule((byte) 50);
	}

	@Override
	public void reset() {
		cache = null;
	}
	
	/***
	 * 设置操作编号
	 * @param state       操作编号
	 */
	public void setState(byte state) {
		this.state = state;
	}
	/**
	 * 接收和解析消息
	 * @param encode 消息类型
	 * @param data   消息内容
	 */
	@Override
	public void decode(short encode, byte[] data) {
		ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(byteIn);
		try {
			switch (encode) {
				case 0:
					//服务器返回
					if(in.readByte()==1){
						// Second byte 0 means an item list follows; any other value means a trade
						// offer follows.
						if(in.readByte()==0){
							 // count is a signed byte, so a value above 127 reads as negative and
							 // the loop adds no items.
							 byte count = in.readByte();
							 List list = new ArrayList();
							 //从服务器返回物品信息
							 for (int i = 0; i < count; i++) {
								 ItemData4 item= new ItemData4();
								 // Fields are read in the order the server writes them; reordering
								 // these reads would misalign every later field.
								 item.setItemId(in.readInt());// 物品id
								 item.setItemName(GameUtils.readShortString(in));// 物品名称
								 item.setCount(in.readShort());
								 item.setSlot(in.readByte());
								 item.setQuality(in.readByte()); // 品质
								 item.setBonus(in.readShort()); // 加成
								 //再次赋值到新数组上来
								 String[] s=new String[1];
								 s[0] =GameUtils.readShortString(in);
								 item.setAttrNames(s); // 属性
								 item.setRarity(in.readByte()); //物品稀缺性
								 list.add(item);
							} 
							
							 if(cache==null){
								 cache = (MainScene) SceneManager.getInstance().getScene((byte) 2);
							 }
							 ItemSelectDialog2 dialog2=cache.getItemSelectDialog();
							 if(dialog2==null){
								 dialog2=new ItemSelectDialog2();
								 dialog2.show();
								 cache.setItemSelectDialog(dialog2);
							 }
							 dialog2.setItems(list);
						}else{
							//交易
							String  name=GameUtils.readShortString(in);
							int	level=in.readInt();
							int	count=in.readInt();
							//弹出交易dialog
							dialog=new TradeDialog();
							dialog.setText(LanguageStrings.getString((short)1028));
							dialog.setCosts(count, level);
							dialog.setTitle(name);
							dialog.setListener(new ServerReplyHandler(NpcPropsListener.this));
							dialog.show();
							
						}
					}else{
						
						String txt= GameUtils.readShortString(in);
						MessageDialog.createMessage(txt);
					}  
				break;
				case 1:
					byte success = in.readByte();
					// Any result other than 1 or 2 leaves the trade dialog open, but the message
					// is still shown.
					if (success  == 1||success  == 2) {
						if(dialog!=null){
							dialog.hide();
							dialog=null;
						}
                    }
					String message = GameUtils.readShortString(in);
					GameUtils.showToast(message);
				break;
			}
		} catch (Exception e) {
			// A read error, such as a truncated reply, is logged and the rest of the reply is
			// dropped; effects already applied stay in place.
			Logger.log("--- NpcPropsUsedListener  decode()...解码异常" + e.toString());
		}finally{
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(byteIn!=null){
				try {
					byteIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	

	/**
	 * 编码函数,向服务器发数据
	 * @param encode 消息类型
	 */
	@Override
	public byte[] encode(short encode) {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		// Stays null for encode values other than 0 and 1, or if writing fails.
		byte[] bytes = null;
		try {
			switch (encode) {
				case 0:
					out.writeByte(state);
					bytes = byteOut.toByteArray();
					break;
				case 1:
					out.writeByte(type);
					bytes = byteOut.toByteArray();
					break;
			}
		} catch (Exception e) {
			Logger.log("----NpcPropsUsedListener  编码-- encoder()...发送数据时异常"
					+ e.toString());
		}finally{
			if(out!=null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(byteOut!=null){
				try {
					byteOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}
	
}
