/*
 * Shows a centered 250×300 panel for one gem: its icon, its name in the rarity color, and a list
 * box with three attribute rows, plus a close button. showGemInfoDialog adds two bottom buttons
 * through setSellText and setRenameText. showNotFunctionGemInfoDialog adds only a centered button
 * through setEquipText, and createWithText builds on it. Each frame, update checks the buttons in
 * a fixed order. Two of them report 0 or 1 to listener4 before hiding, and the others just hide.
 * setGem must run with a gem before drawing, because it builds the skillList that drawWithPaint
 * measures.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class GemInfoDialog extends ToastPanel {
	private Button2 closeButton;
	private ItemGridModel gem;
	private Button2 renameField;
	private Button2 sellButton;
	private Button2 equipButton;
	private ContainerLayout skillList;
	private Bitmap frameImage;

	public GemInfoDialog() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 250, 300);
		this.setZAnchor(3);
		this.setVisible(false);
		this.setStateFlag((byte)41);
		this.frameImage = GameResourceCache.loadUiBitmap(59);
		this.setBitmaps(new Bitmap[]{this.frameImage, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
		this.setOffset(4, 4);
		this.setLayerA(2);
		// The frame image is loaded first because its height sets the close button's vertical
		// position, on the right edge.
		this.closeButton = new Button2(this.getWidth() - 2, this.frameImage.getHeight() >> 1);
		this.closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		this.closeButton.setZAnchor(10);
		this.addComponent(this.closeButton);
	}

	public static GemInfoDialog createWithText(ItemGridModel item, String notice) {
		GemInfoDialog dialog = showNotFunctionGemInfoDialog(item);
		if(dialog != null) {
			dialog.setText(notice);
		}

		return dialog;
	}

	private void buildContent() {
		Button2 iconSlot = new Button2(40, 60);
		iconSlot.setZAnchor(20);
		iconSlot.setImage(GameResourceCache.loadUiBitmap(34));
		iconSlot.setIcon(this.gem.getIcon());
		iconSlot.setVisible(false);
		iconSlot.setAlignFlags(3);
		this.addComponent(iconSlot);
		TextLabel nameLabel = new TextLabel(iconSlot.getRight() + 10, iconSlot.getLocalY() + (iconSlot.getHeight() >> 1));
		nameLabel.setTextAndFont(gem.getItemName(), GuideColors.font20);
		nameLabel.setVisible(false);
		nameLabel.setColor(gem.getRarityColor());
		nameLabel.setZAnchor(6);
		this.addComponent(nameLabel);
		// The list box starts 10 px under the icon and spans the panel width less 10 px on each
		// side. drawWithPaint uses its bounds to place the attribute rows.
		this.skillList = new ContainerLayout(10, iconSlot.getBottom() + 10, this.getWidth() - 20, 110);
		this.skillList.setVisible(false);
		this.skillList.setStateFlag((byte)20);
		this.skillList.setColors(new int[]{-16709311, -16756321});
		this.skillList.setOffset(2, 2);
		this.skillList.setLayerA(1);
		this.addSubLayout(this.skillList);
	}

	public static GemInfoDialog showGemInfoDialog(ItemGridModel gem) {
		if(gem == null) {
			throw new NullPointerException("异常。GemInfoDialog -> showGemInfoDialog(gem),gem = null");
		} else {
			GemInfoDialog dialog = new GemInfoDialog();
			dialog.setGem(gem);
			dialog.setSellText(PropCountDialog.LEFT_BUTTON_LABEL);
			dialog.setRenameText(LanguageStrings.getString((short)264));
			dialog.show();
			return dialog;
		}
	}

	public static GemInfoDialog showNotFunctionGemInfoDialog(ItemGridModel gem) {
		if(gem == null) {
			throw new NullPointerException("异常。GemInfoDialog -> showNotFunctionGemInfoDialog(gem),gem = null");
		} else {
			GemInfoDialog dialog = new GemInfoDialog();
			dialog.setGem(gem);
			dialog.setEquipText(LanguageStrings.getString((short)63));
			dialog.show();
			return dialog;
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		this.draw(canvas);
		int x;
		int y;
		int w;
		int h;
		if(gem != null && gem.getItems() != null) {
			x = this.skillList.getScreenX();
			y = this.skillList.getScreenY();
			w = this.skillList.getWidth();
			h = this.skillList.getHeight();
			TextFont fnt = GuideColors.font18;
			int size = gem.getItems().size();
			// Centers three rows of line height plus 5 px in the list box. For example, with h 110
			// and an 18 px line, each row is 23 px, the half block is 34, and the rows fall at
			// y+21, y+44 and y+67.
			int topY = y + (h >> 1) - ((fnt.getLineHeight() + 5) * 3 >> 1);

			for(int i = 0; i < 3; ++i) {
				y = topY + (fnt.getLineHeight() + 5) * i;
				if(i < size) {
					ItemSlot2 tool = (ItemSlot2)this.gem.getItems().get(i);
					// Items with a non-zero quality get two texts: a label 20 px left of center
					// and the range in parentheses 10 px right of center. A level of 0 or below
					// replaces the label with string 84 in a fixed color. Quality 0 gets one
					// centered text in its tint color.
					if(tool.getQuality() != 0) {
						if(tool.getLevel() <= 0) {
							GameUtils.drawText(canvas, fnt, LanguageStrings.getString((short)84), -4934476, (w >> 1) + x - 20, y, 24);
						} else {
							GameUtils.drawText(canvas, fnt, tool.getDisplayText(), tool.getColorOfQuality(), (w >> 1) + x - 20, y, 24);
						}

						GameUtils.drawText(canvas, fnt, "(" + tool.getMinValue() + "-" + tool.getMaxValue() + ")", tool.getTintColor(), (w >> 1) + x + 10, y, 20);
					} else {
						GameUtils.drawText(canvas, fnt, tool.getDisplayText(), tool.getTintColor(), x + (w >> 1), y, 17);
					}
				} else {
					// Rows past the end of the item list still draw string 84, so three rows
					// always show.
					GameUtils.drawText(canvas, fnt, LanguageStrings.getString((short)84), -4934476, x + (w >> 1), y, 17);
				}
			}
		}

	}

	public void setGem(ItemGridModel gem) {
		this.gem = gem;
		if(gem != null) {
			this.buildContent();
		}

	}

	@Override
	public void update() {
		super.update();
		// Only the first pressed button in this order is handled on a frame. renameField sends 0
		// and sellButton sends 1 to listener4, while the close and equip buttons only hide the
		// panel.
		if(this.closeButton != null && this.closeButton.isPressed()) {
			this.hide();
		} else if(this.renameField != null && this.renameField.isPressed()) {
			if(this.listener4 != null) {
				this.listener4.onClick(this, 0);
			}

			this.hide();
		} else if(this.equipButton != null && this.equipButton.isPressed()) {
			this.hide();
		} else if(this.sellButton != null && this.sellButton.isPressed()) {
			if(this.listener4 != null) {
				this.listener4.onClick(this, 1);
			}

			this.hide();
		}

	}

	public void setSellText(String text) {
		// The button is created once and relabelled on later calls. The parent check below keeps
		// repeated calls from adding it twice. This one sits at the bottom left.
		if(this.renameField == null) {
			Bitmap activeImg = GameResourceCache.loadUiBitmap(103);
			Bitmap idleImg = GameResourceCache.loadUiBitmap(104);
			this.renameField = new Button2(10, this.getHeight() - 10);
			this.renameField.setZAnchor(36);
			this.renameField.setImages(activeImg, idleImg);
			this.renameField.setTextColor(-1);
			this.renameField.setFont(GuideColors.font20);
		}

		this.renameField.setLabel(text);
		if(this.renameField.getParent() == null) {
			this.addComponent(this.renameField);
		}

	}

	public void setEquipText(String text) {
		if(this.equipButton == null) {
			Bitmap activeImg = GameResourceCache.loadUiBitmap(103);
			Bitmap idleImg = GameResourceCache.loadUiBitmap(104);
			// Placed at the bottom center, the spot that showNotFunctionGemInfoDialog uses.
			this.equipButton = new Button2(this.getWidth() >> 1, this.getHeight() - 10);
			this.equipButton.setZAnchor(33);
			this.equipButton.setImages(activeImg, idleImg);
			this.equipButton.setTextColor(-1);
			this.equipButton.setFont(GuideColors.font20);
		}

		this.equipButton.setLabel(text);
		if(this.equipButton.getParent() == null) {
			this.addComponent(this.equipButton);
		}

	}

	public void setRenameText(String text) {
		if(this.sellButton == null) {
			Bitmap activeImg = GameResourceCache.loadUiBitmap(103);
			Bitmap idleImg = GameResourceCache.loadUiBitmap(104);
			// Placed at the bottom right, opposite the button that setSellText creates.
			this.sellButton = new Button2(this.getWidth() - 10, this.getHeight() - 10);
			this.sellButton.setZAnchor(40);
			this.sellButton.setImages(activeImg, idleImg);
			this.sellButton.setTextColor(-1);
			this.sellButton.setFont(GuideColors.font20);
		}

		this.sellButton.setLabel(text);
		if(this.sellButton.getParent() == null) {
			this.addComponent(this.sellButton);
		}

	}

	@Override
	public void destroy() {
		super.destroy();
		this.skillList = null;
		this.closeButton = null;
		this.renameField = null;
		this.sellButton = null;
		this.frameImage = null;
		this.gem = null;
	}
}
