/*
 * Exchanges recharge-list packets. encode builds outgoing bodies, and decode reads a binary item
 * list for command 2 into the item picker of the main scene fetched in the constructor. The
 * decoded layout is a fixed sequence of primitive reads, so its order must match the sender byte
 * for byte. setName and setCount feed the command 1 request.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RechargeListProtocol extends BasePacketHandler {
	private String receiverStr;
	MainScene rechargeService;
	private int count;
	public RechargeListProtocol(byte kind) {
		super(kind);
		rechargeService = (MainScene)SceneManager.getInstance().getScene((byte)2);
	}

	@Override
	public void reset() {
		rechargeService = null;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * The name is kept in receiverStr and written by encode command 1.
	 */
	public void setName(String name){
		this.receiverStr = name;
	}

	@Override
	public void decode(short cmd, byte[] rawData) {
		ByteArrayInputStream bais = new ByteArrayInputStream(rawData);
		DataInputStream dis = new DataInputStream(bais);
		ImageSlot imagepropSlot;
		ResourceEntry propSlot;
		PropSlot ps;
		List<PropSlot> uList;
		switch(cmd){
		case 2:
			try{
				Logger.log("S_BACK_OPEN_RECHARGE_LIST_MAIN。。。。。。。。。");
				ItemPicker ip = rechargeService.getItemPicker();
				// An existing picker is reused; otherwise a blurred one is created, shown and
				// stored on the scene before any data is read.
				if(ip==null){
					ip = new ItemPicker();
					ip.setBlurred(true);
					ip.show();
					rechargeService.setItemPicker(ip);
				}
				ItemData2 itemData = ip.getState();
				if(itemData==null){
					itemData = new ItemData2();
				}
				uList = new ArrayList<>();
				// Header: a lock flag where only 1 means locked, then kind, level and grade bytes
				// and two floats.
				itemData.setLocked(dis.readByte()==1?true:false);
				itemData.setKind(dis.readByte());
				itemData.setLevel(dis.readByte());
				itemData.setGrade(dis.readByte());
				itemData.setRawX(dis.readFloat());
				itemData.setRawY(dis.readFloat());
				// Counts are signed bytes, so each list holds at most 127 entries; image entries
				// come first, then sprite entries, each wrapped in a PropSlot of type 0 or 1.
				int imgCount  = dis.readByte();
				for(int i=0;i<imgCount;i++){
					ps = new PropSlot();
					ps.setType((byte)0);
					imagepropSlot = new ImageSlot(ps);
					imagepropSlot.setCount(dis.readInt());
					imagepropSlot.setIconId(dis.readInt());
					imagepropSlot.setSelected(dis.readByte());
					imagepropSlot.setTitle(GameUtils.readShortString(dis));
					imagepropSlot.setDescription(GameUtils.readShortString(dis));
					imagepropSlot.setQuality(dis.readByte());
					imagepropSlot.setState(dis.readByte());
					imagepropSlot.setFlag(dis.readByte());
					ps.setEffect(imagepropSlot);
					uList.add(ps);
				}
				int spriteCount = dis.readByte();
				for(int i=0;i<spriteCount;i++){
					ps = new PropSlot();
					ps.setType((byte)1);
					propSlot = new ResourceEntry(ps);
					propSlot.setIndex(dis.readInt());
					propSlot.setImageRes(dis.readInt());
					propSlot.setValue(dis.readFloat());
					propSlot.setWidth(dis.readInt());
					propSlot.setHeight(dis.readInt());
					propSlot.setOverlayRes(dis.readInt());
					propSlot.setIconRes(dis.readInt());
					ps.setSprite(propSlot);
					uList.add(ps);
				}
				itemData.setTitle(GameUtils.readShortString(dis));
				// The picker is cleared and filled only after the whole stream is read, so a read
				// error leaves its old items in place.
				ip.clearContent();
				ip.initListView();
				ip.setState(itemData);
				ip.setMode((byte)1);
				ip.setItems(uList, false);
			}catch(Exception e){
				Logger.log("---充值 decode()...解码异常"+ e.toString());
			}finally{
				if(dis!=null)
					try {
						dis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if(bais!=null)
					try {
						bais.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			break;
		// Commands other than 2 carry nothing to parse; the streams are just closed.
		default:
			if(dis!=null)
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if(bais!=null)
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			break;
		}
	}

	@Override
	public byte[] encode(short cmd) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] rawData = null;
		try{
			switch(cmd){
			case 1:
				GameUtils.writeShortString(dos, "14");
				GameUtils.writeShortString(dos, "0");
				// A null name, when setName was not called, makes writeUTF throw; the catch logs
				// it and encode returns null.
				dos.writeUTF(this.receiverStr);
				dos.writeInt(this.count);
				rawData = baos.toByteArray();
				break;
			case 2:
				// Commands 2 and 3 send an empty body, a zero-length array, while unknown commands
				// return null.
				rawData = baos.toByteArray();
				break;
			case 3:
				rawData = baos.toByteArray();
				break;
			}
		}catch(Exception e){
			Logger.log("----充值编码-- encoder()...发送数据时异常"+ e.toString());
		}finally{
			if(dos!=null)
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if(baos!=null)
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return rawData;
	}
}
