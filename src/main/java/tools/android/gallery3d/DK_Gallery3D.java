package tools.android.gallery3d;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 计费窗口中的图片条。居中的图片原样显示，两侧的图片随离中心的距离以底边为轴缩小、变淡，
 * 看上去向后倒去。图片由DK_GalleryImageAdapter提供，布局中以类名声明。
 */
public class DK_Gallery3D extends Gallery {

	/**
	 * 离中心半个图片条宽时的缩放比例与透明度
	 */
	private static final float EDGE_SCALE = 0.6f;
	private static final float EDGE_ALPHA = 0.4f;

	public DK_Gallery3D(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public DK_Gallery3D(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public DK_Gallery3D(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float half = Math.max(1, getWidth() / 2);
		float distance = Math.abs(child.getLeft() + child.getWidth() / 2f - getWidth() / 2f);
		float far = Math.min(1f, distance / half);
		float scale = 1f - (1f - EDGE_SCALE) * far;
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1f - (1f - EDGE_ALPHA) * far);
		Matrix m = t.getMatrix();
		m.setScale(scale, scale, child.getWidth() / 2f, child.getHeight());
		return true;
	}

	/**
	 * 窗口关闭时放开适配器与点击监听；适配器的图片由它自己的Clean释放
	 */
	public void Clean() {
		setOnItemClickListener(null);
		setAdapter(null);
	}
}
