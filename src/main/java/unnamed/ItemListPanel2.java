/*
 * Fills a panel from a BadgeInfo and rebuilds its entry labels on every setPanelData() call. The
 * panel listens to its own filter button and labels. A filter click goes to listener3 with result
 * 100, and a label click finds its entry by id and opens it through ViewMessage. drawWithPaint()
 * paints the icon, rank and label header directly on each frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * ContainerLayout for a BadgeInfo: icon, rank and label header, a filter button, and entries in two columns.
 * Its height grows with the entries.
 */
public class ItemListPanel2 extends ListenableWidget
{

	private Button2 filterButton;
	private ContainerLayout listView;
	private BadgeInfo panelData;

	public ItemListPanel2()
	{
		setSize(425, 120);
		setStateFlag((byte) 30);
		setBitmaps(new Bitmap[] {
			null, null, GameResourceCache.loadUiBitmap(96)
		});
		setColors(new int[] {
			0xff0a2580, 0xff0a2f8c
		});
		setOffset(4, 4);
		setLayerA(2);

		// The list starts 100 high at y 45; setPanelData() resizes it to fit the entries.
		listView = new ContainerLayout(getWidth() >> 1, 45, getWidth() - 16, 100);
		listView.setTouchable(false);
		listView.setStateFlag((byte) 20);
		listView.setColors(new int[] {
			0xff000842, 0xff053d7f
		});
		listView.setOffset(4, 4);
		listView.setLayerA(2);
		listView.setZAnchor(17);
		addSubLayout(listView);

		filterButton = new Button2(listView.getRight(), 22);
		filterButton.setImages(GameResourceCache.loadUiBitmap(315), GameResourceCache.loadUiBitmap(316));
		filterButton.setListener(this);
		filterButton.setZAnchor(10);
		filterButton.setText(LanguageStrings.getString((short) 693));
		filterButton.setTextColor(0xffffffff);
		filterButton.setFont(GuideColors.font16);
		addComponent(filterButton);
	}

	public int getRank()
	{
		// setPanelData() must be called with non-null data first, because panelData is read
		// without a check.
		return panelData.getRank();
	}

	public void onAttach(UiElement element)
	{
		super.onAttach(element);
		if (listener3 != null && element == filterButton)
			listener3.onResult(this, element, 100);
		// entry labels carry ids starting at 10000
		if (element.getId() >= 10000)
		{
			// Ids map back to entry indices: id 10003 reads entry 3 of the current panel data.
			int index = element.getId() - 10000;
			ItemData4 data = (ItemData4)panelData.getEntries().get(index);
			if (data != null)
				ViewMessage.obtain().update(data.getSlot(), data.getItemId());
			else
				GameUtils.showToast("\u67e5\u770b\u9053\u5177\u7269\u54c1\u4e0d\u5b58\u5728!");
		}
	}

	public void drawWithPaint(Canvas canvas, Paint paint)
	{
		super.drawWithPaint(canvas, paint);
		draw(canvas);
		if (panelData != null)
		{
			int startX = getScreenX();
			int startY = getScreenY();
			int w = getWidth();
			int h = getHeight();
			GameUtils.drawBitmapAnchored(canvas, paint, panelData.getIcon(), startX + 10, startY + 22, 6);
			GameUtils.drawText(canvas, GuideColors.font20, (new StringBuilder()).append(LanguageStrings.getString((short) 889)).append(panelData.getRank()).toString(), 0xff42ff00, startX + 45, startY + 22, 6);
			GameUtils.drawText(canvas, GuideColors.font16, panelData.getLabel(), panelData.getColor(), startX + (w >> 1), startY + 22, 3);
		}
	}

	public void setPanelData(BadgeInfo data)
	{
		panelData = data;
		if (panelData == null && listView != null)
			listView.releaseChildren();
		if (panelData != null && listView != null)
		{
			// The tier sets the filter button. Only tier 0 leaves it enabled; tiers 1 and 2
			// disable it with their own text. Any other tier keeps the button's previous text and
			// state.
			switch (data.getTier())
			{
			case 2: // '\002'
				filterButton.setText(LanguageStrings.getString((short) 919));
				filterButton.setEnabled(false);
				break;

			case 0: // '\0'
				filterButton.setText(LanguageStrings.getString((short) 693));
				filterButton.setEnabled(true);
				break;

			case 1: // '\001'
				filterButton.setText(LanguageStrings.getString((short) 698));
				filterButton.setEnabled(false);
				break;
			}
			// Old labels are released first, so repeated calls do not stack entries.
			listView.releaseChildren();
			ArrayList entries = panelData.getEntries();
			if (entries != null)
			{
				int entryCount = entries.size();
				if (entryCount > 0)
				{
					int startY = 15;
					int cx = listView.getWidth() >> 1;
					for (int idx = 0; idx < entryCount; idx++)
					{
						ItemData4 item = (ItemData4)entries.get(idx);
						TextLabel entryLbl = new TextLabel(cx, startY);
						entryLbl.setTouchable(true);
						entryLbl.setListener(this);
						entryLbl.setId(idx + 10000);
						entryLbl.setTextAndFont((new StringBuilder()).append(item.getItemName()).append("  X ").append(item.getBonus()).toString(), GuideColors.style4Font18);
						// Entries alternate: even indices sit 24 left of centre and odd ones 24
						// right, each side with its own anchor.
						int side = idx % 2;
						if (side == 0)
						{
							entryLbl.setBaseX(cx - 24);
							entryLbl.setZAnchor(24);
						} else
						{
							entryLbl.setBaseX(cx + 24);
							entryLbl.setZAnchor(20);
						}
						listView.addComponent(entryLbl);
						// The row moves down only after a right-hand entry, so each pair shares a
						// y; with an odd count the last entry sits alone on the left.
						if (side == 1)
							startY = entryLbl.getBottom() + 15;
					}

					// The list and then the panel grow to their content plus 15 and 12. With no
					// entries this step is skipped and both keep their earlier heights.
					listView.setHeight(listView.getContentHeight() + 15);
					setHeight(getContentHeight() + 12);
				}
			}
		}
	}

	public void destroy()
	{
		super.destroy();
		listView = null;
		panelData = null;
		filterButton = null;
	}
}
