/*
 * Shows one shared dialog with a stat range, a rate and how many of an item the player holds. show
 * creates the dialog, attaches a ConfirmListener5 and displays it on the first call only. Every
 * call then refills the three labels through updateContent. Pressing the title passes code 0 to
 * the listener, the close button hides the dialog, and computeClipRect takes one off the item's
 * count. destroy clears the static instance, so the next show builds a new dialog.
 */
package unnamed;

/**
 * 换元对话框：显示属性范围、暴击率和所持道具数量。
 */
public class ItemInfoDialog2 extends PlayerDialog {
    /**
     * Set by show and cleared by destroy; getInstance returns null between those calls.
     */
    public static ItemInfoDialog2 instance;

    private int minValue;
    private float maxValue;
    private float rate;

    private boolean canBuy;
    private BallHero data;
    private ItemData4 item;
    /**
     * Copied from the item on each updateContent and shown in countLabel.
     */
    String itemName;
    private int itemCount;
    int itemType;

    private TextFont textFont;
    private TextLabel rangeLabel;
    private TextLabel rateLabel;
    private TextLabel countLabel;


    /**
     * Labels are built while the fields still hold their defaults (0, 0.0 and null); show calls
     * updateContent right after construction to put in the real values.
     */
    public ItemInfoDialog2() {
        super();
        this.setText(LanguageStrings.getString((short) 243));

        textFont = GuideColors.font19;
        ContainerLayout panel = this.clearList();
        int panelWidth = panel.getWidth();
        //范围
        rangeLabel = new TextLabel(5, 15, panelWidth - 10);
        // At construction this reads the defaults, so it shows 0, the separator string, then 0.0.
        rangeLabel.setTextAndFont(minValue + LanguageStrings.getString((short) 244) + maxValue, textFont);
        rangeLabel.setZAnchor(20);
        rangeLabel.setColor(-1);
        panel.addComponent(rangeLabel);

        //暴击率
        int tempY = rangeLabel.getBottom() + 10;
        rateLabel = new TextLabel(5, tempY, panelWidth - 10);
        rateLabel.setTextAndFont(LanguageStrings.getString((short) 245) + rate + "\r", textFont);
        rateLabel.setZAnchor(20);
        // Element 0 gets -1 and element 1 gets -65536, the same int as 0xFFFF0000, which
        // countLabel uses when no item is held.
        rateLabel.setElementPosition(0, -1);
        rateLabel.setElementPosition(1, -65536);
        panel.addComponent(rateLabel);

        //道具名称与数量
        tempY = rateLabel.getBottom() + 10;
        // itemCount is still 0 here, so element 1 starts as 0xFFFF0000 until updateContent runs.
        boolean canUse = itemCount >= 1;
        countLabel = new TextLabel(5, tempY, panelWidth - 10);
        countLabel.setTextAndFont(LanguageStrings.getString((short) 246) + itemName + LanguageStrings.getString((short) 247) + (itemCount) + "\r", textFont);
        countLabel.setZAnchor(20);
        countLabel.setElementPosition(0, -1);
        countLabel.setElementPosition(1, canUse ? 0xFF00FF00 : 0xFFFF0000);
        panel.addComponent(countLabel);

        int height = 15;
        tempY = countLabel.getBottom() + height;
        // x is half the panel width, so a 300-wide panel puts it at 150.
        TextLabel label = new TextLabel((panelWidth) >> 1, tempY, panelWidth - 10);
        label.setTextAndFont(LanguageStrings.getString((short) 248), textFont);
        label.setAlignFlags(3);
        label.setColor(-1);
        label.setZAnchor(17);
        panel.addComponent(label);

        // Disables every component just added, so the labels take no input.
        panel.setEnabledAll(false);
        this.setTitle(LanguageStrings.getString((short) 51));
    }

    /**
     * 取得对话框的静态实例，如果实例为空，返回null.
     *
     * @return 对话框实例
     */
    public static ItemInfoDialog2 getInstance() {
        return instance;
    }

    /**
     * 取得对话框的静态实例。<br>
     * 如果实例为空，创建实例，设置监听器并显示；然后更新实例内容。
     *
     * @return 对话框实例
     */
    public static ItemInfoDialog2 show(BallHero data, ItemData4 item) {
        if (instance == null) {
            instance = new ItemInfoDialog2();
            instance.setListener(new ConfirmListener5());
            instance.show();
        }
        // A later show on an open dialog skips creation, the listener and show(), and only
        // refreshes the content.
        instance.updateContent(data, item);
        return instance;
    }

    /**
     * 更新对话框内容。<br>
     *
     * @param data 球员
     * @param item 道具
     */
    public void updateContent(BallHero data, ItemData4 item) {
        // The check comes before any field is written, so a null argument leaves the previous
        // content shown.
        if (data == null || item == null) {
            throw new NullPointerException("异常。BallHeroAddQianLiDialog...updateContent()方法中空指针！");
        }
        this.data = data;
        this.item = item;
        this.itemName = this.item.getItemName();
        this.itemType = this.item.getItemId();
        // The held count is the item's bonus value; the same value is lowered by computeClipRect.
        this.itemCount = this.item.getBonus();
        Logger.log("itemName = " + itemName);

        // The range runs from the player's raw stat to the range value, and the rate is the QianLi
        // value.
        this.minValue = this.data.getRawStat();
        this.maxValue = this.data.getRangeValue();
        this.rate = this.data.getQianLiValue();

        rangeLabel.setTextAndFont(minValue + LanguageStrings.getString((short) 244) + maxValue, textFont);
        rateLabel.setTextAndFont(LanguageStrings.getString((short) 245) + rate + "\r", textFont);
        rateLabel.setElementPosition(0, -1);
        rateLabel.setElementPosition(1, -65536);
        // canBuy is recomputed on every update and is what hasItem returns.
        canBuy = this.itemCount >= 1;
        countLabel.setTextAndFont(LanguageStrings.getString((short) 246) + itemName + LanguageStrings.getString((short) 247) + (itemCount) + "\r", textFont);
        countLabel.setElementPosition(0, -1);
        // A count of 1 or more colors element 1 with 0xFF00FF00; a count of 0 or less colors it
        // with 0xFFFF0000.
        countLabel.setElementPosition(1, canBuy ? 0xFF00FF00 : 0xFFFF0000);
    }

    /**
     * Passes code 0 to the listener and keeps the dialog open: the 9/14 reply refreshes this
     * instance with one item less.
     */
    private void confirm() {
        if (this.listener4 != null) {
            listener4.onClick(this, 0);
        }
    }

    @Override
    public void update() {
        super.updateBase();
        // If both buttons report pressed, confirm wins. Close hides the dialog.
        if (this.title != null && this.title.isPressed()) {
            confirm();
        } else if (this.closeButton != null && this.closeButton.isPressed()) {
            hide();
        }
    }

    /**
     * 道具数量减一并返回该道具；没有道具时返回null.
     */
    public ItemData4 computeClipRect() {
        if (item == null) {
            return null;
        }
        // The count is lowered with no lower bound, so 0 becomes -1. hasItem keeps the value from
        // the last updateContent, not from this change.
        int count = item.getBonus();
        item.setBonus(count - 1);
        return item;
    }

    /**
     * Returns whether the item count was at least 1 when updateContent last ran.
     */
    public boolean hasItem() {
        return canBuy;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.item != null) {
            // The item passed to show is reset here, so the caller's ItemData4 changes as well.
            this.item.reset();
            this.item = null;
        }
        this.itemName = null;
        this.data = null;
        this.textFont = null;
        this.rangeLabel = null;
        this.rateLabel = null;
        this.countLabel = null;
        // Clearing the static field lets the next show create a fresh dialog.
        instance = null;
    }
}
