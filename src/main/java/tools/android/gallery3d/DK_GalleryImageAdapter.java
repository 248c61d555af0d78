/*
 * Shows a bitmap array in an Android Gallery, each item optionally rendered with a fading
 * reflection beneath it. The constructor fixes an item height from the smaller screen side.
 * createReflectedImages scales each source bitmap to two thirds of that height and mirrors its
 * lowest rows into the remaining third. getView shows the rendered bitmap when there is one and
 * the source otherwise. Clean recycles the rendered bitmaps and drops both arrays, after which
 * getCount reports 0.
 */
package tools.android.gallery3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * DK_Gallery3D的图片适配器。每项高为屏幕高的四分之一：上面三分之二是图片，
 * 下面三分之一是图片底部的倒影，越往下越淡（createReflectedImages生成）。
 */
public class DK_GalleryImageAdapter extends BaseAdapter {

	/**
	 * 倒影最上一行的透明度（0-255）
	 */
	private static final int SHADOW_ALPHA = 150;

	private Context mContext;
	private Bitmap[] mSource;
	private Bitmap[] mShown;
	private int mItemHeight;
	private int mPictureHeight;

	/**
	 * @param bitmaps 要显示的图片
	 * @param viewwidth 屏幕宽
	 * @param viewheight 屏幕高
	 */
	public DK_GalleryImageAdapter(Context context, Bitmap[] bitmaps, int viewwidth, int viewheight) {
		mContext = context;
		mSource = bitmaps;
		// A 480 × 800 screen gives an item height of 120, a picture of 80 and a 40-row reflection;
		// the floor of 3 leaves at least one row for each part.
		mItemHeight = Math.max(3, Math.min(viewwidth, viewheight) / 4);
		mPictureHeight = mItemHeight * 2 / 3;
	}

	/**
	 * 按项高缩放每张图片并在下面加上倒影
	 */
	public void createReflectedImages() {
		if (mSource == null) {
			return;
		}
		mShown = new Bitmap[mSource.length];
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		for (int i = 0; i < mSource.length; i++) {
			Bitmap src = mSource[i];
			if (src == null || src.getHeight() == 0) {
				continue;
			}
			// Keeps the aspect ratio at picture height: a 200 × 100 source drawn 80 high becomes
			// 160 wide. The floor of 1 keeps the bitmap width positive.
			int w = Math.max(1, src.getWidth() * mPictureHeight / src.getHeight());
			Bitmap out = Bitmap.createBitmap(w, mItemHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(out);
			canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()),
					new Rect(0, 0, w, mPictureHeight), paint);
			// 倒影：自下而上逐行取图片，透明度逐行减小
			int rows = mItemHeight - mPictureHeight;
			for (int y = 0; y < rows; y++) {
				int line = mPictureHeight - 1 - y;
				// Row y copies picture row mPictureHeight − 1 − y into the strip with falling
				// alpha: with 40 rows, 150 at the top and 3 at the bottom.
				paint.setAlpha(SHADOW_ALPHA * (rows - y) / rows);
				canvas.drawBitmap(out, new Rect(0, line, w, line + 1),
						new Rect(0, mPictureHeight + y, w, mPictureHeight + y + 1), paint);
			}
			// The paint is shared by all images, so its alpha must be reset before the next
			// picture is drawn at full opacity.
			paint.setAlpha(255);
			mShown[i] = out;
		}
	}

	/**
	 * 释放生成的图片
	 */
	public void Clean() {
		if (mShown != null) {
			for (int i = 0; i < mShown.length; i++) {
				if (mShown[i] != null) {
					mShown[i].recycle();
				}
			}
		}
		mShown = null;
		mSource = null;
	}

	@Override
	public int getCount() {
		return mSource == null ? 0 : mSource.length;
	}

	@Override
	public Object getItem(int position) {
		return picture(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only an ImageView is reused; any other recycled view is replaced.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(mContext);
		Bitmap b = picture(position);
		view.setImageBitmap(b);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// Width follows the bitmap's ratio at item height, and a missing or empty bitmap gives a
		// square item.
		int w = b == null || b.getHeight() == 0 ? mItemHeight
				: b.getWidth() * mItemHeight / b.getHeight();
		view.setLayoutParams(new Gallery.LayoutParams(w, mItemHeight));
		return view;
	}

	private Bitmap picture(int position) {
		// Falls back to the source bitmap when none was rendered for this position.
		if (mShown != null && mShown[position] != null) {
			return mShown[position];
		}
		return mSource[position];
	}
}
