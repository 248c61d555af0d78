/*
 * Draws one row of a match table inside a list panel, using the panel's column widths. Column 0
 * holds the row index between two language strings. Column 1 holds the local player's name and
 * level, "VS", and the opponent's name and level, laid out by measured text widths. Column 2
 * centres the score, and the space after it shows an icon with its text or a repeat count. The
 * setters only store values for the next draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MatchRow extends Widget{
	private String playerName, iconText, rightName;
	private int index, leftLevel, rightLevel, nameColor;
	private byte scoreA, scoreB;
	private int repeat;
	private boolean hasIcon;
	private Bitmap icon;

	/**
	 * The left-hand name is read from PlayerData once, here. No setter changes it.
	 */
	public MatchRow(int index){
		super(4);
		this.index = index;
		playerName = PlayerData.getInstance().getPlayerName();
		nameColor = 0xFFFFFFFF;
		repeat = 0;
	}
	public void setScoreA(byte a){
		scoreA = a;
	}
	public void setRepeat(int repeat_){
		repeat = repeat_;
	}
	public void setIcon(Bitmap bmp){
		icon = bmp;
	}
	@Override
	public void draw(Canvas g, Paint paint){
		int x = view.getScreenX();
		int y = view.getScreenY();
		// Needs at least three column widths, since buf[0], buf[1] and buf[2] are all read below.
		int[] buf = view.getListPanel().getColumnWidths();
		int halfHeight = view.getHeight() / 2 + y;
		
		int subX = x;
		// Draws a separator at each inner column boundary. With widths 40, 200, 60 and 100 and row
		// x 0, the lines fall at 40, 240 and 300.
		for(int i = 0; i < buf.length - 1; i++){
			subX += buf[i];
			GameUtils.drawLine(g, paint, 0xFF555454, subX, y, subX, y +  view.getHeight());
		}
		TextFont font = GuideColors.font18;
		GameUtils.drawLine(g, paint, 0xFF5A5A5A, x, y, x + view.getWidth(), y, 2);
		// The index text is centred on column 0.
		GameUtils.drawText(g, font, LanguageStrings.getString((short) 36) + index + LanguageStrings.getString((short) 37), 0xFFFFFFFF, x + buf[0] / 2, halfHeight, 3); 
		x += (buf[0] + 5);
		// the score column is placed relative to the start of the names column
		int namesX = x;
		GameUtils.drawText(g, font, playerName, 0xFFFFFFFF, x, halfHeight, 6);
		x += font.stringWidth(playerName);
		String level = "(" + LanguageStrings.getString((short) 620) + leftLevel + ")";
		GameUtils.drawText(g, font, level, 0xFF35D2FF, x, halfHeight, 6);
		x += (font.stringWidth(level) + 5);
		GameUtils.drawText(g, font, "VS", 0xFFFFFFFF, x, halfHeight, 6);
		x += (font.stringWidth("VS") + 5);
		GameUtils.drawText(g, font, rightName, 0xFFFFFFFF, x, halfHeight, 6);
		x += (font.stringWidth(rightName));
		level = "(" + LanguageStrings.getString((short) 620) + rightLevel + ")";
		GameUtils.drawText(g, font, level, 0xFF35D2FF, x, halfHeight, 6);
		// For example, with widths 40, 200 and 60 and row x 0, namesX is 45, x becomes 245, and
		// the score is centred at 275.
		x = namesX + buf[1];
		GameUtils.drawText(g, font, (int) scoreA + ":" + (int) scoreB, 0xFFFFFFFF, x + buf[2] / 2, halfHeight, 3);
		// When hasIcon is true, icon must be set, because its width is read. The icon's text
		// always gets a fixed "x1" suffix.
		if(hasIcon){
			x += buf[2] + 3;
			GameUtils.drawBitmapAnchored(g, paint, icon, x, halfHeight, 6);
			x +=  (icon.getWidth() + 5);
			GameUtils.drawText(g, font, iconText + "x1", nameColor, x, halfHeight, 6);
		}else{
			// Without an icon, a language string and the repeat count are drawn 5 pixels past
			// column 2.
			x += buf[2];
			GameUtils.drawText(g, font, LanguageStrings.getString((short) 38) + repeat, nameColor, x + 5, halfHeight, 6);
		}
		// Flagged rows get a second line along their bottom edge.
		if(view.isFlagged())
			GameUtils.drawLine(g, paint, 0xFF5A5A5A, view.getScreenX(), y +  view.getHeight(), view.getScreenX() + view.getWidth(), y +  view.getHeight(), 2);
	}
	public void setIconText(String text) {
		iconText = text;
	}
	public void setHasIcon(boolean has) {
		hasIcon = has;
	}
	public void setScoreB(byte b){
		scoreB = b;
	}
	public void setNameColor(int color){
		nameColor = color;
	}
	public void setRightName(String right){
		rightName = right;
	}
	public void setRightLevel(int level){
		rightLevel = level;
	}
	public void setLeftLevel(int level) {
		leftLevel = level;
	}
}
