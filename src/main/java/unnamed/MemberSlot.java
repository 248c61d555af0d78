package unnamed;

/**
 * A rectangle of a sprite sheet (crop region, collision area or a tile's draw area), with edges
 * left, top, right and bottom. A variant turns it with the sprite: the codes are those the
 * sprite draws with (0 none, 1 vertical mirror, 2 mirror, 3 turned 180°, 4 to 7 the quarter
 * turns with and without mirror), applied about the sprite's origin.
 */
public class MemberSlot {

	public int left;

	public int top;

	public int right;

	public int bottom;

	public MemberSlot() {
	}

	public MemberSlot(MemberSlot other) {
		this.left = other.left;
		this.top = other.top;
		this.right = other.right;
		this.bottom = other.bottom;
	}

	public void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int width() {
		return this.right - this.left;
	}

	public int height() {
		return this.bottom - this.top;
	}

	public void offset(int dx, int dy) {
		this.left += dx;
		this.right += dx;
		this.top += dy;
		this.bottom += dy;
	}

	/**
	 * Turns the rectangle about the origin by the given variant, e.g. variant 2 makes
	 * {2, 0, 10, 4} into {-10, 0, -2, 4}.
	 */
	public void setVariant(int variant) {
		int x1 = this.left;
		int y1 = this.top;
		int x2 = this.right;
		int y2 = this.bottom;
		switch (variant) {
			case 1:
				this.top = -y2;
				this.bottom = -y1;
				break;
			case 2:
				this.left = -x2;
				this.right = -x1;
				break;
			case 3:
				this.left = -x2;
				this.right = -x1;
				this.top = -y2;
				this.bottom = -y1;
				break;
			case 4:
				this.left = y1;
				this.right = y2;
				this.top = x1;
				this.bottom = x2;
				break;
			case 5:
				this.left = -y2;
				this.right = -y1;
				this.top = x1;
				this.bottom = x2;
				break;
			case 6:
				this.left = y1;
				this.right = y2;
				this.top = -x2;
				this.bottom = -x1;
				break;
			case 7:
				this.left = -y2;
				this.right = -y1;
				this.top = -x2;
				this.bottom = -x1;
				break;
			default:
				break;
		}
	}

	/**
	 * Puts the edges in order, so left <= right and top <= bottom.
	 */
	public void clip() {
		int t;
		if (this.left > this.right) {
			t = this.left;
			this.left = this.right;
			this.right = t;
		}
		if (this.top > this.bottom) {
			t = this.top;
			this.top = this.bottom;
			this.bottom = t;
		}
	}
}
