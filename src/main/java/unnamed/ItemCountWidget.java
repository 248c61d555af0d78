/*
 * Hidden widget that shows an item's icon on a child button and draws "name x bonus" under it in
 * the item's rarity color. On attach it sends the item's slot and id through ViewMessage. destroy
 * drops both references, so later draws skip the text.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ItemCountWidget extends ListenableWidget {
    private ItemData4 item;
    private Button2 countLabel;
    private byte labelStyle;


    public ItemCountWidget(ItemData4 slot, int width, int height, byte style) {
        this.item = slot;
        this.labelStyle = style;
        this.setWidth(width);
        this.setHeight(height);
        this.setVisible(false);
        // The label is placed at half the widget's width, 5 px from the top.
        this.countLabel = new Button2(this.getWidth() >> 1, 5);
        this.countLabel.setImage(GameResourceCache.loadUiBitmap(34));
        this.countLabel.setZAnchor(17);
        this.countLabel.setIcon(slot.getIcon());
        this.countLabel.setAlignFlags(3);
        this.countLabel.setListener(this);
        this.addComponent(this.countLabel);
    }

    @Override
    public void onAttach(UiElement parent) {
        super.onAttach(parent);
        if (this.item != null) {
            ViewMessage.obtain().update(this.item.getSlot(), this.item.getItemId());
        }

    }

    @Override
    public void drawWithPaint(Canvas g, Paint paint) {
        super.drawWithPaint(g, paint);
        if (this.inView && this.active && this.item != null) {
            this.draw(g);
            this.countLabel.getScreenY();
            // Style 2 leaves a 5 px gap below the label. For example, a label at screen y 100 with
            // height 40 puts the text at 145, and every other style puts it at 140.
            int textY = this.labelStyle == 2 ? this.countLabel.getScreenY() + this.countLabel.getHeight() + 5 : this.countLabel.getScreenY() + this.countLabel.getHeight();
            TextFont font = GuideColors.font12;
            String itemText = this.item.getItemName() + "x" + this.item.getBonus();
            int textColor = this.item.getRarityColor();
            int textX = this.countLabel.getScreenX();
            // Text x is the label's horizontal center: its screen x plus half its width.
            GameUtils.drawText(g, font, itemText, textColor, textX + this.countLabel.getWidth() / 2, textY, 17);
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        // Once item is null, the null check in drawWithPaint stops the text from being drawn.
        this.item = null;
        this.countLabel = null;
    }
}
