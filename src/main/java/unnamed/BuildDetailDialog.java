/*
 * Shows a fashion item from a BallHero in a panel built on ToastPanel. Each of the three static
 * openers returns null and shows no panel when there is no item. Otherwise it builds the panel
 * with mode 0, calls setInfo to create the child views, attaches a listener of its own type and
 * calls show. setInfo stores the hero and builds an ExchangeDialog list view and a hidden
 * TeamStatusDialog beside it. releaseViews hides and drops the children but keeps the data, while
 * destroy clears every field.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

public class BuildDetailDialog extends ToastPanel
{
  /**
   * Built by buildViews only when the item is non-null, so getListView returns null until setInfo
   * runs with an item.
   */
  private ExchangeDialog listView;
  private TeamStatusDialog expandView;
  private ItemInfo12 target;
  private BallHero info;
  /**
   * Passed to the ExchangeDialog constructor; all three openers pass 0.
   */
  private byte mode = 0;
  /**
   * Read by buildViews only when it runs, so a listener set after setInfo reaches this field but
   * not the list view.
   */
  private ItemSlot4 listener8;

  /**
   * Wraps a bare item in a new hero with the default avatar so it can use the same view path as
   * openInfoPanel; a null target gives null.
   */
  public static final BuildDetailDialog openTargetPanel(ItemInfo12 target)
  {
    BuildDetailDialog dialog;

    if (target == null)
    {
      dialog = null;
    }
    else
    {
      dialog = new  BuildDetailDialog((byte)0);
      BallHero hero = new BallHero();
      hero.resetDefaultAvatar();
      hero.setFashionItem(target);
      dialog.setInfo(hero);

      // The notice needs the list view, which exists here because setInfo had a non-null item.
      dialog.getListView().showCenterNotice(LanguageStrings.getString((short) 264));
      dialog.setListener(new DialogEventListener( dialog));
      dialog.show();
    }
    return dialog;
  }

  public static final BuildDetailDialog openSimplePanel(ItemInfo12 target)
  {
    BuildDetailDialog dialog;

    if (target == null)
    {
      dialog = null;
    }
    else
    {
      dialog = new BuildDetailDialog((byte)0);
      BallHero hero = new BallHero();
      hero.resetDefaultAvatar();
      hero.setFashionItem(target);
      dialog.setInfo(hero);

      dialog.setListener(new ShowSimpleAction(dialog));
      dialog.show();
    }
    return dialog;
  }

  /**
   * The hero must be non-null because getFashionItem is called on it; with no item, a message
   * naming the hero is shown and null is returned.
   */
  public static final BuildDetailDialog openInfoPanel(BallHero hero)
  {
    BuildDetailDialog dialog;

    if (hero.getFashionItem() == null)
    {
      MessageDialog.createMessage(LanguageStrings.getString((short) 285) + hero.getName() + LanguageStrings.getString((short) 453));
      dialog = null;
    }
    else
    {
      dialog = new BuildDetailDialog((byte)0);
      dialog.setInfo(hero);

      dialog.getListView().showCenterNotice(LanguageStrings.getString((short) 264));
      dialog.setListener(new SwitchCommandListener(dialog));
      dialog.show();
    }
    return dialog;
  }

  public  BuildDetailDialog(byte mode)
  {
    // Passes half the design width and height, for example 480 and 320 on a 960x640 design, then
    // 540 and the full design height.
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 540, GameActivity.getDesignHeight());
    setZAnchor(3);
    // Stays hidden until one of the openers calls show.
    setVisible(false);
    this.mode = mode;
    this.listener8 = null;
  }

  private void buildViews(ItemInfo12 target)
  {
    // Stored even when null, so getTarget reflects the latest setInfo call.
    this.target = target;
    if (target != null)
    {
      this.listView = new ExchangeDialog(this.mode);
      this.listView.setListener(new BuildListener( this));
      this.listView.setCoupon(this.listener8);
      // The list view sits at the left edge (x 0) at half the panel height, and the expand view at
      // x = getWidth(), starting hidden.
      this.listView.setPosition(0, getHeight() >> 1);
      this.listView.setZAnchor(6);
      this.listView.setText(LanguageStrings.getString((short) 452));
      this.listView.setPlayer(target);
      addSubLayout(this.listView);

      this.expandView = new TeamStatusDialog();
      this.expandView.setPosition(getWidth(), getHeight() >> 1);
      // Uses info, so setInfo must assign the hero before it calls this method, as it does.
      this.expandView.setUnit(this.info);
      this.expandView.setVisible(false);
      this.expandView.setZAnchor(10);
      addSubLayout(this.expandView);
    }
  }

  public ExchangeDialog getListView()
  {
    return this.listView;
  }

  public void setListener(ItemSlot4 listener)
  {
    this.listener8 = listener;
  }

  public void setInfo(BallHero hero)
  {
    this.info = hero;
    buildViews(hero.getFashionItem());
  }

  public ItemInfo12 getTarget()
  {
    return this.target;
  }

  public void destroy()
  {
    // The parent is destroyed first, and then the fields are nulled so nothing holds the children
    // or the data.
    super.destroy();
    this.listener8 = null;
    this.expandView = null;
    this.listView = null;
    this.target = null;
    this.info = null;
  }

  /**
   * The children are hidden before their references are dropped, and each null check lets this run
   * twice or after a build with no item.
   */
  public void releaseViews()
  {
    if (this.listView != null)
    {
      this.listView.hide();
      this.listView = null;
    }
    if (this.expandView != null)
    {
      this.expandView.hide();
      this.expandView = null;
    }
    hide();
  }
}
