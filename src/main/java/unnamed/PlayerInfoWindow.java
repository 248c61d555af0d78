/*
 * Draws a player's details straight onto the canvas each frame rather than through labels: a
 * centred title, then sections separated by dividers for quality, level, rating and attack count;
 * stat percent, energy, defense count and endurance; and experience, max power and eight attribute
 * rows. Each row is a label in one colour followed by its value at x plus the label's width, so
 * values line up right after their own label rather than in a column. setPlayer picks the player
 * and destroy drops it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * ContainerLayout that draws one player's stats as label/value rows. Until setPlayer supplies a player, only
 * the frame is drawn.
 */
public class PlayerInfoWindow
  extends ToastPanel
    implements UiConstants{
  /**
   * Player whose data is drawn; read on every frame, so changes show on the next draw.
   */
  private BallHero player;
  // The divider is always centred on the window; x and width are not used.
  private void drawDivider(Canvas canvas, Paint paint, int x, int y, int width) {
    x = this.getScreenX() + (this.getWidth() >> 1);
    GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(756), x, y, 17);
  }
  
  @Override
  public void drawWithPaint(Canvas canvas, Paint paint)
  {
    super.drawWithPaint(canvas, paint);
    if (player == null) {
      return;
    }
    int left = getScreenX();
    int top = getScreenY();
    int width = getWidth();
    getHeight();
    int x = left + 15;
    String title = LanguageStrings.getString((short)252);
    TextFont titleFont = GuideColors.font20;
    int labelColor = -12016167;
    int centerX = left + (width >> 1);
    // y moves downward as rows are drawn: the title at top + 8, then the title font's line height
    // + 4 to the first divider, 4 more past each divider, and the body font's line height + 2 per
    // row.
    int y = top + 8;
    int titleLineHeight = titleFont.getLineHeight() + 2;
    GameUtils.drawText(canvas, titleFont, title, labelColor, centerX, y, 17);
    y += titleLineHeight + 2;
    drawDivider(canvas, paint, x, y, width - 30);
    y += 4;
    TextFont font = GuideColors.font16;
    String label = STRING_102;
    int labelWidth = font.stringWidth(label);
    int lineHeight = font.getLineHeight() + 2;
    GameUtils.drawText(canvas, font, label, labelColor, x, y, 20);
    GameUtils.drawText(canvas, font, player.getQualityNameText(), -1, x + labelWidth, y, 20);
    // For a non-base quality an extra marker string follows the quality name, placed at the width
    // of label and name together.
    if (!player.isBaseQuality())
    {
      int zoneWidth = font.stringWidth(label + player.getQualityNameText());
      GameUtils.drawText(canvas, font, LanguageStrings.getString((short)253), -65536, x + zoneWidth, y, 20);
    }
    label = STRING_103;
    y += lineHeight;
    labelWidth = font.stringWidth(label);
    GameUtils.drawText(canvas, font, label, labelColor, x, y, 20);
    GameUtils.drawText(canvas, font, player.getLevel() + "", -1, x + labelWidth, y, 20);
    label = STRING_104;
    y += lineHeight;
    labelWidth = font.stringWidth(label);
    GameUtils.drawText(canvas, font, label, labelColor, x, y, 20);
    // The rating is truncated to an int before display.
    GameUtils.drawText(canvas, font, (int)player.getRating() + "", -1, x + labelWidth, y, 20);
    label = STRING_105;
    y += lineHeight;
    labelWidth = font.stringWidth(label);
    GameUtils.drawText(canvas, font, label, labelColor, x, y, 20);
    GameUtils.drawText(canvas, font, player.getAttackCount() + "", -1, x + labelWidth, y, 20);
    y += lineHeight + 2;
    drawDivider(canvas, paint, x, y, width - 30);
    y += 4;
    label = STRING_106;
    labelWidth = font.stringWidth(label);
    GameUtils.drawText(canvas, font, label, labelColor, x, y, 20);
    GameUtils.drawText(canvas, font, player.getStatPercent(), -1, x + labelWidth, y, 20);
    label = STRING_108;
    y += lineHeight;
    labelWidth = font.stringWidth(label);
    GameUtils.drawText(canvas, font, label, labelColor, x, y, 20);
    // Energy is truncated to an int and shown as a percentage; when a remaining time exists, it
    // follows 2 to the right, opened by a parenthesis.
    String stamina = (int)player.getEnergy() + "%";
    GameUtils.drawText(canvas, font, stamina, -1, x + labelWidth, y, 20);
    if (player.getRemainingTime() != null)
    {
      int staminaWidth = font.stringWidth(stamina);
      GameUtils.drawText(canvas, font, "(" + player.getRemainingTime() + LanguageStrings.getString((short)254), -65536, staminaWidth + (x + labelWidth) + 2, y, 20);
    }
    label = STRING_107;
    y += lineHeight;
    labelWidth = font.stringWidth(label);
    GameUtils.drawText(canvas, font, label, labelColor, x, y, 20);
    GameUtils.drawText(canvas, font, player.getDefenseCount() + "", -1, x + labelWidth, y, 20);
    label = STRING_109;
    y += lineHeight;
    labelWidth = font.stringWidth(label);
    GameUtils.drawText(canvas, font, label, labelColor, x, y, 20);
    GameUtils.drawText(canvas, font, player.getEndurance() + "", -1, x + labelWidth, y, 20);
    // When fate is active, its value is shown in parentheses 5 to the right of the endurance
    // value, with label and brackets in the label colour and the number in the value colour.
    if (player.isFateActive())
    {
      int chaseX = x + labelWidth + font.stringWidth(player.getEndurance() + "") + 5;
      String chaseLabel = "(" + STRING_1904;
      String chaseCount = player.getFateValue() + "";
      GameUtils.drawText(canvas, font, chaseLabel, labelColor, chaseX, y, 20);
      chaseX += font.stringWidth(chaseLabel);
      GameUtils.drawText(canvas, font, chaseCount, -1, chaseX, y, 20);
      GameUtils.drawText(canvas, font, ")", -12016167, chaseX + font.stringWidth(chaseCount), y, 20);
    }
    y += lineHeight + 2;
    drawDivider(canvas, paint, x, y, width - 30);
    y += 4;
    label = "EXP：";
    labelWidth = font.stringWidth(label);
    GameUtils.drawText(canvas, font, label, labelColor, x, y, 20);
    GameUtils.drawText(canvas, font, player.getExp() + "/" + player.getMaxExp(), -1, x + labelWidth, y, 20);
    label = STRING_110;
    y += lineHeight;
    labelWidth = font.stringWidth(label);
    GameUtils.drawText(canvas, font, label, labelColor, x, y, 20);
    GameUtils.drawText(canvas, font, player.getMaxPower() + "", -1, x + labelWidth, y, 20);
    // The three arrays are parallel, eight entries each, indexed by row: label, bonus text ending
    // in "+", and stat value.
    String[] labels = { STRING_94, STRING_95, STRING_96, STRING_97, STRING_98, STRING_99, STRING_100, STRING_101 };
    String[] bonusTexts = { player.getPowerInt() + "+", player.getSpeedInt() + "+", player.getTechInt() + "+", player.getHeadInt() + "+", player.getSprintInt() + "+", player.getKeepInt() + "+", player.getCatchInt() + "+", player
      .getBallInt() + "+" };
    String[] valueTexts = { player.getDribbleStat() + "", player.getPassStat() + "", player.getCutStat() + "", player.getDefendStat() + "", player.getSaveStat() + "", player.getCrossStat() + "", player.getBlockStat() + "", player.getKickStat() + "" };
    // 1-based row numbers matched against the item's level to place its type image.
    int[] rowLevels = { 1, 2, 3, 4, 5, 6, 7, 8 };
    Bitmap weaponBitmap = null;
    // Stays -1 when the player has no item; that matches no row, so no image is drawn.
    byte weaponLevel = -1;
    ItemInfo3 weapon = player.getInfoItem();
    if (weapon != null)
    {
      weaponLevel = weapon.getLevel();
      weaponBitmap = weapon.getTypeImage();
    }
    for (int row = 0; row < labels.length; row++)
    {
      y += lineHeight;
      int rowLabelWidth = font.stringWidth(labels[row]);
      GameUtils.drawText(canvas, font, labels[row], -12016167, x, y, 20);
      GameUtils.drawText(canvas, font, bonusTexts[row], -1, x + rowLabelWidth, y, 20);
      // The stat value starts at the combined width of label and bonus text.
      int valueOffset = font.stringWidth(labels[row] + bonusTexts[row]);
      GameUtils.drawText(canvas, font, valueTexts[row], -15209424, x + valueOffset, y, 20);
      // Example: an item of level 3 draws its image on the third row at x + 190, centred on the
      // row's middle less 2; levels outside 1 to 8 draw nothing.
      if ((weaponLevel == rowLevels[row]) && (weaponBitmap != null)) {
        GameUtils.drawBitmapAnchored(canvas, paint, weaponBitmap, x + 190, y + (lineHeight >> 1) - 2, 3);
      }
    }
  }
  
  public PlayerInfoWindow()
  {
    // Centred on the design area, 228 by 432, with a background image and no child widgets.
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 228, 432);
    setZAnchor(3);
    setStateFlag((byte)35);
    setImage0(GameResourceCache.loadUiBitmap(754));
    setVisible(false);
  }
  
  public void setPlayer(BallHero player)
  {
    this.player = player;
  }
  
  @Override
  public void destroy()
  {
    super.destroy();
    player = null;
  }
}
