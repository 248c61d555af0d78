/*
 * A packet handler for module 81 with two sub-commands: 0 asks to view another player's item, and
 * 1 asks to view a roster member. A request method stores its fields on the shared instance and
 * calls sendCommand(81, sub). encode(sub) then writes those fields. decode(sub, data) reads the
 * reply and shows either the result or the server's error text. The fields stay set between
 * requests, because obtain returns the one instance registered with PacketDispatcher.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ViewMessage extends BasePacketHandler{
	private byte playerType;
	private byte itemType;
	private int itemId;
	private int memberId;

	private int playerId;

	/**
	 * b is the module id handed to the base handler.
	 */
	public ViewMessage(byte b) {
		super(b);
	}

	public static ViewMessage obtain() {
		return (ViewMessage) PacketDispatcher.getInstance().getModule(
				(byte) 81);
	}

	@Override
	public void reset() {

	}

	void setPlayerType(byte value) {
		playerType = value;
	}

	// 请求查看别人的装备
	public void update(byte type, int id) {
		if (type == 5) {
			selectMember(id);
		} else {
			setPlayerType((byte) 2);
			setItemType(type);
			setItemId(id);
			GameSocket.getInstance().sendCommand((byte) 81,(byte) 0);
		}
	}

	void setItemId(int value) {
		itemId = value;
	}

	@Override
	public void decode(short type, byte[] data) {
		ByteArrayInputStream byteInput = null;
		DataInputStream dataInput = null;
		try {
			byteInput = new ByteArrayInputStream(data);
			dataInput = new DataInputStream(byteInput);
			switch (type) {
			case 0: // 接受查看其他玩家装备的信息
				// A status byte of 0 means success, and the rest is handed to
				// ShopProtocol.readLookItem. Any other value is followed by a short error string,
				// which is shown as a toast.
				byte bsuccess = dataInput.readByte();
				if (bsuccess == 0) {
					ShopProtocol.readLookItem(dataInput);
				} else {
					String errorStr = GameUtils.readShortString(dataInput);
					GameUtils.showToast(errorStr);
				}
				break;
			case 1:// 接受查看别人的花名册
				// 首字节不使用
				dataInput.readByte();
				// The second byte works the same way: 0 means a BallHero record follows, then the
				// nickname, and a player dialog opens. Any other value means an error string
				// follows.
				boolean bRusult = dataInput.readByte() == 0;
				if (bRusult) {
					BallHero minball = new BallHero();
					BallHeroPacketCodec.readBallHeroData(dataInput,minball);
					String nickname=GameUtils.readShortString(dataInput);
					minball.setNickname(nickname);
					Logger.log("----万能查看球员接口数据接收完毕----\n" + minball);
					PlayerInfoDialog.create(minball);
				} else {
					String errorStr = GameUtils.readShortString(dataInput);
					GameUtils.showToast(errorStr);
				}

				break;
			default:
				break;
			}
				
		} catch(Exception ex){
			Logger.log("--- decode()...解码异常"+ex.toString());
		}
		finally {

			if (dataInput != null) {
				try {
					dataInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				dataInput = null;
			}
			if (byteInput != null) {
				try {
					byteInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				byteInput = null;
			}

		}
	}

	@Override
	public byte[] encode(short type) {
		ByteArrayOutputStream byteOutPut = null;
		DataOutputStream dataOutput = null;
		try {
			byteOutPut = new ByteArrayOutputStream();
			dataOutput = new DataOutputStream(byteOutPut);
			switch (type) {
			case 0:// 查看别人装备
				dataOutput.writeByte(playerType);
				// playerId is written only for player type 1. Both request methods set type 2, so
				// sub-command 0 gives 6 bytes (type, itemType, itemId) and sub-command 1 gives 5
				// bytes (type, memberId).
				if (playerType == 1) {
					dataOutput.writeInt(playerId);
				}
				dataOutput.writeByte(itemType);
				dataOutput.writeInt(itemId);

				Logger.log("__查看物品:玩家类型="+playerType+"|玩家id="+playerId+"|物品类型="+itemType+"|物品Id="+itemId);
				// The bytes are taken before return, and finally still closes both streams
				// afterwards.
				return byteOutPut.toByteArray();
			case 1:// 查看别人花名册
				dataOutput.writeByte(playerType);
				if (playerType == 1) {
					dataOutput.writeInt(playerId);
				}
				dataOutput.writeInt(memberId);
				Logger.log("__查看球员:玩家类型="+playerType+"|玩家id="+playerId+"|球员id="+memberId);
				return byteOutPut.toByteArray();

			default:
				break;
			}
		} catch (Exception ex) {
			Logger.log("----编码-- encoder()...发送数据时异常" + ex.toString());

		} finally {
			if (dataOutput != null) {
				try {
					dataOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				dataOutput = null;
			}
			if (byteOutPut != null) {
				try {
					byteOutPut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				byteOutPut = null;
			}
		}
		// Reached for an unknown sub-command or after a write failure, so callers get null instead
		// of a packet.
		return null;
	}

	void setItemType(byte value) {
		itemType = value;
	}

	void setMemberId(int value) {
		memberId = value;
	}

	// 请求查看别人花名册
	public void selectMember(int id) {
		// Uses player type 2, which means no playerId is written in encode, then sends sub-command
		// 1.
		setPlayerType((byte) 2);
		setMemberId(id);
		GameSocket.getInstance().sendCommand((byte) 81,
				(byte) 1);
	}
}
