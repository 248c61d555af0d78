/*
 * One list row that shows an Item's name, its count/level progress, a bonus amount and a single
 * action button. setItem binds the item and sets up the button, which is created on the first call
 * and reused afterwards. onAttach handles presses of that button: it shows a message when the
 * item's power is above the player's, and otherwise reports result 100 to listener3. drawWithPaint
 * picks text colours each frame from the locked flag and the item's grade.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class FriendRowView extends ListenableWidget {
    private Item item;
    private Button2 actionButton;
    private TextFont font;
    private int textColor = -1,
            countColor = -1,
            bonusColor = -65536;
    private byte mode;
    private boolean locked;

    /**
     * 构造器
     *
     * @param mode int
     * @param width int
     * @param height int
     */
    public FriendRowView(byte mode, int width, int height) {
        this.mode = mode;
        setSize(width, height);
        setStateFlag((byte) 6);
        setImage0(GameResourceCache.loadUiBitmap(128));
        locked = false;
        font = GuideColors.font18;
    }

    public Item getItem() {
        return item;
    }

    @Override
    public void onAttach(UiElement e) {
        super.onAttach(e);
        // Acts only when an item is bound and the action button is the one pressed. Too little
        // player power blocks the result from being reported.
        if(item != null && actionButton != null && actionButton.isPressed()) {
            if(item.getPower() > PlayerData.getInstance().getPower()) {
                MessageDialog.createMessage(LanguageStrings.getString((short) 887) +
                                         (int) item.getPower() +
                                         LanguageStrings.getString((short) 888));
            } else if(listener3 != null) {
                listener3.onResult(this, e, 100);
            }
        }
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        // Nothing beyond the base drawing happens while the row is out of view, inactive or has no
        // item.
        if(!inView || !active || item == null) {
            return;
        }
        draw(canvas);
        int x = getScreenX(), y = getScreenY();
        int width = getWidth(), height = getHeight();
        switch(mode) {
        case 0:
        default:
            break;
        }
        // Colours are chosen again on every frame, so a setSelected call shows on the next draw.
        // Locked rows use one colour for both texts; unlocked rows use one colour for grade 3 and
        // another for every other grade.
        if(locked) {
            textColor = -16777216;
            countColor = -16777216;
        } else {
            if(item.getGrade() == 3) {
                textColor = -1;
                countColor = -1;
            } else {
                textColor = -16713192;
                countColor = -16713192;
            }
        }
        font = GuideColors.font20;
        GameUtils.drawText(canvas, font, item.getName(), textColor, x + 30,
                           y + (height >> 1), 6);
        // Progress shows only when the level is positive. For example, count 2 with level 5 draws
        // "2/5" at the row's horizontal centre.
        if(item.getLevel() > 0) {
            font = GuideColors.font18;
            GameUtils.drawText(canvas, font, item.getCount() + "/" + item.getLevel(),
                               countColor, x + (width >> 1),
                               y + (height >> 1), 2);
        }
        font = GuideColors.font14;
        // The bonus is count times rank. For example, count 2 with rank 3 draws "+6" followed by a
        // localized suffix. It is hidden when the result is zero or less.
        int amount = item.getCount() * item.getRank();
        if(amount > 0) {
            GameUtils.drawText(canvas, font, "+" + amount + LanguageStrings.getString((short) 889),
                               bonusColor, x + (width >> 1) + 60,
                               y + (height >> 1), 6);
        }
    }

    public void setItem(Item item) {
        this.item = item;
        if(item != null) {
            // The button is made once. On later calls the else branch restores the default label,
            // touchability and highlight, so state left by the previous item does not carry over.
            if(actionButton == null) {
                actionButton = new Button2(getWidth() - 8, getHeight() >> 1, 76,
                                           GameResourceCache.loadUiBitmap(103).getHeight());
                actionButton.setLabel(LanguageStrings.getString((short) 885));
                actionButton.setTextColor(-1);
                actionButton.setFont(GuideColors.font20);
                actionButton.setStateFlag((byte) 22);
                actionButton.setListener(this);
                actionButton.setImagePair(
                        GameResourceCache.loadUiBitmap(103),
                        GameResourceCache.loadUiBitmap(104));
                actionButton.setZAnchor(10);
                addComponent(actionButton);
            } else {
                actionButton.setLabel(LanguageStrings.getString((short) 885));
                actionButton.setTouchable(true);
                actionButton.setHighlighted(false);
            }
            // A full item (count equal to a positive level) gets the alternate label and stops
            // taking touches. A timestamp of zero or less also disables the button.
            if(item.getLevel() > 0 && item.getCount() == item.getLevel()) {
                actionButton.setLabel(LanguageStrings.getString((short) 886));
                actionButton.setTouchable(false);
            }
            if(item.getTimestamp() <= 0L) {
                actionButton.setTouchable(false);
            }
            // When the item's power is too high the button is only highlighted and stays
            // touchable, and pressing it then shows the message from onAttach.
            if(item.getPower() > PlayerData.getInstance().getPower()) {
                actionButton.setHighlighted(true);
            }
        }
    }

    /**
     * 方法：设置锁定状态，锁定时文字以黑色绘制
     *
     * @param b boolean
     */
    public void setSelected(boolean b) {
        // Changes only the text colours used by drawWithPaint; the action button is not affected.
        locked = b;
    }

    @Override
    public void destroy() {
        super.destroy();
        item = null;
        actionButton = null;
        font = null;
    }
}
