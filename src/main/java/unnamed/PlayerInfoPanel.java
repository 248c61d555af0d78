/*
 * Builds a 336x237 information panel for one CityInfo: a header title, a badge button, a claim
 * button and seven label and value rows, with an extra label and field beside the second row.
 * Values are read from the CityInfo once, in the constructor, and are not refreshed later. Clicks
 * from the claim button and from the chairman-name value reach onAttach, which turns them into
 * results for listener3.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PlayerInfoPanel extends ListenableWidget
{
    /**
     * Header bitmap; its height places the first button and centres the title drawn in
     * drawWithPaint.
     */
    private Bitmap background;
    private CityInfo team;
    private Button2 claimButton;
    private Button2 nameLabel;

    public PlayerInfoPanel(final CityInfo cityInfo) {
        this.team = cityInfo;
        this.background = GameResourceCache.loadUiBitmap(657);
        this.setSize(336, 237);
        this.setStateFlag((byte)30);
        this.setBitmaps(new Bitmap[] { this.background, null, null });
        this.setColors(new int[] { -16243579, -12365943 });
        this.setOffset(4, 4);
        this.setLayerA(2);
        this.setVisible(false);
        final int titleX = 5;
        final int titleY = this.background.getHeight();
        final Button2 button = new Button2(titleX, titleY);
        button.setVisible(false);
        button.setImage(GameResourceCache.loadAllianceBitmap("6"));
        button.setZAnchor(20);
        this.addComponent(button);
        this.nameLabel = new Button2(10, 40);
        this.nameLabel.setVisible(false);
        this.nameLabel.setImage(GameResourceCache.loadAllianceBitmap("3"));
        this.nameLabel.setImage0(cityInfo.getBadgeBitmap());
        this.nameLabel.setAlignFlags(3);
        this.addComponent(this.nameLabel);
        // The claim button sits 10 pixels below the name label, at its horizontal centre.
        final int claimX = this.nameLabel.getLocalX() + (this.nameLabel.getWidth() >> 1);
        final int claimY = this.nameLabel.getBottom() + 10;
        (this.claimButton = new Button2(claimX, claimY)).setImage(GameResourceCache.loadAllianceBitmap("4"));
        this.claimButton.setListener((ActorListener)this);
        this.claimButton.setLabel(LanguageStrings.getString((short)218));
        this.claimButton.setAlignFlags(3);
        this.claimButton.setTextColor(-1);
        this.claimButton.setZAnchor(17);
        this.addComponent(this.claimButton);
        // hasMarch decides whether row 2 shows a name and whether it gets an id and a listener.
        final boolean hasMarch = cityInfo.getPrimaryMarch() != null;
        final String ownerName = cityInfo.getOwnerName();
        final StringBuilder builder = new StringBuilder().append("");
        final int colorRow = 1;
        final int itemCount1 = cityInfo.getItemCount1();
        final String itemCount1Text = builder.append(itemCount1).toString();
        String marchText;
        if (hasMarch) {
            marchText = cityInfo.getPrimaryMarch().getPlayerName();
        }
        else {
            marchText = "";
        }
        // Row 3 shows item count 5 over item count 6, for example "3/10".
        final String ratioText = cityInfo.getItemCount5() + "/" + cityInfo.getItemCount6();
        final String itemCount10Text = "" + cityInfo.getItemCount10();
        final String itemCount11Text = "" + cityInfo.getItemCount11();
        final String itemCount13Text = "" + cityInfo.getItemCount13();
        final String[] labels = {
                LanguageStrings.getString((short)116),
                LanguageStrings.getString((short)740),
                LanguageStrings.getString((short)117),
                LanguageStrings.getString((short)211),
                LanguageStrings.getString((short)744),
                LanguageStrings.getString((short)745),
                LanguageStrings.getString((short)746) };
        final String[] values = { ownerName, itemCount1Text, marchText, ratioText, itemCount10Text, itemCount11Text, itemCount13Text };
        final Bitmap fieldBitmap = GameResourceCache.loadAllianceBitmap("18");
        final int wideWidth = 150;
        final int narrowWidth = 60;
        // Row 1 is narrow (60) to leave room for the extra field beside it; the other rows are
        // 150.
        final int[] widths = { wideWidth, narrowWidth, wideWidth, wideWidth, wideWidth, wideWidth, wideWidth };
        final int labelX = this.nameLabel.getRight() + 2;
        int rowY = this.nameLabel.getLocalY();
        final TextLabel[] labelBlocks = new TextLabel[labels.length];
        final TextLabel[] valueBlocks = new TextLabel[labels.length];
        for (int i = 0; i < labels.length; ++i) {
            (labelBlocks[i] = new TextLabel(labelX, rowY)).setVisible(false);
            labelBlocks[i].setColor(GuideColors.colorSchemes[colorRow][0]);
            labelBlocks[i].setTextAndFont(labels[i], GuideColors.font16);
            labelBlocks[i].setAlignFlags(20);
            this.addComponent(labelBlocks[i]);
            // Every value starts 5 pixels right of the first label's width, so all rows align to
            // label 0 rather than to their own label.
            final int valueX = labelBlocks[0].getWidth() + labelX + 5;
            valueBlocks[i] = new TextLabel(valueX, rowY + (labelBlocks[i].getHeight() >> 1), widths[i], fieldBitmap.getHeight());
            // Row 0 gets no field background.
            if (i != 0) {
                valueBlocks[i].setStateFlag((byte)22);
                valueBlocks[i].setImage0(fieldBitmap);
            }
            // Row 2 is the only value not set invisible. It reports clicks only when a primary
            // march (the chairman) exists, and its id is the chairman's owner id.
            if (i == 2) {
                valueBlocks[i].setColor(-16711936);
                valueBlocks[i].setTextAndFont(values[i], GuideColors.style4Font18);
                if (hasMarch) {
                    valueBlocks[i].setId(cityInfo.getPrimaryMarch().getOwnerId());
                    valueBlocks[i].setListener((ActorListener)this);
                }
            }
            else {
                valueBlocks[i].setVisible(false);
                valueBlocks[i].setColor(-1);
                valueBlocks[i].setTextAndFont(values[i], GuideColors.font16);
            }
            valueBlocks[i].setAlignFlags(3);
            valueBlocks[i].setZAnchor(6);
            this.addComponent(valueBlocks[i]);
            if (i == 1) {
                // Extra label and field beside row 1, showing item count 3.
                final TextLabel textBlock = new TextLabel(valueBlocks[i].getRight() + 5, rowY);
                textBlock.setVisible(false);
                textBlock.setColor(GuideColors.colorSchemes[colorRow][0]);
                textBlock.setTextAndFont(LanguageStrings.getString((short)747), GuideColors.font16);
                textBlock.setAlignFlags(20);
                this.addComponent(textBlock);
                final int extraX = textBlock.getRight() + 5;
                // The width makes extraX + extraWidth equal valueX + 150, so the field ends where
                // a wide field from valueX would: with extraX 80 past valueX it is 70 wide.
                final int extraWidth = widths[0] - (extraX - valueX);
                final TextLabel textBlock2 = new TextLabel(extraX, rowY + (labelBlocks[i].getHeight() >> 1), extraWidth, fieldBitmap.getHeight());
                textBlock2.setStateFlag((byte)22);
                textBlock2.setImage0(fieldBitmap);
                textBlock2.setVisible(false);
                textBlock2.setColor(-1);
                textBlock2.setTextAndFont("" + cityInfo.getItemCount3(), GuideColors.font16);
                textBlock2.setAlignFlags(3);
                textBlock2.setZAnchor(6);
                this.addComponent(textBlock2);
            }
            // The next row starts 7 pixels below this row's label.
            rowY = labelBlocks[i].getBottom() + 7;
        }
    }

    public Button2 getClaimButton() {
        return this.claimButton;
    }

    @Override
    public void onAttach(final UiElement uiElement) {
        super.onAttach(uiElement);
        // The claim button reports code 10. Another element reports 11 only while a primary march
        // exists and its id matches the chairman's owner id. Neither is sent without
        // listener3.
        if (this.claimButton == uiElement) {
            if (this.listener3 != null) {
                this.listener3.onResult(this, uiElement, 10);
            }
        }
        else if (this.team.getPrimaryMarch() != null && uiElement.getId() == this.team.getPrimaryMarch().getOwnerId() && this.listener3 != null) {
            this.listener3.onResult(this, uiElement, 11);
        }
    }

    /**
     * Draws the title after the base content, centred across the width and on the header's
     * vertical middle.
     */
    @Override
    public void drawWithPaint(final Canvas canvas, final Paint paint) {
        super.drawWithPaint(canvas, paint);
        final int screenX = this.getScreenX();
        final int screenY = this.getScreenY();
        final int width2 = this.getWidth();
        GameUtils.drawOutlinedText(canvas, GuideColors.font18, LanguageStrings.getString((short)113), screenX + (width2 >> 1), screenY + (this.background.getHeight() >> 1), -16777216, -5329491, 3);
    }

    @Override
    public void destroy() {
        super.destroy();
        this.team = null;
        this.background = null;
        this.claimButton = null;
    }
}
