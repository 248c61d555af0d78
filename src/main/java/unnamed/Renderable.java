package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Something advanced once a frame by update and then drawn with draw.
 */
public interface Renderable {
	public void update();

	public void draw(Canvas canvas, Paint paint);
}
