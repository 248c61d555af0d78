/*
 * Plain holder for session data: a token, nickname, address and title string, a code byte, and
 * active and ready flags.
 */
package unnamed;

/**
*	功能：会话信息
*/
class SessionInfo {
    private String token;
    private String nickname;
    private String address;
    private String title;
    private boolean active;
    private byte code;
    private boolean ready;

    public byte getCode() {
        return code;
    }

    public void setCode(byte c) {
        code = c;
    }

    public void setToken(String tk) {
        token = tk;
    }

    public void setActive(boolean a) {
        active = a;
    }

    public String getToken() {
        return token;
    }

    public void setNickname(String nn) {
        nickname = nn;
    }

    public void setReady(boolean r) {
        ready = r;
    }

    public void setAddress(String addr) {
        address = addr;
    }

    public boolean isActive() {
        return active;
    }

    public String getNickname() {
        return nickname;
    }

    public void setTitle(String s) {
        title = s;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Only the four strings are nulled; code, active and ready keep their values, so a reused
     * object shows the old code and flags until they are set again.
     */
    public void clear() {
        token = null;
        nickname = null;
        address = null;
        title = null;
    }
}
