/*
 * Builds a reward dialog that stacks one disabled item slot per reward inside an inner panel and
 * reports presses to listener4. With more than three rewards the inner panel is sized to the first
 * three slots and made visible; otherwise it is sized to fit every slot. The confirm button goes
 * below the content, and the dialog height is set last from its content. Close, confirm and each
 * slot report their own click code.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 奖励道具列表信息面板。
 */
public class RewardListDialog extends SettingsPanel {
    /** 确定按钮 **/
    private Button2 confirmButton;
    /** 道具列表 **/
    private ItemSlot[] items;
    /**
     * Inner panel that holds the slots; its visibility follows the more-than-three test.
     */
    private ContainerLayout listPanel;

    /**
     * @param list 奖励道具列表
     */
    public RewardListDialog(ArrayList list) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 295, 210);
        setZAnchor(3);
        setText(LanguageStrings.getString((short) 490));
        setVisible(false);
        if (list != null) {
            int itemCount = list.size();
            // Four or more rewards switch to the limited-height layout.
            boolean isLayerA = (itemCount > 3);

            // 滚动面板
            ContainerLayout parentLayout = getContentPanel();
            listPanel = new ContainerLayout(parentLayout.getWidth() >> 1, 20, parentLayout.getWidth() - 20, 20);
            listPanel.setStateFlag((byte) 20);
            listPanel.setColors(new int[] {-16709311, -16031057});
            listPanel.setOffset(3, 3);
            listPanel.setLayerA(1);
            listPanel.setVisible(isLayerA);
            listPanel.setZAnchor(17);
            parentLayout.addSubLayout(listPanel);

            // 添加道具图标
            items = new ItemSlot[itemCount];
            int space = 15;
            int y = space;
            for (int i = 0; i < itemCount; i++) {
                // Slots are 265 by 71 and centred in the panel. The next slot's y is the previous
                // slot's bottom plus 15, so the first slot starts at 15.
                items[i] = new ItemSlot((byte) 3, 265, 71);
                items[i].setPosition(listPanel.getWidth() >> 1, y);
                items[i].setItem((ItemData4) list.get(i));
                items[i].setEnabledAll(false);
                items[i].setZAnchor(17);
                listPanel.addSubLayout(items[i]);

                y = items[i].getBottom() + space;
                items[i].updateContentSize();
                items[i].setVisible(true);

                // 第3项后显示内部滚动列表
                if (isLayerA && i == 2) {
                    listPanel.setHeight(listPanel.getContentHeight() + space + space);
                    parentLayout.setHeight(parentLayout.getContentHeight());
                }
            }

            // 非滚动，刷新父容器尺寸
            if (!isLayerA) {
                // Every slot fits, so the panel takes its full content plus 15.
                listPanel.setHeight(listPanel.getContentHeight() + space);
                parentLayout.setHeight(parentLayout.getContentHeight());
            }
            listPanel.updateContentSize();

            // 确定按钮
            confirmButton = new Button2(getWidth() >> 1, parentLayout.getBottom() + space);
            confirmButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
            confirmButton.setLabel(LanguageStrings.getString((short) 63));
            confirmButton.setFont(GuideColors.font20);
            confirmButton.setZAnchor(17);
            confirmButton.setTextColor(0xffffffff);
            addComponent(confirmButton);

            setHeight(getContentHeight() + space);
        }
    }

    /**
     * 弹出奖励道具列表提示面板。
     * 
     * @param list 奖励道具列表
     */
    public static void show(ArrayList list) {
        // Builds and shows a dialog only for a non-empty list; a null or empty list does nothing.
        if (list != null && list.size() > 0) new RewardListDialog(list).show();
    }

    public Button2 getConfirmButton() {
        return confirmButton;
    }

    @Override
    public void update() {
        super.update();
        // Close reports click 1 and confirm reports click 0, and both then hide the dialog. A slot
        // press reports 50 plus its index, so the third slot gives 52, and the dialog stays open.
        if (closeButton.isPressed()) {
            if (listener4 != null) listener4.onClick(this, 1);
            hide();
        } else if (confirmButton.isPressed()) {
            if (listener4 != null) listener4.onClick(this, 0);
            hide();
        } else if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && items[i].isPressed()) {
                    if (listener4 != null) listener4.onClick(this, 50 + i);
                    return;
                }
            }
        }
    }

    @Override
    public void show() {
        // Runs only finishInit; the superclass show is not called.
        finishInit();
    }

    @Override
    public void destroy() {
        super.destroy();
        confirmButton = null;
        listPanel = null;
        if (items != null) {
            for (int i = 0; i < items.length; i++)
                items[i] = null;
            items = null;
        }
    }
}
