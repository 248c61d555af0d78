/*
 * Holds one record: a kind byte, an index, a name, a flat items list and a groups list whose
 * elements are themselves lists. release drops the name and empties both lists, clearing each
 * inner group list first, then nulls them, so every element of groups must be a List and getGroups
 * returns null afterwards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ElementData {
	private byte kind;
	private int index;
	private String name;
	private List items;
	private List groups;
	
	public ElementData() {
		this.items = new ArrayList();
		this.groups = new ArrayList();
	}
	
	public void setKind(byte value) {
		this.kind = value;
	}
	
	public void setIndex(int resId) {
		this.index = resId;
	}
	
	public int getIndex() {
		return this.index;
	}
	
	public void setName(String str) {
		this.name = str;
	}
	
	public void setItems(List aList) {
		this.items = aList;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setGroups(List aList) {
		this.groups = aList;
	}
	
	public List getGroups() {
		return this.groups;
	}
	
	public byte getKind() {
		return this.kind;
	}
	
	public void release() {
		this.name = null;
		if (this.items != null) {
			this.items.clear();
			this.items = null;
		}
		if (this.groups != null) {
			for (int i = 0; i < this.groups.size(); ++i) {
				((List)this.groups.get(i)).clear();
			}
			this.groups.clear();
			this.groups = null;
		}
	}
}
