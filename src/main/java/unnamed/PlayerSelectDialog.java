/*
 * A centred 455x290 dialog that lists AdSlot entries as side-by-side selectable panels and reports
 * which of its two buttons closed it. setItems rebuilds the panels and highlights the first;
 * update, called each frame, checks the top-right button (listener choice 1), then the bottom
 * labelled button (choice 0), hiding the dialog after either, and otherwise moves the highlight to
 * a pressed panel. selectItem keeps currentIndex on the highlighted panel so the next call can
 * restore its normal look, and getSelectedItem returns the slot under the highlight.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class PlayerSelectDialog extends ToastPanel
{
	private Button2 yesButton;

	private Button2 noButton;

	private AdSlot[] items;

	private ContainerLayout[] itemPanels;

	private ContainerLayout listPanel;

    private TextLabel[] levelTexts;
    
    private TextLabel[] scoreTexts;
    
    private TextLabel[] countTexts;
    
    private TextLabel titleText;
    
    private int currentIndex;
    
    private int selectedIndex;

    public PlayerSelectDialog()
    {
        super(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1, 455, 290);
        setZAnchor(3);
        setVisible(false);
        setText(LanguageStrings.getString((short)62));
        Bitmap bmp = GameResourceCache.loadUiBitmap(59);
        setStateFlag((byte) 41);
        setBitmaps(new Bitmap[] { bmp, null, GameResourceCache.loadUiBitmap(95),
					GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
        setOffset(4, 4);
        setLayerA(2); 
        // Placed at the right end of the title bar, half the title bitmap's height down.
        yesButton = new Button2(getWidth()-2, bmp.getHeight()>>1);
        yesButton.setImages(
				GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        yesButton.setZAnchor(10);
        this.addComponent(yesButton);
        // The 395-wide list is centred horizontally and starts 10 px below the title bitmap.
        int x = (getWidth()-395)>>1;
        int y = bmp.getHeight()+10;
        listPanel = new ContainerLayout(x, y, 395, 180);
        listPanel.setVisible(false); 
        this.addSubLayout(listPanel);
        noButton = new Button2(getWidth()>>1, getHeight()-10);
        noButton.setImages(
				GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        noButton.setZAnchor(33);
        noButton.setTextColor(0xffffffff);
        noButton.setLabel(LanguageStrings.getString((short)63));
        this.addComponent(noButton);
    }
    
    /**
     * 高亮选中的子选项，并取消之前选中项的高亮。
     * @param clickIndex 按下的子选项索引。
     */
    private void selectItem(int clickIndex)
    {
    	// Does nothing before setItems has built the panels. clickIndex must be a valid panel
    	// index; the previous highlight at currentIndex is reverted first.
    	if (itemPanels==null) {return;}
    	// 取消之前选中项
    	itemPanels[currentIndex].setImage0(GameResourceCache.loadUiBitmap(191));
		levelTexts[currentIndex].setColor(0xffffffff);
		scoreTexts[currentIndex].setElementFlag(0, 0xff08acd8);
    	scoreTexts[currentIndex].setElementFlag(1, 0xffffffff);
    	countTexts[currentIndex].setElementFlag(0, 0xff08acd8);
    	countTexts[currentIndex].setElementFlag(1, 0xffffffff);
    	// 选中新项
    	selectedIndex = clickIndex;
    	itemPanels[selectedIndex].setImage0(GameResourceCache.loadUiBitmap(192));
    	levelTexts[selectedIndex].setColor(0xff000000);
    	scoreTexts[selectedIndex].setElementFlag(0, 0xff0000ff);
    	scoreTexts[selectedIndex].setElementFlag(1, 0xffffffff);
    	countTexts[selectedIndex].setElementFlag(0, 0xff0000ff);
    	countTexts[selectedIndex].setElementFlag(1, 0xffffffff);
    	currentIndex = selectedIndex;
    }
    
    /**
     * Valid only after setItems; with items still null this throws.
     */
    public AdSlot getSelectedItem() 
    {
    	return items[selectedIndex];
    }
    
    /*
     * 设置List中的Item内容。
     */
    public void setItems(AdSlot[] slotItems)
    {    
    	this.items = slotItems;
    	// Old panels are released before new arrays are built, so earlier panel references become
    	// stale. slotItems must hold at least one entry, because selectItem(0) runs at the end.
    	listPanel.releaseChildren();
        int left = 0;
        itemPanels = new ContainerLayout[slotItems.length];
        levelTexts = new TextLabel[itemPanels.length];
        scoreTexts = new TextLabel[itemPanels.length];
        countTexts = new TextLabel[itemPanels.length];
        for (int i=0; i<itemPanels.length; i++)
        {
        	// Each panel is 125x180 and the next starts 10 px past this one's right edge, so three
        	// panels span the 395-wide list at 0, 135 and 270.
        	itemPanels[i] = new ContainerLayout(left, 0, 125, 180);
        	itemPanels[i].setStateFlag((byte) 35);
        	itemPanels[i].setImage0(GameResourceCache.loadUiBitmap(191));
            levelTexts[i] = new TextLabel(itemPanels[i].getWidth()>>1, 8);
            levelTexts[i].setTextAndFont(slotItems[i].getName(), GuideColors.font18);	
            levelTexts[i].setColor(0xffffffff);
            levelTexts[i].setZAnchor(17);
            itemPanels[i].addComponent(levelTexts[i]);
            Bitmap heroBmp = slotItems[i].getImage();
            Button2 portrait = new Button2(itemPanels[i].getWidth()>>1, levelTexts[i].getBottom()+2, 110, 90);
            portrait.setStateFlag((byte) 6);
            portrait.setImage0(GameResourceCache.loadUiBitmap(172));
            portrait.setIcon(heroBmp);
            portrait.setZAnchor(17);
            itemPanels[i].addComponent(portrait);
            scoreTexts[i] = new TextLabel(5, portrait.getBottom()+5);
            scoreTexts[i].setText(LanguageStrings.getString((short)64)+"\r"+GameUtils.formatHms(
            		slotItems[i].getTotalSeconds())+"\r");
            // Element colours 0 and 1 match the unselected look that selectItem restores.
            scoreTexts[i].setElementFlag(0, 0xff08acd8);
            scoreTexts[i].setElementFlag(1, 0xffffffff);
            itemPanels[i].addComponent(scoreTexts[i]);
            int popularity = slotItems[i].getPopularity();
            // Above 100000 the count is shown in units of ten thousand with a W suffix, truncated:
            // 123456 gives 12W, while exactly 100000 stays 100000.
            String count = popularity>100000 ? (popularity/10000)+"W" : popularity+"";
            countTexts[i] = new TextLabel(5, scoreTexts[i].getBottom()+3);
            countTexts[i].setText(LanguageStrings.getString((short)65)+"\r"+count+"\r");
            countTexts[i].setElementFlag(0, 0xff08acd8);
            countTexts[i].setElementFlag(1, 0xffffffff);
            itemPanels[i].addComponent(countTexts[i]);
            Button2 playButton = new Button2(countTexts[i].getLocalX()+countTexts[i].getWidth(), 
            		countTexts[i].getBottom()-countTexts[i].getHeight()/2);
            playButton.setImage(GameResourceCache.loadUiBitmap(184));
            playButton.setZAnchor(6);
            itemPanels[i].addComponent(playButton);
            // Children are disabled, and selection is then detected through the panel's own
            // pressed state in update.
            itemPanels[i].setEnabledAll(false);
            itemPanels[i].setVisible(true);
            listPanel.addSubLayout(itemPanels[i]);
            left = itemPanels[i].getRight()+10;
        }
        // Reset to 0 so selectItem's restore step indexes the new arrays, whatever index the old
        // list or destroy left behind.
        currentIndex = 0;
        selectItem(0);
    }
    
    @Override
    public void setText(String text) 
    {      
    	// The title label is created once and reused; later calls only change its text, and the
    	// parent check keeps it from being added twice.
    	if (titleText == null) 
        {
            titleText = new TextLabel(getWidth()>>1, GameResourceCache.loadUiBitmap(59).getHeight()>>1);
            titleText.setZAnchor(3);
            titleText.setColors(0xff000000, 0xffffffff);
            titleText.setVisible(false);
        }  
    	titleText.setTextAndFont(text, GuideColors.font22);	// 窗口标题
        if(titleText.getParent() == null) 
        {
            addComponent(titleText);
        }
    }

    @Override
    public void update()
    {
    	super.update();
    	if (yesButton.isPressed())
    	{
    		if (listener4 != null) {listener4.onClick(this, 1);}
    		hide();
    	}
    	else if (noButton.isPressed())
    	{
    		if (listener4 != null) {listener4.onClick(this, 0);}
    		hide();
    	}
    	else 
    	{
    		// setItems must have run before a frame with neither button pressed, since itemPanels
    		// is read here without a null check. Only the first pressed panel counts.
    		for (int i=0; i<itemPanels.length; i++)
    		{
    			if (itemPanels[i].isPressed())
    			{
    				if (i != selectedIndex) {this.selectItem(i);}
    				break;
    			}
    		}
    	}
    }
    
    /**
     * Returns the bottom labelled button, whose press reports choice 0.
     */
    public Button2 getConfirmButton()
    {
    	return noButton;
    }
    
    @Override
	public void destroy() 
	{
		super.destroy();
		titleText = null;
		yesButton = null;
		noButton = null;
		if (itemPanels != null)
		{
			for (int i=0; i<itemPanels.length; i++) {itemPanels[i] = null;}
			itemPanels = null;
		}
		if (items != null)
		{
			for (int i=0; i<items.length; i++) 
			{
				if (items[i] != null) 
				{
					items[i].reset();
					items[i] = null;
				}
			}
			items = null;
		}
		// Both indices become -1; setItems resets currentIndex before it is used again.
		selectedIndex = -1;
		currentIndex = -1;
		if (levelTexts != null)
	    {
	    	for (int i=0; i<levelTexts.length; i++) {levelTexts[i] = null;}
	    	levelTexts = null;
	    }
	    if (scoreTexts != null)
	    {
	    	for (int i=0; i<scoreTexts.length; i++) {scoreTexts[i] = null;}
	    	scoreTexts = null;
	    }
	    if (countTexts != null)
	    {
	    	for (int i=0; i<countTexts.length; i++) {countTexts[i] = null;}
	    	countTexts = null;
	    }
	}
    
}
