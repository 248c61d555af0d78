package unnamed;

import java.io.DataInputStream;

/**
 * What the fusion panel shows: the current and target level, the fused item and its bonus, the
 * cost and count rows, an optional reward item and, when ready, the hero with a hint.
 */
public class FusionInfo
{
	private byte currentLevel;
	private byte targetLevel;
	private String itemName;
	private float bonusRate;
	private int cost;
	private int count;
	private long duration;
	private ItemData4 fusionItem;
	private BallHero ballHero;
	private boolean ready;
	private String hintText;

	public byte getCurrentLevel() {
		return this.currentLevel;
	}
	public void setCurrentLevel(byte currentLevel) {
		this.currentLevel = currentLevel;
	}
	public byte getTargetLevel() {
		return this.targetLevel;
	}
	public void setTargetLevel(byte targetLevel) {
		this.targetLevel = targetLevel;
	}
	public String getItemName() {
		return this.itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public float getBonusRate() {
		return this.bonusRate;
	}
	public void setBonusRate(float bonusRate) {
		this.bonusRate = bonusRate;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}
	public String getCostText() {
		return String.valueOf(this.cost);
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getCountText() {
		return String.valueOf(this.count);
	}
	public long getDuration() {
		return this.duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public ItemData4 getFusionItem() {
		return this.fusionItem;
	}
	public void setFusionItem(ItemData4 fusionItem) {
		this.fusionItem = fusionItem;
	}

	/**
	 * The hero block is the name, already read by the caller, followed by the 9 avatar parts.
	 */
	public void readBallHero(String name, DataInputStream dis) {
		this.ballHero = new BallHero();
		this.ballHero.setName(name);
		this.ballHero.setAvatarParts(BallHero.readStringArray(dis));
	}
	public BallHero getBallHero() {
		return this.ballHero;
	}
	public boolean isReady() {
		return this.ready;
	}
	public void setReady(boolean ready) {
		this.ready = ready;
	}
	public String getHintText() {
		return this.hintText;
	}
	public void setHintText(String hintText) {
		this.hintText = hintText;
	}
}
