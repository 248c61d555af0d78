/*
 * Draws a team's players over a generated background, with tactic icons and animated formation
 * markers, and turns taps on players into listener callbacks. Two static tables loaded once from
 * data files supply per-type positions and tactic effects. setTeam loads the tactic or formation
 * markers and places each player from its home slot; setSelectedIndex reloads the tactic for one
 * chosen entry. Drawing and hit testing share toPixelY and the factor from setScale, so tap boxes
 * line up with what is drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

public class TacticView extends ListenableWidget {

	/**
	 * Lookups pass byte keys, which autobox to Byte; HashMap compares keys with equals and a Byte
	 * never equals an Integer, so the key type must stay byte.
	 */
	private static HashMap positionTable = DataTableLoader
			.loadFormationList("data/zhenxing.rui");
	private static HashMap tacticTable = DataTableLoader
			.loadTacticEffects("data/tacticsan.rui");

	private IndexedArrayData positions;// 阵型位置表
	private int[] slotIndexes;// 阵法、技能解析出来的数组
	private String[] resourceIds;// 阵法、技能解析出来的数组
	private byte[] markers;// 阵法临时
	private EffectTable tactic;

	private ArrayList players;
	private Bitmap playerIcon;
	private Bitmap selectedIcon;
	private AnimatedSprite[] playerSprites;
	private int offsetY = 0;
	private int offsetX = 0;
	private Bitmap background;
	/**
	 * Zoom about the widget's top-left corner; refreshChildren applies the same factor to hit
	 * boxes.
	 */
	private float scale;
	private boolean showNames;
	private int selectedIndex;
	/**
	 * When false, refreshChildren ignores taps; hideAndDisable clears it.
	 */
	private boolean active3;
	private boolean visible3;
	private BuildGroupPanel team;

	public TacticView() {
		playerIcon = GameResourceCache.loadUiBitmap(197);
		selectedIcon = GameResourceCache.loadUiBitmap(198);
		// setScale reads playerIcon's height, so the icons must be loaded first.
		setScale(1);
		offsetX = 0;
		selectedIndex = -1;
		showNames = true;
		active3 = true;
		visible3 = true;
	}

	/**
	 * Returns x, y, width and height for a player's icon: position from the ball, size from
	 * playerIcon.
	 */
	private int[] playerBounds(final BallHero ball) {
		return (ball == null) ? null : new int[] {
		/* 0 */ball.getX(),
		/* 1 */ball.getY(),
		/* 2 */playerIcon.getWidth(),
		/* 3 */playerIcon.getHeight(), };
	}

	private int toPixelY(final float n) {
		// Compresses y to 215/255 and shifts it down: 0 maps to 8200/255 = 32, plus 15 is 47; 255
		// maps to 63025/255 = 247, plus 15 is 262.
		return ((int) ((8200 + 215 * n) / 255)) + 15;
	}

	private int mapY(float n, boolean b) {
		// With the flag set and a zoom other than 1, the result moves a further 15 pixels down.
		if (b) {
			if (scale == 1)
				return toPixelY(n);
			else
				return toPixelY(n) + 15;
		} else
			return toPixelY(n);
	}

	private void loadTactic() {
		// Old arrays and sprites are cleared first, so a failed lookup leaves nothing stale to
		// draw.
		resourceIds = null;
		slotIndexes = null;
		markers = null;
		releaseSprites();
		if (team != null && selectedIndex > -1) {
			try {
				// Key is typeId * 10 + selectedIndex + 1 as a byte: type 2, entry 0 gives 21, and
				// sums above 127 wrap negative. A missing key leaves tactic null, so getIntValues
				// throws and the catch clears it.
				byte index = (byte) (team.getTypeId() * 10 + (selectedIndex + 1));
				tactic = (EffectTable) tacticTable.get(index);
				slotIndexes = tactic.getIntValues();
				resourceIds = tactic.getStringValues();
			} catch (Exception e) {
				tactic = null;
				Logger
						.log("<<-异常。-获取战术技能效果异常--->>");
			}
		} else if (team != null) {
			byte index = (byte) (team.getTypeId() * 10 + 1);
			tactic = (EffectTable) tacticTable.get(index);
			if (tactic != null) {
				markers = tactic.getByteValues();
				if (markers.length > 0) {
					playerSprites = new AnimatedSprite[markers.length];
					for (int i = 0; i < playerSprites.length; i++) {
						playerSprites[i] = new AnimatedSprite(
								GameResourceCache.loadAnAnimation("11"));
						playerSprites[i].setActionIndex(0);
						playerSprites[i].setRepeats(-1);
						playerSprites[i].restart();
					}
				}
				// Clearing tactic makes drawTacticIcons skip icons here, leaving only markers and
				// sprites.
				tactic = null;
			}
		}
	}

	private void placePlayers() {
		// Positions are keyed by type id minus one and each home slot picks a player's
		// coordinates; a player whose lookup throws is logged and keeps its old position.
		byte index = (byte) (team.getTypeId() - 1);
		positions = (IndexedArrayData) positionTable.get(index);
		players = team.getItems();
		if (players != null) {
			for (int i = 0; i < players.size(); ++i) {
				BallHero ball = (BallHero) players.get(i);
				byte posIndex = ball.getHomeSlot();
				try {

					int dx = positions.getFirst1(posIndex);
					int dy = positions.getSecond1(posIndex);

					ball.setPosition(dx, dy);
					Logger.log("球员ID：" + ball.getId() + ",名字："
							+ ball.getName());
				} catch (Exception e) {
					Logger
							.log("异常。获取球员在球场上坐标异常：" + "球员ID："
									+ ball.getId() + ",名字："
									+ ball.getName() + ",在场ID：" + posIndex);
				}
			}
		}
	}

	private void drawContents(Canvas c, Paint p) {
		GameUtils.drawBitmapAnchored(c, p, background, getScreenX(),
				getScreenY(), 20);
		if (visible3) {
			drawTacticIcons(c, p);
			final int anchorX = getScreenX() + offsetX;
			final int anchorY = getScreenY() + offsetY;
			int ballX;
			int ballY;
			if (players != null && players.size() > 0) {
				for (int i = 0; i < players.size(); ++i) {
					final BallHero ball = (BallHero) players.get(i);
					final int[] bounds = playerBounds(ball);
					if (bounds != null) {
						ballX = anchorX + bounds[0] + (bounds[2] >> 1);
						// x is the icon centre and y is the mapped top plus the icon height, so
						// the outline starts at ballY minus that height.
						ballY = toPixelY(bounds[1] + anchorY) + bounds[3];
						if (ball.isActive()) {
							GameUtils.strokeRect(c, p, -65536, anchorX
									+ bounds[0], ballY - bounds[3], bounds[2],
									bounds[3]);
						}
						GameUtils.drawBitmapAnchored(c, p, playerIcon, ballX,
								ballY, 33);
						if (showNames) {
							GameUtils.drawBitmapAnchored(c, p, selectedIcon,
									ballX, ballY, 17);
							GameUtils.drawText(c, GuideColors.font12, ball
									.getName(), ball.getQualityColor(), ballX,
									ballY + 5, 17);
						}
					}
				}
			} else {
				// no team loaded: draw the eleven default slots
				for (int i = 1; i < 12; ++i) {
					// Slots 1 to 11 read positions, which placePlayers must already have loaded.
					ballX = anchorX + positions.getFirst1(i)
							+ (playerIcon.getWidth() >> 1);
					ballY = mapY(anchorY + positions.getSecond1(i)
							+ playerIcon.getHeight(), true);
					GameUtils.drawBitmapAnchored(c, p, playerIcon, ballX,
							ballY, 33);
				}
			}
			drawFormation(c, p);
		}
	}

	private void drawTacticIcons(Canvas c, Paint p) {
		Bitmap icon;
		// Entry i draws resource i at slot i; a slot of -1 is skipped.
		if (tactic != null && slotIndexes != null && slotIndexes.length > 0
				&& resourceIds != null && resourceIds.length > 0
				&& slotIndexes.length == resourceIds.length) {
			if (positions == null) {
				return;
			}
			try {
				final int anchorX = getScreenX() + offsetX;
				final int anchorY = getScreenY() + offsetY;
				for (int i = 0; i < slotIndexes.length; i++) {
					if (slotIndexes[i] != -1) {
						int ballX = positions.getFirst2(slotIndexes[i]);
						int ballY = positions.getSecond2(slotIndexes[i]);
						icon = GameResourceCache
								.loadTacticsBitmap(resourceIds[i]);
						if (icon != null) {
							GameUtils
									.drawBitmapAnchored(c, p, icon,
											anchorX + ballX,
											toPixelY(ballY + anchorY),
											20);
						} else {
							Logger.log(
									"异常。绘制对应索引：" + slotIndexes[i]
											+ ",加载资源ID：【" + resourceIds[i]
											+ "】异常，策划检查表格！");
						}
					}
				}
			} catch (Exception e) {
				// Any failure clears tactic, so later frames skip icons instead of failing on
				// every draw.
				tactic = null;
				Logger.log("异常。绘制战术箭头动画异常。。。。设置zsData = null");
			}
		}
	}

	private void drawFormation(Canvas c, Paint p) {
		if (markers != null) {
			try {
				int anchorX = getScreenX();
				int ballX = anchorX + offsetX;
				int anchorY = getScreenY();
				int ballY = anchorY + offsetY;
				int x, y;
				for (int i = 0; i < markers.length; i++) {
					// Only markers of 2 or more are drawn, and sprite i belongs to marker i; any
					// exception clears markers and the animation stops.
					if (markers[i] >= 2) {
						x = positions.getFirstAt2(markers[i]);
						y = positions.getSecondAt2(markers[i]);
						if (playerSprites[i] != null) {
							y = toPixelY(y + ballY);
							playerSprites[i].setPosition(x + ballX
									+ (playerIcon.getWidth() >> 1), y);
							playerSprites[i].update();
							playerSprites[i].draw(c, p);
						}
					}
				}
			} catch (Exception e) {
				markers = null;
				Logger.log("异常。绘制阵形动画异常....设置zhenxingPosIndex = null");
			}
		}
	}

	private void releaseSprites() {
		if (playerSprites != null) {
			for (int i = 0; i < playerSprites.length; i++) {
				playerSprites[i].release();
				playerSprites[i] = null;
			}
			playerSprites = null;
		}
	}

	public void setScale(float a) {
		scale = a;
		background = GameResourceCache.loadUiBitmap(199);
		int hh = playerIcon.getHeight();
		// Builds a background twice the source width and one icon taller, drawing the source twice
		// with different transform and anchor arguments; it reloads the source each call, so
		// repeated calls do not compound.
		int w = background.getWidth() << 1;
		int h = background.getHeight() + hh;
		Bitmap newImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Canvas nc = new Canvas(newImg);
		GameUtils.drawTransformedAt(nc, null, background, 0, 0, background
				.getWidth(), background.getHeight(), 0, 0, newImg
				.getHeight(), 36);
		GameUtils.drawTransformedAt(nc, null, background, 0, 0, background
				.getWidth(), background.getHeight(), 2, newImg
				.getWidth(), newImg.getHeight(), 40);
		background = newImg;

		// Only the widget size is scaled; drawWithPaint scales the canvas. offsetY is the icon
		// height, which drawing and hit testing add to the y anchor.
		w = (int) (w * scale);
		h = (int) (h * scale);
		setWidth(w);
		setHeight(h);
		offsetY = hh;
	}

	public void setSelectedIndex(int n) {
		selectedIndex = n;
		loadTactic();
	}

	@Override
	public void drawWithPaint(Canvas c, Paint p) {
		if (scale == 1) {
			super.drawWithPaint(c, p);
			if (active && inView) {
				draw(c);
				drawContents(c, p);
			}
		} else {
			super.drawWithPaint(c, p);
			if (active && inView) {
				// save and restore confine the zoom to this widget's contents.
				c.save();
				c.scale(scale, scale, getScreenX(), getScreenY());
				drawContents(c, p);
				c.restore();
			}
		}
	}

	public void setTeam(BuildGroupPanel team) {
		this.team = team;
		if (team != null) {
			// loadTactic reads team, so this only happens when a team is present.
			loadTactic();
			placePlayers();
		}
	}

	public void hideAndDisable(boolean b) {
		setVisible(false);
		active3 = false;
	}

	public void setShowNames(boolean b) {
		showNames = b;
	}

	@Override
	public void destroy() {
		super.destroy();
		selectedIcon = null;
		playerIcon = null;
		if (background != null) {
			// This bitmap was created in setScale, so it is recycled here.
			background.recycle();
			background = null;
		}
		team = null;
		players = null;
		positions = null;
		releaseSprites();
	}

	@Override
	protected void refreshChildren() {
		super.refreshChildren();
		if (!active3 || isDisabled() || players == null) {
			return;
		}
		final int anchorX = getScreenX() + offsetX;
		final int anchorY = getScreenY() + offsetY;
		for (int i = 0; i < players.size(); ++i) {
			final BallHero object = (BallHero) players.get(i);
			int[] bounds = playerBounds(object);
			// Hit boxes use the same y mapping as drawing, scaled around the widget origin.
			int ballY = toPixelY(bounds[1] + anchorY);
			// At scale 0.5 with the widget at x 100, offsetX 0 and a player at x 40: 100 + (40 +
			// 100 - 100) * 0.5 = 120.
			int x = getScreenX() + (int) ((bounds[0] + anchorX - getScreenX()) * scale);
			int y = getScreenY() + (int) ((ballY - getScreenY()) * scale);
			int width = (int) (bounds[2] * scale);
			int height = (int) (bounds[3] * scale);
			if (object.isEnabled()
					&& TouchInput.isReleasedIn(x, y, width, height)) {
				if (listener3 != null) {
					listener3.onResult(this, null, object.getId());
				}
				// While NoviceGuide is active a tapped player is disabled and its action flag
				// reset; the return lets one release select at most one player.
				if (NoviceGuide.getInstance().isActive()) {
					object.setEnabled(false);
					object.setActionFlag((byte) 0);
				}
				return;
			}
		}
	}
}
