/*
 * Holds the data for one item slot, set and read through plain accessors, and turns its quality
 * value into an icon. createIcon composes a new bitmap on every call. release resets the owner and
 * each effect before dropping the references to them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

//装备格子类
public class ItemSlot3 {

	private int index;

	private int count;

	private String name;

	private int itemId;

	private String description;

	private short quality;

	private boolean locked;

	private ArrayList effects;

	private ItemData4 owner;

	private byte kind;

	private boolean selected;

	public void setItemId(int value) {
		itemId = value;
	}

	public void setLocked(boolean flag) {
		locked = flag;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setOwner(ItemData4 item) {
		owner = item;
	}

	public void setName(String value) {
		name = value;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String value) {
		description = value;
	}

	public String getDescription() {
		return description;
	}

	public void setQuality(short value) {
		quality = value;
	}

	public short getQuality() {
		return quality;
	}

	/**
	 * The list reference is stored as given, so release later clears the caller's own list.
	 */
	public void setEffects(ArrayList list) {
		effects = list;
	}

	public ArrayList getEffects() {
		return effects;
	}

	public void setSelected(boolean value) {
		selected = value;
	}

	public boolean isSelected() {
		return selected;
	}

	public byte getKind() {
		return kind;
	}

	public void setKind(byte value) {
		kind = value;
	}

	public void setCount(int val) {
		count = val;
	}

	public int getCount() {
		return count;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int val) {
		index = val;
	}

	// The quality picks one frame of a five-frame strip and the background it is drawn on
	public Bitmap createIcon() {
		Bitmap frames = GameResourceCache.loadUiBitmap(212);
		// The strip holds five equal frames side by side; with a 250 px wide strip each frame is
		// 50 px, and frame 1 starts at x 50.
		int frameWidth = frames.getWidth() / 5;
		int frameHeight = frames.getHeight();
		int frameIndex;
		int backgroundId;
		// Any quality above 50 gets frame 3 on background 410. Exactly 50, 20, 10 and 5 map to
		// frames 0, 1, 2 and 4, and every other value falls back to frame 0, all on background
		// 411.
		if (quality > 50) {
			frameIndex = 3;
			backgroundId = 410;
		} else if (quality == 50) {
			frameIndex = 0;
			backgroundId = 411;
		} else if (quality == 20) {
			frameIndex = 1;
			backgroundId = 411;
		} else if (quality == 10) {
			frameIndex = 2;
			backgroundId = 411;
		} else if (quality == 5) {
			frameIndex = 4;
			backgroundId = 411;
		} else {
			frameIndex = 0;
			backgroundId = 411;
		}

		Bitmap background = GameResourceCache.loadUiBitmap(backgroundId);
		// The icon takes the background's size, and the frame is placed at the icon's center
		// point.
		Bitmap icon = Bitmap.createBitmap(background.getWidth(), background.getHeight(),
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(icon);
		Paint paint = new Paint();
		GameUtils.drawBitmapAnchored(canvas, paint, background, 0, 0, 20);
		GameUtils.drawTransformedAt(canvas, paint, frames, frameIndex * frameWidth, 0, frameWidth,
				frameHeight, 0, icon.getWidth() >> 1, icon.getHeight() >> 1, 3);
		return icon;
	}

	public Bitmap getEmptyIcon() {
		return GameResourceCache.loadUiBitmap(189);
	}

	public void release() {
		name = null;
		description = null;
		if (owner != null) {
			owner.reset();
			owner = null;
		}

		if (effects != null) {
			// Each effect is cast to NamedMode, so the list must contain only that type for the
			// loop to finish.
			for (int i = 0; i < effects.size(); i++) {
				((NamedMode) effects.get(i)).reset();
			}

			effects.clear();
			effects = null;
		}

	}

	public ItemData4 getOwner() {
		return owner;
	}
}
