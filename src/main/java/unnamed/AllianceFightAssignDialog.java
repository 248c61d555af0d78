/*
 * Shows a two-tab panel for alliance-fight buildings, where the player picks a building and then
 * views or acts on its member assignment. create() builds the dialog, sets battle state 2 on the
 * city context and registers the dialog with the BuildFightHandler singleton; destroy() clears
 * that registration. Pressing a tab in update() only sends a socket command. selectTab() later
 * switches the active tab, buildTab() rebuilds the right-hand widgets, and buildList() rebuilds
 * the slot list from players and selects the first entry, so that bindPlayer() fills the tab's
 * widgets. Before each command is sent, the handler receives the alliance and, where needed, the
 * selected building.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 盟战建筑的成员分配面板，包含两个选项卡：左侧为盟战建筑列表，右侧为对应选项卡的详细面板。
 */
public class AllianceFightAssignDialog extends FixedSizeItem implements ResultCallback {

  /** 选项卡文字  */
  private static final String[] tabLabels = new String[] {
    LanguageStrings.getString((short) 1801),
    LanguageStrings.getString((short) 165)
  };

  /**
   * Holds GuildBuildInfo entries. Slot j of slots shows entry j, and selectedIndex indexes this
   * list.
   */
  private ArrayList players;
  private PlayerStatusView[] slots;
  private MenuDialog unitPicker;
  private TradePanel unitDetail;
  private SquadPanel tabContent;
  private ContainerLayout listPanel;
  private ContainerLayout innerPanel;
  private Button2 emptyHint;
  private CityInfo gameContext;
  private Button2 closeButton;
  private ContainerLayout assignPanel;
  private Button2 titleLabel;
  private Button2[] tabButtons;
  /**
   * -1 means no selection: getSelectedBuilding() then returns null, and the close button in
   * update() simply hides the dialog.
   */
  private int selectedIndex;
  /**
   * Index of the slot that currently shows the highlighted image. selectBuilding() un-highlights
   * it before highlighting the new slot.
   */
  private int selectedSlot;
  /**
   * -1 until the first selectTab(). It decides which right-hand widgets buildList(), bindPlayer()
   * and drawWithPaint() use.
   */
  private byte currentTab;
  private byte lastTab;

  /**
   * Centred on the design screen at 778 x 420. currentTab starts at -1 so no tab counts as
   * current, and pressing either tab in update() sends a request. lastTab starts at 0 so the first
   * selectTab() resets a valid index.
   */
  public AllianceFightAssignDialog(CityInfo gameContext) {
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
        778, 420);
    Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
    setZAnchor(3);
    setStateFlag((byte) 57);
    setBitmaps(
      new Bitmap[] {
          bitmap,
          null,
          GameResourceCache.loadUiBitmap(95),
          GameResourceCache.loadUiBitmap(157),
          GameResourceCache.loadUiBitmap(171),
          GameResourceCache.loadAllianceBitmap("1"),
          GameResourceCache.loadAllianceBitmap("6"),
          GameResourceCache.loadAllianceBitmap("73")
          }
      );
    setVisible(false);
    this.gameContext = gameContext;

    // 关闭按钮
    closeButton = new Button2(getWidth() - 2, bitmap.getHeight() >> 1);
    // The close button sits 2 px in from the right edge and is vertically centred on the height of
    // background bitmap 59.
    closeButton.setImages(GameResourceCache.loadUiBitmap(57),
        GameResourceCache.loadUiBitmap(58));
    closeButton.setZAnchor(10);
    addComponent(closeButton);

    setText(LanguageStrings.getString((short) 157));

    // 标题居中
    TextLabel titleText = getTitleLabel();
    // The title centring and font are applied only when the base class provides a title label.
    if (titleText != null) {
      titleText.setAlignFlags(17);
      titleText.setFont(GuideColors.font25);
    }

    // 建立分配面板
    assignPanel = new ContainerLayout(getWidth() >> 1, getHeight() - 10,
        getWidth() - 20, 325);
    // assignPanel is the dialog width minus 20 and is anchored at the horizontal centre, 10 px
    // above the bottom. buildTab() rebuilds each tab's widgets inside it.
    assignPanel.setVisible(false);
    assignPanel.setStateFlag((byte) 26);
    assignPanel.setImage0(GameResourceCache.loadUiBitmap(96));
    assignPanel.setZAnchor(33);
    addSubLayout(assignPanel);

    // titleLabel sits at assignPanel's right edge and top. drawWithPaint() places the
    // remaining-time row relative to it.
    titleLabel = new Button2(assignPanel.getRight(), assignPanel.getLocalY() + 1);
    titleLabel.setVisible(false);
    titleLabel.setImage(GameResourceCache.loadAllianceBitmap("99"));
    titleLabel.setZAnchor(40);
    addComponent(titleLabel);

    // 选项卡
    Bitmap bitmap1 = GameResourceCache.loadAllianceBitmap("95");
    tabButtons = new Button2[tabLabels.length];
    for (int i = 0; i < tabButtons.length; i++) {
      // Tab buttons step by (tab width - 20), so neighbouring tabs overlap by 20 px. With a 120 px
      // tab image, tab 0 is centred at assignPanel x + 70 and tab 1 at x + 170.
      tabButtons[i] = new Button2(
          assignPanel.getLocalX() + 10 + (bitmap1.getWidth() >> 1) + ((bitmap1
              .getWidth() - 20 + 0)
              * i), assignPanel.getLocalY());
      tabButtons[i].setImage(bitmap1);
      tabButtons[i].setText(tabLabels[i]);
      tabButtons[i].setId(i);
      tabButtons[i].setFont(GuideColors.font20);
      tabButtons[i].setTextColor(0xffffffff);
      tabButtons[i].setZAnchor(33);
      addComponent(tabButtons[i]);
    }
    // Together these leave no slot selected until buildList() runs.
    selectedIndex = -1;
    selectedSlot = 0;

    currentTab = -1;
    lastTab = 0;
  }

  /**
   * 创建并显示一个{@link AllianceFightAssignDialog}
   * @param gameContext 所属战盟信息
   * @return 新建的面板
   */
  public static AllianceFightAssignDialog create(CityInfo gameContext) {
    AllianceFightAssignDialog dialog = new AllianceFightAssignDialog(gameContext);
    // The context's battle state is set before the dialog is shown. Registering the dialog lets
    // BuildFightHandler reach it.
    gameContext.setBattleState((byte) 2);
    dialog.setBlurred(true);
    dialog.show();
    BuildFightHandler.getInstance().setFightBuildDialog(dialog);
    return dialog;
  }

  /**
   * 为当前选中的盟战建筑请求成员分配数据
   */
  private void requestPlayerAssignment() {
    GuildBuildInfo building = getSelectedBuilding();
    // With no selected building, nothing is sent and the case is only logged.
    if (building == null) {
    	Logger.log("\u5f02\u5e38\u3002\u6253\u5f00\u76df\u6218\u6210\u5458\u5206\u914d\u65f6...\u5f53\u524d\u76df\u6218\u5efa\u7b51\u5bf9\u8c61=null.\u8bf7\u68c0\u67e5..openAllianceFightAssignationPlayerDialog()");
    } else {
      // All handler state (alliance, building, page info 1, 4, loading flag) is set before the
      // socket command goes out.
      BuildFightHandler handler = BuildFightHandler.getInstance();
      handler.setAlliance(gameContext);
      handler.setFightBuild(building);
      handler.setPageInfo(1, 4);
      handler.setBuildFightLoading(true);
      GameSocket.getInstance().sendCommandWithParam((byte) 76,
          (byte) 11,
          (byte) 50);
    }
  }

  /**
   * 构造指定选项卡的内容面板
   *
   * @param b 选项卡索引
   */
  private void buildTab(byte b) {
    // releaseChildren() drops the previous tab's widgets, so each call starts from an empty
    // assignPanel. listPanel and innerPanel are recreated for both tabs.
    assignPanel.releaseChildren();
    listPanel = new ContainerLayout(10, 4, 274, 310);
    listPanel.setZAnchor(20);
    listPanel.setStateFlag((byte) 26);
    listPanel.setImage0(GameResourceCache.loadUiBitmap(96));
    listPanel.setColors(new int[] { GuideColors.textColorPair[0], GuideColors.textColorPair[1] });
    listPanel.setVisible(false);
    assignPanel.addSubLayout(listPanel);

    // innerPanel is centred inside listPanel with a 4 px margin on every side and holds the slot
    // list.
    innerPanel = new ContainerLayout(listPanel.getWidth() >> 1, listPanel.getHeight() >> 1, listPanel.getWidth() - 8, listPanel.getHeight() - 8);
    innerPanel.setZAnchor(3);
    innerPanel.setVisible(false);
    listPanel.addSubLayout(innerPanel);

    switch (b) {
      case 0: // 左侧为列表，右侧为选择面板和详细信息面板
        unitPicker = new MenuDialog();
        unitPicker.setPosition(listPanel.getRight() + 10, listPanel.getLocalY());
        unitPicker.setZAnchor(20);
        unitPicker.setVisible(false);
        unitPicker.setListener(this);
        assignPanel.addSubLayout(unitPicker);

        unitDetail = new TradePanel(gameContext);
        unitDetail.setPosition(unitPicker.getLocalX(), listPanel.getBottom());
        unitDetail.setZAnchor(36);
        unitDetail.setVisible(false);
        unitDetail.setListener(this);
        assignPanel.addSubLayout(unitDetail);
        break;
      case 1: // 左侧为列表，右侧为详细信息及求助按钮
        tabContent = new SquadPanel();
        tabContent.setPosition(listPanel.getRight() + 10, listPanel.getLocalY() + 30);
        tabContent.setVisible(false);
        assignPanel.addSubLayout(tabContent);

        // Pressing emptyHint in update() re-sends the assignment request. buildList() makes it
        // touchable only when the list has entries.
        emptyHint = new Button2(assignPanel.getWidth(), assignPanel.getHeight());
        emptyHint.setImages(GameResourceCache.loadAllianceBitmap("97"), GameResourceCache.loadAllianceBitmap("112"));
        emptyHint.setTextColor(0xffffffff);
        emptyHint.setText(" " + LanguageStrings.getString((short) 158));
        emptyHint.setZAnchor(40);
        assignPanel.addComponent(emptyHint);
        break;
      default:
        break;
    }
    // currentTab is already set by selectTab(), so buildList() sees the tab just built and
    // its emptyHint.
    buildList(players);
  }

  /**
   * 建立当前选项卡的盟战建筑列表，默认选中第一项
   */
  private void buildList(ArrayList pl) {
    innerPanel.releaseChildren();
    // The selection is reset before rebuilding, so the selectBuilding(0) below is not skipped as
    // "same index".
    selectedIndex = -1;
    selectedSlot = 0;
    // For a null or empty list, hasEntries() also drops slots, so update() and selectBuilding()
    // find no slots. On tab 1, emptyHint becomes untouchable.
    if (!hasEntries(pl)) {
      if (currentTab == 1) {
        emptyHint.setTouchable(false);
      }
      return;
    }
    int i = pl.size();
    // Slots use style 2 on tab 0 and style 3 on tab 1.
    byte stat = 2;
    if (currentTab == 1) {
      emptyHint.setTouchable(true);
      stat = 3;
    }
    // Slots are stacked top-down and centred horizontally, each starting 1 px below the previous
    // slot's bottom.
    int x = innerPanel.getWidth() >> 1;
    int y = 0;
    slots = new PlayerStatusView[i];
    for (int j = 0; j < i; j++) {
      slots[j] = new PlayerStatusView(stat);
      slots[j].setData((GuildBuildInfo) pl.get(j));
      slots[j].setZAnchor(17);
      slots[j].setPosition(x, y);
      innerPanel.addSubLayout(slots[j]);
      y = slots[j].getBottom() + 1;
    }
    selectBuilding(0);
  }

  /**
   * 选中列表中的指定条目
   *
   * @param i 条目索引
   * @return 状态:已更新=true | 未变化=false
   */
  private boolean selectBuilding(int i) {
    // Only an in-range index that differs from the current one changes anything. Example: after
    // buildList() with three entries, selectBuilding(0) un-highlights slot 0 (selectedSlot is 0),
    // highlights it again and binds entry 0. A later selectBuilding(2) un-highlights slot 0,
    // highlights slot 2 and sets selectedSlot to 2. selectBuilding(3) or a repeated 2 returns
    // false.
    boolean flag = false;
    if ((selectedIndex != i) && (slots != null) && (i >= 0)
        && (i <= slots.length - 1)) {
      slots[selectedSlot].setImage(GameResourceCache
          .loadAllianceBitmap("101"));
      slots[selectedSlot].setSelected(false);
      selectedIndex = i;
      slots[i].setImage(GameResourceCache.loadAllianceBitmap("100"));
      slots[i].setSelected(true);
      selectedSlot = selectedIndex;
      bindPlayer(getSelectedBuilding());
      flag = true;
    }
    return flag;
  }

  /**
   * 检查列表是否有内容；为空时清除条目引用
   * @param pl 列表
   * @return 状态:有内容=true|空集合或不存在=false
   */
  private boolean hasEntries(ArrayList pl) {
    boolean neededToClose = false;
    // Returns true only for a non-empty list. In every other case, slots is cleared as a side
    // effect.
    if ((pl != null) && (pl.size() > 0)) {
    	neededToClose = true;
    } else if (slots != null) {
    	// 清除条目列表，保留面板
      for (int i = 0; i < slots.length; i++) {
        slots[i] = null;
      }
      slots = null;
    }
    return neededToClose;
  }

  /**
   * 读取当前选中的盟战建筑
   *
   * @return 选中的盟战建筑对象，没有时为null
   */
  private GuildBuildInfo getSelectedBuilding() {
    // Returns null if players is null or empty, or if selectedIndex lies outside 0..size-1, which
    // includes -1.
    return (players != null) && (players.size() > 0) && (selectedIndex >= 0) &&
      (selectedIndex <= players.size() - 1) ?
      (GuildBuildInfo) players.get(selectedIndex) : null;
  }

  /**
   * 获取指定ID的战盟建筑
   * @param i ID
   * @return 指定的战盟建筑对象，没有时为null
   */
  public GuildBuildInfo findBuildingById(int i) {
    // Scans the list in order and returns the first entry whose getId() equals i. Null entries are
    // skipped, and null is returned when nothing matches.
    if ((players != null) && (players.size() > 0)) {
      for (int j = 0; j < players.size(); j++) {
        GuildBuildInfo building = (GuildBuildInfo) players.get(j);
        if ((building == null) || (i != building.getId())) {
          continue;
        }
        return building;
      }
    }
    return null;
  }

  /**
   * 此面板直接子对象动作的处理策略
   */
  @Override
  public void onResult(ListenableWidget source, UiElement element, int i) {
    // The handler's alliance is set on every callback, whatever the source.
    BuildFightHandler handler = BuildFightHandler.getInstance();
    handler.setAlliance(gameContext);
    // Result code 100 from the picker re-requests assignment data. Code 100 from the detail panel
    // hands the selected building to the handler and sends another command, but only when a
    // building is selected. Other sources and codes do nothing.
    if ((source instanceof MenuDialog)) {
      if (i == 100) {
        requestPlayerAssignment();
      }
    } else if ((source instanceof TradePanel) &&
      (i == 100) && (getSelectedBuilding() != null)) {
      handler.setFightBuild(getSelectedBuilding());
      GameSocket.getInstance().sendCommand((byte) 76,
          (byte) 9);
    }
  }

  @Override
  public void drawWithPaint(Canvas canvas, Paint paint) {
    TextFont font;
    Bitmap labelBitmap;
    super.drawWithPaint(canvas, paint);
    // Nothing beyond the base drawing happens unless the dialog is both in view and active.
    if ((!inView) || (!active)) {
      return;
    }
    if (titleLabel != null) {
      int x = titleLabel.getScreenX();
      int y = titleLabel.getScreenY();
      int width = titleLabel.getWidth();
      int height = titleLabel.getHeight();
      // The icon is drawn 220 px left of titleLabel's right edge and vertically centred on it. The
      // remaining-time text follows immediately to its right.
      int iconX = (x + width) - 220;
      Bitmap bitmap = GameResourceCache.loadAllianceBitmap("106");
      GameUtils.drawBitmapAnchored(canvas, paint, bitmap, iconX, y + (height >> 1), 6);
      GameUtils.drawTimeText(canvas, paint, GameResourceCache
          .loadAllianceBitmap("115"), gameContext.getAssignRemainingText(),
          iconX + bitmap.getWidth(), y + (height >> 1),
          6, 12);
    }
    // The children are drawn after the time row. On tab 1, a label is then painted over
    // tabContent's top-left corner.
    draw(canvas);
    switch (currentTab) {
      case 1:
        if (tabContent == null) {
          break;
        }
        font = GuideColors.font22;
        labelBitmap = GameResourceCache.loadAllianceBitmap("90");
        int labelX = tabContent.getScreenX();
        int labelY = tabContent.getScreenY() + 2;
        GameUtils.drawBitmapAnchored(canvas, paint, labelBitmap, labelX + 2, labelY, 36);
        GameUtils.drawText(canvas, font,
            LanguageStrings.getString((short) 159),
            0xff000000, labelX + 7, labelY - (labelBitmap.getHeight() >> 1), 6);
        break;
      default:
        break;
    }
  }

  /**
   * Pushes the building into the current tab's widgets: picker and detail panel on tab 0 (only if
   * both exist), SquadPanel on tab 1. A null building or tab -1 does nothing.
   */
  public void bindPlayer(GuildBuildInfo building) {
    if (building != null) {
      switch (currentTab) {
        case 0:
          if ((unitPicker == null) || (unitDetail == null)) {
            break;
          }
          unitPicker.setModel(building);
          unitDetail.setSelectedItem(building);
          break;
        case 1:
          if (tabContent != null) {
            tabContent.bindData(building);
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Each old entry is released and the old list cleared before the new list is stored. The slots
   * are not rebuilt here; the new entries appear on the next buildTab().
   */
  public void setPlayers(ArrayList list) {
    if (players != null) {
      for (int i = 0; i < players.size(); i++) {
        GuildBuildInfo building = (GuildBuildInfo) players.get(i);
        if (building != null) {
          building.release();
        }
      }
      players.clear();
      players = null;
    }
    players = list;
  }

  /**
   * An out-of-range tab returns false and changes nothing.
   */
  public boolean selectTab(byte tab) {
    boolean flag = false;
    if ((tab >= 0) && (tab <= tabButtons.length - 1)) {
      removeComponents(tabButtons);
      // 重新加入选项卡，选中的放在最后
      for (int i = 0; i < tabButtons.length; i++) {
        if (i != tab) {
          addComponent(tabButtons[i]);
        }
      }
      addComponent(tabButtons[tab]);
      // lastTab's button gets the normal image back before currentTab changes. On the first call
      // lastTab is 0, so tab 0 is reset even when tab 1 is chosen.
      tabButtons[lastTab].setImage(GameResourceCache.loadAllianceBitmap("95"));
      currentTab = tab;
      tabButtons[currentTab].setImage(GameResourceCache
          .loadAllianceBitmap("96"));
      lastTab = currentTab;
      // buildTab() runs after currentTab is updated, so buildList() and bindPlayer() act on the
      // new tab.
      buildTab(tab);
      flag = true;
    }
    return flag;
  }

  @Override
  public void update() {
    super.update();
    // Inputs are checked in a fixed order and only one is handled per update: close, emptyHint, a
    // slot, then a tab.
    if ((closeButton != null) && (closeButton.isPressed())) {
      // With a building selected, closing sends a command instead of hiding. With none selected,
      // the dialog hides at once.
      if (getSelectedBuilding() != null) {
        GameSocket.getInstance().sendCommand((byte) 76,
            (byte) 22);
      } else {
        hide();
      }
    } else if ((emptyHint != null) && (emptyHint.isPressed())) {
      requestPlayerAssignment();
    } else {
      if (slots != null) {
        for (int i = 0; i < slots.length; i++) {
          // The first pressed slot wins and the method returns, so tabs are not checked in the
          // same update.
          if ((slots[i] != null) && (slots[i].isPressed())) {
            selectBuilding(i);
            return;
          }
        }
      }
      if (tabButtons != null) {
        for (byte tab = 0; tab < tabButtons.length; tab++) {
          if ((tabButtons[tab] != null) && (tabButtons[tab].isPressed())) {
            // Pressing the current tab does nothing. Another tab only sends a request here;
            // currentTab changes only in selectTab().
            if (currentTab != tab) {
              // Tab 0 maps to type 0 and any other tab to type 1.
              BuildFightHandler.getInstance().setType(
                  (byte) (tab == 0 ? 0 : 1));
              GameSocket.getInstance().sendCommandWithParam(
                  (byte) 76,
                  (byte) 6,
                  (byte) 61);
            }
            break;
          }
        }
      }
    }
  }

  @Override
  public void destroy() {
    // Field references are dropped after the base destroy. Every building in players is released,
    // and unregistering from BuildFightHandler undoes create().
    super.destroy();
    closeButton = null;
    listPanel = null;
    innerPanel = null;
    assignPanel = null;
    gameContext = null;
    titleLabel = null;
    unitPicker = null;
    unitDetail = null;
    tabContent = null;
    if (tabButtons != null) {
      for (int i = 0; i < tabButtons.length; i++) {
        tabButtons[i] = null;
      }
      tabButtons = null;
    }
    if (slots != null) {
      for (int i = 0; i < slots.length; i++) {
        slots[i] = null;
      }
      slots = null;
    }
    if (tabButtons != null) {
      for (int i = 0; i < tabButtons.length; i++) {
        tabButtons[i] = null;
      }
      tabButtons = null;
    }
    if (players != null) {
      for (int i = 0; i < players.size(); i++) {
        GuildBuildInfo building = (GuildBuildInfo) players.get(i);
        if (building != null) {
          building.release();
        }
      }
      players.clear();
      players = null;
    }
    BuildFightHandler.getInstance().setFightBuildDialog(null);
  }

}
