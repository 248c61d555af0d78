/*
 * Runs a two-view screen on top of BaseWidget. createView makes a ChoiceTableDialog, points
 * rootPanel at its content panel and calls buildLayout, which fills that panel with the widgets
 * for the current state. Each frame, draw paints the dialog and then overlays text, slots and
 * stars straight onto the canvas, while detach updates the dialog and then polls its buttons.
 * Outside code supplies data through the setters, such as setTeam, setPlayerList, setLeftPlayer
 * and startCountdown, before the view that reads it is built; view 0 dereferences team without a
 * null check. Button handlers answer mainly by sending GameSocket commands and by setting
 * rewardType, which callers read back through getRewardType.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen with two views selected by the inherited state: 0 is stage selection and 1 is the match
 * result. createView, draw, detach and releaseView all branch on the same byte values.
 */
public class BallStarScene extends BaseWidget implements SelectionCallback
{

   /**
    * Dialog for view 0. handleClick does nothing while it is null, and onSelect compares the
    * reporting panel against it by identity.
    */
   private ChoiceTableDialog mainDialog;
   /**
    * Dialog for view 1. It guards handleResultClick the same way mainDialog guards handleClick.
    */
   private ChoiceTableDialog resultDialog;
   /**
    * Set by showPlayerList and dropped on release or reset.
    */
   private HeroDetailScreen listDialog;
   /**
    * BallHero entries. buildPlayerSlots creates one PlayerInfoPanel4 per entry; the list is
    * cleared and nulled when view 1 is released and on reset.
    */
   private ArrayList playerList;
   /**
    * getItems holds one SlotView per stage, indexed by slot position. It is recycled and nulled
    * when view 0 is released and on reset.
    */
   private CardData team;
   /**
    * Loaded in buildLayout for view 0. Its entry under byte key 0 is the TextReader that
    * setStatusText turns into the status text.
    */
   private HashMap dataMap;

   // main UI
   private Button2[] slotButtons;
   private TextLabel playerNameLabel;
   private TextLabel descriptionText;
   /**
    * Shows selectedPlayer's card bitmap. A press on it or on playerNameLabel sends command
    * 9/48/56.
    */
   private Button2 previewImage;
   private Button2 backButton;
   private Button2 startButton;

   // result UI
   private ContainerLayout playerPanel; // top: player slots
   private ContainerLayout infoPanel; // middle: info lines
   private ContainerLayout contentPanel; // left result panel
   private TextLabel statusLabel; // status text
   private Button2 leftButton;
   private Button2 rightButton;
   /**
    * One panel per playerList entry, rebuilt by buildPlayerSlots.
    */
   private PlayerInfoPanel4[] playerSlots;
   /**
    * buildResultCards draws this hero's card at the right edge of contentPanel, with its name
    * shown only when the hero is set.
    */
   private BallHero leftPlayer;
   /**
    * buildResultCards draws this hero's card at x 10, near the left edge of contentPanel.
    */
   private BallHero rightPlayer;
   /**
    * Each element is a FriendEntry[]; showInfo turns each array into one multi-element TextLabel,
    * one element per entry.
    */
   private ArrayList infoLines;
   private String playerName;

   private final String defaultText = LanguageStrings.getString((short) 1455);

   private Bitmap starImage;

   /**
    * Number of stars drawStars lays out; buildLayout fixes it at 3 for view 1.
    */
   private int starCount;

   /**
    * Stars with an index below this draw filled and the rest draw empty, so any value of starCount
    * or more fills the whole row.
    */
   private int filledStars;

   /**
    * Five names, one per slot button, since buttonPositions holds five x,y pairs. handleClick also
    * reads the name at index - 1 for its tip.
    */
   private String[] stageNames = { LanguageStrings.getString((short) 1063), LanguageStrings.getString((short) 1064),
         LanguageStrings.getString((short) 1065), LanguageStrings.getString((short) 1066),
         LanguageStrings.getString((short) 1067)

   };

   private Bitmap[] slotImages;
   /**
    * x,y pairs local to slotPanel: even positions are x and odd positions are y, so slot 2 sits at
    * (268, 3). Half the length gives the slot count.
    */
   private int buttonPositions[] = { 77, 20, 268, 3, 0, 88, 383, 137, 39, 8 };

   /**
    * Shown when start is pressed on a stage whose state is not 2. createView sets a default, and
    * handleClick replaces it when a locked slot after the first is chosen.
    */
   private String tipText;

   private int remainingSeconds;

   /**
    * The low 32 bits of currentTimeMillis. Int subtraction wraps the same way, so now - startTime
    * in draw still gives the elapsed milliseconds.
    */
   private int startTime;

   private short countdownSeconds;

   /**
    * x,y pairs that drawStageInfo adds to contentPanel's screen origin plus (10, 30). For example,
    * item 1 is drawn at (358 + baseX, 52 + baseY).
    */
   private int[] playerOffsets = { 151, 74, 358, 52, 55, 143, 437, 176, 80, 46 };

   /**
    * Starts from team.getSlot in buildLayout, then becomes 0 on start, 1 on the left result button
    * and 2 when the countdown expires.
    */
   private byte rewardType;
   /**
    * draw counts down only while this is 2. Expiry, releaseView for view 1 and the initial default
    * all leave it at a value other than 2.
    */
   private byte timerState;
   /**
    * Set together with scoreTwo by setResultCodes; drawCountdown prints both after their captions.
    */
   private byte scoreOne;
   private byte scoreTwo;
   /**
    * buildResultCards makes leftButton touchable only when this is 2, so setTeamFlag must come
    * before the cards are built.
    */
   private byte teamFlag;
   /**
    * Copied from team.getQuality in view 0, drawn by drawStageInfo and raised by addWinCount.
    */
   private int winCount;
   /**
    * Copied from team.getState and substituted for $C in the status text.
    */
   private int ownedCount;
   /**
    * Copied from team.getLevel, drawn by drawStageInfo and lowered, with a floor of 0, by
    * decreaseTryCount.
    */
   private int tryCount;
   private int levelValue;
   private int bonusValue;
   private int kindValue;
   /**
    * rangeMin and rangeMax are first read from item 0 in buildLayout, then re-read by
    * showStageInfo and printed as "min-max".
    */
   private int rangeMin;
   private int rangeMax;
   /**
    * Index of the highlighted slot into both slotButtons and team items. Neither releaseView nor
    * reset clears it, so a rebuilt view 0 highlights the same slot again.
    */
   private byte selectedIndex;
   /**
    * The slot whose image handleClick must clear when the selection moves.
    */
   private int lastIndex;

   /**
    * Type byte of the selected item. showStageInfo also uses it as the index of the item whose
    * range is shown.
    */
   private byte selectedType;
   private BallHero selectedPlayer;
   private ContainerLayout detailPanel;
   /**
    * Content panel of whichever dialog was created last. buildLayout releases its children before
    * rebuilding.
    */
   private ContainerLayout rootPanel;

   public BallStarScene(SceneManager sceneManager, byte type)
   {
      // Only stores the manager and type in BaseWidget; widgets are built later, in createView.
      super(sceneManager, type);
   }

   /**
    * The shown text comes from the TextReader under key 0 in dataMap, or from an empty string when
    * that entry is missing, so dataMap must be loaded before this runs.
    */
   private void setStatusText(byte type, String text)
   {
      TextReader reader = (TextReader) dataMap.get(Byte.valueOf((byte) 0));
      text = (reader != null ? reader.getText() : "");
      // Each placeholder is replaced everywhere it appears; if team.getX() returns 3, every "$A"
      // becomes "3".
      text = text.replace("$A", team.getX() + "");
      text = text.replace("$B", team.getY() + "");
      text = text.replace("$C", ownedCount + LanguageStrings.getString((short) 1453));
      text = text.replace("$D", LanguageStrings.getString((short) 1460));
      statusLabel.setText(text);
      // Once the label breaks into rich-text elements, the loop recolours elements 1, 3, 5 and 7
      // by stepping two at a time from 1.
      if (statusLabel.isMultiline())
      {
         RichTextLine[] lines = statusLabel.getElements();
         for (int i = 1; i <= 8; i += 2)
         {
            lines[i].setColor(-16715965);
         }
      }
   }

   /**
    * Reads the type byte of the item at index, then reads the range from the item at position
    * selectedType. The "\r" separators split the text into elements, and elements 0 to 3 each get
    * their own colour.
    */
   private void showStageInfo(int index, String stateText)
   {
      if (team != null)
      {
         this.selectedType = ((SlotView) team.getItems().get(index)).getType();
         this.rangeMin = ((SlotView) team.getItems().get(selectedType)).getValueA();
         this.rangeMax = ((SlotView) team.getItems().get(selectedType)).getValueB();
         descriptionText.setTextAndFont(
               stageNames[index] + "\r" + stateText + LanguageStrings.getString((short) 1466) + "， \r"
                     + rangeMin + "-" + rangeMax + "\r" + LanguageStrings.getString((short) 1467) + "\r",
               GuideColors.font18);
         descriptionText.setElementPosition(0, -418048);
         descriptionText.setElementPosition(1, -16526083);
         descriptionText.setElementPosition(2, -16712192);
         descriptionText.setElementPosition(3, -16526083);
      }
   }

   /**
    * Drawn every frame in view 0: two counter lines at x 595, then every stage SlotView at its
    * playerOffsets position inside contentPanel.
    */
   private void drawStageInfo(Canvas canvas, Paint paint)
   {
      TextFont font = GuideColors.font16;
      GameUtils.drawText(canvas, font,
            LanguageStrings.getString((short) 1470) + winCount + LanguageStrings.getString((short) 1453), -1, 595, 290,
            20);
      // The second line sits one line height plus 15 px below the first; with a 20 px line height
      // it lands at y 325.
      int lineY = 290 + (font.getLineHeight() + 15);
      GameUtils.drawText(canvas, font,
            LanguageStrings.getString((short) 1471) + tryCount + LanguageStrings.getString((short) 1453), -1, 595, lineY,
            20);
      if ((team != null) && (contentPanel != null))
      {
         int baseX = contentPanel.getScreenX() + 10;
         int baseY = contentPanel.getScreenY() + 30;
         List items = team.getItems();
         if (items != null)
         {
            // The bound comes from slotImages, which holds five entries, so team items must hold
            // at least five SlotViews and buildLayout must already have run.
            for (int i = 0; i < slotImages.length; ++i)
            {
               SlotView slot = (SlotView) items.get(i);
               // activate is called on every frame, right before each draw.
               slot.activate();
               slot.draw(canvas, paint, playerOffsets[(i * 2)] + baseX, playerOffsets[(i * 2 + 1)] + baseY);
            }
         }
      }
   }

   /**
    * Lays out contents relative to contentPanel: image 230 centred a quarter of the way down, the
    * remaining time at half height, and a score row along the top.
    */
   private void drawCountdown(Canvas canvas, Paint paint)
   {
      int x = contentPanel.getScreenX();
      int y = contentPanel.getScreenY();
      int width = contentPanel.getWidth();
      int height = contentPanel.getHeight();
      GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(230),
            x + (width >> 1), (height >> 2) + y + 20, 17);
      GameUtils.drawText(canvas, GuideColors.font16, GameUtils.formatMinutesSecondsWrapped(remainingSeconds),
            -7896189, x + (width >> 1), (height >> 1) + y + 20, 17);
      String scoreText = LanguageStrings.getString((short) 1016) + scoreOne;
      // The score row starts 45 px left of the panel centre; with width 310 and x 10 it starts at
      // 120. Each later piece moves right by the width of the text before it.
      int textX = (contentPanel.getWidth() >> 1) + x - 45;
      GameUtils.drawText(canvas, GuideColors.font16, scoreText, 0xFF00FF00, textX, y + 20, 20);
      textX += GuideColors.font16.stringWidth(scoreText);
      GameUtils.drawText(canvas, GuideColors.font16, "/", -1, textX, y + 20, 20);
      textX += GuideColors.font16.stringWidth("/");
      GameUtils.drawText(canvas, GuideColors.font16,
            LanguageStrings.getString((short) 1017) + scoreTwo, 0xFFFF0000, textX, y + 20, 20);
   }

   /**
    * Centres a row of star halves under the title.
    */
   private void drawStars(Canvas canvas, Paint paint)
   {
      int titleY = infoPanel.getScreenY() + 15;
      String title = LanguageStrings.getString((short) 1472);
      TextFont font = GuideColors.font16;
      GameUtils.drawText(canvas, font, title, -1, 656, titleY, 20);
      // Each star is half the image wide, so the row's width is about halfWidth * starCount, and
      // half of that is taken off the title centre. For an image 40 wide, 3 stars and a title 100
      // wide: 656 + 50 - 30 = 676.
      int startX = 656 + font.stringWidth(title) / 2 - starImage.getWidth() * starCount / 2 / 2;
      int starY = font.getLineHeight() + titleY + 10;
      for (int i = 0; i < starCount; ++i)
      {
         // the star image holds a filled and an empty half side by side
         if (i < filledStars)
         {

            // Source x 0 takes the left half. Stars step by half the width plus 2 px, so with a 40
            // px image they land at 676, 698 and 720.
            GameUtils.drawRegion(canvas, paint, starImage, 0, 0, starImage.getWidth() >> 1,
                  starImage.getHeight(), startX + (starImage.getWidth() / 2 + 2) * i, starY, 20);
         }
         else
         {

            // Source x at half the width takes the right half, at the same positions as the filled
            // stars.
            GameUtils.drawRegion(canvas, paint, starImage, starImage.getWidth() >> 1, 0,
                  starImage.getWidth() >> 1, starImage.getHeight(),
                  startX + (starImage.getWidth() / 2 + 2) * i, starY, 20);
         }
      }
   }

   /**
    * Rebuilds rootPanel's children for the current state. It is called only from createView, after
    * rootPanel is assigned.
    */
   private void buildLayout()
   {
      rootPanel.releaseChildren();
      switch (state)
      {
         case 0:
         {
            // Copies the counters from team, which must be non-null and hold its stage items at
            // this point.
            winCount = team.getQuality();
            ownedCount = team.getState();
            tryCount = team.getLevel();
            levelValue = team.getRank();
            bonusValue = team.getStar();
            kindValue = team.getKind();
            rangeMin = ((SlotView) team.getItems().get(0)).getValueA();
            rangeMax = ((SlotView) team.getItems().get(0)).getValueB();
            rewardType = team.getSlot();
            contentPanel = new ContainerLayout(10, rootPanel.getHeight() >> 1, 490, 350);
            contentPanel.setVisible(false);
            contentPanel.setZAnchor(6);
            contentPanel.setStateFlag((byte) 20);
            contentPanel.setColors(new int[] { -15922058, -5133654 });
            contentPanel.setOffset(1, 1);
            contentPanel.setLayerA(1);
            rootPanel.addSubLayout(contentPanel);
            ContainerLayout backgroundPanel = new ContainerLayout(0, 0, contentPanel.getWidth(), contentPanel.getHeight());
            backgroundPanel.setStateFlag((byte) 6);
            backgroundPanel.setImage0(GameResourceCache.loadUiBitmap(0x167));
            contentPanel.addSubLayout(backgroundPanel);
            ContainerLayout slotPanel = new ContainerLayout(10, 30, contentPanel.getWidth(), contentPanel.getHeight());
            slotPanel.setZAnchor(20);
            slotPanel.setTouchable(false);
            slotPanel.setImage(GameResourceCache.loadUiBitmap(0xF1));
            contentPanel.addSubLayout(slotPanel);
            // Syncing lastIndex here lets the first slot press clear the right highlight.
            lastIndex = selectedIndex;
            slotButtons = new Button2[buttonPositions.length >> 1];
            slotImages = new Bitmap[slotButtons.length];
            // Builds five buttons, each sized from its bitmap with ids 390 to 394, the same ids
            // that reset hands back to the cache.
            for (int i = slotButtons.length - 1; i >= 0; --i)
            {
               slotImages[i] = GameResourceCache.loadUiBitmap(i + 390);
               slotButtons[i] = new Button2(buttonPositions[i * 2], buttonPositions[(i * 2 + 1)],
                     slotImages[i].getWidth(), slotImages[i].getHeight());
               slotButtons[i].setZAnchor(20);
               slotPanel.addComponent(slotButtons[i]);
            }
            // Only the selected slot gets its bitmap; handleClick moves it between buttons.
            slotButtons[selectedIndex].setImage(slotImages[selectedIndex]);
            descriptionText = new TextLabel(15, contentPanel.getHeight() - 10);
            descriptionText.setZAnchor(36);
            descriptionText.setColor(-16722437);
            // State 2 picks string 872 and any other state picks 830, the same rule handleClick
            // applies.
            if (((SlotView) team.getItems().get(selectedIndex)).getState() == 2)
            {
               showStageInfo(selectedIndex, LanguageStrings.getString((short) 872));
            }
            else
            {
               showStageInfo(selectedIndex, LanguageStrings.getString((short) 830));
            }
            contentPanel.addComponent(descriptionText);
            detailPanel = new ContainerLayout(contentPanel.getRight() + 5, contentPanel.getLocalY(), 255, 168);
            detailPanel.setZAnchor(20);
            detailPanel.setStateFlag((byte) 20);
            detailPanel.setColors(new int[] { -16375752, -16375752 });
            detailPanel.setOffset(3, 3);
            detailPanel.setLayerA(1);
            rootPanel.addSubLayout(detailPanel);
            TextLabel titleLabel = new TextLabel(detailPanel.getWidth() >> 1, 10);
            titleLabel.setTextAndFont(LanguageStrings.getString((short) 1456), GuideColors.font20);
            titleLabel.setVisible(false);
            titleLabel.setZAnchor(17);
            titleLabel.setColor(0xFFFFFFFF);
            detailPanel.addComponent(titleLabel);
            statusLabel = new TextLabel(5, titleLabel.getBottom() + 0, detailPanel.getWidth() - 10);
            detailPanel.addComponent(statusLabel);
            // Loaded before setStatusText, which reads key 0 from it.
            dataMap = DataTableLoader.loadStarRoadActivity("data/ballstaractivtydes.rui");
            setStatusText((byte) 0, defaultText);
            ContainerLayout ballPanel = new ContainerLayout(detailPanel.getLocalX(), detailPanel.getBottom() + 20, 250, 100);
            ballPanel.setStateFlag((byte) 20);
            ballPanel.setColors(new int[] { -15389072, -14003820 });
            ballPanel.setVisible(false);
            rootPanel.addSubLayout(ballPanel);
            previewImage = new Button2(10, 10);
            Bitmap ballFrame = GameResourceCache.loadUiBitmap(669);
            previewImage.setImage(ballFrame);
            ballPanel.addComponent(previewImage);
            playerNameLabel = new TextLabel(previewImage.getLocalX() + (previewImage.getWidth() >> 1),
                  previewImage.getLocalY() + previewImage.getHeight());
            playerNameLabel.setTextAndFont(LanguageStrings.getString((short) 623), GuideColors.font26);
            playerNameLabel.setColor(-15153681);
            playerNameLabel.setZAnchor(17);
            ballPanel.addComponent(playerNameLabel);

            // Must run after previewImage and playerNameLabel exist, since both are written inside
            // it.
            updateBallImage();

            backButton = new Button2(ballPanel.getWidth() - 10, previewImage.getLocalY());
            backButton.setZAnchor(24);
            backButton.setImage(GameResourceCache.loadUiBitmap(0xEB));
            ballPanel.addComponent(backButton);
            startButton = new Button2(detailPanel.getLocalX() + (detailPanel.getWidth() >> 1),
                  rootPanel.getHeight() - 20);
            Bitmap normalImage = GameResourceCache.loadUiBitmap(0x34);
            Bitmap pressedImage = GameResourceCache.loadUiBitmap(0x33);
            startButton.setImages(normalImage, pressedImage);
            startButton.setText(LanguageStrings.getString((short) 1458));
            startButton.setTextColor(-1);
            startButton.setFont(GuideColors.font22);
            startButton.setZAnchor(33);
            rootPanel.addComponent(startButton);
            break;
         }
         case 1:
         {
            starImage = GameResourceCache.loadUiBitmap(0xF3);
            starCount = 3;
            playerPanel = new ContainerLayout(rootPanel.getWidth() >> 1, 10, rootPanel.getWidth() - 10,
                  GameResourceCache.loadUiBitmap(0x217).getHeight());
            playerPanel.setVisible(false);
            playerPanel.setStateFlag((byte) 34);
            playerPanel.setImage0(GameResourceCache.loadUiBitmap(0x9C));
            playerPanel.setZAnchor(17);
            rootPanel.addSubLayout(playerPanel);
            contentPanel = new ContainerLayout(10, playerPanel.getBottom() + 7, 310, 130);
            contentPanel.setVisible(false);
            contentPanel.setStateFlag((byte) 20);
            contentPanel.setColors(new int[] { -16709311, -16433775 });
            contentPanel.setOffset(3, 3);
            contentPanel.setLayerA(1);
            rootPanel.addSubLayout(contentPanel);
            infoPanel = new ContainerLayout(contentPanel.getRight() + 5, contentPanel.getLocalY(), 294, 130);
            infoPanel.setVisible(false);
            infoPanel.setStateFlag((byte) 20);
            infoPanel.setColors(new int[] { -16709311, -16433775 });
            infoPanel.setOffset(3, 3);
            infoPanel.setLayerA(1);
            rootPanel.addSubLayout(infoPanel);
            // Shift binds looser than minus, so this is infoPanel's right edge plus half the space
            // left to its right. With a root width of 800 and a right edge of 639 the centre is
            // 719, giving buttons at 684 and 754.
            int buttonCenterX = infoPanel.getRight() + (rootPanel.getWidth() - infoPanel.getRight() >> 1);
            leftButton = new Button2(buttonCenterX - 35, infoPanel.getLocalY(), 50, 36);
            leftButton.setStateFlag((byte) 22);
            leftButton.setImagePair(GameResourceCache.loadUiBitmap(0x67), GameResourceCache.loadUiBitmap(0x68));
            leftButton.setText(LanguageStrings.getString((short) 1459));
            leftButton.setFont(GuideColors.font20);
            leftButton.setZAnchor(33);
            rootPanel.addComponent(leftButton);
            rightButton = new Button2(buttonCenterX + 35, infoPanel.getLocalY(), 50, 36);
            rightButton.setStateFlag((byte) 22);
            rightButton.setImagePair(GameResourceCache.loadUiBitmap(0x67), GameResourceCache.loadUiBitmap(0x68));
            rightButton.setText(LanguageStrings.getString((short) 899));
            rightButton.setFont(GuideColors.font20);
            rightButton.setZAnchor(33);
            rootPanel.addComponent(rightButton);
            // These three calls read the panels created above and the data set beforehand:
            // playerList, both heroes, teamFlag, playerName and infoLines. showInfo(true) drops
            // infoLines after use.
            buildPlayerSlots();
            buildResultCards();
            showInfo(true);
            break;
         }
         default:
            break;
      }
   }

   /**
    * Fits the card bitmap to previewImage's width minus 5; a 190 px bitmap in a 100 px button gets
    * a scale of 95/190 = 0.5. With no player, the icon is cleared and the name label is left as it
    * was.
    */
   private void updateBallImage()
   {
      if (selectedPlayer != null)
      {
         Bitmap ballBitmap = selectedPlayer.getCardBitmap();
         previewImage.setIcon(ballBitmap);
         float scale = (float) (previewImage.getWidth() - 5) / ballBitmap.getWidth();
         previewImage.setScale(scale);
         playerNameLabel.setText(selectedPlayer.getName());
      }
      else
      {
         previewImage.setIcon((Bitmap) null);
      }
   }

   /**
    * Polled from detach in view 0. The start, back and preview branches exclude one another, but
    * the slot loop below runs on every pass regardless of them.
    */
   private void handleClick()
   {
      int index = 0;
      if (mainDialog != null)
      {
         if ((startButton != null) && startButton.isPressed())
         {
            // Start needs a chosen player, and the selected stage in state 2; otherwise tipText is
            // shown. Only after both checks pass does it send 27/8.
            if (selectedPlayer == null)
            {
               MessageDialog.createMessage(LanguageStrings.getString((short) 1462));
               return;
            }
            else
            {
               // With team null this check is skipped and start goes ahead.
               if ((team != null) && (((SlotView) team.getItems().get(selectedIndex)).getState() != 2))
               {
                  MessageDialog.createMessage(tipText);
                  return;
               }
               else
               {
                  setRewardType((byte) 0);
                  StarChallengeHandler.getInstance().setPanelVisible(true);
                  GameSocket.getInstance().sendCommand((byte) 27, (byte) 8);
               }
            }
         }
         else if ((backButton != null) && backButton.isPressed())
         {
            GameSocket.getInstance().sendCommand((byte) 27, (byte) 7);
         }
         else if (((playerNameLabel != null) && playerNameLabel.isPressed())
               || ((previewImage != null) && previewImage.isPressed()))
         {
            GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 48, (byte) 56);
         }
         if (slotButtons != null)
         {
            while (index < slotButtons.length)
            {
               if (slotButtons[index].isPressed())
               {
                  // The loop keeps going after a hit, so if several slots report a press in one
                  // pass, the highest index wins.
                  selectedIndex = (byte) index;
                  slotButtons[lastIndex].setImage((Bitmap) null);
                  slotButtons[selectedIndex].setImage(slotImages[index]);
                  lastIndex = selectedIndex;
                  List items = team.getItems();
                  if (items != null)
                  {
                     String stateText;
                     if (((SlotView) items.get(index)).getState() == 2)
                     {
                        stateText = LanguageStrings.getString((short) 872);
                     }
                     else
                     {
                        stateText = LanguageStrings.getString((short) 830);
                        // A locked first slot has no earlier stage to name, so tipText keeps its
                        // previous value.
                        if (index > 0)
                        {
                           tipText = stageNames[index] + LanguageStrings.getString((short) 1464) + stageNames[(index - 1)]
                                 + LanguageStrings.getString((short) 1465);
                        }
                     }
                     showStageInfo(index, stateText);
                  }
               }
               ++index;
            }
         }
      }
   }

   /**
    * The right button opens a confirmation whose first button is wired to a ConfirmCallback3 for
    * this scene and whose second has no listener. The left button sets rewardType to 1 and
    * confirms. Both buttons are created with resultDialog in buildLayout.
    */
   private void handleResultClick()
   {
      if (resultDialog != null)
      {
         if (rightButton.isPressed())
         {
            MessageDialog dialog = new MessageDialog();
            dialog.setMessage(LanguageStrings.getString((short) 1468));
            String buttonText = LanguageStrings.getString((short) 63);
            ConfirmCallback3 callback = new ConfirmCallback3(this);
            dialog.setLeftButton(buttonText, callback);
            buttonText = LanguageStrings.getString((short) 66);
            dialog.setRightButton(buttonText, null);
            dialog.show();
         }
         else if ((leftButton != null) && leftButton.isPressed())
         {
            setRewardType((byte) 1);
            confirmResult(true);
         }
      }
   }

   /**
    * Loads the description table, shows a panel 20 px smaller than the screen in each direction,
    * and fills it with the detail of entry 13. That string is taken before the table is released,
    * so entry 13 must exist.
    */
   private void showRankings()
   {
      HashMap descriptions = DataTableLoader.loadMatchDescriptions("data/pkdes.rui");
      MenuPanel rankDialog = new MenuPanel(GameActivity.getScreenWidth() - 20, GameActivity.getScreenHeight() - 20);
      rankDialog.setText(LanguageStrings.getString((short) 1437));
      rankDialog.show();
      int headerHeight = rankDialog.getImageHeight();
      ContainerLayout dialogPanel = rankDialog.getListPanel();
      dialogPanel.setSize(rankDialog.getWidth() - 20, 370);
      dialogPanel.setBaseY(headerHeight + 22);
      ContainerLayout textPanel = new ContainerLayout();
      textPanel.setPosition(dialogPanel.getWidth() >> 1, dialogPanel.getHeight() >> 1);
      textPanel.setSize(dialogPanel.getWidth() - 10, dialogPanel.getHeight() - 10);
      textPanel.setZAnchor(3);
      TextLabel detailText = new TextLabel(textPanel.getWidth() >> 1, textPanel.getHeight() >> 1, textPanel.getWidth());
      detailText.setTextAndFont(((CompetitionInfo) descriptions.get(Byte.valueOf((byte) 13))).getDetail(), GuideColors.font25);
      detailText.setZAnchor(3);
      textPanel.addComponent(detailText);
      dialogPanel.addSubLayout(textPanel);
      DataTableLoader.releaseMatchDescriptions(descriptions);
   }

   /**
    * buildLayout branches on the inherited state rather than on type, so the two must agree when
    * this runs. Any other type returns null.
    */
   @Override
   protected ContainerLayout createView(byte type)
   {
      ChoiceTableDialog view = null;
      switch (type)
      {
         case 0:
            mainDialog = new ChoiceTableDialog(LanguageStrings.getString((short) 1456), 0x123);
            mainDialog.setAutoMode(true);
            mainDialog.setListener(this);
            rootPanel = mainDialog.getContentPanel();
            rootPanel.setImage0(GameResourceCache.loadUiBitmap(385));
            // Default tip, set before buildLayout so the start button has a message even before
            // any slot is pressed.
            tipText = LanguageStrings.getString((short) 1457);
            buildLayout();
            // When guide flag 1 is set, the guide is switched on at step 400.
            boolean hasFlag = NoviceGuide.getInstance().isFlagSet((short) 1);
            if (hasFlag)
            {
               NoviceGuide.getInstance().setActive(true);
               NoviceGuide.getInstance().showStep(400);
            }
            view = mainDialog;
            break;
         case 1:
            resultDialog = new ChoiceTableDialog(LanguageStrings.getString((short) 1456), 0x123);
            resultDialog.setAutoMode(true);
            resultDialog.setListener(this);
            rootPanel = resultDialog.getContentPanel();
            rootPanel.setImage0(GameResourceCache.loadUiBitmap(385));
            buildLayout();
            view = resultDialog;
            break;
         default:
            view = null;
            break;
      }
      return view;
   }

   @Override
   protected void refresh()
   {
   }

   /**
    * Stored for drawCountdown, which shows first in green and second in red.
    */
   public void setResultCodes(byte first, byte second)
   {
      scoreOne = first;
      scoreTwo = second;
   }

   /**
    * Action 100 from either dialog sends 52/1, action 101 opens the rankings, and other actions
    * are ignored.
    */
   @Override
   public void onSelect(ListenerPanel panel, int action)
   {
      if (action == 100)
      {
         if ((panel == mainDialog) || (panel == resultDialog))
         {
            GameSocket.getInstance().sendCommand((byte) 52, (byte) 1);
         }
      }
      else if (action == 101)
      {
         showRankings();
      }
   }

   /**
    * In view 1 the countdown advances here, so time is checked only while frames are drawn.
    */
   @Override
   protected void draw(Canvas canvas, Paint paint)
   {
      switch (state)
      {
         case 0:
            mainDialog.drawWithPaint(canvas, paint);
            drawStageInfo(canvas, paint);
            break;
         case 1:
            resultDialog.drawWithPaint(canvas, paint);
            if (timerState == 2)
            {
               int now = (int) System.currentTimeMillis();
               // With countdownSeconds 30 and 12500 ms elapsed, integer division gives 12 and
               // remainingSeconds becomes 18.
               remainingSeconds = countdownSeconds - (now - startTime) / 1000;
               if (remainingSeconds <= 0)
               {
                  remainingSeconds = 0;
                  // Moving timerState off 2 keeps the expiry from firing again on later frames.
                  timerState = 1;
                  setRewardType((byte) 2);
                  confirmResult(true);
               }
            }
            drawCountdown(canvas, paint);
            drawStars(canvas, paint);
            GameUtils.drawText(canvas, GuideColors.font20, LanguageStrings.getString((short) 1469), 0xFF00FF00,
                  resultDialog.getWidth() - 55, 50, 24);
            break;
         default:
            break;
      }
   }

   public void setPlayerName(String name)
   {
      playerName = name;
   }

   public void setInfoLines(ArrayList lines)
   {
      infoLines = lines;
   }

   public void setTeam(CardData cardData)
   {
      team = cardData;
   }

   public void setSelectedPlayer(BallHero hero)
   {
      selectedPlayer = hero;
   }

   /**
    * A value of 0 becomes a 5-second countdown. A negative value is stored but starts nothing,
    * leaving timerState and remainingSeconds as they were.
    */
   public void startCountdown(short seconds)
   {
      if (seconds == 0)
         seconds = 5;
      countdownSeconds = seconds;
      if (seconds > 0)
      {
         remainingSeconds = seconds;
         timerState = 2;
         startTime = (int) System.currentTimeMillis();
         Logger.log("countdown = " + seconds + " startTime = " + startTime);
      }
   }

   /**
    * Needs infoPanel, so view 1 must be built. It rebuilds a three-element header and then stacks
    * one TextLabel per infoLines entry, each 6 px below the bottom of the previous label.
    */
   public void showInfo(boolean clearLines)
   {
      infoPanel.releaseChildren();
      TextLabel header = new TextLabel(infoPanel.getWidth() >> 1, 15);
      header.setTextAndFont(LanguageStrings.getString((short) 32) + "\r" + playerName + "\r"
            + LanguageStrings.getString((short) 1461) + "\r", GuideColors.font20);
      header.setZAnchor(17);
      header.setElementPosition(0, -1);
      header.setElementPosition(1, -256);
      header.setElementPosition(2, -1);
      infoPanel.addComponent(header);
      if ((infoLines != null) && (infoLines.size() != 0))
      {
         ContainerLayout linesPanel = new ContainerLayout(infoPanel.getWidth() >> 1, header.getBottom() + 8, infoPanel.getWidth() - 15,
               infoPanel.getHeight() - 10 - header.getBottom());
         linesPanel.setVisible(false);
         linesPanel.setZAnchor(17);
         int lineY = 0;
         for (int i = 0; i < infoLines.size(); ++i)
         {
            FriendEntry[] entries = (FriendEntry[]) infoLines.get(i);
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < entries.length; ++j)
               builder.append(entries[j].getText() + "\r");
            // builder is never null here; its length is 0 only when the array is empty, which
            // skips the line and keeps lineY where it was.
            if ((builder != null) && (builder.length() != 0))
            {
               TextLabel lineText = new TextLabel(0, lineY, linesPanel.getWidth() - 4);
               lineText.setVisible(false);
               lineText.setTextAndFont(builder.toString(), GuideColors.font22);
               lineText.setColor(-16149834);
               // Element j takes the colour of entry j, matching the "\r" pieces appended above.
               for (int j = 0; j < entries.length; ++j)
                  lineText.setElementPosition(j, entries[j].getColor());
               linesPanel.addComponent(lineText);
               lineY = lineText.getBottom() + 6;
            }
         }
         infoPanel.addSubLayout(linesPanel);
         if (clearLines)
         {
            infoLines = null;
         }
      }
   }

   /**
    * Lays the slots out left to right, starting at x 15 with 15 px gaps, each vertically centred
    * in playerPanel. A null or empty list leaves the panel empty.
    */
   public void buildPlayerSlots()
   {
      playerPanel.releaseChildren();
      if ((playerList != null) && (playerList.size() > 0))
      {
         playerSlots = new PlayerInfoPanel4[playerList.size()];
         int slotX = 15;
         int i;
         for (i = 0; i < playerSlots.length; ++i)
         {
            playerSlots[i] = new PlayerInfoPanel4((byte) 2);
            playerSlots[i].setSelectedCard((BallHero) playerList.get(i));
            playerSlots[i].setPosition(slotX, playerPanel.getHeight() >> 1);
            playerSlots[i].setZAnchor(6);
            playerPanel.addSubLayout((ContainerLayout) playerSlots[i]);
            slotX = playerSlots[i].getRight() + 15;
         }
      }
   }

   /**
    * Drops only what the given view built; index is shared by the two loops, but only one case
    * runs. For view 1, timerState is set to 1 so a rebuilt view does not resume the old countdown.
    */
   @Override
   protected void releaseView(byte type)
   {
      int index = 0;
      switch (type)
      {
         case 0:
            if (mainDialog != null)
            {
               mainDialog.destroy();
               mainDialog = null;
            }
            rootPanel = null;
            contentPanel = null;
            descriptionText = null;
            detailPanel = null;
            statusLabel = null;
            playerNameLabel = null;
            startButton = null;
            backButton = null;
            if (slotButtons != null)
            {
               for (int i = 0; i < slotButtons.length; i++)
               {
                  slotButtons[i] = null;
               }
               slotButtons = null;
            }
            if (slotImages != null)
            {
               for (; index < slotImages.length; index++)
               {
                  slotImages[index] = null;
               }
               slotImages = null;
            }
            if (team != null)
            {
               team.recycle();
               team = null;
            }
            if (selectedPlayer != null)
            {
               selectedPlayer = null;
            }
            if (dataMap != null)
            {
               DataTableLoader.releaseStarRoadActivity(dataMap);
               dataMap.clear();
               dataMap = null;
            }
            tipText = null;
            previewImage = null;
            listDialog = null;
            break;
         case 1:
            if (resultDialog != null)
            {
               resultDialog.destroy();
               resultDialog = null;
            }
            rootPanel = null;
            playerPanel = null;
            infoPanel = null;
            contentPanel = null;
            leftButton = null;
            if (playerSlots != null)
            {
               for (int i = 0; i < playerSlots.length; i++)
               {
                  playerSlots[i] = null;
               }
               playerSlots = null;
            }
            if (playerList != null)
            {
               for (; index < playerList.size(); index++)
               {
               }
               playerList.clear();
               playerList = null;
            }
            if (leftPlayer != null)
            {
               leftPlayer = null;
            }
            rightPlayer = null;
            rightButton = null;
            starImage = null;
            timerState = 1;
            playerName = null;
            break;
         default:
            break;
      }
   }

   /**
    * A null or empty list shows message 1473 instead of the list screen. Otherwise a
    * SelectionListener bound to this scene receives the pick.
    */
   public void showPlayerList(ArrayList heroes)
   {
      if ((heroes == null) || (heroes.size() == 0))
      {
         MessageDialog.createMessage(LanguageStrings.getString((short) 1473));
      }
      else
      {
         listDialog = new HeroDetailScreen();
         listDialog.setHeroList(heroes);
         HeroDetailScreen dialog = listDialog;
         SelectionListener listener = new SelectionListener(this);
         dialog.setListener(listener);
         listDialog.show();
      }
   }

   public void setRightPlayer(BallHero hero)
   {
      rightPlayer = hero;
   }

   /**
    * Called from the left result button and when the countdown expires; it sets the panel's
    * visibility and sends 27/2.
    */
   public void confirmResult(boolean visible)
   {
      StarChallengeHandler.getInstance().setPanelVisible(visible);
      GameSocket.getInstance().sendCommand((byte) 27, (byte) 2);
   }

   /**
    * Both cards share one 86x86 frame, and heads are scaled to 78x78. Names go at the bottom of
    * contentPanel, and the rightPlayer name label is added even when empty. leftButton must
    * already exist.
    */
   public void buildResultCards()
   {
      contentPanel.releaseChildren();
      Bitmap frame = GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(0x27), 86, 86);
      Button2 rightCard = new Button2(10, 15);
      rightCard.setVisible(false);
      rightCard.setImage(frame);
      if (rightPlayer != null)
      {
         Bitmap head = GameUtils.scaleBitmapTo(rightPlayer.getHeadBitmap(), 78, 78);
         rightCard.setIcon(head);
      }
      rightCard.setAlignFlags(3);
      contentPanel.addComponent(rightCard);
      int nameX = (rightCard.getWidth() >> 1) + 10;
      int nameY = contentPanel.getHeight();
      TextLabel rightName = new TextLabel(nameX, nameY);
      rightName.setZAnchor(33);
      if (rightPlayer != null)
      {
         rightName.setText(rightPlayer.getName());
      }
      contentPanel.addComponent(rightName);
      int leftCardX = contentPanel.getWidth() - 10;
      Button2 leftCard = new Button2(leftCardX, 15);
      leftCard.setVisible(false);
      leftCard.setImage(frame);
      leftCard.setZAnchor(24);
      contentPanel.addComponent(leftCard);
      if (leftPlayer != null)
      {
         Bitmap head = GameUtils.scaleBitmapTo(leftPlayer.getHeadBitmap(), 78, 78);
         leftCard.setIcon(head);
         // A panel 310 wide gives 205, and the name is centred half a card width to the right of
         // that.
         int centerX = (contentPanel.getWidth() >> 1) + 50;
         int leftNameX = (leftCard.getWidth() >> 1) + centerX;
         int leftNameY = contentPanel.getHeight();
         TextLabel leftName = new TextLabel(leftNameX, leftNameY);
         leftName.setZAnchor(33);
         leftName.setText(leftPlayer.getName());
         contentPanel.addComponent(leftName);
      }
      if (teamFlag == 2)
      {
         leftButton.setTouchable(true);
      }
      else
      {
         leftButton.setTouchable(false);
      }
   }

   public void setRewardType(byte type)
   {
      rewardType = type;
   }

   public void setPlayerList(ArrayList players)
   {
      playerList = players;
   }

   public void setLeftPlayer(BallHero hero)
   {
      leftPlayer = hero;
   }

   /**
    * The dialog is updated before its buttons are polled in the same call.
    */
   @Override
   protected void detach()
   {
      switch (state)
      {
         case 0:
            mainDialog.update();
            handleClick();
            break;
         case 1:
            resultDialog.update();
            handleResultClick();
            break;
         default:
            break;
      }
   }

   /**
    * Stored for drawStars; a count at or above starCount fills every star.
    */
   public void setFilledStars(byte count)
   {
      filledStars = count;
   }

   /**
    * This tears down both views at once. Unlike releaseView, it returns slot bitmaps 390 and up to
    * the cache and releases selectedPlayer's bitmaps.
    */
   @Override
   protected void reset()
   {
      // index is used only by the playerSlots loop below.
      int index = 0;
      super.reset();
      if (mainDialog != null)
      {
         mainDialog.destroy();
         mainDialog = null;
      }
      if (resultDialog != null)
      {
         resultDialog.destroy();
         resultDialog = null;
      }
      rootPanel = null;
      contentPanel = null;
      detailPanel = null;
      statusLabel = null;
      if (slotButtons != null)
      {
         int i = 0;
         while (i < slotButtons.length)
         {
            slotButtons[i] = null;
            ++i;
         }
         slotButtons = null;
      }
      if (slotImages != null)
      {
         int i = 0;
         while (i < slotImages.length)
         {
            // Releases ids 390 and up, matching the ids buildLayout loaded for the slot buttons.
            GameResourceCache.releaseUiBitmaps(i + 390);
            slotImages[i] = null;
            ++i;
         }
         slotImages = null;
      }
      playerNameLabel = null;
      startButton = null;
      backButton = null;
      playerPanel = null;
      infoPanel = null;
      listDialog = null;
      leftButton = null;
      if (playerSlots != null)
      {
         while (index < playerSlots.length)
         {
            playerSlots[index] = null;
            ++index;
         }
         playerSlots = null;
      }
      if (playerList != null)
      {
         playerList.clear();
         playerList = null;
      }
      if (team != null)
      {
         team.recycle();
         team = null;
      }
      if (leftPlayer != null)
      {
         leftPlayer = null;
      }
      rightPlayer = null;
      if (selectedPlayer != null)
      {
         selectedPlayer.release();
         selectedPlayer = null;
      }
      if (dataMap != null)
      {
         DataTableLoader.releaseStarRoadActivity(dataMap);
         dataMap.clear();
         dataMap = null;
      }
      tipText = null;
      rightButton = null;
      starImage = null;
      previewImage = null;
      descriptionText = null;
      playerName = null;
   }

   public void setTeamFlag(byte flag)
   {
      teamFlag = flag;
   }

   /**
    * Returns 0 when there is no team or no item list; otherwise returns the type of the selected
    * slot's item.
    */
   public byte getSelectedStageType()
   {
      byte type = 0;
      if (team != null)
      {
         List items = team.getItems();
         if (items != null)
         {
            type = ((SlotView) items.get(selectedIndex)).getType();
         }
      }
      return type;
   }

   public byte getRewardType()
   {
      return rewardType;
   }

   /**
    * Logs the player's name and id, then returns the id; selectedPlayer must be set, which
    * handleClick checks before it sends 27/8.
    */
   public int getTrainPlayerId()
   {
      Logger.log("\u8bad\u7ec3\u7403\u5458:" + selectedPlayer.getName() + "_\u5bf9\u5e94id:" + selectedPlayer.getId());
      return selectedPlayer.getId();
   }

   /**
    * Raises the count that drawStageInfo shows on the next frame.
    */
   public void addWinCount()
   {
      winCount++;
   }

   /**
    * Never goes below 0: a count of 1 becomes 0, and a count of 0 stays 0.
    */
   public void decreaseTryCount()
   {
      tryCount--;
      if (tryCount <= 0)
      {
         tryCount = 0;
      }
   }

   /**
    * Null outside view 0, and after releaseView or reset.
    */
   public ContainerLayout getMainDialog()
   {
      return mainDialog;
   }
}
