/*
 * Draws a match replay timeline at the bottom of the screen: a track with goal and card markers, a
 * fill for the elapsed part, and a draggable thumb. Pixels from 0 to trackWidth map linearly to 0
 * to 5400 in MatchActionRecord position units. While the user is not dragging, drawWithPaint sets
 * progress from the current play. refreshChildren handles a thumb drag or a track tap, and on
 * release applyProgress finds the round that covers the chosen position and restarts playback from
 * it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class SpeedSlider extends ListenableWidget {
	private LivePlayback state;
	
	private GameBallMapScene screen;
	private Bitmap track;
	private Bitmap fill;
	private Bitmap head;
	private Bitmap thumb;

	private ArrayList markers;
	private int trackWidth;

	/**
	 * Touch state: 0 idle, 1 dragging the thumb, 2 tap on the track waiting for release.
	 */
	private byte dragState;
	/**
	 * Thumb offset in pixels from the track's left edge, kept within 0 to trackWidth.
	 */
	private int progress;

	private int dragStartX;
	private int dragStartValue;
	private int thumbX;
	private int thumbY;
	/**
	 * While true, drawWithPaint stops overwriting progress from the playback position.
	 */
	private boolean dragging2;
	
	public SpeedSlider(GameBallMapScene sceneIn) {
		this.screen = sceneIn;
		this.state = this.screen.getBallMap();
		
		Bitmap bitmapGoalHomeBitmap   = GameResourceCache.loadUiBitmap(264);
		Bitmap bitmapGoalAwayBitmap   = GameResourceCache.loadUiBitmap(260);
		Bitmap bitmapRedCardlHomeBitmap = GameResourceCache.loadUiBitmap(224);
		Bitmap bitmapYellowCardHomeBitmap = GameResourceCache.loadUiBitmap(262); 
		Bitmap bitmapRedCardlAwayBitmap = GameResourceCache.loadUiBitmap(261);
		Bitmap bitmapYellowCardAwayBitmap = GameResourceCache.loadUiBitmap(263); 
		
		this.track = GameResourceCache.loadUiBitmap(227);
		this.fill = GameResourceCache.loadUiBitmap(228);
		this.head = GameResourceCache.loadUiBitmap(225);
		this.thumb = GameResourceCache.loadUiBitmap(226);
		this.setPosition(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() - 0);
		// The panel spans the full design width, and its height is head plus track plus 8 px.
		this.setSize(GameActivity.getDesignWidth(), 8 + (head.getHeight() + track.getHeight()));
		this.setZAnchor(33);
		
		// The track is inset 40 px on each side.
		this.trackWidth = getWidth() - 80; 
		
		markers = new ArrayList();
		MatchActionRecord[] items = this.state.getMatchData().getRounds();
		// Only goals and card fouls become markers, and each gets a home or away bitmap scaled
		// against trackWidth.
		for (int i = 0; i < items.length; i++) {
			if (items[i].isGoal()) {
				if (items[i].getBallOwner() == 1) {
					items[i].setSkillBitmap(bitmapGoalHomeBitmap, trackWidth);
				} else {
					items[i].setSkillBitmap(bitmapGoalAwayBitmap, trackWidth);
				}
				markers.add(items[i]);
			} else if (items[i].isCardFoul()) {
				// For cards the side is taken opposite the ball owner: owner 1 gives camp 2 and
				// the away bitmaps.
				byte camp = (byte)(items[i].getBallOwner() == 1 ? 2 : 1);
				if (camp == 1) {
					if (items[i].isRedCard()) {
						items[i].setSkillBitmap(bitmapRedCardlHomeBitmap, trackWidth);
					} else if (items[i].isYellowCard()) {
						items[i].setSkillBitmap(bitmapYellowCardHomeBitmap, trackWidth);
					}
				} else {
					if (items[i].isRedCard()) {
						items[i].setSkillBitmap(bitmapRedCardlAwayBitmap, trackWidth);
					} else if (items[i].isYellowCard()) {
						items[i].setSkillBitmap(bitmapYellowCardAwayBitmap, trackWidth);
					}
				}
				markers.add(items[i]);
			}
		}
		this.progress = 0;
		this.dragging2 = false;
	}

	private void applyProgress() {
		// Pixels to position, e.g. progress 360 on a 720 px track gives 2700.
		int matchMs = (int)(this.progress * 5400 / (this.trackWidth * 1.0F));
		MatchActionRecord[] items = this.state.getMatchData().getRounds();
		int foundIndex = -1;
		// Picks the round whose position is at or after the chosen time and before the next
		// round's. A time that matches no earlier interval falls to the last round, and -1 remains
		// only when there are no rounds.
		for (int i = 0; i < items.length; i++) {
			if (i + 1 < items.length) {
				if (matchMs >= items[i].getPosition() && matchMs < items[(i + 1)].getPosition()) {
					foundIndex = i;
					break;
				}
			} else {
				foundIndex = i;
			}
		}
		
		if (foundIndex == -1) {
			GameUtils.showToast("逻辑。。报错了。。很严重。。。");
		} else {
			GameActivity.getInstance().getGameView().setLoading(true);
			// Playback restarts at the round after the found index, with the loading flag set
			// around the call.
			this.state.playRoundFrom(foundIndex + 1);
			GameActivity.getInstance().getGameView().setLoading(false);
		}
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint osg) {
		super.drawWithPaint(canvas, osg);
		draw(canvas);
		
		int x = getScreenX();
		int y = getScreenY() + head.getHeight();
		// x becomes the track's left edge, centred within the panel.
		x = x + (getWidth() - trackWidth) / 2;
		
		ProgressDrawer.drawStretchX(canvas, osg, track, trackWidth, x, y);
		
		GameUtils.drawBitmapAnchored(canvas, osg, head, x + trackWidth / 2, y, 33);
		
		for (int i = 0; i < this.markers.size(); i++) {
			((MatchActionRecord)this.markers.get(i)).draw(canvas, osg, x, y, 36);
		}
		
		String timeLabel = "";
		// When not dragging, progress follows playback. An ended round counts as the full 5400,
		// and its label comes from LivePlayback.secondaryKey.
		if (!dragging2) {
			MatchActionRecord call = this.state.getCurrentPlay();
			int displayMs;
			if (this.state.isRoundEnded()) {
				displayMs = 5400;
				timeLabel = LivePlayback.secondaryKey;
			} else {
				displayMs = call.getPosition();
				timeLabel = call.getPositionName();
			}
			// Position to pixels, e.g. position 1350 on a 720 px track gives 180.
			this.progress = (int)(displayMs * this.trackWidth / 5400.0F);
		}
		
		ProgressDrawer.drawClippedRow(canvas, osg, fill, trackWidth, progress, x, y + (track.getHeight() - fill.getHeight()) / 2);
		
		// The thumb is centred on progress, and its bottom lines up with the track's bottom.
		thumbX = x + progress - thumb.getWidth() / 2;
		thumbY = y + track.getHeight() - thumb.getHeight();
		GameUtils.drawBitmapAnchored(canvas, osg, thumb, thumbX, thumbY, 20);
		GameUtils.drawOutlinedText(canvas, GuideColors.font16, timeLabel, x + trackWidth, y - 5, 0xFFFFFFFF, 0xFF000000, 40);
	}
	
	@Override
	protected void refreshChildren() {
		super.refreshChildren();
		// Touch is ignored while the screen reports isInitialized, and also unless the skill state
		// is active.
		if (this.screen.isInitialized()) {
			return;
		}
		if (this.state.isSkillStateActive()) {
			if (this.dragState == 0) {
				// A touch on the thumb starts a drag and records the start x and progress, so that
				// movement is applied relative to them.
				if (TouchInput.isTouchingIn(this.thumbX, this.thumbY, this.thumb.getWidth(), this.thumb.getHeight())) {
					this.dragState = 1;
					this.dragStartX = TouchInput.getTouchX();
					this.dragStartValue = this.progress;
					this.dragging2 = true;
					Logger.log("拖动事件进入。");
				} else {
					int x = getScreenX();
					int y = getScreenY();
					if (TouchInput.isTouchingIn(x + (getWidth() - this.trackWidth) / 2, y + this.head.getHeight(), this.trackWidth, this.track.getHeight())) {
						this.dragState = 2;
						Logger.log("点击事件进入。");
					}
				}
			} else if (this.dragState == 1) {
				if (TouchInput.isDragMoved()) {
					// New progress is the start value plus the finger's horizontal offset, clamped
					// to the track.
					this.progress = (TouchInput.getTouchX() - this.dragStartX + this.dragStartValue);
					if (this.progress < 0) {
						this.progress = 0;
					} else if (this.progress >= this.trackWidth) {
						this.progress = this.trackWidth;
					}
				} else if (TouchInput.isReleased()) {
					Logger.log("拖动进度条。。导致切换。。。");
					// Seeking happens only on release, not while the thumb moves.
					applyProgress();
					this.dragState = 0;
					this.dragging2 = false;
				}
			} else if (this.dragState == 2) {
				if (TouchInput.isReleased()) {
					int x = getScreenX();
					int y = getScreenY();
					// A tap seeks only if the release is also inside the track; either way the
					// state returns to idle.
					if (TouchInput.isReleasedIn(x + (getWidth() - this.trackWidth) / 2, y + this.head.getHeight(), this.trackWidth, this.track.getHeight())) {
						Logger.log("点击。。导致切换。。。");
						// Progress becomes the touch x minus the track's left edge.
						this.progress = (TouchInput.getTouchX() - (getScreenX() + (getWidth() - this.trackWidth) / 2));
						if (this.progress < 0) {
							this.progress = 0;
						} else if (this.progress >= this.trackWidth) {
							this.progress = this.trackWidth;
						}
						applyProgress();
					}
					this.dragState = 0;
					Logger.log("点击。进入空事件");
				}
			}
		}
	}
}
