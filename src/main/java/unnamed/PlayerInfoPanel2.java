/*
 * Draws the player status strip across the top of the main scene: avatar, name and team labels, a
 * quit button, an animated name sprite, an experience bar, a diamond count, three currency slots
 * and two stat bars, read from the PlayerData singleton on every draw. The constructor lays out
 * the child widgets and hands two screen positions to the MainScene taken from the scene manager.
 * Each refreshChildren call advances the experience-gain sprite, restarts it when the player's
 * points exceed the last recorded value, steps the scrolling experience value set by setExpTarget
 * and checks a touch region in the header. Presses on the quit, avatar and name children are
 * forwarded to listener3 as result codes 101, 99 and 100.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class PlayerInfoPanel2 extends ListenableWidget {
	/**
	 * Slot keys drawn left to right; getSlotBitmap, getSlotValue and getSlotColorIndex all switch
	 * on these same values.
	 */
	private static final byte[] levelIcons = new byte[]{12, 13, 11};
	private AnimatedSprite expAnimator;
	private Button2 avatarButton, quitButton;
	private UiSprite nameButton;
	private int headerHeight = 0;
	/**
	 * expCurrent is the number shown on the experience bar, moving toward expTarget by animStep
	 * per stepExpBar call; expMax is the bar's full value.
	 */
	private int expTarget, expMax, expCurrent;
	/**
	 * Points at the end of the last gain animation; any higher current value restarts the
	 * animation.
	 */
	private int lastExp = 0;
	private TextFont currentFont;
	private boolean animating;
	private int animStep;
	private int animPhase;
	private boolean inputBlocked;
	private int margin = 5;
	private MainScene mainPanel = null;
	private PlayerData player = PlayerData.getInstance();
	
	/**
	 * Maps slot key 12 to color index 2, 13 to 1 and every other key, including 11, to 0.
	 */
	private byte getSlotColorIndex(byte level) {
		byte direction = 0;
		switch(level) {
		case 12:
			direction = 2;
			break;
		case 13:
			direction = 1;
			break;
			default:
				break;
		}
		return direction;
	}
	
	public PlayerInfoPanel2(){
		
		// Scene 2 must already be a registered MainScene, because the constructor calls into it
		// further down.
		this.mainPanel = (MainScene) SceneManager.getInstance().getScene((byte)2);
		
		Bitmap bgImage = GameResourceCache.loadUiBitmap(413);
		Bitmap ej = GameResourceCache.loadUiBitmap(272);
		headerHeight = ej.getHeight();
		setWidth(GameActivity.getDesignWidth());
		setHeight(bgImage.getHeight());
		setVisible(false);
		setStateFlag((byte)52);
		setBitmaps(new Bitmap[] { bgImage, ej });
		
		//初始化
		Button2 emblemBG = new Button2(margin, 0);
		emblemBG.setImage(GameResourceCache.loadUiBitmap(39));
		emblemBG.setZAnchor(Graphics.TOP|Graphics.LEFT);
		emblemBG.setVisible(false);
		addComponent(emblemBG);

		//初始化头像框，并且为其添加对应的事件监听
		int emblemX = emblemBG.getLocalX();
		int emblemY = emblemBG.getLocalY();
		int emblemWidth = emblemBG.getWidth();
		int emblemHeight = emblemBG.getHeight();
		
		// Anchored bottom-center at the emblem's horizontal middle, 5 pixels above the emblem's
		// bottom.
		avatarButton = new Button2(emblemX + (emblemWidth >> 1), emblemY + emblemHeight - 5);
		avatarButton.setListener(this);
		
		avatarButton.setImage(PlayerData.getInstance().getAvatarBitmap());
		avatarButton.setZAnchor(Graphics.BOTTOM | Graphics.HCENTER);
		addComponent(avatarButton);		
	
		Bitmap nameBg = GameResourceCache.loadUiBitmap(365);
		// Name and team labels sit one pixel right of the avatar, 15 and 38 pixels below its y,
		// each 121 wide over the same background.
		TextLabel nameElement = new TextLabel(avatarButton.getRight() + 1, avatarButton.getLocalY() + 15, 121, nameBg.getHeight());
		nameElement.setStateFlag((byte)6);
		nameElement.setImage0(nameBg);
		nameElement.setTextAndFont(player.getPlayerName(), GuideColors.font14);
		nameElement.setColor(0xffffffff);
		nameElement.setAlignFlags(Graphics.VCENTER | Graphics.HCENTER);
		addComponent(nameElement);

		TextLabel guildElement = new TextLabel(avatarButton.getRight() + 1, avatarButton.getLocalY() + 38, 121, nameBg.getHeight());
		guildElement.setStateFlag((byte)6);
		guildElement.setImage0(nameBg);
		guildElement.setTextAndFont(player.getTeam().getTeamName(), GuideColors.font14);
		guildElement.setColor(0xff00dff7);
		guildElement.setAlignFlags(Graphics.VCENTER | Graphics.HCENTER);
		addComponent(guildElement);
				
		//退出游戏的按钮
		quitButton = new Button2(290, 85);
		quitButton.setZAnchor(Graphics.VCENTER | Graphics.HCENTER);
		quitButton.setImages(GameResourceCache.loadUiBitmap(267), GameResourceCache.loadUiBitmap(268));
		quitButton.setListener(this);
		addComponent(quitButton);
		
		nameButton = new UiSprite(GameResourceCache.loadAnAnimation("62"), getWidth() - 60, getScreenY() + 45 );
		nameButton.setActionIndexes(0, 1);
		nameButton.setTextColor(0xffffffff);
		nameButton.refresh(); //刷新显示到Canvas
		nameButton.setListener(this);
		addComponent(nameButton);
		
		// Seeding lastExp with the current points keeps the gain animation from firing on the
		// first refresh.
		lastExp = PlayerData.getInstance().getPoints();
		
		initExpAnimator();
		
		// Both positions are screen coordinates derived from the emblem and header height and
		// passed to the main scene for its own drawing.
		int titleX = emblemBG.getScreenX() + emblemBG.getWidth() + 150;
		int titleY = getScreenY() + headerHeight + 5;
		
		int effectX = emblemBG.getScreenX() + emblemBG.getWidth() + 340;
		int effectY = getScreenY() + 8;
		mainPanel.setAnimValue(effectX, effectY);
		
		mainPanel.setFameOrigin(titleX, titleY);
		
		// The bar starts on the player's points over the kills value, which drawExpBar treats as
		// the bar's maximum.
		expCurrent = player.getPoints();
		expMax = player.getKills();
	}
	
	private void initExpAnimator(){
		expAnimator = new AnimatedSprite(GameResourceCache.loadAnAnimation("64"));
		expAnimator.setActionIndex(0);
		// Prepared for a single pass but left disabled; refreshChildren enables it when points
		// grow.
		expAnimator.setRepeats(1);
		expAnimator.setEnabled(false);
		expAnimator.restart();	
	}
	
	private void drawExpBar(Canvas canvas, Paint paint, int x, int y)
	{
		Bitmap dibu = GameResourceCache.loadUiBitmap(27);
		int fullW = 389;
		
		ProgressDrawer.drawStretchX(canvas, paint, dibu, fullW, x, y);
		
		// The fill is proportional and clamped to the full 389 pixels: 150 of 600 gives
		// 389*150/600 = 97.
		int targetW = fullW * expCurrent / expMax;
		int percentW = (expCurrent >= expMax ? fullW : targetW);
		
		ProgressDrawer.drawStretchX(canvas, paint, GameResourceCache.loadUiBitmap(28), percentW, x, y);
		currentFont = GuideColors.font12;
		
		GameUtils.drawText(canvas, currentFont, "Exp  "+expCurrent + "/" + expMax, 0xffffffff, x + 194, (y + (dibu.getHeight()/2)), Graphics.VCENTER | Graphics.HCENTER);
		
		Bitmap xpIcon = GameResourceCache.loadUiBitmap(8);
		GameUtils.drawBitmapAnchored(canvas, paint, xpIcon, x - 55, (y + (dibu.getHeight()/2)), Graphics.LEFT | Graphics.VCENTER);
		
		// Level digits go 35 pixels left of the bar, just right of the icon drawn 55 pixels left
		// of it.
		GameUtils.drawDigits(canvas, paint, GameResourceCache.loadUiBitmap(403), 
				player.getLevel(), x - 35, (y + (dibu.getHeight()/2)), Graphics.VCENTER | Graphics.LEFT);
	}
	
	private void drawSlot(Canvas canvas, Paint paint, int x, int y, int fullW, byte level)
	{
		//英雄
		Bitmap levelGuide = getSlotBitmap(level);
		
		Bitmap dibu = GameResourceCache.loadUiBitmap(265);
		
		//绘制进度条
		ProgressDrawer.drawStretchX(canvas, paint, dibu, fullW, x, y);
		
		if(levelGuide != null) {
			GameUtils.drawBitmapAnchored(canvas, paint, levelGuide, x, (y + (dibu.getHeight()/2)), Graphics.HCENTER | Graphics.VCENTER);
		}
		currentFont = GuideColors.font14;
		if(level == 11){
			
			// The coin slot shows coin/coin limit and turns red when the two are equal.
			String str = GameUtils.formatCount(getSlotValue(level))+"/"+ GameUtils.formatCount(player.getCount());
			if(player.getCoin() == player.getCount())
				GameUtils.drawText(canvas, currentFont, str, 0xffff0000, x + 20, (y + (dibu.getHeight()/2)), Graphics.VCENTER | Graphics.LEFT);
			else{
				// Below the limit the coin text uses the color chosen by getSlotColorIndex, which
				// for key 11 is index 0.
				GameUtils.drawText(canvas, currentFont, str, GuideColors.nextColor(getSlotColorIndex(level)), x + 20, (y + (dibu.getHeight()/2)), Graphics.VCENTER | Graphics.LEFT);
			}
		}else{
			// Diamond and other slots show the raw value with no limit.
			GameUtils.drawText(canvas, currentFont, String.valueOf(getSlotValue(level)), GuideColors.nextColor(getSlotColorIndex(level)), 
					x + 20, (y + (dibu.getHeight()/2)), Graphics.VCENTER | Graphics.LEFT);
		}
	}
	
	private Bitmap getSlotBitmap(byte level)
	{
		Bitmap levelGuide = null;
		
		switch(level)
		{
		case 12://日
			levelGuide = GameResourceCache.loadUiBitmap(182);
			break;
		case 13://月
			levelGuide = GameResourceCache.loadUiBitmap(183);
			break;
		case 11://限
			levelGuide = GameResourceCache.loadUiBitmap(184);
			break;
		}
		
		return levelGuide;
	}
	
	private void drawStatBar(Canvas canvas, Paint paint, int x, int y)
	{
		int targetW;
		Bitmap dibu = GameResourceCache.loadUiBitmap(73);
		
		int fullW = 110;
		
		ProgressDrawer.drawStretchX(canvas, paint, dibu, fullW, x, y);
		
		// Same clamped proportion as the experience bar, over 110 pixels, using points over kills.
		targetW = fullW*player.getPoints()/player.getKills();
		
		int percentW = (player.getPoints() >= player.getKills() ? fullW : targetW);
		
		ProgressDrawer.drawStretchX(canvas, paint, GameResourceCache.loadUiBitmap(74), percentW, x, y);
		currentFont = GuideColors.font12;
		
		GameUtils.drawText(canvas, currentFont, player.getPoints()+"/"+player.getKills(), 0xffffffff, x + 55, (y + (dibu.getHeight()/2)), Graphics.VCENTER | Graphics.HCENTER);
		
		// The gain sprite is moved to this bar's center on every draw, and drawContents paints it
		// there afterwards.
		if(expAnimator != null) {
			expAnimator.setPosition(x + 55 , (y + (dibu.getHeight()/2)));
		}
	}
	
	private int getSlotValue(byte level){
		
		int val = -1;
		
		switch(level){
		case 12://日
			val = PlayerData.getInstance().getBonus();
			break;
		case 13://月
			val = PlayerData.getInstance().getScore2();
			break;
		case 11://限
			val = PlayerData.getInstance().getCoin();
			break;
		}
		
		return val;
	}
	
	private void drawPowerBar(Canvas canvas, Paint paint, int x, int y)
	{
		int targetW;
		Bitmap dibu = GameResourceCache.loadUiBitmap(73);
		
		int fullW = 130;
		
		ProgressDrawer.drawStretchX(canvas, paint, dibu, fullW, x, y);
		
		// Score over morale sets the width of two layered fill bitmaps, both clamped to the full
		// 130 pixels.
		targetW = fullW*player.getScore()/player.getMorale();
		
		int percentW = (player.getScore() >= player.getMorale() ? fullW : targetW);
		
		ProgressDrawer.drawStretchX(canvas, paint, GameResourceCache.loadUiBitmap(81), percentW, x, y);
		
		targetW = fullW*player.getScore()/player.getMorale();
		
		percentW = (player.getScore() >= player.getMorale() ? fullW : targetW);
		
		ProgressDrawer.drawStretchX(canvas, paint, GameResourceCache.loadUiBitmap(80), percentW, x, y);
		
		//显示文字
		currentFont = GuideColors.font12;
		int current = player.getScore();
		GameUtils.drawText(canvas, currentFont, current+"/"+player.getMorale(), 0xffffffff, x + 65, (y + (dibu.getHeight()/2)), Graphics.VCENTER | Graphics.HCENTER);
		
		//绘制魔晶
		int stamina = player.getStamina();
		// len moves the icon past the digits by 12 pixels per digit up to three: 7 gives 12, 42
		// gives 24, anything from 100 up gives 36.
		int len = 0;
		if(stamina < 10){
			len = 12;
		}else if(stamina >= 10 && stamina < 100){
			len = 24;
		}
		else{
			len = 36;
		}
		GameUtils.drawDigits(canvas, paint, GameResourceCache.loadUiBitmap(403),
				stamina, x + fullW, (y + (dibu.getHeight()/2)), Graphics.VCENTER | Graphics.LEFT);
		
		GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(273), 
				x + fullW + len, (y + (dibu.getHeight()/2)), Graphics.VCENTER | Graphics.LEFT);
		
	}
	
	/**
	 * 更新经验动画，播放结束后重新设置并记录当前经验
	 */
	private void updateExpAnimation() {
		if(expAnimator != null) {
			expAnimator.update();
			
			// After its single pass the sprite is reset and disabled and lastExp catches up, so
			// only a later increase in points plays it again.
			if(expAnimator.isFinished()) {
				expAnimator.setEnabled(false);
				expAnimator.setActionIndex(0);
				expAnimator.setRepeats(1);
				expAnimator.restart();
				lastExp = PlayerData.getInstance().getPoints();
			}
		}
	}
	
	private void drawContents(Canvas canvas, Paint paint)
	{
		if(expAnimator != null)
		{
			//保存当前的Canvas剪贴信息
			Rect clip = canvas.getClipBounds();
			GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
			expAnimator.draw(canvas, paint);
			//恢复原先的剪贴信息
			canvas.clipRect(clip, Region.Op.REPLACE);
		}
	}
	
	/**
	 * 推进经验条的滚动动画
	 */
	private void stepExpBar(){
		
		// Phase 0 counts up to expTarget and stops. Phase 1 first runs the bar up to expMax, then
		// restarts from 0 with a fresh maximum and continues in phase 0 toward expTarget.
		if(animating){
					
			switch(animPhase){
				case 0://展示游戏中的经验情况
					expCurrent += animStep;
					//显示当前经验超过目标经验的情况
					if (expCurrent >= expTarget) {
						expCurrent = expTarget;
						animating = false;
					}
					break;
				case 1://从零开始,循环显示经验情况
					expCurrent += animStep;
					//显示当前经验超过目标经验的情况
					if (expCurrent >= expMax) {
						animPhase = 0;
						expCurrent = 0;
						expMax = PlayerData.getInstance().getKills();
					}
					break;
			}				
		}
	}
	
	/**
	 * 点击顶部区域时发送领取礼包的请求
	 */
	private void handleHeaderTouch(){
		
		if(GuideColors.isLooping()) {
			
			CountdownDialog widget = mainPanel.getCountdownDialog();
			
			if(widget == null || !widget.isVisible()) {
					
				int x = getScreenX() + 545;
				int y = getScreenY() + 22;
				
				// The hit box starts 545 pixels right and 22 down from the panel's origin and is
				// tested with width 130 and height 24.
				if(!inputBlocked && TouchInput.isTouchingIn(x, y, 130, 24)){
					GameSocket.getInstance().sendCommand((byte)41, (byte)7);
				}
			}	
		}
		
	}
	/*
	 * 设置玩家经验值的目标值
	 */
	public void setExpTarget(int expCurrent, int expTarget) {
		this.expCurrent = expCurrent;
		this.expTarget = expTarget;
		this.animating = true;
		//从零开始绘制进度条形图
		if(expTarget > expCurrent) {
			this.animPhase = 0;
			this.animStep = Math.max(1, (expTarget - expCurrent) / (20));			
		}
		else if(expTarget <= expCurrent) {
			this.animPhase = 1;
			this.animStep = Math.max(1, (expTarget - 0) / (20));
		}
	}

	/**
	 * The avatar button shows the player's status icon; called when the status changes.
	 */
	public void refreshStatus() {
		avatarButton.setImage(PlayerData.getInstance().getAvatarBitmap());
	}
	
	@Override
	public void onAttach(UiElement child) {
		super.onAttach(child);
		
		// Nothing is reported without a listener, and other children produce no result.
		if(child != null && listener3 != null) {
		
			if(child == quitButton) {
				listener3.onResult(this, child, 101);
			}
			else if(child == avatarButton) {
				listener3.onResult(this, child, 99);
			}
			else if(child == nameButton) {
				listener3.onResult(this, child, 100);
			}
		}
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		
		draw(canvas);
		
		//游戏主界面顶部信息，分为4大块
		//1.最左边的块保存人物的等级，魔晶、钻石、金币等信息
		//2.中间Exp经验
		//3.英雄
		//4.人物称号
		currentFont = GuideColors.font14;
		
		// Left anchor for the text blocks, 26 pixels past the avatar's right edge; later offsets
		// subtract 21 to line up with the avatar.
		int anchorLeft = (avatarButton.getScreenX() + avatarButton.getWidth() + 5) + 21;
		int anchorTop = getScreenY();
		
		//绘制玩家中心部分的Exp经验条
		drawExpBar(canvas, paint, anchorLeft + 155, anchorTop + 3);
		
		//钻石
		Bitmap levelGuide = GameResourceCache.loadUiBitmap(152);
		GameUtils.drawBitmapAnchored(canvas, paint, levelGuide, anchorLeft + 100, anchorTop + 35, Graphics.VCENTER|Graphics.LEFT);
		GameUtils.drawDigits(canvas, paint, GameResourceCache.loadUiBitmap(403),
				player.getBonus(), anchorLeft + 125, anchorTop + 35, Graphics.VCENTER|Graphics.LEFT);		
		
		//绘制玩家属性的其他面板
		int anchorLeftNext = getScreenX() + 280 + 16;
		
		// Slot 11 gets a wider 133-pixel background for its value/limit text, the others 93; all
		// are spaced 123 pixels apart.
		for(int i = 0; i < levelIcons.length; i++)
		{
			if(levelIcons[i] == 11)
				drawSlot(canvas, paint, anchorLeftNext + 123*i, anchorTop + 22, 133, levelIcons[i]);
			else
				drawSlot(canvas, paint, anchorLeftNext + 123*i, anchorTop + 22, 93, levelIcons[i]);
		}
		
		int anchorLeftNext2 = anchorTop + headerHeight;
		//能量字体
		currentFont = GuideColors.font14;
		GameUtils.drawText(canvas, currentFont, LanguageStrings.getString((short)578), 0xFF606060, anchorLeft - 21, anchorLeftNext2 + 2, Graphics.TOP|Graphics.LEFT);
		//绘制能量条形图
		drawPowerBar(canvas, paint, anchorLeft + 48 - 21, anchorLeftNext2 + 1);
		
		int anchorLeftNext3 = anchorTop + headerHeight;
		//体力字体
		currentFont = GuideColors.font14;
		GameUtils.drawText(canvas, currentFont, LanguageStrings.getString((short)891), 0xFF606060, anchorLeft - 21, anchorLeftNext3 + 22, Graphics.TOP|Graphics.LEFT);
		//绘制体力条形图
		drawStatBar(canvas, paint, anchorLeft + 48 - 21, anchorLeftNext3 + 21);
		
		//绘制经验动画
		drawContents(canvas, paint);
		
	}
	
	@Override
	public void onDetach(UiElement child) {
		super.onDetach(child);
		
		if(child != null) {
			// Any child detach unlocks input on the main scene's map, if the map exists.
			GameMap map = mainPanel.getGameMap();
			
			if(map != null) {
				map.setInputLocked(false);
			}
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		nameButton = null;
		avatarButton = null;
		quitButton = null;
		mainPanel = null;
		currentFont = null;
		player = null;
	}

	@Override
	protected void refreshChildren() {
		super.refreshChildren();
		
		updateExpAnimation();
		
		//如果当前的经验超过上次的经验则播放经验动画
		PlayerData model = PlayerData.getInstance();
		if(lastExp < model.getPoints()){
			// Restarts only when not already playing, so a running pass is not cut short while
			// points keep rising.
			if(expAnimator != null && !expAnimator.isPlaying()){
				//显示下升级时的动画效果
				expAnimator.setEnabled(true);
				expAnimator.setActionIndex(0);
				expAnimator.setRepeats(1);
				
				expAnimator.restart();
			}
		}
		
		//游戏中经验滚动
		stepExpBar();
		handleHeaderTouch();
	}
	
	@Override
	public void setDisabledRecursive(boolean recv) {
		super.setDisabledRecursive(recv);
		// Mirrors the disabled state, which gates the header touch in handleHeaderTouch.
		this.inputBlocked = recv;
	}
}
