/*
 * Encodes requests and decodes replies for one module, whose replies drive the HeroSummonPage
 * scene with id 10. encode sends the selected player's id for command 1 and an empty body for
 * commands 0, 2 and 3. decode handles four commands. Commands 0 and 2 read a status block and a
 * hero list into the roster. Command 1 confirms the player given through setPlayer, removes it
 * from the list and clears the field. Command 3 shows an item reward dialog. On a non-zero result,
 * replies 0 to 2 read a short string and show it instead. setPlayer must come before encode(1) and
 * before its reply is decoded.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PacketCodec6 extends BasePacketHandler {

	private HeroSummonPage roster;
	private BallHero player;
	private byte result;
	
	public PacketCodec6(byte moduleId) {
		super(moduleId);
		// The roster is looked up once, so scene 10 must already be registered with SceneManager
		// when this handler is created.
		roster = (HeroSummonPage) SceneManager.getInstance().getScene((byte) 10);
	}

	@Override
	public byte[] encode(short id) {
		byte[] buf = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			switch (id) {
			case 1:
				dos.writeInt(player.getId());
				break;
			case 0:
			case 2:
			case 3:
				break;
			default:
				return null;
			}
			// buf is set only when the switch completes. If an exception is caught, encode logs it
			// and returns null, the same as for an unknown id.
			buf = baos.toByteArray();
		} catch (Exception e) {
			Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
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
		return buf;
	}

	@Override
	public void reset() {

	}

	/**
	 * Fields are read in a fixed wire order. If a read fails midway, the hero is left partly
	 * filled, the error is only logged, and the stream stays wherever the read stopped, so later
	 * list entries are read from the wrong offset.
	 */
	private void readPlayer(DataInputStream stream, BallHero player) {
		try {
			player.setId(stream.readInt());
			player.setName(GameUtils.readShortString(stream));
			player.setRawStat(stream.readFloat());
			player.setQuality(stream.readByte());
			player.setStarCount(stream.readByte());
			player.setStamina(stream.readByte());
			player.setState(stream.readByte());
			player.setAge(stream.readInt());
			player.setBarScale(stream.readFloat());
			player.setSpeedStat(stream.readFloat());
			player.setPowerStat(stream.readFloat());
			player.setTechStat(stream.readFloat());
			player.setHeadStat(stream.readFloat());
			player.setSprintStat(stream.readFloat());
			player.setKeepStat(stream.readFloat());
			player.setCatchStat(stream.readFloat());
			player.setPrice(stream.readInt());
			player.setAvatarParts(BallHero.readStringArray(stream));
		} catch (Exception e) {
			Logger.log("<<--------解码球吧球员信息异常-------------->>");
		}
	}

	private void closeDialog() {
		NoviceGuide guide = NoviceGuide.getInstance();
		// The guide is reset only when it is active and at step 43 or 45. At any other step
		// nothing happens.
		if(guide.isActive()){
			int state = guide.getCurrentStep();
			switch(state){
			case 43:
			case 45:
				guide.reset();
			}
		}
	}
	

	@Override
	public void decode(short command, byte[] data) {
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			byte readByte;
			ArrayList<BallHero> list;
			switch(command){
			case 0:
				// On result 0 the body is: short left, short cost, int duration, a byte count,
				// then that many heroes.
				result = dis.readByte();
				if(result == 0){
					short left = dis.readShort();
					short cost = dis.readShort();
					int duration = dis.readInt();

					byte size = dis.readByte();
					Logger.log("当前招募球员列表个数：" + size);
					// The count is a signed byte, so at most 127 heroes are read. Zero or a
					// negative count yields a null list rather than an empty one.
					if(size > 0){
						list = new ArrayList<BallHero>();
						for(int i=0; i<size; i++){
							BallHero player = new BallHero();
							readPlayer(dis, player);
							list.add(player);
						}
					}else{
						list = null;
					}
					roster.setStatusPosition(cost, left);

					// This switch branches on resultCode, not on the result byte just read. Code
					// 100 switches to scene 10 first and may advance the guide. Code 101 resets
					// progress to 0. Any other value leaves the status update from above as the
					// only change.
					switch(resultCode){
					case 100:
						SceneManager.getInstance().switchSceneWithArg((byte) 10, (byte) 0, (byte) 0);
						roster.startCountdown(duration);
						roster.setCardList(list);
						if (NoviceGuide.getInstance().isActive() 
								&& NoviceGuide.getInstance().getCurrentStep() == 1270) {
							NoviceGuide.onGuideEvent();
						}
						break;
					case 101:
						roster.setProgress((byte) 0);
						roster.startCountdown(duration);
						roster.setCardList(list);
						break;
					}
					
					closeDialog();
				}else{
					String string = GameUtils
							.readShortString(dis);
					MessageDialog.createMessage(string);
				}
				break;
			case 1:
				result = dis.readByte();
				if(result == 0){
					// The toast uses the stored player's name, so the player must still be set
					// when this reply arrives.
					GameUtils.showToast(player.getName() 
							+ LanguageStrings.getString((short) 990));
					
					if(roster.getCardView() != null)
						roster.getCardView().setPlayer((BallHero) null);
					
					short flag = dis.readShort();
					short cost = dis.readShort();
					int duration = dis.readInt();
					
					// This int is read and not used. It keeps the reads in step with the reply
					// layout.
					dis.readInt();

					
					roster.setStatusPosition(cost, flag);
					roster.startCountdown(duration);
					roster.showStatusLabel();
					// The returned list, with the recruited player removed, replaces the roster's
					// card list.
					roster.setCardList(roster.removeCardFromList(player));
					closeDialog();
				}else{
					String string = GameUtils
							.readShortString(dis);
					MessageDialog.createMessage(string);
				}
				// The player is cleared on success and on failure, so the next recruit needs a new
				// setPlayer call.
				player = null;
				break;
			case 2:
				result = dis.readByte();
				if(result == 0){
					short flag = dis.readShort();
					short cost = dis.readShort();
					int duration = dis.readInt();
					// The layout matches command 0, but the first short goes to
					// setStatusPosition's second argument as before. The countdown starts before
					// the status and list are set.
					readByte = dis.readByte();
					if(readByte > 0){
						list = new ArrayList<BallHero>();
						for(int i=0; i<readByte; i++){
							BallHero player = new BallHero();
							readPlayer(dis, player);
							list.add(player);
						}
					}else{
						list = null;
					}

					
					roster.startCountdown(duration);
					roster.setStatusPosition(cost, flag);
					roster.setCardList(list);
					Logger.log("----召唤球员刷新成功---");
				}else{
					String string = GameUtils
							.readShortString(dis);
					MessageDialog dialog = new MessageDialog();
					dialog.setMessage(string);
					
					// On failure the reply also carries a command (module << 8 | cmd) that the left button
					// sends back.
					final int cmd = dis.readInt();
					dialog.setLeftButton(LanguageStrings.getString((short) 63),
							new ClickListener2() {
								@Override
								public void onClick(ToastPanel panel, int buttonId) {
									// The high byte is the module and the low byte the command.
									// For example, cmd 0x1204 sends module 18, command 4.
									GameSocket.getInstance().sendCommand(
											(byte) (cmd >> 8), (byte) cmd);
								}

							});
					dialog.show();
				}
				break;
			case 3:
				ComponentGroup group = new ComponentGroup();
				// The decoder fills the group from the rest of the reply. The message is string
				// 991, then the group's item count, then string 1015.
				ItemDataDecoder pi = new ItemDataDecoder(group, dis);
				MessageDialog2 dialog = new MessageDialog2();
				dialog.setItem(group);
				dialog.setMessage(LanguageStrings.getString((short) 991)
						+ group.getCount()
						+ LanguageStrings.getString((short) 1015));
				dialog.showExtraButton(LanguageStrings.getString((short) 63));
				dialog.setListener(new ClickListener2() { 
					@Override
					public void onClick(ToastPanel panel, int buttonId) {
						// The extra button sends module 6, command 0, with parameter 0.
						GameSocket.getInstance().sendCommandWithParam(
								(byte) 6,
								(byte) 0,
								(byte) 0);
					}
				});
				dialog.show();
				pi.clear();
				break;
			}

		} catch (Exception e) {
			Logger.log("--- decode()...解码异常" + e.toString());
		} finally {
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

	public void setPlayer(BallHero player) {
		this.player = player;
	}

}
