/*
 * Shows a modal recast dialog for one item: three attribute rows, each with a lock toggle label,
 * plus refresh, buy and confirm buttons. create builds the panel, and setPlayer fills the rows
 * through buildRows and refreshSlots, then sets captions through updateCaptions. Each frame,
 * update turns button presses into listener4.onClick codes 0, 1 or 2, and turns toggle-label
 * presses into a GemCodec setup followed by a socket command. drawWithPaint reads live counts from
 * PlayerData and paints the refresh and buy captions over their buttons. The font field is shared
 * by drawing and caption measurement.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Coin recast dialog for one ItemGridModel. It has three attribute rows with lock toggles, plus
 * refresh, buy and confirm buttons. The refresh and buy captions are painted in drawWithPaint
 * rather than set as button labels.
 */
public class CoinRecastPanel extends ToastPanel
{
    private Button2 closeButton;
    private Button2 refreshButton;
    private Button2 confirmButton;
    private Button2 buyButton;
    /**
     * The item being recast. Every row, toggle and caption method reads it, so it must be set
     * before any of them does real work.
     */
    ItemGridModel player;
    /**
     * Parallel to slots: slotLabels[i] is the lock toggle for row slots[i]. Both arrays hold
     * exactly 3 entries once buildRows has run.
     */
    private Button2[] slotLabels;
    private TroopRowView[] slots;
    private TextFont font;
    private String labelText;
    private String subText;
    private String footerText;
    /**
     * goldCount comes from getExperience and gemCount from getIndex. Both are re-read in the
     * constructor, in updateCaptions and in every drawWithPaint frame, so they follow PlayerData
     * rather than holding their own state.
     */
    private int gemCount;
    private int goldCount;
    private int labelWidth;
    private int subWidth;
    private int footerWidth;
    /**
     * Sum of the three caption widths. For example, widths 60, 0 and 40 give 100.
     */
    private int totalWidth;
    /**
     * Chooses which caption set updateCaptions builds. The true branch also skips the buy-button
     * refresh.
     */
    private boolean showSummary;

    public CoinRecastPanel()
    {
        // The position is half the design size, for example 400,240 on an 800x480 design, with a
        // fixed 380x360 panel size.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 380, 360);
        font = GuideColors.font14;
        setZAnchor(3);
        Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
        setStateFlag((byte)41);
        setBitmaps(new Bitmap[] {
            bitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)
        });
        setVisible(false);
        // Placed at the panel's right edge and half the title bitmap's height down, so it lines up
        // with the top bar drawn from that bitmap.
        closeButton = new Button2(getWidth() - 2, bitmap.getHeight() >> 1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        closeButton.setZAnchor(10);
        addComponent(closeButton);
        goldCount = PlayerData.getInstance().getExperience();
        gemCount = PlayerData.getInstance().getIndex();
        setText(LanguageStrings.getString((short)72));
        // These are initial captions only; updateCaptions recomputes all of them once a player
        // is set.
        labelText = (new StringBuilder()).append(LanguageStrings.getString((short)482)).append(goldCount).toString();
        subText = "";
        footerText = LanguageStrings.getString((short)483);
        labelWidth = font.stringWidth(labelText);
        subWidth = font.stringWidth(subText);
        footerWidth = font.stringWidth(footerText);
        totalWidth = labelWidth + subWidth + footerWidth;
    }

    /**
     * Drops the panel's child and item references so a destroyed panel no longer holds the item or
     * its row views. Later calls to refreshSlots or updateLockToggles then return early on the
     * null arrays.
     */
    private void clearReferences()
    {
        closeButton = null;
        refreshButton = null;
        buyButton = null;
        player = null;
        if(slotLabels != null)
        {
            for(int i = 0; i < slotLabels.length; i++)
                slotLabels[i] = null;

            slotLabels = null;
        }
        if(slots != null)
        {
            for(int j = 0; j < slots.length; j++)
                slots[j] = null;

            slots = null;
        }
    }

    /**
     * Builds and shows a panel, and a null skill throws immediately. The visibility flag must be
     * set before setPlayer, because setPlayer runs updateCaptions, which branches on it.
     */
    public static final CoinRecastPanel create(ItemGridModel skill, boolean showscorll)
    {
        if(skill == null)
            throw new NullPointerException("刷新宝石对象为null");

        CoinRecastPanel p = new CoinRecastPanel();
        p.setShowSummary(showscorll);
        p.setPlayer(skill);
        // The listener receives the onClick codes that update emits: 0 for refresh, 1 for buy and
        // 2 for confirm.
        p.setListener(new PlayerActionListener());
        p.show();
        return p;
    }

    /**
     * Builds the refresh button once, at the lower-left corner. The txt argument is not used here.
     */
    private void showRefreshButton(String txt)
    {
        if(refreshButton == null)
        {
            Bitmap bitmap = GameResourceCache.loadUiBitmap(750);
            Bitmap bitmap1 = GameResourceCache.loadUiBitmap(751);
            refreshButton = new Button2(10, getHeight() - 10);
            refreshButton.setZAnchor(36);
            refreshButton.setImages(bitmap, bitmap1);
            refreshButton.setTextColor(-1);
            refreshButton.setFont(GuideColors.font20);
        }
        // The label is blanked on every call because drawWithPaint paints the caption, icon and
        // cost over the button instead.
        refreshButton.setLabel("");
        if(refreshButton.getParent() == null)
            addComponent(refreshButton);
    }

    /**
     * Unlike the refresh and buy buttons, this one keeps txt as a real label. It is centred
     * horizontally at the bottom edge.
     */
    private void showConfirmButton(String txt)
    {
        if(confirmButton == null)
        {
            Bitmap bitmap = GameResourceCache.loadUiBitmap(752);
            Bitmap bitmap1 = GameResourceCache.loadUiBitmap(753);
            confirmButton = new Button2(getWidth() >> 1, getHeight() - 10);
            confirmButton.setZAnchor(33);
            confirmButton.setImages(bitmap, bitmap1);
            confirmButton.setTextColor(-1);
            confirmButton.setFont(GuideColors.font20);
        }
        confirmButton.setLabel(txt);
        if(confirmButton.getParent() == null)
            addComponent(confirmButton);
    }

    /**
     * This is called again from updateCaptions on every player change, so it must stay
     * idempotent: the same lazily built button, added only once.
     */
    private void showBuyButton(String txt)
    {
        if(buyButton == null)
        {
            Bitmap bitmap = GameResourceCache.loadUiBitmap(750);
            Bitmap bitmap1 = GameResourceCache.loadUiBitmap(751);
            buyButton = new Button2(getWidth() - 10, getHeight() - 10);
            buyButton.setZAnchor(40);
            buyButton.setImages(bitmap, bitmap1);
            buyButton.setTextColor(-1);
            buyButton.setFont(GuideColors.font20);
        }
        buyButton.setLabel("");
        if(buyButton.getParent() == null)
            addComponent(buyButton);
    }

    /**
     * Creates the hidden item name and icon widgets, then the three rows with their toggle labels.
     * It fills the rows from the item, then adds the action buttons. It needs player to be
     * non-null and, because it always adds new components, expects to run once per panel.
     */
    private void buildRows()
    {
		// Both the name button and the name label start invisible and nothing in this class shows
		// them.
		Button2 itemName = new Button2(getWidth() >> 1, 45);
		itemName.setZAnchor(17);
		itemName.setImage(GameResourceCache.loadUiBitmap(34));
		itemName.setIcon(player.getIcon());
		itemName.setVisible(false);
		itemName.setAlignFlags(3);
		addComponent(itemName);

		TextLabel itemContent = new TextLabel(getWidth() >> 1, itemName.getBottom() + 3);
		itemContent.setTextAndFont(player.getItemName(), GuideColors.font20);
		itemContent.setVisible(false);
		itemContent.setColor(player.getRarityColor());
		itemContent.setZAnchor(17);
		addComponent(itemContent);

		slots = new TroopRowView[3];
		slotLabels = new Button2[3];
		// Rows stack downward from y=130, with each next row 12 below the previous row's bottom.
		// For 36-tall rows that gives 130, 178 and 226.
		int y = 130;
        for(int i = 0; i < 3; i++)
        {
            slots[i] = new TroopRowView((byte)0, 234, 36);
            slots[i].setVisible(false);
            slots[i].setPosition(25, y);
            addSubLayout(slots[i]);
            // Each toggle label sits 25 to the right of its row, centred on the row's vertical
            // middle.
            slotLabels[i] = new Button2(slots[i].getRight() + 25,y + (slots[i].getHeight() >> 1));
            slotLabels[i].setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(103), 76, 36));
            slotLabels[i].setZAnchor(6);
            slotLabels[i].setLabel((LanguageStrings.getString((short)75)));
            // Labels start untouchable; updateLockToggles enables them after refreshSlots has
            // filled the rows.
            slotLabels[i].setTouchable(false);
            addComponent(slotLabels[i]);
            y = slots[i].getBottom() + 12;
        }

        refreshSlots();

        showRefreshButton((LanguageStrings.getString((short)484)));
        showBuyButton((LanguageStrings.getString((short)485)));
        // The gold check runs only once, at build time, so the confirm button does not appear
        // later if gold reaches 5 while the panel is open.
        if(PlayerData.getInstance().getGold() >= 5)
            showConfirmButton((LanguageStrings.getString((short)74)));
    }

    /**
     * Decides which toggle labels may be pressed, from the quality of each attribute. Quality 2
     * counts as locked.
     */
    private void updateLockToggles()
    {
        if(slotLabels == null || slots == null)
            return;
        ArrayList<ItemSlot2> attrs = player.getItems();
        int tempLength = attrs != null ? attrs.size() : 0;
        // Every label is enabled first, and the cases below then switch specific ones back off.
        for(int j = 0; j < slotLabels.length; j++)
            if(slotLabels[j] != null)
                slotLabels[j].setTouchable(true);

        // With a single attribute, labels 0 and 2 are disabled and only label 1 stays touchable.
        if(tempLength == 1)
        {
            slotLabels[0].setTouchable(false);
            slotLabels[2].setTouchable(false);
        }
        else
        if(tempLength > 1)
        {
            ArrayList<Byte> unlockIndexes = new ArrayList<Byte>();
            ArrayList<Byte> lockIndexes = new ArrayList<Byte>();
            for(byte i = 0; i < tempLength; i = (byte)(i + 1))
            {
                ItemSlot2 skill = attrs.get(i);
                if(skill.getQuality() == 2)
                    unlockIndexes.add(Byte.valueOf(i));
                // Every index is added here, not only unlocked ones, so lockIndexes.size() always
                // equals tempLength.
                lockIndexes.add(Byte.valueOf(i));
            }

            int unlockedCount = unlockIndexes.size();
            // exactly one slot left in the other state: that one cannot be toggled
            if(Math.abs(lockIndexes.size() - unlockedCount) == 1)
            {
                for(int i = 0; i < unlockedCount; i++)
                    lockIndexes.remove(unlockIndexes.get(i));

                // For example, qualities [2,2,1] give unlock=[0,1] and lock=[0,1,2]. Since
                // |3-2|=1, removing 0 and 1 leaves [2], so label 2 is disabled. Qualities [2,1,1]
                // give |3-1|=2, so nothing is disabled.
                slotLabels[lockIndexes.get(0).intValue()].setTouchable(false);
            }
            unlockIndexes.clear();
            lockIndexes.clear();
        }
    }

    public ItemGridModel getPlayer()
    {
        return player;
    }

    /**
     * Opens a purchase prompt for row index. Its costs come from the item's scroll X/Y values, and
     * UnitActionListener gets this panel, the dialog and the index so it can act on the row
     * afterwards.
     */
    public void showTradeDialog(byte index)
    {
        TradeDialog noticepanel = new TradeDialog();
        noticepanel.setTitle((LanguageStrings.getString((short)87)));
        noticepanel.setCosts(player.getScrollX(), player.getScrollY());
        noticepanel.setListener(new UnitActionListener(this, noticepanel, index));
        noticepanel.show();
    }

    /**
     * Sets quality to 2 when locking and 1 when unlocking. The index must be within the item list,
     * or get throws.
     */
    public void setSlotState(byte index, boolean lock)
    {
        ItemSlot2 skill = (ItemSlot2)player.getItems().get(index);
        skill.setQuality(lock ? (byte)2 : (byte)1);
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint)
    {
        super.drawWithPaint(canvas, paint);
        draw(canvas);
        int curX = getScreenX();
        int curY = getScreenY();
        int panelWidth = getWidth();
        getHeight();
        int contentX = curX;
        int contentY = curY + 280;
        int contentWidth = panelWidth;
        
        // This overwrites the font field every frame, which changes the font updateCaptions
        // later measures caption widths with.
        font = GuideColors.font18;
        // Fixed notice text in red, centred horizontally at 300 below the panel top.
        GameUtils.drawText(canvas, font, "金币重铸可刷出多个相同属性", Color.RED,  contentX+(contentWidth>>1), curY+300, 33);

        if(player != null)
        {
            if(refreshButton != null)
            {
                int buttonX = refreshButton.getScreenX();
                int buttonY = refreshButton.getScreenY();
                int buttonWidth = refreshButton.getWidth();
                int buttonHeight = refreshButton.getHeight();
                font = GuideColors.font16;
                GameUtils.drawText(canvas, font, (LanguageStrings.getString((short)484)), Color.WHITE, buttonX + (buttonWidth >> 1), buttonY + (buttonHeight >> 1), 33);
                // The cost icon and the "x" count share one anchor point, three quarters of the
                // way down the button.
                GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(749), buttonX + (buttonWidth >> 1), (buttonY + buttonHeight) - (buttonHeight >> 2), 10);
                GameUtils.drawText(canvas, font, (new StringBuilder()).append("x").append(player.getCellWidth()).toString(), -1, buttonX + (buttonWidth >> 1), (buttonY + buttonHeight) - (buttonHeight >> 2), 6);
            }
            if(buyButton != null)
            {
                int buttonX = buyButton.getScreenX();
                int buttonY = buyButton.getScreenY();
                int buttonWidth = buyButton.getWidth();
                int buttonHeight = buyButton.getHeight();
                font = GuideColors.font16;
                // Re-read every frame, so the buy caption reflects PlayerData changes without any
                // updateCaptions call.
                goldCount = PlayerData.getInstance().getExperience();
                gemCount = PlayerData.getInstance().getIndex();
                if(goldCount > 0)
                {
                    GameUtils.drawText(canvas, font, (LanguageStrings.getString((short)485)), Color.WHITE, buttonX + (buttonWidth >> 1), buttonY + (buttonHeight >> 1), 33);
                    font = GuideColors.font12;
                    GameUtils.drawText(canvas, font, (new StringBuilder()).append((LanguageStrings.getString((short)489))).append(goldCount).append((LanguageStrings.getString((short)1453))).toString(), -1, buttonX + (buttonWidth >> 1), (buttonY + buttonHeight) - (buttonHeight >> 2), 3);
                } else
                {
                    // With a zero or negative count, the buy button shows caption 488 plus icon
                    // 748 and the item's row count, in place of the remaining-count text.
                    goldCount = 0;
                    GameUtils.drawText(canvas, font, (LanguageStrings.getString((short)488)), -1, buttonX + (buttonWidth >> 1), buttonY + (buttonHeight >> 1), 33);
                    GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(748), buttonX + (buttonWidth >> 1), (buttonY + buttonHeight) - (buttonHeight >> 2), 10);
                    GameUtils.drawText(canvas, font, (new StringBuilder()).append("x").append(player.getRowCount()).toString(), -1, buttonX + (buttonWidth >> 1), (buttonY + buttonHeight) - (buttonHeight >> 2), 6);
                }
            }
        }
    }

    /**
     * Rows must exist before updateCaptions runs. A null player builds no rows, so refreshSlots
     * and updateLockToggles then return early.
     */
    public void setPlayer(ItemGridModel p)
    {
        player = p;
        if(player != null)
        {
            buildRows();
            updateCaptions();
        }
    }

    public void setShowSummary(boolean show)
    {
        showSummary = show;
    }

    /**
     * Copies each attribute into its row and sets the toggle's caption and background from the
     * attribute's quality, then recomputes which toggles are touchable.
     */
    public void refreshSlots()
    {
        if(slotLabels == null || slots == null)
            return;
        ArrayList<ItemSlot2> attrs = player.getItems();
        int tempLength = attrs != null ? attrs.size() : 0;
        for(int j = 0; j < 3; j++)
        {
            // Rows beyond the attribute count are skipped, so they keep whatever they showed
            // before.
            if(j >= tempLength)
                continue;
            ItemSlot2 skill = attrs.get(j);
            slots[j].setTroop(skill);
            // A null entry still clears the row through setTroop(null), but leaves its label
            // unchanged. update later treats that row as empty and opens the trade dialog.
            if(skill == null)
                continue;
            // Quality 0 uses caption 75 with bitmap 103, quality 1 uses caption 86 with bitmap
            // 103, and quality 2 uses caption 86 with bitmap 242. Any other value leaves the label
            // as it was.
            switch(skill.getQuality())
            {
            case 0:
                slotLabels[j].setLabel((LanguageStrings.getString((short)75)));
                slotLabels[j].setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(103), 76, 36));
                break;

            case 1:
                slotLabels[j].setLabel((LanguageStrings.getString((short)86)));
                slotLabels[j].setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(103), 76, 36));
                break;

            case 2:
                slotLabels[j].setLabel((LanguageStrings.getString((short)86)));
                slotLabels[j].setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(242), 76, 36));
                break;
            }
        }

        updateLockToggles();
    }

    @Override
    public void update()
    {
        // Buttons are checked in the order close, refresh, buy, confirm. The first pressed one is
        // handled and the rest of this frame's input is skipped.
        super.update();
        if(closeButton != null && closeButton.isPressed())
        {
            hide();
            return;
        }
        if(refreshButton != null && refreshButton.isPressed())
        {
            if(listener4 != null)
                listener4.onClick(this, 0);
            return;
        }
        if(buyButton != null && buyButton.isPressed())
        {
            if(listener4 != null)
                listener4.onClick(this, 1);
            return;
        }
        if(confirmButton != null && confirmButton.isPressed())
        {
            if(listener4 != null)
                listener4.onClick(this, 2);
            return;
        }
        if(slotLabels == null)
            return;
        for(int i = 0; i < slotLabels.length; i++)
        {
            // A toggle press on a row with no attribute opens the trade dialog for that index
            // instead of sending anything.
            if(!slotLabels[i].isPressed() || slots == null)
                continue;
            ItemSlot2 skill = slots[i].getTroop();
            if(skill == null)
            {
                showTradeDialog((byte)i);
                return;
            }
            // A quality-1 row asks for enabled=true, and any other quality asks for false. The
            // row's quality itself is not changed here.
            boolean lock = skill.getQuality() == 1;
            GemCodec honeST = GemCodec.obtain();
            honeST.setGem(player);
            honeST.setAttrId((byte)i);
            honeST.setEnabled(lock);
            // The loop does not return after sending, so if two labels read as pressed in one
            // frame, each sends its own command.
            GameSocket.getInstance().sendCommandWithParam((byte)13, (byte)6, (byte)101);
        }

    }

    /**
     * Rebuilds the three caption strings and their widths using the current font field. player
     * must be non-null because its counts are read unconditionally.
     */
    public void updateCaptions()
    {
        int gold = PlayerData.getInstance().getGold();
        int gems = player.getRowCount();
        int lockMax=player.getCellWidth();
        int scroll = player.getColumnCount();
        // Summary captions are built from the item's cell width and column count rather than from
        // PlayerData.
        if(showSummary)
        {
            labelText = (new StringBuilder()).append("(").append(LanguageStrings.getString((short)77)).append(lockMax).toString();
            subText = LanguageStrings.getString((short)78);
            footerText = (new StringBuilder()).append(scroll).append(LanguageStrings.getString((short)487)).toString();
            labelWidth = font.stringWidth(labelText);
            subWidth = font.stringWidth(subText);
            footerWidth = font.stringWidth(footerText);
            totalWidth = labelWidth + subWidth + footerWidth;
        } else
        {
            // showBuyButton is idempotent, so calling it here only re-adds the button if it was
            // detached. The buy caption itself is painted in drawWithPaint.
            goldCount = PlayerData.getInstance().getExperience();
            gemCount = PlayerData.getInstance().getIndex();
            if(goldCount > 0)
                showBuyButton((LanguageStrings.getString((short)485)));
            else
            {
                goldCount = 0;
                showBuyButton((LanguageStrings.getString((short)488)));
            }
            labelText = (new StringBuilder()).append(LanguageStrings.getString((short)482)).append(goldCount).toString();
            subText = "";
            footerText = LanguageStrings.getString((short)483);
            labelWidth = font.stringWidth(labelText);
            subWidth = font.stringWidth(subText);
            footerWidth = font.stringWidth(footerText);
            // Widths are measured with whatever font drawWithPaint last left in the field, so the
            // same text can give a different total before and after the first frame.
            totalWidth = labelWidth + subWidth + footerWidth;
        }
    }

    @Override
    public void destroy()
    {
        // The superclass teardown runs first, then this panel's own references are cleared.
        super.destroy();
        clearReferences();
    }
}
