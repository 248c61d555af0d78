/*
 * Holds the current player's state in one lazily created object. It keeps many counters, most with
 * set and add methods, lists handed in by callers, and per-type RankData slots in equipments.
 * labelOf and iconOf map a code to a language string or a bitmap. reset tears down the nested
 * lists and objects and clears the shared reference, so the next getInstance builds a fresh object
 * with default values.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

public class PlayerData extends PlayerAvatar {
	/**
	 * Built by getInstance and set back to null by reset.
	 */
	private static PlayerData instance;
	private PlayerData() {
		mode = 0;
		stage = 0;
	}
	
	/**
	 * 根据等级返回对应的文字。
	 */
	public static String labelOf(int rank){
		// Ranks other than 11, 12 and 13 give the empty string.
		String str = "";
		switch ( rank) {
		case 11:
			str = LanguageStrings.getString ((short) 558);
			break;
		case 12:
			str = LanguageStrings.getString ((short) 78);
			break;
		case 13:
			str = LanguageStrings.getString ((short) 349);
			break;
			
		}
		return str;
	}
	/**
	 * Codes 21 to 25 share bitmap 581, and codes 29 and 30 come from their own loaders; any other
	 * code returns null, so callers must check.
	 */
	public static Bitmap iconOf(int quality){
		Bitmap main = null;
		switch(quality){
		case 11:
			main = GameResourceCache.loadUiBitmap(184);
			break;
		case 12:
			main = GameResourceCache.loadUiBitmap(182);
			break;
		case 13:
			main = GameResourceCache.loadUiBitmap(183);
			break;
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			main = GameResourceCache.loadUiBitmap(581);
			
			break;
		case 26:
			main = GameResourceCache.loadUiBitmap(208);
			break;
		case 29:
			main = GameResourceCache.loadAllianceFubenBitmap("0");
			break;
		case 30:
			main = GameResourceCache.loadBallHeroMeltingBitmap("30");
			break;
		case 31:
			main = GameResourceCache.loadUiBitmap(1025);
			break;

			
		}
		return main;
	}
	
	public int getExperience() {
		return experience;
	}
	/**
	 * Kept apart from experience, which only setExperience and addExperience change.
	 */
	public void accumulateExperience(int val){
		accumulatedExperience+=val;
	}

	public int getIndex() {
		return index;
	}

	
	
	public void setHealth(int val) {
		this.health = val;
	}


	public short getAttack2()  {
		return attack2;
	}


	public void addHealth(int val) {
		this.health += val;
	}


	public int getLuck() {
		return luck;
	}


	public void setMana2(int mana) {
		this.mana2 = mana;
	}


	public short getSpeed2() {
		return speed2;
	}


	public void addMana(int mana) {
		this.mana2 += mana;
	}


	public short getDefense2() {
		return defense2;
	}
	public void setEnergy2(int val) {
		this.energy2 = val;
	}


	public int getTimeout() {
		return timeout;
	}
	public void addEnergy(int val) {
		this.energy2 += val;
	}

	private PlayerData2 team;
	public PlayerData2 getTeam() {
		// Built on first use, so getTeam never returns null; reset clears it and drops it.
		if( team == null){
			team = new PlayerData2(); 
		}
		return team;
	}
	private ArrayList entries; 
	public ArrayList getEntries() {
		return entries;
	}
	private int gold2;
	public int getGold() {
		return gold2;
	}
	public void setGold2(int val) {
		this.gold2 = val;
	}
	public void addGold(int val) {
		this.gold2 += val;
	}
	private boolean loaded;
	private boolean ready2;
	public boolean isReady2() {
		return ready2;
	}
	private ListEntry frame;
	private ArrayList extras;
	

	
	public ListEntry getFrame() {
		return frame;
	}
	/**
	 * The constructor sets these to 0 again, the same as their initialisers.
	 */
	private byte mode=0;
	private int stage=0;
	
	public void setMode(byte b) {
		this.mode=b;
	}
	public void setRenown(byte i, int k) {
		 
		// Replaces the slot's total time with k, where addRenown adds to it.
		RankData slot = getSlot(i);
		if( slot != null ) slot.setTotalTime(k);
		
	}
	public void setStage(int s) {
		this.stage = s;
	}
	public void setFrame(ListEntry frame) {
		this.frame = frame;
	}
	public void setName2(String s) {
		this.tag = s;
	}
	public void setEntries(ArrayList list) {
		this.entries = list;
	}
	public void setAttack(short a1) {
		this.attack2 = a1;
	}
	public void setStates(boolean b, boolean b2) {
		this.ready2 = b;
		this.loaded = b2;
	}
	/**
	 * The first flag of the legion battle state (module 21): the player leads the battle team, so
	 * the legion page shows the exit and invite buttons instead of ready and accept.
	 */
	private boolean legionLeader;
	public void setLegionLeader(boolean legionLeader) {
		this.legionLeader = legionLeader;
	}
	public boolean isLegionLeader() {
		return legionLeader;
	}
	private byte type2;
	public void setType2(byte totalBlues2) {
		this.type2 = totalBlues2;
	}
	/**
	 * Adds to the slot's time instead of replacing it. As in setRenown, a missing slot is created
	 * first.
	 */
	public void addRenown(byte i, int bools) {
		RankData slot = getSlot(i);
		if( slot != null )slot.addTime(bools);
		
	}
	public void setTimeout(int timeout2) {
		// 0 is taken as 1200 and any other value is stored as given, so setTimeout(0) makes
		// getTimeout return 1200.
		if( timeout2 == 0) timeout = 1200;
		else this.timeout = timeout2;
	}
	private ArrayList equipments;
	public void setEquipments(ArrayList aru) {
		this.equipments = aru;
	}
	public void setSpeed(short b) {
		this.speed2 = b;
		
	}
	public int getStage() {
		return stage;
	}
	private byte grade;
	public void setGrade(byte bools) {
		this.grade = bools;
	}
	private int rank;
	public void setRank(int level2) {
		this.rank = level2;
	}
	public void setRewards(ArrayList rewards2) {
		// The caller's list is stored, not copied; reset calls reset on every entry and empties
		// it, so the caller's list is emptied too.
		this.rewards = rewards2;
	}
	public void setDefense(short shorts) {
		this.defense2 = shorts;
		
	}
	public int getRank() {
		return rank;
	}
	public void setQuality2(byte bools) {
		this.quality2 = bools;
	}
	private int stamina;
	public void setStamina(int i) {
		this.stamina = i;
	}
	private ArrayList pending;
	public void setPending(ArrayList list) {
		this.pending = list;
	}
	
	public String getName2() {
		return tag; 
	}
	private byte tier2;
	public void setTier2(byte bools) {
		this.tier2 = bools;
	}
	public void addStamina(int stamina2) {
		this.stamina += stamina2;
	}
	public int getStamina() {
		return stamina;
	}
	/**
	 * Public, so it can be written directly as well as through setKind.
	 */
	public byte kind;
	public void setKind(byte id) {
		this.kind = id;
		 
	}
	private int morale;

	public void setMorale(int fightPoint) {
		morale = fightPoint;
	}
	public int getMorale() {
		return morale;
	}
	public void addMorale(int i) {
		this.morale += i;
	}
	/**
	 * 按类型查找，不存在时新建并加入列表。
	 */
	public RankData getSlot(byte type3) {
		RankData rd = null;
		// Linear search; the first slot of a matching type wins, which matters if setEquipments
		// passed a list with duplicates.
		if (equipments != null) {
			int size = equipments.size();
			for (int i = 0; i < size; i++) {
				// Every entry must be a non-null RankData, or the cast or getType call throws.
				rd = (RankData) equipments.get(i);
				if (rd.getType() == type3)
					return rd;
			}
		} else {
			// A null list is replaced with a new one so the new slot has somewhere to go.
			equipments = new ArrayList();
		}
		rd = new RankData();
		rd.setType(type3);
		equipments.add(rd);
		return rd;
	}

	public int getPenalty() {
		return penalty;
	}
	public void setPenalty(int val) {
		this.penalty = val;
	}

	public int getShield() {
		return shield;
	}
	public void addPenalty(int val) {
		this.penalty += val;
	}
	private int power;
	private int limit;
	private int chatLimit;
	private int pkCount;
	private int pkLimit;
	private int count;
	private int timeout;
	private ArrayList rewards;
	public void setCount(int val){
		this.count = val;
	}
	

	private int shield;
	public void setShield(int val) {
		this.shield = val;
	}
	private byte quality2;
	private int turn;
	public byte getQuality2() {
		return quality2;
	}

	public int getLevel2() {
		return level2;
	}

	public int getTurn() {
		return turn;
	}
	
	public void setLevel(int lev) {
		this.level2 = lev;
	}

	public byte getType2() {
		return type2;
	}

	public void addLevel(int val) {
		this.level2 += val;
	}

	@Override
	public void reset() {
		// The shared reference is cleared first; the cleanup below still runs on this object, and
		// anyone holding it keeps an emptied player. Plain numbers are not zeroed, but the next
		// getInstance builds a new object where they start at 0.
		instance = null;
		if( frame != null ){
			frame.reset();
			frame = null;
		}
		if( team != null ) {
			team.clearAll();
			team = null;
		}
		if( entries != null ){
			for( int i=0; i<entries.size(); i++ ){
				CardData2 c = (CardData2)entries.get(i);
				if( c != null ) c.clear();			
			}
			entries.clear(); entries = null;
		}
		if( extras != null ){
			for( int i=0; i<extras.size(); i++ ){
				StageData3 dd = (StageData3) extras.get(i);
				if( dd != null ) dd.reset();
			}
			 extras.clear(); extras = null;
		}

		if( equipments != null ){
			// Unlike entries and extras, equipments and rewards must not hold null entries here.
			for( int i=0; i<equipments.size(); i++ ){
				RankData p = (RankData)equipments.get(i);
				p.clear();
			}
			equipments.clear(); equipments = null;
		}
		if( avatarConfigs != null ){
			// avatarConfigs comes from PlayerAvatar and is released through DataTableLoader.
			DataTableLoader.releasePlayerAvatars(avatarConfigs);
			avatarConfigs = null;
		}
		if( rewards != null ){
			for( int i=0; i<rewards.size(); i++ ){
				ItemData4 p = (ItemData4)rewards.get(i);
				p.reset();
			}
			rewards.clear(); rewards = null;
		}
		Logger.log("&&&&&&&&&&&&&&&&&&&&&&&&&&\n\n");
		Logger.log("&&&&&\u5f53\u524d\u7ecf\u7406\u672c\u8eab\u8d44\u6e90\u9500\u6bc1\u5b8c\u6bd5&&&&&&");
		Logger.log("");Logger.log("");Logger.log("");
	}

	public void setTurn(int val) {
		this.turn = val;
	}

	public byte getGrade() {
		return grade;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public void addExperience(int val) {
		this.experience += val;
	}

	public byte getTier2() {
		return tier2;
	}

	public void setIndex(int i) {
		index = i;
		
	}
	@Override
	public int getTextColor() {		
		// Red when mapId is above limit, e.g. mapId 5 with limit 4; equal or lower uses the
		// inherited colour.
		if( mapId > limit ) return Color.RED;
		return super.getTextColor();
	}

	public byte getKind() {
		return kind;
	}

	public void setPower(int val) {
		this.power = val;
	}

	public int getHealth() {
		return health;
	}


	public void setLuck(int val) {
		this.luck = val;
	}

	public ArrayList getRewards() {
		return rewards;
	}

	public void setLimit(int val) {
		this.limit = val;
	}

	public void addLimit(int val) {
		this.limit += val;
	}

	public int getPower() {
		return power;
	}

	public int getLimit() {
		return limit;
	}

	/**
	 * The world-chat limit; -1 means none. Nothing sets it, so it stays 0 and ChatScreen keeps the
	 * 5 s pause between channel 1 messages.
	 */
	public int getChatLimit() {
		return chatLimit;
	}

	/**
	 * Legion PK challenges used and allowed, shown "used/allowed" on the legion PK page. No reply
	 * the client reads carries them, so both stay 0.
	 */
	public int getPkCount() {
		return pkCount;
	}

	public int getPkLimit() {
		return pkLimit;
	}

	public int getCount() {
		return count;
	}

	public void addCount(int val) {
		this.count += val;
	}

	public int getScore2() {
		return score2;
	}

	public int getBonus() {
		return bonus;
	}

	public void addScore2(int score2) {
		this.score2 += score2;
	}

	public void setScore2(int val) {
		this.score2 = val;
	}

	public int getMana2() {
		return mana2;
	}

	public void setBonus(int val) {
		this.bonus = val;
	}

	public void addBonus(int val) {
		this.bonus += val;
	}

	public int getEnergy2() {
		return energy2;
	}

	public void setIconId(int val) {
		this.iconId = val;
	}

	public void setHonor(int val) {
		this.honor = val;
	}

	public void setContribution(int val) {
		this.contribution = val;
	}

	public void setCups(int val) {
		this.cups = val;
	}

	public void setMaxEnergy(int val) {
		this.maxEnergy = val;
	}

	public void setTickets(int val) {
		this.tickets = val;
	}

	public void setMedals(int val) {
		this.medals = val;
	}

	public void setDraws(int val) {
		this.draws = val;
	}

	public void setGoals(int val) {
		this.goals = val;
	}

	public void setRecoveryTime(int val) {
		this.recoveryTime = val;
	}

	public void setRefreshTime(int val) {
		this.refreshTime = val;
	}

	public void setLeagueScore(int val) {
		this.leagueScore = val;
	}

	public void setGuideId(short val) {
		this.guideId = val;
	}

	public short getGuideId() {
		return guideId;
	}

	public void setRanking(int val) {
		this.ranking = val;
	}

	public void setState(byte val) {
		this.state = val;
	}

	/**
	 * Byte arithmetic wraps: a state of 127 plus 1 stores -128.
	 */
	public void addState(byte val) {
		this.state += val;
	}

	public void setFee(int val) {
		this.fee = val;
	}

	public void addFee(int val) {
		this.fee += val;
	}

	public void setArenaWins(short val) {
		this.arenaWins = val;
	}

	/**
	 * Short arithmetic wraps: 32767 wins plus 1 stores -32768.
	 */
	public void addArenaWins(short val) {
		this.arenaWins += val;
	}

	public void setExchangeEquip(int val) {
		this.exchangeEquip = val;
	}

	public void addExchangeEquip(int val) {
		this.exchangeEquip += val;
	}

	public void setExchangeFashionEquip(int val) {
		this.exchangeFashionEquip = val;
	}

	public void addExchangeFashionEquip(int val) {
		this.exchangeFashionEquip += val;
	}

	public void setShili(int val) {
		this.shili = val;
	}

	public void addShili(int val) {
		this.shili += val;
	}

	public int getHonor() {
		return honor;
	}

	public void setFightApplyState(boolean val) {
		this.fightApplyState = val;
	}

	public boolean isFightApplyState() {
		return fightApplyState;
	}

	public void setRevocationCommand(boolean val) {
		this.revocationCommand = val;
	}

	public boolean isRevocationCommand() {
		return revocationCommand;
	}

	public static PlayerData getInstance() {
		// Built on first call, and again after reset has cleared the reference.
		if( instance == null ) instance = new PlayerData();
		return instance;
	}

	private int level2;
	private short defense2;
	private short attack2;

	private int health;
	private short speed2;
	private int bonus;
	private int energy2;
	private int experience;
	private int accumulatedExperience;
	private int penalty;
	private String tag;
	private int score2;
	private int mana2;
	
	private int luck;
	
	private int index;
	private int iconId;
	private int honor;
	private int contribution;
	private int cups;
	private int maxEnergy;
	private int tickets;
	private int medals;
	private int draws;
	private int goals;
	private int recoveryTime;
	private int refreshTime;
	private int leagueScore;
	private short guideId;
	private int ranking;
	private byte state;
	// Pushed by PropertyPushHandler (FEE vouchers, ARENAWIN streak, EXCHANGE_EQUIP and
	// EXCHANGE_FASHION_EQUIP tickets, SHILI strength); nothing reads them yet.
	private int fee;
	private short arenaWins;
	private int exchangeEquip;
	private int exchangeFashionEquip;
	private int shili;
	// Alliance building fight (BuildFightHandler 76/1, 76/2, 76/23): whether the player has
	// signed up, and the commander's revocation flag.
	private boolean fightApplyState;
	private boolean revocationCommand;
	@Override
	public String toString(){
		// Debug text from inherited fields: each label is followed by the field listed with it,
		// e.g. "exp:" by points. The two team lines appear only once getTeam has built a team.
		String s="";
		s+=playerName+"\n";
		s+="levle:"+level+"\n";
		s+="exp:"+points+"\n";
		s+="expMax:"+kills+"\n";
		s+="zhiMingDu:"+score+"\n";
		s+="zhiMingDuMax:"+mapLevel+"\n";
		s+="xingDongLi:"+deaths+"\n";
		s+="xingDongLiMax:"+assists+"\n";
		if( team != null ){
			s+="\u7403\u961fexp:"+team.getScore()+"\n";
			s+="\u7403\u961fexpMax:"+team.getLevel()+"\n";
		}
		s+="\n========================\n";
		return s;
	}
}
