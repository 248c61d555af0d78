/*
 * Shows up to 11 looping copies of animation "79" at fixed offsets over a formation view. Each
 * copy starts on a random action. setItems rebuilds the sprites from the size of the given list,
 * refreshChildren advances them, and drawing shows them only while the view is active and in view.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ItemGrid extends BattleFormationView {

	/**
	 * ITEM_X[i] and ITEM_Y[i] together give slot i's offset from the view's screen origin; their
	 * 11 entries set the sprite cap.
	 */
	private static final int[] ITEM_X = { 77, 66, 46, 148, 134, 222, 188, 254,
			287, 298, 320 };
	private static final int[] ITEM_Y = { 33, 77, 138, 38, 116, 29, 118, 74,
			25, 76, 128 };
	private AnimatedSprite[] items;
	private ArrayList data;

	public ItemGrid() {
		initFormation(0.7f, 10);
		setVisible(false);
	}

	@Override
	public void drawWithPaint(Canvas g, Paint p) {
		super.drawWithPaint(g, p);
		if (active && inView && items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					items[i].draw(g,p);
				}
			}
		}
	}

	/**
	 * Only the list's size is used, capped at 11; a null or empty list leaves a zero-length sprite
	 * array. Sprite positions are computed once, from the screen origin at the time of this call.
	 */
	public void setItems(ArrayList items) {
		data = items;
		releaseResources();
		int count = 0;
		if (data != null && data.size() > 0) {
			count = data.size() > 11 ? 11 : data.size();
		}

		this.items = new AnimatedSprite[count];
		for (int i = 0; i < count; i++) {
			this.items[i] = new AnimatedSprite(GameResourceCache
					.loadAnAnimation("79"));
			this.items[i].setPosition(getScreenX() + ITEM_X[i], getScreenY()
					+ ITEM_Y[i]);
			this.items[i].setActionIndex(GameUtils.randomInRange(0,
					this.items[i].getActionCount() - 1));
			this.items[i].setRepeats(-1);
			this.items[i].setEnabled(true);
			this.items[i].restart();
		}
	}

	/**
	 * Calls release on every slot without a null check; setItems fills every slot it creates.
	 */
	void releaseResources() {
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				items[i].release();
				items[i] = null;
			}
			items = null;
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		data = null;
		releaseResources();
	}

	/**
	 * Sprite animation advances here, not in drawWithPaint.
	 */
	@Override
	protected void refreshChildren() {
		super.refreshChildren();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					items[i].update();
				}
			}
		}
	}
}
