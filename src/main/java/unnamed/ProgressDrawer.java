/*
 * Draws UI panels, frames, bars and headers for one bound element, using one of many numbered
 * styles built from solid or rounded rectangles, lines, text and tiled slices of bitmaps. Callers
 * get the shared instance from getInstance, bind an element, set a style code and whatever bitmap,
 * bitmap array, colors, label and box settings that style reads, then call draw. draw reads the
 * element's screen position and size and hands off to a helper for that style. Many helpers share
 * one tiling scheme: fixed end pieces, a middle slice repeated as many whole times as fit, and one
 * cropped slice for the remainder. Because the instance is shared, every setting carries into
 * later draws until it is overwritten or release runs, while the public static helpers draw rows,
 * columns and aligned boxes without touching that state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class ProgressDrawer
{
	/**
	 * Lazily created by getInstance and cleared by release, so after a release the next
	 * getInstance builds a fresh object with the default colors and box settings.
	 */
	private static ProgressDrawer instance	= null;

	/**
	 * Supplies the screen position, width, height, touch and highlight flags, and id for every
	 * style; draw dereferences it at once, so bind must be called before the first draw.
	 */
	private UiElement target;
	/**
	 * Single bitmap read by styles such as 2, 3, 6, 22, 34, 40 and 58; several of them use it
	 * without a null check, so it must be set before those styles are drawn.
	 */
	private Bitmap	image;
	/**
	 * Selects the branch in draw; a value with no case draws nothing, but the grayscale reset
	 * after the switch still runs.
	 */
	private byte	style;
	/**
	 * Label text; some styles check it for null before drawing, while drawBar, drawStyle21 and
	 * case 12 pass it straight to the text call.
	 */
	private String	text;

	/**
	 * Two-entry color pair: drawBoxFlags uses index 0 for the fill and index 1 for the stroke.
	 * setColors may replace it with null, which drawBoxFlags and cases 21 and 39 tolerate, but
	 * cases 1, 3 and 32 index it directly and need a non-null array.
	 */
	private int[]	colors	= new int[] { -15589069, -16699290 };
	/**
	 * Per-style bitmap array whose slot meanings differ from style to style; each helper documents
	 * the slots it reads and the minimum length it checks for, if any.
	 */
	private Bitmap[]	images;

	/**
	 * flagA and flagC are passed to the round-rect calls in drawBoxFlags in the positions where
	 * drawAligned passes arcWidth and arcHeight, and flagB in the position of strokeWidth.
	 */
	private int	flagA = 3;
	private int	flagB = 1;
	private int	flagC = 3;

	/**
	 * Private so that the only way to get an instance is getInstance.
	 */
	private ProgressDrawer()
	{
	}

	/**
	 * Style 47: draws a horizontal row from image at the top of the target. When the target is no
	 * wider than the image, the left half-target-width of the source is drawn at x and the same
	 * slice with transform 2 at x + width; a 30-wide target with a 40-wide image gives two
	 * 15-pixel slices. Otherwise the image is split into halves: the left half is the start cap
	 * and, drawn with transform 2, the closing cap, while the right half is repeated between them.
	 * Nothing is drawn when image is null.
	 */
	private void drawTopTiles(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		if (image != null)
		{
			final int leftAndRightwidth = target.getWidth();
			if (leftAndRightwidth <= image.getWidth())
			{
				final int width = leftAndRightwidth >> 1;
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, width, image.getHeight(), 0, x, y, 20);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, width, image.getHeight(), 2, x + target.getWidth(), y, 24);
			}
			else
			{
				// With a 40-wide image, width is 20; a 100-wide target gives draw 60, colum 3 and
				// last 0, so middle tiles land at x+20, x+40 and x+60 and the closing cap is
				// placed at x+100.
				final int width = image.getWidth() / 2;
				final int draw = target.getWidth() - width * 2;
				final int colum = draw / width;
				final int last = draw % width;

				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, width, image.getHeight(), 0, x, y, 20);
				for (int i = 0; i < colum; i++)
				{
					GameUtils.drawTransformedAt(canvas, paint, image, width, 0, width, image.getHeight(), 0, x + width + i * width, y, 20);
				}

				if (last != 0)
				{
					GameUtils.drawTransformedAt(canvas, paint, image, width, 0, last, image.getHeight(), 0, target.getWidth() + x - width, y, 24);
				}

				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, width, image.getHeight(), 2, x + target.getWidth(), y, 24);
			}
		}
	}

	/**
	 * Style 50: images[1] is a filled nine-patch over the whole box, images[0] is drawn twice so
	 * the two copies meet at the horizontal centre, images[2] is drawn at both bottom corners,
	 * images[4] is drawn 3 pixels in from the bottom-right corner, and images[3] is tiled as a
	 * line along the bottom edge between the corners. Arrays shorter than 5 draw nothing; each
	 * slot is skipped when null.
	 */
	private void drawStyle14Bottom(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		if (images != null && images.length >= 5)
		{
			final int w = target.getWidth();
			final int h = target.getHeight();
			// 背景
			if (images[1] != null)
			{
				drawNinePatchAlt(canvas, paint, x, y, w, h, images[1]);
			}

			if (images[0] != null)
			{
				GameUtils.drawBitmapAnchored(canvas, paint, images[0], x + w / 2.0F, y + 1, 24);
				GameUtils.drawTransformedAt(canvas, paint, images[0], 0, 0, images[0].getWidth(), images[0].getHeight(), 2, x + (w >> 1), y + 1, 20);
			}

			if (images[2] != null)
			{
				GameUtils.drawBitmapAnchored(canvas, paint, images[2], x, y + h, 36);
				GameUtils.drawTransformedAt(canvas, paint, images[2], 0, 0, images[2].getWidth(), images[2].getHeight(), 2, x + w, y + h, 40);
			}

			if (images[4] != null)
			{
				GameUtils.drawTransformedAt(canvas, paint, images[4], 0, 0, images[4].getWidth(), images[4].getHeight(), 2, x + w - 3, y + h - 3, 40);
			}

			// 水平线
			if (images[3] != null)
			{
				// The bottom line overlaps each corner piece by 7 pixels. Example: a 200-wide
				// target with 30-wide corners gives draw = 200 - 46 = 154; with a 20-wide line
				// image the half is 10, so count is 15 and the remainder is 4.
				final int ww = images[2] != null ? images[2].getWidth() : 0;
				final int draw = target.getWidth() - ((ww - 7) << 1);
				final int count = draw / (images[3].getWidth() >> 1);
				final int startX = x + ww - 7;
				// Iteration 0 draws the left half at startX, the last iteration draws the left
				// half with transform 2 placed at width + x - ww + 7, and the iterations in
				// between repeat the right half. With count 1 only the first piece is drawn, and
				// with count 0 none is.
				for (int i = 0; i < count; i++)
				{
					if (i == 0)
					{
						GameUtils.drawTransformedAt(canvas, paint, images[3], 0, 0, images[3].getWidth() >> 1, images[3].getHeight(), 0, startX, y + target.getHeight(), 36);
					}
					else
					{
						if (count - 1 == i)
						{
							GameUtils.drawTransformedAt(canvas, paint, images[3], 0, 0, images[3].getWidth() >> 1, images[3].getHeight(), 2, target.getWidth() + x - ww + 7, y + target.getHeight(), 40);
						}
						else
						{
							GameUtils.drawTransformedAt(canvas, paint, images[3], images[3].getWidth() >> 1, 0, images[3].getWidth() >> 1, images[3].getHeight(), 0, startX + (images[3].getWidth() >> 1) * i, y + target.getHeight(), 36);
						}
					}

				}
				// Continuing the example, the 4-pixel remainder slice is placed at x + 200 - (23 +
				// 10) = x + 167, just inside the closing piece.
				final int last = draw % (images[3].getWidth() >> 1);
				if (last != 0)
				{
					GameUtils.drawTransformedAt(canvas, paint, images[3], images[3].getWidth() >> 1, 0, last, images[3].getHeight(), 0, target.getWidth() + x - ((ww - 7) + (images[3].getWidth() >> 1)), y + target.getHeight(), 40);
				}
			}
		}
	}

	/**
	 * Style 52: images[0] is drawn at the top-left, and images[1] fills the rest of the width
	 * through drawRightEdge, starting right after images[0]. If images[0] is null, the fill starts
	 * at x and spans the full width; arrays shorter than 2 draw nothing.
	 */
	private void drawLeftPair(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		if (images == null || images.length < 2)
		{
			return;
		}
		final int w = target.getWidth();
		if (images[0] != null)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[0], x, y, 20);
		}
		if (images[1] != null)
		{
			final int width = images[0] != null ? images[0].getWidth() : 0;
			drawRightEdge(canvas, paint, x + width, y, w - width, images[1]);
		}
	}

	/**
	 * Styles 55 and 57: draws the style-41 frame, then, if the array has at least 7 slots,
	 * images[5] at the horizontal centre on the line y + height of images[0], and images[6] 3
	 * pixels in from the left. images must be non-null here, because images.length is read after
	 * drawStyle41Frame returns, even when that method returned early.
	 */
	private void drawStyle41(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		drawStyle41Frame(canvas, paint, x, y);

		if (images.length >= 7)
		{
			final int w = target.getWidth();
			final int tt = images[0] != null ? images[0].getHeight() : 0;

			if (images[5] != null)
			{
				// 临时放开裁剪区到全屏
				final Rect oldClip = canvas.getClipBounds();
				// The clip is widened to the design screen size so that images[5] is not cut at
				// the target's edges; the previous bounds are saved first and put back with
				// REPLACE right after the draw.
				GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
				GameUtils.drawBitmapAnchored(canvas, paint, images[5], x + (w >> 1), y + tt, 33);
				canvas.clipRect(oldClip, Region.Op.REPLACE);
			}

			if (images[6] != null)
			{
				GameUtils.drawBitmapAnchored(canvas, paint, images[6], x + 3, y + tt, 20);
			}
		}
	}

	/**
	 * Style 58: vertical three-slice of image, using the top third as the top cap, the middle
	 * third repeated, and the bottom third as the bottom cap. Example: a 30-tall image gives
	 * 10-pixel thirds; a 75-tall target gives draw 55, count 5 and last 5, so middle slices start
	 * at y+10 through y+50, a 5-pixel slice is placed at y + 75 - 10, and the bottom cap is placed
	 * at y + 75.
	 */
	private void drawVerticalThirds(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		final int height = image.getHeight() / 3;
		final int draw = target.getHeight() - height * 2;
		final int count = draw / height;
		final int last = draw % height;

		GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), height, 0, x, y, 20);

		for (int i = 0; i < count; i++)
		{
			GameUtils.drawTransformedAt(canvas, paint, image, 0, height, image.getWidth(), height, 0, x, y + height + i * height, 20);
		}

		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, image, 0, height, image.getWidth(), last, 0, x, target.getHeight() + y - height, 36);
		}

		GameUtils.drawTransformedAt(canvas, paint, image, 0, height << 1, image.getWidth(), height, 0, x, y + target.getHeight(), 36);

	}

	/**
	 * Returns the single shared drawer, creating it on first use; every caller shares its fields,
	 * so a caller must set every value its style reads rather than rely on what was set before.
	 */
	static ProgressDrawer getInstance()
	{
		if (instance == null)
		{
			instance = new ProgressDrawer();
		}
		return instance;
	}

	/**
	 * Style 7, also the base of styles 11 and 13: fills and strokes the whole rectangle, places
	 * images[3] and then images[2] at the right end, repeats images[1] between images[0] and
	 * images[2], and draws images[0] last so it covers the start of the row, with text centred on
	 * images[0]. Needs at least 4 non-null slots. Example: width 200, images[0] 60 wide, images[2]
	 * 20 wide and images[1] 25 wide give draw 120, count 4 and last 20, so tiles start at x+60,
	 * 85, 110 and 135, and the 20-pixel slice is placed at x + 180.
	 */
	private void drawBar(final Canvas canvas, final Paint paint, final int x, final int y)
	{

		GameUtils.fillRect(canvas, paint, -1140850688, x, y, target.getWidth(), target.getHeight());
		GameUtils.strokeRect(canvas, paint, -16720129, x, y, target.getWidth(), target.getHeight(), 4);

		GameUtils.drawBitmapAnchored(canvas, paint, images[3], x + target.getWidth(), y, 24);
		GameUtils.drawBitmapAnchored(canvas, paint, images[2], x + target.getWidth(), y, 24);
		final int draw = target.getWidth() - images[2].getWidth() - images[0].getWidth();
		final int count = draw / images[1].getWidth();
		for (int i = 0; i < count; i++)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[1], images[0].getWidth() + x + images[1].getWidth() * i, y, 20);
		}
		final int last = draw % images[1].getWidth();
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[1], 0, 0, last, images[1].getHeight(), 0, target.getWidth() + x - images[2].getWidth(), y, 24);
		}

		GameUtils.drawBitmapAnchored(canvas, paint, images[0], x, y, 20);
		GameUtils.drawShadowText(canvas, GuideColors.labelFont, text,
				x + images[0].getWidth() / 2, y + images[0].getHeight() / 2, GuideColors.labelColors[0], GuideColors.labelColors[1], GuideColors.labelColors[2], 3);

	}

	/**
	 * Rounded box in colors[0] with a colors[1] outline, shaped by flagA, flagC and flagB; when
	 * colors is null nothing is drawn. Many framed styles call this first, so the box lies beneath
	 * their bitmaps.
	 */
	private void drawBoxFlags(final Canvas canvas, final Paint paint, final int x, final int y, final int width, final int height)
	{
		if (colors != null)
		{
			GameUtils.fillRoundRect(canvas, paint, colors[0], x, y, width, height, flagA, flagC);
			GameUtils.strokeRoundRect(canvas, paint, colors[1], x, y, width, height, flagA, flagC, flagB);
		}
	}

	/**
	 * Positions a filled and stroked rounded rectangle from an anchor point instead of its
	 * top-left corner. The horizontal-centre bit takes precedence over the right bit, and the
	 * vertical-centre bit over the bottom bit. Example: x = 100, width = 40 and anchor 1 | 0x20
	 * give actualX = 80 and actualY = y - height.
	 */
	public static void drawAligned(final Canvas canvas, final Paint paint, final int x, final int y,
			final int width, final int height, final int fillColor, final int strokeColor, final int arcWidth, final int arcHeight, final int strokeWidth, final int anchor)
	{

		int actualX = x;
		int actualY = y;

		// 锚点位：1 水平居中，8 右对齐，2 垂直居中，0x20 底对齐
		if ((anchor & 1) != 0)
		{
			actualX = x - (width >> 1);
		}
		else if ((anchor & 8) != 0)
		{
			actualX = x - width;
		}

		if ((anchor & 2) != 0)
		{
			actualY = y - (height >> 1);
		}
		else if ((anchor & 0x20) != 0)
		{
			actualY = y - height;
		}
		GameUtils.fillRoundRect(canvas, paint, fillColor, actualX, actualY, width, height, arcWidth, arcHeight);
		GameUtils.strokeRoundRect(canvas, paint, strokeColor, actualX, actualY, width, height, arcWidth, arcHeight, strokeWidth);
	}

	/**
	 * Same half-split row as drawStretchedRow, but the length comes from the width argument rather
	 * than from the target, so callers can inset it, as drawStyle27 does by 2 pixels on each side.
	 * Used by styles 27, 29, 30 and 31.
	 */
	private void drawHorizontalEdges(final Canvas canvas, final Paint paint, final int x, final int y, final int width, final int height,
			final Bitmap bitmap)
	{
		final int ww = bitmap.getWidth() >> 1;
		final int draw = width - ww * 2;
		final int count = draw / ww;
		final int last = draw % ww;
		GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, bitmap.getWidth() >> 1, bitmap.getHeight(), 0, x, y, 20);

		for (int i = 0; i < count; i++)
		{
			GameUtils.drawTransformedAt(canvas, paint, bitmap, bitmap.getWidth() >> 1, 0, bitmap.getWidth() >> 1, bitmap.getHeight(), 0, x + ww + i * ww, y, 20);
		}
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, bitmap, bitmap.getWidth() >> 1, 0, last, bitmap.getHeight(), 0, x + width - ww, y, 24);
		}
		GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, bitmap.getWidth() >> 1, bitmap.getHeight(), 2, x + width, y, 24);
	}

	/**
	 * Row whose closing piece is the right half of the bitmap, placed once at x + width, while the
	 * left half is repeated from x. Example: a 20-wide bitmap gives radius 10; width 45 gives draw
	 * 35, count 3 and last 5, so tiles start at x, x+10 and x+20, and the 5-pixel slice is placed
	 * at x + 35. A null bitmap draws nothing.
	 */
	private void drawRightEdge(final Canvas canvas, final Paint paint, final int x, final int y, final int width,
			final Bitmap bitmap)
	{
		if (bitmap != null)
		{
			final int radius = bitmap.getWidth() >> 1;
			final int draw = width - radius;
			final int count = draw / radius;
			final int last = draw % radius;
			GameUtils.drawTransformedAt(canvas, paint, bitmap, radius, 0, radius, bitmap.getHeight(), 0, x + width, y, 24);
			for (int i = 0; i < count; i++)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, radius, bitmap.getHeight(), 0, x + i * radius, y, 20);
			}
			if (last != 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, last, bitmap.getHeight(), 0, x + width - radius, y, 24);
			}
		}
	}

	/**
	 * Half-split row spanning the target's full width at the given y; style 36 passes y + height -
	 * bitmap height to put the row along the bottom. Example: a 20-wide bitmap and a 75-wide
	 * target give width 10, draw 55, count 5 and last 5. The target should be at least two halves
	 * wide: a smaller width makes draw negative, which skips the loop and leaves a negative
	 * remainder, because Java's % keeps the dividend's sign.
	 */
	private void drawStretchedRow(final Canvas canvas, final Paint paint, final Bitmap bitmap, final int x,
			final int y)
	{
		final int width = bitmap.getWidth() >> 1;
		final int draw = target.getWidth() - width * 2;
		final int count = draw / width;
		final int last = draw % width;
		GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, bitmap.getWidth() >> 1, bitmap.getHeight(), 0, x, y, 20);

		for (int i = 0; i < count; i++)
		{
			GameUtils.drawTransformedAt(canvas, paint, bitmap, bitmap.getWidth() >> 1, 0, bitmap.getWidth() >> 1, bitmap.getHeight(), 0, x + width + i * width, y, 20);
		}
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, bitmap, bitmap.getWidth() >> 1, 0, last, bitmap.getHeight(), 0, target.getWidth() + x - width, y, 24);
		}
		GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, bitmap.getWidth() >> 1, bitmap.getHeight(), 2, x + target.getWidth(), y, 24);
	}

	/**
	 * Public half-split row of a given length. When length is at most the two halves together,
	 * only one slice of length pixels from the source's left is drawn, with transform 2, at x + 2.
	 * Otherwise it builds the usual start cap, middle tiles, remainder and mirrored closing cap
	 * ending at x + length.
	 */
	public static void drawStretchX(final Canvas canvas, final Paint paint, final Bitmap bitmap, final int length,
			final int x, final int y)
	{
		final int width = bitmap.getWidth() >> 1;
		if (length <= (width << 1))
		{
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, length, bitmap.getHeight(), 2, x + 2, y, 20);
		}
		else
		{
			final int draw = length - width * 2;
			final int count = draw / width;
			final int last = draw % width;
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, bitmap.getWidth() >> 1, bitmap.getHeight(), 0, x, y, 20);

			for (int i = 0; i < count; i++)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, bitmap.getWidth() >> 1, 0, bitmap.getWidth() >> 1, bitmap.getHeight(), 0, x + width + i * width, y, 20);
			}
			if (last != 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, bitmap.getWidth() >> 1, 0, last, bitmap.getHeight(), 0, x + length - width, y, 24);
			}
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, bitmap.getWidth() >> 1, bitmap.getHeight(), 2, x + length, y, 24);

		}
	}

	/**
	 * Builds a complete row of the full length but clips it to visibleWidth by the bitmap's
	 * height, so only the left part shows. For example, length 200 with visibleWidth 50 reveals
	 * the first 50 pixels, including the start cap, while the closing cap at x + 200 is cut off.
	 * The previous clip bounds are restored afterwards.
	 */
	public static void drawClippedRow(final Canvas canvas, final Paint paint, final Bitmap bitmap, final int length,
			final int visibleWidth, final int x, final int y)
	{
		final Rect oldClip = canvas.getClipBounds();
		GameUtils.clipCanvas(canvas, x, y, visibleWidth, bitmap.getHeight());
		final int width = bitmap.getWidth() >> 1;
		final int draw = length - width * 2;
		final int count = draw / width;
		final int last = draw % width;
		GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, bitmap.getWidth() >> 1, bitmap.getHeight(), 0, x, y, 20);
		for (int i = 0; i < count; i++)
		{
			GameUtils.drawTransformedAt(canvas, paint, bitmap, bitmap.getWidth() >> 1, 0, bitmap.getWidth() >> 1, bitmap.getHeight(), 0, x + width + i * width, y, 20);
		}
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, bitmap, bitmap.getWidth() >> 1, 0, last, bitmap.getHeight(), 0, x + length - width, y, 24);
		}
		GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, bitmap.getWidth() >> 1, bitmap.getHeight(), 2, x + length, y, 24);
		canvas.clipRect(oldClip, Region.Op.REPLACE);
	}

	/**
	 * Public form of the 14-style header-and-bottom-strip layout, taking its bitmaps and box size
	 * as arguments instead of reading the shared fields. It needs at least 8 slots; only slot 4 is
	 * checked for null, and text may be null. The offset ww is 14 percent of the label width, so a
	 * 100-wide images[0] puts the decorations at x + 86. It differs from drawStyle14Alt in that it
	 * draws no second, transformed copy of bitmaps[3] near the bottom right.
	 */
	public static void drawStyle14Text(final Canvas canvas, final Paint paint, final Bitmap[] bitmaps, final String text, final int x, final int y,
			final int width, final int height)
	{
		if (bitmaps.length < 8)
		{
			Logger.log("您使用的STYLE_14样式参数图片对象不符合规范！请检查");
			return;
		}

		final int ww = bitmaps[0].getWidth() * 14 / 100;
		GameUtils.drawBitmapAnchored(canvas, paint, bitmaps[3], bitmaps[0].getWidth() + x - ww, y + bitmaps[1].getHeight(), 20);
		GameUtils.drawBitmapAnchored(canvas, paint, bitmaps[5], bitmaps[0].getWidth() + x - ww + 3, bitmaps[1].getHeight() + y + 3, 20);
		GameUtils.drawBitmapAnchored(canvas, paint, bitmaps[2], x + width, y, 24);
		final int draw = width - bitmaps[2].getWidth() - bitmaps[0].getWidth();
		final int count = draw / bitmaps[1].getWidth();
		for (int i = 0; i < count; i++)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, bitmaps[1], bitmaps[0].getWidth() + x + bitmaps[1].getWidth() * i, y, 20);
		}
		final int last = draw % bitmaps[1].getWidth();
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, bitmaps[1], 0, 0, last, bitmaps[1].getHeight(), 0, x + width - bitmaps[2].getWidth(), y, 24);
		}

		// 下方
		final int ww1 = bitmaps[6].getWidth() - 7;
		// The bottom strip overlaps each 6th-slot corner by 7 pixels; the loop below follows the
		// same first, middle and last piece rule as in drawStyle14Bottom.
		final int draw2 = width - (ww1 << 1);
		final int count2 = draw2 / (bitmaps[7].getWidth() >> 1);
		final int startX = bitmaps[6].getWidth() + x - 7;
		for (int i = 0; i < count2; i++)
		{
			if (i == 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmaps[7], 0, 0, bitmaps[7].getWidth() >> 1, bitmaps[7].getHeight(), 0, startX, y + height, 36);
			}
			else
			{
				if (count2 - 1 == i)
				{
					GameUtils.drawTransformedAt(canvas, paint, bitmaps[7], 0, 0, bitmaps[7].getWidth() >> 1, bitmaps[7].getHeight(), 2, x + width - bitmaps[6].getWidth() + 7, y + height, 40);
				}
				else
				{
					GameUtils.drawTransformedAt(canvas, paint, bitmaps[7], bitmaps[7].getWidth() >> 1, 0, bitmaps[7].getWidth() >> 1, bitmaps[7].getHeight(), 0, startX + (bitmaps[7].getWidth() >> 1) * i, y + height, 36);
				}
			}

		}
		final int last2 = draw2 % (bitmaps[7].getWidth() >> 1);
		if (last2 != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, bitmaps[7], bitmaps[7].getWidth() >> 1, 0, last2, bitmaps[7].getHeight(), 0, x + width - (ww1 + (bitmaps[7].getWidth() >> 1)), y + height, 40);
		}

		GameUtils.drawBitmapAnchored(canvas, paint, bitmaps[0], x, y, 20);
		if (bitmaps[4] != null)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, bitmaps[4], x + 5, y + (bitmaps[0].getHeight() >> 1), 6);
		}

		if (text != null)
		{
			GameUtils.drawShadowText(canvas, GuideColors.labelFont, text,
					x + bitmaps[0].getWidth() / 2, y + bitmaps[0].getHeight() / 2, GuideColors.labelColors[0], GuideColors.labelColors[1], GuideColors.labelColors[2], 3);
		}
		GameUtils.drawBitmapAnchored(canvas, paint, bitmaps[6], x, y + height, 36);
		GameUtils.drawTransformedAt(canvas, paint, bitmaps[6], 0, 0, bitmaps[6].getWidth(), bitmaps[6].getHeight(), 2, x + width, y + height, 40);

	}

	/**
	 * Styles 11 and 13: draws the bar from drawBar, then an inner rounded panel covering 98
	 * percent of the width and 74 percent of the height, centred. Shifting binds more loosely than
	 * subtraction, so width - wid >> 1 means half the gap. Example: a 200 by 50 target gives wid
	 * 196 and hei 37, offset by 2 and 6 pixels.
	 */
	private void drawStyle19Frame(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		drawBar(canvas, paint, x, y);

		final int wid = target.getWidth() * 98 / 100;
		final int hei = target.getHeight() * 74 / 100;
		GameUtils.fillRoundRect(canvas, paint, -16644324,
				x + (target.getWidth() - wid >> 1), y + (target.getHeight() - hei >> 1), wid, hei, 3, 3);
		GameUtils.strokeRoundRect(canvas, paint, -12895168, x + (target.getWidth() - wid >> 1), y + (target.getHeight() - hei >> 1), wid, hei, 3, 3, 3);

	}

	/**
	 * Border-only nine-patch: the bitmap is cut into a 3 by 3 grid, the four corners are drawn
	 * once, the top and bottom edge cells are repeated across, and the side cells are repeated
	 * down, while the centre cell is never drawn. Remainder slices are placed just inside the
	 * right and bottom corners. Example: a 30 by 30 bitmap gives 10-pixel cells; width 75 gives
	 * xCount 5 and lastX 5, placed at x + 60. A null bitmap draws nothing and shows a toast with
	 * language string 93 instead.
	 */
	private void drawNinePatch(final Canvas canvas, final Paint paint, final int x, final int y, final int width, final int height, final Bitmap bitmap)
	{
		if (bitmap != null)
		{
			final int cellWidth = bitmap.getWidth() / 3;
			final int cellHeight = bitmap.getHeight() / 3;
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, cellWidth, cellHeight, 0, x, y, 20);
			GameUtils.drawTransformedAt(canvas, paint, bitmap, cellWidth << 1, 0, cellWidth, cellHeight, 0, x + width - cellWidth, y, 20);
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, cellHeight << 1, cellWidth, cellHeight, 0, x, y + height - cellHeight, 20);
			GameUtils.drawTransformedAt(canvas, paint, bitmap, cellWidth << 1, cellHeight << 1, cellWidth, cellHeight, 0, x + width - cellWidth, y + height - cellHeight, 20);

			final int xCount = (width - (cellWidth << 1)) / cellWidth;
			final int yCount = (height - (cellHeight << 1)) / cellHeight;

			for (int i = 0; i < xCount; i++)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, cellWidth, 0, cellWidth, cellHeight, 0, x + (i + 1) * cellWidth, y, 20);
				GameUtils.drawTransformedAt(canvas, paint, bitmap, cellWidth, cellHeight << 1, cellWidth, cellHeight, 0, x + (i + 1) * cellWidth, y + height - cellHeight, 20);
			}
			final int lastX = (width - (cellWidth << 1)) % cellWidth;
			if (lastX != 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, cellWidth, 0, lastX, cellHeight, 0, x + width - cellWidth - lastX, y, 20);
				GameUtils.drawTransformedAt(canvas, paint, bitmap, cellWidth, cellHeight << 1, lastX, cellHeight, 0, x + width - cellWidth - lastX, y + height - cellHeight, 20);

			}

			for (int i = 0; i < yCount; i++)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, cellHeight, cellWidth, cellHeight, 0, x, y + (i + 1) * cellHeight, 20);
				GameUtils.drawTransformedAt(canvas, paint, bitmap, cellWidth << 1, cellHeight, cellWidth, cellHeight, 0, x + width - cellWidth, y + (i + 1) * cellHeight, 20);
			}
			final int nextY = (height - (cellHeight << 1)) % cellHeight;
			if (nextY != 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, cellHeight, cellWidth, nextY, 0, x, y + height - cellHeight - nextY, 20);
				GameUtils.drawTransformedAt(canvas, paint, bitmap, cellWidth << 1, cellHeight, cellWidth, nextY, 0, x + width - cellWidth, y + height - cellHeight - nextY, 20);
			}
		}
		else
		{
			GameUtils.showToast(LanguageStrings.getString((short) 93));
		}

	}

	/**
	 * Public three-slice row. When length is at most the bitmap width, only the right-most length
	 * pixels of the source are drawn, with transform 2, at x. Otherwise the left third starts the
	 * row, the middle third is repeated, and the right third ends it at x + length. Example: a
	 * 30-wide bitmap and length 75 give hh 10, draw 55, count 5 and last 5.
	 */
	public static void drawStretchXThirds(final Canvas canvas, final Paint paint, final Bitmap bitmap, final int length,
			final int x, final int y)
	{
		final int width = bitmap.getWidth();
		if (length <= width)
		{
			GameUtils.drawTransformedAt(canvas, paint, bitmap, width - length, 0, length, bitmap.getHeight(), 2, x, y, 20);
		}
		else
		{
			final int hh = bitmap.getWidth() / 3;
			final int draw = length - hh * 2;
			final int count = draw / hh;
			final int last = draw % hh;
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, hh, bitmap.getHeight(), 0, x, y, 20);

			for (int i = 0; i < count; i++)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, hh, 0, hh, bitmap.getHeight(), 0, x + hh + i * hh, y, 20);
			}
			if (last != 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, hh, 0, last, bitmap.getHeight(), 0, x + length - hh, y, 24);
			}
			GameUtils.drawTransformedAt(canvas, paint, bitmap, hh << 1, 0, hh, bitmap.getHeight(), 0, x + length, y, 24);
		}
	}

	/**
	 * Three-slice row of the given length, drawn inside a clip of that length by the bitmap's
	 * height and then restored. A zero or negative length draws nothing and leaves the clip
	 * untouched; totalLength does not change the result.
	 */
	public static void drawClippedRowThirds(final Canvas canvas, final Paint paint, final Bitmap bitmap, final int totalLength,
			final int length, final int x, final int y)
	{
		if (length > 0)
		{
			final Rect oldClip = canvas.getClipBounds();
			GameUtils.clipCanvas(canvas, x, y, length, bitmap.getHeight());
			final int hh = bitmap.getWidth() / 3;
			final int draw = length - hh * 2;
			final int count = draw / hh;
			final int last = draw % hh;
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, hh, bitmap.getHeight(), 0, x, y, 20);

			for (int i = 0; i < count; i++)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, hh, 0, hh, bitmap.getHeight(), 0, x + hh + i * hh, y, 20);
			}
			if (last != 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, hh, 0, last, bitmap.getHeight(), 0, x + length - hh, y, 24);
			}
			// 拉伸右端点
			GameUtils.drawTransformedAt(canvas, paint, bitmap, hh << 1, 0, hh, bitmap.getHeight(), 0, x + length, y, 24);
			canvas.clipRect(oldClip, Region.Op.REPLACE);

		}
	}

	/**
	 * Vertical three-slice of the given length: the top third is drawn at y, the middle third
	 * repeats downward, and the bottom third is placed at y + length, with any remainder slice
	 * drawn just above it.
	 */
	public static void drawStretchHeight(final Canvas canvas, final Paint paint, final Bitmap bitmap, final int length,
			final int x, final int y)
	{
		final int hh = bitmap.getHeight() / 3;
		final int draw = length - hh * 2;
		final int count = draw / hh;
		final int last = draw % hh;
		GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, bitmap.getWidth(), hh, 0, x, y, 20);

		for (int i = 0; i < count; i++)
		{
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, hh, bitmap.getWidth(), hh, 0, x, y + hh + i * hh, 20);
		}
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, hh, bitmap.getWidth(), last, 0, x, y + length - hh, 36);
		}
		GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, hh << 1, bitmap.getWidth(), hh, 0, x, y + length, 36);
	}

	/**
	 * Style 18: filled and stroked rounded box, with a half-split row from images[0] across the
	 * top and images[1] drawn at the top-left over it. Arrays shorter than 2 only log and return;
	 * a null images[1] is logged after the row is drawn.
	 */
	private void drawStyle18(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		if (images.length < 2)
		{
			Logger.log("<<===========使用Style18需要传入二张图片请检查=============>>");
			return;
		}
		GameUtils.fillRoundRect(canvas, paint, -13879743, x, y, target.getWidth(), target.getHeight(), 2, 2);
		GameUtils.strokeRoundRect(canvas, paint, -9995642, x, y, target.getWidth(), target.getHeight(), 2, 2, 4);

		final int ww = images[0].getWidth() >> 1;
		final int draw = target.getWidth() - ww * 2;
		final int count = draw / ww;
		final int last = draw % ww;
		GameUtils.drawTransformedAt(canvas, paint, images[0], 0, 0, images[0].getWidth() >> 1, images[0].getHeight(), 0, x, y, 20);

		for (int i = 0; i < count; i++)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[0], images[0].getWidth() >> 1, 0, images[0].getWidth() >> 1, images[0].getHeight(), 0, x + ww + i * ww, y, 20);
		}
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[0], images[0].getWidth() >> 1, 0, last, images[0].getHeight(), 0, target.getWidth() + x - ww, y, 24);
		}
		GameUtils.drawTransformedAt(canvas, paint, images[0], 0, 0, images[0].getWidth() >> 1, images[0].getHeight(), 2, x + target.getWidth(), y, 24);

		if (images[1] != null)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[1], 0, 0, images[1].getWidth(), images[1].getHeight(), 0, x, y, 20);
		}
		else
		{
			Logger.log("<<===========使用Style18需要传入二张图片请检查======bitBacks[1]==null=======>>");
		}

	}

	/**
	 * Style 19: half-split row from image, followed by text centred in the first fifth of the
	 * width and a rounded panel to its right. Example: width 200 gives ww1 40, so the text is
	 * centred at x + 20 and the panel starts at x + 40 with width 153 and height h - 15.
	 */
	private void drawStyle21(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		final int ww = image.getWidth() >> 1;
		final int draw = target.getWidth() - ww * 2;
		final int count = draw / ww;
		final int last = draw % ww;
		GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth() >> 1, image.getHeight(), 0, x, y, 20);

		for (int i = 0; i < count; i++)
		{
			GameUtils.drawTransformedAt(canvas, paint, image, image.getWidth() >> 1, 0, image.getWidth() >> 1, image.getHeight(), 0, x + ww + i * ww, y, 20);
		}
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, image, image.getWidth() >> 1, 0, last, image.getHeight(), 0, target.getWidth() + x - ww, y, 24);
		}
		GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth() >> 1, image.getHeight(), 2, x + target.getWidth(), y, 24);

		final int ww1 = target.getWidth() * 1 / 5;
		GameUtils.drawOutlinedText(canvas, GuideColors.font14, text, x + (ww1 >> 1), y + image.getHeight() / 2, -10830357, -1140850688, 3);
		GameUtils.fillRoundRect(canvas, paint, -1140850688, x + ww1, y + 3, target.getWidth() - ww1 - 7, target.getHeight() - 15, 2, 2);

	}

	/**
	 * Style 22: three-slice row spanning the target width, using the left, middle and right thirds
	 * of image.
	 */
	private void drawStyle22(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		final int width = image.getWidth() / 3;
		final int draw = target.getWidth() - width * 2;
		final int count = draw / width;
		final int last = draw % width;
		GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, width, image.getHeight(), 0, x, y, 20);

		for (int i = 0; i < count; i++)
		{
			GameUtils.drawTransformedAt(canvas, paint, image, width, 0, width, image.getHeight(), 0, x + width + i * width, y, 20);
		}
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, image, width, 0, last, image.getHeight(), 0, target.getWidth() + x - width, y, 24);
		}
		GameUtils.drawTransformedAt(canvas, paint, image, width << 1, 0, width, image.getHeight(), 0, x + target.getWidth(), y, 24);

	}

	/**
	 * Style 25: fills the box, draws two rules 10 pixels inside the top and bottom edges, then
	 * places image at all four corners with transforms 0, 2, 1 and 3.
	 */
	private void drawStyle25(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		GameUtils.fillRect(canvas, paint, -1308619231, x, y, target.getWidth(), target.getHeight());
		GameUtils.drawLine(canvas, paint, -16537154, x, y + 10, x + target.getWidth(), y + 10, 2);
		GameUtils.drawLine(canvas, paint, -16537154, x, target.getHeight() + y - 10, x + target.getWidth(), target.getHeight() + y - 10, 2);
		GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, 20);
		GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 2, x + target.getWidth(), y, 24);
		GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 1, x, y + target.getHeight(), 36);
		GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 3, x + target.getWidth(), y + target.getHeight(), 40);
	}

	/**
	 * Style 26: box inset 3 pixels, then the bitmap layers in array order so that later slots
	 * cover earlier ones. Slot 0 is drawn as a border-only nine-patch and every other non-null
	 * slot as a filled one; a null slot 0 is skipped. With no array, image is drawn as a
	 * border-only nine-patch.
	 */
	private void drawStyle26(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		drawBoxFlags(canvas, paint, x + 3, y + 3, target.getWidth() - 6, target.getHeight() - 6);
		if (images != null)
		{
			for (int i = 0; i < images.length; i++)
			{
				if (i == 0 && images[i] != null)
				{
					drawNinePatch(canvas, paint, x, y, target.getWidth(), target.getHeight(), images[i]);
				}
				else
				{
					if (images[i] != null)
					{
						drawNinePatchAlt(canvas, paint, x, y, target.getWidth(), target.getHeight(), images[i]);
					}
				}
			}
		}
		else
		{

			drawNinePatch(canvas, paint, x, y, target.getWidth(), target.getHeight(), image);
		}

	}

	/**
	 * Style 39: fills the box 3 pixels inside its edges with colors[0], then draws image as a
	 * border-only nine-patch on top.
	 */
	private void drawStyle39(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		if (colors != null)
		{
			GameUtils.fillRect(canvas, paint, colors[0], x + 3, y + 3, target.getWidth() - 6, target.getHeight() - 6);
		}

		drawNinePatch(canvas, paint, x, y, target.getWidth(), target.getHeight(), image);
	}

	/**
	 * Style 27: flag box, then a row from image inset 2 pixels from each side and from the top.
	 */
	private void drawStyle27(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		drawBoxFlags(canvas, paint, x, y, target.getWidth(), target.getHeight());

		if (image != null)
		{
			drawHorizontalEdges(canvas, paint, x + 2, y + 2, target.getWidth() - 4, image.getHeight(), image);
		}

	}

	/**
	 * Style 29: the flag box is drawn before the length check, so a short array still leaves the
	 * box on screen. The layers are: images[0] as a top row, images[1] at the top-left, images[2]
	 * as a border below images[1], and images[3] as a border with images[4] as a filled panel
	 * inset 12 pixels each side.
	 */
	private void drawStyle29(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		final int w = target.getWidth();
		final int h = target.getHeight();
		drawBoxFlags(canvas, paint, x, y, w, h);
		if (images == null || images.length < 5)
		{
			Logger.log("<< ------------------请检查绘制样式29---需要传入5张图片------------------- >>");
			return;
		}

		drawHorizontalEdges(canvas, paint, x, y, w, h, images[0]);
		GameUtils.drawBitmapAnchored(canvas, paint, images[1], x, y, 20);
		drawNinePatch(canvas, paint, x, y + images[1].getHeight(), w, h - images[1].getHeight(), images[2]);

		// The inner panels keep 25 pixels above and below. Example: h = 300 with a 40-tall
		// images[1] gives hhh 210, so the panels run from y+65 to y+275.
		final int hhh = h - images[1].getHeight() - 50;
		drawNinePatch(canvas, paint, x + 12, y + (images[1].getHeight() + 25), w - 24, hhh, images[3]);
		drawNinePatchAlt(canvas, paint, x + 12, y + (25 + images[1].getHeight()), w - 24, hhh, images[4]);
	}

	/**
	 * Style 28: top row from image, a filled body below it, an inner outline 2 pixels in, and an
	 * outer rounded outline around everything.
	 */
	private void drawStyle28(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		drawStretchedRow(canvas, paint, image, x, y);
		GameUtils.fillRoundRect(canvas, paint, -14474459, x, y + image.getHeight(), target.getWidth(), target.getHeight() - image.getHeight(), 2, 2);
		GameUtils.strokeRoundRect(canvas, paint, -13548454, x + 2, y + image.getHeight(), target.getWidth() - 4, target.getHeight() - image.getHeight() - 2, 2, 2, 2);
		GameUtils.strokeRoundRect(canvas, paint, -16699290, x, y, target.getWidth(), target.getHeight(), 4, 4, 2);
	}

	/**
	 * Style 30, also the last layer of drawStyle41Frame and drawStyle63: flag box inset 3 pixels
	 * on the left, right and top, then images[2] as a border, images[0] as a top row and images[1]
	 * at the top-left. Needs at least 3 slots; null slots are skipped.
	 */
	private void drawStyle30(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		final int w = target.getWidth();
		final int h = target.getHeight();
		drawBoxFlags(canvas, paint, x + 3, y + 3, w - 6, h - 3);

		if (images == null || images.length < 3)
		{
			Logger.log("<< ------------------请检查绘制样式30---需要传入3张图片------------------- >>");
			return;
		}
		// 背景
		if (images[2] != null)
		{
			drawNinePatch(canvas, paint, x, y, w, h, images[2]);
		}
		if (images[0] != null)
		{
			drawHorizontalEdges(canvas, paint, x, y, w, h, images[0]);
		}

		if (images[1] != null)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[1], x, y, 20);
		}
	}

	/**
	 * Style 31: like style 30 without the inset or the border, but it reads slots 0 and 1 with no
	 * length or null check.
	 */
	private void drawStyle31(final Canvas canvas, final Paint paint, final int x, final int y)
	{

		final int w = target.getWidth();
		final int h = target.getHeight();
		drawBoxFlags(canvas, paint, x, y, w, h);

		drawHorizontalEdges(canvas, paint, x, y, w, h, images[0]);

		GameUtils.drawBitmapAnchored(canvas, paint, images[1], x, y, 20);
	}

	/**
	 * Style 34 treats image as one quarter of a symmetric frame and completes the other quarters
	 * with transforms 1, 2 and 3. When the target is exactly twice the image in both directions,
	 * four whole copies are drawn; otherwise the image is cut into quarters that serve as corner,
	 * edge and centre cells.
	 */
	private void drawStyle34(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		final int width = target.getWidth();
		final int height = target.getHeight();
		if (image != null)
		{
			final int xx = image.getWidth();
			final int yy = image.getHeight();
			if (width == xx << 1 && height == yy << 1)
			{
				GameUtils.drawBitmapAnchored(canvas, paint, image, x, y, 20);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, xx, yy, 1, x, y + height, 36);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, xx, yy, 2, x + width, y, 24);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, xx, yy, 3, x + width, y + height, 40);
			}
			else
			{
				// Example: a 40 by 40 image gives 20-pixel quarters; a 150 by 110 target gives n1
				// = 110 / 20 = 5 with r1 = 10, and n2 = 70 / 20 = 3 with r2 = 10, so top tiles
				// start at x+20 through x+100 and the 10-pixel slice is placed at x + 150 - 20.
				final int n1 = (width - xx) / (xx >> 1);
				final int n2 = (height - yy) / (yy >> 1);
				// 四角
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, xx >> 1, yy >> 1, 0, x, y, 20);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, xx >> 1, yy >> 1, 1, x, y + height, 36);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, xx >> 1, yy >> 1, 2, x + width, y, 24);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, xx >> 1, yy >> 1, 3, x + width, y + height, 40);
				// 上下两段
				for (int i = 0; i < n1; i++)
				{
					GameUtils.drawTransformedAt(canvas, paint, image, xx >> 1, 0, xx >> 1, yy >> 1, 0, x + (xx >> 1) * (i + 1), y, 20);
					GameUtils.drawTransformedAt(canvas, paint, image, xx >> 1, 0, xx >> 1, yy >> 1, 1, x + (xx >> 1) * (i + 1), y + height, 36);
				}

				final int r1 = (width - xx) % (xx >> 1);
				if (r1 != 0)
				{
					GameUtils.drawTransformedAt(canvas, paint, image, xx >> 1, 0, r1, yy >> 1, 0, x + width - (xx >> 1), y, 24);
					GameUtils.drawTransformedAt(canvas, paint, image, xx >> 1, 0, r1, yy >> 1, 1, x + width - (xx >> 1), y + height, 40);
				}

				// 左右两端
				for (int i = 0; i < n2; i++)
				{
					GameUtils.drawTransformedAt(canvas, paint, image, 0, yy >> 1, xx >> 1, yy >> 1, 0, x, y + (yy >> 1) * (i + 1), 20);
					GameUtils.drawTransformedAt(canvas, paint, image, 0, yy >> 1, xx >> 1, yy >> 1, 2, x + width, y + (yy >> 1) * (i + 1), 24);
					// 中间
					for (int j = 0; j < n1; j++)
					{
						GameUtils.drawTransformedAt(canvas, paint, image, xx >> 1, yy >> 1, xx >> 1, yy >> 1, 0, x + (xx >> 1) * (j + 1), y + (yy >> 1) * (i + 1), 20);
					}
					if (r1 != 0)
					{
						GameUtils.drawTransformedAt(canvas, paint, image, xx >> 1, yy >> 1, r1, yy >> 1, 0, x + width - (xx >> 1), y + (yy >> 1) * (i + 1), 24);
					}
				}
				final int r2 = (height - yy) % (yy >> 1);
				if (r2 != 0)
				{
					GameUtils.drawTransformedAt(canvas, paint, image, 0, yy >> 1, xx >> 1, r2, 0, x, y + height - (yy >> 1), 36);
					GameUtils.drawTransformedAt(canvas, paint, image, 0, yy >> 1, xx >> 1, r2, 2, x + width, y + height - (yy >> 1), 40);
					// 中间
					for (int j = 0; j < n1; j++)
					{
						GameUtils.drawTransformedAt(canvas, paint, image, xx >> 1, yy >> 1, xx >> 1, r2, 0, x + (xx >> 1) * (j + 1), y + height - (yy >> 1), 36);
					}
					if (r1 != 0)
					{
						GameUtils.drawTransformedAt(canvas, paint, image, xx >> 1, yy >> 1, r1, r2, 0, x + width - (xx >> 1), y + height - (yy >> 1), 40);
					}
				}
			}
		}
	}

	/**
	 * Style 37: images[1] is tiled as a divider across the vertical middle of a board 4 pixels
	 * narrower and 2 pixels shorter than the target. If the board is taller than the divider, two
	 * color bands fill the space above and below it, and images[0] is drawn over everything as a
	 * border.
	 */
	private void drawStyle37(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		final int boardWidth = target.getWidth() - 4;
		final int boardHeight = target.getHeight() - 2;
		// 拼分割线
		final int xx = images[1].getWidth();
		final int count_x = boardWidth / xx;
		final int last_x = boardWidth % xx;
		int xt = 0;
		for (int i = 0; i < count_x; i++)
		{
			xt = x + i * xx;
			GameUtils.drawBitmapAnchored(canvas, paint, images[1], xt, y + boardHeight / 2, 6);
		}
		if (last_x != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[1], 0, 0, last_x, images[1].getHeight(), 0, xx + xt, y + boardHeight / 2, 6);
		}

		if (boardHeight > images[1].getHeight())
		{
			// Example: boardHeight 48 and an 8-tall divider give bands of 20 pixels each, one
			// starting at y+1 and the other at y+27.
			final int drawHeight = boardHeight - images[1].getHeight() >> 1;
			GameUtils.fillRect(canvas, paint, -16288808, x + (target.getWidth() - boardWidth) / 2,
					y + (target.getHeight() - boardHeight) / 2,
					boardWidth, drawHeight);
			GameUtils.fillRect(canvas, paint, -16512172, x + (target.getWidth() - boardWidth) / 2,
					y + boardHeight - (target.getHeight() - boardHeight) / 2 - drawHeight,
					boardWidth, drawHeight);
		}

		drawNinePatch(canvas, paint, x, y, target.getWidth(), target.getHeight(), images[0]);
	}

	/**
	 * Style 38: repeats down the target a 5-pixel-wide strip taken from the right edge of image,
	 * rows n through 2n, with n a third of the image height. A final strip of the leftover height
	 * is always drawn. Example: a 30-tall image and a 35-tall target give three strips at y, y+10
	 * and y+20, then a 5-pixel strip at y+30.
	 */
	private void drawStyle38(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		final int n = image.getHeight() / 3;
		final int w = image.getWidth() - 5;
		final int xt = image.getHeight() / 3;
		final int count = target.getHeight() / n;
		final int last = target.getHeight() % n;
		for (int i = 0; i < count; i++)
		{
			GameUtils.drawRegion(canvas, paint, image, w, xt, 5, n, x, y + i * n, 20);
		}
		GameUtils.drawRegion(canvas, paint, image, w, xt, 5, last, x, y + count * n, 20);
	}

	/**
	 * Style-41 frame used by styles 41, 48, 49, 55 and 57: images[3] is tiled as a background
	 * across width - 2 at the vertical middle, images[4] is tiled along the bottom edge raised 1
	 * pixel, and drawStyle30 runs last, so its box, border, top row and corner are painted over
	 * these tiles. Needs at least 5 slots.
	 */
	private void drawStyle41Frame(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		if (images == null || images.length < 5)
		{
			Logger.log("<<----使用风格41异常请检查传入图片数组【长度是否==4】-格式 0：标签图片 1.标签上装饰图片(无==null)2.外框图片(ID=95)3.填充对话框背景图(ID==157)4.小球图片(ID==171)------>>");
			return;
		}
		if (images[3] != null)
		{
			final int w = target.getWidth() - 2;
			final int h = target.getHeight() - 2;
			final int ww = images[3].getWidth();
			final int hh = images[3].getHeight();
			final int count = w / ww;
			final int last = w % ww;
			int xx = 0;
			// When the tile is taller than the frame, a centred band of h rows is cut from it.
			// Example: a 60-tall tile in a 40-pixel frame takes source rows 10 to 50.
			if (hh > h)
			{
				// 图片高于框时居中裁切
				final int drawHeight = hh - h >> 1;
				for (int i = 0; i < count; i++)
				{
					xx = x + i * ww;
					GameUtils.drawTransformedAt(canvas, paint, images[3], 0, drawHeight, ww, h, 0, xx + 1, y + (target.getHeight() >> 1), 6);
				}
				if (last != 0)
				{
					GameUtils.drawTransformedAt(canvas, paint, images[3], 0, drawHeight, last, h, 0, xx + ww + 1, y + (target.getHeight() >> 1), 6);
				}
			}
			else
			{
				for (int i = 0; i < count; i++)
				{
					xx = i * ww + x;
					GameUtils.drawBitmapAnchored(canvas, paint, images[3], xx + 1, y + (target.getHeight() >> 1), 6);
				}
				if (last != 0)
				{
					GameUtils.drawTransformedAt(canvas, paint, images[3], 0, 0, last, images[3].getHeight(), 0, xx + ww + 1, y + target.getHeight() / 2, 6);
				}

				// When the tile is shorter, the gaps above and below it are filled with two color
				// bands of (h - tile height) / 2 each.
				final int drawHeight = h - images[3].getHeight() >> 1;
				GameUtils.fillRect(canvas, paint, -16288808, x + 1 + (target.getWidth() - w) / 2,
						y + (target.getHeight() - h) / 2,
						w, drawHeight);
				GameUtils.fillRect(canvas, paint, -16512172, x + 1 + (target.getWidth() - w) / 2,
						y + h - (target.getHeight() - h) / 2 - drawHeight,
						w, drawHeight);
			}
		}
		if (images[4] != null)
		{
			final int w = target.getWidth() - 2;
			final int ww = images[4].getWidth();
			final int count = w / ww;
			final int last = w % ww;
			int xx = 0;
			for (int i = 0; i < count; i++)
			{
				xx = x + i * ww;
				GameUtils.drawBitmapAnchored(canvas, paint, images[4], xx + 1, target.getHeight() + y - 1, 36);

			}
			if (last != 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, images[4], 0, 0, last, images[4].getHeight(), 0, xx + ww + 1, target.getHeight() + y - 1, 36);
			}
		}

		drawStyle30(canvas, paint, x, y);
	}

	/**
	 * Style 63: images[3] becomes a filled nine-patch that starts 4 pixels above the bottom of
	 * images[0] and reaches the target's bottom edge, since y + h0 - 4 + (h - h0 + 4) = y + h.
	 * Then drawStyle30 draws on top. Needs at least 4 slots, and images[0] must be non-null
	 * whenever images[3] is.
	 */
	private void drawStyle63(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		if (images == null || images.length < 4)
		{
			Logger.log("<<----使用风格41异常请检查传入图片数组【长度是否==4】-格式 0：标签图片 1.标签上装饰图片(无==null)2.外框图片(ID=95)3.填充对话框背景图(ID==157)4.小球图片(ID==171)------>>");
			return;
		}
		if (images[3] != null)
		{
			final int w = target.getWidth();
			final int h = target.getHeight();

			drawNinePatchAlt(canvas, paint, x, images[0].getHeight() + y - 4, w, 4 + (h - images[0].getHeight()), images[3]);
		}

		drawStyle30(canvas, paint, x, y);
	}

	/**
	 * Style 49: style-41 frame, then, if a 6th slot exists, images[5] drawn twice so the two
	 * copies meet at the horizontal centre, once plain and once with transform 2, on the line y +
	 * height of images[0], or y + 4 when that slot is null.
	 */
	private void drawStyle49(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		if (images == null || images.length < 5)
		{
			Logger.log("<<----使用风格49异常请检查传入图片数组【长度是否=5】------>>");
			return;
		}
		drawStyle41Frame(canvas, paint, x, y);

		if (images.length > 5 && images[5] != null)
		{
			int tt = 4;
			if (images[0] != null)
			{
				tt = images[0].getHeight();
			}
			final int xx = x + (target.getWidth() >> 1);
			GameUtils.drawBitmapAnchored(canvas, paint, images[5], xx, y + tt, 24);
			GameUtils.drawTransformedAt(canvas, paint, images[5], 0, 0, images[5].getWidth(), images[5].getHeight(), 2, xx, y + tt, 20);
		}

	}

	/**
	 * Style 44: the same header, decorations and bottom strip as drawStyle14Alt, except that the
	 * images[4] icon sits 5 pixels from the left instead of 10. Needs at least 8 slots; only slot
	 * 4 and text are checked for null.
	 */
	private void drawStyle44(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		if (images.length < 8)
		{
			Logger.log("您使用的STYLE_14样式参数图片对象不符合规范！请检查");
			return;
		}

		final int ww = images[0].getWidth() * 14 / 100;

		GameUtils.drawBitmapAnchored(canvas, paint, images[3], images[0].getWidth() + x - ww, y + images[1].getHeight(), 20);
		GameUtils.drawBitmapAnchored(canvas, paint, images[5], images[0].getWidth() + x - ww + 3, images[1].getHeight() + y + 3, 20);
		GameUtils.drawBitmapAnchored(canvas, paint, images[2], x + target.getWidth(), y, 24);
		final int draw = target.getWidth() - images[2].getWidth() - images[0].getWidth();
		final int count = draw / images[1].getWidth();
		for (int i = 0; i < count; i++)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[1], images[0].getWidth() + x + images[1].getWidth() * i, y, 20);
		}
		final int last = draw % images[1].getWidth();
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[1], 0, 0, last, images[1].getHeight(), 0, target.getWidth() + x - images[2].getWidth(), y, 24);
		}
		// 下方
		final int ww1 = images[6].getWidth() - 7;
		final int draw2 = target.getWidth() - (ww1 << 1);
		final int count2 = draw2 / (images[7].getWidth() >> 1);
		final int startX = images[6].getWidth() + x - 7;
		for (int i = 0; i < count2; i++)
		{
			if (i == 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, images[7], 0, 0, images[7].getWidth() >> 1, images[7].getHeight(), 0, startX, y + target.getHeight(), 36);
			}
			else
			{
				if (count2 - 1 == i)
				{
					GameUtils.drawTransformedAt(canvas, paint, images[7], 0, 0, images[7].getWidth() >> 1, images[7].getHeight(), 2, target.getWidth() + x - images[6].getWidth() + 7, y + target.getHeight(), 40);
				}
				else
				{
					GameUtils.drawTransformedAt(canvas, paint, images[7], images[7].getWidth() >> 1, 0, images[7].getWidth() >> 1, images[7].getHeight(), 0, startX + (images[7].getWidth() >> 1) * i, y + target.getHeight(), 36);
				}
			}

		}
		final int last2 = draw2 % (images[7].getWidth() >> 1);
		if (last2 != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[7], images[7].getWidth() >> 1, 0, last2, images[7].getHeight(), 0, target.getWidth() + x - (ww1 + (images[7].getWidth() >> 1)), y + target.getHeight(), 40);
		}
		GameUtils.drawTransformedAt(canvas, paint, images[3], 0, 0, images[3].getWidth(), images[3].getHeight(), 2, x + target.getWidth(), target.getHeight() + y - images[7].getHeight(), 40);
		GameUtils.drawBitmapAnchored(canvas, paint, images[0], x, y, 20);
		if (images[4] != null)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[4], x + 5, y + (images[0].getHeight() >> 1), 6);
		}

		if (text != null)
		{
			GameUtils.drawShadowText(canvas, GuideColors.labelFont, text,
					x + images[0].getWidth() / 2, y + images[0].getHeight() / 2, GuideColors.labelColors[0], GuideColors.labelColors[1], GuideColors.labelColors[2], 3);
		}

		GameUtils.drawBitmapAnchored(canvas, paint, images[6], x, y + target.getHeight(), 36);
		GameUtils.drawTransformedAt(canvas, paint, images[6], 0, 0, images[6].getWidth(), images[6].getHeight(), 2, x + target.getWidth(), y + target.getHeight(), 40);

	}

	/**
	 * Style 45: flag box, images[0] placed at the right edge 37 pixels down, and images[1] at the
	 * top-left. Reads slots 0 and 1 without checking the array length.
	 */
	private void drawStyle45(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		drawBoxFlags(canvas, paint, x, y, target.getWidth(), target.getHeight());
		if (images[0] != null)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[0], x + target.getWidth(), y + 37, 40);
		}
		if (images[1] != null)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[1], x, y, 20);
		}
	}

	/**
	 * Stored until changed; draw switches on this value on every call.
	 */
	void setStateFlag(final byte style)
	{
		this.style = style;
	}

	/**
	 * Sets the value drawBoxFlags passes as the stroke width.
	 */
	void setLayerB(final int flagB)
	{
		this.flagB = flagB;
	}

	/**
	 * Must precede draw, because draw reads position and size from this element.
	 */
	void bind(final UiElement target)
	{
		this.target = target;
	}

	void setImage(final Bitmap image)
	{
		this.image = image;
	}

	/**
	 * Renders the bound element in the current style. The paint is switched to grayscale for
	 * disabled or highlighted elements, and is always switched back at the end, because that Paint
	 * is likely reused by later draws. Early returns inside helpers come back here, so the reset
	 * still runs.
	 */
	void draw(final Canvas canvas, final Paint paint)
	{

		// Not final, because cases 33 and 56 advance x or y while tiling.
		int x = target.getScreenX();
		int y = target.getScreenY();
		final int w = target.getWidth();
		final int h = target.getHeight();

		// A touchable element is only grayed when it is highlighted; a non-touchable one is always
		// grayed.
		GameUtils.setGrayscale(paint, !target.touchable);
		if (target.touchable && target.highlighted)
		{
			GameUtils.setGrayscale(paint, target.highlighted);
		}

		switch (style)
		{
			case 1:
				GameUtils.fillRoundRect(canvas, paint, colors[0], x, y, target.getWidth(), target.getHeight(), 10, 10);
				break;
			case 2:
				// Case 2 draws image once, at the target's centre point.
				GameUtils.drawBitmapAnchored(canvas, paint, image, x + target.getWidth() / 2, y + target.getHeight() / 2, 3);
				break;
			case 3:
				// Cases 3 and 9 draw image at both ends, the second copy with transform 2; case 3
				// also centres text 15 pixels right of the middle, using colors[0] and colors[1].
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, 20);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 2, x + target.getWidth(), y, 24);
				if (text != null)
				{
					GameUtils.drawOutlinedText(canvas, GuideColors.font16, text,
							target.getWidth() / 2 + (x + 15), y + target.getHeight() / 2, colors[0], colors[1], 3);
				}
				break;
			case 4:
			{
				// The icon sits 10 pixels in from the left and is centred vertically: (height -
				// image height) >> 1.
				final int mx = target.getScreenX() + 10;
				final int my = target.getScreenY() + (target.getHeight() - image.getHeight() >> 1);
				GameUtils.drawBitmapAnchored(canvas, paint, image, mx, my, 20);
				final Rect oldClip = canvas.getClipBounds();
				// The two text lines start 20 pixels right of the icon and extend past the target,
				// so the clip is widened to the design screen size and then restored.
				GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
				GameUtils.drawText(canvas, GuideColors.font16, LanguageStrings.getString((short) 91) + target.id, -1, image.getWidth() + mx + 20, my, 20);
				GameUtils.drawText(canvas, GuideColors.font16, LanguageStrings.getString((short) 92) + target.id, -1, image.getWidth() + mx + 20, my + 40, 20);
				canvas.clipRect(oldClip, Region.Op.REPLACE);
				break;
			}
			case 5:
				// Same four mirrored corner copies as drawStyle25, without the fill and rules.
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, 20);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 2, x + target.getWidth(), y, 24);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 1, x, y + target.getHeight(), 36);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 3, x + target.getWidth(), y + target.getHeight(), 40);
				break;
			case 6:
				drawStretchedRow(canvas, paint, image, x, y);
				break;
			case 7:
				drawBar(canvas, paint, x, y);
				break;
			case 8:
				GameUtils.fillRoundRect(canvas, paint, -16644324, x, y, target.getWidth(), target.getHeight(), 3, 3);
				GameUtils.strokeRoundRect(canvas, paint, -12895168, x, y, target.getWidth(), target.getHeight(), 3, 3, 3);
				break;
			case 9:
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 0, x + 0, y, 20);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 2, target.getWidth() + x - 0, y, 24);
				break;
			case 10:
				GameUtils.fillRoundRect(canvas, paint, -14474459, x, y, target.getWidth(), target.getHeight(), 2, 2);
				GameUtils.strokeRoundRect(canvas, paint, -13548454, x, y, target.getWidth(), target.getHeight(), 2, 2, 2);

				break;
			case 11:
				drawStyle19Frame(canvas, paint, x, y);
				break;
			case 12:
				GameUtils.fillRoundRect(canvas, paint, -1140850688, x, y, target.getWidth(), target.getHeight(), 2, 2);
				GameUtils.strokeRoundRect(canvas, paint, -15497546, x, y, target.getWidth(), target.getHeight(), 2, 2, 3);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, 20);
				GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 2, x + target.getWidth(), y, 24);
				GameUtils.drawText(canvas, GuideColors.font14, text, -16777216,
						x + target.getWidth() / 2, y + image.getHeight() / 2, 3);
				break;
			case 13:
				drawStyle19Frame(canvas, paint, x, y);
				// Style 13 adds images[3] with transform 3, 3 pixels in from the bottom-right
				// corner.
				GameUtils.drawTransformedAt(canvas, paint, images[3], 0, 0, images[3].getWidth(), images[3].getHeight(), 3, target.getWidth() + x - 3, target.getHeight() + y - 3, 40);
				break;
			case 14:

				// The fill lies under the style-14 layout, which case 60 draws without this fill.
				GameUtils.fillRect(canvas, paint, 1879048192, x, y, target.getWidth(), target.getHeight());
				drawStyle14Alt(canvas, paint, x, y);
				break;
			case 15:
				GameUtils.fillRoundRect(canvas, paint, -13879743, x, y, target.getWidth(), target.getHeight(), 8, 8);
				GameUtils.strokeRoundRect(canvas, paint, -9995642, x, y, target.getWidth(), target.getHeight(), 8, 8, 8);
				break;
			case 16:
				// A single vertical line down the centre, starting 55 pixels below the top.
				GameUtils.drawLine(canvas, paint, -11776429, x + target.getWidth() / 2, y + 55, x + target.getWidth() / 2, y + target.getHeight());
				break;
			case 17:
				drawStyle17(canvas, paint, x, y);
				break;
			case 18:
				drawStyle18(canvas, paint, x, y);
				break;
			case 19:
				drawStyle21(canvas, paint, x, y);
				break;
			case 20:
				drawBoxFlags(canvas, paint, x, y, target.getWidth(), target.getHeight());
				break;
			case 21:
				if (colors != null)
				{
					// Two one-row rules at y+1 and y+2, running from x+1 to 2 pixels short of the
					// right edge.
					GameUtils.drawLine(canvas, paint, colors[0], x + 1, y + 1, target.getWidth() + x - 2, y + 1);
					GameUtils.drawLine(canvas, paint, colors[1], x + 1, y + 2, target.getWidth() + x - 2, y + 2);
				}
				break;
			case 22:
				drawStyle22(canvas, paint, x, y);
				break;
			case 23:
			{
				GameUtils.fillRoundRect(canvas, paint, -13879743, x, y, target.getWidth(), target.getHeight(), 2, 2);
				GameUtils.strokeRoundRect(canvas, paint, -10849148, x, y, target.getWidth(), target.getHeight(), 2, 2, 5);
				// A grid of three horizontal and three vertical lines at quarter intervals; width
				// 200 puts the vertical lines at x+50, x+100 and x+150.
				final int withH = target.getHeight() >> 2;
				final int withW = target.getWidth() >> 2;
				for (int i = 0; i < 3; i++)
				{
					GameUtils.drawLine(canvas, paint, -10849148, x + 2, y + withH + withH * i, target.getWidth() + x - 4, y + withH + withH * i);
				}
				for (int i = 0; i < 3; i++)
				{
					GameUtils.drawLine(canvas, paint, -10849148, x + withW + withW * i, y + 2, x + withW + withW * i, target.getHeight() + y - 4);
				}
				break;
			}
			case 24:
				drawStyle16(canvas, paint, x, y);
				break;
			case 25:
				drawStyle25(canvas, paint, x, y);
				break;
			case 26:
				drawStyle26(canvas, paint, x, y);
				break;
			case 27:
				drawStyle27(canvas, paint, x, y);
				break;
			case 28:
				drawStyle28(canvas, paint, x, y);
				break;
			case 29:
				drawStyle29(canvas, paint, x, y);
				break;
			case 30:
				drawStyle30(canvas, paint, x, y);
				break;
			case 31:
				drawStyle31(canvas, paint, x, y);
				break;
			case 32:
				GameUtils.drawLine(canvas, paint, colors[0], x + 5, y, target.getWidth() + x - 5, y);
				break;
			case 33:
			{
				// Tiles image across, centred vertically, moving x forward after each tile so that
				// the remainder lands right after the last one. Example: width 100 with a 30-wide
				// image gives 3 tiles, with x ending at x+90 and a 10-pixel slice.
				final int count = target.getWidth() / image.getWidth();
				final int my = y + (target.getHeight() - image.getHeight() >> 1);
				for (int i = 0; i < count; i++)
				{
					GameUtils.drawBitmapAnchored(canvas, paint, image, x, my, 20);
					x += image.getWidth();
				}
				final int last = target.getWidth() % image.getWidth();
				if (last != 0)
				{
					GameUtils.drawRegion(canvas, paint, image, 0, 0, last, image.getHeight(), x, my, 20);
				}
				break;
			}
			case 34:
				drawStyle34(canvas, paint, x, y);
				break;
			case 35:
				drawNinePatchAlt(canvas, paint, x, y, target.getWidth(), target.getHeight(), image);
				break;
			case 36:
				// Puts the half-split row along the target's bottom edge.
				drawStretchedRow(canvas, paint, image, x, target.getHeight() + y - image.getHeight());
				break;
			case 37:
				drawStyle37(canvas, paint, x, y);
				break;
			case 38:
				drawStyle38(canvas, paint, x, y);
				break;
			case 39:
				drawStyle39(canvas, paint, x, y);
				break;
			case 40:
				if (image != null)
				{
					// Horizontal tiling from x; the leftover width is drawn from the source's left
					// edge at x + width - l, so it meets the right edge.
					final int c = target.getWidth() / image.getWidth();
					final int l = target.getWidth() % image.getWidth();
					for (int i = 0; i < c; i++)
					{
						GameUtils.drawBitmapAnchored(canvas, paint, image, x + image.getWidth() * i, y, 20);
					}
					if (l != 0)
					{
						GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, l, image.getHeight(), 0, target.getWidth() + x - l, y, 20);
					}
				}
				break;
			case 41:
				drawStyle41Frame(canvas, paint, x, y);
				break;
			case 42:
				if (image != null)
				{
					// Vertical counterpart of case 40, with the leftover rows drawn at y + height
					// - last1.
					final int count1 = target.getHeight() / image.getHeight();
					final int last1 = target.getHeight() % image.getHeight();
					for (int i = 0; i < count1; i++)
					{
						GameUtils.drawBitmapAnchored(canvas, paint, image, x, y + image.getHeight() * i, 20);
					}
					if (last1 != 0)
					{
						GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), last1, 0, x, target.getHeight() + y - last1, 20);
					}
				}
				break;
			case 43:
				drawStyle43(canvas, paint, x, y);
				break;
			case 44:
				drawStyle44(canvas, paint, x, y);
				break;
			case 45:
				drawStyle45(canvas, paint, x, y);
				break;
			case 46:
				// images[1] is drawn 4 pixels inside the corner first, so the border-only
				// nine-patch from images[0] is painted over it.
				if (images != null && images.length >= 2)
				{
					if (images[1] != null)
					{
						GameUtils.drawBitmapAnchored(canvas, paint, images[1], x + 4, y + 4, 20);
					}
					if (images[0] != null)
					{
						drawNinePatch(canvas, paint, x, y, w, h, images[0]);
					}
					break;
				}
				break;
			case 47:
				drawTopTiles(canvas, paint, x, y);
				break;
			case 48:
				drawStyle41Frame(canvas, paint, x, y);
				// Needs at least 6 slots: images[5] is drawn 40 pixels down at x, and a second
				// copy with transform 2 is drawn one image width to the right.
				GameUtils.drawBitmapAnchored(canvas, paint, images[5], x, y + 40, 20);
				GameUtils.drawTransformedAt(canvas, paint, images[5], 0, 0, images[5].getWidth(), images[5].getHeight(), 2, x + images[5].getWidth(), y + 40, 20);
				break;
			case 49:
				drawStyle49(canvas, paint, x, y);
				break;

			case 50:
				drawStyle14Bottom(canvas, paint, x, y);
				break;
			case 51:
				drawRightEdge(canvas, paint, x, y, target.getWidth(), image);
				break;
			case 52:
				drawLeftPair(canvas, paint, x, y);
				break;
			case 53:
				drawBoxFlags(canvas, paint, x + 2, y + 2, target.getWidth() - 4, target.getHeight() - 4);
				// Flag box inset 2 pixels, images[1] stretched to w - 8 with a 4-pixel inset, then
				// images[0] as a border over both.
				if (images != null && images.length >= 2)
				{
					if (images[1] != null)
					{
						drawStretchX(canvas, paint, images[1], w - 8, x + 4, y + 4);
					}

					if (images[0] != null)
					{
						drawNinePatch(canvas, paint, x, y, w, h, images[0]);
					}
					break;
				}
				break;
			case 54:
				// Case 54: images[0] is drawn at the top-left, and the remaining width ddd is
				// filled from images[1] along the bottom edge, ending at x + w. When ddd fits
				// within images[1], only its right-most ddd pixels are used. The break at 1436
				// leaves the whole switch, and the grayscale reset after it still runs.
				if (images != null && images.length >= 2)
				{
					int ddd;
					if (images[0] != null)
					{
						GameUtils.drawBitmapAnchored(canvas, paint, images[0], x, y, 20);
						ddd = w - images[0].getWidth();
					}
					else
					{
						ddd = w;
					}
					if (images[1] != null)
					{
						final int www = images[1].getWidth();
						if (ddd <= www)
						{
							GameUtils.drawTransformedAt(canvas, paint, images[1], www - ddd, 0, ddd, images[1].getHeight(), 0, x + w, y + h, 40);
							break;
						}
						// Example: a 40-wide images[1] gives ww 20, and ddd 75 gives draw 55,
						// count 2 and last 15. Two left-half tiles cover 40 pixels, then ww grows
						// to 35 and source pixels 5 to 40 fill the final 35 up to x + w.
						int ww = www >> 1;
						final int draw = ddd - ww;
						final int count = draw / ww;
						final int last = draw % ww;
						final int startX = x + (w - ddd);
						for (int i = 0; i < count; i++)
						{
							GameUtils.drawTransformedAt(canvas, paint, images[1], 0, 0, ww, images[1].getHeight(), 0, startX + i * ww, y + h, 36);
						}
						if (last != 0)
						{
							ww = last + ww;
						}
						GameUtils.drawTransformedAt(canvas, paint, images[1], www - ww, 0, ww, images[1].getHeight(), 0, x + w, y + h, 40);
					}
					break;
				}
				break;
			case 55:
				drawStyle41(canvas, paint, x, y);
				break;
			case 56:
				if (image != null)
				{
					// Tiles image down from y, moving y forward; the leftover rows are drawn at
					// the advanced y.
					final int yy = image.getHeight();
					final int c = h / yy;
					final int l = h % yy;
					for (int i = 0; i < c; i++)
					{
						GameUtils.drawBitmapAnchored(canvas, paint, image, x, y, 20);
						y += yy;
					}
					if (l != 0)
					{
						GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), l, 0, x, y, 20);
					}
				}
				break;
			case 57:
				drawStyle41(canvas, paint, x, y);
				// images[7] is centred in the area below images[0]: with h = 200 and a 40-tall
				// images[0] the centre is at y + 40 + 80 = y + 120.
				if (images.length >= 8)
				{
					if (images[7] != null)
					{
						int tt = 0;
						if (images[0] != null)
						{
							tt = images[0].getHeight();
						}
						GameUtils.drawBitmapAnchored(canvas, paint, images[7], x + (w >> 1), y + tt + (h - tt >> 1), 3);
					}
					break;
				}
				break;
			case 58:
				drawVerticalThirds(canvas, paint, x, y);
				break;
			case 59:
				// images[1] sits 2 pixels inside the corner under the images[0] border; a null
				// images[0] reaches drawNinePatch, which then shows its toast instead.
				if (images != null && images.length >= 2)
				{
					if (images[1] != null)
					{
						GameUtils.drawBitmapAnchored(canvas, paint, images[1], x + 2, y + 2, 20);
					}
					drawNinePatch(canvas, paint, x, y, target.getWidth(), target.getHeight(), images[0]);
					break;
				}
				break;
			case 60:
				drawStyle14Alt(canvas, paint, x, y);
				break;
			case 61:
				GameUtils.drawBitmapAnchored(canvas, paint, image, x, y, 20);
				break;
			case 62:
				drawStyle14Short(canvas, paint, x, y);
				break;
			case 63:
				drawStyle63(canvas, paint, x, y);
				break;
			default:
				break;
		}

		// Restores normal color so later users of the same Paint are not drawn gray.
		GameUtils.setGrayscale(paint, false);
	}

	/**
	 * Style 17: filled body and outline, images[0] centred along the top, a half-split row from
	 * images[1] one pixel down and inset one pixel each side, and a final outer outline over it
	 * all.
	 */
	private void drawStyle17(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		GameUtils.fillRect(canvas, paint, -16772254, x + 1, y, target.getWidth() - 2, target.getHeight() - 1);
		GameUtils.strokeRoundRect(canvas, paint, 121717057, x + 1, y, target.getWidth() - 2, target.getHeight() - 1, 5, 5, 2);

		final int xx = x + 1;
		final int width = target.getWidth() - 2;

		// height holds y + 1 and is used as the top of the images[1] row.
		final int height = y + 1;
		int ww = images[0].getWidth();
		int tx = 0;
		// 图片比条宽时居中裁切
		if (ww > width)
		{
			tx = ww - width >> 1;
			ww = width;
		}
		GameUtils.drawTransformedAt(canvas, paint, images[0], tx, 0, ww, images[0].getHeight(), 0, xx + (width >> 1), y + 1, 17);

		final int bw = images[1].getWidth() >> 1;
		final int draw = width - bw * 2;
		final int count = draw / bw;
		final int last = draw % bw;

		GameUtils.drawTransformedAt(canvas, paint, images[1], 0, 0, bw, images[1].getHeight(), 0, xx, height, 20);

		for (int i = 0; i < count; i++)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[1], bw, 0, bw, images[1].getHeight(), 0, xx + bw + i * bw, height, 20);
		}
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[1], bw, 0, last, images[1].getHeight(), 0, xx + width - bw, height, 24);
		}
		GameUtils.drawTransformedAt(canvas, paint, images[1], 0, 0, bw, images[1].getHeight(), 2, xx + width, height, 24);

		GameUtils.strokeRoundRect(canvas, paint, -3355444, x, y, target.getWidth(), target.getHeight(), 5, 5, 2);

	}

	/**
	 * Style 24: half-split row from images[0] at the top, optional images[1] over its left end, a
	 * solid body below the row's height, and a rounded outline around the whole box.
	 */
	private void drawStyle16(final Canvas canvas, final Paint paint, final int x, final int y)
	{
		final int width = images[0].getWidth() >> 1;
		final int draw = target.getWidth() - width * 2;
		final int count = draw / width;
		final int last = draw % width;
		GameUtils.drawTransformedAt(canvas, paint, images[0], 0, 0, images[0].getWidth() >> 1, images[0].getHeight(), 0, x, y, 20);

		for (int i = 0; i < count; i++)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[0], images[0].getWidth() >> 1, 0, images[0].getWidth() >> 1, images[0].getHeight(), 0, x + width + i * width, y, 20);
		}
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[0], images[0].getWidth() >> 1, 0, last, images[0].getHeight(), 0, target.getWidth() + x - width, y, 24);
		}
		GameUtils.drawTransformedAt(canvas, paint, images[0], 0, 0, images[0].getWidth() >> 1, images[0].getHeight(), 2, x + target.getWidth(), y, 24);

		if (images[1] != null)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[1], 0, 0, images[1].getWidth(), images[1].getHeight(), 0, x, y, 20);
		}
		GameUtils.fillRect(canvas, paint, -13879743, x, y + images[0].getHeight(), target.getWidth(), target.getHeight() - images[0].getHeight());
		GameUtils.strokeRoundRect(canvas, paint, -9995642, x, y, target.getWidth(), target.getHeight(), 5, 5, 2);
	}

	/**
	 * Styles 14 and 60: header and bottom strip. The label images[0] is drawn at the left,
	 * images[1] is repeated from the label's right edge up to images[2] at the right end, and
	 * images[3] with images[5] hang below the header 14 percent of the label width in from its
	 * right side. The bottom strip from images[7] runs between the two images[6] corners, and a
	 * second images[3] with transform 2 sits above the bottom-right corner. Needs at least 8
	 * slots; only slot 4 and text are checked for null.
	 */
	private void drawStyle14Alt(final Canvas canvas, final Paint paint, final int x, final int y)
	{

		if (images.length < 8)
		{
			Logger.log("您使用的STYLE_14样式参数图片对象不符合规范！请检查");
			return;
		}

		final int ww = images[0].getWidth() * 14 / 100;

		GameUtils.drawBitmapAnchored(canvas, paint, images[3], images[0].getWidth() + x - ww, y + images[1].getHeight(), 20);
		GameUtils.drawBitmapAnchored(canvas, paint, images[5], images[0].getWidth() + x - ww + 3, images[1].getHeight() + y + 3, 20);
		GameUtils.drawBitmapAnchored(canvas, paint, images[2], x + target.getWidth(), y, 24);
		final int draw = target.getWidth() - images[2].getWidth() - images[0].getWidth();
		final int count = draw / images[1].getWidth();
		for (int i = 0; i < count; i++)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[1], images[0].getWidth() + x + images[1].getWidth() * i, y, 20);
		}
		final int last = draw % images[1].getWidth();
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[1], 0, 0, last, images[1].getHeight(), 0, target.getWidth() + x - images[2].getWidth(), y, 24);
		}

		// 下方
		final int draw2 = target.getWidth() - ((images[6].getWidth() - 7) << 1);
		final int count2 = draw2 / (images[7].getWidth() >> 1);
		final int startX = images[6].getWidth() + x - 7;
		for (int i = 0; i < count2; i++)
		{
			if (i == 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, images[7], 0, 0, images[7].getWidth() >> 1, images[7].getHeight(), 0, startX, y + target.getHeight(), 36);
			}
			else
			{
				if (count2 - 1 == i)
				{
					GameUtils.drawTransformedAt(canvas, paint, images[7], 0, 0, images[7].getWidth() >> 1, images[7].getHeight(), 2, target.getWidth() + x - images[6].getWidth() + 7, y + target.getHeight(), 40);
				}
				else
				{
					GameUtils.drawTransformedAt(canvas, paint, images[7], images[7].getWidth() >> 1, 0, images[7].getWidth() >> 1, images[7].getHeight(), 0, startX + (images[7].getWidth() >> 1) * i, y + target.getHeight(), 36);
				}
			}

		}
		final int last2 = draw2 % (images[7].getWidth() >> 1);
		if (last2 != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[7], images[7].getWidth() >> 1, 0, last2, images[7].getHeight(), 0, target.getWidth() + x - (images[6].getWidth() - 7 + (images[7].getWidth() >> 1)), y + target.getHeight(), 40);
		}

		GameUtils.drawTransformedAt(canvas, paint, images[3], 0, 0, images[3].getWidth(), images[3].getHeight(), 2, x + target.getWidth(), target.getHeight() + y - images[7].getHeight(), 40);

		// 标题
		GameUtils.drawBitmapAnchored(canvas, paint, images[0], x, y, 20);
		if (images[4] != null)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[4], x + 10, y + (images[0].getHeight() >> 1), 6);
		}
		if (text != null)
		{
			GameUtils.drawShadowText(canvas, GuideColors.labelFont, text,
					x + images[0].getWidth() / 2, y + images[0].getHeight() / 2, GuideColors.labelColors[0], GuideColors.labelColors[1], GuideColors.labelColors[2], 3);
		}
		GameUtils.drawBitmapAnchored(canvas, paint, images[6], x, y + target.getHeight(), 36);
		GameUtils.drawTransformedAt(canvas, paint, images[6], 0, 0, images[6].getWidth(), images[6].getHeight(), 2, x + target.getWidth(), y + target.getHeight(), 40);

	}

	/**
	 * Filled nine-patch: like drawNinePatch, but the centre cell is also repeated, column by
	 * column, inside the edge loop. Remainder columns and rows are placed just inside the right
	 * and bottom edges, and the final call fills the cell where both remainders meet. Example: a
	 * 30 by 30 bitmap and a 75 by 45 area give xCount 5 with fl1 5 and yCount 2 with fl2 5. A null
	 * bitmap shows the language-93 toast instead.
	 */
	private void drawNinePatchAlt(final Canvas canvas, final Paint paint, final int x, final int y, final int width, final int height, final Bitmap bitmap)
	{
		if (bitmap != null)
		{
			final int wd = bitmap.getWidth() / 3;
			final int hd = bitmap.getHeight() / 3;
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, wd, hd, 0, x, y, 20);
			GameUtils.drawTransformedAt(canvas, paint, bitmap, wd << 1, 0, wd, hd, 0, x + width - wd, y, 20);
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, hd << 1, wd, hd, 0, x, y + height - hd, 20);
			GameUtils.drawTransformedAt(canvas, paint, bitmap, wd << 1, hd << 1, wd, hd, 0, x + width - wd, y + height - hd, 20);

			final int xCount = (width - (wd << 1)) / wd;
			final int yCount = (height - (hd << 1)) / hd;

			for (int i = 0; i < xCount; i++)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, wd, 0, wd, hd, 0, x + (i + 1) * wd, y, 20);
				GameUtils.drawTransformedAt(canvas, paint, bitmap, wd, hd << 1, wd, hd, 0, x + (i + 1) * wd, y + height - hd, 20);
				// 中间填充
				for (int j = 0; j < yCount; j++)
				{
					GameUtils.drawTransformedAt(canvas, paint, bitmap, wd, hd, wd, hd, 0, x + (i + 1) * wd, y + (j + 1) * hd, 20);
				}
			}
			for (int i = 0; i < yCount; i++)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, hd, wd, hd, 0, x, y + (i + 1) * hd, 20);
				GameUtils.drawTransformedAt(canvas, paint, bitmap, wd << 1, hd, wd, hd, 0, x + width - wd, y + (i + 1) * hd, 20);
			}

			final int fl1 = (width - (wd << 1)) % wd;
			final int fl2 = (height - (hd << 1)) % hd;
			if (fl1 != 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, wd, 0, fl1, hd, 0, x + width - wd - fl1, y, 20);
				GameUtils.drawTransformedAt(canvas, paint, bitmap, wd, hd << 1, fl1, hd, 0, x + width - wd - fl1, y + height - hd, 20);
				for (int j = 0; j < yCount; j++)
				{
					GameUtils.drawTransformedAt(canvas, paint, bitmap, wd, hd, fl1, hd, 0, x + width - wd - fl1, y + (j + 1) * hd, 20);
				}
			}
			if (fl2 != 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, hd, wd, fl2, 0, x, y + height - hd - fl2, 20);
				GameUtils.drawTransformedAt(canvas, paint, bitmap, wd << 1, hd, wd, fl2, 0, x + width - wd, y + height - hd - fl2, 20);
				for (int j = 0; j < xCount; j++)
				{
					GameUtils.drawTransformedAt(canvas, paint, bitmap, wd, hd, wd, fl2, 0, x + (j + 1) * wd, y + height - hd - fl2, 20);
				}
			}
			if (fl2 != 0 && fl1 != 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, bitmap, wd, hd, fl1, fl2, 0, x + width - wd - fl1, y + height - hd - fl2, 20);
			}

		}
		else
		{
			GameUtils.showToast(LanguageStrings.getString((short) 93));
		}

	}

	/**
	 * Style 62: header only, laid out as in drawStyle14Alt but without images[3] or the bottom
	 * strip. Needs at least 8 slots even though slots 3, 6 and 7 are not drawn.
	 */
	private void drawStyle14Short(final Canvas canvas, final Paint paint, final int x, final int y)
	{

		if (images.length < 8)
		{
			Logger.log("您使用的STYLE_14样式参数图片对象不符合规范！请检查");
			return;
		}

		final int ww = images[0].getWidth() * 14 / 100;

		GameUtils.drawBitmapAnchored(canvas, paint, images[5], images[0].getWidth() + x - ww + 3, images[1].getHeight() + y + 3, 20);
		GameUtils.drawBitmapAnchored(canvas, paint, images[2], x + target.getWidth(), y, 24);
		final int draw = target.getWidth() - images[2].getWidth() - images[0].getWidth();
		final int count = draw / images[1].getWidth();
		for (int i = 0; i < count; i++)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[1], images[0].getWidth() + x + images[1].getWidth() * i, y, 20);
		}
		final int last = draw % images[1].getWidth();
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[1], 0, 0, last, images[1].getHeight(), 0, target.getWidth() + x - images[2].getWidth(), y, 24);
		}

		// 标题
		GameUtils.drawBitmapAnchored(canvas, paint, images[0], x, y, 20);
		if (images[4] != null)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[4], x + 10, y + (images[0].getHeight() >> 1), 6);
		}
		if (text != null)
		{
			GameUtils.drawShadowText(canvas, GuideColors.labelFont, text,
					x + images[0].getWidth() / 2, y + images[0].getHeight() / 2, GuideColors.labelColors[0], GuideColors.labelColors[1], GuideColors.labelColors[2], 3);
		}
	}

	/**
	 * Style 43: fills the box, then draws the style-14 layout, except that images[1] is repeated
	 * from the label's right edge all the way to the target's right edge, with no images[2] end
	 * piece and the remainder slice ending at x + width.
	 */
	private void drawStyle43(final Canvas canvas, final Paint paint, final int x, final int y)
	{

		if (images.length < 8)
		{
			Logger.log("您使用的STYLE_43样式参数图片对象不符合规范！请检查");
			return;
		}

		GameUtils.fillRect(canvas, paint, -1140850688, x, y, target.getWidth(), target.getHeight());

		final int ww = images[0].getWidth() * 14 / 100;

		GameUtils.drawBitmapAnchored(canvas, paint, images[3], images[0].getWidth() + x - ww, y + images[1].getHeight(), 20);
		GameUtils.drawBitmapAnchored(canvas, paint, images[5], images[0].getWidth() + x - ww + 3, images[1].getHeight() + y + 3, 20);
		final int count = (target.getWidth() - images[0].getWidth()) / images[1].getWidth();
		for (int i = 0; i < count; i++)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[1], images[0].getWidth() + x + images[1].getWidth() * i, y, 20);
		}
		final int last = (target.getWidth() - images[0].getWidth()) % images[1].getWidth();
		if (last != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[1], 0, 0, last, images[1].getHeight(), 0, x + target.getWidth(), y, 24);
		}

		// 下方
		final int draw2 = target.getWidth() - ((images[6].getWidth() - 7) << 1);
		final int count2 = draw2 / (images[7].getWidth() >> 1);
		final int startX = images[6].getWidth() + x - 7;
		for (int i = 0; i < count2; i++)
		{
			if (i == 0)
			{
				GameUtils.drawTransformedAt(canvas, paint, images[7], 0, 0, images[7].getWidth() >> 1, images[7].getHeight(), 0, startX, y + target.getHeight(), 36);
			}
			else
			{
				if (count2 - 1 == i)
				{
					GameUtils.drawTransformedAt(canvas, paint, images[7], 0, 0, images[7].getWidth() >> 1, images[7].getHeight(), 2, target.getWidth() + x - images[6].getWidth() + 7, y + target.getHeight(), 40);
				}
				else
				{
					GameUtils.drawTransformedAt(canvas, paint, images[7], images[7].getWidth() >> 1, 0, images[7].getWidth() >> 1, images[7].getHeight(), 0, startX + (images[7].getWidth() >> 1) * i, y + target.getHeight(), 36);
				}
			}

		}
		final int last2 = draw2 % (images[7].getWidth() >> 1);
		if (last2 != 0)
		{
			GameUtils.drawTransformedAt(canvas, paint, images[7], images[7].getWidth() >> 1, 0, last2, images[7].getHeight(), 0, target.getWidth() + x - (images[6].getWidth() - 7 + (images[7].getWidth() >> 1)), y + target.getHeight(), 40);
		}

		GameUtils.drawTransformedAt(canvas, paint, images[3], 0, 0, images[3].getWidth(), images[3].getHeight(), 2, x + target.getWidth(), target.getHeight() + y - images[7].getHeight(), 40);

		// 标题
		GameUtils.drawBitmapAnchored(canvas, paint, images[0], x, y, 20);
		if (images[4] != null)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, images[4], x + 10, y + (images[0].getHeight() >> 1), 6);
		}
		if (text != null)
		{
			GameUtils.drawShadowText(canvas, GuideColors.labelFont, text,
					x + images[0].getWidth() / 2, y + images[0].getHeight() / 2, GuideColors.labelColors[0], GuideColors.labelColors[1], GuideColors.labelColors[2], 3);
		}
		GameUtils.drawBitmapAnchored(canvas, paint, images[6], x, y + target.getHeight(), 36);
		GameUtils.drawTransformedAt(canvas, paint, images[6], 0, 0, images[6].getWidth(), images[6].getHeight(), 2, x + target.getWidth(), y + target.getHeight(), 40);

	}

	void setLabel(final String newText)
	{
		text = newText;
	}

	/**
	 * Stores the caller's array itself, so later changes to its entries show up in the next draw.
	 */
	void setColors(final int[] newColors)
	{
		colors = newColors;
	}

	/**
	 * Stores the caller's array itself; the slot layout must match whatever the current style
	 * expects.
	 */
	void setBitmaps(final Bitmap[] newBitmaps)
	{
		images = newBitmaps;
	}

	/**
	 * Clears the shared instance and this object's references; style and the box settings are
	 * kept. Using this object afterwards needs bind and the relevant setters again, because draw
	 * reads target at once.
	 */
	public void release()
	{
		instance = null;
		target = null;
		text = null;
		image = null;
		colors = null;
		images = null;
	}

	/**
	 * Sets the first arc argument drawBoxFlags passes to the round-rect calls.
	 */
	void setLayerA(final int flagA)
	{
		this.flagA = flagA;
	}

	/**
	 * Sets the second arc argument drawBoxFlags passes to the round-rect calls.
	 */
	void setLayerC(final int flagC)
	{
		this.flagC = flagC;
	}
}
