/*
 * Builds an in-game menu dialog with a close button and seven labelled option buttons, laid out
 * three per row. open() creates the dialog, attaches a MenuActionHandler and shows it. On each
 * update, the close button is reported to that listener as id 1. Otherwise the first pressed
 * option is reported with its id from buttonIds. The listener decides what each id does; the
 * dialog hides itself only when close is pressed.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * 选项对话框
 */
public class ChoiceDialog2 extends ToastPanel {

	// 内容
	private static final String[] labels = {
			LanguageStrings.getString((short) 610), 
			LanguageStrings.getString((short) 473),
			LanguageStrings.getString((short) 611),
			LanguageStrings.getString((short) 479),
			LanguageStrings.getString((short) 612),
			LanguageStrings.getString((short) 424),
			LanguageStrings.getString((short) 613)
	};
	// 功能
	private static final int[] buttonIds = {
			11,
			12,
			13,
			14,
			15,
			16,
			17
	};

	private Button2 closeButton;

	private Button2[] optionButtons;
	
	public ChoiceDialog2() {
		// Passes half the design width and half the design height as the position, with a fixed
		// 540 by 415 size.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 540, 415);
		setZAnchor(3);

		Bitmap bitmaps[] = new Bitmap[8];
		bitmaps[0] = GameResourceCache.loadUiBitmap(47);
		bitmaps[1] = GameResourceCache.loadUiBitmap(48);
		bitmaps[2] = GameResourceCache.loadUiBitmap(60);
		bitmaps[3] = GameResourceCache.loadUiBitmap(50);
		// Slot 4 is deliberately left without a bitmap.
		bitmaps[4] = null;
		bitmaps[5] = GameResourceCache.loadUiBitmap(62);
		bitmaps[6] = GameResourceCache.loadUiBitmap(63);
		bitmaps[7] = GameResourceCache.loadUiBitmap(64);
		setBitmaps(bitmaps);
		setStateFlag((byte) 14);
		setLabel(LanguageStrings.getString((short) 614));
		setVisible(false);

		// Subtraction binds before the shift, so x is the panel width minus (bitmap 60's width
		// minus 3) halved. Bitmap 60 only sizes the position; 77 and 78 are the images drawn.
		closeButton = new Button2(getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3 >> 1), GameResourceCache
				.loadUiBitmap(60).getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
		closeButton.setId(1);
		closeButton.setZAnchor(3);
		addComponent(closeButton);

		final Bitmap tmp = GameResourceCache.loadUiBitmap(38);
		// Centres three columns of bitmap-38 width spaced 30 apart, so the grid spans 3 * (w + 30)
		// - 30. For example, w = 150 in a 540 panel gives a span of 510 and x = 15.
		final int x = (getWidth() - (tmp.getWidth() + 6 * 5) * 3 + 6 * 5) >> 1;
		// buttonIds is read at the same index as labels, so it must have at least as many entries;
		// its ids 11 to 17 are the ones MenuActionHandler switches on.
		optionButtons = new Button2[labels.length];
		for (int i = 0; i < optionButtons.length; i++) {
			optionButtons[i] = new Button2();
			// i % 3 picks the column and i / 3 the row, so the seven options fill rows of 3, 3 and
			// 1, starting 110 below the top.
			optionButtons[i].setPosition(x + (tmp.getWidth() + 6 * 5) * (i % 3), 110 + (tmp.getHeight() + 6 * 5) * (i / 3));
			optionButtons[i].setImages(tmp, GameResourceCache.loadUiBitmap(37));
			optionButtons[i].setLabel(labels[i]);
			optionButtons[i].setId(buttonIds[i]);
			optionButtons[i].setTextColor(-1);
			optionButtons[i].setFont(GuideColors.font22);
			optionButtons[i].setZAnchor(20);
			addComponent(optionButtons[i]);
		}
	}
	
	public static ChoiceDialog2 open() {
		final ChoiceDialog2 choiceDialog = new ChoiceDialog2();
		choiceDialog.setListener(new MenuActionHandler());
		choiceDialog.show();
		return choiceDialog;
	}
	
	/**
	 * 更新
	 */
	@Override
	public void update() {
		// Nothing is polled while the dialog is out of view.
		if (!inView) {
			return;
		}
		super.update();
		// Close is checked first, so it wins over an option pressed in the same update.
		if (closeButton != null && closeButton.isPressed()) {
			if (listener4 != null) {
				listener4.onClick(this, 1);
			}
			hide();
		} else {
			if (optionButtons != null) {
				for (int i = 0; i < optionButtons.length; i++) {
					// The break reports at most one option per update; with no listener set,
					// option presses are not reported at all.
					if (optionButtons[i] != null && optionButtons[i].isPressed() && listener4 != null) {
						listener4.onClick(this, optionButtons[i].getId());
						break;
					}
				}
			}
		}
	}

	/**
	 * 释放内存,并且回收
	 */
	@Override
	public void destroy() {
		super.destroy();
		if (optionButtons != null) {
			for (int i = 0; i < optionButtons.length; i++) {
				optionButtons[i] = null;
			}
			optionButtons = null;
		}
		closeButton = null;
	}

}
