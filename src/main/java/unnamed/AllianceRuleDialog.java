/*
 * Builds a centred panel that lists the rule table from data/allianceFightRegulation.rui, one
 * ItemInfoView2 per rule, stacked inside an inner panel that sits in a framed sub-layout. The
 * constructor does all loading and layout, and open() only adds show(). During the dialog's life,
 * update treats the header button as a close control. destroy drops every view reference and hands
 * the rule table back to DataTableLoader.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;

public class AllianceRuleDialog extends ToastPanel {
    private Button2 header;
    private ContainerLayout listPanel;
    private ItemInfoView2[] ruleItems;
    private HashMap ruleData;

    public AllianceRuleDialog() {
        // The >> 1 shifts halve the design size, so the panel's centre is at the middle of the
        // design screen; 780 and 420 are its size.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 780, 420);
        Bitmap headerBitmap = GameResourceCache.loadUiBitmap(59);
        this.setZAnchor(3);
        this.setStateFlag((byte)57);
        // The header bitmap goes first in this array. Its height is also used below to size the
        // header button.
        this.setBitmaps(new Bitmap[]{headerBitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171), GameResourceCache.loadAllianceBitmap("1"), GameResourceCache.loadAllianceBitmap("6"), GameResourceCache.loadAllianceBitmap("73")});
        this.setScrollEnabled(false);
        this.setText(LanguageStrings.getString((short)1838));
        TextLabel titleLabel = this.getTitleLabel();
        if(titleLabel != null) {
            titleLabel.setAlignFlags(17);
            titleLabel.setFont(GuideColors.font25);
        }

        // The header button is 2 pixels narrower than the panel and half the header bitmap's
        // height. update uses it as the close control.
        this.header = new Button2(this.getWidth() - 2, headerBitmap.getHeight() >> 1);
        this.header.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        this.header.setZAnchor(10);
        this.addComponent(this.header);
        // The frame is centred horizontally, starts 50 down and is 20 narrower than the panel. If
        // getWidth returns the 780 given to super, this is x 390 with width 760.
        ContainerLayout frame = new ContainerLayout(this.getWidth() >> 1, 50, this.getWidth() - 20, 340);
        frame.setScrollEnabled(false);
        frame.hideScrollBar();
        frame.setStateFlag((byte)26);
        frame.setImage0(GameResourceCache.loadUiBitmap(96));
        frame.setZAnchor(17);
        this.addSubLayout(frame);
        // The list panel is centred in the frame and inset by 4 pixels on every side, because
        // width and height are each reduced by 8.
        this.listPanel = new ContainerLayout(frame.getWidth() >> 1, frame.getHeight() >> 1, frame.getWidth() - 8, frame.getHeight() - 8);
        this.listPanel.setZAnchor(3);
        frame.addSubLayout(this.listPanel);
        // A null table or an empty one skips all item building, and ruleItems then stays null.
        this.ruleData = DataTableLoader.loadAllianceRules("data/allianceFightRegulation.rui");
        if(this.ruleData != null) {
            int count = this.ruleData.size();
            if(count > 0) {
                this.ruleItems = new ItemInfoView2[count];
                Logger.log("****&&&&盟战规则数据读取成功。总条数：" + count + "&&&&&*****");
                int nextY = 1;

                // stack the rule entries vertically, one below the other
                for(int i = 0; i < count; ++i) {
                    // The key is boxed as a Byte, so rules are found only under Byte keys 0 to
                    // count-1. Any other key returns null, and that slot stays null in ruleItems.
                    AllianceRule rule = (AllianceRule)this.ruleData.get((byte)i);
                    if(rule != null) {
                        byte index = rule.getIndex();
                        int iconId = rule.getIconId();
                        String title = rule.getTitle();
                        String content = rule.getContent();
                        Logger.log("");
                        Logger.log("");
                        Logger.log("");
                        Logger.log("&&&&&&&&&&&&&&&&&&");
                        Logger.log("indxe :" + index + "\niconId :" + iconId + "\ntitle :" + title + "\ncontent :" + content + "\n");
                        Logger.log("==================");
                        // Each item is 2 narrower than the list panel and is placed at x 1, which
                        // leaves one pixel on each side.
                        this.ruleItems[i] = new ItemInfoView2(this.listPanel.getWidth() - 2, rule);
                        this.ruleItems[i].setPosition(1, nextY);
                        this.ruleItems[i].setZAnchor(20);
                        this.listPanel.addSubLayout((ContainerLayout)this.ruleItems[i]);
                        // The next item starts one pixel below this item's bottom, so the items
                        // stack with a one-pixel gap.
                        nextY = this.ruleItems[i].getBottom() + 1;
                    }
                }
            }
        }

    }

    public static AllianceRuleDialog open() {
        AllianceRuleDialog dialog = new AllianceRuleDialog();
        dialog.show();
        return dialog;
    }

    @Override
    public void update() {
        super.update();
        // The null check matters because destroy clears header.
        if(this.header != null && this.header.isPressed()) {
            this.hide();
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        this.header = null;
        this.listPanel = null;
        // Entries can be null where a rule was missing, so clearing them needs no extra check.
        if(this.ruleItems != null) {
            for(int i = 0; i < this.ruleItems.length; ++i) {
                this.ruleItems[i] = null;
            }

            this.ruleItems = null;
        }

        // The rule table is handed back to the loader before this dialog forgets it.
        DataTableLoader.releaseAllianceRules(this.ruleData);
        this.ruleData = null;
    }
}
