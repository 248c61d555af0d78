/*
 * Encodes and decodes one message slot's payloads for heartbeat, logout, login, role creation,
 * loading data, key exchange, a notice URL and server pushes. decode reads each reply from a
 * DataInputStream and updates scenes, the socket or the novice guide, while encode builds request
 * bodies with a DataOutputStream. The key exchange runs in order: encode 14 sends an encrypted
 * timestamp, decode 14 decrypts the server's key and installs it on RsaHelper, then command 0/1 is
 * sent. Both directions catch every exception, log it and close their streams.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ServerPacketCodec  extends BasePacketHandler{
	/**
	 * Looked up once at construction; encode 2 and decode 1 for a returning user read it, so they
	 * need it before reset clears it.
	 */
	private MainMenuScene mainMenuScene= (MainMenuScene) SceneManager.getInstance().getScene((byte) 1);
	/**
	 * Pending error text: set by setServerErrorInfo, written by encode 10 and then cleared.
	 */
	private String errorInfo;	
	public ServerPacketCodec(byte slot){
		super(slot);
	}
	
	/**
	 * Reads the header and then modules 0 to 6 in order; the order must match the stream, since
	 * each read continues where the last one stopped.
	 */
	private void readPlayerState(DataInputStream in) {
		PlayerStateParser player = new PlayerStateParser();
		player.readStateHeader(in);
		player.readModule(in, (byte) 0);
		player.readModule(in, (byte) 1);
		player.readModule(in, (byte) 2);
		player.readModule(in, (byte) 3);
		player.readModule(in, (byte) 4);
		player.readModule(in, (byte) 5);
		player.readModule(in, (byte) 6);
	}

	/**
	 * Decrypts the payload, then reads an 8-byte server time, a 4-byte key length and that many
	 * key bytes; a length below zero or above the bytes left throws before the array is made.
	 */
	private void applyServerKey(byte[] data)  throws IOException {
		byte[] decrypted=RsaHelper.getInstance().decrypt(data);
		ByteArrayInputStream inputStream = new ByteArrayInputStream(decrypted);
		DataInputStream in = new DataInputStream(inputStream);
		long serverTime = in.readLong();
		int keyLength = in.readInt();
		if (keyLength < 0 || keyLength > in.available()) {
			throw new IOException("invalid key length: " + keyLength);
		}
		byte[] key = new byte[keyLength];
		Logger.log("===============服务器发送的消息密钥======START======serverTime:"+serverTime+"__format:"+GameUtils.formatDateTime(serverTime));
		for (int i = 0; i < keyLength; ++i) {
			key[i] = in.readByte();
		}
		Logger.log("===============服务器发送的消息密钥======END======");
		RsaHelper.getInstance().setKey(key);
	}

	private void readRecords(DataInputStream in)  throws IOException {
		int count = in.readInt();
		for (int i = 0; i < count; ++i) {
			PacketCodec5.decodeRecord(in, false);
		}
	}
	/**
	 * Builds the key request from the current time as 8 bytes plus a byte 1, 9 bytes in all,
	 * encrypted by RsaHelper.
	 */
	private byte[] compile()  throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(stream);
		os.writeLong(System.currentTimeMillis());
		os.writeByte(1);
		byte[] plain = stream.toByteArray();
		if (os != null) {
			os.close();
		}
		if (stream != null) {
			stream.close();
		}
		return RsaHelper.getInstance().encrypt(plain);
	}

	@Override
	public void reset() {
		mainMenuScene=null;
	}

	public void setServerErrorInfo(String v){
		errorInfo=v;
	}
	@Override
	public void decode(short cmd, byte[] data) {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(inputStream);
		try{
			switch(cmd) {
			case 8:
				Logger.log("===================服务器回复心跳================");
				GameSocket.getInstance().resetHeartbeat();
				break;
			case 3:
				Logger.log("服务器通知下线。。");
				GameSocket.getInstance().setServerClosed(true);
				GameActivity.getInstance().getGameView().showMessageAsync(GameUtils.readShortString(in));
				break;
			case 5:
				byte flag = in.readByte();
				if(flag!=1){
					readPlayerState(in);
					readRecords(in);
					MainScene mainScene=(MainScene) SceneManager.getInstance().getScene((byte)2);
					mainScene.setLoadingStep((byte)60);
					mainScene.refresh();
					// Switch ids 0 to 6 default to true; id 7 is not a switch but resets the
					// novice guide's pending mode to -1 before the server's list is read.
					HashMap<Short,Boolean> switches = new HashMap<Short,Boolean>();
					short index=0;
					while(index<8) {
						if(index==7) {
							NoviceGuide.getInstance().setPendingMode((byte) -1);
						}else {
							switches.put(index, true);
						}
						index++;
					}
					short count=in.readShort();
					short i=0;
					// Each entry is an id and a short value: id 7 sets the pending mode, ids 0 to
					// 6 become true only when the value is 0, and for any other id no value is
					// read. For example, count 2 with pairs (3, 5) and (7, 2) turns switch 3 off
					// and sets pending mode 2.
					while(i<count) {
						short id=in.readShort();
						if(id==7) {
							NoviceGuide.getInstance().setPendingMode((byte) in.readShort());
						}else if(switches.containsKey(id)) {
							switches.put(id, in.readShort()==0);
						}
						i++;
					}
					mainScene.setHashMap(switches);
				}else{
					String message = GameUtils.readShortString(in);
					MessageDialog dialog = new MessageDialog();
					dialog.setMessage(message);
					dialog.setLeftButton(LanguageStrings.getString((short)63), new MenuListener(this));
					dialog.show();
				}
				break;
			case 1:
				// Flag 0 means success. Otherwise the string that follows is passed to showToast.
				flag = in.readByte();
				if(flag==0){
					// Zero sends a new user to scene 2; any other value moves the main menu to
					// state 15.
					int existingUser = in.readByte();
					String loginData = GameUtils.readShortString(in);
					MainScene mainScene = (MainScene) SceneManager.getInstance().getScene((byte)2);
					mainScene.setFooterText(loginData);
					if (existingUser == 0) {
						SceneManager.getInstance().switchScene((byte)2, (byte)0);
					}else{
						this.mainMenuScene.setState((byte)15);
					}
				}else{
					GameUtils.showToast(GameUtils.readShortString(in));
				}
				break;
			case 2:
				flag = in.readByte();
				if(flag==0){
					SceneManager.getInstance().switchScene((byte)2, (byte)0);
				}else{
					GameUtils.showToast(GameUtils.readShortString(in));
				}
				break;
			case 11:
				String loding_url = GameUtils.readShortString(in);
				GameActivity.getInstance().setNotifyUrl(loding_url);
				break;
			case 14:
				int alen = in.readInt();
				if (alen < 0 || alen > in.available()) {
					throw new IOException("invalid key data length: " + alen);
				}
				byte[] keyData = new byte[alen];
				int l;
				for(l=0; l<keyData.length; ++l) {
					keyData[l] = in.readByte();
				}
				applyServerKey(keyData);
				// Only reached when applyServerKey returned without throwing.
				GameSocket.getInstance().sendCommand((byte)0,(byte)1);
				break;
			case 12:
				byte module = in.readByte();
				byte command = in.readByte();
				String str = GameUtils.readShortString(in);
				byte ver = in.readByte();
				// Ver 0 forces scene state 1: a current type-2 scene changes only if it is not
				// already in state 1, and otherwise scene 2 is switched in with 1. Sprites are
				// resorted only when something changed.
				if (ver==0){
					BaseWidget baseScene = SceneManager.getInstance().getCurrentScene();
					boolean modify=false;
					if(baseScene!=null&&baseScene.getType()==2){
						if(baseScene.getState()!=1){
							baseScene.setState((byte)1);
							modify=true;
						}
					}else{
						SceneManager.getInstance().switchScene((byte)2, (byte)1);
						modify=true;
					}
					if(modify) {
						GameActivity.getInstance().getGameView().sortSprites();
					}
				}
				if(!"".equals(str)){
					GameUtils.showToast(str);
				}
				byte lastModule = GameSocket.getInstance().getLastModule();
				byte lastCmd = GameSocket.getInstance().getLastCmd();
				// Clears the loading indicator only when the push names the same module and
				// command as the last request sent.
				if(module == lastModule && lastCmd == command) {
					GameActivity.getInstance().getGameView().setLoading(false);
				}
				// Hex digits are joined without padding, so module 3 and command 10 log as 3a.
				Logger.log("服务器推送需要停止菊花的命令号:0x"+ Integer.toHexString(module) + Integer.toHexString(command)+"__当前强联网的命令号:0x"+Integer.toHexString(lastModule)+Integer.toHexString(lastCmd));
				break;
			}
		}catch (Exception e) {
			Logger.log("--- decode()...解码异常" + e.toString());
		}finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public byte[] encode(short cmd) {
		byte[] bytes=null;
		ByteArrayOutputStream stream=new ByteArrayOutputStream();
		DataOutputStream os =new DataOutputStream(stream);
		try {
			switch (cmd) {
			case 14:
				byte[] keyRequest=compile();
				if(keyRequest != null) {
					os.write(keyRequest);
				}
				bytes = stream.toByteArray();
				break;
			case 8:
				Logger.log("==================向服务器发送心跳消息==================");
				bytes = stream.toByteArray();
				break;
			case 3:
				GameSocket.getInstance().setClientClosed(true);
				bytes = stream.toByteArray();
				break;
			case 5:
				bytes = stream.toByteArray();
				break;
			case 9:
				Logger.log("加载完毕。通知服务器加载完毕啦。。。。。。");
				bytes = stream.toByteArray();
				break;
			case 1:
				// The login body is four short strings: a fixed "14", the user name, the session
				// token and the current sequence as text.
				GameUtils.writeShortString(os, "14");
				GameUtils.writeShortString(os, LoginRequestManager.getInstance().getUserName());
				GameUtils.writeShortString(os,LoginRequestManager.getInstance().getSessionToken());
				GameUtils.writeShortString(os, ""+GameSocket.sequence);
				bytes = stream.toByteArray();
				break;
			case 2:
				os.writeShort(mainMenuScene.getAvatarId());
				GameUtils.writeShortString(os, mainMenuScene.getPendingName());
				GameUtils.writeShortString(os, "14");
				bytes = stream.toByteArray();
				break;
			case 11:
				GameUtils.writeShortString(os, "14");
				GameUtils.writeShortString(os, "0");
				bytes = stream.toByteArray();
				break;
			case 13:
				String deviceInfo=GameUtils.buildDeviceInfoJson();
				GameUtils.writeShortString(os, deviceInfo);
				bytes = stream.toByteArray();
				break;
			case 10:
				GameUtils.writeShortString(os,errorInfo);
				Logger.log("发送服务器异常信息:"+errorInfo);
				// Cleared after writing so each error that is set is reported once.
				errorInfo=null;
				bytes=stream.toByteArray();
				break;
			}
		} catch (Exception e) {

			Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
		}finally {
			if(os!=null){
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(stream!=null){
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

}
