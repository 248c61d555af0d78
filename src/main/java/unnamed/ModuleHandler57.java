package unnamed;

/**
 * Handler registered for module 57. Nothing in the client sends a request on this module or
 * reads a reply from it, so a reply is only logged and no request has a body.
 */
public class ModuleHandler57 extends BasePacketHandler {

	public ModuleHandler57(byte moduleId) {
		super(moduleId);
	}

	@Override
	public void reset() {
	}

	@Override
	public void decode(short cmd, byte[] data) {
		Logger.log("module 57 reply cmd=" + cmd + " length=" + (data == null ? 0 : data.length));
	}

	@Override
	public byte[] encode(short cmd) {
		return null;
	}
}
