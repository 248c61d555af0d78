/*
 * Decodes server packets for an activity's task info and applies them to the main scene. Code 0
 * reads an id and refreshes the TaskInfo of the matching ActivityEntry2, creating one if it is
 * missing. Code 1 either updates the task behind the main scene's popup dialog or shows a server
 * message. Fields are read in a fixed order that must match the sender, and any exception stops
 * decoding with a log line while keeping the fields already applied. encode returns an empty body
 * for code 1 and null for every other code.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketDecoder extends BasePacketHandler
{
  private MainScene inventory;

  public PacketDecoder(byte type)
  {
    super(type);

    // Looked up once at construction, so decode case 1 always uses this instance; readUpdate looks
    // the scene up again on each call.
    this.inventory = ((MainScene)SceneManager.getInstance().getScene((byte)2));
  }

  @Override
  public void reset()
  {
  }

  @Override
  public void decode(short code, byte[] data)
  {
    ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
    DataInputStream in = new DataInputStream(byteStream);
    try
    {
      switch (code)
      {
      case 0:
        readUpdate(in);

        break;
      case 1:
        // A first byte of 0 leads to task data; any other value is followed by only one message
        // string.
        if (in.readByte() == 0)
        {
          TaskInfo taskInfo = this.inventory.getPopupDialog().getCurrentItem().getTipInfo();

          // The second byte chooses between full details and cleared fields plus a string passed
          // to showToast.
          if (in.readByte() == 0)
          {
            taskInfo.setTargetName(GameUtils.readShortString(in));

            taskInfo.setRemainingTime(in.readShort());
            taskInfo.setCost(in.readInt());
            taskInfo.setMode(in.readByte());

            this.inventory.getPopupDialog().setLoadingAnimationActive(true);
          }
          else
          {
            taskInfo.setTargetName(null);
            taskInfo.setRemainingTime((short)0);
            taskInfo.setCost(0);

            GameUtils.showToast(GameUtils.readShortString(in));
          }

          // Both branches above end with these three bytes, so the stream layout always finishes
          // with status, progress and total.
          taskInfo.setStatus(in.readByte());
          taskInfo.setProgress(in.readByte());
          taskInfo.setTotal(in.readByte());

          this.inventory.getPopupDialog().onResume();
        }
        else
        {
          MessageDialog.createMessage(GameUtils.readShortString(in));
        }
        break;
      }
    }
    catch (Exception e)
    {
      Logger.log("--- decode()...活动-经理进修--解码异常" + e.toString());
    }
    finally
    {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (byteStream != null)
        try {
          byteStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
  }

  private void readUpdate(DataInputStream in)
    throws IOException
  {
    int id = in.readInt();
    // A missing record and a record that is not an ActivityEntry2 give different toasts, each
    // ending with the id, and no further fields are read.
    Object entry = ((MainScene)SceneManager.getInstance().getScene((byte)2)).findRecordById(id);
    if (entry != null) {
      if ((entry instanceof ActivityEntry2)) {
        ActivityEntry2 activityEntry = (ActivityEntry2)entry;

        TaskInfo taskInfo = activityEntry.getTipInfo();
        // A new TaskInfo also sets the entry's kind to 2; an existing one is updated in place.
        if (taskInfo == null) {
          taskInfo = new TaskInfo();
          activityEntry.setTipInfo(taskInfo);
          activityEntry.setKind((byte)2);
        }
        taskInfo.setId(id);
        taskInfo.setStatus(in.readByte());
        taskInfo.setProgress(in.readByte());
        taskInfo.setTotal(in.readByte());
        taskInfo.setLevel(in.readShort());
        taskInfo.setDuration(in.readShort());

        taskInfo.setDescription(GameUtils.readShortString(in));
      } else {
        GameUtils.showToast(LanguageStrings.getString((short)932) + id);
      }
    }
    else GameUtils.showToast(LanguageStrings.getString((short)933) + id);
  }

  @Override
  public byte[] encode(short code)
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(byteStream);
    try
    {
      switch (code)
      {
      case 1:
        // Code 1 has no payload, so the empty array is returned; the finally block still closes
        // both streams.
        return byteStream.toByteArray();
      }
    }
    catch (Exception e)
    {
      Logger.log("----编码-- encoder()...活动-经理进修--异常" + e.toString());
    }
    finally
    {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (byteStream != null)
        try {
          byteStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
    return null;
  }
}
