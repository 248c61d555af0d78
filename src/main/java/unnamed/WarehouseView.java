/*
 * Builds the warehouse screen on BarWidget. createView makes a five-tab ChoiceTableDialog, and
 * onSelect fills its content panel with a scrolling two-column item grid, sub-tab buttons, an
 * exchange button and a page indicator. On each frame, detach runs handleClick, which turns the
 * bar's pending tab action, sub-tab presses and item presses into server requests or dialogs.
 * Replies return through loadItems, appendItems and refreshPage, which rewrite the shared items
 * and pageHistory lists and rebuild the grid via layoutItems. Paging maths reads pageSize, so
 * setPageSize must supply a nonzero value first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class WarehouseView  extends BarWidget implements SelectionCallback{
	/**
	 * Labels for the five top tabs. The selected top tab chooses the sub-tab array in buildTabs
	 * and supplies the tens digit of item requests.
	 */
	public static final String[] defaultTabLabels = new String[]
	                        {LanguageStrings.getString((short) 1010),LanguageStrings.getString((short) 400),
	                         LanguageStrings.getString((short) 1009),LanguageStrings.getString((short) 452),"徽记"
	};
	/**
	 * Sub-tab labels, six per array. buildTabs maps top tab 0 to storeTabLabels, 1 to this array,
	 * 2 to shopTabLabels, 3 to rareTabLabels and 4 to legendTabLabels.
	 */
	public static final String[] sortTabLabels = new String[]
	       {LanguageStrings.getString((short) 531),LanguageStrings.getString((short) 1568),
	                     LanguageStrings.getString((short) 1569),LanguageStrings.getString((short) 1570),
	                     LanguageStrings.getString((short) 1571),LanguageStrings.getString((short) 1572)
	};
	public static final String[] storeTabLabels = new String[]
    {LanguageStrings.getString((short) 531),LanguageStrings.getString((short) 494),
                   LanguageStrings.getString((short) 883),LanguageStrings.getString((short) 285),
                   LanguageStrings.getString((short) 1605),LanguageStrings.getString((short) 1108)
    };
	public static final String[] shopTabLabels = new String[]
	     {LanguageStrings.getString((short) 531),LanguageStrings.getString((short) 1606),
	              LanguageStrings.getString((short) 1607),LanguageStrings.getString((short) 1608),
	              LanguageStrings.getString((short) 450),LanguageStrings.getString((short) 1869)
	};
	public static final String[] rareTabLabels = new String[]
	                       {LanguageStrings.getString((short) 531),LanguageStrings.getString((short) 446),
	                                LanguageStrings.getString((short) 449),
	                                LanguageStrings.getString((short) 448),LanguageStrings.getString((short) 447),
	                                LanguageStrings.getString((short) 450)
	};
	public static final String[] legendTabLabels = new String[]
    {LanguageStrings.getString((short) 531),LanguageStrings.getString((short) 446),
             LanguageStrings.getString((short) 449),"超级",
             LanguageStrings.getString((short) 450),"传说"
     };

    private ContainerLayout contentPanel ,listPanel;
    ContainerLayout listView;
    private ItemSlot[] itemButtons;
    private Button2 titleLabel;
    private Button2[] tabButtons;
    private PropCountDialog popupWindow;
    private TextLabel pageInfoText;
    ItemListDialog detailView;
    ArrayList items;
    /**
     * Index into items of the highlighted slot. layoutItems resets it to -1 so that the next
     * selectItem call is not skipped by its same-id check.
     */
    private int selectedItem;
    byte currentPage;
    PageSelector  pageIndicator ;
    /**
     * lastTab and selectedTab track the highlighted sub-tab. selectedTab is -1 straight after
     * buildTabs.
     */
    private byte  lastTab ;
    byte selectedTab;
    private int lastSelectedItem;
    ArrayList pageHistory;
    /**
     * Items per page, set only through setPageSize. It converts between selection indices and page
     * numbers.
     */
    private byte pageSize;
	private ActionListener2 touchHandler = new IncrementListener(this);

    /**
     * Fills the shared SignetPacket with the list type, the page and a fixed maximum of 8 entries,
     * then sends it. subTitleValue travels as the command parameter: callers pass 10 for a first
     * load, 11 for a sub-tab change and 14 for a refresh.
     */
    final void sendRequest(byte requestPageIndex,byte requestPage,byte subTitleValue){
		  SignetPacket  showPack =  SignetPacket.getInstance();
		  showPack.setListType(requestPageIndex);
		  showPack.setPageIndex(requestPage);
		  showPack.setPageShowMax((byte)8);
		  showPack.setAllData(false);
		  GameSocket.getInstance().sendCommandWithParam((byte)0x59, (byte)4,subTitleValue);
	}

	@Override
	public void onSelect(ListenerPanel source,int bTag) {
		// Tags 0 to 4 all build the same layout, whichever tab fired. Tag 100 leaves the screen
		// instead.
		switch(bTag){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				Bitmap data = GameResourceCache.loadUiBitmap(115) ;
				// A decorative strip at (5,5), as tall as the content panel less 10, created
				// hidden.
				ContainerLayout img = new ContainerLayout(5 ,  5 ,
						 data.getWidth(), contentPanel.getHeight()- 10);
				img.setVisible(false);
				img.setStateFlag((byte)0x2A);
				img.setImage0(data);
				contentPanel.addSubLayout(img);
				final int LW = 115;
				final int LH = 70;
			    // The list panel sits at x 115 and y equal to the content height less 70. It is as
			    // wide as the content width less 135, with a fixed height of 272.
			    listPanel = new ContainerLayout(LW, contentPanel.getHeight()-LH,
						contentPanel.getWidth()- LW - 20, 272);
				 listPanel.setZAnchor(0x24);
				 listPanel.setStateFlag((byte)0x1A);
				 int[] gridColors =new int[]{GuideColors.textColorPair[0],GuideColors.textColorPair[1]};
				 listPanel.setColors(gridColors);
				data = GameResourceCache.loadUiBitmap(96) ;
				listPanel.setImage0(data);
				listPanel.setVisible(false);
					contentPanel.addSubLayout(listPanel);
				
				// The scrolling list view is placed at the list panel's midpoint, 10 px narrower
				// and 8 px shorter than the panel. touchHandler receives its events.
				listView = new ContainerLayout(listPanel.getWidth() >> 1 ,  listPanel.getHeight() >> 1 ,
						 listPanel.getWidth()-10, listPanel.getHeight()-8);
				listView.setZAnchor(0x03);
				listView.setStateFlag((byte)0x14);
				listView.setOffset(1, 1);
				listView.setLayerA(1);
				listView.setEventListener(touchHandler);
				gridColors =new int[]{GuideColors.textColorPair[0],GuideColors.textColorPair[1]};
				listView.setColors(gridColors);
				listPanel.addSubLayout(listView);

			// Exchange button: handleClick opens showExchangeDialog when it is pressed.
			titleLabel = new Button2(   contentPanel.getWidth()-20,   contentPanel.getHeight()-10);
				titleLabel.setZAnchor(40);
				titleLabel.setImages(GameResourceCache.loadUiBitmap(52),GameResourceCache.loadUiBitmap(51));
				titleLabel.setLabel(LanguageStrings.getString((short) 1609));
				titleLabel.setFont(GuideColors.font25);
				titleLabel.setTextColor(-1);
				contentPanel.addComponent(titleLabel);
				// buildTabs needs contentPanel and createPageIndicator needs listPanel, both
				// assigned above, so these two calls must come last.
				buildTabs();
				createPageIndicator();
		    break;
			case 100:
				// Switches scene and, while the novice guide is active, reports the event to it.
				SceneManager.getInstance().switchScene((byte)2, (byte)1);
				if(NoviceGuide.getInstance().isActive()==true){
					NoviceGuide.onGuideEvent();
				}
				break;
		}
	}
	public WarehouseView(SceneManager e, byte b) {
		super(e, b);
	}
	@Override
	protected ContainerLayout createView(byte b) {
		ChoiceTableDialog  a = null;
		MoneyAdapter e;
		switch(b)
		{
		case 0:
			bar =  new ChoiceTableDialog(
					 LanguageStrings.getString((short) 1288),
					  107, defaultTabLabels);
			
			// contentPanel must be set before refreshInfoText runs below, because that method
			// places its label from contentPanel.getRight().
			contentPanel = bar.getContentPanel();
			bar.setAutoMode(false);
			bar.setListener(this);
			this.bar.selectInitialTab(index);
			 e =  new MoneyAdapter((bar.getWidth()) - 50 , (15));
			e.setVisible(false);
			e.setZAnchor(24);
			bar.addSubLayout(e);
			refreshInfoText();
			a = bar;
			break;
		}

		return a;
	}
	/** 刷新数据	 */ 
	@Override
	protected void refresh(){
		// Starts a fresh session: top tab 0, empty item and page-history lists, and page 1.
		// layoutItems and the paging methods expect both lists to be non-null.
		index = (byte)0;
		 items = new ArrayList()  ;
		pageHistory = new ArrayList();
		 currentPage = 1;
	}
	@Override
	protected void detach() {
		// Only state 0 is handled. The bar updates before handleClick reads its pending action and
		// button states.
		switch(state){
		case 0:
			bar.update();
			handleClick();
			break;
		}
	}
	
	@Override
	protected void draw(Canvas g,Paint p){
		switch(state){
		case 0:
			bar.drawWithPaint(g,p);
			break;
		}
	}
	private void handleClick(){
		byte contentValue =0;
		if(bar!=null){
			contentValue =  bar.getPendingAction();
			
			// Top tabs 0 to 3 request page 1 of their items with parameter tab * 10, so tab 2
			// sends 20. Tab 4 goes through sendRequest instead, and any other value requests
			// nothing.
			switch(contentValue){
				case 0:
				case 1:
				case 2:
				case 3:
					currentPage=1;
					ItemPacket.getInstance().setPage( currentPage);
					GameSocket.getInstance().sendCommandWithParams((byte) 0x08, 
							(byte)0,(byte)0x66, (byte) (contentValue*10));//请求物品
					break;
				case 4:
					currentPage=1;
					sendRequest((byte)0, currentPage,(byte) 10);
					break;
			}
			// A vertical scroll of the list recomputes the page shown by the indicator.
			if(listView!=null && listView.isMovedY()){
				updatePageCount();
			}
		
			if(titleLabel!=null && titleLabel.isPressed()) {
				showExchangeDialog();
			}else {
				// A pressed sub-tab always ends this method, even when it is already selected. A
				// different sub-tab restarts at page 1 and requests sub + top * 10; for example,
				// top 2 with sub 3 gives 23. Under top tab 4, it uses sendRequest with code 11
				// instead.
				for(int i=0 ; i < tabButtons.length ;i++,i =(byte) i){
					if(tabButtons[i].isPressed()){
						if(selectedTab != i){
							currentPage=1; 
							byte subTitle = (byte) i;
							if(bar.getCurrentTab() == 4){
								byte subTitleAction = (byte) (0+subTitle);
								sendRequest(subTitleAction, currentPage,(byte) 11);
								return;
							}
							ItemPacket.getInstance().setPage( currentPage);
							GameSocket.getInstance().sendCommandWithParams((byte) 0x08, 
									(byte)0,(byte)0x67, (byte) (subTitle+bar.getCurrentTab()*10));//请求物品
						}
						return;
					}
				}
				if(itemButtons!=null){
					for(int i=0;i<itemButtons.length;i++){
						if(itemButtons[i]!=null){
							// A slot touched down on only moves the selection; its press is not
							// acted on in the same tick.
							if(itemButtons[i].isEntered()){
								selectItem(i);
								return;
							}
							// The press acts on selectedItem rather than on i. The guide blocks it
							// while it is at step 66 or 1263.
							if(itemButtons[i].isPressed()){
								if(NoviceGuide.getInstance().isActive()){
									if(NoviceGuide.getInstance().getCurrentStep()==66 ||  NoviceGuide.getInstance().getCurrentStep()==1263){
										return;
									}
								}
								switch(bar.getCurrentTab()){
								case 0:
								case 2:
								case 3:
								case 4:
									performAction();
									return;
								// Under top tab 1, equipment with a non-empty tile array opens the
								// item menu. Otherwise an EquipFashionMessage of type 0 for the
								// player is sent with command 0x58.
								case 1:
									StageData3 selectedEquip =  (StageData3)getSelectedItem();
									byte[] materialIDs = selectedEquip.getTiles();
									if(materialIDs!=null && materialIDs.length>0){
										showItemMenu(selectedEquip);
										return;
									}
									EquipFashionMessage equipFashionMessage =  EquipFashionMessage.getInstance();
									equipFashionMessage.setType((byte) 0);
									PlayerData pData = PlayerData.getInstance();
									equipFashionMessage.setPlayerId(pData.getOwnerId());
									equipFashionMessage.setEquipment( selectedEquip);
									GameSocket.getInstance().sendCommandWithParam((byte) 0x58, (byte) 0,(byte)0x0D);
									return;
								default:
									return;
								}
							}
						}
					}
				}
			}
		}
	}
	@Override
	protected void releaseView(byte b) {
		switch(b)
		{
		case 0:
			this.bar.recycle();
			this.bar = null;
			break;
		}
	}
		
	/**
	 * Replaces the list with one page of server items. Page history restarts at currentPage, the
	 * indicator gets the new count, and the grid is rebuilt without scrolling. A null or empty
	 * list leaves the grid empty. A guide at step 61 or 1259 moves on to 63 or 1260.
	 */
	public void loadItems(ArrayList itemsList , int pageCount) {
		items.clear();
		pageHistory.clear();
		pageHistory.add(currentPage);
		if(pageIndicator!=null){
			pageIndicator.setPageAndCount(currentPage,pageCount);
		}
		if(itemsList!=null && itemsList.size() >0){
			items.addAll(itemsList);
		}
		
		layoutItems( items, false);
		NoviceGuide instance = NoviceGuide.getInstance();
		    if(instance.isActive()){
		    	 if(instance.getCurrentStep() == 61){
		    			NoviceGuide.getInstance().showStep(63);
		    	 }else if(instance.getCurrentStep() == 1259){
		    		 	NoviceGuide.getInstance().showStep(1260);
		    	 }
		    }
	}
	
	/**
	 * Appends a further page: items and history grow, and layoutItems scrolls to the vertical
	 * overflow, where the new rows are.
	 */
	public void appendItems(ArrayList newItems, int pageCount) {
		if(newItems!=null){
			items.addAll(newItems);
			
		}
		pageHistory.add(currentPage);
		if(pageIndicator!=null)
			 pageIndicator.setPageAndCount(currentPage,pageCount);
		layoutItems(items,true);
	}
	
private  void layoutItems(ArrayList data,boolean isup){
		// Resetting selectedItem to -1 and lastSelectedItem to 0 keeps the final selectItem call
		// from being skipped. Its unhighlight step then touches slot 0, which exists whenever the
		// list is non-empty.
		listView.releaseChildren();
		selectedItem=-1;
		lastSelectedItem=0;
		if(clearItemsIfEmpty()) return;
		int itemsCount = items.size();
		itemButtons = new ItemSlot[itemsCount];
		int SPACING = 4;
		// Each slot is half the list width less 4 px, and 63 px tall. x is the list's centre line:
		// even items sit at x-1 and odd items at x+1, each with its own anchor.
		int x = listView.getWidth()>>1,y=0,w= x -SPACING;
		// two columns; each new row starts below the previous row's item
		for(int i=0;i<itemsCount ;i++){
			itemButtons[i] = new ItemSlot((byte)0,w,63);
			itemButtons[i].setItem(  ((ItemData4)items.get(i)) );
			byte b=2;
			int k = i/b;
				if( (i)%b==0){
				itemButtons[i].setZAnchor(24);
				y=0 ;
				// Row k > 0 starts 2 px below item i-1, the odd item of the previous row. For
				// example, i=2 uses itemButtons[1].getBottom()+2, and i=3 reuses that y.
				if(k>0){
					y=itemButtons[i-1].getBottom()+2 ;
				}
				itemButtons[i].setPosition(x-1,  y);
			}else{
				itemButtons[i].setPosition(x + 1,  y);
				itemButtons[i].setZAnchor(20);
			}
			listView.addSubLayout(itemButtons[i]);
		}

		// When there are several pages and page 1 is showing, the view shrinks to its content
		// height less 1. Otherwise it fills the list panel less 8 px.
		if(pageIndicator!=null){
			if(pageIndicator.getPageCount()>1&& currentPage ==1){
				listView.setHeight( listView.getContentHeight()-1);
			}else {
				int getHeight = listPanel.getHeight();
				listView.setHeight(getHeight-8);
			}
		}
		// Appends and refreshes scroll to the vertical overflow.
		if(isup){
			int vo = listView.getVerticalOverflow();
			listView.setScrollY(vo);
		}
			// Highlights the first item of the current page; page 3 with pageSize 8 selects index
			// 16. selectItem ignores an index past the end.
			selectItem( (currentPage-1)*pageSize );
	}
	
	/**
	 * Asks the player to confirm pos units of the selected item. On confirm, SelectOptionListener
	 * receives pos; the other button has no listener.
	 */
	void showPageDialog(final int pos) {
		MessageDialog msgWindow =  new MessageDialog();
		ItemData4 im = getSelectedItem();

		msgWindow.setMessage(LanguageStrings.getString((short) 1611)+
				"["+im.getItemName()+"]"+"x"+pos+"?");
		msgWindow.setLeftButton(LanguageStrings.getString((short) 63),
				 new SelectOptionListener(this, pos));
		 msgWindow.setRightButton(LanguageStrings.getString((short) 66),null);
		 msgWindow.show();
	}
	private void createPageIndicator(){
		 int BOTTOM = 5;
		 // The indicator's x is the list panel's centre and its y is the content height less 5. It
		 // starts at page 1 of 1 and is added to the panel only once.
		 int checkWidth = listPanel.getWidth()>>1;
		 int x = listPanel.getLocalX()+checkWidth;
		 pageIndicator =  new PageSelector();
		 pageIndicator.setZAnchor(0x21);
		 pageIndicator.setPosition(x, contentPanel.getHeight()-BOTTOM);
		 pageIndicator.setPageAndCount(1,1);
		 pageIndicator.setListener(new SliderListener(this));
		 if(pageIndicator.getParent()==null)
		 contentPanel.addSubLayout(pageIndicator);
	}
	private void updatePageCount(){
		if(pageIndicator ==null ) {
			Logger.log("pagePlug == null");
		} else {
			// The page is (scrollY + height) / height, which is floor(scrollY / height) + 1. A
			// partial scroll adds a page when items exceed pageSize times that page. For example,
			// with height 272, scrollY 300, pageSize 8 and 20 items: 572/272 = 2, 300 % 272 ≠ 0
			// and 20 > 16, so the page is 3. A result of 0 becomes 1.
			int sy = listView.getScrollY();
			int allHeight = listView.getHeight();
			int checkpageCount = (sy+allHeight- 0)/allHeight;
			if( sy%allHeight!=0 && items!=null&& items.size() >pageSize*checkpageCount){
				checkpageCount++;
			}
			checkpageCount=(checkpageCount==0)?1:checkpageCount ;
			pageIndicator.setPage(checkpageCount);
		}
	}
/**
 * Reports whether items is null or empty. In that case it also drops the slot array, so later
 * selection calls find it null.
 */
private  boolean clearItemsIfEmpty() {
	boolean empty=false;	
	if(items==null || items.size() <=0){
		if(itemButtons!=null){
			for(int i=0;i<itemButtons.length;i++){
				itemButtons[i]=null;
			}
			itemButtons=null;
		}
		empty=true;
	}
	return empty;
}


/**
 * Derives the page from selectedItem as ceil((selectedItem + 1) / pageSize) and also stores it in
 * currentPage; index 0 is page 1. With pageSize 8, index 7 gives 8/8 = 1 with no remainder, so
 * page 1; index 8 gives 9/8 = 1 remainder 1, so page 2. It needs a nonzero pageSize.
 */
public byte computeCurrentPage() {
	byte llen;
	if(selectedItem==0) { llen = 1; currentPage=1;}
	else {
		int lastpage = (selectedItem+1)/pageSize;

		if((selectedItem+1)%pageSize ==0) {
			llen = (byte) lastpage;
			currentPage = llen;
		}else {
			llen = (byte) (lastpage +1);
			currentPage = llen;
		}
	}
	return llen;
}

private void buildTabs(){
	// Old sub-tab buttons are removed from the panel before a new array, built for the current top
	// tab, replaces them.
	contentPanel.removeComponents(tabButtons);
	if(tabButtons!=null){
		for(int i=0;i<tabButtons.length;i++){
			tabButtons[i] = null;
		}
		tabButtons = null;
	}
	// Setting selectedTab to -1 keeps the closing selectTab(0) from being skipped by its same-tab
	// check.
	selectedTab =  (byte) -1;
	lastTab = (byte) 0;
	final byte BUTTON_SPACING = 3;
	 String[] strs;
	
	switch (bar.getCurrentTab()){
	case 0:
		strs = storeTabLabels;
		break;
	case 1:
		strs = sortTabLabels;
		break;
	case 2:
		strs = shopTabLabels;
		break;
	case 3:
		strs = rareTabLabels;
		break;
	case 4:
		strs = legendTabLabels;
		break;
	default:
		strs = null;
		break;
	}
	tabButtons = new Button2[strs.length];
	Bitmap data = GameResourceCache.loadUiBitmap(18);
	int countHeight = 20;
	// Buttons stack down from y 20 at x 3, each step being the bitmap height plus 3 px.
	for(byte i=0;i<tabButtons.length;i++){
		int h = data.getHeight()+BUTTON_SPACING;
		tabButtons[i] = new Button2(3, countHeight);
		tabButtons[i].setImage(data);
		tabButtons[i].setLabel(strs[i]);
		tabButtons[i].setTextColor(-1);
		tabButtons[i].setFont(GuideColors.font25);
		tabButtons[i].setZAnchor(0x14);
		contentPanel.addComponent(tabButtons[i]);
		countHeight +=h;
	}
	
	selectTab( (byte) 0);
}
	/**
	 * Restores the previous sub-tab's normal image and x 3, then gives the new one the highlighted
	 * image and x 10. Selecting the tab that is already current does nothing.
	 */
	public void selectTab(byte selected){
		if(selectedTab==selected) return;
		if(!(selected>=0 && selected <=tabButtons.length)) {
			Logger.log("<< --------------仓库title切换数组越界---------------- >>");
			return;
		}
		tabButtons[lastTab].setImage(GameResourceCache.loadUiBitmap(18));
		tabButtons[lastTab].setBaseX(3);
		selectedTab = selected;
		tabButtons[selectedTab].setImage(GameResourceCache.loadUiBitmap(16));
		tabButtons[selectedTab].setBaseX(10);
		lastTab = selectedTab;
	}
	@Override
	protected void reset() {
		super.reset();
		
		if(bar!=null){
			bar.recycle();
			bar = null;
		}
		if(tabButtons!=null){
			for(int i=0;i<tabButtons.length;i++){
				tabButtons[i]=null;
			}
			tabButtons=null;
		}
		
		if(itemButtons!=null){
			for(int i=0;i<itemButtons.length;i++){
				itemButtons[i]=null;
			}
			itemButtons=null;
		}
		if(items!=null){
			for(int i=0;i<items.size();i++){
				ItemData4  item = (ItemData4) items.get(i);
				item.reset();
				item=null;				
			}
			items.clear();
			items=null;
		}
		if(pageHistory!=null){
			pageHistory.clear();
			pageHistory=null;
		}
		contentPanel=null;
		pageIndicator=null;
		listView=null;
		pageInfoText=null;
		titleLabel=null;
		listPanel=null;
		popupWindow=null;
		detailView=null;
		GameResourceCache.releaseIconBitmaps("");
		
	}

	/**
	 * Encodes top tab * 10 + sub-tab, the same form as the 0x67 request parameter; top 3 with sub
	 * 2 gives 32.
	 */
	public byte getStateCode() {
		return (byte) (  bar.getCurrentTab() * 10 + selectedTab);
	}
	
    private void showConfirmDialog(){
    	// The dialog is kept in popupWindow so that getPopupButton can reach it later.
    	popupWindow =  new PropCountDialog();
    	ItemData4  item = getSelectedItem();
		popupWindow.setItem(item);
		popupWindow.showLeftButton(PropCountDialog.LEFT_BUTTON_LABEL);
		popupWindow.showRightButton(LanguageStrings.getString((short) 51));
		popupWindow.setListener(new ItemUseListener5(this));
		popupWindow.show();
		if(NoviceGuide.getInstance().isActive()) NoviceGuide.onGuideEvent();
	}
    
    private void openItemDetail() {
		// Items under top tab 2 are cast to ItemGridModel for the gem info dialog.
		ItemGridModel tagEquip = (ItemGridModel)  getSelectedItem();
		GemInfoDialog.showGemInfoDialog(tagEquip).setListener(new ItemActionListener2(this));
	}
	
	public void showItemMenu(final StageData3 selectedEquip){
		ShopPanel panel = new ShopPanel();
		panel.openFor(selectedEquip);
		panel.setConfirmLabel(LanguageStrings.getString((short) 401));
		panel.setCancelLabel(LanguageStrings.getString((short) 264));
		// ItemUseListener4 receives the panel as well as this view.
		panel.setListener(new ItemUseListener4(this,panel));
		panel.show();
	}
	/**
	 * Runs the selected item's action for top tabs 0, 2, 3 and 4. Tab 1 is handled inside
	 * handleClick, and this method does nothing for it.
	 */
	public void performAction(){
		switch(bar.getCurrentTab()){
		case 0:
			showConfirmDialog();
			break;
		case 2:
			openItemDetail();
			break;
		case 3:
			EquipFashionMessage equipFashionMessage =  EquipFashionMessage.getInstance();
			equipFashionMessage.setType((byte) 0);
			PlayerData pData = PlayerData.getInstance();
			
			
			equipFashionMessage.setPlayerId(pData.getOwnerId());
			equipFashionMessage.setFashion( (ItemInfo12)getSelectedItem());
			GameSocket.getInstance().sendCommandWithParam((byte) 0x58, (byte) 3,(byte)0x0D);
			break;
		case 4:
			MessageDialog2 dialog = new MessageDialog2();
			dialog.setItem(getSelectedItem());
			dialog.showLeftButton(PropCountDialog.LEFT_BUTTON_LABEL);
			dialog.showRightButton(LanguageStrings.getString((short) 264));
			dialog.setListener(new ItemMenuListener(this));
			dialog.show();
			break;
		}
	}
	
	/**
	 * Moves the highlight: the previous slot gets the normal background and the new one the
	 * selected background. A repeat of the current id, a null slot array and ids past the end are
	 * each ignored with a log line.
	 */
	private  void selectItem(int id) {
		if(id==selectedItem) return;
		if(itemButtons==null) {
			Logger.log("<<--ERROR::------item适配器对象为null------------->>");
			return;
		}else if(id>= itemButtons.length){
			Logger.log("<<--ERROR::----数组越界---clickItemsID-："+id+"-总长度:"+itemButtons.length);
			return;
		}
		itemButtons[lastSelectedItem].setImage0(GameResourceCache.loadUiBitmap(191));
		selectedItem =   id;
		itemButtons[selectedItem].setImage0(GameResourceCache.loadUiBitmap(192));
		lastSelectedItem = selectedItem;
	}

	public void setPageSize(byte pageSizeget){
		pageSize = pageSizeget;
	}
	 
	/**
	 * Reloads the current page with fresh data. On page n > 1, every item from (n-1) * pageSize
	 * onward is reset and removed, and page history is cut to n entries; page 3 with pageSize 8
	 * keeps items 0 to 15. On page 1, everything is cleared. An empty reply steps back one page
	 * when p > 1, and otherwise stays on page 1.
	 */
	public void refreshPage(ArrayList newItems, int p) {
		if(items==null)	{
			Logger.log("----------刷新当前页异常---updateCurrenPage----requestPageIndex："+currentPage);
			return;
		}
		int offPage = currentPage-1;
		int start = offPage*(pageSize);
		if(offPage>0){
			// drop the items from the current page onwards
			while(items.size() > start){
				ItemData4 temp = (ItemData4) items.get(start);
				temp.reset();
				temp=null;
				items.remove(start);
			}
			while(pageHistory.size()>currentPage){
				pageHistory.remove(pageHistory.size()-1);
			}
		}else {
			items.clear();
			pageHistory.clear();
			pageHistory.add(currentPage);
		}
		if(newItems!=null && newItems.size() >0){
			Logger.log("当前页："+currentPage+",ItemsList长度为："+newItems.size());
			items.addAll(newItems);
		}else{
			if(p>1) { currentPage--;
			}
			else currentPage = 1;
		}
		if(pageIndicator!=null)
			pageIndicator.setPageAndCount(currentPage,p);
		
		layoutItems( items ,true );
		

		refreshInfoText();
	}
	/**
	 * Creates the info label once, near the content panel's right edge. It then shows a label
	 * string followed by defense2 and attack2 as "a / b", and adds the label to the bar only once.
	 */
	public void refreshInfoText(){
		if(pageInfoText ==null){
			pageInfoText = new TextLabel( contentPanel.getRight()-15, contentPanel.getLocalY());
			pageInfoText.setZAnchor(0x28);
			pageInfoText.setColors(-11405568, -16777216);
		}
		int in2 = (int)PlayerData.getInstance().getDefense2();
		String s= LanguageStrings.getString((short) 1612) +
				in2
		+" / "+(int) PlayerData.getInstance().getAttack2();
		pageInfoText.setTextAndFont(
				s, GuideColors.font20);
		if(pageInfoText.getParent() ==null)
		bar.addComponent(pageInfoText);
	}

	/**
	 * Returns null instead of throwing when selectedItem is out of range, such as -1 after
	 * layoutItems on an empty list, or when items is null.
	 */
	public ItemData4 getSelectedItem() {
		ItemData4  selectedItemPack = null;
		try{
			selectedItemPack = (ItemData4)(items.get(selectedItem));
		}catch(Exception e){
			Logger.log("ERROR::<< 从仓库列表中读取 >> + "+e.toString());
		}

		return selectedItemPack  ;
	}
	/**
	 * Re-requests the current sub-tab and page with code 14.
	 */
	public void refreshSubTitle(){
		byte subTitleAction = (byte) (0+selectedTab);
		byte pg = currentPage;
		Logger.log( "**刷新徽记列表。subTitleAction："+"< "+subTitleAction+" >"+"_刷新页码："+"< "+pg+" >"+"_结果代码："+"<14 >"+"*****");
		sendRequest(subTitleAction, pg,(byte) 14);
	}

	/**
	 * Opens the exchange dialog, showing speed2 after a label, with stage 12 and the player's
	 * luck. ValidationListener also gets the dialog.
	 */
	public void showExchangeDialog () {	
		PlayerData PData = PlayerData.getInstance();
		TrainDialog call =  new TrainDialog();
		call.setInfo(LanguageStrings.getString((short) 1613)+(int) PData.getSpeed2());
		call.setStage((byte)12,PData.getLuck());
		call.setListener(new ValidationListener(this,call));
		call.show();
	}
	/**
	 * These accessors return the bar's first button or its confirm button, or null once the bar is
	 * released.
	 */
	public Button2 getNavButton() {
		return bar != null ?  bar.getButtons()[0] : null;
	}
	public ContainerLayout getFirstItemButton() {
		return itemButtons[0];
	}
	/**
	 * Hides the popup as a side effect, before returning its right button.
	 */
	public Button2 getPopupButton() {
		if(popupWindow!=null){
			popupWindow.setVisible(false);
			return popupWindow.getRightButton();
		}else {
			return null;
		}
	}
	public ItemListDialog getDetailView() {
		return detailView;
	}
	public Button2 getMenuButton() {
		return bar != null ? bar.getConfirmButton() : null;
	}

}
