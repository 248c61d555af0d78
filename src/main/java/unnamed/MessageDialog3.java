/*
 * Builds and runs a centred detail dialog for an ItemInfo6. It has a header bar with a close
 * button, then a body of three stacked panels: the icon with name and getFusionExp value, the
 * description, and getTypeName plus getSpeed. Up to three buttons and a bottom strip follow. The
 * static factories construct the dialog, set the button labels, attach a listener and show it.
 * Each button setter creates its button once, moves the strip with id 624 below it, and shrinks
 * the body and dialog to their content height. update turns presses into listener calls, and
 * drawWithPaint overlays a level badge on the icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class MessageDialog3 extends ToastPanel {
    private Button2 leftButton;
    private Button2 centerButton;
    private Button2 closeButton;
    private Button2 avatar;
    private Button2 rightButton;
    private ContainerLayout header;
    private ContainerLayout body;
    private ContainerLayout footer;
    private ItemInfo6 owner;

    // type 1 is the wider layout used for three buttons
    public MessageDialog3(ItemInfo6 itemInfo, byte b2) {
        // Centred on the design area; the type picks a width of 315 or 265. The 360 height is only
        // a starting value, replaced by the content height once the body is built.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, b2 == 1 ? 315 : 265, 360);
        this.setVisible(false);
        this.setZAnchor(3);
        this.setOutline(-16375752);
        this.owner = itemInfo;
        Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
        // The header is as tall as bitmap 59, and the body below starts at its bottom.
        this.header = new ContainerLayout(0, 0, this.getWidth(), bitmap.getHeight());
        this.header.setStateFlag((byte) 6);
        this.header.setImage(bitmap);
        this.header.setVisible(false);
        // The close button sits 5 pixels from the header's right edge, vertically centred in the
        // header.
        this.closeButton = new Button2(this.header.getWidth() - 5, this.header.getHeight() >> 1);
        this.closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        this.closeButton.setAlignFlags(10);
        this.header.addComponent(this.closeButton);
        this.addSubLayout(this.header);
        this.body = new ContainerLayout(0, this.header.getBottom(), this.getWidth(), this.getHeight() - this.header.getHeight());
        this.body.setVisible(false);
        this.addSubLayout(this.body);
        // Order matters: the body must be filled and sized to its content before the dialog
        // measures its own content height.
        this.buildInfoPanel(this.body, itemInfo);
        this.body.setHeight(this.body.getContentHeight());
        this.setHeight(this.getContentHeight());
    }

    /**
     * Narrower type 0 layout with one centre button and a WillSelectListener.
     */
    public static MessageDialog3 create(ItemInfo6 itemInfo) {
        MessageDialog3 messageDialog3 = new MessageDialog3(itemInfo, (byte) 0);
        messageDialog3.setCenterText("确定");
        messageDialog3.setListener(new WillSelectListener());
        messageDialog3.show();
        return messageDialog3;
    }

    /**
     * Wider type 1 layout with all three buttons. Each setter moves strip 624 below the button it
     * adds, so the strip ends below whichever button is set last, here the right one.
     */
    public static MessageDialog3 createWithButtons(ItemInfo6 itemInfo, String string, String string2, String string3, ClickListener2 clickListener2) {
        MessageDialog3 messageDialog3 = new MessageDialog3(itemInfo, (byte) 1);
        messageDialog3.setCenterText(string2);
        messageDialog3.setLeftText(string);
        messageDialog3.setRightText(string3);
        messageDialog3.setListener(clickListener2);
        messageDialog3.show();
        return messageDialog3;
    }

    /**
     * Like create, but with a caller-chosen centre label and listener.
     */
    public static MessageDialog3 createWithListener(ItemInfo6 itemInfo, String string, ClickListener2 clickListener2) {
        MessageDialog3 messageDialog3 = new MessageDialog3(itemInfo, (byte) 0);
        messageDialog3.setCenterText(string);
        messageDialog3.setListener(clickListener2);
        messageDialog3.show();
        return messageDialog3;
    }

    private void buildInfoPanel(ContainerLayout panel, ItemInfo6 itemInfo) {
        Bitmap bitmap = GameResourceCache.loadUiBitmap(195);
        // The three content panels share bitmap 195 and stack by getBottom. In body coordinates
        // the info panel spans 0 to 125, the description 125 to 200 and the footer 200 to 265.
        ContainerLayout panel2 = new ContainerLayout(0, 0, panel.getWidth(), 125);
        panel2.setVisible(false);
        panel2.setStateFlag((byte) 36);
        panel2.setImage(bitmap);
        panel.addSubLayout(panel2);
        this.avatar = new Button2(25, panel2.getHeight() >> 1);
        this.avatar.setIcon(itemInfo.getIcon());
        this.avatar.setAlignFlags(6);
        this.avatar.setImage(itemInfo.getQualityIcon());
        this.avatar.setVisible(false);
        panel2.addComponent(this.avatar);
        // The name and getFusionExp lines sit 10 above and 10 below the panel's vertical middle,
        // at 52 and 72 for a 125-tall panel.
        TextLabel textLabel = new TextLabel(this.avatar.getRight() + 10, (panel2.getHeight() >> 1) - 10, 130, 10);
        textLabel.setTextAndFont(itemInfo.getName(), GuideColors.font18);
        textLabel.setAlignFlags(36);
        textLabel.setColor(itemInfo.getQualityValue());
        textLabel.setVisible(false);
        panel2.addComponent(textLabel);
        TextLabel textLabel2 = new TextLabel(this.avatar.getRight() + 10, (panel2.getHeight() >> 1) + 10, 140, 10);
        textLabel2.setTextAndFont("融合经验:\r" + itemInfo.getFusionExp() + "\r", GuideColors.font16);
        textLabel2.setAlignFlags(20);
        textLabel2.setElementPosition(0, -1);
        textLabel2.setElementPosition(1, -256);
        textLabel2.setVisible(false);
        panel2.addComponent(textLabel2);
        ContainerLayout panel3 = new ContainerLayout(0, panel2.getBottom(), panel.getWidth(), 75);
        panel3.setVisible(false);
        panel3.setStateFlag((byte) 36);
        panel3.setImage(bitmap);
        panel.addSubLayout(panel3);
        TextLabel textLabel3 = new TextLabel(panel3.getWidth() >> 1, panel3.getHeight() >> 1, panel3.getWidth() - 20, panel3.getHeight() - 20);
        textLabel3.setTextAndFont(itemInfo.getDescription(), GuideColors.font16);
        textLabel3.setAlignFlags(3);
        textLabel3.setZAnchor(3);
        textLabel3.setColor(-1);
        textLabel3.setVisible(false);
        panel3.addComponent(textLabel3);
        this.footer = new ContainerLayout(0, panel3.getBottom(), panel.getWidth(), 65);
        this.footer.setVisible(false);
        this.footer.setStateFlag((byte) 36);
        this.footer.setImage(bitmap);
        panel.addSubLayout(this.footer);
        TextLabel textLabel4 = new TextLabel(this.footer.getWidth() >> 1, this.footer.getHeight() >> 1, this.footer.getWidth() - 20, this.footer.getHeight() - 20);
        textLabel4.setTextAndFont(itemInfo.getTypeName() + "+" + itemInfo.getSpeed(), GuideColors.font20);
        textLabel4.setAlignFlags(3);
        textLabel4.setZAnchor(3);
        textLabel4.setColor(-10830358);
        textLabel4.setVisible(false);
        this.footer.addComponent(textLabel4);
        Bitmap bitmap2 = GameResourceCache.loadUiBitmap(218);
        // strip with id 624 is moved below the lowest button when buttons are added
        Button2 button22 = new Button2(0, this.footer.getBottom(), this.getWidth(), bitmap2.getHeight());
        button22.setAlignFlags(36);
        button22.setId(624);
        button22.setStateFlag((byte) 6);
        button22.setImage(bitmap2);
        button22.setVisible(false);
        panel.addComponent(button22);
        this.setText("球员意志");
    }

    public ItemInfo6 getOwner() {
        return this.owner;
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        // The level badge is drawn only while the dialog is active, in view and still has an
        // owner; destroy clears owner, which stops the badge.
        if (this.active && this.inView && this.owner != null) {
            this.draw(canvas);
            int screenX = this.avatar.getScreenX();
            int screenY = this.avatar.getScreenY();
            int n = this.avatar.getWidth();
            int n2 = this.avatar.getHeight();
            String string = "Lv" + this.owner.getCount();
            // The text is anchored just inside the avatar's bottom-right corner, 3 pixels left and
            // 1 up.
            GameUtils.drawOutlinedText(canvas, GuideColors.font14, string, screenX + n - 3, screenY + n2 - 1, -14154751, -4824, 40);
        }
    }

    public void setCenterText(String string) {
        // The button is built only once; later calls just relabel it, and the parent check keeps
        // it from being added to the body twice.
        if (this.centerButton == null) {
            int n = this.body.getWidth() >> 1;
            // Buttons start 20 below the footer bottom, at 285 in the layout above; this one is
            // horizontally centred in the body.
            int n2 = this.footer.getBottom() + 20;
            Bitmap bitmap = GameResourceCache.loadUiBitmap(103);
            Bitmap bitmap2 = GameResourceCache.loadUiBitmap(104);
            this.centerButton = new Button2(n, n2, bitmap.getWidth(), bitmap.getHeight());
            this.centerButton.setImages(bitmap, bitmap2);
            this.centerButton.setTextColor(-1);
            this.centerButton.setFont(GuideColors.font16);
            this.centerButton.setAlignFlags(17);
        }
        this.centerButton.setLabel(string);
        if (this.centerButton.getParent() == null) {
            this.body.addComponent(this.centerButton);
        }
        Button2 button2 = (Button2) this.body.findById(624);
        if (button2 != null) {
            // The strip follows 10 pixels below this button. Then the body and dialog heights are
            // recomputed so the dialog grows to cover it.
            button2.setBaseY(this.centerButton.getBottom() + 10);
        }
        this.body.setHeight(this.body.getContentHeight());
        this.setHeight(this.getContentHeight());
    }

    @Override
    public void update() {
        super.update();
        // Only the first pressed button in this order is handled per update. Close hides without
        // notifying the listener. Centre reports id 1 and hides. Left reports 0 and right reports
        // 2, and both leave the dialog open.
        if (this.closeButton.isPressed()) {
            this.hide();
        } else if (this.centerButton != null && this.centerButton.isPressed()) {
            if (this.listener4 != null) {
                this.listener4.onClick(this, 1);
            }
            this.hide();
        } else if (this.leftButton != null && this.leftButton.isPressed()) {
            if (this.listener4 != null) {
                this.listener4.onClick(this, 0);
            }
        } else if (this.rightButton != null && this.rightButton.isPressed() && this.listener4 != null) {
            this.listener4.onClick(this, 2);
        }
    }

    public void setLeftText(String string) {
        if (this.leftButton == null) {
            // The left button sits 5 pixels from the body's left edge; otherwise it is built and
            // placed like the centre button.
            int n = 5;
            int n2 = this.footer.getBottom() + 20;
            Bitmap bitmap = GameResourceCache.loadUiBitmap(103);
            Bitmap bitmap2 = GameResourceCache.loadUiBitmap(104);
            this.leftButton = new Button2(n, n2, bitmap.getWidth(), bitmap.getHeight());
            this.leftButton.setImages(bitmap, bitmap2);
            this.leftButton.setTextColor(-1);
            this.leftButton.setFont(GuideColors.font16);
            this.leftButton.setAlignFlags(20);
        }
        this.leftButton.setLabel(string);
        if (this.leftButton.getParent() == null) {
            this.body.addComponent(this.leftButton);
        }
        Button2 button2 = (Button2) this.body.findById(624);
        if (button2 != null) {
            button2.setBaseY(this.leftButton.getBottom() + 10);
        }
        this.body.setHeight(this.body.getContentHeight());
        this.setHeight(this.getContentHeight());
    }

    public void setRightText(String string) {
        if (this.rightButton == null) {
            // The right button sits 5 pixels from the body's right edge.
            int n = this.body.getWidth() - 5;
            int n2 = this.footer.getBottom() + 20;
            Bitmap bitmap = GameResourceCache.loadUiBitmap(103);
            Bitmap bitmap2 = GameResourceCache.loadUiBitmap(104);
            this.rightButton = new Button2(n, n2, bitmap.getWidth(), bitmap.getHeight());
            this.rightButton.setImages(bitmap, bitmap2);
            this.rightButton.setTextColor(-1);
            this.rightButton.setFont(GuideColors.font16);
            this.rightButton.setAlignFlags(24);
        }
        this.rightButton.setLabel(string);
        if (this.rightButton.getParent() == null) {
            this.body.addComponent(this.rightButton);
        }
        Button2 button2 = (Button2) this.body.findById(624);
        if (button2 != null) {
            button2.setBaseY(this.rightButton.getBottom() + 10);
        }
        this.body.setHeight(this.body.getContentHeight());
        this.setHeight(this.getContentHeight());
    }

    @Override
    public void destroy() {
        super.destroy();
        this.header = null;
        this.body = null;
        this.footer = null;
        this.centerButton = null;
        this.closeButton = null;
        this.avatar = null;
        this.leftButton = null;
        this.rightButton = null;
        this.owner = null;
    }
}
