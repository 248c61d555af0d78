/*
 * Shows one hero attribute the player can improve, with a 140-pixel progress bar, a normal button
 * and an advanced button whose enabled state depends on static card counts from setItemCards.
 * Calls must come in this order: bindProperty first, because setBarState reads property. Then
 * after an upgrade the caller sets expGain and playUpgradeAnim and calls setCritRate, which enters
 * EXP_MID. Each refreshChildren call then moves the bar 15 pixels through EXP_MID2 until EXP_END
 * commits animB as the new animA and returns to EXP_INIT. Button taps go to listener3 as 50 or 51,
 * but only while the bar is not animating. drawWithPaint renders the hero, the bar, the floating
 * gain text and the scale pop of the attribute text.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

/**
 * 描述： <br>
 * 领悟属性面板 <br>
 * <br>
 */
public class LevelUpPanel extends ListenableWidget {

	/**
	 * EXP_MID and EXP_END are passed through only: setBarState moves straight on from them, so
	 * state only settles at EXP_INIT or EXP_MID2.
	 */
	private static final byte EXP_INIT = 0x00;// 初始状态，经验条立即填充到当前值
	private static final byte EXP_MID = 0x01;// 中间操作状态，计算进度条目标值
	private static final byte EXP_MID2 = 0x02; // 中间状态2，运行经验条动画
	private static final byte EXP_END = 0x03; // 结束状态

	/**
	 * The StatBlock being drawn. It is reloaded from property.getAnimA() on each EXP_INIT and kept
	 * unchanged while the bar animates.
	 */
	private StatBlock currentValue;
	/**
	 * Filled width in pixels, from 0 to 140.
	 */
	private int barValue;// 当前进度条值
	private byte state; // 进度条运行状态

	private AnimatedSprite effectAnim; // 点击物品效果动画
	private SlotData2 property;// 领悟属性
	private Paint paint;
	private boolean playUpgradeAnim; // 是否播放升级动画
	private boolean upgradeAnimating; // 是否正在播放文字缩放动画
	private int expGain; // 领悟得到经验
	private boolean critical; // 暴击
	private float critRate; // 暴击率
	private int floatTextY; // 浮动漂字数值Y坐标
	private int floatAlpha; // 浮动漂字透明度

	private int targetBarValue; // 领悟目标值
	/**
	 * Number of full bar fills still to play before the bar climbs to targetBarValue.
	 */
	private int remainingLevels; // 剩余等级

	// 普通领悟按钮
	private ContainerLayout itemButton;
	private TextLabel itemCountLabel;

	// 高级领悟按钮
	private ContainerLayout advancedButton;
	private TextLabel advancedCountLabel;
	/**
	 * Grows by 0.3 per frame while upgradeAnimating is set. Once it passes 2 it resets to 1 and
	 * the animation ends.
	 */
	private float barScale; // 文字缩放系数，超过2时复原为1

	private BallHero hero;

	// 普通领悟道具个数
	private static int itemCardCount;

	// 高级领悟道具个数
	private static int advancedCardCount;

	public LevelUpPanel(final BallHero hero) {
		// 宽为底图宽的2倍
		this.setSize(GameResourceCache.loadUiBitmap(919).getWidth() << 1, 408);
		this.setVisible(false);
		this.setStateFlag((byte) 26);
		this.setImage0(GameResourceCache.loadUiBitmap(96));
		this.setColors(new int[] { GuideColors.textColorPair[0],
				GuideColors.textColorPair[1] });
		this.hero = hero;
		// 初始化按钮
		Bitmap image0 = GameResourceCache
				.loadUiBitmap(920);
		this.itemButton = new ContainerLayout(image0.getWidth(),
				image0.getHeight());
		this.itemButton.setImages(image0,
				GameResourceCache.loadUiBitmap(921));

		this.itemButton.setZAnchor(40);
		this.itemButton.setListener(this);
		// The two buttons sit either side of the horizontal centre, 10 pixels off it, with their
		// anchor at the bottom edge minus 5.
		this.itemButton.setPosition((this.getWidth() >> 1) - 10,
				this.getHeight() - 5);
		this.addSubLayout(this.itemButton);

		Button2 itemIcon = new Button2(0, itemButton.getHeight() >> 1);
		// The icon and its count label start hidden.
		itemIcon.setVisible(false);
		itemIcon.setImage(GameResourceCache
				.loadIconBitmap("267"));
		itemIcon.setZAnchor(6);
		this.itemButton.addComponent(itemIcon);

		this.itemCountLabel = new TextLabel(itemIcon.getRight(),
				itemButton.getHeight() >> 1);
		itemCountLabel.setVisible(false);
		itemCountLabel.setTextAndFont("  x 1",
				GuideColors.font20);
		itemCountLabel.setZAnchor(6);
		itemCountLabel.setAlignFlags(6);
		itemButton.addComponent(itemCountLabel);

		// 高级升级按钮
		this.advancedButton = new ContainerLayout(image0.getWidth(),
				image0.getHeight());
		this.advancedButton
				.setImages(
						image0,
						GameResourceCache
								.loadUiBitmap(921));

		this.advancedButton
				.setZAnchor(36);
		this.advancedButton.setListener(this);
		this.advancedButton.setPosition(10 + (this.getWidth() >> 1),
				this.getHeight() - 5);
		this.addSubLayout(this.advancedButton);

		Button2 advancedIcon = new Button2(0, advancedButton.getHeight() >> 1);
		advancedIcon.setVisible(false);
		advancedIcon.setImage(GameResourceCache
				.loadIconBitmap("268"));
		advancedIcon.setZAnchor(6);
		this.advancedButton.addComponent(advancedIcon);

		this.advancedCountLabel = new TextLabel(advancedIcon.getRight(),
				advancedButton.getHeight() >> 1);
		advancedCountLabel.setVisible(false);
		advancedCountLabel.setTextAndFont("  x 1",
				GuideColors.font20);
		advancedCountLabel.setZAnchor(6);
		advancedCountLabel.setAlignFlags(6);
		advancedButton.addComponent(advancedCountLabel);

		playUpgradeAnim = false;
		critical = false;
		critRate = 0;
		expGain = 0;

		effectAnim = new AnimatedSprite(GameResourceCache.loadAnAnimation("136"));
		effectAnim.setActionIndex(0);
		// Stays disabled until playEffectAnim runs it once.
		effectAnim.setEnabled(false);
		this.paint = new Paint();
		floatAlpha = 255;
		barScale = 1;

	}

	/**
	 * 计算当前属性宽度
	 * 
	 * @param p
	 * @return
	 */
	private int barWidthOf(final StatBlock p) {
		// A satisfied block fills the whole 140 pixels. Otherwise the width is getMax()/getExtra()
		// scaled to 140, capped at 140, and 0 for null or when either value is zero. For example,
		// 30 of 120 gives 35.
		int width = 0;
		if (p != null) {
			if (p.isSatisfied()) {
				width = 140;
			} else if (p.getMax() != 0 && p.getExtra() != 0) {
				width = (p.getMax() >= p.getExtra()) ? 140
						: (p.getMax() * 140 / p
								.getExtra());
			}
		}

		return width;
	}

	private void setBarState(final byte state) {
		this.state = state;

		switch (this.state) {
		case EXP_INIT:
			remainingLevels = 0;
			currentValue = property.getAnimA();// 最新的目标现在为当前值填充经验条
			barValue = barWidthOf(currentValue);
			break;

		case EXP_MID:
			// getDuration() is the number of full fills to play. With 2, the bar fills to 140
			// twice before climbing to the target width.
			remainingLevels = property.getDuration();
			barValue = barWidthOf(currentValue); // 以当前值为基准，然后进行相应的动画

			if (property.getAnimB() == null) {
				targetBarValue = barValue;
			} else {
				targetBarValue = barWidthOf(property.getAnimB());

			}
			Logger.log("_[" + property.getTitle() + "]升级空间<<" + remainingLevels
					+ ">>当前进度条值：" + barValue + "_目标进度条值:" + targetBarValue);

			// With no fills and a target not above the current width there is nothing to animate,
			// so the bar goes straight back to EXP_INIT.
			if (remainingLevels != 0) {
				// 进入第二个中间状态，运行经验条
				setBarState(EXP_MID2);
			} else {
				if (targetBarValue > barValue) {
					// 进入第二个中间状态，运行经验条
					setBarState(EXP_MID2);
				} else {
					setBarState(EXP_INIT);
				}
			}
			break;
		case EXP_MID2:// 第二个中间状态，运行经验条动画

			break;
		case EXP_END:
			// 结束状态只处理最后停留的目标进度条值
			StatBlock animB = property.getAnimB();
			if (animB != null) {
				// animB must be committed before EXP_INIT runs, so that EXP_INIT reloads
				// currentValue from the new value.
				property.setAnimA(animB); // 把进度条停留在目标值
			} else {
				Logger.log("异常，请检查。领悟属性把最新的设置为当前属性时 newProperty == null...");
			}
			// 重置数据
			property.setAnimB(null);

			if (playUpgradeAnim) {
				playEffectAnim();
			}

			setBarState(EXP_INIT);
			// Set after EXP_INIT so the text pop starts together with the effect animation.
			upgradeAnimating = playUpgradeAnim;
			break;
		}
	}

	public static void setItemCards(final int normalCard, final int advancedCard) {
		itemCardCount = normalCard;
		advancedCardCount = advancedCard;

		Logger.log("玩家拥有领悟道具卡：" + itemCardCount + "_高级领悟卡：" + advancedCardCount);
	}

	/**
	 * 根据需要判断对文字进行缩放或非缩放显示
	 */
	private void drawScaledText(final Canvas g, final float scaleTimer,
			final TextFont font, final String s, final int color, final int x,
			final int y, final int anchor) {
		// The scale is centred on the text anchor point, so text grows in place. save and restore
		// keep the scale from affecting anything drawn afterwards.
		if (scaleTimer != 1) {
			// 字体缩放
			g.save();
			g.scale(barScale, barScale, x, y);
			GameUtils.drawText(g, font, s, color, x, y, anchor);
			g.restore();

		} else {
			GameUtils.drawText(g, font, s, color, x, y, anchor);
		}
	}

	private void drawFloatText(Canvas g, final int x, final int y) {
		// 浮动漂字
		if (expGain != 0) {
			// An alpha of 255 marks a fresh float, so the start y is captured only then.
			if (floatAlpha == 255) {
				floatTextY = y;
			}
			paint.setAlpha(floatAlpha);

			final TextFont font = GuideColors.style1Font27;

			// White with the fading alpha in the top byte of the ARGB colour.
			final int c = (floatAlpha << 24) | 0xffffff;
			if (critical) {
				// 显示暴击图标
				Bitmap critical = GameResourceCache.loadUiBitmap(922);

				GameUtils.drawBitmapAnchored(g, paint, critical, x, floatTextY,
						10);

				GameUtils.drawText(g, font, " x" + critRate, c, x, floatTextY,
						6);
			} else {
				GameUtils.drawText(g, GuideColors.style1Font22, " +" + expGain,
						c, x, floatTextY, 3);
			}

			// Each frame the alpha drops by 20 and the text rises 5 pixels. Starting at 255, the
			// thirteenth frame pushes alpha to -5, which resets the float and clears expGain and
			// critical.
			floatAlpha -= 20;
			floatTextY -= 5;

			if (floatAlpha <= 10) {
				floatAlpha = 255;
				expGain = 0;
				critical = false;
			}
		}
	}

	private void playEffectAnim() {

		if (this.effectAnim != null) {
			this.effectAnim.setRepeats(1);
			this.effectAnim.setEnabled(true);
			this.effectAnim.restart();
		}
	}

	@Override
	public void onAttach(final UiElement caller) {
		super.onAttach(caller);

		// Taps are ignored while the bar is in EXP_MID2. Otherwise the normal button reports 50
		// and the advanced button reports 51.
		if (isBarIdle()) {
			if (caller == itemButton) {
				if (listener3 != null) {
					// 领悟
					this.listener3.onResult(this, caller, 50);
				}
			} else if (caller == advancedButton) {
				if (listener3 != null) {
					// 高级领悟
					this.listener3.onResult(this, caller, 51);
				}
			}
		} else {
			Logger.log("<<-------进度条runing中-onReleased()事件不进行处理-------------->>");

		}
	}

	@Override
	public void drawWithPaint(final Canvas canvas, Paint p) {
		super.drawWithPaint(canvas, p);

		// Nothing is drawn unless the panel is in view, active and has a hero.
		if (this.inView && active && hero != null) {

			this.draw(canvas);
			final int ax = this.getScreenX();
			final int ay = this.getScreenY();

			final int width = this.getWidth();
			final int height = this.getHeight();
			final TextFont font0 = GuideColors.font30;
			GameUtils.drawBitmapAnchored(canvas, p,
					GameResourceCache.loadUiBitmap(917), ax
							+ (width >> 1), ay + 2, 17);

			// 点击特效动画
			if (this.effectAnim != null) {
				this.effectAnim.setPosition((width >> 1) + ax, ay + height
						- 125);
				this.effectAnim.draw(canvas, p);
				// 更新动画
				this.effectAnim.update();
				// 判断是否结束
				if (this.effectAnim.isFinished()) {
					this.effectAnim.setEnabled(false);

				}
			}
			// The clip is widened to the whole design screen so the avatar can extend outside the
			// panel. The saved clip is then put back with REPLACE.
			Rect clip = canvas.getClipBounds();
			GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());

			this.hero.drawAvatarScaled(canvas, p, ax + (width >> 1), ay + 45,
					0.8f);
			canvas.clipRect(clip,Region.Op.REPLACE);

			drawFloatText(canvas, (width >> 1) + ax, ay + height - 140);

			// 按钮底图
			Bitmap levelUpBottomA = GameResourceCache.loadUiBitmap(919);
			GameUtils.drawBitmapAnchored(canvas, p, levelUpBottomA,
					ax + (width >> 1), ay + height - 5, 40);

			// 渲染高级领悟按钮
			GameUtils.drawTransformedAt(canvas, p, levelUpBottomA, 0, 0,
					levelUpBottomA.getWidth(), levelUpBottomA.getHeight(),
                    2, ax + (width >> 1), ay + height - 5,
					36);

			// 英雄信息
			Bitmap infoBg = GameResourceCache.loadUiBitmap(918);
			final int rightX = ax + width - 4;
			final int topY = ay + 2;
			GameUtils.drawBitmapAnchored(canvas, p, infoBg, rightX,
					topY, 24);

			GameUtils.drawText(canvas, font0, hero.getName(),
					hero.getQualityColor(), ax + (width >> 1), topY + 15,
					3);

			int x = rightX - 10;
			Bitmap s = GameResourceCache.loadUiBitmap(674);
			byte count = hero.getStarCount();
			// Stars are laid out leftward from rightX-10, one star width apart.
			for (int i2 = 0; i2 < count; i2++) {
				GameUtils.drawBitmapAnchored(canvas, p, s, x - s.getWidth()
						* i2, ay + 45,
						10);
			}

			// 玩家领悟力
			final TextFont font1 = GuideColors.font18;
			GameUtils.drawText(canvas, font1, "领悟实力",
					-12016167, x, ay + 70,
					10);

			GameUtils.drawText(canvas, font1, "" + hero.getShiLi(),
					-12016167, x, ay + 95,
					10);

			// 领悟属性名称与值
			if (currentValue != null) {
				// 所有属性是否都已提升到极限
				final boolean isMax = currentValue.isSatisfied();

				// 进度条
				Rect oldClip = canvas.getClipBounds();
				Bitmap progressBar_0 = GameResourceCache.loadUiBitmap(76);
				// The bar is centred with a 140x20 clip, so drawStretchX shows exactly barValue
				// pixels of fill.
				final int baseX = ((getWidth() >> 1) + ax - 70);
				final int baseY1 = ay + height - 122
						+ (10 - (progressBar_0.getHeight() >> 1));
				GameUtils.clipCanvas(canvas, baseX, baseY1,
						140,
						20);// 140，20与底框匹配
				ProgressDrawer.drawStretchX(canvas, p, progressBar_0,
						barValue, baseX, baseY1);
				canvas.clipRect(oldClip,Region.Op.REPLACE);

				// 绘制进度条常驻信息
				String val;
				int color;
				if (isMax) {
					val = "MAX";
					color = -256;
				} else {
					val = currentValue.getMax() + "/" + currentValue.getExtra();
					color = -1;
				}

				// The numeric value is hidden while the bar animates, since currentValue no longer
				// matches the moving bar.
				if (isBarIdle()) {
					GameUtils.drawText(canvas, font1, val, color, ax
							+ (width >> 1), baseY1 + (progressBar_0.getHeight() >> 1),
							3);
				}

				// 升级时，文字弹出
				if (this.upgradeAnimating) {

					// Starting from 1, four frames take the scale to 2.2, which ends the pop.
					this.barScale += 0.30f;

					if (this.barScale > 2) {
						this.barScale = 1;
						upgradeAnimating = false;
					}
				}

				// 领悟属性缩放动画
				final TextFont font2 = GuideColors.font16;
				final int oy = ay + height - 5
						- GameResourceCache.loadUiBitmap(919).getHeight();

				// 领悟属性名称
				this.drawScaledText(canvas, barScale, font2,
						currentValue.getName(), -1, ax + 10, oy + 14,
						6);

				if (!isMax) {
					// 领悟属性当前值
					this.drawScaledText(canvas, barScale, font2,
							currentValue.getLabel(), -1,
							ax + width - 65, oy + 14, 6);
				}

				// 当前加成
				this.drawScaledText(canvas, barScale, font1,
						"+" + currentValue.getReserve(),
						-1, ax + 10, oy + 42,
						6);

				if (!isMax) {
					// 下次加成
					this.drawScaledText(canvas, barScale, font1,
							"+" + currentValue.getSpare(),
							-16711936, ax + width - 70, oy + 42,
							6);
				} else {
					// At the maximum, the right-hand current value and next bonus are replaced by
					// bitmap 929.
					GameUtils
							.drawBitmapAnchored(canvas, p,
									GameResourceCache.loadUiBitmap(929),
									ax + width - 42, oy + 42, 3);
				}


				// 领悟属性标签
				GameUtils.drawText(canvas, isMax ? font1 : font2, property.getTag(),
						-5921371, ax + (width >> 1), isMax ? ay + height
								- 40 : ay + height - 70, 33);
			}
		}
	}

	/**
	 * 数据绑定
	 * 
	 * @param p
	 */
	public void bindProperty(final SlotData2 p) {
		this.property = p;
		// EXP_INIT loads currentValue and the bar width from the newly bound property.
		setBarState(EXP_INIT);
		this.playUpgradeAnim = false;// 默认不播放升级动画
		upgradeAnimating = false;
		barScale = 1;

		// A finished property disables both buttons. The else branch re-enables them every time,
		// because the panel may be rebound to another property.
		if (p.isDone()) {
			this.itemButton.setActive(false);
			this.advancedButton.setActive(false);
		} else {
			// 计算按钮颜色
			final ItemData4 itemA = p.getBitmapA();
			boolean enough = false;
			try {
				// If getBitmapA() returns null, the call throws, the catch logs it, enough stays
				// false and the label shows 0.
				enough = itemCardCount >= itemA.getBonus();
			} catch (Exception e) {
				Logger.log("获取领悟普通道具异常.");
			}
			this.itemCountLabel.setText(" x "
					+ (itemA == null ? 0 : itemA.getBonus()));
			this.itemCountLabel.setColor(enough ? -1
					: -65536);
			// The button stays active but accepts touches only when the card count covers the
			// cost.
			this.itemButton.setActive(true);
			this.itemButton.setTouchable(enough);

			// 计算按钮颜色
			final ItemData4 itemB = p.getBitmapB();

			boolean enough2 = false;
			try {
				enough2 = advancedCardCount >= itemB.getBonus();
			} catch (Exception e) {
				Logger.log("获取领悟高级道具异常.");
			}
			this.advancedCountLabel
					.setText(" x " + (itemB == null ? 0 : itemB.getBonus()));
			this.advancedCountLabel.setColor(enough2 ? -1
					: -65536);
			this.advancedButton.setActive(true);
			this.advancedButton.setTouchable(enough2);
		}
	}

	private boolean isBarIdle() {
		boolean resume = true;

		switch (state) {

		// Only EXP_MID2 counts as busy, because every other state is left again within
		// setBarState.
		case EXP_MID2:
			// 经验条动画运行中
			resume = false;
			break;
		}

		return resume;
	}

	private void advanceExpBar() {
		switch (state) {
		case EXP_MID2:// 运行进度条
		{
			final int ONCE_EXP_UI_STEP = 15;
			// Fifteen pixels are added per refresh. With levels left, reaching 140 wraps the bar
			// to 0 and uses up one level. Once no levels are left, the bar stops at the target and
			// ends. Example: at 100 with one level and target 35, the steps are 115, 130, 145
			// (wrap to 0), 15, 30, 45 (clamped to 35), then EXP_END.
			barValue += ONCE_EXP_UI_STEP;

			if (remainingLevels > 0) {
				if (barValue >= 140) { // 进度条已满,剩余等级减一
					--remainingLevels;
					barValue = 0;
					Logger.log("<<--经验条进度动画播放完毕【" + remainingLevels
							+ "】,是否继续播放填充动画：【" + (remainingLevels > 0) + "】-->>");
				}

			} else if (barValue >= targetBarValue) {
				barValue = targetBarValue;
				setBarState(EXP_END);
				Logger.log("<<--进度条动画播放完毕，切换到END状态->>");
			}

		}

			break;
		}
	}

	public SlotData2 getProperty() {
		return this.property;
	}

	/**
	 * 设置暴击率
	 * 
	 * @param rate
	 */
	public void setCritRate(float rate) {
		this.critRate = rate;
		// Restoring alpha to 255 restarts the floating text for this result.
		floatAlpha = 255;

		// Only a rate above 1 counts as a critical.
		if (this.critRate <= 1) {
			critical = false;
		} else {
			critical = true;
		}

		Logger.log("_领悟是否产生暴击 == " + critical + "_暴击率：" + rate);

		// Starts the bar animation. playUpgradeAnim is read at EXP_END, so setPlayUpgradeAnim must
		// be called before the bar finishes.
		setBarState(EXP_MID);
	}

	/**
	 * 领悟经验
	 * 
	 * @param exp
	 */
	public void setExpGain(final int exp) {
		this.expGain = exp;
		Logger.log("_领悟时增加经验 == " + exp);
	}

	public void setPlayUpgradeAnim(final boolean visible) {
		playUpgradeAnim = visible;

		Logger.log("是否播放升级动画 == " + playUpgradeAnim);
	}

	@Override
	public void destroy() {
		super.destroy();
		this.property = null;
		this.hero = null;
		this.itemButton = null;
		this.advancedButton = null;
		this.itemCountLabel = null;
		this.advancedCountLabel = null;
		this.paint = null;
		this.effectAnim = null;
		// Releases the animation loaded in the constructor. The static card counts remain for
		// later panels.
		GameResourceCache.releaseAnAnimations("136");
	}

	@Override
	protected void refreshChildren() {
		super.refreshChildren();
		// The bar advances one step per refresh, so its speed follows the refresh rate.
		advanceExpBar();
	}

}
