/*
 * A day timeline widget. It counts a local clock forward from a server-supplied second of day and
 * maps it onto a 645 px bar split at 19:00, 20:00 and 20:10. When the time crosses a segment or
 * hits a boundary second, refreshChildren advances currentTime and then recomputes timeSlot, the
 * slider animations and the two buttons' states in that order. drawWithPaint reads currentTime to
 * place the fill and the pointer. Taps on the two buttons and two sliders reach listener3 as codes
 * 100 to 103, and after a full day the clock is rebased and a request goes to the server.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 时间轴UI
 */
public class TimelinePanel extends ListenableWidget {
	private CityInfo session;

	private Button2 dayButton;
	private Button2 nightButton;
	private UiSprite startSlider;
	private UiSprite endSlider;

	/** 当前时间（秒） */
	private int currentTime;
	/** 基准秒数 */
	private long baseSeconds;
	/** 基准秒数对应的客户端本地毫秒数 */
	private long startMillis;
	/** Segment of the last applied time, see regionOf() */
	private int lastRegion;

	/** 时间段 */
	private byte timeSlot;
	/**
	 * Slot ids stored in timeSlot. slotForTime yields DAY1, DAY2 and NIGHT only before 19:00, and
	 * only NIGHT_REST changes the end slider's animation.
	 */
	private static final byte DAY1 = 1;
	private static final byte DAY2 = 2;
	private static final byte NIGHT = 3;
	private static final byte NIGHT_STOP = 4; // 19:00~20:00
	private static final byte NIGHT_BEGIN = 5; // 20:00~20:10
	private static final byte NIGHT_REST = 6; // 20:10 以后

	/** 时间轴 */
	private static final String[] timeLabels = { "00:00", "19:00", "20:00" };
	/**
	 * X offsets of the three labels from the bar origin. They are also the pixel starts of the
	 * 00:00, 19:00 and 20:00 segments in drawWithPaint.
	 */
	private static final int[] labelOffsets = { 45, 335, 530 };

	/** 时间点左上角偏移量Y */
	private static final int[] labelWidths = { 52, 52, 52 };

	/**
	 * All times are seconds since midnight; for example, 19*3600 = 68400.
	 */
	private static final int DAY1_START_TIME = 0 * 3600; // 00:00:00
	private static final int DAY1_END_TIME = 19 * 3600; // 19:00:00
	private static final int DAY2_BEGIN_TIME = 19 * 3600; // 19:00:00
	private static final int DAY2_END_TIME = 20 * 3600; // 20:00:00
	private static final int NIGHT_STOP_TIME = 19 * 3600; // 19:00:00
	private static final int NIGHT_BEGIN_TIME = 20 * 3600; // 20:00:00
	private static final int NIGHT_REST_TIME = 20 * 3600 + 10 * 60; // 20:10:00

	/**
	 * The bar's y offset from the panel top. The time labels sit above it at labelWidths.
	 */
	private static final int TIME_POINT_Y_OFFSET = 62;

	/**
	 * The slot must be set before updateSliderActions(), which picks the end slider's action from
	 * timeSlot.
	 */
	public TimelinePanel(CityInfo session) {
		Bitmap bar = GameResourceCache.loadAllianceBitmap("158");// 时间轴
		setSize(bar.getWidth(), bar.getHeight());
		setImage(bar);
		setVisible(false);
		setTouchable(false);

		this.session = session;

		// Both buttons take the first label's y, so they share a row with the time labels.
		int h = labelWidths[0];
		dayButton = new Button2(263, h);
		dayButton.setImages(GameResourceCache.loadAllianceBitmap("153"), GameResourceCache.loadAllianceBitmap("155"));
		dayButton.setListener(this);
		dayButton.setText(LanguageStrings.getString((short) 0x02D1));
		dayButton.setZAnchor(33);
		addComponent(dayButton);

		nightButton = new Button2(505, h);
		nightButton.setImages(GameResourceCache.loadAllianceBitmap("153"), GameResourceCache.loadAllianceBitmap("155"));
		nightButton.setListener(this);
		nightButton.setText(LanguageStrings.getString((short) 0x009D));
		nightButton.setZAnchor(33);
		addComponent(nightButton);

		startSlider = new UiSprite(new AnimatedSprite(GameResourceCache.loadAnAnimation("93")), labelOffsets[0], getHeight());
		startSlider.setListener(this);
		startSlider.setActionIndexes(0, 1);
		startSlider.setScrollEnabled(false);
		startSlider.getSprite().setRepeats(-1);// 默认循环
		startSlider.getSprite().restart();
		addComponent(startSlider);

		endSlider = new UiSprite(new AnimatedSprite(GameResourceCache.loadAnAnimation("95")), getWidth() - 50, getHeight());
		endSlider.setActionIndexes(0, 1);
		endSlider.setListener(this);
		endSlider.getSprite().setRepeats(-1);// 默认循环
		endSlider.setScrollEnabled(false);
		endSlider.getSprite().restart();
		addComponent(endSlider);

		// timeSlot still holds its default 0 here, so any time before 19:00 maps to DAY1.
		setTimeSlot(slotForTime(CityInfo.getServerSeconds()));
		this.setBaseTime(CityInfo.getServerSeconds());
		// Seeding lastRegion keeps the first refresh from treating the starting segment as a
		// change.
		lastRegion = regionOf(CityInfo.getServerSeconds());
		updateSliderActions();

		updateButtons(CityInfo.getServerSeconds());// 根据时间初始化按钮状态
	}

	private void setTimeSlot(byte timeslot) {
		timeSlot = timeslot;
	}

	/**
	 * Segment numbers are 0 before 19:00, 1 from 19:00 to 20:00, 2 from 20:00 to 20:10 and 3 from
	 * 20:10. For example, 72300 (20:05) gives 2.
	 */
	private static int regionOf(long time) {
		if (time >= NIGHT_REST_TIME)
			return 3;
		if (time >= NIGHT_BEGIN_TIME)
			return 2;
		if (time >= NIGHT_STOP_TIME)
			return 1;
		return 0;
	}

	/**
	 * From 19:00 on, the slot follows the time alone. Before 19:00 it depends on the current
	 * timeSlot: DAY1 becomes DAY2, DAY2 becomes NIGHT, and any other value becomes DAY1.
	 */
	private byte slotForTime(long time) {
		byte id = DAY2;
		if (time >= NIGHT_REST_TIME)
			id = NIGHT_REST;// 20:10 以后
		else if (time >= NIGHT_BEGIN_TIME)
			id = NIGHT_BEGIN;// 20:00~20:10
		else if (time >= NIGHT_STOP_TIME)
			id = NIGHT_STOP;// 19:00~20:00
		else if (timeSlot == DAY2)
			id = NIGHT;
		else if (timeSlot != DAY1)
			id = DAY1;

		return id;
	}

	/**
	 * 更新按钮状态
	 */
	private void updateButtons(long time) {
		// Returns quietly after destroy() has cleared the buttons.
		if (dayButton == null || nightButton == null)
			return;

		PlayerData pm = PlayerData.getInstance();
		boolean ownNight = false;
		// The night button counts as the player's own when the session's secondary march has the
		// player's owner id.
		PlayerAvatar secondaryMarch = session.getSecondaryMarch();
		if (secondaryMarch != null) {
			if (secondaryMarch.getOwnerId() == pm.getOwnerId())
				ownNight = true;
		}

		// The 19:00 test uses '>=', so exactly 19:00:00 takes the 19:00~20:00 branch.
		if (time >= NIGHT_BEGIN_TIME) {// 20:00 以后
			// From 20:00, only the day button's active flag is set; the night button keeps its
			// earlier active state and only its image changes.
			dayButton.setActive(false);

			nightButton.setImage(GameResourceCache.loadAllianceBitmap("154"));
		} else if (time >= NIGHT_STOP_TIME) {// 19:00~20:00
			dayButton.setActive(false);
			nightButton.setActive(true);

			if (ownNight)
				nightButton.setImages(GameResourceCache.loadAllianceBitmap("153"), GameResourceCache.loadAllianceBitmap("155"));
			else
				nightButton.setImage(GameResourceCache.loadAllianceBitmap("154"));
		} else {// 19:00 以前
			dayButton.setActive(true);
			if (pm.getEnergy2() == 3 || pm.isRevocationCommand())
				dayButton.setImage(GameResourceCache.loadAllianceBitmap("154"));// 禁用
			else
				dayButton.setImages(GameResourceCache.loadAllianceBitmap("153"), GameResourceCache.loadAllianceBitmap("155"));// 开启

			if (ownNight) {
				nightButton.setActive(true);
				nightButton.setImage(GameResourceCache.loadAllianceBitmap("154"));
			} else
				nightButton.setActive(false);
		}
	}

	/**
	 * Uses the time from the last refreshChildren call, so it passes 0 before the first refresh.
	 */
	public void refreshButtons() {
		updateButtons(currentTime);
	}

	/**
	 * Pairs the given second of day with the current wall clock. refreshChildren adds the whole
	 * seconds elapsed since then.
	 */
	public void setBaseTime(long localSeconds) {
		baseSeconds = localSeconds;
		startMillis = System.currentTimeMillis();
	}

	/**
	 * Codes are 100 for the day button, 101 for the night button, 102 for the start slider and 103
	 * for the end slider.
	 */
	@Override
	public void onAttach(UiElement e) {
		super.onAttach(e);
		if (e == dayButton) {
			if (listener3 != null)
				listener3.onResult(this, e, 100);
		} else if (e == nightButton) {
			if (listener3 != null)
				listener3.onResult(this, e, 101);
		} else if (e == startSlider) {
			if (listener3 != null)
				listener3.onResult(this, e, 102);
		} else if (e == endSlider) {
			if (listener3 != null)
				listener3.onResult(this, e, 103);
		}
	}

	@Override
	public void drawWithPaint(Canvas c, Paint p) {
		super.drawWithPaint(c, p);
		if (inView && active) {
			draw(c);
			int tx = getScreenX();
			int ty = getScreenY();

			TextFont f = GuideColors.font16;
			int x = tx + 73;
			int y = ty + TIME_POINT_Y_OFFSET;
			for (int i = 0; i < timeLabels.length; i++) {
				GameUtils.drawText(c, f, timeLabels[i], 0xFF000000, x + labelOffsets[i], ty + labelWidths[i], 3);
			}

			Bitmap bar = GameResourceCache.loadAllianceBitmap("172");
			Bitmap barOff = GameResourceCache.loadAllianceBitmap("167");
			// The full 645 px background is drawn first, and the second stretch covers it up to
			// offset.
			GameUtils.drawHorizontalStretch(c, p, bar, x, y, 645);// 填底色（需要拉伸）

			// Offset maps time onto three linear segments: 45 to 335 for 00:00 to 19:00, 335 to
			// 530 for 19:00 to 20:00, and 530 to 645 for 20:00 to 20:10. At 19:30 (70200 s) it is
			// 335 + 1800*195/3600 = 432, because integer division drops the .5.
			int offset = 645;
			if (currentTime >= NIGHT_REST_TIME) {// 20:10:00 以后保持 645
			} else if (currentTime >= NIGHT_BEGIN_TIME) {// 20:00:00
				offset = 530 + (currentTime - NIGHT_BEGIN_TIME) * 115 / (NIGHT_REST_TIME - NIGHT_BEGIN_TIME);
			} else if (currentTime >= DAY2_BEGIN_TIME) {// 19:00:00
				offset = 335 + (currentTime - DAY2_BEGIN_TIME) * 195 / (DAY2_END_TIME - DAY2_BEGIN_TIME);
			} else {// 其他
				offset = 45 + (currentTime - DAY1_START_TIME) * 290 / (DAY1_END_TIME - DAY1_START_TIME);
			}
			GameUtils.drawHorizontalStretch(c, p, barOff, x, y, offset);

			// Markers start at index 1, so only the 19:00 and 20:00 points get one.
			for (int i = 1; i < labelOffsets.length; i++) {
				GameUtils.drawBitmapAnchored(c, p, GameResourceCache.loadAllianceBitmap("157"), x + labelOffsets[i], y + (bar.getHeight() >> 1), 3);
			}
			// The pointer sits at the end of the fill, anchored on the bar's bottom edge.
			GameUtils.drawBitmapAnchored(c, p, GameResourceCache.loadAllianceBitmap("156"), x + offset, y + barOff.getHeight(), 33);

			if (startSlider != null)
				startSlider.render(c, p);
			if (endSlider != null)
				endSlider.render(c, p);

			f = GuideColors.font14;
			GameUtils.drawText(c, f, GameUtils.formatHms(currentTime), 0xFFFFFFFF, x + 322, y + (bar.getHeight() >> 1), 3);

			// Battle state 3 adds a countdown at x+575, which is 45 px past the start of the 20:00
			// segment.
			if (session.getBattleState() == 3) {
				GameUtils.drawText(c, f, GameUtils.formatMinutesSecondsWrapped(session.getBattleStartRemainingSeconds()), 0xFFFFFFFF, x + 530 + 45, y + (bar.getHeight() >> 1),
						3);
			}
		}
	}

	/**
	 * 根据状态更新滑块动作
	 */
	public void updateSliderActions() {
		if (startSlider != null) {
			// The start slider plays action 2 while isFightApplyState() is true, and actions 0 and
			// 1 otherwise.
			if (PlayerData.getInstance().isFightApplyState())
				startSlider.setActionIndex(2);
			else
				startSlider.setActionIndexes(0, 1);
		}
		if (endSlider != null) {
			// Battle state 5 overrides the slot. Otherwise only NIGHT_REST picks actions 4 and 3.
			if (session.getBattleState() == 5)
				endSlider.setActionIndexes(0, 1);
			else {
				switch (timeSlot) {
				case NIGHT_REST:
					endSlider.setActionIndexes(4, 3);
					break;
				default:
					endSlider.setActionIndexes(0, 1);
					break;
				}
			}
		}
	}

	@Override
	public void destroy() {
		// Nulling the children makes updateButtons return early and makes both slider branches
		// skip. The bar image loaded in the constructor is then released.
		super.destroy();
		dayButton = null;
		nightButton = null;
		startSlider = null;
		endSlider = null;
		session = null;

		GameResourceCache.releaseAllianceBitmaps("158");
	}

	@Override
	protected void refreshChildren() {
		super.refreshChildren();
		// Elapsed milliseconds are divided before they are added, so currentTime moves in whole
		// seconds. For example, base 68400 and 2500 ms later give 68402.
		currentTime = (int) (baseSeconds + ((System.currentTimeMillis() - startMillis) / 1000));// 基准秒数加上已经过的秒数
		// 满一天后重置基准并重新请求
		if (currentTime >= 24 * 3600) {
			// currentTime keeps its value for the rest of this refresh, so the rebased clock shows
			// from the next refresh.
			CityInfo.setServerSeconds(0L);
			this.setBaseTime(CityInfo.getServerSeconds());
			BuildFightHandler.getInstance().setAlliance(session);
			GameSocket.getInstance().sendCommand((byte) 76, (byte) 20);
		}
		boolean refresh = false;
		// Slot and buttons are recomputed on a refresh whose second equals one of these
		// boundaries exactly, or whenever the time has moved into another segment.
		switch (currentTime) {
		case TimelinePanel.DAY1_START_TIME:
		case TimelinePanel.NIGHT_STOP_TIME:// 19:00:00
		case TimelinePanel.NIGHT_BEGIN_TIME:// 20:00:00
		case TimelinePanel.NIGHT_REST_TIME:// 20:10:00
			refresh = true;
			break;
		}
		// A segment change still triggers the update when refreshes skip past the exact boundary
		// second.
		int region = regionOf(currentTime);
		if (region != lastRegion) {
			lastRegion = region;
			refresh = true;
		}

		if (refresh) {
			// Order matters, because updateSliderActions reads the timeSlot set here.
			setTimeSlot(slotForTime(currentTime));
			updateSliderActions();
			updateButtons(currentTime);

			Logger.log("***&&&&&&&客户端模拟系统时间时间点实体【" + GameUtils.formatHms(currentTime) + "】&&&&&&&******* ");
		}
	}
}
