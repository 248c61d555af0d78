/*
 * Routes incoming server packets to per-module handlers and asks those handlers to build outgoing
 * ones. A single shared instance holds two tables: moduleTable, filled at run time by
 * registerModule, and commandTable, a fixed map from module id to the command ids that are checked
 * before decoding. parseAndDispatch splits a packet into module byte, command byte and body, then
 * looks up the handler. For listed pairs it decodes only while the game view reports an active
 * state and records the pair in GameSocket lists. It also adds each handled packet's size to
 * GameSocket.dataCount. A handler must be registered before its module's packets arrive, or they
 * are logged and dropped.
 */
package unnamed;

import android.text.format.Formatter;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A lazily created singleton; the constructor is private, so both tables exist once and are shared
 * by every caller of getInstance.
 */
public class PacketDispatcher {
    /**
     * Created on the first getInstance call; each later call returns this same object.
     */
    private static PacketDispatcher instance;
    /**
     * Maps a boxed module id, as returned by the handler's getModuleId, to its handler. It is
     * raw-typed, so reads cast the value to BasePacketHandler. A second registration with the same
     * id replaces the first, because put overwrites the existing key.
     */
    private ConcurrentHashMap moduleTable = new ConcurrentHashMap();
    /**
     * Built once by initCommandTable in the constructor and only read afterwards, through
     * isValidCommand. Keys are boxed module ids and values are Vectors of boxed command ids.
     */
    private HashMap commandTable;

    /**
     * Fills commandTable before the instance is handed out, so isValidCommand never sees the field
     * unset.
     */
    private PacketDispatcher() {
        this.initCommandTable();
    }

    /**
     * Returns the shared dispatcher, creating it and its command table on first use.
     */
    public static PacketDispatcher getInstance() {
        if(instance == null) {
            instance = new PacketDispatcher();
        }

        return instance;
    }

    // Per module, the commands that are only handled while the client still waits for them
    private void initCommandTable() {
        // Keys are boxed with Byte.valueOf, so a later lookup with Byte.valueOf(module) matches by
        // value through Byte.equals rather than by identity.
        this.commandTable = new HashMap();
        // Each module's Vector is put into the map before it is filled. The map keeps a reference
        // to that same object, so the later add calls still land in the map. Reassigning commands
        // to a fresh Vector starts the next module's list and leaves the earlier list unchanged.
        Vector commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)0), commands);
        // Order inside a list has no effect, because only contains() reads it. For example,
        // isValidCommand((byte)0, (byte)14) is true, while isValidCommand((byte)0, (byte)3) is
        // false, so command 3 of module 0 is decoded without the state check.
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)14));
        commands = new Vector();
        // Module ids are not inserted in ascending order (0, 2, 3, 4, 5, 9, 7, …). HashMap keeps
        // no order anyway, so insertion order does not matter for lookup.
        this.commandTable.put(Byte.valueOf((byte)2), commands);
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)3), commands);
        commands.add(Byte.valueOf((byte)21));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)19));
        commands.add(Byte.valueOf((byte)18));
        commands.add(Byte.valueOf((byte)7));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)4), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)19));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)5), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands = new Vector();
        // The largest list in the table. Any command byte of module 9 not listed here, such as 13
        // or 26, skips the active-state check and goes straight to decode.
        this.commandTable.put(Byte.valueOf((byte)9), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)54));
        commands.add(Byte.valueOf((byte)55));
        commands.add(Byte.valueOf((byte)59));
        commands.add(Byte.valueOf((byte)56));
        commands.add(Byte.valueOf((byte)60));
        commands.add(Byte.valueOf((byte)61));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)10));
        commands.add(Byte.valueOf((byte)12));
        commands.add(Byte.valueOf((byte)14));
        commands.add(Byte.valueOf((byte)15));
        commands.add(Byte.valueOf((byte)16));
        commands.add(Byte.valueOf((byte)17));
        commands.add(Byte.valueOf((byte)18));
        commands.add(Byte.valueOf((byte)19));
        commands.add(Byte.valueOf((byte)20));
        commands.add(Byte.valueOf((byte)21));
        commands.add(Byte.valueOf((byte)22));
        commands.add(Byte.valueOf((byte)23));
        commands.add(Byte.valueOf((byte)24));
        commands.add(Byte.valueOf((byte)25));
        commands.add(Byte.valueOf((byte)32));
        commands.add(Byte.valueOf((byte)33));
        commands.add(Byte.valueOf((byte)34));
        commands.add(Byte.valueOf((byte)35));
        commands.add(Byte.valueOf((byte)58));
        commands.add(Byte.valueOf((byte)11));
        commands.add(Byte.valueOf((byte)48));
        commands.add(Byte.valueOf((byte)49));
        commands.add(Byte.valueOf((byte)50));
        commands.add(Byte.valueOf((byte)51));
        commands.add(Byte.valueOf((byte)52));
        commands.add(Byte.valueOf((byte)53));
        commands.add(Byte.valueOf((byte)62));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)7), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)8), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)8));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)13), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)10));
        commands.add(Byte.valueOf((byte)11));
        commands.add(Byte.valueOf((byte)12));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)6), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)11), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)10));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)10), commands);
        commands.add(Byte.valueOf((byte)37));
        commands.add(Byte.valueOf((byte)36));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)38));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)10));
        commands.add(Byte.valueOf((byte)11));
        commands.add(Byte.valueOf((byte)12));
        commands.add(Byte.valueOf((byte)13));
        commands.add(Byte.valueOf((byte)15));
        commands.add(Byte.valueOf((byte)17));
        commands.add(Byte.valueOf((byte)18));
        commands.add(Byte.valueOf((byte)20));
        commands.add(Byte.valueOf((byte)21));
        commands.add(Byte.valueOf((byte)23));
        commands.add(Byte.valueOf((byte)24));
        commands.add(Byte.valueOf((byte)35));
        commands.add(Byte.valueOf((byte)26));
        commands.add(Byte.valueOf((byte)27));
        commands.add(Byte.valueOf((byte)28));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)12), commands);
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)10));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)14), commands);
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)17), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)18), commands);
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)16));
        commands.add(Byte.valueOf((byte)18));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)19), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)16));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)20), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)6));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)16), commands);
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)10));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)15), commands);
        // Only command 0 of module 15 is checked against the view state. Every other command of
        // module 15 is always decoded.
        commands.add(Byte.valueOf((byte)0));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)21), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)16));
        commands.add(Byte.valueOf((byte)18));
        commands.add(Byte.valueOf((byte)19));
        commands.add(Byte.valueOf((byte)22));
        commands.add(Byte.valueOf((byte)23));
        commands.add(Byte.valueOf((byte)25));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)22), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)16));
        commands.add(Byte.valueOf((byte)18));
        commands.add(Byte.valueOf((byte)19));
        commands.add(Byte.valueOf((byte)20));
        commands.add(Byte.valueOf((byte)21));
        commands.add(Byte.valueOf((byte)23));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)23), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)24), commands);
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)25), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)16));
        commands.add(Byte.valueOf((byte)17));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)32), commands);
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)3));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)33), commands);
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)34), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)26), commands);
        commands.add(Byte.valueOf((byte)12));
        commands.add(Byte.valueOf((byte)13));
        commands.add(Byte.valueOf((byte)22));
        commands.add(Byte.valueOf((byte)26));
        commands.add(Byte.valueOf((byte)25));
        commands.add(Byte.valueOf((byte)21));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)10));
        commands.add(Byte.valueOf((byte)14));
        commands.add(Byte.valueOf((byte)15));
        commands.add(Byte.valueOf((byte)17));
        commands.add(Byte.valueOf((byte)18));
        commands.add(Byte.valueOf((byte)19));
        commands.add(Byte.valueOf((byte)20));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)27), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)7));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)28), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)36), commands);
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)1));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)35), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)37), commands);
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)38), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)7));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)39), commands);
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)41), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)16));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)48), commands);
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)3));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)40), commands);
        commands.add(Byte.valueOf((byte)4));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)49), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)42), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)1));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)50), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)51), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)52), commands);
        commands.add(Byte.valueOf((byte)1));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)54), commands);
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)58), commands);
        commands.add(Byte.valueOf((byte)1));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)59), commands);
        commands.add(Byte.valueOf((byte)1));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)56), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)4));
        commands = new Vector();
        // From here the ids rise above 79. All of them still fit a signed byte, so the (byte) cast
        // keeps each value as written.
        this.commandTable.put(Byte.valueOf((byte)80), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)83), commands);
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)64), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)66), commands);
        commands.add(Byte.valueOf((byte)2));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)63), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)20));
        commands.add(Byte.valueOf((byte)19));
        commands.add(Byte.valueOf((byte)21));
        commands.add(Byte.valueOf((byte)22));
        commands.add(Byte.valueOf((byte)23));
        commands.add(Byte.valueOf((byte)24));
        commands.add(Byte.valueOf((byte)25));
        commands.add(Byte.valueOf((byte)13));
        commands.add(Byte.valueOf((byte)32));
        commands.add(Byte.valueOf((byte)33));
        commands.add(Byte.valueOf((byte)26));
        commands.add(Byte.valueOf((byte)34));
        commands.add(Byte.valueOf((byte)48));
        commands.add(Byte.valueOf((byte)49));
        commands.add(Byte.valueOf((byte)51));
        commands.add(Byte.valueOf((byte)52));
        commands.add(Byte.valueOf((byte)53));
        commands.add(Byte.valueOf((byte)54));
        commands.add(Byte.valueOf((byte)55));
        commands.add(Byte.valueOf((byte)56));
        commands.add(Byte.valueOf((byte)57));
        commands.add(Byte.valueOf((byte)58));
        commands.add(Byte.valueOf((byte)59));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)74), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)75), commands);
        commands.add(Byte.valueOf((byte)0));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)76), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)10));
        commands.add(Byte.valueOf((byte)12));
        commands.add(Byte.valueOf((byte)14));
        commands.add(Byte.valueOf((byte)15));
        commands.add(Byte.valueOf((byte)16));
        commands.add(Byte.valueOf((byte)17));
        commands.add(Byte.valueOf((byte)18));
        commands.add(Byte.valueOf((byte)19));
        commands.add(Byte.valueOf((byte)21));
        commands.add(Byte.valueOf((byte)22));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)77), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)78), commands);
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)79), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)81), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)82), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)7));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)84), commands);
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)85), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)9));
        commands.add(Byte.valueOf((byte)16));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)86), commands);
        commands.add(Byte.valueOf((byte)4));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)87), commands);
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)7));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)9));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)88), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands = new Vector();
        this.commandTable.put(Byte.valueOf((byte)89), commands);
        commands.add(Byte.valueOf((byte)0));
        commands.add(Byte.valueOf((byte)1));
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)6));
        commands.add(Byte.valueOf((byte)8));
        commands.add(Byte.valueOf((byte)9));
        commands = new Vector();
        // 96 lies within the signed byte range of −128 to 127, so the cast does not change it. A
        // module or command byte at or above 0x80 on the wire comes back negative from readByte
        // and can match only a key stored as that negative value.
        this.commandTable.put(Byte.valueOf((byte)96), commands);
        commands.add(Byte.valueOf((byte)2));
        commands.add(Byte.valueOf((byte)3));
        commands.add(Byte.valueOf((byte)4));
        commands.add(Byte.valueOf((byte)5));
        commands.add(Byte.valueOf((byte)7));
    }

    /**
     * Returns the handler registered for the given id, or null when none has been registered.
     * Lookup boxes the byte the same way registerModule does.
     */
    public BasePacketHandler getModule(byte moudle) {
        return (BasePacketHandler)this.moduleTable.get(Byte.valueOf(moudle));
    }

    /**
     * Keys the handler by its own getModuleId, so the caller does not pass the id separately.
     * Registering before packets for that module arrive is what lets parseAndDispatch reach
     * decode.
     */
    void registerModule(BasePacketHandler module) {
        byte moduleNo = module.getModuleId();
        this.moduleTable.put(Byte.valueOf(moduleNo), module);
    }

    // Packet layout: module byte, command byte, then the body
    void parseAndDispatch(byte[] packet) {
        try {
            // Wraps the whole packet so DataInputStream can read the two header bytes. A packet
            // shorter than two bytes makes readByte throw EOFException, which the catch at the end
            // logs, so nothing is dispatched and dataCount is unchanged.
            ByteArrayInputStream earlyLoginMessageStack = new ByteArrayInputStream(packet);
            DataInputStream _in = new DataInputStream(earlyLoginMessageStack);
            byte module = _in.readByte();
            byte cmd = _in.readByte();
            // The body is everything after the two header bytes. For a 10-byte packet, size is 8.
            int size = packet.length - 2;
            byte[] bytes = new byte[size];
            // The body is copied into bytes only by the _in.read(bytes) call inside this string
            // concatenation, and its return count is used only in the log text. Removing or moving
            // this line without keeping the read would hand decode an all-zero array. With a
            // 2-byte packet, size is 0 and the read returns 0.
            String log = "从接受池中接受数据进行解析。消息体长度：_" + size + "__流读取到的实现长度readLength:" + _in.read(bytes);
            Logger.log(log);
            // Both streams work on an in-memory array, and the body has already been copied into
            // bytes, so closing them here does not affect the decode below.
            _in.close();
            earlyLoginMessageStack.close();
            // Resolves the handler by the module byte read from the header.
            BasePacketHandler myModule = (BasePacketHandler)this.moduleTable.get(Byte.valueOf(module));
            // An unregistered module only produces a log line. Because the dataCount update sits
            // in the else branch, its bytes are not counted.
            if(myModule == null) {
                Logger.log("从接受池中接受数据进行解析--.Module=" + module + "命令cmd=" + cmd + "该模块不存在。");
            } else {
                // Only pairs listed in commandTable are subject to the waiting check. All other
                // commands of a registered module are always handed to the handler.
                if(isValidCommand(module, cmd)) {
                    // Reaches the game view through GameActivity's shared instance. If either call
                    // yields null, the resulting exception is caught below and the packet is
                    // neither decoded nor counted.
                    if(GameActivity.getInstance().getGameView().isStateActive()) {
                        // The flag is cleared before decode runs, so it stays cleared even when
                        // the handler then throws.
                        GameSocket.getInstance().setClientClosed(false);
                        // The handler gets the command byte and the body without the two header
                        // bytes; the module id is not passed because the handler is already
                        // module-specific.
                        myModule.decode(cmd, bytes);
                        // The pair is recorded only after decode returns. If the handler
                        // throws, the catch runs instead and neither this list nor dataCount is
                        // updated.
                        GameSocket.pendingModules.add(new Byte[]{Byte.valueOf(module), Byte.valueOf(cmd)});
                    } else {
                        // When the view no longer waits, a listed command is not handed to its handler.
                        // Only its module/command pair is recorded in pendingCommands.
                        GameSocket.pendingCommands.add(new Byte[]{Byte.valueOf(module), Byte.valueOf(cmd)});
                        // After logging, control falls through to the traffic count below. A
                        // listed command that was not decoded still adds its size to dataCount.
                        Logger.log("从接受池中接受数据进行解析。强联网命令已超时，不处理!--服务器的模块=0x" + module + "命令cmd=" + cmd);
                    }
                } else {
                    // Commands absent from commandTable are decoded whatever the view state is. On
                    // this path the socket's closed flag is left untouched and neither GameSocket
                    // list is updated.
                    myModule.decode(cmd, bytes);
                }

                // Four is added to the packet's own length for the traffic count. For example, a
                // 10-byte packet adds 14 to dataCount and a bare 2-byte header adds 6.
                long packetSize = (long)(packet.length + 4);
                // dataCount is a static running total on GameSocket and is shared across every
                // packet dispatched through this instance.
                GameSocket.dataCount += packetSize;
                // Formatter.formatFileSize turns the byte counts into a human-readable size for
                // the log using the activity as its Context. Integer.toHexString widens the byte
                // to int first, so a module byte of −1 prints as ffffffff rather than ff.
                Logger.log("<====>解析完毕---从接受池中接受数据进行解析--服务器的模块module=" + module + "命令cmd=" + cmd + "module=0x" + Integer.toHexString(module) + "命令cmd=0x" + Integer.toHexString(cmd) + "从接受池接受->本次接受流量：" + Formatter.formatFileSize(GameActivity.getInstance(), packetSize) + "从接受池接受->总接受流量：" + Formatter.formatFileSize(GameActivity.getInstance(), GameSocket.dataCount));
            }
        } catch (Exception e) 
	{
            // Any exception from header parsing, view access or a handler's decode ends up here
            // and is only logged. The caller never sees it, and the next packet is dispatched
            // normally.
            Logger.log("异常。从接受池中接受数据进行解析。--EX:" + e.toString());
        }
    }

    /**
     * Asks the handler registered for the module to encode the command and returns its bytes as
     * they are. The module must already be registered; otherwise the lookup yields null and the
     * encode call throws NullPointerException to the caller, with no catch as in parseAndDispatch.
     */
    byte[] buildPacket(byte module, byte cmd) 
	{
        return ((BasePacketHandler)this.moduleTable.get(Byte.valueOf(module))).encode(cmd);
    }

    /**
     * Returns true only when the module has a list in commandTable and that list holds the
     * command. The command is boxed so Vector.contains compares by value. For example, (3, 19)
     * gives true, (3, 20) gives false, and a module with no entry such as 99 gives false for every
     * command.
     */
    boolean isValidCommand(byte modId, byte commid) 
	{
        Vector v = (Vector)this.commandTable.get(Byte.valueOf(modId));
        return v == null?false:v.contains(Byte.valueOf(commid));
    }

    /**
     * Returns a snapshot array of every registered handler. Order follows the map's iteration
     * order, not module id order. ConcurrentHashMap iteration does not throw
     * ConcurrentModificationException if a module is registered meanwhile.
     */
    BasePacketHandler[] getAllModules() 
	{
        BasePacketHandler[] ret = null;
        if(this.moduleTable == null) 
		{
            ret = null;
        } else {
            // The zero-length typed array tells toArray the element type. With an empty map this
            // same array is returned; otherwise toArray allocates a BasePacketHandler array of the
            // list's size.
            ret = new BasePacketHandler[0];
            ArrayList l = new ArrayList();
            Set entries = this.moduleTable.entrySet();
            Iterator itr = entries.iterator();
            while(itr.hasNext()) 
			{
                // Only the handler values are collected; the module-id keys are dropped, so
                // callers read ids back through each handler's getModuleId.
                l.add(((Map.Entry)itr.next()).getValue());
            }

            // The runtime type of the returned array comes from ret, which is why the cast to
            // BasePacketHandler[] succeeds.
            ret = (BasePacketHandler[])l.toArray(ret);
        }

        return ret;
    }
}
