/*
 * Holds one alliance dungeon entry that callers fill through setters: name, state, opening level,
 * progress counts, quota, icon ids and a detail object. canOpen compares openLevel with
 * getItemCount1 of the CityInfo given at construction, and toString builds a multi-line debug dump
 * that labels the state byte and includes that check. release drops the name and the alliance and
 * resets then drops the detail, so any later canOpen call logs and reports false.
 */
package unnamed;

import android.graphics.Bitmap;

public class DungeonCopy
{
    private CityInfo alliance;
    private int    index;
    private int    slot;
    /**
     * The default of 0 makes canOpen true for any alliance whose getItemCount1 is 0 or more.
     */
    private int    openLevel   = 0;
    private String name        = null;
    private int    current;
    private int    total;
    private int    stage;
    /**
     * Starts at 1, which stateName labels as not yet opened.
     */
    private byte   state       = 1;
    private byte   unlockType;
    private int    quota;
    private int    iconId;
    private int    subIconId;
    private ItemData4 detail;

    public DungeonCopy(CityInfo alliance)
    {
        this.slot = 0;
        this.alliance = alliance;
    }

    /**
     * Maps state 0 to locked, 1 to not opened, 2 to opened, 3 to reward claimable and 4 to
     * claimed; any other value gets the unknown label followed by the number, so state 7 gives
     * "未知7".
     */
    private String stateName()
    {
        String text = "";

        switch (this.state)
        {
            case 1:
            {
                text = "未开启";
                break;
            }
            case 2:
            {
                text = "已开启";
                break;
            }
            case 3:
            {
                text = "领取奖励";
                break;
            }
            case 4:
            {
                text = "已领取";
                break;
            }
            case 0:
            {
                text = "未解锁";
                break;
            }
            default:
            {
                text = "未知" + this.state;
            }
        }

        return text;
    }

    public int getIndex()
    {
        return this.index;
    }

    public void setState(byte state)
    {
        this.state = state;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setDetail(ItemData4 detail)
    {
        this.detail = detail;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getQuota()
    {
        return this.quota;
    }

    public void setUnlockType(byte unlockType)
    {
        this.unlockType = unlockType;
    }

    public void setIconId(int iconId)
    {
        this.iconId = iconId;
    }

    public String getName()
    {
        return this.name;
    }

    public void setSubIconId(int subIconId)
    {
        this.subIconId = subIconId;
    }

    public Bitmap getIconBitmap()
    {
        // The icon id is turned into its decimal string for the lookup, so iconId 12 loads "12";
        // this object keeps no reference to the returned bitmap.
        return GameResourceCache.loadAllianceFubenBitmap("" + this.iconId);
    }

    public void setQuota(int quota)
    {
        this.quota = quota;
    }

    public Bitmap getSubIconBitmap()
    {
        return GameResourceCache.loadAllianceFubenBitmap("" + this.subIconId);
    }

    public void setCurrent(int current)
    {
        this.current = current;
    }

    public int getTotal()
    {
        return this.total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    /**
     * Built from the two counts on each call, so current 3 and total 10 give "3/10".
     */
    public String getProgress()
    {
        return this.current + "/" + this.total;
    }

    public void setStage(int stage)
    {
        this.stage = stage;
    }

    public int getStage()
    {
        return this.stage;
    }

    public void setOpenLevel(int openLevel)
    {
        this.openLevel = openLevel;
    }

    public int getOpenLevel()
    {
        return this.openLevel;
    }

    public byte getState()
    {
        return this.state;
    }

    public byte getUnlockType()
    {
        return this.unlockType;
    }

    public ItemData4 getDetail()
    {
        return this.detail;
    }

    // The copy can be opened once the alliance has reached its opening level
    public boolean canOpen()
    {
        // With openLevel 5, an alliance count of 5 or 6 gives true and a count of 4 gives false;
        // with no alliance, for example after release, the check logs and stays false.
        boolean result = false;

        if (this.alliance == null)
        {
            Logger.log("异常。当前联盟对象不存在。");
        }
        else if (this.openLevel <= this.alliance.getItemCount1())
        {
            result = true;
        }

        return result;
    }

    public void release()
    {
        // Only these references are cleared; state, counts, quota and icon ids keep their values.
        this.name = null;
        this.alliance = null;

        if (this.detail != null)
        {
            // reset runs on the detail object itself before the field is cleared.
            this.detail.reset();
        }

        this.detail = null;
    }

    @Override
    public String toString()
    {
        // Calls canOpen, so the dump also logs when no alliance is set.
        String text = "";
        String builder = text + "副本：【" + this.name + "】\n";

        builder = builder + "状态：" + this.stateName() + "\n";
        builder = builder + "开启等级：" + this.openLevel + "\n";
        // Reads the alliance level directly when an alliance is set.
        builder = builder + "联盟等级：" + (this.alliance == null ? "null" : String.valueOf(this.alliance.getItemCount1())) + "\n";
        builder = builder + "是否可开启：" + this.canOpen() + "\n";
        builder = builder + "副本开启类型：" + this.unlockType + "\n";
        text = builder + "\n\n============================\n";
        return text;
    }
}
