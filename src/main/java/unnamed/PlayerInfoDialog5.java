/*
 * Shows one building's card in a centred dialog: a player avatar or a placeholder, a vertical
 * gauge driven by the player's getEndurance value, level and attack text, and buttons that send
 * socket commands. create builds the dialog, sets its numbers, shows it and registers it with
 * AllianceNetHandler, and destroy removes that registration. Each update advances the spinner,
 * steps displayedValue toward latestValue and then reads the buttons. When the value settles,
 * resultAction is recorded and the frame check is armed. While the spinner runs action 0,
 * switchToResultAction waits for a set frame and then plays action 1, 2 or 3, which disarms the
 * check and ends the button lock that state 0 imposes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class PlayerInfoDialog5 extends FixedSizeItem {
	/**
	 * Tick labels drawn beside the gauge from bottom to top. The first sits at by - 15 and the
	 * others step up 24 pixels at a time from by - 44, whatever height formula the fill uses.
	 */
	private static final int[] COMBAT_LEVELS = new int[] { 60, 70, 80, 90, 100,
			105, 110, 115, 120 }; // 状态条刻度
	/**
	 * Recomputed from displayedValue on every draw that has a player. The end marker is placed
	 * from it after the fill is drawn, so the 3 set in the lowest range also positions that
	 * marker.
	 */
	private int gaugeHeight; // 当前体制状态条高度
	private boolean animating; // 体制动画是否播放中
	/**
	 * True from the moment a value settles and its result is recorded until playAction is next
	 * called with action 1, 2 or 3. switchToResultAction does nothing while it is false.
	 */
	private boolean dragging3; // 是否已经结束
	/**
	 * Action index last passed to playAction. While it is 0, update blocks the cancel, start and
	 * name buttons.
	 */
	private byte state; // 当前播放的动画Id
	private int curValue; // 当前值
	private int maxValue; // 最大值
	/**
	 * Value the gauge and its marker are drawn from. stepDisplayedValue moves it, and setPlayer
	 * and playEnduranceAnimation set it directly.
	 */
	private int displayedValue; // 移动过程中当前值
	/**
	 * Target of the stepping, taken from player.getEndurance() when playEnduranceAnimation(true)
	 * starts. It is zeroed together with displayedValue when the player is cleared.
	 */
	private int latestValue; // 移动结束时需要定位的值
	private Button2 closeBtn; // 关闭按钮
	private Button2 confirmBtn;
	private ContainerLayout avatarPanel;
	private ContainerLayout statsPanel; // 属性框
	private TextLabel okBtn;
	private TextLabel actBtn;
	private ContainerLayout card;
	private Bitmap barBitmap; // 状态条背景图
	private Bitmap barFillBitmap; // 状态条填充图
	private BallHero player; // 球员
	/**
	 * 0 when the value stayed the same, 1 when it fell and 2 when it rose. switchToResultAction
	 * maps 0, 1 and 2 to actions 2, 1 and 3.
	 */
	private byte resultAction; // 播放完后的结果动作
	private Button2 cancelBtn; // 取消按钮
	private Button2 startBtn; // 开始按钮
	private Button2 nameBtn; // 名称按钮
	private AnimatedSprite spinner; // 动画

	/**
	 * lastTotal is shown by updateActLabel when curValue is positive, and scoreBase below is shown
	 * when curValue is zero or negative.
	 */
	private int lastTotal;
	private int scoreBase;

	private BuildingInfo team;

	public PlayerInfoDialog5(BuildingInfo data) {
		// Centred on the design screen with a fixed size of 750 by 450.
		super(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1, 750, 450);
		Bitmap bg = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 55);
		
		setBitmaps(new Bitmap[]{bg,null,GameResourceCache.loadUiBitmap(0x5f)
				,GameResourceCache.loadUiBitmap(0x9d)
				,GameResourceCache.loadUiBitmap(0xab)
				,GameResourceCache.loadAllianceBitmap("35")
				,null});
		setVisible(false);
		team = data;
		// 关闭按钮
		closeBtn = new Button2(getWidth() - 2, bg.getHeight()>>1);
		closeBtn.setImages(GameResourceCache.loadUiBitmap(57),GameResourceCache.loadUiBitmap(58));
		closeBtn.setZAnchor(10);
		addComponent(closeBtn);
		// 标题
		setText(team.getName());
		TextLabel title = getTitleLabel();
		if (title != null) {
			title.setAlignFlags(17);
			title.setFont(GuideColors.font23);
		}
		Bitmap JBt = GameResourceCache.loadAllianceBitmap("211");
		// Twice as wide as bitmap "211" and as tall. nameBtn, actBtn and avatarPanel are
		// positioned inside it.
		card = new ContainerLayout(10, 50, JBt.getWidth()<<1, JBt.getHeight());
		card.setStateFlag((byte) 3);
		card.setImage0(JBt);
		card.setVisible(false);
		card.setTouchable(false);
		card.setColors(new int[]{0xff041861,0xff040b54});
		card.setZAnchor(20);
		addSubLayout(card);
		nameBtn = new Button2(card.getWidth() - 35, card.getHeight() - 5);
		nameBtn.setImages(GameResourceCache.loadAllianceBitmap("212"),GameResourceCache.loadAllianceBitmap("213"));
		nameBtn.setZAnchor(40);
		card.addComponent(nameBtn);
		// Sits under the horizontal centre of nameBtn and overlaps its bottom by 8 pixels. Its
		// text comes later from updateActLabel, once create has supplied the numbers.
		actBtn = new TextLabel(nameBtn.getLocalX() + (nameBtn.getWidth()>>1), nameBtn.getBottom() - 8,84,25);
		actBtn.setZAnchor(33);
		actBtn.setVisible(false);
		actBtn.setAlignFlags(3);
		card.addComponent(actBtn);
		
		Bitmap MZKt = GameResourceCache.loadAllianceBitmap("214");
		// Positioned from nameBtn's centre and top, so nameBtn has to be placed before this panel.
		avatarPanel = new ContainerLayout(nameBtn.getLocalX() + (nameBtn.getWidth()>>1), nameBtn.getLocalY() + 20, MZKt.getWidth(), MZKt.getHeight());
		avatarPanel.setVisible(false);
		avatarPanel.setImage(MZKt);
		avatarPanel.setZAnchor(33);
		card.addSubLayout(avatarPanel);

		cancelBtn = new Button2(avatarPanel.getWidth() - 15, 15);
		cancelBtn.setImage(GameResourceCache.loadAllianceBitmap("218"));
		cancelBtn.setZAnchor(24);
		avatarPanel.addComponent(cancelBtn);
		TextLabel tips = new TextLabel(avatarPanel.getWidth() >> 1, cancelBtn.getBottom() + 10,
				avatarPanel.getWidth()-40, 52);
		tips.setVisible(false);
		tips.setZAnchor(17);
		tips.setTextAndFont(LanguageStrings.getString((short) 1941), GuideColors.font14);
		avatarPanel.addComponent(tips);
		// 名称与等级标签
		Bitmap JBP = GameResourceCache.loadAllianceBitmap("21");
		TextLabel teamPanel = new TextLabel(getWidth() - 10, 50, JBP.getWidth(), JBP.getHeight());
		teamPanel.setZAnchor(24);
		teamPanel.setImage(JBP);
		teamPanel.setVisible(false);
		// The name and "Lv." are joined with no separator, so capacity 3 puts "Lv.3" directly
		// after the name.
		teamPanel.setText(team.getName() + "Lv." + team.getCapacity());
		teamPanel.setColor(0xffffff00);
		teamPanel.setAlignFlags(3);
		addComponent(teamPanel);
		
		// 创建自己的属性框
		int itemX = getWidth() - 15;
		int itemY = teamPanel.getBottom() + 10;
		int itemW = 175;
		// Sized so the stats panel ends level with the card's bottom edge. For example, a
		// teamPanel bottom of 90 and a card bottom of 300 give itemY 100 and itemH 200.
		int itemH = card.getBottom() - itemY;
		statsPanel = new ContainerLayout(itemX, itemY, itemW, itemH);
		statsPanel.setZAnchor(24);
		statsPanel.setStateFlag((byte) 20);
		statsPanel.setVisible(false);
		statsPanel.setColors(new int[]{0xff041861,0xff040b54});
		addSubLayout(statsPanel);
		StringBuffer sb1 = new StringBuffer("   ").append(LanguageStrings.getString((short) 1942));
		TextLabel tips2 = new TextLabel(statsPanel.getWidth() >> 1, 15, statsPanel.getWidth()-20, 205);
		tips2.setVisible(false);
		tips2.setZAnchor(17);
		tips2.setText(sb1.toString());
		statsPanel.addComponent(tips2);
		confirmBtn = new Button2(statsPanel.getRight(), getHeight() - 15);
		confirmBtn.setZAnchor(40);
		confirmBtn.setImages(GameResourceCache.loadAllianceBitmap("33"),
				GameResourceCache.loadAllianceBitmap("34"));
		addComponent(confirmBtn);
		Bitmap TPbg = GameResourceCache.loadAllianceBitmap("44");
		ContainerLayout tipBar = new ContainerLayout(confirmBtn.getLocalX() - 5, confirmBtn.getBottom(), 320, TPbg.getHeight());
		tipBar.setZAnchor(40);
		tipBar.setVisible(false);
		tipBar.setStateFlag((byte) 22);
		tipBar.setImage0(TPbg);
		addSubLayout(tipBar);

		okBtn = new TextLabel(10, tipBar.getHeight()>>1, 
				tipBar.getWidth()-25,
				tipBar.getHeight());
		okBtn.setZAnchor(6);
		okBtn.setAlignFlags(6);
		okBtn.setVisible(false);
		okBtn.setColor(0xff03cbef);
		// Fills the tip bar with the team's describe() text.
		okBtn.setTextAndFont(team.describe(), GuideColors.font14);
		tipBar.addComponent(okBtn);

		barBitmap = GameResourceCache.loadAllianceBitmap("215");
		barFillBitmap = GameResourceCache.loadAllianceBitmap("216");
		// The spinner has to exist before playAction runs, because playAction calls its setters.
		// It is placed in screen coordinates 185 pixels right of the card and 204 pixels above the
		// card's bottom.
		spinner = new AnimatedSprite(GameResourceCache.loadAnAnimation("137"));
		spinner.setPosition(card.getScreenX() + 185, card.getScreenY() + card.getHeight() - 204);
		// Starts on action 2, which also disarms the frame check and gives nameBtn its normal
		// image pair.
		playAction((byte) 2);
		startBtn = new Button2(card.getLocalX() + 185, getHeight() - 10);
		startBtn.setImages(GameResourceCache.loadUiBitmap(103),
				GameResourceCache.loadUiBitmap(104));
		startBtn.setZAnchor(33);
		// updateStartButtonText needs startBtn, so it runs only after the button is created. With
		// no player yet, the button shows string 623.
		updateStartButtonText();
		addComponent(startBtn);
		// Keeps the frame check disarmed until a value settles for the first time.
		setFrameCheckArmed(false);
	}

	/**
	 * 逐帧将显示值移向最新值，到达后记录结果动作。
	 */
	private void stepDisplayedValue() {
		// Steps the shown value 2 per frame toward latestValue, clamping any overshoot. The result
		// is 1 if it fell, 0 if equal, and 2 if it rose. For example, 75 to 70 goes 73, 71, then
		// 69, which is clamped to 70. Reaching the target arms switchToResultAction.
		if (animating) {
			if(displayedValue > latestValue) {
				displayedValue-=2;
				if (displayedValue <= latestValue) {
					animating = false;
					displayedValue = latestValue;
					logResult((byte) 1);
					setFrameCheckArmed(true);
				}
			}
			else if (displayedValue == latestValue) {
				animating = false;
				displayedValue = latestValue;
				logResult((byte) 0);
				setFrameCheckArmed(true);
			} else {
				displayedValue+=2;
				if (displayedValue >= latestValue) {
					animating = false;
					displayedValue = latestValue;
					logResult((byte) 2);
					setFrameCheckArmed(true);
				}
			}
			
		}
	}
	
	public static PlayerInfoDialog5 create(BuildingInfo data, int curValue, int maxValue,
			int lastTotal, int scoreBase) {
		PlayerInfoDialog5 playerInfoDialog5 = new PlayerInfoDialog5(data);
		// Range and totals must be set before updateActLabel, which reads them.
		playerInfoDialog5.setRange(curValue, maxValue);
		playerInfoDialog5.setTotals(lastTotal, scoreBase);
		playerInfoDialog5.updateActLabel();
		playerInfoDialog5.show();
		// Lets AllianceNetHandler reach this dialog. destroy clears the registration again by
		// passing null.
		AllianceNetHandler.getInstance().setSpeedUpRoom(playerInfoDialog5);
		return playerInfoDialog5;
	}

	/**
	 * 切换动画动作。
	 */
	private void playAction(byte acton) {
		// updateSpinner and update read the stored state to decide whether the frame check runs
		// and whether buttons are blocked.
		this.state = acton;
		spinner.setActionIndex(acton);
		spinner.setRepeats(-1);
		switch (acton) {
		// Action 0 shows only the "213" image on nameBtn, while actions 1 to 3 restore the
		// "212"/"213" pair. Other indices leave the button unchanged.
		case 0:
			if (nameBtn != null) {
				nameBtn.setImage(GameResourceCache.loadAllianceBitmap("213"));
			}
			break;
		case 1:
		case 2:
		case 3:
			// Actions 1 to 3 disarm the frame check, so switchToResultAction switches only once per
			// arming.
			setFrameCheckArmed(false);
			
			if (nameBtn != null) {
				nameBtn.setImages(
						GameResourceCache.loadAllianceBitmap("212"),
						GameResourceCache.loadAllianceBitmap("213"));
			}
			break;
		}
		// Restarted after every switch, so the frame indices tested in switchToResultAction count
		// from the start of the new action.
		spinner.restart();
	}

	/**
	 * 记录结果动作。
	 */
	private void logResult(byte result) {
		resultAction = result;
		Logger.log("***结果动作Id：" + result + "***");
	}
	
	/**
	 * 动作0播放到指定帧时切换到结果动作。
	 */
	private void switchToResultAction(int result) {
		// Called on every frame while state is 0. Example: with resultAction 2 (the value rose)
		// and the check armed, nothing happens until action 0 reaches frame 6, and then action 3
		// starts. Result 1 waits for frame 2 and starts action 1, and result 0 waits for frame 8
		// and starts action 2.
		if (dragging3 && spinner != null
				&& spinner.getActionIndex() == 0) {
			int curFrame = spinner.getFrameIndex();
			switch (result) {
			case 1:
				if(curFrame == 2)
				playAction((byte) 1);
				break;
			case 2:
				if(curFrame == 6)
				playAction((byte) 3);
				break;
			default:
				if(curFrame == 8)
				playAction((byte) 2);
				break;
			}
		}
	}
	private void setRange(int curValue, int maxValue) {
		this.curValue = curValue;
		this.maxValue = maxValue;
	}
	private void setFrameCheckArmed(boolean _integrale) {
		// Only sets the flag that arms switchToResultAction.
		dragging3 = _integrale;
	}
	/**
	 * 根据是否有球员更新开始按钮的文字。
	 */
	private void updateStartButtonText() {
		if (startBtn != null) {
			if (player == null) {
				startBtn.setText(LanguageStrings.getString((short) 623));
			} else {
				startBtn.setText(LanguageStrings.getString((short) 294));
			}
		}
	}

	/**
	 * Hands the player to AllianceNetHandler before command 0x3f/0x3a goes out, so the handler
	 * already holds it when the command is sent.
	 */
	private void requestSpeedUp() {
		AllianceNetHandler.getInstance().setSpeedMember(player);
		GameSocket.getInstance().sendCommand((byte) 0x3f, (byte) 0x3a);
	}

	/**
	 * The spinner advances one step before the frame check, so the frame index tested is the one
	 * just reached.
	 */
	private void updateSpinner() {
		if (spinner != null) {
			spinner.update();
			switch (state) {
			case 0:
				switchToResultAction((int)resultAction);
				break;
			}
		}
	}

	/**
	 * Chooses its text by curValue. Zero or negative shows scoreBase with string 78, and a
	 * positive value shows lastTotal with string 192.
	 */
	public void updateActLabel() {
		if (actBtn != null) {
			if (curValue <= 0) {
				actBtn.setTextAndFont(scoreBase + LanguageStrings.getString((short) 78),
						GuideColors.font14);
			} else {
				actBtn.setTextAndFont(lastTotal + LanguageStrings.getString((short) 192),
						GuideColors.font14);
			}
		}
	}
	
	public void setCurValue(int sub) {
		// The actBtn text is not refreshed here. updateActLabel must be called again.
		this.curValue = sub;
	}

	public void setTotals(int lastTotal, int scoreBase) {
		this.lastTotal = lastTotal;
		this.scoreBase = scoreBase;
	}
	
	@Override
	public void drawWithPaint(Canvas g,Paint paint) {
		super.drawWithPaint(g,paint);
		// Nothing extra is drawn unless the dialog is in view and active. Without a player, the
		// fill, end marker and avatar are skipped, but the bar background and tick labels are
		// still drawn.
		if (inView && active) {
			draw(g);

			TextFont font = GuideColors.font14;
			boolean result = player != null;
			if (card != null) {
				int x = card.getScreenX();
				int y = card.getScreenY();
				int w = card.getWidth();
				int h = card.getHeight();
				// 状态条背景位置
				int bx = x + 5;
				// bx, by is the bar's bottom-left anchor, 5 pixels inside the card and 30 pixels
				// above its bottom. The fill, the end marker and the tick labels are all placed
				// from it.
				int by = y + h - 30;
				if (result) {
					x = spinner.getX() + 5;
					y = spinner.getY() - 22;
					player.drawAvatarScaled(g,paint, x, y, 0.7f);

				}
				// Above 100, an extra bitmap "210" is drawn. The clip is widened to the whole
				// design screen for this draw, and the previous clip bounds are restored
				// afterwards.
				if (displayedValue > 100) {
					Rect r = g.getClipBounds();
					GameUtils.clipCanvas(g, 0, 0, GameActivity.getDesignWidth(),
							GameActivity.getDesignHeight());
					GameUtils.drawBitmapAnchored(g,paint,GameResourceCache.loadAllianceBitmap("210"),
							getScreenX() + 60, getScreenY() + 150,
							40);
					g.clipRect(r, Region.Op.REPLACE);
				}
				if (barBitmap != null) {
					GameUtils.drawBitmapAnchored(g,paint,barBitmap, bx, by,36);
				}
				// The fill height is piecewise in displayedValue: 55 gives 3 + 5*28/10 = 17, 80
				// gives 30 + 20*96/40 = 78, and 110 gives 130 + 10*96/20 = 178. The fill is cut
				// from the bottom of the fill bitmap, so it grows upward from by.
				if (result) {
					// At 50 or below, the height-based fill is not drawn. Instead, the part of the
					// fill bitmap right of x 78 is drawn with its anchor at bx plus the bitmap's
					// width.
					if (displayedValue <= 50) {
						//50以下时
						gaugeHeight = 3;
						GameUtils.drawRegion(g, paint,
								barFillBitmap,
								78, 0,
								barFillBitmap.getWidth() -78,
								barFillBitmap.getHeight(),
								bx + barFillBitmap.getWidth(),by, 40);
					}else{
						if (displayedValue <= 60) {
							//50至60之间
							gaugeHeight = 3 + (displayedValue - 50) * 28 / 10;
						} else if (displayedValue <= 100) {
							//60至100之间
							gaugeHeight = 30 + (displayedValue - 60) * 96 / 40;
						} else {
							//100以上
							gaugeHeight = 130 + (displayedValue - 100) * 96 / 20;
						}
						GameUtils
								.drawRegion(
										g,
										paint,
										barFillBitmap,
										0, barFillBitmap.getHeight() - gaugeHeight,
										barFillBitmap.getWidth(), 
										gaugeHeight,
										bx, by, 36);
					}
					  // 状态条尽头标志
					GameUtils.drawBitmapAnchored(g,paint,GameResourceCache.loadAllianceBitmap("217"), bx + 3,by
							- gaugeHeight, 10);
				}
				font = GuideColors.font12;
				for (int i = 0; i < COMBAT_LEVELS.length; i++) {
					int lx = bx + 15;
					int ly = by - 20 - 24 * i;
					if (i == 0) {
						ly = by - 15;
					}
					GameUtils.drawOutlinedText(g, font, "" + COMBAT_LEVELS[i], 
							lx, ly, 0xffffffff,0xff000000,3);
				}
				if (spinner != null) {
					spinner.draw(g,paint);
					int sx = spinner.getX();
					int sy = spinner.getY() + 90;
					// Without a player, bitmap "219" and string 1943 are centred 90 pixels below
					// the spinner. With a player, its name is drawn in its quality colour,
					// bottom-centred on the card's last pixel row.
					if (!result) {
						font = GuideColors.font18;
						GameUtils.drawBitmapAnchored(g,paint,GameResourceCache.loadAllianceBitmap("219"),
								sx, sy, 3);
						GameUtils.drawText(g, font, LanguageStrings.getString((short) 1943), 0xffffffff, sx, sy,
								3);
					} else {
						font = GuideColors.font20;
						int nx = sx;
						int ny = card.getScreenY() + card.getHeight() - 1;
						GameUtils.drawText(g, font, player.getName(), 
								player.getQualityColor(), nx, ny,
								33);
					}
				}
			}
			// Draws two lines: string 103 plus the level, and string 109 plus the endurance, the
			// second one line height plus 5 pixels lower. Without a player, only the labels
			// appear.
			if (avatarPanel != null) {
				int x = avatarPanel.getScreenX() + 20;
				int y = avatarPanel.getScreenY() + 20;
				StringBuffer sb = new StringBuffer();
				StringBuffer sb1 = new StringBuffer();
				sb.append(LanguageStrings.getString((short) 103));
				sb1.append(LanguageStrings.getString((short) 109));
				if (result) {
					sb.append(player.getLevel());
					sb1.append(player.getEndurance());
				}
				font = GuideColors.font16;
				GameUtils.drawText(g, font, sb.toString(), 0xffffffff, x, y,
						20);
				GameUtils.drawText(g, font, sb1.toString(), 0xffffffff, x, y
						+ font.getLineHeight() + 5, 20);
			}
			if (statsPanel != null) {
				int x = statsPanel.getScreenX();
				int y = statsPanel.getScreenY();
				int h = statsPanel.getHeight();
				font = GuideColors.font14;
				
				// The attack value comes from PlayerData rather than from player. The next line
				// shows curValue over maxValue, for example ":3/5" after string 1944.
				GameUtils.drawText(g, font, LanguageStrings.getString((short) 193) + PlayerData.getInstance().getAttack2(), 
						0xff03cbef, x + 20, y + h - 45,	36);
				GameUtils.drawText(g, font, LanguageStrings.getString((short) 1944) + ":" + curValue + "/" + maxValue, 
						0xff03cbef,	x + 20, y + h - 40,	20);
			}
		}
	}

	/**
	 * 设置球员。
	 */
	public void setPlayer(BallHero value) {
		// The new player's value is shown at once without animation, and latestValue is left
		// unchanged. A following playEnduranceAnimation(true) therefore animates from this value
		// to the player's endurance at that call. Clearing the player zeroes both values.
		player = value;
		updateStartButtonText();
		if (player != null) {
			displayedValue = player.getEndurance();
			Logger.log("_球员：" + value.getName() + "_当前显示体制：" + displayedValue
					+ "_最新体制：" + latestValue);
		} else {
			displayedValue = 0;
			latestValue = 0;
		}
	}

	/**
	 * 播放体制动画；为假时直接定位到最新值。
	 */
	public void playEnduranceAnimation(boolean value) {
		// With a null player, the method only logs and returns. With true, it sets the target and
		// leaves the stepping to update. With false, it jumps straight to the value, records the
		// same 0, 1 or 2 result that stepping would have produced, and arms the frame check at
		// once.
		if (player == null) {
			Logger.log("播放体重动画时，球员对象为null");
			return;
		}
		if (value) {
			// 播放动画
			animating = true;
			latestValue = player.getEndurance();
		} else {
			animating = false;
			if (displayedValue>player.getEndurance()) {
				logResult((byte) 1);
			}else if(displayedValue==player.getEndurance()){
				logResult((byte) 0);
			}else{
				logResult((byte) 2);
			}
			displayedValue = player.getEndurance();
			setFrameCheckArmed(true);
		}
	}

	/**
	 * Close and confirm are read before the animation lock, so they respond even while action 0
	 * runs or the value is moving. Confirm stores team in AllianceNetHandler, sends 0x3f/0x31 and
	 * hides the dialog.
	 */
	@Override
	public void update() {
		super.update();

		updateSpinner();
		stepDisplayedValue();
		if (closeBtn != null && closeBtn.isPressed()) {
			hide();
		} else if (confirmBtn != null && confirmBtn.isPressed()) {
			AllianceNetHandler.getInstance().setBuilding(team);
			GameSocket.getInstance().sendCommand((byte) 0x3f, (byte) 0x31);
			hide();
		}
		// State 0 lasts until switchToResultAction switches the action.
		if (state == 0 || animating) {
			// 动画播放中不处理以下按钮
			return;
		}
		// With a player, cancel makes it the codec's current hero and sends 9/0x35. Without one,
		// it shows string 1943 as a toast.
		if (cancelBtn != null && cancelBtn.isPressed()) {
			if(player!=null){
				BallHeroPacketCodec.getInstance().setCurrentHero(player);
				GameSocket.getInstance().sendCommand((byte) 9, (byte) 0x35);
			}else{
				GameUtils.showToast(LanguageStrings.getString((short) 1943));
			}
		}

		else if (startBtn != null && startBtn.isPressed()) {
			// Sends 9/0x30 with parameter 0x31 whether or not a player is set.
			GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 0x30,(byte)0x31);
		} else if (nameBtn != null && nameBtn.isPressed()) {
			if (player == null) {
				GameUtils.showToast(LanguageStrings.getString((short) 1943));
			} else {
				// Action 0 starts first, so state becomes 0 and these buttons stay blocked until
				// switchToResultAction moves on. The network request follows.
				playAction((byte) 0);
				requestSpeedUp();
			}
		}

	}

	/**
	 * Releases the cached bitmaps "210" to "219" and animation "137" that this dialog loads, and
	 * removes the AllianceNetHandler registration made by create.
	 */
	@Override
	public void destroy() {
		super.destroy();
		closeBtn = null;
		confirmBtn = null;
		startBtn = null;
		cancelBtn = null;
		okBtn = null;
		actBtn = null;
		nameBtn = null;
		player = null;
		statsPanel = null;
		avatarPanel = null;
		card = null;
		team = null;
		barBitmap = null;
		barFillBitmap = null;
		if (spinner != null) {
			spinner.release();
			spinner = null;
		}
		GameResourceCache.releaseAllianceBitmaps("210");
		GameResourceCache.releaseAllianceBitmaps("211");
		GameResourceCache.releaseAllianceBitmaps("212");
		GameResourceCache.releaseAllianceBitmaps("213");
		GameResourceCache.releaseAllianceBitmaps("214");
		GameResourceCache.releaseAllianceBitmaps("215");
		GameResourceCache.releaseAllianceBitmaps("216");
		GameResourceCache.releaseAllianceBitmaps("217");
		GameResourceCache.releaseAllianceBitmaps("218");
		GameResourceCache.releaseAllianceBitmaps("219");
		GameResourceCache.releaseAnAnimations("137");
		AllianceNetHandler.getInstance().setSpeedUpRoom((PlayerInfoDialog5)null);
	}
}
