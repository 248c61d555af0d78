/*
 * Builds the tooltip for a formation item: its title, the names of the field positions listed in
 * its description, and its scale as a percentage. The description holds position numbers separated
 * by "|", and each number is resolved through BallMapPanel.positions.
 */
package unnamed;

import java.util.ArrayList;

public class BuildGroupPanel extends TimedItem2 {
	private ArrayList ids;
	private ArrayList items;

	public BuildGroupPanel() {
		setQuality((byte) 3);
	}

	@Override
	public TextLabel createSprite(int nameSprite, int x, int y) {
		TextLabel sprite = new TextLabel(nameSprite, x, y);
		// Lines are separated by "\r", and indexes 0 to 5 each get their own value below, one per
		// line of the text.
		String txt = LanguageStrings.getString((short)607) + "\r" +
				"[" + title + "]" + "\r" + LanguageStrings.getString((short)1668) + "\r" + describeNames()
				+ "\r" + LanguageStrings.getString((short)1622) + "\r" + getScale() + "%" + "\r";
		sprite.setText(txt);
		sprite.setElementPosition(0, -12529409);
		sprite.setElementPosition(1, -1);
		sprite.setElementPosition(2, -12529409);
		sprite.setElementPosition(3, -1);
		sprite.setElementPosition(4, -12529409);
		sprite.setElementPosition(5, -16716756);
		return sprite;
	}

	/**
	 * Example: "3|7" parses to {3, 7} and yields the name for key 3, then "、", then the name for
	 * key 7. An empty description splits to one empty element and returns the default string. A
	 * non-numeric part makes parseInt throw, and a number with no entry in the map makes
	 * getPositionName throw on null.
	 */
	public String describeNames() {
		int i = 0;
		String[] temp = description.split("\\|");// 分隔符，管道符
		String res;

		if (temp == null || temp.length <= 0 || description.length() == 0)// 如果为空，直接返回信息。
		{
			res = LanguageStrings.getString((short)1667);
			return res;
		}
		int[] coors = new int[temp.length];
		while (i < coors.length) {
			coors[i] = Integer.parseInt(temp[i]);
			++i;
		}
		StringBuffer sb = new StringBuffer();
		i = 0;
		while (i < coors.length) {
			// Keys are Byte, so each parsed int is narrowed first; a value such as 200 becomes -56
			// and looks up that key.
			sb.append(
					((FieldPositionEntry) BallMapPanel.positions.get(Byte.valueOf((byte) coors[i])))
							.getPositionName());
			if (i < coors.length - 1)// 不是最后一个，就加间隔
			{
				sb.append("、");
			}
			++i;
		}
		res = sb.toString();
		return res;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public void reset() {
		super.reset();
	}

	public void setIds(ArrayList ids) {
		this.ids = ids;
	}

	public ArrayList getItems() {
		return items;
	}

	@Override
	public String toString() {
		String res;
		res = "阵形名:" + title;
		res += "\n";
		return res;
	}

	public ArrayList getIds() {
		return ids;
	}

}
