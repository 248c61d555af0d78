/*
 * Holds the state of one player or game object, pushed in through setters: identity, level and
 * stats, battle counters, position and motion, seven avatar part strings with a composed card
 * bitmap, and a countdown timer. A static table of sprite configs, loaded once when the class
 * initialises, supplies the image that getAvatarBitmap looks up by serverId. The countdown is
 * armed by startCountdown and setCountdownTotal; repeated updateCountdown calls then derive
 * elapsed seconds from the wall clock, clear the timer once the total is passed and, for the local
 * player's own object, send command 10/24. Static helpers read an id and the avatar part strings
 * from a DataInputStream.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.util.HashMap;

public class PlayerAvatar
{
    /**
     * Raw map filled once by the static initialiser; getAvatarBitmap boxes serverId as an Integer
     * for the lookup, so an entry is found only under an Integer key.
     */
    public static HashMap         avatarConfigs;
    protected int                 battleCount;
    protected int                 extraCount;
    /**
     * Seconds reached so far; updateCountdown recomputes it from countdownBase plus the whole
     * seconds since countdownStartTime.
     */
    private int                   countdown;
    /**
     * Limit in seconds; the countdown has to pass it, not just reach it, before the timer ends.
     */
    private int                   countdownTotal;
    /**
     * The countdown value at the moment startCountdown ran, so the elapsed time is added on top of
     * it.
     */
    private int                   countdownBase;
    /**
     * Milliseconds from System.currentTimeMillis taken when startCountdown ran, set back to zero
     * when a countdown finishes.
     */
    private long                  countdownStartTime;
    private byte                  tier;
    /**
     * Gate for updateCountdown; setCountdownTotal sets it true only for a positive total.
     */
    private boolean               countingDown;
    private byte                  gender;
    private byte                  camp;
    private String                motto;
    private int                   attack;
    private int                   defense;
    private int                   speed;
    private int                   dodge;
    private int                   crit;
    private int                   maxHp;
    private byte                  quality;
    private String                title;
    private String                guild;
    private String                avatarHead;
    private String                avatarBody;
    private String                avatarArm;
    private String                avatarLeg;
    private int                   rounds;
    private String                avatarWeapon;
    private String                avatarWing;
    private String                avatarPet;
    /**
     * Card built by CardRenderer when setAvatar gets seven parts; neither a null setAvatar nor
     * reset clears it.
     */
    private Bitmap                avatarBitmap;
    private boolean               visible;
    private int                   gold;
    private int                   energy;
    private int                   mana;
    /**
     * Only the value 2 makes isCaptain true.
     */
    private byte                  role;
    private int                   exp;
    private int                   maxExp;
    private int                   star;
    protected int                 ownerId;
    protected short               level;
    protected String              name;
    protected byte                vip;
    protected int                 coin;
    protected short               wins;
    protected short               losses;
    protected int                 points;
    protected int                 kills;
    protected int                 deaths;
    protected int                 assists;
    protected int                 score;
    protected int                 mapLevel;
    protected boolean             online;
    protected String              statusText;
    protected int                 mapId;
    protected float               posX;
    protected float               posY;
    protected float               speedX;
    protected float               speedY;
    protected float               scale;
    protected float               alpha;
    /**
     * Declared as 0, but the constructor sets 3, which describeType maps to language string 1670.
     */
    protected byte                type        = 0;
    /**
     * Stays 1 until setServerId changes it, so getAvatarBitmap looks up server 1 by default.
     */
    protected int                 serverId    = 1;
    private boolean               ready;
    private int                   cooldown;
    protected String              playerName;
    private int                   slot;
    private String                remark;

    /**
     * reset later restores cooldown and remark to these values but leaves type and slot as they
     * are.
     */
    public PlayerAvatar()
    {
        this.type = 3;
        this.ready = false;
        this.cooldown = -1000;
        this.playerName = null;
        this.slot = -1;
        this.remark = null;
    }

    public void setOwnerId(int ownerId)
    {
        this.ownerId = ownerId;
    }

    /**
     * Reads the seven avatar parts in setAvatar's order (head, body, arm, leg, weapon, wing,
     * pet), each a short-prefixed string; a part that fails to read comes back as "".
     */
    public static final String[] readAvatar(DataInputStream stream)
    {
        // Reads seven strings one after another, so the stream moves past all of them; the length
        // of 7 is the only array size that setAvatar accepts.
        String[] parts = new String[7];
        for (int i = 0; i < parts.length; i++)
        {
            parts[i] = GameUtils.readShortString(stream);
        }
        return parts;
    }

    public static final short readId(DataInputStream stream)
    {
        short id;

        // Any exception from readShort, including end of stream, is logged and becomes -1 instead
        // of propagating.
        try
        {
            id = stream.readShort();
        }
        catch (Exception e)
        {
            Logger.log("-----读取id异常---------");
            id = -1;
        }

        return id;
    }

    public int getServerId()
    {
        return this.serverId;
    }

    public void setRounds(int rounds)
    {
        this.rounds = rounds;
    }

    public Bitmap getAvatarBitmap()
    {
        Bitmap bitmap;

        try
        {
            // A server id with no entry gives null from get, and the call on it throws. That case,
            // an entry of another type, or a failure inside loadImage all land in the catch below.
            bitmap = ((SpriteInfo) avatarConfigs.get(this.serverId)).loadImage();
            return bitmap;
        }
        catch (Exception e)
        {
            // Placeholder image showing the id that could not be found
            bitmap = Bitmap.createBitmap(101, 101, Bitmap.Config.ARGB_4444);
            // A new bitmap is made on every failed call, and drawColor(-1) fills it opaque white
            // before the id text is drawn around 50,50.
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(-1);
            GameUtils.drawText(canvas, GuideColors.font18, "找服务器：" + this.serverId, -65536, 50, 50, 3);
            return bitmap;
        }
    }

    public void addRounds(int amount)
    {
        this.rounds += amount;
    }

    public int getOwnerId()
    {
        return this.ownerId;
    }

    public void setEnergy(int energy)
    {
        this.energy = energy;
    }

    public short getLevel()
    {
        return this.level;
    }

    public void setMana(int mana)
    {
        this.mana = mana;
    }

    public String getPlayerName()
    {
        return this.playerName;
    }

    public void setBattleCount(int battleCount)
    {
        this.battleCount = battleCount;
    }

    public int getRounds()
    {
        return this.rounds;
    }

    public void setSlot(int slot)
    {
        this.slot = slot;
    }

    public byte getType()
    {
        return this.type;
    }

    public void setServerId(int serverId)
    {
        this.serverId = serverId;
    }

    /**
     * Maps 1, 2 and 3 to language strings 1671, 1672 and 1670; any other byte gets the literal
     * prefix plus the number, so 5 gives "未知.5".
     */
    public static String describeType(byte type)
    {
        String text = "";

        switch (type)
        {
            case 1:
            {
                text = LanguageStrings.getString((short) 1671);
                break;
            }
            case 2:
            {
                text = LanguageStrings.getString((short) 1672);
                break;
            }
            case 3:
            {
                text = LanguageStrings.getString((short) 1670);
                break;
            }
            default:
            {
                text = "未知." + type;
            }
        }

        return text;
    }

    public String getTypeName()
    {
        return describeType(this.type);
    }

    public void setGold(int gold)
    {
        this.gold = gold;
    }

    public void setPoints(int points)
    {
        this.points = points;
    }

    public boolean isReady()
    {
        return this.ready;
    }

    public void addPoints(int amount)
    {
        this.points += amount;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public int getEnergy()
    {
        return this.energy;
    }

    public void setKills(int kills)
    {
        this.kills = kills;
    }

    public int getMana()
    {
        return this.mana;
    }

    public void addKills(int amount)
    {
        this.kills += amount;
    }

    public int getBattleCount()
    {
        return this.battleCount;
    }

    public void setDeaths(int deaths)
    {
        this.deaths = deaths;
    }

    public void addDeaths(int amount)
    {
        this.deaths += amount;
    }

    /**
     * Only role 2 returns true; every other value, including the default 0, returns false.
     */
    public boolean isCaptain()
    {
        boolean captain;

        if (this.role == 2)
        {
            captain = true;
        }
        else
        {
            captain = false;
        }

        return captain;
    }

    public void setPosX(float posX)
    {
        this.posX = posX;
    }

    /**
     * With null, all seven parts are cleared but avatarBitmap keeps the previous card. With
     * exactly seven elements, the parts are copied in index order from head at 0 to pet at 6 and
     * the card is rebuilt. Any other length is only logged and changes nothing.
     */
    public void setAvatar(String[] parts)
    {
        if (parts == null)
        {
            this.avatarHead = null;
            this.avatarBody = null;
            this.avatarArm = null;
            this.avatarLeg = null;
            this.avatarWeapon = null;
            this.avatarWing = null;
            this.avatarPet = null;
        }
        else if (parts.length == 7)
        {
            this.avatarHead = parts[0];
            this.avatarBody = parts[1];
            this.avatarArm = parts[2];
            this.avatarLeg = parts[3];
            this.avatarWeapon = parts[4];
            this.avatarWing = parts[5];
            this.avatarPet = parts[6];
            this.avatarBitmap = CardRenderer.createCard(this.avatarHead, this.avatarBody, this.avatarArm, this.avatarLeg, this.avatarWeapon, this.avatarWing, this.avatarPet);
        }
        else
        {
            Logger.log("！！！！！不合发数据。。。GameObject->setAvatar: avatar的长度：" + parts.length + ",最大个数为:7玩家名字:" + this.playerName);
        }
    }

    public int getCooldown()
    {
        return this.cooldown;
    }

    public int getSpeed()
    {
        return this.speed;
    }

    public int getDodge()
    {
        return this.dodge;
    }

    public int getCrit()
    {
        return this.crit;
    }

    public int getAttack()
    {
        return this.attack;
    }

    public int getDefense()
    {
        return this.defense;
    }

    public int getMaxHp()
    {
        return this.maxHp;
    }

    public byte getQuality()
    {
        return this.quality;
    }

    public String getTitle()
    {
        return this.title;
    }

    public int getCountdownTotal()
    {
        return this.countdownTotal;
    }

    public short getWins()
    {
        return this.wins;
    }

    public short getLosses()
    {
        return this.losses;
    }

    public String getGuild()
    {
        return this.guild;
    }

    public byte getVip()
    {
        return this.vip;
    }

    public String getName()
    {
        return this.name;
    }

    public int getMapId()
    {
        return this.mapId;
    }

    /**
     * The field keeps its raw value; only the returned value goes through GameUtils.roundTo with
     * argument 1, as in the other position, speed, scale and alpha getters below.
     */
    public float getPosX()
    {
        return GameUtils.roundTo(this.posX, 1);
    }

    public float getPosY()
    {
        return GameUtils.roundTo(this.posY, 1);
    }

    public float getSpeedX()
    {
        return GameUtils.roundTo(this.speedX, 1);
    }

    public float getSpeedY()
    {
        return GameUtils.roundTo(this.speedY, 1);
    }

    public float getScale()
    {
        return GameUtils.roundTo(this.scale, 1);
    }

    public float getAlpha()
    {
        return GameUtils.roundTo(this.alpha, 1);
    }

    public int getTextColor()
    {
        return -16711936;
    }

    /**
     * Returns at once while countingDown is off. Example: startCountdown(5) at time T, then
     * setCountdownTotal(30). A call at T+12.7 s gives 12 + 5 = 17, because the division drops the
     * fraction. At T+25 s it gives 30, which does not end the timer; at T+26 s it gives 31 and the
     * timer resets.
     */
    public void updateCountdown()
    {
        if (this.countingDown)
        {
            // Seconds elapsed since the countdown was started, on top of its starting value
            this.countdown = (int)((System.currentTimeMillis() - this.countdownStartTime) / 1000L) + this.countdownBase;

            // Ending zeroes the count, total and start time. setCountdownTotal(0) then turns
            // countingDown off for every object, and only the object whose ownerId matches the
            // local PlayerData also sends command 10/24.
            if (this.countdown > this.countdownTotal)
            {
                this.countdown = 0;
                this.countdownTotal = 0;
                this.countdownStartTime = 0L;
                this.setCountdownTotal(this.countdownTotal);

                if (this.ownerId == PlayerData.getInstance().getOwnerId())
                {
                    this.countingDown = false;
                    GameSocket.getInstance().sendCommand((byte) 10, (byte) 24);
                }
            }
        }
    }

    public int getSlot()
    {
        return this.slot;
    }

    public void setAssists(int assists)
    {
        this.assists = assists;
    }

    public void addAssists(int amount)
    {
        this.assists += amount;
    }

    public String getRemark()
    {
        return this.remark;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public void addScore(int amount)
    {
        this.score += amount;
    }

    public boolean isOnline()
    {
        return this.online;
    }

    public String getAvatarHead()
    {
        return this.avatarHead;
    }

    public void setMapLevel(int mapLevel)
    {
        this.mapLevel = mapLevel;
    }

    public String getAvatarArm()
    {
        return this.avatarArm;
    }

    public void addMapLevel(int amount)
    {
        this.mapLevel += amount;
    }

    public String getAvatarLeg()
    {
        return this.avatarLeg;
    }

    /**
     * Does not turn counting on; a positive setCountdownTotal does. Call this first, because an
     * updateCountdown that runs with counting on before it measures from a zero or old
     * countdownStartTime.
     */
    public void startCountdown(int start)
    {
        this.countdown = start;
        this.countdownBase = this.countdown;
        this.countdownStartTime = System.currentTimeMillis();
    }

    public String getAvatarWeapon()
    {
        return this.avatarWeapon;
    }

    /**
     * A total of zero or below stops counting and leaves countdown and countdownStartTime as they
     * are.
     */
    public void setCountdownTotal(int total)
    {
        this.countdownTotal = total;

        if (total > 0)
        {
            this.countingDown = true;
        }
        else
        {
            this.countingDown = false;
        }
    }

    public String getAvatarWing()
    {
        return this.avatarWing;
    }

    public void setSpeed(int speed)
    {
        this.speed = speed;
    }

    public String getAvatarPet()
    {
        return this.avatarPet;
    }

    public void setDodge(int dodge)
    {
        this.dodge = dodge;
    }

    public String getAvatarBody()
    {
        return this.avatarBody;
    }

    public void setCrit(int crit)
    {
        this.crit = crit;
    }

    public int getPoints()
    {
        return this.points;
    }

    public void setDefense(int defense)
    {
        this.defense = defense;
    }

    public int getKills()
    {
        return this.kills;
    }

    public void setMaxHp(int maxHp)
    {
        this.maxHp = maxHp;
    }

    public int getCoin()
    {
        return this.coin;
    }

    public void setCooldown(int cooldown)
    {
        this.cooldown = cooldown;
    }

    public int getMaxExp()
    {
        return this.maxExp;
    }

    public void setAttack(int attack)
    {
        this.attack = attack;
    }

    public int getStar()
    {
        return this.star;
    }

    public void setCoin(int coin)
    {
        this.coin = coin;
    }

    public int getDeaths()
    {
        return this.deaths;
    }

    public void addCoin(int amount)
    {
        this.coin += amount;
    }

    public int getAssists()
    {
        return this.assists;
    }

    public void setExp(int exp)
    {
        this.exp = exp;
    }

    public int getScore()
    {
        return this.score;
    }

    public void setMaxExp(int maxExp)
    {
        this.maxExp = maxExp;
    }

    public void setStar(int star)
    {
        this.star = star;
    }

    public boolean isCountingDown()
    {
        return this.countingDown;
    }

    /**
     * A stored 0 is written back as 1 on read, so this getter changes the field; negative values
     * come back unchanged.
     */
    public int getMapLevel()
    {
        if (this.mapLevel == 0)
        {
            this.mapLevel = 1;
        }

        return this.mapLevel;
    }

    public void setMapId(int mapId)
    {
        this.mapId = mapId;
    }

    public byte getTier()
    {
        return this.tier;
    }

    public int getCountdown()
    {
        return this.countdown;
    }

    public byte getGender()
    {
        return this.gender;
    }

    public byte getCamp()
    {
        return this.camp;
    }

    public String getMotto()
    {
        return this.motto;
    }

    public void setPosY(float posY)
    {
        this.posY = posY;
    }

    public void setSpeedX(float speedX)
    {
        this.speedX = speedX;
    }

    public void setSpeedY(float speedY)
    {
        this.speedY = speedY;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setStatusText(String statusText)
    {
        this.statusText = statusText;
    }

    public String getStatusText()
    {
        return this.statusText;
    }

    public void setLevel(short level)
    {
        this.level = level;
    }

    public void setReady(boolean ready)
    {
        this.ready = ready;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public void setPlayerName(String playerName)
    {
        this.playerName = playerName;
    }

    /**
     * Compound assignment narrows back to short, so going past 32767 wraps to a negative value
     * with no error; addLosses below behaves the same.
     */
    public void addLevel(short amount)
    {
        this.level += amount;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public void setAlpha(float alpha)
    {
        this.alpha = alpha;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setWins(short wins)
    {
        this.wins = wins;
    }

    public void setOnline(boolean online)
    {
        this.online = online;
    }

    public void setMotto(String motto)
    {
        this.motto = motto;
    }

    public void setLosses(short losses)
    {
        this.losses = losses;
    }

    public void setCountingDown(boolean countingDown)
    {
        this.countingDown = countingDown;
    }

    public void setRole(byte role)
    {
        this.role = role;
    }

    /**
     * The alliance job (1, 2 or 3) that BuildFightHandler stores through setRole.
     */
    public byte getRole()
    {
        return this.role;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void addLosses(short amount)
    {
        this.losses += amount;
    }

    /**
     * Recomputed from the current avatarPet string on each call; after reset or a null setAvatar
     * that string is null.
     */
    public byte getPetType()
    {
        return PlayerData3.parseLevel(this.avatarPet);
    }

    public void setGuild(String guild)
    {
        this.guild = guild;
    }

    public void setType(byte type)
    {
        this.type = type;
    }

    public void setTier(byte tier)
    {
        this.tier = tier;
    }

    public void setGender(byte gender)
    {
        this.gender = gender;
    }

    public void setCamp(byte camp)
    {
        this.camp = camp;
    }

    public void setVip(byte vip)
    {
        this.vip = vip;
    }

    /**
     * The byte sum wraps past 127, so vip 120 plus 10 gives -126.
     */
    public void addVip(byte amount)
    {
        this.vip += amount;
    }

    public void setQuality(byte quality)
    {
        this.quality = quality;
    }

    /**
     * Clears names, avatar strings and texts and puts cooldown back to -1000; stats, counters,
     * position, countdown, serverId, type, slot and avatarBitmap keep their values.
     */
    public void reset()
    {
        this.playerName = null;
        this.name = null;
        this.avatarHead = null;
        this.avatarBody = null;
        this.avatarArm = null;
        this.avatarLeg = null;
        this.avatarWeapon = null;
        this.avatarWing = null;
        this.avatarPet = null;
        this.online = false;
        this.cooldown = -1000;
        this.motto = null;
        this.statusText = null;
        this.guild = null;
        this.title = null;
        this.remark = null;
    }

    /**
     * Runs once, when the class is first initialised, so the table is in place before any instance
     * looks up its image.
     */
    static
    {
        avatarConfigs = DataTableLoader.loadPlayerAvatars("data/playeravatar.rui");
    }
}
