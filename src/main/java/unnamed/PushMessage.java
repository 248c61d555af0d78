/*
 * Decodes server push packets into calls on the main scene (scene 2) and on the player data
 * singleton. decode reads the payload for each command: 0 is a chat announcement with optional
 * item buttons, 1 and 4 open a message dialog by key, 2 is one push record, 3 is a count-prefixed
 * batch of records and 5 shows a string as a toast. handlePush reads one record's header and then
 * dispatches on its push type. Any exception ends decoding of that packet and is only logged.
 * encode writes a body only for command 4, using the byte set by setType.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PushMessage extends BasePacketHandler {
	private byte type;
	/**
	 * Looked up once at construction and cleared by release(); a packet decoded after release
	 * throws NullPointerException, which decode catches and logs.
	 */
	private MainScene pushHandler = (MainScene) SceneManager.getInstance().getScene(
			(byte) 2);

	public PushMessage(byte commandId) {
		super(commandId);
	}

	@Override
	public void reset() {
		pushHandler = null;
	}
	
	public void setType(byte type) {
		this.type = type;
	}

	@Override
	public void decode(short cmdId, byte[] data) {
		ByteArrayInputStream bIn = null;
		DataInputStream dIn = null;
		try {
			bIn = new ByteArrayInputStream(data);
			dIn = new DataInputStream(bIn);
			switch (cmdId) {
			// 聊天消息
			case 0:
				// The read order is the wire layout: type, prefix name, code, argument count, the
				// arguments and then the item flag.
				byte type = dIn.readByte();				
				String prefixName = GameUtils.readShortString(dIn);				
				byte code = dIn.readByte();
				byte contentArgCount = dIn.readByte();
				// A count byte above 127 arrives negative, so creating the array throws, and the
				// catch below logs it.
				String[] contentArgs = new String[contentArgCount];
				for (int i = 0; i < contentArgCount; i++) {
					contentArgs[i] = GameUtils.readShortString(dIn);
				}
				List params = new ArrayList();
				byte containsItem = dIn.readByte();
				// Here 0 means item buttons follow. Each button is a short id, a name and an
				// int-length icon byte block.
				if (containsItem == 0) {
					byte itemCount = dIn.readByte();

					for (int i = 0; i < itemCount; i++) {
						ButtonOption vo = new ButtonOption();
						vo.setId(dIn.readShort());
						vo.setName(GameUtils.readShortString(dIn));
						int iconLength = dIn.readInt();
						// The length is checked against the remaining bytes before allocating. A
						// bad length drops the whole packet through the catch.
						if (iconLength < 0 || iconLength > dIn.available()) {
							throw new IOException("invalid icon length: " + iconLength);
						}
						byte iconData[] = new byte[iconLength];
						dIn.read(iconData);
						vo.setData(iconData);
						params.add(vo);
					}
				}
				// Only chat types 1 and 3 reach the announcement. Other types are read fully and
				// discarded.
				switch (type) {
				case 1:
				case 3:
					pushHandler.setAnnouncement(true, contentArgs, code,
							prefixName, params);
					break;
				default:
					break;
				}
				break;
			case 1:
				String infoKey = GameUtils.readShortString(dIn);
				MessageDialog.createMessage(infoKey);
				break;
			// 推送
			case 2:
				handlePush(dIn);
				break;
			// 游戏提示
			case 4:
				String key = GameUtils.readShortString(dIn);
				MessageDialog.createMessage(key);
				break;
			// 批量操作
			case 3:
				// Records are concatenated in one stream. An exception in one record stops the
				// records after it.
				byte size = dIn.readByte();
				for (int i = 0; i < size; i++) {
					handlePush(dIn);
				}
				break;
			// 音效
			case 5:
				String soundPath = GameUtils.readShortString(dIn);
				GameUtils.showToast(soundPath);
				break;
				
			default:
				break;
			}
		} catch (Exception e) {
			Logger.log("--- PushMessageListener  decode()...解码异常"
							+ e.toString());
		} finally {
			if (dIn != null) {
				try {
					dIn.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
			}
			if (bIn != null) {
				try {
					bIn.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
			}
		}
	}

	/**
	 * 处理推送
	 * 
	 * @param stream
	 * @throws IOException
	 */
	private void handlePush(DataInputStream stream) throws IOException {
		// Record header: a push type byte, then the subtype as a decimal string (empty gives 0),
		// then a flag byte. Flag 0 means visible and is followed by an expanded byte (0 means
		// true), an argument count and the arguments. A non-numeric subtype throws
		// NumberFormatException.
		byte pushType = stream.readByte();
		String subTypeStr = GameUtils.readShortString(stream);
		int itSubType = 0;
		if (subTypeStr != null && subTypeStr.length() != 0) {
			itSubType = Integer.parseInt(subTypeStr);
		}
		byte flag = stream.readByte();
		boolean isVisible = flag == 0;
		boolean isExpanded = false;
		String[] bubbleArgs = null;
		if (flag == 0) {
			isExpanded = stream.readByte() == 0;
			byte bubbleArgCount = stream.readByte();
			bubbleArgs = new String[bubbleArgCount];
			for (int i = 0; i < bubbleArgs.length; i++) {
				bubbleArgs[i] = GameUtils.readShortString(stream);
			}
		}
		// This chain handles types 2, 6 and 11, and the switch below handles the rest. Type 5 does
		// nothing here and is handled only in the switch.
		if (pushType == 2) {
			pushHandler.handleNotice(flag, bubbleArgs);
		} else if (pushType == 4 || pushType == 5) {
		} else if (pushType == 6) {
			String[] value = bubbleArgs;
			if (value != null && value.length >= 2) {
				// Type 6 needs at least two arguments: the first is parsed as a short, and the
				// second is passed as is.
				short itemcd = Short.parseShort(value[0]);
				GameActivity.getInstance().getGameView().getMenuLayer().start(itemcd, value[1]);
			}
		} else if (pushType == 11) {
			pushHandler.setRewardLevel(isVisible, itSubType);
		}
		
		Logger.log("pushType:" + pushType + "_itSubType:" + itSubType + "_isVisible:" + isVisible);
		PlayerData player = PlayerData.getInstance();
		switch (pushType) {
		case 1:
		case 3:
		case 14:
		case 15:
		case 27:
			pushHandler.updateMessageInfo(flag, pushType, bubbleArgs);
			break;
		case 5:
			pushHandler.setFriendIcon(isVisible, isExpanded, bubbleArgs);
			break;
		case 7:
			pushHandler.setTasksIcon(isVisible, isExpanded);
			if(isVisible){
				InventoryScene inv = (InventoryScene)SceneManager.getInstance().getScene((byte) 12);
				inv.onTaskPushed();
			}
			break;
		case 8:
			pushHandler.setMailIcon(isVisible, isExpanded, bubbleArgs);
			break;
		case 9:
			// The subtype is truncated to a byte and then overwritten with 0 when hidden. For
			// example, subtype 3 with flag 1 ends as 0. Types 10, 16 and 17 work the same way.
			player.setKind((byte)itSubType);
			if(!isVisible){
				player.setKind((byte)0);
			}
			pushHandler.refreshMap();
			break;
		case 10:
			player.setTier2((byte)itSubType);
			if(!isVisible){
				player.setTier2((byte)0);
			}
			pushHandler.refreshMap();
			break;
		case 19:
			pushHandler.setStatC(isVisible, bubbleArgs);
			break;
		case 22:
			pushHandler.setStarPush(isVisible);
			break;
		case 23:
			pushHandler.setFirstChargeVisible(isVisible);
			break;
		case 24:
			pushHandler.setGuideEnabled(isVisible);
			break;
		case 28:
			pushHandler.setReturnVisible(isVisible);
			break;
		case 12:
			player.setStates(isVisible, isExpanded);
			pushHandler.refreshSideIconFlag();
			break;
		case 16:
			player.setGrade((byte)itSubType);
			if(!isVisible){
				player.setGrade((byte)0);
			}
			pushHandler.refreshMap();
			break;
		case 17:
			player.setQuality2((byte)itSubType);
			if(!isVisible){
				player.setQuality2((byte)0);
			}
			pushHandler.refreshMap();
			break;
		case 18:
			if (isVisible) {
				// The extra int is read only when visible, matching what the sender puts in the
				// record. Integer division by 1000 turns 90500 into 90.
				int sec =  stream.readInt();
				pushHandler.setPushIcon(isVisible, sec/1000);
			} else {
				pushHandler.setPushIcon(isVisible, 0);
			}
			break;
		default:
			break;
		}
		// Runs after every record, whatever its push type.
		pushHandler.setRewardArrowVisible(GuideColors.isLooping());		
	}

	/**
	 * 编码要发送的数据
	 */
	@Override
	public byte[] encode(short cmdId) {
		ByteArrayOutputStream bout = null;
		DataOutputStream data = null;
		try {
			bout = new ByteArrayOutputStream();
			data = new DataOutputStream(bout);
			switch (cmdId) {
			case 3:
				// Commands 0 and 3 send an empty body. Any other id falls through to the null
				// return after the streams close.
				return bout.toByteArray();
			case 4:
				data.writeByte(type);
				return bout.toByteArray();
			case 0: {
				return bout.toByteArray();
			}

			}
		} catch (Exception e) {
			Logger.log("----编码-- encoder()...发送数据时异常"
							+ e.toString());
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bout != null) {
				try {
					bout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
