/*
 * Shows a panel of equipment rows at half the design width and height, and lets the player
 * highlight one row and read it back through getSelected. setOptions rebuilds the rows and
 * highlights the first one. update polls the buttons each frame. Confirm hides the panel. Cancel
 * notifies the listener with code 0 and then hides. Tapping a row in style 1 reports 70 plus the
 * row index. The constructor's style decides whether a cancel button exists and which highlight
 * images the rows use.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * 选择里的选择弹窗
 * A dialog for showing equip to select
 *
 */
public class ChoiceDialog4
        extends ToastPanel {
    /**
     * 样式
     */
    private byte style;
    /**
     * 选中的
     */
    private byte selected;
    private boolean multiSelect;
    /**
     * 按钮
     */
    private StatusInfoPanel[] buttons;
    //按钮
    private Button2 cancelButton;
    //按钮
    private Button2 confirmButton;
    /**
     * Row currently drawn as highlighted; selectIndex restores its normal image before it moves
     * the highlight.
     */
    private byte previous;

    public ChoiceDialog4(byte style, int width, int height) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, width, height);
        //背景
        Bitmap bg = GameResourceCache.loadUiBitmap(59);
        Bitmap base = null;
        Bitmap okBg = GameResourceCache.loadUiBitmap(95);
        Bitmap start = GameResourceCache.loadUiBitmap(157);
        Bitmap middle = GameResourceCache.loadUiBitmap(171);


        setZAnchor(3);
        setVisible(false);

        setStateFlag((byte) 41);
        //第一张图是背景
        setBitmaps(new Bitmap[]{bg, base, okBg, start, middle});
        //设置本地样式
        this.style = style;
        //确认按钮
        confirmButton = new Button2(getWidth() - 2, bg.getHeight() >> 1);
        //按钮图片设置
        confirmButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        //按钮定位
        confirmButton.setZAnchor(10);

        // The confirm button is added for every style, but only style 0 creates a cancel button;
        // otherwise cancelButton stays null and update skips it.
        addComponent(confirmButton);

        // A style other than 0 or 1 gets neither a cancel button nor a text.
        switch (this.style) {
            case 0:
                //取消按钮
                cancelButton = new Button2(getWidth() >> 1, getHeight() - 10);
                cancelButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                cancelButton.setZAnchor(33);
                cancelButton.setLabel(LanguageStrings.getString((short) 321));
                cancelButton.setFont(GuideColors.font20);
                cancelButton.setAlignFlags(3);
                cancelButton.setColors(0xffffffff, 0xff878787);
                addComponent(cancelButton);
                break;

            case 1:
                setText(LanguageStrings.getString((short) 430));
                break;
        }
    }

    //选中一个装备
    private void selectIndex(byte index) {
        // Ignores a null row array, an out-of-range index or the row that is already selected, so
        // highlight images are swapped only on a real change.
        if (buttons == null || index == selected || index < 0 || index > buttons.length - 1) {
            return;
        }
        switch (style) {
            case 0:
                // previous starts at 0 after setOptions, so the first call restores row 0 before
                // it highlights the new row.
                buttons[previous].setImage(GameResourceCache.loadUiBitmap(128));
                buttons[previous].setRowHighlighted(false);
                selected = index;
                buttons[selected].setImage(GameResourceCache.loadUiBitmap(129));
                buttons[selected].setRowHighlighted(true);
                previous = selected;
                break;
            case 1:
                buttons[previous].setImage(GameResourceCache.loadUiBitmap(191));
                buttons[previous].setRowHighlighted(false);
                selected = index;
                buttons[selected].setImage(GameResourceCache.loadUiBitmap(192));
                buttons[selected].setRowHighlighted(true);
                previous = selected;
                break;
            default:
                break;
        }
    }

    public Equipment getSelected() {
        // Before any options are set, buttons is null and this returns null; an empty setOptions
        // also leaves selected at -1.
        if (buttons == null || selected < 0 || selected > buttons.length - 1) {
            return null;
        }
        return buttons[selected].getItem();
    }

    //设置装备
    public void setOptions(Equipment[] equips) {
        // selected must be -1 before selectIndex(0) below; if it were left at 0, the equality
        // check there would skip highlighting the first new row.
        selected = -1;
        previous = 0;
        // Old rows are detached from the panel before the array is replaced or cleared.
        removeComponents(buttons);
        if (equips == null || equips.length <= 0) {
            if (buttons != null) {
                //清空按钮
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i] = null;
                }
                buttons = null;
            }
            return;
        }
        //新建按钮
        buttons = new StatusInfoPanel[equips.length];
        for (int i = 0; i < buttons.length; i++) {
            if (style == 0) {
                buttons[i] = new StatusInfoPanel((byte) 0, 305, 46);
                buttons[i].setScrollBarVisible(multiSelect);
            } else {
                buttons[i] = new StatusInfoPanel((byte) 1, 305, 56);

            }
            // Rows are stacked from y 50 with a gap of 5; with style 0 rows of height 46, row 2
            // sits at (46 + 5) * 2 + 50 = 152.
            buttons[i].setPosition(getWidth() >> 1, (buttons[i].getHeight() + 5) * i + 50);
            buttons[i].setItem(equips[i]);
            buttons[i].setZAnchor(17);
            addSubLayout(buttons[i]);
        }
        selectIndex((byte) 0);
    }

    @Override
    public void update() {
        super.update();
        // Confirm wins over cancel and rows in the same frame, and it hides the panel without
        // notifying the listener.
        if (confirmButton != null && confirmButton.isPressed()) {
            hide();
        } else if (cancelButton != null && cancelButton.isPressed()) {
            if (listener4 != null) {
                listener4.onClick(this, 0);
            }
            hide();
        } else if (buttons != null) {
            byte i = 0;
            while (i < buttons.length) {
                if (buttons[i] != null && buttons[i].isPressed()) {
                    selectIndex(i);
                    if (style == 1 && listener4 != null) {
                        // The offset of 70 keeps row codes apart from the cancel code 0; row 3
                        // reports 73.
                        listener4.onClick(this, i + 70);
                    }
                    // Only the first pressed row is handled in each frame.
                    return;
                } else {
                    i++;
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        confirmButton = null;
        cancelButton = null;
    }
}
