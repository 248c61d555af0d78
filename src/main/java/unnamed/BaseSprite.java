package unnamed;

/**
 * Base for sprites that are drawn at a position of their own rather than inside a
 * ContainerLayout. A disabled sprite stands still and an invisible one is not drawn.
 */
public abstract class BaseSprite {
	protected int posX;
	protected int posY;
	protected boolean visible = true;
	protected boolean enabled = true;

	public void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public int getX() {
		return this.posX;
	}

	public int getY() {
		return this.posY;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
}
