package unnamed;

import java.util.ArrayList;

/**
 * Holds a raw ArrayList reference; setList stores the given list itself.
 */
public class ListHolder {

	ArrayList list;

	public ArrayList getList() {
		return list;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}

}
