/*
 * Lists the slots of an ItemBox as rows, four rows tall, with tappable icons on both sides of each
 * row. setModel builds one set of buttons per slot. onAttach maps a tapped button back to its slot
 * index and either opens the ball map for that slot or requests player info. The scroll buttons
 * move the selected slot held in scene 23 and send a command. drawOverlay paints the rows, then
 * draws a tiled left column and a vertical title over them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SquadListPanel extends ListenableWidget
{
  private ItemBox model;
  /**
   * Index j in all five button arrays refers to slot j. Plus pairs with add and left pairs with
   * right, and each pair sends the same request.
   */
  private Button2[] plusButtons;
  private Button2[] rightButtons;
  private Button2[] leftButtons;
  private Button2[] toggleButtons;
  private Button2[] addButtons;
  private Bitmap rowBackground;
  private Bitmap itemBackground;
  private Bitmap headerBackground;
  private Bitmap checkedIcon;
  private Bitmap uncheckedIcon;
  private Button2 scrollUpButton;
  private Button2 scrollDownButton;
  private SignScene counter;

  public SquadListPanel()
  {
    setVisible(false);
    this.rowBackground = GameResourceCache.loadUiBitmap(191);
    this.itemBackground = GameResourceCache.loadUiBitmap(248);
    this.headerBackground = GameResourceCache.loadUiBitmap(558);
    this.checkedIcon = GameResourceCache.loadUiBitmap(229);
    this.uncheckedIcon = GameResourceCache.loadUiBitmap(230);

    // The height fits four rows of the row bitmap; the width is fixed at 530.
    setSize(530, this.rowBackground.getHeight() * 4);

    this.scrollUpButton = new Button2((this.itemBackground.getWidth() >> 1) + 3, 40);
    this.scrollUpButton.setZAnchor(17);
    this.scrollUpButton.setImages(
      GameResourceCache.loadUiBitmap(559), 
      GameResourceCache.loadUiBitmap(560));
    addComponent(this.scrollUpButton);
    this.scrollUpButton.setListener(this);

    int i = getHeight();
    this.scrollDownButton = new Button2((this.itemBackground.getWidth() >> 1) + 3, i - 40);
    this.scrollDownButton.setZAnchor(33);
    this.scrollDownButton.setImages(
      GameResourceCache.loadUiBitmap(559), 
      GameResourceCache.loadUiBitmap(560));
    this.scrollDownButton.setScaleMode(1);
    addComponent(this.scrollDownButton);
    this.scrollDownButton.setListener(this);

    // Scene 23 is cast to SignScene. The scroll handlers dereference it without a null check, so
    // that scene must exist when this panel is built.
    this.counter = ((SignScene)SceneManager.getInstance().getScene((byte)23));
  }

  /**
   * Draws a bitmap cut into three equal horizontal bands: the top band at y, the middle band
   * repeated, a partial middle band for the remainder, and the bottom band anchored at y + height.
   * For a 90 px bitmap (30 px bands) and a height of 200, that is 4 middle bands from y+30, a 20
   * px strip at y+150, and the bottom band anchored at y+200. A bitmap under 3 px tall makes the
   * band 0 and the division throws.
   */
  private void drawTiled(Canvas paramCanvas, Paint paramPaint, Bitmap paramBitmap, int paramInt1, int paramInt2, int paramInt3)
  {
    int i = paramBitmap.getHeight() / 3;
    GameUtils.drawRegion(paramCanvas, paramPaint, paramBitmap, 0, 0, paramBitmap.getWidth(), i, paramInt1, paramInt2, 20);
    int j = paramInt3 / i - 2;
    for (int k = 0; k < j; k++) {
      GameUtils.drawRegion(paramCanvas, paramPaint, paramBitmap, 0, i, paramBitmap.getWidth(), i, paramInt1, paramInt2 + i + k * i, 20);
    }
    int m = paramInt3 % i;
    if (m != 0) {
      GameUtils.drawRegion(paramCanvas, paramPaint, paramBitmap, 0, i, paramBitmap.getWidth(), m, paramInt1, paramInt2 + i + j * i, 20);
    }
    GameUtils.drawRegion(paramCanvas, paramPaint, paramBitmap, 0, i * 2, paramBitmap.getWidth(), i, paramInt1, paramInt2 + paramInt3, 36);
  }

  public void onAttach(UiElement paramUiElement) {
    super.onAttach(paramUiElement);
    int i;
    if (this.toggleButtons != null) {
      for (i = 0; i < this.toggleButtons.length; i++) {
        if (this.toggleButtons[i] == paramUiElement) {
          // Toggle buttons accept taps only for slots whose flag is set (see setModel).
          GameBallMapScene.startBallMap(this.model.getSlots()[i].getTime(), false, (byte)-1);
        }
      }
    }
    if (this.addButtons != null) {
      for (i = 0; i < this.addButtons.length; i++) {
        if ((this.addButtons[i] == paramUiElement) || (this.plusButtons[i] == paramUiElement)) {
          ItemInfo8[] arrayOfItemInfo8 = this.model.getSlots();
          if (arrayOfItemInfo8 != null) {
            // Add and plus send the slot's value; right and left, below, send its count.
            MenuEntry.requestPlayerInfo(arrayOfItemInfo8[i].getValue(), (byte)1);
          }
        }
      }
    }
    if (this.rightButtons != null) {
      for (i = 0; i < this.rightButtons.length; i++) {
        if ((this.rightButtons[i] == paramUiElement) || (this.leftButtons[i] == paramUiElement)) {
          ItemInfo8[] arrayOfItemInfo8 = this.model.getSlots();
          if (arrayOfItemInfo8 != null) {
            MenuEntry.requestPlayerInfo(arrayOfItemInfo8[i].getCount(), (byte)1);
          }
        }
      }
    }
    if (this.scrollUpButton == paramUiElement)
    {
      // The lowest slot of the current page and tab is 1 + (page - 1) * 14 + tab * 2, e.g. page 2
      // and tab 1 give 17. Up lowers the selection by one only while it is above that base, so 18
      // goes to 17 and 17 stays.
      i = (short)((short)(1 + (this.counter.getPageNumber() - 1) * 14) + this.counter.getDefaultTab() * 2);

      short s = this.counter.getSelectedSlot().shortValue();
      if (s > i) {
        this.counter.setSelectedSlot((short)(s - 1));
        GameSocket.getInstance().sendCommandWithParam((byte)25, (byte)7, (byte)8);
      }
    }
    if (this.scrollDownButton == paramUiElement) {
      i = (short)((short)(1 + (this.counter.getPageNumber() - 1) * 14) + this.counter.getDefaultTab() * 2);

      // Down fires only while the selection is at or below the base, and then sets it to base + 1.
      // With base 17, both 17 and 5 become 18, and 18 stays.
      if (this.counter.getSelectedSlot().shortValue() - 1 < i) {
        i++;
        this.counter.setSelectedSlot((short)i);
        GameSocket.getInstance().sendCommandWithParam((byte)25, (byte)7, (byte)8);
      }
    }
  }

  /**
   * Builds buttons for the slots present now. A null model or a null slot array leaves any earlier
   * button arrays in place.
   */
  public void setModel(ItemBox paramItemBox)
  {
    this.model = paramItemBox;
    if (this.model != null) {
      ItemInfo8[] arrayOfItemInfo8 = this.model.getSlots();
      if (arrayOfItemInfo8 != null) {
        // One 56 px frame image is shared by the add and right buttons. Each button gets its
        // slot's first or second bitmap, scaled to 50 px, as its icon.
        Bitmap localBitmap = GameResourceCache.loadUiBitmap(39);
        localBitmap = GameUtils.scaleBitmapTo(localBitmap, 56, 56);
        int i = this.itemBackground.getWidth();

        this.toggleButtons = new Button2[arrayOfItemInfo8.length];
        this.addButtons = new Button2[arrayOfItemInfo8.length];
        this.plusButtons = new Button2[arrayOfItemInfo8.length];
        this.rightButtons = new Button2[arrayOfItemInfo8.length];
        this.leftButtons = new Button2[arrayOfItemInfo8.length];

        for (int j = 0; j < arrayOfItemInfo8.length; j++) {
          // Row j's centre y is half a row plus j rows, e.g. 30, 90 and 150 with 60 px rows.
          this.addButtons[j] = new Button2(i + 10, (this.rowBackground.getHeight() >> 1) + j * this.rowBackground.getHeight(), 50, 50);
          this.addButtons[j].setZAnchor(6);
          this.addButtons[j].setImage(localBitmap);

          Bitmap localBitmap1 = arrayOfItemInfo8[j].getFirstBitmap();
          localBitmap1 = GameUtils.scaleBitmapTo(localBitmap1, 50, 50);
          this.addButtons[j].setIcon(localBitmap1);
          addComponent(this.addButtons[j]);
          this.addButtons[j].setListener(this);
          // The plus and left buttons are 65 by 50 tap areas with no image, placed beside the add
          // and right buttons.
          this.plusButtons[j] = new Button2(this.addButtons[j].getRight(), this.addButtons[j].getLocalY(), 65, 50);
          this.plusButtons[j].setZAnchor(20);
          addComponent(this.plusButtons[j]);
          this.plusButtons[j].setListener(this);

          this.rightButtons[j] = new Button2(getWidth() - 10, (this.rowBackground.getHeight() >> 1) + j * this.rowBackground.getHeight(), 50, 50);
          this.rightButtons[j].setZAnchor(10);
          this.rightButtons[j].setImage(localBitmap);
          Bitmap localBitmap2 = arrayOfItemInfo8[j].getSecondBitmap();
          localBitmap2 = GameUtils.scaleBitmapTo(localBitmap2, 50, 50);
          this.rightButtons[j].setIcon(localBitmap2);
          addComponent(this.rightButtons[j]);
          this.rightButtons[j].setListener(this);

          this.leftButtons[j] = new Button2(this.rightButtons[j].getLocalX() - 65, this.rightButtons[j].getLocalY(), 65, 50);
          this.leftButtons[j].setZAnchor(20);
          addComponent(this.leftButtons[j]);
          this.leftButtons[j].setListener(this);

          // Shift binds looser than minus, so x is (width - column width) / 2 + column width + 5;
          // a width of 530 and a column of 100 give 320. The y sits on the bottom edge of row j.
          this.toggleButtons[j] = new Button2((getWidth() - i >> 1) + i + 5, this.rowBackground.getHeight() * (j + 1));
          this.toggleButtons[j].setZAnchor(33);
          this.toggleButtons[j].setImage(GameResourceCache.loadUiBitmap(550));
          if (arrayOfItemInfo8[j].isFlag())
            this.toggleButtons[j].setTouchable(true);
          else
            this.toggleButtons[j].setTouchable(false);
          addComponent(this.toggleButtons[j]);
          this.toggleButtons[j].setListener(this);
        }
      }
    }
  }

  protected void drawOverlay(Canvas paramCanvas, Paint paramPaint)
  {
    // Nothing is drawn until a model is set.
    if (this.model != null) {
      int i = getScreenX();
      int j = getScreenY();

      ItemInfo8[] arrayOfItemInfo8 = this.model.getSlots();
      if (arrayOfItemInfo8 != null) {
        for (int k = 0; k < arrayOfItemInfo8.length; k++) {
          int m = 3 + i;
          int n = 3 + j + this.rowBackground.getHeight() * k;
          // Each row starts 3 px in and is one row bitmap tall, the same row pitch setModel uses
          // for the buttons.
          ProgressDrawer.drawStretchX(paramCanvas, paramPaint, this.rowBackground, getWidth() - 6, m, n);

          m = this.itemBackground.getWidth() + m;
          int i1 = getWidth() - this.itemBackground.getWidth();
          int i2 = this.rowBackground.getHeight();

          int i3 = this.addButtons[k].getLocalX() + m + 15;
          GameUtils.drawText(paramCanvas, GuideColors.font18, arrayOfItemInfo8[k].getLabel(), -1, i3, n + (i2 >> 1), 6);

          i3 = getWidth() + i - this.rightButtons[k].getWidth() - 3 - 15;
          GameUtils.drawText(paramCanvas, GuideColors.font18, arrayOfItemInfo8[k].getSubtitle(), -1, i3, n + (i2 >> 1), 10);

          // Flagged slots draw the checked icon, passing the slot's extra and kind; other slots
          // draw only the unchecked icon.
          if (arrayOfItemInfo8[k].isFlag())
            GameUtils.drawFractionBitmaps(paramCanvas, paramPaint, this.checkedIcon, m + (i1 >> 1), n + 2, 17, arrayOfItemInfo8[k].getExtra(), arrayOfItemInfo8[k].getKind());
          else {
            GameUtils.drawBitmapAnchored(paramCanvas, paramPaint, this.uncheckedIcon, m + (i1 >> 1), n + 2, 17);
          }
        }
      }

      // Drawn after the rows, so the left column, and the 100 px header centred vertically in it,
      // paint over the row backgrounds.
      drawTiled(paramCanvas, paramPaint, this.itemBackground, 3 + i, 3 + j, getHeight() - 3);

      drawTiled(paramCanvas, paramPaint, this.headerBackground, i + 3 + 9, j + (getHeight() - 100 >> 1), 100);

      String str = LanguageStrings.getString((short)36) + this.model.getKind() + 
        LanguageStrings.getString((short)906);
      TextFont localGameFont = GuideColors.font18;
      // The title is drawn one character per line, centred in the column. Six characters at 20 px
      // per line take 120 px, starting at y + (height - 120) / 2.
      int k = str.length() * localGameFont.getLineHeight();
      k = j + ((getHeight() - k) / 2);
      for (int i4 = 0; i4 < str.length(); i4++)
        GameUtils.drawText(paramCanvas, localGameFont, "" + str.charAt(i4), -1, this.itemBackground.getWidth() / 2 + (i + 3), k + localGameFont.getLineHeight() * i4, 17);
    }
  }

  public void destroy()
  {
    super.destroy();

    this.model = null;
    this.rowBackground = null;
    this.itemBackground = null;
    this.checkedIcon = null;
    this.uncheckedIcon = null;

    if (this.addButtons != null) {
      for (int i = 0; i < this.addButtons.length; i++) {
        this.addButtons[i] = null;
      }
      this.addButtons = null;
    }

    if (this.rightButtons != null) {
      for (int j = 0; j < this.rightButtons.length; j++) {
        this.rightButtons[j] = null;
      }
      this.rightButtons = null;
    }

    if (this.toggleButtons != null) {
      for (int k = 0; k < this.toggleButtons.length; k++) {
        this.toggleButtons[k] = null;
      }
      this.toggleButtons = null;
    }
    this.scrollUpButton = null;
    this.scrollDownButton = null;
    this.counter = null;
    this.headerBackground = null;
  }
}
