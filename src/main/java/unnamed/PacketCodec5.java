/*
 * Encodes and decodes the payloads of one building-related command family, keyed by short command
 * numbers. encode writes a building type byte, with an owner id or a choice byte for some
 * commands. decode applies server replies to Building objects, starting countdowns or resetting
 * state, and opens dialogs or toasts. The pending building given to setBuilding is read by encode
 * commands 1 and 2 and by decode command 1; encode 2 and decode 1 clear it afterward. The public
 * static decodeRecord and readRecordData parse the full building record, and every decode or
 * encode exception is logged and swallowed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketCodec5 extends BasePacketHandler {
    /**
     * Resolved once at construction from scene 2, which must then be a MainScene or the cast
     * throws.
     */
    private MainScene gameState = (MainScene) SceneManager.getInstance().getScene((byte) 2);
    /**
     * Pending building for encode commands 1 and 2 and decode command 1; setBuilding must be
     * called before those.
     */
    private Building building;
    /**
     * The second byte that encode command 5 writes after the current building type.
     */
    byte type;

    public PacketCodec5(byte version) {
        super(version);
    }

    /**
     * Decodes the result for the current building
     *
     * @param in
     * @throws IOException
     */
    private void decodePayResult(DataInputStream in) throws IOException {
        // Reply layout: a result byte, then an int applied as the building level whatever the
        // result. Result 1 is followed by a countdown long. Any other result is followed by a
        // short string, plus a player id int only when the result is 6.
        byte result = in.readByte();
        int id = in.readInt();
        GameMap map = gameState.getGameMap();
        // The map goes idle and drops its current building before the result is examined, so every
        // outcome leaves no building selected.
        map.setIdle();
        map.setCurrentBuilding(null);
        building.setLevel(id);
        if (result == 1) {
            long val = in.readLong();
            building.startCountdown(val);
        } else {
            building.setState((byte) 0);
            String str = GameUtils.readShortString(in);
            // Result 6 opens a two-button dialog whose left button passes this codec and the
            // player id to ActionClickListener. Result 5 prefixes the building name to the
            // message, and any other failure shows the message alone.
            if (result == 6) {
                int playerId = in.readInt();
                MessageDialog dialog = new MessageDialog();
                dialog.setMessage(str);
                dialog.setLeftButton(LanguageStrings.getString((short) 63), new ActionClickListener(this, playerId));
                dialog.setRightButton(LanguageStrings.getString((short) 66), null);
                dialog.show();
            } else {
                MessageDialog.createMessage(result == 5 ? (building.getName() + str) : str);
            }
        }
        // Because the reference is cleared here, a later encode 1 needs setBuilding again.
        building = null;
    }

    /**
     * Read data
     *
     * @param in
     * @param building
     * @throws IOException
     */
    public static void readRecordData(DataInputStream in, Building building) throws IOException {
        // Wire order: the end time long, four ints stored as anchorX, extraX, extraY and anchorY,
        // an int for spacing, an int for stayOnBuild and a slot-count byte. Then come that many
        // rows, each a short string, a percent byte and three floats.
        long endTime = in.readLong();
        int max = in.readInt();

        int capacity = in.readInt();
        int nextLevelCapacity = in.readInt();
        int cost = in.readInt();
        building.setEndTime(endTime);
        building.setAnchorX(max);
        building.setExtraX(capacity);
        building.setExtraY(nextLevelCapacity);
        building.setAnchorY(cost);
        int len = in.readInt();
        int stayOnBuild = in.readInt();
        byte Slotcount = in.readByte();
        // The array holds one slot more than the rows sent. A count of 3 gives four entries: rows
        // fill indexes 0 to 2 and index 3 is built locally. The count is read as a signed byte.
        SkillInfo[] skills = new SkillInfo[Slotcount + 1];

        for (int i = 0; i < skills.length - 1; i++) {
            String str22 = GameUtils.readShortString(in);
            // A zero byte marks a percentage row, any other value a plain number.
            boolean visible = in.readByte() == 0;
            float snowx = in.readFloat();
            float snowy = in.readFloat();
            float snowz = in.readFloat();
            skills[i] = building.createSlot();
            skills[i].setName(str22);
            skills[i].setValue(snowx);
            skills[i].setBonus(snowy);
            skills[i].setBase(snowz);
            skills[i].setPercent(visible);
        }

        // The trailing slot takes its level from nextLevelCapacity and its base from stayOnBuild,
        // and it is never a percentage.
        int last = skills.length - 1;
        skills[last] = building.createSlot();
        skills[last].setName(LanguageStrings.getString((short) 996));

        skills[last].setLevel(nextLevelCapacity);
        skills[last].setBonus(0.0F);
        skills[last].setBase(stayOnBuild);

        skills[last].setPercent(false);
        building.setSpacing(len);
        building.setLabelOffset(stayOnBuild);
        building.setSlots(skills);
    }

    /**
     * Decoding result
     *
     * @param in
     * @param logOperation
     * @throws IOException
     */
    public static void decodeRecord(DataInputStream in, boolean logOperation) throws IOException {
        // This method is static, so it fetches the map from scene 2 itself instead of using the
        // gameState field.
        GameMap mapRegion = ((MainScene) SceneManager.getInstance().getScene((byte) 2)).getGameMap();
        // Record layout: a type byte, a level int, a bonus int, a capacity int and an upgrading
        // byte, plus a remaining-time long only when upgrading is 1. The block parsed by
        // readRecordData follows.
        byte type = in.readByte();
        int level = in.readInt();
        Building building = mapRegion.findBuilding(type);
        building.setBonus(in.readInt());
        int maximum = in.readInt();
        byte upgrading = in.readByte();
        long remainTime = 0;
        if (upgrading == 1) {
            remainTime = in.readLong();
        }
        building.setLevel(level);
        building.setCapacity(maximum);
        if (upgrading == 1) {
            building.startCountdown(remainTime);
        } else {
            building.setState((byte) 0);
        }
        readRecordData(in, building);

        // Only the successful payment path passes true, which announces the building and starts
        // the exp and fame effects from it.
        if (logOperation) {
            String msg = building.getName() + LanguageStrings.getString((short) 995);
            mapRegion.onBuildingSelected(msg);
            PacketCodec5.startExpAndFameFly(building);
        }
    }

    /**
     * Encoding
     *
     * @param out
     * @throws IOException
     */
    private void encodeRecordId(DataOutputStream out) throws IOException {
        out.writeByte(building.getType());
    }


    /**
     * Decode confirmation
     *
     * @param in
     * @throws IOException
     */
    private void decodeConfirm(DataInputStream in) throws IOException {
        // A success reply carries an int that is read and discarded, then the cost, which fills
        // both cost values of the TradeDialog; the dialog is also stored on the scene as its
        // dialog base. A failure reply shows a fixed toast and reads nothing more.
        if (in.readByte() == 1) {
            in.readInt();
            int cost = in.readInt();
            TradeDialog dialog = new TradeDialog();
            dialog.setText(LanguageStrings.getString((short) 992));
            dialog.setTitle(LanguageStrings.getString((short) 993));
            dialog.setCosts(cost, cost);
            dialog.setListener(new DialogClickListener(this));
            dialog.show();
            gameState.setDialogBase(dialog);
        } else {
            GameUtils.showToast(LanguageStrings.getString((short) 994));
        }
    }

    /**
     * Encoding
     *
     * @param out
     * @throws IOException
     */
    private void encodeRecordReset(DataOutputStream out) throws IOException {
        out.writeByte(building.getType());
        building = null;
    }


    public static void startExpAndFameFly(Building building) {
        // The exp and fame effects start at the sprite's horizontal centre and top edge. For
        // example, left 100 with width 64 gives x = 132.
        int x = building.getLeft() + (building.getSpriteWidth() >> 1);
        int y = building.getTop();
        MainScene t = (MainScene) SceneManager.getInstance().getScene((byte) 2);
        t.startFlyA(x, y);
        t.startFlyB(x, y);
    }

    /**
     * Decoding payment
     *
     * @param in
     * @throws IOException
     */
    private void decodePayment(DataInputStream in) throws IOException {
        // On success the rest of the payload is a full record for decodeRecord, followed by a
        // guide event. On failure a state byte and a message follow, plus a countdown long when
        // the state is 1, and both are applied to the map's current building.
        if (in.readByte() == 1) {
            // Success
            decodeRecord(in, true);
            NoviceGuide.onGuideEvent();
        } else {
            byte state = in.readByte();
            GameUtils.showToast(GameUtils.readShortString(in));
            if (state == 1) {
                long countdown = in.readLong();
                gameState.getGameMap().getCurrentBuilding().startCountdown(countdown);
                Logger.log("支付失败--shengYuTime:" + countdown);
            } else {
                gameState.getGameMap().getCurrentBuilding().setState((byte) 0);
            }
        }
    }

    /**
     * Coding
     *
     * @param out
     * @throws IOException
     */
    private void encodeBalance(DataOutputStream out) throws IOException {
        // Payload: the frame's owner id int, then the type of the current building, reached
        // through the frame's texture rather than the scene map.
        ListEntry panel = PlayerData.getInstance().getFrame();
        out.writeInt(panel.getOwnerId());
        out.writeByte(panel.getTexture().getCurrentBuilding().getType());
    }

    /**
     * Decoding a countdown or level update for the current building
     *
     * @param in
     * @throws IOException
     */
    private void decodeBalanceUpdate(DataInputStream in) throws IOException {
        // The building is read through the same frame path as encodeBalance. Flag 1 carries a
        // countdown long; any other flag carries a level int and returns the building to state 0.
        Building building = PlayerData.getInstance().getFrame().getTexture().getCurrentBuilding();
        if (in.readByte() == 1) {
            long val = in.readLong();
            building.startCountdown(val);
        } else {
            int level = in.readInt();
            building.setLevel(level);
            building.setState((byte) 0);
        }
    }

    /**
     * Decoding a building update
     *
     * @param in
     * @throws IOException
     */
    private void decodeItemSwap(DataInputStream in) throws IOException {
        byte type = in.readByte();
        byte upgrade = in.readByte();
        GameMap map = gameState.getGameMap();
        Building building = map.findBuilding(type);
        // An unknown type shows a toast with the type appended and leaves the rest of the payload
        // unread.
        if (building == null) {
            GameUtils.showToast(LanguageStrings.getString((short) 997) + type);
        } else {
            if (upgrade == 1) {
                long countdown = in.readLong();
                building.startCountdown(countdown);
            } else {
                // The announcement and the effects start before level and bonus are read. Level
                // precedes bonus on the wire even though bonus is applied first.
                map.onBuildingSelected(building.getName() + LanguageStrings.getString((short) 995));
                PacketCodec5.startExpAndFameFly(building);
                int level = in.readInt();
                int bonus = in.readInt();
                building.setBonus(bonus);
                building.setLevel(level);
                building.setState((byte) 0);
                readRecordData(in, building);
            }
        }
    }

    @Override
    public void reset() {
        // gameState is only assigned at construction, so it stays null after this.
        gameState = null;
        building = null;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    @Override
    public void decode(short command, byte[] bytes) {
        // Both streams wrap an in-memory array. Any exception from a handler is caught and logged,
        // including reading past the end of a short payload. Commands other than 1 and 4 to 7 are
        // ignored.
        DataInputStream in = null;
        ByteArrayInputStream bin = null;
        try {
            bin = new ByteArrayInputStream(bytes);
            in = new DataInputStream(bin);
            switch (command) {
                case 1:
                    decodePayResult(in);
                    break;
                case 4:
                    decodeConfirm(in);
                    break;
                case 5:
                    decodePayment(in);
                    break;
                case 6:
                    decodeBalanceUpdate(in);
                    break;
                case 7:
                    decodeItemSwap(in);
                    break;
            }
        } catch (Exception e) {
            Logger.log("--- decode()...解码异常" + e.toString());
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bin) {
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public byte[] encode(short command) {
        ByteArrayOutputStream bin = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bin);
        try {
            // Commands 3 and 4 send the same single byte. Unknown commands return null before
            // toByteArray, and so does any exception, through the final return.
            switch (command) {
                case 1:
                    encodeRecordId(out);
                    break;
                case 2:
                    encodeRecordReset(out);
                    break;
                case 3:
                    out.writeByte(gameState.getGameMap().getCurrentBuilding().getType());
                    break;
                case 4:
                    out.writeByte(gameState.getGameMap().getCurrentBuilding().getType());
                    break;
                case 5:
                    out.writeByte(gameState.getGameMap().getCurrentBuilding().getType());
                    out.writeByte(type);
                    break;
                case 6:
                    encodeBalance(out);
                    break;
                default:
                    return null;
            }
            return bin.toByteArray();

        } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bin) {
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
