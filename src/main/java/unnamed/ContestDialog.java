/*
 * Builds a popup for one contest from an ItemInfo4. The constructor lays out a tactic view, a side
 * panel and a bottom panel, then showInfo copies the data in and decides whether a countdown runs.
 * Each frame, update checks the icon, the status button and the optional action label, sends
 * socket commands, and clears scene 25's reference to the dialog before hiding it. update also
 * advances the countdown from wall-clock time. drawWithPaint draws the side panel's labels and
 * values, scrolls the item list inside a clipped strip, and shows either the remaining time or an
 * extra message.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class ContestDialog extends ToastPanel implements ResultCallback // 类说明：赛事信息提示框
{
	private ItemInfo4 info; // 数据模型

	private ContainerLayout listPanel; // 右侧的信息面板

	private ContainerLayout detailPanel; // 底部的介绍面板

	private Button2 statusSprite; // 底部的按钮

	private Button2 icon;

	private TextLabel actionLabel;

	private ItemData4[] frames; // 底部滚动显示的列表

	private int scrollOffset; // 滚动偏移

	private TextLabel textArea; // 描述文本

	private TextFont font = GuideColors.font18;

	private final static byte ITEM = 1; // 赛事的类型

	private byte type; // 赛事的类型

	/**
	 * Keeps only the low 32 bits of the clock; update subtracts another such reading, and int
	 * wrap-around keeps that difference right for spans under about 24 days.
	 */
	private int startMillis; // 开始的时间戳

	private int remainingSeconds; // 最大秒 - 开始的秒数 = 剩余的秒数

	private short maxSeconds;

	/**
	 * update counts down only while this is 2; showInfo and the end of the countdown set it to 1.
	 */
	private byte state; // 为2时进行倒计时

	public ContestDialog( ItemInfo4 itemInfo, byte defineType )
	{
		super( GameActivity.getDesignWidth( ) >> 1, GameActivity.getDesignHeight( ) >> 1, 760, 435 );

		this.type = defineType;
		Bitmap tempImage = GameResourceCache.loadUiBitmap( 59 ); // 加载背景图

		setZAnchor( 3 );
		setStateFlag( ( byte ) 48 );
		setBitmaps( new Bitmap[] { tempImage, null, GameResourceCache.loadUiBitmap( 95 ), GameResourceCache.loadUiBitmap( 157 ), null, GameResourceCache.loadUiBitmap( 492 ) } );
		setVisible( false );

		// Type ITEM puts string 32 before the contest title; any other type uses string 365 alone.
		if ( defineType == ITEM )
		{
			setText( LanguageStrings.getString( ( short ) 32 ) + itemInfo.getTitle( ) );
		}
		else
		{
			setText( LanguageStrings.getString( ( short ) 365 ) );
		}

		// Pressing this in update notifies scene 25 and hides the dialog.
		icon = new Button2( getWidth( ) - 2, tempImage.getHeight( ) >> 1 );

		icon.setImages( GameResourceCache.loadUiBitmap( 57 ), GameResourceCache.loadUiBitmap( 58 ) );
		icon.setZAnchor( 10 );
		addComponent( icon );

		TacticView tacticView = new TacticView( );
		tacticView.setTeam( itemInfo.getItemSpec( ) );
		tacticView.setPosition( 10, 40 );
		tacticView.setZAnchor( 20 );
		tacticView.setListener( this );
		addSubLayout( tacticView );

		TextLabel textElement2 = new TextLabel( ( tacticView.getWidth( ) >> 1 ) + 20, tempImage.getHeight( ) + 5, 180, 22 ); // 赛事标题
		textElement2.setZAnchor( 17 );
		textElement2.setStateFlag( ( byte ) 6 );
		textElement2.setImage0( GameResourceCache.loadUiBitmap( 53 ) );
		textElement2.setTextAndFont( itemInfo.getTitle( ), GuideColors.font22 );
		textElement2.setAlignFlags( 3 );
		textElement2.setColor( 0xffffff00 );
		textElement2.setVisible( false );
		addComponent( textElement2 );

		listPanel = new ContainerLayout( getWidth( ) - 10, textElement2.getLocalY( ), 225, 280 );
		listPanel.setZAnchor( 24 );
		listPanel.setStateFlag( ( byte ) 41 );
		listPanel.setBitmaps( new Bitmap[] { tempImage, null, GameResourceCache.loadUiBitmap( 95 ), null, null } );
		listPanel.setColors( new int[] { 0xff011562, 0xff011562 } );
		addSubLayout( listPanel );

		if ( itemInfo.isLocked( ) )
		{
			actionLabel = new TextLabel( listPanel.getWidth( ) >> 1, listPanel.getHeight( ) - 5 );
			actionLabel.setZAnchor( 33 );
			actionLabel.setTextAndFont( LanguageStrings.getString( ( short ) 366 ), GuideColors.style4Font22 );
			actionLabel.setColor( 0xff00ff00 );
			listPanel.addComponent( actionLabel );
		}

		detailPanel = new ContainerLayout( getWidth( ) >> 1, getHeight( ) - 10, getWidth( ) - 20, 95 );
		detailPanel.setZAnchor( 33 );
		detailPanel.setStateFlag( ( byte ) 20 );
		detailPanel.setOffset( 4, 4 );
		detailPanel.setLayerA( 3 );
		detailPanel.setColors( new int[] { 0xff011562, 0xffa0a0a0 } );
		detailPanel.setVisible( false );
		addSubLayout( detailPanel );

		IconTextView iconTextView = new IconTextView( 10, 5, 200, 40 );
		iconTextView.setTopText( LanguageStrings.getString( ( short ) 182 ) );
		iconTextView.setBottomText( itemInfo.getValue( ) );
		detailPanel.addSubLayout( iconTextView );

		IconTextView iconTextView2 = new IconTextView( 10, iconTextView.getBottom( ) + 5, 200, 40 );
		iconTextView2.setTopText( LanguageStrings.getString( ( short ) 367 ) );
		iconTextView2.setBottomText( itemInfo.getSubtitle( ) );
		detailPanel.addSubLayout( iconTextView2 );

		statusSprite = new Button2( detailPanel.getWidth( ) - 55, detailPanel.getHeight( ) - 15 );
		statusSprite.setZAnchor( 40 );
		statusSprite.setImage( GameResourceCache.loadUiBitmap( 111 ) );
		statusSprite.setFont( GuideColors.font22 );
		detailPanel.addComponent( statusSprite ); // 按钮

		ContainerLayout container4 = new ContainerLayout( 65, 128, 150, 115 );
		listPanel.addSubLayout( container4 );
		textArea = new TextLabel( 0, 0, container4.getWidth( ) );
		textArea.setZAnchor( 20 );
		container4.addComponent( textArea );

		// Runs last because it writes into statusSprite and textArea, which must exist by now.
		showInfo( itemInfo );	// 填充数据
		
	}// ContestDialog( )

	/**
	 * Wraps the index in a BallHero, sets it as the session of the codec from PacketCodec2.obtain
	 * with type 8, then sends command 42 with sub-id 0.
	 */
	private void requestHeroInfo( int index ) 
	{
		BallHero ballHero = new BallHero( ); 
		ballHero.setId( index );
		PacketCodec2 packet = PacketCodec2.obtain( );
		packet.setType( ( byte ) 8 );
		packet.setSession( ballHero );
		GameSocket.getInstance( ).sendCommand( ( byte ) 42, ( byte ) 0 );	// 发送信息
	}

	@Override
	public void onResult( ListenableWidget component, UiElement item, int state )
	{
		// Other widgets are ignored; the TacticView's state value is used as the hero id.
		if ( component instanceof TacticView )
		{
			requestHeroInfo( state );
		}
	}// onResult( )

	@Override
	public void drawWithPaint( Canvas g, Paint painter )			// 绘图操作
	{
		super.drawWithPaint( g, painter );

		// All side-panel text and divider lines use fixed offsets from the panel's screen corner,
		// sized to its 225 by 280 bounds, so resizing the panel needs these offsets changed too.
		int tempLeft = listPanel.getScreenX( );
		int tempTop = listPanel.getScreenY( );
		int tempWidth = listPanel.getWidth( );

		GameUtils.drawText( g, font, LanguageStrings.getString( ( short ) 369 ), 0xff000000, tempLeft + ( tempWidth >> 1 ), tempTop + 20, 3 );
		GameUtils.drawLine( g, painter, 0xff1b2a71, tempLeft + 55, tempTop + 38, tempLeft + 55, tempTop + 38 + 207 );
		GameUtils.drawLine( g, painter, 0xff1b2a71, tempLeft + 2, tempTop + 80, tempLeft + 220, tempTop + 80 );
		GameUtils.drawLine( g, painter, 0xff1b2a71, tempLeft + 2, tempTop + 120, tempLeft + 220, tempTop + 120 );
		GameUtils.drawLine( g, painter, 0xff1b2a71, tempLeft + 2, tempTop + 245, tempLeft + 220, tempTop + 245 );

		int temp1,temp2;

		temp1 = tempLeft + 10;
		temp2 = tempTop + 45;
		GameUtils.drawText( g, font, LanguageStrings.getString( ( short ) 370 ), 0xff00a0e9, temp1, temp2 + 7, 20 );
		GameUtils.drawText( g, font, info.getFooter( ), -1, temp1 + 50 + 80, temp2 - 5, 17 );
		GameUtils.drawText( g, font, info.getColorLabel( ), -1, temp1 + 50 + 80, temp2 + 13, 17 );

		temp2 += 50;
		GameUtils.drawText( g, font, LanguageStrings.getString( ( short ) 371 ), 0xff00a0e9, temp1, temp2 - 3, 20 );
		String tempStr = info.getRatio( );
		// A null ratio counts as zero width, so the status text starts where the ratio would have.
		int tempWidth2 = tempStr != null ? font.stringWidth( tempStr ) : 0;
		GameUtils.drawText( g, font, tempStr, -1, temp1 + 50 + 30, temp2, 20 );
		GameUtils.drawText( g, font, info.getStatusText( ), info.getStatusColor( ), temp1 + 50 + 30 + tempWidth2, temp2, 20 );

		temp2 += 30;
		GameUtils.drawText( g, font, LanguageStrings.getString( ( short ) 372 ), 0xff00a0e9, temp1, temp2, 20 );
		
		// temp1 and temp2 now hold the bottom panel's corner; the message at the end of this
		// method also uses them.
		temp1 = detailPanel.getScreenX( );
		temp2 = detailPanel.getScreenY( );
		int temp3 = detailPanel.getWidth( );
		int temp4 = detailPanel.getHeight( );
		
		GameUtils.drawText( g, font, LanguageStrings.getString( ( short ) 373 ), -1, temp1 + ( temp3 >> 1 ) - 50, temp2 + 10, 20 );

		if ( frames != null ) 								// 绘制滚动的列表
		{
			// Rows are stacked from 10 pixels above the panel's bottom edge, shifted up by
			// scrollOffset.
			int tempBaseY = temp2 + temp4 - 10;
			int tempRightX = temp1 + ( temp3 >> 1 ) - 50;
			int tempBottomY = tempBaseY - scrollOffset;
			
			// Only a list of two or more entries is clipped and scrolled; a single entry stays
			// still and unclipped. The clip is one icon tall and ends at tempBaseY, so one row
			// shows at a time.
			if ( frames.length > 1 )
			{
				g.save( ); 
				GameUtils.clipCanvas( g, tempRightX - 10, tempBaseY - frames[ 0 ].getIcon( ).getHeight( ), frames[ 0 ].getIcon( ).getWidth( ) + 10 + 150, frames[ 0 ].getIcon( ).getHeight( ) );
			}

			for ( int i = 0; i < frames.length; i++ )
			{
				GameUtils.drawBitmapAnchored( g, painter, frames[ i ].getIcon( ), tempRightX, tempBottomY, 36 );
				// Names line up on the first icon's width, so icons of other widths do not shift
				// the text.
				GameUtils.drawText( g, font, frames[ i ].getItemName( ),
						frames[ i ].getRarityColor( ),
						tempRightX + 10 + frames[ 0 ].getIcon( ).getWidth( ),
						tempBottomY - frames[ i ].getIcon( ).getHeight( ) / 2, 6 );
				
				tempBottomY += frames[ i ].getIcon( ).getHeight( ) + 5;
			}

			if ( frames.length > 1 ) // 列表滚动
			{
				g.restore( );
				// Example: three 40-pixel icons give a limit of 45*3-5=130; after 44 frames at 3
				// pixels the offset reaches 132 and jumps to minus the panel height, so the rows
				// rise into the strip again from below.
				scrollOffset += 3;
				if ( scrollOffset >= ( frames[ 0 ].getIcon( ).getHeight( ) + 5 ) * frames.length - 5 )
				{
					scrollOffset = -temp4;
				}
			}
		}// if

		// Both messages are drawn 20 pixels in from the bottom panel's right edge and 10 below its
		// top.
		if ( !info.isSelectable( ) )
		{
			GameUtils.drawText( g, font, LanguageStrings.getString( ( short ) 374 ) + info.getExtra( ) + LanguageStrings.getString( ( short ) 1807 ), 0xff00a0e9, temp1 + temp3 - 20, temp2 + 10, 24 );
		}
		else 									// 显示剩余的时间
		{
			GameUtils.drawText( g, font, LanguageStrings.getString( ( short ) 375 ) + GameUtils.formatHms( remainingSeconds ), 0xff00a0e9, temp1 + temp3 - 20, temp2 + 10, 24 );
		}
	}// drawWithPaint( )

	/**
	 * Stores the data, labels the status button (string 368 when selectable, else 32), loads the
	 * item list and tag text, and sets up the countdown.
	 */
	public void showInfo( ItemInfo4 info1 )
	{
		this.info = info1;

		statusSprite.setLabel( info.isSelectable( ) ? LanguageStrings.getString( ( short ) 368 ) : LanguageStrings.getString( ( short ) 32 ) );

		frames = info.getItems( );

		if ( info.getTags( ) != null )
		{
			// A CRLF follows each tag, so tags A and B become A, CRLF, B, CRLF.
			String str = "";
			for ( int t = 0; t < info.getTags( ).length; t++ )
			{
				str = str + info.getTags( )[ t ] + "\r\n";
			}

			ContainerLayout pvpPanel = textArea.getParent( );
			if ( pvpPanel != null )
			{
				pvpPanel.setScrollY( 0 );
			}
			textArea.setTextAndFont( str, font );

			// getColors() is read only when tags exist and must then be non-null; entry i goes to
			// element i.
			for ( int i = 0; i < info.getColors( ).length; i++ )
			{
				textArea.setElementPosition( i, info.getColors( )[ i ] );
			}
		}

		if ( info.isSelectable( ) )
		{
			// getRank() supplies the seconds left; zero or less skips the countdown and shows 0.
			short secondsLeft = info.getRank( ); 								// 获取秒
			if ( secondsLeft > 0 )
			{
				maxSeconds = secondsLeft;
				remainingSeconds = maxSeconds;
				state = 2; // 状态为2时进行倒计时
				startMillis = ( int ) System.currentTimeMillis( ); 		// 获取当前毫秒
			}
			else
			{
				remainingSeconds = 0;
				state = 1;
			}
		}
		else
		{
			state = 1;
		}// if
	}// showInfo( )

	@Override
	public void update( ) 					// 更新操作
	{
		super.update( );

		// Only one of the icon, the status button and the action label is handled per frame, in
		// that order; the countdown runs only when the icon was not pressed.
		if ( icon != null && icon.isPressed( ) )
		{
			// Relies on SceneManager registering HonorWarPositionScreen under id 25; another type
			// there would throw ClassCastException.
			HonorWarPositionScreen honorWarScreen = ( HonorWarPositionScreen ) SceneManager.getInstance( ).getScene( ( byte ) 25 );
			honorWarScreen.setPendingKind( ( byte ) 1 );
			GameSocket.getInstance().sendCommand( ( byte ) 26, ( byte ) 13 );
			honorWarScreen.setContestDialog( null );
			hide( );
		}
		else
		{
			if ( statusSprite != null && statusSprite.isPressed( ) )
			{
				if ( type == ITEM )
				{
					GameSocket.getInstance( ).sendCommandWithParam( ( byte ) 26, ( byte ) 22, ( byte ) 13 );
				}
				else
				{
					GameSocket.getInstance( ).sendCommand( ( byte ) 26, ( byte ) 10 );
				}
				// The dialog closes for the match, as the close icon closes it; the match's end asks it anew.
				( ( HonorWarPositionScreen ) SceneManager.getInstance( ).getScene( ( byte ) 25 ) ).setContestDialog( null );
				hide( );
			}
			else if ( actionLabel != null && actionLabel.isPressed( ) )
			{
				// Opens the ball map with the same getRank() value that showInfo uses as countdown
				// seconds.
				GameBallMapScene.startBallMap( info.getRank( ), false, ( byte ) -1 );
			}

			if ( state == 2 ) 	// 倒计时
			{
				int tempSeconds = ( int ) System.currentTimeMillis( );
				// Example: maxSeconds 120 and 30500 ms elapsed give 120 - 30 = 90, since integer
				// division drops the partial second.
				remainingSeconds = (int) maxSeconds - ( tempSeconds - startMillis ) / 1000; 
				if ( remainingSeconds <= 0 ) // 倒计时结束后重新请求数据
				{
					remainingSeconds = 0;
					state = 1;
					// Setting state to 1 first means this refresh request goes out only once per
					// countdown.
					GameSocket.getInstance( ).sendCommandWithParam( ( byte ) 26, ( byte ) 7, ( byte ) 1 ); 
				}
			}
		}
	}// update( )

	@Override
	public void destroy( )
	{
		super.destroy( );

		icon = null;
		listPanel = null;
		actionLabel = null;
		detailPanel = null;
		statusSprite = null;
		if ( info != null )
		{
			info.reset( );
			info = null;
		}
		if ( frames != null )
		{
			for ( int i = 0; i < frames.length; i++ )
			{
				frames[ i ] = null;
			}
			frames = null;
		}
		textArea = null;
	}

}// class ContestDialog
