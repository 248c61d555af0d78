/*
 * Builds the dialog for choosing how many of something to buy, centred on the design screen. A
 * count starts at 1; two buttons step it between 1 and maxCount, and each step rewrites the count
 * label and the total label (count times unitPrice). On confirm the listener gets code 100 before
 * the dialog hides, so it can still read getCount. destroy nulls every child field, and the null
 * checks in update, updateCount, setTotalText and setTitle then turn those calls into no-ops.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * 购买商品数量
 */
public class BuyCountDialog extends ToastPanel {
	private Button2 closeButton;
	private TextLabel titleLabel;
	private Button2 confirmButton;
	private Button2 addButton;
	private Button2 subButton;
	private TextLabel countText;
	private Button2 totalText;
	private TextLabel priceText;

	/**
	 * The chosen count, kept in the range 1 to maxCount2 by update.
	 */
	private int count2;
	private int maxCount2;
	private int unitPrice;
	private int price;

	/**
	 * maxCount is the upper bound for the count and unitPrice the cost of one unit used for the
	 * total.
	 */
	public BuyCountDialog(final int maxCount, final int unitPrice) {
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 330, 295);
		final Bitmap bitmapBackground = GameResourceCache.loadUiBitmap(59);
		this.setZAnchor(3);
		this.setStateFlag((byte) 41);

		final Bitmap bitmap4 = GameResourceCache.loadUiBitmap(95);
		final Bitmap bitmap5 = GameResourceCache.loadUiBitmap(157);
		this.setBitmaps(new Bitmap[] { bitmapBackground, null, bitmap4,
				bitmap5, GameResourceCache.loadUiBitmap(171) });
		this.setOffset(4, 4);
		this.setLayerA(2);
		this.setVisible(false);
		// Starts at 1 so the first total shown is unitPrice itself.
		this.count2 = 1;
		// price stays fixed at 12 here; it is only shown through priceText and returned by
		// getPrice.
		this.price = 12;
		this.maxCount2 = maxCount;
		this.unitPrice = unitPrice;
		// 关闭按钮
		this.closeButton = new Button2(this.getWidth() - 2,
				bitmapBackground.getHeight() >> 1);
		this.closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		this.closeButton.setZAnchor(10);
		this.addComponent(this.closeButton);
		// 标题
		this.titleLabel = new TextLabel(this.getWidth() >> 1, 45,
				this.getWidth() - 20, 90);
		this.titleLabel.setZAnchor(17);
		this.titleLabel.setAlignFlags(3);
		this.titleLabel.setVisible(false);
		this.addComponent(this.titleLabel);

		final Bitmap countImage = GameResourceCache.loadUiBitmap(56);
		this.countText = new TextLabel(this.getWidth() >> 1,
				this.getHeight() >> 1, 105, countImage.getHeight());
		this.countText.setStateFlag((byte) 6);
		this.countText.setImage0(countImage);
		this.countText.setZAnchor(17);
		this.countText.setFont(GuideColors.font20);
		this.countText.setColor(-1);
		this.countText.setText("" + this.count2);
		this.countText.setAlignFlags(3);
		this.countText.setVisible(false);
		this.addComponent(this.countText);
		// Placed 7 to the right of the count label; pressing it raises the count.
		this.subButton = new Button2(this.countText.getRight() + 7,
				this.countText.getLocalY() + (this.countText.getHeight() >> 1));
		this.subButton.setImages(GameResourceCache.loadUiBitmap(155),
				GameResourceCache.loadUiBitmap(148));
		this.subButton.setZAnchor(6);
		this.addComponent(this.subButton);
		// Placed 7 to the left of the count label; pressing it lowers the count.
		this.addButton = new Button2(this.countText.getLocalX() - 7,
				this.countText.getLocalY() + (this.countText.getHeight() >> 1));
		this.addButton.setImages(GameResourceCache.loadUiBitmap(149),
				GameResourceCache.loadUiBitmap(154));
		this.addButton.setZAnchor(10);
		this.addComponent(this.addButton);
		final TextLabel textLabel = new TextLabel(125,
				this.countText.getBottom() + 5, 115, 30);
		textLabel.setVisible(false);
		textLabel.setTextAndFont("购买价格", GuideColors.font20);
		textLabel.setColor(-10830358);
		textLabel.setZAnchor(24);
		textLabel.setAlignFlags(10);
		this.addComponent(textLabel);

		final Bitmap totalImage = GameResourceCache.loadUiBitmap(217);
		this.totalText = new Button2(textLabel.getRight() + 5,
				textLabel.getLocalY() + (textLabel.getHeight() >> 1), 100,
				totalImage.getHeight());
		this.totalText.setStateFlag((byte) 6);
		this.totalText.setImage0(totalImage);
		this.totalText.setVisible(false);
		this.totalText.setTextColor(-1);
		this.totalText.setFont(GuideColors.font20);
		// With unitPrice 30 this first shows "30".
		this.totalText.setText("" + this.count2 * this.unitPrice);
		this.totalText.setAlignFlags(3);
		this.totalText.setZAnchor(6);
		this.addComponent(this.totalText);
		this.priceText = new TextLabel(this.totalText.getRight(),
				textLabel.getLocalY(), 65, textLabel.getHeight());
		this.priceText.setVisible(false);
		this.priceText.setZAnchor(20);
		this.priceText.setAlignFlags(6);
		this.priceText.setTextAndFont(PlayerData.labelOf(this.price),
				GuideColors.font20);
		this.priceText.setColor(-10830358);
		this.addComponent(this.priceText);
		final int y = this.getHeight() - 15;
		this.confirmButton = new Button2(this.getWidth() >> 1, y);
		this.confirmButton.setImages(GameResourceCache.loadUiBitmap(110),
				GameResourceCache.loadUiBitmap(111));
		this.confirmButton.setText(LanguageStrings.getString((short) 63));
		this.confirmButton.setZAnchor(33);
		this.confirmButton.setTextColor(-1);
		this.addComponent(this.confirmButton);
		this.setText("购买次数");
	}

	/**
	 * The title is applied before show, so the dialog appears with its heading already set.
	 */
	public static BuyCountDialog create(final int n, final int n2,
			final String title, final ClickListener2 listener) {
		final BuyCountDialog obj = new BuyCountDialog(n, n2);
		obj.setListener(listener);
		obj.setTitle(title);
		obj.show();
		return obj;
	}

	/**
	 * Stores the count, then refreshes both labels. With unitPrice 30 and n 3 the total reads
	 * "90".
	 */
	private void updateCount(final int n) {
		this.count2 = n;
		// After destroy the labels are null and only the field is updated.
		if (this.countText != null) {
			this.countText.setText("" + n);
			this.setTotalText(this.unitPrice * n);
		}
	}

	private void setTotalText(final int n) {
		if (this.totalText != null) {
			this.totalText.setText("" + n);
		}
	}

	/**
	 * Returns the fixed price field, not the chosen count; getCount returns the count.
	 */
	public int getPrice() {
		return this.price;
	}

	@Override
	public void update() {
		super.update();
		// Only one button is handled per call, in this order: close, confirm, raise, lower.
		if (this.closeButton != null && this.closeButton.isPressed()) {
			this.hide();
		} else if (this.confirmButton != null && this.confirmButton.isPressed()) {
			// The listener runs before hide so it can still read the count from this dialog.
			if (this.listener4 != null) {
				this.listener4.onClick(this, 100);
			}
			this.hide();
		} else if (this.subButton != null && this.subButton.isPressed()) {
			++this.count2;
			// With maxCount2 5 and count 5, a press gives 6, which is clamped back to 5. A
			// maxCount2 below 1 lets the count take that value.
			if (this.count2 >= this.maxCount2) {
				this.count2 = this.maxCount2;
			}
			this.updateCount(this.count2);
		} else if (this.addButton != null && this.addButton.isPressed()) {
			--this.count2;
			// The count never goes under 1, so a press at 1 leaves it at 1.
			if (this.count2 <= 1) {
				this.count2 = 1;
			}
			this.updateCount(this.count2);
		}
	}

	public void setTitle(final String text) {
		if (this.titleLabel != null) {
			this.titleLabel.setTextFontSpacing(text, GuideColors.font20, 5);
		}
	}

	/**
	 * Returns the count the player chose.
	 */
	public int getCount() {
		return this.count2;
	}

	@Override
	public void destroy() {
		super.destroy();
		this.closeButton = null;
		this.confirmButton = null;
		this.addButton = null;
		this.subButton = null;
		this.titleLabel = null;
		this.countText = null;
		this.totalText = null;
		this.priceText = null;
	}
}
