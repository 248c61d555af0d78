/*
 * Wraps one ItemInfo6 entry as a clickable tile. A button shows the quality background with the
 * entry's icon over it, and a hidden label holds the name. Clicks on that button reach onAttach
 * and go to the listener with code 100. Drawing adds a level tag, a lock badge, and two flags set
 * from outside that show a hint image and a dark overlay.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MeltingPanel extends ListenableWidget // 类说明：英雄的融合控件
{
	private ItemInfo6 melting;			// 融魂数据

	private Button2 heroSprite;					// 英雄头像

	private boolean showHint;							// 可融合提示
	
	private boolean showOverlay;						// 当前选中框显示

	public MeltingPanel( ItemInfo6 meltingInfo )
	{
		this.melting = meltingInfo;

	
		Bitmap backgroundImages = melting.getQualityIcon( );
		
		
		// The tile's size and its button both come from the quality icon, 20 wider and 25 taller,
		// so a missing icon stops construction with an exception.
		if ( backgroundImages != null )
		{

			setSize( backgroundImages.getWidth( ) + 20, backgroundImages.getHeight( ) + 25 );
		}
		else 
		{
			throw new NullPointerException( "**异常，BallHeroMeltingAdapter中ballHeroMelting.getBackground() = null,请检查*** " );
		}
		
		
		setVisible( false );

		
		heroSprite = new Button2( getWidth( ) >> 1, 0, backgroundImages.getWidth( ), backgroundImages.getHeight( ) );

		heroSprite.setImage( backgroundImages );

		heroSprite.setImage0( melting.getIcon( ) );

		heroSprite.setZAnchor( 17 );

		heroSprite.setListener( this );

		addComponent( heroSprite );

		
		// Positioned at y equal to the full tile height, and starts hidden.
		TextLabel titleText =  new TextLabel( getWidth( ) >> 1,  getHeight( ), getWidth( ), 25 );

		titleText.setVisible( false );

		titleText.setTextAndFont( melting.getName( ), GuideColors.font16 );

		titleText.setZAnchor( 33 );
		titleText.setAlignFlags( 3 );
		addComponent( titleText );


	
		showHint = false;

		showOverlay = false;
	}

	public ItemInfo6 getMelting( )
	{
		return melting;
	}

	@Override
	public void onAttach( UiElement component ) // 点击调用本方法
	{
		super.onAttach( component );

		// Only the hero button is forwarded, and 100 is the fixed code the listener receives.
		if ( component == heroSprite ) // 若是点击英雄
		{
			if ( listener3 != null )
			{
				listener3.onResult( this, component, 100 );
			}
		}
	}

	@Override
	public void drawWithPaint( Canvas g, Paint painter ) 	// 描绘函数
	{
		super.drawWithPaint( g, painter );

		// Nothing extra is drawn while inactive, out of view, or after destroy has cleared
		// melting.
		if ( !active || !inView || melting == null )
		{
			return;
		}
		draw( g );
		
		int heroSpriteX = heroSprite.getScreenX( );
		int heroSpriteY = heroSprite.getScreenY( );

		int tempWidth = heroSprite.getWidth( );
		int tempHeight = heroSprite.getHeight( );
		
		// Level text is drawn near the button's bottom-right corner, 3 and 1 pixels in.
		GameUtils.drawOutlinedText( g, GuideColors.font14, "Lv" + melting.getCount( ), heroSpriteX + tempWidth - 3, heroSpriteY + tempHeight - 1, 0xff280401, 0xffffed28, 40 );
		
		if ( melting.isLocked( ) )
		{
			GameUtils.drawBitmapAnchored( g, painter, GameResourceCache.loadBallHeroMeltingBitmap( "16" ), heroSpriteX + tempWidth, heroSpriteY, 24 );
		}

		if ( showHint )
		{
			GameUtils.drawBitmapAnchored( g, painter, GameResourceCache.loadBallHeroMeltingBitmap( "19" ), heroSpriteX + ( tempWidth >> 1 ), heroSpriteY + tempHeight, 33 );
		}
		
		if ( showOverlay )
		{
			// Semi-transparent black covers exactly the button's rectangle.
			GameUtils.fillRect( g, painter, 0x99000000, heroSpriteX, heroSpriteY, tempWidth, tempHeight  );
		}
		
	}//drawWithPaint()

	public void setShowHint( boolean visable )
	{
		showHint = visable;
	}

	public void setShowOverlay( boolean visable )
	{
		showOverlay = visable;
	}

	/**
	 * Returns -1 once melting is null, for example after destroy.
	 */
	public int getItemId( )
	{
		return melting == null ? -1 : melting.getItemId( );
	}

	@Override
	public void destroy( )
	{
		super.destroy( );

		melting = null;

		heroSprite = null;

	}

	public boolean isShowHint( )
	{
		return showHint;
	}

	public boolean isShowOverlay( ) // 当前选中框显示
	{
		return showOverlay;
	}

}
