/*
 * Translates a family of numbered protocol messages to and from byte arrays for the scene that
 * scene manager id 15 returns, which is held in the settings field. decode reads a payload with a
 * DataInputStream and pushes the results into that scene, into dialogs or into a grid panel. The
 * shared readAdItem parser handles every slot record. encode writes the scene's current selections
 * as the request body for the same numbers. The adPanel field exists only after a case 20 reply
 * arrives, and reset clears both fields.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AdMessageCodec
  extends BasePacketHandler
{
  /**
   * Looked up once, when the codec is constructed, so the scene must already be registered with
   * the manager at that point; every decode and encode case that uses it relies on this reference.
   */
  ForgeScene settings = (ForgeScene)SceneManager.getInstance().getScene((byte)15);
  /**
   * Stays null until decode handles protocol 20, so cases 18 and 19 check it before use.
   */
  private ItemGridPanel adPanel;
  
  public AdMessageCodec(byte type)
  {
    super(type);
  }
  
  private void readConfig(DataInputStream inStream)
    throws IOException
  {
    // The three counts are signed bytes, so each list holds at most 127 entries. A negative count
    // makes the array allocation throw, and decode catches and logs that.
    byte length = inStream.readByte();
    AdSlot[] slots = new AdSlot[length];
    for (byte i = 0; i < length; i = (byte)(i + 1)) {
      slots[i] = readAdItem(inStream);
    }
    byte labelLen = inStream.readByte();
    String[] labels = new String[labelLen];
    for (byte i = 0; i < labelLen; i = (byte)(i + 1)) {
      labels[i] = GameUtils.readShortString(inStream);
    }
    byte slotLen = inStream.readByte();
    String[][] slotInfo = new String[slotLen][2];
    for (byte i = 0; i < slotLen; i = (byte)(i + 1))
    {
      slotInfo[i][0] = GameUtils.readShortString(inStream);
      // Each stat row pairs a name with a float turned into text, so 2.5 is stored as "2.5".
      slotInfo[i][1] = (inStream.readFloat() + "");
    }
    int atk = inStream.readInt();
    int def = inStream.readInt();
    
    // Data is pushed in a set order: items, stat rows, attack and defense go in before the scene
    // switch, and labels only after it.
    ForgeScene scene = this.settings;
    scene.setItems(slots);
    scene.setStatRows(slotInfo);
    scene.setAttack(atk);
    scene.setDefense(def);
    
    SceneManager.getInstance().switchScene((byte)15, (byte)0);
    scene.setLabels(labels);
  }
  
  private AdSlot readAdItem(DataInputStream inStream)
    throws IOException
  {
    // Every flag byte in this record means true when it is 0. The fields that follow depend on the
    // enabled flag, the has-ad flag, the collectable flag and the tier, so callers must not read
    // past the record themselves.
    AdSlot slot = new AdSlot();
    slot.setAdId(inStream.readByte());
    byte tier = inStream.readByte();
    slot.setTier(tier);
    slot.setEnabled(inStream.readByte() == 0);
    if (slot.getEnabled())
    {
      slot.setSlotIndex(inStream.readByte());
      // The int is a percentage added to one, so 25 gives a scale of 1.25 and -50 gives 0.5.
      slot.setScale(1.0F + inStream.readInt() / 100.0F);
      slot.setHasAd(inStream.readByte() == 0);
      if (slot.getHasAd())
      {
        slot.setPriority(inStream.readByte());
        // The image key joins the int to the slot index read above, so 3 and 2 give "3_2".
        slot.setImage(inStream.readInt() + "_" + (int)slot.getSlotIndex());
        
        slot.setName(GameUtils.readShortString(inStream));
        slot.setCollectable(inStream.readByte() == 0);
        // The not-collectable branch reads three ints and starts a countdown from the first. The
        // collectable branch reads two ints and discards the second so the stream stays at the
        // next field.
        if (!slot.getCollectable())
        {
          slot.startCountdown(inStream.readInt());
          slot.setTotalSeconds(inStream.readInt());
          slot.setCoins(inStream.readInt());
        }
        else
        {
          slot.setCoins(inStream.readInt());
          inStream.readInt();
        }
      }
    }
    else if (tier == 1)
    {
      slot.setSortOrder(inStream.readShort());
    }
    else
    {
      slot.setDelay(inStream.readInt());
    }
  Logger.log("adver:"+slot);
    return slot;
  }
  
  @Override
  public void reset()
  {
      // After this runs, any decode or encode case that touches settings throws a
      // NullPointerException. Both methods catch that and log it.
      settings=null;
      adPanel=null;
  }
  
  @Override
  public void decode(short protocolId, byte[] data)
  {
    ByteArrayInputStream bis = new ByteArrayInputStream(data);
    DataInputStream inStream = new DataInputStream(bis);
    try
    {
      // Local variables such as slot, slots, what and needClose are declared in one case and
      // reused by later ones, because a switch body is a single scope; moving or removing a
      // declaration breaks the later cases.
      switch (protocolId)
      {
      case 0: 
        readConfig(inStream);
        break;
      case 1: 
        // A leading byte of 0 marks success in this case and in most that follow; any other value
        // is followed by a message string shown to the user.
        byte cursor = inStream.readByte();
        AdSlot slot = null;
        if (cursor == 0)
        {
          slot = readAdItem(inStream);
          // The decoded slot replaces the scene's entry at the index the scene reports for it.
          int index = this.settings.indexOfItem(slot);
          this.settings.putItem(slot, index);
          this.settings.setAttack(inStream.readInt());
          this.settings.setDefense(inStream.readInt());
        }
        else
        {
          MessageDialog.createMessage(GameUtils.readShortString(inStream));
        }
        // The dialog appears only after a successful reply, because slot stays null on failure,
        // and only when resultCode, which this class never sets, equals 2.
        if (slot != null && resultCode != 1)
        {
          if (resultCode == 2)
          {
            MessageDialog dialog = new MessageDialog();
            dialog.setMessage(LanguageStrings.getString((short)937) + 
              slot.getCoins() + LanguageStrings.getString((short)558));
            dialog.setLeftButton(LanguageStrings.getString((short)63), new ShowHelpListener(this));
            dialog.setRightButton(LanguageStrings.getString((short)66), null);
            dialog.show();
          }
        }
        break;
      case 3: 
        byte count = inStream.readByte();
        AdSlot[] slots = new AdSlot[count];
        for (byte i = 0; i < count; i = (byte)(i + 1))
        {
          slots[i] = new AdSlot();
          slots[i].setPriority(inStream.readByte());
          // Unlike readAdItem, the image key here uses the scene's selected amount as its suffix.
          slots[i].setImage(inStream.readInt() + "_" + (int)this.settings.getSelectedAmount());
          slots[i].setName(GameUtils.readShortString(inStream));
          slots[i].setTotalSeconds(inStream.readInt());
          int duration = inStream.readInt();
          // For resultCode 1, coins are the duration times the selected value, truncated, so 100
          // and 1.5 give 150. Any resultCode other than 1 or 2 leaves coins unset.
          if (resultCode == 1) {
            slots[i].setCoins((int)(duration * this.settings.getSelectedValue()));
          } else if (resultCode == 2) {
            int puzzleDuration = 0;
            AdSlot[] items = this.settings.getItems();
            if (items != null) {
              for (int j = 0; j < items.length; j++) {
                // The running total is truncated at each step, so a duration of 10 with scales
                // 1.25 and 1.5 gives (int)12.5 = 12, then (int)(12 + 15) = 27.
                puzzleDuration = (int)(puzzleDuration + duration * items[j].getScale());
              }
            }
            slots[i].setCoins(puzzleDuration);
          }
        }
        PlayerSelectDialog playerDialog = new PlayerSelectDialog();
        playerDialog.setItems(slots);
        playerDialog.setListener(new SaveResultListener(this));
        playerDialog.show();
        // The dialog is handed to the scene as its listener only while the novice guide is active.
        if (NoviceGuide.getInstance().isActive()) {
          this.settings.setListener(playerDialog);
        }
        break;
      case 4: 
        if (inStream.readByte() == 0)
        {
          // One byte is skipped here, and the cost is then passed as both arguments of setCosts.
          inStream.readByte();
          int cost = inStream.readInt();
          String adName = GameUtils.readShortString(inStream);
          TradeDialog dialog = new TradeDialog();
          dialog.setText(LanguageStrings.getString((short)938));
          dialog.setTitle(adName);
          dialog.setCosts(cost, cost);
          dialog.setListener(new TradeConfirmListener(this));
          dialog.show();
        }
        else
        {
          MessageDialog.createMessage(GameUtils.readShortString(inStream));
        }
        break;
      case 5: 
        if (inStream.readByte() == 0)
        {
          slot = readAdItem(inStream);
          int index = this.settings.indexOfItem(slot);
          this.settings.putItem(slot, index);
          // Cases 5 and 6 decode the same reply, and each one recounts levels after the slot is
          // replaced.
          this.settings.countLevels();
        }
        else
        {
          MessageDialog.createMessage(GameUtils.readShortString(inStream));
        }
        break;
      case 6: 
        if (inStream.readByte() == 0)
        {
          slot = readAdItem(inStream);
          int index = this.settings.indexOfItem(slot);
          this.settings.putItem(slot, index);
          this.settings.countLevels();
        }
        else
        {
          MessageDialog.createMessage(GameUtils.readShortString(inStream));
        }
        break;
      case 7: 
        if (inStream.readByte() == 0)
        {
          slot = readAdItem(inStream);
          int index = this.settings.indexOfItem(slot);
          this.settings.putItem(slot, index);
          int atk = inStream.readInt();
          int def = inStream.readInt();
          this.settings.setAttack(atk);
          this.settings.setDefense(def);
        }
        else
        {
          MessageDialog.createMessage(GameUtils.readShortString(inStream));
        }
        break;
      case 8: 
        if (inStream.readByte() == 0)
        {
          // Several slot records come before a single attack and defense pair.
          byte amount = inStream.readByte();
          for (byte i = 0; i < amount; i = (byte)(i + 1))
          {
            slot = readAdItem(inStream);
            int index = this.settings.indexOfItem(slot);
            this.settings.putItem(slot, index);
          }
          int atk = inStream.readInt();
          int def = inStream.readInt();
          this.settings.setAttack(atk);
          this.settings.setDefense(def);
        }
        else
        {
          MessageDialog.createMessage(GameUtils.readShortString(inStream));
        }
        break;
      case 9: 
        if (inStream.readByte() == 0)
        {
          // The reply gives an int before the slot, then attack and defense, then byte-id and int
          // pairs. Each id is mapped to a scene slot index before its value is stored.
          int award = inStream.readInt();
          slot = readAdItem(inStream);
          int index = this.settings.indexOfItem(slot);
          this.settings.putItem(slot, index);
          this.settings.setAttack(inStream.readInt());
          this.settings.setDefense(inStream.readInt());
          byte htCount = inStream.readByte();
          for (int i = 0; i < htCount; i++)
          {
            byte ht = inStream.readByte();
            int gram = inStream.readInt();
            int slotIdx = this.settings.indexOfId(ht);
            this.settings.setSlotValue(slotIdx, gram);
          }
          SoundManager.getInstance().play(6, 1);
        }
        else
        {
          MessageDialog.createMessage(GameUtils.readShortString(inStream));
        }
        break;
      case 16: 
        if (inStream.readByte() == 0)
        {
          byte amount = inStream.readByte();
          for (byte i = 0; i < amount; i = (byte)(i + 1))
          {
            slot = readAdItem(inStream);
            int index = this.settings.indexOfItem(slot);
            this.settings.putItem(slot, index);
          }
          // In case 16 the int comes after the slot records, which is the reverse of case 9.
          int award = inStream.readInt();
          this.settings.setAttack(inStream.readInt());
          this.settings.setDefense(inStream.readInt());
          byte htCount = inStream.readByte();
          for (int i = 0; i < htCount; i++)
          {
            byte ht = inStream.readByte();
            int gram = inStream.readInt();
            int slotIdx = this.settings.indexOfId(ht);
            this.settings.setSlotValue(slotIdx, gram);
          }
          SoundManager.getInstance().play(6, 1);
        }
        else
        {
          MessageDialog.createMessage(GameUtils.readShortString(inStream));
        }
        break;
      case 18: 
        byte what = inStream.readByte();
        // A second byte of 0 sets needClose, and the confirm listener receives that value.
        boolean needClose = inStream.readByte() == 0;
        if (what == 0)
        {
          int selectedId = inStream.readInt();
          byte labelLen = inStream.readByte();
          String[] labels = new String[labelLen];
          for (byte i = 0; i < labelLen; i = (byte)(i + 1)) {
            labels[i] = GameUtils.readShortString(inStream);
          }
          this.settings.setLabels(labels);
          if (this.adPanel != null)
          {
            // Highlighting is skipped when the grid panel has not been created by a case 20 reply.
            this.adPanel.selectItem(this.settings.getSelectedType(), selectedId);
            this.adPanel.setListener(new ReloadOnConfirmListener(this, needClose));
          }
        }
        else
        {
          MessageDialog.createMessage(GameUtils.readShortString(inStream));
        }
        break;
      case 19: 
        what = inStream.readByte();
        needClose = inStream.readByte() == 0;
        if (what == 0)
        {
          int idx = inStream.readInt();
          byte selectedLen = inStream.readByte();
          for (int i = 0; i < selectedLen; i++)
          {
            byte targetType = inStream.readByte();
            int targetId = inStream.readInt();
            if (this.adPanel != null) {
              this.adPanel.selectItem(targetType, targetId);
            }
          }
          if (this.adPanel != null) {
            this.adPanel.setListener(new RefreshOnConfirmListener(this, needClose));
          }
          byte labelLen = inStream.readByte();
          String[] labels = new String[labelLen];
          for (byte i = 0; i < labelLen; i = (byte)(i + 1)) {
            labels[i] = GameUtils.readShortString(inStream);
          }
          this.settings.setLabels(labels);
        }
        else
        {
          // Unlike the other failure branches, this one calls showMessage, and it still fits the
          // panel with a refresh listener.
          MessageDialog.showMessage(GameUtils.readShortString(inStream));
          if (this.adPanel != null) {
            this.adPanel.setListener(new RefreshListener4(this));
          }
        }
        break;
      case 20: 
        byte length = inStream.readByte();
        slots = new AdSlot[length];
        for (byte i = 0; i < length; i = (byte)(i + 1))
        {
          slots[i] = readAdItem(inStream);
          // After each slot record comes an extra byte, where 1 marks the slot as loaded.
          slots[i].setLoaded(inStream.readByte() == 1);
        }
        // Each case 20 reply builds a new panel, which replaces any earlier one held in adPanel.
        this.adPanel = new ItemGridPanel();
        this.adPanel.setText(this.settings.getHint() + LanguageStrings.getString((short)1865));
        this.adPanel.setItems(slots);
        this.adPanel.show();
        break;
      case 21: 
        if (inStream.readByte() == 0)
        {
          int itemId = inStream.readInt();
          this.settings.showError(itemId);
        }
        else
        {
          MessageDialog.createMessage(GameUtils.readShortString(inStream));
        }
        break;
      case 22: 
        // The labels are read only while scene type 15 is current; otherwise the payload is left
        // unread.
        if (SceneManager.getInstance().getCurrentScene().getType() == 15)
        {
          byte labelLen = inStream.readByte();
          String[] labels = new String[labelLen];
          for (byte i = 0; i < labelLen; i = (byte)(i + 1)) {
            labels[i] = GameUtils.readShortString(inStream);
          }
          this.settings.setLabels(labels);
        }
        break;
      case 23: 
        // As the last case, this needs no break.
        int priority = inStream.readInt();
        this.settings.showConfirm(priority);
      }
    }
    catch (Exception e)
    {
      // Any failure is logged here, including a short payload, a bad count or a null settings.
      // Scene changes made before the failure stay in place.
      Logger.log("--- decode()...解码异常" + e.toString());
    }
    finally
    {
      if (inStream != null) {
        try
        {
          inStream.close();
        }
            catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (bis != null) {
        try
        {
          bis.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  @Override
  public byte[] encode(short protocolId)
  {
    // Cases with an empty body still return an empty array. Only unlisted protocol ids return
    // null.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bos);
    try
    {
      switch (protocolId)
      {
      case 0: 
        break;
      case 1: 
        out.writeByte(this.settings.getSelectedType());
        break;
      case 3: 
      case 4: 
        break;
      case 5: 
        out.writeByte(this.settings.getCursor());
        break;
      case 6: 
        out.writeByte(this.settings.getCursor());
        out.writeByte(this.settings.getSelectedRank());
        break;
      case 7: 
        out.writeByte(this.settings.getSelectedType());
        out.writeByte(this.settings.getSelectedRank());
        break;
      case 8: 
        out.writeByte(this.settings.getSelectedRank());
        break;
      case 9: 
        out.writeByte(this.settings.getSelectedType());
        // The flag is written as 0 when the scene is reinforced and 1 when it is not; case 16
        // follows the same rule.
        out.writeByte(this.settings.isReinforced() ? 0 : 1);
        break;
      case 16: 
        out.writeByte(this.settings.isReinforced() ? 0 : 1);
        break;
      case 18: 
        out.writeInt(this.settings.getSlotIndex());
        out.writeByte(this.settings.getSelectedType());
        break;
      case 19: 
        out.writeInt(this.settings.getSlotIndex());
        break;
      case 20: 
        out.writeInt(this.settings.getSlotIndex());
        break;
      case 21: 
      case 23: 
        break;
      default: 
        // unknown protocol ids produce no packet
        return null;
      }
      // The finally block closes both streams before this array is handed back.
      return bos.toByteArray();
    }
    catch (Exception e)
    {
      Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
    }
    finally
    {
      if (out != null) {
        try
        {
          out.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (bos != null) {
        try
        {
          bos.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    // Reached only when writing throws, so the caller gets null just as it does for an unknown id.
    return null;
  }
}
