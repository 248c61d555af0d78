/*
 * Builds a 760×450 dialog centred on the design screen that lists one HeroDetailPanel row per
 * ScoreResult under a four-column header. The header labels and column widths come from the labels
 * and widths arrays, which are drawn in drawWithPaint. Rows stack in routeList, a scrollable area
 * below the header bar. A PageSelector shows the current page out of the total pages computed from
 * the content height. Each update hides the dialog once prevButton is pressed; otherwise it
 * resyncs the pager whenever the list has moved vertically.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

public class RoutePickerDialog extends ToastPanel {
	PageSelector pager;
	private Button2 prevButton, nextButton;
	ContainerLayout routeList;
	private String labels[] = {LanguageStrings.getString((short)370), LanguageStrings.getString((short)494),
			LanguageStrings.getString((short)371), LanguageStrings.getString((short)372)};
	/**
	 * The widths sum to 745; each label is centred in its column, and dividers go between columns.
	 */
	private int widths[] = {150, 175, 130, 290};

	public RoutePickerDialog(List items) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 760, 450);

		// 创建标题，和尺寸。
		Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 41);
		setBitmaps(new Bitmap[]{bitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
		setVisible(false);
		setText(LanguageStrings.getString((short) 495));
		// 创建关闭按钮。
		prevButton = new Button2(getWidth() - 2, (bitmap.getHeight() >>1));
		prevButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		prevButton.setZAnchor(10);
		addComponent(prevButton);
		
		
		ContainerLayout layout = new ContainerLayout(getWidth() >> 1,bitmap.getHeight()+5, getWidth()-20,350);
		layout.setZAnchor(17);
		layout.setStateFlag((byte) 20);
		layout.setColors(new int[]{0xff000842, 0xff063289});
		layout.setVisible(false);
		addSubLayout(layout);
		
		Bitmap bitmap2 = GameResourceCache.loadUiBitmap(129);
		// nextButton is the header bar, as wide as the layout and as tall as bitmap 129; routeList
		// fills the height below it.
		nextButton = new Button2((layout.getWidth()>>1), 0, layout.getWidth(), bitmap2.getHeight());
		nextButton.setZAnchor(17);
		nextButton.setStateFlag((byte) 6);
		nextButton.setImage(bitmap2);
		layout.addComponent(nextButton);
		
		routeList = new ContainerLayout(layout.getWidth() >> 1, nextButton.getHeight(),layout.getWidth(), (layout.getHeight()-nextButton.getHeight()));
		routeList.setZAnchor(17);
		routeList.setVisible(false);
		layout.addSubLayout(routeList);
		
		for (int i = 0; i < items.size(); i++) {
			HeroDetailPanel itemList = new HeroDetailPanel(routeList.getWidth(), widths,
					(ScoreResult) items.get(i));
			// Each item must be a ScoreResult or the cast throws; rows stack at i times the row
			// height.
			itemList.setPosition(0, i * itemList.getHeight());
			routeList.addSubLayout((ContainerLayout)itemList);
		}
		

		// The page count rounds up: content 700 in a view of 300 gives 2 with remainder 100, so 3
		// pages.
		int totalItems = routeList.getContentHeight() / routeList.getHeight();
		if (routeList.getContentHeight() % routeList.getHeight() != 0)
			totalItems++;
		// With view 300, scrollY 0 gives page 1, scrollY 150 gives 1 plus 1 for the partial page,
		// so 2, and scrollY 300 gives 2; the next line turns a result of 0 into page 1.
		int currentIndex = (routeList.getScrollY() + routeList.getHeight()) / routeList.getHeight();
		if ((routeList.getScrollY()) % routeList.getHeight() != 0) 
			currentIndex++;
		currentIndex = currentIndex == 0 ? 1 : currentIndex;
		pager = new PageSelector();
		pager.setZAnchor(33);
		pager.setPosition(getWidth() >> 1, getHeight() - 5);
		pager.setPageAndCount(currentIndex, totalItems);
		pager.setListener(new ScrollSeekListener(this));

		// The pager is attached only if it has no parent yet.
		if (pager.getParent() == null) {
			addSubLayout(pager);
		}
		
	}
	
	/**
	 * Uses the same page formula as the constructor, so the pager stays consistent after the user
	 * scrolls.
	 */
	private void syncPagerToScroll() {
		int currentPageIndex = (routeList.getScrollY() + routeList.getHeight()) / routeList.getHeight();
		if (routeList.getScrollY() % routeList.getHeight() != 0)
			currentPageIndex++;
		currentPageIndex = currentPageIndex == 0 ? 1 : currentPageIndex;
		pager.setPage(currentPageIndex);
	}

	// 绘制列表框架。
	@Override
	public void drawWithPaint(Canvas g, Paint paint) {
		super.drawWithPaint(g, paint);
		int x = nextButton.getScreenX();
		int top = nextButton.getScreenY();
		int height = nextButton.getHeight();
		int y = top + (nextButton.getHeight() >>1);
		for(int i=0;i<labels.length;i++){
			GameUtils.drawText(g, GuideColors.font22, labels[i], 0xff000000,
					x+ (widths[i]/2), y, 3);
			x+= widths[i];
		}
		x = nextButton.getScreenX();
		// Dividers follow each column except the last, at offsets 150, 325 and 455 from the
		// header's left edge.
		for(int i=0;i<(widths.length-1);i++){
			x+= widths[i];
			GameUtils.drawLine(g, paint, 0xff180450, x, top, x, top + height);
		}
	}


	@Override
	public void update() {
		super.update();
		// A press takes precedence, so the pager is not resynced in the frame the dialog hides.
		if(prevButton != null && prevButton.isPressed()){
			hide();
		}
		else if(routeList != null && routeList.isMovedY()){
			syncPagerToScroll();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		prevButton = null;
		pager = null;
		nextButton= null;
		routeList = null;
	}
}
