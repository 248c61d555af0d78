/*
 * A 385x285 popup centred on the design area that presents a GuildBuildInfo. It shows the build's
 * name as the title, an icon with the icon name drawn over it, and a hidden container holding a
 * caption and the subtitle. A close button hides the dialog, and a confirm button passes index 100
 * to the listener. show() builds the dialog, attaches a CampaignClickListener and displays it.
 * That listener can read back the build and the CityInfo through the package-private getters.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class TeamInfoDialog2 extends FixedSizeItem {
    private Button2 title;

    private GuildBuildInfo playerData;

    private CityInfo callback;

    private ContainerLayout list;

    private Button2 confirmButton;

    public TeamInfoDialog2(CityInfo callback, GuildBuildInfo playerData) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 385, 285);
        Bitmap titleBitmap = GameResourceCache.loadUiBitmap(59);
        setZAnchor(3);
        setStateFlag((byte) 55);
        Bitmap[] bitmaps;
        (bitmaps = new Bitmap[7])[0] = titleBitmap;
        bitmaps[2] = GameResourceCache.loadUiBitmap(95);
        bitmaps[3] = GameResourceCache.loadUiBitmap(157);
        bitmaps[4] = GameResourceCache.loadUiBitmap(171);
        bitmaps[5] = GameResourceCache.loadAllianceBitmap("1");
        bitmaps[6] = GameResourceCache.loadAllianceBitmap("6");
        setBitmaps(bitmaps);
        setVisible(false);
        // The close button sits 2 pixels in from the right edge.
        title = new Button2(getWidth() - 2, titleBitmap.getHeight() >> 1);
        title.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        title.setZAnchor(10);
        addComponent(title);
        this.playerData = playerData;
        this.callback = callback;
        // playerData must be non-null here, because getName and later getSubtitle are called on it
        // during construction.
        setText(this.playerData.getName());
        TextLabel titleText = getTitleLabel();
        // getTitleLabel can return null, so the centring and font are applied only when a label
        // exists.
        if (titleText != null) {
            titleText.setAlignFlags(17);
            titleText.setFont(GuideColors.font25);
        }

        // The container is centred horizontally 45 pixels from the top, is 30 pixels narrower than
        // the dialog and 225 tall. It and both of its labels start hidden.
        list = new ContainerLayout(getWidth() >> 1, 45, getWidth() - 30, 225);
        list.setVisible(false);
        list.setZAnchor(17);
        list.setStateFlag((byte) (16 | 4));
        list.setColors(new int[]{1711544417, -14532984});
        addSubLayout(list);
        TextLabel caption = new TextLabel(25, 70);
        caption.setVisible(false);
        caption.setTextAndFont(LanguageStrings.getString((short) 1833) + ":", GuideColors.font18);
        caption.setZAnchor(20);
        caption.setAlignFlags(20);
        caption.setColor(-16332801);
        list.addComponent(caption);
        // The content label is 50 pixels narrower than the container, leaving a 25-pixel margin on
        // each side to match its x position.
        TextLabel content = new TextLabel(25, 95, list.getWidth() - 50);
        content.setVisible(false);
        content.setZAnchor(20);
        content.setAlignFlags(20);
        content.setTextAndFont(playerData.getSubtitle(), GuideColors.font18);
        list.addComponent(content);
        // The confirm button is centred horizontally, 4 pixels above the bottom edge.
        confirmButton = new Button2(getWidth() >> 1, getHeight() - 4);
        confirmButton.setImages(GameResourceCache.loadAllianceBitmap("19"), GameResourceCache.loadAllianceBitmap("20"));
        confirmButton.setLabel(LanguageStrings.getString((short) 1834));
        confirmButton.setFont(GuideColors.font22);
        confirmButton.setZAnchor(33);
        addComponent(confirmButton);
    }

    public static TeamInfoDialog2 show(CityInfo callback, GuildBuildInfo playerData) {
        TeamInfoDialog2 dialog = new TeamInfoDialog2(callback, playerData);
        dialog.setListener(new CampaignClickListener());
        dialog.show();
        return dialog;
    }

    GuildBuildInfo getFightBuild() {
        return playerData;
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        // Nothing extra is drawn once destroy has nulled playerData.
        if (inView && active && playerData != null) {
            draw(canvas);
            int screenX = getScreenX();
            int screenY = getScreenY();
            int width = getWidth();
            Bitmap iconBitmap = GameResourceCache.loadAllianceBitmap("107");
            GameUtils.drawBitmapAnchored(canvas, paint, iconBitmap, screenX + (width >> 1), screenY + 50, 17);
            // The icon name is drawn 8 pixels right of centre, level with the middle of the icon.
            GameUtils.drawText(canvas, GuideColors.font16, playerData.getIconName(), -1, (width >> 1) + screenX + 8, screenY + 50 + (iconBitmap.getHeight() >> 1), 3);
        }

    }

    @Override
    public void update() {
        super.update();
        // The close button is checked first, so if both buttons are pressed in the same tick only
        // hide() runs. Confirm does nothing until a listener is set.
        if (title != null && title.isPressed()) {
            hide();
        } else if (confirmButton != null && confirmButton.isPressed() && listener4 != null) {
            listener4.onClick(this, 100);
        }

    }

    CityInfo getCallbackOf() {
        return callback;
    }

    /**
     * After this, getFightBuild() and getCallbackOf() return null.
     */
    @Override
    public void destroy() {
        super.destroy();
        title = null;
        list = null;
        confirmButton = null;
        playerData = null;
        callback = null;
    }
}
