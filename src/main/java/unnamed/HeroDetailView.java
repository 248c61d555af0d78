/*
 * Draws a hero's detail panel and turns elements passed to onAttach into server requests. When a
 * hero is set, drawWithPaint draws the avatar and info rows, then a four-row stat table, then an
 * outline around the selected equipment slot, and finally two animated sprites on top. onAttach
 * matches the element's id first against the hero slots, which line up with heroes, then against
 * the equipment slots, whose index comes from slotIndexOfType of each skill's type, and sends a
 * socket command through a packet-handler singleton. The anchor slot instead reports result 333 to
 * listener3, and destroy empties every array and releases both sprites.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class HeroDetailView extends ListenableWidget {
   /**
    * Index into itemSlots that drawContents outlines; -1 or an out-of-range value draws nothing.
    */
   private byte selectedIndex;
   /**
    * Only logged and assigned in onAttach; no drawing code here reads it.
    */
   private int lastSelectIndex;
   private CardData2 selectedHero;
   private Button2 anchorSlot;
   private TextLabel[] cardSlots;
   /**
    * Parallel to heroSlots: the slot at index i selects heroes[i].
    */
   private CardData2[] heroes;
   /**
    * Indexed by equipment slot, the value slotIndexOfType returns for a skill's type.
    */
   private Button2[] itemSlots;
   private Button2[] heroSlots;
   BallHero hero;
   private StageData3[] skills;
   private ShopPanel resources;
   private ExchangeDialog context;
   /**
    * Shown beside the endurance value in drawHeroInfo and advanced on each refreshChildren.
    */
   private AnimatedSprite rightPanel;
   /**
    * Moved onto the selected equipment slot by setPanelAt.
    */
   private AnimatedSprite leftPanel;
   /**
    * Mode 1 narrows the avatar column from 150 to 120 pixels.
    */
   private byte layoutMode;
   /**
    * Extra horizontal space added after the endurance value while rightPanel is visible, so the
    * bonus text lands past the sprite.
    */
   private int panelOffset;
   private StageData3 selectedSkill;
   /**
    * These are resolved once when the class is initialised, so later changes to LanguageStrings do not
    * reach these labels.
    */
   private static final String[] leftStatLabels = new String[]{LanguageStrings.getString((short)94), LanguageStrings.getString((short)95), LanguageStrings.getString((short)96), LanguageStrings.getString((short)97)};
   /**
    * Paired index by index with leftStatLabels. drawStatTable loops over leftStatLabels.length, so
    * this array must be at least as long.
    */
   private static final String[] rightStatLabels = new String[]{LanguageStrings.getString((short)98), LanguageStrings.getString((short)99), LanguageStrings.getString((short)100), LanguageStrings.getString((short)101)};
   /**
    * Used by drawStatTable: entry 0 colors the labels, entry 1 the values and entry 2 the
    * plus-prefixed stat text.
    */
   private static final int[] statColors = new int[]{-10830358, -1, -8140};
   private MenuPanel layout;
   ItemInfoWindow popup;

   // Maps an equipment type to its slot index, or -1 for unknown types.
   public static byte slotIndexOfType(byte type) {
      // For example, type 3 gives slot 2. The value -1 never equals a loop index in onAttach, so a
      // skill of an unknown type is never bound to a slot.
      byte result = -1;
      switch(type) {
      case 1:
         result = 0;
         break;
      case 2:
         result = 1;
         break;
      case 3:
         result = 2;
         break;
      case 4:
         result = 3;
         break;
      case 5:
         result = 4;
      }

      return result;
   }

   /**
    * Draws name, quality, rating, level and nickname across one row, then five label/value rows
    * below it: a 30-pixel gap before the first, then 20 pixels each. Labels use colors 1 or 3 and
    * values 2 or 4 from colorFor, and signed bonuses appear only while isStatsUpdated is true.
    */
   private void drawHeroInfo(Canvas canvas, Paint paint, int x, int y) {
      int avatarWidth;
      switch(this.layoutMode) {
      case 1:
         avatarWidth = 120;
         break;
      default:
         avatarWidth = 150;
      }

      // With layoutMode 1 and x = 10, the text column starts at 130 and the name at 150.
      int offset = x + avatarWidth;
      TextFont font = GuideColors.font16;
      if (this.hero != null) {
         Rect clip = canvas.getClipBounds();
         // Clips the avatar to a 120-pixel-wide box as tall as the layout, then restores the saved
         // clip with REPLACE so the text drawn next is not cut off.
         GameUtils.clipCanvas(canvas, x, y, 120, this.layout.getHeight());
         this.hero.drawAvatar(canvas, paint, x + 60, y);
         canvas.clipRect(clip, Region.Op.REPLACE);
         int nameX = offset + 20;
         font = GuideColors.font20;
         GameUtils.drawText(canvas, font, this.hero.getName(), this.colorFor((byte)0), nameX, this.layout.getLayerC() + y + 3, 36);
         // The quality suffix goes right after the name, measured in the same font20 the name was
         // drawn with.
         int nameWidth = font.stringWidth(this.hero.getName());
         GameUtils.drawText(canvas, font, "   (" + this.hero.getQualityNameText() + ")", -1, nameX + nameWidth, this.layout.getLayerC() + y + 3, 36);
         // The first row starts 15 pixels left of the text column and steps right by fixed amounts
         // of 75 and 65 pixels, not by measured widths.
         int x2 = x + avatarWidth - 15;
         int rowY = y + 30;
         font = GuideColors.font16;
         String text = LanguageStrings.getString((short)102);
         GameUtils.drawText(canvas, font, text, this.colorFor((byte)1), x2, rowY, 20);
         GameUtils.drawText(canvas, font, this.hero.getQualityNameText() + "", this.colorFor((byte)2), x2 + font.stringWidth(text), rowY, 20);
         x2 += 75;
         text = LanguageStrings.getString((short)104);
         GameUtils.drawText(canvas, font, text, this.colorFor((byte)1), x2, rowY, 20);
         GameUtils.drawText(canvas, font, (int)this.hero.getRating() + "", this.colorFor((byte)2), x2 + font.stringWidth(text), rowY, 20);
         x2 += 65;
         text = LanguageStrings.getString((short)103);
         GameUtils.drawText(canvas, font, text, this.colorFor((byte)1), x2, rowY, 20);
         GameUtils.drawText(canvas, font, this.hero.getLevel() + "", this.colorFor((byte)2), x2 + font.stringWidth(text), rowY, 20);
         GameUtils.drawText(canvas, font, this.hero.getNickname(), this.colorFor((byte)1), x2 + 65, rowY, 20);
         x2 = x + avatarWidth;
         rowY += 30;
         text = LanguageStrings.getString((short)834);
         int labelWidth = font.stringWidth(text);
         GameUtils.drawText(canvas, font, text, this.colorFor((byte)3), x2, rowY, 20);
         GameUtils.drawText(canvas, font, this.hero.getMaxExp() + "", this.colorFor((byte)4), x2 + labelWidth, rowY, 20);
         int costX = x2 + 80;
         GameUtils.drawText(canvas, font, LanguageStrings.getString((short)833), this.colorFor((byte)3), costX, rowY, 20);
         GameUtils.drawText(canvas, font, this.hero.getExp() + "", this.colorFor((byte)4), costX + labelWidth, rowY, 20);
         rowY += 20;
         text = LanguageStrings.getString((short)106);
         GameUtils.drawText(canvas, font, text, this.colorFor((byte)3), x2, rowY, 20);
         GameUtils.drawText(canvas, font, this.hero.getStatPercent() + "", this.colorFor((byte)4), x2 + labelWidth, rowY, 20);
         if (this.hero.isStatsUpdated()) {
            // The sign comes from getAttackRate, while the text shown comes from
            // getKillerBonusText. A negative rate draws in red with no plus sign.
            boolean negative = (int)this.hero.getAttackRate() < 0;
            GameUtils.drawText(canvas, font, (negative ? "" : "+") + this.hero.getKillerBonusText(), negative ? -65536 : -16714997, x2 + GuideColors.font16.stringWidth(text + this.hero.getStatPercent()), rowY, 20);
         }

         rowY += 20;
         text = LanguageStrings.getString((short)108);
         int progressLabelWidth = font.stringWidth(text);
         String progress = (int)this.hero.getEnergy() + "%";
         GameUtils.drawText(canvas, font, text, this.colorFor((byte)3), x2, rowY, 20);
         // Energy below 100 is drawn red. The remaining time, if any, follows 10 pixels after the
         // percentage.
         GameUtils.drawText(canvas, font, progress, this.hero.getEnergy() < 100 ? -65536 : this.colorFor((byte)4), x2 + progressLabelWidth, rowY, 20);
         if (this.hero.getRemainingTime() != null) {
            GameUtils.drawText(canvas, font, "[" + this.hero.getRemainingTime() + "]", this.colorFor((byte)4), x2 + progressLabelWidth + font.stringWidth(progress) + 10, rowY, 20);
         }

         rowY += 20;
         text = LanguageStrings.getString((short)109);
         int levelLabelWidth = font.stringWidth(text);
         GameUtils.drawText(canvas, font, text, this.colorFor((byte)3), x2, rowY, 20);
         // Endurance is drawn in color 4 while isWeaker is true and in red otherwise.
         GameUtils.drawText(canvas, font, this.hero.getEndurance() + "", this.hero.isWeaker() ? this.colorFor((byte)4) : -65536, x2 + levelLabelWidth, rowY, 20);
         // offset now points just past the endurance value and serves as the x step for the header
         // bonus.
         offset = font.stringWidth(this.hero.getEndurance() + "") + levelLabelWidth;
         if (this.rightPanel != null) {
            // The sprite is positioned only when it turns visible, so it keeps its first position
            // until it is hidden and shown again.
            if (!this.hero.isWeaker()) {
               if (!this.rightPanel.isVisible()) {
                  this.rightPanel.setPosition(x2 + offset, rowY);
                  this.rightPanel.setVisible(true);
               }
            } else {
               this.rightPanel.setVisible(false);
            }

            if (this.rightPanel.isVisible()) {
               offset += this.panelOffset;
            }
         }

         if (this.hero.isStatsUpdated()) {
            boolean negative = (int)this.hero.getHeaderBonus() < 0;
            // The bonus is truncated to int for both the sign test and the text, so 2.7 shows "+2"
            // and -0.5 shows "+0" in the positive color.
            GameUtils.drawText(canvas, font, (negative ? "" : "+") + (int)this.hero.getHeaderBonus(), negative ? -65536 : -16714997, x2 + offset, rowY, 20);
         }

         rowY += 20;
         text = "EXP:";
         GameUtils.drawText(canvas, font, text, this.colorFor((byte)3), x2, rowY, 20);
         GameUtils.drawText(canvas, font, this.hero.getExp() + "/" + this.hero.getMaxExp(), this.colorFor((byte)4), x2 + font.stringWidth(text), rowY, 20);
      }

   }

   /**
    * Moves the sprite only when a button is given, but sets visibility either way; without
    * leftPanel nothing happens.
    */
   private void setPanelAt(Button2 button, boolean show) {
      if (this.leftPanel != null) {
         if (button != null) {
            int x = button.getScreenX();
            int y = button.getScreenY();
            this.leftPanel.setPosition(x, y);
         }

         this.leftPanel.setVisible(show);
      }

   }

   /**
    * Tag 0 uses the hero's getQualityColor value as the color and falls back to -1 when no hero is
    * set. Unknown tags get opaque green.
    */
   private int colorFor(byte tag) {
      int layout = -1;
      // In drawHeroInfo, tags 1 and 3 color labels and tags 2 and 4 color values.
      switch(tag) {
      case 0:
         if (this.hero != null) {
            layout = this.hero.getQualityColor();
         }
         break;
      case 1:
         layout = -13808747;
         break;
      case 2:
         layout = -16777216;
         break;
      case 3:
         layout = -12016167;
         break;
      case 4:
         layout = -1;
         break;
      default:
         layout = -16711936;
      }

      return layout;
   }

   private void drawStatTable(Canvas canvas, Paint paint, int x, int frameStart) {
      // Rows start 70 pixels below the layout image height. With image height 100 and frameStart
      // 0, row i sits at 170 + (lineHeight + 5) * i.
      int topY = frameStart + (this.layout.getImageHeight() + 40 + 30);
      int leftX = x + 15;
      TextFont font = GuideColors.font16;

      for(int sateliteFrameID = 0; sateliteFrameID < leftStatLabels.length; ++sateliteFrameID) {
         font = GuideColors.font16;
         GameUtils.drawText(canvas, font, leftStatLabels[sateliteFrameID], statColors[0], leftX, topY + (font.getLineHeight() + 5) * sateliteFrameID, 20);
         // Right-column labels sit 150 pixels to the right of the left ones in the same row.
         GameUtils.drawText(canvas, font, rightStatLabels[sateliteFrameID], statColors[0], leftX + 150, topY + (font.getLineHeight() + 5) * sateliteFrameID, 20);
         String leftVal = null;
         String rightVal = null;
         String leftText = null;
         String rightText = null;
         float leftPercent = 0.0F;
         float rightPercent = 0.0F;
         switch(sateliteFrameID) {
         case 0:
            leftVal = this.hero.getPowerInt() + "";
            rightVal = this.hero.getSprintInt() + "";
            leftText = "+" + this.hero.getDribbleStat();
            rightText = "+" + this.hero.getSaveStat();
            leftPercent = this.hero.getStealBonus();
            rightPercent = this.hero.getPassBonus();
            break;
         case 1:
            leftVal = this.hero.getSpeedInt() + "";
            rightVal = this.hero.getKeepInt() + "";
            leftText = "+" + this.hero.getPassStat();
            rightText = "+" + this.hero.getCrossStat();
            leftPercent = this.hero.getShootBonus();
            rightPercent = this.hero.getTackleBonus();
            break;
         case 2:
            leftVal = this.hero.getTechInt() + "";
            rightVal = this.hero.getCatchInt() + "";
            leftText = "+" + this.hero.getCutStat();
            rightText = "+" + this.hero.getBlockStat();
            leftPercent = this.hero.getDefenseRate();
            rightPercent = this.hero.getKeepBonus();
            break;
         case 3:
            leftVal = this.hero.getHeadInt() + "";
            rightVal = this.hero.getBallInt() + "";
            leftText = "+" + this.hero.getDefendStat();
            rightText = "+" + this.hero.getKickStat();
            leftPercent = this.hero.getSkillBonus();
            rightPercent = this.hero.getDribbleBonus();
         }

         int labelWidth = font.stringWidth(leftStatLabels[sateliteFrameID]);
         // Both plus-text positions add the left label's width and the measured value width,
         // placing the text right after each value.
         int leftTextX = leftX + labelWidth + font.stringWidth(leftVal);
         int rightTextX = leftX + labelWidth + 150 + font.stringWidth(rightVal);
         int lineHeight = font.getLineHeight();
         int textY = topY + (lineHeight + 5) * sateliteFrameID;
         GameUtils.drawText(canvas, font, leftVal, statColors[1], leftX + labelWidth, textY, 20);
         GameUtils.drawText(canvas, font, rightVal, statColors[1], leftX + labelWidth + 150, textY, 20);
         // With updated stats, the percentage deltas replace the plus-text. They are drawn in
         // font14 50 pixels past the label, at half the line height with anchor 6, in red below
         // zero.
         if (this.hero.isStatsUpdated()) {
            int leftColor = -65536;
            int rightColor = -65536;
            if (leftPercent >= 0.0F) {
               leftColor = -16714997;
            }

            if (rightPercent >= 0.0F) {
               rightColor = -16714997;
            }

            // Float concatenation gives texts such as "+1.5" for 1.5 and "-0.5" for -0.5.
            GameUtils.drawText(canvas, GuideColors.font14, (leftPercent >= 0.0F ? "+" : "") + leftPercent, leftColor, leftX + labelWidth + 50, textY + (lineHeight >> 1), 6);
            GameUtils.drawText(canvas, GuideColors.font14, (rightPercent >= 0.0F ? "+" : "") + rightPercent, rightColor, leftX + labelWidth + 150 + 50, textY + (lineHeight >> 1), 6);
         } else {
            GameUtils.drawText(canvas, font, leftText, statColors[2], leftTextX, topY + (font.getLineHeight() + 5) * sateliteFrameID, 20);
            GameUtils.drawText(canvas, font, rightText, statColors[2], rightTextX, topY + (font.getLineHeight() + 5) * sateliteFrameID, 20);
         }
      }

   }

   private void drawContents(Canvas canvas, Paint paint) {
      // The bounds check makes an index left over from a larger itemSlots draw nothing. While a
      // slot is selected, the panel is shown again on every frame.
      if (this.selectedIndex != -1 && this.itemSlots != null && this.selectedIndex >= 0 && this.selectedIndex <= this.itemSlots.length - 1 && this.itemSlots[this.selectedIndex] != null) {
         GameUtils.strokeRect(canvas, paint, -6367315, this.itemSlots[this.selectedIndex].getScreenX(), this.itemSlots[this.selectedIndex].getScreenY(), this.itemSlots[this.selectedIndex].getWidth(), this.itemSlots[this.selectedIndex].getHeight());
         this.setPanelAt(this.itemSlots[this.selectedIndex], true);
      }

   }

   @Override
   public void onAttach(UiElement element) {
      super.onAttach(element);
      // Ids are cast to short on both sides, so ids that differ by 65536 compare equal; for
      // example, 65537 matches 1.
      short id = (short) element.getId();
      byte slotIndex;
      short slotId;
      if (this.heroSlots != null) {
         for(slotIndex = 0; slotIndex < this.heroSlots.length; ++slotIndex) {
            if (this.heroSlots[slotIndex] != null) {
               slotId = (short) this.heroSlots[slotIndex].getId();
               if (slotId == id) {
                  // heroes must be at least as long as heroSlots and hold a card at every matched
                  // index, because getText is called on it directly.
                  this.selectedHero = this.heroes[slotIndex];
                  String message = this.selectedHero.getText();
                  // A card with non-empty text opens a confirmation window. Otherwise the skill
                  // handler's player, card and current hero are set before the command is sent.
                  if (message != null && !message.equals("")) {
                     this.bindHero(this.selectedHero);
                  } else {
                     SkillPacketHandler state = SkillPacketHandler.getInstance();
                     state.setPlayerInfo(PlayerData.getInstance());
                     state.setSkill(this.selectedHero);
                     state.setMember(this.hero);
                     GameSocket network = GameSocket.getInstance();
                     network.sendCommandWithParam((byte)11, (byte)7, (byte)102);
                  }

                  // The first matching hero slot ends the call, so the equipment and anchor checks
                  // are skipped.
                  return;
               }
            }
         }
      }

      if (this.itemSlots != null) {
         for(slotIndex = 0; slotIndex < this.itemSlots.length; ++slotIndex) {
            if (this.itemSlots[slotIndex] != null) {
               slotId = (short) this.itemSlots[slotIndex].getId();
               if (id == slotId) {
                  byte currentSelectIndex = slotIndex;
                  Logger.log("currentSelectIndex :" + slotIndex + ",lastSelectIndex :" + this.lastSelectIndex);
                  if (this.skills != null) {
                     // Binds the first skill whose type maps to this slot. When none does, the
                     // selection stays as it was and control falls through to the anchor check.
                     for(int lastSelectPos = 0; lastSelectPos < this.skills.length; ++lastSelectPos) {
                        if (slotIndex == slotIndexOfType(this.skills[lastSelectPos].getType())) {
                           this.setPanelAt(this.itemSlots[slotIndex], true);
                           EquipPacketHandler selector = EquipPacketHandler.getInstance();
                           selector.setEquip(this.skills[lastSelectPos]);
                           selector.setPanel(PlayerData.getInstance());
                           GameSocket network = GameSocket.getInstance();
                           network.sendCommandWithParam((byte)12, (byte)8, (byte)102);
                           // Both indices are updated only after the request has been sent.
                           this.lastSelectIndex = currentSelectIndex;
                           this.selectedIndex = currentSelectIndex;
                           return;
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when no hero slot matched and no equipment slot bound a skill.
      if (element == this.anchorSlot && this.listener3 != null) {
         this.listener3.onResult(this, element, 333);
      }

   }

   @Override
   public void drawWithPaint(Canvas canvas, Paint paint) {
      // The call order sets the layering: base widget, then draw(canvas), info text, stat table,
      // selection outline, and finally the two sprites on top.
      super.drawWithPaint(canvas, paint);
      if (this.hero != null) {
         this.draw(canvas);
         int x = this.getScreenX();
         int y = this.getScreenY();
         this.drawHeroInfo(canvas, paint, x, y);
         this.drawStatTable(canvas, paint, x, y);
         this.drawContents(canvas, paint);
         if (this.leftPanel != null) {
            this.leftPanel.draw(canvas, paint);
         }

         if (this.rightPanel != null) {
            this.rightPanel.draw(canvas, paint);
         }
      }

   }

   public void bindHero(CardData2 hero) {
      // Each call builds a new window and replaces any previous popup reference; the listener
      // receives this view and the card.
      this.popup = new ItemInfoWindow(hero);
      this.popup.setMessage(LanguageStrings.getString((short)272));
      this.popup.setListener(new ConfirmDialogListener2(this, hero));
      this.popup.show();
   }

   @Override
   public void destroy() {
      // Array entries are nulled before the arrays themselves, and skills are also reset before
      // being dropped.
      super.destroy();
      int index;
      if (this.heroSlots != null) {
         for(index = 0; index < this.heroSlots.length; ++index) {
            this.heroSlots[index] = null;
         }

         this.heroSlots = null;
      }

      if (this.cardSlots != null) {
         for(index = 0; index < this.cardSlots.length; ++index) {
            this.cardSlots[index] = null;
         }

         this.cardSlots = null;
      }

      if (this.itemSlots != null) {
         for(index = 0; index < this.itemSlots.length; ++index) {
            this.itemSlots[index] = null;
         }

         this.itemSlots = null;
      }

      if (this.heroes != null) {
         for(index = 0; index < this.heroes.length; ++index) {
            this.heroes[index] = null;
         }

         this.heroes = null;
      }

      if (this.skills != null) {
         for(index = 0; index < this.skills.length; ++index) {
            if (this.skills[index] != null) {
               this.skills[index].reset();
               this.skills[index] = null;
            }
         }

         this.skills = null;
      }

      this.popup = null;
      this.resources = null;
      this.context = null;
      this.hero = null;
      this.selectedHero = null;
      this.selectedSkill = null;
      this.layout = null;
      this.anchorSlot = null;
      this.layout = null;
      this.anchorSlot = null;
      // Both sprites are released, not just dropped.
      if (this.leftPanel != null) {
         this.leftPanel.release();
         this.leftPanel = null;
      }

      if (this.rightPanel != null) {
         this.rightPanel.release();
         this.rightPanel = null;
      }

   }

   @Override
   protected void refreshChildren() {
      super.refreshChildren();
      if (this.rightPanel != null) {
         // Only rightPanel is advanced here; leftPanel is drawn but not updated in this class.
         this.rightPanel.update();
      }

   }
}
