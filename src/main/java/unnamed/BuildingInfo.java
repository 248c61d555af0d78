/*
 * Holds one alliance building's display data and a countdown timer for it. startTimer records the
 * duration in whole seconds and the wall-clock start time, then sets status 1 when the duration is
 * positive or 0 otherwise. While status is 1, checkCompletion recomputes remainingSeconds. Once
 * that reaches zero, it sends a JSON request with the building id through the handler for command
 * 63 and the socket, then stops the timer. getRemainingSeconds returns only the value from the
 * last checkCompletion call, so callers refresh before reading it.
 */
package unnamed;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildingInfo
{
	private int buildingId;
	private String name;
	private int capacity;
	private int yieldAmount;
	private int level;
	private int count;
	private String iconName;
	private String bgIconName;
	private byte status;

	/**
	 * Whole seconds, truncated from the milliseconds given to startTimer.
	 */
	private long durationSeconds;
	private long startTime;

	/**
	 * Written only by checkCompletion, and only while the timer is active.
	 */
	private long remainingSeconds;

	/**
	 * @return the buildingId
	 */
	public int getBuildingId()
	{
		return buildingId;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(final byte status)
	{
		this.status = status;
	}

	/**
	 * @param buildingId
	 *            the buildingId to set
	 */
	public void setBuildingId(final int buildingId)
	{
		this.buildingId = buildingId;
	}

	public void startTimer(final long totalMilliseconds)
	{
		// Integer division drops the fraction, so 90500 ms becomes 90 s.
		durationSeconds = totalMilliseconds / 1000L;
		startTime = System.currentTimeMillis();
		// A zero or negative duration stops the timer; checkCompletion uses startTimer(0L) this
		// way after it sends its request.
		if (totalMilliseconds <= 0)
		{
			setStatus((byte) 0);
		}else
		{
			setStatus((byte) 1);
		}
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(final String name)
	{
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	public void setCapacity(final int capacity)
	{
		this.capacity = capacity;
	}

	/**
	 * @param iconName
	 *            the iconName to set
	 */
	public void setIconName(final String iconName)
	{
		this.iconName = iconName;
	}

	/**
	 * @return the capacity
	 */
	public int getCapacity()
	{
		return capacity;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(final int level)
	{
		this.level = level;
	}

	/**
	 * @param bgIconName
	 *            the bgIconName to set
	 */
	public void setBgIconName(final String bgIconName)
	{
		this.bgIconName = bgIconName;
	}

	public String describe()
	{
		// Joins four localized fragments around the level, the name and the count as they are at
		// call time.
		return LanguageStrings.getString((short) 174) + level + LanguageStrings.getString((short) 135)
				+ getName() + LanguageStrings.getString((short) 178) + count + LanguageStrings.getString((short) 179);
	}

	/**
	 * @param yield
	 *            the yield to set
	 */
	public void setYield(final int yield)
	{
		this.yieldAmount = yield;
	}

	public Bitmap loadIcon()
	{
		return GameResourceCache.loadAllianceBitmap(iconName);
	}

	/**
	 * @param itemCount
	 *            the itemCount to set
	 */
	public void setCount(final int itemCount)
	{
		this.count = itemCount;
	}

	public Bitmap loadBgIcon()
	{
		return GameResourceCache.loadAllianceBitmap(bgIconName);
	}

	/**
	 * @return the status
	 */
	public byte getStatus()
	{
		return status;
	}

	public boolean isActive()
	{
		return status == 1;
	}

	/**
	 * @return the remainingSeconds
	 */
	public long getRemainingSeconds()
	{
		return remainingSeconds;
	}

	public void checkCompletion()
	{
		if (isActive())
		{
			// Elapsed time is also truncated to whole seconds: with a duration of 90 and 30500 ms
			// elapsed, this gives 90 - 30 = 60.
			remainingSeconds = durationSeconds - ((System.currentTimeMillis() - startTime) / 1000L);
			if (remainingSeconds <= 0)
			{
				JSONObject obj;
				// If building the JSON fails, val stays empty and the command is still sent.
				String val = "";
				try
				{
					obj = new JSONObject();
					obj.put("buildingId", buildingId);
					val = obj.toString();
				}catch (final JSONException error)
				{
					error.printStackTrace();
				}
				// The payload is stored on the handler registered for module 63 before command
				// 63/50 goes out on the socket; the cast fails if that module is another type.
				final AllianceNetHandler module = (AllianceNetHandler) PacketDispatcher
						.getInstance().getModule((byte) 63);
				module.setSentJson(val);
				GameSocket.getInstance().sendCommand((byte) 63,
						(byte) 50);
				// Dropping back to status 0 makes isActive false, so the request goes out once per
				// timer run.
				startTimer(0L);
			}
		}
	}

	/**
	 * Only the strings are released; the id, the counts and the timer state are kept.
	 */
	public void clear()
	{
		name = null;
		iconName = null;
		bgIconName = null;
	}

	@Override
	public String toString()
	{
		final StringBuffer buf = new StringBuffer();
		buf.append("\n\n\n").append("\n名字:").append(name).append("\nid:").append(buildingId)
				.append("\nicon:").append(iconName).append("\nbgIcon:").append(bgIconName)
				.append("\n========================\n");
		return buf.toString();
	}
}
