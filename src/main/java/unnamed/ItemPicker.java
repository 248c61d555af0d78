/*
 * Runs a popup that works in two modes chosen by setMode. In mode 1, setItems fills gridPanel with
 * a two-column grid of ItemCell2 cells built from PropSlot records, a PageSelector shows the
 * current page and the page count, and scrolling the grid updates the page. In mode 2, buildPanels
 * adds left and right text panels and buildCounter adds a counter whose buttons keep currentCount
 * between 1 and maxCount3, sending a command on each change. setState must come before drawing,
 * since drawWithPaint reads the state every frame. The confirm button and cell clicks send game
 * commands through GameSocket or start a payment.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

public class ItemPicker extends ToastPanel implements ResultCallback {
	PageSelector listView;
	private ContainerLayout leftPanel;
	private ContainerLayout rightPanel;
	private ContainerLayout leftListPanel;
	private ContainerLayout rightListPanel;
	private Bitmap iconLeft;
	private Bitmap iconRight;
	private Button2 increaseButton;
	private Button2 decreaseButton;
	private TextLabel countLabel;
	/**
	 * currentCount starts from the state's kind (1 when kind is 0), and the counter buttons keep
	 * it between 1 and maxCount3.
	 */
	private byte currentCount;
	private byte maxCount3;
	private UiSprite nameButton;
	private ImageButton slider;
	private int maximum;
	private int current;
	private ItemData2 state;
	private ContainerLayout countdownPanel;
	ContainerLayout gridPanel;
	private byte mode;
	private Button2 closeButton;
	private Button2 confirmButton;
	private Bitmap iconTop;
	private Bitmap iconBottom;
	private List items;
	private int pickedId;
	private Bitmap emptyIcon;

	/**
	 * Centred on the design screen, 730 by 430, and hidden until shown.
	 */
	public ItemPicker() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity
				.getDesignHeight() >> 1, 730, 430);
		setZAnchor(3);
		Bitmap bg = GameResourceCache.loadStyleBitmap(362);
		setStateFlag((byte) 41);
		setBitmaps(new Bitmap[]{bg, null, GameResourceCache.loadUiBitmap(404),
				GameResourceCache.loadStyleBitmap(681),
				GameResourceCache.loadStyleBitmap(171)});
		setVisible(false);
		setDisabledRecursive(false);
		closeButton = new Button2(getWidth(), 2);
		closeButton.setZAnchor(24);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		addComponent(closeButton);
		// The slider is built and kept hidden; setState still updates its maximum and progress.
		slider = new ImageButton((getWidth() >> 1) - 20, bg.getHeight() + 30,
				480);
		slider.setImages(GameResourceCache.loadUiBitmap(361),
				GameResourceCache.loadUiBitmap(228));
		slider.setZAnchor(17);
		slider.setFont(GuideColors.font14);
		slider.setActive(true);
		slider.setVisible(false);
		addComponent(slider);
		confirmButton = new Button2(getWidth() - 15,
				slider.getBottom() + 20);
		confirmButton.setZAnchor(40);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(702),
				GameResourceCache.loadUiBitmap(698));
		confirmButton.setLabel(LanguageStrings.getString((short) 709));
		confirmButton.setFont(GuideColors.font18);
		confirmButton.setColors(-1, -6142714);
		addComponent(confirmButton);
		// The animation loops below the confirm button but stays hidden.
		nameButton = new UiSprite(
				GameResourceCache.loadAnAnimation("81"),
				confirmButton.getLocalX() + (confirmButton.getWidth() >> 1),
				confirmButton.getLocalY() + confirmButton.getHeight() - 3);
		nameButton.getSprite().setActionIndex(0);
		nameButton.getSprite().setRepeats(-1);
		nameButton.getSprite().restart();
		nameButton.setVisible(false);
		addComponent(nameButton);
		iconLeft = GameResourceCache.loadUiBitmap(152);
		iconRight = GameResourceCache.loadUiBitmap(403);
		iconBottom = GameResourceCache.loadUiBitmap(406);
		iconTop = GameResourceCache.loadStyleBitmap(701);
		// The frame is 20 px narrower and 160 px shorter than the popup, so 710 by 270, and
		// gridPanel inside it loses 6 px each way, leaving 704 by 264. That grid height is the
		// page size used for paging.
		ContainerLayout frame = new ContainerLayout(getWidth() >> 1, getHeight() - 50, getWidth() - 20, getHeight() - 160);
		frame.setStateFlag((byte) 26);
		frame.setImage0(GameResourceCache.loadUiBitmap(404));
		frame.setZAnchor(33);
		frame.setVisible(false);
		addSubLayout(frame);
		gridPanel = new ContainerLayout(frame.getWidth() >> 1, frame.getHeight() >> 1, frame.getWidth() - 6, frame.getHeight() - 6);
		gridPanel.setStateFlag((byte) 20);
		gridPanel.setColors(new int[]{-5461653, -1074639});
		gridPanel.setZAnchor(3);
		gridPanel.setVisible(false);
		frame.addSubLayout(gridPanel);
		initListView();
	}

	/**
	 * Draws iconLeft at the point, then the value in iconRight digits 5 px to its right.
	 */
	private void drawPair(Canvas canvas, Paint paint, int iconX, int iconY, int value)
	{
		GameUtils.drawBitmapAnchored(canvas, paint, iconLeft, iconX, iconY, 20);
		GameUtils.drawDigits(canvas, paint, iconRight, value, iconX + iconLeft.getWidth() + 5, iconY, 20);
	}
	
	private void updatePageCount()
	{
		// page index of the grid's current scroll position, at least 1
		int pageCount = (gridPanel.getScrollY() + gridPanel.getHeight()) / gridPanel.getHeight();
		if(gridPanel.getScrollY() % gridPanel.getHeight() != 0)
			pageCount += 1;
		if(pageCount == 0)
			pageCount = 1;
		listView.setPage(pageCount);
	}

	/**
	 * Creates the page selector 5 px above the popup's bottom, with a ScrollAdjuster2 bound to
	 * this picker as its listener.
	 */
	public void initListView()
	{
		emptyIcon = GameResourceCache.loadUiBitmap(688);
		listView = new PageSelector();
		listView.setZAnchor(33);
		listView.setPosition(getWidth() >> 1, getHeight() - 5);
		listView.setListener(new ScrollAdjuster2(this));
		addSubLayout((ContainerLayout) listView);
	}
	
	public void setMode(byte mode)
	{
		this.mode = mode;
		// Mode 2 writes to countLabel, so buildCounter (via buildPanels) must have run first; mode
		// 1 only relabels the confirm button.
		if (mode == 2)
		{
			countLabel.setText(currentCount + "/" + maxCount3);
			confirmButton.setLabel(LanguageStrings.getString((short) 70));
		}
		else if(mode == 1)
			confirmButton.setLabel(LanguageStrings.getString((short) 709));
	}

	/**
	 * Copies current and maximum from the state and pushes current into PlayerData as the stage. A
	 * kind of 0 starts the counter at 1, so kind 0 with grade 5 shows "1/5".
	 */
	public void setState(ItemData2 state) {
		this.state = state;
		current = state.getX();
		maximum = state.getY();
		currentCount = state.getKind() == 0 ? (byte) 1 : state.getKind();
		maxCount3 = state.getGrade();
		PlayerData.getInstance().setStage(current);
		slider.setMaxValue(maximum);
		slider.setProgress(current);
	}

	@Override
	public void onResult(ListenableWidget widget, UiElement element, int value) {
		// Only clicks from ItemCell2 cells are handled; notifyParent chooses between selecting an
		// id and buying.
		if (widget instanceof ItemCell2) {
			ItemCell2 item = (ItemCell2) widget;
			if(item.notifyParent() == 0)
			{
				// The picked id is set on module 38's codec before either command is sent;
				// releaseResources picks command 7 for 0 and command 2 for 1.
				pickedId = value;
				((TeamPacketCodec) PacketDispatcher.getInstance().getModule(
						(byte) 38)).setTeamId(pickedId);
				if (item.releaseResources() == 0)
					GameSocket.getInstance().sendCommand(
							(byte) 38,
							(byte) 7);
				else if (item.releaseResources() == 1)
				{
					GameSocket.getInstance().sendCommand(
							(byte) 38,
							(byte) 2);
				}
			}
			else if(item.notifyParent() == 1)
			{
				// A purchase starts only when the state is locked; otherwise a message dialog
				// shows string 717.
				if(state.isLocked())
				{
					int count = item.getCount();
					GameActivity.getInstance().startPayment(item.getRatio(), value, count);
				}
				else
					MessageDialog.showMessage(LanguageStrings.getString((short) 717));
			}
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		// state is read without a null check, so setState must have run before the first draw;
		// smoothing is on for this method and switched off at its end.
		super.drawWithPaint(canvas, paint);
		int absX = getScreenX();
		int absY = getScreenY();
		int currentWidth = getWidth();
		GameUtils.setCanvasSmoothing(canvas, true);
		GameUtils.drawBitmapAnchored(canvas, paint, iconTop, absX + 4, absY + 24 + 14, 20);
		GameUtils.drawBitmapAnchored(canvas, paint, iconBottom, absX + 5, absY + 24 + 14 + 15, 20);
		String label = LanguageStrings.getString((short) 710);
		GameUtils.drawOutlinedText(canvas, GuideColors.font22, label, absX + (currentWidth >> 1) - 60, absY + 40, 0xFFFFFF00, 0xFF000000, 20);
		// The pair is placed after the label's measured width, so it follows the text.
		drawPair(canvas, paint, absX + (currentWidth >> 1) + GuideColors.font22.stringWidth(label) - 60, absY + 10 + 40, state.getKind());
		// Once kind has reached grade, string 711 is shown and no next-level pair is drawn.
		// Otherwise the gap Y - X is shown with kind + 1; for example X 30, Y 50 and kind 2 show
		// 20 and 3.
		if(state.getKind() >= state.getGrade())
			label = LanguageStrings.getString((short) 711);
		else
			label = LanguageStrings.getString((short) 712) + (state.getY() - state.getX()) + LanguageStrings.getString((short) 713);
		GameUtils.drawOutlinedText(canvas, GuideColors.font18, label, absX + (getWidth() >> 1) - 90, absY + 90, 0xFFFFFF00, 0xFF000000, 20);
		if(state.getKind() < state.getGrade())
			drawPair(canvas, paint, absX + (currentWidth >> 1) + GuideColors.font18.stringWidth(label) - 90, absY + 90 + 5, state.getKind() + 1);
		// In mode 2 both panels show the same currentCount pair beside different labels; mode 1
		// instead draws emptyIcon just above the top edge.
		if(mode == 2)
		{
			label = LanguageStrings.getString((short) 714);
			GameUtils.drawOutlinedText(canvas, GuideColors.font22, label, absX + (currentWidth >> 1), absY + 19, 0xFFFFFFFF, -8896766, 3);
			if (leftPanel != null)
			{
				drawPair(canvas, paint, leftPanel.getScreenX() + 15, leftPanel.getScreenY() + 10, currentCount);
				label = LanguageStrings.getString((short) 715);
				GameUtils.drawText(canvas, GuideColors.font19, label, -15929087, leftPanel.getScreenX() + iconLeft.getWidth() + 45, leftPanel.getScreenY() + 5, 20);
			}
			if (rightPanel != null)
			{
				drawPair(canvas, paint, rightPanel.getScreenX() + 15, rightPanel.getScreenY() + 10, currentCount);
				label = LanguageStrings.getString((short) 716);
				GameUtils.drawText(canvas, GuideColors.font19, label, -15929087, rightPanel.getScreenX() + iconLeft.getWidth() + 45, rightPanel.getScreenY() + 5, 20);
			}
		}
		else if(mode == 1)
			GameUtils.drawBitmapAnchored(canvas, paint, emptyIcon, absX + (currentWidth >> 1), absY - 7, 17);
		int currentHeight = getHeight();
		// The footer is three strings laid end to end, each start moved on by the previous
		// string's width; the title is drawn in green.
		int start = absX + 15;
		GameUtils.drawText(canvas, GuideColors.font16, LanguageStrings.getString((short) 1810), 0xFFFFFFFF,
				start, absY + currentHeight - 12, 36);
		start += GuideColors.font16.stringWidth(LanguageStrings.getString((short) 1810));
		GameUtils.drawText(canvas, GuideColors.font16, state.getTitle(), 0xFF00FF00,
				start, absY + currentHeight - 12, 36);
		start += GuideColors.font16.stringWidth(state.getTitle());
		GameUtils.drawText(canvas, GuideColors.font16, LanguageStrings.getString((short) 1811), 0xFFFFFFFF,
				start, absY + currentHeight - 12, 36);
		GameUtils.setCanvasSmoothing(canvas, false);
	}

	public void setItems(List record, boolean destroyPrevious) {
		// Always switches to mode 1, even when nothing is built because record or gridPanel is
		// null.
		setMode((byte) 1);
		if (record != null && gridPanel != null) {
			// Without destroyPrevious, the old children remain in gridPanel alongside the new
			// cells.
			if (destroyPrevious)
				gridPanel.releaseChildren();
			items = record;
			ItemCell2[] panels = new ItemCell2[record.size()];
			for (int i = 0; i < panels.length; ++i) {
				panels[i] = new ItemCell2((PropSlot) record.get(i));
				panels[i].setZAnchor(20);
				// Cells fill two columns by index: cell 3 is column 1, row 1, so x = 5 + (w + 2)
				// and y = h + 1.
				panels[i].setPosition(5 + (panels[i].getWidth() + 2) * (i % 2),
						(panels[i].getHeight() + 1) * (i / 2));
				gridPanel.addSubLayout((ContainerLayout) panels[i]);
				panels[i].setListener((ResultCallback) this);
			}
			// The page count is content height over grid height, rounded up: 600 over 264 is 2
			// with a remainder, so 3.
			int pageCount = gridPanel.getContentHeight() / gridPanel.getHeight();
			if(gridPanel.getContentHeight() % gridPanel.getHeight() != 0)
				pageCount += 1;
			// The current page uses the same rule as updatePageCount.
			int maxCount = (gridPanel.getScrollY() + gridPanel.getHeight()) / gridPanel.getHeight();
			if(gridPanel.getScrollY() % gridPanel.getHeight() != 0)
				maxCount += 1;
			if(maxCount == 0)
				maxCount = 1;
			listView.setPageAndCount(maxCount, pageCount);
		}
	}

	/**
	 * Both arrays must be non-null or nothing changes. An empty array leaves its panel untouched;
	 * otherwise the panel's old labels are released and each line is stacked 5 px below the
	 * current content height.
	 */
	public void setLabels(String[] leftLines, String[] rightLines) {
		if (leftLines == null || rightLines == null)
			return;
		if (leftListPanel != null && leftLines != null && leftLines.length != 0) {
			leftListPanel.releaseChildren();
			for (int i = 0; i < leftLines.length; ++i) {
				TextLabel label = new TextLabel(20, leftListPanel.getContentHeight() + 5);
				label.setTextAndFont(leftLines[i].toString(), GuideColors.font19);
				leftListPanel.addComponent(label);
			}
		}
		if (rightListPanel != null && rightLines != null && rightLines.length != 0) {
			rightListPanel.releaseChildren();
			for (int i = 0; i < rightLines.length; ++i) {
				TextLabel label = new TextLabel(20, rightListPanel.getContentHeight() + 5);
				label.setTextAndFont(rightLines[i].toString(), GuideColors.font19);
				rightListPanel.addComponent(label);
			}
		}
	}

	@Override
	public void update() {
		super.update();
		// Closing also clears the picker reference held by scene 2, cast to MainScene.
		if (closeButton != null && closeButton.isPressed())
		{
			MainScene scene = (MainScene) SceneManager.getInstance().getScene(
					(byte) 2);
			scene.setItemPicker((ItemPicker) null);
			hide();
		}
		else if (confirmButton != null && confirmButton.isPressed())
		{
			// Confirm sends (38, 0) in mode 1 and (48, 2) in mode 2, and does not hide the popup.
			if(mode == 1)
			{
				GameSocket.getInstance().sendCommand(
					(byte) 38,
					(byte) 0);
			}
			else if(mode == 2)
			{
				GameSocket.getInstance().sendCommand(
						(byte) 48,
						(byte) 2);
			}
		}
		// The counter handles at most one button per tick, increase first; each accepted step
		// resends (38, 1), and presses beyond 1 or maxCount3 are ignored.
		if (mode == 2)
		{
			if (increaseButton != null && increaseButton.isPressed())
			{
				if (currentCount < maxCount3)
				{
					currentCount += 1;
					countLabel.setText(currentCount + "/" + maxCount3);
					GameSocket.getInstance().sendCommand(
							(byte) 38,
							(byte) 1);
				}
			}
			else if (decreaseButton != null && decreaseButton.isPressed())
			{
				if(currentCount > 1)
				{
					currentCount -= 1;
					countLabel.setText(currentCount +"/"+ maxCount3);
					GameSocket.getInstance().sendCommand(
							(byte) 38,
							(byte) 1);
				}
			}
		}
		else if(mode == 1)
		{
			if(gridPanel != null)
			{
				// The page number is recomputed only when the grid has moved vertically.
				if(gridPanel.isMovedY())
					updatePageCount();
			}
		}
	}

	/**
	 * Needs gridPanel; adds a 430-wide left panel and a 240-wide right panel inside it, each with
	 * a list area starting 35 px down, then builds the counter.
	 */
	public void buildPanels() {
		leftPanel = new ContainerLayout(10, 5, 430, gridPanel.getHeight() - 10);
		leftPanel.setStateFlag((byte) 20);
		leftPanel.setColors(new int[]{1879048192, -2105071});
		leftPanel.setOffset(5, 5);
		leftPanel.setLayerA(1);
		gridPanel.addSubLayout(leftPanel);
		leftListPanel = new ContainerLayout(0, 35, leftPanel.getWidth(), leftPanel.getHeight() - 35);
		leftPanel.addSubLayout(leftListPanel);
		rightPanel = new ContainerLayout(gridPanel.getWidth() - 10, 5, 240, gridPanel.getHeight() - 10);
		rightPanel.setZAnchor(24);
		rightPanel.setStateFlag((byte) 20);
		rightPanel.setColors(new int[]{1879048192, -2105071});
		rightPanel.setOffset(5, 5);
		rightPanel.setLayerA(1);
		gridPanel.addSubLayout(rightPanel);
		rightListPanel = new ContainerLayout(0, 35, rightPanel.getWidth(), rightPanel.getHeight() - 35);
		rightPanel.addSubLayout(rightListPanel);
		buildCounter();
	}

	@Override
	public void destroy() {
		// Every PropSlot in items is released and state is cleared before the references are
		// dropped; the style bitmaps and the looping animation loaded for this popup are released
		// too.
		super.destroy();
		closeButton = null;
		confirmButton = null;
		nameButton = null;
		GameResourceCache.releaseAnAnimations("81");
		leftPanel = null;
		rightPanel = null;
		iconLeft = null;
		iconRight = null;
		increaseButton = null;
		decreaseButton = null;
		countLabel = null;
		leftListPanel = null;
		rightListPanel = null;
		slider = null;
		if (state != null)
		{
			state.clear();
			state = null;
		}
		listView = null;
		gridPanel = null;
		emptyIcon = null;
		countdownPanel = null;
		if (items != null)
		{
			for (int i = 0; i < items.size(); ++i)
			{
				PropSlot ps = (PropSlot) items.get(i);
				ps.release();
			}
			items.clear();
			items = null;
		}
		iconBottom = null;
		iconTop = null;
		GameResourceCache.releaseStyleBitmaps(171);
		GameResourceCache.releaseStyleBitmaps(362);
		GameResourceCache.releaseStyleBitmaps(681);
		GameResourceCache.releaseStyleBitmaps(694);
		GameResourceCache.releaseStyleBitmaps(701);
	}

	/**
	 * Releases the grid's children, then drops what belongs to the current mode: in mode 1 the
	 * items with their PropSlots, the empty icon and listView; in mode 2 the panels and the
	 * counter, whose panel is recycled.
	 */
	public void clearContent() {
		if (gridPanel != null)
			gridPanel.releaseChildren();
		if (mode == 1) {
			emptyIcon = null;
			listView = null;
			if (items != null) {
				for (int i = 0; i < items.size(); ++i) {
					PropSlot ps = (PropSlot) items.get(i);
					ps.release();
				}
				items.clear();
				items = null;
			}
		} else if (mode == 2) {
			leftPanel = null;
			leftListPanel = null;
			rightPanel = null;
			rightListPanel = null;
			if (countdownPanel != null)
			{
				countdownPanel.recycle();
				countdownPanel = null;
			}
			countLabel = null;
			increaseButton = null;
			decreaseButton = null;
		}
	}

	public ItemData2 getState() {
		return state;
	}

	public byte getCurrentCount() {
		return currentCount;
	}

	/**
	 * The counter panel is 170 wide and as tall as the indicator bitmap. Its hidden background
	 * button spans the width minus one indicator, and increase and decrease sit at the right and
	 * left edges using the same indicator bitmap.
	 */
	public void buildCounter() {
		Bitmap indicator = GameResourceCache.loadUiBitmap(54);
		countdownPanel = new ContainerLayout(getWidth() >> 1, getHeight() - 5, 170, indicator.getHeight());
		countdownPanel.setZAnchor(33);
		addSubLayout(countdownPanel);
		Button2 button = new Button2(countdownPanel.getWidth() >> 1, countdownPanel.getHeight() >> 1,
				countdownPanel.getWidth() - indicator.getWidth(), countdownPanel.getHeight());
		button.setZAnchor(3);
		button.setStateFlag((byte) 33);
		button.setImage0(GameResourceCache.loadUiBitmap(114));
		button.setColors(new int[]{-16776164});
		button.setLayerA(3);
		button.setOffset(2, 2);
		button.setVisible(false);
		countdownPanel.addComponent(button);
		countLabel = new TextLabel(countdownPanel.getWidth() >> 1, countdownPanel.getHeight() >> 1,
				countdownPanel.getWidth());
		// countLabel starts hidden with the current count; setMode and update keep its text in
		// sync.
		countLabel.setTextAndFont(currentCount + "/" + maxCount3, GuideColors.font18);
		countLabel.setColor(-12020291);
		countLabel.setZAnchor(3);
		countLabel.setAlignFlags(3);
		countLabel.setVisible(false);
		countdownPanel.addComponent(countLabel);
		increaseButton = new Button2(countdownPanel.getWidth(), 0);
		increaseButton.setImages(indicator, GameResourceCache.loadUiBitmap(55));
		increaseButton.setScaleMode(3);
		increaseButton.setZAnchor(24);
		countdownPanel.addComponent(increaseButton);
		decreaseButton = new Button2(0, 0);
		decreaseButton.setImages(indicator, GameResourceCache.loadUiBitmap(55));
		countdownPanel.addComponent(decreaseButton);
	}

	public List getItems() {
		return items;
	}
}
