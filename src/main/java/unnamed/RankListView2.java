/*
 * Draws a ranking panel over bitmap 300. Each entry gets a 20-pixel row with rank, name and
 * resource value, followed by a reward box listing each reward's name, sprite index and coloured
 * label. Both lists are the ones the scene returned at construction, and they are read again on
 * every draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class RankListView2 extends ListenableWidget
{
  private ArrayList entries;
  private ArrayList rewards;

  public RankListView2(Top100ChallengeScene scene)
  {
    setImage(GameResourceCache.loadUiBitmap(300));
    this.entries = scene.getEffects();
    this.rewards = scene.getWidgets();
  }

  @Override
  public void drawWithPaint(Canvas canvas, Paint paint)
  {
    super.drawWithPaint(canvas, paint);
    draw(canvas);
    int screenX = getScreenX();
    int screenY = getScreenY();
    int x = screenX + 20;
    int y = screenY + 10;
    // Rows start 10 below the top and sit 20 apart, so with the box at offset 260, rows 0 to 12
    // fit above it.
    if ((this.entries != null) && (this.entries.size() != 0))
      for (int i = 0; i < this.entries.size(); i++)
      {
        Effect entry = (Effect)this.entries.get(i);
        int rowY = y + i * 20;
	GameUtils.fillRect(canvas, paint, 1879048192, x, rowY, 270, 20);
        // The rank shown is the list index plus one, placed between two localized strings.
        GameUtils.drawText(canvas, GuideColors.font16, LanguageStrings.getString((short) 36) + (i + 1) + LanguageStrings.getString((short) 907), -1, x + 18, rowY, 20);
        GameUtils.drawText(canvas, GuideColors.font16, entry.getName(), -1, x + 68, rowY, 20);
        GameUtils.drawText(canvas, GuideColors.font16, LanguageStrings.getString((short) 908) + entry.getResourceId() + LanguageStrings.getString((short) 1796), -1, x + 270 - 110, rowY, 20);
      }
    // The reward box sits at a fixed offset from the list top, whatever the number of rows.
    y += 260;
    GameUtils.fillRect(canvas, paint, -872415232, x, y, 270, 105);
    GameUtils.drawText(canvas, GuideColors.font18, LanguageStrings.getString((short) 909), -12792335, x + 135, y + 2, 17);
    TextFont font = GuideColors.font16;
    if ((this.rewards != null) && (this.rewards.size() != 0))
      for (int j = 0; j < this.rewards.size(); j++)
      {
        SkinData entry = (SkinData)this.rewards.get(j);
        // Reward rows start 24 below the box top, one font line apart.
        int rowY = y + 24 + font.getLineHeight() * j;
        GameUtils.drawText(canvas, font, entry.getName(), -4868426, x + 7, rowY, 20);
        GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 910) + (int) entry.getSpriteIndex() + LanguageStrings.getString((short) 1796), -4868426, x + 72, rowY, 20);
        int k = x + 174;
        String str = LanguageStrings.getString((short) 490);
        GameUtils.drawText(canvas, font, str, -4868426, k, rowY, 20);
        // The label's x is k plus the measured width of the prefix, so the label follows the
        // prefix directly.
        GameUtils.drawText(canvas, font, entry.getLabel(), entry.getColorValue(), k + font.stringWidth(str), rowY, 20);
      }
  }
}
