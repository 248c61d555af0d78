/*
 * Draws one list row for the first ItemData4 of a list, paired with slot slotIndex of a RankData
 * lineup. The row shows the lineup's slot label at the top, the item name at the bottom, and a
 * status text at the top right chosen by the lineup's data value for that slot. setData rebuilds
 * the row and its avatar button. A tap on the avatar reaches onAttach, which sends the item's slot
 * and id through ViewMessage. The row is created hidden and draws content only while both item and
 * lineup are set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * List row showing an item with its slot label and a status text.
 */
public class PlayerItemView extends ListenableWidget {
    private ItemData4 player;
    private RankData lineup;
    private Button2 avatar;
    private int slotIndex;

    public PlayerItemView() {
        Bitmap bmp = GameResourceCache.loadUiBitmap(191);
        this.setSize(280, bmp.getHeight());
        setStateFlag((byte) 35);
        setImage0(bmp);
        // The row starts hidden; the code that owns it has to make it visible.
        this.setVisible(false);
    }

    @Override
    public void onAttach(UiElement id) {
        super.onAttach(id);

        // Only the avatar button triggers the view message, and only while an item is set.
        if (id == avatar && player != null) {
            ViewMessage.obtain().update(player.getSlot(), player.getItemId());
        }

    }

    @Override
    public void drawWithPaint(Canvas g, Paint paint) {
        super.drawWithPaint(g, paint);
        if (!inView || !active) return;

        if (player != null && lineup != null) {
            draw(g);

            int x = this.getScreenX();
            int y = this.getScreenY();
            int w = this.getWidth();
            int h = this.getHeight();

            // Data value 2 marks the slot as down: the label and the name share one muted colour,
            // ignoring the lineup's and the item's own colours.
            boolean isDown = lineup.getData()[slotIndex] == 2;
            String scrambleText;
            int alertColor;
            if (isDown) {
                int color = -4868683;
                GameUtils.drawText(g, GuideColors.font18, lineup.getItems()[slotIndex], color, x + (w >> 1), y + 5, 17);
                GameUtils.drawText(g, GuideColors.font18, player.getItemName(), color, x + (w >> 1), y + (h - 10), 33);
                scrambleText = LanguageStrings.getString((short) 698);
                alertColor = -6447715;
                GameUtils.drawText(g, GuideColors.font18, scrambleText, alertColor, w + x - 8, y + 10, 24);
            } else {
                // Value 1 selects string 917 in red; any other value except 2 selects string 918
                // in white.
                if (lineup.getData()[slotIndex] == 1) {
                    scrambleText = LanguageStrings.getString((short) 917);
                    alertColor = -65536;
                } else {
                    scrambleText = LanguageStrings.getString((short) 918);
                    alertColor = -1;
                }

                // The normal state colours the label with the lineup's per-slot value and the name
                // with the item's rarity colour.
                GameUtils.drawText(g, GuideColors.font18, lineup.getItems()[slotIndex], lineup.getValues()[slotIndex], x + (w >> 1), y + 5, 17);
                GameUtils.drawText(g, GuideColors.font18, player.getItemName(), player.getRarityColor(), x + (w >> 1), y + (h - 10), 33);
                GameUtils.drawText(g, GuideColors.font18, scrambleText, alertColor, w + x - 8, y + 10, 24);
            }

        }
    }

    public void setData(ArrayList ls, RankData lineup_, int _idx) {
        // Old state is cleared and the previous avatar is detached first, so a null or empty list
        // leaves a row that draws nothing.
        this.lineup = null;
        this.player = null;
        this.removeComponent(avatar);
        if (ls == null || ls.size() <= 0) return;
        // Only the first element is used. slotIndex must be a valid index into the lineup's data,
        // items and values arrays, because drawWithPaint reads all three.
        player = (ItemData4) ls.get(0);
        lineup = lineup_;
        this.slotIndex = _idx;
        if (player != null) {
            // The avatar sits 10 pixels from the left at half the row height and shows the item
            // icon scaled to 50 by 50. The row is its listener, so taps arrive in onAttach.
            avatar = new Button2(10, getHeight() >> 1);
            avatar.setVisible(true);
            avatar.setListener(this);
            avatar.setImage(GameResourceCache.loadUiBitmap(34));
            avatar.setIcon(GameUtils.scaleBitmapTo(player.getIcon(), 50, 50));
            avatar.setAlignFlags(3);
            avatar.setZAnchor(6);
            this.addComponent(avatar);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        this.player = null;
        this.avatar = null;
        this.lineup = null;
    }
}
