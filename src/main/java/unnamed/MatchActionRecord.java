/*
 * Holds one round of a match replay and turns its byte codes into display text. The round data
 * covers timing, ball owner, attack and defence actions, player position ids, PK outcome, foul,
 * goal and skill animations, and outside code fills it in through the setters. Most of the static
 * switch helpers look up LanguageStrings and fall back to string 632 for unknown codes; the rest
 * return fixed Chinese literals. setPosition must run before setSkillBitmap, because the bitmap
 * offset is scaled from the full-match position that setPosition computes. draw paints the skill
 * bitmap shifted by that offset, and clear releases strings, the bitmap, the animation ids and the
 * maps.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchActionRecord {
	/**
	 * Set only by setPosition, and decides whether the second-half offset is added to position.
	 */
	private boolean upperHalf;// 上下半场
	private String halfLabel;
	/**
	 * The raw value passed to setPosition, before any half offset; it only feeds positionNameA.
	 */
	private int startPosition; // 本半场内的时间
	private int time;
	/**
	 * Example: 600 passed for the second half is stored as 600 + 45 * 60 = 3300.
	 */
	private int position;// 全场时间，下半场从2700起算
	private byte ballOwner;// 控球方(byte)：1=成员a控球，2=成员b控球
	/**
	 * The three maps are stored by reference through their setters; clear() empties them in place,
	 * so any other holder of the same map objects sees them emptied too.
	 */
	private HashMap playerMap;
	private HashMap teamMap;
	private HashMap skillMap;
	private byte attackAction;// 进攻动作(byte)
	private byte defendAction;// 防守动作(byte)
	private byte skillTypeA;// 进攻能力(byte类型)
	private byte skillTypeB;// 防守能力(byte类型）
	private byte attackerPos;// 进攻球员位置ID(byte)
	private byte targetPos;// 目标球员位置ID(byte)
	private byte nextPos;// 下一个动作执行球员位置ID(byte)
	/**
	 * A nonzero value is what hasPkAction, isPkShot and toString treat as a PK having happened.
	 */
	private byte mainDefenderPos;// 主要防守球员位置ID(byte)
	private byte[] assistDefenders;// 辅助防守球员位置ID(Byte数组)
	private byte exchangeFlag;// 本回合结束后，是否交换攻防(byte): 0=不交换，1=交换
	private byte boundary;// 出界标示(byte):0=正常，1=左边线，2=右边线，3=左底线，4=右底线
	private byte targetPosId;// 目标位置ID(byte)
	private byte pkRate;// pk胜率(byte)
	private byte specialFlag;// 特殊回合标志位(byte)：1=比赛开始，2=下半场开始
	private byte pkResult;// Pk胜负(byte)：0=进攻方失败，1=进攻方获胜
	private short roundNumber;// 当前回合数(short)
	private String attackSkill;// 进攻技能
	private String defenseSkill;// 防守技能
	/**
	 * Codes 1 to 3 also drive hasFoul, isCardFoul, isYellowCard and isRedCard.
	 */
	private byte resultType;// 犯规(byte) 1=普通犯规  2=黄牌  3=红牌
	/**
	 * Only 1 counts as a goal in isGoal; goalText names 1 and 0 and falls back for anything else.
	 */
	private byte shootResult;// 是否进球(byte)
	private String positionName;
	private String positionNameA;
	private String positionNameC;
	private String attackNote; // 进攻说明
	private String defenseNote;// 防守说明
	private String specialNote;// 特别说明
	/**
	 * Horizontal pixel shift computed by setSkillBitmap and added to x in draw.
	 */
	private int bitmapOffset;
	private byte scoreA;
	private byte scoreB;
	private Bitmap skillBitmap;
	/**
	 * 0 means normal play and 1 means broken off, as stateText spells out; isEnded tests for 1.
	 */
	private byte state;
	/**
	 * getSkillAnimIds filters this raw array, while getSkillAnimId and hasSkillAnimation read it
	 * unfiltered.
	 */
	private int[] skillAnimIds;// 技能动画ID

	/**
	 * Codes 1 and 0 get their own localized strings; any other code, including an unset value,
	 * gets the shared fallback.
	 */
	private static final String goalText(byte b) {
		String text = null;
		switch (b) {
		case 1:
			text = LanguageStrings.getString((short) 988);
			break;
		case 0:
			text = LanguageStrings.getString((short) 989);
			break;
		default:
			text = LanguageStrings.getString((short) 632);
			break;
		}
		return text;
	}

	/**
	 * This helper and the other literal-text helpers return fixed Chinese strings for known codes,
	 * but still use the localized fallback for unknown ones.
	 */
	private static final String pkResultText(byte b) {
		String text = null;
		switch (b) {
		case 0:
			text = "进攻方失败";
			break;
		case 1:
			text = "进攻方获胜";
			break;
		default:
			text = LanguageStrings.getString((short) 632);
			break;
		}
		return text;
	}

	/**
	 * Unlike its neighbours, this has no localized fallback: 0, negatives and anything above 4 all
	 * read as normal. The texts for 1 and 3 carry a trailing space.
	 */
	private static final String boundaryText(byte b) {
		String text = null;
		switch (b) {
		case 1:
			text = "左边线 ";
			break;
		case 2:
			text = "右边线";
			break;
		case 3:
			text = "左底线 ";
			break;
		case 4:
			text = "右底线";
			break;
		default:
			text = "正常";
			break;
		}
		return text;
	}

	private static final String kickoffText(byte b) {
		String text = null;
		switch (b) {
		case 1:
			text = "比赛开始";
			break;
		case 2:
			text = "下半场开始";
			break;
		default:
			text = LanguageStrings.getString((short) 632);
			break;
		}
		return text;
	}

	/**
	 * Cuts the last character off the decimal text and parses the rest, so 2713 gives 271 and -27
	 * gives -2. n needs at least two digits; a single digit leaves an empty string, which
	 * Integer.parseInt rejects with NumberFormatException.
	 */
	public static final int dropLastDigit(int n) {
		String str = String.valueOf(n);
		int intValue = -1;
		String res = str.substring(0, str.length() - 1);
		intValue = Integer.parseInt(res);
		return intValue;
	}

	/**
	 * Parses the last character of the decimal text, so 2713 gives 3 and -27 gives 7, with the
	 * sign lost.
	 */
	public static final int lastDigit(int n) {
		String str = String.valueOf(n);
		int intValue = -1;
		String res = str.substring(str.length() - 1, str.length());
		intValue = Integer.parseInt(res);
		return intValue;
	}

	private static final String foulTypeText(byte b) {
		String text = null;
		switch (b) {
		case 1:
			text = "普通犯规";
			break;
		case 2:
			text = "黄牌";
			break;
		case 3:
			text = "红牌";
			break;
		default:
			text = LanguageStrings.getString((short) 632);
			break;
		}
		return text;
	}

	private static final String swapText(byte b) {
		String text = null;
		switch (b) {
		case 0:
			text = "不交换";
			break;
		case 1:
			text = "交换";
			break;
		default:
			text = LanguageStrings.getString((short) 632);
			break;
		}
		return text;
	}

	private static final String ballOwnerText(byte b) {
		String text = null;
		switch (b) {
		case 1:
			text = "a控球";
			break;
		case 2:
			text = "b控球";
			break;
		default:
			text = LanguageStrings.getString((short) 632);
			break;
		}
		return text;
	}

	private static final String stateText(byte b) {
		String text = null;
		switch (b) {
		case 0:
			text = "正常进行";
			break;
		case 1:
			text = "意外中断";
			break;
		default:
			text = LanguageStrings.getString((short) 632);
			break;
		}
		return text;
	}

	/**
	 * Uses the same 1 and 2 codes as teamColor, so a side's name and colour stay paired.
	 */
	public static String teamName(byte ownerId) {
		String text = null;
		switch (ownerId) {
		case 2:
			text = "蓝方";
			break;
		case 1:
			text = "红方";
			break;
		default:
			text = LanguageStrings.getString((short) 632);
			break;
		}
		return text;
	}

	/**
	 * 1 maps to Color.RED, 2 to a fixed packed ARGB int, and any other code to Color.WHITE.
	 */
	public static int teamColor(byte ownerId) {
		int c;
		switch (ownerId) {
		case 2:
			c = -16726273;
			break;
		case 1:
			c = Color.RED;
			break;
		default:
			c = Color.WHITE;
			break;
		}
		return c;
	}

	/**
	 * Covers codes 0 to 30 and 91 to 93. Code 0 returns the literal "NULL" rather than localized
	 * text. Several string ids are shared with defendActionName; for example, attack code 4 and
	 * defence code 2 both show string 1167.
	 */
	public static String actionName(byte action) {
		String value = null;
		switch (action) {
		case 0:
			value = "NULL";
			break;
		case 1:
			value = LanguageStrings.getString((short) 1676);
			break;
		case 2:
			value = LanguageStrings.getString((short) 1677);
			break;
		case 3:
			value = LanguageStrings.getString((short) 1678);
			break;
		case 4:
			value = LanguageStrings.getString((short) 1167);
			break;
		case 5:
			value = LanguageStrings.getString((short) 1168);
			break;
		case 6:
			value = LanguageStrings.getString((short) 1679);
			break;
		case 7:
			value = LanguageStrings.getString((short) 1680);
			break;
		case 8:
			value = LanguageStrings.getString((short) 1681);
			break;
		case 9:
			value = LanguageStrings.getString((short) 1682);
			break;
		case 10:
			value = LanguageStrings.getString((short) 1170);
			break;
		case 11:
			value = LanguageStrings.getString((short) 1683);
			break;
		case 12:
			value = LanguageStrings.getString((short) 1684);
			break;
		case 13:
			value = LanguageStrings.getString((short) 1685);
			break;
		case 14:
			value = LanguageStrings.getString((short) 1686);
			break;
		case 15:
			value = LanguageStrings.getString((short) 1687);
			break;
		case 16:
			value = LanguageStrings.getString((short) 1688);
			break;
		case 17:
			value = LanguageStrings.getString((short) 1689);
			break;
		case 18:
			value = LanguageStrings.getString((short) 1690);
			break;
		case 19:
			value = LanguageStrings.getString((short) 1691);
			break;
		case 20:
			value = LanguageStrings.getString((short) 1692);
			break;
		case 21:
			value = LanguageStrings.getString((short) 1693);
			break;
		case 22:
			value = LanguageStrings.getString((short) 1694);
			break;
		case 23:
			value = LanguageStrings.getString((short) 1695);
			break;
		case 24:
			value = LanguageStrings.getString((short) 1696);
			break;
		case 25:
			value = LanguageStrings.getString((short) 1697);
			break;
		case 26:
			value = LanguageStrings.getString((short) 1698);
			break;
		case 27:
			value = LanguageStrings.getString((short) 1699);
			break;
		case 28:
			value = LanguageStrings.getString((short) 1700);
			break;
		case 29:
			value = LanguageStrings.getString((short) 1701);
			break;
		case 30:
			value = LanguageStrings.getString((short) 1702);
			break;
		case 91:
			value = LanguageStrings.getString((short) 1172);
			break;
		case 92:
			value = LanguageStrings.getString((short) 1166);
			break;
		case 93:
			value = LanguageStrings.getString((short) 1703);
			break;
		default:
			value = LanguageStrings.getString((short) 632);
			break;
		}
		return value;
	}

	/**
	 * Covers codes 1 to 8. getSkillTypeA and getSkillTypeB also render the skill-type bytes
	 * through this table, while toString prints those bytes raw.
	 */
	public static String defendActionName(byte action) {
		String value = null;
		switch (action) {
		case 1:
			value = LanguageStrings.getString((short) 1170);
			break;
		case 2:
			value = LanguageStrings.getString((short) 1167);
			break;
		case 3:
			value = LanguageStrings.getString((short) 1168);
			break;
		case 4:
			value = LanguageStrings.getString((short) 1171);
			break;
		case 5:
			value = LanguageStrings.getString((short) 1166);
			break;
		case 6:
			value = LanguageStrings.getString((short) 1172);
			break;
		case 7:
			value = LanguageStrings.getString((short) 1169);

			break;
		case 8:
			value = LanguageStrings.getString((short) 1173);
			break;

		default:
			value = LanguageStrings.getString((short) 632);
			break;
		}
		return value;
	}

	public boolean isYellowCard() {
		return resultType == 2;
	}

	/**
	 * Equivalent to resultType between 1 and 3, so every card foul is also a foul.
	 */
	public boolean hasFoul() {
		return resultType == 1 || resultType == 2 || resultType == 3;
	}

	public boolean isCardFoul() {
		return resultType == 2 || resultType == 3;
	}

	public String getFoulText() {
		return foulTypeText(resultType);
	}

	public boolean isGoal() {
		return shootResult == 1;
	}

	/**
	 * State 1 (see stateText) marks a round that was broken off: it ends before the ball reaches
	 * anyone.
	 */
	public boolean isEnded() {
		return state == 1;
	}

	/**
	 * Any nonzero id counts here, without the three-digit limit that getSkillAnimIds applies. So
	 * {1234} makes this return true while getSkillAnimIds returns null.
	 */
	public boolean hasSkillAnimation() {
		if (skillAnimIds != null && skillAnimIds.length != 0) {
			for (int i = 0; i < skillAnimIds.length; i++) {
				if (skillAnimIds[i] != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns a new array holding only the nonzero ids of at most three decimal characters, in
	 * their original order. Example: {0, 105, 2001, 7} gives {105, 7}. It returns null rather than
	 * an empty array when nothing is kept.
	 */
	public int[] getSkillAnimIds() {
		int[] ids = null;
		if (skillAnimIds == null || (skillAnimIds != null && skillAnimIds.length == 0)) {
			return null;
		}
		ArrayList array = new ArrayList();
		for (int i = 0; i < skillAnimIds.length; i++) {
			if (skillAnimIds[i] != 0) {
				int id = skillAnimIds[i];
				String id_s = String.valueOf(id);
				// The length counts a minus sign, so -12 is kept but -100 is dropped.
				if (id_s.length() > 3) {
					continue;
				}
				array.add(id);
			}
		}
		if (array.size() == 0) {
			return null;
		}
		ids = new int[array.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = (Integer) array.get(i);
		}
		return ids;
	}

	public boolean hasSpecialNote() {
		return specialNote != null;
	}

	public String getAttackActionName() {
		return actionName(attackAction);
	}

	public String getBoundaryText() {
		return boundaryText(boundary);
	}

	public int getTime() {
		return time;
	}

	public boolean isUpperHalf() {
		return upperHalf;
	}

	public int getPosition() {
		return position;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getPositionNameC() {
		return positionNameC;
	}

	public String getDefenseNote() {
		return defenseNote;
	}

	public String getSpecialNote() {
		return specialNote;
	}

	/**
	 * @return the playerMap
	 */
	public HashMap getPlayerMap() {
		return playerMap;
	}

	public HashMap getTeamMap() {
		return teamMap;
	}

	/**
	 * 是否发生了PK动作
	 */
	public boolean hasPkAction() {
		return mainDefenderPos != 0;
	}

	/**
	 * Gives the same result as hasPkAction.
	 */
	public boolean hasPkInvolvement() {
		return hasPkAction();
	}

	/**
	 * 进攻动作为19或26，并且发生了PK动作
	 */
	public boolean isPkShot() {
		return (attackAction == 19 || attackAction == 26) && hasPkAction();
	}

	/**
	 * @return the actionValid
	 */
	public boolean isActionValid() {
		// Logs the round number on every call that finds attackAction 0, so repeated checks repeat
		// the log line.
		boolean actionValid = true;
		if (attackAction == 0) {
			actionValid = false;
			Logger.log("动作数据第" + roundNumber + "回合,action为0");
		}
		return actionValid;
	}

	/**
	 * Numeric fields, positions, codes and assistDefenders stay as they were, so their getters
	 * still answer after clear; only the text, bitmap, animation ids and maps are dropped.
	 */
	public void clear() {
		this.halfLabel = null;
		this.positionNameA = null;
		this.positionName = null;
		this.positionNameC = null;
		this.skillBitmap = null;
		this.attackSkill = null;
		this.defenseSkill = null;
		this.skillAnimIds = null;
		this.attackNote = null;
		this.defenseNote = null;
		this.specialNote = null;
		if (skillMap != null) {
			skillMap.clear();
			skillMap = null;
		}
		if(playerMap != null) {
			playerMap.clear();
			playerMap = null;
		}
		if(teamMap != null) {
			teamMap.clear();
			teamMap = null;
		}
	}

	/**
	 * Returns 0 for a null array or an index outside the array, which keeps hasSkillAnimAt from
	 * throwing.
	 */
	public int getSkillAnimId(int idx) {
		int id = 0;
		if (skillAnimIds == null) {
			return 0;
		}
		if (idx < 0 || idx >= skillAnimIds.length) {
			return 0;
		}
		id = skillAnimIds[idx];
		return id;
	}

	public short getRoundNumber() {
		return roundNumber;
	}

	public void setState(byte state) {
		this.state = state;
	}

	/**
	 * 5400 is twice the 2700 second-half offset, so the offset spreads rectWidth across both
	 * halves. Example: position 3300 with rectWidth 540 gives 3300 * 540 / 5400 = 330. The product
	 * is formed before the division, so it must fit in an int.
	 */
	public void setSkillBitmap(Bitmap bitmap, int rectWidth) {
		this.skillBitmap = bitmap;
		bitmapOffset = (position) * rectWidth / 5400;
	}

	/**
	 * pflags is passed on unchanged as the anchor flags; only x is shifted.
	 */
	public void draw(Canvas canvas, Paint paint, int x, int y, int pflags) {
		GameUtils.drawBitmapAnchored(canvas, paint, skillBitmap, x + bitmapOffset, y, pflags);
	}

	public void setDefendAction(byte defendAction) {
		this.defendAction = defendAction;
	}

	public void setDefenseSkill(String defenseSkill) {
		this.defenseSkill = defenseSkill;
	}

	public void setSkillMap(HashMap skillMap) {
		this.skillMap = skillMap;
	}

	public void setRoundNumber(short roundNumber) {
		this.roundNumber = roundNumber;
	}

	/**
	 * Derives every time-related field from one call. Example: second half with 600 gives
	 * halfLabel "下半场", startPosition 600 and position 3300. positionNameA is formatted from 600,
	 * while positionName and positionNameC are formatted from 3300.
	 */
	public void setPosition(boolean upperHalf, int position) {
		this.upperHalf = upperHalf;
		this.halfLabel = this.upperHalf ? "上半场" : "下半场";
		this.startPosition = position;
		this.position = position;
		if (!upperHalf) {
			this.position += 45 * 60;
		}
		this.positionNameA = GameUtils.formatMinutesSecondsWrapped(startPosition);
		this.positionName = GameUtils.formatHms(this.position);
		this.positionNameC = GameUtils.formatMinutesSecondsInt(this.position);
	}

	public void setAssistDefenders(byte[] assistDefenders) {
		this.assistDefenders = assistDefenders;
	}

	public void setSkillAnimIds(int[] skillAnimIds) {
		this.skillAnimIds = skillAnimIds;
	}

	public byte getBallOwner() {
		return ballOwner;
	}

	public void setBallOwner(byte ballOwner) {
		this.ballOwner = ballOwner;
	}

	public void setAttackSkill(String attackSkill) {
		this.attackSkill = attackSkill;
	}

	/**
	 * @param playerMap
	 *            the playerMap to set
	 */
	public void setPlayerMap(HashMap playerMap) {
		this.playerMap = playerMap;
	}

	public boolean hasSkillAnimAt(int idx) {
		return getSkillAnimId(idx) != 0;
	}

	public byte getScoreA() {
		return scoreA;
	}

	public void setScoreA(byte scoreA) {
		this.scoreA = scoreA;
	}

	public void setAttackNote(String attackNote) {
		this.attackNote = attackNote;
	}

	public void setTeamMap(HashMap teamMap) {
		this.teamMap = teamMap;
	}

	public byte getScoreB() {
		return scoreB;
	}

	public void setScoreB(byte scoreB) {
		this.scoreB = scoreB;
	}

	public void setDefenseNote(String defenseNote) {
		this.defenseNote = defenseNote;
	}

	public byte getAttackAction() {
		return attackAction;
	}

	public void setAttackAction(byte attackAction) {
		this.attackAction = attackAction;
	}

	public void setSpecialNote(String specialNote) {
		this.specialNote = specialNote;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public byte getDefendAction() {
		return defendAction;
	}

	/**
	 * Skill-type bytes are named through the defence table, not actionName.
	 */
	public String getSkillTypeA() {
		return defendActionName(this.skillTypeA);
	}

	public void setSkillTypeA(byte skillTypeA) {
		this.skillTypeA = skillTypeA;
	}

	public String getSkillTypeB() {
		return defendActionName(this.skillTypeB);
	}

	public void setSkillTypeB(byte skillTypeB) {
		this.skillTypeB = skillTypeB;
	}

	public String getAttackSkill() {
		return attackSkill;
	}

	public void setAttackerPos(byte attackerPos) {
		this.attackerPos = attackerPos;
	}

	public boolean hasAttackSkill() {
		return attackSkill != null && !attackSkill.equals("");
	}

	public String getDefenseSkill() {
		return defenseSkill;
	}

	public void setTargetPos(byte targetPos) {
		this.targetPos = targetPos;
	}

	public boolean hasDefenseSkill() {
		return defenseSkill != null && !defenseSkill.equals("");
	}

	public void setNextPos(byte nextPos) {
		this.nextPos = nextPos;
	}

	public void setMainDefenderPos(byte mainDefenderPos) {
		this.mainDefenderPos = mainDefenderPos;
	}

	public byte getAttackerPos() {
		return attackerPos;
	}

	public void setPkRate(byte pkRate) {
		this.pkRate = pkRate;
	}

	public byte getTargetPos() {
		return targetPos;
	}

	public void setPkResult(byte pkResult) {
		this.pkResult = pkResult;
	}

	public byte getNextPos() {
		return nextPos;
	}

	public void setSpecialFlag(byte specialFlag) {
		this.specialFlag = specialFlag;
	}

	public byte getMainDefenderPos() {
		return mainDefenderPos;
	}

	public void setExchangeFlag(byte exchangeFlag) {
		this.exchangeFlag = exchangeFlag;
	}

	public byte[] getAssistDefenders() {
		return assistDefenders;
	}

	public void setBoundary(byte boundary) {
		this.boundary = boundary;
	}

	public byte getPkRate() {
		return pkRate;
	}

	public void setResultType(byte resultType) {
		this.resultType = resultType;
	}

	public byte getPkResult() {
		return pkResult;
	}

	public void setShootResult(byte shootResult) {
		this.shootResult = shootResult;
	}

	public byte getSpecialFlag() {
		return specialFlag;
	}

	public void setTargetPosId(byte targetPosId) {
		this.targetPosId = targetPosId;
	}

	public byte getBoundary() {
		return boundary;
	}

	/**
	 * Returns targetPosId, the target location, not targetPos, the target player's position id.
	 */
	public byte getDestPos() {
		return targetPosId;
	}

	/**
	 * Matches the four codes that boundaryText names; 0 is normal play.
	 */
	public boolean isOutOfBounds() {
		return boundary >= 1 && boundary <= 4;
	}

	/**
	 * isSideLine is the left and right subset of isOutOfBounds.
	 */
	public boolean isSideLine() {
		// 1=左边线，2=右边线
		return this.boundary == 1 || this.boundary == 2;
	}

	public byte getResultType() {
		return resultType;
	}

	public boolean isRedCard() {
		return resultType == 3;
	}

	/**
	 * Builds a one-line debug description of every field. It loops over assistDefenders and
	 * skillAnimIds, so both must be non-null; clear() sets skillAnimIds to null. Skill types are
	 * printed as raw bytes here, unlike getSkillTypeA and getSkillTypeB.
	 */
	@Override
	public String toString() {
		StringBuilder logger = new StringBuilder();
		logger.append(stateText(state) + ",");
		logger.append("当前进行的回合数:" + roundNumber + ",");
		logger.append("控球方：" + ballOwnerText(ballOwner) + ",");
		logger.append("a:b--" + scoreA + ":" + scoreB + ",");
		logger.append("进攻动作：" + actionName(attackAction) + ",");
		logger.append("是否进球：" + goalText(shootResult));
		logger.append("是否发生了PK动作:" + (mainDefenderPos != 0 ? "====有" : "无"));
		logger.append("PK胜负:：" + pkResultText(pkResult) + ",");
		logger.append("进攻球员位置ID:" + attackerPos + ",");
		logger.append("目标球员位置ID:" + targetPos + ",");
		logger.append("下一个动作执行人位置ID:：" + nextPos + ",");
		logger.append("主要防守球员位置ID:" + mainDefenderPos + ",");
		logger.append("辅助防守球员位置ID:[");
		for (int i = 0; i < assistDefenders.length; i++) {
			logger.append(assistDefenders[i] + ",");
		}
		logger.append("],");
		logger.append("本回合结束后，是否交换攻防:：" + swapText(exchangeFlag) + ",");
		logger.append("出界标示:：" + boundaryText(boundary) + ",");
		// The target location id is printed only for attack actions 4 and 16.
		if (attackAction == 4 || attackAction == 16) {
			logger.append("目标位置ID:" + targetPosId + ",");
		}
		logger.append("防守动作：" + defendActionName(defendAction) + ",");
		logger.append("PK胜率:：" + pkRate + ",");
		logger.append("特殊回合标志位:：" + kickoffText(specialFlag) + ",");
		logger.append("进攻能力：" + skillTypeA + ",");
		logger.append("防守能力：" + this.skillTypeB + ",");
		logger.append("犯规:" + foulTypeText(resultType) + ",");
		logger.append("进攻技能:" + attackSkill);
		logger.append("防守技能:" + defenseSkill);
		logger.append("技能动画ID:");
		for (int i = 0; i < skillAnimIds.length; i++) {
			logger.append(skillAnimIds[i] + ",");
		}
		logger.append("时间:" + time + "_毫秒");
		logger.append("动作ID:" + attackAction);
		logger.append("resultCode:" + state);

		// Appends a fixed marker when the attacker and target position ids are equal.
		if (getAttackerPos() == getTargetPos()) {
			logger.append("太神奇了。。。。。%%%%%%%%%%%%%%%%%%%");
		}

		return logger.toString();
	}
}
