/*
 * Decodes server pushes of player property changes and applies them to the PlayerData singleton.
 * Protocol 0 carries a player id, a name, a count byte and that many records of operation,
 * property id and value. All records are read first, then applied only when the id matches the
 * local owner. Operation 0 assigns the value and any other operation adds it, and a few properties
 * also refresh the main scene, guide flags or the experience bar. encode builds no payload and
 * returns an empty array for protocol 0.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//属性操作包头
public class PropertyPushHandler extends BasePacketHandler {
	/**
	 * The main scene is looked up once when the handler is created and is reused by the money and
	 * experience cases; reset clears it.
	 */
	MainScene hudPanel= (MainScene) SceneManager.getInstance().getScene((byte) 2);

	public PropertyPushHandler(byte b) {
		super(b);
	}

	@Override
	public void reset() {
		hudPanel=null;
	}

	@Override
	public void decode(short protocol, byte[] data) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			switch (protocol) {
			// 属性推送
			case 0:
				/*------------------------- 数据解析方式 --------------------------*/
				int playerId = dis.readInt();
				String name = GameUtils.readShortString(dis);
				// The name is only logged; nothing below uses it.
				Logger.log("属性消息。推送:" + name);

				// readByte is signed, so a count above 127 comes back negative. The array
				// allocation then throws, and the catch below logs it without applying anything.
				int len = dis.readByte();
				byte[] operaType = new byte[len];
				int[] propertyIds = new int[len];
				int[] value = new int[len];
				// Each record is 9 bytes. Parsing every record before applying any means a
				// truncated packet throws before PlayerData changes.
				for (byte i = 0; i < len; i++) {
					operaType[i] = dis.readByte();// ==0为赋值 ,1为叠加
					propertyIds[i] = dis.readInt();
					value[i] = dis.readInt();
				}
				/*-------------------------- 做相关处理 ---------------------------*/
				PlayerData instance = PlayerData.getInstance();
				// Pushes for any other player id are parsed and then discarded.
				if (playerId == instance.getOwnerId()) {
					//遍历所有属性
					for (byte i = 0; i < len; i++) {
						PlayerAttribute property = PlayerAttribute
								.fromCode(propertyIds[i]);
						int oldAmount;
						switch (property) {
						case STATUS:
							if (operaType[i] == 0) {
								// The status value is narrowed to a byte, so only its low 8 bits
								// are kept.
								instance.setState((byte) value[i]);
							} else {
								instance.addState((byte) value[i]);
							}
							((MainScene) SceneManager.getInstance().getScene((byte) 2)).refreshStatus();
							break;
						case CURREXP: {
							// Old and new point totals are captured so the bar can move from one
							// to the other; for example, 80 plus an added 40 passes 80 and 120.
							oldAmount = instance.getPoints();
							if (operaType[i] == 0) {
								instance.setPoints(value[i]);
							} else {
								instance.addPoints(value[i]);
							}
							int newAmount = instance.getPoints();
							PlayerInfoPanel2 expBar = hudPanel.getTopRightPanel();
							// Without the top-right panel the points still change, but no bar
							// update is started.
							if (expBar != null) {
								expBar.setExpTarget(oldAmount, newAmount);
							}
							break;
						}
						case MAXEXP:
							if (operaType[i] == 0) {
								instance.setKills(value[i]);
							} else {
								instance.addKills(value[i]);
							}
							break;
						case MONEY:
							if (operaType[i] == 0) {
								instance.setCoin(value[i]);
							} else {
								instance.addCoin(value[i]);
							}
							// The reward arrow and guide flag 0 are shown while coin exceeds
							// count, for example coin 120 against count 100, and are hidden
							// otherwise. The else-if test is always true whenever the first test
							// fails.
							if (instance.getCoin() > instance.getCount()) {
								GuideColors.setFlag((byte) 0, true);
								hudPanel.setRewardArrowVisible(true);
							} else if (instance.getCoin() <= instance.getCount()) {
								GuideColors.setFlag((byte) 0, false);
								hudPanel.setRewardArrowVisible(false);
							}
							break;
						case MAXMONEY:
							if (operaType[i] == 0) {
								instance.setCount(value[i]);
							} else {
								instance.addCount(value[i]);
							}
							// The same comparison runs after count changes, so raising count to
							// 150 with coin at 120 hides the arrow.
							if (instance.getCoin() > instance.getCount()) {
								GuideColors.setFlag((byte) 0, true);
								hudPanel.setRewardArrowVisible(true);
							} else if (instance.getCoin() <= instance.getCount()) {
								GuideColors.setFlag((byte) 0, false);
								hudPanel.setRewardArrowVisible(false);
							}
							break;
						case RMB:
							if (operaType[i] == 0) {
								instance.setBonus(value[i]);
							} else {
								instance.addBonus(value[i]);
							}
							// Any change here, assign or add, turns on guide flag 2.
							GuideColors.enableFlag((byte) 2);
							break;
						case FEE:
							if (operaType[i] == 0) {
								instance.setFee(value[i]);
							} else {
								instance.addFee(value[i]);
							}
							GuideColors.enableFlag((byte) 1);
							break;
						case ACHIPOINT:
							if (operaType[i] == 0) {
								instance.setLevel(value[i]);
							} else {
								instance.addLevel(value[i]);
							}
							break;
						case ARENAWIN:
							if (operaType[i] == 0) {
								instance.setArenaWins((short) value[i]);
							} else {
								instance.addArenaWins((short) value[i]);
							}
							break;
						case RENOWNAS:
							if (operaType[i] == 0) {
								// The five renown cases share one setter and differ only in the
								// index passed, 1 through 5.
								instance.setRenown((byte) 1, value[i]);
							} else {
								instance.addRenown((byte) 1, value[i]);
							}
							break;
						case RENOWNNA:
							if (operaType[i] == 0) {
								instance.setRenown((byte) 2, value[i]);
							} else {
								instance.addRenown((byte) 2, value[i]);
							}
							break;
						case RENOWNAF:
							if (operaType[i] == 0) {
								instance.setRenown((byte) 3, value[i]);
							} else {
								instance.addRenown((byte) 3, value[i]);
							}
							break;
						case RENOWNSA:
							if (operaType[i] == 0) {
								instance.setRenown((byte) 4, value[i]);
							} else {
								instance.addRenown((byte) 4, value[i]);
							}
							break;
						case RENOWNEU:
							if (operaType[i] == 0) {
								instance.setRenown((byte) 5, value[i]);
							} else {
								instance.addRenown((byte) 5, value[i]);
							}
							break;
						case VIPLEVEL:
							if (operaType[i] == 0) {
								instance.setVip((byte) value[i]);
							} else {
								instance.addVip((byte) value[i]);
							}
							break;
						case FAME:
							if (operaType[i] == 0) {
								instance.setScore(value[i]);
							} else {
								instance.addScore(value[i]);
							}
							break;
						case MAXFAME:
							if (operaType[i] == 0) {
								instance.setMapLevel(value[i]);
							} else {
								instance.addMapLevel(value[i]);
							}
							break;
						case ACTION:
							if (operaType[i] == 0) {
								instance.setDeaths(value[i]);
							} else {
								instance.addDeaths(value[i]);
							}
							break;
						case EXPPOOL:
							if (operaType[i] == 0) {
								// This value goes to the team object, not to PlayerData itself.
								instance.getTeam().setExperience(value[i]);
							} else {
								instance.getTeam().addExperience(value[i]);
							}
							break;
						case EXCHANGE_EQUIP:
							if (operaType[i] == 0) {
								instance.setExchangeEquip(value[i]);
							} else {
								instance.addExchangeEquip(value[i]);
							}
							break;
						case EXCHANGE_FASHION_EQUIP:
							if (operaType[i] == 0) {
								instance.setExchangeFashionEquip(value[i]);
							} else {
								instance.addExchangeFashionEquip(value[i]);
							}
							break;
						case SHILI:
							if (operaType[i] == 0) {
								instance.setShili(value[i]);
							} else {
								instance.addShili(value[i]);
							}
							break;
						/** 人物 */
						case LEVEL:
							// 记录之前的等级,和现有的作比较
							oldAmount = instance.getLevel();
							// 存储当前等级
							if (operaType[i] == 0) {
								instance.setLevel((short) value[i]);
							} else {
								// Adding 1 to level 9 gives 10, which is above the saved 9 and
								// shows the battle layer; an add of 0 leaves it hidden.
								instance.addLevel((short) value[i]);
							}
							// The level-up animation plays only when the level rises; an equal or
							// lower level does not trigger it.
							if (instance.getLevel() > oldAmount) {
								GameActivity.getInstance()
										.getGameView().getBattleLayer().show();
							}
							break;
						case MAXACTION:
							if (operaType[i] == 0) {
								instance.setAssists(value[i]);
							} else {
								instance.addAssists(value[i]);// 球员属性加法
							}
							break;
						case ZHIMINGDU_LEVEL: {
							if (operaType[i] == 0) {
								instance.setStamina(value[i]);
							} else {
								instance.addStamina(value[i]);// 球员属性加法
							}
							break;
						}
						case NEXT_ZHIMINGDU_LEVEL_EXP:
							if (operaType[i] == 0) {
								instance.setMorale(value[i]);
							} else {
								instance.addMorale(value[i]);// 球员属性加法
							}
							break;

						case PLAYER_POWER:
							// This case ignores the operation byte and always assigns.
							instance.setShield(value[i]);
							break;
						
						case HONOR_POINT:
							if (operaType[i] == 0) {
								instance.setHonor(value[i]);
							} else {
								// An add here goes through accumulateExperience, not through an
								// honor adder.
								instance.accumulateExperience(value[i]);// 球员属性加法
							}
							break;
						case FREE_CUILIAN_NUM:
							if (operaType[i] == 0) {
								instance.setExperience(value[i]);// 球员属性赋值
							} else {
								instance.addExperience(value[i]);// 球员属性加法
							}
							Logger.log("服务器推送宝石重铸次数:"+value[i]);
								break;
						case MELTING_SCORE://熔炼积分
							if (operaType[i] == 0) {
								instance.setHealth(value[i]);// 球员属性赋值
							} else {
								instance.addHealth(value[i]);// 球员属性加法
							}
							break;
						case SUIPIAN://宝石碎片个数					
							if (operaType[i] == 0) {
								// Assign uses setGold2, while add uses addGold.
								instance.setGold2(value[i]);// 球员属性赋值
							} else {
								instance.addGold(value[i]);// 球员属性加法
							}
							Logger.log("服务器推送宝石碎片个数:"+value[i]);
							break;
						case ACROSS_SERVER_CURRENCY_POINT://跨服功勋
							if (operaType[i] == 0)
								instance.setPenalty(value[i]);
							else {
								instance.addPenalty(value[i]);
							}
							Logger.log("服务器推送宝石碎片个数:"+value[i]);
							break;	
						// Properties without a case of their own are left unchanged.
						default:
							break;
							}
						}
				}
				break;
	
			}
		} catch (Exception e) {
			Logger.log("--- decode()...解码异常" + e.toString());
		} finally {
			// Closing byte-array streams releases nothing, but the finally block runs whether
			// decoding finished or threw.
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

	@Override
	public byte[] encode(short protocol) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] data = null;
		try {
			switch (protocol) {
			case 0:
				// Nothing is written to dos, so protocol 0 yields a zero-length array and any
				// other protocol returns null.
				data = baos.toByteArray();
				break;
			}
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
		return data;
	}

}
