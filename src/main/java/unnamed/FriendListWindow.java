/*
 * Popup window that lists AvatarInfo entries as selectable ItemSlotView tiles, two per row. The
 * constructor builds a close button, a list panel that holds a content panel, and a page selector.
 * setItems clears the old tiles and data, updates the page selector, builds one tile per entry and
 * highlights the first. Each tile reports clicks back through onResult, which moves the highlight
 * via selectItem. update hides the window once the close button is pressed.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class FriendListWindow extends ToastPanel
        implements ResultCallback {
    /**
     * frame按钮
     */
    private Button2 frame;
    /**
     * 列表
     */
    private ContainerLayout listPanel;
    /**
     * 列表窗口内容部分
     */
    private ContainerLayout contentPanel;
    /**
     * 数据集
     */
    private ArrayList data;
    /**
     * 选中项集
     */
    private ArrayList selectedIds;
    /**
     * 当前选中项
     */
    private short selectedId;
    /**
     * 分页控件
     */
    private PageSelector header;

    public FriendListWindow() {
        super(GameActivity.getDesignWidth() >> 1,
                GameActivity.getDesignHeight() >> 1,
                580, 400);
        final Bitmap bg = GameResourceCache.loadUiBitmap(59);//背景图。
        setZAnchor(3);
        setStateFlag((byte) 41);

        setBitmaps(new Bitmap[]{bg, null, GameResourceCache.loadUiBitmap(95),
                GameResourceCache.loadUiBitmap(157),
                GameResourceCache.loadUiBitmap(171)});

        setScrollEnabled(false);
        frame = new Button2(getWidth() - 2, bg.getHeight() >>
                1);
        frame.setImages(GameResourceCache.loadUiBitmap(57),
                GameResourceCache.loadUiBitmap(58));
        frame.setZAnchor(10);
        addComponent(frame);

        final int listH = 300;
        listPanel = new ContainerLayout(getWidth() >> 1, bg.getHeight() +
                10, getWidth() - 20, listH);
        listPanel.setZAnchor(17);
        listPanel.setScrollEnabled(false);
        listPanel.setStateFlag((byte) 26);
        listPanel.setImage0(GameResourceCache.loadUiBitmap(95));

        addSubLayout(listPanel);

        contentPanel = new ContainerLayout(listPanel.getWidth() >> 1,
                listPanel.getHeight() >>
                        1, listPanel.getWidth() - 10, listPanel.getHeight() - 8);
        contentPanel.setZAnchor(3);
        listPanel.addSubLayout(contentPanel);

        setText(LanguageStrings.getString((short) 639));
        data = new ArrayList();
        selectedIds = new ArrayList();
        // selectedId starts at 1, and it is what setItems hands the page selector and records in
        // selectedIds.
        selectedId = 1;

        header = new PageSelector();
        header.setPosition(getWidth() >> 1, getHeight() - 10);
        header.setZAnchor(33);
        addSubLayout((ContainerLayout) header);
    }


    /**
     * Moves the highlight from lastIndex to id: the old item gets image 191 and is deselected, the
     * new one 192 and is selected. With no items or an out-of-range id it logs and changes
     * nothing.
     */
    private void selectItem(int id) {
        if (items == null) {
            Logger.log("<<-------------layoutListFriends  ==  null ------------------->>");
            return;
        } else if (id < 0 || id > items.length - 1) {
            Logger.log("<<--ERROR::----数组越界---clickItemsID-：" + id + "-总长度:"
                    + items.length);
            return;
        }

        /*
            1.1 清空上一个选中项的选中状态
         */
        items[lastIndex].setImage0(GameResourceCache.loadUiBitmap(191));//上一个点击的要回复默认图片
        // Only id is range-checked, so lastIndex must already index the current array; setItems
        // makes sure of this by resetting it to 0. Clicking the highlighted tile again deselects
        // it and then reselects it, so it stays on image 192.
        items[lastIndex].setSelected(false);

        currentIndex = id;

        /*
            1.2 当前项设为选中状态
         */
        items[currentIndex].setImage0(GameResourceCache.loadUiBitmap
                (192));
        items[currentIndex].setSelected(true);

        //记录本次选中项
        lastIndex = currentIndex;
    }

    /**
     * Index of the highlighted tile. selectItem reads it before it updates it.
     */
    private int lastIndex;

    @Override
    public void onResult(ListenableWidget sender, UiElement item, int eventType) {
        // A tile's id is its array index, assigned by setId in setItems, so the id selects the
        // tile directly. Other element types are ignored.
        int id = item.getId();
        if (item instanceof ItemSlotView) {
            selectItem(id);
        }
    }

    /**
     * item集合
     */
    private ItemSlotView[] items;
    private int currentIndex;

    /**
     * Reloads the whole list. A second call replaces everything, and it also clears the AvatarInfo
     * objects passed in the previous call.
     */
    public void setItems(ArrayList friendList, short curType) {
        /*
            1.1清空ContainerLayout容器
         */
        contentPanel.releaseChildren();
        /*
            1.2做空ItemSlotView对象
         */
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i] = null;
            }
            items = null;
        }
        /*
            1.3释放数据项
         */
        for (int i = 0; i < data.size(); i++) {
            // data holds the same objects the caller passed in friendList, so clearInfo here
            // clears the caller's earlier entries too.
            AvatarInfo item = (AvatarInfo) data.get(i);
            if (item != null) {
                item.clearInfo();
            }
        }

        data.clear();
        selectedIds.clear();

        /*
            1.4 更新分页控件的选中状态
         */
        if (header != null) {
            // This runs before the empty check, so the page selector is updated even when the new
            // list is empty.
            header.setPageAndCount(selectedId, curType);
        }

        // Here items stays null, so later clicks stop at the null check in selectItem.
        if (friendList == null || friendList.size() == 0) {
            return;
        }

        for (int i = 0; i < friendList.size(); i++) {
            data.add(friendList.get(i));
        }

        /*
            1.5 创建item块
        */
        final int length = data.size();
        // Each tile is built with half the content width and 70 and is placed at that half-width
        // x. nextY advances only after an odd index, so indexes 2k and 2k+1 share one y. For
        // example, if item 1's bottom is 75, items 2 and 3 go to y 77.
        int nextY = 5;
        final int leftAligned = contentPanel.getWidth() >> 1;
        items = new ItemSlotView[length];
        for (int i = 0; i < length; i++) {
            final int mod2 = i % 2;
            items[i] = new ItemSlotView(leftAligned, 70);
            items[i].setIcon((AvatarInfo) data.get(i));
            items[i].setListener((ResultCallback) this);

            items[i].setId(i);
            items[i].setPosition(leftAligned, nextY);

            // 每行两项，偶数项和奇数项使用不同锚点
            if (mod2 == 0) {
                items[i].setZAnchor(24);
            } else {
                items[i].setZAnchor(20);
            }
            contentPanel.addSubLayout((ContainerLayout) items[i]);
            if (mod2 == 1) {
                nextY = items[i].getBottom() + 2;
            }
        }

        // selectedIds is cleared at the start of each call, so after a load it holds only the
        // current selectedId.
        selectedIds.add(selectedId);
        /*
          1.7 默认选中第一项
        */
        lastIndex = 0;
        // lastIndex is reset just before this call because selectItem first restores
        // items[lastIndex]. An index left over from a longer previous list would fall outside the
        // new array.
        selectItem(0);
    }

    @Override
    public void update() {
        super.update();
        // Polled on every update after the base update. A press on the close button hides the
        // window; it does not destroy it.
        if (frame != null && frame.isPressed()) {
            hide();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        frame = null;
        listPanel = null;
        contentPanel = null;
        header = null;
        // Tile references are simply dropped, while each AvatarInfo in data still has clearInfo
        // called on it.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i] = null;
            }
            items = null;
        }

        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                AvatarInfo item = (AvatarInfo) data.get(i);
                if (item != null) {
                    item.clearInfo();
                }
            }
            data.clear();
            data = null;
        }
        if (selectedIds != null) {
            selectedIds.clear();
            selectedIds = null;
        }
    }
}
