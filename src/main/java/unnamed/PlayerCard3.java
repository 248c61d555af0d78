/*
 * A list row for one PlayerAvatar, or an empty slot when the player is null, with an avatar button
 * on the left and a status button on the right. setPlayer fills or clears the avatar, and
 * setFilterType picks the status label and whether that button is active. onAttach receives the
 * child element: the status button reports a status id to listener3, and the avatar button
 * requests the player's info. drawWithPaint draws a name plate, the coin text and, depending on
 * the card type, either the row number (type 0) or the player's remark (type 1).
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PlayerCard3 extends ListenableWidget {
	/**
	 * All four colours are overwritten on every draw according to highlighted; -16777216 is opaque
	 * black.
	 */
	private int nameColor = -16777216;
	private int infoColor = -16777216;
	private int skillColor = -16777216;
	private int numberColor = -16777216;
	private boolean highlighted = false;
	private PlayerAvatar player;
	private Button2 avatarButton;
	private Button2 statusButton;
	private byte filterType;
	private Bitmap cardBackground;
	private byte type;

	public PlayerCard3(byte type, int cardWidth) {
		// The row height comes from alliance bitmap 88, and the width from the caller.
		cardBackground = GameResourceCache.loadAllianceBitmap("88");

		this.type = type;
		this.setSize(cardWidth, cardBackground.getHeight());
		// 卡牌背景
		this.setStateFlag((byte) 22);
		this.setImage0(cardBackground);

		// 头像
		avatarButton = new Button2(10, this.getHeight() >> 1);
		Bitmap avatarImage = GameResourceCache.loadAllianceBitmap("93");
		avatarButton.setImage(avatarImage);
		avatarButton.setZAnchor(6);
		this.addComponent(avatarButton);

		// 状态按钮
		int btnX = this.getWidth();
		switch (type) {
		case 0:
			btnX -= 40;
			break;
		case 1:
			btnX -= 15;
			break;
		default:
			break;
		}
		statusButton = new Button2(btnX, this.getHeight() >> 1);
		Bitmap imgActive = GameResourceCache.loadAllianceBitmap("91");
		Bitmap imgPressed = GameResourceCache.loadAllianceBitmap("92");
		statusButton.setImages(imgActive, imgPressed);
		statusButton.setZAnchor(10);
		// filterType is still 0 here, so the initial label is empty.
		statusButton.setLabel(getStatusText());
		statusButton.setListener(this);
		this.addComponent(statusButton);
	}

	private String getStatusText() {
		String text = "";
		switch (filterType) {
		case 1:
			text = LanguageStrings.getString((short) 755);
			break;
		case 2:
			text = LanguageStrings.getString((short) 757);
			break;
		case 3:
			text = LanguageStrings.getString((short) 756);
			break;
		}

		return text;
	}

	/**
	 * Filter types 1, 2 and 3 give ids 100, 101 and 102, and any other type gives -1.
	 */
	private int getStatusId() {
		int statusId = -1;
		switch (filterType) {
		case 1:
			statusId = 100;
			break;
		case 2:
			statusId = 101;
			break;
		case 3:
			statusId = 102;
			break;
		}

		return statusId;
	}

	public PlayerAvatar getPlayer() {
		return player;
	}

	public void setFilterType(byte filterType) {
		this.filterType = filterType;

		// Types 1 to 3 relabel the button and activate it. Any other value deactivates it but
		// leaves the previous label in place.
		switch (this.filterType) {
		case 1:
		case 2:
		case 3:
			statusButton.setLabel(getStatusText());
			statusButton.setActive(true);
			break;
		default:
			statusButton.setActive(false);
			break;
		}
	}

	public void onAttach(UiElement element) {
		super.onAttach(element);

		if (element == statusButton) {
			if (listener3 != null)
				listener3.onResult(this, element, getStatusId());
		} else if (element == avatarButton) {
			// The avatar listener is only set while a player exists, and the player is still
			// checked here before its owner id is used.
			if (player != null)
				MenuEntry.requestPlayerInfo(player.getOwnerId(), (byte) 1);
		}
	}

	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);

		if (inView && active) {
			draw(canvas);

			// 绘制额外信息
			int screenX = this.getScreenX();
			int screenY = this.getScreenY();
			int halfW = this.getWidth();
			int halfH = this.getHeight();
			// The text column starts 10 px right of the avatar's right edge. The name plate
			// (bitmap 102, stretched with 125) ends at the row's vertical middle.
			int textX = avatarButton.getScreenX() + avatarButton.getWidth();
			TextFont font = GuideColors.font18;
			Bitmap backgroundIcon = GameResourceCache.loadAllianceBitmap("102");
			textX += 10;
			int textY = screenY + (halfH >> 1) - backgroundIcon.getHeight();
			ProgressDrawer.drawStretchX(canvas, paint, backgroundIcon, 125, textX, textY);

			// 根据卡牌是否高亮确定字体颜色（高亮时文字反色）
			if (highlighted) {
				nameColor = -16777216;
				infoColor = -16777216;
				skillColor = -16777216;
				numberColor = -16777216;
			} else {
				nameColor = -1;
				infoColor = -1;
				skillColor = -16711936;
				numberColor = -1;
			}

			// An empty slot shows string 758 in place of a name and an empty coin line.
			String playerName = (player == null) ? LanguageStrings.getString((short) 758) : player.getPlayerName();
			GameUtils.drawText(canvas, font, playerName, nameColor, textX + 62, textY + (backgroundIcon.getHeight() >> 1), 3);

			String playerGold = (player == null) ? "" : LanguageStrings.getString((short) 109) + player.getCoin();
			GameUtils.drawText(canvas, font, playerGold, infoColor, textX + 5, screenY + (halfH >> 1) + (halfH >> 2), 6);
			String extraInfo = "";
			switch (type) {
			case 0:
				// Type 0 shows the widget id plus one, so id 0 displays "1", near the top-right
				// corner with anchor 24.
				extraInfo = (getId() + 1) + "";
				GameUtils.drawText(canvas, GuideColors.font25, extraInfo, numberColor, screenX + halfW - 10,
						screenY + 10, 24);
				break;
			case 1:
				extraInfo = (player == null) ? "" : player.getRemark();
				GameUtils.drawText(canvas, font, extraInfo, skillColor, textX + 155, screenY + (halfH >> 1)
						+ (halfH >> 2), 3);
				break;
			default:
				break;
			}
		}
	}

	public void setPlayer(PlayerAvatar player) {
		this.player = player;

		if (this.player == null) {
			// Clearing the player also resets the filter type to 0, which deactivates the status
			// button. It then removes the avatar icon, hides the avatar and detaches its listener.
			setFilterType((byte) 0);

			// 清空头像
			avatarButton.setIcon((Bitmap) null);
			avatarButton.setVisible(false);
			avatarButton.setListener(null);
		} else {
			// 设置头像
			avatarButton.setIcon(player.getAvatarBitmap());
			// Each new player sets the avatar icon at half alpha and makes it visible and
			// clickable.
			avatarButton.setAlpha(0.5F);
			avatarButton.setVisible(true);
			avatarButton.setListener(this);
		}
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * Returns the card type.
	 */
	public byte getType() {
		return type;
	}

	public void destroy() {
		super.destroy();

		cardBackground = null;
		player = null;
		avatarButton = null;
		statusButton = null;
	}
}
