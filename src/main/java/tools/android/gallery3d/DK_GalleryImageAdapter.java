package tools.android.gallery3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * DK_Gallery3D的图片适配器。createReflectedImages()为每张图片生成带倒影的图片，
 * 之后原图不再被引用。
 */
@SuppressWarnings("deprecation")
public class DK_GalleryImageAdapter extends BaseAdapter {
	/**
	 * 原图与倒影之间的间隔
	 */
	private static final int REFLECTION_GAP = 4;
	private Context mContext;
	private Bitmap[] mBitmaps;
	private ImageView[] mImages;
	private int mViewWidth;
	private int mViewHeight;

	/**
	 * @param viewwidth 屏幕宽，用于确定图片大小
	 * @param viewheight 屏幕高，用于确定图片大小
	 */
	public DK_GalleryImageAdapter(Context context, Bitmap[] bitmaps, int viewwidth, int viewheight) {
		mContext = context;
		mBitmaps = bitmaps;
		mViewWidth = viewwidth;
		mViewHeight = viewheight;
		mImages = new ImageView[bitmaps.length];
	}

	/**
	 * 生成带倒影的图片
	 */
	public void createReflectedImages() {
		int width = mViewWidth / 3;
		int height = mViewHeight / 3;
		for (int i = 0; i < mBitmaps.length; i++) {
			Bitmap original = mBitmaps[i];
			if (original == null) {
				continue;
			}
			int w = original.getWidth();
			int h = original.getHeight();
			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);
			Bitmap reflection = Bitmap.createBitmap(original, 0, h / 2, w, h / 2, matrix, false);
			Bitmap withReflection = Bitmap.createBitmap(w, h + h / 2, Config.ARGB_8888);
			Canvas canvas = new Canvas(withReflection);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawRect(0, h, w, h + REFLECTION_GAP, new Paint());
			canvas.drawBitmap(reflection, 0, h + REFLECTION_GAP, null);
			Paint paint = new Paint();
			paint.setShader(new LinearGradient(0, h, 0, withReflection.getHeight() + REFLECTION_GAP,
					0x70ffffff, 0x00ffffff, TileMode.CLAMP));
			paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
			canvas.drawRect(0, h, w, withReflection.getHeight() + REFLECTION_GAP, paint);
			reflection.recycle();

			ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(withReflection);
			imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mImages[i] = imageView;
		}
		mBitmaps = null;
	}

	/**
	 * 释放生成的图片
	 */
	public void Clean() {
		for (int i = 0; i < mImages.length; i++) {
			if (mImages[i] != null) {
				Drawable d = mImages[i].getDrawable();
				mImages[i].setImageDrawable(null);
				if (d instanceof BitmapDrawable) {
					Bitmap bmp = ((BitmapDrawable) d).getBitmap();
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}
				}
				mImages[i] = null;
			}
		}
		mBitmaps = null;
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mImages[position] == null) {
			ImageView empty = new ImageView(mContext);
			empty.setLayoutParams(new Gallery.LayoutParams(mViewWidth / 3, mViewHeight / 3));
			mImages[position] = empty;
		}
		return mImages[position];
	}
}
