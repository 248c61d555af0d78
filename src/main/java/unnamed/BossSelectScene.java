/*
 * Drives a two-view scene chosen by view id: the select view shows a map background with one
 * animated sprite per boss, and the detail view pages through a list of boss brackets with arrow
 * buttons. createView builds the panel for an id and releaseView tears it down, while draw and
 * detach dispatch on the inherited state to the matching paint and touch handlers. Within the
 * select view, state5 moves between plain selection, a boss detail strip of skill cards, and a
 * hint dialog, each entered only through setState4. Button presses mostly send socket commands,
 * and results come back through setBossInfos, setSkillItems, setExtraItem and setBossList.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * PK冠军场景：主地图上的首领选择，以及冠军首领的翻页详情。
 */
public class BossSelectScene extends BaseWidget {
	/**
	 * View ids passed to createView and releaseView and compared with the inherited state in draw
	 * and detach.
	 */
	private static final byte state_select=0;
	private static final byte state_detail=1;
	private Bitmap[] levelBitmaps;
	private Button2 confirmButton;
	private ContainerLayout mainPanel;
	private Bitmap background;
	private Bitmap frame;
	private Button2 backButton;
	private Button2 startButton;
	private Button2 teamButton;
	/**
	 * Layout table from data/mainpos.rui, looked up by a boss's rank (a Byte key) to place its
	 * sprite, icon and detail image.
	 */
	private HashMap bossConfigs;
	/**
	 * One sprite per entry of bossInfos at the same index, so selectedSlot indexes both arrays.
	 */
	private UiSprite[] bossSlots;
	private Bitmap detailImage;
	private Bitmap detailIcon;
	private ContainerLayout infoPanel;
	private CardData3[] skillItems;
	private CardData3 pendingItem;
	private MatchDetailDialog hintBox;
	private CardData3 extraItem;

	private BracketView[] bossInfos;
	private ArrayList regions;
	private BracketView[] bossList;
	/**
	 * Page shown in the detail view; it is -1 after setBossList until setCurrentIndex accepts a
	 * valid index, and drawSelect skips the bracket while it is out of range.
	 */
	private int currentIndex;
	/**
	 * -1 means no boss is chosen, and getSelectedBoss then returns null.
	 */
	private int selectedSlot;
	private Button2 leftArrow;
	private Button2 rightArrow;

	private Bitmap titleBitmap;

	/**
	 * Sub-state of the select view, changed only by setState4; its constants start at 1, so the
	 * default 0 matches none of them.
	 */
	private byte state5;
	private static final byte state5_select = 1;
	private static final byte state5_boItem = 2;
	private static final byte state5_hint = 3;

    public BossSelectScene(SceneManager sm, byte id) {
    	super(sm, id);
    }

	/**
	 * Both ids assign the shared mainPanel field; any other id returns null.
	 */
	@Override
	protected ContainerLayout createView(byte id) {
		switch(id){
		case state_select:
			initMainScene();
			return mainPanel;
		case state_detail:
			initDetailScene();
			return mainPanel;
		}
		return null;
	}
	
	/**
	 * Builds the select view: background and frame bitmaps, a back button, a start button centred
	 * near the bottom, a team button on the right edge and the boss layout table. Boss sprites are
	 * added later by setBossInfos, which needs bossConfigs loaded here.
	 */
	private void initMainScene(){
		background = GameResourceCache.loadPkChampionBitmap("82");
		frame = GameResourceCache.loadPkChampionBitmap("81");
		mainPanel = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		mainPanel.setBitmaps(new Bitmap[]{
		});
		mainPanel.setStateFlag((byte)62);
		mainPanel.setLabel(LanguageStrings.getString((short)1927));
		
		// Shift binds looser than minus, so the offset is (width - 3) / 2: a 63-pixel-wide bitmap
		// puts the button 30 pixels left of the right edge and half the bitmap's height down.
		backButton = new Button2(mainPanel.getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3 >> 1), GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
		backButton.setImages(GameResourceCache.loadUiBitmap(77), 
				GameResourceCache.loadUiBitmap(78));
		backButton.setZAnchor(3);
		mainPanel.addComponent(backButton);
		
		startButton = new Button2(mainPanel.getWidth() >> 1, mainPanel.getHeight() - 10);
		startButton.setImage(GameResourceCache.loadPkChampionBitmap("86"));
		startButton.setZAnchor(33);
		mainPanel.addComponent(startButton);
		
		teamButton = new Button2(mainPanel.getWidth(), 65);
		teamButton.setImage(GameResourceCache.loadPkChampionBitmap("85"));
		teamButton.setZAnchor(24);
		mainPanel.addComponent(teamButton);

		bossConfigs = DataTableLoader.loadWorldCupBaseData("data/mainpos.rui");
		
		selectedSlot = -1;
		// Besides setting the sub-state, this clears any leftover panel, cards and hint dialog and
		// reactivates the buttons.
		setState4(state5_select);
	}

	/**
	 * The select view is painted by drawDetail and the detail view by drawSelect; both paint the
	 * background before the panel so widgets sit on top.
	 */
	@Override
	protected void draw(Canvas canvas, Paint paint) {
		switch(state){
		case state_select:
			drawDetail(canvas, paint);
			break;
		case state_detail:
			drawSelect(canvas, paint);
			break;
		}
	}
	
	/**
	 * Paints the detail view: background, the panel with its buttons, the title centred at y 42,
	 * then the current bracket on top, only while currentIndex is a valid index.
	 */
	private void drawSelect(Canvas canvas, Paint paint){
		GameUtils.drawBitmapAnchored(canvas, paint, background, 0, 0, 20);
		
		mainPanel.drawWithPaint(canvas, paint);
		
		if(titleBitmap != null){
			GameUtils.drawBitmapAnchored(canvas, paint, titleBitmap, GameActivity.getDesignWidth() >> 1, 42, 17);
		}

		if(bossList != null && currentIndex >= 0 && currentIndex <= bossList.length - 1){
			BracketView model = bossList[currentIndex];
			model.draw(canvas, paint);
		}
	}
	
	/**
	 * Paints the select view; the frame appears in the selection and boss-detail sub-states but
	 * not under the hint dialog, and everything here is drawn before the panel so sprites and the
	 * info strip cover it.
	 */
	private void drawDetail(Canvas canvas, Paint paint){
		GameUtils.drawBitmapAnchored(canvas, paint, background, 0, 0, 20);
		switch(state5){
		case state5_select:
			GameUtils.drawBitmapAnchored(canvas, paint, frame, 74, 35, 20);
			break;
		case state5_boItem:
		{
			GameUtils.drawBitmapAnchored(canvas, paint, frame, 74, 35, 20);
			// The config is found again each frame by the selected boss's rank; a rank with no
			// entry draws neither the icon nor the image.
			Byte rank = getSelectedBoss().getRank();
			BossConfig config = (BossConfig)bossConfigs.get(rank);
			if(config != null){
				if(detailIcon != null){
					GameUtils.drawBitmapAnchored(canvas, paint, detailIcon, config.getIconX(), config.getIconY(), 20);
				}
				if(detailImage != null){
					GameUtils.drawBitmapAnchored(canvas, paint, detailImage, config.getImageX(), config.getImageY(), 20);
				}
			}
			break;
		}
		}
		
		mainPanel.drawWithPaint(canvas, paint);
		switch(state5){
		case state5_select:
			break;
		case state5_boItem:
			break;
		case state5_hint:
			break;
		}
	}
	
	/**
	 * Builds the detail view, hidden at first: background, back button, the region list from
	 * data/dianfengduijue.rui, eleven level bitmaps, the title, a confirm button and two arrows.
	 */
	private void initDetailScene(){
		background = GameResourceCache.loadPkChampionBitmap("82");
		
		mainPanel = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		mainPanel.setBitmaps(new Bitmap[]{
		});
		mainPanel.setStateFlag((byte)62);
		mainPanel.setLabel(LanguageStrings.getString((short)1928));
		mainPanel.setVisible(false);
		
		backButton = new Button2(mainPanel.getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3 >> 1), GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
		backButton.setImages(GameResourceCache.loadUiBitmap(77), 
				GameResourceCache.loadUiBitmap(78));
		backButton.setZAnchor(3);
		mainPanel.addComponent(backButton);
		
		regions = DataTableLoader.loadChampionRoadList("data/dianfengduijue.rui");
		
		int[] indexs = new int[]{43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53};
		
		// levelBitmaps[i] holds the bitmap named by indexs[i], so index 0 is "43" and index 10 is
		// "53"; getLevelBitmaps hands them to other code.
		levelBitmaps = new Bitmap[indexs.length];
		for(int i = 0; i < levelBitmaps.length; i++){
			levelBitmaps[i] = GameResourceCache.loadPkChampionBitmap(String.valueOf(indexs[i]));
		}		
		
		titleBitmap = GameResourceCache.loadPkChampionBitmap("87");
		
		// The confirm button is centred under the last region, 18 pixels above its bottom, so the
		// region list needs at least one entry.
		StageData2 sd = (StageData2)regions.get(regions.size() - 1);
		confirmButton = new Button2(sd.getX() + sd.getImageWidth() / 2, sd.getBottom() - 18);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
		confirmButton.setZAnchor(17);
		confirmButton.setLabel(LanguageStrings.getString((short)1929));
		mainPanel.addComponent(confirmButton);
		
		// The arrows sit 85 pixels either side of centre, since the shift runs after the sum: a
		// 480-wide panel gives x 155 here and 325 for the right arrow, both 70 pixels above the
		// bottom.
		leftArrow = new Button2(mainPanel.getWidth() - 170 >> 1, mainPanel.getHeight() - 70);
		leftArrow.setImages(GameResourceCache.loadUiBitmap(54), GameResourceCache.loadUiBitmap(55));
		leftArrow.setScaleMode(6);
		leftArrow.setZAnchor(10);
		mainPanel.addComponent(leftArrow);
		
		rightArrow = new Button2(170 + mainPanel.getWidth() >> 1, mainPanel.getHeight() - 70);
		rightArrow.setImages(GameResourceCache.loadUiBitmap(54), GameResourceCache.loadUiBitmap(55));
		rightArrow.setScaleMode(5);
		rightArrow.setZAnchor(6);
		mainPanel.addComponent(rightArrow);
	}
	
	/**
	 * Switches the select view's sub-state and rebuilds the widgets that belong to it.
	 */
	public void setState4(byte state) {
		this.state5 = state;

		switch (state) {
		// Back to plain selection: drops the info panel, skill cards, pending and extra items and
		// hint dialog, and reactivates the start button, every boss sprite and the team button.
		case state5_select:
			selectedSlot = -1;
			if (infoPanel != null) {
				mainPanel.removeComponent(infoPanel);
				infoPanel.recycle();
				infoPanel = null;
			}
			
			if (skillItems != null) {
				for (int i = 0; i < skillItems.length; i++) {
					if (skillItems[i] != null) {
						skillItems[i].reset();
						skillItems[i] = null;
					}
				}
				skillItems = null;
			}
			pendingItem = null;
			
			if (hintBox != null) {
				mainPanel.removeComponent(hintBox);
				hintBox.recycle();
				hintBox = null;
			}
			if (extraItem != null) {
				extraItem.reset();
				extraItem = null;
			}
			if (startButton != null) {
				startButton.setActive(true);
			}
			if (bossSlots != null) {
				for (int i = 0; i < bossSlots.length; i++) {
					if (bossSlots[i] != null) {
						bossSlots[i].setActive(true);
					}
				}
			}
			detailImage = null;
			detailIcon = null;
			if (teamButton != null) {
				teamButton.setActive(true);
			}
			
			break;
		// Opening a boss's details reactivates every sprite but the selected one and disables
		// start. This case reads bossSlots[selectedSlot] and skillItems, so a slot must be
		// selected and setSkillItems called first.
		case state5_boItem:
			if (startButton != null) {
				startButton.setActive(false);
			}
			if (bossSlots != null) {
				for (int i = 0; i < bossSlots.length; i++) {
					if (bossSlots[i] != null) {
						bossSlots[i].setActive(true);
					}
				}
			}
			if (bossSlots != null && bossSlots[selectedSlot] != null) {
				bossSlots[selectedSlot].setActive(false);
			}
			// Image and icon are named by the ids in the rank's config; with no matching entry
			// they keep their earlier values, which handleMainTouch clears when a new slot is
			// picked.
			if (bossConfigs != null) {
				Byte rank = getSelectedBoss().getRank();
				BossConfig config = (BossConfig) bossConfigs.get(rank);
				if (config != null) {
					detailImage = GameResourceCache.loadPkChampionBitmap(String
							.valueOf(config.getImageId()));
					detailIcon = GameResourceCache.loadPkChampionBitmap(String
							.valueOf(config.getIconId()));
				}
			} else {
				detailImage = null;
				detailIcon = null;
			}
			
			if (infoPanel != null) {
				mainPanel.removeComponent(infoPanel);
				infoPanel.recycle();
				infoPanel = null;
			}
			// A 160-pixel strip along the bottom with a translucent black outline; star views run
			// left to right, each starting 20 pixels past the previous right edge, so a first view
			// ending at 150 puts the next at 170.
			infoPanel = new ContainerLayout(0,
					mainPanel.getHeight() - 160, mainPanel.getWidth(),
					160);
			infoPanel.setOutline(0x70000000);
			int offset = 0;
			for (int i = 0; i < skillItems.length; i++) {
				HeroStarView star = new HeroStarView(this, 160);
				star.setPosition(offset, 0);
				star.setStarData(skillItems[i]);
				infoPanel.addSubLayout(star);
				offset = star.getRight() + 20;
			}
			mainPanel.addSubLayout(infoPanel);
			
			break;
		// The hint disables every boss sprite and the team button, replaces any earlier dialog,
		// and shows the extra item centred horizontally at y 45.
		case state5_hint:
			if (bossSlots != null) {
				for (int i = 0; i < bossSlots.length; i++) {
					if (bossSlots[i] != null) {
						bossSlots[i].setActive(false);
					}
				}
			}

			if (teamButton != null) {
				teamButton.setActive(false);
			}

			if (hintBox != null) {
				mainPanel.removeComponent(hintBox);
				hintBox.recycle();
				hintBox = null;
			}

			hintBox = new MatchDetailDialog(this);
			hintBox.setPosition(mainPanel.getWidth() >> 1, 45);
			hintBox.setZAnchor(17);
			mainPanel.addSubLayout(hintBox);
			hintBox.setInfo(extraItem);
			break;
		}
	}
	
	@Override
	protected void detach() {
		switch(state){
		case state_select:
			handleMainTouch();
			break;
		case state_detail:
			handleDetailTouch();
			break;
		}
	}

	private void handleMainTouch(){
		// The panel is updated first so isPressed reflects this frame's input; buttons are checked
		// in a fixed order and only the first pressed one acts.
		mainPanel.update();
		
		if (backButton.isPressed()) {
			GameSocket.getInstance().sendCommand((byte)52, (byte)1);
    	} else if(startButton.isPressed()){
			GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 19, (byte) 0);
    	} else if (teamButton.isPressed()) {
			GameSocket.getInstance().sendCommandWithParams((byte) 26, (byte) 12, (byte) 1, (byte) 0);
		} else if(mainPanel.isPressed()){
			if(state5 == state5_boItem){//点击其他地方就关闭界面
				setState4(state5_select);
				return;
			}
		} else {
			for (int i = 0; i < bossSlots.length; i++) {
				if (bossSlots[i].isPressed()) {
					if (i != selectedSlot) {
						detailImage = null;
						detailIcon = null;
						selectedSlot = i;
						GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 15, (byte) 0);
					}
					return;
				}
			}
			return;
		}
	}

	private void handleDetailTouch(){
		// Confirm and back send socket commands; the arrows page by one and stop at index 0 and at
		// the last index.
		mainPanel.update();
		
		if(confirmButton.isPressed()){
			GameSocket.getInstance().sendCommand((byte)26, (byte)20);
			return;
		}
    	if(backButton.isPressed()){
			GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 14, (byte) -1);
    		return;
    	}
    	if(leftArrow.isPressed()){
    		if(currentIndex > 0){
    			setCurrentIndex(currentIndex - 1);
    		}
    		return;
    	}
		if (rightArrow.isPressed()) {
			if (currentIndex < bossList.length - 1) {
				setCurrentIndex(currentIndex + 1);
			}
			return;
		}
	}
	
	/**
	 * Null removes and destroys every sprite. Otherwise one sprite per info is added in order at
	 * its rank's sprite position: grade 1 plays action 0 once, grade 2 loops action 1 with repeats
	 * -1, and any other grade plays action 0 once and ignores touches.
	 */
	public void setBossInfos(BracketView[] infos){
		bossInfos = infos;
		if(bossInfos == null){
			if(bossSlots != null){
				mainPanel.removeComponents(bossSlots);
				for(int i = 0; i < bossSlots.length; i++){
					bossSlots[i].destroy();
				}
				bossSlots =null;
			}
		} else {
			bossSlots = new UiSprite[infos.length];
			for (int i = 0; i < bossSlots.length; i++) {
				BracketView info = infos[i];
				BossConfig config = (BossConfig) bossConfigs.get(info.getRank());
				
				byte grade = info.getGrade();
				bossSlots[i] = new UiSprite(GameResourceCache.loadAnAnimation("140"),
						config.getSpriteX(), config.getSpriteY());
				
				if(grade == 1){
					bossSlots[i].setActionIndex(0);
					bossSlots[i].getSprite().setRepeats(1);
					bossSlots[i].getSprite().restart();
				} else if(grade == 2){
					bossSlots[i].getSprite().setActionIndex(1);
					bossSlots[i].getSprite().setRepeats(-1);
					bossSlots[i].getSprite().restart();
				} else {
					bossSlots[i].setActionIndex(0);
					bossSlots[i].getSprite().setRepeats(1);
					bossSlots[i].getSprite().restart();
					bossSlots[i].setTouchable(false);
				}	
				mainPanel.addComponent(bossSlots[i]);
			}
		}
	}
	
	public BracketView getSelectedBoss(){
		// Returns null with no infos or a slot outside them, such as the -1 of no selection.
		return (bossInfos == null || selectedSlot < 0 || selectedSlot > bossInfos.length - 1)? null: bossInfos[selectedSlot];
	}
	
	/**
	 * Resets every old card before taking the new array; the strip itself is rebuilt only by
	 * setState4 or refreshSkillItems.
	 */
	public void setSkillItems(CardData3[] items){
		if(skillItems != null){
			for(int i = 0; i < skillItems.length; i++){
				if(skillItems[i] != null){
					skillItems[i].reset();
					skillItems[i] = null;
				}
			}
		}
		skillItems = items;
	}
	
	public void setStartVisible(boolean visible){
		if(startButton != null){
			// Changes only whether the button takes touches, not its active flag.
			startButton.setTouchable(visible);
		}
	}

	@Override
	protected void releaseView(byte id) {
		switch(id){
		case state_select:
			releaseMainScene();
			break;
		case state_detail:
			releaseDetailScene();
			break;
		}
	}

	/**
	 * Recycles the panel and returns the layout table to DataTableLoader, then resets every boss
	 * info and card and nulls the select view's references so the next createView starts from
	 * empty fields.
	 */
	private void releaseMainScene(){
		if(mainPanel != null){
			mainPanel.recycle();
			mainPanel = null;
		}
		if(bossConfigs != null){
			DataTableLoader.releaseWorldCupBaseData(bossConfigs);
			bossConfigs = null;
		}
		backButton = null;
		startButton = null;
		teamButton = null;
		background = null;
		frame = null;
		detailImage = null;
		detailIcon = null;
		
		if(bossInfos != null){
			for(int i = 0; i < bossInfos.length; i++){
				if(bossInfos[i] != null){
					bossInfos[i].clearAll();
					bossInfos[i] = null;
				}
			}
			bossInfos = null;
		}
		if(bossSlots != null){
			for(int i = 0; i < bossSlots.length; i++){
				bossSlots[i] = null;
			}
			bossSlots = null;
		}
		if(infoPanel != null){
			infoPanel = null;
		}
		if(skillItems != null){
			for(int i = 0; i < skillItems.length; i++){
				if(skillItems[i] != null){
					skillItems[i].reset();
					skillItems[i] = null;
				}
			}
			skillItems = null;
		}
		pendingItem = null;
		hintBox = null;
		if(extraItem != null){
			extraItem.reset();
			extraItem = null;
		}
	}
	
	/**
	 * Undoes initDetailScene: recycles the panel, returns the region list, clears each bracket and
	 * drops the bitmaps.
	 */
	private void releaseDetailScene(){
		if(mainPanel != null){
			mainPanel.recycle();
			mainPanel = null;
		}
		if(levelBitmaps != null){
			for(int i = 0; i < levelBitmaps.length; i++){
				levelBitmaps[i] = null;
			}
			levelBitmaps = null;
		}
		if(regions != null){
			DataTableLoader.releaseList(regions);
			regions = null;
		}
		confirmButton = null;
		leftArrow = null;
		rightArrow = null;
		if(bossList != null){
			for(int i = 0; i < bossList.length; i++){
				if(bossList[i] != null){
					bossList[i].clearAll();
					bossList[i] = null;
				}
			}
			bossList = null;
		}
		titleBitmap = null;
	}
	
	public CardData3 getPendingItem() {
        return pendingItem;
    }

    public void setPendingItem(CardData3 pendingItem) {
        this.pendingItem = pendingItem;
    }

    public CardData3 getExtraItem() {
        return extraItem;
    }

    /**
     * Resets the old item only when a different one arrives; passing the current item keeps it,
     * and null resets and drops it.
     */
    public void setExtraItem(CardData3 extraItem) {
        if(this.extraItem != extraItem){
            if(this.extraItem != null){
                    this.extraItem.reset();
                    this.extraItem = null;
            }
            this.extraItem = extraItem;
        }
    }

    /** 重建技能列表面板，保留原有的滚动位置。 */
    public void refreshSkillItems(){
		// Scroll offset carried across the rebuild; it stays 0 when no panel existed.
		int panelOffset = 0;
		if(infoPanel != null){
			panelOffset = infoPanel.getScrollX();
			mainPanel.removeComponent(infoPanel);
			infoPanel.recycle();
			infoPanel = null;
		}
		// Same layout as the boss-detail branch of setState4, so skillItems must be non-null.
		infoPanel = new ContainerLayout(0, mainPanel.getHeight() - 160, mainPanel.getWidth(), 160);
		infoPanel.setOutline(0x70000000);
		infoPanel.setScrollX(panelOffset);
		int offset = 0;
		for(int i = 0; i < skillItems.length; i++){
			HeroStarView star = new HeroStarView(this, 160);
			star.setPosition(offset, 0);
			star.setStarData(skillItems[i]);
			infoPanel.addSubLayout(star);
			offset = star.getRight() + 20;
		}
		mainPanel.addSubLayout(infoPanel);
	}
	
	public ArrayList getRegions() {
        return regions;
    }

    public Button2 getLeftArrow() {
        return leftArrow;
    }

    public Bitmap[] getLevelBitmaps() {
        return levelBitmaps;
    }

	@Override
	protected void refresh() {
		
	}
	
	public BracketView getSelectedBossInfo() {
		// Indexes bossList directly, so a list and a page chosen by setCurrentIndex are needed.
		return bossList[currentIndex];
	}

	/**
	 * Clears each old bracket before adopting the new list, and resets currentIndex to -1 so no
	 * page shows until setCurrentIndex picks one.
	 */
	public void setBossList(BracketView[] bossList) {
		if (this.bossList != null) {
			for (int i = 0; i < this.bossList.length; i++) {
				if (this.bossList[i] != null) {
					this.bossList[i].clearAll();
					this.bossList[i] = null;
				}
			}
			this.bossList = null;
		}
		this.bossList = bossList;
		this.currentIndex = -1;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		// No list or an out-of-range index only logs. Otherwise each arrow is touchable only where
		// a neighbouring page exists: with three pages, index 0 turns left off and right on, and a
		// single page turns both off.
		if (bossList == null || currentIndex < 0
				|| currentIndex > bossList.length - 1) {
			Logger
					.log("GamePKChampionScene->setCurrentSelectIndexBoos currentSelectIndexBoos:"
							+ currentIndex
							+ "___不合法,worldCupBoosInfor:"
							+ bossList);
		} else {
			int prev = this.currentIndex;
			this.currentIndex = currentIndex;
			if (leftArrow != null && leftArrow != null) {
				if(bossList.length < 2){
					leftArrow.setTouchable(false);
					rightArrow.setTouchable(false);
				} else {
					if (currentIndex <= 0) {
						leftArrow.setTouchable(false);
					} else {
						leftArrow.setTouchable(true);
					}
					if (currentIndex >= bossList.length - 1) {
						rightArrow.setTouchable(false);
					} else {
						rightArrow.setTouchable(true);
					}
				}
			}
			// Confirm follows the shown page's flag.
			confirmButton.setTouchable(bossList[currentIndex].isFlagged());
			// Slots are rebuilt only on a change; prev is skipped when it is the -1 set by
			// setBossList.
			if(prev != currentIndex){
				if(prev >= 0 && prev <= bossList.length - 1){
					bossList[prev].releaseSlots();
				}
				if(currentIndex >= 0 && currentIndex <= bossList.length - 1){
					bossList[currentIndex].buildSlots();
				}
			}
		}
	}
	
	@Override
	protected void reset() {
		super.reset();
		releaseMainScene();
		releaseDetailScene();
		GameResourceCache.releasePkChampionBitmaps("");
		GameResourceCache.releasePkChampionFlagBitmaps("");
	}

}
