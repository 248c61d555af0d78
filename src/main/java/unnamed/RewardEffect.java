package unnamed;

/**
 * The reward a main-scene loading effect announces: the animation played while loading, then the
 * item shown in a reward list when it ends.
 */
public class RewardEffect {
	private short animationId;
	private String name;
	private short itemId;
	private int count;
	private byte quality;

	public short getAnimationId() {
		return animationId;
	}

	public String getName() {
		return name;
	}

	public short getItemId() {
		return itemId;
	}

	public int getCount() {
		return count;
	}

	public byte getQuality() {
		return quality;
	}

	/**
	 * Drops the name once the effect has played.
	 */
	public void release() {
		name = null;
	}
}
