/*
 * Builds the request for the achievement list and decodes the reply, both under message id 0.
 * encode writes the list type (requestCode + 1) and the page number. decode reads the player's
 * figures and a byte-counted list of entries, then hands them to the achievement scene in a way
 * chosen by resultCode. The scene object is looked up once, when the instance is created, and
 * setPage keeps page at 1 or more.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 成就列表通信模块
 *
 */
public class AchievementMessage extends BasePacketHandler {
	
	/**
	 * Scene 17, cast to AchievementPage and taken in the initializer below. Nothing here looks it
	 * up again, so the scene must be registered before this module is built.
	 */
	private AchievementPage store;
	
	private byte page;
	{
		this.page = (byte)1;
		this.store = (AchievementPage)SceneManager.getInstance().getScene((byte)17);
	}
	
	public AchievementMessage(byte id) {
		super(id);
	}
	
	/**
	 * Returns the module the dispatcher holds under 15. A module of another class there makes the
	 * cast throw ClassCastException.
	 */
	public static AchievementMessage getInstance() {
		return (AchievementMessage)PacketDispatcher.getInstance().getModule((byte)15);
	}
	
	@Override
	public void reset() {}
	
	/**
	 * Zero and negative pages become 1, so setPage(0) and setPage(-3) both leave page at 1.
	 */
	public void setPage(byte page) {
		this.page = page;
		if (this.page <= 1) {
			this.page = (byte)1;
		}
	}
	
	/**
	 * Reads the fields in wire order. On any failure it logs and rethrows, so the caller abandons
	 * the whole list instead of reading on from where the read stopped.
	 */
	private void readAchievement(DataInputStream in, ItemSlot3 item) {
		try {
			item.setItemId(in.readInt());
			item.setName(GameUtils.readShortString(in));
			item.setQuality(in.readShort());
			final String punish = GameUtils.readShortString(in);
			final ItemData4 data = new ItemData4();
			data.setItemName(punish);
			item.setOwner(data);
			final byte kind = in.readByte();
			// Wire 0 maps to kind 3 and wire 1 to kind 2. Any other value leaves the item's kind
			// as it was.
			if (kind == 0) {
				item.setKind((byte)3);
			} else if (kind == 1) {
				item.setKind((byte)2);
			}
			item.setDescription(GameUtils.readShortString(in));
			// A zero byte means locked. Only then do two ints for index and count follow, so this
			// flag decides where the next field starts.
			final boolean locked = (in.readByte() == 0x0);
			item.setLocked(locked);
			if (locked) {
				item.setIndex(in.readInt());
				item.setCount(in.readInt());
			}
			// After a zero byte come a count byte and that many id, name and mode entries.
			// Otherwise effects is set to null.
			final boolean selected = (in.readByte() == 0x0);
			item.setSelected(selected);
			ArrayList separates = null;
			if (selected) {
				final byte size = in.readByte();
				separates = new ArrayList();
				for (int i=0; i<size; i++) {
					NamedMode separate = new NamedMode();
					separate.setId(in.readInt());
					separate.setName(GameUtils.readShortString(in));
					separate.setMode(in.readByte());
					separates.add(separate);
				}
			}
			item.setEffects(separates);
		} catch (Exception e) {
			Logger.log("<<-----解码成就列表异常------>>");
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void decode(short id, byte[] data) {
		final ByteArrayInputStream bais = new ByteArrayInputStream(data);
		final DataInputStream in = new DataInputStream(bais);
		// Only id 0 is handled, and any other id reads nothing.
		switch (id) {
			case 0:
				try {
					// A 0 here carries the list. Any other value carries one short string, which
					// is shown as a toast.
					final short reqop = in.readByte();
					if (reqop == 0) {
						final int code = in.readInt();
						this.store.setCount(code);
						PlayerData player = PlayerData.getInstance();
						player.setLevel(in.readInt());
						player.setTurn(in.readInt());
						final short count = in.readShort();
						final byte size = in.readByte();
						Logger.log("成就SIZE:"+size+",成就点："+player.getLevel2());
					    
						ArrayList<ItemSlot3> profiles = null;
						// With size 0, profiles stays null, and that null is what setList or
						// appendList receives.
						if (size > 0) {
							profiles = new ArrayList<ItemSlot3>();
							for (int i=0; i<size; i++) {
								final ItemSlot3 profile = new ItemSlot3();
								this.readAchievement(in, profile);
								profiles.add(profile);
							}
						}
						
						// Code 100 switches to the scene and replaces its list, 101 replaces the
						// list on the scene already shown, and 102 appends the next page. Any
						// other code drops the decoded data.
						if (super.resultCode == 100) {
							SceneManager.getInstance().switchScene((byte)17, (byte)0);
							this.store.selectSubTitle(super.requestCode);
							this.store.setList(profiles, count);
						} else if (super.resultCode == 101) {
							this.store.selectSubTitle(super.requestCode);
							this.store.setList(profiles, count);
						} else if (super.resultCode == 102) {
							this.store.appendList(profiles, count);
						}
					} else {
						final String msg = GameUtils.readShortString(in);
						GameUtils.showToast(msg);
					}
				} catch (Exception e) {
					Logger.log("--- decode()...解码异常"+e.toString());
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException ie) {
							ie.printStackTrace();
						}
					}
					if (bais != null) {
						try {
							bais.close();
						} catch (IOException ie) {
							ie.printStackTrace();
						}
					}
				}
			break;
		}
	}
	
	@Override
	public byte[] encode(short id) {
		ByteArrayOutputStream bout = null;
		DataOutputStream out = null;
		bout = new ByteArrayOutputStream();
		out = new DataOutputStream(bout);
		switch (id) {
			case (short)0:
				try {
					// writeByte keeps only the low 8 bits, so requestCode 0 is sent as type 1.
					out.writeByte(this.requestCode+1);
					out.writeShort(this.page);
					Logger.log("<<请求成就列表：type:"+(this.requestCode+1)+",页码："+this.page+",成功>>");
					// The array is copied out before finally closes the streams. An exception, or
					// any id other than 0, ends in null.
					return bout.toByteArray();
				} catch (Exception e) {
					Logger.log("----编码-- encoder()...发送数据时异常"+e.toString());
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException ie) {
							ie.printStackTrace();
						}
					}
					if (bout != null) {
						try {
							bout.close();
						} catch (IOException ie) {
							ie.printStackTrace();
						}
					}
				}
			break;
		}
		return null;
	}
}
