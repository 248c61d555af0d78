/*
 * Handles one network command for page states. On incoming commands 1 and 4, decode parses a
 * counted list of PageState records and hands it to the scene held in stateHolder, and command 1
 * also switches to that scene. encode returns an empty payload for command 1, a single playerIndex
 * byte for commands 2 and 3, and null for anything else. setPlayerIndex must be called before
 * encoding 2 or 3, or the default 0 is sent.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SlotStateCodec extends BasePacketHandler
{
	/**
	 * Fetched from SceneManager once, in the constructor. Only that assignment sets it, so after
	 * reset any decode of 1 or 4 throws inside its try and is only logged.
	 */
	private GameBallMapScene stateHolder;
	private byte playerIndex;

	public SlotStateCodec(byte command)
	{
		super(command);
		stateHolder = (GameBallMapScene)SceneManager.getInstance().getScene((byte)16);
	}

	/**
	 * Layout: one signed count byte, then for each entry an id byte, a mode byte, a short string
	 * and a progress byte. A negative count throws, and decode catches it.
	 */
	private PageState[] readSlots(DataInputStream dis)
		throws IOException
	{
		// Signed, so at most 127 entries. A truncated record list ends in an EOFException, which
		// decode catches.
		byte size = dis.readByte();
		PageState states[] = new PageState[size];
		for(int i = 0; i < size; i++)
		{
			byte id = dis.readByte();
			byte mode = dis.readByte();
			String name = GameUtils.readShortString(dis);
			byte progress = dis.readByte();
			states[i] = new PageState();
			states[i].setPlayerIndex(id);
			states[i].setState(mode);
			states[i].setPageName(name);
			states[i].setCost(progress);
		}

		return states;
	}

	@Override
	public void reset()
	{
		// Drops the scene reference.
		stateHolder = null;
	}

	public void setPlayerIndex(byte index)
	{
		playerIndex = index;
	}

	@Override
	public void decode(short command, byte binData[])
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(binData);
		DataInputStream dis = new DataInputStream(bais);
		switch(command)
		{
			case 1:
				try
				{
					// The scene switch comes after parsing, so any decode failure skips it and
					// leaves the current scene in place.
					stateHolder.setPageStates(readSlots(dis));
					SceneManager.getInstance().switchScene((byte)16, (byte)0);
				}
				catch(Exception e)
				{
					Logger.log((new StringBuilder()).append("--- decode()...球场各赛制状态  解码异常").append(e.toString()).toString());
				}
				finally
				{
					if(dis != null)
						try
						{
							dis.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					if(bais != null)
						try
						{
							bais.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
				}
				break;

			case 4:
				try
				{
					// Same parsing as command 1, but the states are stored without changing
					// scenes.
					stateHolder.setPageStates(readSlots(dis));
				}
				catch(Exception e)
				{
					Logger.log((new StringBuilder()).append("--- decode()...球场各赛制状态  解码异常").append(e.toString()).toString());
				}
				finally
				{
					if(dis != null)
						try
						{
							dis.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					if(bais != null)
						try
						{
							bais.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
				}
			break;

			default:
				// Unknown commands read nothing and only close the streams.
				if(dis != null)
					try
					{
						dis.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				if(bais != null)
					try
					{
						bais.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				break;
		}
	}

	@Override
	public byte[] encode(short command)
	{
		// The finally blocks run after toByteArray has already returned its copy, so closing the
		// streams cannot affect the returned array.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		switch(command)
		{
			default:
				// No return here, so the switch falls out to the trailing return null.
				if(dos != null)
					try
					{
						dos.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				if(baos != null)
					try
					{
						baos.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				break;
			case 1:
				try
				{
					// Nothing is written for command 1, so the result is a zero-length array.
					byte binData[] = baos.toByteArray();
					return binData;
				}
				catch(Exception e)
				{
					Logger.log((new StringBuilder()).append("----编码-- encoder()...球场各赛制状态  发送数据时异常").append(e.toString()).toString());
				}
				finally
				{
					if(dos != null)
						try
						{
							dos.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					if(baos != null)
						try
						{
							baos.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
				}
				break;
		
			case 2:
				try
				{
					// The payload is one byte: the value last given to setPlayerIndex.
					dos.writeByte(playerIndex);
					byte binData[] = baos.toByteArray();
						return binData;
				}
				catch(Exception e)
				{
					Logger.log((new StringBuilder()).append("----编码-- encoder()...球场各赛制状态  发送数据时异常").append(e.toString()).toString());
				}
				finally
				{
					if(dos != null)
						try
						{
							dos.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					if(baos != null)
						try
						{
							baos.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
				}
				break;

			case 3:
				try
				{
					dos.writeByte(playerIndex);
					byte binData[] = baos.toByteArray();
					return binData;
				}
				catch(Exception e)
				{
					Logger.log((new StringBuilder()).append("----编码-- encoder()...球场各赛制状态  发送数据时异常").append(e.toString()).toString());
				}
				finally
				{
					if(dos != null)
						try
						{
							dos.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					if(baos != null)
						try
						{
							baos.close();
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
				}
				break;
		}
		// Reached by the default case and by any case whose try threw.
		return null;
	}
}
