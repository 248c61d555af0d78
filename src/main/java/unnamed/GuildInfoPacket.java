/*
 * Encodes requests and decodes replies for two guild methods, moving data between the network byte
 * stream and the GuildData scene fetched once at construction. Method 0 replies carry paged member
 * groups, which decode parses into a BallHero matrix before handing it to GuildData. Method 1
 * replies carry paging and selected-card state. Callers set the request type with setType before
 * encode(1), which writes the selected group level, that type and, for type 2, the selected card
 * id. Both directions swallow exceptions: decode logs them, and encode logs them and returns null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GuildInfoPacket extends BasePacketHandler {

    private byte type;
    private GuildData guildData;

    public GuildInfoPacket(byte methodId) {
        super(methodId);
        // The scene is looked up once here, so a later replacement of scene 3 is not seen by this
        // handler, and the cast throws if that scene is not a GuildData.
        guildData = (GuildData) SceneManager.getInstance().getScene((byte) 3);
    }

    @Override
    public void reset() {
    }

    /**
     * Stores the request sub-type read by encode(1); a value of 2 makes it append the selected
     * card id.
     */
    public void setType(byte b) {
        type = b;
    }

    @Override
    public void decode(short methodId, byte[] body) {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
            bais = new ByteArrayInputStream(body);
            dis = new DataInputStream(bais);
            short size, pagenum;
            int leftArtural=0;
            switch (methodId){
                case 0:
                    // Each reply starts with a status byte: 0 means data follows, and any other
                    // value is followed by a short string shown in a message dialog.
                    switch (dis.readByte()){
                        case 0:
                            // Layout after status 0 is a short size, a short page number, an int
                            // leftArtural and a byte group count, then for each group an int
                            // player id and a kind byte.
                            size = dis.readShort();
                            pagenum = dis.readShort();
                            leftArtural= dis.readInt();
                            // The count is a signed byte, so 0 to 127 groups; a negative value
                            // makes the array allocation throw, which the catch below logs.
                            int count = dis.readByte();
                            int[] playerIds = new int[count];
                            BallHero[][] members = new BallHero[count][];
                            for (int i = 0; i < count; i++) {
                                playerIds[i] = dis.readInt();
                                byte memberype = dis.readByte();
                                // A kind 1 group holds one hero built from just an int id and a
                                // status byte, 5 bytes in all; any other kind carries a short hero
                                // count followed by full hero records, each ending in a status
                                // byte, so kind 2 with 3 heroes takes 2 bytes plus three records.
                                if(memberype==1){
                                    int playerId = dis.readInt();
                                    members[i] = new BallHero[1];
                                    members[i][0] = new BallHero();
                                    members[i][0].setKind(memberype);
                                    members[i][0].setStatus(dis.readByte());
                                    members[i][0].setId(playerId);
                                    members[i][0].setGroup(i);
                                    continue;
                                }
                                short memberCount = dis.readShort();
                                members[i] = new BallHero[memberCount];
                                for (short j = 0; j < memberCount; j++) {
                                    members[i][j] = new BallHero();
                                    members[i][j].setKind(memberype);
                                    BallHeroPacketCodec.readBallHeroData(dis, members[i][j]);
                                    members[i][j].setStatus(dis.readByte());
                                    // The group index ties each hero back to its row in members
                                    // and playerIds.
                                    members[i][j].setGroup(i);
                                }
                            }
                            // When resultCode is 90, the view switches to scene 3 before the new
                            // groups are stored.
                            switch (resultCode){
                                case 90://打开成员页
                                    SceneManager.getInstance().switchSceneWithArgs((byte)3,(byte)0,(byte)-1,(byte)-1);
                                    break;
                            }
                            // GuildData is updated only after the whole body has parsed, so a
                            // truncated body throws first and leaves the stored groups unchanged;
                            // progress 3 is set last.
                            guildData.setCardGroups(members, playerIds);
                            guildData.setCardCounts(size, pagenum,leftArtural);
                            guildData.setProgress((byte) 3);
                            break;
                        default:
                            MessageDialog.createMessage(GameUtils.readShortString(dis));
                            break;
                    }
                    break;
                case 1:
                    switch (dis.readByte()){
                        case 0:
                            size = dis.readShort();
                            pagenum = dis.readShort();
                            int tg = dis.readByte();
                            // A flag of 1 means the body ends with a single member byte applied as
                            // the selected card state, and the page counts are not stored.
                            if (tg == 1) {
                                byte memberId = dis.readByte();
                                guildData.setSelectedCardState(memberId);
                                // Returning here still runs the finally block that closes the
                                // streams.
                                return;
                            }
                            guildData.setCardCounts(size, pagenum);
                            int playerCount = dis.readByte();
                            // Player ids are read and discarded; only a status of 1 updates the
                            // selected card state, which receives that status value.
                            for (byte i = 0; i < playerCount; i++) {
                                dis.readInt();
                                byte guildStatus = dis.readByte();
                                if (guildStatus == 1) {
                                    guildData.setSelectedCardState(guildStatus);
                                }
                            }
                            break;
                        default:
                            MessageDialog.createMessage(GameUtils.readShortString(dis));
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            // Any decode failure, including an EOF from a short body, is only logged, and nothing
            // reaches the caller.
            Logger.log("--- decode()...解码异常" + e.toString());
        } finally {
            if (dis != null){
                try {
                    dis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (bais != null){
                try {
                    bais.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public byte[] encode(short methodId) {

        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;

        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            // Method 0 sends an empty body, method 1 sends a payload, and any other method returns
            // null.
            switch (methodId){
                case 0:
                    break;
                case 1:
                    // Payload is an int group level, a byte type and, for type 2, an int card id,
                    // so 9 bytes for type 2 and 5 bytes otherwise.
                    dos.writeInt(guildData.getSelectedGroupLevel());
                    dos.writeByte(type);
                    if (type == 2) {
                        dos.writeInt(guildData.getSelectedCard().getId());
                    }
                    break;
                default:
                    return null;
            }
            // toByteArray runs before finally closes the streams, so the returned array is already
            // complete.
            return baos.toByteArray();
        } catch (Exception ex) {
            Logger.log("----编码-- encoder()...发送数据时异常" + ex.toString());
        } finally {
                if (dos!=null){
                    try {
                       dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (baos!=null){
                    try {
                       baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        }
        // Reached only when an exception was caught above.
        return null;
    }
}
