/*
 * Builds a full-screen tabbed dialog: a framed window with a confirm button (id 100), a content
 * panel, and a row of tab buttons whose ids are their indices. Tab clicks arrive through onAttach.
 * In auto mode they restyle the tab at once through applySelection; otherwise they are stored as
 * pendingAction until setTableAction is called. Every applied selection empties the content panel
 * and reports the tab index to listener2.onSelect, so the listener refills getContentPanel() each
 * time. Ids 100 and 101 go to the same onSelect call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class ChoiceTableDialog extends ListenerPanel {

	private ContainerLayout panel;// 内容

	private byte chosenIndex;// 只允许设置一次的初始选中项
	private boolean autoMode;// 自动模式：点击选项卡立即切换
	private byte pendingAction;// 非自动模式下记录的待处理选项卡

	private Button2[] buttons;// 选项卡按钮
	private Button2 cancelButton;
	private Button2 confirmButton;
	private int[] widths;// 选项卡按钮宽度，选中时加上 extraWidth
	private byte currentIndex;// 当前选中的选项卡
	/**
	 * Starts at 0 as a byte default, so the first applySelection restores tab 0's normal style
	 * before it styles the chosen tab.
	 */
	private byte lastIndex;// 上一个选中的选项卡，用来复位
	private int extraWidth = 0; // 选中图与普通图的宽度差
	private int gap = 15; // 第一个选项卡距面板左边的间隙

	public ChoiceTableDialog(String caption, int connectImageId) {
		this(caption, connectImageId, (String[]) null);
	}

	public ChoiceTableDialog(String caption, int connectImageId, String[] tabs) {
		super(0, 0, GameActivity.getDesignWidth(), GameActivity
				.getDesignHeight());
		this.init(caption, connectImageId, tabs, false);
	}

	public ChoiceTableDialog(String caption, int connectImageId, String[] tabs, boolean isStretch) {
		super(0, 0, GameActivity.getDesignWidth(), GameActivity
				.getDesignHeight());
		this.init(caption, connectImageId, tabs, isStretch);
	}

	public ChoiceTableDialog(String caption, String[] tabs) {
		this(caption, -1, tabs);
	}

	/**
	 * 初始化窗体、确认按钮、内容面板和选项卡
	 * 
	 * @param caption
	 *            Panel标题
	 * @param tabs
	 *            选项名称
	 */
	private void init(String caption, int connectImageId, String[] tabs, boolean isFill) {
		
			// This lets selectInitialTab apply exactly one initial selection.
			chosenIndex = (byte) -1;
			this.setBitmaps(new Bitmap[] {
					GameResourceCache.loadUiBitmap(47),
					GameResourceCache.loadUiBitmap(48),
					GameResourceCache.loadUiBitmap(60),
					GameResourceCache.loadUiBitmap(50),
					connectImageId == -1 ? null : GameResourceCache.loadUiBitmap(connectImageId),
					GameResourceCache.loadUiBitmap(62),
					GameResourceCache.loadUiBitmap(63),
					GameResourceCache.loadUiBitmap(64),
			});
			this.setStateFlag((byte) 14);
			this.setLabel(caption);
			this.setVisible(false);

			confirmButton = new Button2(getWidth()
					- ((GameResourceCache.loadUiBitmap(60).getWidth() - 3) >> 1),
					(GameResourceCache.loadUiBitmap(60).getHeight()) >> 1);
			confirmButton.setImages(GameResourceCache.loadUiBitmap(77),// 确认按钮
					GameResourceCache.loadUiBitmap(78));
			confirmButton.setId(100);
			confirmButton.setZAnchor(3);
			confirmButton.setListener(this);
			this.addComponent(confirmButton);

			// The content panel is 775 by 367, created at half the dialog width and 23 above its
			// bottom; the tabs take their y from it.
			panel = new ContainerLayout(getWidth() >> 1, getHeight() - 23, 775, 367);
			panel.setZAnchor(33);
			panel.setStateFlag((byte) 37);
			panel.setBitmaps(new Bitmap[] {
					GameResourceCache.loadUiBitmap(95),
					GameResourceCache.loadUiBitmap(157) });
			panel.setVisible(false);
			this.addSubLayout(panel);
			if (tabs != null) {
				Bitmap backmap = GameResourceCache.loadUiBitmap(65);// 普通选项卡底图
				Bitmap new_map = GameResourceCache.loadUiBitmap(66);
				// Width gained by a selected tab, e.g. 20 if the selected bitmap is 20 wider than
				// the normal one; applySelection adds it to the selected tab's stored width.
				this.extraWidth = new_map.getWidth() - backmap.getWidth();

				int count = tabs.length;
				buttons = new Button2[count];
				widths = new int[count];
				String szDebug = null;
				int tab_height = backmap.getHeight();
				int nextX = panel.getLocalX() + gap;
				for (int i = 0; i < buttons.length; i++) {
					// 不超过4个字用底图宽度，超出的每个字加宽21
					szDebug = tabs[i];
					int width;
					int textLen = szDebug.length();
					// isFill ignores the bitmap width, so a 3-character label gives 21*3+60 = 123.
					// Without it, a 6-character label gets the bitmap width plus 42.
					if (isFill){
						width = 21 * textLen + 60;
					} else {
						if (textLen <= 4) {
							width = backmap.getWidth();
						} else {
							width = backmap.getWidth() + 21 * (textLen - 4);
						}
					}
					// The stored unselected width is what applySelection restores when a tab loses
					// selection.
					widths[i] = width;
					buttons[i] = new Button2(nextX + ((width) >> 1), panel.getLocalY(), width, tab_height);
					
					buttons[i].setStateFlag((byte) 22);
					buttons[i].setImage0(backmap);
					buttons[i].setLabel(tabs[i]);
					buttons[i].setId(i);
					buttons[i].setListener(this);
					buttons[i].setFont(GuideColors.font20);
					buttons[i].setColors(GuideColors.colorSchemes[1][0], GuideColors.colorSchemes[1][1]);
					buttons[i].setZAnchor(33);
					// Each following tab starts 18 left of the previous tab's right edge (+12 -
					// 30), so neighbouring tabs overlap.
					nextX = buttons[i].getRight() + 12 - 30;
				}
				this.addComponents(buttons);
			}
			// Auto mode is the default; setAutoMode(false) sends clicks to the pending-action path
			// instead.
			this.autoMode = true;
			pendingAction = -1;
	}

	/**
	 * 选中指定的选项卡：置于最上层绘制，还原上一个选项卡的样式并通知监听器。
	 * 
	 * @param i
	 *            byte
	 */
	private void applySelection(byte i) {
		// i must be a valid tab index; with no tabs the call does nothing and listener2 is not
		// told.
		if (buttons!= null) {
			// Removing and re-adding every tab with the selected one last changes only the draw
			// order, so the selected tab paints over its overlapping neighbours.
			removeComponents(buttons);
			for (int i2 = 0; i2 < buttons.length; i2++) {
				if (i2 != i) {
					addComponent(buttons[i2]);
				}
			}
			addComponent(buttons[i]);// 选中的最后添加，绘制在最上层
			// 还原上一个选中的选项卡
			buttons[this.lastIndex].setWidth(widths[lastIndex]);
			buttons[this.lastIndex]
					.setImage0(GameResourceCache
							.loadUiBitmap(65));
			buttons[this.lastIndex].setFont(GuideColors.font20);
			buttons[this.lastIndex].setColors(GuideColors.colorSchemes[1][0], GuideColors.colorSchemes[1][1]);

			currentIndex = i;
			buttons[this.currentIndex].setWidth(widths[currentIndex]
					+ extraWidth);
			buttons[this.currentIndex]
					.setImage0(GameResourceCache.loadUiBitmap(66));
			buttons[this.currentIndex].setFont(GuideColors.font22);
			buttons[this.currentIndex].setColors(GuideColors.colorSchemes[1][2], GuideColors.colorSchemes[1][3]);
			// lastIndex now matches the selection, which lets onAttach ignore further clicks on
			// the same tab.
			lastIndex = currentIndex;
			notifyTabSelected();
		}
	}

	/**
	 * 清空内容面板并通知监听器当前选中的选项卡
	 */
	private void notifyTabSelected() {
		// The content panel is emptied before listener2 is told, so the listener fills it anew for
		// the new tab.
		this.panel.releaseChildren();
		if (listener2 != null) {
			listener2.onSelect(this, currentIndex);
		}
	}

	public byte getCurrentTab() {
		return currentIndex;
	}

	public void selectInitialTab(byte chosenIndex) {
		if (this.chosenIndex == -1)// 只设置一次
		{
			// Later calls are ignored even with a different index; after this only clicks or
			// setTableAction change the tab.
			applySelection(chosenIndex);
			this.chosenIndex = chosenIndex;
		}
	}

	/********************** UIComponent Listener接口实现 ********************************/
	@Override
	public void onAttach(UiElement form) {
		super.onAttach(form);
		// Tab ids are their indices cast to byte, so the tab count must stay below 100 for indices
		// not to collide with the 100 and 101 cases.
		byte id = (byte) form.getId();
		switch (id) {
		case 100:
		case 101:

			if (listener2 != null) {
				listener2.onSelect(this, id);
			}
			break;
		default:
			// A click on the tab that is already selected is dropped in both modes.
			if (id != this.lastIndex) {
				if (autoMode) {
					applySelection(id);
				} else {
					// In manual mode the click is only recorded. setTableAction applies a tab,
					// and refreshChildren clears the pending value.
					pendingAction = id;
				}
			}
			break;
		}
	}

	/*************************** Override Methods ***********************************/
	@Override
	public void drawWithPaint(Canvas c, Paint paint) {
		// The current clip is saved so the overlay can span the whole design area, and the clip is
		// put back before the dialog itself draws.
		Rect clip = c.getClipBounds();
		GameUtils.clipCanvas(c, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		// 画上中底遮罩效果
		Bitmap effect = GameResourceCache.loadUiBitmap(219);
		// Bitmap 219 is drawn at the top-left, then a copy with transform 2 is placed at the right
		// edge of the design width.
		GameUtils.drawBitmapAnchored(c, paint, effect, 0, 0, 20);
		GameUtils.drawTransformedAt(
				c, paint, effect,
				0, 0, effect.getWidth(), effect.getHeight(), 2,
				GameActivity.getDesignWidth(), 0, 24);
		// REPLACE restores the saved clip exactly instead of intersecting it with the full-screen
		// one.
		c.clipRect(clip, Region.Op.REPLACE);
		super.drawWithPaint(c, paint);
	}

	/********************************** 外部接口 **********************************/
	public void setAutoMode(boolean visible) {
		this.autoMode = visible;
	}

	public void setTableAction(byte chosen) {
		// Only manual mode accepts this; in auto mode the call is logged and ignored.
		if (autoMode) {
			Logger.log("setTableAction()在自动模式下，没有效果。如果想手动指定动作Table，请改变模式。");
		} else {
			applySelection(chosen);
		}
	}

	public void removeCancelButton(boolean canceled) {
		// Does nothing when there is no cancel button.
		if (cancelButton != null) {
			cancelButton.destroy();
			removeComponent(cancelButton);
			cancelButton = null;
		}
	}

	// 取表容器
	public ContainerLayout getContentPanel() {
		return panel;
	}

	@Override
	public void destroy() {
		// super.destroy() runs first while the references are still set; afterwards the getters
		// return null.
		super.destroy();
		panel = null;
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				buttons[i] = null;
			}
			buttons = null;
		}
		cancelButton = null;
		confirmButton = null;
	}

	public Button2 getConfirmButton()
	{
		return this.confirmButton;
	}

	public Button2[] getButtons() {
		return this.buttons;
	}

	public byte getPendingAction() {
		return this.pendingAction;
	}

	@Override
	protected void refreshChildren() {
		super.refreshChildren();
		// A click recorded in manual mode is discarded after each refresh, so getPendingAction
		// returns -1 until a new tab is clicked.
		this.pendingAction = -1;
	}

}
