/*
 * Holds one field position read from a stream: a byte code followed by a UTF name.
 */
package unnamed;

import java.io.DataInputStream;

public class FieldPositionEntry
{
  private byte positionCode;
  private String positionName;
  
  public FieldPositionEntry(DataInputStream stream)
  {
    // If reading fails the error is only logged; the fields keep whatever was read before the
    // failure, so the name may be null.
    try
    {
      positionCode = stream.readByte();
      positionName = stream.readUTF();
      return;
    }
    catch (Exception e)
    {
      Logger.log("<<--ERROR:-读取球场位置表异常---------------------------->>");
    }
  }
  
  public byte getPositionCode()
  {
    return positionCode;
  }
  
  public String getPositionName()
  {
    return positionName;
  }
}
