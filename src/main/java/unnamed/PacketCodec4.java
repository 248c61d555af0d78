/*
 * Decodes server replies for chat, item and player showcase commands and builds the matching
 * client requests. decode wraps the payload in a DataInputStream and branches on cmd. It sends
 * chat blocks to the chat screen, the main scene or the listener, or opens dialogs and toasts.
 * encode builds each request from the chat screen's pending request, pending action, channel id,
 * chat mode and text. The chat screen reference is shared by both paths and is cleared by reset.
 * The inherited resultCode steers routing in commands 1 and 6.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketCodec4 extends BasePacketHandler {
   /**
    * Status byte read by commands 2, 3, 4, 5 and 8. For 2 to 5 the value 1 carries an error text,
    * while for 8 the value 0 does.
    */
   private byte status;
   /**
    * Id of the chat screen's pending action, written here by encode commands 3 and 5 just before
    * it is sent.
    */
   private int playerId;
   /**
    * Receives channel 5 messages only when resultCode is 3; while it is null such messages are
    * dropped.
    */
   private MemberAction listener;
   /**
    * Scene 5 is looked up and cast when the codec is constructed, so that scene must already be
    * registered with the SceneManager by then.
    */
   private ChatScreen player = (ChatScreen)SceneManager.getInstance().getScene((byte)5);
   private LegionPkPage itemManager = (LegionPkPage)SceneManager.getInstance().getScene((byte)18);
   private MainScene uiUpdater = (MainScene)SceneManager.getInstance().getScene((byte)2);

   public PacketCodec4(byte type) {
      super(type);
   }

   @Override
   public void reset() {
      // Only the chat screen reference is cleared; the other two scene references and the listener
      // keep their values.
      this.player = null;
   }

   public void setListener(MemberAction listener) {
      this.listener = listener;
   }

   @Override
   public void decode(short cmd, byte[] data) {
      ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
      DataInputStream in = new DataInputStream(byteIn);

      try {
         switch (cmd) {
            case 1:
               try {
                  // The channel byte picks the routing below: 1 and 4 go to the pending chat, 6 to
                  // the main scene's chat messages, and 5 may go to the listener.
                  byte channel = in.readByte();
                  boolean isChannel2 = channel == 2;
                  boolean broadcast = channel == 4 || channel == 1;
                  boolean system = channel == 6;
                  // Read as a signed byte, so a count above 127 comes out negative and array
                  // creation throws; the catch below then only logs it.
                  byte count = in.readByte();
                  FriendEntry[] entries = new FriendEntry[count];
                  // A second set of entry objects gives the chat screen's message its own entries,
                  // separate from the routed message, though both share the same tags array.
                  FriendEntry[] entryCopies = new FriendEntry[count];

                  // Each entry on the wire is a short string name, an int colour, a short score, a
                  // byte state, a byte online flag (1 means true), a byte tag count, and then that
                  // many short strings.
                  for (byte i = 0; i < count; i++) {
                     String name = GameUtils.readShortString(in);
                     int rgb = in.readInt();
                     short score = in.readShort();
                     byte state = in.readByte();
                     boolean online = in.readByte() == 1;
                     byte tagCount = in.readByte();
                     // Stays null when the tag count is zero or negative, and the entries then get
                     // null params.
                     String[] tags = null;
                     if (tagCount > 0) {
                        tags = new String[tagCount];

                        for (byte j = 0; j < tagCount; j++) {
                           tags[j] = GameUtils.readShortString(in);
                        }
                     }

                     entries[i] = new FriendEntry();
                     entries[i].setText(name);
                     // colour arrives without alpha; force it opaque
                     int color = 0xFF000000 | rgb;
                     String.valueOf(Integer.toHexString(color));
                     entries[i].setColor(color);
                     entries[i].setChannelFlag(state);
                     entries[i].setType(score);
                     entries[i].setParams(tags);
                     entries[i].setLink(online);
                     entryCopies[i] = new FriendEntry();
                     entryCopies[i].setText(name);
                     entryCopies[i].setColor(color);
                     entryCopies[i].setChannelFlag(state);
                     entryCopies[i].setType(score);
                     entryCopies[i].setParams(tags);
                     entryCopies[i].setLink(online);
                  }

                  ChatMessage message = new ChatMessage(channel);
                  message.setBlocks(entries);
                  // Every channel except 6 also delivers a copy to the chat screen.
                  if (!system) {
                     ChatMessage copy = new ChatMessage(channel);
                     copy.setBlocks(entryCopies);
                     this.player.onMessageReceived(copy);
                  }

                  // Channel 5 with resultCode 3 goes only to the listener. Otherwise only channels
                  // 1, 4 and 6 are routed further, so channels 2, 3 and 5 reach only the chat
                  // screen copy.
                  if (channel != 5 || this.resultCode != 3) {
                     if (broadcast) {
                        this.uiUpdater.addPendingChat(message);
                     }

                     if (system) {
                        this.uiUpdater.addChatMessage(message);
                     }
                  } else if (this.listener != null) {
                     this.listener.addMessage(message);
                  }

                  Logger.log("----更新界面消息信息完毕----");
               } catch (Exception e) {
                  Logger.log("--- decode()...解码异常" + e.toString());
               }
               break;
            case 2:
               try {
                  // Commands 2 and 3 decode the same way: status 1 carries a text for a message
                  // dialog, and any other status shows string 998 as a toast.
                  this.status = in.readByte();
                  if (this.status == 1) {
                     String text = GameUtils.readShortString(in);
                     MessageDialog.createMessage(text);
                  } else {
                     GameUtils.showToast(LanguageStrings.getString((short)998));
                  }
               } catch (Exception e) {
                  Logger.log("--- decode()...解码异常" + e.toString());
               }
               break;
            case 3:
               try {
                  this.status = in.readByte();
                  if (this.status == 1) {
                     String text = GameUtils.readShortString(in);
                     MessageDialog.createMessage(text);
                  } else {
                     GameUtils.showToast(LanguageStrings.getString((short)998));
                  }
               } catch (Exception e) {
                  Logger.log("--- decode()...解码异常" + e.toString());
               }
               break;
            case 4:
               try {
                  this.status = in.readByte();
                  if (this.status == 1) {
                     String text = GameUtils.readShortString(in);
                     MessageDialog.createMessage(text);
                  } else {
                     // On a non-1 status a kind byte follows and chooses which object is decoded
                     // from the rest of the stream.
                     byte kind = in.readByte();
                     switch (kind) {
                        case 0:
                           StageData3 equipment = new StageData3();
                           EquipmentDecoder equipmentDecoder = new EquipmentDecoder(equipment);
                           // The header and sections 0 to 5 are read in this fixed order, so the
                           // order must match the order the server writes them in.
                           equipmentDecoder.decodeHeader(in);
                           equipmentDecoder.decodeSection(in, (byte)0);
                           equipmentDecoder.decodeSection(in, (byte)1);
                           equipmentDecoder.decodeSection(in, (byte)2);
                           equipmentDecoder.decodeSection(in, (byte)3);
                           equipmentDecoder.decodeSection(in, (byte)4);
                           equipmentDecoder.decodeSection(in, (byte)5);
                           equipmentDecoder.clear();
                           ShopPanel.openFor(equipment);
                           break;
                        case 1:
                           GameUtils.showToast(LanguageStrings.getString((short)999));
                           break;
                        case 2:
                           ItemGridModel gem = new ItemGridModel();
                           // The decoder gets the stream directly at construction, and no separate
                           // decode call is made before clear.
                           ItemDataDecoder gemDecoder = new ItemDataDecoder(gem, in);
                           gemDecoder.clear();
                           GemInfoDialog.showNotFunctionGemInfoDialog(gem);
                           break;
                        case 3:
                           ItemInfo12 info = new ItemInfo12();
                           ItemDataDecoder infoDecoder = new ItemDataDecoder(info, in);
                           infoDecoder.clear();
                           BuildDetailDialog.openSimplePanel(info);
                           break;
                        default:
                           // An unknown kind is appended to string 1000 in the toast.
                           GameUtils.showToast(LanguageStrings.getString((short)1000) + kind);
                     }
                  }
               } catch (Exception e) {
                  Logger.log("--- decode()...解码异常" + e.toString());
               }
               break;
            case 5:
               try {
                  this.status = in.readByte();
                  if (this.status == 1) {
                     String text = GameUtils.readShortString(in);
                     MessageDialog.createMessage(text);
                     // Returning inside the try still runs the finally block, so the streams are
                     // closed.
                     return;
                  }

                  // The player name comes before the hero data. The hero is the chat screen's
                  // pending action object, filled in place with id state and modes 0 to 7.
                  String playerName = GameUtils.readShortString(in);
                  BallHero hero = this.player.getPendingAction();
                  BallHeroInfoDecoder heroDecoder = new BallHeroInfoDecoder(hero);
                  heroDecoder.decodeIdState(in);
                  heroDecoder.decodeMode(in, (byte)0);
                  heroDecoder.decodeMode(in, (byte)1);
                  heroDecoder.decodeMode(in, (byte)2);
                  heroDecoder.decodeMode(in, (byte)3);
                  heroDecoder.decodeMode(in, (byte)4);
                  heroDecoder.decodeMode(in, (byte)5);
                  heroDecoder.decodeMode(in, (byte)6);
                  heroDecoder.decodeMode(in, (byte)7);
                  heroDecoder.release();
                  PlayerAvatar avatar = new PlayerAvatar();
                  // The avatar's owner is the chat screen's current channel id, not a value read
                  // from the payload.
                  avatar.setOwnerId(this.player.getChannelId());
                  avatar.setPlayerName(playerName);
                  BallHeroInfoDialog.openByMember(hero, avatar);
               } catch (Exception e) {
                  Logger.log("--- decode()...解码异常" + e.toString());
               }
               break;
            case 6:
               try {
                  // Command 6 reads no payload. It switches to scene 5 and passes resultCode as
                  // the source type, and a resultCode of 2 also sets progress 2.
                  SceneManager.getInstance().switchScene((byte)5, (byte)0);
                  this.player.setSourceType(this.resultCode);
                  if (this.resultCode == 2) {
                     this.player.setProgress((byte)2);
                  }
               } catch (Exception e) {
                  Logger.log("--- decode()...解码异常" + e.toString());
               }
               break;
            // The default sits before case 8, but switch matching ignores order: command 7 and any
            // other unlisted command simply fall out without reading.
            default:
               break;
            case 8:
               try {
                  this.status = in.readByte();
                  // Here the flag is inverted compared with commands 2 to 5: status 0 is the error
                  // case and its text becomes a toast.
                  if (this.status == 0) {
                     String text = GameUtils.readShortString(in);
                     GameUtils.showToast(text);
                     return;
                  }

                  // The success payload is three ints (count, item id, priority), a kind byte,
                  // then title, name and description as short strings.
                  int itemCount = in.readInt();
                  int itemId = in.readInt();
                  int priority = in.readInt();
                  byte itemKind = in.readByte();
                  String title = GameUtils.readShortString(in);
                  String itemName = GameUtils.readShortString(in);
                  String description = GameUtils.readShortString(in);
                  ComponentGroup group = new ComponentGroup();
                  group.setItemId(itemId);
                  group.setAttrNames(new String[]{itemName});
                  group.setAmount(itemCount);
                  // Narrowing to short wraps large values, for example 70000 becomes 4464.
                  group.setCount((short)priority);
                  group.setItemName(title);
                  group.setQuality(itemKind);
                  ItemInfoDialog.create(group, description);
               } catch (Exception e) {
                  Logger.log("--- decode()...解码异常" + e.toString());
               }
               break;
            case 9:
               try {
                  // The status byte is tested directly and not stored in status. A non-1 value
                  // clears the chat input.
                  if (in.readByte() == 1) {
                     String text = GameUtils.readShortString(in);
                     MessageDialog.createMessage(text);
                  } else {
                     this.player.clearInput();
                  }
               } catch (Exception e) {
                  Logger.log("--- decode()...解码异常" + e.toString());
               }
         }
      } finally {
         // This runs on every path, including the early returns and caught exceptions, so the
         // streams are always closed.
         if (in != null) {
            try {
               in.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if (byteIn != null) {
            try {
               byteIn.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   @Override
   public byte[] encode(short cmd) {
      // Each command builds its payload in this buffer and returns the bytes from inside the try,
      // before the finally block closes the streams.
      ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(byteOut);

      try {
         switch (cmd) {
            case 2:
               ItemData4 item = this.player.getPendingRequest();
               // The show-item request is a slot byte, an item id int and the chat mode byte.
               out.writeByte(item.getSlot());
               out.writeInt(item.getItemId());
               out.writeByte(this.player.getChatMode());
               Logger.log("客服端发送：：：：物品展示：" + item.getItemName() + "成功！");
               return byteOut.toByteArray();
            case 3:
               // Command 3 sends the pending action's id followed by the chat mode.
               this.playerId = this.player.getPendingAction().getId();
               byte chatMode = this.player.getChatMode();
               out.writeInt(this.playerId);
               out.writeByte(chatMode);
               Logger.log("客服端发送：：：：球员展示id：" + this.playerId + ",频道Id:" + chatMode + ",成功！");
               return byteOut.toByteArray();
            case 4:
               ItemData4 request = this.player.getPendingRequest();
               // Command 4 writes the chat screen's channel id before the slot and item id of the
               // pending request.
               out.writeInt(this.player.getChannelId());
               out.writeByte(request.getSlot());
               out.writeInt(request.getItemId());
               return byteOut.toByteArray();
            case 5:
               // Command 5 writes the channel id first, then the pending action's id.
               int channelId = this.player.getChannelId();
               this.playerId = this.player.getPendingAction().getId();
               out.writeInt(channelId);
               out.writeInt(this.playerId);
               Logger.log("查看球员Id：" + this.playerId + ",playerId = " + channelId);
               return byteOut.toByteArray();
            case 6:
               // Command 6 sends only the score held by the PlayerData singleton.
               int score = PlayerData.getInstance().getScore();
               out.writeInt(score);
               return byteOut.toByteArray();
            // Commands without a payload case, 1 and 8 among them, get null.
            default:
               return null;
            case 9:
               byte mode = this.player.getChatMode();
               // mode 5 is a private chat and carries the target id
               boolean isPrivate = mode == 5 ? true : false;
               // For example, mode 5 yields a mode byte, a channel id int and then the text, while
               // mode 1 yields the mode byte and then the text.
               out.writeByte(mode);
               if (isPrivate) {
                  out.writeInt(this.player.getChannelId());
               }

               GameUtils.writeShortString(out, this.player.getChatText());
               Logger.log(
                  "聊天发送内容："
                     + this.player.getChatText()
                     + "_channelId:"
                     + mode
                     + "_是否为私聊："
                     + isPrivate
                     + (isPrivate ? "_私聊Id:" + this.player.getChannelId() : "")
               );
               return byteOut.toByteArray();
         }
      } catch (Exception e) {
         // A write failure is only logged, and execution falls through to the final return null.
         Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
      } finally {
         if (out != null) {
            try {
               out.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if (byteOut != null) {
            try {
               byteOut.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      // Reached only when an exception was caught, since every payload case returns earlier.
      return null;
   }
}
