/*
 * Row widget showing one player's level, coin and, for type 1, type name beside a clickable name
 * label; setPlayer fills the label and wires it so a click requests that player's info. The type
 * byte picks the background image, the label's x and the column layout drawn in drawWithPaint.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 联盟资料信息项目
 */
public class PlayerInfoView extends ListenableWidget {

	private PlayerAvatar player;														// 玩家信息

	private Bitmap background;															// Widget的背景

	private byte type;																	// 信息类别(可有多种,显示的玩家信息有所不同)

	private TextLabel actionButton;													// 点击后查看玩家信息的按钮

	/**
	 * Type 1 uses background 111 and puts the label at x 65; type 0 and any other value use
	 * background 103 with x 140.
	 */
	public PlayerInfoView(byte type) {
		this.type = type;
		int x=140;																		// 按钮的X坐标
		switch(this.type){
		case 0:
			background=GameResourceCache.loadAllianceBitmap("103");	// 背景底图
			break;
		case 1:
			background=GameResourceCache.loadAllianceBitmap("111");	// 背景底图
			x=65;
			break;
		default:
			background=GameResourceCache.loadAllianceBitmap("103");	// 默认
			break;
		}
		// The widget takes its size from the chosen bitmap, so the label's y of getHeight()>>1
		// centers it vertically.
		setSize(background.getWidth(), background.getHeight());
		setImage(background);
		setVisible(false);
		actionButton=new TextLabel(x, getHeight()>>1);
		// Until setPlayer gets a non-null player the label shows "--" and has no listener.
		actionButton.setTextAndFont("--", GuideColors.font22);
		actionButton.setColor(-1);
		actionButton.setZAnchor(1<<1 | 1);
		actionButton.setAlignFlags(3);
		addComponent(actionButton);
	}

	//---------------------------------------------------------
	// 按钮点击后监听操作

	@Override
	public void onAttach(UiElement sender) {
		super.onAttach(sender);
		if(sender==actionButton && player!=null){
			// The listener is attached only by setPlayer with a non-null player, but a later
			// setPlayer(null) may clear the player while it stays attached.
			MenuEntry.requestPlayerInfo(player.getOwnerId(), (byte) 1);
			Logger.log("点击了："+player.getPlayerName());
		}
	}

	//---------------------------------------------------------
	// On Draw 接口

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if(!inView||!active){
			return;
		}
		draw(canvas);
		TextFont style16=GuideColors.font16;
		int screenX=getScreenX(), screenY=getScreenY(), height=getHeight();
		// Type 0 draws this view's getId() at x+30, then level and coin; type 1 draws level, coin
		// and type name further right; each value shows "--" while player is null. Other types
		// draw only the background.
		switch(this.type){
		case 0:
			GameUtils.drawText(canvas, style16, getId()+"", -1, screenX+30, screenY+(height>>1), 3);
			GameUtils.drawText(canvas, style16, player==null?"--":player.getLevel()+"", -1, screenX+250, screenY+(height>>1), 3);
			GameUtils.drawText(canvas, style16, player==null?"--":player.getCoin()+"", -1, screenX+370, screenY+(height>>1), 3);
			break;
		case 1:
			GameUtils.drawText(canvas, style16, player==null?"--":player.getLevel()+"", -1, screenX+175, screenY+(height>>1), 3);
			GameUtils.drawText(canvas, style16, player==null?"--":player.getCoin()+"", -1, screenX+285, screenY+(height>>1), 3);
			GameUtils.drawText(canvas, style16, player==null?"--":player.getTypeName(), -1, screenX+400, screenY+(height>>1), 3);
			break;
		}
	}

	//---------------------------------------------------------
	// based - set()部分

	public void setPlayer(PlayerAvatar player) {
		// Passing null clears the player but leaves the label's text, font, color and listener as
		// last set.
		this.player = player;
		if(this.player!=null){
			actionButton.setTextAndFont(player.getPlayerName(), GuideColors.font23);
			actionButton.setListener(this);
			actionButton.setColor(-16711936);
		}
	}
	
	//---------------------------------------------------------
	// 资源清理

	@Override
	public void destroy() {
		super.destroy();
		this.player=null;
		this.background=null;
		this.actionButton=null;
	}
}
