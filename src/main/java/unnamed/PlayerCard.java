/*
 * A list row widget that shows a player's icon, name and level, drawn in black when selected and
 * light blue otherwise. Mode 0 is a single line of text. Mode 1 adds an action button on the
 * right, makes the icon clickable and draws a flag line and a tags line. Presses on the button or
 * the icon go to listener3 with reason 100 or 101. Nothing beyond the base widget is drawn until
 * setPlayer supplies data.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PlayerCard extends ListenableWidget
{
  /**
   * Holds the icon at the left edge. Text starts at its right edge, even in mode 0 where it stays
   * hidden.
   */
  private Button2 label4;
  private CardData2 player;
  private byte mode;
  private Button2 actionButton;
  /**
   * In modes 0 and 1 both colours are overwritten on every draw, so these initial values are not
   * the ones shown there.
   */
  private int textColor = 0xFF000000;
  private int highlightColor = 0xFFFFF002;
  private boolean selected = false;

  public PlayerCard(byte mode, int width, int height)
  {
    setWidth(width);
    setHeight(height);
    setStateFlag((byte)35);
    setImage0(GameResourceCache.loadUiBitmap(191));
    this.label4 = new Button2(10, getHeight() >> 1);
    this.label4.setVisible(false);
    this.label4.setImage(GameResourceCache.loadUiBitmap(34));
    this.label4.setZAnchor(6);
    addComponent(this.label4);
    this.mode = mode;
    switch (this.mode)
    {
    case 1:
      Bitmap normal = GameResourceCache.loadUiBitmap(103);
      Bitmap pressed = GameResourceCache.loadUiBitmap(104);
      // Placed at the right edge and centred vertically. Its width is fixed at 70 and its height
      // comes from the normal image.
      this.actionButton = new Button2(width - 5, height >> 1, 70, normal.getHeight());
      this.actionButton.setStateFlag((byte)22);
      this.actionButton.setImagePair(normal, pressed);
      this.actionButton.setText(LanguageStrings.getString((short)535));
      this.actionButton.setFont(GuideColors.font20);
      this.actionButton.setTextColor(-1);
      this.actionButton.setListener(this);
      this.actionButton.setZAnchor(10);
      addComponent(this.actionButton);

      this.label4.setVisible(true);
      this.label4.setListener(this);
      break;
    }
    this.selected = false;
  }

  @Override
  public void onAttach(UiElement element)
  {
    super.onAttach(element);
    // Reason 100 is the action button and 101 the icon. With no listener3 the press is dropped.
    if (element == this.actionButton)
    {
      if (this.listener3 != null)
        this.listener3.onResult(this, element, 100);
    }
    else if ((element == this.label4) && (this.listener3 != null))
      this.listener3.onResult(this, element, 101);
  }

  @Override
  public void drawWithPaint(Canvas canvas, Paint paint)
  {
    super.drawWithPaint(canvas, paint);
    if (!this.inView || !this.active || (this.player == null))
      return;

    draw(canvas);

    int x = this.label4.getScreenX() + this.label4.getWidth();
    int y = getScreenY();
    int h = getHeight();
    TextFont g = GuideColors.font16;

    switch (this.mode)
    {
    case 0:
      if (this.selected)
      {
        textColor = Color.BLACK;
        highlightColor = Color.BLACK;
      }
      else
      {
        textColor = 0xFF37C7FF;
        highlightColor = 0xFF37C7FF;
      }
      GameUtils.drawText(canvas, g, player.getName(), textColor, x + 5, y + (h >> 1), 6);
      GameUtils.drawText(canvas, g, "Lv." + (int)player.getRank(), highlightColor, x + 110, y + (h >> 1), 6);
      break;
    case 1:
      if (this.selected)
      {
        textColor = Color.BLACK;
        highlightColor = Color.BLACK;
      }
      else
      {
        textColor = 0xFF37C7FF;
        highlightColor = 0xFF37C7FF;
      }
      // Mode 1 text starts 10 px further right. Name and level sit at the icon's screen Y, the
      // flag value between strings 883 and 884 sits at the row's vertical centre, and the tags sit
      // at the icon's bottom.
      x += 10;
      int _y = this.label4.getScreenY();
      GameUtils.drawText(canvas, g, player.getName(), textColor, x, _y, 20);
      GameUtils.drawText(canvas, g, "Lv." + (int)player.getRank(), highlightColor, x + 135, _y, 20);

      GameUtils.drawText(canvas, g, LanguageStrings.getString((short)883) + (int)player.getFlag() + LanguageStrings.getString((short)884), highlightColor, x, y + (h >> 1), 6);
      int taY = this.label4.getScreenY() + this.label4.getHeight();
      GameUtils.drawText(canvas, g, LanguageStrings.getString((short)102) + player.describeTags(), highlightColor, x, taY, 36);
      break;
    }
  }

  public CardData2 getPlayer()
  {
    return this.player;
  }

  public void setPlayer(CardData2 player)
  {
    this.player = player;
    // A null player keeps the previous icon. After destroy, label4 is null, so no icon is set.
    if ((this.player != null) && (this.label4 != null))
    {
      this.label4.setIcon(this.player.getIcon());
      this.label4.setAlignFlags(3);
    }
  }
  
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }
  
  @Override
  public void destroy()
  {
    super.destroy();
    this.player = null;
    this.label4 = null;
  }
}
