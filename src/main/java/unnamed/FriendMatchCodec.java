/*
 * Encodes outgoing friend-match requests and decodes the server's replies to them. The constructor
 * looks up the match scene (id 16) and the friend list page (id 6) from SceneManager. encode
 * writes a payload for each message id and returns its bytes, or null. decode passes each message
 * id to a reader that consumes the stream strictly in wire order, so every read, including reads
 * whose values are dropped, must stay in place or later fields shift. The largest reader,
 * readMatchData, fills the current BattleReport with team, player, score and round data, then
 * opens scene 16 when the rounds check out.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendMatchCodec  extends BasePacketHandler{
	/**
	 * Match scene, looked up once at construction; encode ids 2 and 5 take the current report id
	 * from it.
	 */
	private GameBallMapScene battle;
	/**
	 * Friend list page; encode ids 1 and 4 send its selected id.
	 */
	private FriendListPage friend;
	/**
	 * Both lookups are cast, so a scene of another type at id 16 or 6 throws ClassCastException
	 * here, outside any catch.
	 */
	public FriendMatchCodec(byte decodeProtocol) {
		super(decodeProtocol);
		 battle = ((GameBallMapScene)SceneManager.getInstance().getScene((byte) 16));
		friend = ((FriendListPage)SceneManager.getInstance().getScene((byte) 6));
	}

	@Override
	public void reset() {
		// After reset, encode for ids 1, 2, 4 and 5 reaches a null scene inside the try, logs the
		// exception and returns null.
		battle =null;
		friend =null;
		
	}

	@Override
	public byte[] encode(short id) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		try {
			// The id 1 payload is byte 6, byte 1, the owner id, byte 1, then the selected friend
			// id: 1+1+4+1+4 = 11 bytes.
			switch (id) {
			case 1:
				stream.writeByte(6);
				stream.writeByte(1);
				stream.writeInt(PlayerData.getInstance().getOwnerId());
				stream.writeByte(1);
				stream.writeInt(friend.getSelectedId());
				break;
			case 3:
				// Id 3 sends only the owner id, 4 bytes.
				stream.writeInt(PlayerData.getInstance().getOwnerId());
				break;
			case 4:
				stream.writeInt(friend.getSelectedId());
				Logger.log("友谊赛开始：friendId = " +friend.getSelectedId());
				break;
			// Ids 5 and 2 share one body, the 8-byte report id of the match held by the scene.
			case 5:
			case 2:
				stream.writeLong(battle.getBallMap().getMatchData().getReportId());
				break;
			// An unknown id yields no payload; the finally block still runs and closes both
			// streams.
			default:
				return null;
			}
			// The bytes are taken before the finally block closes the streams, and closing an
			// in-memory output stream leaves the returned array unchanged.
			return out.toByteArray();
		} catch (Exception e) {
			Logger.log("----编码-- encoder()...发送数据时异常"+e.toString());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		// Reached only after an exception was caught and logged above.
		return null;
	}

	@Override
	public void decode(short id, byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data); 
		DataInputStream stream = new DataInputStream(in);
		try {
			// Ids 2 and 5 share readMatchData, with the inherited resultCode as its decodeId; ids
			// 1, 3 and 4 have their own readers, and other ids are ignored. Any exception a reader
			// throws is logged below, and the rest of the message is left unread.
			switch (id) {
			case 1:
				readMatchStart(stream);
				break;
			case 2:
			case 5:
				readMatchData(stream,resultCode);
				break;
			case 3:
				readMatchList(stream);
				break;
			case 4:
				handleFriendInvite(stream);
				break;
			default:
				break;
		}
		} catch (Exception e) {
			Logger.log("--- decode()...解码异常"+e.toString());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * Reads a player's extra block: the id, four ints that are skipped, then level and secondary
	 * level narrowed to short, then an image flag. Avatar parts and an action flag follow only
	 * when that flag byte is 1. Returns the id, so the callers can add it to a side total.
	 */
	private static int readPlayer(
			final DataInputStream player, BallHero entity)
			throws IOException {
		int id=player.readInt();
		entity.setId(id);
		// These four reads only move the stream past fields that are not used.
		player.readInt();
		player.readInt();
		player.readInt();
		player.readInt();
		// The cast keeps the low 16 bits, so 70000 becomes 70000 - 65536 = 4464.
		entity.setLevel((short) player.readInt());
		entity.setSecondaryLevel((short) player.readInt());
		boolean hasImage = player.readByte() == 1;
		if (hasImage) {
			entity.setAvatarParts(BallHero.readStringArray(player));
			entity.setActionFlag(player.readByte());
		}
		return id;
	}
	
	/**
	 * Reads a long match id and a status byte. Status 1 carries an error text, which is shown as a
	 * toast. Two more bytes are consumed in every case, and only status 0 starts the map with the
	 * long as its id. Any other status reads the two bytes and does nothing more.
	 */
	private void readMatchStart(
			final DataInputStream firstHalf) throws IOException {
		final long goals = firstHalf.readLong();
		final byte shots = firstHalf.readByte();
		if (shots == 1) {
			String errorMsg = GameUtils.readShortString(firstHalf);
			GameUtils.showToast("开始比赛出现异常:" + errorMsg);
		}
		firstHalf.readByte();
		firstHalf.readByte();
		if (shots == 0) {
			GameBallMapScene.startBallMap(goals, true,resultCode);
		}
	}

	/**
	 * Public and static, so it can be called with other decodeId values; decodeId 9 reads a
	 * shorter layout without match details, the extra-time block, per-player blocks or the
	 * trailing long. If status byte 1 arrives, it shows the error text and logs the current report
	 * id, but only when the scene, map and report are all non-null.
	 */
	public static void readMatchData(
			final DataInputStream shots, byte decodeId)
			throws IOException {
		long passes = 0;
		int goals;
		BattleReport matchData;
		LivePlayback ballMap;
		GameBallMapScene ballMapScene = (GameBallMapScene )SceneManager.getInstance()
				.getScene((byte) 16);
		byte tackles = shots.readByte();
		if (tackles == 1) {
			String message = GameUtils.readShortString(shots);
			// goals is used as a flag here: it becomes 1 only when a report id was found to add to
			// the log line.
			goals = 0;
			if (ballMapScene != null) {
				ballMap = ballMapScene.getBallMap();
				if (ballMap != null) {
					matchData = ballMap.getMatchData();
					if (matchData != null) {
						passes = matchData.getReportId();
						goals = 1;
					}
				}
			}

			GameUtils.showToast(message);
			Logger.log("获取战报。失败。。具体情况问服务器吧。"+(goals != 0 ? "服务器liveId:"+passes : "")+"error:"+message);
		} else {

			// A new summary page for each message; readTeamInfo fills it first, then
			// readMatchDetails fills it and hands it to the report through setSummary.
			final SummaryPage matchStats = new SummaryPage();
			FriendMatchCodec.readTeamInfo(shots, matchStats);
			// Three timing values follow the team info. For decodeId 9 the first is replaced by
			// the third before computeTimeIndex receives them.
			long turnCount = shots.readLong();
			final float stageCount = shots.readFloat();
			final long redCount = shots.readLong();
			final long yellowCount = shots.readLong();
			
			if(decodeId==9){

				turnCount = redCount;
			}
			// A second status byte; 1 means the report cannot be shown, and only its message is
			// read.
			if (shots.readByte() == 1) {
				GameUtils.showToast(GameUtils.readShortString(shots));
			} else {
				ballMap = ballMapScene.getBallMap();
				matchData = ballMap.getMatchData();
				ballMap.loadData();
				// Names, scores and result bytes are read for side A, then side B; resultA1 and
				// resultB1 also become each team's side code in the player loops.
				final String resultA = GameUtils.readShortString(shots);
				final String resultB = GameUtils.readShortString(shots);
				final byte scoreA = shots.readByte();
				final byte scoreB = shots.readByte();
				matchData.setNames(resultA, resultB);
				matchData.setScores(scoreA, scoreB);
				final byte resultA1 = shots.readByte();

				final byte resultB1 = shots.readByte();

				matchData.setResults(resultA1, resultB1);
				if (decodeId != 9 && matchStats != null) {
					FriendMatchCodec.readMatchDetails(shots, matchData,
							ballMap, matchStats);
				}

				boolean isExtraTime;
				if(decodeId != 9){
					// A zero byte marks extra time, which two bytes of extras follow; any other
					// value reads nothing more here.
					isExtraTime = shots.readByte() == 0;
					
					
					matchData.setExtended(isExtraTime);

					if (isExtraTime) {
						final byte turnCountToAdd = shots.readByte();
						final byte yellowCountToAdd = shots.readByte();
						matchData.setExtras(turnCountToAdd,
								yellowCountToAdd);
					}
				}

				int homeIdSum = 0;
				final List<BallHero> home = new ArrayList<BallHero>();
				// Exactly eleven home players are read. Each record holds an id, a position byte,
				// a name, a nickname, a speed float and a slot byte, with a readPlayer block after
				// it unless decodeId is 9. An empty nickname gets a random number from
				// randomInRange(0, 9999) as suffix, and an empty name gets a fixed default.
				for (byte index = 0; index < 11; ++index) {
					int plId =0;
					final int playerId = shots.readInt();
					final byte gdOnePlayer = shots.readByte();
					String gdTwoPlayer = GameUtils
							.readShortString(shots);
					String nickname = GameUtils
							.readShortString(shots);
					float speed = shots.readFloat();
					byte slot = shots.readByte();
					if (nickname == null || nickname.equals("")) {
						nickname = "小阿哥"
								+ GameUtils.randomInRange(0, 9999);
					}

					if (gdTwoPlayer == null || gdTwoPlayer.equals("")) {
						gdTwoPlayer = "门将";
					} 
					BallHero hero = new BallHero();
					hero.bindMatch(ballMap);
					hero.setId(playerId);
					hero.setNickname(nickname);
					hero.setHomeSlot(slot);
					hero.setName(gdTwoPlayer);
					hero.setPositionType(gdOnePlayer);
					hero.setSpeedStat(speed);
					// Shirt numbers run from 1 to 11, taken from the loop index.
					hero.setNumber((byte) (index + 1));
					hero.setSideCode(resultA1);
					hero.setTeamId((byte) 1);
					hero.setSideByFlag(true);
					
					hero.refreshPathRect();
					if (decodeId != 9 && matchStats != null) {
						plId =FriendMatchCodec.readPlayer(shots, hero);
						// The sum of the readPlayer ids becomes the summary's team score if the
						// owner plays on this side.
						homeIdSum+=plId;
					}
					home.add(hero);
				}
				int awayIdSum = 0;
				final List<BallHero> away = new ArrayList<BallHero>();
				// The away loop mirrors the home loop, with resultB1 as side code and team id 2.
				// It must run second because both loops read the same stream.
				for (byte index = 0; index < 11; ++index) {
					int plId =0;
					final int playerId = shots.readInt();
					final byte gdOnePlayer = shots.readByte();
					String gdTwoPlayer = GameUtils
							.readShortString(shots);
					String nickname = GameUtils
							.readShortString(shots);
					float speed = shots.readFloat();
					byte slot = shots.readByte();
					if (nickname == null || nickname.equals("")) {
						nickname = "小阿哥"
								+ GameUtils.randomInRange(0, 9999);
					}

					if (gdTwoPlayer == null || gdTwoPlayer.equals("")) {
						gdTwoPlayer = "门将";
					} 
					BallHero hero = new BallHero();
					hero.bindMatch(ballMap);
					hero.setId(playerId);
					hero.setNickname(nickname);
					hero.setHomeSlot(slot);
					hero.setName(gdTwoPlayer);
					hero.setPositionType(gdOnePlayer);
					hero.setSpeedStat(speed);
					hero.setNumber((byte) (index + 1));
					hero.setSideCode(resultB1);
					hero.setTeamId((byte) 2);
					hero.setSideByFlag(true);
					
					hero.refreshPathRect();
					if (decodeId != 9 && matchStats != null) {
						plId =FriendMatchCodec.readPlayer(shots, hero);
						awayIdSum+=plId;
					}
					away.add(hero);
				}
				// The owner's side is found by comparing the owner id with the report's turn count
				// (home) and stage count (away), which readMatchDetails set from its two team
				// ints. If neither matches, the team score stays unset. For decodeId 9 both values
				// are whatever the report already held.
				if (matchStats != null) {
					if (matchData.getTurnCount() == PlayerData
							.getInstance().getOwnerId()) {
						matchStats.setTeamScore(homeIdSum);
					} else if (matchData.getStageCount() == PlayerData
							.getInstance().getOwnerId()) {
						matchStats.setTeamScore(awayIdSum);
					} 
				}

				matchData.setCards((ArrayList) home, (ArrayList) away);
				// There are four fixed 7-byte arrays: the first two become the half scores and the
				// last two the full scores.
				final byte[] readBytes71 = readBytes7(shots);
				final byte[] readBytes2 = readBytes7(shots);
				final byte[] readBytes3 = readBytes7(shots);
				final byte[] readBytes7 = readBytes7(shots);
				matchData.setHalfScores(readBytes71, readBytes2);
				matchData.setFullScores(readBytes3, readBytes7);
				final HashMap<Byte, BroadcastData> map = ballMap
						.getActionMap();

				// The round count is a signed short, so a negative value makes the array
				// allocation throw; decode then logs it.
				final short readShort = shots.readShort();
				final MatchActionRecord[] rounds = new MatchActionRecord[readShort];

				for (int i = 0; i < readShort; ++i) {
					rounds[i] = readRoundRecord(shots, decodeId);
					final byte action = rounds[i].getAttackAction();
					// A round whose attack action has an entry in the action map gets that entry's
					// delay divided by the float scale, cast to int. For example, a delay of 1500
					// at scale 2.0 gives 750. Rounds with no entry keep their default time.
					if (map.containsKey(action)) {
						final int time = (int) (map.get(action)
								.getDelay() / stageCount);
						rounds[i].setTime(time);
					}
					
				}
				matchData.setRounds(rounds);
				matchData.computeTimeIndex(redCount, yellowCount,
						turnCount);
				matchData.setScale(stageCount);
				// The map opens only if at least one round has special flag 2 and every round
				// passes isActionValid. The first invalid round shows a toast with the report id,
				// the round number and the action name, and ends the check.
				boolean isHavaYin = false;
				for(int i=0;i<rounds.length;i++){
					if(rounds[i].getSpecialFlag() ==2){
						isHavaYin = true;
					}
				}
				if(isHavaYin){
					boolean isHavaBall = true;
					for(int i=0;i<rounds.length;i++){
						if(!rounds[i].isActionValid()){
							isHavaBall = false;
							int round = (int) rounds[i].getRoundNumber();
							String sound = LanguageStrings.getString((short) 947) +  matchData.getReportId()+LanguageStrings.getString((short) 949) + round+LanguageStrings.getString((short) 950) + rounds[i].getAttackActionName();
							GameUtils.showToast(sound);
							break;
						}
					}
					if(isHavaBall){
						// Outside decodeId 9, a trailing long is read and set on the scene as its
						// phase duration.
						if(decodeId != 9){
							long fightId = shots.readLong();
							ballMapScene.setPhaseDuration(fightId);
						}
						// Decode ids 3, 4, 6, 7 and 8 open scene 16 through switchSceneWithArgs;
						// any other id uses pushScene with the same arguments.
						if(decodeId == 4||decodeId == 3||decodeId == 6||decodeId == 7||decodeId ==8){
							SceneManager.getInstance().switchSceneWithArgs((byte) 16, (byte) 1, (byte) -1,decodeId);
						}else{
							SceneManager.getInstance().pushScene((byte) 16, (byte) 1, (byte) -1,decodeId);
						}

					}
				}else{
					// When no round has special flag 2, the toast joins strings 947 and 948 around
					// the report id.
					GameUtils.showToast(LanguageStrings.getString((short) 947) +  matchData.getReportId()+LanguageStrings.getString((short) 948));
				}
			

			}

		}
	}

	/**
	 * Reads the detailed part of a report: labels, the two team ints stored as turn and stage
	 * count, icons and colors. These become two ItemInfo10 segments, which also take the names and
	 * results the caller set earlier. Then come twenty progress ints and four event lists. Which
	 * half of the ints and lists reaches the summary depends on which team int equals the owner
	 * id. All of them are read either way, so the stream stays aligned.
	 */
	private static void readMatchDetails(final DataInputStream defenseSelected, final BattleReport teamAShots,
					final LivePlayback handler, final SummaryPage entity) throws IOException {
		final String labelA = GameUtils.readShortString(defenseSelected);
		final String labelB = GameUtils.readShortString(defenseSelected);
		final String mappedStringA = GameUtils.readShortString(defenseSelected);
		final String mappedStringB = GameUtils.readShortString(defenseSelected);
		final int teamAGoals = defenseSelected.readInt();
		final int teamBGoals = defenseSelected.readInt();
		teamAShots.setTurnCount(teamAGoals);
		teamAShots.setStageCount(teamBGoals);
		final short senderIcon = defenseSelected.readShort();
		final short targetIcon = defenseSelected.readShort();
		teamAShots.setIconA(senderIcon);
		teamAShots.setIconB(targetIcon);

		final int iconA = defenseSelected.readInt();
		final int iconB = defenseSelected.readInt();
		teamAShots.setColorA(iconA);
		teamAShots.setColorB(iconB);

		final ItemInfo10[] combat = new ItemInfo10[2];
		combat[0] = new ItemInfo10();
		combat[0].setIconType(senderIcon);
		combat[0].setLevel((int) teamAShots.getResultA());
		combat[0].setName(teamAShots.getNameA());
		// The color int is shown as decimal text, so 16711680 becomes the string 16711680.
		combat[0].setDescription(new StringBuilder().append(teamAShots.getColorA()).toString());
		combat[0].setDetail(labelA);
		combat[0].setHint(mappedStringA);
		combat[1] = new ItemInfo10();
		combat[1].setIconType(targetIcon);
		combat[1].setLevel((int) teamAShots.getResultB());
		combat[1].setName(teamAShots.getNameB());
		combat[1].setDescription(new StringBuilder().append(teamAShots.getColorB()).toString());
		combat[1].setDetail(labelB);
		combat[1].setHint(mappedStringB);
		teamAShots.setSegments(combat);

		// Ten ints for side A, then ten for side B, in a wire order that differs from the setter
		// order below.
		final int leftProgressA = defenseSelected.readInt();
		final int leftMaxA = defenseSelected.readInt();
		final int leftTotalA = defenseSelected.readInt();
		final int nextLeftMaxA = defenseSelected.readInt();
		final int rightProgressA = defenseSelected.readInt();
		final int rightMaxA = defenseSelected.readInt();
		final int rightBonusA = defenseSelected.readInt();
		final int levelA = defenseSelected.readInt();
		final int nextLevelA = defenseSelected.readInt();
		final int extraBonusA = defenseSelected.readInt();
		final int leftProgressB = defenseSelected.readInt();
		final int leftMaxB = defenseSelected.readInt();
		final int leftTotalB = defenseSelected.readInt();
		final int nextLeftMaxB = defenseSelected.readInt();
		final int rightProgressB = defenseSelected.readInt();
		final int rightMaxB = defenseSelected.readInt();
		final int rightBonusB = defenseSelected.readInt();
		final int levelB = defenseSelected.readInt();
		final int nextLevelB = defenseSelected.readInt();
		final int extraBonusB = defenseSelected.readInt();
		if (teamAShots.getTurnCount() == PlayerData.getInstance().getOwnerId()) {
			entity.setLeftProgress(leftProgressA);
			entity.setLeftMax(leftMaxA);
			entity.setLeftTotal(leftTotalA);
			entity.setRightProgress(rightProgressA);
			entity.setNextLeftMax(nextLeftMaxA);
			entity.setRightMax(rightMaxA);
			entity.setRightBonus(rightBonusA);
			entity.setLevel(levelA);
			entity.setExtraBonus(extraBonusA);
			// The level gain is the next level less the level, so a next level of 5
			// and a level of 2 give 3.
			entity.setLevelGain(nextLevelA - levelA);
		} else if (teamAShots.getStageCount() == PlayerData
				.getInstance().getOwnerId()) {
			entity.setLeftProgress(leftProgressB);
			entity.setLeftMax(leftMaxB);
			entity.setLeftTotal(leftTotalB);
			entity.setRightProgress(rightProgressB);
			entity.setNextLeftMax(nextLeftMaxB);
			entity.setRightMax(rightMaxB);
			entity.setRightBonus(rightBonusB);
			entity.setLevel(levelB);
			entity.setExtraBonus(extraBonusB);
			entity.setLevelGain(nextLevelB - levelB);
		}

		teamAShots.setSummary(entity);
		final List<EventRecord> firstHalfLeft = new ArrayList<EventRecord>();
		// Four event lists are read in a fixed order. The owner's pair becomes effects A and B,
		// and the other pair is read and dropped; if neither team int matches, the effects stay
		// unset.
		FriendMatchCodec.readKoList(defenseSelected, firstHalfLeft);
		final List<EventRecord> secondHalfLeft = new ArrayList<EventRecord>();
		FriendMatchCodec.readKoList(defenseSelected, secondHalfLeft);
		final List<EventRecord> firstHalfRight = new ArrayList<EventRecord>();
		FriendMatchCodec.readKoList(defenseSelected, firstHalfRight);
		final List<EventRecord> secondHalfRight = new ArrayList<EventRecord>();
		FriendMatchCodec.readKoList(defenseSelected, secondHalfRight);
		if (teamAShots.getTurnCount() == PlayerData.getInstance().getOwnerId()) {
			teamAShots.setEffectsA(firstHalfLeft);
			teamAShots.setEffectsB(secondHalfLeft);
		} else if (teamAShots.getStageCount() == PlayerData.getInstance()
				.getOwnerId()) {
			teamAShots.setEffectsA(firstHalfRight);
			teamAShots.setEffectsB(secondHalfRight);
		}

		// The MVP block is present only when this byte is 1. If the owner is the stage-count team,
		// the side byte is inverted: 0 becomes 1 and any other value becomes 0.
		final boolean hasMvpInfo = defenseSelected.readByte() == 1;
		if (hasMvpInfo) {
			final BallHero player = new BallHero();
			byte flip = defenseSelected.readByte();
			if (teamAShots.getStageCount() == PlayerData.getInstance().getOwnerId()) {
				flip = (byte) ((flip == 0) ? 1 : 0);
			}
			final String nick = GameUtils.readShortString(defenseSelected);
			Logger.log("--------------MVP 球员名 ："+nick);
			player.setSide(flip);
			player.setNickname(nick);
			player.setAvatarParts(
					BallHero.readStringArray(defenseSelected));
			teamAShots.setDetail(player);
		}

	}

	/**
	 * Reads an int count of records. Each record holds a non-negative name count followed by pairs
	 * of a name and an int. Each name gets a trailing carriage return, so names A and B give A,
	 * CR, B, CR, and the ints become the name colors in the same order. A negative outer count
	 * reads nothing.
	 */
	private static void readKoList(final DataInputStream player,
			final List<EventRecord> entities) throws IOException {
		final int koCount = player.readInt();

		for (int i = 0; i < koCount; ++i) {
			final int nameCount = readCount(player);
			final EventRecord entity = new EventRecord();
			final List<Integer> lineIds = new ArrayList<Integer>();
			String text = "";

			for (int j = 0; j < nameCount; ++j) {
				final String name = GameUtils.readShortString(player);
				text = text + name + "\r";
				lineIds.add(player.readInt());
			}

			entity.setText(text);
			entity.setNameColors(toIntArray(lineIds));
			entities.add(entity);
		}

	}

	/**
	 * Reads reward items first, then pairs of a name and an int value, then a list of strings that
	 * is skipped. The items are stored on the page at once, but the names and values only after
	 * the skipped list has been consumed.
	 */
	private static void readTeamInfo(final DataInputStream grandpa,
			final SummaryPage entity) throws IOException {
		// readCount rejects negative counts with an IOException, which the catch in decode logs.
		final int itemCount = readCount(grandpa);
		final List<ItemData4> itemList = new ArrayList<ItemData4>();
		for (int namesCount = 0; namesCount < itemCount; ++namesCount) {
			final ItemData4 item = new ItemData4();
			// The item count arrives as an int and is narrowed to short.
			item.setCount((short) grandpa.readInt());
			item
					.setItemName(GameUtils.readShortString(grandpa));
			item.setQuality(grandpa.readByte());

			item.setBonus(grandpa.readInt());
			itemList.add(item);
		}
		final ItemData4[] items = itemList.toArray(new ItemData4[itemList.size()]);

		entity.setItems(items);
		final int namesCount1 = readCount(grandpa);
		final List<String> nameList = new ArrayList<String>();
		final List<Integer> idList = new ArrayList<Integer>();
		for (int idCount = 0; idCount < namesCount1; ++idCount) {
			nameList.add(GameUtils.readShortString(grandpa));
			idList.add(grandpa.readInt());
		}
		final String[] names = nameList.toArray(new String[nameList.size()]);
		final int[] ids = toIntArray(idList);

		// This count is read raw, without readCount, so a negative value just skips the loop; the
		// strings it counts are discarded.
		final int idCount1 = grandpa.readInt();

		for (int i = 0; i < idCount1; ++i) {
			GameUtils.readShortString(grandpa);
		}

		entity.setNames(names);
		entity.setStatValues(ids);
	}

	/**
	 * Reads one round in a fixed wire order. The layout changes in one place only: attack action 4
	 * adds a target position byte right after it. Two short strings, the attack and defense
	 * skills, sit between the byte fields, so their lengths move every later offset.
	 */
	private static final MatchActionRecord readRoundRecord(
			final DataInputStream player, byte decodeId) throws IOException {
		final MatchActionRecord entity = new MatchActionRecord();
		byte state = player.readByte();
		entity.setState(state); 
		short number = player.readShort();
		entity.setRoundNumber(number);
		byte ballOwner = player.readByte();
		entity.setBallOwner(ballOwner);
		

		byte scoreA = player.readByte();

		entity.setScoreA(scoreA);
		byte scoreB = player.readByte();

		entity.setScoreB(scoreB);
		byte attackAction = player.readByte();
		entity.setAttackAction(attackAction);
		if (attackAction == 4) {
			byte targetPos = player.readByte();
			entity.setTargetPosId(targetPos);
		}

		byte defendAction = player.readByte();
		
		entity.setDefendAction(defendAction);

		byte skillTypeA = player.readByte();
	
		entity.setSkillTypeA(skillTypeA);
		byte skillTypeB = player.readByte();
		entity.setSkillTypeB(skillTypeB);
		String attackSkill = GameUtils.readShortString(player);
		entity.setAttackSkill(attackSkill);
		String defenseSkill = GameUtils.readShortString(player);
		entity.setDefenseSkill(defenseSkill);
		byte attackerPos = player.readByte();
	
		entity.setAttackerPos(attackerPos);
		byte targetPos = player.readByte();

		entity.setTargetPos(targetPos);
		byte nextPos = player.readByte();
		
		entity.setNextPos(nextPos);
		byte mainDefPos = player.readByte();

		entity.setMainDefenderPos(mainDefPos);
		

		byte assistCount = player.readByte();
		// A negative count byte throws NegativeArraySizeException. The catch in decode logs it
		// and the match is not opened.
		byte[] assistDefs = new byte[assistCount];

		for (int i = 0; i < assistCount; ++i) {
			final byte assist = player.readByte();

			assistDefs[i] = assist;
		}

		entity.setAssistDefenders(assistDefs);
		byte pkRate = player.readByte();
		
		entity.setPkRate(pkRate);
		byte pkResult = player.readByte();
		entity.setPkResult(pkResult);
		
			byte specialFlag = player.readByte();
			entity.setSpecialFlag(specialFlag);
			byte exchangeFlag = player.readByte();

			entity.setExchangeFlag(exchangeFlag);
			byte boundary = player.readByte();

			entity.setBoundary(boundary);
			byte resultType = player.readByte();

			entity.setResultType(resultType);
			byte shootResult = player.readByte();
			entity.setShootResult(shootResult);
		


		// The effect count is a signed byte too; the ids are 4-byte ints, so a count of 3 takes 1
		// + 12 = 13 bytes.
		final byte effCount = player.readByte();
		int[] effIds = new int[effCount];

		for (int i = 0; i < effCount; ++i) {
			effIds[i] = player.readInt();
		}

		entity.setSkillAnimIds(effIds);
		return entity;
	}

	/**
	 * Code 0 reads a match id and starts the map. Code 1 shows a dialog whose left button, labeled
	 * with string 63, gets a RequestCallback bound to this handler. Any other code reads a message
	 * and shows it as a toast. Read failures are caught and logged here rather than in decode.
	 */
	private void handleFriendInvite(final DataInputStream stream) {
		try {
			final byte code = stream.readByte();
			if (code == 0) {
				final long matchID = stream.readLong();
				GameBallMapScene.startBallMap(matchID, true,resultCode);
				
			} else if (code == 1) {
				final MessageDialog confirmDialog = new MessageDialog();
				final String message = GameUtils.readShortString(stream);
				confirmDialog.setMessage(message);
				confirmDialog.setLeftButton(LanguageStrings.getString((short) 63), new RequestCallback(this));
				confirmDialog.show();
			}else {
				String sound = GameUtils.readShortString(stream);
				GameUtils.showToast(sound);
				Logger.log("解码友谊赛失败：【"+sound+"】");
			}
		} catch (Exception e) {
			Logger.log("解码友谊赛异常");
		}
	}
	/**
	 * Reads a byte count of report summaries, each 8+1+4+1+4+1+1+1+8 = 29 bytes, so a count of 2
	 * takes 1 + 58 bytes. A negative count makes the allocation throw.
	 */
	private void readMatchList(final DataInputStream stream) throws IOException {
		final byte count = stream.readByte();
		BattleReport entity[]=new BattleReport[count];
		for (int i = 0; i < count; ++i) {
			entity[i]=new BattleReport();
			entity[i].setMatchTime(stream.readLong());
			entity[i].setMatchType(stream.readByte());
			entity[i].setTurnCount(stream.readInt());
			entity[i].setTerrain(stream.readByte());
			entity[i].setStageCount(stream.readInt());
			entity[i].setSideTag(stream.readByte());
			byte score1 = stream.readByte();
			byte score2 = stream.readByte();
			entity[i].setScores(score1, score2);
			entity[i].setReportId(stream.readLong());
		}

	}
	/**
	 * Shared guard for the int counts in readKoList and readTeamInfo. The IOException reaches the
	 * catch in decode.
	 */
	private static int readCount(final DataInputStream in) throws IOException {
		final int count = in.readInt();
		if (count < 0) {
			throw new IOException("negative count: " + count);
		}
		return count;
	}

	/**
	 * Copies the elements in list order, unboxing each one.
	 */
	private static int[] toIntArray(final List<Integer> values) {
		final int[] result = new int[values.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = values.get(i);
		}
		return result;
	}

	/**
	 * Consumes exactly seven bytes; readByte throws EOFException if fewer remain.
	 */
	private static final byte[] readBytes7(final DataInputStream grandpa)
			throws IOException {
		final byte[] soundTime = new byte[7];

		for (int i = 0; i < soundTime.length; i++) {
			soundTime[i] = grandpa.readByte();
		}

		return soundTime;
	}
}
