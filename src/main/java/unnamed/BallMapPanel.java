/*
 * Builds a panel's text from a title, position groups decoded from the description and a scale
 * percentage, then sets a value on each text element by index. The static positions map is loaded
 * once when the class is initialized, and describeBallPositions uses it to turn byte codes into
 * names.
 */
package unnamed;

import java.util.HashMap;

public class BallMapPanel extends TimedItem2
{
  /**
   * Keys are Byte codes, as describeBallPositions reads them, and each value is cast to
   * FieldPositionEntry.
   */
  public static HashMap positions;

  public BallMapPanel() {
    setQuality((byte) 1);
  }

  @Override
  public TextLabel createSprite(int x, int y, int width) {
    TextLabel widget = new TextLabel(x, y, width);
    widget.setText(LanguageStrings.getString((short)608) + "\r[" + this.title + "]\r" + 
      LanguageStrings.getString((short)1737) + "：" + describeBallPositions() + 
      LanguageStrings.getString((short)1736) + "\r" + getScale() + "%\r");
    // Indices 0, 2, 4, 5 and 7 get -12529409, and indices 1, 3, 6 and 8 get -1. After that the
    // second-to-last element gets -12529409 and the last gets -16716756, overriding any earlier
    // value.
    int len = widget.getElements().length;
    for(int i = 0; i < len; i++)
    {
      if (i < 5) {
        if (i % 2 == 0)
          widget.setElementPosition(i, -12529409);
        else {
          widget.setElementPosition(i, -1);
        }
      }
      else if (i == 5)
        widget.setElementPosition(i, -12529409);
      else if (i < 9) {
        if (i % 2 == 0)
          widget.setElementPosition(i, -1);
        else
          widget.setElementPosition(i, -12529409);
      }

      if (i == len - 2)
        widget.setElementPosition(i, -12529409);
      if (i != len - 1)
        continue;
      widget.setElementPosition(i, -16716756);
    }

    return widget;
  }

  /**
   * Groups are split on commas and fields on '|'. Every field but the last is a position code, and
   * the last is an action code. E.g. "3|5|2" gives "\r" + name(3) + "、" + name(5) + "\r" + string
   * 1735 + actionName(2) + "\r". An empty description gives string 1734.
   */
  public String describeBallPositions()
  {
    StringBuffer sb = null;
   String[] array = this.description.split(",");
    String text;
   if(this.description.length()==0)
      text =  LanguageStrings.getString((short)1734);
   else
    {
     String[][] tmpArr = new String[array.length][];
      if(array!=null)
      {
        for(int i=0; i<array.length; i++)
          tmpArr[i] = array[i].split("\\|");
      }
      sb = new StringBuffer(); int regionLen;
      regionLen=tmpArr.length;
      for(int i=0; i<regionLen; i++)
      {
         int len = tmpArr[i].length;
         sb.append("\r");
        for(int j=0; j<len; j++)
        {
          if(j==len-1){
            // Codes are cast to byte, so values above 127 wrap, and a non-numeric field throws
            // NumberFormatException.
            byte tries = (byte)Integer.parseInt(tmpArr[i][j]);
            sb.append("\r"+ LanguageStrings.getString((short)1735)+MatchActionRecord.actionName(tries)  +"\r");
          }else{
            byte code = (byte)Integer.parseInt(tmpArr[i][j]);
           sb.append(""+((FieldPositionEntry)positions.get(Byte.valueOf(code))).getPositionName());
            if(j<len-2) sb.append("、");
          }
        }
         if(i<tmpArr.length-1) sb.append(",");
      }
      text = sb.toString();
    }
    return text;
  }

  @Override
  public void reset()
  {
    super.reset();
  }

  static
  {
    positions = DataTableLoader.loadStadiumPositionTable("data/ballmapposition.rui");
  }
}
