/*
 * Holds the client-side state of one alliance building. That state covers counts, owner, several
 * byte state codes, two countdowns, an animated sprite and a member list. Setters are filled from
 * outside, and most getters return fields directly. updateCountdown compares the stored countdowns
 * with the wall clock and hands the building to BuildFightHandler when one runs out. release and
 * rebuildBuilding manage the sprite and the members.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class GuildBuildInfo
{
	private int id;
	private String name;
	private int openLevel;
	private int prestige;
	private int guildId;
	private String ownerName;
	private int rewardCount;
	private String iconName;
	private String description;
	private int maxMembers;
	private byte state;
	private byte rewardState;
	private byte occupyState;
	private byte battleResult;
	private int fightCount;
	/**
	 * Both countdowns are in seconds, and each is paired with the millisecond time at which its
	 * setter was called.
	 */
	private long battleCountdown;
	private long battleStartTime;
	private long buildCountdown;
	private long buildStartTime;
	/**
	 * Seconds left in the state-2 countdown; it is refreshed only by updateCountdown and read by
	 * getBattleCountdownText.
	 */
	private long battleRemaining;
	private AnimatedSprite building;
	private CityInfo alliance;
	private ArrayList members;
	private int iconId;
	private String subtitle;
	private boolean finished;
	private byte extraFlag;

	public GuildBuildInfo(CityInfo alliance)
	{
		this.alliance = alliance;
		this.fightCount = 0;
		this.guildId = 0;
		// The owner name starts as the text "0" and the reward state as 2, so a new building has
		// non-null defaults before the server fills it.
		this.ownerName = "0";
		this.name = null;
		this.building = null;
		setState((byte) 0);
		setBattleResult((byte) 0);
		setOccupyState((byte) 0);
		setRewardState((byte) 2);
	}

	/**
	 * Only states 1 to 3 have their own text, and every other value, including the default 0,
	 * falls to the last case; toString is the only caller.
	 */
	private String stateText() {
		String str;
		switch (this.state) {
		case 1:
			str = LanguageStrings.getString((short) 1824);
			break;
		case 2:
			str = LanguageStrings.getString((short) 1825);
			break;
		case 3:
			str = LanguageStrings.getString((short) 914);
			break;
		default:
			str = LanguageStrings.getString((short) 632);
		}
		return str;
	}

	private String battleResultText() {
		String str;
		switch (this.battleResult) {
		case 1:
			str = "挑战胜利";
			break;
		case 2:
			str = "挑战失败";
			break;
		default:
			str = "未知";
		}
		return str;
	}

	private String rewardStateText() {
		String str;
		switch (this.rewardState) {
		case 1:
			str = "可领奖";
			break;
		case 2:
			str = "不可领";
			break;
		case 3:
			str = "已领奖";
			break;
		default:
			str = "未知";
		}
		return str;
	}

	private String occupyStateText() {
		String str;
		switch (this.occupyState) {
		case 0:
			str = "未占领";
			break;
		case 1:
			str = "已占领";
			break;
		case 2:
			str = "本盟占领";
			break;
		default:
			str = "未知";
		}
		return str;
	}

	public AnimatedSprite getBuilding() {
		return this.building;
	}

	/**
	 * Returns one row per sprite frame holding left, top, width and height. For example, a 5-frame
	 * sprite gives a 5x4 array, and a missing sprite or one with no frames gives null.
	 */
	public int[][] getMembersArray()
	{
		int[][] frames;
		if (this.building == null)
			frames = (int[][]) null;
		else {
			int i = this.building.getFrameTotal();
			if (i <= 0) {
				frames = (int[][]) null;
			} else {
				frames = new int[i][4];
				for (int j = 0; j < i; j++) {
					MemberSlot slot = this.building.getFrameImage(j);
					frames[j][0] = slot.left;
					frames[j][1] = slot.top;
					frames[j][2] = slot.width();
					frames[j][3] = slot.height();
				}
			}
		}
		return frames;
	}

	/**
	 * The member list is stored by reference in setMembers, so clearing it here also empties the
	 * caller's list; each PlayerAvatar is reset first.
	 */
	public void release()
	{
		this.name = null;
		this.description = null;
		this.iconName = null;
		this.subtitle = null;
		this.ownerName = null;
		this.alliance = null;
		if (this.building != null) {
			this.building.release();
			this.building = null;
		}

		if (this.members != null) {
			for (int i = 0; i < this.members.size(); i++) {
				PlayerAvatar localHero = (PlayerAvatar) this.members.get(i);
				if (localHero != null)
					localHero.reset();
			}
			this.members.clear();
			this.members = null;
		}
	}

	/**
	 * The old sprite is released before a new one is loaded by building id. If the load throws,
	 * building stays null and the exception is only logged.
	 */
	public void rebuildBuilding() {
		if (this.building != null) {
			this.building.release();
			this.building = null;
		}
		try {
			this.building = new AnimatedSprite(GameResourceCache.loadAllianceBuildAnimation(""+this.id));
			this.building.setActionIndex(0);
			// A repeat count of -1 is used, as in the other looping sprites here.
			this.building.setRepeats(-1);
			this.building.restart();
		} catch (Exception e) {
			Logger.log("异常。crateBuildFightBuildAnSpx()  id = " + this.id);
		}
	}

	public void setExtraFlag(byte extraFlag)
	{
		this.extraFlag = extraFlag;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Starts the state-2 clock now; the value is the length of the countdown in seconds, not the
	 * end time.
	 */
	public void setBattleCountdown(long battleCountdown)
	{
		this.battleCountdown = battleCountdown;
		this.battleStartTime = System.currentTimeMillis();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMembers(ArrayList members) {
		this.members = members;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	// When a countdown runs out, hand this building to the fight handler and notify the server
	public void updateCountdown() {
		// Elapsed seconds are whole seconds. For example, 90 set 30.5 s ago gives l1 = 30 and 60
		// remaining. Only states 3 and 2 are handled. The state is not changed here, so once the
		// countdown is at or below zero the command is sent again on each call until setState
		// moves it on.
		long l1;
		long l2;
		switch (this.state) {
		case 3:
			l1 = (System.currentTimeMillis() - this.buildStartTime) / 1000L;
			l2 = this.buildCountdown - l1;
			if (l2 <= 0L) {
				BuildFightHandler.getInstance().setFightBuild(this);
				GameSocket.getInstance().sendCommand((byte) 76, (byte) 24);
				Logger.log("建筑战..。_name = " + this.name + "__战斗倒计时结束_通知服务器战斗结束.更新建筑状态..");
			}
			break;
		case 2:
			l1 = (System.currentTimeMillis() - this.battleStartTime) / 1000L;
			this.battleRemaining = (this.battleCountdown - l1);
			// Clamped at 0 so the countdown text never shows a negative time.
			if (this.battleRemaining <= 0L) {
				this.battleRemaining = 0L;
				BuildFightHandler.getInstance().setFightBuild(this);
				GameSocket.getInstance().sendCommand((byte) 76, (byte) 24);
				Logger.log("本盟挑战倒计时结束。_name = " + this.name + "_开始请求服务器要战斗了");
			}
		}
	}

	public void setOccupyState(byte occupyState)
	{
		this.occupyState = occupyState;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setBuildCountdown(long buildCountdown) {
		this.buildCountdown = buildCountdown;
		this.buildStartTime = System.currentTimeMillis();
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return this.id;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	/**
	 * Loads the icon by iconId, not iconName; any failure is logged and gives null.
	 */
	public Bitmap loadIcon() {
		Bitmap icon;
		try {
			icon = GameResourceCache.loadAllianceBitmap(""+this.iconId);
		} catch (Exception e) {
			Logger.log("获取建筑战建筑icon资源异常。_iconId = " + this.iconId);
			icon = null;
		}
		return icon;
	}

	public void setBattleResult(byte battleResult)
	{
		this.battleResult = battleResult;
	}

	public void setFightCount(int fightCount) {
		this.fightCount = fightCount;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDescription() {
		return this.description;
	}

	public void setRewardState(byte rewardState)
	{
		this.rewardState = rewardState;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public int getPrestige() {
		return this.prestige;
	}

	public void setOpenLevel(int openLevel) {
		this.openLevel = openLevel;
	}

	public int getFightCount() {
		return this.fightCount;
	}

	public void setRewardCount(int rewardCount) {
		this.rewardCount = rewardCount;
	}

	public int getGuildId() {
		return this.guildId;
	}

	public void setMaxMembers(int maxMembers) {
		this.maxMembers = maxMembers;
	}

	public boolean isFinished() {
		return this.finished;
	}

	public String getLevelText() {
		// With no prestige a fixed text is shown; otherwise the number is appended, so 50 gives
		// that second text followed by "50".
		return this.prestige <= 0 ? LanguageStrings.getString((short) 1618) : LanguageStrings.getString((short) 1619) + this.prestige;
	}

	public int getOpenLevel() {
		return this.openLevel;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * False whenever alliance is null, which includes every call after release. Otherwise the
	 * building opens once getItemCount1 reaches openLevel; for example, openLevel 5 needs a count
	 * of 5 or more.
	 */
	public boolean isOpenable() {
		boolean bool = false;
		if (this.alliance == null)
			Logger.log("异常。当前联盟对象不存在。");
		else
			bool = this.openLevel <= this.alliance.getItemCount1();
		return bool;
	}

	public String getIconName() {
		return this.iconName;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public String getOwnerName() {
		return this.ownerName;
	}

	public int getRewardCount() {
		return this.rewardCount;
	}

	public byte getOccupyState() {
		return this.occupyState;
	}

	public ArrayList getMembers() {
		return this.members;
	}

	/**
	 * A null list counts as zero members, so callers need no null check.
	 */
	public int getMemberCount()
	{
		int i;
		if (this.members != null)
			i = this.members.size();
		else
			i = 0;
		return i;
	}

	public int getMaxMembers() {
		return this.maxMembers;
	}

	/**
	 * Requires at least one member and a positive prestige.
	 */
	public boolean isFightReady()
	{
			return (getMemberCount() >= 1) && (getPrestige() > 0);
	}

	public byte getState() {
		return this.state;
	}

	public byte getBattleResult() {
		return this.battleResult;
	}

	public byte getRewardState() {
		return this.rewardState;
	}

	public String getBattleCountdownText() {
		// Outside state 2 a fixed placeholder is shown; in state 2 the value is only as fresh as
		// the last updateCountdown call.
		return this.state == 2 ? GameUtils.formatHms((int) this.battleRemaining) : "--:--:--";
	}

	public String toString() {
		// The dump shows the initial battleCountdown, not the live battleRemaining.
		return "\n\n\n" + "\n名字:" + this.name + "\nid:" + this.id + "\n开启等级:" + this.openLevel + "\n驻守/参战人员:" + getMemberCount() + "/" + getMaxMembers() + "\n投放荣誉点:" + this.prestige + "\n可领取福利次数:" + this.rewardCount + "\n状态:【" + stateText() + "】" + "\n开战倒计时:【" + this.battleCountdown + "】秒" + "\n占领状态:【" + occupyStateText() + "】" + "\n输赢状态:【" + battleResultText() + "】" + "\n领奖状态:【" + rewardStateText() + "】" + "\n========================\n";
	}
}
