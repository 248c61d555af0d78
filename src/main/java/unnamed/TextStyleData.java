/*
 * Holds a raw Map from style name to value, and a raw List of NameLabelPair text entries. clear()
 * empties and drops both collections. toString() writes every entry to the log instead of building
 * a string.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TextStyleData {

	private Map styleMap;

	private List textList;

	public Map getStyleMap() {
		return styleMap;
	}

	public void setTextList(List textList) {
		this.textList = textList;
	}

	public void setStyleMap(Map styleMap) {
		this.styleMap = styleMap;
	}

	public List getTextList() {
		return textList;
	}

	public void clear() {
		// styleMap must be non-null here or this throws NullPointerException, whereas textList may
		// be null. Callers holding the map from getStyleMap find it empty afterwards.
		Iterator iterator = styleMap.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			entry.setValue(null);
		}

		styleMap.clear();
		styleMap = null;
		if (textList != null) {
			for (int i = 0; i < textList.size(); ++i) {
				((NameLabelPair) textList.get(i)).clear();
			}

			textList.clear();
			textList = null;
		}

	}

	@Override
	public String toString() {
		Iterator iterator;
		Map.Entry entry;
		if (styleMap != null) {
			// The log call sits in the loop's update clause, so each entry is logged right after
			// it is read. Keys and values must be Strings or the casts throw.
			for (iterator = styleMap.entrySet().iterator(); iterator.hasNext(); Logger.log("         风格----名字:" + (String) entry.getKey() + "_____值:" + (String) entry.getValue())) {
				entry = (Map.Entry) iterator.next();
			}
		}

		if (textList != null) {
			for (int i = 0; i < textList.size(); ++i) {
				NameLabelPair pair = (NameLabelPair) textList.get(i);
				// Newlines are escaped so each entry stays on one log line. getName must be
				// non-null.
				Logger.log("         文字-----风格-名字:" + pair.getLabel() + "_____文字:" + pair.getName().replace("\n", "\\n"));
			}
		}

		// The real output goes to the log, so concatenating this object contributes an empty
		// string.
		return "";
	}

}
