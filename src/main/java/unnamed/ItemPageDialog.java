/*
 * Paged picker for CityInfo entries: four slots per page on the left, a detail panel for the
 * selected entry on the right, and a page selector below the list. Entries come in through
 * setItems, which replaces the list, or appendItems, which adds a fetched page, and fillPage maps
 * the current page onto the slots. showItems builds, fills and shows a dialog and registers it on
 * AllianceNetHandler, and destroy clears that registration. update polls the buttons every frame
 * and sends socket commands under 63, storing the page, list type or chosen entry on
 * AllianceNetHandler first.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ItemPageDialog extends FixedSizeItem
 {
    /**
     * Page control under the list; its listener is a PageIndexListener bound to this dialog.
     */
    PageSelector pageNavigator;
   private Button2 closeButton;
   private IconTextView titleLabel;
   private ContainerLayout listPanel;
   private ContainerLayout contentPanel;
   private UnitCardView[] itemSlots;
   private Button2 actionButton;
   private ItemDetailDialog scrollBar4;
   private Button2 backButton;
   private Button2 selectButton;
   /**
    * Slot currently selected, -1 when none; fillPage resets it so its selectSlot(0) is never
    * skipped as unchanged.
    */
   private int selectedIndex;
   /**
    * Slot whose highlight is cleared on the next selection change.
    */
   private int lastSelectedIndex;
   /**
    * 0 until setMode picks 1, 2 or 3; in mode 1 the action button opens PageRequestDialog, in any
    * other mode it requests page 1 of list type 1.
    */
   byte mode;
   /**
    * All entries received so far, across pages; fillPage reads page p from index (p - 1) * 4, so
    * earlier pages must already be in it.
    */
   ArrayList items;
   /**
    * Pages rendered since the last setItems; the code here only adds to it and clears it.
    */
   ArrayList pageHistory;
   /**
    * 1-based page number, held as a byte.
    */
   byte currentPage;

   public ItemPageDialog()
   {
     // 680x440 dialog placed at the centre of the design screen.
     super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 680, 440);
     Bitmap background = GameResourceCache.loadUiBitmap(59);
     setZAnchor(3);
     setStateFlag((byte)55);
     setBitmaps(new Bitmap[] { background, null , GameResourceCache.loadUiBitmap(95) , GameResourceCache.loadUiBitmap(157) , GameResourceCache.loadUiBitmap(171), GameResourceCache.loadAllianceBitmap("1"), null });
     setVisible(false);
     setText(LanguageStrings.getString((short)111));
     TextLabel textElement = getTitleLabel();
     if (textElement != null)
     {
       textElement.setAlignFlags(17);
       textElement.setFont(GuideColors.font25);
     }
     this.mode = 0;
     this.closeButton = new Button2(getWidth() - 2, background.getHeight() >> 1);
     this.closeButton.setImages(GameResourceCache.loadUiBitmap(57) , GameResourceCache.loadUiBitmap(58));
     this.closeButton.setZAnchor(10);
     addComponent(this.closeButton);
     this.titleLabel = new IconTextView(17, 45, true);
     this.titleLabel.setVisible(false);
     this.titleLabel.setZAnchor(20);
     addSubLayout(this.titleLabel);
     this.listPanel = new ContainerLayout(15, this.titleLabel.getBottom(), 275, 315);
     this.listPanel.setVisible(false);
     this.listPanel.setZAnchor(20);
     this.listPanel.setStateFlag((byte)26);
     this.listPanel.setColors(new int[] { GuideColors.textColorPair[0], GuideColors.textColorPair[1] });
     this.listPanel.setImage0(GameResourceCache.loadUiBitmap(96) );
     addSubLayout(this.listPanel);
     // Content area 8 px smaller than the list panel, given the list panel's centre as its
     // position.
     this.contentPanel = new ContainerLayout(this.listPanel.getWidth() >> 1, this.listPanel.getHeight() >> 1, this.listPanel.getWidth() - 8, this.listPanel.getHeight() - 8);
     this.contentPanel.setZAnchor(3);
     this.contentPanel.setVisible(false);
     this.listPanel.addSubLayout(this.contentPanel);
     int j = this.contentPanel.getWidth() - 2;
     this.itemSlots = new UnitCardView[4];
     // Four slots, each 75 high and 2 px narrower than the content area, stacked so each starts 1
     // px below the previous slot's bottom edge.
     int m = 1;
     for (int n = 0; n < 4; n++)
     {
       this.itemSlots[n] = new UnitCardView(j, 75);
       this.itemSlots[n].setZAnchor(20);
       this.itemSlots[n].setPosition(1, m);
       this.contentPanel.addSubLayout(this.itemSlots[n]);
       m = this.itemSlots[n].getBottom() + 1;
     }
     IconTextView detailLabel = new IconTextView(300, 45, false);
     detailLabel.setTopText(LanguageStrings.getString((short)113));
     detailLabel.setZAnchor(20);
     detailLabel.setVisible(false);
     addSubLayout(detailLabel);
     int k = this.listPanel.getRight();
     int i = this.listPanel.getLocalY();
     this.actionButton = new Button2(k, i);
     this.actionButton.setZAnchor(40);
     this.actionButton.setImage(GameResourceCache.loadAllianceBitmap("7"));
     addComponent(this.actionButton);
     // Detail panel to the right of the list; selectSlot shows the chosen entry in it.
     this.scrollBar4 = new ItemDetailDialog(360, 315, (byte)0);
     this.scrollBar4.setPosition(this.listPanel.getRight() + 5, detailLabel.getBottom());
     this.scrollBar4.setVisible(false);
     this.scrollBar4.setZAnchor(20);
     addSubLayout(this.scrollBar4);
     // Back and select buttons sit near the left and right edges of the detail panel, 10 px above
     // the dialog's bottom.
     this.backButton = new Button2(this.scrollBar4.getLocalX() + 10, getHeight() - 10);
     this.backButton.setZAnchor(36);
     this.backButton.setLabel(LanguageStrings.getString((short)111));
     this.backButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
     addComponent(this.backButton);
     this.selectButton = new Button2(this.scrollBar4.getLocalX() + this.scrollBar4.getWidth() - 10, getHeight() - 10);
     this.selectButton.setZAnchor(40);
     this.selectButton.setLabel(LanguageStrings.getString((short)114));
     this.selectButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
     addComponent(this.selectButton);
     this.items = new ArrayList();
     this.pageHistory = new ArrayList();
     this.currentPage = 1;
     createPageNavigator();
   }

   private void createPageNavigator()
   {
     // Centred horizontally under the list panel, 5 px above the bottom.
     int i = this.listPanel.getLocalX() + (this.listPanel.getWidth() >> 1);
     this.pageNavigator = new PageSelector();
     this.pageNavigator.setZAnchor(33);
     this.pageNavigator.setPosition(i, getHeight() - 5);
     this.pageNavigator.setPageAndCount(1, 1);
     this.pageNavigator.setListener(new PageIndexListener(this));
     if (this.pageNavigator.getParent() == null) {
       addSubLayout(this.pageNavigator);
     }
   }

   /**
    * List types 2 and 3 pass through; any other value, including 1, is sent as type 1. The page
    * and type are stored on the shared handler before command 63/6/91 is sent.
    */
   private void requestPage(byte pageIndex, byte listType)
   {
     int i = 1;
     AllianceNetHandler handler = AllianceNetHandler.getInstance();
     switch (listType)
     {
     case 2:
       i = 2;
       break;
     case 3:
       i = 3;
     }
     handler.setCurrentPage(pageIndex);
     handler.setRequestType(i);
     GameSocket.getInstance().sendCommandWithParam((byte)63, (byte)6, (byte)91);
     Logger.log("需要请求_requestPageIndex = " + pageIndex + "页数据。");
   }

   /**
    * Clears the selection, then fills the four slots from the page's first index. Example: 6
    * entries, page 2: start 4, slots 0 and 1 get entries 4 and 5, slots 2 and 3 are emptied and
    * made inactive, and slot 0 is selected. A page starting past the last entry (page 3 here) or a
    * null or empty list empties every slot and leaves nothing selected.
    */
   void fillPage(ArrayList list, byte page)
   {
     this.selectedIndex = -1;
     this.lastSelectedIndex = 0;
     if (list != null)
     {
       int i = list.size();
       if (i > 0)
       {
         int j = (page - 1) * 4;
         if ((j < 0) || (j > i - 1))
         {
           if (this.itemSlots != null) {
             for (int k = 0; k < this.itemSlots.length; k++)
             {
               this.itemSlots[k].setUnit((CityInfo)null);
               this.itemSlots[k].setSelected(false);
               this.itemSlots[k].setActive(false);
             }
           }
         }
         else
         {
           for (int m = 0; m < this.itemSlots.length; m++)
           {
             int n = m + j;
             this.itemSlots[m].setSelected(false);
             if (n < i)
             {
               this.itemSlots[m].setUnit((CityInfo)list.get(n));
               this.itemSlots[m].setActive(true);
             }
             else
             {
               this.itemSlots[m].setUnit((CityInfo)null);
               this.itemSlots[m].setActive(false);
             }
           }
           // Goes through because selectedIndex was reset to -1 above; it also loads the entry
           // into the detail panel.
           selectSlot(0);
         }
         return;
       }
     }
     if (this.itemSlots != null) {
       for (int i1 = 0; i1 < this.itemSlots.length; i1++)
       {
         this.itemSlots[i1].setUnit((CityInfo)null);
         this.itemSlots[i1].setSelected(false);
         this.itemSlots[i1].setActive(false);
       }
     }
   }

   /**
    * Returns false and changes nothing when index is already selected or outside 0-3; otherwise
    * moves the highlight, updates the detail panel and returns true.
    */
   private boolean selectSlot(int index)
   {
     boolean changed = false;
     if ((this.selectedIndex != index) && (this.itemSlots != null))
     {
       if ((index < 0) || (index > this.itemSlots.length - 1)) {
         return changed;
       }
       this.itemSlots[this.lastSelectedIndex].setSelected(false);
       this.selectedIndex = index;
       this.itemSlots[this.selectedIndex].setSelected(true);
       this.lastSelectedIndex = this.selectedIndex;
       if (this.scrollBar4 != null) {
         this.scrollBar4.setItem(getSelectedItem());
       }
       changed = true;
     }
     return changed;
   }

   /**
    * The new dialog is registered on AllianceNetHandler after it is shown; destroy sets that
    * reference back to null.
    */
   public static ItemPageDialog showItems(ArrayList list, int pageCount)
   {
     ItemPageDialog dialog = new ItemPageDialog();
     dialog.setItems(list, pageCount);
     dialog.show();
     AllianceNetHandler.getInstance().setListDialog(dialog);
     return dialog;
   }

   private boolean hasItems()
   {
     return (this.items != null) && (this.items.size() > 0);
   }

   /**
    * Null when nothing is selected or the selected slot is empty.
    */
   private CityInfo getSelectedItem()
   {
     CityInfo item = null;
     if ((this.itemSlots != null) && (this.selectedIndex >= 0) && (this.selectedIndex <= this.itemSlots.length - 1))
     {
       item = this.itemSlots[this.selectedIndex].getUnit();
     }
     return item;
   }

   /**
    * Does nothing if the mode is unchanged. Mode 1 shows title 112 with alliance image 7; modes 2
    * and 3 show titles 214 and 1850 with images 197 and 198; other values only store the mode.
    */
   public void setMode(byte mode)
   {
     if (this.mode != mode)
     {
       this.mode = mode;
       switch (this.mode)
       {
       case 1:
         this.titleLabel.setTopText(LanguageStrings.getString((short)112));
         this.actionButton.setImages(GameResourceCache.loadAllianceBitmap("7") , GameResourceCache.loadAllianceBitmap("7"));
         break;
       case 2:
       case 3:
         if (this.mode == 2) {
           this.titleLabel.setTopText(LanguageStrings.getString((short)214));
         } else if (this.mode == 3) {
           this.titleLabel.setTopText(LanguageStrings.getString((short)1850));
         }
         this.actionButton.setImages(GameResourceCache.loadAllianceBitmap("197") , GameResourceCache.loadAllianceBitmap("198"));
       }
     }
   }

   /**
    * Replaces the entries: old ones are reset before the list is cleared, the page returns to 1,
    * pageHistory restarts as [1], and the select button is touchable only when the new list is
    * non-empty.
    */
   public void setItems(ArrayList list, int pageCount)
   {
     this.currentPage = 1;
     if (this.items != null)
     {
       for (int i = 0; i < this.items.size(); i++)
       {
         CityInfo item = (CityInfo)this.items.get(i);
         if (item != null) {
           item.reset();
         }
       }
       this.items.clear();
     }
     this.pageHistory.clear();
     if ((list != null) && (list.size() > 0)) {
       this.items.addAll(list);
     }
     if (this.pageNavigator != null) {
       this.pageNavigator.setPageAndCount(this.currentPage, pageCount);
     }
     fillPage(this.items, this.currentPage);
     this.pageHistory.add(Byte.valueOf(this.currentPage));
     if (this.selectButton != null) {
       this.selectButton.setTouchable(hasItems());
     }
   }

   /**
    * Returns the first entry whose name equals the argument; null, empty and the literal "null"
    * give null, as does no match.
    */
   public CityInfo findItem(String name)
   {
     if ((name != null) && (!"".equals(name)) && (!"null".equals(name)))
     {
       if ((this.items != null) && (this.items.size() > 0)) {
         for (int i = 0; i < this.items.size(); i++)
         {
           CityInfo item = (CityInfo)this.items.get(i);
           if ((item != null) && (name.equals(item.getName())))
             return item;
         }
       }
     }
     return null;
   }

   @Override
   public void update()
   {
     super.update();
     // Only the first pressed button acts per frame, checked in the order close, back, select,
     // action; slot presses are handled afterwards regardless.
     if ((this.closeButton != null) && (this.closeButton.isPressed()))
       hide();
     else if ((this.backButton != null) && (this.backButton.isPressed()))
       GameSocket.getInstance().sendCommand((byte)63, (byte)0);
     else if ((this.selectButton != null) && (this.selectButton.isPressed()))
     {
       // The stored entry is null when nothing is selected; it is set on the handler before
       // command 63/9 is sent.
       AllianceNetHandler.getInstance().setAlliance(getSelectedItem());
       GameSocket.getInstance().sendCommand((byte)63, (byte)9);
     }
     else if ((this.actionButton != null) && (this.actionButton.isPressed())) {
       if (this.mode != 1)
       {
         this.currentPage = 1;
         requestPage(this.currentPage, (byte)1);
       }
       else
       {
         PageRequestDialog.open();
       }
     }
     if (this.itemSlots != null) {
       for (int i = 0; i < this.itemSlots.length; i++)
         if ((this.itemSlots[i] != null) && (this.itemSlots[i].isPressed())) {
           // If several slots report pressed in one frame, the last one checked ends up selected.
           selectSlot(i);
         }
     }
   }

   /**
    * Adds a fetched page of entries without resetting currentPage, then redraws that page;
    * pageHistory gets currentPage again even if it was already listed.
    */
   public void appendItems(ArrayList list, int pageCount)
   {
     if ((list != null) && (list.size() > 0)) {
       this.items.addAll(list);
     }
     if (this.pageNavigator != null) {
       this.pageNavigator.setPageAndCount(this.currentPage, pageCount);
     }
     fillPage(this.items, this.currentPage);
     this.pageHistory.add(Byte.valueOf(this.currentPage));
   }

   @Override
   public void destroy()
   {
     // Resets every entry it held and clears its registration on AllianceNetHandler.
     super.destroy();
     this.pageNavigator = null;
     this.actionButton = null;
     this.closeButton = null;
     this.backButton = null;
     this.selectButton = null;
     this.listPanel = null;
     this.contentPanel = null;
     this.titleLabel = null;
     this.scrollBar4 = null;
     if (this.itemSlots != null)
     {
       for (int i = 0; i < this.itemSlots.length; i++) {
         this.itemSlots[i] = null;
       }
       this.itemSlots = null;
     }
     if (this.pageHistory != null)
     {
       this.pageHistory.clear();
       this.pageHistory = null;
     }
     if (this.items != null)
     {
       for (int i = 0; i < this.items.size(); i++)
       {
         CityInfo item = (CityInfo)this.items.get(i);
         if (item != null) {
           item.reset();
         }
       }
       this.items.clear();
       this.items = null;
     }
     AllianceNetHandler.getInstance().setListDialog((ItemPageDialog)null);
   }
 }
