/*
 * Shows an Item's name centred in a list entry, with a looping badge sprite in the bottom-right
 * corner when the item's slot is 0 or more. Grade 2 or 3 picks the second sprite, other grades the
 * first. Both sprites are ticked from refreshChildren and drawn in drawWithPaint. A null item
 * shows string 830 over background 127. destroy releases both sprites' sheets.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**列表中的一项
 */
public class ItemPanel extends ListenableWidget
{
	private Item               item;
	private byte                  mode;
	private boolean      highlight;
	private AnimatedSprite primarySprite;
	private AnimatedSprite secondarySprite;
	private int              textColor  = -1; 
	
	/**构造方法
	 * @param type     类型
	 * @param width     列表项宽
	 * @param height    列表项高
	 */
	public ItemPanel(byte type, int width, int height)
	{
		highlight = false;
		this.setSize(width, height);
		setStateFlag((byte)47);
		this.setImage0(GameResourceCache.loadUiBitmap(128));

		// Both sprites loop endlessly through the negative repeat count, from frame 0 of action 0
		// set just below, so both sheets need an action 0 or setActionIndex throws.
		primarySprite = new AnimatedSprite(GameResourceCache.loadAnAnimation("51"));
		primarySprite.setRepeats(-1);
		primarySprite.restart();
		secondarySprite = new AnimatedSprite(GameResourceCache.loadAnAnimation("52"));
		secondarySprite.setRepeats(-1);
		secondarySprite.restart();
		setSpriteAction((byte)0);
	}

	/**设置两个精灵的动作序号
	 * @param direction  动作序号
	 */
	private void setSpriteAction(byte direction)
	{
		if(primarySprite != null)
		{ primarySprite.setActionIndex(direction); }
		
		if(secondarySprite != null)
		{ secondarySprite.setActionIndex(direction); }
	}
	
	/**更新两个精灵的动画
	 */
	private void updateSprites()
	{
		if(primarySprite != null)
		{
			primarySprite.update();
		}
		
		if(secondarySprite != null)
		{
			secondarySprite.update();
		}
	}
	
	/**释放精灵对象
	 */
	private void releaseSprites()
	{
		if(this.primarySprite != null)
		{
			this.primarySprite.release();
			this.primarySprite = null;
		}
		if(this.secondarySprite != null)
		{
			this.secondarySprite.release();
			this.secondarySprite = null;
		}
	}
	
	/**
	 * 返回列表项中的道具
	 */
	public Item getItem()
	{
		return this.item;
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint)
	{
		super.drawWithPaint(canvas, paint);
		if(visible && inView)
		{
			this.draw(canvas);
			
			int _x = this.getLocalX();
			int _y = this.getLocalY();
			int _w = this.getWidth();
			int _h = this.getHeight();
			
			TextFont _font = GuideColors.font16;
			if(this.item == null)
			{ GameUtils.drawText(canvas, _font, LanguageStrings.getString((short)830), textColor, _x + (_w >> 1), _y + (_h >> 1), 0x3); }
			else
			{
				switch(mode)
				{
					case 0:
					{
						// -16777216 is opaque black and -1 opaque white as Android colour ints.
						// The colour written here stays in the field, so a later null item is
						// drawn in it too.
						if(highlight)
						{ textColor = -16777216; }
						else
						{ textColor = -1; }	
						if(item.getGrade() == 2 || item.getGrade() == 3)
						{
							GameUtils.drawText(canvas, _font, item.getName(), textColor, (_x + (_w >> 1)), _y + (_h >> 1), 0x3);
							
							// The badge is drawn 10 pixels in from the bottom-right corner, with
							// canvas smoothing on just for the sprite.
							if(item.getSlot() >= 0 && secondarySprite != null)
							{
								GameUtils.setCanvasSmoothing(canvas, true);
								secondarySprite.setPosition(_x + _w - 0xA, _y + _h - 0xA);
								secondarySprite.draw(canvas, paint);
								GameUtils.setCanvasSmoothing(canvas, false);
							}
						}
						else
						{
							GameUtils.drawText(canvas, _font, item.getName(), textColor, (_x + (_w >> 1)), _y + (_h >> 1), 0x3);
							
							if(item.getSlot() >= 0 && primarySprite != null)
							{
								GameUtils.setCanvasSmoothing(canvas, true);
								primarySprite.setPosition(_x + _w - 0xA, _y + _h - 0xA);
								primarySprite.draw(canvas, paint);
								GameUtils.setCanvasSmoothing(canvas, false);
							}
						}
					}break;
				}
			}
		}
	}
	
	/**设置道具
	 * @param item  指定道具，为空时换成空项背景
	 */
	public void setItem(Item item)
	{
		this.item = item;
		// A non-null item gets the normal background.
		if(item == null)
		{ this.setImage0(GameResourceCache.loadUiBitmap(127)); }
		else
		{ this.setImage0(GameResourceCache.loadUiBitmap(128)); }
	}
	
	/**是否选中列表项
	 * 
	 * @param highlighted 是否选中列表项
	 */
	public void setSelected(boolean highlighted)
	{
		this.highlight = highlighted;
	}
	
	/**释放所有资源
	 */
	@Override
	public void destroy()
	{
		super.destroy();
		this.item = null;
		// The sprites are released after the base destroy, and the nulled fields make later
		// updates and draws skip them.
		this.releaseSprites();
	}
	
	@Override
	protected void refreshChildren()
    {
		super.refreshChildren();
		// Sprite animation advances here with the child refresh, not in drawWithPaint.
		this.updateSprites();
	}
}
