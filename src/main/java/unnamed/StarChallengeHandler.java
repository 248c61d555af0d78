/*
 * Turns binary records for a star-challenge mode into updates on a BallStarScene and into dialogs,
 * and builds the matching outgoing request payloads. decode wraps the bytes in a DataInputStream
 * and picks a reader by record type. Each reader pulls fields in a fixed order that must match the
 * sender byte for byte, then pushes them into the scene kept in challengeManager. encode reads the
 * same scene's getters to fill requests, so both directions depend on that field staying set until
 * reset() clears it.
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

public class StarChallengeHandler extends BasePacketHandler{
	BallStarScene challengeManager;
	public StarChallengeHandler(byte d) {
		super(d);
		// The scene is looked up once, here. After reset() it is null, and any later record that
		// touches it throws, which decode catches and logs.
		challengeManager = (BallStarScene) SceneManager.getInstance().getScene((byte) 22);
	}

	/**
	 * 主信息
	 * @param dis
	 */
	private void decodeMainInfo(DataInputStream dis) {
		try {
			// The slot byte picks the layout: 0 means full team card data follows, and any other
			// value means the rest uses the start-challenge layout, decoded with state 1 so the
			// scene is switched.
			byte slot;int i=0;
			CardData cd = new CardData();
			List<SlotView>tempCardSlots = new ArrayList<SlotView>();
			cd.setSlot(slot = dis.readByte());
			if(slot==0) {
				// Only a flag of 1 is followed by a message string; otherwise the next bytes are
				// already the coordinates.
				if(dis.readByte() == 1) {//显示一句提示
					MessageDialog.createMessage(GameUtils.readShortString(dis));
				}
				cd.setX(dis.readFloat());cd.setY(dis.readFloat());
				// len is a signed byte, so a count above 127 reads as negative and the loop adds
				// no cards.
				byte len = dis.readByte();
				for(;i<len;i++) {
					SlotView sv = cd.createCard();
					sv.setType(dis.readByte());
					sv.setLabel(GameUtils.readShortString(dis));
					sv.setValueA(dis.readShort());
					sv.setValueB(dis.readShort());
					sv.setState(dis.readByte());
					tempCardSlots.add(sv);
					Logger.log("洲ID =  "+(int)sv.getType()+" 洲Name= "+sv.getLabel());
				}
				cd.setItems(tempCardSlots);
				cd.setQuality(dis.readByte());
				cd.setState(dis.readByte());
				cd.setLevel(dis.readByte());
				cd.setRank(dis.readByte());
				cd.setStar(dis.readByte());
				cd.setKind(dis.readByte());
				challengeManager.setTeam(cd);
				// resultCode is inherited from the base handler: 1 switches to scene 22 with
				// argument 0, 2 resets the scene state to 0, and any other value only stores the
				// team.
				if(resultCode==1) {
					SceneManager.getInstance().switchScene((byte) 22, (byte) 0);
				}else if(resultCode ==2){
					challengeManager.setState((byte) 0);
				}
			}else {
				decodeStartChallengeInfo(dis,(byte) 1);
			}
		} catch (IOException e) {
			Logger.log(" << ------------decodergetMainInfo 解码异常--------------------- >>");
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析开始挑战信息
	 * @param dis
	 * @param state 为0时刷新当前界面，否则切换场景
	 */
	private void decodeStartChallengeInfo(DataInputStream dis,byte state) {
		try {
			// When nonzero, only the message string is read and the scene is left untouched.
			byte successCode = dis.readByte();//非0时返回提示消息
			if(successCode != 0) {
				MessageDialog.createMessage(GameUtils.readShortString(dis));
			}else {
				ArrayList<BallHero> playerList = new ArrayList<>();
				BallHero playerBo,enemyInfo = null;
				byte filledStars = dis.readByte();
				challengeManager.setFilledStars(filledStars);
				playerBo = new BallHero();
				playerBo.setName(GameUtils.readShortString(dis));
				playerBo.setAvatarParts(BallHero.readStringArray(dis));
				challengeManager.setLeftPlayer(playerBo);
				int j=0; 
				byte status = 0;
				byte friendLen = dis.readByte();
				for(;j<friendLen;j++) {
					playerBo = new BallHero();
					playerBo.setName(GameUtils.readShortString(dis));
					playerBo.setAvatarParts(BallHero.readStringArray(dis));
					playerBo.setRangeValue((float) dis.readInt());
					playerBo.setStatus(status = dis.readByte());
					// The two tally bytes are present only for status 0 or 1; for example status 0
					// with bytes 3 and 5 gives text 1016 + "3\r/\r" + text 1017 + "5\r".
					if(status == 0 || status == 1) {		
						playerBo.setDescription(LanguageStrings.getString((short) 1016)+dis.readByte()+"\r/\r"+LanguageStrings.getString((short) 1017)+dis.readByte()+"\r");
					}
					playerList.add(playerBo);
				}
				// The enemy block exists only when hasMove is 1, and its countdown short only when
				// teamState is 0.
				byte hasMove = dis.readByte();
				if(hasMove == 1) {
					enemyInfo = new BallHero();//敌对方基本信息
					enemyInfo.setName(GameUtils.readShortString(dis));
					enemyInfo.setAvatarParts(BallHero.readStringArray(dis));
					byte teamState = dis.readByte();
					if(teamState == 0) {
						challengeManager.startCountdown(dis.readShort());
					}
					challengeManager.setTeamFlag(teamState);//为0时才有倒计时
				}
				// Java evaluates arguments left to right, so the first byte read becomes the first
				// result code.
				challengeManager.setResultCodes(dis.readByte(),dis.readByte());
				challengeManager.setPlayerList(playerList);
				challengeManager.setPlayerName(GameUtils.readShortString(dis));
				// When no enemy block was sent, the right player keeps whatever value it had
				// before.
				if(hasMove==1) {
					challengeManager.setRightPlayer(enemyInfo);
					
				}
				// State 0 refreshes the scene in place: reward type 0 moves it to state 1,
				// otherwise the slots and result cards are rebuilt; any other state switches to
				// scene 22 with argument 1.
				if(state == 0) {
					if(challengeManager.getRewardType() == 0) {
						challengeManager.setState((byte) 1);
					}else {
						challengeManager.buildPlayerSlots();
						challengeManager.buildResultCards();
					}
				}else {
					SceneManager.getInstance().switchScene((byte) 22, (byte) 1);
				}
			}
		} catch (IOException e) {
			Logger.log(" << ------------decodergetStartChallengeInfo 解码异常--------------------- >>");
			e.printStackTrace();
			
		}
	}

	@Override
	public void reset() {
		challengeManager = null;
	}

	@Override
	public void decode(short recordType, byte[] data) {
		// Any exception in a case, including a null scene or a short buffer, is caught below and
		// logged, and both streams are closed in finally.
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			switch(recordType) {
			case 1:
				decodeMainInfo(dis);
				break;
			case 2:
				decodeStartChallengeInfo(dis,(byte) 0);
				// The loading indicator is hidden even when the reader logged a decode error,
				// since it catches its own IOException.
				setPanelVisible(false);
				break;
			case 3:
				decodeMainInfo(dis);
				break;
			case 4:
				// Type 1 reads nothing more; type 2 reads a message and an int id for the button
				// callback; any other type reads just a message.
				byte type = dis.readByte();
				if(type == 1) {
					challengeManager.addWinCount();
					challengeManager.decreaseTryCount();
				}else if(type ==2) {
					MessageDialog md = new MessageDialog();
					md.setMessage(GameUtils.readShortString(dis));
					final int skillId = dis.readInt();
					md.setLeftButton(LanguageStrings.getString((short) 63), new CloseDialogCallback(this,skillId));
					md.show();
				}else {
					MessageDialog.showMessage(GameUtils.readShortString(dis));
				}
				break;
			case 5:
				byte length = dis.readByte();
				String name;
				int color;
				short state;
				byte quality;
				String[] attrNames;
				// A negative length throws NegativeArraySizeException here, which decode's catch
				// logs.
				FriendEntry[] friendEntries = new FriendEntry[length];
				ArrayList<Object> viewMeLines = new ArrayList<Object>();
				for(byte i=0;i<length;i++) {
					name = GameUtils.readShortString(dis);
					color = dis.readInt();
					state = dis.readShort();
					quality = dis.readByte();
					byte attrNumber = dis.readByte();
					attrNames = new String[attrNumber];
					for(byte j=0;j<attrNumber;j++) {
						attrNames[j] = GameUtils.readShortString(dis);
					}
					friendEntries[i] = new FriendEntry();
					friendEntries[i].setText(name);
					// The OR forces a fully opaque alpha, e.g. 0x00336699 becomes 0xff336699.
					friendEntries[i].setColor(0xff000000|color);
					friendEntries[i].setType(state);
					friendEntries[i].setChannelFlag(quality);
					friendEntries[i].setParams(attrNames);
				}
				// The whole array is stored as a single element of the list.
				viewMeLines.add(friendEntries);
				// The entries are applied, and the two trailing bytes read, only while scene 22 is
				// current and in state 1; otherwise they are dropped.
				if(SceneManager.getInstance().getCurrentScene().getType() == 22){
					if(SceneManager.getInstance().getCurrentScene().getState() == 1) {
						challengeManager.setInfoLines(viewMeLines);
						challengeManager.showInfo(false);
						challengeManager.setResultCodes(dis.readByte(), dis.readByte());
					}
				}

				break;
			case 6:
				// Battle results are read only when the current scene is not type 2 and not in
				// state 0; otherwise the record is ignored.
				if(SceneManager.getInstance().getCurrentScene().getType() != 2 
						&&SceneManager.getInstance().getCurrentScene().getState() != 0) {
					decodeBattleResult(dis);
				}
				break;
			case 7:	
				ComponentGroup m = new ComponentGroup();
				m.setItemName(GameUtils.readShortString(dis));
				m.setCount(dis.readShort());
				m.setAttrNames(new String[]{GameUtils.readShortString(dis)});
				int value = dis.readInt();
				m.setBonus(value);
				MessageDialog2 showTips = new MessageDialog2();
				showTips.setItem(m);//设置道具
				showTips.setMessage(LanguageStrings.getString((short) 991)+m.getItemName()+LanguageStrings.getString((short) 1015));
				showTips.showExtraButton(LanguageStrings.getString((short) 63));
				showTips.setListener(new OpenShopListener(this));
				showTips.show();
				break;
			case 8:
				// State 1 shows a two-button dialog whose right button has no listener and hides
				// loading; any other value confirms the result directly.
				byte state1 = dis.readByte();
				if(state1 == 1) {
					String message  = GameUtils.readShortString(dis);
					MessageDialog md1 = new MessageDialog();
					md1.setMessage(message);
					md1.setLeftButton(LanguageStrings.getString((short) 63), new CloseDialogListener(this));
					md1.setRightButton(LanguageStrings.getString((short) 66), null);
					md1.show();
					setPanelVisible(false);
				}else {
					challengeManager.confirmResult(true);
				}
			default:
				break;
			}
		}catch (Exception e) {
			Logger.log("--- decode()...球星之路+【"+recordType+"】解码异常"+e.toString());
		}finally{
			if(dis != null){
				try{dis.close();}
				catch(Exception e1){e1.printStackTrace();}
			}
			if(bais!= null){
				try{bais.close();}
				catch(Exception e1){e1.printStackTrace();}
			}
		}
	}
	
	/**
	 * A hasFriend of 0 carries a full result; any other value carries only a message. IOException
	 * reaches decode's catch.
	 */
	private void decodeBattleResult(DataInputStream dis) throws IOException {
		byte hasFriend = dis.readByte();
		if(hasFriend ==0) {
			BallHero playerBo = new BallHero();
			playerBo.setName(GameUtils.readShortString(dis));
			playerBo.setAvatarParts(BallHero.readStringArray(dis));
			String attackerScore = "";
			byte gameType  = dis.readByte();
			byte filledStars=0;
			byte consumedStar=0;
			// For game type 0 the score is a float turned into text, e.g. 12.5 gives "12.5", and
			// both star counts stay 0.
			if(gameType == 0) {
				attackerScore =""+ dis.readFloat();
			}else {
				filledStars = dis.readByte();
				consumedStar = dis.readByte();
				attackerScore = GameUtils.readShortString(dis);
			}
			challengeManager.setResultCodes(filledStars,consumedStar);

			// Sampled before show() so it reflects only sprites that were visible earlier.
			boolean wasDialogShowing = GameActivity.getInstance().getGameView().hasVisibleSprite();
			InfoDialog infoDialog = new InfoDialog(playerBo,gameType,filledStars,consumedStar, attackerScore);//接受并显示战斗结果
			infoDialog.show();		

			if (wasDialogShowing) {
				Logger.log("<<--------服务器推送《球星之路战果》到客户端，由于当前已有对话框显，战果对话框直接显示出来吧---------------->>");
			}else {
				// With nothing else showing, in scene type 16 state 1 the new dialog is hidden
				// again and the scene's selection cleared.
				if(SceneManager.getInstance().getCurrentScene().getType() == 16  ) {	
					if(SceneManager.getInstance().getCurrentScene().getState() == 1) {
						infoDialog.setVisible(false);
						SceneManager.getInstance().getCurrentScene().setSelected(false);
					}
				}
			}	
		}else {
			MessageDialog.showMessage(GameUtils.readShortString(dis));
		}
	}

	public void setPanelVisible(boolean state) {
		GameActivity.getInstance().getGameView().setLoading(state);
	}
	
	
	public static StarChallengeHandler getInstance() {
		// The cast throws if the module under id 27 is another handler type.
		return (StarChallengeHandler) PacketDispatcher.getInstance().getModule((byte) 27);
	}

	@Override
	public byte[] encode(short type) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			switch (type) {
			case 1:
			case 3:
				return baos.toByteArray();
			case 2:
				byte content = challengeManager.getRewardType();
				dos.writeByte(content);
				if(content == 0) {
					dos.writeByte(challengeManager.getSelectedStageType());
					dos.writeInt(challengeManager.getTrainPlayerId());//玩家ID
				}				
				return baos.toByteArray();
			case 4:
				return baos.toByteArray();
			case 7:
				return baos.toByteArray();
			case 8:
				dos.writeByte(challengeManager.getSelectedStageType());
				dos.writeInt(challengeManager.getTrainPlayerId());
				return baos.toByteArray();
			}
		}catch (Exception e) {
			Logger.log("---编码-- encoder()...发送球星之路数据异常：："+"【"+type+"】::"+e.toString());
		}finally {
			if (dos != null) {
				try{dos.close();}catch(IOException e ) {e.printStackTrace();}
			}
			if (baos != null) {
				try{baos.close();}catch(IOException e ) {e.printStackTrace();}
			}
		}
		return null;
	}

}
