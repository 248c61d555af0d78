/*
 * Holds one result row. The caller sets a title, subtitle, summary, selected flag, values and
 * options, and compare fills in the result text, description and colour. clear releases the
 * strings and the options array but leaves timestamp, selected, values and resultColor unchanged.
 */
package unnamed;

import android.graphics.Color;

public class ScoreResult {

	private long timestamp;
	/** 主客队名称*/
	private String title;
	/** 比赛开始时间*/
	private String subtitle;
	/** 初盘，赛果盘*/
	private String summary;
	/** 比分文本*/
	private String resultText;
	/** 结果描述*/
	private String resultDesc;
	/** 结果颜色*/
	private int resultColor;
	private boolean selected;
	private int[] values;
	private String[] options;

	public long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * 比较两个值，设置结果文本、描述和颜色
	 */
	public void compare(byte gameValue,byte initialValue){
		// For example, compare(2, 1) gives "2 : 1", string 1080 and green, while equal values give
		// string 1082 and white. Both inputs are bytes, so each side lies in -128 to 127.
		resultText = gameValue+" : "+initialValue;
		if(gameValue>initialValue){
			resultDesc = LanguageStrings.getString((short) 1080);
			resultColor = Color.GREEN;			
		}else if(gameValue<initialValue){
			resultDesc = LanguageStrings.getString((short) 1081);
			resultColor = Color.RED;
		}else{
			resultDesc = LanguageStrings.getString((short) 1082);
			resultColor = Color.WHITE;
		}
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setValues(int[] values) {
		this.values = values;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public String getResultText() {
		return resultText;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public int getResultColor() {
		return resultColor;
	}

	public int[] getValues() {
		return values;
	}

	public String[] getOptions() {
		return options;
	}

	public boolean isSelected() {
		return selected;
	}

	public void clear(){
		title = null;
		subtitle = null;
		summary = null;
		resultText = null;
        // setOptions stores the caller's array itself, so this loop also empties that array for
        // anyone else holding it.
        if(this.options != null){
     	   for (int i = 0; i < this.options.length; i++) {
     		   this.options[i] = null;
             }
     	   options = null;
        }
        resultDesc = null;
	}
}
