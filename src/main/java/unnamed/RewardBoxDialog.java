/*
 * Shows a centred dialog for a building in one of two modes. In mode 0 it builds a ring of ten
 * boxes and a start marker. Pressing the marker sends a command, and after startSpin,
 * drawWithPaint steps a highlight round the ring until it stops on the target box and opens a
 * RewardListDialog with the rewards from setRewards. Mode 1 only shows title and count text. Cards
 * added by addItems report clicks to onResult, which sends a posIndex JSON command, while update
 * handles the confirm and close buttons.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardBoxDialog extends FixedSizeItem implements ResultCallback {

	private byte mode;
	private String title;
	private String subtitle;
	private String currentCount;
	private String maxCount4;
	List rewardList;
	/**
	 * Spin phase read by drawWithPaint: 1 is the constant-speed first lap, 2 shortens the step
	 * delay, 3 lengthens it, and 0 is idle or ready to stop on targetIndex.
	 */
	private byte state;
	private Button2 confirmButton;

	private ContainerLayout itemList;
	private Button2 endMarker;
	private Button2 closeButton;
	private ArrayList rewards;
	private TextLabel messageLabel;
	private Button2[] boxes;
	private Bitmap boxBitmap;
	private int boxIndex;
	private int targetIndex;
	private boolean spinning;
	private long startTime;
	/**
	 * Longest delay between highlight steps in milliseconds; phase 3 grows the delay back to this
	 * before the spin may stop.
	 */
	private long spinDuration = 500L;
	private Bitmap highlightBitmap;
	private long fastDuration = 100L;
	/**
	 * Delay the current step must wait before boxIndex advances; phases 2 and 3 change it by 50 ms
	 * per step.
	 */
	private long remaining;
	private BuildingInfo owner;

	public RewardBoxDialog(byte mode, BuildingInfo building) {
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 485, 325);
		Bitmap backImg = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 55);
		Bitmap[] images = {
				backImg,
				null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171),
				GameResourceCache.loadAllianceBitmap("35"),
				/* 6 */null
		};
		setBitmaps(images);
		setVisible(false);
		this.mode = mode;
		owner = building;
		if (mode == 0) {
			setText(LanguageStrings.getString((short) 187));
		} else if (mode == 1) {
			setText(LanguageStrings.getString((short) 188));
		}
		// This local TextLabel, reused later for the panel title, shadows the String field title,
		// so the constructor never sets that field; setTitle does.
		TextLabel title = getTitleLabel();
		if (title != null) {
			title.setAlignFlags(17);
			title.setFont(GuideColors.font23);
		}
		confirmButton = new Button2(getWidth() - 2, backImg.getHeight() >> 1);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		confirmButton.setZAnchor(10);
		addComponent(confirmButton);
		ContainerLayout panel = new ContainerLayout(getWidth() >> 1,
				backImg.getHeight(), getWidth() - 20, 275);
		panel.setZAnchor(17);
		panel.setStateFlag((byte) 26);
		panel.setImage0(GameResourceCache.loadAllianceBitmap("47"));
		panel.setVisible(false);
		addSubLayout(panel);
		Bitmap bitmap = GameResourceCache.loadAllianceBitmap("43");
		itemList = new ContainerLayout(5, 10, bitmap.getWidth(),
				bitmap.getHeight());
		panel.addSubLayout(itemList);
		// Only mode 0 creates boxes, highlightBitmap, boxBitmap and endMarker; the spin, highlight
		// drawing and applyRewardIcons index boxes and so need mode 0.
		if (mode == 0) {
			itemList.setImage(bitmap);
			highlightBitmap = GameResourceCache.loadUiBitmap(377);
			// ten boxes laid out around the edge of the list panel
			int[] posX = new int[10];
			int[] posY = new int[10];
			int space = 12;
			// Boxes are spaced by the highlight width plus 12: with a 60-pixel highlight, w is 72
			// and the top row x values are 12, 84, 156 and 228.
			int w = highlightBitmap.getWidth() + space;
			for (int i = 0; i < 4; ++i) {
				posX[i] = space + w * i;
				posY[i] = space;
			}
			// Box 4 is the middle of the right column, boxes 5 to 8 run right to left along the
			// bottom and box 9 is the middle of the left column, so indexes 0 to 9 go once round
			// the ring in the order the highlight follows.
			posX[4] = posX[3];
			posY[4] = w + 10;
			for (int i = 5; i < 9; ++i) {
				posX[i] = itemList.getWidth() - 5 - w * (i - 4);
				posY[i] = posY[4] + w;
			}
			posX[9] = posX[8];
			posY[9] = posY[4];
			boxes = new Button2[10];
			for (int i = 0; i < boxes.length; ++i) {
				boxes[i] = new Button2(posX[i], posY[i]);
				boxes[i].setZAnchor(20);
				boxes[i].setImage(highlightBitmap);
				itemList.addComponent(boxes[i]);
			}
			boxBitmap = GameResourceCache.loadAllianceBitmap("45");
			remaining = spinDuration;
			endMarker = new Button2(itemList.getWidth() >> 1, itemList
					.getHeight() >> 1);
			endMarker.setZAnchor(3);
			endMarker.setImages(GameResourceCache
					.loadAllianceBitmap("41"), GameResourceCache
					.loadAllianceBitmap("42"));
			itemList.addComponent(endMarker);
		}
		Bitmap bit = GameResourceCache.loadAllianceBitmap("44");
		ContainerLayout layout = new ContainerLayout(5,
				panel.getHeight() - 5, 360, bit.getHeight());
		layout.setZAnchor(36);
		layout.setVisible(false);
		layout.setStateFlag((byte) 22);
		layout.setImage0(bit);
		panel.addSubLayout(layout);
		messageLabel = new TextLabel(5, layout.getHeight() >> 1);
		messageLabel.setZAnchor(6);
		messageLabel.setVisible(false);
		messageLabel.setColor(-16528401);
		layout.addComponent(messageLabel);
		closeButton = new Button2(panel.getWidth() - 5,
				panel.getHeight() - 5);
		closeButton.setZAnchor(40);
		closeButton.setImages(GameResourceCache.loadAllianceBitmap("33"),
				GameResourceCache.loadAllianceBitmap("34"));
		panel.addComponent(closeButton);
		bit = GameResourceCache.loadAllianceBitmap("21");
		title = new TextLabel(panel.getWidth(), 10, bit.getWidth(), bit
				.getHeight());
		title.setZAnchor(24);
		title.setImage(bit);
		title.setText(building.getName() + "Lv."
				+ building.getCapacity());
		title.setColor(0xffffff00);
		title.setAlignFlags(3);
		panel.addComponent(title);
		ContainerLayout infoPanel = new ContainerLayout(panel.getWidth() - 10, title
				.getBottom()
				+ 10, 150, 185);
		infoPanel.setZAnchor(24);
		infoPanel.setStateFlag((byte) 20);
		infoPanel.setColors(new int[] { -16508831, -16512172 });
		panel.addSubLayout(infoPanel);
		TextLabel label = new TextLabel(infoPanel.getWidth() >> 1, 10, infoPanel
				.getWidth() - 10);
		label.setZAnchor(17);
		infoPanel.addComponent(label);
		if (mode == 0) {
			label.setTextAndFont(LanguageStrings.getString((short) 189),
					GuideColors.font16);
		} else if (mode == 1) {
			label.setTextAndFont(LanguageStrings.getString((short) 190),
					GuideColors.font16);
		}
	}

	/**
	 * Starts a spin that stops on box n, which must be 0 to 9 to ever match boxIndex; it restarts
	 * from box 0 in phase 1 with the 100 ms delay, timed from now.
	 */
	public void startSpin(int n) {
		targetIndex = n;
		boxIndex = 0;
		spinning = true;
		startTime = System.currentTimeMillis();
		state = 1;
		remaining = fastDuration;
	}

	@Override
	public void onResult(ListenableWidget item, UiElement object,
			int n) {
		if (item instanceof PlayerCard2) {
			PlayerCard2 layout = (PlayerCard2) item;
			// The card's info name must hold a decimal integer; parseInt throws otherwise and
			// nothing is sent.
			int index = Integer.parseInt(layout.getInfoName());
			String json = "";
			try {
				JSONObject root = new JSONObject();
				root.put("posIndex", index);
				json = root.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The JSON is stored on the module registered as 63 before command 63/55 is sent.
			AllianceNetHandler event = (AllianceNetHandler) PacketDispatcher
					.getInstance().getModule((byte) 63);
			event.setSentJson(json);
			GameSocket.getInstance().sendCommand((byte) 63, (byte) 55);
		}
	}

	@Override
	public void drawWithPaint(Canvas c, Paint p) {
		super.drawWithPaint(c, p);
		final int anchorX = getScreenX();
		final int anchorY = getScreenY();
		if (mode == 0) {
			GameUtils.drawText(c, GuideColors.font16,
							String.valueOf(LanguageStrings.getString((short) 191))
							+ subtitle +
							String.valueOf(LanguageStrings.getString((short) 192)),
							-16528401, anchorX + 320, anchorY + 210,
							20);
			GameUtils.drawText(c, GuideColors.font16, (new StringBuilder())
					.append(LanguageStrings.getString((short) 193)).append(title)
					.toString(), -16528401, anchorX + 320, anchorY + 210 + 20,
					20);
			GameUtils.drawText(c, GuideColors.font16, (new StringBuilder())
					.append(LanguageStrings.getString((short) 194)).append(currentCount)
					.append("/").append(maxCount4).toString(), -16528401,
					anchorX + 320, anchorY + 210 + 40, 20);
			// spin: fast lap, then speed up, then slow down until the target box
			if (spinning
					&& System.currentTimeMillis() - startTime >= remaining) {
				// Each step advances the highlight one box. Phase 2 from 100 ms gives 50, 0, then
				// -50 clamps to 0 and phase 3 starts; phase 3 gives 50, 100 and so on up to 550,
				// which clamps to 500 and sets phase 0.
				if (state == 2) {
					remaining -= 50L;
					if (remaining < 0L) {
						remaining = 0L;
						state = 3;
					}
					Logger.log((new StringBuilder())
							.append("均加速====boxIndex:").append(boxIndex).toString());
				} else if (state == 3) {
					remaining += 50L;
					if (remaining > spinDuration) {
						remaining = spinDuration;
						state = 0;
						Logger.log("ok...");
					}
					Logger.log((new StringBuilder())
							.append("均减速====boxIndex:").append(boxIndex).toString());
				}
				// Wrapping from box 9 to 0 is what ends phase 1, so the first lap visits all ten
				// boxes at the fast delay.
				boxIndex++;
				if (boxIndex > boxes.length - 1) {
					boxIndex = 0;
					if (state == 1) {
						state = 2;
					}
				}
				// In phase 0 the highlight keeps stepping at 500 ms until it lands on targetIndex;
				// this runs after the increment, so it can stop on the same step that entered
				// phase 0.
				if (state == 0 && boxIndex == targetIndex) {
					Logger.log("ok..start...");
					boxIndex = targetIndex;
					spinning = false;
					boxes[targetIndex]
							.setIcon((((ItemData4) rewards
									.get(0)).getIcon()));
					if (rewards != null) {
						RewardListDialog dialog = new RewardListDialog(
								rewards);
						dialog
								.setListener(new RewardResultListener(
										this));
						dialog.show();
					}
				}
				// The timer restarts only when a step fires, so each delay counts from the
				// previous step, checked once per draw.
				startTime = System.currentTimeMillis();
			}
			int boxX = boxes[boxIndex].getScreenX();
			int boxY = boxes[boxIndex].getScreenY();
			GameUtils.drawBitmapAnchored(c, p, boxBitmap, boxX - 5, boxY - 5,
					20);
		} else if (mode == 1) {
			GameUtils.drawText(c, GuideColors.font16, (new StringBuilder())
					.append(LanguageStrings.getString((short) 193)).append(title)
					.toString(), -16528401, anchorX + 320, anchorY + 210 + 20,
					20);
			GameUtils.drawText(c, GuideColors.font16, (new StringBuilder())
					.append(LanguageStrings.getString((short) 195)).append(currentCount)
					.append("/").append(maxCount4).toString(), -16528401,
					anchorX + 320, anchorY + 210 + 40, 20);
		}
	}

	public void setTitle(String text) {
		title = text;
	}

	/**
	 * Builds one sentence from four language strings around the item name, the owning building's
	 * name and the detail text.
	 */
	public void showMessage(String item, String detail) {
		messageLabel.setTextAndFont(LanguageStrings.getString((short) 174) + item
				+ LanguageStrings.getString((short) 135) + owner.getName()
				+ LanguageStrings.getString((short) 178) + detail
				+ LanguageStrings.getString((short) 179), GuideColors.font16);
	}

	public void setRewards(ArrayList rewards) {
		this.rewards = rewards;
	}

	/**
	 * Cards stack down itemList at x 5, each one card height below the last, and report clicks to
	 * onResult.
	 */
	public void addItems(List data) {
		for (int i = 0; i < data.size(); ++i) {
			PlayerCard2 item = new PlayerCard2();
			item.setPosition(5, i * item.getHeight());
			item.setInfo((CountLabel) data.get(i));
			itemList.addSubLayout(item);
			item.setListener(this);
		}
	}

	@Override
	public void update() {
		super.update();
		// Confirm only hides; close also hands the owning building to AllianceNetHandler and sends
		// command 63/49. Confirm is checked first, so if both read pressed only it acts.
		if (confirmButton != null && confirmButton.isPressed()) {
			hide();
		} else if (closeButton != null && closeButton.isPressed()) {
			AllianceNetHandler.getInstance().setBuilding(owner);
			GameSocket.getInstance().sendCommand((byte) 63, (byte) 49);
			hide();
		}
		if (mode == 0) {// 恢复箱子
			// Ignored while a spin runs; otherwise every box goes back to the plain highlight
			// image, clearing icons from applyRewardIcons or the last spin, and command 63/54 is
			// sent.
			if (endMarker != null && endMarker.isPressed() && !spinning) {
				for (int n = 0; n < boxes.length; ++n) {
					boxes[n].setIcon(highlightBitmap);
				}
				GameSocket.getInstance().sendCommand((byte) 63, (byte) 54);
			}
		} else if (mode == 1) {

		}
	}

	public void setSubtitle(String text) {
		subtitle = text;
	}

	/**
	 * Sets one icon per box from ItemData4 entries in order, so data may hold at most ten entries.
	 */
	public void applyRewardIcons(List data) {
		for (int i = 0; i < data.size(); i++) {
			boxes[i].setIcon(((ItemData4) data.get(i)).getIcon());
		}
	}

	public void setCurrentCount(String text) {
		currentCount = text;
	}

	public void setRewardList(List data) {
		rewardList = data;
	}

	public void setMaxCount(String text) {
		maxCount4 = text;
	}

	@Override
	public void destroy() {
		// After the base teardown, every entry of rewards and rewardList is reset as an ItemData4,
		// so both lists may hold only ItemData4.
		super.destroy();
		confirmButton = null;
		itemList = null;
		closeButton = null;
		endMarker = null;
		if (boxes != null) {
			for (int n = 0; n < boxes.length; ++n) {
				boxes[n] = null;
			}
			boxes = null;
		}
		boxBitmap = null;
		title = null;
		subtitle = null;
		currentCount = null;
		maxCount4 = null;
		messageLabel = null;
		if (rewards != null) {
			for (int n = 0; n < rewards.size(); n++) {
				((ItemData4) rewards.get(n)).reset();
			}
			rewards = null;
		}
		if (rewardList != null) {
			for (int n = 0; n < rewardList.size(); n++) {
				((ItemData4) rewardList.get(n)).reset();
			}
			rewardList = null;
		}
		highlightBitmap = null;
		owner = null;
	}

}
