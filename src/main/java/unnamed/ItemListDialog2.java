/*
 * Builds a centered 530 by 435 pop-up that lists one TwoLabelPanel per RowTexts entry, stacked top
 * to bottom inside a content container below a banner and title image. The dialog starts hidden.
 * drawWithPaint paints the banner halves and the title over the superclass frame, and update hides
 * the dialog once the title-bar button is pressed. destroy drops the bitmap and button references
 * after the superclass teardown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

public class ItemListDialog2  extends ToastPanel
{
	private Bitmap sideBanner;
	private Bitmap titleImage;
	private Button2 titleLabel;

	public ItemListDialog2(List dataList)
  {
    // The center is half the design size, so a 1280 by 720 design places the dialog at 640, 360.
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 530, 435);
    setVisible(false);
    setStateFlag((byte)6);
    setImage0(GameResourceCache.loadUiBitmap(582));
    setZAnchor(3);
    sideBanner = GameResourceCache.loadUiBitmap(583);
    titleImage = GameResourceCache.loadUiBitmap(584);
    ContainerLayout titleBar = new ContainerLayout(getWidth(), 0, 150, 150);//标题面板
    titleBar.setVisible(false);
    titleBar.setZAnchor(24);
    addSubLayout(titleBar);
    titleLabel = new Button2(titleBar.getWidth() - 6, 21);//标题
    titleLabel.setImage(GameResourceCache.loadUiBitmap(57));
    titleLabel.setZAnchor(10);
    titleLabel.setPadding(30, 30);
    titleBar.addComponent(titleLabel);
    // A null or empty list skips the content container, leaving only the frame, banner and title
    // bar.
    if ((dataList != null) && (dataList.size() != 0))
    {
      ContainerLayout dataBar = new ContainerLayout(getWidth() * 9 / 10, getHeight() - sideBanner.getHeight() - 20);
      dataBar.setPosition(getWidth() >> 1, sideBanner.getHeight() + 8);
      dataBar.setZAnchor(17);
      // Rows start 10 px down, and each next row begins at the previous row's bottom, so the
      // heights add up without gaps.
      int i = 10;
      for (int j = 0; j < dataList.size(); j++)
      {
    	  RowTexts texts = (RowTexts)dataList.get(j);//文字
        TwoLabelPanel panel = new TwoLabelPanel(0, i, dataBar.getWidth(), texts);
        panel.setVisible(false);
        dataBar.addSubLayout(panel);
        i = panel.getBottom();
      }
      addSubLayout(dataBar);
    }
    maxCount = 1;
  }

  @Override
  public void drawWithPaint(Canvas canvas, Paint paint)
  {
    super.drawWithPaint(canvas, paint);
    int i = getScreenX();
    int j = getScreenY();

    // The banner is drawn twice: once ending at the dialog's horizontal center, and once through
    // drawTransformedAt with transform 2, starting at that center.
    GameUtils.drawBitmapAnchored(canvas, paint, sideBanner, i + (getWidth() >> 1) - sideBanner.getWidth(), j + 3, 20);
    GameUtils.drawTransformedAt(canvas, paint, sideBanner, 0, 0, sideBanner.getWidth(), sideBanner.getHeight(), 2, i + (getWidth() >> 1), j + 3, 20);
    GameUtils.drawBitmapAnchored(canvas, paint, titleImage, i + (getWidth() >> 1), j - 5, 17);
  }

  @Override
  public void update()
  {
    super.update();
    if (titleLabel.isPressed()) hide();
  }

  @Override
  public void destroy()
  {
    super.destroy();
    titleLabel = null;
    sideBanner = null;
    titleImage = null;
  }
}
