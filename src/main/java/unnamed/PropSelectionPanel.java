/*
 * Shows either the card list or the skill list as a column of buttons, one for each non-null item,
 * with listType 1 or 2 choosing which list. setItems must be called before setListType, because
 * setListType builds the buttons, and it does so only when the type actually changes. A click
 * toggles selection. selectSlot moves the highlight image to the clicked button and stores the
 * item at that index in selectedCard; deselectSlot clears both. The click is then passed on to
 * listener4 with the button id. drawWithPaint adds text beside each button, clipped to the inner
 * content area. destroy resets every item in both lists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import java.util.ArrayList;

public class PropSelectionPanel extends SettingsPanel {
    private Button2[] slots;
    private ArrayList cardItems;
    private ArrayList skillItems;
    private int selectedIndex;
    private int lastSelectedIndex;

    private byte listType;
    private ContainerLayout contentPanel2;
    private ItemData4 selectedCard;

    public PropSelectionPanel() {
        super(240, 435);

        Bitmap bitmap = GameResourceCache.loadUiBitmap(59);

        setStateFlag((byte) 41);
        setBitmaps(new Bitmap[]{bitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
        // The panel starts hidden, with the inherited content panel hidden as well.
        setVisible(false);

        ContainerLayout layout = getContentPanel();
        layout.setVisible(false);
        // contentPanel2 is centred in the content panel and is 8 pixels smaller in each dimension;
        // its bounds also serve as the clip in drawWithPaint.
        contentPanel2 = new ContainerLayout(layout.getWidth() >> 1, layout.getHeight() >> 1, layout.getWidth() - 8, layout.getHeight() - 8);
        contentPanel2.setZAnchor(3);
        layout.addSubLayout(contentPanel2);
        selectedCard = null;

        // The close button is made inactive, but this panel is still registered as its listener.
        closeButton.setActive(false);
        closeButton.setListener(this);
    }

    private void buildSlots(ArrayList cards) {
        // The old buttons are removed from the container before the array is rebuilt.
        contentPanel2.releaseChildren();
        if (slots != null) {
            for (int i = 0; i < slots.length; i++)
                slots[i] = null;
            slots = null;
        }
        if (cards != null) {
            int len = cards.size();
            if (len > 0) {
                // The array has one slot per list entry, but a null item leaves a null slot, and y
                // only advances for real items; for [A, null, B], slots[0] is at y 10, slots[1] is
                // null and slots[2] is at y 90.
                slots = new Button2[len];
                int x = 10;
                int y = 10;
                ItemData4 item;
                for (int i = 0; i < len; i++) {
                    item = (ItemData4) cards.get(i);
                    if (item != null) {
                        slots[i] = new Button2(x, y);
                        slots[i].setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                        slots[i].setZAnchor(20);
                        slots[i].setLabel(item.getItemName());
                        slots[i].setId(item.getItemId());
                        // The second setId overrides the first, so each button's id is its list
                        // index; onAttach uses this id to pick the slot, and cardAt uses it to
                        // find the item.
                        slots[i].setId(i);
                        slots[i].setListener(this);
                        //如果该道具无效
                        slots[i].setTouchable(item.getBonus() > 0);
                        contentPanel2.addComponent(slots[i]);

                        y += 80;
                    }
                }
            }
        }
    }

    private boolean selectSlot(int index) {
        boolean ret = false;
        if (slots == null || slots.length <= 0) {
            Logger.log("异常。。butFunction == null ");
            return ret;
        }
        // Selection requires a new, in-range index; the button at lastSelectedIndex gets its
        // normal image pair back before the new button gets image 104 alone.
        if (selectedIndex != index && index >= 0 && index <= slots.length - 1) {
            slots[lastSelectedIndex].setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
            selectedIndex = index;
            slots[index].setImage(GameResourceCache.loadUiBitmap(104));
            lastSelectedIndex = selectedIndex;
            // The card is found by its position in the list chosen by listType.
            selectedCard = cardAt(index);
            Logger.log("<<<<选择训练道具卡_" + selectedCard.getItemName() + "_>>>>>");
            ret = true;
        }
        return ret;
    }

    private boolean deselectSlot(int index) {
        boolean ret = false;
        if (slots == null || slots.length <= 0) {
            Logger.log("异常。。butFunction == null ");
            return ret;
        }
        // Only the currently selected index can be deselected; selectedIndex becomes -1, while
        // lastSelectedIndex is kept for the next selectSlot.
        if (index >= 0 && index <= slots.length - 1 && index == selectedIndex) {
            slots[index].setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
            selectedCard = null;
            selectedIndex = -1;
            ret = true;
        }
        return ret;
    }

    private ItemData4 cardAt(int index) {
        // Any listType other than 1 or 2 has no list, so every lookup returns null.
        ArrayList cards = listType == 1 ? cardItems : (listType == 2 ? skillItems : null);
        if (cards == null || index < 0 || index >= cards.size())
            return null;
        return (ItemData4) cards.get(index);
    }

    public void clearSelection() {
        // With nothing selected, selectedIndex is -1 and the range check makes this a no-op.
        deselectSlot(selectedIndex);
    }

    public void setListType(byte i) {
        // Passing the current type again does nothing, so lists changed through setItems are not
        // rebuilt until the type changes.
        if (listType != i) {
            selectedIndex = -1;
            lastSelectedIndex = 0;
            selectedCard = null;
            listType = i;
            if (listType == 1) {
                buildSlots(cardItems);
            } else if (listType == 2) {
                buildSlots(skillItems);
            } else {
                Logger.log("<<!警告，请先设置setListItem(ArrayList<Items> xx ,ArrayList<Items> xx)方法..");
            }
        }
    }

    @Override
    public void onAttach(UiElement ui) {
        // 观察者，按钮事件被触发。
        if (ui instanceof Button2) {
            int tmp = ((Button2) ui).getId();
            // Clicking the selected button deselects it, and any other button selects; listener4
            // is notified with the id even when the selection was refused.
            if (selectedIndex == tmp)
                deselectSlot(tmp);
            else
                selectSlot(tmp);

            // 通知上一层处理程序。
            if (listener4 != null)
                listener4.onClick(this, ((Button2) ui).getId());
        }
    }

    // 屏幕动画绘图。
    @Override
    public void drawWithPaint(Canvas g, Paint paint) {
        super.drawWithPaint(g, paint);
        // 头文件绘制。
        draw(g);
        if (!inView || !active || slots == null)
            return;
        int len = slots.length;
        if (len <= 0)
            return;
        TextFont font = GuideColors.font18;
        int offsetX = contentPanel2.getScreenX();
        int offsetY = contentPanel2.getScreenY();
        int width = contentPanel2.getWidth();
        int height = contentPanel2.getHeight();
        // The previous clip is saved, so the per-slot text can be clipped to contentPanel2 and the
        // full clip restored with REPLACE at the end.
        Rect prevClip = g.getClipBounds();
        GameUtils.clipCanvas(g, offsetX, offsetY, width, height);
        ItemData4 curr = null;
        TextFont tmp = null;
        String[] strings = null;

        String bonus = null;

        for (int i = 0; i < len; i++) {
            if (slots[i] == null)
                continue;
            offsetX = slots[i].getScreenX();
            offsetY = slots[i].getScreenY();
            width = slots[i].getWidth();
            height = slots[i].getHeight();

            curr = cardAt(i);

            if (curr != null) {
                tmp = GuideColors.font14;
                strings = curr.getAttrNames();
                // Items with fewer than three attribute names get no text; strings[1] is drawn
                // under the button and strings[0] beside it.
                if (strings == null || strings.length < 3)
                    continue;
                GameUtils.drawText(g, tmp, strings[1], 0xffffffff, offsetX, offsetY + height + 10, 6);

                // For a 60×70 button at (20, 30), the name goes at (20, 110), "x" plus the bonus
                // at (90, 110), and " -1" in red right after that text when the slot is selected.
                offsetX += width + 10;
                offsetY += height + 10;

                bonus = "x" + curr.getBonus();
                GameUtils.drawText(g, tmp, bonus, 0xffffffff, offsetX, offsetY, 6);

                offsetX += tmp.stringWidth(bonus);
                if ((selectedIndex >= 0) && selectedIndex == i) {
                    GameUtils.drawText(g, tmp, " -1", 0xffff0000, offsetX, offsetY, 6);
                }
                //描述
                offsetX = slots[i].getScreenX() + width + 8;
                offsetY = slots[i].getScreenY() + (height >> 1);
                GameUtils.drawText(g, GuideColors.font12, strings[0], 0xffffffff, offsetX, offsetY, 6);
            }
        }
        g.clipRect(prevClip, Region.Op.REPLACE);
    }

    public void setItems(ArrayList cards, ArrayList skills) {
        // The lists are kept by reference, and destroy later resets their items and clears them,
        // which also affects the caller's lists.
        cardItems = cards;
        skillItems = skills;
    }

    public ItemData4 getSelectedCard() {
        return selectedCard;
    }

    @Override
    public void destroy() {
        super.destroy();
        closeButton = null;
        contentPanel2 = null;
        selectedCard = null;
        int i = 0;
        if (slots != null) {
            for (; i < slots.length; i++)
                slots[i] = null;
            slots = null;
        }
        if (cardItems != null) {
            for (i = 0; i < cardItems.size(); i++) {
                ItemData4 item = (ItemData4) cardItems.get(i);
                if (item != null)
                    item.reset();
            }
            cardItems.clear();
            cardItems = null;
        }
        if (skillItems != null) {
            for (i = 0; i < skillItems.size(); i++) {
                ItemData4 item = (ItemData4) skillItems.get(i);
                if (item != null)
                    item.reset();
            }
            skillItems.clear();
            skillItems = null;
        }
    }
}
