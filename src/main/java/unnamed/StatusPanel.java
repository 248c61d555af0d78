/*
 * Shows a TimeWindow's title bitmap, or the alliance bitmap "70" when there is no model, at that
 * bitmap's size. A close button is added only when there is a model. Pressing it is reported to
 * listener3 with code 100. When the model's type is 0, the draw step adds two text lines: the
 * range and the duration formatted as hours and minutes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class StatusPanel extends ListenableWidget {
	private TimeWindow model;
	private boolean hasModel;
	private Bitmap background;
	private Button2 closeButton;

	public StatusPanel(TimeWindow model2) {
		model = model2;
		hasModel = model2 != null;
		background = hasModel ? model2
				.getTitleBitmap() : GameResourceCache.loadAllianceBitmap("70");
		setSize(background.getWidth(), background.getHeight());
		setImage(background);
		setScrollEnabled(false);
		if (hasModel) {
			// The button is centred horizontally just above the bottom edge.
			closeButton = new Button2(getWidth() >> 1, getHeight() - 2);
			closeButton.setImages(GameResourceCache.loadAllianceBitmap("67"),
					GameResourceCache.loadAllianceBitmap("68"));
			closeButton.setZAnchor(33);
			closeButton.setListener((ActorListener) this);
			addComponent(closeButton);
		}
	}

	public TimeWindow getModel() {
		return model;
	}

	@Override
	public void onAttach(UiElement actor) {
		super.onAttach(actor);
		// Only the close button triggers the result callback.
		if (actor == closeButton && listener3 != null) {
			listener3.onResult(this, actor, 100);
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		// Text is drawn only while the widget is in view, active and has a model.
		if (inView && active && model != null) {
			draw(canvas);
			TextFont style = GuideColors.font16;
			int x = getScreenX();
			int y = getScreenY();
			getWidth();
			// Both lines start 10 pixels in, at 65 and 85 pixels below the top.
			final int height = 45;
			switch (model.getType()) {
			case 0:
				GameUtils.drawText(canvas, style, LanguageStrings
						.getString((short) 719)
						+ model.getRange(), -2560, x + 10, y
						+ height + 20, 36);
				GameUtils.drawText(canvas, style, LanguageStrings
						.getString((short) 720)
						+ GameUtils.formatHourMinute((int) model.getDuration()),
						-2560, x + 10, y + height + 40, 36);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		model = null;
		closeButton = null;
		background = null;
	}
}
