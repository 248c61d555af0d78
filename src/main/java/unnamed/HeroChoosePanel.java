/*
 * A hero-picking panel: tab 0 lists the team's items and tab 1 its skills, each entry shown as a
 * HeroInfoPanel in a two-column scrollable grid with a page selector. selectTab drives
 * rebuildList, which reads tabIndex and mode to rebuild the rows, select row 0 and rebuild the
 * pager. update handles close, tab switches, scrolling, hover selection and the mode-specific
 * action on a row press. heroButtons stays index-aligned with heroList, and selectedIndex and
 * pendingIndex always point into it after a rebuild. destroy also empties the team's shared item
 * and skill lists.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * ContainerLayout with two tabs listing the team's items or skills as heroes in two columns. What a row
 * press does depends on mode.
 */
public class HeroChoosePanel extends ToastPanel {
	private Button2 closeButton;
	private ContainerLayout listPanel;
	ContainerLayout contentPanel;
	/**
	 * Index of the highlighted row that getSelectedHero reads. It is -1 only while rebuildList
	 * runs, until selectRow(0) sets it.
	 */
	private int pendingIndex;
	private int selectedIndex;//上一次被选中按钮的索引
	private byte mode=0;
	private Button2[] tabButtons;
	private HeroInfoPanel[] heroButtons;
	/**
	 * The tab whose image is currently highlighted, so the next selectTab can reset it to the
	 * normal image.
	 */
	private byte activeTab;
	/**
	 * Set only by create. showPromptDialog and mode 1 read it, so those paths need a panel built
	 * through create.
	 */
	CardData2 callback;
	private ArrayList heroList;
	/**
	 * -1 until the first selectTab, so no real tab counts as current before then.
	 */
	byte tabIndex;
	/**
	 * Resolved once when the class loads, from string ids 283 and 284.
	 */
	private static final String[] tabLabels = new String[] {LanguageStrings.getString((short) 283),LanguageStrings.getString((short) 284)};
	PageSelector pager;
	
	/**
	 * Builds the panel, stores the card before showing it, and attaches an OptionSelectHandler for
	 * the same card.
	 */
	public static final HeroChoosePanel create(byte kind,CardData2 card)
	{
		HeroChoosePanel dialog = new HeroChoosePanel(kind);
		dialog.setCallback(card);
		dialog.setListener(new OptionSelectHandler(card));
		dialog.show();
		return dialog;
	}
	
    /**
     * Moves the highlight: the old row gets image 191 and is deselected, then the new row gets
     * image 192 and is selected. An out-of-range index or a missing list only logs.
     */
    void selectRow(int index)//选中某一行
    {
    	if(heroButtons==null)
    	{
    		Logger.log("<<---------setChooseBallHero--球员适配器 = null----------------------->>");
    		return;
    	}
        if(index<0 || index>heroButtons.length-1)
		{
    		Logger.log("<< -------setChooseBallHero 索引越界---- >>");
    		return;
        }
        //取消上一次行
        heroButtons[selectedIndex].setImage0(GameResourceCache.loadUiBitmap(191));
        heroButtons[selectedIndex].setSelected(false);
        // Deselecting happens first, so calling this with the already-selected index still leaves
        // that row selected.
        pendingIndex = index;
        //选中当前行
        heroButtons[pendingIndex].setImage0(GameResourceCache.loadUiBitmap(192));
        heroButtons[pendingIndex].setSelected(true);
        selectedIndex = pendingIndex;
    }
   
    /**
     * Same as create but without a callback, and with a ModeActionListener keyed by the mode id.
     */
    public static final HeroChoosePanel createDefault(byte modeId)
	{
		HeroChoosePanel dialog = new HeroChoosePanel(modeId);
		dialog.setListener(new ModeActionListener(modeId));
		dialog.show();
		return dialog;
	}
    
	/**
	 * Creates the pager under the list, with its page count rounded up from the content height
	 * over the visible height.
	 */
	private void buildPageSelector()
	{
		pager = new PageSelector();
		pager.setZAnchor(33);
		pager.setPosition(listPanel.getLocalX() +(listPanel.getWidth()>>1), getHeight()-5);
		// For example, content 650 and height 290 give 2 pages with remainder 70, so 3 pages.
		int pageCount = contentPanel.getContentHeight() / contentPanel.getHeight();
		if (contentPanel.getContentHeight() % contentPanel.getHeight() != 0)
			pageCount += 1;
		// Page is (scrollY+height)/height, plus one if scrollY is not a whole multiple of height,
		// and at least 1. With scrollY 0 and height 290, this gives page 1.
		int scrollP = contentPanel.getScrollY() + contentPanel.getHeight();
		int page = scrollP / contentPanel.getHeight();
		if (contentPanel.getScrollY() % contentPanel.getHeight() != 0)
			page += 1;
		if (page == 0)page = 1;
		pager.setPageAndCount(page, pageCount);
		pager.setListener(new ScrollPositionHandler(this));
		addSubLayout(pager);
	}
	
	/**
	 * Refreshes only the current page with the same formula as buildPageSelector. The page count
	 * is left as it was.
	 */
	private void updatePageSelector() 
	{
		if (pager == null) 
		{
			Logger.log("pagePlug == null");
			return;
		}
		int scrollP = contentPanel.getScrollY() + contentPanel.getHeight();
		int page = scrollP / contentPanel.getHeight();
		if (contentPanel.getScrollY() % contentPanel.getHeight() != 0)page += 1;
		if (page == 0)page = 1;
		pager.setPage(page);
	}

	/**
	 * Rebuilds the grid for the current tab. The old children and pager are dropped first so rows
	 * never stack up across tab switches.
	 */
	public void rebuildList() {
		 contentPanel.releaseChildren(); //释放元素
		 heroList = getTabList();
		 pendingIndex =-1;
		 selectedIndex = 0;
		 removeComponent(pager);
		 if (pager != null) {
	            pager.recycle();
	            pager = null;
	     }
		 // An empty or missing list leaves no rows, no pager and no selection, so getSelectedHero
		 // returns null.
		 if (heroList == null || heroList.size() <= 0)  { //列表为空
	            if (heroButtons != null)
	            {
	                for (int i = 0; i < heroButtons.length; i++)
	                {
	                    heroButtons[i] = null;
	                }
	                heroButtons = null;
	            }
	            return;
	     }
	     int len = heroList.size();
	     int right = contentPanel.getWidth() >> 1;
	     heroButtons = new HeroInfoPanel[len];
	     // The row style follows the mode: 0 gives 8, 1 gives 7, 3 gives 2 and also swaps the
	     // title to string 286, and any other mode keeps 6.
	     int type = 6;
	     switch (mode)
		 {
		 case 0:
			type = 8;
			break;
		case 1:
			type = 7;
			break;
		case 3:
			type = 2;
			 super.setText(LanguageStrings.getString((short) 286));
			break;
		default:
			break;
		 }
	     int top = 0;
	     // Even indexes go just left of the centre line and odd ones just right, with different
	     // anchors.
	     for (int i = 0; i < len; i ++) 
         {
	    	heroButtons[i] = new HeroInfoPanel((byte)type,right-4,63);
	        heroButtons[i].setUnit((BallHero)heroList.get(i));
	        heroButtons[i].setSelected(false);
	        int mod = i % 2;
	        //列表位置设置
	        if(mod==0)  //左边
	        {
	        	heroButtons[i].setPosition(right-1, top);
	        	heroButtons[i].setZAnchor(24);
	        }else  //右边
	        {
	        	heroButtons[i].setPosition(right+1, top);
	        	heroButtons[i].setZAnchor(20);
	        }
	        // The row top moves down only after each odd index. Five entries therefore fill rows
	        // (0,1), (2,3) and (4).
	        if (mod == 1)
	        	top = heroButtons[i].getBottom() + 2;
	        contentPanel.addSubLayout(heroButtons[i]);
         }
	     // The pager is built after all rows are added, so the content height includes them.
	     selectRow(0);//选中第一个
	     buildPageSelector();
	}

	/**
	 * tabIndex must be set before rebuildList, because getTabList reads it.
	 */
	public void selectTab(byte index)
	{
		tabButtons[activeTab].setImage(GameResourceCache.loadUiBitmap(112));
		tabIndex = index;
		tabButtons[tabIndex].setImage(GameResourceCache.loadUiBitmap(113));
		activeTab = tabIndex;
		rebuildList();			
	}
	
	/**
	 * Opens a trade dialog with the given coin and gem costs, titled with the callback card's
	 * name. Its result goes to an ItemClickHandler bound to this panel.
	 */
	public void showPromptDialog(int coinCnt,int gemCnt)
	{
		TradeDialog dialog = new TradeDialog();
		dialog.setCosts(coinCnt, gemCnt);
		dialog.setTitle(LanguageStrings.getString((short) 287) + callback.getName());
		dialog.setListener(new ItemClickHandler(this));
		dialog.show();
	}
	
	public void setCallback(CardData2 callback) {
		this.callback = callback;
	}
	
	/**
	 * Builds the frame, close button, list area, scrollable content area and stacked tab buttons,
	 * then opens tab 0.
	 */
	public HeroChoosePanel(byte modId) //初始化界面
 	{
        super(GameActivity.getDesignWidth() >> 1, 35, 765, 405);
        
		Bitmap bitmap=GameResourceCache.loadUiBitmap(59);
		super.setZAnchor(17);
		super.setStateFlag((byte) (0x1 | 0x8| 0x20));
		super.setBitmaps(new Bitmap[]{bitmap,null,GameResourceCache.loadUiBitmap(95),GameResourceCache.loadUiBitmap(157),GameResourceCache.loadUiBitmap(171)});
		super.setVisible(false);
		/*****添加关闭按钮*******/
		
		closeButton = new Button2(super.getWidth() - 2, bitmap.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		super.addComponent(closeButton);
		
		/********球员列表*************/
		listPanel = new ContainerLayout(super.getWidth() -18, 45, 688, 300);		
		listPanel.setZAnchor(24);
		listPanel.setStateFlag((byte)(0x2|0x8| 0x10));
        listPanel.setImage0(GameResourceCache.loadUiBitmap(96));//背景
        listPanel.setColors(new int[]{GuideColors.textColorPair[0],GuideColors.textColorPair[1]});
        listPanel.setVisible(false);
	  
        super.addSubLayout(listPanel);
        
        // The inner scroll area is 8 pixels narrower and 10 pixels shorter than the list
        // background. All rows and the page math use its size.
        contentPanel = new ContainerLayout(listPanel.getWidth() >> 1,listPanel.getHeight() >> 1,listPanel.getWidth()-8,listPanel.getHeight()-10);
        contentPanel.setZAnchor(3);
        contentPanel.setVisible(false);
        listPanel.addSubLayout(contentPanel);
        
		/*****设置标签页*******/
		 
		Bitmap tabBitmap = GameResourceCache.loadUiBitmap(112);
		tabButtons = new Button2[tabLabels.length];
		//按钮生成
		for (int i = 0; i < tabLabels.length; i ++) 
		{
			// Tabs stack vertically at the list's left edge, one tab height apart, starting 20
			// pixels below its top.
			tabButtons[i] = new Button2(listPanel.getLocalX(), listPanel.getLocalY() + 20 + tabBitmap.getHeight() * i, tabBitmap.getWidth(), tabBitmap.getHeight());
			tabButtons[i].setZAnchor(24);
			tabButtons[i].setAlignFlags(3);
			tabButtons[i].setText(tabLabels[i]);
			tabButtons[i].setHighlighted(false);
			tabButtons[i].setFont(GuideColors.font20);
			tabButtons[i].setImage(tabBitmap);
			addComponent(tabButtons[i]);
		}
		// mode must be set before selectTab because the rebuild reads it. The 285 title
		// precedes it so mode 3 can replace it with 286.
		mode = modId;
		super.setText(LanguageStrings.getString((short) 285));
		// With activeTab 0 and tabIndex -1, the first selectTab resets and then re-highlights tab
		// 0 and still passes update's "not current" test for the other tab.
		tabIndex = -1;
		activeTab=0;
		selectTab((byte)0);//列表定位到第1页 
		
	}

	@Override
	public void update() 
	{
		 super.update();
		 // Close wins over every other input in the same frame.
		 if (closeButton.isPressed()) 
		 {
		 	 hide();
		 }
		 else //标签切换
		 {        
			 if (tabButtons != null) 
			 {
				 for (byte i = 0; i < tabButtons.length; i ++) 
				 {
					 // A tab opens only if its team list has entries. Otherwise the listener gets
					 // code 100 for items or 101 for skills.
					 if (tabButtons[i].isPressed() && tabIndex != i) 
					 {//标签被点击 而且不是当前标签
						 if (i == 0)
						 { 
							 ArrayList items = PlayerData.getInstance().getTeam().getItems();
							 if (items != null && items.size() > 0) 
							 {
								 selectTab(i);
							 }
							 else if (listener4 != null) 
							 {
								 listener4.onClick(this,100);
							 }
						 }
						 else if (i == 1)
						 {
							 ArrayList skills = PlayerData.getInstance().getTeam().getSkills();
							 if (skills != null && skills.size() > 0) 
							 {
								 selectTab(i);
							 }
							 else if (listener4 != null) 
							 {
								 listener4.onClick(this,101);
							 }
						 }
						 // Any press on a non-current tab ends the frame's handling, whether or
						 // not the tab opened.
						 return;
					 }
				 }
			 }
			 //正在滚动的进度条
			 if (contentPanel != null && contentPanel.isMovedY() && pager != null) 
			 {
				 // While the content is being dragged vertically, only the page number updates.
				 // Rows are not hovered or pressed in that frame.
				 updatePageSelector();
			 } 
			 else if (heroButtons != null) 
			 { 
				 // Only the first row found hovered or pressed is handled each frame, and hover
				 // takes priority over a press on the same row.
				 int i =0;
				 while(i < heroButtons.length)  //选中相应行
				 {
					 if (heroButtons[i] != null && heroButtons[i].isEntered()) 
					 {
						selectRow(i);		 
						return;
					 }
					 else if (heroButtons[i] != null && heroButtons[i].isPressed()) 
					 {
						switch (mode) 
						{  //点击行具体操作
						case 0:
							GiftDialog.createDialog(heroButtons[i].getUnit(),(byte)(11));
							return;
						case 1:
							// Stores the callback card and the pressed hero in the skill handler
							// before sending the request that relies on them.
							SkillPacketHandler.getInstance().setSkill(callback);
							SkillPacketHandler.getInstance().setMember(heroButtons[i].getUnit());
							GameSocket.getInstance().sendCommandWithParam((byte)0xb, (byte)5, (byte)109);
							return;
						case 2:
							// The summon page (scene 10) keeps the hero's id as the pending card
							// before command 0x20/7 is sent.
							HeroSummonPage sp = (HeroSummonPage)SceneManager.getInstance().getScene((byte) 10);
							sp.setPendingCardId(heroButtons[i].getUnit().getId());
							GameSocket.getInstance().sendCommand((byte)0x20, (byte)7);
							return ;
						case 3:
							// In mode 3, the command depends on the tab: tab 0 sends 9/0x13, and
							// tab 1 also sets mode id 9 and sends 9/6. Both carry 65.
							BallHero hero = heroButtons[i].getUnit();
							if (tabIndex == 0) 
							{								
								BallHeroPacketCodec.getInstance().setCurrentHero(hero);
								GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 0x13, (byte) 65);
								return;
							} 
							else if (tabIndex == 1)
							{
								BallHeroPacketCodec.getInstance().setCurrentHero(hero);
								BallHeroPacketCodec.getInstance().setModeId((byte) 9);
								GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 0x6, (byte) 65);
								return;
							}
							return;
						}
					 }
					 i++;
				 }
			}
		 }
	}
	
	/**
	 * Returns the team's item list for tab 0 and its skill list for tab 1. Any other tabIndex,
	 * such as -1, gives null.
	 */
	public ArrayList getTabList()//获得列表上的信息 返回列表 
	{
		ArrayList list=null;
		switch(tabIndex)
		{
		 case 0:
			 list =PlayerData.getInstance().getTeam().getItems();
			 break;
		 case 1:
			 list = PlayerData.getInstance().getTeam().getSkills();
			 break;
		}
		return list;
	}

	@Override
	public void destroy()
	{
		// Runs the base teardown, then drops the references to the tabs and rows.
		super.destroy();	
		pager = null;
		closeButton = null;
		listPanel = null;
		contentPanel = null;
		callback = null;
		heroList = null;
		if (tabButtons != null) 
		{
			for (int i = 0; i < tabButtons.length; i ++) 
			{
				tabButtons[i] = null;
			}
			tabButtons = null;
		}
		if (heroButtons != null) 
		{
			for (int i = 0; i < heroButtons.length; i ++) 
			{
				heroButtons[i] = null;
			}
			heroButtons = null;
		}
		
		// Also releases every BallHero in the team's shared item and skill lists and empties both
		// lists. They must be refilled before another panel can list them.
		PlayerData2 player = PlayerData.getInstance().getTeam();
		ArrayList list1 = player.getItems();
		if(list1 != null)
		{
			for(int i=0;i<list1.size(); i++)
			{
				((BallHero)list1.get(i)).release();
			}
			list1.clear();
		}
		ArrayList list2 = player.getSkills();
		if(list2 != null)
		{
			for(int i=0;i<list2.size(); i++)
			{
				((BallHero)list2.get(i)).release();
			}
			list2.clear();
		}
		
	}
	
	/**
	 * Returns the hero of the highlighted row, or null when no rows exist.
	 */
	public BallHero getSelectedHero() {
		return heroButtons == null ? null : heroButtons[pendingIndex].getUnit();
	}
}
