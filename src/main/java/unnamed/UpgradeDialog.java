package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * Alliance creation, first step: shows what the 63/0 reply says a new alliance costs and takes
 * its name. Confirm (action 100) sends the name check 63/3; its reply opens the AppearanceDialog,
 * whose 63/1 creates the alliance, and that reply dismisses this dialog.
 */
public class UpgradeDialog extends ToastPanel
{
	private int level;
	private int money;
	private int rmb;
	private int fee;
	private int maxCount;
	private EditTextWidget nameInput;
	private Button2 closeButton;
	private Button2 confirmButton;

	public UpgradeDialog(int level, int money, int rmb, int fee, int maxCount)
	{
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 385, 285);
		this.level = level;
		this.money = money;
		this.rmb = rmb;
		this.fee = fee;
		this.maxCount = maxCount;
		Bitmap titleBar = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 55);
		setBitmaps(new Bitmap[]{titleBar, null, GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171),
				GameResourceCache.loadAllianceBitmap("1"), null});
		setVisible(false);
		setText(LanguageStrings.getString((short) 111));
		closeButton = new Button2(getWidth() - 2, titleBar.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);
		// The name field sits under the five cost lines drawn in drawWithPaint; maxCount caps
		// its length.
		nameInput = new EditTextWidget(getWidth() >> 1, 200, getWidth() - 60, 36);
		nameInput.setZAnchor(3);
		nameInput.setStateFlag((byte) 20);
		nameInput.setOffset(3, 3);
		nameInput.setLayerA(2);
		nameInput.setColors(new int[]{-16709311, -15906687});
		nameInput.setColor(-1);
		nameInput.setAlign(3);
		nameInput.setLineSpacing(maxCount);
		addComponent(nameInput);
		confirmButton = new Button2(getWidth() >> 1, getHeight() - 5);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
		confirmButton.setLabel(LanguageStrings.getString((short) 63));
		confirmButton.setFont(GuideColors.font20);
		confirmButton.setTextColor(-1);
		confirmButton.setZAnchor(33);
		addComponent(confirmButton);
	}

	/**
	 * Opens the dialog for the 63/0 reply.
	 */
	public static UpgradeDialog showCreateCost(int level, int money, int rmb, int fee, int maxCount)
	{
		UpgradeDialog dialog = new UpgradeDialog(level, money, rmb, fee, maxCount);
		dialog.setListener(new AirEventListener());
		dialog.show();
		return dialog;
	}

	/**
	 * The name typed so far, or null while the field is empty.
	 */
	public String getSelection()
	{
		String name = null;
		if (nameInput != null)
		{
			name = nameInput.getText().trim();
			if ("".equals(name))
				name = null;
		}
		return name;
	}

	public boolean isReady()
	{
		return getSelection() != null;
	}

	/**
	 * Sends the name check 63/3. The handler keeps the name and this dialog for the reply.
	 */
	void checkName(String name)
	{
		AllianceNetHandler handler = AllianceNetHandler.getInstance();
		handler.setAllianceName(name);
		handler.setUpgradeDialog(this);
		GameSocket.getInstance().sendCommand((byte) 63, (byte) 3);
	}

	/**
	 * The name passed the check: the appearance step takes over with the costs of this reply and
	 * the default badge parts, and sends 63/1.
	 */
	public void onCreated(String name)
	{
		AppearanceDialog dialog = new AppearanceDialog(name, level);
		dialog.setCosts(rmb, money);
		dialog.setAppearance(new String[]{"1-1", "2-2", "3-3", name});
		dialog.show();
	}

	public void dismiss()
	{
		if (isShown())
			hide();
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint)
	{
		super.drawWithPaint(canvas, paint);
		if (inView && active)
		{
			int x = getScreenX() + 30;
			int y = getScreenY() + 50;
			TextFont font = GuideColors.font18;
			int[] values = {level, money, rmb, fee, maxCount};
			for (int i = 0; i < values.length; i++)
			{
				GameUtils.drawText(canvas, font, LanguageStrings.getString((short) (124 + i)) + values[i],
						-1, x, y, 20);
				y += font.getLineHeight() + 4;
			}
		}
	}

	@Override
	public void update()
	{
		super.update();
		if (closeButton != null && closeButton.isPressed())
			hide();
		else if (confirmButton != null && confirmButton.isPressed() && listener4 != null)
			listener4.onClick(this, 100);
	}

	@Override
	public void destroy()
	{
		super.destroy();
		closeButton = null;
		confirmButton = null;
		nameInput = null;
	}
}
