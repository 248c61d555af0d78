/*
 * Draws a list row: a background image, a button at the right edge and a CountLabel shown as its
 * bitmap, its index as digit images, a tag image and a text label. The button reports to this
 * widget, and onAttach forwards each event to listener3 with the component's id as the result.
 * setInfo must be called before drawing or getInfoName, because both use info without a null
 * check.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PlayerCard2 extends ListenableWidget {
    private Bitmap tagImage;
    private Button2 button;
    private CountLabel info;
    private Bitmap titleImage;

    public PlayerCard2() {
        setImage(GameResourceCache.loadAllianceBitmap("37"));
        // The button sits 5 px in from the right edge and is centred vertically.
        button = new Button2(getWidth() - 5, getHeight() >> 1);
        button.setZAnchor(10);
        button.setImages(GameResourceCache.loadAllianceBitmap("39"), GameResourceCache.loadAllianceBitmap("40"));
        addComponent(button);
        button.setListener(this);
        titleImage = GameResourceCache.loadAllianceBitmap("59");
        tagImage = GameResourceCache.loadAllianceBitmap("36");
    }

    public String getInfoName() {
        return info.getName();
    }

    @Override
    public void onAttach(UiElement component) {
        super.onAttach(component);
        if (listener3 != null) {
            // The component's own id becomes the result code that the listener switches on.
            listener3.onResult(this, component, component.getId());
        }
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        int x = getScreenX();
        int y = getScreenY();
        int height = getHeight();
        GameUtils.drawBitmapAnchored(canvas, paint, info.toBitmap(), x + 10, y + (height >> 1), 6);
        // The digits start 30 px right of the label bitmap. The tag follows them at 11 px per
        // digit, so 3 digits shift it by 33 px.
        int digitsX = info.toBitmap().getWidth() + x + 30;
        GameUtils.drawDigits(canvas, paint, titleImage, info.getIndex(), digitsX, y + 14, 20);
        GameUtils.drawBitmapAnchored(canvas, paint, tagImage, digitsX + info.getDigits() * 11, y + 12, 20);
        // The label text sits 70 px right of the bitmap, 4 px above the row's bottom.
        GameUtils.drawText(canvas, GuideColors.font14, info.getLabel(), -1, info.toBitmap().getWidth() + x + 70, height + y - 4, 33);
    }

    public void setInfo(CountLabel countlabel) {
        info = countlabel;
    }

    @Override
    public void destroy() {
        super.destroy();
        button = null;
        titleImage = null;
        tagImage = null;
        // The CountLabel is cleared here along with the widget.
        if (info != null) {
            info.clear();
            info = null;
        }
    }
}
