/*
 * Centered 385 by 285 dialog describing one BuildingInfo. The title shows the building name, and a
 * banner shows the name followed by Lv. and its capacity. setLists fills two rich-text labels with
 * a header line and a comma-joined list each, and showPrompt rewrites the action text line. In
 * update, the close button only hides the dialog, while the confirm button hands the building to
 * AllianceNetHandler, sends command 63/49 and hides it. The static titles table holds ten
 * localized strings, with index 0 empty.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class InfoDialog2 extends FixedSizeItem {

	public static String[] titles;
	private BuildingInfo player;

	private Button2 closeButton;

	private TextLabel nameLabel;
	private TextLabel rankLabel;
	private Button2 confirmButton;
	private String[] rankValues;
	private String[] rankNames;
	private TextLabel actionButton;

	static {
		// Filled once at class initialization, so the strings come from whatever language
		// LanguageStrings holds at that moment and are not refreshed later.
		titles = new String[10];

		titles[0] = "";
		titles[1] = LanguageStrings.getString((short) 1170);
		titles[2] = LanguageStrings.getString((short) 1167);
		titles[3] = LanguageStrings.getString((short) 1168);
		titles[4] = LanguageStrings.getString((short) 1171);
		titles[5] = LanguageStrings.getString((short) 1166);
		titles[6] = LanguageStrings.getString((short) 1172);
		titles[7] = LanguageStrings.getString((short) 1169);
		titles[8] = LanguageStrings.getString((short) 1173);
		titles[9] = LanguageStrings.getString((short) 1852);
	}

	public InfoDialog2(BuildingInfo drawInfo) {
		// The position is half the design width and half the design height.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 385, 285);

		Bitmap bitmap1 = GameResourceCache.loadUiBitmap(59);

		setZAnchor(3);
		setStateFlag((byte) 55);
		setBitmaps(new Bitmap[] { bitmap1, null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171),
				GameResourceCache.loadAllianceBitmap("35"), null });
		setVisible(false);

		player = drawInfo;
		setText(drawInfo.getName());

		// The title label may be absent. When present, it is set to align flags 17 and font25.
		TextLabel label = getTitleLabel();
		if (label != null) {
			label.setAlignFlags(17);
			label.setFont(GuideColors.font25);
		}

		closeButton = new Button2(getWidth() - 2, bitmap1.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);

		// The inner panel is 30 pixels narrower than the dialog and 225 high, starting 45 pixels
		// down.
		ContainerLayout panel = new ContainerLayout(getWidth() >> 1, 45, getWidth() - 30, 225);
		panel.setZAnchor(17);
		panel.setStateFlag((byte) 20);
		panel.setColors(new int[] { -16508831, -14532984 });
		addSubLayout(panel);

		Bitmap bitmap2 = GameResourceCache.loadAllianceBitmap("21");
		TextLabel label2 = new TextLabel(panel.getWidth() >> 1, 5, bitmap2
				.getWidth(), bitmap2.getHeight());
		label2.setZAnchor(17);
		label2.setImage(bitmap2);
		// No space is inserted between the name and Lv., so a name X at capacity 3 reads XLv.3.
		label2.setTextAndFont(drawInfo.getName() + "Lv."
				+ drawInfo.getCapacity(), GuideColors.font18);
		label2.setColors(-256, -16777216);
		label2.setAlignFlags(3);
		panel.addComponent(label2);

		// Centers the 330-wide labels in the panel; for example, a 355-wide panel gives (355 -
		// 330) >> 1 = 12.
		int xx = panel.getWidth() - 330 >> 1;

		nameLabel = new TextLabel(xx, label2.getBottom() + 15, 330);
		panel.addComponent(nameLabel);

		// The second list starts 55 pixels below the first, at the same x.
		rankLabel = new TextLabel(nameLabel.getLocalX(),
				nameLabel.getLocalY() + 55, 330);
		panel.addComponent(rankLabel);

		Bitmap bitmap3 = GameResourceCache.loadAllianceBitmap("26");
		actionButton = new TextLabel(panel.getWidth() >> 1,
				panel.getHeight() - 40, bitmap3.getWidth(), bitmap3.getHeight());
		actionButton.setZAnchor(33);
		actionButton.setImage(bitmap3);
		actionButton.setText(LanguageStrings.getString((short) 173));
		actionButton.setColors(-14645562, -16777216);
		actionButton.setAlignFlags(3);
		panel.addComponent(actionButton);

		Bitmap bitmap4 = GameResourceCache.loadAllianceBitmap("19");
		// The second container is anchored 5 pixels above the dialog's bottom and sized to the
		// confirm bitmap. The confirm button sits at its origin.
		ContainerLayout panel2 = new ContainerLayout(getWidth() >> 1, getHeight() - 5, bitmap4
				.getWidth(), bitmap4.getHeight());
		panel2.setZAnchor(33);
		addSubLayout(panel2);

		confirmButton = new Button2(0, 0);
		confirmButton.setImages(bitmap4, GameResourceCache
				.loadAllianceBitmap("20"));
		confirmButton.setLabel(LanguageStrings.getString((short) 174));
		confirmButton.setFont(GuideColors.font22);
		panel2.addComponent(confirmButton);
	}

	/**
	 * Types 3 to 8 map to strings 1853 to 1858. Any other value, including 0 to 2 and negatives,
	 * gets string 176.
	 */
	private String getTypePrefix(byte b) {
		String str;
		switch (b) {
		case 3:
			str = LanguageStrings.getString((short) 1853);
			break;
		case 4:
			str = LanguageStrings.getString((short) 1854);
			break;
		case 5:
			str = LanguageStrings.getString((short) 1855);
			break;
		case 6:
			str = LanguageStrings.getString((short) 1856);
			break;
		case 7:
			str = LanguageStrings.getString((short) 1857);
			break;
		case 8:
			str = LanguageStrings.getString((short) 1858);
			break;
		default:
			str = LanguageStrings.getString((short) 176);
			break;
		}
		return str;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
	}

	/**
	 * Builds one sentence in this order: string 174, the first argument, string 135, the building
	 * name, string 178, the second argument and string 179.
	 */
	public void showPrompt(String string, String string2) {
		actionButton.setTextAndFont(LanguageStrings.getString((short) 174) + string
				+ LanguageStrings.getString((short) 135) + player.getName()
				+ LanguageStrings.getString((short) 178) + string2
				+ LanguageStrings.getString((short) 179), GuideColors.font16);
	}

	/**
	 * values is stored in rankNames and names in rankValues, yet values feeds nameLabel and names
	 * feeds rankLabel. Each label gets a header line ending in \r, then, for a non-empty array,
	 * the type prefix, the comma-joined entries and another \r. For example, {"A","B"} adds prefix
	 * + A,B\r, while a null or empty array leaves only the header. The arrays are kept by
	 * reference, not copied.
	 */
	public void setLists(String[] values, String[] names) {
		String text;
		int last;
		int i;
		rankNames = values;
		rankValues = names;

		StringBuilder builder = new StringBuilder();
		builder.append(LanguageStrings.getString((short) 175) + "\r");
		if (values != null && values.length > 0) {
			// If the building id is wider than a byte, the cast keeps only its low eight bits
			// before the switch.
			builder.append(getTypePrefix((byte) player.getBuildingId()));

			last = values.length - 1;
			i = 0;
			while (true) {
				if (i >= values.length) {
					break;
				}
				builder.append(values[i]);
				if (i != last) {
					builder.append(",");
				}
				i++;
			}

			builder.append("\r");
		}

		text = builder.toString();
		if (nameLabel != null) {
			nameLabel.setTextAndFont(text, GuideColors.font18);

			// Only the first two elements get explicit colours. The length checks keep a shorter
			// element list from being indexed out of range.
			RichTextLine[] elements = nameLabel.getElements();
			if (elements != null) {
				if (elements.length > 0) {
					nameLabel.setElementStyle(0, -256, -16777216);
				}
				if (elements.length > 1) {
					nameLabel.setElementStyle(1, -1, -16777216);
				}
			}
		}

		StringBuilder builder2 = new StringBuilder();
		builder2.append(LanguageStrings.getString((short) 177) + "\r");

		if (names != null && names.length > 0) {
			builder2.append(getTypePrefix((byte) player.getBuildingId()));

			last = names.length - 1;
			for (i = 0; i < names.length; i++) {
				builder2.append(names[i]);
				if (i != last) {
					builder2.append(",");
				}
			}

			builder2.append("\r");
		}

		text = builder2.toString();
		if (rankLabel != null) {
			rankLabel.setTextAndFont(text, GuideColors.font18);

			RichTextLine[] elements = rankLabel.getElements();
			if (elements != null) {
				if (elements.length > 0) {
					rankLabel.setElementStyle(0, -30670, -16777216);
				}
				if (elements.length > 1) {
					rankLabel.setElementStyle(1, -1, -16777216);
				}
			}
		}
	}

	@Override
	public void update() {
		super.update();

		// If both buttons report a press, only close acts. The building is handed to the handler
		// before the command is sent.
		if (closeButton != null && closeButton.isPressed()) {
			hide();
		} else if (confirmButton != null && confirmButton.isPressed()) {
			AllianceNetHandler.getInstance().setBuilding(player);
			GameSocket.getInstance().sendCommand((byte) 63, (byte) 49);
			hide();
		}
	}

	@Override
	public void destroy() {
		// Because setLists stores the caller's arrays, nulling their entries here also empties
		// those arrays for any other holder.
		super.destroy();

		closeButton = null;
		confirmButton = null;
		player = null;
		actionButton = null;

		if (rankValues != null) {
			for (int i = 0; i < rankValues.length; i++) {
				rankValues[i] = null;
			}
			rankValues = null;
		}

		if (rankNames != null) {
			for (int i = 0; i < rankNames.length; i++) {
				rankNames[i] = null;
			}
			rankNames = null;
		}
	}
}
