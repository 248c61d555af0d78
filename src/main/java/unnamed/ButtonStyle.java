/*
 * Holds the look and state of one button: two texts, four icon resource ids, a text colour, a
 * vertical offset, and priority, kind and state bytes. Each bitmap method loads its id through
 * GameResourceCache.loadUiBitmap at call time, so changing an id changes what the next call
 * returns.
 */
package unnamed;

import android.graphics.Bitmap;

public class ButtonStyle {
	private String rewardText;
	private String buttonText;
	private int iconRes;
	private int normalIconRes;
	private int pressedIconRes;
	private int disabledIconRes;
	private int textColor;
	private int offsetY;
	private byte priority;
	private byte kind;
	private byte state;

	public ButtonStyle() {
		normalIconRes = 853;
		disabledIconRes = 843;
		pressedIconRes = 844;
		// -1 has all 32 bits set, the same value setTextColor would store for 0xFFFFFF.
		textColor = -1;
		rewardText = "领奖:50金币";
		buttonText = "召  唤";
		priority = 1;
		kind = 1;
		state = 0;
	}

	public void setRewardText(String text) {
		rewardText = text;
	}

	public void setButtonText(String text) {
		buttonText = text;
	}

	public void setIconRes(int n) {
		iconRes = n;
	}

	public void setNormalIconRes(int n) {
		normalIconRes = n;
	}

	public void setDisabledIconRes(int n) {
		disabledIconRes = n;
	}

	public void setPressedIconRes(int n) {
		pressedIconRes = n;
	}

	public void setTextColor(int n) {
		// ORing with 0xFF000000 forces the alpha byte to full and keeps the low 24 colour bits, so
		// 0x00FF00 is stored as 0xFF00FF00; any alpha passed in is overridden.
		textColor = -16777216 | n;
	}

	public void setOffsetY(int n) {
		offsetY = n;
	}

	public void setPriority(byte n) {
		priority = n;
	}

	public String getRewardText() {
		return rewardText;
	}

	public String getButtonText() {
		return buttonText;
	}

	public int getDisabledIconRes() {
		return disabledIconRes;
	}

	public int getPressedIconRes() {
		return pressedIconRes;
	}

	public int getNormalIconRes() {
		return normalIconRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public byte getPriority() {
		return priority;
	}

	public Bitmap iconBitmap() {
		// iconRes has no default and starts at 0, so this loads id 0 until setIconRes is called.
		return GameResourceCache
				.loadUiBitmap(iconRes);
	}

	public Bitmap normalBitmap() {
		return GameResourceCache
				.loadUiBitmap(normalIconRes);
	}

	public Bitmap pressedBitmap() {
		return GameResourceCache
				.loadUiBitmap(pressedIconRes);
	}

	public Bitmap disabledBitmap() {
		return GameResourceCache
				.loadUiBitmap(disabledIconRes);
	}

	public void clearTexts() {
		rewardText = null;
		buttonText = null;
	}

	public byte getKind() {
		return kind;
	}

	public void setKind(byte n) {
		kind = n;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte n) {
		state = n;
	}

	public boolean isReady() {
		// Only state 2 counts as ready; the constructor starts at 0.
		return state == 2;
	}
}
