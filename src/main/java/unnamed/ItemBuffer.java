/*
 * Parses item replies and builds item requests, keeping the items of scene 8 in step with the
 * server. Methods 2, 3 and 5 start with a status byte: 0 is followed by item fields, and any other
 * value by a message shown in a dialog or toast. Method 2 overwrites most fields of the selected
 * item and shows a summary. Method 3 sets its state and duration. Method 5 refreshes one item
 * found by type id. Method 4 rebuilds the whole list through readItem, then chooses a scene switch
 * or a progress value from resultCode and requestCode. encode draws request bodies from the
 * selected item, from requestCode, or from the kind and value stored by setParams.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads and writes item packets for method ids 2 to 5. Every reply updates items held by scene 8,
 * and the inherited requestCode doubles as the item quality.
 */
public class ItemBuffer extends BasePacketHandler {

	/**
	 * Fetched and cast when the handler is built, so scene 8 must already be registered as a
	 * CreditsScene at that point.
	 */
	private CreditsScene scene = (CreditsScene) SceneManager.getInstance().getScene(
			(byte) 8);

	/**
	 * kind and value are written only by setParams and sent only by encode for method 5; they stay
	 * 0 until setParams is called.
	 */
	private byte kind;
	private int value;


	public ItemBuffer(byte type) {
		super(type);
	}

	@Override
	public void decode(short methodId, byte[] data) {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		try {
			TimedItem2 item;
			switch (methodId) {
			case 2:	// 立即完成
				try {
					if (dis.readByte() == 0) {
						
						byte itemState = dis.readByte();
						byte itemLv = dis.readByte();
						
						String iconId = GameUtils.readShortString(dis);
						
						String desc = GameUtils.readShortString(dis);
						
						float scale = dis.readFloat();
						
						float weight = dis.readFloat();
						
						short cost = dis.readShort();
						
						int duration = dis.readInt();
						
						int reward = dis.readInt();
						
						// The reply carries no id, so the update goes to whatever item is selected
						// now. That item should be the one whose quality and type id encode sent
						// for method 2.
						item = scene.getSelectedItem();
						Logger.log("立即完成后。名字：" + item.getTitle() + ",iconId = "
								+ iconId);
						item.setState(itemState);
						item.setLevel(itemLv);
						item.setImagePath(iconId);
						item.setDescription(desc);
						item.setScale(scale);
						item.setWeight(weight);
						item.setCost(cost);
						item.setDuration(duration);
						item.setReward(reward);
						scene.updateTabButtons();
						scene.updateInfoPanel();
						String brackets = null;
						// Qualities 1 and 3 add a label from the string table. Quality 2, or any
						// other value, leaves brackets null, and the append below adds an empty
						// string. For example, a quality 2 item yields string 1031, then the
						// title, then string 968, the new level and string 135.
						byte quality = item.getQuality();
						switch (quality) {
							case 1:
								brackets = LanguageStrings.getString((short) 608);
								break;
							case 2:
								break;
							case 3:
								brackets = LanguageStrings.getString((short) 607);
								break;
						}

						StringBuilder sb = new StringBuilder();
						sb.append(LanguageStrings.getString((short) 1031));
						sb.append(item.getTitle());	// 名字
						sb.append(brackets == null ? "" : brackets);	// 颜色标识
						sb.append(LanguageStrings.getString((short) 968));
						sb.append(item.getLevel());	// 新等级
						sb.append(LanguageStrings.getString((short) 135));
						String message = sb.toString();
						MessageDialog.createMessage(message);
					} else {
						MessageDialog box = new MessageDialog();
						String msg = GameUtils.readShortString(dis);
						box.setMessage(msg);
						box.setLeftButton(LanguageStrings
								.getString((short) 63), null);
						box.show();

					}
				} catch (Exception e) {
					Logger.log("--- decode()...解码异常" + e.toString());
				}

				break;
			case 3:
				try {
					if (dis.readByte() == 0) {
						item = scene.getSelectedItem();
						int esTime = dis.readInt();
						// A successful reply forces state 1 and the new duration; reward and the
						// other fields are left as they were.
						item.setState((byte) 1);
						item.setDuration(esTime);
						scene.updateTabButtons();
						scene.updateInfoPanel();
					} else {
						String id = GameUtils.readShortString(dis);
						MessageDialog box = new MessageDialog();
						box.setMessage(id);
						box.setLeftButton(LanguageStrings.getString((short) 63), null);
						box.show();
					}
				} catch (Exception e) {
					Logger.log("--- decode()...解码异常" + e.toString());
				}

				break;
			case 4:
				try {
					byte count = dis.readByte();
					// The count is a signed byte, so a negative value makes this allocation throw,
					// which the handler below logs.
					TimedItem2[] items = new TimedItem2[count];
					for (byte i = 0; i < count; i++) {
						items[i] = this.readItem(dis);
					}
					scene.setItems(items);
					// resultCode 10, 11 and 12 switch to scene 8 with middle argument 0, 1 or 2,
					// whatever the requestCode. Otherwise the requestCode decides: for 3,
					// resultCode 1 switches with argument 0 and resultCode 2 sets progress 0;
					// requestCode 1 and 2 set progress 1 and 2. For example, requestCode 2 with
					// resultCode 0 calls setProgress(2).
					switch (resultCode) {
						case 10:
							SceneManager.getInstance().switchSceneWithArgs(
									(byte) 8,
									(byte) 0, (byte) 0, (byte) 1);
							break;
						case 11:
							SceneManager.getInstance().switchSceneWithArgs(
									(byte) 8,
									(byte) 0, (byte) 1, (byte) 1);
							break;
						case 12:
							SceneManager.getInstance().switchSceneWithArgs(
									(byte) 8,
									(byte) 0, (byte) 2, (byte) 1);
							break;
						default:
							if (requestCode == 3) {
								if (resultCode == 1) {
									SceneManager.getInstance().switchSceneWithArgs(
											(byte) 8,
											(byte) 0, (byte) 0, (byte) 1);
								} else if (resultCode == 2) {
									scene.setProgress((byte) 0);
								}
							} else if (requestCode == 1) {
								scene.setProgress((byte) 1);
							} else if (requestCode == 2) {
								scene.setProgress((byte) 2);
							}
					}

				} catch (Exception e) {
					Logger.log("--- decode()...解码异常" + e.toString());
				}
				break;
			case 5:
				try {
					if (dis.readByte() == 0) {
						int typeId = dis.readInt();
						String title = GameUtils.readShortString(dis);
						byte state = dis.readByte();
						int level = dis.readInt();
						int count = dis.readInt();
						String iconId = GameUtils.readShortString(dis);
						String description = GameUtils.readShortString(dis);
						float scale = dis.readFloat();
						float weight = dis.readFloat();
						short cost = dis.readShort();
						int duration = 0;
						int reward = 0;

						// Items in state 1 carry only a duration; any other state carries a
						// duration followed by a reward. This is the same layout that readItem
						// parses, and reward stays 0 for state 1.
						if (state == 1) {
							duration = dis.readInt();
						} else {
							duration = dis.readInt();
							reward = dis.readInt();
						}
						// The item found by id is changed in place, so screens holding it see the
						// new values after the two update calls.
						item = scene.findItemById(typeId);
						item.setTypeId(typeId);
						item.setTitle(title);
						item.setState(state);
						item.setLevel(level);
						item.setCount(count);
						item.setImagePath(iconId);
						item.setDescription(description);
						item.setScale(scale);
						item.setWeight(weight);
						item.setCost(cost);
						item.setDuration(duration);
						item.setReward(reward);
						scene.updateTabButtons();
						scene.updateInfoPanel();
					} else {
						String message = GameUtils.readShortString(dis);
						GameUtils.showToast(LanguageStrings
								.getString((short) 1030) + message);
					}
				} catch (Exception e) {
					Logger.log("--- decode()...解码异常" + e.toString());
				}
				break;
			}
		} catch (Exception e) {
			Logger.log("--- decode()...解码异常" + e.toString());
		} finally {
			if (dis != null)
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (bis != null)
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
   //读取Item
	private TimedItem2 readItem(DataInputStream dis) throws IOException {
		int typeId = dis.readInt();

		String title = GameUtils.readShortString(dis);

		byte state = dis.readByte();
		int level = dis.readInt();

		int count = dis.readInt();
		String iconId = GameUtils.readShortString(dis);
		String description = GameUtils.readShortString(dis);
		float scale = dis.readFloat();
		float weight = dis.readFloat();
		short cost = dis.readShort();
		int duration = 0;
		int reward = 0;

		if (state == 1) {
			duration = dis.readInt();
		} else {
			duration = dis.readInt();
			reward = dis.readInt();
		}
		TimedItem2 item = null;
		switch (requestCode) {
			case 1:
				item = new BallMapPanel();
				break;
			case 2:
				item = new RequirementTooltip();
				break;
			case 3:
				item = new BuildGroupPanel();
				break;
		}
		// The quality is taken from the current requestCode, and encode sends it back as the first
		// byte for methods 2 and 3.
		item.setQuality(requestCode);
		item.setTypeId(typeId);
		item.setTitle(title);
		item.setState(state);
		item.setLevel(level);
		item.setCount(count);
		item.setImagePath(iconId);

		item.setDescription(description);
		item.setScale(scale);
		item.setWeight(weight);
		item.setCost(cost);
		item.setDuration(duration);
		item.setReward(reward);

		return item;
	}

	@Override
	public void reset() {
	}
   //根据methodId封装相应的数据
	@Override
	public byte[] encode(short methodId) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// Method 2 writes the quality byte, the type id int and the page mode byte. Method 3
			// writes the quality and type id only. Method 4 writes requestCode as one byte, and
			// method 5 writes kind then value. An exception, such as having no selected item, is
			// logged and leads to null, as does any other method id.
			switch (methodId) {
			case 2:
				try {
					dos.writeByte(scene.getSelectedItem().getQuality());
					dos.writeInt(scene.getSelectedItem().getTypeId());
					dos.writeByte(scene.getPageMode()); 
					return bos.toByteArray();
				} catch(Exception ex) {
					Logger.log("----编码-- encoder()...发送数据时异常" + ex.toString());
				}

				break;
			case 3:
				try {
					dos.writeByte(scene.getSelectedItem().getQuality());
					dos.writeInt(scene.getSelectedItem().getTypeId());
					return bos.toByteArray();
				} catch(Exception ex) {
					Logger.log("----编码-- encoder()...发送数据时异常" + ex.toString());
				}
				break;
			case 4:
				try {
					dos.writeByte(requestCode);
					return bos.toByteArray();
				} catch(Exception ex) {
					Logger.log("----编码-- encoder()...发送数据时异常" + ex.toString());
				}
				break;
			case 5:
				try {
					dos.writeByte(kind);
					dos.writeInt(value);
					return bos.toByteArray();
				} catch(Exception ex) {
					Logger.log("----编码-- encoder()...发送数据时异常" + ex.toString());
				}
				break;
			default:
				break;
			}
		 } finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Stores kind and value for the next method 5 request; they stay set for later requests until
	 * this is called again.
	 */
	public void setParams(byte k, int m) {
		this.kind = k;
		this.value = m;
	}

}
