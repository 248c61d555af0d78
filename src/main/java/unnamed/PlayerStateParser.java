package unnamed;

import java.io.DataInputStream;
import java.util.ArrayList;

/**
 * Parses manager state packets from the server.
 * The state data is made of modules, each identified by a mode byte.
 */
public class PlayerStateParser {
    /** Tracks which module mode is currently being parsed, for error logging. */
    private byte currentMode = -1;

    /**
     * Reads module 0.
     *
     * @param in the input stream to read from
     */
    private void readProfile(DataInputStream in) {
        PlayerData data = PlayerData.getInstance();
        try {
            data.setPlayerName(GameUtils.readShortString(in));
            data.getTeam().setTeamName(
                    GameUtils.readShortString(in));
            data.setAvatar(PlayerAvatar.readAvatar(in));
            data.setServerId(PlayerAvatar.readId(in));
            data.setMotto(GameUtils.readShortString(in));
            data.setIconId(in.readInt());
        } catch (Exception ex) {
            Logger.log("<<---------MODE:" + currentMode
                    + "");
        }
    }

    /**
     * Reads module 1, including the team's item spec and ball map entries.
     *
     * @param in the input stream to read from
     */
    private void readStats(DataInputStream in) {
        PlayerData data = PlayerData.getInstance();
        try {
            data.setGrade(in.readByte());
            data.setRank(in.readShort());
            data.setExperience(in.readInt());
            data.setKills(in.readInt());
            data.setPower(in.readInt());
            PlayerData2 team = data.getTeam();
            team.setScore(in.readInt());
            team.setLevel(in.readInt());
            team.setRank(in.readInt());
            team.setPower(in.readInt());
            data.setPosY(in.readFloat());
            data.setPosX(in.readFloat());
            data.setSpeedX(in.readFloat());
            data.setSpeedY(in.readFloat());
            data.setScale(in.readFloat());
            data.setAlpha(in.readFloat());
            byte equip1Id = in.readByte();
            String equip1Name = GameUtils.readShortString(in);
            team.setMode(equip1Id);
            BuildGroupPanel equip1Info = new BuildGroupPanel();
            equip1Info.setTypeId((int) equip1Id);
            equip1Info.setTitle(equip1Name);
            team.copyStats(equip1Info);
            equip1Info.reset();
            byte equip2Id = in.readByte();
            String equip2Name = GameUtils.readShortString(in);
            team.setType(equip2Id);
            BallMapPanel equip2Info = new BallMapPanel();
            equip2Info.setTypeId((int) equip2Id);
            equip2Info.setTitle(equip2Name);
            team.setBattleInfo(equip2Info);
            data.setHonor(in.readInt());
            data.setCups(in.readInt());
        } catch (Exception ex) {
            Logger.log("<<---------MODE:" + currentMode
                    + "");
        }
    }

    /**
     * Reads module 2.
     *
     * @param in the input stream to read from
     */
    private void readAttributes(DataInputStream in) {
        PlayerData data = PlayerData.getInstance();
        try {
            data.setCoin(in.readInt());
            data.setPoints(in.readInt());
            data.setEnergy(in.readInt());
            data.setMaxEnergy(in.readInt());
            data.setDeaths(in.readInt());
            data.setAssists(in.readInt());
            data.getTeam().setFunds(in.readInt());
            data.setTickets(in.readInt());
            data.setMedals(in.readInt());
            data.setVip(in.readByte());
        } catch (Exception ex) {
            Logger.log("<<---------MODE:" + currentMode
                    + "");
        }
    }

    /**
     * Reads module 3, which includes the player's avatar id and counters.
     *
     * @param in the input stream to read from
     */
    private void readSkills(DataInputStream in) {
        PlayerData data = PlayerData.getInstance();
        try {
            data.setWins((short) in.readInt());
            data.setDraws(in.readInt());
            data.setLosses((short) in.readInt());
            data.setGoals(in.readInt());
            data.setServerId(in.readInt());
            int skill1 = in.readInt();
            int skill2 = in.readInt();
            int skill3 = in.readInt();
            int skill4 = in.readInt();
            int counter1 = in.readInt();
            int counter2 = in.readInt();
            int counter3 = in.readInt();
            data.setRenown((byte) 1, skill1);
            data.setRenown((byte) 2, skill2);
            data.setRenown((byte) 4, skill4);
            data.setRenown((byte) 5, counter1);
            data.setRenown((byte) 3, skill3);
            data.setRecoveryTime(counter2);
            data.setRefreshTime(counter3);
        } catch (Exception ex) {
            Logger.log("<<---------MODE:" + currentMode
                    + "");
        }
    }

    /**
     * Reads module 4.
     *
     * @param in the input stream to read from
     */
    private void readCurrency(DataInputStream in) {
        PlayerData data = PlayerData.getInstance();
        try {
            data.setLeagueScore(in.readInt());
        } catch (Exception ex) {
            Logger.log("<<---------MODE:" + currentMode
                    + "");
        }
    }

    /**
     * Reads module 5.
     *
     * @param in the input stream to read from
     */
    private void readVipLevel(DataInputStream in) {
        PlayerData data = PlayerData.getInstance();
        try {
            data.setGuideId(in.readShort());
        } catch (Exception ex) {
            Logger.log("<<---------MODE:" + currentMode
                    + "");
        }
    }

    /**
     * Reads module 6: the warehouse's capacity, the slots an expansion adds and its price in diamonds.
     *
     * @param in the input stream to read from
     */
    private void readPosition(DataInputStream in) {
        PlayerData data = PlayerData.getInstance();
        try {
            data.setAttack(in.readShort());
            data.setSpeed(in.readShort());
            data.setLuck(in.readInt());
        } catch (Exception ex) {
            Logger.log("<<---------MODE:" + currentMode
                    + "");
        }
    }

    /**
     * Reads module 7: the manager's skill list, or null when it is empty.
     *
     * @param in the input stream to read from
     */
    private void readSkillList(DataInputStream in) {
        PlayerData data = PlayerData.getInstance();
        try {
            byte skillCount = in.readByte();
            ArrayList cards = null;
            if (skillCount > 0) {
                cards = new ArrayList();
                for (int i = 0; i < skillCount; i++) {
                    CardData2 card = new CardData2();
                    SkillPacketHandler.decodeSkillBaseInfo(in, card);
                    cards.add(card);
                }
            }
            data.setEntries(cards);
        } catch (Exception ex) {
            Logger.log("<<--获取经理技能信息列表错误-->>");
        }
    }

    /**
     * Reads the state header containing the manager id and state.
     *
     * @param in the input stream to read from
     */
    public void readStateHeader(DataInputStream in) {
        PlayerData data = PlayerData.getInstance();
        try {
            currentMode = -1;
            data
                    .setOwnerId(in.readInt());
            data.setState(in.readByte());
        } catch (Exception ex) {
            Logger.log(
                    "<<-----------解析经理 ID+状态异常--------------->>");
        }
    }

    /**
     * Dispatches module parsing based on the module mode.
     *
     * @param in   the input stream to read from
     * @param mode the module mode identifying the type of data being read
     */
    public void readModule(DataInputStream in, byte mode) {
        try {
            currentMode = mode;
            switch (mode) {
                default:
                    break;

                case 0:
                    readProfile(in);
                    break;

                case 1:
                    readStats(in);
                    break;

                case 2:
                    readAttributes(in);
                    break;

                case 3:
                    readSkills(in);
                    break;

                case 4:
                    readCurrency(in);
                    break;

                case 5:
                    readVipLevel(in);
                    break;

                case 6:
                    readPosition(in);
                    break;

                case 7:
                    readSkillList(in);
                    break;
            }
        } catch (Exception ex) {
            Logger.log("<<-----------解析经理模块："
                    + mode + "");
        }
    }
}
