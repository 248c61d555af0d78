/*
 * Fills a BallHero from a binary stream in sections chosen by mode bytes. decode first reads id,
 * state and nickname, then calls decodeMode once per mode byte in array order. Each section method
 * reads its fixed layout and passes the values straight to the hero through setters. The mode list
 * must match the order the sections were written in, since nothing in the stream marks where a
 * section starts. Every section catches and logs its own exceptions, so a failed read keeps the
 * setters that already ran, leaves the stream where the read stopped, and decoding moves on to the
 * next mode.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.ArrayList;

public class BallHeroInfoDecoder
{
  /**
   * The mode being decoded; only the failure log lines read it.
   */
  private byte mode;
  /**
   * The hero that receives every setter call. It is null after release, and any later decode call
   * then throws inside its own try and is only logged.
   */
  private BallHero info;

  public BallHeroInfoDecoder(BallHero paramHero)
  {
    this.info = paramHero;
  }

  /**
   * A null or empty mode array or a null hero throws NullPointerException before anything is read.
   * The stream itself is not checked here.
   */
  public static void decode(DataInputStream paramDataInputStream, byte[] paramArrayOfByte, BallHero paramHero)
  {
    int j;
    if ((paramArrayOfByte == 
      null) || 
      (paramArrayOfByte.length <= 
      0) || 
      (paramHero == null)) {
      throw new NullPointerException("异常。ProtocolBallHeroInfo -- > readBallHeroInfor()。请检查。");
    }
    try
    {
      BallHeroInfoDecoder localBallHeroInfoDecoder = new BallHeroInfoDecoder(
        paramHero);

      localBallHeroInfoDecoder.decodeIdState(paramDataInputStream);

      // Modes run in array order, e.g. {0, 2} reads the header and then the combat block. Mode 6
      // branches on the status that mode 2 stores, so mode 2, or a composite mode that includes
      // it, must come earlier in the array.
      for (j = 0; j < paramArrayOfByte.length; j++) {
        localBallHeroInfoDecoder.decodeMode(paramDataInputStream, paramArrayOfByte[j]);
      }
      // decodeIdState and decodeMode catch every Exception themselves, so this line is reached
      // unless an Error is thrown.
      localBallHeroInfoDecoder.release();
    } catch (Exception localException) {
      Logger.log("异常。解码球员属性异常。_modeId:" + 
        paramArrayOfByte.length + 
        ",_name = " + paramHero.getName());
    }
  }

  /**
   * Mode 0 layout: short string name, byte number, short string description, byte position flag,
   * string array of avatar parts, byte action flag.
   */
  private void decodeHeader(DataInputStream paramDataInputStream) {
    try {
      String str = GameUtils.readShortString(paramDataInputStream);
      this.info.setName(str);

      byte i = paramDataInputStream.readByte();
      this.info.setNumber(i);

      str = GameUtils.readShortString(paramDataInputStream);
      this.info.setDescription(str);

      // A wire value of 0 becomes position type 2 (logged as substitute) and any other value
      // becomes 1, e.g. 0 gives 2 and 5 gives 1.
      i = paramDataInputStream.readByte();
      if (i == 0) {
        i = 2;
      }
      else {
        i = 1;
      }
      this.info.setPositionType(i);

      Logger.log("_球员：" + this.info.getName() + "_位置类型：" + 
        (this.info.getPositionType() == 
        2 ? "替补" : 
        "上场"));

      String[] arrayOfString = BallHero.readStringArray(paramDataInputStream);

      this.info.setAvatarParts(arrayOfString);
      // Normalised to 0 or 1: any non-zero byte, such as 3 or -1, stores 1.
      i = paramDataInputStream.readByte();
      if (i == 0)
        i = 0;
      else {
        i = 1;
      }
      this.info.setActionFlag(i);
    }
    catch (Exception localException)
    {
      Logger.log("<<---------MODE:" + this.mode + ":解码失败------------------------>>");
    }
  }

  /**
   * Mode 1 reads 20 bytes: byte side, byte pitch slot, two shorts, two bytes, int exp, float
   * potential, then four bytes. The skill level and count set here are overwritten if mode 5 runs
   * later.
   */
  private void decodeAttributes(DataInputStream paramDataInputStream) {
    try {
      byte i = paramDataInputStream.readByte();
      this.info.setSide(i);

      i = paramDataInputStream.readByte();
      this.info.setHomeSlot(i);

      short s = paramDataInputStream.readShort();
      this.info.setLevel(s);

      s = paramDataInputStream.readShort();
      this.info.setSecondaryLevel(s);

      i = paramDataInputStream.readByte();
      this.info.setEnergy(i);

      i = paramDataInputStream.readByte();
      this.info.setEndurance(i);

      int j = paramDataInputStream.readInt();
      this.info.setExp(j);

      float f = paramDataInputStream.readFloat();
      this.info.setQianLiValue(f);

      i = paramDataInputStream.readByte();
      this.info.setSkillLevel(i);

      i = paramDataInputStream.readByte();
      this.info.setSkillCount(i);

      i = paramDataInputStream.readByte();
      this.info.setTactic(i);

      i = paramDataInputStream.readByte();
      this.info.setMood(i);
    }
    catch (Exception localException)
    {
      Logger.log("<<---------MODE:" + this.mode + ":解码失败------------------------>>");
    }
  }

  /**
   * Mode 2 reads 34 bytes: float, byte status, int, float, byte, float, then four ints. The status
   * stored here picks the branch decodeProgress takes.
   */
  private void decodeCombat(DataInputStream paramDataInputStream) {
    try {
      float f = paramDataInputStream.readFloat();
      this.info.setAttackRate(f);

      byte b = paramDataInputStream.readByte();
      this.info.setStatus(b);

      int i = paramDataInputStream.readInt();
      this.info.setPower(i);

      f = paramDataInputStream.readFloat();
      this.info.setPassRate(f);

      b = paramDataInputStream.readByte();
      this.info.setBlockLevel(b);

      f = paramDataInputStream.readFloat();
      this.info.setDefenseRate(f);

      i = paramDataInputStream.readInt();
      this.info.setMaxStamina(i);

      i = paramDataInputStream.readInt();
      this.info.setAge(i);

      i = paramDataInputStream.readInt();
      this.info.setMaxExp(i);

      i = paramDataInputStream.readInt();
      this.info.setMaxPower(i);
    }
    catch (Exception localException)
    {
      Logger.log("<<---------MODE:" + this.mode + ":解码失败------------------------>>");
    }
  }

  /**
   * Eight floats, 32 bytes, used by modes 12 and 20. Unlike the other sections, its failure log
   * does not include the mode.
   */
  private void decodeBaseAttributes(DataInputStream paramDataInputStream) {
    try {
      float f = paramDataInputStream.readFloat();
      this.info.setBarScale(f);

      f = paramDataInputStream.readFloat();
      this.info.setSpeedStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setPowerStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setTechStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setHeadStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setSprintStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setKeepStat(f);
      f = paramDataInputStream.readFloat();
      this.info.setCatchStat(f);
    } catch (Exception localException) {
      Logger.log("--------------球员基本属性解码异常 ----------");
    }
  }
  /**
   * Mode 3 reads sixteen floats, 64 bytes: each of the eight base values (the ones
   * decodeBaseAttributes also sets) followed by its second value.
   */
  private void decodeDetailAttributes(DataInputStream paramDataInputStream) {
    try {
      float f = paramDataInputStream.readFloat();
      this.info.setBarScale(f);

      f = paramDataInputStream.readFloat();
      this.info.setDribbleStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setSpeedStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setPassStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setPowerStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setCutStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setTechStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setDefendStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setHeadStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setSaveStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setSprintStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setCrossStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setKeepStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setBlockStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setCatchStat(f);

      f = paramDataInputStream.readFloat();
      this.info.setKickStat(f);
    } catch (Exception localException) {
      Logger.log("<<---------MODE:" + this.mode + ":解码失败------------------------>>");
    }
  }

  /**
   * Mode 4 starts with a signed count byte. Zero or a negative count (a raw byte of 128 to 255)
   * stores a null slot list and reads nothing more. Each entry reads a header and then sections 0
   * to 5, in that order, into a new StageData3.
   */
  private void decodeEquipment(DataInputStream paramDataInputStream) {
    ArrayList localArrayList = null;
    try {
      int i = paramDataInputStream.readByte();
      if (i <= 0) {
        this.info.setSlotList(localArrayList);
      } else {
        localArrayList = new ArrayList();
        for (int j = 0; j < i; j++)
        {
          StageData3 localStageData3 = new StageData3();
          EquipmentDecoder localEquipmentDecoder = new EquipmentDecoder(
            localStageData3);

          localEquipmentDecoder.decodeHeader(paramDataInputStream);
          localEquipmentDecoder.decodeSection(paramDataInputStream, (byte)0);

          localEquipmentDecoder.decodeSection(paramDataInputStream, (byte)1);

          localEquipmentDecoder.decodeSection(paramDataInputStream, (byte)2);

          localEquipmentDecoder.decodeSection(paramDataInputStream, (byte)3);

          localEquipmentDecoder.decodeSection(paramDataInputStream, (byte)4);

          localEquipmentDecoder.decodeSection(paramDataInputStream, (byte)5);

          localArrayList.add(localStageData3);
          localEquipmentDecoder.clear();
        }
        Logger.log("球员_name=" + this.info.getName() + "_装备长度：" + localArrayList.size());
        // Assigned only after every entry has been read, so a failure part-way through leaves the
        // hero's previous slot list in place.
        this.info.setSlotList(localArrayList);
      }
    }
    catch (Exception localException)
    {
      Logger.log("<<---------MODE:" + this.mode + ":解码失败------------------------>>");
    }
  }

  /**
   * Mode 5 layout: byte skill level, signed byte count, then for each skill an int count, a short
   * id and a short string name. A count of 0 or below stores null; a count of 2 builds a
   * two-element array.
   */
  private void decodeSkills(DataInputStream paramDataInputStream) {
    CardData2[] arrayOfSkillInfo2 = null;
    try {
      byte i = paramDataInputStream.readByte();
      this.info.setSkillLevel(i);

      i = paramDataInputStream.readByte();
      this.info.setSkillCount(i);

      if (i <= 0) {
        this.info.setSpriteParts(arrayOfSkillInfo2);
      } else {
        arrayOfSkillInfo2 = new CardData2[i];
        for (int j = 0; j < i; j++) {
          int k = paramDataInputStream.readInt();
          short m = paramDataInputStream.readShort();
          String str = GameUtils.readShortString(paramDataInputStream);

          arrayOfSkillInfo2[j] = new CardData2();
          arrayOfSkillInfo2[j].setCount(k);
          arrayOfSkillInfo2[j].setId(m);
          arrayOfSkillInfo2[j].setName(str);
        }
        Logger.log("_球员：" + this.info.getName() + "_技能个数:" + i);
        // Set only after all entries are read. If the loop fails part-way, the hero keeps its
        // earlier parts, but its level and count are already updated.
        this.info.setSpriteParts(arrayOfSkillInfo2);
      }
    } catch (Exception localException) {
      Logger.log("<<---------MODE:" + this.mode + ":解码失败------------------------>>");
    }
  }

  /**
   * Mode 6 first resets base time, timer, pass count and fashion type, so any status other than 4
   * ends with those defaults. Status 4 reads 21 bytes (long, long, int, byte). Status 2 reads one
   * long into the score, which is not reset for other statuses. Any other status reads nothing.
   */
  private void decodeProgress(DataInputStream paramDataInputStream) {
    try {
      this.info.setBaseTime(0L);
      this.info.setTimerSeconds(0L);
      this.info.setPassCount(0);
      this.info.setFashionType((byte)-1);

      byte b = this.info.getStatus();
      if (b == 4) {
        long l = paramDataInputStream.readLong();
        this.info.setBaseTime(l);

        l = paramDataInputStream.readLong();
        this.info.setTimerSeconds(l);

        int i = paramDataInputStream.readInt();
        this.info.setPassCount(i);

        int j = paramDataInputStream.readByte();
        this.info.setFashionType((byte)j);
      } else if (b == 2) {
        long l = paramDataInputStream.readLong();
        this.info.setScoreLong(l);
      }
    } catch (Exception localException) {
      Logger.log("<<---------MODE:" + this.mode + ":解码失败------------------------>>");
    }
  }
  /**
   * Mode 7 reads a flag byte. A flag of 0 means an item follows, and the only further read is
   * whatever the ItemDataDecoder constructor does with the stream. Any other flag clears the
   * fashion item.
   */
  private void decodeFormation(DataInputStream paramDataInputStream) {
    try {
      byte b = paramDataInputStream.readByte();
      if (b == 0) {
        ItemInfo12 localItemCfg = new ItemInfo12();
        ItemDataDecoder localItemDataDecoder = new ItemDataDecoder(
          localItemCfg, paramDataInputStream);

        localItemDataDecoder.clear();
        this.info.setFashionItem(localItemCfg);
      } else {
        this.info.setFashionItem((ItemInfo12)null);
      }
    } catch (Exception localException) {
      Logger.log("<<---------MODE:" + this.mode + ":解码失败------------------------>>");
    }
  }

  /**
   * Mode 15 reads 12 bytes: a long time and an int value.
   */
  private void decodeFate(DataInputStream paramDataInputStream)
  {
    long l;
    int i;
    try
    {
      l = paramDataInputStream.readLong();
      this.info.setFateTime(l);

      i = paramDataInputStream.readInt();
      this.info.setFateValue(i);
    } catch (Exception localException) {
      Logger.log("<<---------MODE:" + this.mode + ":解码失败------------------------>>");
    }
  }

  public void release() {
    this.info = null;
  }

  /**
   * Always read first: int id, byte state, short string state description (the nickname field). Id and state are stored only
   * after both have been read.
   */
  public void decodeIdState(DataInputStream paramDataInputStream) {
    try {
      int i = paramDataInputStream.readInt();
      byte b = paramDataInputStream.readByte();
      this.info.setId(i);
      this.info.setState(b);

      String str = GameUtils.readShortString(paramDataInputStream);
      this.info.setNickname(str);
    } catch (Exception localException) {
      Logger.log("<<-----------解析球员 ID+状态异常--------------->>");
    }
  }

  public void decodeMode(DataInputStream paramDataInputStream, byte paramByte)
  {
    try {
      this.mode = paramByte;
      // Modes 0 to 7 and 15 read one section each, while 8 to 12 and 20 read several sections in
      // the order they were written. Modes 13, 14, 16 to 19 and any unlisted value read nothing.
      switch (this.mode) {
      case 0:
        decodeHeader(paramDataInputStream);
        break;
      case 1:
        decodeAttributes(paramDataInputStream);
        break;
      case 2:
        decodeCombat(paramDataInputStream);
        break;
      case 3:
        decodeDetailAttributes(paramDataInputStream);
        break;
      case 4:
        decodeEquipment(paramDataInputStream);
        break;
      case 5:
        decodeSkills(paramDataInputStream);
        break;
      case 6:
        decodeProgress(paramDataInputStream);
        break;
      case 7:
        decodeFormation(paramDataInputStream);
        break;
      // Mode 8 is the full record except progress (6) and base attributes, in the order 0, 1, 2,
      // 3, 4, 5, 7.
      case 8:
        decodeHeader(paramDataInputStream);
        decodeAttributes(paramDataInputStream);
        decodeCombat(paramDataInputStream);
        decodeDetailAttributes(paramDataInputStream);
        decodeEquipment(paramDataInputStream);
        decodeSkills(paramDataInputStream);
        decodeFormation(paramDataInputStream);
        break;
      // Same as mode 8 without the header.
      case 9:
        decodeAttributes(paramDataInputStream);
        decodeCombat(paramDataInputStream);
        decodeDetailAttributes(paramDataInputStream);
        decodeEquipment(paramDataInputStream);
        decodeSkills(paramDataInputStream);
        decodeFormation(paramDataInputStream);
        break;
      // Mode 10 is attributes plus combat. Mode 11 adds the header in front, and mode 12 adds base
      // attributes after those.
      case 10:
        decodeAttributes(paramDataInputStream);
        decodeCombat(paramDataInputStream);
        break;
      case 11:
        decodeHeader(paramDataInputStream);
        decodeAttributes(paramDataInputStream);
        decodeCombat(paramDataInputStream);
        break;
      case 12:
        decodeHeader(paramDataInputStream);
        decodeAttributes(paramDataInputStream);
        decodeCombat(paramDataInputStream);
        decodeBaseAttributes(paramDataInputStream);
        break;
      case 15:
        decodeFate(paramDataInputStream);
        break;
      // Falls through into the empty cases, which add no reads.
      case 20:
        decodeBaseAttributes(paramDataInputStream);
      case 13:
      case 14:
      case 16:
      case 17:
      case 18:
      case 19:
      }
    } catch (Exception localException) {
      Logger.log("<<--------ERROR:::decoderBallHeroInfo 异常! ------->>");
    }
  }
}
