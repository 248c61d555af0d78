/*
 * A UI element whose background step only clips the canvas to the full design area, whose content
 * draws its images unless drawTop is set, and which detaches from its parent on destroy.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class FillBackgroundScreen extends UiElement {
	protected void drawBackground(Canvas g, Paint p) {
		GameUtils.clipCanvas(g, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
	}

	protected void drawContent(Canvas g, Paint p) {
		if (!drawTop) {
			drawImages(g, p);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		setParent(null);
	}
}
