/*
 * Builds a centred 315x340 detail panel for the item that the owning slot returns from
 * getEffect(). The constructor stacks a header strip with a close button, a footer image and a
 * body whose height is what remains, then fills the body with bordered sections. create() adds the
 * message button, installs an OpenItemListener and shows the panel. Each frame, update() polls the
 * two buttons, and destroy() drops every held reference.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class DetailDialog extends ToastPanel{

	/** 容器 */
	private ContainerLayout header, body;

	/** 关闭按钮、消息按钮 */
	private Button2 closeButton, message;

	private ItemData4 player;

	/** 所属的对象 */
	private ItemSlot4 owner;

	public DetailDialog(ItemSlot4 owner) {
		// The position is half the design width and height, and the centre anchor set next makes
		// that point the panel's centre rather than its corner.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 315, 340);
		setZAnchor(Graphics.HCENTER | Graphics.VCENTER);
		setVisible(false);
		setTouchable(false);

		setOutline(0xFF062038);
		this.owner = owner;
		// player must be set here, because onSubLayoutAdded, called at the end of the constructor,
		// reads its name, colour, icon and slot.
		player = owner.getEffect();

		Bitmap imgHeader = GameResourceCache.loadUiBitmap(59);// 标题背景
		header = new ContainerLayout(0, 0, getWidth(), imgHeader.getHeight());
		header.setStateFlag((byte) 6);
		header.setImage0(imgHeader);
		header.setVisible(false);
		addSubLayout(header);

		{// closeButton
			// With the right anchor, x = header width minus 5 puts the button's right edge 5 px
			// inside the header, vertically centred on it.
			closeButton = new Button2(header.getWidth() - 5, header.getHeight() >> 1);
			closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
			closeButton.setZAnchor(Graphics.RIGHT | Graphics.VCENTER);
			header.addComponent(closeButton);
		}
		Bitmap imgFooter = GameResourceCache.loadUiBitmap(218);
		// y is the panel height with a bottom anchor, so the footer sits flush with the panel's
		// lower edge.
		Button2 footer = new Button2(0, getHeight(), getWidth(), imgFooter.getHeight());
		footer.setZAnchor(Graphics.LEFT | Graphics.BOTTOM);
		footer.setStateFlag((byte) 6);
		footer.setImage0(imgFooter);
		footer.setVisible(false);
		addComponent(footer);

		// The body fills the gap between header and footer; with a 40 px header and a 30 px footer
		// it would be 340 - 70 = 270 px tall.
		body = new ContainerLayout(0, header.getBottom(), getWidth(), getHeight() - (header.getHeight() + footer.getHeight()));
		body.setVisible(false);
		addSubLayout(body);

		onSubLayoutAdded(body);
	}
	

	/**
	 * Returns a dialog that is already visible; the caller only keeps it for later use.
	 */
	public static DetailDialog create(ItemSlot4 list) {
		DetailDialog dialog = new DetailDialog(list);
		dialog.setText(LanguageStrings.getString((short) 251));
		dialog.showMessage(LanguageStrings.getString((short) 428));
		dialog.setListener(new OpenItemListener());
		dialog.show();
		return dialog;
	}

	/**
	 * Stacks three bordered sections of 100, 130 and 155 px, each starting at the previous one's
	 * bottom, so the body's content depends on the item held in player.
	 */
	private void onSubLayoutAdded(ContainerLayout sub) {
		final Bitmap imgBorder = GameResourceCache.loadUiBitmap(195);

		//////////////////
		// 上
		ContainerLayout cl = new ContainerLayout(0, 0, sub.getWidth(), 100);
		cl.setStateFlag((byte) 36);
		cl.setImage0(imgBorder);
		sub.addSubLayout(cl);

		// 名字
		TextLabel name = new TextLabel(cl.getWidth() >> 1, 5);
		name.setTextAndFont(player.getItemName(), GuideColors.font20);
		name.setColor(player.getRarityColor());
		name.setZAnchor(Graphics.HCENTER | Graphics.TOP);
		cl.addComponent(name);

		{
			Button2 cl1 = new Button2(cl.getWidth() >> 1, name.getBottom() + 10);
			cl1.setImage(GameResourceCache.loadUiBitmap(34));
			cl1.setIcon(player.getIcon());
			cl1.setZAnchor(Graphics.HCENTER | Graphics.TOP);
			cl.addComponent(cl1);
		}
		// Disables every component of the top section, so the name and icon cannot be interacted
		// with.
		cl.setEnabledAll(false);
		//////////////////
		// 中
		ContainerLayout cm = new ContainerLayout(0, cl.getBottom(), sub.getWidth(), 130);
		cm.setStateFlag((byte) 36);
		cm.setImage0(imgBorder);
		sub.addSubLayout(cm);

		// Only slot 1 fills the middle section, and such items must be a ComponentGroup or the
		// cast below throws.
		if (player.getSlot() == 1) {
			final ComponentGroup cg = (ComponentGroup) player;
			ItemData4[] part = cg.getChildren();
			// A null or empty child array falls through to the single-attribute text instead of
			// the part list.
			if (part != null && part.length > 0) {

				TextLabel desc = new TextLabel(cm.getWidth() >> 1, 10);
				desc.setTextAndFont(LanguageStrings.getString((short) 505), GuideColors.font20);
				desc.setColor(0xFFFFFFFF);
				desc.setZAnchor(Graphics.HCENTER | Graphics.TOP);
				desc.setVisible(false);
				cm.addComponent(desc);
				int y = desc.getBottom();
				// y runs down the section; each label advances it to that label's bottom plus 5
				// px.
				for (int i = 0; i < part.length; i++) {
					final TextLabel t = new TextLabel(cm.getWidth() >> 1, y);
					// Produces the name, the letter "x", then the bonus value.
					t.setText(part[i].getItemName() + "x" + part[i].getBonus());
					t.setColor(part[i].getRarityColor());
					t.setZAnchor(Graphics.HCENTER | Graphics.TOP);
					t.setVisible(false);
					y = t.getBottom() + 5;
					cm.addComponent(t);
				}
			} else {
				final TextLabel title = new TextLabel(cm.getWidth() >> 1, 10);
				title.setTextAndFont(LanguageStrings.getString((short) 1737) + ":", GuideColors.font20);
				title.setColor(0xFFFFFFFF);
				title.setZAnchor(Graphics.HCENTER | Graphics.TOP);
				cm.addComponent(title);

				final TextLabel text = new TextLabel(cm.getWidth() >> 1, title.getBottom() + 5, cm.getWidth() - 30);
				// Shows only the first attribute name, so getAttrNames() must return at least one
				// entry here.
				text.setText(player.getAttrNames()[0]);
				text.setColor(0xFFFFFFFF);
				text.setAlignFlags(Graphics.HCENTER | Graphics.TOP);
				text.setZAnchor(Graphics.HCENTER | Graphics.TOP);
				cm.addComponent(text);
				cm.setEnabledAll(false);
			}
		}
		ContainerLayout cb = new ContainerLayout(0, cm.getBottom(), sub.getWidth(), 155);
		cb.setStateFlag((byte) 36);
		cb.setImage0(imgBorder);
		cb.setVisible(false);
		sub.addSubLayout(cb);
	}
	

	ItemSlot4 getOwner() {
		return owner;
	}

	@Override
	public void update() {
		super.update();
		// Close is checked first and returns, so a frame with both buttons pressed only hides the
		// panel.
		if (closeButton != null && closeButton.isPressed()) {
			hide();
			return;
		}
		if (message != null && message.isPressed()) {
			if (listener4 != null) {
				// Passes this dialog and index 0 to the listener stored by setListener in
				// create().
				listener4.onClick(this, 0);
			}
			return;
		}
	}

	/**
	 * The button is created once; later calls only replace its text, and the parent check keeps it
	 * from being added to the body twice.
	 */
	public void showMessage(String text) {
		if (message == null) {
			final int x = body.getWidth() >> 1;
			// Bottom-anchored, 5 px above a border image's height from the body's bottom.
			final int y = body.getHeight() - GameResourceCache.loadUiBitmap(195).getHeight() - 5;
			final Bitmap imgNone = GameResourceCache.loadUiBitmap(103);
			final Bitmap imgSelected = GameResourceCache.loadUiBitmap(104);
			message = new Button2(x, y, imgNone.getWidth(), imgNone.getHeight());
			message.setImages(imgNone, imgSelected);
			message.setScrollEnabled(false);
			message.setTextColor(0xFFFFFFFF);
			message.setFont(GuideColors.font20);
			message.setZAnchor(Graphics.HCENTER | Graphics.BOTTOM);
		}
		message.setText(text);
		if (message.getParent() == null) {
			body.addComponent(message);
		}
	}

	@Override
	public void destroy() {
		// The superclass is torn down first; then the fields are nulled, so update() and
		// showMessage() must not run afterwards.
		super.destroy();
		header = null;
		closeButton = null;
		body = null;
		message = null;
		player = null;
		owner = null;
	}
}
