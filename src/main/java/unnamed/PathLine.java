package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

/**
 * A connector line through a list of points (the bracket lines of CollectionScene and
 * ChartPanel): drawn in one colour and thickness, with corners rounded by the radius, and the
 * bitmap running along it from the first point to the last, one step per frame.
 */
public class PathLine {
	private static final int STEP = 4;

	private Bitmap bitmap;
	private ArrayList points = new ArrayList();
	private int color = 0xffffffff;
	private int thickness = 5;
	private int radius;
	private Path path;
	private int[] segmentLengths;
	private int length;
	private int progress;

	public PathLine(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void addPoint(Point point) {
		points.add(point);
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * Builds the path and the segment lengths from the points added so far. With fewer than two
	 * points nothing is drawn.
	 */
	public void build() {
		progress = 0;
		length = 0;
		if (points.size() < 2) {
			path = null;
			segmentLengths = null;
			return;
		}
		path = new Path();
		segmentLengths = new int[points.size() - 1];
		Point first = (Point) points.get(0);
		path.moveTo(first.x, first.y);
		for (int i = 1; i < points.size(); i++) {
			Point from = (Point) points.get(i - 1);
			Point to = (Point) points.get(i);
			path.lineTo(to.x, to.y);
			int dx = to.x - from.x;
			int dy = to.y - from.y;
			segmentLengths[i - 1] = (int) Math.sqrt(dx * dx + dy * dy);
			length += segmentLengths[i - 1];
		}
	}

	/**
	 * Draws the line and the running bitmap, offset by x and y.
	 */
	public void draw(Canvas canvas, Paint paint, int x, int y) {
		if (path == null) {
			return;
		}
		canvas.save();
		canvas.translate(x, y);
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(thickness);
		paint.setColor(color);
		if (radius > 0) {
			paint.setPathEffect(new CornerPathEffect(radius));
		}
		canvas.drawPath(path, paint);
		paint.reset();
		if (bitmap != null) {
			int left = progress;
			for (int i = 0; i < segmentLengths.length; i++) {
				if (left <= segmentLengths[i] || i == segmentLengths.length - 1) {
					Point from = (Point) points.get(i);
					Point to = (Point) points.get(i + 1);
					int bx = from.x;
					int by = from.y;
					if (segmentLengths[i] > 0) {
						bx += (to.x - from.x) * left / segmentLengths[i];
						by += (to.y - from.y) * left / segmentLengths[i];
					}
					canvas.drawBitmap(bitmap, bx - (bitmap.getWidth() >> 1), by - (bitmap.getHeight() >> 1), paint);
					break;
				}
				left -= segmentLengths[i];
			}
		}
		canvas.restore();
	}

	/**
	 * Moves the bitmap one step on; past the last point it starts again at the first.
	 */
	public void step() {
		progress += STEP;
		if (progress > length) {
			progress = 0;
		}
	}

	public void release() {
		bitmap = null;
		points.clear();
		path = null;
		segmentLengths = null;
	}
}
