/*
 * Plays a queue of skill animations over the screen as a state machine on state. State 0 is idle;
 * 1 slides two copies of an image in from the side edges; 2 plays one sprite at a time; 3 slides
 * the images back out. start() loads the sprites and enters state 2 directly. update() advances
 * the current state each frame, draw() renders it, and isFinished() is true once the effect is
 * back in state 0.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class TransitionEffect {
	private byte state;
	private Bitmap image;
	private int velocity;
	private int acceleration;
	private int position;
	private int leftX;
	private int centerY;
	private int rightX;
	private AnimatedSprite[] items;
	private int currentIndex;

	/**
	 * Every call resets leftX, rightX and centerY to the design screen's edges and middle before
	 * applying the new state.
	 */
	private void setState(byte val) {
		state = val;
		leftX = 0;
		rightX = GameActivity.getDesignWidth();
		centerY = GameActivity.getDesignHeight() >> 1;
		switch (state) {
		case 0:
			// 空闲状态
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					if (items[i] != null) {
						items[i].release();
						items[i] = null;
					}
				}
				items = null;
			}
			break;
		case 1:
			// 飞入状态
			image = GameResourceCache.loadUiBitmap(284);
			velocity = 5;
			acceleration = 5;
			position = 0;
			break;
		case 2:
			// 动画特效状态
			items[currentIndex].setRepeats(1);
			items[currentIndex].setPosition(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1);
			items[currentIndex].restart();
			position = GameActivity.getDesignWidth() + 136 >> 1;
			break;
		case 3:
			// 飞出状态
			position = GameActivity.getDesignWidth() + 136 >> 1;
			break;
		}
	}

	public void update() {
		if (state == 1) {
			// + binds tighter than >>, so max is (width + 136) / 2, which is 468 for an 800 px
			// design width.
			int max = GameActivity.getDesignWidth() + 136 >> 1;
			// Speed grows by 5 each frame, so the position runs 5, 15, 30, 50 and so on until it
			// is clamped at max.
			position += velocity;
			velocity += acceleration;
			if (position > max) {
				position = max;
				setState((byte) 2);
			}
		} else if (state == 2) {
			items[currentIndex].update();
			if (items[currentIndex].isFinished()) {
				// When a sprite finishes, the next one starts. After the last one, state 0
				// releases all the sprites.
				currentIndex++;
				if (currentIndex >= items.length) {
					setState((byte) 0);
				} else {
					setState((byte) 2);
				}
			}
		} else if (state == 3) {
			position -= velocity;
			velocity -= acceleration;
			if (position < 0) {
				position = 0;
				setState((byte) 0);
			}
		}
	}

	public void start(MatchActionRecord record) {
		start(record.getSkillAnimIds());
	}

	/**
	 * Plays the skill animations num one after another, as start(MatchActionRecord) does.
	 */
	public void start(int[] num) {
		currentIndex = 0;
		// Clears any previous run and its sprites before loading new ones. A null or empty array
		// leaves the effect idle, so isFinished() returns true.
		setState((byte) 0);
		if (num == null || num.length == 0) {
			return;
		}
		items = new AnimatedSprite[num.length];
		for (int i = 0; i < items.length; i++) {
			// Each id is split by MatchActionRecord: dropLastDigit() gives the animation resource
			// name and the repeat count, and lastDigit() minus one gives the action index.
			int res = MatchActionRecord.dropLastDigit(num[i]);
			int skill = MatchActionRecord.lastDigit(num[i]) - 1;
			items[i] = new AnimatedSprite(GameResourceCache.loadSkillAnimation(res + ""));
			items[i].setActionIndex(skill);
			items[i].setRepeatCount(res);
			items[i].setScale(2.0F);
		}
		setState((byte) 2);
	}

	public void draw(Canvas canvas, Paint paint) {
		if (state == 0) {
			return;
		}
		if (state != 2) {
			GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 0, leftX + position, centerY, 10);
			GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 3, rightX - position, centerY, 6);
		}
		if (state == 2) {
			// Saves the current clip, limits drawing to the design area for the sprite, then
			// restores the saved clip.
			Rect rect = canvas.getClipBounds();
			GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
			items[currentIndex].draw(canvas, paint);
			canvas.clipRect(rect, Region.Op.REPLACE);
		}
	}

	public boolean isFinished() {
		return state == 0;
	}

	public void release() {
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					items[i].release();
					items[i] = null;
				}
			}
			items = null;
		}
		image = null;
	}
}
