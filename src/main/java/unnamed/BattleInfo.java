/*
 * Tracks one player-versus-player match: two PlayerAvatar sides, a battle report id, a state byte
 * and a countdown. startCountdown stores the period in seconds and the start time.
 * updateCountdown, polled while the state is 2, derives the seconds left that isTimeUp,
 * getRemainingTimeText and toString read. Score and power are read live from each avatar's mana
 * and coin.
 */
package unnamed;

public class BattleInfo {
    /**
     * 比赛开始的时间
     */
    private long startTime;
    /**
     * 比赛倒计时
     */
    private long remainingTime;
    /**
     * 比赛双方
     */
    private PlayerAvatar teamA = null;
    private PlayerAvatar teamB = null;
    /**
     * 比赛状态：1.等待中 2.比赛中；3. 结束
     */
    private byte state;
    /**
     * 比赛周期
     */
    private long matchDuration;
    /**
     * 战报id
     */
    private long battleId;
    /**
     * -1 is the id both before setBattleId and after reset.
     */
    public BattleInfo()
    {
        state = 1;
        battleId = -1L;
    }

    /**
     * Used only by toString; any state outside 1 to 3 keeps the default label.
     */
    private String stateName() {
        String name = "默认";
        switch(state) {
            case 1:
                name = "等待中";
                break;
            case 2:
                name = "比赛中";
                break;
            case 3:
                name = "比赛结束";
                break;
        }
        return name;
    }
    public void updateCountdown()
    {
        switch(state)
        {
            default:
                break;

            case 2:
                // Example: matchDuration 300 and 301200 ms elapsed gives 300 - 301 = -1, which is
                // clamped to 0 and logged. The log repeats on every call while the state stays 2.
                remainingTime = matchDuration - (System.currentTimeMillis() - startTime) / 1000L;
                if(remainingTime <= 0L)
                {
                    remainingTime = 0L;
                    Logger.log("pk 结束，通知服务器要开始下一个战斗了");
                }
                break;
        }
        return;
    }

    public void setState(byte newState)
    {
        state = newState;
    }

    public void setBattleId(long newBattleId)
    {
        battleId = newBattleId;
    }

    public void setTeams(PlayerAvatar teamA, PlayerAvatar teamB)
    {
        this.teamA = teamA;
        this.teamB = teamB;
    }

    public byte getState()
    {
        return state;
    }

    /**
     * duration is in seconds, to match the millisecond-to-second division in updateCountdown. The
     * state is not changed here, so the countdown only advances once setState(2) is also called.
     */
    public void startCountdown(long duration)
    {
        matchDuration = duration;
        startTime = System.currentTimeMillis();
    }

    public long getBattleId()
    {
        return battleId;
    }

    public PlayerAvatar getTeamA()
    {
        return teamA;
    }

    public PlayerAvatar getTeamB()
    {
        return teamB;
    }

    /**
     * A missing side scores 0; otherwise the score is the avatar's mana at the moment of the call.
     */
    public int getTeamAScore()
    {
        return teamA == null ? 0 : teamA.getMana();
    }

    public int getTeamBScore()
    {
        return teamB == null ? 0 : teamB.getMana();
    }

    /**
     * Power is the avatar's coin value, or 0 for a missing side.
     */
    public int getTeamAPower()
    {
        return teamA == null ? 0 : teamA.getCoin();
    }

    public int getTeamBPower()
    {
        return teamB == null ? 0 : teamB.getCoin();
    }

    public long getRemainingTime() {
        return remainingTime;
    }
    public boolean isTimeUp() {
        return (state ==2 && getRemainingTime() <= 0L);
    }

    /**
     * Null outside state 2, which toString then prints as the text null.
     */
    public String getRemainingTimeText()
    {
        return state != 2 ? null : GameUtils.formatHms((int)remainingTime);
    }

    /**
     * Resets each avatar before dropping it, which also affects anyone else holding it, and
     * restores id -1. State and countdown fields are kept.
     */
    public void reset()
    {
        if(teamA != null)
        {
            teamA.reset();
            teamA = null;
        }
        if(teamB != null)
        {
            teamB.reset();
            teamB = null;
        }
        battleId = -1L;
    }

    /**
     * Multi-line debug dump: id, state name and time left, then name, score and power for each
     * side, with a placeholder label when a player is missing.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("\n.");
        sb.append("\n.");
        sb.append("\n&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&\n");
        sb.append("\n战报id:" + battleId);
        sb.append("\n状态:【" + stateName() + "】");
        sb.append("\n比赛剩余时间:【" + getRemainingTimeText() + "】");
        sb.append("\n========================\n");
        sb.append((new StringBuilder("\nA玩家:【")).append(getTeamA() != null ? getTeamA().getPlayerName() : "不存在").append("】").toString());
        sb.append("\nA玩家得分:" + getTeamAScore());
        sb.append("\nA玩家实力:" + getTeamAPower());
        sb.append("\n========================\n");
        sb.append((new StringBuilder("\nB玩家:【")).append(getTeamB() != null ? getTeamB().getPlayerName() : "不存在").append("】").toString());
        sb.append("\nB玩家得分:" + getTeamBScore());
        sb.append("\nB玩家实力:" + getTeamBPower());
        sb.append("\n\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\n");
        sb.append("\n");
        sb.append("\n");
        sb.append("\n");
        return sb.toString();
    }
}
