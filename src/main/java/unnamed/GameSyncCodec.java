/*
 * Decodes and encodes the messages of one scene's league screen (scene id 23), keeping the results
 * on the shared scene object held in state. decode wraps the bytes in a DataInputStream and picks
 * a reader by message type: readPayload branches by a leading kind byte to readSettings or
 * readExtended, and readMainState rebuilds a HeroPanel list. encode builds the request body for
 * each message type from values read back off the same scene, so the scene object is both the
 * decoder's output and the encoder's input. Each branch catches its own exceptions and logs them,
 * so a malformed message leaves the scene partly updated instead of propagating.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** PK 联赛页协议编解码。 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GameSyncCodec extends BasePacketHandler {

  // Looked up once, when the handler is constructed, so the scene must already be registered with
  // SceneManager by then. reset clears it and nothing in this class sets it again.
  SignScene state = (SignScene) SceneManager.getInstance().getScene((byte) 23);

  public GameSyncCodec(byte type) {
    super(type);
  }

  // Reads a status byte; nonzero means an error text followed by a full payload, which is applied
  // before the text is shown. Zero means a panel snapshot: stats, league score, finished matches,
  // then pending matches, merged into one list.
  private void readMainState(DataInputStream input) throws IOException {
    byte status = input.readByte();
    String name;
    HeroPanel panel;
    byte count;
    byte index;
    if (status != 0) {
      name = GameUtils.readShortString(input);
      this.readPayload(input, resultCode, resultCode);
      MessageDialog.createMessage(name);
    } else {
      // An existing owner panel is hidden and detached first, so the null check below always sees
      // null and each snapshot gets a fresh HeroPanel.
      panel = this.state.getOwner();
      if (panel != null) {
        panel.hide();
        panel = null;
        this.state.setOwner((HeroPanel) null);
      }

      if (panel == null) {
        panel = new HeroPanel();
        this.state.setOwner(panel);
      }

      panel.setSpeed(input.readByte());
      panel.setDefense(input.readByte());
      panel.setAttack(input.readByte());
      panel.setCoins(input.readShort());
      panel.setCount8(input.readInt());
      panel.setMode(input.readByte());
      PlayerData.getInstance().setLeagueScore(input.readInt());
      // Count bytes are signed, so a value of 128 or more reads as negative and the loop below
      // runs zero times, leaving the rest of the stream unread.
      count = input.readByte();
      ArrayList entries = new ArrayList();

      for (index = 0; index < count; ++index) {
        CountdownTimer timer = new CountdownTimer();
        PlayerAvatar avatar = new PlayerAvatar();
        name = GameUtils.readShortString(input);
        avatar.setPlayerName(name);
        avatar.setOwnerId(input.readInt());
        short level = input.readShort();
        avatar.setLevel(level);
        avatar.setScore(input.readInt());
        // This short is read and discarded only to keep the stream aligned with the next fields.
        input.readShort();
        timer.setTarget(avatar);
        byte first = input.readByte();
        byte second = input.readByte();
        // Exactly one of the three comparisons holds, so each finished entry gets exactly one
        // state. For example, first=3 and second=1 gives state 2, 1 and 3 gives 3, and 2 and 2
        // gives 4.
        if (first > second) {
          timer.setState((byte) 2);
        }

        if (first < second) {
          timer.setState((byte) 3);
        }

        if (first == second) {
          timer.setState((byte) 4);
        }

        timer.setKindAndLevel(first, second);
        long stamp = input.readLong();
        timer.setStamp(stamp);
        entries.add(timer);
      }

      // Pending entries carry the owner id before the name, the reverse of finished entries, and a
      // short duration instead of the two bytes and timestamp.
      byte pendingCount = input.readByte();

      for (index = 0; index < pendingCount; ++index) {
        CountdownTimer timer = new CountdownTimer();
        PlayerAvatar avatar = new PlayerAvatar();
        avatar.setOwnerId(input.readInt());
        name = GameUtils.readShortString(input);
        avatar.setPlayerName(name);
        avatar.setLevel(input.readShort());
        int score = input.readInt();
        avatar.setScore(score);
        input.readShort();
        timer.setTarget(avatar);
        timer.setDuration(input.readShort());
        // State 1 marks these as pending, distinct from the 2 to 4 given to finished entries.
        timer.setState((byte) 1);
        entries.add(timer);
      }

      // Finished entries come before pending ones in the list, matching the order they arrive on
      // the wire.
      panel.updateItems(entries);
      panel.setListener(new CloseListener(this));
      panel.show();
    }
  }

  // Applies the settings form of the payload; mode picks which scene transition happens once the
  // header fields are stored.
  private void readSettings(DataInputStream input, byte mode) throws IOException {
    byte status = input.readByte();
    if (status != 0) {
      String message = GameUtils.readShortString(input);
      MessageDialog.createMessage(message);
    } else {
      state.setTotalScore(input.readByte());
      // A zero byte means true here, so the flag is inverted relative to a plain nonzero test.
      boolean flag = input.readByte() == 0;
      this.state.setReady(flag);
      if (flag) {
        int playerId = input.readInt();
        String text = "" + playerId;
        this.state.setPlayerName(text);
        byte result = input.readByte();
        this.state.setResult(result);
        short rank = input.readShort();
        this.state.setRank(rank);
        byte level = input.readByte();
        this.state.setLevel(level);
      } else {
        // Without the ready fields on the wire, fixed placeholders are stored instead: a localized
        // name, result -1, and rank and level 0.
        this.state.setPlayerName(LanguageStrings.getString((short) 409));
        this.state.setResult((byte) -1);
        this.state.setRank((short) 0);
        this.state.setLevel((byte) 0);
      }

      flag = input.readByte() == 0;
      this.state.setRanked(flag);
      // Only mode 1 switches the scene (to sub-screen 0); modes 2, 4 and 5 update it in place; any
      // other mode changes nothing here.
      if (mode == 1) {
        SceneManager.getInstance().switchScene((byte) 23, (byte) 0);
      } else if (mode == 2) {
        this.state.setProgress((byte) 0);
      } else if (mode == 4 || mode == 5) {
        this.state.refreshToggles();
      }

      short firstHeader = input.readShort();
      short secondHeader = input.readShort();
      byte count = input.readByte();
      // A negative count byte makes this allocation throw, which the caller's catch in decode
      // logs.
      StatInfoPanel[] panels = new StatInfoPanel[count];

      for (byte index = 0; index < count; ++index) {
        panels[index] = new StatInfoPanel();
        panels[index].setName(GameUtils.readShortString(input));
        panels[index].setLevel(input.readInt());
        panels[index].setPower(input.readInt());
        panels[index].setCost(input.readShort());
        panels[index].setKind(input.readByte());
      }

      String notice = GameUtils.readShortString(input);
      this.state.setNotice(notice);
      if (mode == 1 || mode == 2 || mode == 5) {
        // The second header is passed before the first. Modes outside 1, 2, 4 and 5 read the list
        // and notice but never hand the players to the scene.
        this.state.setPlayers(panels, secondHeader, firstHeader);
      } else if (mode == 4) {
        this.state.setPlayers(panels, secondHeader, firstHeader);
      }
    }

  }

  // Both readers share the stream, so the kind byte must be consumed here before either one
  // starts.
  private void readPayload(DataInputStream input, byte settingsMode, byte extendedMode) throws IOException {
    byte kind = input.readByte();
    if (kind == 0) {
      this.readSettings(input, settingsMode);
    } else {
      this.readExtended(input, extendedMode);
    }

  }

  // Applies the extended form of the payload. A zero count means an error text only; otherwise it
  // stores names, paging, match slots and rewards, and then refreshes the scene according to mode.
  private void readExtended(DataInputStream input, byte mode) throws IOException {
    byte count = input.readByte();
    if (count == 0) {
      String message = GameUtils.readShortString(input);
      MessageDialog.createMessage(message);
    } else {
      String[] names = new String[count];
      byte[] codes = new byte[count];

      for (byte index = 0; index < count; ++index) {
        names[index] = GameUtils.readShortString(input);
        // Each level code is just the entry's position: with three names the codes are 0, 1 and 2.
        codes[index] = index;
      }

      state.setPlayerNames(names);
      state.setLevelCodes(codes);
      this.state.setMyRank(input.readShort());
      this.state.setPhase(input.readByte());
      this.state.setState5(input.readByte());
      byte partnerFlag = input.readByte();
      boolean hasPartner = partnerFlag == 0;
      this.state.setHasPartner(hasPartner);
      short firstHeader = input.readShort();
      short secondHeader = input.readShort();
      byte selected = input.readByte();
      this.state.selectIndex(selected);
      short pageNumber = input.readShort();
      this.state.setPageNumber(pageNumber);
      short pageCount = input.readShort();
      this.state.setPageCount(pageCount);
      byte slotCount = input.readByte();
      this.state.setSlotCount(slotCount);
      // Mode 1 switches to sub-screen 1; modes 5, 7 and 9 set progress to 1; mode 8 reaches the
      // check but changes nothing.
      if (mode == 1) {
        SceneManager.getInstance().switchScene((byte) 23, (byte) 1);
      } else if (mode == 7 || mode == 5) {
        this.state.setProgress((byte) 1);
      } else if (mode == 8 || mode == 9) {
        if (mode == 9) {
          this.state.setProgress((byte) 1);
        }
      }

      // These three marks are assigned to each slot below according to how its kind compares with
      // its extra.
      byte leadMark = input.readByte();
      byte tieMark = input.readByte();
      byte trailMark = input.readByte();
      long time = input.readLong();
      this.state.setTimestamp(time);
      byte slotTotal = input.readByte();
      ItemBox box = new ItemBox();
      // The box kind is taken from the slot count read above, while the array size comes from the
      // separate slotTotal byte.
      box.setKind(slotCount);
      ItemInfo8[] slots = new ItemInfo8[slotTotal];
      box.setSlots(slots);

      short iconId;
      for (byte index = 0; index < slotTotal; ++index) {
        slots[index] = new ItemInfo8(box);
        String text = GameUtils.readShortString(input);
        slots[index].setLabel(text);
        slots[index].setValue(input.readInt());
        iconId = input.readShort();
        slots[index].setFirstImage(iconId);
        text = GameUtils.readShortString(input);
        slots[index].setSubtitle(text);
        slots[index].setCount(input.readInt());
        iconId = input.readShort();
        slots[index].setSecondImage(iconId);
        byte hasResult = input.readByte();
        slots[index].setFlag(hasResult == 1);
        // Result fields are present on the wire only when this byte is exactly 1; any other value
        // skips them, so the next slot starts right after the second image id.
        if (hasResult == 1) {
          byte kind = input.readByte();
          slots[index].setKind(kind);
          byte extra = input.readByte();
          slots[index].setExtra(extra);
          // The larger side gets the lead mark and the other the trail mark. For example, kind=2
          // and extra=1 gives mode=leadMark and phase=trailMark, while equal values give tieMark
          // to both.
          if (kind > extra) {
            slots[index].setMode(leadMark);
            slots[index].setPhase(trailMark);
          } else if (kind < extra) {
            slots[index].setMode(trailMark);
            slots[index].setPhase(leadMark);
          } else {
            slots[index].setMode(tieMark);
            slots[index].setPhase(tieMark);
          }

          long slotTime = input.readLong();
          slots[index].setTime(slotTime);
        }
      }

      byte rewardCount = input.readByte();
      RewardInfo[] rewards = new RewardInfo[rewardCount];

      for (int rank = 0; rank < rewards.length; ++rank) {
        rewards[rank] = new RewardInfo();
        // Ranks are 1-based in wire order, so the third reward gets rank 3.
        rewards[rank].setRank((byte) (rank + 1));
        String rewardName = GameUtils.readShortString(input);
        rewards[rank].setName(rewardName);
        int amount = input.readInt();
        rewards[rank].setAmount(amount);
        iconId = input.readShort();
        rewards[rank].setIcon(iconId);
      }

      // Modes 1, 5, 7 and 9 reapply the selection before updating the match view. Mode 8 updates
      // without reselecting, mode 4 clears the player list with headers 1 and 1, and other modes
      // store the fields without a final refresh.
      if (mode != 1 && mode != 7 && mode != 9 && mode != 5) {
        if (mode == 8) {
          this.state.updateMatch(box, pageNumber, time, rewards, firstHeader, secondHeader);
        } else if (mode == 4) {
          StatInfoPanel[] emptyPanels = new StatInfoPanel[0];
          this.state.setPlayers(emptyPanels, (short) 1, (short) 1);
        }
      } else {
        this.state.selectIndex(selected);
        this.state.updateMatch(box, pageNumber, time, rewards, firstHeader, secondHeader);
      }
    }

  }

  @Override
  public void reset() {
    // After this, any decode or encode branch that touches state throws inside its own try, and
    // the branch only logs the failure.
    state = null;
  }

  @Override
  @SuppressWarnings("all")
  public void decode(short type, byte[] data) {
    ByteArrayInputStream byteInput = null;
    DataInputStream input = null;

    try {
      byteInput = new ByteArrayInputStream(data);
      input = new DataInputStream(byteInput);
      switch (type) {
        case 1:
          try {
            this.readPayload(input, resultCode, resultCode);
          } catch (Exception e) {
            Logger.log("--- PKLianSaiListener  decode()...解码异常" + e.toString());
          }
          break;
        case 2:
          try {
            this.readPayload(input, resultCode, resultCode);
          } catch (Exception e) {
            Logger.log("--- PKLianSaiListener  decode()...解码异常" + e.toString());
          }
          break;
        case 4:
          try {
            // An error text here is shown, and a payload still follows it and is applied
            // afterwards.
            byte status = input.readByte();
            if (status != 0) {
              String message = GameUtils.readShortString(input);
              MessageDialog.createMessage(message);
            }

            this.readPayload(input, resultCode, resultCode);
          } catch (Exception e) {
            Logger.log("--- PKLianSaiListener  decode()...解码异常" + e.toString());
          }
          break;
        case 5:
          try {
            byte status = input.readByte();
            // A nonzero status carries a message and a payload. A zero status hands the stream to
            // readMainState, which reads its own status byte next.
            if (status != 0) {
              String message = GameUtils.readShortString(input);
              this.readPayload(input, resultCode, resultCode);
              MessageDialog.createMessage(message);
            } else {
              this.readMainState(input);
            }
          } catch (Exception e) {
            Logger.log("--- PKLianSaiListener  decode()...解码异常" + e.toString());
          }
          break;
        case 6:
          try {
            this.readMainState(input);
          } catch (Exception e) {
            Logger.log("--- PKLianSaiListener  decode()...解码异常" + e.toString());
          }
          break;
        case 7:
          try {
            this.readPayload(input, resultCode, resultCode);
          } catch (Exception e) {
            Logger.log("--- PKLianSaiListener  decode()...解码异常" + e.toString());
          }
          break;
        default:
          return;
        case 9:
          try {
            this.readPayload(input, resultCode, resultCode);
          } catch (Exception e) {
            Logger.log("--- PKLianSaiListener  decode()...解码异常" + e.toString());
          }
          break;
        case 16:
          try {
            this.readPayload(input, resultCode, resultCode);
          } catch (Exception e) {
            Logger.log("--- PKLianSaiListener  decode()...解码异常" + e.toString());
          }
          break;
        case 17:
          try {
            byte status = input.readByte();
            if (status == 0) {
              byte count = input.readByte();
              ArrayList avatars = new ArrayList();

              for (byte index = 0; index < count; ++index) {
                AvatarInfo avatar = new AvatarInfo();
                avatar.setName(GameUtils.readShortString(input));
                avatar.setImageSize(input.readShort());
                // OR with -16777216 (0xFF000000) sets the top eight bits, so 0x00336699 becomes
                // 0xFF336699.
                avatar.setColor(input.readInt() | -16777216);
                avatar.setImageUrl(GameUtils.readShortString(input));
                avatars.add(avatar);
              }

              // The avatars are read first either way; an empty or negative count shows a
              // localized notice instead of the list window.
              if (count <= 0) {
                MessageDialog.createMessage(LanguageStrings.getString((short) 1022));
              } else {
                FriendListWindow window = new FriendListWindow();
                window.setItems(avatars, (short) 1);
                window.show();
              }
            } else {
              String message = GameUtils.readShortString(input);
              MessageDialog.createMessage(message);
            }
          } catch (Exception e) {
            Logger.log("--- PKLianSaiListener  decode()...解码异常" + e.toString());
          }
      }
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (byteInput != null) {
        try {
          byteInput.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }
  }

  @Override
  @SuppressWarnings("all")
  public byte[] encode(short type) {
    ByteArrayOutputStream byteOutput = null;
    DataOutputStream output = null;
    byte[] result = null;

    try {
      byteOutput = new ByteArrayOutputStream();
      output = new DataOutputStream(byteOutput);
      switch (type) {
        case 1:
          try {
            result = byteOutput.toByteArray();
          } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
          }
          break;
        case 2:
          try {
            // This reads the scene's page index, which differs from the page number stored by
            // readExtended that type 9 sends.
            short pageIndex = state.getPageIndex();
            output.writeShort(pageIndex);
            result = byteOutput.toByteArray();
          } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
          }
          break;
        default:
          return null;
        case 4:
          try {
            String selectedName = state.getSelectedName();
            GameUtils.writeShortString(output, selectedName);
            result = byteOutput.toByteArray();
          } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
          }
          break;
        case 5:
          try {
            result = byteOutput.toByteArray();
          } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
          }
          break;
        case 6:
          try {
            result = byteOutput.toByteArray();
          } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
          }
          break;
        case 7:
          try {
            // The selected index is written as one byte and the slot as a short; the other side
            // must read them in that order.
            output.writeByte(state.getSelectedIndex());
            output.writeShort(state.getSelectedSlot());
            result = byteOutput.toByteArray();
          } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
          }
          break;
        case 9:
          try {
            output.writeByte(state.getSelectedIndex());
            output.writeShort(state.getPageNumber());
            result = byteOutput.toByteArray();
          } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
          }
          break;
        case 16:
          try {
            result = byteOutput.toByteArray();
          } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
          }
          break;
        case 17:
          try {
            result = byteOutput.toByteArray();
          } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
          }
      }
    } finally {
      if (output != null) {
        try {
          output.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (byteOutput != null) {
        try {
          byteOutput.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }

    // The streams are already closed by this point; closing a ByteArrayOutputStream does not
    // affect the array copied out earlier.
    return result;
  }
}
