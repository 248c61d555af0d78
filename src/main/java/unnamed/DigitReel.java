package unnamed;

import android.graphics.Bitmap;

/**
 * One reel of the lottery number: the ball strip (digits 0 to 9 stacked from the top, one tenth
 * of the bitmap height each) scrolled upward. getOffset() is the strip's current offset in pixels,
 * which LotteryDialog draws it shifted by. States: 0 idle (spinning freely once the spin runs),
 * 1 spinning down to its digit, 2 landed, 3 done (LotteryDialog hands state 1 on to the reel on
 * its left when one lands).
 */
public class DigitReel {
	private Bitmap strip;
	private int cellHeight;
	private int offset;
	private int digit;
	private int speed;
	private int turnsLeft;
	private int state;

	public DigitReel(Bitmap strip) {
		this.strip = strip;
		this.cellHeight = strip != null ? strip.getHeight() / 10 : 0;
	}

	/**
	 * Sets the digit the reel lands on, the pixels it moves per step, and the full turns it runs
	 * before landing.
	 */
	public void start(int digit, int speed, int turns) {
		this.digit = digit;
		this.speed = speed;
		this.turnsLeft = turns;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return this.state;
	}

	public boolean isStopped() {
		return this.state == 3;
	}

	public int getOffset() {
		return this.offset;
	}

	/**
	 * Idle spin while the reels to its right are still turning.
	 */
	public void beginSpin() {
		advance();
	}

	/**
	 * One step toward the digit: after the last full turn the strip stops on the digit's cell
	 * and the reel goes to state 2.
	 */
	public void spinStep() {
		int span = this.cellHeight * 10;
		int target = this.digit * this.cellHeight;
		if (this.turnsLeft <= 0 && (span <= 0 || this.offset + this.speed >= target)) {
			this.offset = target;
			this.state = 2;
			return;
		}
		if (advance()) {
			--this.turnsLeft;
		}
	}

	/**
	 * Moves the strip one step; true when it wrapped round to the top.
	 */
	private boolean advance() {
		int span = this.cellHeight * 10;
		if (span <= 0) {
			return true;
		}
		this.offset += this.speed;
		if (this.offset >= span) {
			this.offset -= span;
			return true;
		}
		return false;
	}

	public void release() {
		this.strip = null;
	}
}
