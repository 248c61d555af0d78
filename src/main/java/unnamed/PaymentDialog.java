/*
 * Builds a panel for one CityInfo entry that shows who owns its secondary march and offers a pay
 * button. The constructor lays out the frame, a coloured inner panel, an info strip and three
 * buttons. update polls those buttons on each call, and either hides the dialog or forwards codes
 * 50 and 51 to listener4. drawWithPaint adds the tip text below the inner panel, and create
 * builds, configures and shows a dialog in a single call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class PaymentDialog extends FixedSizeItem {
    private CityInfo order;
    private String text;
    boolean isSelf;
    boolean hasOrder;
    boolean canPay;
    private ContainerLayout panel;
    private Button2 payButton;
    private Button2 confirmButton;
    private Button2 cancelButton;

    public PaymentDialog(CityInfo order) {
        // The dialog is sized 385 by 285 at half the design width and height; the frame bitmap bg
        // also sets the confirm button's vertical position below.
        super(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1, 385, 285);
        Bitmap bg = GameResourceCache.loadUiBitmap(59);
        setZAnchor(3);
        setStateFlag((byte) 55);
        Bitmap[] bitmaps = new Bitmap[7];
        bitmaps[0] = bg;
        bitmaps[2] = GameResourceCache.loadUiBitmap(95);
        bitmaps[3] = GameResourceCache.loadUiBitmap(157);
        bitmaps[4] = GameResourceCache.loadUiBitmap(171);
        bitmaps[5] = GameResourceCache.loadAllianceBitmap("1");
        bitmaps[6] = GameResourceCache.loadAllianceBitmap("6");
        setBitmaps(bitmaps);
        setVisible(false);

        // Pressing this button hides the dialog in update, ahead of any other button check.
        confirmButton = new Button2(getWidth() - 2, bg.getHeight() >> 1);
        confirmButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        confirmButton.setZAnchor(10);
        addComponent(confirmButton);
        this.setText(LanguageStrings.getString((short) 721));
        TextLabel label = getTitleLabel();
        if (null != label) {
            label.setAlignFlags(17);
            label.setFont(GuideColors.font25);
        }
        int midWidth = getWidth() >> 1;
        panel = new ContainerLayout(midWidth, 45, getWidth() - 30, 225);
        panel.setVisible(false);
        panel.setZAnchor(17);
        panel.setStateFlag((byte) 20);
        panel.setColors(new int[]{0xFF041861, 0xFF223E88});
        addSubLayout(panel);

        // Bottom-centre button. In update it only sends code 51 to listener4 and does not hide the
        // dialog itself.
        cancelButton = new Button2(midWidth, getHeight() - 4);
        cancelButton.setImages(GameResourceCache.loadAllianceBitmap("19"),
                GameResourceCache.loadAllianceBitmap("20"));
        cancelButton.setLabel(LanguageStrings.getString((short) 721));
        cancelButton.setFont(GuideColors.font22);
        cancelButton.setZAnchor(33);
        addComponent(cancelButton);

        this.order = order;
        isSelf = false;
        canPay = false;
        hasOrder = order.getSecondaryMarch() != null;
        PlayerData data = PlayerData.getInstance();

        // isSelf stays false unless a secondary march exists and its owner id matches the
        // player's.
        if (hasOrder) {
            isSelf = (order.getSecondaryMarch().getOwnerId() == data.getOwnerId());
        }
        // Paying requires alliance job 1. This is combined with hasOrder below.
        canPay = (data.getRole()==1);

        Bitmap bitmap = GameResourceCache.loadAllianceBitmap("108");
        // An info strip inside panel that ignores touches and holds a caption label and the march
        // player's name.
        ContainerLayout layout = new ContainerLayout(10, 70, bitmap.getWidth(), bitmap.getHeight());
        layout.setImage(bitmap);
        layout.setVisible(false);
        layout.setTouchable(false);
        layout.setZAnchor(20);
        panel.addSubLayout(layout);

        TextLabel info = new TextLabel(60, layout.getHeight() >> 1, 120);
        info.setVisible(false);
        info.setZAnchor(3);
        info.setColor(0xff000000);
        info.setAlignFlags(3);
        info.setTextAndFont(LanguageStrings.getString((short) 1842), GuideColors.font16);
        layout.addComponent(info);

        info = new TextLabel(195, layout.getHeight() >> 1, 138);
        info.setVisible(false);
        info.setZAnchor(3);
        // The name is shown in green when a secondary march exists; otherwise a fixed string is
        // shown in white.
        info.setColor(hasOrder ? 0xff00ff00 : 0xffffffff);
        info.setAlignFlags(3);
        info.setTextAndFont(hasOrder ? order.getSecondaryMarch().getPlayerName() : LanguageStrings.getString((short) 409), GuideColors.font16);
        layout.addComponent(info);

        layout.setEnabledAll(false);
        // The pay button sits 10 units left of the strip's right edge and at its vertical middle.
        int x = layout.getWidth() - 10;
        int y = layout.getLocalY() + (layout.getHeight() >> 1);

        payButton = new Button2(x, y);
        payButton.setImage(GameResourceCache.loadAllianceBitmap("4"));
        payButton.setLabel(LanguageStrings.getString((short) 1843));
        // Touchable only when the player status allows paying and a secondary march exists
        payButton.setTouchable(canPay && hasOrder);
        payButton.setTextColor(-1);
        payButton.setZAnchor(6);
        panel.addComponent(payButton);
    }

    public static PaymentDialog create(CityInfo order, String text) {
        PaymentDialog dialog = new PaymentDialog(order);
        dialog.setTipText(text);
        dialog.setListener(new ActionDispatcher());
        dialog.show();
        return dialog;
    }

    /**
     * Gives listeners the CityInfo this dialog was built for; it returns null after destroy.
     */
    CityInfo notifyParent() {
        return order;
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        // Drawing is skipped once destroy has cleared order and panel. The tip bitmap is anchored
        // 145 below the panel's top at its horizontal centre, and the text is drawn half the
        // bitmap's height below that point.
        if (inView && active && order != null && panel != null) {
            int x = panel.getScreenX();
            int y =panel.getScreenY();
            int midWidth = panel.getWidth()>>1;
            panel.getHeight();
            TextFont color = GuideColors.font16;
            Bitmap tipBitmap = GameResourceCache.loadAllianceBitmap("26");
            y+=145;
            GameUtils.drawBitmapAnchored(canvas, paint, tipBitmap, x+midWidth, y, 17);
            GameUtils.drawText(canvas, color, text, 0xFF06C7FF, x+midWidth, y+(tipBitmap.getHeight()>>1), 3);
        }
    }

    public void setTipText(String text) {
        this.text = text;
    }

    @Override
    public void update() {
        super.update();

        // Only one button is handled per update, in the order confirm, pay, cancel. Pay and cancel
        // do nothing without listener4.
        if (null != confirmButton && confirmButton.isPressed()) {
            hide();
        } else if (null != payButton && payButton.isPressed()) {
            if (null != listener4) {
                listener4.onClick(this, 50);
            }
        } else if (null != cancelButton && cancelButton.isPressed()) {
            if (listener4!=null){
                listener4.onClick(this, 51);
            }
        }
    }

    @Override
    public void destroy() {
        // Clearing order and panel stops drawWithPaint, and clearing the button references stops
        // update from finding confirm or cancel pressed.
        super.destroy();
        order = null;
        panel = null;
        cancelButton = null;
        confirmButton = null;
        text = null;
    }
}
