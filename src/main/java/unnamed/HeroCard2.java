/*
 * Draws one hero card: a badge at the bottom centre when power exceeds 100, the avatar at 0.6
 * scale, a status icon for status 13, the level, a name plate and two animated sprites. setHero
 * and setSelected place the sprites from the card's current screen position, so the card must be
 * positioned first; refreshChildren advances the level sprite each frame and the name sprite only
 * while selected.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class HeroCard2 extends ListenableWidget
{
	private BallHero hero;
 
	private boolean selected;
	
	private AnimatedSprite nameLabel;
	
	private AnimatedSprite levelLabel;
	
	private boolean highlighted6;

	/**
	 * The name sprite starts disabled until setSelected(true); the level sprite starts enabled,
	 * with highlighted6 letting it draw.
	 */
	public HeroCard2()
	{
		setSize(50, 52);
		this.nameLabel = new AnimatedSprite(GameResourceCache.loadAnAnimation("77"));
		this.nameLabel.setActionIndex(0);
		nameLabel.setRepeats(-1);
        this.nameLabel.setEnabled(false);
        this.nameLabel.restart();
        this.levelLabel = new AnimatedSprite(GameResourceCache.loadAnAnimation("76"));
        this.levelLabel.setActionIndex(0);
        levelLabel.setRepeats(-1);
        this.levelLabel.setEnabled(true);
        this.levelLabel.restart();
        this.highlighted6 = true;
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) 
	{
		super.drawWithPaint(canvas, paint);
		draw(canvas);
		if (this.hero != null)
		{
			int startX = getScreenX();
			int startY = getScreenY();
			int width = getWidth();
			int height = getHeight();
			if (hero.getPower() > 100) 
			{
				// The card's clip is saved and widened to the design area so the badge at the
				// card's edge is not cut off; the REPLACE below restores it.
				Rect clipRect = canvas.getClipBounds();
				GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
				GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(653), 
						startX + (width>>1), startY + height, 33);
				canvas.clipRect(clipRect, Region.Op.REPLACE);
			}
			this.hero.drawAvatarScaled(canvas, paint, 
					startX + (width>>1)+3, startY+5, 0.6f);
			// 英雄状态
			if (hero.getStatus() == 13) 
			{
				GameUtils.drawBitmapAnchored(canvas, paint, 
						GameResourceCache.loadUiBitmap(907), startX, startY, 20);
			}
			Rect clipRect = canvas.getClipBounds();
			TextFont font = GuideColors.font12;
			GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
			// Drawn only while setLevelLabelVisible allows it (true by default) and the hero is
			// above base quality.
			if (highlighted6 && !hero.isBaseQuality() && 
					levelLabel != null) 
			{
				levelLabel.draw(canvas, paint);
			}
			if (selected) 
			{
				if (nameLabel != null) 
				{
					nameLabel.draw(canvas, paint);
				}
			}
			font = GuideColors.font14;
			// Level text and name plate are centred on the card's middle; the name sits half the
			// plate bitmap's height below the card bottom.
			GameUtils.drawOutlinedText(canvas, font, "Lv"+hero.getLevel(), 
					startX + (width>>1), startY+height+4, 0xffffed28, 0xff280401, 33);
			Bitmap bitNumber = GameResourceCache.loadUiBitmap(198);
			GameUtils.drawBitmapAnchored(canvas, paint, bitNumber, startX + (width>>1), 
					startY+height, 17);
			GameUtils.drawOutlinedText(canvas, font, hero.getName(), 
					startX + (width>>1), startY+height+(bitNumber.getHeight()>>1), 
					hero.getQualityColor(), 0xff000000, 3);
			canvas.clipRect(clipRect, Region.Op.REPLACE);
		}
	}
	
	public void setHero(BallHero hero)
	{
		this.hero = hero;
		if (levelLabel != null) 
		{
			// hero must be non-null here, since its quality is read at once.
			if (this.hero.isBaseQuality())
			{
				levelLabel.setEnabled(false);
			}
			else
			{
				levelLabel.setEnabled(true);
			}
			// Placed 2 px below the card's bottom centre, as the card is positioned at this
			// moment.
			levelLabel.setPosition(getScreenX() + (getWidth()>>1), 
					getScreenY()+getHeight()+2);
		}
	}
	
	void setLevelLabelVisible(boolean visible)
	{
		this.highlighted6 = visible;
	}

	public boolean isSelected()
	{
		return selected;
	}
	
	public void setSelected(boolean selected)
	{
		this.selected = selected;
		if (nameLabel != null)
		{
			int startX = getScreenX() + (getWidth()>>1);
			int startY = getScreenY() + getHeight();
			nameLabel.setPosition(startX, startY);
			nameLabel.setEnabled(selected);
		}
	}
	
	public BallHero getHero()
	{
		return this.hero;
	}
	
	@Override
	public void destroy() 
	{
		super.destroy();
		// With these cleared, drawing and refreshChildren skip their hero and sprite work.
		nameLabel = null;
		levelLabel = null;
		hero = null;
	}
	
	@Override
	protected void refreshChildren() 
	{
		super.refreshChildren();
		if (levelLabel != null) 
		{
			levelLabel.update();
		}
		if (selected) 
		{
			if (nameLabel != null) 
			{
				nameLabel.update();
			}
		}
	}

}
