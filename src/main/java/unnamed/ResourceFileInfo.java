package unnamed;

/**
 * One entry of the server list the login portal sends (LoginRequestManager.decodeLoginData):
 * id, name, host and port of the game server, its state byte, the status text shown in brackets
 * beside the name, and the recommend flag that shows the badge. States 1 to 3 can be joined,
 * state 4 is under maintenance (MainMenuScene).
 */
public class ResourceFileInfo {

	private short id;
	private String name;
	private String host;
	private int port;
	private byte state;
	private String url;
	private String notice;
	private short retryCount;
	private String statusText;
	private byte recommendFlag;

	public void setId(short id) {
		this.id = id;
	}

	public short getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return state;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getNotice() {
		return notice;
	}

	public void setRetryCount(short retryCount) {
		this.retryCount = retryCount;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setRecommendFlag(byte recommendFlag) {
		this.recommendFlag = recommendFlag;
	}

	public byte getRecommendFlag() {
		return recommendFlag;
	}

	/**
	 * Green for state 1, yellow for 2, red for 3 (the states that can be joined), grey for the
	 * rest.
	 */
	public int getStatusColor() {
		switch (state) {
		case 1:
			return 0xff00ff00;
		case 2:
			return 0xffffff00;
		case 3:
			return 0xffff0000;
		default:
			return 0xff999999;
		}
	}

	public void release() {
		name = null;
		host = null;
		url = null;
		notice = null;
		statusText = null;
	}
}
