/*
 * A 460×150 panel with a title container and a send button. The send button is enabled only while
 * a selected item is set, and when onAttach receives that button the panel reports result 100 to
 * listener3. drawWithPaint adds a header strip with two labels. Once both a selected item and a
 * CityInfo exist, it also draws the item's level text and a count line along the bottom edge.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TradePanel extends ListenableWidget {
    private GuildBuildInfo selectedItem;
    private CityInfo playerInfo;

    private ContainerLayout panel;

    private Button2 sendButton;

    public TradePanel(CityInfo playerInfo) {
        this.setSize(460, 150);
        this.setVisible(false);
        this.playerInfo = playerInfo;
        // Given x 230 and y 150 (half width, full height), with full width 460 and height 120.
        this.panel = new SnapContainer(
                this.getWidth() >> 1,
                this.getHeight(),
                this.getWidth(),
                120
        );
        this.panel.setVisible(false);
        this.panel.setStateFlag((byte) 26);
        this.panel.setZAnchor(33);
        this.panel.setImage0(GameResourceCache.loadUiBitmap(96));
        this.panel.setColors(new int[]{0x7F19244C, 0x7F19244C});
        this.addSubLayout(this.panel);
        String title = LanguageStrings.getString((short) 732);

        TextLabel titleLabel = new TextLabel(
                this.panel.getWidth() >> 1,
                20,
                this.panel.getWidth() - 30
        );
        titleLabel.setVisible(false);
        titleLabel.setZAnchor(17);
        titleLabel.setAlignFlags(3);
        titleLabel.setTextAndFont(title, GuideColors.font16);
        titleLabel.setElementFlag(0, 0xFFFFFFFF);
        titleLabel.setElementFlag(1, 0xFFFFFF00);
        titleLabel.setElementFlag(2, 0xFFFFFFFF);
        this.panel.addComponent(titleLabel);
        // Given x 460 and y 150, the panel's own width and height.
        this.sendButton = new Button2(this.getWidth(), this.getHeight());

        this.sendButton.setImages(
                GameResourceCache.loadAllianceBitmap("97"),
                GameResourceCache.loadAllianceBitmap("112")
        );
        this.sendButton.setTextColor(0xFFFFFFFF);
        this.sendButton.setText(LanguageStrings.getString((short) 733));
        this.sendButton.setListener(this);
        this.sendButton.setZAnchor(40);
        this.addComponent(this.sendButton);
    }

    @Override
    public void onAttach(UiElement e) {
        super.onAttach(e);
        // Only the send button triggers the callback; other elements get just the base handling.
        if (e == this.sendButton && this.listener3 != null) {
            this.listener3.onResult(this, e, 100);
        }
    }

    @Override
    public void drawWithPaint(Canvas g, Paint p) {
        super.drawWithPaint(g, p);
        // super has already drawn by this point. The rest is skipped when out of view, when
        // inactive, or after destroy has nulled panel.
        if (!this.inView || !this.active || this.panel == null) return;

        this.draw(g);
        TextFont font = GuideColors.font16;

        int x = this.panel.getScreenX() + 2;

        int y = this.panel.getScreenY() + 1;

        Bitmap line = GameResourceCache.loadAllianceBitmap("98");

        GameUtils.drawBitmapAnchored(g, p, line, x, y, 36);

        // y moves up by the strip height, and both labels are drawn half that height below the new
        // y, at 38 and 95 px right of x.
        y -= line.getHeight();

        GameUtils.drawText(g, font, LanguageStrings.getString((short) 734),
                0xFF000000,
                x + 38,
                y + (line.getHeight() >> 1),
                3);
        GameUtils.drawText(g, font, LanguageStrings.getString((short) 735),
                0xFF06C7FF,
                x + 95,
                y + (line.getHeight() >> 1),
                6);

        if (this.selectedItem != null && this.playerInfo != null) {

            String levelDesc = this.selectedItem.getLevelText();

            // The bottom line uses the panel's own bottom edge minus 2, not the container's
            // position. The count text starts 165 px right of the level text.
            y = this.getScreenY() + this.getHeight();

            GameUtils.drawText(g, font, levelDesc, 0xFF00FF00, x + 5, y - 2, 36);

            GameUtils.drawText(
                    g,
                    font,
                    LanguageStrings.getString((short) 736) + this.playerInfo.getItemCount10(),
                    0xFF00FF00,
                    x + 170,
                    y - 2,
                    36
            );
        }
    }

    public void setSelectedItem(GuildBuildInfo selectedItem) {
        this.selectedItem = selectedItem;
        // After destroy, sendButton is null, so only the field changes. While the button exists,
        // null disables it and any item enables it.
        if (this.sendButton != null) {
            this.sendButton.setEnabled(selectedItem != null);
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        this.panel = null;
        this.sendButton = null;

        this.playerInfo = null;

        this.selectedItem = null;
    }

}// class
