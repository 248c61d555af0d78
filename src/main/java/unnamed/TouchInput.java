/*
 * Static, frame-based touch state. Platform callbacks either queue raw events converted to design
 * coordinates or set pending scroll, fling and long-press values. update, called once per frame,
 * clears the one-frame flags, consumes one queued event, applies the hold and click timers, then
 * publishes the pending gesture values and clears them. Getters and rect tests read only what the
 * last update published, and the rect tests treat a touch as a 30 by 30 square around the point.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zalrovik.game.main.GameActivity;

import java.util.Vector;

public class TouchInput {
	/**
	 * Each queued ProgressInfo reuses its fields: total holds x, index holds y, count the action,
	 * scale the pointer distance, and flags the running sequence number from queued.
	 */
	private static Vector events = new Vector();
	private static int currentAction = -1;
	private static float pointerDistance = 0.0f;
	private static int touchX = 0;
	private static int touchY = 0;
	private static boolean touching = false;
	private static boolean released = false;
	private static boolean dragMoved = false;
	private static boolean pressed = false;
	private static boolean longPressReady = false;
	private static long downTime = 0L;
	private static int downX = 0;
	private static int downY = 0;
	private static boolean clickReady = false;
	private static boolean clickPending = false;
	private static long upTime = 0L;
	private static boolean wasMoved = false;
	private static boolean moved = false;
	private static int dragDX = 0;
	private static int dragDY = 0;
	private static int lastDX = 0;
	private static int lastDY = 0;
	private static int moveX = 0;
	private static int moveY = 0;
	private static boolean longPressDetected = false;
	private static boolean longPressPending = false;
	private static boolean longPressed = false;
	private static boolean dragging = false;
	private static long dragStartTime = 0L;
	private static int dragStartX = 0;
	private static int dragStartY = 0;
	private static boolean flingDetected = false;
	private static int flingDX = 0;
	private static int flingDY = 0;
	private static int flingDirectionX;
	private static int flingDirectionY;
	private static boolean flingPending = false;
	private static int flingX = 0;
	private static int flingY = 0;
	private static int flingDirX;
	private static int flingDirY;
	private static int queued = 0;
	public static final int minFlingVelocity = ViewConfiguration
			.getMinimumFlingVelocity();
	public static final int maxFlingVelocity = ViewConfiguration
			.getMaximumFlingVelocity();

	public static void enqueue(MotionEvent event) {
		ProgressInfo event2 = new ProgressInfo();
		event2.setFlags(queued);
		if (GameUtils.isScaled()) {
			// Map screen coordinates into the 800x480 design space
			float width = GameActivity.getWidthScale();
			float height = GameActivity.getHeightScale();
			float scale;
			float dx;
			float dy;
			// Using the smaller scale keeps the whole design area on screen and centers it. For
			// example, on a 1280x720 screen with scales 1.6 and 1.5, scale is 1.5, dx = (1280 -
			// 1200) / 2 = 40 and dy = 0, so a touch at x 640 maps to (640 - 40) / 1.5 = 400.
			if (width < height) {
				scale = width;
			} else {
				scale = height;
			}

			dx = GameActivity.getScreenWidth() - 800.0f * scale;
			dy = GameActivity.getScreenHeight() - 480.0f * scale;
			dx = dx / 2;
			dy = dy / 2;
			event2.setTotal((int) ((event.getX() - dx) / scale));
			event2.setIndex((int) ((event.getY() - dy) / scale));
			// The raw action is stored, so multi-touch actions keep their pointer index bits.
			// processQueue acts only on 0, 1 and 2, MotionEvent's DOWN, UP and MOVE.
			event2.setCount(event.getAction());
			event2.setScale(GameUtils.pointerDistance(event) / scale);
		} else {
			event2.setTotal((int) event.getX());
			event2.setIndex((int) event.getY());
			event2.setCount(event.getAction());
			event2.setScale(GameUtils.pointerDistance(event));
		}

		events.add(event2);
		queued++;
	}

	public static void onScroll(MotionEvent event1, MotionEvent event2,
			float distanceX, float distanceY) {
		// A later scroll before the next update overwrites these values rather than adding to
		// them.
		moveX = (int) distanceX;
		moveY = (int) distanceY;
		moved = true;
	}

	public static boolean isTouching() {
		// touching is set only when a DOWN event is processed and is cleared at the start of every
		// update, so it is true for one frame per press. pressed stays true until the matching UP.
		return touching;
	}

	public static boolean isTouchingIn(int x, int y, int width, int height) {
		return touching && isInRect(x, y, width, height);
	}

	public static void onDownEvent(MotionEvent event) {
	}

	public static void onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		flingPending = true;
		flingX = (int) velocityX;
		flingY = (int) velocityY;
		// Direction 0 means the fling ended left of (or above) its start, and 1 means right, below
		// or equal. With a null event the direction is left as it was, which is -1 after an
		// update.
		if (event1 != null && event2 != null) {
			flingDirX = event1.getX() > event2.getX() ? 0 : 1;
			flingDirY = event1.getY() > event2.getY() ? 0 : 1;
		}
	}

	public static boolean isDragMoved() {
		return dragMoved;
	}

	public static boolean isPressedIn(int x, int y, int width, int height) {
		return pressed && isInRect(x, y, width, height);
	}

	public static void onShowPressEvent(MotionEvent event) {
	}

	public static boolean isReleased() {
		return released;
	}

	public static boolean isReleasedIn(int x, int y, int width, int height) {
		return released && isInRect(x, y, width, height);
	}

	public static void markLongPress(MotionEvent event) {
		longPressPending = true;
	}

	public static boolean isFlingDetected() {
		return flingDetected;
	}

	public static boolean isLongPressedIn(int x, int y, int width, int height) {
		return longPressDetected && isInRect(x, y, width, height);
	}

	public static int getTouchX() {
		return touchX;
	}

	public static void onTapEvent(MotionEvent event) {
	}

	public static boolean isSwipedLeftIn(int x, int y, int width, int height) {
		// flingDirectionX 0 comes from a leftward fling in onFling, not from a tap.
		return getFlingDirectionX() == 0 && isInRect(x, y, width, height);
	}

	public static int getTouchY() {
		return touchY;
	}

	public static boolean isSwipedRightIn(int x, int y, int width, int height) {
		// flingDirectionX 1 comes from a rightward fling.
		return getFlingDirectionX() == 1 && isInRect(x, y, width, height);
	}

	public static int getCurrentAction() {
		// -1 passes through unchanged and means no event was processed this frame.
		return currentAction == -1 ? currentAction : ProgressInfo
				.toUnsignedByte(currentAction);
	}

	private static boolean isInRect(int x, int y, int width, int height) {
		// For example, a touch at (100,100) tests the square from 85 to 115 on both axes.
		return GameUtils.rectsIntersect(touchX - 15, touchY - 15, 30, 30, x, y,
				width, height);
	}

	public static float getPointerDistance() {
		return pointerDistance;
	}

	/**
	 * Leaves the event queue, the queued counter, downTime and upTime untouched, so events queued
	 * before a reset are still processed on later updates. Fling directions become -1, so the
	 * swipe tests fail.
	 */
	public static void reset() {
		downX = 0;
		downY = 0;
		touchX = 0;
		touchY = 0;
		currentAction = -1;
		pointerDistance = 0.0f;
		touching = false;
		released = false;
		dragMoved = false;
		pressed = false;
		longPressReady = false;
		clickReady = false;
		clickPending = false;
		dragDX = 0;
		dragDY = 0;
		lastDX = 0;
		lastDY = 0;
		moved = wasMoved = false;
		moveX = 0;
		moveY = 0;
		longPressDetected = false;
		longPressPending = false;
		longPressed = false;
		dragging = false;
		dragStartX = dragStartY = 0;
		flingDetected = false;
		flingDX = 0;
		flingDY = 0;
		flingDirectionX = -1;
		flingDirectionY = -1;
		flingPending = false;
		flingX = 0;
		flingY = 0;
		flingDirX = -1;
		flingDirY = -1;
	}

	public static void update() {
		// Clearing these before processQueue keeps each of them true for at most one frame.
		currentAction = -1;
		pointerDistance = 0.0f;
		touching = false;
		released = false;
		dragMoved = false;
		clickReady = false;
		dragDX = 0;
		dragDY = 0;
		processQueue();
		long now;
		if (pressed) {
			if (!longPressReady) {
				now = System.currentTimeMillis();
				// longPressReady turns true once the press has been held for 500 ms and stays true
				// until the UP event.
				if (now - downTime >= 500L) {
					longPressReady = true;
				}
			}
		} else if (!released) {
			// With no press held and no release this frame, the position drops to (0,0), so rect
			// tests then look at a square around the origin.
			touchX = touchY = 0;
		}

		if (clickPending) {
			now = System.currentTimeMillis();
			// A release becomes clickReady on the first update at least 10 ms after upTime, and
			// the next update clears it again.
			if (now - upTime >= 10L) {
				clickPending = false;
				clickReady = true;
			}
		}

		lastDX = moveX;
		lastDY = moveY;
		wasMoved = moved;
		moveX = 0;
		moveY = 0;
		moved = false;
		// Long-press, scroll and fling values from the callbacks appear one update after they
		// arrive and last for one frame.
		longPressDetected = longPressPending;
		longPressPending = false;
		// Runs after processQueue so it sees this frame's touching, released and dragMoved values.
		updateLongPress();
		flingDetected = flingPending;
		flingDX = flingX;
		flingDY = flingY;
		flingDirectionX = flingDirX;
		flingDirectionY = flingDirY;
		flingPending = false;
		flingX = 0;
		flingY = 0;
		flingDirX = -1;
		flingDirY = -1;
	}

	public static int getFlingDirectionX() {
		return flingDirectionX;
	}

	public static int getFlingDirectionY() {
		return flingDirectionY;
	}

	public static int getFlingDX() {
		return flingDX;
	}

	public static int getFlingDY() {
		return flingDY;
	}

	public static int getDragDX() {
		return dragDX;
	}

	public static int getDragDY() {
		return dragDY;
	}

	/**
	 * Arms when a DOWN is processed, recording the time and position. While armed, a release or a
	 * drag past the 8-pixel threshold disarms it. Once 500 ms pass without either, it sets
	 * longPressed for a single frame and disarms.
	 */
	private static void updateLongPress() {
		longPressed = false;
		if (!dragging) {
			if (touching) {
				dragging = true;
				dragStartTime = System.currentTimeMillis();
				dragStartX = touchX;
				dragStartY = touchY;
			}
		} else if (isReleased()) {
			dragging = false;
		} else if (isDragMoved()) {
			dragging = false;
		} else {
			long now = System.currentTimeMillis();
			if (now - dragStartTime >= 500L) {
				dragging = false;
				longPressed = true;
			}
		}

	}

	private static void processQueue() {
		if (events.size() > 0) {
			// Only one event is consumed per frame. When more than one is queued, leading MOVE
			// events are dropped while at least two remain, so [MOVE, MOVE, UP] goes straight to
			// UP and [MOVE, MOVE, MOVE] keeps only the last MOVE. DOWN and UP events are not
			// dropped.
			if (events.size() > 1) {
				while (events.size() > 0
						&& ((ProgressInfo) events.get(0)).getCount() == 2
						&& events.size() > 1) {
					events.remove(0);
				}
			}

			ProgressInfo event = (ProgressInfo) events.get(0);
			events.remove(0);
			touchX = event.getTotal();
			touchY = event.getIndex();
			currentAction = event.getCount();
			pointerDistance = event.getScale();
			if (currentAction == 0) {
				touching = true;
				pressed = true;
				downTime = System.currentTimeMillis();
				downX = touchX;
				downY = touchY;
				clickPending = false;
			} else if (currentAction == 2) {
				int dx = touchX - downX;
				int dy = touchY - downY;
				// The threshold is 8 design pixels on either axis, measured from the DOWN point
				// rather than the previous move. For example, a down at (100,100) and a move at
				// (105,109) give dragDX 5 and dragDY 9.
				if (Math.abs(dx) >= 8 || Math.abs(dy) >= 8) {
					dragDX = dx;
					dragDY = dy;
					dragMoved = true;
				}
			} else if (currentAction == 1) {
				released = true;
				pressed = false;
				longPressReady = false;
				// With the down point zeroed, a later MOVE without a new DOWN is measured from
				// (0,0).
				downX = downY = 0;
				upTime = System.currentTimeMillis();
				clickPending = true;
			}
		}

	}
}
