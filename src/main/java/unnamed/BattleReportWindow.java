/*
 * Shows an alliance battle report in a centred window: the two teams' owner names and scores
 * across a header, and up to five battle entries in PkPlayerView cells that report back through
 * onResult. showReport builds the window, sets battle, callback and entry list in that order,
 * shows it and registers it with the BuildFightHandler singleton; destroy clears that
 * registration. A cell result of 100 opens the replay for that entry's battle id, and 101 hands
 * the battle and callback to BuildFightHandler before sending a command. Scores are not kept in
 * labels but drawn each frame from the battle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class BattleReportWindow extends FixedSizeItem implements ResultCallback {
  private PkPlayerView[] itemCells;
  private Button2 closeButton;
  private ContainerLayout emblem;
  private TextLabel leftTeamName;
  private TextLabel rightTeamName;
  private AllianceBattle battle;
  private ArrayList recordList;
  private ContainerLayout listPanel;
  /**
   * Horizontal distance of each score from the emblem's centre in drawWithPaint; with the emblem
   * centred at screen x 400, team A's score is drawn at 295 and team B's at 505.
   */
  private int columnOffset = 105;
  /**
   * Guild building info from showReport, passed on to BuildFightHandler when a cell reports result
   * 101.
   */
  private GuildBuildInfo callback;

  /**
   * Builds, fills and shows a report window; only the first five BattleInfo entries of records
   * appear in the cells.
   */
  public static BattleReportWindow showReport(GuildBuildInfo info, AllianceBattle record, ArrayList records) {
    BattleReportWindow window = new BattleReportWindow();
    window.setRecord(record);
    window.setCallback(info);
    window.setRecords(records);
    window.show();
    // Registers the window with the handler; destroy sets this back to null.
    BuildFightHandler.getInstance().setPlayerVideoDialog(window);
    return window;
  }

  public BattleReportWindow() {
    // Centred on the design area, 780 wide and 430 tall.
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 780, 430);
    Bitmap frameBitmap = GameResourceCache.loadUiBitmap(59);
    setZAnchor(3);
    setStateFlag((byte) 57);
    setBitmaps(new Bitmap[] {frameBitmap, null, GameResourceCache.loadUiBitmap(95),
        GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171),
        GameResourceCache.loadAllianceBitmap("1"), GameResourceCache.loadAllianceBitmap("6"),
        GameResourceCache.loadAllianceBitmap("73")});
    setVisible(false);
    closeButton = new Button2(getWidth() - 2, frameBitmap.getHeight() >> 1);
    closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
    closeButton.setZAnchor(10);
    addComponent(closeButton);
    setText(LanguageStrings.getString((short) 1837));
    TextLabel title = getTitleLabel();
    if (title != null) {
      title.setAlignFlags(17);
      title.setFont(GuideColors.font25);
    }

    listPanel = new ContainerLayout(getWidth() >> 1, getHeight() - 10, 760, 320);
    listPanel.setZAnchor(33);
    listPanel.setStateFlag((byte) 26);
    listPanel.setImage0(GameResourceCache.loadUiBitmap(96));
    listPanel.setVisible(false);
    addSubLayout(listPanel);
    // Five cells are stacked in the list panel, starting 2 from its top, each placed 1 below the
    // previous one's bottom; each reports to this window with its index as id.
    itemCells = new PkPlayerView[5];
    int y = 2;
    for (int i = 0; i < 5; i++) {
      itemCells[i] = new PkPlayerView(754);
      itemCells[i].setPosition(3, y);
      itemCells[i].setId(i);
      itemCells[i].setListener(this);
      itemCells[i].setZAnchor(20);
      itemCells[i].setPlayer((BattleInfo) null);
      listPanel.addSubLayout(itemCells[i]);
      y = itemCells[i].getBottom() + 1;
    }

    Bitmap teamHeaderBitmap = GameResourceCache.loadAllianceBitmap("82");
    // The emblem is centred horizontally, 4 below the list panel's top; its bounds anchor the two
    // scores drawn in drawWithPaint.
    emblem = new ContainerLayout(getWidth() >> 1, listPanel.getLocalY() + 4, teamHeaderBitmap.getWidth(),
        teamHeaderBitmap.getHeight());
    emblem.setVisible(false);
    emblem.setTouchable(false);
    emblem.setImage(teamHeaderBitmap);
    emblem.setZAnchor(33);
    addSubLayout(emblem);
    Bitmap leftTeamBitmap = GameResourceCache.loadAllianceBitmap("84");
    int sideY = listPanel.getLocalY() + 7;
    int sideWidth = leftTeamBitmap.getWidth();
    int sideHeight = leftTeamBitmap.getHeight();
    ContainerLayout leftTeamLayout = new ContainerLayout(0, sideY, sideWidth, sideHeight);
    leftTeamLayout.setVisible(false);
    leftTeamLayout.setImage(leftTeamBitmap);
    leftTeamLayout.setZAnchor(36);
    addSubLayout(leftTeamLayout);
    // The right panel takes its size from the left panel's bitmap.
    ContainerLayout rightTeamLayout = new ContainerLayout(getWidth(), sideY, sideWidth, sideHeight);
    rightTeamLayout.setVisible(false);
    rightTeamLayout.setImage(GameResourceCache.loadAllianceBitmap("85"));
    rightTeamLayout.setZAnchor(40);
    addSubLayout(rightTeamLayout);
    // Both name labels are vertically centred on the left panel's height, which the right panel
    // shares.
    int nameY = leftTeamLayout.getHeight() >> 1;
    leftTeamName = new TextLabel(116, nameY);
    leftTeamName.setVisible(false);
    leftTeamName.setZAnchor(3);
    leftTeamName.setAlignFlags(3);
    leftTeamName.setTextAndFont("", GuideColors.font20);
    leftTeamName.setColors(-16777216, -1);
    leftTeamLayout.addComponent(leftTeamName);
    rightTeamName = new TextLabel(93, nameY);
    rightTeamName.setVisible(false);
    rightTeamName.setZAnchor(3);
    rightTeamName.setAlignFlags(3);
    rightTeamName.setTextAndFont("", GuideColors.font20);
    rightTeamName.setColors(-16777216, -1);
    rightTeamLayout.addComponent(rightTeamName);
  }

  /**
   * Returns true for a list with at least one entry and leaves the cells as they are; for null or
   * empty records every cell is cleared and false is returned, so setRecords fills cells only in
   * the true case.
   */
  private boolean applyRecords(ArrayList records) {
    if ((records != null) && (records.size() > 0)) {
      return true;
    }
    if (itemCells != null) {
      for (int i = 0; i < itemCells.length; i++) {
        itemCells[i].setPlayer((BattleInfo) null);
      }
    }
    return false;
  }

  /**
   * A null battle is stored but leaves both names as they were; a team whose CityInfo is null gets
   * an empty name.
   */
  public void setRecord(AllianceBattle battle) {
    this.battle = battle;
    if (battle != null) {
      CityInfo team1Info = battle.getTeamA();
      CityInfo team2Info = battle.getTeamB();
      if (team1Info != null) {
        leftTeamName.setTextAndFont(team1Info.getOwnerName(), GuideColors.font20);
      } else {
        leftTeamName.setTextAndFont("", GuideColors.font20);
      }
      if (team2Info != null) {
        rightTeamName.setTextAndFont(team2Info.getOwnerName(), GuideColors.font20);
      } else {
        rightTeamName.setTextAndFont("", GuideColors.font20);
      }
    }
  }

  @Override
  public void onResult(ListenableWidget listenableWidget, UiElement component, int resultFlag) {
    // Only cell results are handled; codes other than 100 and 101 are ignored.
    if ((listenableWidget instanceof PkPlayerView)) {
      switch (resultFlag) {
      case 100:
        BattleInfo battleInfo = ((PkPlayerView)listenableWidget).getPlayer();
        // An empty cell holds no BattleInfo, so pressing it does nothing.
        if (battleInfo != null) {
          long battleId = battleInfo.getBattleId();
          GameBallMapScene.startBallMap(battleId, false, (byte) -1);
          Logger.log("查看录像...战报id = " + battleId);
        }
        break;
      case 101:
        BuildFightHandler handler = BuildFightHandler.getInstance();
        // The battle and building are stored on the handler before the command goes out.
        handler.setAllianceFight(battle);
        handler.setFightBuild(callback);
        GameSocket.getInstance().sendCommandWithParam((byte) 76, (byte) 18, (byte) 91);
        break;
      default:
        break;
      }

    }
  }

  @Override
  public void drawWithPaint(Canvas canvas, Paint paint) {
    super.drawWithPaint(canvas, paint);
    // Scores are drawn only while the window is in view and active and has a battle; after
    // destroy, emblem is null and drawing stops here.
    if ((!inView) || (!active) || (battle == null) || (emblem == null)) {
      return;
    }
    draw(canvas);
    int centerX = emblem.getScreenX() + (emblem.getWidth() >> 1);
    int top = emblem.getScreenY();
    int height = emblem.getHeight();
    TextFont font = GuideColors.style1Font27;
    String scoreText = "" + battle.getTeamAScore();
    // Both scores sit on the emblem's vertical middle, mirrored about its centre by columnOffset.
    GameUtils.drawText(canvas, font, scoreText, -16777216, centerX - columnOffset, top + (height >> 1), 3);
    scoreText = "" + battle.getTeamBScore();
    GameUtils.drawText(canvas, font, scoreText, -16777216, centerX + columnOffset, top + (height >> 1), 3);
  }

  public void setCallback(GuildBuildInfo callback) {
    this.callback = callback;
  }

  /**
   * Resets and empties the previous list before adopting the new one. With three records, cells 0
   * to 2 get entries and cells 3 and 4 are set to null; with seven, cells 0 to 4 get the first
   * five and the rest are not shown.
   */
  public void setRecords(ArrayList records) {
    int size;
    if (recordList != null) {
      size = recordList.size();
      for (int i = 0; i < size; i++) {
        BattleInfo report = (BattleInfo)recordList.get(i);
        if (report != null) {
          report.reset();
        }
      }
      recordList.clear();
    }
    recordList = records;
    if (applyRecords(records)) {
      size = recordList.size();
      for (int j = 0; j < size; j++) {
        if (j < 5) {
          itemCells[j].setPlayer((BattleInfo)recordList.get(j));
        }
      }
      // Clears cells left over from a longer previous list; with five or more entries this loop
      // does not run.
      for (int j = size; j < itemCells.length; j++) {
        itemCells[j].setPlayer((BattleInfo) null);
      }
    }
  }

  @Override
  public void update() {
    super.update();
    // The close button only hides the window; it is not destroyed here.
    if ((closeButton != null) && (closeButton.isPressed())) {
      hide();
    }
  }

  @Override
  public void destroy() {
    // Drops references, resets the old entries, frees the alliance bitmaps loaded under "82", "84"
    // and "85", and unregisters from BuildFightHandler.
    super.destroy();
    closeButton = null;
    emblem = null;
    listPanel = null;
    battle = null;
    callback = null;
    if (recordList != null) {
      for (int i = 0; i < recordList.size(); i++) {
        BattleInfo report = (BattleInfo)recordList.get(i);
        if (report != null) {
          report.reset();
        }
      }
      recordList.clear();
      recordList = null;
    }
    GameResourceCache.releaseAllianceBitmaps("82");
    GameResourceCache.releaseAllianceBitmaps("84");
    GameResourceCache.releaseAllianceBitmaps("85");
    BuildFightHandler.getInstance().setPlayerVideoDialog((BattleReportWindow) null);
  }
}
