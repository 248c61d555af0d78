/*
 * Combines two items placed in two slot buttons. The right button starts the craft animation and
 * the left button reports a request, but both act only when the pair is valid; otherwise they show
 * a toast explaining the pair status. In state 1 the slots are locked. State 2 plays the finish
 * animation and empties both slots. refreshChildren watches state 1: once the animation finishes,
 * it notifies the listener with code 100 and moves to state 2. Callers fill the slots through
 * setFirstItem and setSecondItem.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * ContainerLayout with two item slots and a craft animation; its state runs 0 idle, 1 crafting, 2 done.
 */
public class SynthesisPanel extends ListenableWidget
{
  private Bitmap background;
  private Button2 leftButton;
  private Button2 rightButton;
  private UiSprite craftButton;
  private Button2 firstSlot;
  private Button2 secondSlot;
  private byte state;
  private ItemInfo12 firstItem;
  private ItemInfo12 secondItem;

  public SynthesisPanel()
  {
    this.background = GameResourceCache.loadUiBitmap(657);
    setSize(225, 310);
    setStateFlag((byte) 30);
    setBitmaps(new Bitmap[] { this.background, null, GameResourceCache.loadUiBitmap(96) });
    setColors(new int[] { 1879048192, -16109684 });
    setOffset(4, 4);
    setLayerA(2);
    setVisible(false);
    // With the width of 225 the centre is 112, so the two buttons sit at x 104 and 120, five above
    // the bottom.
    int width = getWidth() >> 1;
    int height = getHeight();
    this.leftButton = new Button2(width - 8,height-5);
    this.leftButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
    this.leftButton.setZAnchor(40);
    this.leftButton.setText(LanguageStrings.getString((short) 454));
    this.leftButton.setTextColor(GuideColors.colorSchemes[3][0]);
    this.leftButton.setListener((ActorListener) this);
    addComponent(this.leftButton);
    this.rightButton = new Button2(width + 8,height - 5);
    this.rightButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
    this.rightButton.setZAnchor(36);
    this.rightButton.setText(LanguageStrings.getString((short) 767));
    this.rightButton.setTextColor(GuideColors.colorSchemes[3][0]);
    this.rightButton.setListener((ActorListener) this);
    addComponent(this.rightButton);

    this.craftButton = new UiSprite(GameResourceCache.loadAnAnimation("2"), width, 250);
    this.craftButton.setVisible(false);
    addComponent(this.craftButton);
    // Both slots are centred on the sprite's horizontal middle. The first is 60 below the sprite's
    // local y, and the second is 5 below the first's bottom.
    int y = this.craftButton.getLocalY() + 60;
    this.firstSlot = new Button2(this.craftButton.getLocalX() + (this.craftButton.getWidth() >> 1), y);
    this.firstSlot.setImages(GameResourceCache.loadUiBitmap(36), GameResourceCache.loadUiBitmap(35));
    this.firstSlot.setZAnchor(17);
    this.firstSlot.setListener((ActorListener) this);
    addComponent(this.firstSlot);
    y = this.firstSlot.getBottom() + 5;
    this.secondSlot = new Button2(this.craftButton.getLocalX() + (this.craftButton.getWidth() >> 1), y);
    this.secondSlot.setImages(GameResourceCache.loadUiBitmap(36), GameResourceCache.loadUiBitmap(35));
    this.secondSlot.setZAnchor(17);
    this.secondSlot.setListener((ActorListener) this);
    addComponent(this.secondSlot);

    // State starts at -1 so the guard in setState does not skip 0 and the idle animation
    // plays.
    this.state = -1;
    setState((byte)0);
  }

  /**
   * Scale 0.8 is applied only when an icon is set; clearing the slot leaves the scale as it was.
   */
  private void updateSlot(Button2 slot, ItemInfo12 item)
  {
    if (item != null)
    {
      slot.setIcon(item.getIcon());
      slot.setScale(0.8F);
    }
    else
    {
      slot.setIcon((Bitmap)null);
    }
  }

  private byte getPairStatus()
  {
    int retVal = 2;
    // Status codes: 0 means a slot is empty, 1 means both hold the same item id, and 4 means
    // either has type 35. The checks run in that order, so a matching id wins over type 35.
    if ((this.firstItem == null) || (this.secondItem == null))
      retVal = 0;
    else if (this.firstItem.getItemId() == this.secondItem.getItemId())
      retVal = 1;
    else if ((this.firstItem.getType() == 35) || (this.secondItem.getType() == 35))
      retVal = 4;
    else
    {
      // Two nonzero times of the same sign give 5, the only status that lets crafting go ahead.
      // Times 100 and 200 give 5, while 0 and 10 give 3.
      long firstTime = this.firstItem.getTime();
      long secondTime = this.secondItem.getTime();
      // times of opposite sign leave the default status
      if (((firstTime < 0L) && (secondTime > 0L)) || ((firstTime > 0L) && (secondTime < 0L)))
        retVal = 2;
      else if ((firstTime != 0L) && (secondTime != 0L))
        retVal = 5;
      else
        retVal = 3;
    }
    return (byte)retVal;
  }

  public void startCrafting()
  {
    this.setState((byte) 1);
  }

  public void setState(byte paramByte)
  {
    // Repeating the current state does nothing, so its animation is not restarted.
    if (paramByte == this.state)
      return;
    this.state = paramByte;
    // Each case picks the animation action equal to the state number and plays it once.
    switch (this.state)
    {
    default:
      return;
    case 0:
      this.craftButton.getSprite().setActionIndex(0);
      this.craftButton.getSprite().setRepeats(1);
      this.craftButton.getSprite().restart();
      this.firstSlot.setActive(true);
      this.secondSlot.setActive(true);
      return;
    case 1:
      this.craftButton.getSprite().setActionIndex(1);
      this.craftButton.getSprite().setRepeats(1);
      this.craftButton.getSprite().restart();
      this.firstSlot.setActive(false);
      this.secondSlot.setActive(false);
      return;
    case 2:
      this.craftButton.getSprite().setActionIndex(2);
      this.craftButton.getSprite().setRepeats(1);
      this.craftButton.getSprite().restart();
      // Clearing goes through the setters so the slot icons are emptied too. State 2 lasts until
      // setState is called with another value.
      setFirstItem((ItemInfo12)null);
      setSecondItem((ItemInfo12)null);
      this.firstSlot.setActive(true);
      this.secondSlot.setActive(true);
      Logger.log("合成完毕");
    }

  }

  @Override
  public void onAttach(UiElement paramView)
  {
    super.onAttach(paramView);
    // Without a listener no child reacts, including the right button, which otherwise needs no
    // listener.
    if (this.listener3 == null)
      return;
    // Listener codes: 98 for the second slot, 97 for the first slot, and 99 for the left button
    // when crafting is allowed. The right button starts crafting itself.
    if (paramView == this.secondSlot)
      this.listener3.onResult(this, paramView, 98);
    else if (paramView == this.firstSlot)
      this.listener3.onResult(this, paramView, 97);
    else if (paramView == this.rightButton)
    {
      if (canCraft())
      {
	startCrafting();
      }
      else
      {
        GameUtils.showToast( getStatusText() );
      }
    }
    else if (paramView == this.leftButton)
    {
      if (canCraft())
        this.listener3.onResult(this, paramView, 99);
      else
        GameUtils.showToast( getStatusText() );
    }
  }

  @Override
  public void drawWithPaint (Canvas canvas, Paint paint)
  {
    super.drawWithPaint(canvas, paint);
    int x = getScreenX();
    int y = getScreenY();
    int width = getWidth();
    // The title is centred horizontally on the panel, at half the background bitmap's height.
    GameUtils.drawOutlinedText(canvas, GuideColors.font16, LanguageStrings.getString((short) 774), x + (width >> 1), y + (this.background.getHeight() >> 1), -16777216, -5329491, 3);
  }

  public void setFirstItem(ItemInfo12 paramSummationData)
  {
    this.firstItem = paramSummationData;
    updateSlot(this.firstSlot, this.firstItem);
  }

  public void setSecondItem(ItemInfo12 paramSummationData)
  {
    this.secondItem = paramSummationData;
    updateSlot(this.secondSlot, this.secondItem);
  }

  public boolean canCraft()
  {
    boolean bool = getPairStatus() == 5;

    return bool;
  }

  @Override
  public void destroy()
  {
    super.destroy();
    this.firstItem = null;
    this.secondItem = null;
    this.background = null;
    this.leftButton = null;
    this.rightButton = null;
    this.craftButton = null;
    this.firstSlot = null;
    this.secondSlot = null;
    // Releases the animation set that the constructor loaded under the same key.
    GameResourceCache.releaseAnAnimations("2");
  }

  public String getStatusText()
  {
    String str;
    // Status 5 and any unlisted value both map to string 773.
    switch (getPairStatus())
    {
    default:
      str = LanguageStrings.getString((short) 773);
      return str;
    case 0:
      str = LanguageStrings.getString((short) 768);
      return str;
    case 1:
      str = LanguageStrings.getString((short) 769);
      return str;
    case 2:
      str = LanguageStrings.getString((short) 770);
      return str;
    case 3:
      str = LanguageStrings.getString((short) 771);
      return str;
    case 4:
      str = LanguageStrings.getString((short) 772);
      return str;
    case 5:
    }
    str = LanguageStrings.getString((short) 773);
    return str;
  }

  @Override
  protected void refreshChildren()
  {
    super.refreshChildren();
    switch (this.state)
    {
    default:
      return;
    case 1:
      // Polled on each refresh. Code 100 is sent before setState(2) empties the slots, so the
      // listener can still read both items.
      if (this.craftButton.getSprite().isFinished())
      {
        if (this.listener3 != null)
          this.listener3.onResult(this, this.rightButton, 100);

	setState((byte)2);
      }
      break;
    }

  }

  public ItemInfo12 getFirstItem()
  {
    return this.firstItem;
  }

  public ItemInfo12 getSecondItem()
  {
    return this.secondItem;
  }

  /**
   * True once both slots hold an item, so no further item can be placed.
   */
  public boolean isFull()
  {
    return (this.firstItem != null) && (this.secondItem != null);
  }
}
