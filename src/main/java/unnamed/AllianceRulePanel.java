/*
 * Builds a hidden 780 by 420 panel that lists alliance copy rules read from a data table. The
 * constructor loads the table and stacks one CurrencyPanel per rule inside an inset container.
 * update polls the close button each frame to hide the panel. open builds and shows a fresh
 * instance on every call, and destroy drops the row widgets and hands the table back to
 * DataTableLoader.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;

public class AllianceRulePanel extends FixedSizeItem
{
  private Button2 ruleButtons;
  private ContainerLayout rulePanel;
  private HashMap ruleMap;
  private CurrencyPanel[] ruleItems;

  public AllianceRulePanel()
  {
    super(GameActivity.getDesignWidth() >> 1, 
      GameActivity.getDesignHeight() >> 1, 
      780, 420);
    // This frame bitmap is the first entry of the bitmap set and also gives the close button its
    // y, at half the bitmap's height.
    Bitmap localBitmap = GameResourceCache.loadUiBitmap(59);



    setZAnchor(3);
    setStateFlag((byte)57);
    setBitmaps(new Bitmap[] { 
      localBitmap, 
      null, 
      GameResourceCache.loadUiBitmap(95), 
      GameResourceCache.loadUiBitmap(157), 
      GameResourceCache.loadUiBitmap(171), 
      GameResourceCache.loadAllianceBitmap("1"), 
      GameResourceCache.loadAllianceBitmap("6"), 
      GameResourceCache.loadAllianceBitmap("73") });
    setVisible(false);

    setText(LanguageStrings.getString((short)1901));

    TextLabel localTextElement = getTitleLabel();
    if (localTextElement != null) {
      localTextElement.setAlignFlags(17);
      localTextElement.setFont(GuideColors.font25);
    }

    // The close button sits 2 px inside the right edge, level with half the frame bitmap's height.
    this.ruleButtons = new Button2(getWidth() - 2, localBitmap.getHeight() >> 1);

    this.ruleButtons.setImages(
      GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
    this.ruleButtons.setZAnchor(10);
    addComponent(this.ruleButtons);

    ContainerLayout localContainerLayout = new ContainerLayout(getWidth() >> 1, 50, getWidth() - 20, 340);

    localContainerLayout.setVisible(false);
    localContainerLayout.setTouchable(false);
    localContainerLayout.setStateFlag((byte)26);
    localContainerLayout.setImage0(GameResourceCache.loadUiBitmap(96));
    localContainerLayout.setZAnchor(17);
    addSubLayout(localContainerLayout);

    // Centred in the frame and inset 4 px on every side. With the panel 780 wide, the frame is 760
    // by 340, this inner panel is 752 by 332, and each row below is 750 wide.
    this.rulePanel = new ContainerLayout(localContainerLayout.getWidth() >> 1, localContainerLayout.getHeight() >> 1, localContainerLayout.getWidth() - 8, localContainerLayout.getHeight() - 8);
    this.rulePanel.setZAnchor(3);
    localContainerLayout.addSubLayout(this.rulePanel);

    // Rows are looked up by Byte keys 0 to size-1 in that order. A key missing from that range
    // leaves its ruleItems slot null and takes no space, and a key at or above size is never
    // shown.
    this.ruleMap = DataTableLoader.loadAllianceCopyRules("data/allianceFuBenRegulation.rui");
    if (this.ruleMap != null) {
      int i = this.ruleMap.size();
      if (i > 0) {
        // n is the y for the next row, starting 1 px below the top.
        int n = 1;

        this.ruleItems = new CurrencyPanel[i];
        Logger.log("****&&&&联盟副本规则数据读取成功。总条数：" + i + "&&&&&*****");

        for (int k = 0; k < i; k++) {
          AllianceRule localRule = (AllianceRule)this.ruleMap.get((byte)k);
          if (localRule != null) {
            byte b = localRule.getIndex();
            int m = localRule.getIconId();
            String str1 = localRule.getTitle();
            String str2 = localRule.getContent();

            Logger.log("");
            Logger.log("");
            Logger.log("");
            Logger.log("&&&&&&&&&&&&&&&&&&");
            Logger.log(
              "indxe :" + 
              b + 
              "\n" + "iconId :" + 
              m + 
              "\n" + "title :" + 
              str1 + 
              "\n" + 
              "content :" + 
              str2 + 
              "\n");

            Logger.log("==================");

            this.ruleItems[k] = new CurrencyPanel(this.rulePanel.getWidth() - 2, localRule);
            this.ruleItems[k].setPosition(1, n);
            this.ruleItems[k].setZAnchor(20);
            this.rulePanel.addSubLayout(this.ruleItems[k]);

            // Each row starts 1 px under the previous row's bottom, e.g. a row ending at 61 puts
            // the next one at 62.
            n = this.ruleItems[k].getBottom() + 1;
          }
        }
      }
    }
  }

  public static AllianceRulePanel open() {
    AllianceRulePanel localAllianceRulePanel = new AllianceRulePanel();
    localAllianceRulePanel.show();
    return localAllianceRulePanel;
  }

  /**
   * Hides rather than destroys, so the widgets and the rule table stay until destroy runs.
   */
  public void update() {
    super.update();
    if ((this.ruleButtons != null) && 
      (this.ruleButtons.isPressed())) {
      hide();
    }
  }

  public void destroy()
  {
    super.destroy();

    this.ruleButtons = null;
    this.rulePanel = null;

    if (this.ruleItems != null) {
      for (int i = 0; i < this.ruleItems.length; i++) {
        this.ruleItems[i] = null;
      }
      this.ruleItems = null;
    }

    DataTableLoader.releaseAllianceRules(this.ruleMap);
    this.ruleMap = null;
  }
}
