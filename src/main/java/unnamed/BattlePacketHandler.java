/*
 * Decodes server packets for the legion PK scene and builds the matching request bodies. decode
 * dispatches on the command number to private readers. Each reader parses fields in wire order
 * from a DataInputStream and pushes them into the one LegionPkPage fetched in the constructor.
 * encode reads that same page, plus requestCode, mapId and the static showRewardDialog flag, to
 * write request payloads. sourceId is captured when army info (command 19) is decoded and reused
 * when command 25 shows the result. mapId must be set through setMapId before command 25 is
 * encoded.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BattlePacketHandler extends BasePacketHandler {
   /**
    * Fetched once in the constructor by casting scene 18. Every reader and encoder works on this
    * same instance, so what the handler writes here is what the scene later draws.
    */
   LegionPkPage battleData; // 军团PK场景
   /**
    * Written only by setMapId and read only when encoding command 25, where it is sent as an int.
    * It stays 0 until set.
    */
   private int mapId;
   /**
    * Copy of requestCode taken when army info (command 19) is decoded. Command 25 passes it to
    * showResult, so it is 0 if no army info arrived first.
    */
   private byte sourceId;
   /**
    * Set back to true by encode command 6 and by readBattleReward. Cleared only when
    * readRewardDialog shows the dialog for a type 3 push, so type 1 shows never consume it.
    */
   public static boolean showRewardDialog = true; // 是否自动显示奖励对话框的开关，防止图层叠加重复显示

   /**
    * Passes the handler type to the base class, then looks up scene 18. A scene at that index that
    * is not a LegionPkPage would fail the cast here.
    */
   public BattlePacketHandler(byte type) {
      super(type);
      this.battleData = (LegionPkPage)SceneManager.getInstance().getScene((byte)18);
   }

   /**
    * Clears nothing, so battleData, mapId, sourceId and the static flag all keep their values
    * across resets.
    */
   @Override
   public void reset() {
   }

   /**
    * Reads a paged roster. resultCode decides whether the list replaces, appends to, or resets the
    * current roster. A count above 127 reads as a negative byte, so the loop runs zero times.
    */
   private void readBattleState(DataInputStream stream) throws IOException {
      // Header is waiting flag, page number and entry count. Each entry then holds id int, name,
      // selected byte, two display bytes, icon short, rank int and two trailing ints.
      byte waitingFlag = stream.readByte();
      byte pageNo = stream.readByte();
      byte count = stream.readByte();
      ArrayList list = new ArrayList();

      for(byte i = 0; i < count; ++i) {
         SlotInfo2 slot = new SlotInfo2();
         int id = stream.readInt();
         slot.setSlotId(id);
         slot.setLevel(id);
         slot.setName(GameUtils.readShortString(stream));
         slot.setSelected(stream.readByte() == 1);
         slot.setPadding(stream.readByte());
         slot.setOffsetY(stream.readByte());
         slot.setIconIndex(stream.readShort());
         slot.setRank(stream.readInt());
         list.add(slot);
         // The two trailing ints are read and dropped only to keep the stream aligned. Without
         // them the next entry's id would be read from leftover bytes.
         stream.readInt();
         stream.readInt();
      }

      // resultCode chooses the action. For example, resultCode 3 appends the page to the roster,
      // while any code from 6 upward parses the list and then drops it. The waiting flag and the
      // pending-reward check below still run for every code.
      if (this.resultCode == 1) {
         SceneManager.getInstance().switchSceneWithArg((byte)18, (byte)0, this.requestCode);
         // After the switch to scene 18, an existing reward dialog is shown again before the
         // roster page loads.
         CardSelectPanel2 rewardDialog = this.battleData.getRewardDialog();
         if (rewardDialog != null) {
            rewardDialog.show();
         }

         this.battleData.loadRosterPage(list, pageNo);
      } else if (this.resultCode == 2) {
         this.battleData.setProgress(this.requestCode);
         this.battleData.loadRosterPage(list, pageNo);
      } else if (this.resultCode == 3) {
         this.battleData.appendRoster(list, pageNo);
      } else if (this.resultCode == 4) {
         this.battleData.setStateAndIndex((byte)0, this.requestCode);
         this.battleData.loadRosterPage(list, pageNo);
      } else if (this.resultCode == 5) {
         // With the waiting flag at 1 the parsed list is never loaded; a follow-up request goes
         // out through GameSocket instead.
         if (waitingFlag == 1) {
            GameSocket.getInstance().sendCommandWithParam((byte)21, (byte)22, (byte)2);
         } else {
            SceneManager.getInstance().switchSceneWithArg((byte)18, (byte)0, this.requestCode);
            this.battleData.loadRosterPage(list, pageNo);
         }
      }

      this.battleData.setWaiting(waitingFlag == 1);
      // createPopup runs before the request is sent, and the pending flag is cleared, so the popup
      // is created once per pending reward.
      if (this.battleData.isRewardPending()) {
         this.battleData.createPopup();
         GameSocket.getInstance().sendCommandWithParams((byte)21, (byte)19, (byte)1, (byte)1);
         this.battleData.setRewardPending(false);
      }

   }

   /**
    * Skipped entirely while the page awaits a reward, leaving the payload unread. type picks the
    * preparation: 1 sets state 2, 2 switches scene 18 to state 2, and 3 aborts unless scene 18 is
    * current. Commands 3 and 5 pass 1 and 3; commands 6 and 22 pass resultCode.
    */
   private void readDialogState(DataInputStream stream, byte type) throws IOException {
      if (!this.battleData.isAwaitingReward()) {
         // A non-zero flag means the rest of the payload is a message string, not lineup data.
         byte errorFlag = stream.readByte();
         if (errorFlag != 0) {
            MessageDialog dialog = new MessageDialog();
            dialog.setMessage(GameUtils.readShortString(stream));
            dialog.setLeftButton(LanguageStrings.getString((short)63), (ClickListener2)null);
            dialog.show();
            // The RetreatListener is attached after show and is bound to this handler.
            dialog.setListener(new RetreatListener(this));
         } else {
            if (type == 1) {
               this.battleData.setState((byte)2);
            } else if (type == 2) {
               SceneManager.getInstance().switchScene((byte)18, (byte)2);
            } else if (type == 3 && SceneManager.getInstance().getCurrentScene().getType() != 18) {
               return;
            }

            // Fixed order: leader flag, ready flag, my total, rival score, both names, legion
            // level, member count.
            PlayerData.getInstance().setLegionLeader(stream.readByte() == 1);
            boolean ready = stream.readByte() == 1;
            byte myTotal = stream.readByte();
            byte rivalScore = stream.readByte();
            String myName = GameUtils.readShortString(stream);
            String rivalName = GameUtils.readShortString(stream);
            int legionLevel = stream.readInt();
            ArrayList members = new ArrayList();
            // Each member is name, owner id, coin, then PlayerAvatar.readAvatar and
            // PlayerAvatar.readId, then a vip byte. The helper readers consume their own bytes, so
            // they must stay in this position.
            byte memberCount = stream.readByte();

            for(byte i = 0; i < memberCount; ++i) {
               TeamMatchInfo member = new TeamMatchInfo();
               PlayerAvatar avatar = new PlayerAvatar();
               avatar.setPlayerName(GameUtils.readShortString(stream));
               avatar.setOwnerId(stream.readInt());
               avatar.setCoin(stream.readInt());
               avatar.setAvatar(PlayerAvatar.readAvatar(stream));
               avatar.setServerId(PlayerAvatar.readId(stream));
               avatar.setVip(stream.readByte());
               member.setPlayer(avatar);
               member.setVisible(false);
               members.add(member);
            }

            this.battleData.setReady(ready);
            this.battleData.setMyTotal(myTotal);
            this.battleData.setRivalScore(rivalScore);
            // My score is reset to 0 and challenge mode turned off. readBattleReward instead sums
            // member scores and turns challenge mode on.
            this.battleData.setMyScore((byte)0);
            this.battleData.setMyName(myName);
            this.battleData.setRivalName(rivalName);
            this.battleData.setMyLegionLevel(legionLevel);
            this.battleData.setMembers(members);
            this.battleData.setChallengeMode(false);
         }
      }

   }

   /**
    * Unlike MessageDialog.createMessage, this attaches a RetreatListener to the left button. It is
    * used for command 8 result 5, command 16 result 9 and command 21 failures.
    */
   private void showMessage(String message) {
      MessageDialog dialog = new MessageDialog();
      dialog.setMessage(message);
      dialog.setLeftButton(LanguageStrings.getString((short)63), new RetreatListener(this));
      dialog.show();
   }

   private void readTroopUpdate(DataInputStream stream) throws IOException {
      byte pageNo = stream.readByte();
      // A page number of 0 or below means the payload is an error string, not a list.
      if (pageNo <= 0) {
         MessageDialog.createMessage(GameUtils.readShortString(stream));
      } else {
         byte count = stream.readByte();
         ArrayList items = new ArrayList();

         for(byte i = 0; i < count; ++i) {
            SlotInfo2 slot = new SlotInfo2();
            int id = stream.readInt();
            slot.setSlotId(id);
            slot.setLevel(id);
            slot.setName(GameUtils.readShortString(stream));
            slot.setPadding(stream.readByte());
            slot.setOffsetY(stream.readByte());
            slot.setLabel(GameUtils.readShortString(stream));
            // This int is skipped; the int after it becomes the slot duration.
            stream.readInt();
            int duration = stream.readInt();
            slot.setDuration(duration);
            items.add(slot);
         }

         PagedListDialog dialog = this.battleData.getRewardRequest();
         // resultCode 1 replaces the dialog's items and shows it, 2 appends a page, and any other
         // code parses the list but discards it.
         if (this.resultCode == 1) {
            dialog.setItems(items, pageNo);
            dialog.show();
         } else if (this.resultCode == 2) {
            dialog.appendItems(items, pageNo);
         }
      }

   }

   /**
    * A result of 1 or 2 means a message string follows, and the dialog's listener receives that
    * result. Any other result carries the member lineup.
    */
   private void readBattleReward(DataInputStream stream, byte type) throws IOException {
      if (!this.battleData.isAwaitingReward()) {
         byte result = stream.readByte();
         if (result != 1 && result != 2) {
            if (type == 1) {
               // For type 1 the state is changed only when it is not already 2.
               if (this.battleData.getState() != 2) {
                  this.battleData.setState((byte)2);
               }
            } else if (type == 2) {
               SceneManager.getInstance().switchScene((byte)18, (byte)2);
            } else if (type == 3 && SceneManager.getInstance().getCurrentScene().getType() != 18) {
               return;
            }

            // Re-enables the automatic reward dialog, so the next reward push can open it again
            // after the battle restarts.
            showRewardDialog = true;
            
            Logger.log("***战斗重新开始了,此时服务器推送战斗领奖对话框时,能否能正常打开：【" + showRewardDialog + "】领奖对话框***");
            
            PlayerData.getInstance().setLegionLeader(stream.readByte() == 1);
            this.battleData.setReady(stream.readByte() == 1);
            this.battleData.setMyTotal(stream.readByte());
            ArrayList members = new ArrayList();
            // myScore sums the status bytes of vip 2 members. selectedIndex ends as the index of
            // the last vip 1 member, or 0 if there is none. Example: vip values [2 with status 3,
            // 1, 2 with status 4] give selectedIndex 1 and myScore 7.
            byte myScore = 0;
            byte selectedIndex = 0;
            byte count = stream.readByte();

            for(byte i = 0; i < count; ++i) {
               TeamMatchInfo member = new TeamMatchInfo();
               PlayerAvatar avatar = new PlayerAvatar();
               // Field order here is owner id, name, coin, server id. Command 25 sends server id
               // before coin.
               avatar.setOwnerId(stream.readInt());
               avatar.setPlayerName(GameUtils.readShortString(stream));
               avatar.setCoin(stream.readInt());
               avatar.setServerId(stream.readShort());
               byte vip = stream.readByte();
               if (vip == 1) {
                  selectedIndex = i;
               }

               avatar.setVip(vip);
               member.setPlayer(avatar);
               // Only vip 2 entries carry the extra status and camp bytes, so the per-entry length
               // depends on vip.
               if (vip == 2) {
                  byte status = stream.readByte();
                  byte camp = stream.readByte();
                  member.setStatus(status);
                  member.setCamp(camp);
                  myScore = (byte)(myScore + status);
               }

               member.setVisible(false);
               members.add(member);
            }

            // The ready block follows only when at least one member was read. A ready flag of 1 is
            // followed by player name, team name, avatar short, state byte, remaining-time int and
            // timestamp long.
            if (members.size() > 0) {
               TeamMatchInfo selected = (TeamMatchInfo)members.get(selectedIndex);
               byte readyFlag = stream.readByte();
               selected.setReady(readyFlag == 1);
               if (readyFlag == 1) {
                  String playerName = GameUtils.readShortString(stream);
                  String teamName = GameUtils.readShortString(stream);
                  selected.loadAvatar(stream.readShort());
                  byte state = stream.readByte();
                  int remainingTime = stream.readInt();
                  long timestamp = stream.readLong();
                  selected.setPlayerName(playerName);
                  selected.setTeamName(teamName);
                  selected.setState(state);
                  selected.setRemainingTime(remainingTime);
                  selected.setTimestamp(timestamp);
                  members.set(selectedIndex, selected);
               }
            }

            // Members are stored before selectMember runs, so the selection indexes the new list.
            this.battleData.setMembers(members);
            this.battleData.setChallengeMode(true);
            this.battleData.selectMember(selectedIndex);
            this.battleData.setMyScore(myScore);
         } else {
            MessageDialog dialog = MessageDialog.createMessage(GameUtils.readShortString(stream));
            dialog.setListener(new BattleResultListener2(this, result));
         }
      }

   }

   private void readCityUpdate(DataInputStream stream) throws IOException {
      byte pageNo = stream.readByte();
      byte count = stream.readByte();
      // Every entry takes the page's current legion losses as its level, rather than a value from
      // the stream.
      int losses = this.battleData.getLegionLosses();
      ArrayList list = new ArrayList();

      for(byte i = 0; i < count; ++i) {
         SlotInfo2 slot = new SlotInfo2();
         slot.setSlotId(stream.readInt());
         slot.setName(GameUtils.readShortString(stream));
         slot.setLevel(losses);
         byte state = stream.readByte();
         slot.setState(state);
         // The countdown int is present only for state 1. Other states go straight to the two
         // display bytes and the icon short.
         if (state == 1) {
            int countdown = stream.readInt();
            slot.setDuration(countdown);
         }

         slot.setPadding(stream.readByte());
         slot.setOffsetY(stream.readByte());
         slot.setIconIndex(stream.readShort());
         list.add(slot);
      }

      // With a count of 0 or less a fixed language string is shown. Otherwise resultCode 1 sets
      // state 1 and loads the page, 2 loads it, and any other code does nothing.
      if (count <= 0) {
         MessageDialog.createMessage(LanguageStrings.getString((short)1021));
      } else if (this.resultCode == 1) {
         this.battleData.setState((byte)1);
         this.battleData.loadSecondaryRoster(list, pageNo);
      } else if (this.resultCode == 2) {
         this.battleData.loadSecondaryRoster(list, pageNo);
      }

   }

   private void readRewardDialog(DataInputStream stream, byte type) throws IOException {
      if (!this.battleData.isAwaitingReward()) {
         // Type 1 needs no preparation. Type 2 switches to tab 1 and sends a request, then still
         // parses the rows. Type 3 aborts unless scene 18 is current.
         if (type != 1) {
            if (type == 2) {
               this.battleData.setTab((byte) 1);
               GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 1, (byte) 1, (byte) 0);
            } else if (type == 3 && SceneManager.getInstance().getCurrentScene().getType() != 18) {
               return;
            }
         }

         // The leading state byte later becomes the dialog's chosen index.
         byte state = stream.readByte();
         byte firstCount = stream.readByte();
         ItemData6[] firstRow = new ItemData6[firstCount];

         for(byte i = 0; i < firstCount; ++i) {
            firstRow[i] = new ItemData6();
            byte enabled = stream.readByte();
            firstRow[i].setEnabled(enabled == 1);
            if (enabled == 1) {
               firstRow[i].setName(GameUtils.readShortString(stream));
               firstRow[i].setIconId(stream.readShort());
               firstRow[i].setDescription(GameUtils.readShortString(stream));
            }
         }

         byte secondCount = stream.readByte();
         ItemData6[] secondRow = new ItemData6[secondCount];

         for(byte i = 0; i < secondCount; ++i) {
            secondRow[i] = new ItemData6();
            byte enabled = stream.readByte();
            secondRow[i].setEnabled(enabled == 1);
            if (enabled == 1) {
               secondRow[i].setName(GameUtils.readShortString(stream));
               secondRow[i].setIconId(stream.readShort());
               secondRow[i].setDescription(GameUtils.readShortString(stream));
            }
         }

         byte thirdCount = stream.readByte();
         ItemData6[] thirdRow = new ItemData6[thirdCount];

         for(byte i = 0; i < thirdCount; ++i) {
            thirdRow[i] = new ItemData6();
            // Third-row entries start with a level int before the enabled byte; the first two rows
            // have no level.
            int level = stream.readInt();
            byte enabled = stream.readByte();
            thirdRow[i].setLevel(level);
            thirdRow[i].setEnabled(enabled == 1);
            if (enabled == 1) {
               thirdRow[i].setName(GameUtils.readShortString(stream));
               thirdRow[i].setIconId(stream.readShort());
               thirdRow[i].setDescription(GameUtils.readShortString(stream));
            }
         }

         // The dialog is created once and stored on the page. It is auto-shown only for type 1 or
         // 3 while showRewardDialog is true. Example: flag true, type 3 push shows it and clears
         // the flag; after the user closes it, another type 3 push only refreshes the rows until
         // encode 6 sets the flag again.
         CardSelectPanel2 dialog = this.battleData.getRewardDialog();
         if (dialog == null) {
            dialog = new CardSelectPanel2();
            // 仅在类型1或3时自动显示奖励对话框，类型3只显示一次
            if(type == 3 || type == 1) {
               Logger.log("*****服务器推送军团战斗奖励对话框过来了，是否显示对话框：【" + showRewardDialog + "】********");
               if (showRewardDialog) {
                  dialog.show();
                  if (type == 3) {
                     showRewardDialog = false;
                  }
               }
            }
            this.battleData.setRewardDialog(dialog);
         } else if (!dialog.isVisible()) {
            Logger.log("****奖励对话框对象 | 有对话框对象存在，不是在显示中,客户端手动设置为显示");
            if((type == 3 || type == 1) && showRewardDialog) {
               dialog.show();
               if (type == 3) {
                  showRewardDialog = false;
               }
            }
         }

         // The rows are refreshed whether or not the dialog was shown this time.
         dialog.setFirstRow(firstRow);
         dialog.setSecondRow(secondRow);
         dialog.setThirdRow(thirdRow);
         dialog.setChosenIndex(state);
      }

   }

   private void readArmyInfo(DataInputStream stream) throws IOException {
      byte pageNo = stream.readByte();
      byte count = stream.readByte();
      StatsPanel[] armies = new StatsPanel[count];

      // Each army is title, grade, tier, name, bonus, amount, power, a text block and score, read
      // in that order.
      for(byte i = 0; i < count; ++i) {
         armies[i] = new StatsPanel();
         String title = GameUtils.readShortString(stream);
         byte grade = stream.readByte();
         byte tier = stream.readByte();
         String name = GameUtils.readShortString(stream);
         int bonus = stream.readInt();
         int amount = stream.readInt();
         int power = stream.readInt();
         String lines = GameUtils.readShortString(stream);
         int score = stream.readInt();
         armies[i].setTitle(title);
         armies[i].setGrade(grade);
         armies[i].setTier(tier);
         armies[i].setName(name);
         armies[i].setBonus(bonus);
         armies[i].setCount(amount);
         armies[i].setPower(power);
         armies[i].setLines(lines);
         armies[i].setScore(score);
      }

      // Saved for command 25, which passes it to showResult.
      this.sourceId = this.requestCode;
      ArmyPanel panel = this.battleData.getPopup();
      // resultCode 1 replaces the armies and shows the panel, 2 appends a page, and 3 also creates
      // the popup first when none exists.
      if (this.resultCode == 1) {
         panel.setArmies(armies, pageNo);
         panel.show();
      } else if (this.resultCode == 2) {
         panel.addArmies(armies, pageNo);
      } else if (this.resultCode == 3) {
         if (panel == null) {
            panel = this.battleData.createPopup();
         }

         panel.setArmies(armies, pageNo);
         panel.show();
      }

   }

   /**
    * Any exception, including running past the end of a short payload, is caught and only logged.
    * Page updates already applied stay in place. Unlisted commands read nothing.
    */
   @Override
   public void decode(short command, byte[] data) {
      ByteArrayInputStream input = new ByteArrayInputStream(data);
      DataInputStream stream = new DataInputStream(input);

      try {
         switch(command) {
         case 1:
            this.readBattleState(stream);
            break;
         case 2:
            this.readTroopUpdate(stream);
            break;
         case 3:
            // A leading 0 hides the reward request list and parses the lineup with type 1;
            // otherwise a message string follows.
            if (stream.readByte() == 0) {
               this.battleData.getRewardRequest().hide();
               this.readDialogState(stream, (byte)1);
            } else {
               MessageDialog.createMessage(GameUtils.readShortString(stream));
            }
            break;
         case 4:
            this.readCityUpdate(stream);
            break;
         case 5:
            this.readDialogState(stream, (byte)3);
            break;
         case 6:
            if (stream.readByte() != 0) {
               MessageDialog.createMessage(GameUtils.readShortString(stream));
            } else {
               // resultCode is passed as the type, so only 1, 2 or 3 trigger the scene handling in
               // readDialogState.
               this.readDialogState(stream, this.resultCode);
            }
            break;
         case 7:
            // On success the page switches to tab 1 and a follow-up request is sent.
            if (stream.readByte() == 0) {
               this.battleData.setTab((byte)1);
               GameSocket.getInstance().sendCommandWithParams((byte)21, (byte)1, (byte)4, (byte)0);
            } else {
               MessageDialog.createMessage(GameUtils.readShortString(stream));
            }
            break;
         case 8:
            byte cellResult = stream.readByte();
            if (cellResult == 0) {
               this.battleData.getSelectedCell().handleAcceptSuccess();
            } else {
               String message = GameUtils.readShortString(stream);
               // Both the ASCII comma and the full-width comma become line breaks. For example,
               // "a,b，c" is shown on three lines.
               message = message.replace(",", "\n").replace("，", "\n");
               if (cellResult == 5) {
                  this.showMessage(message);
               } else {
                  MessageDialog.createMessage(message);
               }
            }
            break;
         case 16:
            byte rewardResult = stream.readByte();
            // 0 parses the lineup as type 1, 9 shows the message with a retreat listener, and any
            // other code shows a plain message.
            if (rewardResult == 0) {
               this.readBattleReward(stream, (byte)1);
            } else if (rewardResult == 9) {
               this.showMessage(GameUtils.readShortString(stream));
            } else {
               MessageDialog.createMessage(GameUtils.readShortString(stream));
            }
            break;
         case 17:
            this.readRewardDialog(stream, (byte)3);
            break;
         case 18:
            // Success carries no body; only a failure has a message string to show.
            if (stream.readByte() != 0) {
               MessageDialog.createMessage(GameUtils.readShortString(stream));
            }
            break;
         case 19:
            this.readArmyInfo(stream);
            break;
         case 20:
            this.readBattleReward(stream, (byte)3);
            break;
         case 21:
            if (stream.readByte() == 0) {
               // Success only flips the local ready flag. This matches encode 21, which sends the
               // opposite of the current ready state.
               this.battleData.setReady(!this.battleData.isReady());
            } else {
               this.showMessage(GameUtils.readShortString(stream));
            }
            break;
         case 22:
            // returnType 0, 1 and 2 reuse the lineup, battle and reward readers, each with
            // resultCode as the type.
            byte returnType = stream.readByte();
            if (returnType == 0) {
               this.readDialogState(stream, this.resultCode);
            } else if (returnType == 1) {
               this.readBattleReward(stream, this.resultCode);
            } else if (returnType == 2) {
               this.readRewardDialog(stream, this.resultCode);
            } else if (returnType == 3 && (SceneManager.getInstance().getCurrentScene().getType() == 18 && SceneManager.getInstance().getCurrentScene().getState() != 0 || SceneManager.getInstance().getCurrentScene().getType() == 16 && SceneManager.getInstance().getCurrentScene().getState() == 1)) {
               this.battleData.setTab((byte)1);
               GameSocket.getInstance().sendCommandWithParams((byte)21, (byte)1, (byte)1, (byte)0);
            }

            // Runs after any return type. It matches the check in readBattleState but sends 2 as
            // the last parameter.
            if (this.battleData.isRewardPending()) {
               this.battleData.createPopup();
               GameSocket.getInstance().sendCommandWithParams((byte)21, (byte)19, (byte)1, (byte)2);
               this.battleData.setRewardPending(false);
            }
            break;
         case 23:
            // Updates the currently selected member in place, using the same ready-block layout as
            // readBattleReward. selectMember is then called again to refresh it.
            int selectedIndex = this.battleData.getSelectedIndex();
            TeamMatchInfo selected = (TeamMatchInfo)this.battleData.getMembers().get(selectedIndex);
            byte readyFlag = stream.readByte();
            selected.setReady(readyFlag == 1);
            if (readyFlag == 1) {
               String playerName = GameUtils.readShortString(stream);
               String teamName = GameUtils.readShortString(stream);
               short avatarId = stream.readShort();
               byte state = stream.readByte();
               int remainingTime = stream.readInt();
               long timestamp = stream.readLong();
               selected.setPlayerName(playerName);
               selected.setTeamName(teamName);
               selected.loadAvatar(avatarId);
               selected.setState(state);
               selected.setRemainingTime(remainingTime);
               selected.setTimestamp(timestamp);
            }

            this.battleData.selectMember(selectedIndex);
            break;
         case 25:
            // A count of 0 or less ends the command without reading more.
            byte count = stream.readByte();
            if (count > 0) {
               ArmyPanel popup = this.battleData.getPopup();
               if (popup != null) {
                  popup.hide();
               }

               this.battleData.setState((byte)2);
               ArrayList members = new ArrayList();

               for(byte i = 0; i < count; ++i) {
                  TeamMatchInfo member = new TeamMatchInfo();
                  PlayerAvatar avatar = new PlayerAvatar();
                  // Order here is owner id, name, server id short, coin. Commands 16 and 20 read
                  // coin before server id.
                  avatar.setOwnerId(stream.readInt());
                  avatar.setPlayerName(GameUtils.readShortString(stream));
                  avatar.setServerId(stream.readShort());
                  avatar.setCoin(stream.readInt());
                  // Every member is forced to vip 2 and state 1 and made visible, unlike the
                  // hidden members other readers build.
                  avatar.setVip((byte)2);
                  member.setPlayer(avatar);
                  member.setPlayerName(avatar.getPlayerName());
                  member.setStatus(stream.readByte());
                  member.setCamp(stream.readByte());
                  member.setTimestamp(stream.readLong());
                  member.setState((byte)1);
                  member.setVisible(true);
                  members.add(member);
               }

               String teamName = GameUtils.readShortString(stream);
               short avatarId = stream.readShort();

               // The team name and avatar read after the list are applied to every member, and
               // each member is marked ready.
               for(int i = 0; i < members.size(); ++i) {
                  ((TeamMatchInfo)members.get(i)).setTeamName(teamName);
                  ((TeamMatchInfo)members.get(i)).loadAvatar(avatarId);
                  ((TeamMatchInfo)members.get(i)).setReady(true);
               }

               byte myTotal = stream.readByte();
               byte myScore = stream.readByte();
               String resultText = GameUtils.readShortString(stream);
               this.battleData.setMyTotal(myTotal);
               this.battleData.setMyScore(myScore);
               this.battleData.setMembers(members);
               this.battleData.setChallengeMode(true);
               this.battleData.selectMember(0);
               // The result counts as a win when myScore is at least myTotal. For example, total 3
               // with score 3 is a win, and total 3 with score 2 is not.
               this.battleData.showResult(myScore >= myTotal, resultText, myTotal, myScore, this.sourceId);
            }
         }
      } catch (Exception e) {
         Logger.log("--- decode()...解码异常" + e.toString());
      } finally {
         // Both streams are closed whether decoding succeeded or not; close failures are only
         // printed.
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if (input != null) {
            try {
               input.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }

   }

   /**
    * Returns the payload for the command, or null for an unlisted command or when writing throws.
    * Both streams are closed in the finally block after the array is taken.
    */
   @Override
   public byte[] encode(short command) {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      DataOutputStream stream = new DataOutputStream(output);

      try {
         byte[] byteArr;
         try {
            switch(command) {
            case 1:
               // Commands 1 to 4 start with the level code indexed by requestCode. An out-of-range
               // requestCode throws, which is caught, and null is returned.
               stream.writeByte(LegionPkPage.levelCodes[this.requestCode]);
               stream.writeByte(this.battleData.getTab());
               byteArr = output.toByteArray();
               return byteArr;
            case 2:
               stream.writeByte(LegionPkPage.levelCodes[this.requestCode]);
               PagedListDialog dialog = this.battleData.getRewardRequest();
               stream.writeByte(dialog.getCurrentPage());
               byteArr = output.toByteArray();
               return byteArr;
            case 3:
               stream.writeByte(LegionPkPage.levelCodes[this.requestCode]);
               stream.writeInt(this.battleData.getPkRank());
               stream.writeByte(this.battleData.getHouseCode());
               byteArr = output.toByteArray();
               return byteArr;
            case 4:
               stream.writeByte(LegionPkPage.levelCodes[this.requestCode]);
               stream.writeInt(this.battleData.getLegionWins());
               stream.writeByte(this.battleData.getSide());
               byteArr = output.toByteArray();
               return byteArr;
            case 5:
               byteArr = output.toByteArray();
               return byteArr;
            case 6:
               //防止图层叠加重复显示
               showRewardDialog = true;
               stream.writeInt(this.battleData.getCapacity());
               byteArr = output.toByteArray();
               return byteArr;
            case 7:
               byteArr = output.toByteArray();
               return byteArr;
            case 8:
               byteArr = output.toByteArray();
               return byteArr;
            case 9:
               stream.writeInt(this.battleData.getPkScore());
               byteArr = output.toByteArray();
               return byteArr;
            case 16:
               byteArr = output.toByteArray();
               return byteArr;
            case 18:
               CardSelectPanel2 rewardDialog = this.battleData.getRewardDialog();
               // Sends the type and index currently selected in the reward dialog.
               stream.writeByte(rewardDialog.getSelectedType());
               stream.writeByte(rewardDialog.getSelectedIndex());
               byteArr = output.toByteArray();
               return byteArr;
            case 19:
               stream.writeByte(this.battleData.getPopup().getArmyId());
               byteArr = output.toByteArray();
               return byteArr;
            case 20:
               byteArr = output.toByteArray();
               return byteArr;
            case 21:
               // Sends 0 when currently ready and 1 otherwise. The command 21 reply toggles the
               // local flag on success.
               stream.writeByte(this.battleData.isReady() ? 0 : 1);
               byteArr = output.toByteArray();
               return byteArr;
            case 22:
               byteArr = output.toByteArray();
               return byteArr;
            case 23:
               stream.writeInt(this.battleData.getSelectedOwnerId());
               byteArr = output.toByteArray();
               return byteArr;
            case 24:
               byteArr = output.toByteArray();
               return byteArr;
            case 25:
               // mapId comes only from setMapId and is 0 if that was never called.
               stream.writeInt(this.mapId);
               byteArr = output.toByteArray();
               return byteArr;
            }
         } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
            byteArr = null;
            return byteArr;
         }

         byteArr = null;
         return byteArr;
      } finally {
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if (output != null) {
            try {
               output.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }
   }

   /**
    * Must be called before command 25 is encoded. The value is kept because reset does not clear
    * it.
    */
   public void setMapId(int mapId) {
      this.mapId = mapId;
   }
}
