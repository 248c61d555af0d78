/*
 * Lays out an enhancement panel with four material slots, a result slot and a craft button, then
 * paints item icons, the target's cost and the success rate over them. Callers fill the slots
 * through addSlotItem and removeSlotItem and set the result item, success rate and target. Each
 * slot button's id and the matching slotItems entry change together: an id of -1 marks an empty
 * slot, and any other id is that item's id. The static selectedId follows the current result
 * item's id and is shared by all instances.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * ContainerLayout with four material slots, a result slot and a craft button inside a hidden sub-layout,
 * plus preview and next buttons on the panel itself. Clicks on those three buttons reach listener3
 * as result codes 10, 11 and 12.
 */
public class EnhancePanel extends ListenableWidget {
	private Bitmap background;
	private Button2[] slots;
	private Button2 resultSlot,craftButton;//合成按钮。
	/**
	 * Always holds one entry per slot, with null for an empty slot, so entries are read and
	 * written by slot index.
	 */
	private ArrayList slotItems;//合成栏物品。
	private ItemInfo12 resultItem;
	private int successRate ;
	/**
	 * Set by setResultItem. destroy clears it only if it still matches that panel's result item.
	 */
	public static int selectedId = -1;
	private ItemData4 target ;
	private Button2 previewButton,nextButton;
	public EnhancePanel() {
		background = GameResourceCache.loadUiBitmap(657);
		setSize(225, 310);
		setStateFlag((byte) 30);
		setBitmaps(new Bitmap[]{background,null,GameResourceCache.loadUiBitmap(96)});
		setColors(new int[]{0x70000000,0xff0a2f8c});
		setOffset(4, 4);
		setLayerA(2);
		setVisible(false);
		setTouchable(false);
        final int SCREEN_SPACING = 2;
        // The hidden sub-layout sits below the header bitmap, is 2 px narrower than the panel and
        // is anchored at the panel's horizontal centre.
        int panelY = background.getHeight();
        int panelW = getWidth() - SCREEN_SPACING;
        int panelH = getHeight() - panelY - SCREEN_SPACING;
        int panelX = (getWidth() >> 1);
        ContainerLayout containerLayout = new ContainerLayout(panelX,panelY,panelW,panelH);
        containerLayout.setVisible(false);
        containerLayout.setTouchable(false);
        containerLayout.setImage(GameResourceCache.loadUiBitmap(1023));
        containerLayout.setZAnchor(17);
        addSubLayout(containerLayout);
		// Slot positions are in sub-layout coordinates. Every slot starts with id -1, meaning
		// empty.
		final int[] x = {30, 50, 175, 190};
		final int[] y = {112, 40, 40, 112};
		slots = new Button2[x.length];
		for (int i = 0; i < slots.length; i++) {
			final int width = 48,height = 48;
			slots[i] = new Button2(x[i], y[i], width, height);
			slots[i].setZAnchor(3);
			slots[i].setId(-1);
			slots[i].setVisible(false);
			containerLayout.addComponent(slots[i]);
		}
		
		final int RESULTSLOT_X = 111,
			      RESULTSLOT_Y = 129,
			      RESULTSLOT_WIDTH = 50,RESULTSLOT_HEIGHT = 50;
		resultSlot = new Button2(RESULTSLOT_X, RESULTSLOT_Y, RESULTSLOT_WIDTH, RESULTSLOT_HEIGHT);
		resultSlot.setZAnchor(3);
		resultSlot.setVisible(false);
		containerLayout.addComponent(resultSlot);
		
		// The craft button stays hidden until setTarget receives a non-null target.
		int startY = 204,width = 48,height = 48,startX = 55;
		craftButton = new Button2(startX, startY, width, height);
		craftButton.setZAnchor(3);
		craftButton.setVisible(false);
		craftButton.setListener(this);
		containerLayout.addComponent(craftButton);

		final int center = getWidth()>>1;
		final  int y2 = getHeight();
		// The preview and next buttons sit 8 px either side of the centre, at the bottom edge of
		// the panel.
		previewButton= new Button2(center-8, y2-5);
		Bitmap normal9,pressed11;
		normal9 = GameResourceCache.loadUiBitmap(103);
		pressed11 = GameResourceCache.loadUiBitmap(104);
		previewButton.setImages(normal9, pressed11);
		previewButton.setZAnchor(40);
	    previewButton.setLabel("预 览");
	    previewButton.setTextColor(GuideColors.colorSchemes[3][0]);
	    previewButton.setListener(this);
	    this.addComponent(previewButton);
	     
	    nextButton = new Button2(center+8, y2-5);
		Bitmap normal,pressed;
		normal = GameResourceCache.loadUiBitmap(103);
		pressed = GameResourceCache.loadUiBitmap(104);
		nextButton.setImages(normal, pressed);
		nextButton.setZAnchor(36);
	    nextButton.setLabel(LanguageStrings.getString((short)410));
	    nextButton.setTextColor(GuideColors.colorSchemes[3][0]);
	    nextButton.setListener(this);
	    this.addComponent(nextButton);
	    
	    // The list is filled with nulls so that set(i, ...) is valid for every slot index from the
	    // start.
	    slotItems = new ArrayList();
	    for (int i = 0; i < slots.length; i++) {
			 slotItems.add(null);
		}
	}
	public static int getSelectedId() {
		return selectedId;
	}
	/**
	 * Scans by item id and skips null entries. The result is false when nothing matches or
	 * slotItems is null, for example after destroy.
	 */
	private boolean containsItemId(int id) {
		boolean foud = false;
		if(slotItems!=null)
		{
			int len = slotItems.size();
			if(len>0)
			{
				for (int i = 0; i < len; i++) {
					ItemInfo12 bagItem = (ItemInfo12)slotItems.get(i);
					if(bagItem!=null)
					{
					  if(bagItem.getItemId()==id)
					  {
						  return true;
					  }
					}
				}
			}
		}
		return foud;
	}
	 /**
	  * Returns the screen y of the result slot's centre, or 0 when there is no result slot.
	  */
	 public int getResultSlotCenterY() {
			return resultSlot == null?0:resultSlot.getScreenY()+(resultSlot.getHeight() >> 1);
		}
	public ItemInfo12 getResultItem() {
		return resultItem;
	}
	public void setSuccessRate(int successRate) {
		this.successRate = successRate;
	}

	/**
	 * Only buttons whose listener is this panel reach this method. Preview reports 10, next
	 * reports 11 and craft reports 12. Nothing is reported when no listener is set.
	 */
	@Override
	public void onAttach(UiElement actor) {
		super.onAttach(actor);
		if(actor == previewButton)
		{
			if(listener3!=null)
			{
				listener3.onResult(this,actor, 10);
			}
		}
		else if(actor == nextButton)
		{
			if(listener3!=null)
			{
				listener3.onResult(this,actor, 11);
			}
		}
		else if(actor == craftButton)
		{
			if(listener3!=null)
			{
				listener3.onResult(this,actor, 12);
			}
		}
	}
	@Override
	public void drawWithPaint(Canvas g, Paint paint) {
		super.drawWithPaint(g, paint);
		// The base panel is drawn first, so the icons and text below appear on top of its widgets.
		if (inView && active) {
			final int startX = getScreenX();
		    final int startY = getScreenY();
		    final int titleColor = 0xff000000;
	        final int titleOutlineColor = 0xffaeadad;
	        GameUtils.drawOutlinedText(g, GuideColors.font16,"至尊强化" , startX + (getWidth() >> 1), startY + (background.getHeight() >> 1), titleColor, titleOutlineColor, 3);
		    // Example: sell price 3 with power 5 draws "3" in red, shifted left by the width of
		    // "3/5", then "/5" in white. Sell price 5 with power 5 draws "5/5" in white as a
		    // single string.
		    if(target!=null)
		    {
		    	  final int craftX = craftButton.getScreenX(), craftY = craftButton.getScreenY();
		    	  final int craftW = craftButton.getWidth(), craftH = craftButton.getHeight();
		          GameUtils.drawBitmapAnchored(g, paint, GameResourceCache.loadUiBitmap(36), craftX + (craftW >> 1), craftY + (craftH >> 1), 3);
		    	  Bitmap b = target.getIcon();
		    	  if(b!=null)
		    	  {
			          GameUtils.drawScaledBitmap(g,paint, b, craftX + (craftW >> 1), craftY + (craftH >> 1), 3, 0.8F);
		    	  }
		    	  TextFont font = GuideColors.font14;
		    	  String costText = String.valueOf(target.getSellPrice())+"/"+target.getPower();
		    	  final boolean isMeetFiveCoins = target.getSellPrice()>=target.getPower();
		    	  int costW = font.stringWidth(costText);
			      final int FACE_VALUE_TXT_X = craftButton.getWidth()-2,
				           FACE_VALUE_TXT_Y = craftButton.getHeight();
			      if(isMeetFiveCoins)
			      {
			           GameUtils.drawOutlinedText(g,font, costText, craftButton.getScreenX() +FACE_VALUE_TXT_X, craftButton.getScreenY()+FACE_VALUE_TXT_Y, 0xffffffff, 0xff000000, 40);
			      }else
			      {
			        	 GameUtils.drawOutlinedText(g,font,String.valueOf(target.getSellPrice()), craftButton.getScreenX() +FACE_VALUE_TXT_X-costW, craftButton.getScreenY()+FACE_VALUE_TXT_Y, 0xffff0000, 0xff000000, 36);
				         GameUtils.drawOutlinedText(g,font,"/"+target.getPower(), craftButton.getScreenX() +FACE_VALUE_TXT_X, craftButton.getScreenY()+FACE_VALUE_TXT_Y, 0xffffffff, 0xff000000, 40);
			      }
		    }
		    
		    // Each occupied slot's icon is drawn at 0.8 scale on the slot's centre; empty slots
		    // are skipped.
		    if(slots != null) {
		        for (int i = 0; i < slots.length; i++) {
		        	if(slots[i] == null)
		        	{
		        		continue;
		        	}
		        	final ItemInfo12 bagItem = (ItemInfo12)slotItems.get(i);
		        	if(bagItem!=null)
		        	{
		        		Bitmap bitmap2Draw = bagItem.getIcon() ;
		        		final int slotCenterX = slots[i].getScreenX() + (slots[i].getWidth() >> 1);
		        		final int slotCenterY = slots[i].getScreenY() + (slots[i].getHeight() >> 1);
				        GameUtils.drawScaledBitmap(g,paint, bitmap2Draw,slotCenterX,slotCenterY,3,0.8F);
		        	}
		        }
		      }
		    if(resultItem!=null)
		    {
		    	 final int resultCenterX = resultSlot.getScreenX() + (resultSlot.getWidth() >> 1);
		    	 final int resultCenterY = resultSlot.getScreenY() + (resultSlot.getHeight() >> 1);
		    	 GameUtils.drawScaledBitmap(g,paint, resultItem .getIcon(),resultCenterX,resultCenterY,3,0.8F);
		    }
		    // The rate value is drawn 36 px right of and 14 px below the "成功率:" label, and only
		    // while a result item is set.
		    if(resultItem!=null)
		    {
		    	TextFont titleFont = GuideColors.font14;
		        final int rateColor = 0xFFFFFFFF;
		    	String rateStr = String.valueOf(successRate)+"%";
		        final int labelX = startX + 120;
			    final int labelY = startY+225;
	            GameUtils.drawText(g,titleFont, "成功率:", rateColor, labelX, labelY, 36);
	            final int LABEL_GAP = 14;
	            int LABEL_FOOT_X = labelX + 36,LABEL_FOOT_Y = labelY + LABEL_GAP;
	            GameUtils.drawText(g,titleFont, rateStr, 0xff00ff00, LABEL_FOOT_X, LABEL_FOOT_Y, 3);
		    }
		}
	}
	
	/**
	 * Calls reset() on any previous target before replacing it. The craft button is visible
	 * exactly when the new target is non-null.
	 */
	public void setTarget(final ItemData4 data)
	{
		if(target != null)
		{
			target.reset();
			target = null;
		}
		this.target = data;
		if(target == null)
		{
			craftButton.setVisible(false);
		}else
		{
			craftButton.setVisible(true);
		}
	 }
	
	/**
	 * Keeps the static selectedId in step: it gets the item's id, or -1 for null.
	 */
	public void setResultItem(final ItemInfo12 item)
	{
		this.resultItem = item;
		if(resultItem != null)
		{
			selectedId = resultItem.getItemId();
		}else
		{
			selectedId = -1;
		}
	}
	
	/**
	 * Returns true as soon as any slot item's type is 34 or more.
	 */
	public boolean hasHighTierItem() {
		boolean high = false;
		if(slotItems!=null)
		{
			if(slotItems.size()>0)
			{
				int len = slotItems.size();
				for (int i = 0; i < len; i++) {
					ItemInfo12 bagItem = (ItemInfo12)slotItems.get(i);
				    if(bagItem!=null && bagItem.getType()>= 34)
				    {
				    	high = true;
				    	return high;
				    }
				}
			}
		}
		return high;
	}
	
	
	/**
	 * Ignores null and ids already present, so each item id fills at most one slot. The item goes
	 * into the first slot with id -1; when all four are full, the call does nothing.
	 */
	public void addSlotItem(final ItemInfo12 item)
	{
		if(item != null && !containsItemId(item.getItemId()))
		{
			for (int i = 0; i < slots.length; i++) {
				 if(slots[i] != null)
				 {
					 final int id = slots[i].getId();
					 if(id == -1)
					 {
						 slots[i].setId(item.getItemId());
						 slotItems.set(i, item);
						 Logger.log("**添加材料成功，位置："+i+"_时装："+item);
						 break;
					 }
				 }
			}
		}
	}
	
	/**
	 * Matches by item id, not by reference. Only one slot can hold a given id, so clearing the
	 * first match frees it completely.
	 */
	public void removeSlotItem(final ItemInfo12 item)
	{
		if(item != null && containsItemId(item.getItemId()))
		{
			final int itemId = item.getItemId();
			for (int i = 0; i < slotItems.size(); i++) {
				ItemInfo12 bagItem = (ItemInfo12)slotItems.get(i);
			    if(bagItem!=null && bagItem.getItemId()==itemId)
			    {
			    	slotItems.set(i, null);
			    	slots[i].setId(-1);
			    	 Logger.log("***取消合成材料时装ok,取消位置：< "+i+" >");
			    	break;
			    }
			}
		}
	}
	
	/**
	 * Ids are listed in slot order with empty slots skipped. Example: items in slots 0 and 2 give
	 * [id0, id2]. The result is an empty list when all slots are empty, and null once slotItems is
	 * gone.
	 */
	public ArrayList getItemIds() {
		ArrayList ids = null;
		if(slotItems!=null)
		{
			if(slotItems.size()>0)
			{
				ids = new ArrayList();
				int len = slotItems.size();
				for (int i = 0; i < len; i++) {
					ItemInfo12 bagItem = (ItemInfo12)slotItems.get(i);
					if(bagItem!=null)
					{
						ids.add(Integer.valueOf(bagItem.getItemId()));
					}
				}
			}
		}
		return ids;
	}
	/**
	 * The item must not be null, because getItemId is called on it directly.
	 */
	public boolean hasItem(ItemInfo12 item)
	{
		return containsItemId(item.getItemId());
	}

	@Override
	public void destroy() {
		super.destroy();
		// Clears selectedId only when this panel's result item set it, so another panel's
		// selection is left alone.
		if(resultItem != null && selectedId == resultItem.getItemId())
		{
			selectedId = -1;
		}
		resultItem = null;
		target = null;
		background = null;
		nextButton = null;
		previewButton = null;
		craftButton = null;
		if(slotItems!=null)
		{
			slotItems.clear();
			slotItems = null;
		}
	}
	public ItemData4 getTarget() {
		return target;
	}
	/**
	 * Returns the screen x of the result slot's centre, or 0 when there is no result slot.
	 */
	public int getResultSlotCenterX() {
		return resultSlot == null?0:resultSlot.getScreenX()+(resultSlot.getWidth() >> 1);
	}
}
