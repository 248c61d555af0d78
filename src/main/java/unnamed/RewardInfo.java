package unnamed;

/**
 * One row of the league's rank rewards: the rank, the reward's name, its amount and its icon id.
 */
public class RewardInfo {
	private byte rank;
	private String name;
	private int amount;
	private short icon;

	public void setRank(byte rank) {
		this.rank = rank;
	}

	public byte getRank() {
		return rank;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public void setIcon(short icon) {
		this.icon = icon;
	}

	public short getIcon() {
		return icon;
	}
}
