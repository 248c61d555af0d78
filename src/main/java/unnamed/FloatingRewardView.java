/*
 * A slot cell that draws an AdSlot at its center. When showReward gets a positive amount, the cell
 * plays animation 56 once and floats a reward line upward 2 px per frame, from the middle to the
 * top. Kind 2 adds a badge when the source reports it is loaded, and kind decides what destroy
 * releases. refreshChildren advances the source's countdown and the effect.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class FloatingRewardView extends ListenableWidget
{
	private AnimatedSprite effect;
	private Bitmap badge;

	public FloatingRewardView(final int x, final int y, final int width, final int height, final byte type)
	{
		// Fixed at construction; it selects the badge and the cleanup path.
		kind = type;
		setPosition(x, y);
		setSize(width, height);
		setStateFlag((byte) 6);
		setImage0(GameResourceCache.loadUiBitmap(169));

		effect = new AnimatedSprite(GameResourceCache.loadAnAnimation("56"));
		effect.setRepeats(1);
		effect.setActionIndex(0);
		effect.setEnabled(false);
		if (kind == 2)
		{
			badge = GameResourceCache.loadUiBitmap(572);
		}
	}

	/** 飘字当前的Y座標 */
	private int textY;
	private byte kind;
	private int rewardAmount;

	public AdSlot getSource()
	{
		return source;
	}

	/**
	 * 是否要显示掉落效果
	 * 
	 * @param reward
	 *            奖励的数目
	 */
	public void showReward(final int reward)
	{
		this.rewardAmount = reward;
		// A zero or negative amount hides both the text and the effect.
		if (rewardAmount > 0)
		{
			effect.setRepeats(1);
			effect.restart();
			floating = true;
			// Starts at the vertical middle: with screen y 100 and height 60, the text starts at
			// 130 and stops after 16 frames, at 98.
			textY = getScreenY() + (getHeight() >> 1);
			effect.setEnabled(true);
		}else
		{
			floating = false;
			effect.setEnabled(false);
		}
	}

	private boolean floating;

	private AdSlot source;

	public void setSource(final AdSlot source)
	{
		this.source = source;
		// Index 1 and any index other than 2 or 3 use bitmap 169; source must not be null.
		final byte ss = this.source.getSlotIndex();
		if (ss == 1)
		{
			setImage0(GameResourceCache.loadUiBitmap(169));
		}else if (ss == 2)
		{
			setImage0(GameResourceCache.loadUiBitmap(372));
		}else if (ss == 3)
		{
			setImage0(GameResourceCache.loadUiBitmap(371));
		}else
		{
			setImage0(GameResourceCache.loadUiBitmap(169));
		}
	}

	@Override
	public void drawWithPaint(final Canvas canvas, final Paint paint)
	{
		super.drawWithPaint(canvas, paint);
		if (!inView || !active)
			return;

		if (source == null)
			return;

		final int x = getScreenX();
		final int y = getScreenY();
		source.draw(canvas, paint, x + (getWidth() / 2), y + (getHeight() / 2));
		if (floating)
		{
			GameUtils.drawText(canvas, GuideColors.font18, LanguageStrings.getString((short) 490)
					+ rewardAmount + LanguageStrings.getString((short) 822), -256,
					x + (getWidth() >> 1), textY, 3);
			textY -= 2;
			// Once above the top edge, the text stops and the effect is disabled together.
			if (textY < getScreenY())
			{
				floating = false;
				textY = 0;
				effect.setEnabled(false);
			}
		}
		if (effect != null && effect.isEnabled())
		{
			effect.setPosition(x + (effect.getMaxValue() >> 1), y + effect.getMaxMetric() - 20);
			effect.draw(canvas, paint);
		}
		if (kind == 2 && source.getLoaded())
		{
			GameUtils.drawBitmapAnchored(canvas, paint, badge, x + getWidth() - 5,
					y + 5, 24);
		}

	}

	@Override
	public void destroy()
	{
		super.destroy();
		source = null;
		// Only kind 1 releases the effect and animation 56 from the cache.
		if (kind == 1)
		{
			if (effect != null)
			{
				effect.release();
				effect = null;
			}
			GameResourceCache.releaseAnAnimations("56");
		}else if (kind == 2)
		{
			badge = null;
		}
	}

	@Override
	public void refreshChildren()
	{
		super.refreshChildren();
		if (source != null)
		{
			source.updateCountdown();
			if (effect != null && effect.isEnabled())
			{
				effect.update();
			}
		}
	}
}
