/*
 * Decodes server response bodies and builds request bodies for a set of numbered message codes,
 * using DataInputStream and DataOutputStream, which read and write big-endian values. Two scene
 * objects are looked up once in the constructor and shared by every path. decode reads each code's
 * fields in a fixed order and stores the results in those scenes or in new dialogs. encode writes
 * request payloads from the scenes' current selections. The inherited resultCode decides whether a
 * decoded result creates a new view or refreshes an existing one. setFormationId and setSceneId
 * must be called before a code 26 response is decoded, and setKind before a code 25 request is
 * encoded.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProtocolCodec extends BasePacketHandler
{
  /**
   * Copied into the decoded formation's type id in readFormation, because the code 26 message does
   * not carry it.
   */
  private int formationId;
  private int f;
  /**
   * Sent as the second byte of the code 25 request through getKind; it stays 0 until setKind is
   * called.
   */
  private byte kind;
  /**
   * Parsed as a decimal int in readFormation; a non-numeric value throws there, the error is
   * logged, and no dialog is shown.
   */
  private String sceneId;
  /**
   * Both scene references are fetched once at construction and set to null by reset.
   */
  private HonorWarPositionScreen userData;
  private BossSelectScene armyData;

  /**
   * The scenes are looked up here rather than per message, so scenes 25 and 33 must already be
   * registered with SceneManager when the codec is built, and they must be of the cast types.
   */
  public ProtocolCodec(byte type)
  {
    super(type);
    this.userData = ((HonorWarPositionScreen)SceneManager.getInstance().getScene((byte)25));
    this.armyData = ((BossSelectScene)SceneManager.getInstance().getScene((byte)33));
  }

  /**
   * Reads a group block in this order: byte type id, short string title, signed byte hero count,
   * then for each hero a byte slot, an int id, a float stat and a short string name. For example,
   * a count of 2 reads two such four-field records.
   */
  public static BuildGroupPanel readArmy(DataInputStream input)
    throws IOException
  {
    BuildGroupPanel group = new BuildGroupPanel();
    group.setTypeId((int)input.readByte());
    group.setTitle(GameUtils.readShortString(input));
    // readByte is signed, so a count byte above 127 arrives negative and, like 0, leaves the item
    // list null rather than empty.
    byte count = input.readByte();
    ArrayList heroes = null;
    if (count > 0)
    {
      heroes = new ArrayList();
      int index = 0;
      while (index < count)
      {
        BallHero hero = new BallHero();
        hero.setHomeSlot(input.readByte());
        hero.setId(input.readInt());
        hero.setRawStat(input.readFloat());
        hero.setName(GameUtils.readShortString(input));
        heroes.add(hero);
        ++index;
      }
    }
    group.setItems(heroes);
    return group;
  }

  /**
   * Sets an upper bound on the size of the array the caller allocates, using the bytes left in the
   * stream. With 40 bytes remaining, a count of 1000 throws IOException before any array is made.
   * Negative counts are rejected in the same way.
   */
  private static int readItemCount(DataInputStream input)
    throws IOException
  {
    int count = input.readInt();
    if ((count < 0) || (count > input.available()))
      throw new IOException("item count " + count + " exceeds data length");
    return count;
  }

  // 解码阵形具体配置信息
  private void readFormation(DataInputStream input)
  {
    // Reads the formation block, the reward items and the optional lock block in wire order, then
    // shows the result through a dialog with id 77. The title comes from the scene's current
    // selection and the value comes from sceneId, not from the stream.
    try
    {
      ItemInfo4 itemInfo4 = new ItemInfo4();
      itemInfo4.setTitle(this.userData.getSelectedTitle());
      BuildGroupPanel formation = new BuildGroupPanel();
      formation.setTitle(GameUtils.readShortString(input));
      formation.setTypeId(this.formationId);
      // The hero count is a signed byte widened to int, so values above 127 become negative and
      // skip the loop.
      int itemCount = input.readByte();
      ArrayList heroes = null;
      if(itemCount>0){
    	  heroes = new ArrayList();
    	  byte[] fieldTypes = new byte[] { 0, 1, 2, 7 };
    	  Logger.logWhen("阵形："+formation.getTitle()+"\n====================================",false);
    	  int itemIndex=0;
    	  while(itemIndex<itemCount){
    		  // Each hero record starts with its slot byte. The slot is applied after
    		  // BallHeroInfoDecoder.decode, so it replaces any slot value the decoder sets.
    		  byte index = input.readByte();
    		  BallHero hero = new BallHero();
    		  BallHeroInfoDecoder.decode(input,fieldTypes, hero);
    		  hero.setHomeSlot(index);
    		  heroes.add(hero);
    		  Logger.logWhen("_名字："+hero.getName()+"_Id:"+hero.getId()+"_球场Id:"+hero.getHomeSlot(),false);
    		  itemIndex++;
    	  }
      }
      formation.setItems(heroes);
      Logger.logWhen("------阵形具体信息配置完成--------- : "+ itemCount+"_resultCode:"+resultCode,false);
      itemInfo4.setSubtitle(formation.getTitle());
      itemInfo4.setItemSpec(formation);
      // Integer.parseInt throws on a null or non-numeric sceneId, which ends the method through
      // the catch below before anything is shown.
      itemInfo4.setValue(Integer.parseInt(this.sceneId));
      itemInfo4.setExtraValue(input.readInt());
      // This int is read and discarded so that the following item count is read from the right
      // position.
      input.readInt();
      itemCount = readItemCount(input);
      ItemData4[] items = new ItemData4[itemCount];
      int itemIndex=0;
      while(itemIndex<itemCount){
        items[itemIndex] = new ItemData4();
        items[itemIndex].setItemName(GameUtils.readShortString(input));
        // The count arrives as an int here (code 7 uses a short) and is cut to a short, so 70000
        // becomes 4464.
        items[itemIndex].setCount((short)input.readInt());
        items[itemIndex].setQuality(input.readByte());
        itemIndex++;
      }
      itemInfo4.setItems(items);
      itemInfo4.setSelectable(false);
      // Only a byte of exactly 1 marks the info as locked, and the footer block that follows is
      // present only in that case.
      boolean bool = input.readByte() == 1;
      itemInfo4.setLocked(bool);
      if (bool)
      {
        itemInfo4.setFooter(GameUtils.readShortString(input));
        itemInfo4.setColorLabel(GameUtils.readShortString(input));
        itemInfo4.updateRatio(input.readByte(), input.readByte());
        // Three short strings are read and discarded to move past them.
        GameUtils.readShortString(input);
        GameUtils.readShortString(input);
        GameUtils.readShortString(input);
        // At most one tag follows. Here its quality byte comes before its name, the reverse of the
        // order used by code 7.
        if (input.readByte() == 1)
        {
          String[] names = new String[1];
          int[] colors = new int[1];
          int nameIndex = 0;
          while (nameIndex < 1)
          {
            colors[nameIndex] = ItemData4.qualityColor(input.readByte());
            names[nameIndex] = GameUtils.readShortString(input);
            ++nameIndex;
          }
          itemInfo4.setTags(names);
          itemInfo4.setColors(colors);
        }
        itemInfo4.setExpireTime(input.readLong());
      }
      // When resultCode is 100 the open dialog whose id (markParentDirty) is 77 is refreshed in
      // place; otherwise a new dialog is given id 77 through setCount, which is what this search
      // later matches. With no open dialogs nothing is shown.
      if (this.resultCode == 100)
      {
        ArrayList dialogs = GameActivity.getInstance().getGameView().getSprites();
        if ((dialogs == null) || (dialogs.size() == 0))
          return;
        ToastPanel dialog = null;
        int index = 0;
        while (index < dialogs.size())
        {
          if (((ToastPanel)dialogs.get(index)).markParentDirty() == 77)
          {
            dialog = (ToastPanel)dialogs.get(index);
            break;
          }
          ++index;
        }
        // If no open sprite reports id 77, the decoded info is dropped without being shown.
        if (dialog != null)
          ((ContestDialog)dialog).showInfo(itemInfo4);
      }else{
        ContestDialog dialog = new ContestDialog(itemInfo4, (byte)1);
        dialog.setCount(77);
        dialog.show();
      }
    }catch(Exception e){
    	// Any exception, including a short read or a bad sceneId, is logged, and the dialog step
    	// is skipped, so a partly read message shows nothing.
    	Logger.log("<<-ERROR::---解码阵形具体配置信息异常！！-->>");
    }
  }

  /**
   * After this, any decode or encode path that touches the scenes throws a NullPointerException,
   * which the catch blocks in those methods log.
   */
  @Override
  public void reset()
  {
    this.userData = null;
    this.armyData = null;
  }

  public void setKind(byte kind)
  {
    this.kind = kind;
  }

  /**
   * Must be set before a code 26 response arrives, because readFormation uses it as the
   * formation's type id.
   */
  public void setFormationId(int formationId)
  {
    this.formationId = formationId; 
  }

  /**
   * Must hold a decimal integer string before a code 26 response arrives.
   */
  public void setSceneId(String sceneId)
  {
    this.sceneId = sceneId; 
  }

  /**
   * Wraps the body in a stream and dispatches on code. Each case must read fields in exactly the
   * server's order, because any misread shifts every later field. Unknown codes are ignored.
   * Exceptions are logged together with the code, and both streams are closed in finally. A null
   * data array throws from the ByteArrayInputStream constructor before the try block, so that
   * exception reaches the caller.
   */
  @Override
  public void decode(short code, byte[] data)
  {
    ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
    DataInputStream input = new DataInputStream(byteInput);
    try{
    	switch(code){
	    	case 25:{
	    		// A leading 0 means a fusion payload follows; any other value is followed only by
	    		// a message string.
	    		if(input.readByte() == 0x00){
	    			FusionInfo honorInfo = new FusionInfo();
	    			honorInfo.setCurrentLevel(input.readByte());
	    			honorInfo.setTargetLevel(input.readByte());
	    			honorInfo.setItemName(GameUtils.readShortString(input));
	    			honorInfo.setBonusRate(input.readByte());
	    			honorInfo.setCost(input.readInt());
	    			honorInfo.setCount(input.readInt());
	    			honorInfo.setDuration(input.readLong());
	    			// The fusion item block is present only when this flag byte is nonzero.
	    			if(input.readByte() != 0){
	    				ItemData4 honorItem = new ItemData4();
	    				honorItem.setItemName(GameUtils.readShortString(input));
	    				honorItem.setCount(input.readShort());
	    				honorItem.setQuality(input.readByte());
	    				honorInfo.setFusionItem(honorItem);
	    			}
	    			// readBallHero is given the stream right after its name string, so the hint
	    			// text is read from wherever that method stops.
	    			if(input.readByte() != 0){
	    				honorInfo.readBallHero(GameUtils.readShortString(input),input);
	    				honorInfo.setReady(true);
	    				honorInfo.setHintText(GameUtils.readShortString(input));
	    			}else{
	    				honorInfo.setReady(false);
	    			}
	    			FusionDialog fusionDialog = new FusionDialog(honorInfo);
	    			fusionDialog.show();
	    		}else{
	    			MessageDialog.createMessage(GameUtils.readShortString(input));
	    		}
	    		break;
	    	}
    		case 26:
    			readFormation(input);
    			break;
    		case 7:{
    			ItemInfo4 itemInfo4 = new ItemInfo4();
    			itemInfo4.setTitle(GameUtils.readShortString(input));
    			// The group block follows the title directly, in the layout read by readArmy.
    			BuildGroupPanel group = readArmy(input);
    			itemInfo4.setSubtitle(group.getTitle());
    			itemInfo4.setItemSpec(group);
    			itemInfo4.setValue(input.readInt());
    			itemInfo4.setExtraValue(input.readInt());
    			int count = readItemCount(input);
    			ItemData4[] items = new ItemData4[count];
    			int index = 0;
    			while (index < count) {
    				items[index] = new ItemData4();
    				items[index].setItemName(GameUtils.readShortString(input));
    				// The item count is a short on the wire here, unlike the int used by code 26.
    				items[index].setCount(input.readShort());
    				items[index].setQuality(input.readByte());
    				++index;
    			}

    			itemInfo4.setItems(items);
    			boolean bool = input.readByte() == 1;
    			itemInfo4.setLocked(bool);
    			if (bool) {
    				itemInfo4.setFooter(GameUtils.readShortString(input));
    				itemInfo4.setColorLabel(GameUtils.readShortString(input));
    				itemInfo4.updateRatio(input.readByte(), input.readByte());
    				// The tag count is sent explicitly here, and each name comes before its
    				// quality byte.
    				byte nameCount = input.readByte();
    				String[] names = new String[nameCount];
    				int[] colors = new int[nameCount];
    				int nameIndex = 0;
    				while (nameIndex < nameCount) {
    					names[nameIndex] = GameUtils.readShortString(input);
    					colors[nameIndex] = ItemData4.qualityColor(input.readByte());
    					++nameIndex;
    				}
    				itemInfo4.setTags(names);
    				itemInfo4.setColors(colors);
    				itemInfo4.setExpireTime(input.readLong());
    			}
    			// The meaning is inverted compared with the lock flag: a 0 byte makes the info
    			// selectable, and only then does a short rank follow.
    			bool = input.readByte() == 0;
    			itemInfo4.setSelectable(bool);
    			if (bool) {
    				itemInfo4.setRank(input.readShort());
    			}

    			// resultCode 0 shows a new dialog built from this message and keeps it on the scene;
    			// 1 refreshes the kept one's contents (making one, not shown, if none is kept).
    			ContestDialog contestDialog = this.userData.getContestDialog();
    			if (contestDialog == null || this.resultCode == 0) {
    				contestDialog = new ContestDialog(itemInfo4, (byte)0x0);
    				this.userData.setContestDialog(contestDialog);
    			}

    			// Any other resultCode neither shows nor refreshes the dialog. If no dialog was
    			// kept, the newly stored one stays hidden.
    			if (this.resultCode == 0) {
    				contestDialog.show();
    			}else if (this.resultCode == 1) {
    				contestDialog.showInfo(itemInfo4);
    			}
    			break;
    		}
    		case 8:{
    			// One entry is read per count, and the last one read is marked selected. With
    			// three entries, the entry at s == 2 is selected.
    			short i = input.readByte();
    			List localSceneId = new ArrayList();
    			for(int s=0;s<i;s++){
    				ScoreResult ephemeraData = new ScoreResult();
    				ephemeraData.setTitle(GameUtils.readShortString(input));
    				ephemeraData.setSubtitle(GameUtils.readShortString(input));
    				ephemeraData.setSummary(GameUtils.readShortString(input));
    				ephemeraData.compare(input.readByte(), input.readByte());
    				ephemeraData.setTimestamp(input.readLong());
    				int itemCount = input.readByte();
    				String[] itemName = new String[itemCount];
    				int[] ints = new int[itemCount];
    				for(int k=0;k<itemCount;k++){
    					itemName[k] = GameUtils.readShortString(input);
    					ints[k] = ItemData4.qualityColor(input.readByte());
    				}
    				ephemeraData.setOptions(itemName);
    				ephemeraData.setValues(ints);
    				if(s==i-1){
    					ephemeraData.setSelected(true);
    				}
    				localSceneId.add(ephemeraData);
    			}
    			RoutePickerDialog routePickerDialog = new RoutePickerDialog(localSceneId);
    			routePickerDialog.show();
    			break;
    		}
    		case 10:{
    			// Result 0 starts the ball map in mode 10 with the id that follows. Result 1 shows
    			// a message dialog with a claim button. Any other value shows a plain message.
    			byte result = input.readByte();
    			if(result == 0){
    				GameBallMapScene.startBallMap(input.readLong(),true, (byte)10);
    			}else if(result == 1){
    				MessageDialog messageDialog = new MessageDialog();
    				messageDialog.setMessage(GameUtils.readShortString(input));
    				messageDialog.show();
    				// The button is attached after show, and its listener keeps a reference to
    				// this codec.
    				messageDialog.setLeftButton(LanguageStrings.getString((short)63), new ClaimRewardListener(this));
    			}else{
    				MessageDialog.createMessage(GameUtils.readShortString(input));
    			}
    			break;
    		}
    		case 21:{
    			boolean bool = input.readByte() == 0;
    			if(bool){
    				// The stored id is what encode later sends for codes 25, 26, 22, 21, 7 and 10.
    				int heroId = input.readInt();
    				this.userData.setSelectedId(heroId);
    			}else{
    				MessageDialog.showMessage(GameUtils.readShortString(input));
    			}
    			break;
    		}
    		case 19:{
    			byte i = input.readByte();
    			BracketView[] bracketViews = new BracketView[i];
    			for(byte k=0;k<i;k++){
    				bracketViews[k] = new BracketView(this.armyData);
    				bracketViews[k].setTitle(GameUtils.readShortString(input));
    				bracketViews[k].setSubtitle(GameUtils.readShortString(input));
    				bracketViews[k].setFlagged(input.readByte() == 1);
    				bracketViews[k].setNumber(input.readInt());
    				bracketViews[k].setCount(input.readInt());
    				// The slot is 1-based on the wire and stored 0-based, so 1 becomes 0 and 0
    				// becomes -1.
    				bracketViews[k].setSelectedSlot((byte)(input.readByte() - 1));
    			}
    			// The state change for resultCode 0 happens before the list is replaced;
    			// resultCode 1 keeps the current state.
    			if (this.resultCode == 0)
    				this.armyData.setState((byte)1);
    			// Read the current position before setBossList replaces the list, so that when resultCode
    			// is 1 the view can return to the same entry.
    			int lastIndex = this.armyData.getCurrentIndex();
    			this.armyData.setBossList(bracketViews);
    			if (this.resultCode == 0)
    				this.armyData.setCurrentIndex(0);
    			else if (this.resultCode == 1)
    				this.armyData.setCurrentIndex(lastIndex);
    			break;
    		}
    		case 15:{
    			byte i = input.readByte();
    			CardData3[] cardDatas = new CardData3[i];
    			for(byte k=0;k<i;k++){
    				cardDatas[k] = new CardData3();
    				cardDatas[k].setItemId(input.readInt());
    				cardDatas[k].setIcon(input.readInt());
    				cardDatas[k].setTitle(GameUtils.readShortString(input));
    				cardDatas[k].setFrame(input.readInt());
    				cardDatas[k].setStatus(input.readByte());
    				cardDatas[k].setRarity(input.readByte());
    				cardDatas[k].setDescription(GameUtils.readShortString(input));
    				cardDatas[k].setSubtitle(GameUtils.readShortString(input));
    				cardDatas[k].setLocked(input.readByte()==1);
    			}
    			this.armyData.setSkillItems(cardDatas);
    			// resultCode 0 moves the scene to state4 2, resultCode 1 refreshes the shown
    			// items, and other values only store the items.
    			if (this.resultCode == 0)
    				this.armyData.setState4((byte)2);
    			else if (this.resultCode == 1)
    				this.armyData.refreshSkillItems();
    			break;
    		}
    		case 14:{
    			// Only a byte of exactly 1 marks the season as open; the flag is applied after the
    			// boss data is stored.
    			boolean seasonOpen = input.readByte()==1;
    			byte size = input.readByte();
    			BracketView[] copyData = new BracketView[size];
    			for(byte s=0;s<size;s++){
    				copyData[s] = new BracketView(this.armyData);
    				copyData[s].setIndex(input.readInt());
    				copyData[s].setGrade(input.readByte());
    				copyData[s].setRank(input.readByte()); 
    			}
    			// With resultCode 1 the scene is switched before its data is set; otherwise the
    			// already shown view is refreshed through setState(0).
    			if (this.resultCode == 1){
    				SceneManager.getInstance().switchScene((byte)33, (byte)0);
    			}else{
    				this.armyData.setState((byte)0);
    			}
    			// The data is set after the scene switch or state change.
    			this.armyData.setBossInfos(copyData);
    			this.armyData.setStartVisible(seasonOpen);
    			break;
    		}
    		case 22:{
    			byte result = input.readByte();
    			// A nonzero result is handed to the scene together with its text; only 0 is
    			// followed by an id, and resultCode 13 selects mode 13 instead of 5.
    			if(result != 0){
    				this.userData.showCloseDialog(GameUtils.readShortString(input), result);
    			}else{
    				long id = input.readLong();
    				if(this.resultCode == 13)
    					GameBallMapScene.startBallMap(id, true, (byte)13);
    				else
    					GameBallMapScene.startBallMap(id, true, (byte)5);
    			}
    			break;
    		}
    		case 13:{
    			SlotData slotData = new SlotData();
    			List slots = new ArrayList();
    			// Each slot reads two ints, a name, a detail int that is stored as a decimal
    			// string, a star byte and a state byte, then the state-dependent extras.
    			byte count = input.readByte();
    			boolean isBind = false;
    			for(int s=0;s<count;s++){
    				SlotData slot = new SlotData();
    				slot.setBaseValue(input.readInt());
    				slot.setMaxValue(input.readInt());
    				slot.setName(GameUtils.readShortString(input));
    				slot.setDetail(input.readInt()+"");
    				slot.setStarCount(input.readByte());
    				byte state = input.readByte();
    				slot.setStatus(state);
    				// Only state 2 carries an extra short, and seeing it in any slot sets the
    				// bound flag passed to setInputLocked below.
    				if (state == 2) {
    					// Each state-2 slot overwrites the countdown, so the value from the last
    					// such slot is the one kept.
    					this.userData.setCountdown(input.readShort());
    					isBind = true;
    				}
    				// Every slot starts as not owned; the second list below marks the owned ones.
    				slot.setOwned(false);
    				slot.setIconType(input.readByte());
    				// The two coin shorts follow only when this flag is 1.
    				byte needExpCard = input.readByte();
    				slot.setCoinFlag(needExpCard);
    				if (needExpCard == 1) {
    					slot.setCoinCurrent(input.readShort());
    					slot.setCoinMax(input.readShort());
    				}
    				slots.add(slot);
    			}
    			this.userData.setInputLocked(isBind);

    			// The second list refers to slots by 1-based index, so 3 updates slots.get(2). An
    			// index of 0, or one above the slot count, throws IndexOutOfBoundsException, which
    			// ends decoding through the outer catch before setSlotData is called.
    			byte size = input.readByte();
    			for (byte i = 0; i < size; ++i) {
    				int slotIndex = (byte)(input.readByte() - 1); 
    				SlotData slotData1 = (SlotData)slots.get(slotIndex);
    				byte firstValue = input.readByte();
    				byte secondValue = input.readByte();
    				slotData1.setCheckState(firstValue);
    				slotData1.setPointValue(secondValue);
    				slotData1.setOwned(true);
    				slots.set(slotIndex, slotData1);
    			}
    			slotData.setChildren(slots);
    			byte isUnLockTime = input.readByte();
    			// An apply value int follows only for states 0 and 1; other states store the state
    			// alone.
    			if ((isUnLockTime == 1) || (isUnLockTime == 0))
    				slotData.setApplyValue(input.readInt());
    			slotData.setApplyState(isUnLockTime);
    			this.userData.setSlotData(slotData);
    			// With scene state 0, resultCode 100 switches to scene 25 while any other code
    			// sets state 1. With a nonzero state, both branches rebuild the slots.
    			switch (this.resultCode)
    			{
    				case 100:
    					if (this.userData.getState() == 0)
    						SceneManager.getInstance().switchScene((byte)25, (byte)1); 
    					else
    						this.userData.buildSlots();
    					break;
    				default:
    					if (this.userData.getState() == 0) 
    						this.userData.setState((byte)1);
    					else
    						this.userData.buildSlots();
    			}
    			break;
    		}
    		case 18:{
    			boolean bool = input.readByte() == 0;
    			if(bool){
    				GameBallMapScene.startBallMap(input.readLong(), true, (byte)11);
    			}else{
    				// The string is shown as a toast unless it is null, empty or a single space.
    				String voiceUrl = GameUtils.readShortString(input);
    				if ((voiceUrl != null) && (!voiceUrl.equals("")) && (!voiceUrl.equals(" ")))
    					GameUtils.showToast(voiceUrl);
    			}
    			break;
    		}
    		case 20:{
    			boolean bool = input.readByte() == 0;
    			if(bool){
    				// Same layout as code 18, but success starts the ball map in mode 12.
    				GameBallMapScene.startBallMap(input.readLong(), true, (byte)12);
    			}else{
    				String voiceUrl = GameUtils.readShortString(input);
    				if ((voiceUrl != null) && (!voiceUrl.equals("")) && (!voiceUrl.equals(" ")))
    					GameUtils.showToast(voiceUrl);
    			}
    			break;
    		}
    		case 12:{
    			// A 1 byte means only a message string follows; otherwise a tab byte, six flag
    			// bytes and the hero type list follow.
    			boolean flag1 = input.readByte() == 1;
    			if(flag1){
    				String action = GameUtils.readShortString(input);
    				if ((action != null) && (!action.equals("")) && (!action.equals(" ")))
    					GameUtils.showToast(action);
    			}else{
    				this.userData.setCurrentTab(input.readByte());
    				boolean flag2 = input.readByte() == 1;
    				boolean flag3 = input.readByte() == 1;
    				boolean flag4 = input.readByte() == 1;
    				boolean flag5 = input.readByte() == 1;
    				boolean flag6 = input.readByte() == 1;
    				boolean flag7 = input.readByte() == 1;
    				List<ElementData> heroTypes = new ArrayList();
    				List<List> heroList =  new ArrayList(); 
    				byte heroTypeSize = input.readByte();
    				byte s=0;
    				while(s<heroTypeSize){
    					ElementData heroType = new ElementData();
    					heroType.setIndex((int)input.readByte());
    					heroType.setName(GameUtils.readShortString(input));
    					heroTypes.add(heroType);
    					List<ElementData> heros = new ArrayList();
    					// Each type carries its own hero count, then each hero's int id, name,
    					// state byte and a second flag byte.
    					byte KCount = input.readByte();
    					for(int k = 0;k<KCount;k++){
    						ElementData hero = new ElementData();
    						hero.setIndex(input.readInt());
    						hero.setName(GameUtils.readShortString(input));
    						byte heroState = input.readByte();
    						// A second byte of 0 replaces the hero's state with 2, so state 1 with
    						// flag 0 is stored as kind 2.
    						if (input.readByte() == 0)
    							heroState = 2;
    						hero.setKind(heroState);
    						heros.add(hero);
    					}
    					heroList.add(heros);
    					// A trailing byte after each type's heroes is read and discarded.
    					input.readByte();
    					s++;
    				}
    				ElementData elementData = new ElementData();
    				elementData.setItems(heroTypes);
    				elementData.setGroups(heroList);
    				this.userData.setElementData(elementData);
    				// resultCode chooses how the result is shown after the data is stored; values other
    				// than 1, 2 and 3 only store it and update the flags.
    				switch (this.resultCode)
    				{
    					case 1:
    					{
    						SceneManager.getInstance().switchScene((byte)25, (byte)0);
    						// Scene 2 is cast to MainScene, and its popup is closed only if one
    						// exists.
    						LotteryDialog lotteryDialog = ((MainScene)SceneManager.getInstance().getScene((byte)2)).getPopupDialog();
    						if (lotteryDialog != null) {
    							lotteryDialog.close();
    						}
    						break;
    					}
    					case 2:
    						this.userData.setState((byte)0);
    						break;
    					case 3:
    						this.userData.buildHonorLayer();
    						break;
    				}
    				// The button flags are applied after the resultCode switch, whatever the
    				// resultCode is.
    				this.userData.setButtonStates(flag2, flag3, flag4, flag5, flag6, flag7);
    			}
    			break;
    		}
    		case 17:{
    			CardData3 card = new CardData3();
    			card.setItemId(input.readInt());
    			card.setTitle(GameUtils.readShortString(input));
    			card.setOwner(readArmy(input));
    			card.setDescription(GameUtils.readShortString(input));
    			card.setSubtitle(GameUtils.readShortString(input));
    			card.setFooter(GameUtils.readShortString(input));
    			// Each item reads a name, a short count, a type byte, an int id, a byte mask and
    			// an int bonus, in that order.
    			int itemCount = readItemCount(input);
    			ItemData4[] itemInfo4List = new ItemData4[itemCount];
    			int itemIndex = 0;
    			while(itemIndex<itemCount){
    				String itemName = GameUtils.readShortString(input);
    				short itemCountV = input.readShort();
    				byte itemType = input.readByte();
    				int itemId = input.readInt();
    				byte itemMask = input.readByte();
    				int rareMask = input.readInt();
    				// The type byte picks the ItemData4 subclass for values 0 to 3.
    				switch(itemType){
    					case 0:
    						itemInfo4List[itemIndex] = new StageData3();
    						break;
    					case 1:
    						itemInfo4List[itemIndex] = new ComponentGroup();
    						break;
    					case 2:
    						itemInfo4List[itemIndex] = new ItemGridModel();
    						break;
    					case 3:
    						itemInfo4List[itemIndex] = new ItemInfo12();
    						break;
    				}
    				itemInfo4List[itemIndex].setItemId(itemId);
    				itemInfo4List[itemIndex].setSlot(itemType);
    				itemInfo4List[itemIndex].setItemName(itemName);
    				itemInfo4List[itemIndex].setBonus(rareMask);
    				itemInfo4List[itemIndex].setQuality(itemMask);
    				itemInfo4List[itemIndex].setCount(itemCountV);
    				// For type 3, the mask is also stored as the item's type, and the quality set
    				// above is replaced by the one derived from it.
    				switch(itemType){
    					case 3:
    						ItemInfo12 specialItem = (ItemInfo12)itemInfo4List[itemIndex];
    						specialItem.setType(itemMask);
    						specialItem.setQuality(ItemInfo12.typeForCode(itemMask));
    						specialItem.rebuildImage();
    						break;
    				}
    				itemIndex++;
    			}
    			card.setSlots(itemInfo4List);
    			this.armyData.setExtraItem(card);
    			// Both the stored card and the state4 change take effect whatever the resultCode
    			// is.
    			this.armyData.setState4((byte)3);
    			break;
    		}
    		default:
    			break;
    	}
    }catch(Exception e){
      Logger.log("--- decode()...球场 - 荣誉之战+【" + code + "】解码异常" + e.toString());
    }finally {
        if (input != null)
          try {
            input.close();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        if (byteInput != null)
          try {
            byteInput.close();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
      }
  }

  /**
   * Builds the request body for a code. Unknown codes return null. An exception also returns null,
   * because result is assigned only after all writes succeed. Codes 19, 14 and 8 return a
   * zero-length array, not null.
   */
  @Override
  public byte[] encode(short code) {
	    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
	    DataOutputStream output = new DataOutputStream(byteOutput);
	    byte[] result = null;
	    try{
	    	switch(code){
		    	case 25:
	    			// Code 25 sends the selected id, then kind, then the pending kind: six bytes
	    			// in all.
	    			output.writeInt(this.userData.getSelectedId());
	                output.writeByte(getKind());
	                output.writeByte(this.userData.getPendingKind());
	                result = byteOutput.toByteArray();
	                break;
	            case 26:
	            	// Codes 26 and 22 share one nine-byte layout: selected id, last slot index,
	            	// pending kind.
	            	output.writeInt(this.userData.getSelectedId());
	                output.writeInt(this.userData.getLastSlotIndex());
	                output.writeByte(this.userData.getPendingKind());
	                result = byteOutput.toByteArray();
	                break;
	            case 22: 
                    output.writeInt(this.userData.getSelectedId());
                    output.writeInt(this.userData.getLastSlotIndex());
                    output.writeByte(this.userData.getPendingKind());
                    result = byteOutput.toByteArray();
                    break;
	            case 21: 
	                output.writeInt(this.userData.getSelectedId());
                    output.writeByte(this.userData.getPendingKind());
                    result = byteOutput.toByteArray();
                    break;
	            case 20: 
                    // Sends the count field of the selected boss info, so a boss must be selected
                    // first.
                    output.writeInt(this.armyData.getSelectedBossInfo().getCount());
                    result = byteOutput.toByteArray();
                    break;
	            case 19:
                    result = byteOutput.toByteArray();
                    break;
	            case 18: 
                    output.writeInt(this.armyData.getExtraItem().getItemId());
                    result = byteOutput.toByteArray();
                    break;
	            case 17: 
                    output.writeInt(this.armyData.getPendingItem().getItemId());
                    result = byteOutput.toByteArray();
                    break;
                case 15: 
                    output.writeInt(this.armyData.getSelectedBoss().getIndex());
                    result = byteOutput.toByteArray();
                    break;
	            case 14: 
                    result = byteOutput.toByteArray();
                    break;
	            case 13: 
    	            Logger.log("CountryId = "+this.userData.getSelectedId());
                    // Code 13 sends the pending kind before the id, the reverse of the order used
                    // by code 21.
                    output.writeByte(this.userData.getPendingKind());
                    output.writeInt(this.userData.getSelectedId());
                    result = byteOutput.toByteArray();
                    break;
	            case 12:
	            	output.writeByte(this.userData.getPendingKind());
	                result = byteOutput.toByteArray();
	            	break;
	            case 8:
	            	result = byteOutput.toByteArray();
	            	break;
	            case 7:
	            	output.writeInt(this.userData.getSelectedId());
	            	result = byteOutput.toByteArray();
	            	break;
	            case 10:
	            	output.writeInt(this.userData.getSelectedId());
	            	result = byteOutput.toByteArray();
	            	break;
	    	}
	    }catch(Exception e){
	    	Logger.log("----编码-- encoder()...球场 - 荣誉之战  - 发送数据时异常"+e.toString());	      
	    }finally {
	      if (output != null)
	        try {
	          output.close();
	        }
	        catch (IOException e) {
	          e.printStackTrace();
	        }
	      if (byteOutput != null)
	        try {
	          byteOutput.close();
	        }
	        catch (IOException e) {
	          e.printStackTrace();
	        }
	    }
	    return result;
	  }

	  /**
	   * Returns the requestCode field inherited from the base handler.
	   */
	  public byte getRequestCode()
	  {
	    return this.requestCode;
	  }

	  public void setStateCode(int stateCode)
	  {
	    this.f = stateCode;
	  }

  public byte getKind() {
		return kind;
	}
}
