/*
 * Holds one activity entry for a list: id, time, title, styled hint text, instruction, expanded
 * state, priority and icon. Entries sort by ascending priority through compareTo, and release
 * drops the text and icon references once the entry is no longer shown.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 活动说明
 * 
 * 
 */
public class ActivityInfo implements Comparable {
	/* 活动说明实体 */

	/**
	 * 活动ID
	 */
	private int activityId;
	/**
	 * 活动时间
	 */
	private String activityTime;
	/**
	 * 活动主题说明
	 */
	private String activityTitle;
	/**
	 * 活动提示的tag
	 */
	private TextStyleData richText;
	/**
	 * 指示ID
	 */
	private String instruction;
	/**
	 * 是否展开
	 */
	private boolean expansion;
	/**
	 * 优先级
	 */
	private int priority;
	/**
	 * 活动图标
	 */
	private Bitmap icon;
	/**
	 * Set once from the constructor and never changed.
	 */
	final TeamInfo2 owner;

	public ActivityInfo(final TeamInfo2 teamInfo) {
		this.owner = teamInfo;
	}

	/**
	 * With this priority 2 and the other 5 the result is -3, so this entry sorts first.
	 */
	public int compareByPriority(final ActivityInfo anotherActivityInfo) {
		// 优先级升序排列
		return this.priority - anotherActivityInfo.priority;
	}

	public void setActivityId(final int activityID) {
		this.activityId = activityID;
	}

	public void setActivityTime(final String activityTime) {
		this.activityTime = activityTime;
	}

	public void setRichText(final TextStyleData richTextInfo) {
		this.richText = richTextInfo;
	}

	/**
	 * A negative index means no icon, and the bitmap is cleared instead of loaded.
	 */
	public void setIcon(final short iconIndex) {
		if (iconIndex < 0) {
			this.icon = null;
		} else {
			this.icon = GameResourceCache.loadUiBitmap(iconIndex);
		}
	}

	public void setExpansion(final boolean isExpansion) {
		this.expansion = isExpansion;
	}

	public boolean isExpansion() {
		return this.expansion;
	}

	public int getActivityId() {
		return this.activityId;
	}

	public void setPriority(final int priority) {
		this.priority = priority;
	}

	public void setActivityTitle(final String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getActivityTime() {
		return this.activityTime;
	}

	public void setInstruction(final String instruction) {
		this.instruction = instruction;
	}

	@Override
	public int compareTo(final Object o) {
		// The cast throws ClassCastException if the list holds anything but ActivityInfo.
		return this.compareByPriority((ActivityInfo) o);
	}

	public String getActivityTitle() {
		return this.activityTitle;
	}

	public TextStyleData getRichText() {
		return this.richText;
	}

	/**
	 * The styled text is cleared before its reference is dropped, so any other holder of the same
	 * TextStyleData sees it empty.
	 */
	public void release() {
		this.activityTime = null;
		this.activityTitle = null;
		this.instruction = null;
		if (this.richText != null) {
			this.richText.clear();
			this.richText = null;
		}
		this.icon = null;
	}

	@Override
	public String toString() {
		final String s = "activityID:" + this.activityId;
		final String s2 = "activityTime:" + this.activityTime;
		final String s3 = "activityTitle:" + this.activityTitle;
		final String s4 = "instruction:" + this.instruction;
		final String s5 = "isExpansion:" + this.expansion;
		final String s6 = "priority:" + this.priority;
		final String s7 = "richTextInfo:" + this.richText;
		Logger.log(s + s2 + s3 + s4 + s5 + s6 + s7);
		return "";
	}
}
