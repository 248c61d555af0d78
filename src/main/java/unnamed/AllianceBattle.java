/*
 * Tracks one alliance-versus-alliance match: two CityInfo sides, a round, a power value, an ended
 * flag and a countdown. startCountdown records the total seconds and the start time, and
 * updateCountdown, polled while the state is 3, turns them into the seconds left that isTimeUp and
 * getRemainingTimeText read. Scores are stored on the CityInfo sides themselves, so setScores only
 * has an effect after setTeams.
 */
package unnamed;

public class AllianceBattle {

    private byte state;
    private long startTime;
    private long totalTime;
    private long remainingTime;
    private int round;
    private int power;
    private CityInfo teamA;
    private CityInfo teamB;
    private boolean ended;
    private GuildBuildInfo page;

    public AllianceBattle(GuildBuildInfo newPage)
    {
        page = newPage;
        power = 0;
        teamA = null;
        teamB = null;
        setState((byte)0);
    }

    public byte getState()
    {
        return state;
    }

    public void setState(byte newState)
    {
        state = newState;
    }

    public void setRound(int newRound)
    {
        round = newRound;
    }

    /**
     * A side that is still null is skipped, so its score is dropped.
     */
    public void setScores(int teamAScore, int teamBScore)
    {
        if(teamA != null)
        {
            teamA.setItemCount8(teamAScore);
        }
        if(teamB != null)
        {
            teamB.setItemCount8(teamBScore);
        }
    }

    /**
     * duration is in seconds; remainingTime keeps its old value until the next updateCountdown.
     */
    public void startCountdown(long duration)
    {
        totalTime = duration;
        startTime = System.currentTimeMillis();
    }

    public void setTeams(CityInfo teamA, CityInfo teamB)
    {
        this.teamA = teamA;
        this.teamB = teamB;
    }

    public void setEnded(boolean beEnd)
    {
        ended = beEnd;
    }

    public int getRound()
    {
        return round;
    }

    public void setPower(int newPower)
    {
        power = newPower;
    }

    public int getPower()
    {
        return power;
    }

    public String getRemainingTimeText()
    {
        return GameUtils.formatHms((int)remainingTime);
    }

    public boolean isEnded()
    {
        return ended;
    }

    /**
     * Decides by each side's isReady flag. With both sides present, the only ready one wins;
     * otherwise the result is null. A lone side wins without any check. With no sides, a message
     * is logged and null is returned.
     */
    public CityInfo getWinner()
    {
        CityInfo city = null;
        if(teamA == null && teamB == null)
        {
            Logger.log("异常，对战联盟不存在。");
        } else
        if(teamA != null && teamB != null)
        {
            if(teamA.isReady() && teamB.isReady())
            {
                Logger.log("异常，尼玛怎么回事？两个都胜利吗？");
            } else
            if(teamA.isReady())
            {
                city = teamA;
            } else
            if(teamB.isReady())
            {
                city = teamB;
            }
        } else
        {
            city = teamA != null ? teamA : teamB;
        }
        return city;
    }

    public CityInfo getTeamA()
    {
        return teamA;
    }

    public CityInfo getTeamB()
    {
        return teamB;
    }

    public String getTeamAName()
    {
        return teamA != null ? teamA.getName() : null;
    }

    public String getTeamBName()
    {
        return teamB != null ? teamB.getName() : null;
    }

    public int getTeamAScore()
    {
        return teamA != null ? teamA.getItemCount8() : 0;
    }

    public int getTeamBScore()
    {
        return teamB != null ? teamB.getItemCount8() : 0;
    }

    public void updateCountdown()
    {
        switch(state)
        {
            default:
                break;

            case 3:
                // Example: totalTime 600 and 125500 ms elapsed gives 600 - 125 = 475, since
                // integer division drops the half second. At zero or below, the value is clamped
                // to 0.
                remainingTime = totalTime - (System.currentTimeMillis() - startTime) / 1000L;
                if(remainingTime <= 0L)
                {
                    remainingTime = 0L;
                    Logger.log("当前联盟pk联盟时间结束，需要通知服务器开始下一场战斗？");
                }
                break;
        }
        return;
    }

    /**
     * False in any state but 3, even if the clock has run out.
     */
    public boolean isTimeUp()
    {
        return state == 3 && remainingTime <= 0L;
    }

    /**
     * Resets each side before dropping it, so the CityInfo objects passed to setTeams are changed
     * too. Round, power, state and ended are kept.
     */
    public void release()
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
        page = null;
    }
}
