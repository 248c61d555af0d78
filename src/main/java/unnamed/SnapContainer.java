/*
 * Snaps vertical scrolling to item boundaries. computeSnapDelta measures how far scrollY sits past
 * a boundary and sets snapping. refreshChildren then scrolls step pixels per refresh until the
 * absolute value of moved reaches snapTarget.
 */
package unnamed;

public class SnapContainer extends ContainerLayout {

	private int spacing = 0;
	private int padding = 0;
	
	int snapTarget;
	int step = 2;
	int moved = 0;
	boolean snapping = false;

	public SnapContainer(int pWidth, int pHeight, int width, int height) {
		super(pWidth, pHeight, width, height);
		setLayoutListener(new ValueUpdater(this));
	}

	/**
	 * 计算使滚动位置对齐到组件边界所需的偏移量
	 * @return 需要滚动的距离
	 */
	public int computeSnapDelta() {
		snapping = false;
		int delta = 0;
		if (isScrollEnabled() && getHeight() < getContentHeight()) {
			// No snap happens at the very top, or once the view reaches the bottom of the content.
			if (scrollY > 0 && scrollY + getHeight() < getContentHeight()) {
				int s = spacing + padding;
				if (s == 0) {
					Logger.log("异常。请设置当前布局中添加的组件高度、组件之间Y方向间隙。");
					return 0;
				}
				int over = scrollY % s;
				if (over != 0) {
					//反向滚动
					snapping = true;
					// Example: item height 40 and gap 10 give s = 50. scrollY 115 leaves 15, which
					// is under 20, so delta is -15. scrollY 130 leaves 30, so delta is 20,
					// reaching the next boundary.
					if (over < spacing / 2) {
						//+ -
						delta = -over;
					} else {
						//- +
						delta = s - over;
					}
				}
			}
		}
		return delta;
	}

	/**
	 * 设置在滚动区域中添加的组件高度
	 * 
	 * @param spacing
	 */
	public void setItemHeight(int spacing) {
		this.spacing = spacing;
	}

	/**
	 * 设置垂直方向组件之间的间隙。
	 * @param padding 以像素为单位。
	 */
	public void setItemGap(int padding) {
		this.padding = padding;
	}

	public void notifyLayoutChanged(){
		if(layoutListener != null){
			layoutListener.onLayoutChanged();
		}
	}
	
	@Override
	public void destroy(){
		super.destroy();
		layoutListener = null;
	}
	
	@Override
	protected void refreshChildren(){
		super.refreshChildren();
		if (snapping) {
			// The snap ends once the absolute value of moved equals snapTarget, and all three snap
			// fields are cleared.
			if (Math.abs(moved) == snapTarget) {
				snapping = false;
				snapTarget = 0;
				moved = 0;
				return;
			}
			if (moved < 0) {
				moved += step;
				scrollByY(-step);
			} else {
				moved -= step;
				scrollByY( step);
			}
		}
	}
}
