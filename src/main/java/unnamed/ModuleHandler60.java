package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Handler for module 60, the town map's passing sprite. GameMap sets the state and sends request
 * 60/1 when the sprite has left the map (state 0) or when the player shook the phone while it was
 * leaving (state 1); in the second case the map waits in its loading transition for the reply.
 */
public class ModuleHandler60 extends BasePacketHandler {
	/** State for the next request 1: 0 the sprite got away, 1 it was caught by a shake. */
	private byte state;

	public ModuleHandler60(byte moduleId) {
		super(moduleId);
	}

	@Override
	public void reset() {
		state = 0;
	}

	public void setState(byte state) {
		this.state = state;
	}

	/**
	 * Push 0 brings the sprite back: the map lets it leave next (GameMap.setPendingReturn). The
	 * reply to a state 1 request ends the map's loading transition. No body is read.
	 */
	@Override
	public void decode(short cmd, byte[] data) {
		switch (cmd) {
			case 0: {
				BaseWidget scene = SceneManager.getInstance().getScene((byte) 2);
				if (scene instanceof MainScene && ((MainScene) scene).getGameMap() != null) {
					((MainScene) scene).getGameMap().setPendingReturn(true);
				}
				break;
			}
			case 1:
				if (state == 1) {
					BaseWidget scene = SceneManager.getInstance().getScene((byte) 2);
					if (scene instanceof MainScene && ((MainScene) scene).getGameMap() != null) {
						((MainScene) scene).getGameMap().finishTransition();
					}
				}
				break;
			default:
				Logger.log("module 60 reply cmd=" + cmd + " not handled");
				break;
		}
	}

	@Override
	public byte[] encode(short cmd) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			switch (cmd) {
				case 1:
					// Body: the state byte.
					dos.writeByte(state);
					return baos.toByteArray();
				default:
					return null;
			}
		} catch (IOException e) {
			Logger.log("--- encode()...编码异常" + e.toString());
			return null;
		}
	}
}
