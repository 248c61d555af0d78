/*
 * Full-screen result page. createView(0) lays out a left info column (avatar frame, title text, a
 * banner) and a right column (header, a row of player heads, action and retry buttons, and a hint
 * box of name labels with links). detach updates that layout and handles clicks, and draw paints
 * the background, the layout, then text for player stats, a countdown and counters. The setters
 * for entries, hints, title, rewardEnabled and counts must run before createView(0), because
 * building the layout reads them. When a reward result is reported, the previous row of heads
 * slides left and the new row slides in. releaseView and reset drop the views and reset each
 * entry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

// ---------- Result overlay page ----------
public class ResultScreen extends BaseWidget {
	/**
	 * Shown by drawCounters as current/total.
	 */
	private byte currentCount;
	private byte totalCount;
	/**
	 * Seconds remaining; recomputed on each draw while timerState is 2 and floored at 0.
	 */
	private int countdown;
	private int totalSeconds;
	/**
	 * Wall-clock milliseconds when setCountdown ran; elapsed time is measured from here.
	 */
	private long startTime;
	private int score;
	private boolean hasReward;
	private String subtitle;
	/**
	 * Set to 1 by setCountdown for zero or fewer seconds, which leaves countdown fixed, and to 2
	 * for a running timer.
	 */
	private byte timerState;
	private int stage;
	private ContainerLayout root;
	private Button2 closeButton;
	private ContainerLayout contentPanel;
	private ContainerLayout infoPanel;
	private ContainerLayout sidePanel;
	private ContainerLayout headerPanel;
	private ContainerLayout hintPanel;
	private ContainerLayout itemsPanel;
	private ContainerLayout descPanel;
	private Button2 titleImage;
	private PlayerHeadView[] itemViews;
	/**
	 * ListEntry objects laid out as heads in itemsPanel; releaseView and reset call reset on each
	 * one and clear the list.
	 */
	private ArrayList entries; //<ListEntry>
	/**
	 * Set to -1 by layoutItems so the first tap on any head counts as a new selection.
	 */
	private int selectedIndex;
	/**
	 * Head currently highlighted; starts at 0, so the first selection clears head 0's highlight.
	 */
	private int activeIndex;
	private TextLabel[] itemLabels;
	private ContainerLayout slider;
	private Button2 actionButton;
	private Button2 retryButton;
	/**
	 * Parallel to ids: hint label i shows names[i], and its link starts the ball map with ids[i].
	 */
	private String[] names;
	private long[] ids;
	/**
	 * Shallow copy of entries from the previous layout; these heads are the outgoing row during
	 * the slide.
	 */
	private ArrayList lastItems; //<ListEntry>
	private boolean rewardEnabled;
	short code;
	private int pendingId;
	/**
	 * Slide distance per page, 99 pixels, set in the constructor.
	 */
	private int scrollStep;
	/**
	 * One more than the last tapped head index; it scales both the incoming row's start offset and
	 * the slide length.
	 */
	private int pageIndex;
	/**
	 * Current slide offset, growing more negative by 10 on each handleClicks call.
	 */
	private int scrollOffset;
	private boolean scrollActive;
	/**
	 * itemsPanel's local x when the slide began; the offset is added to this.
	 */
	private int scrollStart;
	private final int rowHeight;
	/**
	 * Holds listPanel's local x, the base its slide offset is added to.
	 */
	private int listPanelTop;
	private ContainerLayout listPanel;
	/**
	 * Set when a head is tapped and cleared when a hint link is followed.
	 */
	private boolean itemClicked;
	private String title;
	/**
	 * UI bitmap 219, released in reset.
	 */
	private Bitmap background;

	public ResultScreen(SceneManager screenMgr, byte screenId) {
		super(screenMgr, screenId);
		this.scrollStep=99;
		this.rowHeight=10;
	}

	/**
	 * Builds and shows a 290x295 settings panel holding a dark box with an action label (string
	 * 1446 for type 0, otherwise 1447), an icon next to the character id, a hint line and a
	 * confirm button. The panel's listener is an ApplyCallback carrying the id and action type.
	 * Nothing is stored on this screen, so each call creates a fresh panel.
	 */
	private void showConfirmDialog(int characterId, byte actionType, String message) {
		int centerX=GameActivity.getDesignWidth()>>1;
		short panelHeight=295;
		short panelWidth=290;
		int centerY=GameActivity.getDesignHeight()>>1;
		SettingsPanel panel=new SettingsPanel(centerX,centerY,panelWidth,panelHeight);
		panel.setText(message);
		panel.setZAnchor(3);
		ContainerLayout container=panel.getContentPanel();
		container.setTouchable(false);
		byte gap=20;
		int innerWidth=container.getWidth()-gap;
		byte padding=10;
		byte sectionHeight=25;
		short actionLabelId;
		short headerHeight=155;
		ContainerLayout contentArea=new ContainerLayout(padding,sectionHeight,innerWidth,headerHeight);
		contentArea.setTouchable(false);
		contentArea.setStateFlag((byte)20);
		contentArea.setColors(new int[]{-16709311,-16433775});
		contentArea.setOffset(3,3);
		contentArea.setLayerA(1);
		container.addSubLayout(contentArea);
		if(actionType==0) {
			actionLabelId=1446;
		} else {
			actionLabelId=(short)1447;
		}
		String actionLabel=LanguageStrings.getString(actionLabelId);
		int labelX=contentArea.getWidth()>>1;
		int labelY=25;
		TextLabel label1=new TextLabel(labelX,labelY);
		label1.setTextAndFont(actionLabel,GuideColors.font20);
		label1.setTouchable(false);
		label1.setColor(-7631717);
		label1.setZAnchor(17);
		contentArea.addComponent(label1);
		// The icon sits 30 left of center and 10 below the label; the id text starts 10 right of
		// it, centered on the icon's vertical middle.
		int editButtonX=(contentArea.getWidth()>>1)-30;
		int editButtonY=label1.getBottom()+10;
		Button2 editButton=new Button2(editButtonX,editButtonY);
		editButton.setImage(GameResourceCache.loadUiBitmap(182));
		editButton.setZAnchor(17);
		contentArea.addComponent(editButton);
		int idLabelX=editButton.getRight()+10;
		int idLabelBaseY=editButton.getLocalY();
		int idLabelY=(editButton.getHeight()>>1)+idLabelBaseY;
		TextLabel idLabel=new TextLabel(idLabelX,idLabelY);
		idLabel.setTouchable(false);
		idLabel.setZAnchor(6);
		idLabel.setText(""+characterId);
		idLabel.setColor(-1127677);
		contentArea.addComponent(idLabel);
		short hintFontId=1448;
		// Used as the hint label's x: the content area's horizontal center.
		int hintY=contentArea.getWidth()>>1;
		byte hintYOffset=10;
		int hintYFinal=idLabel.getBottom()+hintYOffset;
		TextLabel successHintActivity=new TextLabel(hintY,hintYFinal);
		successHintActivity.setTouchable(false);
		String hintText=LanguageStrings.getString(hintFontId);
		successHintActivity.setTextAndFont(hintText,GuideColors.font20);
		successHintActivity.setTouchable(false);
		successHintActivity.setZAnchor(17);
		successHintActivity.setColor(-7631717);
		contentArea.addComponent(successHintActivity);
		// The confirm button is centered 13 above the container's bottom edge.
		int buttonX=container.getWidth()>>1;
		int buttonY=container.getHeight()-13;
		Button2 confirmButton=new Button2(buttonX,buttonY);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(110),GameResourceCache.loadUiBitmap(111));
		confirmButton.setZAnchor(33);
		confirmButton.setText(LanguageStrings.getString((short)63));
		confirmButton.setWidth(100);
		confirmButton.setTextColor(-1);
		container.addComponent(confirmButton);
		ApplyCallback callback=new ApplyCallback(this,characterId,actionType);
		panel.setListener(callback);
		panel.show();
	}

	/**
	 * Opens a player info popup for the entry with a SyncCallback bound to this screen and entry;
	 * a null entry does nothing.
	 */
	private void showEntryPopup(ListEntry entry) {
		if(entry!=null) {
			PlayerInfoPanel3 popup=new PlayerInfoPanel3(entry);
			SyncCallback callback=new SyncCallback(this,entry);
			popup.setListener(callback);
			popup.show();
		}
	}

	/**
	 * Draws the player's name 30 right of the avatar frame, then three label/value rows for level,
	 * gold and honor, with values 50 right of the labels. Each row moves down by the font's line
	 * height plus 5; e.g. a title font with a 25px line height puts the first row 30 below the
	 * name.
	 */
	private void drawStats(Canvas canvas, Paint paint) {
		int textX=this.titleImage.getRight()+30;
		int textY=this.titleImage.getScreenY();
		TextFont titleFont=GuideColors.font25;
		PlayerData player=PlayerData.getInstance();
		int white=-1;
		GameUtils.drawText(canvas,titleFont,player.getName(),white,textX,textY,20);
		int lineHeight=5+titleFont.getLineHeight();
		textY+=lineHeight;

		int labelColor=-16729895;
		int shadowColor=-16104106;
		int infoX=textX;
		int infoY=20;
		TextFont infoFont=GuideColors.font16;
		short expStrId=109;
		String expLabel=LanguageStrings.getString(expStrId);
		GameUtils.drawOutlinedText(canvas,infoFont,expLabel,infoX,textY,labelColor,shadowColor,infoY);
		GameUtils.drawOutlinedText(canvas,infoFont,""+player.getLevel(),textX+50,textY,-16711930,shadowColor,infoY);
		lineHeight=5+infoFont.getLineHeight();
		textY+=lineHeight;

		GameUtils.drawOutlinedText(canvas,infoFont,LanguageStrings.getString((short)363),textX,textY,labelColor,shadowColor,infoY);
		GameUtils.drawOutlinedText(canvas,infoFont,""+player.getGold(),textX+50,textY,-16711930,shadowColor,infoY);
		lineHeight=5+infoFont.getLineHeight();
		textY+=lineHeight;

		GameUtils.drawOutlinedText(canvas,infoFont,LanguageStrings.getString((short)1449)+"",textX,textY,labelColor,shadowColor,infoY);
		GameUtils.drawOutlinedText(canvas,infoFont,""+player.getHonor(),textX+50,textY,-16711930,shadowColor,infoY);
		lineHeight=5+infoFont.getLineHeight();
		int nextY=textY+lineHeight;
	}

	/**
	 * Draws two label/value pairs on the header's vertical middle: string 1450 followed by the
	 * subtitle, then string 1451 followed by the countdown as formatted by GameUtils.formatHms.
	 */
	private void drawTimer(Canvas canvas, Paint paint) {
		int timerX=this.headerPanel.getScreenX()-25;
		int timerY=this.headerPanel.getScreenY();
		int height=headerPanel.getHeight();
		int textYOffset=height>>1;
		TextFont timerLabelFont=GuideColors.font20;
		int timerLabelX=timerX+25;
		int systemColor=-6370;
		int shadowColor=-10978449;
		int transparentColor=-16711930;
		int shadowColorInner=-16104106;
		String timerLabel=LanguageStrings.getString((short)1450);
		GameUtils.drawOutlinedText(canvas,timerLabelFont,timerLabel,timerLabelX,timerY+textYOffset,systemColor,shadowColor,6);

		int timerStringWidth=timerLabelFont.stringWidth(timerLabel);
		// The first value starts where the label would end if drawn from the header's x minus 25,
		// then shifts 25 right.
		int timerValueX=timerX+timerStringWidth;
		byte timerValueXOffset=25;
		int timerValueYOffset=height>>1;
		TextFont timerValueFont=GuideColors.font16;
		GameUtils.drawOutlinedText(canvas,timerValueFont,subtitle,timerValueX+timerValueXOffset,timerY+timerValueYOffset,transparentColor,shadowColorInner,6);

		timerLabelFont=GuideColors.font20;
		// The second pair sits far to the right of the first value: the label at value x + 270 and
		// its value at value x + 365; e.g. value x 300 gives 570 and 665.
		timerLabelX=timerValueX+100+120;
		byte timerX2Offset=50;
		timerValueYOffset=height>>1;
		timerLabel=LanguageStrings.getString((short)1451);
		GameUtils.drawOutlinedText(canvas,timerLabelFont,timerLabel,timerLabelX+timerX2Offset,timerY+timerValueYOffset,systemColor,shadowColor,6);

		timerValueFont=GuideColors.font16;
		timerValueX=timerLabelX+95;
		if(this.timerState==2) {
			// While running, countdown is totalSeconds minus the whole seconds since startTime,
			// floored at 0; e.g. 60 seconds set 75 seconds ago shows 0. Because this runs inside
			// draw, the shown time advances whenever the screen is drawn.
			int elapsedSeconds=(int)((System.currentTimeMillis()-this.startTime)/1000);
			this.countdown=this.totalSeconds-elapsedSeconds;
			if(this.countdown<0) {
				this.countdown=0;
			}
		}
		timerX2Offset=50;
		timerValueYOffset=height>>1;
		String timeString=""+GameUtils.formatHms(this.countdown);
		GameUtils.drawOutlinedText(canvas,timerValueFont,timeString,timerValueX+timerX2Offset,timerY+timerValueYOffset,systemColor,shadowColor,6);
	}

	/**
	 * Draws along the retry button's vertical middle: label 1452 and the player's gold, then 30px
	 * further label 32, current/total and label 1453. The score line is then placed relative to
	 * the action button.
	 */
	private void drawCounters(Canvas canvas, Paint paint) {
		int baseX=this.sidePanel.getScreenX();
		int baseY=this.retryButton.getScreenY();
		int height=this.retryButton.getHeight();
		int equalsColor=-6119;
		int integerColor=-1;
		int alignment=6;
		TextFont textFont=GuideColors.font16;
		short strostrId=1452;
		String errorStr=LanguageStrings.getString(strostrId);
		int textX=baseX+5;
		int textY=baseY+(height>>1);
		GameUtils.drawText(canvas,textFont,errorStr,equalsColor,textX,textY,alignment);
		textX+=textFont.stringWidth(errorStr);
		PlayerData player=PlayerData.getInstance();
		String playerGoldStr=Integer.toString(player.getGold());
		GameUtils.drawText(canvas,textFont,playerGoldStr,integerColor,textX,baseY+(height>>1),alignment);
		textX+=30;
		String allCountStr=this.currentCount+"/"+this.totalCount;
		strostrId=32;
		errorStr=LanguageStrings.getString(strostrId);
		errorStr+="";
		GameUtils.drawText(canvas,textFont,errorStr,equalsColor,textX,baseY+(height>>1),alignment);
		textX+=textFont.stringWidth(errorStr);
		GameUtils.drawText(canvas,textFont,allCountStr,integerColor,textX,baseY+(height>>1),alignment);
		textX+=textFont.stringWidth(allCountStr);
		errorStr=LanguageStrings.getString((short)1453);
		GameUtils.drawText(canvas,textFont,errorStr,equalsColor,textX,baseY+(height>>1),alignment);
		byte actionButtonXOffset=120;
		// With no action button, the score line uses the x where the counters text ended and the
		// retry row's y.
		if(this.actionButton!=null) {
			textX=this.actionButton.getScreenX();
			baseY=this.actionButton.getScreenY();
			height=this.actionButton.getHeight();
		}
		String scoreStr=LanguageStrings.getString((short)1893)+":";
		GameUtils.drawText(canvas,textFont,scoreStr,-256,textX-actionButtonXOffset,baseY+(height>>1),alignment);
		// Subtraction binds tighter than -=, so this moves left by 110, and the value starts 10
		// past the label's end; e.g. an action button at x 500 puts the label at 380 and, with a
		// 40px label, the value at 430.
		textX-=actionButtonXOffset-10;
		String scoreValueStr=score+"";
		GameUtils.drawText(canvas,textFont,scoreValueStr,-1,textX+textFont.stringWidth(scoreStr),baseY+(height>>1),alignment);
	}

	private void selectEntry(int index) {
		// e.g. tapping head 2 gives pageIndex 3, which the next slide uses.
		pageIndex=index+1;
		// The popup opens either way; only a different index first swaps bitmap 191/color 0 onto
		// the old head and bitmap 192/color 1 onto the new one.
		if(selectedIndex==index) {
			this.showEntryPopup((ListEntry)entries.get(index));
		} else {
			itemViews[this.activeIndex].setImage0(GameResourceCache.loadUiBitmap(191));
			itemViews[this.activeIndex].setColorIndex((byte)0);
			selectedIndex=index;
			itemViews[this.selectedIndex].setImage0(GameResourceCache.loadUiBitmap(192));
			itemViews[this.selectedIndex].setColorIndex((byte)1);
			activeIndex=selectedIndex;
			this.showEntryPopup((ListEntry)entries.get(selectedIndex));
		}
	}

	// ---------- Build / handle input / tick ----------
	private void initLayout() {
		// Builds the design-size root with a close button at the top right and a content panel
		// (96% of the width, 385 tall). The content panel holds the 255-wide info panel, a 3px
		// divider, and the side panel that takes the remaining width. Then both columns are
		// filled. This must run before draw, which uses background and the panels.
		byte margin=5;
		root=new ContainerLayout(0, 0,GameActivity.getDesignWidth(),
				GameActivity.getDesignHeight());
		root.setBitmaps(new Bitmap[]{});
		root.setStateFlag((byte)14);
		root.setLabel(LanguageStrings.getString((short)1441));
		root.setTouchable(false);

		// Shift binds looser than minus, so x is the root width minus half of (bitmap width - 3);
		// e.g. an 800 root and a 63px bitmap give 770.
		closeButton=new Button2(root.getWidth()-(
				GameResourceCache.loadUiBitmap(60).getWidth()-3>>1),
				GameResourceCache.loadUiBitmap(60).getHeight()>>1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(77),GameResourceCache.loadUiBitmap(78));
		closeButton.setZAnchor(3);
		root.addComponent(this.closeButton);
		// 96% of the width; e.g. a 1000px root gives a 960-wide panel.
		contentPanel=new ContainerLayout(root.getWidth()>>1,root.getHeight()-25,root.getWidth()*96/100,385);
		contentPanel.setTouchable(false);
		contentPanel.setStateFlag((byte)37);
		contentPanel.setBitmaps(
				new Bitmap[]{
				GameResourceCache.loadUiBitmap(95),GameResourceCache.loadUiBitmap(157)});
		contentPanel.setZAnchor(33);
		root.addSubLayout(this.contentPanel);
		infoPanel=new ContainerLayout(margin,margin,255,contentPanel.getHeight()-(margin<<1));
		infoPanel.setTouchable(false);
		infoPanel.setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(303),
				infoPanel.getWidth(), infoPanel.getHeight()));

		infoPanel.setZAnchor(20);
		contentPanel.addSubLayout(this.infoPanel);
		byte divWidth=3;
		int divHeight=contentPanel.getHeight()-(margin<<1);
		Button2 divider=new Button2(infoPanel.getRight(),margin,divWidth,divHeight);
		divider.setStateFlag((byte)38);
		divider.setImage0(GameResourceCache.loadUiBitmap(95));
		divider.setTouchable(false);
		contentPanel.addComponent(divider);
		// The side panel starts 3px past the divider's right edge and ends one margin short of the
		// content panel's edge.
		int sideX=divider.getRight()+divWidth;
		sidePanel=new ContainerLayout(sideX,margin,contentPanel.getWidth()-sideX-margin,contentPanel.getHeight()-(margin<<1));
		sidePanel.setTouchable(false);
		sidePanel.setBackgroundVisible(false);
		sidePanel.setZAnchor(20);
		contentPanel.addSubLayout(sidePanel);
		background=GameResourceCache.loadUiBitmap(219);
		this.initDescription();
		this.initSidePanel();
	}

	private void initDescription() {
		// Places the avatar frame at (5,5), the description box 40 below it, a name plate on the
		// box's top edge, the title text inside the box, and the banner below the box. title is
		// read here, so setTitle must come first.
		if(this.infoPanel!=null) {
			titleImage=new Button2(5,5);
			this.titleImage.setImage(GameResourceCache.loadUiBitmap(39));
			this.titleImage.setIcon(GameUtils.scaleBitmap(PlayerData.getInstance().getAvatarBitmap(),0.8F));
			this.infoPanel.addComponent(this.titleImage);
			this.descPanel=new ContainerLayout(this.infoPanel.getWidth()>>1,
					this.titleImage.getBottom()+40,infoPanel.getWidth()-10,160);
			this.descPanel.setStateFlag((byte)35);
			this.descPanel.setImage0(GameResourceCache.loadUiBitmap(469));
			this.descPanel.setZAnchor(17);
			this.infoPanel.addSubLayout(descPanel);
			Bitmap ic_result_name_bg=GameResourceCache.loadUiBitmap(530);
			int posX=this.infoPanel.getWidth()>>1;
			// Raising the plate by half its own height centers it on the box's top edge.
			int posY=this.descPanel.getLocalY()-(ic_result_name_bg.getHeight()>>1);
			Button2 buttonName=new Button2(posX,posY);
			buttonName.setImage(ic_result_name_bg);
			buttonName.setZAnchor(17);
			buttonName.setTouchable(false);
			this.infoPanel.addComponent(buttonName);

			int textX=this.descPanel.getWidth()>>1;
			int textY=ic_result_name_bg.getHeight()>>1;
			int maxWidth=this.descPanel.getWidth();
			TextLabel textName=new TextLabel(textX,textY,maxWidth);
			textName.setZAnchor(17);
			textName.setTextFontSpacing(this.title,GuideColors.font16,5);
			textName.setAlignFlags(3);
			textName.setElementFlag(0,-256);
			textName.setElementFlag(1,-256);
			textName.setElementFlag(2,-256);
			textName.setElementFlag(3,-1);
			textName.setElementFlag(4,-1);
			textName.setTouchable(false);
			this.descPanel.addComponent(textName);
			this.slider=new IconTextBanner();
			// Banner x is the box's center; y is halfway between the box bottom and the info
			// panel's bottom.
			slider.setPosition(descPanel.getLocalX()+descPanel.getWidth()/2,
					descPanel.getBottom()+(infoPanel.getHeight()-descPanel.getBottom())/2);
			slider.setImages(GameResourceCache.loadUiBitmap(913),
					GameResourceCache.loadUiBitmap(914));
			slider.setZAnchor(3);
			this.infoPanel.addSubLayout(slider);
			Logger.log("layoutH:"+infoPanel.getHeight()+""+infoPanel.getContentHeight());

		}

	}

	private void initSidePanel() {
		// Clears the side panel and rebuilds it: the header, two 180-tall panels at the same spot
		// (listPanel for the outgoing heads, itemsPanel for the new ones), the action and retry
		// buttons below them, and the hint box. Then it fills the heads and the hints.
		if(this.sidePanel!=null) {
			this.sidePanel.removeAllChildren();
			this.headerPanel=new ContainerLayout(0,7,
					this.sidePanel.getWidth(),40);
			headerPanel.setTouchable(false);
			headerPanel.setStateFlag((byte)34);
			headerPanel.setImage0(
					GameResourceCache.loadUiBitmap(156));
			this.sidePanel.addSubLayout(this.headerPanel);
			listPanel=new ContainerLayout(0,headerPanel.getBottom()+10,
					sidePanel.getWidth(),180);
			listPanel.setTouchable(false);
			sidePanel.addSubLayout(listPanel);
			this.itemsPanel=new ContainerLayout(0,headerPanel.getBottom()+10,
					sidePanel.getWidth(),180);
			itemsPanel.setTouchable(false);
			sidePanel.addSubLayout(itemsPanel);
			Bitmap actionBtnBg=GameResourceCache.loadUiBitmap(315);
			actionButton=new Button2(sidePanel.getWidth()-15,itemsPanel.getBottom()+10,60,actionBtnBg.getHeight());
			actionButton.setStateFlag((byte)22);
			actionButton.setImagePair(actionBtnBg,GameResourceCache.loadUiBitmap(316));
			actionButton.setText(LanguageStrings.getString((short)59));
			actionButton.setZAnchor(24);
			actionButton.setFont(GuideColors.font20);
			actionButton.setTextColor(-1);
			sidePanel.addComponent(actionButton);
			if(this.hasReward) {
			}
			// The retry button sits at fixed x 230, left of the action button that is anchored
			// near the right edge.
			this.retryButton=new Button2(230,itemsPanel.getBottom()+10,60,actionBtnBg.getHeight());
			retryButton.setStateFlag((byte)22);
			retryButton.setImagePair(actionBtnBg,
					GameResourceCache.loadUiBitmap(316));
			retryButton.setText(LanguageStrings.getString((short)1443));
			retryButton.setZAnchor(20);
			retryButton.setFont(GuideColors.font20);
			retryButton.setTextColor(-1);
			this.sidePanel.addComponent(retryButton);
			hintPanel=new ContainerLayout(5,retryButton.getBottom()+5,sidePanel.getWidth()-10,80);
			hintPanel.setTouchable(false);
			hintPanel.setStateFlag((byte)20);
			hintPanel.setColors(new int[]{-16709311,-16433775});
			hintPanel.setOffset(3,3);
			hintPanel.setLayerA(1);
			sidePanel.addSubLayout(hintPanel);
			this.layoutItems();
			this.layoutHints();
		}

	}

	private void layoutItems() {
		// Lays out the current entries as heads. When a reward result is reported, it first
		// rebuilds listPanel from lastItems and starts the slide. entries must be non-null here.
		if(this.itemsPanel!=null) {
			// Scene 16 must be a GameBallMapScene for this cast; its last result counts only while
			// rewardEnabled is true.
			boolean rewardByte=((GameBallMapScene)SceneManager.getInstance().getScene((byte)16)).getLastResult();
			if(!rewardEnabled) {
				rewardByte=false;
			}
			if(lastItems!=null&&rewardByte) {
				int posx=0;
				// Without listPanel the method returns before the new heads are built.
				if(listPanel==null) {
					return;
				}
				if(listPanel!=null) {
					this.listPanel.removeAllChildren();
				}
				PlayerHeadView[] items=new PlayerHeadView[lastItems.size()];
				for(int i=0;i<items.length;++i) {
					items[i]=new PlayerHeadView();
					items[i].setPlayer((ListEntry)lastItems.get(i));
					items[i].setPosition(posx,this.itemsPanel.getHeight()>>1);
					items[i].setZAnchor(6);
					this.listPanel.addSubLayout((ContainerLayout)items[i]);
					// Each head starts 4px right of the previous head's right edge.
					posx=items[i].getRight()+4;
				}
				this.listPanelTop=this.listPanel.getLocalX();
			}
			// With the selection at -1, the first tap on any head counts as a new selection.
			this.selectedIndex=-1;
			activeIndex=0;
			if(itemsPanel!=null) {
				this.itemsPanel.removeAllChildren();
			}

			int posX=0;
			this.itemViews=new PlayerHeadView[entries.size()];
			for(int i=0;i<itemViews.length;++i) {
				itemViews[i]=new PlayerHeadView();
				itemViews[i].setPlayer((ListEntry)entries.get(i));
				itemViews[i].setPosition(posX,this.itemsPanel.getHeight()>>1);
				itemViews[i].setZAnchor(6);
				this.itemsPanel.addSubLayout((ContainerLayout)itemViews[i]);
				posX=itemViews[i].getRight()+4;
			}

			// keep a copy so the next layout can slide the previous list out
			if(lastItems!=null) {
				lastItems.clear();
			}
			// clone is shallow, so lastItems shares ListEntry objects with entries; clearing the
			// old copy above leaves entries intact.
			lastItems=(ArrayList)entries.clone();
			if(rewardByte) {
				// Starts the new row shifted right by the panel width minus 99*(5-pageIndex); e.g.
				// a 400-wide panel with pageIndex 2 shifts by 400-297 = 103.
				itemsPanel.setBaseX(itemsPanel.getLocalX()+itemsPanel.getWidth()-scrollStep*(5-pageIndex));
				scrollStart=itemsPanel.getLocalX();
				scrollActive=true;
				scrollOffset=0;
				// Editing is off on both panels while they slide; handleClicks turns it back on
				// when the slide ends.
				this.itemsPanel.setEditTextsEnabled(false);
				this.listPanel.setEditTextsEnabled(false);
			} else {
				this.scrollActive=false;
			}
		}

	}

	private void layoutHints() {
		// Rebuilds one rich-text label per name: the name, then string 33 in brackets, giving
		// element 0 for the name and element 1 for the link. Only up to three rows are counted
		// when centering vertically; e.g. two names with a line height of 18 start at (80-36)/2 =
		// 22.
		if(this.hintPanel!=null) {
			if(this.names!=null) {
				if(hintPanel!=null) {
					this.hintPanel.removeAllChildren();
				}

				TextFont infoFont=GuideColors.font18;
				byte labelCount=3>this.names.length?
						(byte)this.names.length:3;
				int totalW=labelCount *infoFont.getLineHeight();
				int rowY=(this.hintPanel.getHeight()-totalW)>>1;

				// ids must be at least as long as names, since following link i reads ids[i].
				this.itemLabels=new TextLabel[names.length];
				for(int idx=0;idx<itemLabels.length;++idx) {
					int startX=10;
					this.itemLabels[idx]=new TextLabel(startX,rowY,this.hintPanel.getWidth()-(startX<<1));
					this.itemLabels[idx].setTextFontSpacing(this.names[idx]+"\r["+LanguageStrings.getString((short)33)+"]\r",infoFont,5);
					RichTextLine[] elements=this.itemLabels[idx].getElements();
					elements[0].setColor(-16711936);
					elements[1].setColor(-256);
					this.itemLabels[idx].setZAnchor(20);
					this.hintPanel.addComponent(this.itemLabels[idx]);
					rowY=this.itemLabels[idx].getBottom()+5;
				}
			}
		}
	}

	private void handleClicks() {
		// Only the first pressed of close, description, retry, action and banner is handled; each
		// sends a socket command, except retry, which opens the confirm dialog. If none is
		// pressed, head taps and hint links are checked and the slide advances.
		if(this.root!=null) {
			if(this.closeButton!=null&&
					this.closeButton.isPressed()) {
				GameSocket.getInstance().sendCommand((byte)52, (byte)1);
			} else if(this.descPanel!=null&&
					this.descPanel.isPressed()) {
				GameSocket.getInstance().sendCommand((byte)16, (byte)1);
			} else if(this.retryButton!=null&&
					this.retryButton.isPressed()) {
				// Action type 1 makes the dialog show label 1447 for pendingId.
				showConfirmDialog(pendingId, (byte)1, LanguageStrings.getString((short)1444));
			} else if(this.actionButton!=null&&
					this.actionButton.isPressed()) {
				GameSocket.getInstance().sendCommand((byte)16, (byte)7);
			} else if(this.slider!=null&&
					this.slider.isPressed()) {
				GameSocket.getInstance().sendCommand((byte)16, (byte)10);
			} else {
				int i;
				if(this.itemViews!=null) {
					// Unlike the button checks, every head is visited, so if several report
					// pressed, the last one ends up selected.
					for(i=0;i<this.itemViews.length;++i) {
						if(this.itemViews[i]!=null&&
								this.itemViews[i].isPressed()) {
							this.selectEntry(i);
							this.itemClicked=true;
						}
					}
				}

				if(this.itemLabels!=null) {
					for(i=0;i<this.itemLabels.length;++i) {
						if(this.itemLabels[i]!=null) {
							RichTextLine[] elements=this.itemLabels[i].getElements();
							// Element 1 is the bracketed link text from layoutHints; following it
							// starts the ball map for ids[i] and ends this call.
							if(elements!=null&&
									elements[1].isFocused()) {
								itemClicked=false;
								GameBallMapScene.startBallMap(ids[i], false, (byte)3);
								return;
							}
						}
					}
				}

				// slide both lists left until the previous one has moved out
				if(this.scrollActive) {
					// The slide moves 10px per call and stops once the offset passes
					// -99*pageIndex; e.g. pageIndex 2 stops after 20 calls at -200.
					scrollOffset-=10;
					if(this.scrollOffset<-(this.scrollStep*this.pageIndex)) {
						this.scrollActive=false;
						// The final offset is still applied to both panels below in this same
						// call.
						listPanel.setVisible(false);
						sidePanel.removeComponent(listPanel);
						this.itemsPanel.setEditTextsEnabled(true);
						this.listPanel.setEditTextsEnabled(true);
					}

					if(itemsPanel!=null) {
						itemsPanel.setBaseX(this.scrollStart+this.scrollOffset);
					}

					if(listPanel!=null) {
						listPanel.setBaseX(this.listPanelTop+this.scrollOffset);
					}
				}
			}
		}
	}

	@Override
	protected ContainerLayout createView(byte viewId) {
		ContainerLayout view;
		// View 0 builds the whole layout and returns root, activating the novice guide at step 600
		// when its flag 2 is set; any other id returns null.
		switch(viewId) {
		case 0:
			this.initLayout();
			if(NoviceGuide.getInstance().isFlagSet((short)2)) {
				NoviceGuide.getInstance().setActive(true);
				NoviceGuide.getInstance().showStep(600);
			}
			view=this.root;
			break;
		default:
			view=null;
			break;
		}
		return view;
	}

	@Override
	protected void releaseView(byte state) {
		// State 0 recycles root, drops the view references, resets and clears each entry, and
		// nulls out the names array in place; title, listPanel and background stay until reset.
		switch(state) {
		case 0:
			if(this.root!=null) {
				root.recycle();
				root=null;
			}
			int i;
			contentPanel=null;
			closeButton=null;
			infoPanel=null;
			sidePanel=null;
			headerPanel=null;
			itemsPanel=null;
			descPanel=null;
			titleImage=null;
			actionButton=null;
			retryButton=null;
			hintPanel=null;
			if(itemViews!=null) {
				for(i=0;i<itemViews.length;++i) {
					itemViews[i]=null;
				}
				itemViews=null;
			}
			if(entries!=null) {
				for(i=0;i<entries.size();++i) {
					((ListEntry)this.entries.get(i)).reset();
				}
				entries.clear();
				entries=null;
			}
			subtitle=null;
			if(itemLabels!=null) {
				for(i=0;i<itemLabels.length;++i) {
					itemLabels[i]=null;
				}
				itemLabels=null;
			}
			if(this.names!=null) {
				for(i=0;i<this.names.length;++i) {
					this.names[i]=null;
				}
				this.names=null;
			}
		}
	}

	@Override
	protected void refresh() {
	}

	// ---------- Draw ----------
	@Override
	protected void draw(Canvas canvas, Paint paint) {
		// Only state 0 draws: the background at the origin, again through drawTransformedAt at x
		// equal to the design width, then the layout, then the text overlays, which sit on top
		// because they are drawn last.
		switch(this.state) {
		case 0:
			GameUtils.drawBitmapAnchored(canvas,paint,this.background,0,0,20);
			GameUtils.drawTransformedAt(canvas, paint,background, 0,0,
					background.getWidth(), background.getHeight(),
					2,GameActivity.getDesignWidth(),0, 24);
			this.root.drawWithPaint(canvas,paint);
			this.drawStats(canvas,paint);
			this.drawTimer(canvas,paint);
			this.drawCounters(canvas,paint);
			break;
		}
	}

	// ---------- Result flow control ----------
	public void setCountdown(int seconds) {
		// Restarts the timer: zero or fewer seconds give state 1 and a fixed display; more give
		// state 2, counted down from now by drawTimer.
		this.totalSeconds=seconds;
		this.countdown=seconds;
		this.startTime=System.currentTimeMillis();
		if(seconds<=0) {
			this.timerState=1;
		} else {
			this.timerState=2;
		}
	}

	public void setReward(int points, boolean hasGift) {
		// score is drawn by drawCounters next to the action button.
		this.score=points;
		this.hasReward=hasGift;
	}

	public void setSubtitle(String text) {
		this.subtitle=text;
	}

	public void setEntries(ArrayList arr) {
		// Keeps the caller's list, which is reset and cleared on release.
		this.entries=arr;
	}

	public void showResults(ResultPanel[] results) {
		// Opens a separate selection panel for the results; nothing is stored on this screen.
		ManagerSelectPanel panel=new ManagerSelectPanel();
		panel.setItems(results);
		panel.show();
	}

	public void setHints(String[] arr, long[] arr2) {
		// Both arrays are kept as given; releaseView and reset null out the names array's
		// elements.
		this.names=arr;
		this.ids=arr2;
	}

	public short getCode() {
		return code;
	}

	public void clearSelection(int idx) {

	}

	public void setTitle(String str) {
		this.title=str;
	}

	public void setCurrent(byte n) {
		this.currentCount=n;
	}

	public void setStage(int id) {
		this.stage=id;
	}

	public void setRewardEnabled(boolean flag) {
		// Must be true for a reported result to start the slide in layoutItems.
		this.rewardEnabled=flag;
	}

	public boolean isItemClicked() {
		return itemClicked;
	}

	@Override
	protected void detach() {
		// In state 0 the layout is updated, then clicks are handled.
		switch(this.state) {
		case 0:
			this.root.update();
			this.handleClicks();
			break;
		}
	}

	public void setTotal(byte n) {
		this.totalCount=n;
	}

	public void setPendingId(int id) {
		this.pendingId=id;
	}

	@Override
	protected void reset() {
		super.reset();
		if(this.root!=null) {
			root.recycle();
			root=null;
		}
		contentPanel=null;
		closeButton=null;
		infoPanel=null;
		sidePanel=null;
		headerPanel=null;
		itemsPanel=null;
		descPanel=null;
		titleImage=null;
		actionButton=null;
		retryButton=null;
		hintPanel=null;

		if(itemViews!=null) {
			for(int i=0;i<itemViews.length;++i) {
				itemViews[i]=null;
			}
			itemViews=null;
		}
		if(entries!=null) {
			for(int i=0;i<entries.size();++i) {
				((ListEntry)this.entries.get(i)).reset();
			}
			entries.clear();
			entries=null;
		}
		subtitle=null;
		if(itemLabels!=null) {
			for(int i=0;i<itemLabels.length;++i) {
				itemLabels[i]=null;
			}
			itemLabels=null;
		}
		if(this.names!=null) {
			for(int i=0;i<this.names.length;++i) {
				this.names[i]=null;
			}
			this.names=null;
		}
		title=null;
		listPanel=null;
		GameResourceCache.releaseUiBitmaps(219);
		background=null;
		GameResourceCache.releaseUiBitmaps(303);

	}

	public ContainerLayout getRoot() {
		// Null before createView(0) and after release or reset.
		return root;
	}
}
