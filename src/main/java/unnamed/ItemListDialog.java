/*
 * Lists ItemData4 entries in a framed dialog whose size, contents and actions depend on a type
 * byte. Types 3 and 4 use a fixed 567 by 365 frame with a title label and nest the list inside a
 * bordered panel. Other types keep the constructor's size, and type 1 shows scrolling text labels
 * under a section bar instead of item cells. update() polls the close button, the confirm button
 * and the cells, and sends server commands by mode, while a confirm click in mode 2 is handled in
 * onAttach(). Types other than 2, 3 and 4 also get a page selector that tracks the list's scroll
 * position.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

public class ItemListDialog extends ToastPanel implements ActorListener
{
	private Bitmap headerImage;
	private Button2 confirmButton;
	private Button2 closeButton;
	private byte mode;
	PageSelector pageBar;
	/**
	 * This is scene 27 from SceneManager; closing the dialog sets its ready flag.
	 */
	private TeamSelectPage pageState;
	private ItemData4 selectedItem;
	ContainerLayout listView;
	private List items;
	private ItemSlot[] itemCells;
	private int dataIndex;

	public ItemListDialog(List items, byte type)
	{
		this(items, type, null);
	}

	public ItemListDialog(List items, byte type, String title)
	{
		// The starting size is the design screen less 200 across and 55 down; types 3 and 4
		// replace it below.
		super(GameActivity.getDesignWidth() >> 1, (GameActivity.getDesignHeight() >> 1) + 10, GameActivity.getDesignWidth() - 200, GameActivity.getDesignHeight() - 55);
		mode = type;
		this.items = items;
		pageState = (TeamSelectPage) SceneManager.getInstance().getScene((byte) 27);
		setZAnchor(3);
		setTouchable(false);
		setBlurred(false);
		Bitmap footerImage;
		if (type == 3 || type == 4)
		{
			headerImage = GameResourceCache.loadUiBitmap(362);
			footerImage = GameResourceCache.loadUiBitmap(95);
			TextLabel titleLabel = new TextLabel(getWidth() >> 1, headerImage.getHeight() >> 1);
			titleLabel.setZAnchor(3);
			titleLabel.setAlignFlags(3);
			titleLabel.setTouchable(false);
			titleLabel.setColors(-256, -6940662);
			if (type == 4)
				titleLabel.setTextAndFont(title, GuideColors.font22);
			else
				titleLabel.setTextAndFont(LanguageStrings.getString((short) 705), GuideColors.font22);
			addComponent(titleLabel);
			// The size is set before the close button and list are built, because both read
			// getWidth() and getHeight().
			setWidth(567);
			setHeight(365);
		}
		else
		{
			headerImage = GameResourceCache.loadUiBitmap(59);
			footerImage = GameResourceCache.loadUiBitmap(404);
			setText(LanguageStrings.getString((short) 706));
		}
		setStateFlag((byte) 41);
		setBitmaps(new Bitmap[]{headerImage, null, footerImage, GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
		setOffset(4, 4);
		setLayerA(2);
		closeButton = new Button2(getWidth() - 2, headerImage.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);
		int colCount;
		int cellW;
		int cellH;
		if (type == 3 || type == 4)
		{
			// The inner list is inset 4 on each side of this panel, which is why 8 is taken from
			// each dimension.
			ContainerLayout contentPanel = new ContainerLayout(getWidth() >> 1, headerImage.getHeight() + 25, getWidth() - 30, getHeight() - 120 + 1);
			contentPanel.setStateFlag((byte) 26);
			contentPanel.setImage0(GameResourceCache.loadUiBitmap(96));
			contentPanel.setZAnchor(17);
			addSubLayout(contentPanel);
			listView = new ContainerLayout(contentPanel.getWidth() >> 1, contentPanel.getHeight() >> 1, contentPanel.getWidth() - 8, contentPanel.getHeight() - 8);
			listView.setStateFlag((byte) 20);
			listView.setColors(new int[]
			{-16709311, -16031057});
			listView.setZAnchor(3);
			contentPanel.addSubLayout(listView);
			colCount = 8;
			cellW = 241;
			cellH = 68;
		} else
		{
			listView = new ContainerLayout(getWidth() >> 1, headerImage.getHeight() + 5, getWidth() - 30, getHeight() - 100 + 1);
			listView.setStateFlag((byte) 20);
			listView.setColors(new int[]
			{-16709311, -16031057});
			listView.setOffset(3, 3);
			listView.setLayerA(1);
			listView.setZAnchor(17);
			addSubLayout(listView);
			colCount = 3;
			cellW = 265;
			cellH = 71;
		}
		// items must not be null, since size() is called for every type.
		int itemCount = items.size();
		if (type == 0 || type == 2 || type == 3 || type == 4)
		{
			itemCells = new ItemSlot[itemCount];
			for (int idx = 0; idx < itemCount; idx++)
			{
				itemCells[idx] = new ItemSlot((byte) colCount, cellW, cellH);
				// Cells fill two columns: index i goes to column i % 2 and row i / 2, stepping by
				// the cell width plus 15 across or the cell height plus 5 down, from a 15 margin.
				// Index 3 lands in column 1, row 1.
				itemCells[idx].setPosition((itemCells[idx].getWidth() + 15) * (idx % 2) + 15, (itemCells[idx].getHeight() + 5) * (idx / 2) + 15);
				itemCells[idx].setItem((ItemData4) items.get(idx));
				itemCells[idx].setZAnchor(20);
				listView.addSubLayout(itemCells[idx]);
			}
		}
		if (type == 1)
		{
			Bitmap sectionBar = GameResourceCache.loadUiBitmap(127);
			Button2 sectionBtn = new Button2(getWidth() >> 1, listView.getLocalY(), listView.getWidth() - 5, sectionBar.getHeight());
			sectionBtn.setZAnchor(17);
			sectionBtn.setStateFlag((byte) 6);
			sectionBtn.setImage0(sectionBar);
			sectionBtn.setText(LanguageStrings.getString((short) 707));
			sectionBtn.setFont(GuideColors.font25);
			addComponent(sectionBtn);
			ScrollingTextLabel[] labels = new ScrollingTextLabel[itemCount];
			for (int idx = 0; idx < labels.length; idx++)
			{
				ItemData4 entry = (ItemData4) items.get(idx);
				labels[idx] = new ScrollingTextLabel(listView.getWidth() / 3, 40, (new StringBuilder()).append(entry.getItemName()).append("X").append(entry.getBonus()).toString(), entry.getRarityColor());
				// Labels fill three columns a third of the list width each, starting below the
				// section bar; index 4 lands in column 1, row 1.
				labels[idx].setPosition((labels[idx].getWidth() + 0) * (idx % 3), sectionBar.getHeight() + (labels[idx].getHeight() + 0) * (idx / 3));
				labels[idx].setEntry(entry);
				listView.addSubLayout(labels[idx]);
			}

		}
		// Only types outside 2 to 4 get a page selector. update() calls updatePageSelector() for
		// those same types only, so pageBar is set whenever it is used.
		if (type != 2 && type != 3 && type != 4)
			buildPageSelector();
		buildConfirmButton(type);
	}

	// builds the page selector from the list's content height and scroll position
	private void buildPageSelector()
	{
		pageBar = new PageSelector();
		pageBar.setPosition(getWidth() >> 1, getHeight() - 10);
		pageBar.setZAnchor(33);
		// storagekill is the page count, content height over list height rounded up: 500 of
		// content in a 200-high list gives 2, plus 1 for the remainder, so 3.
		int storagekill = listView.getContentHeight() / listView.getHeight();
		Logger.log((new StringBuilder()).append(" pageSize = ").append(storagekill).append("layoutClicpListH = ").append(listView.getContentHeight()).toString());
		if (listView.getContentHeight() % listView.getHeight() != 0)
			storagekill++;
		// skillForgetCost is the one-based current page: (scrollY + height) / height, plus 1 when
		// scrollY is not a whole multiple of the height. A scrollY of 250 with height 200 gives
		// 450 / 200 = 2, then 3.
		int skillForgetCost = (listView.getScrollY() + listView.getHeight()) / listView.getHeight();
		if (listView.getScrollY() % listView.getHeight() != 0)
			skillForgetCost++;
		// For example, a scrollY of -height gives 0 / height = 0, and that is raised to page 1.
		if (skillForgetCost == 0)
			skillForgetCost = 1;
		pageBar.setPageAndCount(skillForgetCost, storagekill);
		pageBar.setListener(new SliderListener2(this));
		if (pageBar.getParent() == null)
			addSubLayout(pageBar);
	}

	/**
	 * Recomputes the current page with the same formula as buildPageSelector() and pushes it to
	 * pageBar; keep the two in step.
	 */
	private void updatePageSelector()
	{
		int skillForgetCost = (listView.getScrollY() + listView.getHeight()) / listView.getHeight();
		if (listView.getScrollY() % listView.getHeight() != 0)
			skillForgetCost++;
		if (skillForgetCost == 0)
			skillForgetCost = 1;
		pageBar.setPage(skillForgetCost);
	}

	/**
	 * Returns the confirm button, which the constructor creates through buildConfirmButton().
	 */
	public Button2 getConfirmButton()
	{
		return confirmButton;
	}

	public void buildConfirmButton(byte facing)
	{
		confirmButton = new Button2();
		confirmButton.setFont(GuideColors.font20);
		confirmButton.setTextColor(-1);
		addComponent(confirmButton);
		// Types 2, 3 and 4 get a centred button with the same text and images; every other type
		// gets a right-aligned button with an icon and different text.
		if (facing == 2 || facing == 3)
		{
			confirmButton.setText(LanguageStrings.getString((short) 63));
			confirmButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
			confirmButton.setPosition(getWidth() >> 1, getHeight() - 7);
			confirmButton.setZAnchor(33);
		} else
		if (facing == 4)
		{
			confirmButton.setText(LanguageStrings.getString((short) 63));
			confirmButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
			confirmButton.setPosition(getWidth() >> 1, getHeight() - 7);
			confirmButton.setZAnchor(33);
		} else
		{
			confirmButton.setText(LanguageStrings.getString((short) 708));
			confirmButton.setIcon(GameResourceCache.loadUiBitmap(317));
			confirmButton.setPosition(getWidth() - 20, getHeight() - 7);
			confirmButton.setZAnchor(40);
		}
		confirmButton.setListener(this);
	}

	public void onShow(UiElement element)
	{
	}

	public void onHide(UiElement element)
	{
	}

	public void onUpdate(UiElement element)
	{
	}

	public void onAttach(UiElement element)
	{
		// Mode 2 sends command 8/5 here with the item from setSelectedItem() and a count of 1,
		// then reports button 2 to listener4. When confirm is pressed in mode 2, update() only
		// hides the dialog.
		if (element == confirmButton && mode == 2)
		{
			ItemPacket pkt = ItemPacket.getInstance();
			pkt.setItem(selectedItem);
			pkt.setCount((short) 1);
			GameSocket.getInstance().sendCommand((byte) 8, (byte) 5);
			if (listener4 != null)
				listener4.onClick(this, 2);
		}
	}

	public void onDetach(UiElement element)
	{
	}

	public void drawWithPaint(Canvas canvas, Paint paint)
	{
		super.drawWithPaint(canvas, paint);
	}

	/**
	 * Index sent with command 80/2 when a mode 4 dialog is confirmed.
	 */
	public void setIndex(int index)
	{
		this.dataIndex = index;
	}

	public void setSelectedItem(ItemData4 selectedItem)
	{
		this.selectedItem = selectedItem;
	}

	public void update()
	{
		super.update();
		if (closeButton != null && closeButton.isPressed())
		{
			// Closing sets the ready flag on scene 27 before hiding; confirming does not.
			pageState.ready = true;
			hide();
		} else
		if (confirmButton != null && confirmButton.isPressed())
		{
			// Modes 0 and 1 send command 23/9 with parameter 1. Mode 4 stores dataIndex in packet
			// module 80 and then sends 80/2. Modes 2 and 3 send nothing before hiding.
			if (mode == 0 || mode == 1)
				GameSocket.getInstance().sendCommandWithParam((byte) 23, (byte) 9, (byte) 1);
			else
			if (mode != 3 && mode == 4)
			{
				((UpgradeGiftPacket) PacketDispatcher.getInstance().getModule((byte) 80)).setIndex(dataIndex);
				GameSocket.getInstance().sendCommand((byte) 80, (byte) 2);
			}
			hide();
		} else
		{
			// Only modes outside 2 to 4 have a page selector, so only they refresh it, and only
			// after a vertical scroll.
			if (mode != 2 && mode != 3 && mode != 4 && listView != null && listView.isMovedY())
				updatePageSelector();
			if (mode == 0 || mode == 4 || mode == 3)
			{
				if (itemCells == null)
					return;
				// Only the first pressed cell is handled on each update; the method returns right
				// after it, even when that cell holds no item.
				for (int j1 = 0; j1 < itemCells.length; j1++)
				{
					if (itemCells[j1] == null || !itemCells[j1].isPressed())
						continue;
					ItemData4 result = itemCells[j1].getItem();
					if (result != null)
						ViewMessage.obtain().update(result.getSlot(), result.getItemId());
					return;
				}

			}
		}
	}

	public void destroy()
	{
		super.destroy();
		headerImage = null;
		closeButton = null;
		confirmButton = null;
		pageBar = null;
		listView = null;
		pageState = null;
		if (itemCells != null)
		{
			for (int i = 0; i < itemCells.length; i++)
				itemCells[i] = null;

			itemCells = null;
		}
		if (items != null)
		{
			// In modes 2, 3 and 4 the caller's list is left intact and only the reference is
			// dropped; other modes empty the list, so a caller must not reuse a list passed in
			// those modes.
			if (mode != 2 && mode != 3 && mode != 4)
				items.clear();
			items = null;
		}
		selectedItem = null;
	}
}
