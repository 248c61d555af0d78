package unnamed;

/**
 * Base of the protocol modules that PacketDispatcher holds, one per module byte. GameSocket asks a
 * module to encode the body of each request it sends, and PacketDispatcher hands each received
 * body to decode.
 */
public abstract class BasePacketHandler {
	/** The module byte; PacketDispatcher files the handler under it. */
	private byte moduleId;
	/**
	 * First request parameter, set by GameSocket.sendCommandWithParam(s) before the command is
	 * queued. Handlers read it when they encode the request or decode its reply.
	 */
	protected byte resultCode;
	/** Second request parameter, set by GameSocket.sendCommandWithParams. */
	protected byte requestCode;

	public BasePacketHandler(byte moduleId) {
		this.moduleId = moduleId;
	}

	public byte getModuleId() {
		return moduleId;
	}

	public void setResultCode(byte resultCode) {
		this.resultCode = resultCode;
	}

	public void setRequestCode(byte requestCode) {
		this.requestCode = requestCode;
	}

	/**
	 * Reads the body of a received packet.
	 * @param cmd command byte of the packet
	 * @param data body after the module and command bytes
	 */
	public abstract void decode(short cmd, byte[] data);

	/**
	 * Builds the body of a request; null sends an empty body.
	 * @param cmd command byte of the request
	 */
	public abstract byte[] encode(short cmd);

	/**
	 * Called by GameSocket.sendRawData with a body that goes out as it is, so the handler can
	 * take over the request state from it. Does nothing unless a handler needs that.
	 */
	public void decodeRequest(short cmd, byte[] data) {
	}

	/** Drops what the handler holds; GameSocket.destroy calls it on every module. */
	public abstract void reset();
}
