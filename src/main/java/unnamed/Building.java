/*
 * Represents one building on a game map: its animated sprite, a name/status sprite, a build
 * countdown and its touch handling. update runs in a fixed order: countdown, viewport test, then
 * sprite animation and input only while on screen. When the countdown passes zero, the building
 * reports itself through packet module 7 once per countdown. On map type 1, input goes through a
 * frame widget shown during the countdown; on other map types it uses hit boxes from the sprite
 * frames. handleClick marks the building as the owner's current one and makes the map busy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Building {
	/**
	 * 0 is set at construction and 1 by startCountdown; only state 1 runs the countdown, the timer
	 * text and the frame.
	 */
	private byte state;// 建筑的状态
	private byte type;
	private int bonus;
	/**
	 * Guards the upgrade request so it is sent once; setState clears it, so every new countdown
	 * can send again.
	 */
	private boolean notified;
	private int capacity;
	private GameMap owner;
	private AnimatedSprite sprite;
	private AnimatedSprite nameSprite;
	/**
	 * Together with totalTime, this gives remaining time as totalTime minus the milliseconds
	 * elapsed since startTime.
	 */
	private long startTime;// 建造计时开始的值，
	private long totalTime;// 计时的剩余个毫秒值 = 剩余建造时间 * 1000
	private long remainingSeconds;// 剩余秒
	private int level;// 建筑等级
	private int spacing;
	private SkillInfo[] slots;
	private int extraX;
	private int extraY;
	private int gridWidth;
	private int gridHeight;
	private int anchorX;
	private int anchorY;
	private int labelOffset;
	private int offsetX;
	private int offsetY;
	/**
	 * Recomputed on each update; while false, draw returns at once and no sprite or input work is
	 * done.
	 */
	private boolean inBounds;
	/**
	 * True from a touch that starts inside a hit box until the release, a drag, or the owner's
	 * return state clears it.
	 */
	private boolean hasTarget;
	private boolean flashing;
	private long endTime;
	private int color;
	private boolean hasFrame;
	private ContainerLayout frame;
	private boolean frameEnabled;
	private boolean showHitboxes;
	private boolean active = true;

	public Building(GameMap mapView, SpriteSheet aniManiage) {
		this.owner = mapView;
		this.sprite = new AnimatedSprite(aniManiage);
		this.sprite.setActionIndex(0);
		this.sprite.setRepeats(-1);
		this.sprite.restart();

		// Loaded from animation "34" and hidden until drawStatus sees state 1.
		this.nameSprite = new AnimatedSprite(GameResourceCache.loadAnAnimation("34"));
		this.nameSprite.setActionIndex(0);
		this.nameSprite.setRepeats(-1);
		this.nameSprite.restart();
		this.nameSprite.setVisible(false);
		this.inBounds = true;
		this.flashing = false;
		this.color = -65536;
		this.showHitboxes = false;
		setState((byte) 0);
		// Only map type 1 creates the frame; on other maps `frame` stays null, so frame calls are
		// guarded by hasFrame or the map type.
		if (this.owner.getMapType() == 1) {
			this.hasFrame = true;
			this.frameEnabled = true;
			frame = new ContainerLayout();
			frame.setActive(frameEnabled);
			Button2 cancelButton = new Button2(0, 0);
			cancelButton.setImage(GameResourceCache.loadUiBitmap(350));
			cancelButton.setVisible(false);
			frame.addComponent(cancelButton);
			frame.setSize(frame.getContentWidth(), frame.getContentHeight());
			frame.setZAnchor(3);
		} else {
			hasFrame = false;
		}

	}

	private int labelY() {
		return getY() + offsetY;
	}

	/**
	 * Making the owner busy stops checkAutoAttack for every building on that map until it is
	 * cleared elsewhere.
	 */
	public static void handleClick(Building build) {
		if (build == null) {
			Logger.log("异常。点击的建筑不存在。build --> updateClickBuild(Build build)");
			return;
		}
		build.flashing = false;
		build.owner.touching = false;
		build.owner.setCurrentBuilding(build);
		build.owner.setMode((byte) 2);
		build.owner.setBusy(true);

	}

	/**
	 * Each row is {x, y, width, height}. The method stops at the first match and returns false for
	 * an empty array.
	 */
	private static boolean anyTouchedIn(int[][] boxes) {
		int count = boxes.length;
		boolean hasTarget = false;
		for (int i = 0; i < count; i++) {
			if (TouchInput.isTouchingIn(boxes[i][0], boxes[i][1], boxes[i][2], boxes[i][3])) {
				hasTarget = true;
				break;
			}
		}
		return hasTarget;
	}

	/**
	 * Same as anyTouchedIn, but tests where the touch was released.
	 */
	private static boolean anyReleasedIn(int[][] boxes) {
		int count = boxes.length;
		boolean released = false;
		for (int i = 0; i < count; i++) {
			if (TouchInput.isReleasedIn(boxes[i][0], boxes[i][1], boxes[i][2], boxes[i][3])) {
				released = true;
				break;
			}
		}
		return released;
	}

	/**
	 * Draws an outline while flashing, then the name and level (skipped for type 9), and, in state
	 * 1, the frame, an icon and the remaining time below the name.
	 */
	private void drawStatus(Canvas canvas, Paint paint) {
		int x = getLeft();
		int y = getTop() + 2;
		int width = getSpriteWidth();
		int height = getSpriteHeight();
		if (this.flashing) {
			GameUtils.strokeRect(canvas, paint, color, x, y, width, height);
		}

		// 圖標
		Bitmap iconBitmap = GameResourceCache.loadUiBitmap(414);

		int textX = labelX();
		int textY = labelY();
		int nameWidth = 0;
		if (type != 9) {
			TextFont font = GuideColors.style1Font27;
			int baseColor = -16173720;
			String nameText = getName() + " Lv" + level;
			int textColor;
			// The highlight colour is used only when input is locked, the map is not suspended,
			// its state is not 1, and the current building has this building's type.
			if (!owner.isInputLocked() || owner.isSuspended() || owner.getState() == 1) {
				textColor = baseColor;
			} else {
				Building currentBuild = owner.getCurrentBuilding();
				textColor = currentBuild == null || currentBuild.getType() != type ? baseColor : -34816;
			}

			GameUtils.drawOutlinedText(canvas, font, nameText, textX, textY, -1, textColor, 20);

			nameWidth = font.stringWidth(nameText);
			textY += font.getLineHeight();
		}

		if (state == 1) {

			if (hasFrame) {
				frame.setPosition(x + (width >> 1), y + (height >> 1));
				frame.drawWithPaint(canvas, paint);
			}
			// Moves to the horizontal centre of the name text so the icon and time sit centred
			// beneath it.
			textX += nameWidth >> 1;
			textY += 3;
			GameUtils.drawBitmapAnchored(canvas, paint, iconBitmap, textX, textY, 17);
			String timeText = GameUtils.formatHms((int) this.remainingSeconds);
			textY += iconBitmap.getHeight() >> 1;
			GameUtils.drawText(canvas, GuideColors.font20, timeText, -1, textX, textY, 3);
			nameSprite.setVisible(true);
		} else {
			nameSprite.setVisible(false);
		}
	}

	/**
	 * Integer division truncates toward zero. With totalTime 5000 and 5600 ms elapsed, -600 / 1000
	 * gives 0, which is not below zero. At 6200 ms, -1200 / 1000 gives -1, which is clamped to 0
	 * and triggers the report, so the request goes out about a second after the timer shows zero.
	 */
	private void updateCountdown() {
		if (this.state != 1) {
			return;
		}
		long elapsed = System.currentTimeMillis() - startTime;
		long shengYuHaoMiaoTime = this.totalTime - elapsed;// 完成需要的时间(毫秒) - 已消耗的时间 = 剩余的毫秒
		this.remainingSeconds = (shengYuHaoMiaoTime / 1000);// 转化成秒
		if (this.remainingSeconds < 0) {
			this.remainingSeconds = 0;
			if (!notified) {
				// The building must be set on module 7 before command 7/2 is sent, because the
				// send reads it from there.
				PacketCodec5 sender7 = (PacketCodec5) PacketDispatcher.getInstance()
						.getModule((byte) 7);
				sender7.setBuilding(this);
				Logger.log("客户端认为建筑可以升级了--Name:" + getName() + "shengYuTotalTime:" + totalTime
						+ "shengYuHaoMiaoTime:" + shengYuHaoMiaoTime + "startTime:" + startTime);
				GameSocket.getInstance().sendCommand((byte) 7, (byte) 2);
				notified = true;
			}
		}

	}

	private void updateInRange() {

		// Compares the sprite's screen rectangle with the owner's viewport.
		if (GameUtils.rectsIntersect(getLeft(), getTop(), getSpriteWidth(),
				getSpriteHeight(), owner.getViewportX(), owner.getViewportY(),
				owner.getScreenWidth(), owner.getScreenHeight())) {
			inBounds = true;
		} else {
			inBounds = false;
		}

	}

	private void refreshSprites() {
		this.sprite.update();
		this.nameSprite.update();
		if (!this.sprite.isPlaying()) {
		}
	}

	/**
	 * Called from update only while on screen, input is locked, the map is not suspended and the
	 * building is active.
	 */
	private void checkAutoAttack() {
		// busy 时不做自动攻击
		if (owner.isBusy()) {
			return;
		}
		// On map type 1, a pressed frame sends 7/6 once: the frame is deactivated, so the press is
		// not acted on again.
		if (hasFrame) {
			// On map type 1, a pressed frame sends 7/6 once; the frame is then deactivated, so the
			// press is not handled again.
			if (state == 1) {
				this.frame.update();
				if (this.frame.isPressed()) {
					this.frame.setActive(false);
					owner.touching = false;
					owner.setCurrentBuilding(this);
					GameSocket.getInstance().sendCommand((byte) 7, (byte) 6);
					GameUtils.showToast(getName() + LanguageStrings.getString((short) 1237));
				}
			}
		} else {
			// Hit boxes are rebuilt on each call. A click needs a press inside a box first and
			// then a release inside a box; type 9 never clicks.
			int[][] hitboxes = getHitBoxes();
			if (!hasTarget) {
				if (anyTouchedIn(hitboxes)) {
					hasTarget = true;
				}
			} else if (owner.isReturning()) {
				hasTarget = false;
			} else if (TouchInput.isReleased()) {
				if (anyReleasedIn(hitboxes)) {
					if (type != 9) {
						handleClick(this);
					}
				}
				hasTarget = false;
			} else if (TouchInput.isDragMoved()) {
				hasTarget = false;
			}

			if (hitboxes != null) {
				for (int k = 0; k < hitboxes.length; k++) {
					hitboxes[k] = null;
				}
			}

		}
	}

	private int labelX() {
		return getX() + offsetX;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setSpriteIndex(int i) {
		if (sprite != null) {
			this.sprite.setActionIndex(i);
		}
	}

	public void setGridSize(int w, int h) {
		this.gridWidth = w;
		this.gridHeight = h;
	}

	/**
	 * leftTime is in seconds; 90 gives totalTime 90000 ms from now. setState also clears
	 * `notified` so this countdown can report.
	 */
	public void startCountdown(long leftTime) {
		// leftTime 是用秒进行计时
		this.totalTime = leftTime * 1000;// 乘以1000，获得毫秒时间。
		this.startTime = System.currentTimeMillis();
		setState((byte) 1);// 设置状态为建造中
		Logger.log("设置剩余时间:" + this.totalTime + "startTime:" + this.startTime + "名字:" + getName());
	}

	public void draw(Canvas canvas, Paint paint) {
		if (!inBounds) {
			return;
		}
		int mapX = getX();
		int mapY = getY();
		canvas.save();

		// Scales around the building's screen position so the sprite and status grow in place with
		// the map zoom.
		canvas.scale(owner.getZoom(), owner.getZoom(), mapX, mapY);

		this.sprite.setPosition(mapX, mapY);
		this.sprite.draw(canvas, paint);

		drawStatus(canvas, paint);

		canvas.restore();
		// Drawn after restore because getHitBoxes already applies the zoom.
		if (this.showHitboxes) {
			int[][] boxes = getHitBoxes();
			for (int i = 0; i < boxes.length; i++) {
				GameUtils.strokeRect(canvas, paint, -65536, boxes[i][0], boxes[i][1],
						boxes[i][2], boxes[i][3]);
			}
		}
	}

	public void setFrameEnabled(boolean b) {
		this.frameEnabled = b;
		if (owner.getMapType() == 1) {
			this.frame.setActive(b);
		}
	}

	public void setOffset(int[] offsets) {
		this.offsetX = offsets[0];
		this.offsetY = offsets[1];
	}

	public void setSlots(SkillInfo[] slots2) {
		this.slots = slots2;
	}

	/**
	 * getX uses this scaled value as the building's position, so gridWidth acts as a world x
	 * coordinate and not as a size.
	 */
	public int getWidth() {
		return GameUtils.roundToInt(gridWidth * owner.getZoom());
	}

	public void setState(byte state2) {
		this.state = state2;
		notified = false;
	}

	public void setCapacity(int cap) {
		this.capacity = cap;
	}

	public void setEndTime(long l) {
		this.endTime = l;

	}

	public void drawNameLabel(Canvas canvas, Paint paint) {
		if (this.nameSprite == null) {
			return;
		}
		if (!nameSprite.isVisible()) {
			return;
		}
		int cx = getX();
		int cy = getY();
		canvas.save();

		canvas.scale(owner.getZoom(), owner.getZoom(), cx, cy);
		int labelx = labelX();
		int labely = labelY();
		String name = getName();
		labelx += GuideColors.style1Font27.stringWidth(name) >> 1;
		// Raises the name sprite by half of the sprite's maximum metric.
		labely -= this.sprite.getMaxMetric() >> 1;// 右移,相当于除以2,所以是去除高度的二分之一
		nameSprite.setPosition(labelx, labely);
		nameSprite.draw(canvas, paint);
		canvas.restore();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getHeight() {

		return GameUtils.roundToInt(gridHeight * owner.getZoom());
	}

	// 屏幕坐标 = 世界地图坐标 - 相机位置。
	public int getX() {
		return getWidth() - owner.getCameraX();
	}

	public void setLevel(int level2) {
		this.level = level2;
	}

	// 屏幕坐标y = 世界坐标y - 相机y坐标
	public int getY() {
		return getHeight() - owner.getCameraY();
	}

	public int getBonus() {
		return bonus;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public void setAnchorX(int anchorX) {
		this.anchorX = anchorX;
	}

	public String getName() {
		return GuideColors.getLabel(type);
	}

	public void setExtraX(int extraX) {
		this.extraX = extraX;
	}

	/**
	 * The countdown runs even off screen, so the report is sent whether or not the building is
	 * visible.
	 */
	public void update() {
		updateCountdown();
		updateInRange();
		if (inBounds) {
			refreshSprites();
			if (owner.isInputLocked() && !owner.isSuspended() && active) {
				checkAutoAttack();
			}
		}
	}

	public void setExtraY(int extraY) {
		this.extraY = extraY;
	}

	/**
	 * Adds the current frame's A offset, scaled by zoom, to the screen x; getTop does the same
	 * with B for y.
	 */
	public int getLeft() {
		return getX() + (int) (sprite.getCurrentA() * owner.getZoom());
	}

	public void setAnchorY(int anchorY) {
		this.anchorY = anchorY;
	}

	public int getTop() {
		return getY() + (int) (sprite.getCurrentB() * owner.getZoom());
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setLabelOffset(int labelOffset) {
		this.labelOffset = labelOffset;
	}

	/**
	 * Builds one box per sprite frame: the frame bounds are scaled by zoom and offset by the
	 * screen position. At zoom 2, a frame left of -10 gives x = getX() - 20.
	 */
	public int[][] getHitBoxes() {
		int frameCount = sprite.getFrameTotal();
		int[][] hitBoxes = new int[frameCount][4];
		MemberSlot bound;
		for (int i = 0; i < frameCount; i++) {
			bound = sprite.getFrameImage(i);
			hitBoxes[i][0] = bound.left;// x
			hitBoxes[i][1] = bound.top;// y
			hitBoxes[i][2] = bound.width();// width
			hitBoxes[i][3] = bound.height();// height

			hitBoxes[i][0] = getX() + (int) (hitBoxes[i][0] * owner.getZoom());
			hitBoxes[i][1] = getY() + (int) (hitBoxes[i][1] * owner.getZoom());
			hitBoxes[i][2] = (int) (hitBoxes[i][2] * owner.getZoom());
			hitBoxes[i][3] = (int) (hitBoxes[i][3] * owner.getZoom());

		}
		return hitBoxes;
	}

	public int getSpriteWidth() {
		return (int) (sprite.getCurrentValue() * owner.getZoom());
	}

	public int getSpriteHeight() {
		return (int) (sprite.getCurrentMetric() * owner.getZoom());
	}

	public int getCapacity() {
		return this.capacity;
	}

	public int getLevel() {
		return level;
	}

	public byte getState() {
		return this.state;
	}

	public int getAnchorX() {
		return this.anchorX;
	}

	public int getAnchorY() {
		return this.anchorY;
	}

	public SkillInfo[] getSlots() {
		return slots;
	}

	public SkillInfo createSlot() {
		return new SkillInfo(this);
	}

	/**
	 * Nulls the sprites and owner, so update, draw and the coordinate getters cannot be used
	 * afterwards.
	 */
	public void release() {
		if (sprite != null) {
			sprite.release();
			sprite = null;
		}

		if (nameSprite != null) {
			nameSprite.release();
			nameSprite = null;
		}

		owner = null;

	}

}
