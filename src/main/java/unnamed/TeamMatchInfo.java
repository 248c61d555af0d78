/*
 * Holds one player's entry in a team match: names, avatar bitmap, camp, readiness, visibility,
 * state, status, remaining time and a timestamp. Separate setters fill the values and getters read
 * them back. setPlayer copies the avatar's owner id into score, so getScore returns that id.
 * loadAvatar builds a temporary PlayerAvatar from a server id only to take its bitmap.
 * setRemainingTime logs the player and team names, so setting those names first makes the log
 * readable.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 军团比赛信息
 */
public class TeamMatchInfo {

    private Bitmap avatar;
    private String playerName;
    private String teamName;
    /**
     * Only setPlayer writes this field, copying the player's owner id into it.
     */
    private int score;
    private byte state;           // 0=进行中
    /**
     * This is separate from state: isActive reads only state, and status is only stored and
     * returned.
     */
    private byte status;
    private boolean ready;
    private boolean visible = false;
    private byte camp;
    private int remainingTime;
    /**
     * The timestamp is only stored and returned and is not used in any logic here.
     */
    private long timestamp;
    private PlayerAvatar player;

    public int getScore() {
        return score;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
        // The log prints the names as they are now. If they were never set, Java concatenation
        // writes "null" in their place.
        Logger.log("<<--军团比赛中：_玩家：【" + playerName + "】:【"
                + teamName + "】,剩余时间_:" + remainingTime
                + "_{" + GameUtils.formatMinutesSecondsWrapped(remainingTime) + "}-->>");
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPlayer(PlayerAvatar avatar) {
        this.player = avatar;
        // The owner id overwrites score each time a player is set.
        this.score = avatar.getOwnerId();
    }

    public void setPlayerName(String name) {
        this.playerName = name;
    }

    public void loadAvatar(short serverId) {
        PlayerAvatar avatar = new PlayerAvatar();
        avatar.setServerId(serverId);
        // Only the bitmap is kept. The temporary PlayerAvatar is not stored, so getPlayer is
        // unchanged by this call.
        this.avatar = avatar.getAvatarBitmap();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public PlayerAvatar getPlayer() {
        return player;
    }

    public void setCamp(byte camp) {
        this.camp = camp;
    }

    public void setTeamName(String name) {
        this.teamName = name;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isReady() {
        return this.ready;
    }

    public byte getStatus() {
        return this.status;
    }

    public byte getCamp() {
        return this.camp;
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public boolean isActive() {
        // A new object has state 0, so it reports active until setState gives it another value.
        return this.state == 0;
    }

    public Bitmap getAvatar() {
        return this.avatar;
    }

    public int getRemainingTime() {
        return this.remainingTime;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
