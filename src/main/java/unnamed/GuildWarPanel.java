/*
 * Builds its layout once in the constructor from the mode: only pair mode creates the two cards
 * and their captioned inner panels, so fillPanels needs that mode, while list mode reads the list
 * from setItems on every draw and needs it set first. Drawing layers centred frame strips at top
 * and bottom, corner pieces at both sides and a centre bitmap around the content, and onAttach
 * passes each attached element and its id on to listener3.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

/**
 * Full-width banner panel. MODE_LIST draws a grid of BallHero entries from setItems; MODE_PAIR builds
 * two stacked cards whose inner panels are filled by fillPanels.
 */
public class GuildWarPanel extends ListenableWidget {
    private Bitmap frameLeft;
    private Bitmap cornerBitmap;
    private Bitmap centerBitmap;
    private Button2 closeButton;
    /**
     * MODE_LIST gets 0 in the static block and MODE_PAIR 1; mode is compared against these when
     * building and drawing.
     */
    public static byte MODE_LIST;
    public static byte MODE_PAIR = 1;
    private byte mode;// list mode or pair mode
    private List items;
    private Bitmap cardBitmap;
    private ContainerLayout leftPanel;
    private ContainerLayout rightPanel;

    static {
	MODE_LIST = 0;
    }

    public GuildWarPanel(byte type) {
	Bitmap bg = GameResourceCache.loadUiBitmap(820);
	this.setSize(GameActivity.getDesignWidth(), bg.getHeight());
	this.setStateFlag((byte) 22);
	this.setImage0(bg);
	this.setZAnchor(3);
	this.mode = type;
	this.frameLeft = GameResourceCache.loadUiBitmap(821);
	this.cornerBitmap = GameResourceCache.loadUiBitmap(809);
	if (type == MODE_LIST) {
	    this.centerBitmap = GameResourceCache.loadUiBitmap(808);
	} else if (type == MODE_PAIR) {
	    this.centerBitmap = GameResourceCache.loadUiBitmap(807);
	    this.cardBitmap = GameResourceCache.loadUiBitmap(822);
	    // Cards are centred horizontally at y 80 and 215, each 140 tall; each inner panel is
	    // placed at its card's centre and is 30 px shorter.
	    ContainerLayout card = new ContainerLayout(this.getWidth() >> 1, 80, this.cardBitmap.getWidth(), 140);
	    card.setZAnchor(17);
	    card.setStateFlag((byte) 58);
	    card.setImage0(this.cardBitmap);
	    this.addSubLayout(card);
	    leftPanel = new ContainerLayout(card.getWidth() >> 1, card.getHeight() >> 1, card.getWidth(), card.getHeight() - 30);
	    leftPanel.setZAnchor(3);
	    card.addSubLayout(leftPanel);
	    TextLabel cap = new TextLabel(30, 5);
	    cap.setText(LanguageStrings.getString((short) 892));
	    // Per-index colours: index 1 opaque green (0xFF00FF00), indexes 0 and 2 white; the second
	    // caption uses opaque red at index 1.
	    cap.setElementPosition(0, -1);
	    cap.setElementPosition(1, -16711936);
	    cap.setElementPosition(2, -1);
	    leftPanel.addComponent(cap);
	    card = new ContainerLayout(this.getWidth() >> 1, 215, this.cardBitmap.getWidth(), 140);
	    card.setZAnchor(17);
	    card.setStateFlag((byte) 58);
	    card.setImage0(this.cardBitmap);
	    this.addSubLayout(card);
	    rightPanel = new ContainerLayout(card.getWidth() >> 1, card.getHeight() >> 1, card.getWidth(), card.getHeight() - 30);
	    rightPanel.setZAnchor(3);
	    card.addSubLayout(rightPanel);
	    cap = new TextLabel(30, 5);
	    cap.setText(LanguageStrings.getString((short) 893));
	    cap.setElementPosition(0, -1);
	    cap.setElementPosition(1, -65536);
	    cap.setElementPosition(2, -1);
	    rightPanel.addComponent(cap);
	}
	// The close button sits 60 px from the right and 10 px from the bottom, with this panel set as
	// its listener.
	this.closeButton = new Button2(this.getWidth() - 60, this.getHeight() - 10);
	this.closeButton.setZAnchor(40);
	this.closeButton.setImage(GameResourceCache.loadUiBitmap(814));
	this.closeButton.setLabel(LanguageStrings.getString((short) 425));
	this.addComponent(this.closeButton);
	this.closeButton.setListener(this);
    }

    /**
     * Draws one hero as an 82 px tile plus a text column to its right; the star row below the tile
     * needs the clip widened to the design screen, and the clip saved at the start is put back
     * afterwards so later drawing is not confined.
     */
    private void drawEntry(Canvas g, Paint p, BallHero b, int x, int y) {
	Rect old = g.getClipBounds();
	GameUtils.clipCanvas(g, x, y, 82, 82);
	GameUtils.drawBitmapAnchored(g, p, LineupPanel.loadIcon(b.getIndexForQuality()), x, y, 20);
	b.drawAvatar(g, p, x + 41 + 3, y + 5);
	GameUtils.clipCanvas(g, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
	int z = b.getStarCount();
	Bitmap s = GameResourceCache.loadUiBitmap(742);
	// Centres the stars under the tile: minus binds tighter than the shift, so 3 stars 20 px wide
	// give (82 - 60) >> 1 = 11 px in.
	int x2 = (82 - s.getWidth() * z >> 1) + x;
	for (int i = 0; i < z; i++) {
	    GameUtils.drawBitmapAnchored(g, p, s, x2, y + 82 - 2, 36);
	    x2 = x2 + s.getWidth();
	}
	g.clipRect(old, Region.Op.REPLACE);
	// Text starts 87 px right of the tile and 7 px down, each line advancing by the font line
	// height plus 2.
	x = x + 82;
	x = x + 5;
	y = y + 7;
	GameUtils.drawText(g, GuideColors.font18, b.getName(), -1, x, y, 20);
	y = y + GuideColors.font18.getLineHeight() + 2;
	GameUtils.drawText(g, GuideColors.font18, "(" + b.getQualityNameText() + ")", -1, x, y, 20);
	y = y + GuideColors.font18.getLineHeight() + 2;
	// Shows the level change when the second power level is higher, e.g. levels 5 and 8 give
	// Lv5-->Lv8; otherwise string 500 followed by the id.
	if (b.getPowerLevelB() > b.getLevel()) {
	    GameUtils.drawText(g, GuideColors.font18, "Lv" + (int) b.getLevel() + "-->" + "Lv" + (int) b.getPowerLevelB(), 0xFF00FF00, x, y,
		    20);
	} else {
	    GameUtils.drawText(g, GuideColors.font18, LanguageStrings.getString((short) 500) + b.getId(), 0xFF00FF00, x, y,
		    20);
	}
    }

    public byte getMode() {
	return this.mode;
    }

    @Override
    public void onAttach(UiElement se) {
	super.onAttach(se);
	if (this.listener3 != null) {
	    this.listener3.onResult(this, se, se.getId());
	}
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
	super.drawWithPaint(canvas, paint);
	int x = this.getScreenX();
	int y = this.getScreenY();
	int w = this.getWidth();
	int h = this.getHeight();
	// Centres two frame copies side by side: w 800 and frame width 300 give left = x + 100, the
	// second copy at x + 400.
	int left = x + (w - (this.frameLeft.getWidth() << 1) >> 1);
	GameUtils.drawBitmapAnchored(canvas, paint, this.frameLeft, left, y + 65, 20);
	GameUtils.drawTransformedAt(canvas, paint, this.frameLeft, 0, 0, this.frameLeft.getWidth(),
		this.frameLeft.getHeight(), 2, left + this.frameLeft.getWidth(), y + 65,
		20);
	// Corner
	GameUtils.drawBitmapAnchored(canvas, paint, this.cornerBitmap, x + 130, y + 40, 6);
	GameUtils.drawTransformedAt(canvas, paint, this.cornerBitmap, 0, 0, this.cornerBitmap.getWidth(),
		this.cornerBitmap.getHeight(), 2, x + w - 130, y + 40, 10);
	// Center
	GameUtils.drawBitmapAnchored(canvas, paint, this.centerBitmap, x + (w >> 1), y + 40,
		3);
	// Content
	if (this.mode == MODE_LIST) {
	    // The 0.8 scale acts about the canvas origin, so entry coordinates, screen offsets
	    // included, shrink too; with three per row, 250 apart and 85 down, entry 4 is computed at
	    // x + 400, y + 195 and drawn at 0.8 of those.
	    GameUtils.setCanvasSmoothing(canvas, true);
	    canvas.save();
	    canvas.scale(0.8F, 0.8F);
	    for (int i = 0; i < this.items.size(); i++) {
		int ex = x + 150 + i % 3 * 250;
		int ey = y + 110 + i / 3 * 85;
		drawEntry(canvas, paint, (BallHero) this.items.get(i), ex, ey);
	    }
	    canvas.restore();
	    GameUtils.setCanvasSmoothing(canvas, false);
	} else if (this.mode == MODE_PAIR) {
	}
	// The bottom frame pair repeats the top one, 60 px above the bottom edge.
	GameUtils.drawBitmapAnchored(canvas, paint, this.frameLeft, left, y + h - 60, 20);
	GameUtils.drawTransformedAt(canvas, paint, this.frameLeft, 0, 0, this.frameLeft.getWidth(),
		this.frameLeft.getHeight(), 2, left + this.frameLeft.getWidth(), y + h - 60,
		20);
    }

    public void setItems(List items) {
	this.items = items;
    }

    /**
     * Appends one wrapped label per record to each inner panel, starting at y 30 and stacking by
     * label height plus 5; colours are copied by index from the record.
     */
    public void fillPanels(List left, List right) {
	int ly = 30;
	int ry = 30;
	for (int i = 0; i < left.size(); i++) {
	    TextLabel l = new TextLabel(50, ly, this.leftPanel.getWidth() - 100);
	    l.setText(((EventRecord) left.get(i)).getTitle());
	    for (int j = 0; j < ((EventRecord) left.get(i)).getNameColors().length; j++) {
		l.setElementPosition(j, ((EventRecord) left.get(i)).getNameColors()[j]);
	    }
	    this.leftPanel.addComponent(l);
	    ly = ly + l.getHeight() + 5;
	}
	for (int i = 0; i < right.size(); i++) {
	    TextLabel l = new TextLabel(50, ry, this.rightPanel.getWidth() - 100);
	    l.setText(((EventRecord) right.get(i)).getTitle());
	    for (int j = 0; j < ((EventRecord) right.get(i)).getNameColors().length; j++) {
		l.setElementPosition(j, ((EventRecord) right.get(i)).getNameColors()[j]);
	    }
	    this.rightPanel.addComponent(l);
	    ry = ry + l.getHeight() + 5;
	}
    }

    @Override
    public void destroy() {
	super.destroy();
	this.frameLeft = null;
	this.centerBitmap = null;
	this.cornerBitmap = null;
	this.closeButton = null;
	this.items = null;
	this.cardBitmap = null;
	this.leftPanel = null;
	this.rightPanel = null;
    }
}
