/*
 * Holds one bracket page for a BossSelectScene: a title and subtitle, a number image, and one
 * BubbleView per region the scene supplies. buildSlots must run before draw shows any slots. It
 * pairs consecutive slots and marks the higher value in each pair active. draw renders every slot
 * image, then each pair's bubbles with the active one on top, plus a score badge for the pair.
 * releaseSlots and clearAll destroy the slots, and clearAll also drops the scene and the texts.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class BracketView {
	private byte grade;
	private byte rank;
	private int index;
	private BossSelectScene source;
	private String titleText;
	private String subtitleText;
	private Bitmap numberImage;
	private boolean flagged;
	private int count;
	private ArrayList slots;
	private byte selectedSlot;

	public BracketView(BossSelectScene source) {
		this.source = source;
	}

	public void buildSlots() {
		slots = new ArrayList();
		ArrayList dataList = source.getRegions();

		BubbleView slot;
		for(int i = 0; i < dataList.size(); ++i) {
			slot = new BubbleView(this, (StageData2)dataList.get(i));
			slot.loadImage();
			slots.add(slot);
		}

		// The slot with the larger value in a pair is marked active; equal values leave both
		// inactive, and an odd last slot is never paired.
		for(int i = 0; i < slots.size() - 1; i += 2) {
			BubbleView one = (BubbleView)slots.get(i);
			slot = (BubbleView)slots.get(i + 1);
			one.setActive(one.getValue() > slot.getValue());
			slot.setActive(one.getValue() < slot.getValue());
		}

	}

	public void setGrade(byte value) {
		this.grade = value;
	}

	public void setIndex(int value) {
		this.index = value;
	}

	public void draw(Canvas canvas, Paint paint) {
		Button2 btnLeft = source.getLeftArrow();
		Bitmap[] starIcons = source.getLevelBitmaps();
		if(this.titleText != null) {
			GameUtils.drawText(canvas, GuideColors.font18, this.titleText, -16777216, 366, 15, 20);
		}

		if(subtitleText != null) {
			GameUtils.drawText(canvas, GuideColors.font18, subtitleText, -16777216, 557, 15, 20);
		}

		if(this.numberImage != null) {
			GameUtils.drawBitmapAnchored(canvas, paint, this.numberImage, GameActivity.getDesignWidth() >> 1, btnLeft.getScreenY() + btnLeft.getHeight() / 2, 3);
		}

		if(slots != null) {
			BubbleView slot1;
			for(int i = 0; i < slots.size(); ++i) {
				slot1 = (BubbleView)slots.get(i);
				if(slot1 != null) {
					slot1.drawImage(canvas, paint);
				}
			}

			// This is the index of the first slot in the last full pair. With 8 slots it is 6, and
			// with 7 slots it is 4, because the odd slot is never paired. With fewer than 2 slots
			// it is -2 and never matches.
			int midSlotIndex = (slots.size() / 2 - 1) * 2;

			int ageGap;
			for(ageGap = 0; ageGap < slots.size() - 1; ageGap += 2) {
				slot1 = (BubbleView)slots.get(ageGap);
				BubbleView slot2 = (BubbleView)slots.get(ageGap + 1);
				if(slot1 != null && slot2 != null) {
					BubbleView slotLeft;
					BubbleView slotRight;
					// The active slot's bubble is drawn second, so it lands on top of its partner.
					if(slot1.isActive()) {
						slotLeft = slot2;
						slotRight = slot1;
					} else {
						slotLeft = slot1;
						slotRight = slot2;
					}

					slotLeft.drawBubble(canvas, paint);
					slotRight.drawBubble(canvas, paint);
					slot1.getMarkerX();
					slot1.getTop();
					slot1.getMarkerAnchor();
					int badgeX;
					int badgeY;
					int badgeAnchor;
					// The last pair puts its badge under the left edge of its first slot. Every
					// other pair puts it at that slot's marker position and anchor.
					if(ageGap == midSlotIndex) {
						badgeX = slot1.getLeft();
						badgeY = slot1.getBottom();
						badgeAnchor = 17;
					} else {
						badgeX = slot1.getMarkerX();
						badgeY = slot1.getTop();
						badgeAnchor = slot1.getMarkerAnchor();
					}

					GameUtils.drawScore(canvas, paint, starIcons, slot1.getValue(), slot2.getValue(), badgeX, badgeY, badgeAnchor);
				}
			}
		}

	}

	public void setTitle(String text) {
		this.titleText = text;
	}

	public void setFlagged(boolean show) {
		this.flagged = show;
	}

	public void releaseSlots() {
		if(slots != null) {
			for(int i = 0; i < slots.size(); ++i) {
				BubbleView slot = (BubbleView)slots.get(i);
				if(slot != null) {
					slot.destroy();
				}
			}

			// With the list set to null, draw skips the whole slot section until buildSlots runs
			// again.
			slots = null;
		}

	}

	public void setRank(byte value) {
		this.rank = value;
	}

	public void setNumber(int value) {
		// The bitmap is looked up by the decimal text of the value, so 12 loads the entry named
		// "12".
		numberImage = GameResourceCache.loadPkChampionBitmap("" + value);
	}

	public void setSubtitle(String text) {
		this.subtitleText = text;
	}

	public int getIndex() {
		return this.index;
	}

	public void setSelectedSlot(byte value) {
		// The value is stored even when the check below fails. The check reads its valid range
		// only from the first region and shows a toast naming the bad value and the maximum.
		this.selectedSlot = value;
		if(source != null) {
			ArrayList dataList = source.getRegions();
			if(dataList != null) {
				StageData2 first = (StageData2)dataList.get(0);
				if(first != null && !first.isValidIndex(value)) {
					GameUtils.showToast("世界杯查看索引不合法:" + value + "___最小值:0 最大值为" + first.getMaxIndex());
				}
			}
		}

	}

	public void setCount(int value) {
		this.count = value;
	}

	public byte getGrade() {
		return this.grade;
	}

	public byte getRank() {
		return this.rank;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public int getCount() {
		return this.count;
	}

	public byte getSelectedSlot() {
		return this.selectedSlot;
	}

	public void clearAll() {
		source = null;
		titleText = null;
		subtitleText = null;
		numberImage = null;
		releaseSlots();
	}
}
