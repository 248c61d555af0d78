/*
 * Keeps a tree of UI elements, with plain components in one list and nested ContainerLayout
 * children in another, and turns it into a scrollable, touch-driven panel. Adding or removing a
 * child sets the root's dirty2 flag and recomputes contentWidth and contentHeight from the
 * furthest right and bottom edges of the direct children, which also places a scroll bar in the
 * parent. Each update rebuilds a flat, layer-sorted element list when dirty, refreshes the
 * children, then runs a touch state machine: hit-test, drag the nearest overflowing layout, and on
 * release either bounce back inside the edges or fling with decaying speed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ContainerLayout extends UiElement {
	private final byte modeIdle = 0;
	private final byte modeDrag = 1;
	private final byte modeScroll = 2;

	/**
	 * Created lazily by layoutScrollBar and added as a component of the parent layout, not of this
	 * one, so it lives in the parent's coordinates; hideScrollBar takes it out of the parent
	 * again.
	 */
	private ScrollBarDrawable scrollBar;
	/**
	 * Holds only FillBackgroundScreen items and subLayouts only ContainerLayout items, because
	 * addComponent and addSubLayout are the only ways in; every loop below casts on that rule.
	 * Both become null after destroy.
	 */
	protected ArrayList components;
	protected ArrayList subLayouts;
	/**
	 * When true, update still refreshes the children but skips touch handling for this layout;
	 * setDisabledRecursive sets it down the whole sub-layout tree.
	 */
	private boolean disabled;
	/**
	 * Gates layoutScrollBar. It is private and only hideScrollBar writes it after construction, so
	 * once cleared no scroll bar is laid out again for this layout.
	 */
	private boolean autoScroll;
	private boolean modal;

	/**
	 * A width of 0 here is what lets setImage adopt the bitmap's size later.
	 */
	public ContainerLayout() {
		this.components = new ArrayList();
		this.subLayouts = new ArrayList();
		this.baseX = 0;
		this.baseY = 0;
		this.width = 0;
		this.height = 0;
		this.disabled = false;
		this.autoScroll = true;
	}

	public ContainerLayout(int newWidth, int newHeight) {
		this.components = new ArrayList();
		this.subLayouts = new ArrayList();
		this.baseX = 0;
		this.baseY = 0;
		this.width = newWidth;
		this.height = newHeight;
		this.disabled = false;
		this.autoScroll = true;
	}

	public ContainerLayout(int newBaseX, int newBaseY, int newWidth, int newHeight) {
		this.components = new ArrayList();
		this.subLayouts = new ArrayList();
		this.baseX = newBaseX;
		this.baseY = newBaseY;
		this.width = newWidth;
		this.height = newHeight;
		this.disabled = false;
		this.autoScroll = true;
	}

	/**
	 * Sets both offsets without any bounds check; handleTouchDrag clamps its targets first, and
	 * any overscroll left behind is pulled back by settleScroll.
	 */
	protected void scrollTo(int x3, int y3) {
		this.setScrollX(x3);
		this.setScrollY(y3);
	}

	/**
	 * No bounds check; a position past either edge is later reported by isOutOfBounds.
	 */
	public void scrollByX(int dx3) {
		this.scrollX += dx3;
	}

	public void scrollByY(int dy3) {
		this.scrollY += dy3;
	}

	public void setScrollX(int scrollX3) {
		this.scrollX = scrollX3;
	}

	public void setScrollY(int scrollY3) {
		this.scrollY = scrollY3;
	}

	public void setSize(int w3, int h3) {
		this.setWidth(w3);
		this.setHeight(h3);
	}

	/**
	 * A layout made without a size takes the size of the image; one made with a size keeps it.
	 */
	@Override
	public void setImage(Bitmap bmp3) {
		if (bmp3 != null) {
			this.image = bmp3;
			if (this.width == 0) {
				this.setWidth(bmp3.getWidth());
				this.setHeight(bmp3.getHeight());
			}
		} else {
			this.image = null;
		}

	}

	/**
	 * Describes the scrolled content area at the origin, not the layout's position on screen.
	 */
	public Rect getBounds() {
		return new Rect(0, 0, this.contentWidth, this.contentHeight);
	}

	protected boolean showBorder = false;
	protected int borderColor = Color.BLUE;

	protected int scrollX = 0;
	protected int scrollY = 0;
	/**
	 * Largest right and bottom edge among direct children, from updateContentSize; resetScroll
	 * sets both to zero and setContentHeight can override the height until the next child change.
	 */
	protected int contentWidth;
	protected int contentHeight;
	/**
	 * Scroll position saved when a drag or fling starts; drag targets are computed as this value
	 * minus the drag delta, and clampScrollX/Y skip clamping when the target equals it.
	 */
	protected int lastScrollX = 0;
	protected int lastScrollY = 0;

	/**
	 * Starts true so the first update builds allComponents. Child changes set the flag on the root
	 * layout found by getRootParent, and buildComponentList clears it after rebuilding.
	 */
	private boolean dirty2 = true;

	private boolean suspended = false;

	/**
	 * Flat list from flattenComponents, ordered by sortByLayer; findTouchedComponent scans it from
	 * the last entry backwards, so a later entry wins a hit test over an earlier one.
	 */
	protected ArrayList allComponents;

	protected ActionListener2 eventListener;

	protected LayoutListener layoutListener;

	private boolean useFlatList = false;

	/**
	 * scrollableCount counts EditTextWidget components added here; activeScrollables counts how
	 * many of them are currently shown, lowered by pauseInputWidgets and raised by addComponent
	 * and resumeInputWidgets.
	 */
	private int scrollableCount = 0;
	private int activeScrollables = 0;
	private boolean movedX = false;
	private boolean movedY = false;

	/**
	 * Set by computeBounceState: 0 inside the edges, 1 scrolled before the left edge, 3 before the
	 * top, 2 past the right end, 4 past the bottom.
	 */
	private byte lastDirection = 0;

	/**
	 * True only from the release that starts a bounce until the next frame's bounce step clears
	 * it.
	 */
	private boolean recycling;

	/**
	 * touchTarget is the overflowing layout being dragged, bounced or flung. touchState runs -1
	 * idle, 0 pressing an element, 1 dragging, 2 bouncing back, 3 flinging.
	 */
	private ContainerLayout touchTarget = null;
	private byte touchState = -1;

	/**
	 * Bounce step sizes: each frame bounceCount grows by 1 and is added to bounceOffset, so steps
	 * run 1, 3, 6, 10 pixels; both wrap to 0 past 999.
	 */
	private int bounceCount = 0;
	private int bounceOffset = 0;

	/**
	 * The while loop on index 0 ends only because recycle reaches destroy, whose
	 * removeFromParentLayout takes the child out of this subLayouts list; removeAllChildren then
	 * clears whatever remains.
	 */
	public void releaseChildren() {
		this.resetState();
		if (this.components != null) {
			for (int i3 = 0; i3 < this.components.size(); ++i3) {
				((FillBackgroundScreen) this.components.get(i3)).destroy();
			}
		}

		if (this.subLayouts != null) {
			while (this.subLayouts.size() > 0) {
				((ContainerLayout) this.subLayouts.get(0)).recycle();
			}
		}

		this.removeAllChildren();
	}

	/**
	 * Pushes one listener to this layout, its components and, recursively, every nested layout.
	 */
	public void initChildren(ActorListener listener3) {
		this.setListener(listener3);

		for (int i3 = 0; i3 < this.components.size(); ++i3) {
			((FillBackgroundScreen) this.components.get(i3))
					.setListener(listener3);
		}

		for (int j3 = 0; j3 < this.subLayouts.size(); ++j3) {
			((ContainerLayout) this.subLayouts.get(j3)).initChildren(listener3);
		}
	}

	/**
	 * Renumbers this layout's descendants and flags the root. When called after setParent(null),
	 * as in removeAllChildren, the root is this layout itself.
	 */
	private void markParentDirty() {
		this.renumberChildLayers();
		ContainerLayout topLayout4 = this.getRootParent();
		topLayout4.dirty2 = true;
	}

	private void resetScroll() {
		this.scrollX = 0;
		this.scrollY = 0;
		this.contentWidth = 0;
		this.contentHeight = 0;
	}

	public void setEventListener(ActionListener2 listener5) {
		this.eventListener = listener5;
	}

	/**
	 * Acts only when the parent really lists this layout; unlike removeComponent it does not flag
	 * the root or recompute the parent's content size.
	 */
	private void removeFromParentLayout() {
		ContainerLayout parent3 = this.getParent();
		if (parent3 != null && parent3.subLayouts.contains(this)) {
			parent3.subLayouts.remove(this);
			this.setParent((ContainerLayout) null);
			this.layerIndex = 0;
		}

	}

	/**
	 * Unlike addSubLayout, an item that already has a parent is logged but still added, and it is
	 * re-parented here. Each EditTextWidget raises both scrollableCount and activeScrollables, so
	 * pauseInputWidgets/resumeInputWidgets can track it later.
	 */
	public void addComponent(FillBackgroundScreen item) {
        if (item == null) {
            return;
        }

        if(item.getParent() != null) {
            Logger.log(" ---------- \u6dfb\u52a0\u7ec4\u4ef6\u5b58\u5728\u7236\u5e03\u5c40 -------ID = " + item.getId()
                    + " \uff1a\uff1a\uff1a\u8bf7\u68c0\u67e5\uff01");
        }

		// components is null only after destroy, so adding to a destroyed layout is logged and
		// dropped without touching the item.
		if (this.components == null) {
			Logger.log(" ---------- \u5f53\u524d\u5e03\u5c40\u7684\u7ec4\u4ef6\u5bb9\u5668 -------ID = null \uff1a\uff1a\uff1a\u8bf7\u68c0\u67e5\uff01");
			return;
		}

        // 设置新加入对象的父布局
		item.setParent(this);

        // 添加组件
		this.components.add(item);
		if (item instanceof EditTextWidget) {
			((EditTextWidget) item).onShow();
			++this.scrollableCount;
			++this.activeScrollables;
		} else if (item instanceof WebPageView) {
			((WebPageView) item).addWebView();
		}

		this.onComponentAdded(item);
	}

	/**
	 * Unlike addComponent, a layout that still has a parent is refused outright, so a layout can
	 * sit in only one subLayouts list. resumeInputWidgets re-shows EditTextWidgets that were
	 * hidden when the layout was last removed.
	 */
	public void addSubLayout(ContainerLayout subLayout) {
        if (subLayout == null) {
            return;
        }

        if(subLayout.getParent() != null) {
            Logger.log(" ---------- \u6dfb\u52a0\u7ec4\u4ef6\u5b58\u5728\u7236\u5e03\u5c40 -------ID = " + subLayout.getId()
                    + " \uff1a\uff1a\uff1a\u8bf7\u68c0\u67e5\uff01");
            return;
        }

		if (this.subLayouts == null) {
			Logger.log(" ---------- \u5f53\u524d\u5e03\u5c40\u7684\u5e03\u5c40\u5bb9\u5668 ------- = null \uff1a\uff1a\uff1a\u8bf7\u68c0\u67e5\uff01");
			return;
        }

        // 设置新加入的的父层
		subLayout.setParent(this);

        // 恢复新加入布局中的输入组件
        subLayout.resumeInputWidgets();

        // 父层容器添加当前新加入对象
		this.subLayouts.add(subLayout);

        // 重新计算父容器尺寸
		this.onSubLayoutAdded(subLayout);
	}

	/**
	 * The item sits one layer below this layout; the root is flagged so its next update re-sorts,
	 * and the content size grows to include the item.
	 */
	private void onComponentAdded(FillBackgroundScreen item) {
		item.layerIndex = this.layerIndex + 1;
		ContainerLayout topLayout4 = this.getRootParent();
		topLayout4.dirty2 = true;
		this.updateContentSize();
	}

	/**
	 * Renumbering is needed because the new layout's own children still carry layers from its old
	 * depth. Example: a layout on layer 2 adds a sub-layout, which gets 3, and that sub-layout's
	 * components get 4.
	 */
	private void onSubLayoutAdded(ContainerLayout newLayout) {
		newLayout.layerIndex = this.layerIndex + 1;
		newLayout.renumberChildLayers();
		ContainerLayout topLayout4 = this.getRootParent();
		topLayout4.dirty2 = true;
		this.updateContentSize();
	}

	void setLayoutListener(LayoutListener layoutlistener11) {
		this.layoutListener = layoutlistener11;
	}

	/**
	 * Does nothing unless the element is a direct child of this layout; updateContentSize runs in
	 * either case. A removed sub-layout has its EditTextWidgets hidden through pauseInputWidgets.
	 */
	public void removeComponent(UiElement comp13) {
        if (comp13 != null) {
            if (comp13 instanceof FillBackgroundScreen) {
                FillBackgroundScreen component = (FillBackgroundScreen) comp13;
                if (this.components.contains(component)) {
                    // 最大层
                    ContainerLayout topLevelLayout = this.getRootParent();
                    // 标记为脏
                    topLevelLayout.dirty2 = true;

                    // 清空当前层级
                    component.layerIndex = 0;
                    // 重置组件状态
                    component.resetState();

                    if (comp13 instanceof EditTextWidget) {
                        ((EditTextWidget) comp13).onHide();
                    } else if (comp13 instanceof WebPageView) {
                        ((WebPageView) comp13).computeClipRect();
                    }

                    // 移除组件
                    this.components.remove(comp13);
                    // 撤销父关系
                    comp13.setParent(null);
                }
            } else if (comp13 instanceof ContainerLayout && this.subLayouts.contains(comp13)) {
                // 清空当前层级
                comp13.layerIndex = 0;

                // 最大层
                ContainerLayout topLevelLayout = this.getRootParent();

                // 将父布局进行标注为脏
                topLevelLayout.dirty2 = true;

                // 重置组件状态
                comp13.resetState();

                ((ContainerLayout) comp13).markParentDirty();

                ((ContainerLayout) comp13).pauseInputWidgets();

                // 移除布局
                this.subLayouts.remove(comp13);

                // 撤销父关系
                comp13.setParent(null);
            }

            this.updateContentSize();
        }
    }

	/**
	 * Each entry goes through removeComponent, so null entries and elements that are not children
	 * are skipped.
	 */
	public void removeComponents(UiElement[] objs) {
		if (objs != null) {
			for (int i = 0; i < objs.length; i++) {
				this.removeComponent(objs[i]);
			}

		}
	}

	/**
	 * A null array is only logged; null entries inside it are skipped by addComponent.
	 */
	public void addComponents(FillBackgroundScreen[] newComps) {
		if (newComps != null) {
			for (int i3 = 0; i3 < newComps.length; ++i3) {
				this.addComponent(newComps[i3]);
			}

		} else {
			Logger.log("\u6dfb\u52a0\u5230ID\uff1a" + this.getId() + "\u5e03\u5c40\u4e2d\u7684\u7ec4\u4ef6\u6570\u7ec4\u4e3anull  !");
		}
	}

	public void addSubLayouts(ContainerLayout[] newLayouts) {
		if (newLayouts != null) {
			for (int i3 = 0; i3 < newLayouts.length; ++i3) {
				this.addSubLayout(newLayouts[i3]);
			}
		} else {
			Logger.log("\u6dfb\u52a0\u5230ID\uff1a" + this.getId() + "\u5e03\u5c40\u4e2d\u7684\u5e03\u5c40\u6570\u7ec4\u4e3anull !");
		}

	}

	/**
	 * Called from update; rebuilds only when this layout's flag is set, which child changes set on
	 * the root, so the root's list follows every change below it.
	 */
	private void buildComponentList() {
		if (this.dirty2) {
			this.allComponents = this.flattenComponents();
			this.sortByLayer(this.allComponents);
			this.dirty2 = false;
		}

	}

	// 收集自身、组件及所有子布局中的元素
	private ArrayList flattenComponents() {
		// Order before sorting is this layout, its direct components, then each sub-layout's own
		// list depth-first. Example: root R with component a and sub-layout S holding b gives R,
		// a, S, b.
		ArrayList list = new ArrayList();
		list.add(this);
		for (int i3 = 0; i3 < this.components.size(); ++i3) {
			list.add(this.components.get(i3));
		}

		for (int j3 = 0; j3 < this.subLayouts.size(); ++j3) {
			ArrayList childList = ((ContainerLayout) this.subLayouts.get(j3)).flattenComponents();
			for (int k3 = 0; k3 < childList.size(); ++k3) {
				list.add(childList.get(k3));
			}
		}

		return list;
	}

	/**
	 * Returns the first element, scanning from the end of allComponents, that is touchable,
	 * visible, active, in view and has the touch point inside its clip rectangle. The hit moves
	 * the machine to state 0 and marks the element as pressed and entered; null means nothing was
	 * hit.
	 */
	private UiElement findTouchedComponent() {
		if (this.allComponents != null) {
			for (int i3 = this.allComponents.size() - 1; i3 >= 0; --i3) {
				UiElement comp13 = (UiElement) this.allComponents.get(i3);
				if (comp13.isTouchable()
						&& comp13.isVisible()
						&& comp13.isActive()
						&& comp13.inView
						&& TouchInput.isTouchingIn(comp13.getClipLeft(),
								comp13.getClipTop(), comp13.getClipWidth(),
								comp13.getClipHeight())) {
					this.touchState = 0;
					comp13.resetState();
					comp13.touchActive = true;
					comp13.entered = true;
					comp13.dragging = false;
					if (comp13.listener != null) {
						comp13.listener.onDetach(this);
					}

					comp13.setOver(true);

					return comp13;
				}
			}
		}

		return null;

	}

	/**
	 * Strictly greater: content exactly as tall as the layout does not scroll.
	 */
	private boolean hasVerticalOverflow() {
		return this.contentHeight > this.getHeight();
	}

	private boolean hasHorizontalOverflow() {
		return this.contentWidth > this.getWidth();
	}

	public boolean canScrollHorizontally() {
		return this.hasHorizontalOverflow();
	}

	/**
	 * The largest useful scroll offset. Example: contentWidth 800 and width 480 give 320; without
	 * overflow the result is 0.
	 */
	public int getHorizontalOverflow() {
		return this.hasHorizontalOverflow() ? Math.abs(this.contentWidth
				- this.getWidth()) : 0;
	}

	public int getVerticalOverflow() {
		return this.hasVerticalOverflow() ? Math.abs(this.contentHeight
				- this.getHeight()) : 0;
	}

	/**
	 * Runs only while idle and touching, so each gesture is hit-tested once, at its first frame.
	 */
	private void tryStartTouch() {
		if (this.touchState == -1 && TouchInput.isTouching()) {
			this.resetMoveFlags();
			this.subtree = this.findTouchedComponent();
		}

	}

	private int getLastScrollX() {
		return this.lastScrollX;
	}

	/**
	 * Allows overscroll of up to a quarter of the width past either end. Example: width 400,
	 * contentWidth 1000: targets below -100 become -100 and above 1000 - 400 + 100 = 700 become
	 * 700.
	 */
	private int clampScrollX(int horizontalDistance8) {
		if (horizontalDistance8 != this.getLastScrollX()) {
			int maxLeftDistance9 = this.getWidth() / 4;
			if (horizontalDistance8 < -maxLeftDistance9) {
				horizontalDistance8 = -maxLeftDistance9;
			} else if (this.contentWidth - horizontalDistance8 < this.getWidth()
					- maxLeftDistance9) {
				horizontalDistance8 = this.contentWidth - this.getWidth()
						+ maxLeftDistance9;
			}
		}

		return horizontalDistance8;
	}

	private void updateScrollBar() {
		if (this.scrollBar != null) {
			this.scrollBar.setScrollState(this);
		}

	}

	private void setLastDirection(byte newDirection10) {
		this.lastDirection = newDirection10;
	}

	private int getLastScrollY() {
		return this.lastScrollY;
	}

	/**
	 * Same rule as clampScrollX, using height and contentHeight.
	 */
	private int clampScrollY(int verticalDistance8) {
		if (verticalDistance8 != this.getLastScrollY()) {
			int maxTopDistance9 = this.getHeight() / 4;
			if (verticalDistance8 < -maxTopDistance9) {
				verticalDistance8 = -maxTopDistance9;
			} else if (this.contentHeight - verticalDistance8 < this.getHeight()
					- maxTopDistance9) {
				verticalDistance8 = this.contentHeight - this.getHeight()
						+ maxTopDistance9;
			}
		}

		return verticalDistance8;
	}

	private void setScrollBarVisible(boolean visible10) {
		if (this.scrollBar != null) {
			this.scrollBar.setActive(visible10);
		}

	}

	/**
	 * These values serve both as scrollState values for the fling and as touchState values 0 and 1
	 * in handleTouchDrag.
	 */
	private static final int SCROLL_MODE_NONE = 0;
	private static final int SCROLL_MODE_SWIPE = 1;
	private static final int SCROLL_MODE_DRAG = 2;
	/**
	 * Speeds are pixels per frame and decel is subtracted each frame. A swipe direction of 1 makes
	 * the fling lower the scroll offset; any other value raises it.
	 */
	private int velocityX;
	private int velocityY;
	private float decelX;
	private float decelY;
	private int swipeDirX;
	private int swipeDirY;
	/**
	 * True means the fling has ended or nothing overflows; updateTouchState reads it to leave
	 * state 3 and then clears it.
	 */
	private boolean scrolling;
	private byte scrollState;

	protected boolean isScrolling() {
		return this.scrolling;
	}

	/**
	 * Called each frame while the touch machine is in state 3.
	 */
	private void updateFling() {
		// 内容未超出可视区域时无需滚动
		if (this.getWidth() >= this.contentWidth
				&& this.getHeight() >= this.contentHeight) {
			// Content that fits both ways ends the fling at once.
			this.setScrolling(true);
			return;
		}

		switch (this.scrollState) {
		case SCROLL_MODE_NONE: {
			this.setScrolling(true);
			this.velocityX = 0;
			this.velocityY = 0;
			this.decelX = 0;
			this.decelY = 0;
		}
			break;
		case SCROLL_MODE_SWIPE: {
			// A new touch during a swipe stops all motion and waits in drag mode until release,
			// which returns to mode 0.
			if (TouchInput.isTouching()) {
				this.scrollState = SCROLL_MODE_DRAG;
				this.swipeDirX = -1;
				this.swipeDirY = -1;
				this.velocityX = 0;
				this.velocityY = 0;
				this.decelX = 0;
				this.decelY = 0;

			} else {
				if (this.hasHorizontalOverflow()) {// 判断向哪个方向移动
					if (this.swipeDirX == 1) {
						this.setScrollX(this.getScrollX() - this.velocityX);
					} else {
						this.setScrollX(this.getScrollX() + this.velocityX);
					}
				}

				if (this.hasVerticalOverflow()) {
					if (this.swipeDirY == 1) {
						this.setScrollY(this.getScrollY() - this.velocityY);
					} else {
						this.setScrollY(this.getScrollY() + this.velocityY);
					}
				}

				// Speed falls by decel each frame. Example: velocity 30 with decel 5 moves 30, 25,
				// 20, 15, 10 and 5 pixels, 105 in all, then stops after the sixth frame.
				this.velocityX -= this.decelX;
				this.velocityY -= this.decelY;
				if (this.velocityX < 0) {
					this.velocityX = 0;
				}

				if (this.velocityY < 0) {
					this.velocityY = 0;
				}

				// The swipe continues while any speed remains and the content is still inside its
				// edges; reaching an edge or zero speed ends it, and scrolling turns true on the
				// following call through mode 0.
				if ((this.velocityX != 0 || this.velocityY != 0)
						&& !this.isOutOfBounds()) {
					break;
				}

				this.scrollState = SCROLL_MODE_NONE;
				Logger.log(" -------------------- \u505c\u6b62\u6eda\u52a8 ---------------------------");
			}
		}
			break;
		case SCROLL_MODE_DRAG: {
			if (TouchInput.isReleased()) {
				this.scrollState = SCROLL_MODE_NONE;
			}
		}
			break;
		default:
			break;
		}

	}

	/**
	 * Acts only when TouchInput.isFlingDetected() reports true; otherwise no swipe is started. Speed
	 * is the gesture distance times 100 divided by maxFlingVelocity. Example: dx 300 with
	 * maxFlingVelocity 1000 gives 30 px per frame.
	 */
	private void startDrag() {
		if (TouchInput.isFlingDetected()) {
			this.swipeDirX = TouchInput.getFlingDirectionX();
			this.swipeDirY = TouchInput.getFlingDirectionY();
			int dx3 = TouchInput.getFlingDX();
			int dy3 = TouchInput.getFlingDY();

			this.velocityX = Math.abs((int) ((float) (dx3 * 100)
					/ TouchInput.maxFlingVelocity));

			this.velocityY = Math.abs((int) ((float) (dy3 * 100)
					/ TouchInput.maxFlingVelocity));

			this.decelX = 5.0F;
			this.decelY = 5.0F;

			// 只保留速度较大的方向
			if (this.velocityX > this.velocityY) {
				this.velocityY = 0;
			} else {
				this.velocityX = 0;
			}

			this.setScrolling(false);
			this.saveScrollPosition();
			this.scrollState = SCROLL_MODE_SWIPE;
		}
	}

	protected void setScrolling(boolean scrolling2) {
		this.scrolling = scrolling2;
	}

	/**
	 * Runs each frame while an element is held. In state 0 the first movement decides whether a
	 * scroll starts; case 0 has no break, so the frame that enters state 1 also applies the first
	 * drag step.
	 */
	private void handleTouchDrag() {
		if (TouchInput.isDragMoved()) {
			int dragDY = 0;
			int dragDX = 0;

			switch ((int) this.touchState) {
			case SCROLL_MODE_NONE:
				// Only a focusable element can start a scroll, and the layout scrolled is the
				// nearest one up the parent chain whose content overflows.
				if (this.subtree.isFocusable()) {

					if (this.subtree instanceof ContainerLayout) {
						this.touchTarget = ((ContainerLayout) this.subtree)
								.findScrollTarget();
					} else if (this.subtree instanceof FillBackgroundScreen
							&& this.subtree.parent != null) {
						this.touchTarget = this.subtree.parent
								.findScrollTarget();
					}

					if (this.touchTarget != null && this.touchTarget.isScrollEnabled()) {
						this.touchTarget.saveScrollPosition();
						this.subtree.resetState();
						if (this.subtree instanceof TextLabel) {
							TextLabel target13 = (TextLabel) this.subtree;
							if (target13.isMultiline()) {
								target13.resetElements();
							}
						}

						this.touchState = SCROLL_MODE_SWIPE;
						this.touchTarget.setScrollBarVisible(true);
					} else {
						// The machine stays in state 0, so the held element keeps receiving
						// checkTouch.
						this.touchState = SCROLL_MODE_NONE;
						if (this.touchTarget != null) {
							this.touchTarget.setScrollBarVisible(false);
						}
					}
				} else {
					this.touchState = SCROLL_MODE_NONE;
				}
			default:
				switch ((int) this.touchState) {
				case SCROLL_MODE_SWIPE:
					this.touchTarget.resetMoveFlags();
					int targetX;
					int targetY;
					// With overflow both ways only the larger drag axis is used; on a tie the
					// horizontal drag wins.
					if (this.touchTarget.hasVerticalOverflow()
							&& this.touchTarget.hasHorizontalOverflow()) {
						dragDX = TouchInput.getDragDX();
						dragDY = TouchInput.getDragDY();
						if (Math.abs(dragDX) >= Math.abs(dragDY)) {
							dragDY = 0;
						} else {
							dragDX = 0;
						}
					} else if (this.touchTarget.hasVerticalOverflow()) {
						dragDY = TouchInput.getDragDY();
					} else if (this.touchTarget.hasHorizontalOverflow()) {
						dragDX = TouchInput.getDragDX();
					}

					// The target is measured from the position saved at drag start. Example:
					// lastScrollX 100 and a drag of 40 give 60, which clampScrollX then limits.
					targetX = this.touchTarget.getLastScrollX() - dragDX;
					targetY = this.touchTarget.getLastScrollY() - dragDY;
					targetX = this.touchTarget.clampScrollX(targetX);
					targetY = this.touchTarget.clampScrollY(targetY);
					// Movement of more than 2 pixels counts as a real drag: it marks the axis
					// moved, sets dragging and calls the target's listener onHide.
					if (Math.abs(targetX - this.touchTarget.getScrollX()) > 2) {
						this.touchTarget.movedX = true;
						this.touchTarget.dragging = true;
						if (this.touchTarget.listener != null) {
							this.touchTarget.listener.onHide(this.touchTarget);
						}
					}

					if (Math.abs(targetY - this.touchTarget.getScrollY()) > 2) {
						this.touchTarget.movedY = true;
						this.touchTarget.dragging = true;
						if (this.touchTarget.listener != null) {
							this.touchTarget.listener.onHide(this.touchTarget);
						}
					}

					this.touchTarget.scrollTo(targetX, targetY);
				}
			}
		} // end fling

	}

	private void resetMoveFlags() {
		this.movedY = false;
		this.movedX = false;
		this.dragging = false;
	}

	/**
	 * Drives the whole touch cycle for elements found in this layout's allComponents. Since
	 * refreshChildren does not call update on sub-layouts, this runs only for layouts whose update
	 * is called from outside.
	 */
	private void updateTouchState() {
		this.tryStartTouch();

		this.resetState();
		if (this.subtree != null) {
			this.handleTouchDrag();
			switch (this.touchState) {
			case 0:
				// While still in state 0 the held element handles the touch itself.
				this.subtree.checkTouch();
				break;
			default:
				break;
			}
		}

		// On release the target is marked pressed only if the finger lifted inside its clip
		// rectangle, while triggered is set either way.
		if (TouchInput.isReleased()) {
			this.subtree = null;
			if (this.touchTarget != null) {
				if (TouchInput.isReleasedIn(this.touchTarget.getClipLeft(),
						this.touchTarget.getClipTop(),
						this.touchTarget.getClipWidth(),
						this.touchTarget.getClipHeight())) {
					this.touchTarget.pressed = true;
					if (this.touchTarget.listener != null) {
						this.touchTarget.listener.onAttach(this);
					}
				}

				this.touchTarget.triggered = true;
			}

			// Releasing a press returns to idle. Releasing a drag goes to state 2 when the content
			// is past an edge, returning early so bouncing starts next frame; otherwise it goes to
			// state 3 and starts a fling.
			switch (this.touchState) {
			case 0:
				this.touchState = -1;
				if (this.touchTarget != null) {
					this.touchTarget.setScrollBarVisible(false);
					this.touchTarget.resetState();
					this.touchTarget = null;
				}
				break;
			case 1:
				if (this.touchTarget == null) {
					this.touchState = -1;
				} else {
					this.touchTarget.resetMoveFlags();
					if (this.touchTarget.isOutOfBounds()) {
						this.touchTarget.computeBounceState();
						this.touchTarget.recycling = true;
						if (this.touchTarget.eventListener != null) {
							this.touchTarget.eventListener.onAction(this.touchTarget);
						}

						this.touchState = 2;
						return;
					}

					this.touchState = 3;
					this.touchTarget.startDrag();
				}
			}
		}

		// State 2 takes one bounce step per frame; when settleScroll reports the content back
		// inside, the layout listener is told, the bar is hidden and the machine returns to idle.
		switch (this.touchState) {
		case 2:
			if (this.touchTarget == null) {
				this.touchState = -1;
			} else {
				this.touchTarget.recycling = false;
				this.touchTarget.setLastDirection((byte) 0);
				if (!this.touchTarget.settleScroll()) {
					if (this.touchTarget.layoutListener != null) {
						this.touchTarget.layoutListener.onLayoutChanged();
					}

					this.touchTarget.setScrollBarVisible(false);
					this.touchState = -1;
					this.touchTarget = null;
					if (this.subtree != null) {
						this.subtree = null;
					}

					GameUtils.forceGc();
					Logger.log(" set templayout is null");
				}
			}
			break;
		// When the fling ends the machine bounces if the content stopped past an edge, and
		// otherwise returns to idle after notifying the layout listener.
		case 3:
			if (this.touchTarget != null) {
				this.touchTarget.updateFling();
				if (this.touchTarget.isScrolling()) {
					this.touchTarget.setScrolling(false);
					if (this.touchTarget.isOutOfBounds()) {
						this.touchState = 2;
						return;
					}

					this.touchState = -1;
					if (this.touchTarget.layoutListener != null) {
						this.touchTarget.layoutListener.onLayoutChanged();
					}

					this.touchTarget.setScrollBarVisible(false);
					this.touchTarget = null;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Walks up the parent chain and returns the first layout with overflow on either axis, or null
	 * when none has any.
	 */
	protected ContainerLayout findScrollTarget() {
		return this.hasVerticalOverflow() || this.hasHorizontalOverflow() ? this
				: (this.parent != null ? this.parent.findScrollTarget() : null);
	}

	/**
	 * Only the root holds the touched element, so the call is passed up until it reaches a layout
	 * with no parent.
	 */
	public void clearFocus() {
		if (this.parent == null) {
			this.subtree = null;
		} else {
			this.parent.clearFocus();
		}

	}

	/**
	 * With no overflow on either axis the answer is false. Example: width 400, contentWidth 1000:
	 * scrollX -10 is out, and scrollX 650 is out because 1000 - 650 = 350 is less than 400. The
	 * bottom edge is checked only when the right end is not already past.
	 */
	private boolean isOutOfBounds() {
		boolean ret14 = false;
		if (this.getWidth() < this.contentWidth
				|| this.getHeight() < this.contentHeight) {
			if (this.scrollX < 0 || this.scrollY < 0) {
				ret14 = true;
			}

			if (this.getWidth() < this.contentWidth
					&& this.contentWidth - this.scrollX < this.getWidth()) {
				ret14 = true;
			} else if (this.getHeight() < this.contentHeight
					&& this.contentHeight - this.scrollY < this.getHeight()) {
				ret14 = true;
			}
		}

		return ret14;
	}

	/**
	 * Checks left, top, right end, bottom in that order and records the first edge passed.
	 */
	private byte computeBounceState() {
		if (this.getWidth() >= this.contentWidth
				&& this.getHeight() >= this.contentHeight) {
			this.lastDirection = 0;
		} else if (this.scrollX < 0) {
			this.lastDirection = 1;
		} else if (this.scrollY < 0) {
			this.lastDirection = 3;
		} else if (this.getWidth() < this.contentWidth
				&& this.contentWidth - this.scrollX < this.getWidth()) {
			this.lastDirection = 2;
		} else if (this.getHeight() < this.contentHeight
				&& this.contentHeight - this.scrollY < this.getHeight()) {
			this.lastDirection = 4;
		} else {
			this.lastDirection = 0;
		}

		return this.lastDirection;
	}

	// 逐步回弹到边界内，返回是否仍然越界
	public boolean settleScroll() {
		// One pair of counters serves both axes within a call, so a diagonal bounce grows its
		// steps faster.
		if (this.bounceCount > 999) {
			this.bounceCount = 0;
		}

		if (this.bounceOffset > 999) {
			this.bounceOffset = 0;
		}

		// Example: scrollX -10 moves to -9 (step 1), then -6 (step 3), then the step of 6 reaches
		// 0, so it snaps to 0 and the counters reset.
		if (this.getScrollX() > 0) {// 处理向右移的情况
			// A positive offset still inside the right end is left alone; past it, the offset
			// steps back down to contentWidth minus width.
			if (this.contentWidth - this.getScrollX() < this.getWidth()) {
				int lastHorizontalOverflow = this.contentWidth - this.getWidth();
				if (this.getScrollX() != lastHorizontalOverflow) {
					++this.bounceCount;
					this.bounceOffset += this.bounceCount;
					if (this.getScrollX() - this.bounceOffset <= lastHorizontalOverflow) {
						this.setScrollX(lastHorizontalOverflow);
						this.bounceCount = 0;
						this.bounceOffset = 0;
					} else {
						this.setScrollX(this.getScrollX() - this.bounceOffset);
					}
				}
			}
		} else if (this.getScrollX() != 0) {
			++this.bounceCount;
			this.bounceOffset += this.bounceCount;
			if (this.getScrollX() + this.bounceOffset >= 0) {
				this.setScrollX(0);
				this.bounceCount = 0;
				this.bounceOffset = 0;
			} else {
				this.setScrollX(this.getScrollX() + this.bounceOffset);
			}
		}

		// 检测Y的值
		if (this.getScrollY() > 0) {
			if (this.contentHeight - this.getScrollY() < this.getHeight()) {
				int lastVerticalOverflow = this.contentHeight
						- this.getHeight();
				if (this.getScrollY() != lastVerticalOverflow) {
					++this.bounceCount;
					this.bounceOffset += this.bounceCount;
					if (this.getScrollY() - this.bounceOffset <= lastVerticalOverflow) {
						this.setScrollY(lastVerticalOverflow);
						this.bounceCount = 0;
						this.bounceOffset = 0;
					} else {
						this.setScrollY(this.getScrollY() - this.bounceOffset);
					}
				}
			}
		} else if (this.getScrollY() != 0) {
			++this.bounceCount;
			this.bounceOffset += this.bounceCount;
			if (this.getScrollY() + this.bounceOffset >= 0) {
				this.setScrollY(0);
				this.bounceCount = 0;
				this.bounceOffset = 0;
			} else {
				this.setScrollY(this.getScrollY() + this.bounceOffset);
			}
		}

		// True while still outside, which keeps state 2 calling this each frame.
		return this.isOutOfBounds();
	}

	@Override
	public void drawWithPaint(Canvas g3, Paint ctx4) {
		// The superclass draws this layout itself; children are drawn only while it is active and
		// in view.
		super.drawWithPaint(g3, ctx4);
		if (this.active && this.inView) {
			if (!this.useFlatList) {
				this.drawContents(g3, ctx4);
			} else if (this.allComponents != null) {
				for (int i5 = 0; i5 < this.allComponents.size(); ++i5) {
					if (this.allComponents.get(i5) instanceof FillBackgroundScreen) {
						((FillBackgroundScreen) this.allComponents.get(i5))
								.drawWithPaint(g3, ctx4);
					} else if (this.allComponents.get(i5) instanceof ContainerLayout) {
						((ContainerLayout) this.allComponents.get(i5)).drawSelf(g3, ctx4);
					}

					// The canvas clip is reset to the full design size after each element so one
					// element's clip cannot cut off the next.
					GameUtils.clipCanvas(g3, 0, 0, GameActivity.getDesignWidth(),
							GameActivity.getDesignHeight());
				}
			}

			this.drawOverChildren(g3, ctx4);
		}

	}

	/**
	 * Children draw in list order, so whichever group comes second ends up on top: sub-layouts
	 * when componentsOnTop is false, components when it is true.
	 */
	private void drawContents(Canvas g3, Paint ctx4) {
		int i5;
		if (this.showBorder) {
			// The border moves with the scrolled content: origin shifted by the scroll offset plus
			// 3, size 4 smaller than the content.
			i5 = this.getScreenX() - this.scrollX + 3;
			int j5 = this.getScreenY() - this.scrollY + 3;
			int k5 = this.contentWidth - 4;
			int l5 = this.contentHeight - 4;
			GameUtils.strokeRect(g3, ctx4, this.borderColor, i5, j5, k5, l5);
		}

		if (!this.componentsOnTop) {
			for (i5 = 0; i5 < this.components.size(); ++i5) {
				((FillBackgroundScreen) this.components.get(i5)).drawWithPaint(
						g3, ctx4);
			}

			for (i5 = 0; i5 < this.subLayouts.size(); ++i5) {
				((ContainerLayout) this.subLayouts.get(i5)).drawWithPaint(g3, ctx4);
			}
		} else {
			for (i5 = 0; i5 < this.subLayouts.size(); ++i5) {
				((ContainerLayout) this.subLayouts.get(i5)).drawWithPaint(g3, ctx4);
			}

			for (i5 = 0; i5 < this.components.size(); ++i5) {
				((FillBackgroundScreen) this.components.get(i5)).drawWithPaint(
						g3, ctx4);
			}
		}

		// Children may narrow the clip; this restores the full design area before
		// drawOverChildren.
		GameUtils.clipCanvas(g3, 0, 0, GameActivity.getDesignWidth(),
				GameActivity.getDesignHeight());
	}

	/**
	 * Hook for subclasses, drawn after all children and inside the same active and in-view check.
	 */
	protected void drawOverChildren(Canvas g3, Paint ctx4) {
	}

	/**
	 * Clears the move flags too, so movedX and movedY describe only the gesture that follows.
	 */
	private void saveScrollPosition() {
		this.resetMoveFlags();
		this.lastScrollX = this.scrollX;
		this.lastScrollY = this.scrollY;
	}

	@Override
	public void update() {
		super.update();
		// The list is rebuilt before touch handling so the hit test sees this frame's tree.
		this.buildComponentList();
		if (this.active) {
			this.refreshChildren();
			if (!this.disabled) {
				this.updateTouchState();
			}
		}

	}

	/**
	 * Components get update, but sub-layouts get updateLayout and a recursive refreshChildren
	 * instead, so their own list rebuild and touch handling do not run here.
	 */
	protected void refreshChildren() {
		this.resetState();
		this.triggered = false;

		for (int i3 = 0; i3 < this.components.size(); ++i3) {
			((FillBackgroundScreen) this.components.get(i3)).update();
		}

		for (int j3 = 0; j3 < this.subLayouts.size(); ++j3) {
			((ContainerLayout) this.subLayouts.get(j3)).updateLayout();
			((ContainerLayout) this.subLayouts.get(j3)).refreshChildren();
		}

	}

	/**
	 * Searches direct components first, then each sub-layout and its subtree depth-first,
	 * returning the first id match. Each level that finds nothing logs before returning null, so
	 * one miss logs once per nested layout.
	 */
	public UiElement findById(int id3) {
		int i;
		FillBackgroundScreen comp4;
		for (i = 0; i < this.components.size(); ++i) {
			comp4 = (FillBackgroundScreen) this.components.get(i);
			if (id3 == comp4.getId()) {
				return comp4;
			}
		}

		for (i = 0; i < this.subLayouts.size(); ++i) {
			ContainerLayout layout5 = (ContainerLayout) this.subLayouts.get(i);
			UiElement found5 = (id3 == layout5.getId() ? layout5 : layout5
					.findById(id3));
			if (found5 != null) {
				return found5;
			}
		}

		Logger.log("<<---ID:<<" + id3 + ">>\u83b7\u5f97\u7684\u5185\u5bb9\u4e3anull");
		return null;
	}

	/**
	 * Each level sits one layer below its parent, recursively, so depth in the tree becomes the
	 * layer number.
	 */
	private void renumberChildLayers() {
		int i;
		for (i = 0; i < this.components.size(); ++i) {
			((FillBackgroundScreen) this.components.get(i)).layerIndex = this.layerIndex + 1;
		}

		for (i = 0; i < this.subLayouts.size(); ++i) {
			((ContainerLayout) this.subLayouts.get(i)).layerIndex = this.layerIndex + 1;
			((ContainerLayout) this.subLayouts.get(i)).renumberChildLayers();
		}

	}

	@Override
	public void destroy() {
		// Children are detached but not destroyed; after this components and subLayouts are null,
		// so addComponent and addSubLayout log and return.
		this.removeFromParentLayout();
		this.removeAllChildren();
		this.eventListener = null;
		this.layoutListener = null;
		if (this.components != null) {
			this.components = null;
		}

		if (this.subLayouts != null) {
			this.subLayouts = null;
		}

		if (this.allComponents != null) {
			while (this.allComponents.size() != 0) {
				this.allComponents.remove(0);
			}

			this.allComponents = null;
		}

		super.destroy();
	}

	@Override
	public void setActive(boolean active11) {
		super.setActive(active11);
		this.setChildrenActive(active11);
	}

	/**
	 * Writes the active field directly rather than calling setActive, so a child's own setActive
	 * override is not run.
	 */
	private void setChildrenActive(boolean visible) {
		int i3;
		for (i3 = 0; i3 < this.components.size(); ++i3) {
			((FillBackgroundScreen) this.components.get(i3)).active = visible;
		}

		for (i3 = 0; i3 < this.subLayouts.size(); ++i3) {
			((ContainerLayout) this.subLayouts.get(i3)).active = visible;
			((ContainerLayout) this.subLayouts.get(i3)).setChildrenActive(visible);
		}

	}

	public ArrayList getSubLayouts() {
		return this.subLayouts;
	}

	/**
	 * Unlike setActive, children keep their current state.
	 */
	public void setVisibleNoPropagate(boolean visible) {
		super.setActive(visible);
	}

	public byte getLastDirection() {
		return this.lastDirection;
	}

	/**
	 * Applies setVisible to this layout, every component and, recursively, every nested layout.
	 */
	public void setEnabledAll(boolean enabled) {
		this.setVisible(enabled);
		int i;
		for (i = 0; i < this.components.size(); ++i) {
			((FillBackgroundScreen) this.components.get(i)).setVisible(enabled);
		}

		for (i = 0; i < this.subLayouts.size(); ++i) {
			((ContainerLayout) this.subLayouts.get(i)).setEnabledAll(enabled);
		}

	}

	/**
	 * Applies setHighlighted to this layout, every component and, recursively, every nested
	 * layout.
	 */
	public void setTouchableAll(boolean enabled) {
		this.setHighlighted(enabled);
		int i;
		for (i = 0; i < this.components.size(); ++i) {
			((FillBackgroundScreen) this.components.get(i)).setHighlighted(enabled);
		}

		for (i = 0; i < this.subLayouts.size(); ++i) {
			((ContainerLayout) this.subLayouts.get(i)).setTouchableAll(enabled);
		}

	}

	/**
	 * Hides each EditTextWidget here when the layout has any, lowering activeScrollables but not
	 * below 0, then recurses into every sub-layout regardless.
	 */
	private void pauseInputWidgets() {
		if (this.scrollableCount > 0) {
			for (int layout3 = 0; layout3 < this.components.size(); ++layout3) {
				FillBackgroundScreen component4 = (FillBackgroundScreen) this.components.get(layout3);
				if (component4 instanceof EditTextWidget) {
					((EditTextWidget) component4).onHide();
					--this.activeScrollables;
					if (this.activeScrollables <= 0) {
						this.activeScrollables = 0;
					}
				}
			}
		}

		for (int i5 = 0; i5 < this.subLayouts.size(); ++i5) {
			((ContainerLayout) this.subLayouts.get(i5)).pauseInputWidgets();
		}

	}

	/**
	 * Runs only when fewer widgets are shown than were added. Example: scrollableCount 2 and
	 * activeScrollables 0 show both and bring the count to 2.
	 */
	private void resumeInputWidgets() {
		if (this.scrollableCount > this.activeScrollables) {
			for (int i3 = 0; i3 < this.components.size(); ++i3) {
				FillBackgroundScreen component4 = (FillBackgroundScreen) this.components
						.get(i3);
				if (component4 instanceof EditTextWidget) {
					((EditTextWidget) component4).onShow();
					++this.activeScrollables;
				}
			}
		}

		for (int i5 = 0; i5 < this.subLayouts.size(); ++i5) {
			((ContainerLayout) this.subLayouts.get(i5)).resumeInputWidgets();
		}

	}

	public boolean isDisabled() {
		return this.disabled;
	}

	/**
	 * Each nested layout gets its state reset after the flag changes; this layout's own state is
	 * left as it is.
	 */
	public void setDisabledRecursive(boolean disabled13) {
		this.disabled = disabled13;
		ArrayList subLayouts14 = this.getSubLayouts();
		if (subLayouts14 != null) {
			int size15 = subLayouts14.size();
			if (size15 > 0) {
				for (int j16 = 0; j16 < size15; ++j16) {
					ContainerLayout layout17 = (ContainerLayout) subLayouts14.get(j16);
					if (layout17 != null) {
						layout17.setDisabledRecursive(disabled13);
						layout17.resetState();
					}
				}
			}
		}

	}

	// 作用于根布局中的所有输入组件
	public void setEditTextsEnabled(boolean enabled) {
		// Uses the root's allComponents as of its last rebuild, so a widget added since then is
		// not reached until the next update.
		if (this.getRootParent() != null && this.getRootParent().allComponents != null) {
			for (int i = 0; i < this.getRootParent().allComponents.size(); ++i) {
				UiElement element = (UiElement) this.getRootParent().allComponents.get(i);
				if (element instanceof EditTextWidget) {
					((EditTextWidget) element).applyFocus(enabled);
				}
			}
		}
	}

	public void hideScrollBar() {
		this.autoScroll = false;
		if (this.scrollBar != null) {
			ContainerLayout parent13 = this.getParent();
			if (parent13 != null) {
				parent13.removeComponent(this.scrollBar);
			}
		}

	}

	/**
	 * Both extents start at 0, so an empty layout measures 0 by 0 and children reaching only into
	 * negative coordinates add nothing. Example: direct children with right edges 120 and 300 give
	 * contentWidth 300.
	 */
	protected void updateContentSize() {
		int newWidth3 = 0;
		int newHeight4 = 0;

		for (int i5 = 0; i5 < this.components.size(); ++i5) {
			FillBackgroundScreen component6 = (FillBackgroundScreen) this.components.get(i5);
			if (newWidth3 <= component6.getRight()) {
				newWidth3 = component6.getRight();
			}

			if (newHeight4 <= component6.getBottom()) {
				newHeight4 = component6.getBottom();
			}
		}

		for (int j7 = 0; j7 < this.subLayouts.size(); ++j7) {
			ContainerLayout layout8 = (ContainerLayout) this.subLayouts.get(j7);
			if (newWidth3 <= layout8.getRight()) {
				newWidth3 = layout8.getRight();
			}

			if (newHeight4 <= layout8.getBottom()) {
				newHeight4 = layout8.getBottom();
			}
		}

		this.contentWidth = newWidth3;
		this.contentHeight = newHeight4;
		this.layoutScrollBar();
		this.updateScrollBar();
	}

	public void layoutScrollBar() {
		if (this.autoScroll) {
			ContainerLayout parent13 = this.getParent();
			// Needs a parent because the bar is placed in it; the test is height at most
			// contentHeight, so content exactly filling the layout still gets a bar.
			if (parent13 != null && this.getHeight() <= this.getContentHeight()) {
				// The bar sits 4 pixels in from the parent's right edge, starts 2 below this
				// layout's top and is 4 shorter than it.
				int scrollBarY3 = this.getLocalY();
				int scrollBarX14 = parent13.getWidth() - 4;
				int scrollBarHeight6 = this.getHeight() - 4;
				if (this.scrollBar == null) {
					this.scrollBar = new ScrollBarDrawable(scrollBarX14,
							scrollBarY3 + 2, 8, scrollBarHeight6);
					this.scrollBar.setTrackAndThumbImages(
							GameResourceCache.loadUiBitmap(477),
							GameResourceCache.loadUiBitmap(478));
				}

				// Created 8 wide but set to 24 on every call, and kept hidden until a drag shows
				// it.
				this.scrollBar.setWidth(24);
				this.setScrollBarVisible(false);
				this.updateScrollBar();
				if (this.scrollBar.getParent() == null) {
					// Adding to the parent makes the parent recompute its own content size and lay
					// out its own bar in turn.
					parent13.addComponent(this.scrollBar);
				}
			}
		}

	}

	public boolean isScrollBarShown() {
		return this.scrollBar == null ? false : this.scrollBar.isActive();
	}

	public boolean isMovedX() {
		return this.movedX;
	}

	public boolean isMovedY() {
		return this.movedY;
	}

	/**
	 * The bar is removed first because hideScrollBar needs the parent link that destroy cuts.
	 */
	public void recycle() {
		this.hideScrollBar();
		this.releaseChildren();
		this.destroy();
	}

	public int getContentWidth() {
		return this.contentWidth;
	}

	public int getContentHeight() {
		return this.contentHeight;
	}

	/**
	 * Overrides the measured content height until the next child change measures it again.
	 */
	public void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
	}

	/**
	 * Marks a root panel that covers the screen as modal. Only stored; nothing reads it yet.
	 */
	public void setModal(boolean modal) {
		this.modal = modal;
	}

	/**
	 * Fills the layout with one colour: a rounded box in color (drawing style 1).
	 */
	public void setFillColor(int color) {
		setColors(new int[] { color });
		setStateFlag((byte) 1);
	}

	public int getScrollX() {
		return this.scrollX;
	}

	public int getScrollY() {
		return this.scrollY;
	}

	public void removeAllChildren() {
		// Each child is detached without being destroyed; EditTextWidgets are hidden and
		// sub-layouts pause their own input widgets. The scroll offsets and content size then drop
		// to zero.
		while (this.components != null && this.components.size() != 0) {
			UiElement childComp3 = (FillBackgroundScreen) this.components
					.get(0);
			childComp3.setParent(null);
			childComp3.layerIndex = 0;
			childComp3.resetState();
			if (childComp3 instanceof EditTextWidget) {
				((EditTextWidget) childComp3).onHide();
			} else if (childComp3 instanceof WebPageView) {
				((WebPageView) childComp3).computeClipRect();
			}

			this.components.remove(childComp3);
		}

		while (this.subLayouts != null && this.subLayouts.size() != 0) {
			ContainerLayout childLayout4 = (ContainerLayout) this.subLayouts.get(0);
			childLayout4.setParent(null);
			childLayout4.layerIndex = 0;
			childLayout4.resetState();
			childLayout4.markParentDirty();
			childLayout4.pauseInputWidgets();
			this.subLayouts.remove(childLayout4);
		}

		this.resetScroll();
		ContainerLayout topLayout5 = this.getRootParent();
		topLayout5.dirty2 = true;
	}
}
