/*
 * Builds a fixed-size modal panel for an alliance fight, with a list of member entries on the
 * left, a squad panel and an action panel on the right, and a close button. The static openers
 * pick a fight type (from the city's battle state, or type 2), build the dialog, load members
 * through setMembers and show it with a FightCallback listener. update polls the close button,
 * action button and member entries each frame, and selecting a member rebinds the squad panel.
 * drawWithPaint paints headings and details of the selected GuildBuildInfo, and destroy releases
 * every member and the effect animation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 弹出框类【联盟战】
 */
public class AllianceFightDialog extends FixedSizeItem{
	/**
	 * Holds GuildBuildInfo elements whose positions match memberItems after setMembers; it is the
	 * caller's own list, so destroy releasing and clearing it empties the caller's list too.
	 */
	private ArrayList members;
	private CityInfo alliance;	//城市
	private ContainerLayout leftPanel;	//左边盟军容器布局
	private ContainerLayout memberPanel;
	private SquadPanel slider;
	private ContainerLayout rightPanel;	//右边控制容器布局
	private Button2 actionButton;
	private Button2 closeButton;	//关闭按钮
	private TextLabel infoText;
	/**
	 * One view per member, stacked top to bottom inside memberPanel; set to null when the member
	 * list is null or empty.
	 */
	private PlayerStatusView[] memberItems;
	/**
	 * -1 means no member is selected, and getSelectedBuilding then returns null. lastIndex is the
	 * item whose highlight is cleared on the next selection.
	 */
	private int selectedIndex;		//选择的记录
	private int lastIndex;
	/**
	 * Drawn only through drawContents, which runs when a type-2 reward count is positive or when
	 * the selected entry is in state 3.
	 */
	private AnimatedSprite effect;
	/**
	 * Types 0 and 1 come from openByState, type 2 from openAllianceFight, and -1 from unhandled
	 * battle states; it chooses the title, button label, button id and which branch drawWithPaint
	 * takes.
	 */
	private byte fightType;
	
	public AllianceFightDialog(CityInfo city, byte fightType) {
		// The dialog is centred on the design screen because both coordinates are half the design
		// width and height.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 778, 420);
		final Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
		this.setZAnchor(3);
		this.setStateFlag((byte) 57);
		this.setBitmaps(new Bitmap[]{bitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171), GameResourceCache.loadAllianceBitmap("1") , GameResourceCache.loadAllianceBitmap("6"), GameResourceCache.loadAllianceBitmap("73")});
		setScrollEnabled(false);
		// fightType must be set before getActionButtonText and getActionButtonId run below. Otherwise
		// the button label and action id would come from the default value 0.
		this.fightType = fightType;
		this.alliance = city;
		 //close
		closeButton = new Button2(getWidth() - 2,
				bitmap.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);			
		this.addComponent(closeButton);
		//fighters
		final ContainerLayout dialog = new ContainerLayout(getWidth() >> 1, 50, getWidth() - 20, 360);
		dialog.setScrollEnabled(false);
		dialog.setStateFlag((byte) 26);
		dialog.setImage0(GameResourceCache.loadUiBitmap(96));
		dialog.setColors(new int[]{2132354124, 2132354124});
		dialog.setZAnchor(17);
		this.addSubLayout(dialog);
		// leftPanel;
		leftPanel = new ContainerLayout(10, 32, 274, 320);
		leftPanel.setZAnchor(20);
		leftPanel.setStateFlag((byte) 26);
		leftPanel.setImage0(GameResourceCache.loadUiBitmap(96));
		leftPanel.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
		leftPanel.setScrollEnabled(false);
		dialog.addSubLayout(leftPanel);
		memberPanel = new ContainerLayout(leftPanel.getWidth() >> 1, leftPanel.getHeight() >> 1, leftPanel.getWidth() - 8, leftPanel.getHeight() - 8);
		memberPanel.setZAnchor(3);
		memberPanel.setScrollEnabled(false);
		leftPanel.addSubLayout(memberPanel);
		// slider
		slider = new SquadPanel();
		// The slider sits 5 px to the right of leftPanel and level with its top.
		slider.setPosition(leftPanel.getRight() + 5, leftPanel.getLocalY());
		slider.setScrollEnabled(false);
		dialog.addSubLayout(slider);
		// rightPanel;
		final int sw = slider.getBottom() + 5;
		rightPanel = new ContainerLayout(slider.getLocalX(), sw,
				slider.getWidth(), leftPanel.getBottom() - sw);
		rightPanel.setScrollEnabled(false);
		rightPanel.setStateFlag((byte) 26);
		rightPanel.setImage0(GameResourceCache.loadUiBitmap(96));			
		rightPanel.setColors(new int[]{2132354124, 2132354124});
		dialog.addSubLayout(rightPanel);
		this.actionButton = new Button2(rightPanel.getWidth(), rightPanel.getHeight());
		this.actionButton.setImages(GameResourceCache.loadAllianceBitmap("97"),GameResourceCache.loadAllianceBitmap("112"));
		this.actionButton.setText("  " + this.getActionButtonText());
		this.actionButton.setFont(GuideColors.font20);
		this.actionButton.setId(this.getActionButtonId());
		this.actionButton.setZAnchor(40);
		rightPanel.addComponent(this.actionButton);
		final int tx = rightPanel.getWidth() >> 1;
		final int tw = rightPanel.getWidth() - 30;
		this.infoText = new TextLabel(tx, 50, tw);
		this.infoText.setColor(-1);
		this.infoText.setZAnchor(17);
		this.infoText.setAlignFlags(20);
		// Starts hidden; updateInfo shows it only for type 2 once a member is selected.
		this.infoText.setVisible(false);
		this.infoText.setScrollEnabled(false);	
		rightPanel.addComponent(this.infoText);
		
		String title = "";
		if(this.fightType == 2){
			title = LanguageStrings.getString((short) 160);
		}else{
			title = LanguageStrings.getString((short) 161);
		}
		this.setText(title);
		final TextLabel title_label = this.getTitleLabel();
		if (title_label != null) {
			title_label.setAlignFlags(17);
			title_label.setFont(GuideColors.font25);
		}
		// No member is selected until setMembers calls selectMember(0).
		selectedIndex = -1;
		lastIndex = 0;
		
		effect = new AnimatedSprite(GameResourceCache.loadAnAnimation("135"));
		effect.setActionIndex(0);
		// The screen position is computed once here and is not updated later in drawContents.
		effect.setPosition(actionButton.getScreenX() + actionButton.getWidth() , actionButton.getScreenY());
		// restart begins playback; frames advance only through the update call in drawContents, so
		// the animation stays still while it is not drawn.
		effect.setRepeats(-1);
		effect.restart();
	}
	
	/**
	 * Shared by both openers. A null city shows an error message and returns null without building
	 * anything. setMembers runs before show so that the list and the first selection are in place
	 * on the first frame.
	 */
	private  static AllianceFightDialog createDialog(CityInfo city, byte fightType, ArrayList members){
		if(city == null){
			MessageDialog.createMessage("异常，联盟数据不存在。");
			return null;
		}
		AllianceFightDialog menu = new AllianceFightDialog(city, fightType);
		menu.setMembers(members);
		menu.setBlurred(true);
		menu.setListener(new FightCallback());
		menu.show();
		return  menu;
	}
	
	/**
	 * Battle states 0 to 4 map to type 0, state 5 to type 1 and anything else to -1. Type -1 gives
	 * the action button id -1 and a fallback label with the raw type appended. city is read here
	 * before createDialog's null check, so it must not be null.
	 */
	public static AllianceFightDialog openByState(CityInfo city, ArrayList members){
		byte fightType = -1;
		byte fightState = city.getBattleState();
		Logger.log(" fightState = " + fightState );
		switch (fightState) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			fightType = 0;
			break;
		case 5:
			fightType = 1;
			break;
		default:
			fightType = -1;
			break;
		}
		return createDialog(city, fightType, members);
	}
	
	/**
	 * Always opens type 2, the variant that shows a reward count and the member info text.
	 */
	public static AllianceFightDialog openAllianceFight(CityInfo city, ArrayList members){		
		return createDialog(city, (byte)2, members);
	}
	
	/**
	 * Returns true only for a non-empty list. On null or empty input it also drops memberItems, so
	 * update and selectMember then skip member handling.
	 */
	private boolean hasMembers(final ArrayList members){
		boolean flag = false;
		if ((members != null) && (members.size() > 0)) {
			flag = true;
		}else{
			if (memberItems != null) {
				for (int i = 0; i < memberItems.length; i++) {
					memberItems[i] = null;
				}
				memberItems = null;
			}
		}
		return flag;
	}
	
	/**
	 * Unknown types fall back to a generic string followed by the numeric type, for example the
	 * generic text plus "：-1".
	 */
	private String getActionButtonText(){
		String t = "";
		switch (this.fightType) {
		case 0:
			t = LanguageStrings.getString((short) 162);
			break;
		case 1:
			t = LanguageStrings.getString((short) 163);
			break;
		case 2:
			t = LanguageStrings.getString((short) 164);
			break;
		default:
			t =  LanguageStrings.getString((short) 632) + "：" + this.fightType;
			break;
		}
		return t;
	}
	
	/**
	 * Widens the clip to the whole design screen so the effect is not cut off by the panel bounds.
	 * It then restores the saved clip and advances the animation by one frame per call.
	 */
	private void drawContents(final Canvas canvas, final Paint paint){
		if (effect == null) {
			return;
		}		
		final Rect clip = canvas.getClipBounds();
		GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		effect.draw(canvas, paint);
		canvas.clipRect(clip, Region.Op.REPLACE);
		effect.update();
	}
	
	/**
	 * Types 0, 1 and 2 map to ids 100, 101 and 102, and anything else gives -1; update passes this
	 * id to listener4 when the button is pressed.
	 */
	private int getActionButtonId(){
		int v = -1;
		switch (fightType) {
		case 0:
			v = 100;
			break;
		case 1:
			v = 101;
			break;
		case 2:
			v = 102;
			break;
		default:
			break;
		}
		return v;
	}
	
	/**
	 * Returns null when nothing is selected or the index is outside members, so every caller
	 * null-checks the result.
	 */
	final GuildBuildInfo getSelectedBuilding(){
		GuildBuildInfo g = null;
		if ( (members != null) && ((members.size()) > 0) && ((selectedIndex >= 0) && (selectedIndex <= (members.size() - 1)))) {
			g = (GuildBuildInfo)members.get(selectedIndex);
		}
		return g;
	}
	
	public CityInfo getAlliance(){
		return this.alliance;
	}
	
	@Override
	public void drawWithPaint(final Canvas canvas, final Paint paint) {
		super.drawWithPaint(canvas, paint);
		// Details are drawn only while the dialog is active and visible, and only before destroy
		// has nulled the city and the panels.
		if ((this.active && this.visible) && (this.alliance !=null) && (this.leftPanel != null) && (this.slider != null) && (this.rightPanel != null)) {
			this.draw(canvas);
			final TextFont style =  GuideColors.font22;
			//left
			final Bitmap bar = GameResourceCache.loadAllianceBitmap("90");
			int tx = this.leftPanel.getScreenX();
			int ty = this.leftPanel.getScreenY() + 2;
			// The same bar bitmap heads both leftPanel and the slider; the title text is placed 7
			// px in and raised by half the bar's height so it sits on the bar.
			GameUtils.drawBitmapAnchored(canvas, paint, bar, tx + 2, ty, 36);
			
			String title = "";
			if(this.fightType == 2){
				title = LanguageStrings.getString((short) 165);
			}else{
				title = LanguageStrings.getString((short) 166);
			}
			GameUtils.drawText(canvas, style, title, -16777216, tx + 7, ty - (bar.getHeight() >> 1),
					6);
			//slider
			tx = this.slider.getScreenX();
			ty = this.slider.getScreenY() + 2;
			GameUtils.drawBitmapAnchored(canvas, paint, bar, tx + 2, ty, 36);
			
			if(this.fightType == 2){
				title = LanguageStrings.getString((short) 159);
			}else{
				title = LanguageStrings.getString((short) 143);
			}
			GameUtils.drawText(canvas, style, title, -16777216,tx + 7, ty
					- (bar.getHeight() >> 1), 6);
			
			//rightPanel
			final TextFont style2 =  GuideColors.font18;
			int x = this.rightPanel.getScreenX() + 2;
			int y = this.rightPanel.getScreenY() + 2;
			int w = this.rightPanel.getWidth() - 4;
			int h = this.rightPanel.getHeight() - 4;
			final Bitmap attr = GameResourceCache.loadAllianceBitmap("10");
			GameUtils.drawBitmapAnchored(canvas, paint, attr, x, y, 20);	
			//内容
			final GuildBuildInfo build = this.getSelectedBuilding(); 
			switch (this.fightType) {
			case 2:
				GameUtils.drawText(canvas, style2, LanguageStrings.getString((short) 167), -16332801, x + 10,
						y + (attr.getHeight() >> 1), 6);			
				// The reward line starts 20 px left of the panel's middle, near its bottom. After
				// each piece, tx advances by that piece's width, so the prefix, count and suffix
				// form one line.
				tx = x +  (w >> 1) - 20;
				ty = y + h - 2;
				final String pre = LanguageStrings.getString((short) 1835);
				GameUtils.drawText(canvas, style2, pre, -1, tx , ty ,
						36);
				tx += style2.stringWidth(pre);
				int count = 0;
				if(build == null){
					count = 0;
				}else{
					count = build.getRewardCount();
				}
				String content = String.valueOf(count);
				// Despite its name, zero is true when count is positive. A positive count is drawn
				// in one colour and starts the effect; zero is drawn in the other colour.
				final boolean zero = count >  0;				
				GameUtils.drawText(canvas, style2, content, zero ? -16711936 : -65536 , tx , ty ,
						36);
				tx += style2.stringWidth(content);
				content = LanguageStrings.getString((short) 1453);
				GameUtils.drawText(canvas, style2, content, -1, tx , ty ,
						36);
				
				if (zero) {
					this.drawContents(canvas, paint);
				}
				break;
			case 0:				
			default:
				// Handles types 0, 1 and -1; nothing is drawn in this area while no member is
				// selected.
				final byte state = this.alliance.getBattleState();
				if (build != null) {
					GameUtils.drawText(canvas, style2, LanguageStrings.getString((short) 168) + build.getFightCount(), -16332801, x + 10,
							y + (attr.getHeight() >> 1), 6);
					final String pre1 = LanguageStrings.getString((short) 169);
					final String pre2 = build.getGuildId() + "%";
					final String pre3 = LanguageStrings.getString((short) 170);
					int w1 = style2.stringWidth(pre1);
					int w2 = style2.stringWidth(pre2);
					int w3 = style2.stringWidth(pre3);
					// Centres three pieces as one line. For example, widths 60, 30 and 50 in a
					// panel with w of 200 start at x + 100 - 70 = x + 30.
					tx = x +  (w >> 1) - ((w1 + w2 + w3) >> 1);
					ty = y + (h >> 1) - 10;
					GameUtils.drawText(canvas, style2, pre1, -1, tx , ty ,
							6);
					tx += w1;
					GameUtils.drawText(canvas, style2, pre2, -20992, tx , ty ,
							6);
					tx += w2;
					GameUtils.drawText(canvas, style2, pre3, -1, tx , ty ,
							6);
					ty = ty + 30;				
					// Entry state 3 shows a message and the effect. Any other state shows the text
					// from getBattleCountdownText, which update refreshes each frame through
					// updateCountdown.
					switch (build.getState()) {
					case 3:
						tx = x + (w >> 1);
						GameUtils.drawText(canvas, style2, LanguageStrings.getString((short) 1836), -256, tx, ty, 3);
						this.drawContents(canvas, paint);
						break;
					default:
						GameUtils.drawText(canvas, style2, LanguageStrings.getString((short) 171), -1,
								x + (w >> 1), ty, 10);
						final String rtime = build.getBattleCountdownText();
						final Bitmap clock = GameResourceCache.loadAllianceBitmap("115");
						GameUtils.drawTimeText(canvas, paint, clock, rtime, x
								+ (w >> 1), ty, 6, 12);
						break;
					}
					
					// This uses the city's battle state rather than the entry's. State 3 draws a
					// start countdown beside the slider heading, state 5 draws an icon at the
					// slider's right edge, and other states add nothing.
					switch (state) {
					case 3:						
						final int tx1 = this.slider.getScreenX() + 250;
						final int ty1 = this.slider.getScreenY() - (bar.getHeight() >> 1);
						final Bitmap time = GameResourceCache.loadAllianceBitmap("173");
						GameUtils.drawBitmapAnchored(canvas, paint, time, tx1, ty1, 6);	
						final String left = this.alliance.getBattleStartRemainingText();
						GameUtils.drawTimeText(canvas, paint, GameResourceCache.loadAllianceBitmap("115"), left, tx1 + time.getWidth(), ty1, 6, 12);
						break;
					case 5:
						final int tx2 = this.slider.getScreenX() + this.slider.getWidth() - 5;
						final int ty2 = this.slider.getScreenY() - (bar.getHeight() >> 1);
						final Bitmap un = GameResourceCache.loadAllianceBitmap("113");
						GameUtils.drawBitmapAnchored(canvas, paint, un, tx2, ty2, 10);
						break;					
					}
				}
				break;
			}
			
		}
	}
	
	/**
	 * Shows the member's subtitle only when show is true and member is non-null; every other case
	 * hides the text.
	 */
	void updateInfo(GuildBuildInfo member, boolean show){
		if ((this.infoText != null) && (member != null)) {
			if(!show){
				this.infoText.setVisible(show);
				return ;
			}
			this.infoText.setTextAndFont(member.getSubtitle(), GuideColors.font18);
			this.infoText.setVisible(show);
		}else if (this.infoText != null) {
			this.infoText.setVisible(false);
		}
		
	}
	
	/**
	 * Returns false and changes nothing when p is already selected, is out of range, or there are
	 * no items. Otherwise it moves the highlight from lastIndex to p. For type 2, the action
	 * button is enabled only when the entry's reward state is 1; other types hide the info text. A
	 * true result tells callers to rebind the slider.
	 */
	private boolean selectMember(final int p) {
		boolean ret  = false;
		if( (this.selectedIndex != p) && (memberItems != null) && ((p >= 0) && (p <= (memberItems.length - 1)))
				){
			// lastIndex starts at 0, so the first selection clears item 0 before it highlights p.
			memberItems[lastIndex].setImage(GameResourceCache.loadAllianceBitmap("101"));
			memberItems[lastIndex].setSelected(false);
			this.selectedIndex = p;
			memberItems[selectedIndex].setImage(GameResourceCache.loadAllianceBitmap("100"));
			memberItems[selectedIndex].setSelected(true);	
			lastIndex = selectedIndex;	
			final GuildBuildInfo build = this.getSelectedBuilding();
			switch (this.fightType) {
			case 2:
				if(build != null){
					this.updateInfo(build, true);
					switch (build.getRewardState()) {
					case 1:
						if(this.actionButton != null){
							this.actionButton.setEnabled(true);
						}
						break;
					default:
						if(this.actionButton != null){
							this.actionButton.setEnabled(false);
						}
						break;
					}
					
				}
				break;
			default:
				this.updateInfo(build, false);
				break;
			}
			ret = true;
		}	
		
		return ret;
	}
	
	/**
	 * Replaces the list, clears the old views and resets the selection. The action button is
	 * enabled only for a non-empty list. Each entry becomes a PlayerStatusView placed 1 px below
	 * the previous one; item 0 is then selected and bound to the slider.
	 */
	public void setMembers(ArrayList members){
		this.members = members;
		this.memberPanel.releaseChildren();
		// The reset to -1 lets selectMember(0) succeed even when index 0 was selected in the
		// previous list.
		selectedIndex = -1;
		lastIndex = 0;
		if(!this.hasMembers(this.members)){
			if(this.actionButton != null){
				this.actionButton.setEnabled(false);
			}
			return;
		}else{
			if(this.actionButton != null){
				this.actionButton.setEnabled(true);
			}
		}		
		final int length = this.members.size();
		final int maxRank = this.fightType  == 2 ? 4 :  1;
		final int x = memberPanel.getWidth() >> 1;
		int y = 0;
		memberItems = new PlayerStatusView[length];
		for (int i = 0; i < memberItems.length; i++) {
			memberItems[i] = new PlayerStatusView((byte)maxRank);
			memberItems[i].setData( (GuildBuildInfo)this.members.get(i));
			memberItems[i].setZAnchor(17);
			memberItems[i].setPosition(x, y);	
			this.memberPanel.addSubLayout(memberItems[i]);
			// The next view starts 1 px below this view's bottom, so the items' own heights decide
			// the spacing.
			y = memberItems[i].getBottom() + 1;
		}
    	if(this.selectMember(0)){
    		this.slider.bindData(this.getSelectedBuilding());
    	}    
	}
	
	@Override
	public void update() {
		super.update();
		if ( (members != null)) {
			for (int i= 0;i < members.size(); i++) {
				GuildBuildInfo build  = ((GuildBuildInfo) members.get(i));
				if (build != null) {
					build.updateCountdown();
				}		
			}
		}
		if ((this.closeButton != null) && this.closeButton.isPressed()) {
			hide();
		}else if ((this.actionButton != null) && this.actionButton.isPressed()) {
			if(this.listener4 != null){
				this.listener4.onClick(this, this.actionButton.getId());
			}			
		}else  if (this.memberItems != null) {	
			for (int i = 0; i < memberItems.length; i++) {
				if ((memberItems[i] != null) && memberItems[i].isPressed()) {
					if(this.selectMember(i)){
			    		this.slider.bindData(this.getSelectedBuilding());
			    	} 
					break;
				}
			}
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		this.closeButton = null;
		this.infoText = null;
		this.actionButton = null;
		this.leftPanel = null;
		this.memberPanel = null;
		this.slider = null;
		this.rightPanel = null;
		this.alliance = null;
		if (memberItems != null) {
			for (int i = 0; i < memberItems.length; i++) {
				memberItems[i] = null;
			}
			memberItems = null;
		}		
		if (members != null) {
			for (int i = 0; i < members.size(); i++) {
				((GuildBuildInfo) members.get(i)).release();
			}			
			members.clear();
			members = null;
		}		
		if (effect != null) {
			effect.release();
			effect = null;
		}
		GameResourceCache.releaseAnAnimations("135");
	}
}
