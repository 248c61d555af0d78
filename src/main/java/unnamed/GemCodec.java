package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GemCodec extends BasePacketHandler {
	/**
	 * cuiLianType is written by setCategory and decides which optional trailing byte encode cases
	 * 7 and 9 append.
	 */
	private byte cuiLianType;
	/**
	 * Raw payload appended to request 12, only when hasData is true.
	 */
	private byte[] data;
	private boolean hasData;
	private int attrId;
	private boolean enabled;
	private int moneyType;
	/**
	 * Holds the status byte of the last decoded response; the nested switches in decode read
	 * super.resultCode from the base handler instead of this field.
	 */
	private byte resultCode;
	private byte lockId;
	/**
	 * gem and device are the items that most requests and decode paths act on, so they must be set
	 * before the matching encode or decode call.
	 */
	private ItemGridModel gem;
	private ItemData4 device;
	
	/**
	 * Created by decode format 12 under base code 60 and reused by the same format under code 61.
	 */
	private ItemSelectDialog3 pager;
	
	private EquipForgePage manager;
	
	public GemCodec(byte type) {
		super(type);
		// The forge page is looked up once here, so every decode case works on the scene 9
		// instance that existed when the codec was built.
		manager = (EquipForgePage) SceneManager.getInstance().getScene((byte) 9);
	}
	/** Returns the registered gem codec. */
	public static GemCodec obtain() {
		return (GemCodec) PacketDispatcher.getInstance().getModule((byte) 13);
	}
	@Override
	public void reset() {
		
	}
	public void setMoneyType(byte moneyType) {
		this.moneyType = moneyType;
	}
	public void setGem(ItemGridModel gem) {
		this.gem = gem;
	}
	public void setDevice(ItemData4 device) {
		this.device = device;
	}
	/**
	 * Decodes a server response.
	 * @param format response type
	 * @param data raw response bytes
	 */
	@Override
	public void decode(short format, byte[] data) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			EquipmentDecoder dialog;
			// Most formats start with a status byte where 1 means a short error string follows and
			// any other value means success data follows; format 7 puts the coin balance first,
			// format 10 treats 0 as success, and formats 4 and 12 carry no status byte.
			switch (format) {
			case 1:
				if(dis.readByte()==1){
					MessageDialog.showMessage(GameUtils.readShortString(dis));
				}else{
				// device is cast to StageData3, so it must hold that subtype or the cast throws
				// and the catch below only logs it.
				dialog = new EquipmentDecoder((StageData3) device);
				dialog.decodeHeader(dis);
				dialog.decodeSection(dis,(byte)0);
				dialog.decodeSection(dis,(byte)1);
				dialog.clear();
				manager.getCachePanel().setSelected((StageData3) device);
				}
			break;
			case 2:
				if(dis.readByte()==1){
					MessageDialog.showMessage(GameUtils.readShortString(dis));
				}else{
				dialog = new EquipmentDecoder((StageData3) device);
				dialog.decodeHeader(dis);
				dialog.decodeSection(dis,(byte)0);
				dialog.decodeSection(dis,(byte)1);
				dialog.clear();
				// The equipment's jewel is cleared only after the sections are decoded, so they
				// still see the old one.
				((StageData3) device).setResource((ItemGridModel)null); 
				manager.getCachePanel().setSelected((StageData3) device);
				}
				break;
			case 3:
				resultCode = dis.readByte();
				if (resultCode == 1) {
					MessageDialog.showMessage(GameUtils.readShortString(dis));
				} else {
					ItemData4 suiPian = new ItemData4();
					suiPian.setItemName(GameUtils.readShortString(dis));
					suiPian.setAmount(dis.readShort());
					suiPian.setCount(dis.readShort());
					suiPian.setCategory(dis.readByte());
					
					// The shard total comes after the item fields and replaces the player's gold2
					// value.
					int suiPianSize = dis.readInt();
					// The message joins language strings 1004, 1016 and 490, then the fragment
					// amount, then string 1005.
					String content = LanguageStrings.getString((short)1004);
					
					content += LanguageStrings.getString((short)1016); 
					content += ","+LanguageStrings.getString((short)490)+suiPian.getAmount()+LanguageStrings.getString((short)1005);
					PlayerData.getInstance().setGold2(suiPianSize);
					manager.setProgress((byte) 1);
					MessageDialog panel = new MessageDialog();
					panel.setMessage(content);
					// Button text is language string 63, and pressing it runs a DismissCallback
					// bound to this codec.
					panel.setLeftButton(LanguageStrings.getString((short) 63), new DismissCallback(this));
					panel.show();
					SoundManager.getInstance().play(10, 1);
				}
				break;
			case 4:
				// Format 4 carries one int, which is read and discarded.
				dis.readInt();
				break;
			case 5:
				resultCode = dis.readByte();
				
				if (resultCode == 1) {
					MessageDialog.showMessage(GameUtils.readShortString(dis));
				} else {
					
					// The panel to refresh is chosen by the base handler's resultCode, not the
					// status byte just read: 101 updates the recast panel, 102 the option dialog,
					// and any other code only shows the toast.
					switch (super.resultCode) {
					case 101: {
						CoinRecastPanel jp = manager.getConfirmDialog();
						ItemGridModel jewel = jp.getPlayer();
						new ItemDataDecoder(jewel, dis);
						jp.refreshSlots();	
						break;
					}
					case 102: {
						BattleResultDialog bp = manager.getOptionDialog();
						ItemGridModel gemOld = bp.getGem();
						new ItemDataDecoder(gemOld, dis);
						bp.refreshItemSlots();
						break;
					}
					default:
						break;
					}
					GameUtils.showToast(LanguageStrings.getString((short) 1006));
					
				}
				break;
			case 6:
				resultCode = dis.readByte();
				if (resultCode == 1) {
					MessageDialog.showMessage(GameUtils.readShortString(dis));
				} else {
					// Wire order is lock slot index, lock flag, then two attribute triples of id,
					// type and value.
					byte lockIndex = dis.readByte();
					boolean isLock = dis.readBoolean();
					int firstAttrId = dis.readInt();
					int firstAttrType = dis.readInt();
					int firstAttrValue = dis.readInt();
					int secondAttrId = dis.readInt();
					int secondAttrType = dis.readInt();
					int secondAttrValue = dis.readInt();
					switch (super.resultCode) {
					case 101: {
						
						CoinRecastPanel panel = manager.getConfirmDialog();
						ItemGridModel jewel = panel.getPlayer();
						// The first triple's value goes to both cell height and width, its type to
						// row count and its id to column count; the second triple fills page index
						// and selected index with its value, slot count with its type and scroll
						// offset with its id.
						jewel.setCellHeight(firstAttrValue);
						jewel.setCellWidth(firstAttrValue);
						jewel.setRowCount(firstAttrType);
						jewel.setColumnCount(firstAttrId);
						
						jewel.setPageIndex(secondAttrValue);
						jewel.setSelectedIndex(secondAttrValue);
						jewel.setSlotCount(secondAttrType);
						jewel.setScrollOffset(secondAttrId);
						
						panel.updateCaptions();
						panel.setSlotState(lockIndex, isLock);
						panel.refreshSlots();
						Logger.log("\u5b9d\u77f3\u9501\u5b9a\u6210\u529f index:" + (int) lockIndex + "isLock:" + isLock);
						
						break;
					}

					case 102: {
						BattleResultDialog bp = manager.getOptionDialog();
						ItemGridModel jewel = bp.getGem();
						// Same field mapping as the 101 branch, but on the option dialog's gem.
						jewel.setCellHeight(firstAttrValue);
						jewel.setCellWidth(firstAttrValue);
						jewel.setRowCount(firstAttrType);
						jewel.setColumnCount(firstAttrId);
						
						jewel.setPageIndex(secondAttrValue);
						jewel.setSelectedIndex(secondAttrValue);
						jewel.setSlotCount(secondAttrType);
						jewel.setScrollOffset(secondAttrId);
						bp.setItemChecked(lockIndex, isLock);
						bp.refreshItemSlots();
						bp.buildHeaderText();
						break;
					}
					default:
						break;
					}

				}
				break;
			case 7:
				// The coin balance comes before the status byte, so it is updated even when the
				// response reports failure.
				PlayerData.getInstance().setCoin(dis.readInt());
				resultCode = dis.readByte();
				if (resultCode == 1) {
					MessageDialog.showMessage(GameUtils.readShortString(dis));
				} else {
					int suiPianSize = dis.readInt();
					PlayerData.getInstance().setGold2(suiPianSize);
					Logger.log("<<------suipianSize:" + suiPianSize + "--------->>");
					ItemGridModel jewel = manager.getSelectedEquip();
					// Refreshed data is decoded in place into the currently selected equipment
					// model.
					new ItemDataDecoder(jewel, dis);
					CoinRecastPanel jp = manager.getConfirmDialog();
					jp.updateCaptions();
					jp.refreshSlots();
				}
				break;
			case 8:
				resultCode = dis.readByte();
				if (resultCode == 1) {
					MessageDialog.showMessage(GameUtils.readShortString(dis));
				} else {
					int suiPianSize = dis.readInt();
					int secondAttrId = dis.readInt();
					int secondAttrType = dis.readInt();
					int secondAttrValue = dis.readInt();
					PlayerData.getInstance().setGold2(suiPianSize);
					ItemGridModel jewel = manager.getSelectedEquip();
					// Uses the same mapping as the second attribute triple in format 6.
					jewel.setPageIndex(secondAttrValue);
					jewel.setSelectedIndex(secondAttrValue);
					jewel.setSlotCount(secondAttrType);
					jewel.setScrollOffset(secondAttrId);
					// Passes true only when the moneyType set before the request was 12.
					manager.showOptionDialog(moneyType == 12);
				}
				break;
			case 9:
				resultCode = dis.readByte();
				if (resultCode == 1) {
					MessageDialog.showMessage(GameUtils.readShortString(dis));
				} else {
					
					// first entry among the first five groups whose requirement is met
					byte ownerLetter = -1,jewelCount = -1;
					int groupIndex = -1;
					
					byte size = dis.readByte();
					ArrayList<ListHolder> list = null;
					// When size is zero or negative, list stays null and setEntries receives null.
					if(size>0){
						list = new  ArrayList<ListHolder>();
						for (int i = 0; i < size; i++) {
							ListHolder model = new ListHolder(); 
							byte lockjewelsize = dis.readByte();
							
							// A group with no entries is neither built nor added, so list
							// positions can differ from the wire index i stored in groupIndex.
							if(lockjewelsize>0){
							ArrayList<RewardEntry> list_ = new ArrayList<RewardEntry>();
							for (int j = 0; j < lockjewelsize; j++) {
								RewardEntry jewel = new RewardEntry();
								
								byte ownerLetter_ = dis.readByte();
								byte jewelCount_ = dis.readByte();
								int jewelId = dis.readInt();
								int level = dis.readInt();
								// This local shadows the field of the same name and only supplies
								// the entry's colour index.
								byte moneyType = dis.readByte();
								
								// An entry meets its requirement when its value is at least its
								// level, e.g. value 5 against level 5 matches, 4 against 5 does
								// not.
								if(i < 5 && ownerLetter == -1 && jewelId >= level){
									jewelCount = jewelCount_;
									ownerLetter = ownerLetter_;
									groupIndex = i;
								}
								jewel.setType(jewelCount_);
								jewel.setColumn(ownerLetter_);
								jewel.setValue(jewelId);
								jewel.setLevel(level);
								jewel.setColorIndex(moneyType);
								list_.add(jewel);
							}
							model.setList(list_);
							list.add(model);
						}
						}
					}
					BattleResultDialog bp = manager.getOptionDialog();
					bp.confirmUse(groupIndex,jewelCount,ownerLetter);
					bp.setEntries(list);
				}
				break;

			case 10:
				resultCode = dis.readByte();
				// Any non-zero status shows language string 1007, and no error string is read from
				// the wire.
				if (resultCode == 0) {
					BattleResultDialog bp = manager.getOptionDialog();
					// Response data is decoded into the gem field set before the request.
					new ItemDataDecoder(gem, dis);
					bp.refreshItemSlots();
					bp.setEntries(null);
					CoinRecastPanel jp = manager.getConfirmDialog();
					jp.updateCaptions();
					jp.refreshSlots();
				} else {
					MessageDialog.showMessage(LanguageStrings.getString((short)1007));
				} 
				
				break;
			case 11:
				resultCode = dis.readByte();
				if (resultCode == 1) {
					MessageDialog.showMessage(GameUtils.readShortString(dis));
				} else {
					BattleResultDialog bp = manager.getOptionDialog();
					new ItemDataDecoder(gem, dis);
					bp.refreshItemSlots();
					bp.buildHeaderText();
					bp.setEntries(null);
					CoinRecastPanel jp = manager.getConfirmDialog();
					jp.updateCaptions();
					jp.refreshSlots();
				} 

				break;
			case 12:
				// The icon id is stored as the fragment's count and the int count is cut to a
				// short for amount, while gold2 receives the full int.
				short iconId = dis.readShort();
				byte type = dis.readByte();
				int count =  dis.readInt();
				
				ItemData4 suiPian_ = new ItemData4();
				suiPian_.setCount(iconId);
				suiPian_.setCategory(type);
				suiPian_.setAmount((short)count);
				PlayerData.getInstance().setGold2(count);
				Logger.log("$$$$$$ \u5b9d\u77f3\u788e\u7247\u5bf9\u8c61\u5df2\u83b7\u5f97\u5b8c\u6bd5\u3002suiPianIconId\uff1a"+(int) iconId);
				short size = dis.readShort();
				ArrayList<ItemGridModel> list = null;
				if(size > 0){
					list = new  ArrayList<ItemGridModel>();
					for (int i = 0; i < size; i++) {
						ItemGridModel jewel = new ItemGridModel();
						new ItemDataDecoder(jewel, dis);
						list.add(jewel);
					}
				}
				byte totalPageNum = 0;
				
				akqLogGemSize(size, totalPageNum);
				// eight gems per page, at least one page
				totalPageNum = (byte) (size / 8);
				if(size % 8!=0){
					totalPageNum += 1;
				}
				if(totalPageNum<=0){
					totalPageNum = 1;
				}
				Logger.log("$$$$$$ \u8ba1\u7b97\u4e4b\u540e\u5b9d\u77f3\u9875\u6570 _totalPageNum = "+totalPageNum);
				// Code 57 switches to scene 9 with arguments 0 and 3 before filling the page, 58
				// sets progress 3 and fills it, 60 opens and keeps a new selection dialog for
				// device, and 61 refreshes that dialog, so a 61 response needs an earlier 60 or
				// pager is null and the call throws into the catch.
				switch (super.resultCode) {
				
				case 57:
					SceneManager.getInstance().switchSceneWithArg((byte) 9, 
							   (byte)0, 
							   (byte) 3);
					manager.setSelectedItem(suiPian_);
					manager.setAllItems(list,totalPageNum);
				
				break;
				case 58:
					manager.setProgress((byte) 3);
					manager.setSelectedItem(suiPian_);
					manager.setAllItems(list,totalPageNum);
				
				break;
				case 60:
					pager = ItemSelectDialog3.open(list,totalPageNum,
							(byte)100,
							(StageData3) device);
				break;
				case 61:
					pager.setItems(list, totalPageNum);
				break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.log("--- decode()...\u89e3\u7801\u5f02\u5e38"+e.toString());
		}finally{
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	private static void akqLogGemSize(short size, byte totalPageNum) {
		Logger.log("$$$$$$ \u5b9d\u77f3\u5217\u8868\u6570\u636e\u5df2\u83b7\u5f97\u5b8c\u6bd5\u3002_gemSize = "+(int) size+"_totalPageNum = "+totalPageNum);
	}
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	public void setData(byte[] data){
		this.data = data;
	}
	public void setCategory(byte category){
		this.cuiLianType = category;
	}
	/**
	 * Encodes a request.
	 * @param format request type
	 * @return encoded request bytes, or null for an unknown type or on error
	 */
	@Override
	public byte[] encode(short format) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);		
		
		try {
			switch (format) {
			case 1:
				// Request 1 sends the device id then the gem id; if either field is null the
				// access throws and null is returned.
				dos.writeInt(device.getItemId());
				dos.writeInt(gem.getItemId());
				return baos.toByteArray();
			case 2:
				dos.writeInt(device.getItemId());
				Logger.log("\u5b9d\u77f3\u5378\u4e0b\uff1a\u88c5\u5907>"+device.getItemName());
				return baos.toByteArray();
			case 3:
				// Sends a count followed by that many ids; a null or empty selection sends a lone
				// count of 0.
				int[] gems = manager.getSelectedIds();
				if(gems != null && gems.length>0){
					dos.writeInt(gems.length);
					for (int i = 0; i < gems.length; i++) {
						dos.writeInt(gems[i]);
					}
					Logger.log("&&&&&&&&&&&&&&&& ---- \u8bf7\u6c42\u5b9d\u77f3\u5206\u89e3\u3002_\u5206\u89e3\u4e2a\u6570 = "+gems.length);
				}else{
					dos.writeInt(0);
				}
				return baos.toByteArray();
			// Request 4 has an empty body.
			case 4:
				Logger.log("<<---\u53d1\u9001\u5b9d\u77f3\u6fc0\u6d3b\u6210\u529f-->>");
				return baos.toByteArray();
			case 5:
				dos.writeInt(gem.getItemId());
				// writeByte keeps only the low 8 bits of attrId and moneyType.
				dos.writeByte(attrId);
				dos.writeByte(moneyType);
				Logger.log("\u5b9d\u77f3\u6fc0\u6d3b\u652f\u4ed8\u7c7b\u578b\uff1a"+moneyType);
				return baos.toByteArray();
			case 6:
				dos.writeInt(gem.getItemId());
				dos.writeByte(attrId);
				dos.writeBoolean(enabled);
				return baos.toByteArray();
			case 7:
				dos.writeInt(gem.getItemId());
				dos.writeByte(cuiLianType);
				// The money type is appended only for cuiLianType 2; other values send just the id
				// and the type.
				if(cuiLianType == 2){
					dos.writeByte(moneyType);
				}
				return baos.toByteArray();
			case 8:
				dos.writeInt(gem.getItemId());
				return baos.toByteArray();
			case 9:
				dos.writeInt(gem.getItemId());
				// cuiLianType 1 sends a fixed 1 in place of the money type.
				if(cuiLianType == 1){
					dos.writeByte(1);
				}else{
					dos.writeByte(moneyType);
				}
				
				Logger.log("\u6279\u91cf\u5237\u65b0\u53d1\u9001\u5b8c\u6bd5\uff1aname = "+gem.getItemName()+"_cuiLianType:"+(int) cuiLianType+"_moneyType = "+moneyType);
				
				return baos.toByteArray();
			case 10:
				dos.writeInt(gem.getItemId());
				dos.writeByte(attrId);
				Logger.log("\u4fdd\u5b58\u5b9d\u77f3ID\uff1a"+gem.getItemId()+",\u5c5e\u6027ID\uff1a"+attrId);
				return baos.toByteArray();
			case 11:
				dos.writeInt(gem.getItemId());
				// Request 11 is request 10's body with the lock id appended.
				dos.writeByte(attrId);
				dos.writeByte(lockId);
				Logger.log("\u5b9d\u77f3ID\uff1a"+gem.getItemId()+",\u4fdd\u5b58ID:"+attrId+",\u9501\u5b9aID\uff1a"+(int) lockId);
				return baos.toByteArray();
			case 12:
				// flag byte, followed by the saved data when present
				dos.writeByte(!hasData ? 0 : 1);
				if(hasData){
					// Data is written raw with no length prefix; with hasData true and data null
					// the write throws and null is returned.
					dos.write(data);
				}
				return baos.toByteArray();
			default:
				return null;
			}
		} catch (Exception e) {
			Logger.log("----\u7f16\u7801-- encoder()...\u53d1\u9001\u6570\u636e\u65f6\u5f02\u5e38" + e.toString());
			return null;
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
	}
	public void setHasData(boolean hasData){
		this.hasData = hasData;
	}
	/**
	 * The field is an int, but encode writes it with writeByte.
	 */
	public void setAttrId(byte attrId) {
		this.attrId = attrId;
	}
	public void setLockId(byte lockId) {
		this.lockId = lockId;
	}
}
