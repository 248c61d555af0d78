/*
 * Holds one side's team data: a name, numeric counters, several ArrayLists of BallHero, a battle
 * map and its own BuildGroupPanel. setBattleInfo and copyStats derive type and mode from the
 * panels they are given, and the add methods accumulate onto the counters. clearAll releases every
 * held hero and panel and nulls all references.
 */
package unnamed;

import java.util.ArrayList;

public class PlayerData2 {

	private BallMapPanel battleInfo;
	private BuildGroupPanel stats;
	
	private PlayerData owner;
	private byte mode;
	
	private String teamName;
	private ArrayList items;
	private ArrayList cards;
	private ArrayList equips;
	private ArrayList skills;
	private ArrayList friends;
	private ArrayList buffs;
	
	private ArrayList events;
	
	private int score;
	private int level;
	private int experience;
	private int rank;
	private int power;
	
	private int funds;
	private byte type;
	
	/**
	 * The stats panel is created here and filled later by copyStats; the team name starts as a
	 * fixed default.
	 */
	public PlayerData2()
	{
		super();
		stats = new BuildGroupPanel();
		
		teamName="北京国安队";
	}

	public byte getMode() {
		return mode;
	}
	
	public void setMode(byte mode) {
		this.mode = mode;
	}
	
	

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * A null panel leaves the previous type in place; otherwise the panel's int type id is
	 * narrowed to a byte.
	 */
	public void setBattleInfo(BallMapPanel battleInfo) {
		this.battleInfo = battleInfo;
		
		if(this.battleInfo!=null)
			setType((byte)this.battleInfo.getTypeId());
	}

	public void setFunds(int funds) {
		this.funds = funds;
	}

	public int getFunds() {
		return funds;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	/**
	 * Copies the source panel's fields one by one onto this object's own panel, which is made
	 * visible, and hands the source's item and id lists to setItems and setIds. Mode takes the
	 * type id cast to a byte, so 300 becomes 44. A null source changes nothing.
	 */
	public void copyStats(BuildGroupPanel stats) {
		if (stats != null) {
			ArrayList items = stats.getItems();
			ArrayList ids = stats.getIds();
			String title = stats.getTitle();
			String description = stats.getDescription();
			String imagePath = stats.getImagePath();
			byte state = stats.getState();
			int type = stats.getTypeId();
			int level = stats.getLevel();
			float scale = stats.getScale();
			float weight = stats.getWeight();

			this.stats.setVisible(true);

			this.stats.setScale(scale);
			this.stats.setWeight(weight);
			this.stats.setLevel(level);
			this.stats.setTypeId(type);

			this.stats.setState(state);
			this.stats.setImagePath(imagePath);

			this.stats.setDescription(description);
			this.stats.setTitle(title);
			this.stats.setItems(items);
			this.stats.setIds(ids);

			setMode((byte) type);
		}

	}

	public byte getType() {
		return type;
	}
	
	public void setType(byte type) {
		this.type = type;
		
	}
	
	/**
	 * Adds onto the running score instead of replacing it; int overflow wraps as usual in Java.
	 */
	public void addScore(int score) {
		this.score += score;
	}

	public void setSkills(ArrayList skills) {
		this.skills = skills;
	}

	public BuildGroupPanel getStats() {
		return stats;
	}

	public void setLevel(int level) {
		this.level = level;
	}


	public void setCards(ArrayList cards) {
		this.cards = cards;
	}


	public BallMapPanel getBattleInfo() {
		return battleInfo;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	/**
	 * Like addScore, this adds onto the stored value rather than replacing it.
	 */
	public void addExperience(int experience) {
		this.experience += experience;
	}

	public void setBuffs(ArrayList buffs) {
		this.buffs = buffs;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setFriends(ArrayList friends) {
		this.friends = friends;
	}

	public int getScore() {
		return score;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setEquips(ArrayList equips) {
		this.equips = equips;
	}

	public int getLevel() {
		return level;
	}

	public int getExperience() {
		return experience;
	}

	public int getRank() {
		return rank;
	}

	public int getPower() {
		return power;
	}

	public ArrayList getItems() {
		return items;
	}

	public ArrayList getSkills() {
		return skills;
	}

	public ArrayList getFriends() {
		return friends;
	}

	/**
	 * Each list's entries are cast to BallHero and released before the list is cleared and nulled,
	 * so every list must hold only BallHero, and only events tolerates null entries. Afterwards
	 * stats is null, so getStats returns null and copyStats must not be called.
	 */
	public void clearAll() {
		owner = null;
		teamName = null;

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				((BallHero) items.get(i)).release();
			}
			items.clear();
			items = null;
		}

		if (cards != null) {
			for (int i = 0; i < cards.size(); i++) {
				((BallHero) cards.get(i)).release();
			}
			cards.clear();
			cards = null;
		}

		if (equips != null) {
			for (int i = 0; i < equips.size(); i++) {
				((BallHero) equips.get(i)).release();
			}
			equips.clear();
			equips = null;
		}

		if (friends != null) {
			for (int i = 0; i < friends.size(); i++) {
				((BallHero) friends.get(i)).release();
			}
			friends.clear();
			friends = null;
		}

		if (buffs != null) {
			for (int i = 0; i < buffs.size(); i++) {
				((BallHero) buffs.get(i)).release();
			}
			buffs.clear();
			buffs = null;
		}

		if (skills != null) {
			for (int i = 0; i < skills.size(); i++) {
				((BallHero) skills.get(i)).release();
			}
			skills.clear();
			skills = null;
		}

		if (events != null) {
			for (int i = 0; i < events.size(); i++) {
				BallHero be = (BallHero) events.get(i);
				if(be!=null)
					be.release();
			}

			events.clear();
			events = null;
		}

		if (battleInfo != null) {
			battleInfo.reset();
			battleInfo = null;
		}

		if (stats != null) {
			stats.reset();
			stats = null;
		}

	}

}
