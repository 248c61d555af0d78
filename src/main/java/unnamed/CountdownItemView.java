/*
 * A 176 px wide card for one BuildingInfo. It shows the name, two icons and the capacity digits,
 * plus a countdown and an animated spinner while the building's status is 1. Each refreshChildren
 * calls checkCompletion, which updates the remaining seconds and may send the completion request;
 * drawWithPaint then draws that stored value. Numbers come from a digit strip drawn by
 * GameUtils.drawDigits, and onAttach forwards to listener3.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CountdownItemView extends ListenableWidget
{
	private BuildingInfo building;

	private Bitmap shadow;

	/**
	 * A strip of 11 equal cells; getAmountWidth depends on that layout.
	 */
	private Bitmap digits;
	private Bitmap clockIcon;
	private AnimatedSprite spinner;

	public CountdownItemView()
	{
		final Bitmap bg = GameResourceCache.loadAllianceBitmap("56");
		setSize(176, bg.getHeight());
		setStateFlag((byte) 6);
		setImage0(bg);
		setListener(this);

		shadow = GameResourceCache.loadAllianceBitmap("57");
		digits = GameResourceCache.loadAllianceBitmap("59");
		clockIcon = GameResourceCache.loadAllianceBitmap("58");

		// Starts on action 0 with repeat count -1 and is restarted at construction.
		spinner = new AnimatedSprite(GameResourceCache.loadAnAnimation("134"));
		spinner.setActionIndex(0);
		spinner.setRepeats(-1);
		spinner.restart();
	}

	/**
	 * Width is the number of characters in the decimal text times one cell: with a 110 px strip,
	 * 125 gives 3 * 10 = 30; a minus sign counts as a character.
	 */
	private int getAmountWidth(int amount)
	{
		return digits == null ? 0 : Integer.toString(amount).toCharArray().length * (digits.getWidth() / 11);
	}

	/**
	 * Splits seconds into days, hours and minutes, and never draws the leftover seconds. For
	 * 93784: 1563 min 4 s, then 26 h 3 min, then 1 day 2 h. Only the day and the hour are drawn.
	 */
	private void drawCountdown(final Canvas canvas, final Paint paint, int x, int y, int remaining)
	{
		if (digits == null)
			return;

		int result = 0;
		if (remaining >= 60)
		{
			result = remaining / 60;
			remaining = remaining % 60;
		}
		int hour = 0;
		if (result >= 60)
		{
			hour = result / 60;
			result = result % 60;
		}
		int day = 0;
		if (hour >= 24)
		{
			day = hour / 24;
			hour = hour % 24;
		}

		final boolean hasDay = day > 0;
		final boolean hasHour = hour > 0;
		final boolean hasMinute = result > 0;
		final Bitmap textUnit = GameResourceCache.loadAllianceBitmap("207");
		final Bitmap hourUnit = GameResourceCache.loadAllianceBitmap("208");
		final Bitmap minuteUnit = GameResourceCache.loadAllianceBitmap("209");
		// With days present, the second unit drawn is hours if nonzero, otherwise minutes.
		if (hasDay)
		{
			GameUtils.drawDigits(canvas, paint, digits, day, x, y, 6);
			x += getAmountWidth(day);
			GameUtils.drawBitmapAnchored(canvas, paint, textUnit, x, y, 6);
			x += textUnit.getWidth();
			if (hasHour)
			{
				GameUtils.drawDigits(canvas, paint, digits, hour, x, y, 6);
				x += getAmountWidth(hour);
				GameUtils.drawBitmapAnchored(canvas, paint, hourUnit, x, y, 6);
				x += hourUnit.getWidth();
			}else if (hasMinute)
			{
				GameUtils.drawDigits(canvas, paint, digits, result, x, y, 6);
				x += getAmountWidth(result);
				GameUtils.drawBitmapAnchored(canvas, paint, minuteUnit, x, y, 6);
				x += minuteUnit.getWidth();
			}
		}else if (hasHour)
		{
			GameUtils.drawDigits(canvas, paint, digits, hour, x, y, 6);
			x += getAmountWidth(hour);
			GameUtils.drawBitmapAnchored(canvas, paint, hourUnit, x, y, 6);
			x += hourUnit.getWidth();
			if (hasMinute)
			{
				GameUtils.drawDigits(canvas, paint, digits, result, x, y, 6);
				x += getAmountWidth(result);
				GameUtils.drawBitmapAnchored(canvas, paint, minuteUnit, x, y, 6);
				x += minuteUnit.getWidth();
			}
		}else
		{
			GameUtils.drawDigits(canvas, paint, digits, hour, x, y, 6);
			x += getAmountWidth(hour);
			GameUtils.drawDigits(canvas, paint, digits, hour, x, y, 6);
			x += getAmountWidth(hour);
			GameUtils.drawBitmapAnchored(canvas, paint, hourUnit, x, y, 6);
			x += hourUnit.getWidth();
			if (hasMinute)
			{
				GameUtils.drawDigits(canvas, paint, digits, result, x, y, 6);
				x += getAmountWidth(result);
				GameUtils.drawBitmapAnchored(canvas, paint, minuteUnit, x, y, 6);
				x += minuteUnit.getWidth();
			}else
			{
				GameUtils.drawDigits(canvas, paint, digits, 1, x, y, 6);
				x += getAmountWidth(result);
				GameUtils.drawBitmapAnchored(canvas, paint, minuteUnit, x, y, 6);
				x += minuteUnit.getWidth();
			}
		}
	}

	/**
	 * @return the buildingId
	 */
	public int getBuildingId()
	{
		// Requires setBuilding first; a null building throws here.
		return building.getBuildingId();
	}

	/**
	 * @param building the building to set
	 */
	public void setBuilding(final BuildingInfo building)
	{
		this.building = building;
	}

	@Override
	public void onAttach(final UiElement element)
	{
		super.onAttach(element);
		// Passes the element and its id on to listener3 when one is set.
		if (listener3 != null)
		{
			listener3.onResult(this, element, element.getId());
		}
	}

	@Override
	public void drawWithPaint(final Canvas canvas, final Paint paint)
	{
		super.drawWithPaint(canvas, paint);
		if (!inView || !active)
			return;

		draw(canvas);
		// Without a building, only the background is drawn.
		if (building == null)
			return;

		final int x = getScreenX();
		final int y = getScreenY();
		final int w = getWidth();
		final int h = getHeight();
		final TextFont font = GuideColors.font20;
		final String name = building.getName();
		// The name is centered in the width left after the icon: with x 0, w 176 and a 40 px icon,
		// dx is 35 and the center is 35 + 68 = 103.
		final int dx = x - 5 + building.loadIcon().getWidth();
		GameUtils.drawText(canvas, font, name, -16777216, dx + ((w - building
				.loadIcon().getWidth()) >> 1), y + 7, 17);
		GameUtils.drawBitmapAnchored(canvas, paint, building.loadBgIcon(), x + (w >> 1), y + 37,
				17);
		final Bitmap icon = building.loadIcon();
		GameUtils.drawBitmapAnchored(canvas, paint, icon, x - 5, y - 5, 20);
		GameUtils.drawBitmapAnchored(canvas,
									 paint,
									 shadow,
									 x + (w >> 1) - 3,
									 y + h - 4,
									 33);
		GameUtils.drawBitmapAnchored(canvas,
									 paint,
									 clockIcon,
									 x + 15,
									 y + h - 30 + (shadow.getHeight() >> 1),
									 6);
		// The capacity digits follow the clock icon on the same vertical center.
		GameUtils.drawDigits(canvas, paint, digits, building.getCapacity(),
				x + clockIcon.getWidth() + 15, y + h - 30 + (shadow.getHeight() >> 1),
				6);
		// remainingSeconds was refreshed by the last refreshChildren and is narrowed to int for drawing.
		if (building.getStatus() == 1)
		{
			drawCountdown(canvas,
						  paint,
						  x + 76,
						  y + h - 30 + (shadow.getHeight() >> 1),
						  (int) building.getRemainingSeconds());
		
			// The spinner advances one step after each frame it is drawn, so it moves only while
			// the countdown is shown.
			if (spinner != null)
			{
				spinner.setPosition(x + (w >> 1), y + 60);
				spinner.draw(canvas, paint);
				spinner.update();
			}
		}
	}

	public BuildingInfo getBuilding()
	{
		return building;
	}

	@Override
	public void destroy()
	{
		super.destroy();
		// Clearing the building also clears its strings for any other holder of the same object.
		if (building != null)
		{
			building.clear();
			building = null;
		}
		shadow = null;
		digits = null;
		clockIcon = null;
		if (spinner != null)
		{
			spinner.release();
			spinner = null;
		}
	}

	@Override
	public void refreshChildren()
	{
		super.refreshChildren();
		if (building != null)
		{
			// Runs on every refresh and can send a network request when the timer ends.
			building.checkCompletion();
		}
	}
}
