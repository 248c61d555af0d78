/*
 * Popup describing a building's slots in one of two types. The constructor lays everything out
 * once: type 0 lists each slot as name and value plus a hidden description from the main scene's
 * build info, while type 1 appends an extra slot, shows value, marker and right text per row, and
 * adds a confirm button. update polls the buttons each frame; confirming hands the building to
 * module 7 and sends command 7/1 before hiding.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class SkillDetailDialog extends ToastPanel {
    private byte type;
    private Building skillData;
    private Button2 upgradeButton;
    private Button2 confirmButton;

    public SkillDetailDialog(byte type, Building data) {
	// Starts centred on the design screen at 470 by 370; type 1 shrinks to 340 and other types
	// keep 370.
	super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 470, 370);
	if (type == 0) {
	    this.setHeight(370);
	} else if (type == 1) {
	    this.setHeight(340);
	}
	Bitmap back = GameResourceCache.loadUiBitmap(59);
	this.setZAnchor(3);
	this.setStateFlag((byte) 41);
	this.setBitmaps(new Bitmap[] { back, null, GameResourceCache.loadUiBitmap(95), null, null });
	this.setColors(new int[] { 1879048192, -16777216 });
	this.setVisible(false);
	this.type = type;
	this.skillData = data;
	// The upgrade button sits at the right edge, at half the height of bitmap 59; update only
	// hides the dialog when it is pressed.
	this.upgradeButton = new Button2(this.getWidth() - 2, back.getHeight() >> 1);
	this.upgradeButton.setImages(GameResourceCache.loadUiBitmap(57),
		GameResourceCache.loadUiBitmap(58));
	this.upgradeButton.setZAnchor(10);
	this.addComponent(this.upgradeButton);
	// With null data only the header and the upgrade button are built.
	if (data != null) {
	    // Content
	    ContainerLayout container = new ContainerLayout(this.getWidth() >> 1, back.getHeight() + 5, this.getWidth() - 20, this
		    .getHeight()
		    - (back.getHeight() + 15));
	    container.setStateFlag((byte) 41);
	    container.setBitmaps(new Bitmap[] { null, null, GameResourceCache.loadUiBitmap(95),
		    GameResourceCache.loadUiBitmap(157), null });
	    this.setVisible(false);
	    container.setZAnchor(17);
	    container.setVisible(false);
	    this.addSubLayout(container);
	    Button2 img = new Button2(-20, -10);
	    img.setImage(GameResourceCache.loadUiBitmap(526));
	    img.setIcon(this.getTypeIcon(data.getType()));
	    container.addComponent(img);
	    // Type 1 copies the slots into an array one longer and appends a new slot with value and
	    // base 0, so its row takes the @ branch and reads +0.
	    SkillInfo[] skills = data.getSlots();
	    if (type == 0) {
		skills = data.getSlots();
	    } else if (type == 1) {
		SkillInfo[] temp = skills;
		skills = new SkillInfo[temp.length + 1];
		for (int i = 0; i < temp.length; i++) {
		    skills[i] = temp[i];
		}
		skills[skills.length - 1] = data.createSlot();
		skills[skills.length - 1].setName(LanguageStrings.getString((short) 382));
		skills[skills.length - 1].setLevel(data.getAnchorY());
		skills[skills.length - 1].setValue(0.0F);
		skills[skills.length - 1].setBase(0.0F);
		skills[skills.length - 1].setPercent(false);
	    }
	    LabelEntryView[] labels = new LabelEntryView[skills.length];
	    for (int i = 0; i < labels.length; i++) {
		float value = skills[i].getValue();
		float bonus = skills[i].getBonus();
		float base = skills[i].getBase();
		String baseStr = formatValue(base);
		// Values of 10000 or more are divided by 10000 and suffixed W, and a trailing .0 is cut:
		// 25000 gives 2.5W, 300 gives 300. Float text always has a digit after the point, so the
		// two-character substring is in range.
		float scaled = value;
		boolean isBig = scaled >= 10000.0F;
		if (isBig) {
		    scaled = value / 10000.0F;
		}
		String plusStr = scaled + "";
		if (plusStr.substring(plusStr.length() - 2, plusStr.length()).equals(".0")) {
		    plusStr = plusStr.substring(0, plusStr.length() - 2);
		}
		if (isBig) {
		    plusStr = plusStr + "W";
		}
		scaled = bonus;
		isBig = scaled >= 10000.0F;
		if (isBig) {
		    scaled = bonus / 10000.0F;
		}
		String bonusStr = scaled + "";
		if (bonusStr.substring(bonusStr.length() - 2, bonusStr.length()).equals(".0")) {
		    bonusStr = bonusStr.substring(0, bonusStr.length() - 2);
		}
		if (isBig) {
		    bonusStr = bonusStr + "W";
		}
		String marker = "";
		String rightText = null;
		String title = "";
		// Type 0 titles read name:value, with % for percent slots.
		if (type == 0) {
		    if (!skills[i].isPercent()) {
			title = skills[i].getName() + ":" + plusStr;
		    } else {
			title = skills[i].getName() + ":" + plusStr + "%";
		    }
		} else if (type == 1) {
		    // Type 1 picks the marker: base 0 gives +value and @; value equal to base as formatted
		    // text gives the value and #; otherwise the formatted base, e.g. base 200 and value
		    // 250 give 250 with marker 200.
		    if (skills[i].getBase() == 0.0F) {
			title = skills[i].getName();
			if (!skills[i].isPercent()) {
			    rightText = "+" + plusStr;
			} else {
			    rightText = "+" + plusStr + "%";
			}
			marker = "@";
		    } else if (plusStr.equals(baseStr)) {
			title = skills[i].getName();
			if (!skills[i].isPercent()) {
			    rightText = plusStr;
			} else {
			    rightText = plusStr + "%";
			}
			marker = "#";
		    } else {
			title = skills[i].getName();
			if (skills[i].isPercent()) {
			    rightText = plusStr + "%";
			} else {
			    rightText = plusStr;
			}
			if (!skills[i].isPercent()) {
			    marker = baseStr;
			} else {
			    marker = baseStr + "%";
			}
		    }
		}
		// Icons are taken by slot position, so the slot count, the appended type 1 slot included,
		// has to fit the set for the building type; type 7 has only two.
		Bitmap iconImg = getIconSet(data.getType())[i];
		labels[i] = new LabelEntryView(type, iconImg, title, skills[i].getBonus(), skills[i].getValue(), skills[i]
			.getBase());
		// Rows stack from y 10 at height plus 5: 40 px rows land at 10, 55, 100.
		labels[i].setPosition(container.getWidth() - 10, (labels[i].getHeight() + 5) * i + 10);
		labels[i].setZAnchor(24);
		if (type == 1) {
		    labels[i].setRightText(rightText);
		    labels[i].setMarker(marker);
		}
	    }
	    container.addSubLayouts(labels);
	    if (type == 0) {
		this.setText(data.getName() + "Lv" + data.getLevel());
		// The description box is 120 tall at the container's bottom, built hidden, its text taken
		// from the build info of scene 2 looked up by building type.
		ContainerLayout temp = new ContainerLayout(10, container.getHeight() - 10, container.getWidth() - 20, 120);
		temp.setStateFlag((byte) 20);
		temp.setColors(new int[] { -15656365, -13941368 });
		temp.setZAnchor(36);
		temp.setVisible(false);
		container.addSubLayout(temp);
		BuildInfo info = (BuildInfo) ((MainScene) SceneManager.getInstance().getScene((byte) 2))
			.getBuildInfo().get(data.getType());
		String infoString = info.getDesc();
		TextLabel msg = new TextLabel(5, 5, temp.getWidth() - 10);
		msg.setTextAndFont(infoString, GuideColors.font18);
		msg.setColor(-1);
		msg.setZAnchor(20);
		msg.setVisible(false);
		temp.addComponent(msg);
	    } else if (type == 1) {
		// The title shows the next level, e.g. level 4 shows 5.
		this.setText(data.getName() + LanguageStrings.getString((short) 383) + (data.getLevel() + 1));
		// Pieces are separated by \r; the label colours index 1 opaque green and indexes 0 and 2
		// white.
		String temp = LanguageStrings.getString((short) 178) + "\uff1a" + "\r" + data.getAnchorX() + "\r"
			+ LanguageStrings.getString((short) 558) + "\r";
		TextLabel act1 = new TextLabel(30, container.getHeight() - 90);
		act1.setTextAndFont(temp, GuideColors.font18);
		act1.setElementPosition(0, -1);
		act1.setElementPosition(1, -16711936);
		act1.setElementPosition(2, -1);
		container.addComponent(act1);
		// Only type 1 creates confirmButton, which is why update and getConfirmButton may see
		// null.
		this.confirmButton = new Button2(container.getWidth() >> 1, container.getHeight() - 10);
		this.confirmButton.setZAnchor(33);
		this.confirmButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache
			.loadUiBitmap(111));
		this.confirmButton.setLabel(LanguageStrings.getString((short) 174));
		this.confirmButton.setFont(GuideColors.font22);
		container.addComponent(this.confirmButton);
	    }
	}
    }

    /**
     * Same formatting as the inline value text in the constructor; 12500 gives 1.25W and 150 gives
     * 150.
     */
    private String formatValue(float src) {
	// The test is greater or equal, so 10000 becomes "1W" and 20000 becomes "2W".
	boolean isBig = src >= 10000.0F;
	String str;
	if (isBig) {
	    str = src / 10000.0F + "";
	} else {
	    str = src + "";
	}
	if (str.substring(str.length() - 2, str.length()).equals(".0")) {
	    str = str.substring(0, str.length() - 2);
	}
	if (isBig) {
	    str = str + "W";
	}
	return str;
    }

    /**
     * Every set ends with bitmaps 319 and 623 and holds two to four icons; ids outside 1 to 8 get
     * the four-icon default.
     */
    private Bitmap[] getIconSet(byte id) {
	Bitmap[] arr = null;
	switch (id) {
	case 1:
	    arr = new Bitmap[] { GameResourceCache.loadUiBitmap(512),
		    GameResourceCache.loadUiBitmap(319),
		    GameResourceCache.loadUiBitmap(623) };
	    break;
	case 2:
	    arr = new Bitmap[] { GameResourceCache.loadUiBitmap(472),
		    GameResourceCache.loadUiBitmap(292),
		    GameResourceCache.loadUiBitmap(319),
		    GameResourceCache.loadUiBitmap(623) };
	    break;
	case 3:
	    arr = new Bitmap[] { GameResourceCache.loadUiBitmap(117),
		    GameResourceCache.loadUiBitmap(216),
		    GameResourceCache.loadUiBitmap(319),
		    GameResourceCache.loadUiBitmap(623) };
	    break;
	case 4:
	    arr = new Bitmap[] { GameResourceCache.loadUiBitmap(426),
		    GameResourceCache.loadUiBitmap(319),
		    GameResourceCache.loadUiBitmap(623) };
	    break;
	case 5:
	    arr = new Bitmap[] { GameResourceCache.loadUiBitmap(108),
		    GameResourceCache.loadUiBitmap(319),
		    GameResourceCache.loadUiBitmap(623) };
	    break;
	case 6:
	    arr = new Bitmap[] { GameResourceCache.loadUiBitmap(428),
		    GameResourceCache.loadUiBitmap(513),
		    GameResourceCache.loadUiBitmap(319),
		    GameResourceCache.loadUiBitmap(623) };
	    break;
	case 7:
	    arr = new Bitmap[] { GameResourceCache.loadUiBitmap(319),
		    GameResourceCache.loadUiBitmap(623) };
	    break;
	case 8:
	    arr = new Bitmap[] { GameResourceCache.loadUiBitmap(23),
		    GameResourceCache.loadUiBitmap(319),
		    GameResourceCache.loadUiBitmap(623) };
	    break;
	default:
	    arr = new Bitmap[] { GameResourceCache.loadUiBitmap(426),
		    GameResourceCache.loadUiBitmap(470),
		    GameResourceCache.loadUiBitmap(319),
		    GameResourceCache.loadUiBitmap(623) };
	}
	return arr;
    }

    /**
     * Ids 1 to 8 each map to one bitmap; any other id falls back to the one used for id 1.
     */
    public Bitmap getTypeIcon(byte id) {
	Bitmap icon = null;
	switch (id) {
	case 1:
	    icon = GameResourceCache.loadUiBitmap(515);
	    break;
	case 2:
	    icon = GameResourceCache.loadUiBitmap(517);
	    break;
	case 3:
	    icon = GameResourceCache.loadUiBitmap(516);
	    break;
	case 4:
	    icon = GameResourceCache.loadUiBitmap(518);
	    break;
	case 5:
	    icon = GameResourceCache.loadUiBitmap(519);
	    break;
	case 6:
	    icon = GameResourceCache.loadUiBitmap(520);
	    break;
	case 7:
	    icon = GameResourceCache.loadUiBitmap(521);
	    break;
	case 8:
	    icon = GameResourceCache.loadUiBitmap(522);
	    break;
	default:
	    icon = GameResourceCache.loadUiBitmap(515);
	}
	return icon;
    }

    public Button2 getConfirmButton() {
	return this.confirmButton;
    }

    @Override
    public void drawWithPaint(Canvas g, Paint g2) {
	super.drawWithPaint(g, g2);
	int x = this.getScreenX();
	int y = this.getScreenY();
	int w = this.getWidth();
	int h = this.getHeight();
	// Type 1 adds string 386 with the building's bonus formatted by formatHms, 30 px right of
	// centre and 80 px above the bottom.
	if (this.type == 1) {
	    GameUtils.drawText(g, GuideColors.font18, LanguageStrings.getString((short) 386)
		    + GameUtils.formatHms(this.skillData.getBonus()), -1, x + (w >> 1) + 30, y + h - 80,
		    36);
	}
    }

    @Override
    public void update() {
	super.update();
	// Upgrade is checked first, so if both buttons report pressed in one frame only the hide
	// happens; a confirm sets the building on module 7 before command 7/1 is sent, then fires the
	// guide event and hides.
	if (this.upgradeButton != null && this.upgradeButton.isPressed()) {
	    this.hide();
	} else if (this.confirmButton != null && this.confirmButton.isPressed()) {
	    ((PacketCodec5) PacketDispatcher.getInstance().getModule((byte) 7)).setBuilding(this.skillData);
	    GameSocket.getInstance().sendCommand((byte) 7, (byte) 1);
	    NoviceGuide.onGuideEvent();
	    this.hide();
	}
    }

    @Override
    public void destroy() {
	super.destroy();
	this.upgradeButton = null;
	this.confirmButton = null;
	this.skillData = null;
    }
}
