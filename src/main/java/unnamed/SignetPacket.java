/*
 * Builds and reads the JSON messages for one game module that deals with signets attached to
 * equipment: activating, inserting and removing them, paging signet lists and shop goods, buying,
 * and showing one signet. Callers first store request inputs through the setters, such as the
 * equipment, the signet, paging values, filter and player ids. encode then turns the chosen
 * command into one short-prefixed JSON string. decode parses the reply to the same command number,
 * checks it with AllianceNetHandler.handleResponse and hands the built objects to panels fetched
 * from SceneManager or to dialogs. For the list replies, the inherited resultCode decides whether
 * a panel is opened, filled, appended to or refreshed.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignetPacket extends BasePacketHandler
{
  /**
   * Sent unchanged as the nested "filter" object of command 8; a null filter leaves the key out,
   * because org.json put with a null value removes the key.
   */
  public JSONObject filter;
  /**
   * Source of the instanceId (getItemId) and emblemId (getIndex) sent by commands 2 and 7; reset
   * clears it, so setSignet must come before those commands.
   */
  public ItemList signet;

  /**
   * Read by encode commands 0 to 3, by decode cases 0 to 3, and by case 8 when it opens the insert
   * dialog.
   */
  public StageData3 equipment;
  /**
   * Sent by command 4 and used again by the resultCode 11 branch of its reply to pick the tab.
   */
  private byte listType;
  /**
   * Only the sign matters to command 9: a negative id sends isPlayerData 0 and no playerId key.
   */
  private int playerId;
  private int instanceId;
  private int goodsId;
  private int moneyType;
  private int buyCounts;
  /**
   * Page number and page size are sent, widened to int, by commands 4, 5 and 8.
   */
  private byte pageIndex;
  private byte pageShowMax;
  private boolean allData;
  /**
   * The three panels are looked up and cast once, when the handler is constructed; a scene of
   * another type throws ClassCastException there, and reset nulls only signetView.
   */
  private EquipForgePage signetView = (EquipForgePage)SceneManager.getInstance().getScene((byte)9);

  private WarehouseView signetListPanel = (WarehouseView)SceneManager.getInstance().getScene((byte)7);

  private RewardPage shopPanel = (RewardPage)SceneManager.getInstance().getScene((byte)13);

  /**
   * Only results 21 and 22 of the command 8 reply use it; when it is unset, they log and drop the
   * list.
   */
  private ItemPageDialog2 signetDialog;

  /**
   * Returns the handler the dispatcher registered for this module instead of creating one, so all
   * callers share the same stored request fields.
   */
  public static SignetPacket getInstance()
  {
    return (SignetPacket)PacketDispatcher.getInstance().getModule((byte)89);
  }

  /**
   * encode and cases 0 to 3 of decode read equipment, so setEquipment must be called again after
   * this before those commands are used.
   */
  @Override
  public void reset() {
    this.equipment = null;
    this.signet = null;
    this.signetView = null;
  }

  public void setListType(byte listType) {
    this.listType = listType;
  }
  public void setPlayerInstance(int playerId, int instanceId) {
    this.playerId = playerId;
    this.instanceId = instanceId;
  }
  public void setBuyRequest(int goodsId, int moneyType, int buyCounts) {
    this.goodsId = goodsId;
    this.moneyType = moneyType;
    this.buyCounts = buyCounts;
  }
  public void setSignet(ItemList signet) {
    this.signet = signet;
  }

  public void setPageIndex(byte pageIndex) {
    this.pageIndex = pageIndex;
  }

  public void setPageShowMax(byte pageShowMax) {
    this.pageShowMax = pageShowMax;
  }

  public void setAllData(boolean allData) {
    this.allData = allData;
  }
  public void setFilter(JSONObject filter) {
    this.filter = filter;
  }

  public void setEquipment(StageData3 equipment) {
    this.equipment = equipment;
  }

  public void setDialog(ItemPageDialog2 signetDialog) {
    this.signetDialog = signetDialog;
  }

  public SignetPacket(byte module)
  {
    super(module);
  }

  /**
   * Posted to the UI thread because Android views may only be changed there; it sets the game
   * view's enabled state, not its visibility.
   */
  public void setPanelVisible(boolean visible)
  {
    GameActivity.getInstance().runOnUiThread(() -> GameActivity.getInstance().getGameView().setEnabled(visible));
  }

  /**
   * Copies one signet's reply JSON into the given ItemList: opt* calls give 0 or "" for missing
   * keys, the icon id goes into the count slot, emblemId into the index, and the description
   * becomes a one-element attribute array.
   */
  private void parseSignet(JSONObject json, ItemList signet)
  {
    int instanceId = json.optInt("instanceId");
    int templId = json.optInt("emblemId");
    String name = json.optString("name");
    short icon = (short)json.optInt("iconId");
    String desc = json.optString("infor");
    byte quality = (byte)json.optInt("quality");
    byte signetType = (byte)json.optInt("signetType");
    // Only the value 1 means true; 0, a missing key or any other number gives false.
    boolean canUse = json.optInt("isCanUse") == 1;
    boolean canLay = json.optInt("isCanDestroy") == 1;

    JSONArray propertyList = json.optJSONArray("propertyList");
    // Stays null when propertyList is missing or empty, so setItems then receives null rather than
    // an empty list.
    ArrayList<EightProperty> ite = null;
    if (propertyList != null) {
      int len = propertyList.length();
      if (len > 0) {
        ite = new ArrayList();
        for (int i = 0; i < len; i++) {
          // A list element that is not a JSON object throws ClassCastException, which ends the
          // whole decode call through its catch block.
          JSONObject pJson = (JSONObject)propertyList.opt(i);
          if (pJson != null)
          {
            int type = pJson.optInt("abilityType");
            String value = pJson.optString("abilityValue");
            Logger.log("\n======= \n徽记【" + name + "】_属性类型：" + type + "_属性值：" + value);
            EightProperty property = new EightProperty();
            property.setType(type);
            // A missing or non-numeric abilityValue makes parseFloat throw, and the exception ends
            // the whole decode call in its catch block, so the rest of the list is dropped too.
            property.setValue(Float.parseFloat(value));
            ite.add(property);
          }
        }
      }
    }
    // The fields are parsed before this check, but a null target only logs, and the parsed values
    // are discarded.
    if (signet == null) {
      Logger.log("异常...readInsertSignet(...) ,中 signet = null..请检查..");
    } else {
      signet.setItemId(instanceId);
      signet.setIndex(templId);
      signet.setItemName(name);
      signet.setCanUse(canUse);
      signet.setCount(icon);
      signet.setQuality(quality);
      signet.setAttrNames(new String[]{desc});
      signet.setCanDestroy(canLay);
      signet.setType(signetType);
      signet.setItems(ite);
      Logger.log("***徽记全属性获取完毕：< " + name + " >_id:" + templId + " >**");
    }
  }

  @Override
  public void decode(short cmd, byte[] data)
  {
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    DataInputStream dis = new DataInputStream(bais);
    // Declared outside the try so that the finally log can show it; it stays null if reading
    // failed or the command has no case.
    String receiverStr = null;
    try {
      // Index and length are shared by the loops of every case.
      int i;
      int len;
      switch (cmd)
      {
      case 0:
        receiverStr = GameUtils.readShortString(dis);
        JSONObject json = new JSONObject(receiverStr);
        if (AllianceNetHandler.handleResponse(json, true))
        {
          // Case 0 lists the items a step consumes, reusing ItemData4 slots: haveNum goes into
          // sellPrice, consumeNum into power and the icon id into count. The list is null when the
          // reply has none, and HeroLevelDialog.show receives it with the stored equipment and the
          // gold cost.
          int gold = json.optInt("consumeJinBi");

          JSONArray consumeItemList = json.optJSONArray("consumeItemList");
          ArrayList<ItemData4> consumItems = null;
          if (consumeItemList != null) {
            len = consumeItemList.length();
            if (len > 0) {
              consumItems = new ArrayList();
              for (i = 0; i < len; i++) {
                JSONObject dJson = (JSONObject)consumeItemList.opt(i);
                if (dJson != null) {
                  String name = dJson.optString("i_name");
                  short icon = (short)dJson.optInt("i_iconId");
                  byte quality = (byte)dJson.optInt("i_quality");
                  int consume = dJson.optInt("consumeNum");
                  int hasNum = dJson.optInt("haveNum");
                  ItemData4 item = new ItemData4();
                  item.setSellPrice(hasNum);
                  item.setItemName(name);
                  item.setPower(consume);
                  item.setCount(icon);
                  item.setQuality(quality);
                  consumItems.add(item);
                }
              }
            }
          }

          HeroLevelDialog.show(consumItems, this.equipment, gold);
        }
        break;
      case 1:
        receiverStr = GameUtils.readShortString(dis);
        JSONObject json2 = new JSONObject(receiverStr);
        if (AllianceNetHandler.handleResponse(json2, true))
        {
          // An isActivate of 1 enables the stored equipment; resetting the forge page's target to
          // the same object then makes it show the new state.
          boolean isActivate = json2.optInt("isActivate") == 1;

          this.equipment.setEnabled(isActivate);
          Logger.log("**装备【" + this.equipment.getItemName() + "】是否激活徽记：" + isActivate + "**");

          this.signetView.setUpgradeTarget(this.equipment);
        }
        break;
      case 2:
        receiverStr = GameUtils.readShortString(dis);

        JSONObject json25 = new JSONObject(receiverStr);
        if (AllianceNetHandler.handleResponse(json25, true))
        {
          // Case 2 builds the inserted signet inline instead of through parseSignet. Its
          // properties use the keys propertyId and propertyValue, not abilityType and
          // abilityValue, and it is attached to the equipment with setPane.
          int instanceId = json25.optInt("instanceId");

          int templId = json25.optInt("emblemId");
          byte quality = (byte)json25.optInt("quality");
          short icon = (short)json25.optInt("iconId");
          String name = json25.optString("name");

          ArrayList properties = null;
          JSONArray propertyList = json25.optJSONArray("propertyList");
          if (propertyList != null) {
            len = propertyList.length();
            if (len > 0) {
              properties = new ArrayList();
              for (i = 0; i < len; i++) {
                JSONObject pJson = (JSONObject)propertyList.opt(i);
                if (pJson != null) {
                  int type = pJson.optInt("propertyId");
                  String value = pJson.optString("propertyValue");
                  EightProperty properyty = new EightProperty();
                  properyty.setType(type);
                  properyty.setValue(Float.parseFloat(value));
                  properties.add(properyty);
                }
              }
            }
          }

          ItemList signet = new ItemList();
          signet.setCount(icon);
          signet.setQuality(quality);
          signet.setItemId(instanceId);
          signet.setIndex(templId);
          signet.setItemName(name);
          signet.setItems(properties);

          this.equipment.setPane(signet);
          this.signetView.setUpgradeTarget(this.equipment);
        }
        break;
      case 3:
        receiverStr = GameUtils.readShortString(dis);
        JSONObject json3 = new JSONObject(receiverStr);
        if (AllianceNetHandler.handleResponse(json3, true)) {
          // Removal clears the attached signet by passing null, and the forge page is then
          // refreshed the same way as after insertion.
          this.equipment.setPane((ItemList)null);
          this.signetView.setUpgradeTarget(this.equipment);
        }
        break;
      case 4:
        receiverStr = GameUtils.readShortString(dis);
        JSONObject json4 = new JSONObject(receiverStr);
        if (AllianceNetHandler.handleResponse(json4, true))
        {
          // Each entry of the case 4 reply is one signet parsed by parseSignet; signetList is null
          // when itemList is missing or empty.
          int totalPageNum = json4.optInt("totalPageNum");

          JSONArray itemList = json4.optJSONArray("itemList");
          ArrayList signetList = null;
          if (itemList != null) {
            len = itemList.length();
            if (len > 0) {
              signetList = new ArrayList();
              for (i = 0; i < len; i++) {
                JSONObject mItem = (JSONObject)itemList.opt(i);

                if (mItem != null) {
                  ItemList signet = new ItemList();
                  parseSignet(mItem, signet);
                  signetList.add(signet);
                }
              }
            }

          }

          // The reply is routed by the inherited resultCode: 12 loads, 13 appends, 14 refreshes
          // the current page, 9 switches to the warehouse scene before loading, and 11 selects the
          // tab of the last listType sent. Any other code parses the list and discards it.
          switch (this.resultCode) {
          case 9:
            SceneManager.getInstance().switchSceneWithArg((byte)7, (byte)0, (byte)4);

            this.signetListPanel.loadItems(signetList, totalPageNum);
            break;
          case 12:
            this.signetListPanel.loadItems(signetList, totalPageNum);
            break;
          case 13:
            this.signetListPanel.appendItems(signetList, totalPageNum);
            break;
          case 14:
            this.signetListPanel.refreshPage(signetList, totalPageNum);
            break;
          case 10:
            // The bar goes to category 4 (signets) before the items, as the 8/0 replies select theirs.
            this.signetListPanel.setProgress((byte)4);

            this.signetListPanel.loadItems(signetList, totalPageNum);
            break;
          case 11:
            this.signetListPanel.selectTab(this.listType);

            this.signetListPanel.loadItems(signetList, totalPageNum);
          }
        }
        break;
      case 5:
        receiverStr = GameUtils.readShortString(dis);
        JSONObject json5 = new JSONObject(receiverStr);
        if (AllianceNetHandler.handleResponse(json5, true))
        {
          int totalPageNum = json5.optInt("totalPageNum");

          JSONArray itemList = json5.optJSONArray("itemList");
          ArrayList signetList = null;
          if (itemList != null) {
            len = itemList.length();
            if (len > 0) {
              signetList = new ArrayList();
              for (i = 0; i < len; i++) {
                JSONObject pgItem = (JSONObject)itemList.opt(i);

                if (pgItem != null) {
                  // Each shop entry becomes an ItemSlot4 that carries goodsId in count,
                  // labelIconId in resId, the parsed signet as its effect, and one ProductInfo
                  // describing the price.
                  ItemSlot4 payInfo = new ItemSlot4();
                  int gId = pgItem.optInt("goodsId");
                  int labelId = pgItem.optInt("labelIconId");

                  ArrayList consumeInfos = new ArrayList();
                  JSONArray consumes = pgItem.optJSONArray("consumes");
                  if ((consumes != null) && (consumes.length() >= 0)) {
                    ProductInfo consumeInfo = new ProductInfo();
                    consumeInfo.setKind((byte)-1);
                    ArrayList ids = new ArrayList();
                    ArrayList counts = new ArrayList();
                    ArrayList names = new ArrayList();
                    // Type, count and name are appended together and skipped together for a null
                    // entry, so index j means the same payment option in all three lists.
                    for (int j = 0; j < consumes.length(); j++) {
                      JSONObject cJson = (JSONObject)consumes.opt(j);
                      if (cJson != null) {
                        byte cType = (byte)cJson.optInt("consumeType");
                        int cCounts = cJson.optInt("consumeCounts");
                        String cName = cJson.optString("consumeName");

                        ids.add(Byte.valueOf(cType));
                        counts.add(Integer.valueOf(cCounts));
                        names.add(cName);
                      }
                    }
                    consumeInfo.setNames(names);
                    consumeInfo.setValues(ids);
                    consumeInfo.setCounts(counts);

                    consumeInfos.add(consumeInfo);
                    // The length counts every entry, null ones included. For example, consumes
                    // holding two objects selects the slot and yields ids [t0, t1], while a single
                    // object leaves it unselected.
                    if (consumes.length() >= 2) {
                      payInfo.setSelected(true);
                    }
                  }
                  payInfo.setEntries(consumeInfos);

                  ItemList signet = new ItemList();
                  parseSignet(pgItem, signet);

                  payInfo.setCount(gId);
                  payInfo.setResId(labelId);
                  payInfo.setEffect(signet);

                  signetList.add(payInfo);
                }
              }
            }

          }

          // resultCode 8 switches to the reward scene and selects option 3 before filling it, 11
          // selects option 3 without switching scene, and 13 appends a page; any other code drops
          // the list.
          switch (this.resultCode) {
          case 8:
            SceneManager.getInstance().switchSceneWithArgs((byte)13, (byte)0, (byte)1, (byte)-1);

            this.shopPanel.selectOption((byte)3);
            this.shopPanel.setItems(signetList, totalPageNum);
            break;
          case 13:
            this.shopPanel.appendItems(signetList, totalPageNum);
            break;
          case 11:
            this.shopPanel.selectOption((byte)3);

            this.shopPanel.setItems(signetList, totalPageNum);
          }
        }
        break;
      case 6:
        receiverStr = GameUtils.readShortString(dis);
        JSONObject json6 = new JSONObject(receiverStr);
        if (AllianceNetHandler.handleResponse(json6, true)) {
          // A successful purchase is only logged here; no panel is updated by this reply.
          Logger.log("**购买徽记成功**");
        }
        break;
      case 7:
        receiverStr = GameUtils.readShortString(dis);
        JSONObject json7 = new JSONObject(receiverStr);
        // This is the only case that acts on a rejected reply: success refreshes the warehouse
        // subtitle, and failure disables the game view through setPanelVisible(false).
        if (AllianceNetHandler.handleResponse(json7, true)) {
          this.signetListPanel.refreshSubTitle();
        }
        else
          setPanelVisible(false);
        break;
      case 8:
        receiverStr = GameUtils.readShortString(dis);
        JSONObject json8 = new JSONObject(receiverStr);
        if (AllianceNetHandler.handleResponse(json8, true))
        {
          int totalPageNum = json8.optInt("totalPageNum");

          JSONArray itemList = json8.optJSONArray("itemList");
          ArrayList signetList = null;
          if (itemList != null) {
            len = itemList.length();
            if (len > 0) {
              signetList = new ArrayList();
              for (i = 0; i < len; i++) {
                JSONObject mItem = (JSONObject)itemList.opt(i);

                if (mItem != null) {
                  ItemList signet = new ItemList();
                  parseSignet(mItem, signet);

                  signetList.add(signet);
                }
              }
            }

          }

          // resultCode 20 opens a new insert dialog for the stored equipment. 21 appends a page
          // and 22 replaces the items, both only through the dialog given to setDialog.
          switch (this.resultCode) {
          case 21:
            if (this.signetDialog != null)
              this.signetDialog.appendItems(signetList, totalPageNum);
            else
              Logger.log("增加镶嵌徽记列表时，镶嵌对话框不存在。");
            break;
          case 20:
            ItemPageDialog2.open(this.equipment, signetList, totalPageNum);
            break;
          case 22:
            if (this.signetDialog != null)
              this.signetDialog.setItems(signetList, totalPageNum);
            else
              Logger.log("初始化镶嵌徽记列表时，镶嵌对话框不存在。");
          }
        }
        break;
      case 9:
        receiverStr = GameUtils.readShortString(dis);
        JSONObject json9 = new JSONObject(receiverStr);
        if (AllianceNetHandler.handleResponse(json9, true))
        {
          // In case 9 the reply's top level is itself the signet, so the whole object goes to
          // parseSignet, and the signet is shown with language string 999.
          ItemList signet = new ItemList();
          parseSignet(json9, signet);

          MessageDialog2.createWithText(signet, LanguageStrings.getString((short)999));
        }
        break;
      }
    }
    catch (Exception ex) {
      Logger.log("---【装备进阶】-- decode()...解码异常" + ex.toString());
    }
    finally
    {
      if (dis != null) {
        try {
          dis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (bais != null) {
        try {
          bais.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // Runs after both success and failure, so every reply is logged with its command number.
      Logger.log("================= \n cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
    }
  }

  @Override
  public byte[] encode(short cmd)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    byte[] packet = null;
    String writeStr = null;
    try {
      JSONObject jsonObj;
      switch (cmd)
      {
      case 0:
        jsonObj = new JSONObject();
        // Commands 0, 1 and 3 send the same body, the equipment id alone; the server tells them
        // apart only by the command number.
        jsonObj.put("equId", this.equipment.getItemId());
        writeStr = jsonObj.toString();
        GameUtils.writeShortString(dos, writeStr);
        packet = baos.toByteArray();
        break;
      case 1:
        jsonObj = new JSONObject();
        jsonObj.put("equId", this.equipment.getItemId());
        writeStr = jsonObj.toString();
        GameUtils.writeShortString(dos, writeStr);
        packet = baos.toByteArray();
        break;
      case 2:
        jsonObj = new JSONObject();
        jsonObj.put("equId", this.equipment.getItemId());
        // The pair read back from the stored signet mirrors parseSignet, which wrote instanceId
        // into itemId and emblemId into index.
        jsonObj.put("instanceId", this.signet.getItemId());
        jsonObj.put("emblemId", this.signet.getIndex());
        writeStr = jsonObj.toString();
        GameUtils.writeShortString(dos, writeStr);
        packet = baos.toByteArray();
        break;
      case 3:
        jsonObj = new JSONObject();
        jsonObj.put("equId", this.equipment.getItemId());
        writeStr = jsonObj.toString();
        GameUtils.writeShortString(dos, writeStr);
        packet = baos.toByteArray();
        break;
      case 4:
        jsonObj = new JSONObject();
        jsonObj.put("listType", this.listType);
        jsonObj.put("pageIndex", this.pageIndex);
        jsonObj.put("pageShowMax", this.pageShowMax);
        // The boolean travels as a number, for example true becomes "isAllData":1.
        jsonObj.put("isAllData", this.allData ? 1 : 0);
        writeStr = jsonObj.toString();
        GameUtils.writeShortString(dos, writeStr);
        packet = baos.toByteArray();
        break;
      case 5:
        jsonObj = new JSONObject();
        jsonObj.put("pageIndex", this.pageIndex);
        jsonObj.put("pageShowMax", this.pageShowMax);
        jsonObj.put("isAllData", this.allData ? 1 : 0);
        writeStr = jsonObj.toString();
        GameUtils.writeShortString(dos, writeStr);
        packet = baos.toByteArray();
        break;
      case 6:
        jsonObj = new JSONObject();
        jsonObj.put("goodsId", this.goodsId);
        jsonObj.put("moenyType", this.moneyType);
        jsonObj.put("buyCounts", this.buyCounts);
        writeStr = jsonObj.toString();
        GameUtils.writeShortString(dos, writeStr);
        packet = baos.toByteArray();
        break;
      case 7:
        jsonObj = new JSONObject();
        jsonObj.put("instanceId", this.signet.getItemId());
        jsonObj.put("emblemId", this.signet.getIndex());
        writeStr = jsonObj.toString();
        GameUtils.writeShortString(dos, writeStr);
        packet = baos.toByteArray();
        break;
      case 8:
        jsonObj = new JSONObject();
        jsonObj.put("filter", this.filter);
        jsonObj.put("pageIndex", this.pageIndex);
        jsonObj.put("pageShowMax", this.pageShowMax);
        jsonObj.put("isAllData", this.allData ? 1 : 0);
        writeStr = jsonObj.toString();
        GameUtils.writeShortString(dos, writeStr);
        packet = baos.toByteArray();
        break;
      case 9:
        jsonObj = new JSONObject();
        // For example, playerId 7 sends isPlayerData 1 with playerId 7, while -1 sends
        // isPlayerData 0 and putting null removes the playerId key; instanceId is sent in both
        // cases.
        boolean isPlayerData = this.playerId >= 0;
        jsonObj.put("isPlayerData", isPlayerData ? 1 : 0);
        jsonObj.put("playerId", isPlayerData ? Integer.valueOf(this.playerId) : null);
        jsonObj.put("instanceId", this.instanceId);
        writeStr = jsonObj.toString();
        GameUtils.writeShortString(dos, writeStr);
        packet = baos.toByteArray();
      }
    }
    catch (Exception ex) {
      Logger.log("----编码-- 【装备进阶】--encoder()...发送数据时异常" + ex.toString());
    }
    finally
    {
      if (dos != null) {
        try {
          dos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (baos != null) {
        try {
          baos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      Logger.log("================= \n cmd = " + cmd + "_writeStr = \n" + writeStr + "\n\n");
    }
    // Callers receive null when nothing was encoded.
    return packet;
  }
}
