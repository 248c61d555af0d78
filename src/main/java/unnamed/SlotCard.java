/*
 * Renders one ranked slot card a third of the design width wide. It has a title button with the
 * slot name, a rank badge, an animation panel, and a bottom bar with a detail button and an action
 * button set by the slot status. Clicks on the panel (id 1) or action button (id 2) come back
 * through onAttach and go to the listener with that id. drawWithPaint overlays the optional
 * sprite, owned-slot numbers, stars and a coin count; destroy drops references.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * 卡槽视图。
 *
 */
public class SlotCard extends ListenableWidget
{
	private SlotData data;
	private Button2 titleButton;
	
	private CarAnimationPanel spinner;			//动画视图。
	
	private AnimatedSprite painter;					//动画效果
	private Button2 actionButton;					//动作按钮
	public byte status;
	private Bitmap icon;
	private Bitmap checkIcon;
	private Bitmap crossIcon; 
	private Bitmap pointIcon;	
	
	private Bitmap starIcon;	//五角星
	
	
	private Bitmap coinIcon;	//货币icon；
	
	
	public SlotCard(int rank, SlotData data, 
			Bitmap titleButtonBitmap, Bitmap starsbmp, Bitmap bzshadebmp, Bitmap renamebmp, Bitmap cbletterbmp, Bitmap cbsymbolbmp)
	{
		this.setSize( GameActivity.getDesignWidth() / 3, 170);
		int bw = this.getWidth();
		int innerOffset = 66;
		// The title button and bottom bar are both 66 narrower than the card: a 1200 design width
		// gives a 400-wide card and 334-wide bars.
		int ftRealWidth = bw - innerOffset;
		
		this.data = data;
		titleButton = new Button2( bw >> 1, 0, ftRealWidth, titleButtonBitmap.getHeight() );
		titleButton.setZAnchor( 17 );
		titleButton.setImage( titleButtonBitmap );
		titleButton.setStateFlag((byte) 6);

		titleButton.setLabel( data.getName() );
		titleButton.setFont( GuideColors.font23 );
		titleButton.setAlignFlags( 3 );
		addComponent( titleButton );
		
		
		//排名
		icon = GameResourceCache.loadUiBitmap(210);
		Button2 iconBt = new Button2(titleButton.getLocalX(), titleButton.getLocalY() );
		iconBt.setZAnchor(20);
		iconBt.setIcon(icon);
		addComponent(iconBt);
		
		TextLabel tbTitle = new TextLabel( titleButton.getLocalX() + 16, titleButton.getLocalY() + (icon.getHeight() >> 1) + 3);
		tbTitle.setZAnchor(3);
		// Rank is zero-based, so rank 0 shows as "1".
		tbTitle.setTextAndFont( "" + (rank + 1), GuideColors.font12 );
		
		addComponent(tbTitle);

		spinner = new CarAnimationPanel( cbletterbmp, cbsymbolbmp );		//动画容器
		
		// Only slots not yet owned set a formation on the animation panel; owned ones instead get
		// numbers drawn over it in drawWithPaint.
		if( !data.isOwned() )
		{
			spinner.setFormation(data.getIconType());
		}
		
		spinner.setPosition(getWidth() / 2, titleButtonBitmap.getHeight() + 6);
		spinner.setZAnchor( 17 );
		spinner.setId(1);
		spinner.setListener(this);
		addSubLayout(spinner);

		ContainerLayout bzcbc = new ContainerLayout( getWidth() >> 1, getHeight(), ftRealWidth, bzshadebmp.getHeight() );
		bzcbc.setZAnchor( 33 );
		bzcbc.setImage(bzshadebmp );
		bzcbc.setStateFlag((byte) 6);
		this.addSubLayout(bzcbc);
		
		
		Button2 tbLevel = new Button2(5, bzcbc.getHeight() - 5, 100, renamebmp.getHeight());
		tbLevel.setZAnchor( 36 );
		tbLevel.setTextColor( 0xFF4895BD );
		tbLevel.setLabel(LanguageStrings.getString((short) 109) + data.getDetail() );
		tbLevel.setImage(renamebmp);
		tbLevel.setStateFlag((byte) 6);
		bzcbc.addComponent(tbLevel);
		
		actionButton = new Button2(bzcbc.getWidth() - 5, bzcbc.getHeight() - 4, 60, 36);
		actionButton.setZAnchor( 40 );
		actionButton.setStateFlag((byte) 6);
		actionButton.setImages( GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104) );
		status = data.getStatus();
		// Status 0 and 1 share string 32 and differ only in touchability; 2 uses string 836. Any
		// other value leaves the button with no label set here.
		switch(status)
		{
		case 0:
			actionButton.setTouchable(false);
			actionButton.setLabel( LanguageStrings.getString((short) 32) );
			break;
		case 1:
			actionButton.setTouchable(true);
			actionButton.setLabel( LanguageStrings.getString((short) 32) );
			break;
		case 2:
			actionButton.setTouchable(true);
			actionButton.setLabel( LanguageStrings.getString((short) 836) );
			break;
		}
		actionButton.setListener(this);
		actionButton.setId(2);
		bzcbc.addComponent(actionButton);
		
		checkIcon = GameResourceCache.loadUiBitmap( 481 );
		crossIcon = GameResourceCache.loadUiBitmap( 482 );
		pointIcon = GameResourceCache.loadUiBitmap( 483 );

		starIcon = GameResourceCache.loadUiBitmap( 674 );
		
		if( data.getCoinFlag() == 1)
		{
			Bitmap origin = GameResourceCache.loadUiBitmap( 898 );
			// Scaled to 25% of width and 60% of height: a 200 by 100 source becomes 50 by 60.
			coinIcon = GameUtils.scaleBitmapTo(origin, origin.getWidth() * 25 / 100, origin.getHeight() * 60 / 100);
		}
	}
	
	
	/**
	 * Returns the slot's icon type, the value given to setFormation for slots not owned.
	 */
	public byte markParentDirty()
	{
		return this.data.getIconType();
	}

	public Button2 resetScroll()
	{
		return this.actionButton;
	}

	/**
	 * Star count, or 0 once destroy has cleared data; drawWithPaint loops over the same count.
	 */
	public byte removeFromParentLayout()
	{
		return (data != null ? data.getStarCount() : 0);
	}

	public boolean buildComponentList()
	{
		return (data != null ? data.isOwned() : false);
	}

	public String findTouchedComponent()
	{
		return (data != null ? data.getName() : "");
	}

	/**
	 * Unlike the getters above, this has no null check on data, so it fails after destroy. The
	 * same holds for getBaseValue and getMaxValue.
	 */
	public String getDetail()
	{
		return data.getDetail();
	}

	@Override
	public void onAttach(UiElement target)
	{
		super.onAttach(target);
		
		//将子组件的编号转发给监听者
		byte type = (byte) target.getId();
		if(listener3 != null)
		{
			listener3.onResult(this, target, type);
		}	
	}
	/**
	 * 重写 绘制
	 */
	@Override
	public void drawWithPaint( Canvas canvas, Paint paint)
	{
		super.drawWithPaint(canvas, paint); 
		this.draw(canvas );
		
		if( painter != null && actionButton != null )
		{
			// The sprite follows the action button each frame and is advanced once per draw, after
			// being drawn.
			painter.setPosition( actionButton.getScreenX(), actionButton.getScreenY() );
			painter.draw(canvas,paint);
			painter.update();
		}
		
		if( spinner != null && data != null && data.isOwned() )
		{
			// Owned slots get three items around the panel centre: the check-state number 10 to
			// the left, the point icon at the centre, and the point value 10 to the right.
			GameUtils.drawNumber(canvas, paint, checkIcon, this.data.getCheckState(), spinner.getScreenX() + ( spinner.getWidth() >> 1)  - 10, spinner.getScreenY() + ( spinner.getHeight() >> 1)  - 10, 10, 10 );
			GameUtils.drawBitmapAnchored(canvas, paint, pointIcon, spinner.getScreenX() + ( spinner.getWidth() >> 1), spinner.getScreenY() + ( spinner.getHeight() >> 1) - 10, 3 );
			GameUtils.drawNumber(canvas, paint, crossIcon, this.data.getPointValue(), spinner.getScreenX() + ( spinner.getWidth() >> 1 )  + 10, spinner.getScreenY() + ( spinner.getHeight() >> 1)  - 10,  6, 10 );

		}
		
		for(int i= 0; i < data.getStarCount(); i++ )
		{
			// Stars start 30 - count*10 from the button's x and step by one star width: with 3
			// stars the first sits at the button's x.
			GameUtils.drawBitmapAnchored(canvas, paint, starIcon, 30 - data.getStarCount()*10 + actionButton.getScreenX() + starIcon.getWidth() * i, actionButton.getScreenY() - 10, 20);
		}
		
		if(coinIcon != null)
		{
			final int halfWidth = coinIcon.getWidth() / 2;
			final int halfHeight = coinIcon.getHeight() / 2;
			
			int x = spinner.getScreenX() + spinner.getWidth() ;
			int y = spinner.getScreenY() + spinner.getHeight() - 10;
			// The icon is anchored at the panel's right edge, 10 above its bottom, and the
			// current/max text is placed half an icon left of and above that point.
			GameUtils.drawBitmapAnchored( canvas, paint, coinIcon, x, y, 40);
			GameUtils.drawText(canvas, GuideColors.font16, ( (int) data.getCoinCurrent()) + "/" + ( (int) data.getCoinMax() ), 0xFFFFFFFF, x - halfWidth, y - halfHeight, 3);

		}
	}
	
	public void setPainter( AnimatedSprite painter )
	{
		this.painter = painter;
	}
	
	
	/**
	 * 动作按钮状态：0不可点击，1、2可点击。
	 */
	public byte getStatus()
	{
		return status;
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
		
		data = null;
		actionButton = null;
		spinner = null;
		titleButton = null;
		icon = null;
		if(painter != null)
		{
			painter = null;
		}
		checkIcon = null;
		crossIcon = null;
		pointIcon = null;
		starIcon = null; //五角星
		
		if(coinIcon != null)
		{
			// coinIcon is the one bitmap recycled here; the others came from GameResourceCache and
			// are only dereferenced.
			coinIcon.recycle();
			coinIcon = null;
		}
	}
	
	public int getBaseValue()
	{
		return data.getBaseValue();
	}
	
	public int getMaxValue()
	{
		return data.getMaxValue();
	}
}
