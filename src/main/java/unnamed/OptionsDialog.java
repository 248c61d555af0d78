package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * Mail writing dialog: receiver, title and content inputs, the receiver filled from the entry it is
 * opened for (the player's name, or for a reply the sender of the mail replied to). The send button reports 100 to
 * the listener, ReplyMailHandler, which checks the inputs, sends the mail and closes the dialog.
 */
public class OptionsDialog extends FixedSizeItem {
	private ListEntry entry;
	private Button2 closeButton;
	private Button2 sendButton;
	private EditTextWidget receiverInput;
	private EditTextWidget titleInput;
	private EditTextWidget contentInput;

	public OptionsDialog(ListEntry entry) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 560, 400);
		Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 55);
		setBitmaps(new Bitmap[] { bitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171) });
		setVisible(false);
		this.entry = entry;
		setText(LanguageStrings.getString((short) 1364));
		TextLabel title = getTitleLabel();
		if (title != null) {
			title.setAlignFlags(17);
			title.setFont(GuideColors.font25);
		}
		closeButton = new Button2(getWidth() - 2, bitmap.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);

		// Receiver and title are one line each; the content takes the rest above the button.
		int inputWidth = getWidth() - 60;
		receiverInput = createInput(30, 60, inputWidth, 35);
		if (entry != null && entry.getName() != null) {
			receiverInput.setHint(entry.getName());
		} else if (entry != null && entry.getTitle() != null) {
			receiverInput.setHint(entry.getTitle());
		}
		titleInput = createInput(30, receiverInput.getBottom() + 10, inputWidth, 35);
		contentInput = createInput(30, titleInput.getBottom() + 10, inputWidth, 170);

		sendButton = new Button2(getWidth() >> 1, getHeight() - 5);
		sendButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
		sendButton.setLabel(LanguageStrings.getString((short) 63));
		sendButton.setZAnchor(33);
		addComponent(sendButton);
	}

	private EditTextWidget createInput(int x, int y, int width, int height) {
		EditTextWidget input = new EditTextWidget(x, y, width, height);
		input.setStateFlag((byte) 20);
		input.setOffset(3, 3);
		input.setLayerA(2);
		input.setColors(new int[] { -16709311, -15906687 });
		input.setColor(-1);
		input.setAlign(20);
		addComponent(input);
		return input;
	}

	public static OptionsDialog openDialog(ListEntry entry) {
		OptionsDialog dialog = new OptionsDialog(entry);
		dialog.setListener(new ReplyMailHandler(dialog));
		dialog.show();
		return dialog;
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isPressed()) {
			hide();
		} else if (sendButton != null && sendButton.isPressed() && listener4 != null) {
			listener4.onClick(this, 100);
		}
	}

	/** The receiver typed, or null once destroyed; ReplyMailHandler compares it with the sender replied to. */
	String getReceiverText() {
		return receiverInput == null ? null : receiverInput.getText();
	}

	/** The title typed, or null once destroyed. */
	String getThirdValue() {
		return titleInput == null ? null : titleInput.getText();
	}

	/** The content typed, or null once destroyed. */
	String getContentText() {
		return contentInput == null ? null : contentInput.getText();
	}

	/** The entry the dialog was opened for: the mail replied to, or the receiver. */
	ListEntry getEntry() {
		return entry;
	}

	@Override
	public void destroy() {
		super.destroy();
		entry = null;
		closeButton = null;
		sendButton = null;
		receiverInput = null;
		titleInput = null;
		contentInput = null;
	}
}
