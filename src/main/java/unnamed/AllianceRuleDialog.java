package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;

/**
 * Window listing alliance rules from a data file. Each rule gets one ItemInfoView2, stacked in a
 * panel, and clicking the header closes the window.
 */
public class AllianceRuleDialog extends BaseWindow {
    private Button2 header;
    private Panel listPanel;
    private ItemInfoView2[] ruleItems;
    private HashMap ruleData;

    public AllianceRuleDialog() {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 780, 420);
        Bitmap headerBitmap = ImageLoader.loadUiBitmap(59);
        this.setAnchor(3);
        this.setBackgroundType((byte)57);
        // headerBitmap goes first in the frame images and is reused below for the header height,
        // so it must not be null.
        this.setFrameImages(new Bitmap[]{headerBitmap, null, ImageLoader.loadUiBitmap(95), ImageLoader.loadUiBitmap(157), ImageLoader.loadUiBitmap(171), ImageLoader.loadAllianceBitmap("1"), ImageLoader.loadAllianceBitmap("6"), ImageLoader.loadAllianceBitmap("73")});
        this.setFocusable(false);
        this.setTitle(StringTable.getString((short)1838));
        TextElement titleLabel = this.getTitleLabel();
        if(titleLabel != null) {
            titleLabel.setAlignFlags(17);
            titleLabel.setFont(Fonts.style25);
        }

        // The header spans the width minus 2 and is half the header bitmap's height tall.
        this.header = new Button2(this.getWidth() - 2, headerBitmap.getHeight() >> 1);
        this.header.setImages(ImageLoader.loadUiBitmap(57), ImageLoader.loadUiBitmap(58));
        this.header.setAnchor(10);
        this.addSubLayout((Panel)this.header);
        Panel frame = new Panel(this.getWidth() >> 1, 50, this.getWidth() - 20, 340);
        frame.setFocusable(false);
        frame.setScrollEnabled(false);
        frame.setBackgroundType((byte)26);
        frame.setBackgroundImage(ImageLoader.loadUiBitmap(96));
        frame.setAnchor(17);
        this.addSubLayout(frame);
        // The list panel is 8 smaller than the frame each way and centred, leaving a 4-pixel
        // margin per side.
        this.listPanel = new Panel(frame.getWidth() >> 1, frame.getHeight() >> 1, frame.getWidth() - 8, frame.getHeight() - 8);
        this.listPanel.setAnchor(3);
        frame.addSubLayout(this.listPanel);
        this.ruleData = DataTableLoader.loadAllianceRules("data/allianceFightRegulation.rui");
        if(this.ruleData != null) {
            int count = this.ruleData.size();
            if(count > 0) {
                this.ruleItems = new ItemInfoView2[count];
                Logger.log("****&&&&盟战规则数据读取成功。总条数：" + count + "&&&&&*****");
                int nextY = 1;

                // stack the rule entries vertically, one below the other
                for(int i = 0; i < count; ++i) {
                    // Rules are looked up by Byte key 0..count-1. A missing key leaves its slot
                    // null, and the next rule moves up to fill the space.
                    RuleData rule = (RuleData)this.ruleData.get((byte)i);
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
                        this.ruleItems[i] = new ItemInfoView2(this.listPanel.getWidth() - 2, rule);
                        this.ruleItems[i].setPosition(1, nextY);
                        this.ruleItems[i].setAnchor(20);
                        this.listPanel.addSubLayout((Panel)this.ruleItems[i]);
                        // Each rule sits 1 pixel below the previous bottom. An item at y 1 ending
                        // at 80 puts the next one at 81.
                        nextY = this.ruleItems[i].getBottom() + 1;
                    }
                }
            }
        }

    }

    /**
     * Creates and shows the dialog in one step and returns it to the caller.
     */
    public static AllianceRuleDialog notifyParent() {
        AllianceRuleDialog dialog = new AllianceRuleDialog();
        dialog.show();
        return dialog;
    }

    @Override
    public void update() {
        super.update();
        // The header click is polled on every update, and a click hides the window.
        if(this.header != null && this.header.isClicked()) {
            this.hide();
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        this.header = null;
        this.listPanel = null;
        if(this.ruleItems != null) {
            for(int i = 0; i < this.ruleItems.length; ++i) {
                this.ruleItems[i] = null;
            }

            this.ruleItems = null;
        }

        // The rule map is handed back to the loader before the field is cleared, because the
        // release needs the reference.
        DataTableLoader.releaseAllianceBuildAnimMap(this.ruleData);
        this.ruleData = null;
    }
}
