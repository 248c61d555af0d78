/*
 * Builds a fixed-size panel with three stacked option buttons. Depending on which factory creates
 * it, the panel carries either an ItemData4 source with an ItemShowListener or a BallHero source
 * with a PlayerSelectListener. Each update polls the close button and then the option buttons, and
 * the first pressed button reports its id to the listener. Listeners can read the source back
 * through the package-level getters.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 带三个选项按钮的对话框
 *
 */
public class HeroDetailScene extends SettingsPanel {
	/**
	 * Labels and ids in the two arrays below pair up by index, so both must keep the same length;
	 * the button count comes from labels.length.
	 */
	private static final String[] labels = {
			LanguageStrings.getString((short) 662),
			LanguageStrings.getString((short) 663),
			LanguageStrings.getString((short) 664) };
	private static final int[] values = { 1, 2, 3 };

	private Button2[] buttons;
	private ItemData4 source;
	private BallHero xpSource;

	public HeroDetailScene() {
		super(240, 300);
		setZAnchor(3);
		setScrollEnabled(false);
		setText(LanguageStrings.getString((short) 665));

		ContainerLayout layout = getContentPanel();
		Bitmap buttonBitmap = GameResourceCache.loadUiBitmap(110);
		// Splits the leftover height into labels.length + 1 equal gaps above, between and below
		// the buttons; e.g. a 240-high content area with 40-high buttons gives (240 - 120) / 4 =
		// 30.
		int verticalGap = (layout.getHeight() - buttonBitmap.getHeight()
				* labels.length)
				/ (labels.length + 1);
		int centerX = layout.getWidth() >> 1;
		this.buttons = new Button2[labels.length];
		int y = verticalGap;

		for (int i = 0; i < this.buttons.length; i++) {
			this.buttons[i] = new Button2(centerX, y, 165,
					buttonBitmap.getHeight());
			this.buttons[i].setStateFlag((byte) 22);
			this.buttons[i].setImages(buttonBitmap, GameResourceCache.loadUiBitmap(111));
			this.buttons[i].setZAnchor(17);
			this.buttons[i].setLabel(labels[i]);
			this.buttons[i].setTextColor(-1);
			this.buttons[i].setId(values[i]);
			layout.addComponent(this.buttons[i]);
			// Each next button starts one gap below the previous button's bottom edge.
			y = this.buttons[i].getBottom() + verticalGap;
		}

		this.source = null;
		this.xpSource = null;
	}

	/**
	 * Both factories set exactly one of the two sources and clear the other, then attach the
	 * listener before show.
	 */
	public static final HeroDetailScene createFromHero(ItemData4 source) {
		HeroDetailScene scene = new HeroDetailScene();
		scene.setSource(source);
		scene.setXpSource((BallHero) null);
		scene.setListener(new ItemShowListener());
		scene.show();
		return scene;
	}

	public static final HeroDetailScene createFromXp(BallHero source) {
		HeroDetailScene scene = new HeroDetailScene();
		scene.setSource((ItemData4) null);
		scene.setXpSource(source);
		scene.setListener(new PlayerSelectListener());
		scene.show();
		return scene;
	}

	final ItemData4 getSource() {
		return source;
	}

	private void setSource(ItemData4 source) {
		this.source = source;
	}

	private void setXpSource(BallHero source) {
		this.xpSource = source;
	}

	final BallHero getXpSource() {
		return xpSource;
	}

	@Override
	public void update() {
		super.update();

		// Close takes priority, so no option is reported in a frame where close is pressed.
		if (this.closeButton != null && this.closeButton.isPressed()) {
			hide();
		} else if (this.buttons != null) {
			for (int i = 0; i < this.buttons.length; i++) {
				if (this.buttons[i] == null || !this.buttons[i].isPressed()
						|| this.listener4 == null) {
					continue;
				}

				// The break reports at most one option per update, even if several buttons read as
				// pressed.
				this.listener4.onClick(this, this.buttons[i].getId());
				break;
			}
		}
	}

	@Override
	public void show() {
		finishInit();
	}

	@Override
	public void destroy() {
		super.destroy();

		if (this.buttons != null) {
			for (int i = 1; i < this.buttons.length; i++) {
				this.buttons[i] = null;
			}
			this.buttons = null;
		}

		this.source = null;
		this.xpSource = null;
	}
}
