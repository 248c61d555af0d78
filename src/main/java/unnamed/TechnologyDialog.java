/*
 * A dialog with two tabs, technologies (tab 0) and skills (tab 1), showing a preview panel on the
 * left and a scrolling list of HeroCard3 rows on the right. setTechnologies or setSkills stores a
 * list and calls selectTab, which rebuilds the rows. Building the rows marks the entry the team
 * currently uses, and selectRow highlights a row and refreshes the preview and the two info labels
 * under it. Pressing an unselected row selects it or sends a learn request, and pressing the
 * selected row again sends an activation command. The team in PlayerData is read and updated
 * throughout, and destroy empties both lists it was given.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class TechnologyDialog extends ToastPanel implements ResultCallback
{
  private Button2 closeButton;
  /**
   * Indexed by tab number, so selectTab only accepts 0 or 1.
   */
  private Button2[] tabButtons;
  private BallTeamCourtAdapter selectedPanel;
  private ContainerLayout listPanel;
  private ContainerLayout scrollPanel;
  /**
   * Rows for the active tab. Each row's id is its index, which onResult and getTechnology use to
   * find the entry.
   */
  private HeroCard3[] techRows;
  private Bitmap background4;
  /**
   * Index of the entry the team currently uses, found while the rows are built. It stays -1 when
   * no entry matched.
   */
  private int currentIndex;
  private int tabIndex;
  /**
   * The highlighted row. It is -1 right after a tab switch, so any row press counts as a new
   * choice.
   */
  private int selectIndex;
  private int lastTabIndex;
  /**
   * The row whose highlight selectRow clears next. It is reset to 0 on a tab switch, which is a
   * valid index for any non-empty row set.
   */
  private int lastSelectIndex;
  private TextLabel techInfo;
  private TextLabel skillInfo;
  private BuildGroupPanel selectedTech;
  private BallMapPanel selectedSkill;
  private ArrayList technologies;
  private ArrayList skills;
  public static final String[] tabNames = new String[] { LanguageStrings.getString((short)681), LanguageStrings.getString((short)682) };
  /**
   * Scene 20, which gets the chosen row's title when a technology is activated while that scene is
   * current.
   */
  private Top100ChallengeScene nameUploader;

  public TechnologyDialog()
  {
    // Centred on the design area, 775 by 425.
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 775, 425);
    setVisible(false);
    setZAnchor(3);
    background4 = GameResourceCache.loadUiBitmap(59);
    setStateFlag((byte)49);
    setBitmaps(new Bitmap[] { background4, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171), GameResourceCache.loadUiBitmap(492) });
    this.closeButton = new Button2(getWidth() - 2, background4.getHeight() >> 1);
    this.closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
    this.closeButton.setZAnchor(10);
    this.closeButton.setId(1);
    addComponent(this.closeButton);
    this.selectedPanel = new BallTeamCourtAdapter();
    this.selectedPanel.setPosition(10, 55);
    PlayerData2 team = PlayerData.getInstance().getTeam();
    this.selectedPanel.setTactic(team.getStats());
    // The preview starts on the team's current technology and skill type.
    this.selectedPanel.clampScrollX(team.getBattleInfo().getTypeId());
    this.selectedPanel.setVisible(false);
    this.selectedPanel.setScrollBarVisible(false);
    addSubLayout(this.selectedPanel);

    this.listPanel = new ContainerLayout(getWidth() - 5, getHeight() - 15, 230, 295);
    this.listPanel.setVisible(false);
    this.listPanel.setZAnchor(40);
    this.listPanel.setStateFlag((byte)26);
    this.listPanel.setColors(new int[] { GuideColors.textColorPair[0], GuideColors.textColorPair[1] });
    this.listPanel.setImage0(GameResourceCache.loadUiBitmap(95));
    addSubLayout(this.listPanel);

    // Centred inside the list panel, with a 5 px margin at each side and 4 px at top and bottom.
    this.scrollPanel = new ContainerLayout(this.listPanel.getWidth() >> 1, this.listPanel.getHeight() >> 1, this.listPanel.getWidth() - 10, this.listPanel.getHeight() - 8);
    this.scrollPanel.setZAnchor(3);

    this.listPanel.addSubLayout(this.scrollPanel);

    this.tabButtons = new Button2[tabNames.length];
    for (int i = 0; i < this.tabButtons.length; i++)
    {
      this.tabButtons[i] = new Button2();
      this.tabButtons[i].setImage(GameResourceCache.loadUiBitmap(110));
      this.tabButtons[i].setText(tabNames[i]);
      if (i == 0)
      {
        this.tabButtons[i].setPosition(652, 75);
        this.tabButtons[i].setZAnchor(24);
      }
      else
      {
        this.tabButtons[i].setPosition(658, 75);
        this.tabButtons[i].setZAnchor(20);
      }
      this.tabButtons[i].setFont(GuideColors.font20);
      this.tabButtons[i].setLayerC(3);
      this.tabButtons[i].setTextColor(-1);
      addComponent(this.tabButtons[i]);
    }
    setText(LanguageStrings.getString((short)683));

    // tabIndex starts at -1 so the first selectTab call is never skipped as the same tab. The
    // last* indices start at 0 so they are always valid when the previous highlight is cleared.
    this.currentIndex = -1;
    this.tabIndex = -1;
    this.lastTabIndex = 0;
    this.selectIndex = -1;
    this.lastSelectIndex = 0;
    this.selectedSkill = null;
    this.selectedTech = null;
    this.nameUploader = ((Top100ChallengeScene)SceneManager.getInstance().getScene((byte)20));
  }

  /**
   * Returns false without sending anything when the panel has a non-empty item list, and the
   * caller then just selects the row. In every other case, including a null panel, it stores the
   * panel as the codec's formation and sends 9/8 with 67 and the row index. It then returns true,
   * so the row is not selected locally.
   */
  private boolean tryLearnTechnology(BuildGroupPanel hero, byte index)
  {
    boolean success = false;
    if ((hero != null) && (hero.getItems() != null) && (hero.getItems().size() > 0))
    {
      return false;
    }
    success = true;
    BallHeroPacketCodec formation = BallHeroPacketCodec.getInstance();
    formation.setFormation(hero);

    GameSocket.getInstance().sendCommandWithParams((byte)9, (byte)8, (byte)67, index);
    return success;
  }

  private void rebuildRows()
  {
    // Rebuilds the rows for the current tab. Unless there are no rows, it then highlights the
    // team's entry, or row 0 when none matched.
    this.scrollPanel.releaseChildren();
    this.currentIndex = -1;
    switch (this.tabIndex)
    {
    case 0:
      updateTouchState();
      break;
    case 1:
      isOutOfBounds();
      break;
    }
    if (!resetMoveFlags())
      selectRow(this.currentIndex == -1 ? 0 : this.currentIndex);
  }

  /**
   * Returns true when there are no rows. An empty array is dropped, so techRows becomes null.
   */
  private boolean resetMoveFlags()
  {
    boolean empty = false;
    if ((this.techRows == null) || (this.techRows.length <= 0))
    {
      if (this.techRows != null)
      {
        for (int i = 0; i < this.techRows.length; i++)
        {
          this.techRows[i] = null;
        }
        this.techRows = null;
      }
      empty = true;
    }
    else
    {
      empty = false;
    }
    return empty;
  }

  /**
   * Builds one 64 px row per technology, each placed at the bottom of the row before it, starting
   * at y 0. A visible technology becomes the current one: the team copies its stats and the
   * preview shows it, and if several are visible the last one wins. A null list drops any old
   * rows.
   */
  private void updateTouchState()
  {
    if (this.technologies != null)
    {
      int size = this.technologies.size();
      if (size >= 0)
      {
        this.techRows = new HeroCard3[size];
        int preY = 0;
        for (int i = 0; i < size; i++)
        {
          BuildGroupPanel hero = (BuildGroupPanel)this.technologies.get(i);
          this.techRows[i] = new HeroCard3((byte)1, this.scrollPanel.getWidth() - 2, 64);
          this.techRows[i].setHero(hero);
          this.techRows[i].setListener(this);
          this.techRows[i].setPosition(1, preY);
          this.techRows[i].setId(i);
          this.techRows[i].setZAnchor(20);
          this.scrollPanel.addSubLayout(this.techRows[i]);
          preY = this.techRows[i].getBottom();
          if (hero.isVisible())
          {
            PlayerData.getInstance().getTeam().copyStats(hero);
            this.selectedPanel.setTactic(hero);
            this.currentIndex = i;
          }
        }
        return;
      }
    }
    if (this.techRows != null)
    {
      for (int i = 0; i < this.techRows.length; i++)
      {
        this.techRows[i] = null;
      }
      this.techRows = null;
    }
  }

  /**
   * The skill version of updateTouchState. The current skill is the one whose type id equals the
   * team's type, and it is stored as the team's battle info.
   */
  private void isOutOfBounds()
  {
    if (this.skills != null)
    {
      int size = this.skills.size();
      if (size >= 0)
      {
        this.techRows = new HeroCard3[size];
        int preY = 0;
        for (int i = 0; i < size; i++)
        {
          BallMapPanel skill = (BallMapPanel)this.skills.get(i);
          this.techRows[i] = new HeroCard3((byte)1, this.scrollPanel.getWidth() - 2, 64);
          this.techRows[i].setHero(skill);
          this.techRows[i].setPosition(1, preY);
          this.techRows[i].setListener(this);
          this.techRows[i].setZAnchor(20);
          this.techRows[i].setId(i);
          this.scrollPanel.addSubLayout(this.techRows[i]);
          preY = this.techRows[i].getBottom();

          PlayerData2 team = PlayerData.getInstance().getTeam();
          if (skill.getTypeId() == team.getType())
          {
            team.setBattleInfo(skill);
            this.currentIndex = i;
          }
        }
        return;
      }
    }
    if (this.techRows != null)
    {
      for (int i = 0; i < this.techRows.length; i++)
      {
        this.techRows[i] = null;
      }
      this.techRows = null;
    }
  }

  /**
   * Opens a dialog already on tab 0 with the given technologies, using a ListButtonHandler as its
   * listener.
   */
  public static final TechnologyDialog newWithTechnologies(ArrayList technologies)
  {
    TechnologyDialog instance = new TechnologyDialog();
    instance.setTechnologies(technologies);
    instance.setListener(new ListButtonHandler());
    instance.show(); 
    return instance;
  }

  @Override
  public void onResult(ListenableWidget source, UiElement item, int reason)
  {
    if ((source instanceof HeroCard3))
    {
      // Every row press first points the codec at this dialog.
      BallHeroPacketCodec formation = BallHeroPacketCodec.getInstance();
      formation.setFormationScreen(this);

      HeroCard3 widget = (HeroCard3)source;
      int index = widget.getId();
      if (this.selectIndex != index)
      {
        if (this.tabIndex == 0)
        {
          BuildGroupPanel bgp = (BuildGroupPanel)getTechnology(index);
          if (!tryLearnTechnology(bgp, (byte)index))
            selectRow(index);
        }
        else
          selectRow(index);
      }
      else
      {
        // Pressing the highlighted row again activates it. Tab 0 sends 9/9 with the technology as
        // formation, and tab 1 sends 9/21 with the skill as tactic setting.
        Logger.log("选择启用科技索引：" + index);
        switch (this.tabIndex)
        {
        case 0:
          formation.setFormation((BuildGroupPanel)getTechnology(index));
          GameSocket.getInstance().sendCommand((byte)9, (byte)9);

          // The title goes to nameUploader only while scene type 20 is the current scene.
          if (SceneManager.getInstance().getCurrentScene().getType() == 20)
          {
            String playerName = widget.getItem().getTitle();
            this.nameUploader.setRankText(playerName);
          }
          break;
        case 1:
          formation.setTacticSetting((BallMapPanel)getTechnology(index));
          GameSocket.getInstance().sendCommand((byte)9, (byte)21);
          break;
        }
      }
    }
  }

  @Override
  public void drawWithPaint(Canvas canvas, Paint paint)
  {
    super.drawWithPaint(canvas, paint);
    draw(canvas);

    int x = getScreenX();
    // The energy line sits 20 px below the header image and 25 px in from the left, drawn in
    // white.
    int y = getScreenY() + this.background4.getHeight() + 20;
    TextFont g = GuideColors.font20;

    GameUtils.drawText(canvas, g, LanguageStrings.getString((short)685) + PlayerData.getInstance().getEnergy2(), -1, x + 25, y, 6);
  }

  public ArrayList getSkills()
  {
    return this.skills;
  }

  /**
   * Switches to tab 0. If tab 0 is already active, selectTab returns early, so the list is
   * stored but the rows are not rebuilt.
   */
  public void setTechnologies(ArrayList technologies)
  {
    this.technologies = technologies;
    selectTab(0);
  }

  /**
   * Shows and previews the technology whose type matches the team's mode. Every other one is
   * hidden, and its row's action button gets string 684 on image 110 scaled to 60 by 35. It reads
   * one list entry per row, so the list must hold at least techRows.length entries or get throws.
   */
  public void syncTechnologyRows()
  {
    if ((this.technologies == null) || (this.technologies.size() <= 0) || (this.techRows == null))
      return;
    int length = this.techRows.length;
    if (length > 0)
    {
      for (int i = 0; i < length; i++)
      {
        BuildGroupPanel hero = (BuildGroupPanel)this.technologies.get(i);
        if (hero.getTypeId() == PlayerData.getInstance().getTeam().getMode())
        {
          hero.setVisible(true);
          PlayerData.getInstance().getTeam().copyStats(hero);
          this.selectedPanel.setTactic(hero);
        }
        else
        {
          hero.setVisible(false);
          Button2 actionButton = this.techRows[i].getActionButton();
          actionButton.setText(LanguageStrings.getString((short)684));
          actionButton.setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(110), 60, 35));
        }
        this.techRows[i].setHero(hero);
      }
    }
  }

  /**
   * 切换选项卡
   * @param paramInt 选项卡索引
   */
  public void selectTab(int paramInt)
  {
    if (this.tabIndex == paramInt)
      return;
    // A new tab starts with no row chosen.
    this.selectIndex = -1;
    this.lastSelectIndex = 0;

    // Image 110 is the idle tab look and 111 the active one.
    this.tabButtons[this.lastTabIndex].setImage(GameResourceCache.loadUiBitmap(110));
    this.tabIndex = paramInt;
    // An index other than 0 or 1 throws here, after tabIndex has already been changed.
    this.tabButtons[this.tabIndex].setImage(GameResourceCache.loadUiBitmap(111));
    this.lastTabIndex = this.tabIndex;

    rebuildRows();
  }

  public void openPlayerSwap(BallHero player)
  {
    Logger.log("TacticalAdjustDialog 打开球员替换对话框。。。。。。");
    BallHeroPacketCodec formation = BallHeroPacketCodec.getInstance();
    formation.setFormationScreen(this);

    // The swap view opens with the preview's current tactic and code 105.
    HeroBattleView.create(player, this.selectedPanel.getTactic(), (byte)105);
  }

  @Override
  public void update()
  {
    super.update();
    if ((this.closeButton != null) && this.closeButton.isPressed())//关闭对话框
    {
      // Closing sends 9/48 with 82 and -1, then hides the dialog.
      GameSocket.getInstance().sendCommandWithParams((byte)9, (byte)48, (byte)82, (byte)-1);
      this.hide();
      return;
    }
    if (this.tabButtons != null)
    {
      for (int i = 0; i < this.tabButtons.length; i++)
      {
        // Tab presses only notify listener4, with 100 for tab 1 and 101 for tab 0. This method
        // does not call selectTab, and with no listener the press is dropped.
        if ((this.tabButtons[i] != null) && (this.tabButtons[i].isPressed()) && (i != this.tabIndex) && (this.listener4 != null))
        {
          if (i == 1)
            this.listener4.onClick(this, 100);
          else
            this.listener4.onClick(this, 101);
          return;
        }
      }
    }
    // This stops when there are no rows, which also makes sure techRows is non-null for the loop
    // below.
    if (resetMoveFlags())
      return;
    // Each update handles only the first pressed row other than the selected one, using the same
    // learn-or-select rule as onResult.
    for (int i = 0; i < this.techRows.length; i++)
    {
      if ((this.techRows[i] == null) || (!this.techRows[i].isPressed()) || (i == this.selectIndex))
        continue;
      BallHeroPacketCodec formation = BallHeroPacketCodec.getInstance();
      formation.setFormationScreen(this);

      if (this.tabIndex == 0)
      {
        BuildGroupPanel hg = (BuildGroupPanel)this.techRows[i].getItem();
        if (!tryLearnTechnology(hg, (byte)i))
          selectRow(i);
        return;
      }
      selectRow(i);
      return;
    }

  }

  public BallTeamCourtAdapter getPreviewPanel()
  {
    return this.selectedPanel;
  }

  public void selectRow(int selectIndex)
  {
    if (this.techRows != null)
    {
      // Out-of-range indices are logged and ignored. Null rows are logged at the end instead.
      if ((selectIndex < 0) || (selectIndex >= this.techRows.length))
      {
        Logger.log("异常 。setSelectTechnology()...数组越界。selectIndex = " + selectIndex);
        return;
      }
      // Background 191 means normal and 192 selected. The previous row is cleared first, which
      // needs lastSelectIndex to be a valid row.
      this.techRows[this.lastSelectIndex].setImage0(GameResourceCache.loadUiBitmap(191));
      this.techRows[this.lastSelectIndex].setSelected(false);
      this.selectIndex = selectIndex;
      this.techRows[this.selectIndex].setImage0(GameResourceCache.loadUiBitmap(192));
      this.techRows[this.selectIndex].setSelected(true);
      this.lastSelectIndex = this.selectIndex;
      removeComponent(this.skillInfo);
      removeComponent(this.techInfo);

      TimedItem2 widget = this.techRows[this.selectIndex].getItem();
      // Whichever of the two is still unset falls back to the team's current skill or technology,
      // so both info labels below always have a source.
      if (this.selectedSkill == null)
        this.selectedSkill = PlayerData.getInstance().getTeam().getBattleInfo();
      if (this.selectedTech == null)
        this.selectedTech = PlayerData.getInstance().getTeam().getStats();
      // Tab 0 previews the chosen technology with animation. Tab 1 keeps the current technology,
      // gives the preview the skill's type and shows the effect instead.
      switch (this.tabIndex)
      {
      case 0://科技选项卡点击
        this.selectedTech = ((BuildGroupPanel)widget);
        this.selectedPanel.clampScrollX(-1);
        this.selectedPanel.setShowAnim(true);
        this.selectedPanel.setShowEffect(false);
        this.selectedPanel.setTactic(this.selectedTech);
        break;
      case 1://技能选项卡点击
        this.selectedSkill = ((BallMapPanel)widget);
        this.selectedPanel.clampScrollX(this.selectedSkill.getTypeId());
        this.selectedPanel.setShowAnim(false);
        this.selectedPanel.setShowEffect(true);
        break;
      }
      // The technology label goes 5 px below the preview and the skill label 10 px below that
      // label. Both are at x 10 and 20 px narrower than the preview; for example, a preview ending
      // at y 300 puts techInfo at 305.
      int sy = this.selectedPanel.getBottom() + 5;
      this.techInfo = this.selectedTech.createSprite(10, sy, this.selectedPanel.getWidth() - 20);
      this.techInfo.setZAnchor(20);
      addComponent(this.techInfo);
      sy = this.techInfo.getBottom() + 10;
      this.skillInfo = this.selectedSkill.createSprite(10, sy, this.selectedPanel.getWidth() - 20);
      this.skillInfo.setZAnchor(20);
      addComponent(this.skillInfo);
      return;
    }
    Logger.log("异常 。setSelectTechnology()...layoutListTechnology = null");
  }

  public void setSkills(ArrayList skills)
  {
    this.skills = skills;
    // Switches to tab 1. If tab 1 is already active, the list is stored but the rows are not
    // rebuilt.
    selectTab(1);
  }

  /**
   * Skill counterpart of syncTechnologyRows, matching against the team's type. The same row-count
   * precondition applies to skills.
   */
  public void syncSkillRows()
  {
    if ((this.skills == null) || (this.skills.size() <= 0) || (this.techRows == null))
      return;

    int length = this.techRows.length;

    if (length > 0)
    {
      for (int i = 0; i < length; i++)
      {
        BallMapPanel skill = (BallMapPanel)this.skills.get(i);
        if (skill.getTypeId() == PlayerData.getInstance().getTeam().getType())
        {
          skill.setVisible(true);
          PlayerData.getInstance().getTeam().setBattleInfo(skill);
        }
        else
        {
          skill.setVisible(false);
          Button2 actionButton = this.techRows[i].getActionButton();
          actionButton.setText(LanguageStrings.getString((short)684));
          actionButton.setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(110), 60, 35));
        }
        this.techRows[i].setHero(skill);
      }
    }
  }

  @Override
  public void destroy()
  {
    // Besides dropping references, this empties the lists given to setTechnologies and setSkills,
    // so the caller's lists end up empty.
    super.destroy();
    this.background4 = null;
    this.closeButton = null;
    this.selectedTech = null;
    this.selectedSkill = null;

    this.techInfo = null;
    this.skillInfo = null;
    this.listPanel = null;
    this.scrollPanel = null;
    this.selectedPanel = null;

    if (this.tabButtons != null)
    {
      for (int i = 0; i < this.tabButtons.length; i++)
      {
        this.tabButtons[i] = null;
      }
      this.tabButtons = null;
    }
    if (this.techRows != null)
    {
      for (int i = 0; i < this.techRows.length; i++)
      {
        this.techRows[i] = null;
      }
      this.techRows = null;
    }
    PlayerData2 team = PlayerData.getInstance().getTeam();
    // The team's active technology and skill types are read first. Entries of those types keep
    // their state, and every entry of another type is reset.
    int teamKind = team.getStats().getTypeId();
    int skillKind = team.getBattleInfo().getTypeId();
    //清空加载过的资源
    if (this.technologies != null)
    {
      for (int i = 0; i < this.technologies.size(); i++)
      {
        BuildGroupPanel hero = (BuildGroupPanel)this.technologies.get(i);
        if (teamKind != hero.getTypeId())
        {
          hero.reset();
        }
      }
      this.technologies.clear();
      this.technologies = null;
    }
    if (this.skills != null)
    {
      for (int i = 0; i < this.skills.size(); i++)
      {
        BallMapPanel skill = (BallMapPanel)this.skills.get(i);
        if (skillKind != skill.getTypeId())
        {
          skill.reset();
        }
      }
      this.skills.clear();
      this.skills = null;
    }
    this.nameUploader = null;
  }

  /**
   * Returns the row's item. It returns null and logs when there are no rows or the index is
   * outside 0 to length-1.
   */
  public TimedItem2 getTechnology(int selectIndex)
  {
    TimedItem2 widget = null;
    if ((this.techRows == null) || (this.techRows.length <= 0))
    {
      Logger.log("<<----------getTechnology中layoutListTechnology = null ------------->>");
      return widget;
    }
    if ((selectIndex < 0) || (selectIndex > this.techRows.length - 1))
    {
      Logger.log("<<--------getTechnology-------索引越界-------->> = " + selectIndex);
      return widget;
    }
    widget = this.techRows[selectIndex].getItem();
    return widget;
  }

  public ArrayList getTechnologies()
  {
    return this.technologies;
  }
}
