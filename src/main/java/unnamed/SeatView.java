/*
 * Draws one list row for a player entry, with an avatar button on the left and text and badge
 * icons to its right. The layout is chosen by the mode passed at construction. setPlayer supplies
 * the entry and avatar picture, setSelected switches the text colours used from the next draw, and
 * destroy drops both references. Once destroyed, drawWithPaint and setPlayer return early.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SeatView extends ListenableWidget {

	/**
	 * Null until setPlayer is called; while null nothing beyond the base widget is drawn.
	 */
	private ListEntry player;

    private Button2 avatar;

    /**
     * Read in drawContents each frame to pick one of two colour sets.
     */
    private boolean darkTheme;

    private int titleColor = -16777216;

    private int levelColor = -16777216;

    private int infoColor = -12529409;

    private int subInfoColor = -1;

    private int extraColor = -16777216;

    /**
     * Values 0 to 4 select a layout in drawContents; any other value draws only the base widget
     * and avatar.
     */
    private byte mode;

	public SeatView(byte viewType, int width, int height) {
		mode = viewType;
		setWidth(width);
		setHeight(height);
		setStateFlag((byte) 35);
		setImage0(GameResourceCache.loadUiBitmap(191));
		setListener((ActorListener) this);
		// Placed 10 pixels in and half the row height down, so a row 80 high puts it at y 40.
		avatar = new Button2(10, getHeight() >> 1);
		avatar.setVisible(false);
		// Mode 3 uses a different frame image for the avatar; all other modes share one.
		if(mode == 3) {
		    avatar.setImage(GameResourceCache.loadUiBitmap(36));
        } else {
            avatar.setImage(GameResourceCache.loadUiBitmap(32));
        }
		avatar.setZAnchor(6);
		// The avatar is a child of the row, so its screen position, which drawContents lays the
		// texts out from, moves with the row.
		addComponent(avatar);
		darkTheme = false;
	}

	// Draws the player's texts and badge icons to the right of the avatar, laid out by mode
	private void drawContents(Canvas canvas, Paint paint) {
        // Text is positioned from the avatar's screen rectangle, so moving or resizing the avatar
        // moves every label.
        int x = avatar.getScreenX();
        int y = avatar.getScreenY();
		int w = avatar.getWidth();
		int h = avatar.getHeight();
		// Default font, overridden in modes 0 to 2; mode 3 passes its own font directly.
		TextFont textFont = GuideColors.font20;
		int xx;

		// Each case recomputes the colour fields from darkTheme on every draw, so
		// setSelected takes effect on the next frame. Mode 3 updates only titleColor, so
		// the other fields keep their last values.
		switch (mode) {
            case 0:
            case 1:
            case 2:
                if (darkTheme) {
                    titleColor = -16777216;
                    levelColor = -16777216;
                    infoColor = -15982991;
                    subInfoColor = -15982991;
                } else {
                    titleColor = -1;
                    levelColor = -1;
                    infoColor = -12338711;
                    subInfoColor = -12338711;
                }
                // xx is the avatar's right edge; with the avatar at x 10 and width 60, the name
                // starts at 75 and the level at 215.
                xx = x + w;
                textFont = GuideColors.font18;
                GameUtils.drawText(canvas, textFont, player.getName(), titleColor, xx + 5, y + (h >> 1), 36);
                GameUtils.drawText(canvas, textFont, "LV" + (int) player.getLevel(), levelColor, xx + 145, y + (h >> 1), 36);
                GameUtils.drawText(canvas, textFont, LanguageStrings.getString((short) 109) + player.getStatusText(), infoColor, xx + 5, y + (h >> 1) + 15, 20);
                // Mode 1 adds an icon when the player is invitable, mode 2 when protected, and
                // mode 0 adds neither; both anchor to the row's right edge minus 5.
                switch (mode) {
                    case 1:
                        if (player.isInvitable())
                            GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(23), getScreenX() + getWidth() - 5, y + h - 3, 40);
                        break;
                    case 2:
                        if (player.isProtected())
                            GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(373), getScreenX() + getWidth() - 5, y + h - 3, 40);
                        break;
                }
                break;
            case 3:
                if (darkTheme) {
                    titleColor = -16777216;
                } else {
                    titleColor = -1;
                }
                xx = x + w;
                GameUtils.drawText(canvas, GuideColors.font16, player.getName(), titleColor, xx + 5, y + (h >> 1), 6);
                break;
            case 4:
                if (darkTheme) {
                    titleColor = -16777216;
                    levelColor = -16777216;
                    infoColor = -15982991;
                    subInfoColor = -15982991;
                    extraColor = -16777216;
                } else {
                    titleColor = -1;
                    levelColor = -1;
                    infoColor = -12338711;
                    subInfoColor = -12338711;
                    extraColor = -1;
                }
                xx = x + w;
                textFont = GuideColors.font20;
                GameUtils.drawText(canvas, textFont, player.getName(), titleColor, xx + 15, y + 20, 20);
                GameUtils.drawText(canvas, textFont, "LV" + (int) player.getLevel(), levelColor, xx + 200, y + 20, 20);
                GameUtils.drawText(canvas, GuideColors.font16, player.getStatusText(), extraColor, xx + 10, y + h, 36);
                // Mode 4 can show both icons, side by side, 50 pixels apart from the right edge.
                if (player.isInvitable())
                    GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(23), getScreenX() + getWidth() - 10, y + h - 3, 40);
                if (player.isProtected())
                    GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(373), getScreenX() + getWidth() - 60, y + h - 3, 40);
                break;
        }
	}

	public ListEntry getPlayer() {
		return player;
	}

	@Override
	public void onAttach(UiElement actor) {
		super.onAttach(actor);
		// listener3 is optional; when set it receives this row, the attached actor and that
		// actor's id.
		if (listener3 != null) {
			listener3.onResult(this, actor, actor.getId());
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		// Base drawing always happens; contents are skipped off-screen, while inactive, before a
		// player is set, or after destroy.
		if (!inView || !active)
			return;
		if (player == null || avatar == null) {
			return;
		}
		// Contents are drawn after this call so the texts and icons sit on top.
		draw(canvas);
		drawContents(canvas, paint);
	}

	public void setPlayer(ListEntry player) {
		// Stored even when null, which blanks the row on the next draw.
		this.player = player;
		if (player == null || avatar == null) {
			return;
		}
        Bitmap bitmap = player.getAvatarBitmap();
		// A player without an avatar bitmap keeps whatever icon the avatar showed before.
		if (bitmap != null) {
            avatar.setIcon(bitmap);
            avatar.setAlignFlags(3);
            // Fits the picture 12 pixels inside the avatar; width 72 and a 120-wide bitmap give a
            // scale of 0.5.
            avatar.setScale((float) (avatar.getWidth() - 12) / bitmap.getWidth());
		}
	}

    public void setSelected(boolean darkTheme) {
        // Only stored; the colours change on the next draw.
        this.darkTheme = darkTheme;
    }

	public void setPlayerSelectable(boolean visible) {
		// Forwards to the entry, and does nothing before a player is set.
		if (player == null) {
			return;
		} else {
            player.setSelectable(visible);
			return;
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// Cleared after the base teardown; the null checks in drawWithPaint and setPlayer make
		// later calls return early.
		player = null;
		avatar = null;
	}

}
