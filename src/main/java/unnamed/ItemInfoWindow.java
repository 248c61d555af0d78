/*
 * Popup showing details for one CardData2: a title strip with a close button, then a footer that
 * buildDetails fills with stacked sections for the icon and text, flag, tags, rank and scores, and
 * a bottom bar with id 624. The height follows the content: each section is sized to what it
 * holds, and the next one starts at its bottom. setMessage later inserts an action button above
 * the id-624 bar and measures the footer and window again. update hides the window when the title
 * button is pressed and reports action-button presses to listener4.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class ItemInfoWindow extends ToastPanel {

	private Button2 messageBox;

	private Button2 scrollBar3;
	private CardData2 target;

	private ContainerLayout contentPanel;
	private ContainerLayout footerPanel;
	private ContainerLayout infoPanel;
	private TextLabel closeButton;

	public ItemInfoWindow(CardData2 target) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 250, 355);
		// The window starts hidden; the static show factory makes it visible.
		setVisible(false);
		setZAnchor(3);
		setOutline(0xff062038);

		// Must be set before buildDetails, which reads it back through getCard() for the tag
		// text.
		this.target = target;
		// first create title
		Bitmap mapBitmap;
		mapBitmap = GameResourceCache.loadUiBitmap(59);
		contentPanel = new ContainerLayout(0, 0, getWidth(), mapBitmap
				.getHeight());
		contentPanel.setStateFlag((byte) (1 << 1 | 1 << 2));
		contentPanel.setImage0(mapBitmap);
		contentPanel.setVisible(false);

		// Pressing this title-strip button hides the window (see update).
		scrollBar3 = new Button2(contentPanel.getWidth() - 5, contentPanel
				.getHeight() >> 1);
		scrollBar3.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		scrollBar3.setZAnchor(10);

		contentPanel.addComponent(scrollBar3);
		addSubLayout(contentPanel);

		// footer
		footerPanel = new ContainerLayout(0, contentPanel.getBottom(),
				getWidth(), getHeight() - contentPanel.getHeight());
		addSubLayout(footerPanel);
		buildDetails(footerPanel, target);
		// After buildDetails, the footer and the window are resized to fit what was added,
		// replacing the initial 355 height.
		footerPanel.setHeight(footerPanel.getContentHeight());
		setHeight(getContentHeight());
	}

	public static final ItemInfoWindow show(CardData2 card) {
		ItemInfoWindow window = new ItemInfoWindow(card);
		window.show();
		return window;
	}

	private void buildDetails(ContainerLayout panel, CardData2 card) {
		Bitmap mapBitmap;
		mapBitmap = GameResourceCache.loadUiBitmap(195);
		// Each section starts 100 px tall and is then reset to its content height plus padding, so
		// the 100 only matters until then.
		ContainerLayout subLayout = new ContainerLayout(0, 0, panel.getWidth(), 100);
		subLayout.setVisible(false);
		subLayout.setStateFlag((byte) (1 << 2 | 1 << 5));
		subLayout.setImage0(mapBitmap);
		panel.addSubLayout(subLayout);

		Button2 button;
		button = new Button2(subLayout.getWidth() >> 1, 15);
		button.setImage(GameResourceCache.loadUiBitmap(34));
		button.setZAnchor(17);
		button.setIcon(card.getIcon());
		button.setVisible(false);
		subLayout.addComponent(button);

		TextLabel textBox;
		textBox = new TextLabel(10, button.getBottom() + 10, panel.getWidth() - 20);
		textBox.setTextAndFont(card.getText(), GuideColors.font16);
		textBox.setZAnchor(20);
		textBox.setColor(0xff5abdea);
		textBox.setVisible(false);
		subLayout.addComponent(textBox);
		
		subLayout.setHeight(subLayout.getContentHeight() + 10);
		
		// second panel
		subLayout = new ContainerLayout(0, subLayout.getBottom(), panel.getWidth(), 100);
		subLayout.setVisible(false);
		subLayout.setStateFlag((byte) (1 << 2 | 1 << 5));
		subLayout.setImage0(mapBitmap);
		panel.addSubLayout(subLayout);
		
		textBox = new TextLabel(20, 15);
		textBox.setTextAndFont(LanguageStrings.getString((short)679) + (int) card.getFlag() + "\r", GuideColors.font16);
		textBox.setZAnchor(20);
		textBox.setVisible(false);
		if (textBox.isMultiline()) {
			RichTextLine[] lines = textBox.getElements();
			lines[0].setColor(0xff4c97bb);
			// When the label is multiline, the second line turns white if isFlagSet and red
			// otherwise.
			lines[1].setColor(card.isFlagSet() ? 0xffffffff : 0xffff0000);
		}
		subLayout.addComponent(textBox);
		subLayout.setHeight(subLayout.getContentHeight() + 10);
		
		// third panel
		subLayout = new ContainerLayout(0, subLayout.getBottom(), panel.getWidth(), 100);
		subLayout.setVisible(false);
		subLayout.setStateFlag((byte) (1 << 2 | 1 << 5));
		subLayout.setImage0(mapBitmap);
		panel.addSubLayout(subLayout);
		
		textBox = new TextLabel(subLayout.getWidth() >> 1, 15);
		// getCard() here is this window's own method and returns the same card that was
		// passed in.
		textBox.setTextAndFont(LanguageStrings.getString((short)1585)+ "\r" + getCard().describeTags() + "\r" , GuideColors.font16);
		textBox.setZAnchor(17);
		textBox.setVisible(false);
		if (textBox.isMultiline()) {
			RichTextLine[] lines = textBox.getElements();
			lines[0].setColor(0xff4c97bb);
			lines[1].setColor(0xffffffff);
		}
		subLayout.addComponent(textBox);
		subLayout.setHeight(subLayout.getContentHeight() + 15);
				
		
		infoPanel = new ContainerLayout(0, subLayout.getBottom(), panel.getWidth(), 100);
		infoPanel.setVisible(false);
		panel.addSubLayout(infoPanel);
		
		textBox = new TextLabel(20, 15);
		textBox.setTextAndFont(LanguageStrings.getString((short)680) + (int) card.getRank() + "\r", GuideColors.font16);
		textBox.setZAnchor(20);
		textBox.setVisible(false);
		if (textBox.isMultiline()) {
			RichTextLine[] lines = textBox.getElements();
			lines[0].setColor(0xff4c97bb);
			lines[1].setColor(0xffffffff);
		}
		infoPanel.addComponent(textBox);

		// scores
		textBox = new TextLabel(textBox.getLocalX(), textBox.getBottom() + 5);
		textBox.setTextAndFont(card.describeScores(), GuideColors.font16);
		textBox.setZAnchor(20);
		textBox.setVisible(false);
		if (textBox.isMultiline()) {
			// Indexes 0 to 3 are coloured, so a multiline describeScores result must have at least
			// four lines.
			RichTextLine[] lines = textBox.getElements();
			lines[0].setColor(0xffffffff);
			lines[1].setColor(0xff4c97bb);
			lines[2].setColor(0xffffffff);
			lines[3].setColor(0xff00ec2c);
		}
		infoPanel.addComponent(textBox);
		infoPanel.setHeight(infoPanel.getContentHeight());

		mapBitmap = GameResourceCache.loadUiBitmap(218);
		Button2 closeButton = new Button2(0, infoPanel.getBottom() + 30,
				getWidth(), mapBitmap.getHeight());
		closeButton.setZAnchor(36);
		// Id 624 lets setMessage find this bar later and move it below the action button.
		closeButton.setId(624);
		closeButton.setStateFlag((byte) (1 << 1 | 1 << 2));
		closeButton.setImage0(mapBitmap);
		closeButton.setVisible(false);
		panel.addComponent(closeButton);

		setText(card.getName());
	}

	public CardData2 getCard() {
		return target;
	}

	@Override
	public void update() {
		super.update();

		if (scrollBar3.isPressed()) {
			hide();
		} else if (messageBox != null && messageBox.isPressed() && listener4 != null) {
			listener4.onClick(this, 0);
		}
	}

	public void setMessage(String text) {
		// The button is created once and reused, so later calls only change its label.
		if (messageBox == null) {
			// create
			int x = footerPanel.getWidth() >> 1;
			int y = infoPanel.getBottom() + 20;
			Bitmap image;
			image = GameResourceCache.loadUiBitmap(103);
			Bitmap pressedImage = GameResourceCache.loadUiBitmap(104);

			messageBox = new Button2(x, y, image.getWidth(), image.getHeight());
			messageBox.setImages(image, pressedImage);
			messageBox.setTextColor(0xffffffff);
			messageBox.setFont(GuideColors.font16);
			messageBox.setZAnchor(17);
		}

		messageBox.setLabel(text);

		// Added only when it has no parent, so repeated calls do not add it twice.
		if (messageBox.getParent() == null) {
			footerPanel.addComponent(messageBox);
		}

		Button2 button2 = (Button2) footerPanel.findById(624);
		if (button2 != null) {
			// The bar moves 10 px below the action button, then the footer and window heights are
			// measured again.
			button2.setBaseY(messageBox.getBottom() + 10);
		}

		footerPanel.setHeight(footerPanel.getContentHeight());
		setHeight(getContentHeight());
	}

	public Button2 getActionButton() {
		return this.messageBox;
	}

	@Override
	public void destroy() {
		super.destroy();
		closeButton = null;
		scrollBar3 = null;
		target = null;
	}

	public void onClose() {
		hide();
	}

}
