/*
 * Full-screen intro before a match. Two RankListView slots slide in from opposite sides and then
 * start their own animations. A star icon then zooms in and fades out, and only after that can the
 * confirm button start the match countdown and hide the panel. setLineup must run before the first
 * draw: it gives each player a formation entry from the table loaded in the constructor and lays
 * out one slot per player. update drives stages 0 to 2, while drawWithPaint drives the star phases
 * and sets stage 3, so the intro only completes if the panel is drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;

public class LineupIntroPanel extends ToastPanel {
	private RankListView[] slots;
	private Button2 confirmButton;
	private Bitmap headerBitmap,starBitmap;               //标题背景图和顶部图标

	/**
	 * Left edge of the left slot and right-side coordinate of the right slot, moved by 25 on each
	 * update in stage 0.
	 */
	private int leftSlotX,rightSlotX;

	private ItemInfo10[] players;
	private HashMap lineupMap;
	/**
	 * stage: 0 sliding, 1 slots in place, 2 slot animations started, 3 finished. phase steps the
	 * star effect within stage 2: 0 zoom, 1 fade, 2 done.
	 */
	private byte stage,phase;
	/**
	 * The zoom starts at 5 and shrinks 0.5 per frame, so phase 0 draws eight frames (5 down to
	 * 1.5) before clamping at 1.
	 */
	private float zoomScale;
	private GameBallMapScene match;
	private Paint fadePaint;
	private int alpha;

	public LineupIntroPanel() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		this.setZAnchor(3);

		this.headerBitmap = GameResourceCache.loadUiBitmap(826);
		this.starBitmap = GameResourceCache.loadUiBitmap(818);
		//确定
		this.confirmButton = new Button2(getWidth() >> 1, 270);
		this.confirmButton.setZAnchor(17);
		this.confirmButton.setImages(GameResourceCache.loadUiBitmap(813), GameResourceCache.loadUiBitmap(814));
		this.confirmButton.setLabel(LanguageStrings.getString((short) 606));
		this.addComponent(this.confirmButton);
		//读取阵型位置表
		this.lineupMap = DataTableLoader.loadFormationMap("data/livezhenxingpos.rui");
		// Slot 0 starts one slot width left of the panel and slot 1 past the right edge, so both
		// are off screen until stage 0 slides them in.
		this.slots = new RankListView[2];
		for(int i0 = 0; i0 < this.slots.length; i0 ++) {
			this.slots[i0] = new RankListView((byte) i0);
			if(i0 == 0) {
				this.slots[i0].setPosition(-this.slots[i0].getWidth(), 0);
				this.slots[i0].setZAnchor(20);
				this.leftSlotX = this.slots[i0].getLocalX();
			} else {
				this.slots[i0].setPosition(this.getWidth() + this.slots[i0].getWidth(), 0);
				this.slots[i0].setZAnchor(24);
				this.rightSlotX = this.slots[i0].getLocalX() + this.slots[i0].getWidth();
			}
			this.addSubLayout(this.slots[i0]);
		}
		this.setTouchable(false);

		this.zoomScale = 5;
		this.fadePaint = new Paint();
		this.alpha = 255;
	}

	/**
	 * Draws one comparison row. The header bitmap goes left of centre and a second copy with
	 * transform 2 starts at centre. The left value sits 25 px left of centre, the title at centre
	 * and the right value 25 px right of centre, all on the bitmap's vertical middle.
	 */
	private void drawHeader(Canvas canvas, Paint p0, int y0, String title, String left, String right) {
		final int x0 = this.getWidth() >> 1;
		final int y1 = y0 + (this.headerBitmap.getHeight() >> 1);
		//标题背景
		GameUtils.drawBitmapAnchored(canvas, p0, this.headerBitmap, x0 - this.headerBitmap.getWidth(), y0, 20);
		GameUtils.drawTransformedAt(canvas, p0, this.headerBitmap, 0, 0, this.headerBitmap.getWidth(), this.headerBitmap.getHeight(), 2,
				x0, y0, 20);

		final TextFont f0 = GuideColors.font16;
		GameUtils.drawText(canvas, f0, left, -1, x0 - 25, y1, 10);
		GameUtils.drawText(canvas, f0, title, -256, x0, y1, 3);
		GameUtils.drawText(canvas, f0, right, -1, x0 + 25, y1, 6);
	}

	public Button2 getConfirmButton() {
		return this.confirmButton;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint p0) {
		// players must hold at least two entries here. Rows start at y 130, and each following row
		// sits one header height lower.
		this.drawHeader(canvas, p0, 130, LanguageStrings.getString((short) 35), players[0].getDescription(), players[1].getDescription());
		this.drawHeader(canvas, p0, 130 + this.headerBitmap.getHeight(), LanguageStrings.getString((short) 607), players[0].getDetail(), players[1].getDetail());
		this.drawHeader(canvas, p0, 130 + this.headerBitmap.getHeight() * 2, LanguageStrings.getString((short) 608), players[0].getHint(), players[1].getHint());
		super.drawWithPaint(canvas, p0);

		// The star only appears once both slots have arrived (stage 2). Phase 2 sets stage 3,
		// which unlocks confirm and isIntroFinished().
		if(this.stage >= 2) {
			//缩放动画
			if(this.phase == 0) {
				// save and restore keep the zoom scale from affecting later drawing.
				canvas.save();
				canvas.scale(this.zoomScale, this.zoomScale, this.getWidth() >> 1, 40);
				GameUtils.drawBitmapAnchored(canvas, p0, this.starBitmap, this.getWidth() >> 1, 40, 17);     //中间图标
				canvas.restore();
				this.zoomScale -= 0.5f;
				if(this.zoomScale <= 1) {
					this.zoomScale = 1;
					this.phase = 1;
				}
			} else if(this.phase == 1) {
				// Draws the star at rest plus a growing copy whose alpha drops 10 per frame. Going
				// from 255 down to 5 takes 26 frames; then alpha clamps to 0, the scale resets to
				// 1 and phase 2 begins.
				GameUtils.drawBitmapAnchored(canvas, p0, this.starBitmap, this.getWidth() >> 1, 40, 17);
				canvas.save();
				canvas.scale(this.zoomScale, this.zoomScale, this.getWidth() >> 1, 40);
				this.fadePaint.setAlpha(this.alpha);
				GameUtils.drawBitmapAnchored(canvas, this.fadePaint, this.starBitmap, this.getWidth() >> 1, 40, 17);
				canvas.restore();
				this.alpha -= 10;
				this.zoomScale += 0.2f;

				if(this.alpha <= 0) {
					this.alpha = 0;
					this.zoomScale = 1;
					this.phase = 2;
				}
			} else if(this.phase == 2){
				// Stage 3 is set during drawing, so isIntroFinished and the confirm button depend
				// on drawWithPaint having run.
				GameUtils.drawBitmapAnchored(canvas, p0, this.starBitmap, this.getWidth() >> 1, 40, 17);
				this.stage = 3;
			}
		}
	}

	/**
	 * Each player needs a matching slot, so at most two players. Each player's level, cast to
	 * byte, is the key into lineupMap, and a missing key gives a null holder.
	 */
	public void setLineup(ItemInfo10[] players, GameBallMapScene match) {
		this.players = players;
		this.match = match;

		for(int i0 = 0; i0 < players.length; i0 ++) {
			ArrayData a1 = (ArrayData) this.lineupMap.get((byte) players[i0].getLevel());
			players[i0].setHolder(a1);

			this.slots[i0].layout(players[i0]);
		}
	}

	@Override
	public void update(){
		super.update();
		if(this.confirmButton != null) {
			// A confirm press is ignored until stage 3. After that it enables the match overlay,
			// begins the countdown, tells the novice guide if it is active, and hides the panel.
			if(this.confirmButton.isPressed()) {
				if(this.stage == 3) {
					this.match.setDrawOverlay(true);
					this.match.beginCountdown();

					if(NoviceGuide.getInstance().isActive()) {
						NoviceGuide.onGuideEvent();
					}

					this.hide();
					return;
				}
			}
		}
		// Each update moves slot 0 right by 25 until it clamps at 1, and slot 1 left by 25 until
		// it clamps at width + 5. For example, a slot starting at -300 reaches 1 on the 13th
		// update. Stage 1 follows only once both have clamped.
		if(this.stage == 0) {
			for(int i0 = 0; i0 < this.slots.length; i0 ++) {
				if(i0 == 0) {
					this.leftSlotX += 25;
					if(this.leftSlotX >= 1) {
						this.leftSlotX = 1;
					}
					this.slots[i0].setPosition(this.leftSlotX, 0);
				} else {
					this.rightSlotX -= 25;
					if(this.rightSlotX <= this.getWidth() + 5) {
						this.rightSlotX = this.getWidth() + 5;
					}
					this.slots[i0].setPosition(this.rightSlotX, 0);
				}
				if(this.leftSlotX == 1 && this.rightSlotX == this.getWidth() + 5) {
					this.stage = 1;
				}
			}
		} else if(this.stage == 1) {
			// Stage 1 lasts a single update: it starts both slot animations once and moves to
			// stage 2, where drawWithPaint takes over with the star effect.
			for(int i0 = 0; i0 < this.slots.length; i0 ++) {
				this.slots[i0].startAnimation();
			}
			this.stage = 2;
		}
	}

	public boolean isIntroFinished() { return this.stage == 3; }

	@Override
	public void destroy() {
		super.destroy();

		this.headerBitmap = null;
		this.starBitmap = null;
		this.confirmButton = null;
		if(this.slots != null) {
			for(int i0 = 0; i0 < this.slots.length; i0 ++) {
				this.slots[i0] = null;
			}
			this.slots = null;
		}
		this.fadePaint = null;
		// Each player is cleared before its reference is dropped. The formation map is handed back
		// through DataTableLoader rather than only being nulled.
		if(this.players != null) {
			for(int i0 = 0; i0 < this.players.length; i0 ++) {
				this.players[i0].clear();
				this.players[i0] = null;
			}
			this.players = null;
		}
		if(this.lineupMap != null) {
			DataTableLoader.releaseFormationMap(this.lineupMap);
			this.lineupMap = null;
		}
		this.match = null;
	}
}
