package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * A centred 385x285 dialog with a close button, a text input and two bottom buttons. Each update
 * call polls the buttons. Refresh requests page 1 with type 2 and no condition. Send requests page
 * 1 with type 3, using the entered text as the condition, or shows toast 1802 when the text is
 * empty. Both requests are stored on AllianceNetHandler, sent as command 63/6 with parameter 91,
 * and then the dialog hides. open builds and shows the dialog in one step.
 */
public class PageRequestDialog extends ToastPanel {
	private Button2 closeButton;
	private Button2 refreshButton;
	private Button2 sendButton;
	private EditTextWidget codeInput;

	public PageRequestDialog() {
		// The centre is half the design width and height; for example, a design width of 1280
		// gives x = 640.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 385, 285);
		Bitmap frameImage = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 55);
		// Seven bitmap slots; slot 0 is the frame image, whose height also positions the close
		// button, and slots 1 and 6 are left null.
		setBitmaps(new Bitmap[] {
				frameImage,
				null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171),
				GameResourceCache.loadAllianceBitmap("1"),
				null });
		// The dialog starts hidden, so it must be shown explicitly, as open does.
		setVisible(false);
		setText(LanguageStrings.getString((short) 213));
		TextLabel titleWidget = getTitleLabel();
		// The title label may be absent, so it is styled only when present.
		if (titleWidget != null) {
			titleWidget.setAlignFlags(17);
			titleWidget.setFont(GuideColors.font25);
		}
		// The close button sits 2 px in from the right edge, at half the frame image's height.
		closeButton = new Button2(getWidth() - 2, frameImage.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);
		ContainerLayout contentPanel = new ContainerLayout(getWidth() >> 1, 45, getWidth() - 20,
				225);
		contentPanel.setZAnchor(17);
		contentPanel.setStateFlag((byte) 20);
		contentPanel.setColors(new int[] { -16508831, -16512172 });
		addSubLayout(contentPanel);
		TextLabel pageLabel = new TextLabel(15, contentPanel.getHeight() >> 1);
		pageLabel.setZAnchor(6);
		pageLabel.setTextAndFont(LanguageStrings.getString((short) 129),
				GuideColors.font18);
		contentPanel.addComponent(pageLabel);
		// The input box is placed 5 px right of the label's right edge, centred vertically in the
		// content panel, and sized 195x35.
		codeInput = new EditTextWidget(pageLabel.getRight() + 5,
				contentPanel.getHeight() >> 1, 195, 35);
		codeInput.setZAnchor(6);
		codeInput.setStateFlag((byte) 6);
		codeInput.setImage0(GameResourceCache.loadAllianceBitmap("24"));
		codeInput.setText((CharSequence) LanguageStrings.getString((short) 130));
		codeInput.setFont(GuideColors.font14);
		contentPanel.addComponent(codeInput);
		Bitmap bottomImage = GameResourceCache.loadAllianceBitmap("19");
		// The bottom strip spans the full width, is 5 px above the bottom, and is as tall as the
		// bottom button image.
		ContainerLayout borderPanel = new ContainerLayout(getWidth() >> 1, getHeight() - 5,
				getWidth(), bottomImage.getHeight());
		borderPanel.setZAnchor(33);
		addSubLayout(borderPanel);
		refreshButton = new Button2(30, 0);
		refreshButton.setImages(bottomImage,
				GameResourceCache.loadAllianceBitmap("20"));
		refreshButton.setText(LanguageStrings.getString((short) 214));
		refreshButton.setFont(GuideColors.font20);
		borderPanel.addComponent(refreshButton);
		// The send button mirrors the refresh button, 30 px in from the right end of the strip
		// instead of the left.
		sendButton = new Button2(borderPanel.getWidth() - 30, 0);
		sendButton.setZAnchor(24);
		sendButton.setImages(bottomImage,
				GameResourceCache.loadAllianceBitmap("20"));
		sendButton.setText(LanguageStrings.getString((short) 215));
		sendButton.setFont(GuideColors.font20);
		borderPanel.addComponent(sendButton);
	}

	public static PageRequestDialog open() {
		PageRequestDialog dialog = new PageRequestDialog();
		dialog.show();
		return dialog;
	}

	private void sendPageRequest(byte requestPageIndex, byte requestType,
			String condition) {
		AllianceNetHandler netHandler = AllianceNetHandler.getInstance();
		int operationType;
		// Types 1, 2 and 3 map to themselves and anything else falls back to 1; for example, 7
		// gives 1.
		switch (requestType) {
		case 1:
			operationType = 1;
			break;
		case 2:
			operationType = 2;
			break;
		case 3:
			operationType = 3;
			break;
		default:
			operationType = 1;
			break;
		}
		// Page, type, condition and the loading flag are all set on the shared handler before the
		// command is sent.
		netHandler.setCurrentPage(requestPageIndex);
		netHandler.setRequestType(operationType);
		netHandler.setCondition(condition);
		netHandler.setLoading(true);
		GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 6,
				(byte) 91);
		Logger.log("需要请求_requestPageIndex = " + requestPageIndex + "页数据。");
	}

	@Override
	public void update() {
		super.update();
		// The null checks cover update running after destroy, which nulls these fields.
		if (closeButton != null && closeButton.isPressed()) {
			hide();
		}
		// Each button is checked separately, so a single update can act on more than one pressed
		// button.
		if (refreshButton != null && refreshButton.isPressed()) {
			sendPageRequest((byte) 1, (byte) 2, null);
			hide();
		}
		if (sendButton != null && sendButton.isPressed()) {
			String indexStr = codeInput.getText();
			// Empty input only shows a toast and leaves the dialog open for another try.
			if (indexStr == null || indexStr.equals("")) {
				GameUtils.showToast(LanguageStrings.getString((short) 1802));
			} else {
				sendPageRequest((byte) 1, (byte) 3, indexStr);
				hide();
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		closeButton = null;
		refreshButton = null;
		sendButton = null;
		codeInput = null;
	}
}
