/*
 * The constructor lays out every part once, with type 0 choosing a background. setItem then fills
 * the badge, the commander text and the four rows from a CityInfo, or only disables the action
 * button when given null. Clicks on the action button arrive through onAttach, which opens
 * AllianceMemberDialog for the stored item with mode byte 2. drawWithPaint paints a titled header
 * over the description box while the dialog is in view and active.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * ContainerLayout for one CityInfo, with a badge button, four stat rows, a description box and an action
 * button that opens the member dialog.
 */
public class ItemDetailDialog extends ListenableWidget
{
    private IconTextView[] statRows;
    private CityInfo item;
    private Button2 actionButton;
    private Button2 titleLabel;
    private TextLabel descLabel;
    private ContainerLayout infoPanel;
    
    public ItemDetailDialog(final int width, final int height, final byte type) {
        super();
        this.setSize(width, height);
        this.setVisible(false);
        this.setTouchable(false);
        int titleX = 0;
        // Type 0 sets state flag 59, two background bitmaps and title x 35; every other type keeps
        // no background and uses title x 60.
        switch (type) {
            case 0: {
                this.setStateFlag((byte)59);
                this.setBitmaps(new Bitmap[] { GameResourceCache.loadUiBitmap(96), GameResourceCache.loadAllianceBitmap("6") });
                titleX = 35;
                break;
            }
            default: {
                titleX = 60;
                break;
            }
        }
        this.titleLabel = new Button2(titleX, 35);
        this.titleLabel.setImage(GameResourceCache.loadAllianceBitmap("5"));
        this.titleLabel.setZAnchor(20);
        this.titleLabel.setVisible(false);
        this.addComponent(this.titleLabel);
        (this.actionButton = new Button2(this.titleLabel.getLocalX() + (this.titleLabel.getWidth() >> 1), this.titleLabel.getBottom() + 10)).setZAnchor(17);
        this.actionButton.setListener(this);
        this.actionButton.setImage(GameResourceCache.loadAllianceBitmap("4"));
        this.actionButton.setText(LanguageStrings.getString((short)211));
        this.addComponent(this.actionButton);
        final String[] statLabels = { LanguageStrings.getString((short)116), LanguageStrings.getString((short)117), LanguageStrings.getString((short)740), LanguageStrings.getString((short)741) };
        // Ids mirror row positions; setItem finds the leader row by id 1, not by index.
        final int[] ids = { 0, 1, 2, 3 };
        // Rows start 10 px above the title's top, and each next row starts 14 px below the
        // previous row's bottom.
        int nextY = this.titleLabel.getLocalY() - 10;
        this.statRows = new IconTextView[statLabels.length];
        for (int i = 0; i < statLabels.length; ++i) {
            this.statRows[i] = new IconTextView(this.getWidth() - 35, nextY, 200);
            this.statRows[i].setZAnchor(24);
            this.statRows[i].setTopText(statLabels[i]);
            this.statRows[i].setId(ids[i]);
            this.addSubLayout((ContainerLayout) this.statRows[i]);
            nextY = this.statRows[i].getBottom() + 14;
        }
        this.infoPanel = new ContainerLayout(this.getWidth() >> 1, this.getHeight() - 10, this.getWidth() - 30, 115);
        this.infoPanel.setVisible(false);
        this.infoPanel.setTouchable(false);
        this.infoPanel.setZAnchor(33);
        this.infoPanel.setStateFlag((byte)26);
        this.infoPanel.setImage0(GameResourceCache.loadUiBitmap(96));
        this.addSubLayout(this.infoPanel);
        final int titleH = GameResourceCache.loadAllianceBitmap("10").getHeight();
        // Because + binds tighter than >>, this evaluates to (titleH + height - titleH) >> 1,
        // which is half the panel height. With height 115 it gives 57 whatever titleH is.
        final int y = titleH + (this.infoPanel.getHeight() - titleH) >> 1;
        this.descLabel = new TextLabel(this.infoPanel.getWidth() >> 1, y, this.infoPanel.getWidth() - 20);
        this.descLabel.setZAnchor(3);
        this.descLabel.setAlignFlags(6);
        this.descLabel.setVisible(false);
        this.descLabel.setColor(-1);
        this.infoPanel.addComponent(this.descLabel);
    }
    
    @Override
    public void onAttach(final UiElement element) {
        super.onAttach(element);
        // This is the listener callback for actionButton; other elements only get the base
        // handling.
        if (element == this.actionButton) {
            AllianceMemberDialog.showMembers(this.item, (byte)2);
        }
    }
    
    @Override
    public void drawWithPaint(final Canvas canvas, final Paint paint) {
        super.drawWithPaint(canvas, paint);
        // Once destroy nulls infoPanel, drawing stops after the base call.
        if (!this.inView || !this.active || this.infoPanel == null) {
            return;
        }
        this.draw(canvas);
        final TextFont fnt = GuideColors.font18;
        // The header bitmap is drawn 2 px right of and 1 px below the info box's top-left corner.
        // Its text goes 5 px further right, at the bitmap's vertical middle.
        final int x = this.infoPanel.getScreenX() + 2;
        final int y = this.infoPanel.getScreenY() + 1;
        final Bitmap bmp = GameResourceCache.loadAllianceBitmap("10");
        if (bmp != null) {
            GameUtils.drawBitmapAnchored(canvas, paint, bmp, x, y, 20);
            GameUtils.drawText(canvas, fnt, LanguageStrings.getString((short)742), -14037795, x + 5, y + (bmp.getHeight() >> 1), 6);
        }
    }
    
    public void setItem(final CityInfo city) {
        this.item = city;
        // A null item only disables the button, so texts from an earlier item stay on screen.
        if (this.item == null) {
            this.actionButton.setEnabled(false);
        }
        else {
            this.actionButton.setEnabled(true);
            this.titleLabel.setIcon(city.getBadgeBitmap());
            this.descLabel.setText(city.getCommanderName());
            // Row texts in order: owner name, the primary march's player name or an empty string,
            // then item counts 1 and 3 as strings.
            final String[] texts = { city.getOwnerName(), (city.getPrimaryMarch() == null) ? "" : city.getPrimaryMarch().getPlayerName(), "" + city.getItemCount1(), "" + city.getItemCount3() };
            final PlayerAvatar leaderMarch = city.getPrimaryMarch();
            // leaderId is -1 when there is no primary march.
            final int leaderId = (leaderMarch == null) ? -1 : leaderMarch.getOwnerId();
            for (int i = 0; i < 4; ++i) {
                // The row with id 1 gets label text and a LeaderCheckListener bound to leaderId;
                // the others get bottom text with colour -1.
                if (this.statRows[i].getId() == 1) {
                    this.statRows[i].setLabelText(texts[i]);
                    this.statRows[i].setListener(new LeaderCheckListener(this, leaderId));
                }
                else {
                    this.statRows[i].setBottomText(texts[i]);
                    this.statRows[i].setTextColor(-1);
                }
            }
        }
    }
    
    @Override
    public void destroy() {
        super.destroy();
        if (this.statRows != null) {
            for (int i = 0; i < this.statRows.length; ++i) {
                this.statRows[i] = null;
            }
            this.statRows = null;
        }
        this.item = null;
        this.actionButton = null;
        this.titleLabel = null;
        this.descLabel = null;
        this.infoPanel = null;
    }
}
