/*
 * Stand-in for the game server (host game.example, port 11010, which the login server stand-in
 * hands out in its server list). It speaks GameSocket's framing and crypto with its own RSA key
 * pair (public half in unnamed.RsaHelper, private half in stubs/data/game/private-key.txt).
 *
 * How a request is answered (Session.answer):
 * 1. HANDLERS.get(module), if any, handles it from the request's fields (Handler.handle); it may
 *    change session.player and send replies itself, or return false to leave the reply to step 2.
 * 2. The data file stubs/data/game/<module>-<cmd>.txt is the reply of the same pair, one field a
 *    line as the client's decoder reads it: byte, short, int, long, float, bool, sstr (short
 *    string), utf (writeUTF), hex; "# ..." comments; ${key} is the session's player value (its
 *    defaults are player.txt); "frame M C" starts a further frame (a push) sent after it; "gzip"
 *    sends the frame compressed. An empty file is an empty reply; no file, no reply.
 * 3. After a request listed in listed.txt (the client's spinner waits on it) the 0/12 "done" push
 *    {module, cmd, "", ver 1} follows, unless one was sent for it already (e.g. "frame 0 12").
 * A scene adds a data file per reply, and where the reply depends on the request, a Handler
 * registered below in one line. A push outside a reply: session.send(new Reply(m, c).write...).
 */
package standin.game;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

	public static final int PORT = 11010;

	/** The data folder of this stand-in. */
	public static final File DATA = new File("stubs/data/game");

	/** The Handler of each module whose replies depend on the request: one line a module. */
	static final Map<Integer, Handler> HANDLERS = new HashMap<Integer, Handler>();
	static {
		HANDLERS.put(0, new LoginHandler());
		HANDLERS.put(2, new Module2Handler());
		HANDLERS.put(3, new Module3Handler());
		HANDLERS.put(4, new Module4Handler());
		HANDLERS.put(63, new Module63Handler());
		HANDLERS.put(64, new Module64Handler());
		HANDLERS.put(5, new Module5Handler());
		HANDLERS.put(8, new Module8Handler());
		HANDLERS.put(23, new Module23Handler());
		HANDLERS.put(48, new Module48Handler());
		HANDLERS.put(10, new Module10Handler());
		HANDLERS.put(11, new Module11Handler());
		HANDLERS.put(14, new Module14Handler());
		HANDLERS.put(15, new Module15Handler());
		HANDLERS.put(22, new Module22Handler());
		HANDLERS.put(41, new Module41Handler());
		HANDLERS.put(84, new Module84Handler());
		HANDLERS.put(9, new Module9Handler());
		HANDLERS.put(13, new Module13Handler());
		HANDLERS.put(28, new Module28Handler());
		HANDLERS.put(32, new Module32Handler());
		HANDLERS.put(34, new Module34Handler());
		HANDLERS.put(36, new Module36Handler());
		HANDLERS.put(85, new Module85Handler());
		HANDLERS.put(88, new Module88Handler());
		HANDLERS.put(54, new Module54Handler());
		HANDLERS.put(24, new Module24Handler());
		HANDLERS.put(25, new Module25Handler());
		HANDLERS.put(26, new Module26Handler());
		HANDLERS.put(27, new Module27Handler());
		HANDLERS.put(87, new Module87Handler());
		HANDLERS.put(17, new Module17Handler());
		HANDLERS.put(6, new Module6Handler());
		HANDLERS.put(19, new Module19Handler());
		HANDLERS.put(16, new Module16Handler());
		HANDLERS.put(12, new Module12Handler());
		HANDLERS.put(18, new Module18Handler());
		HANDLERS.put(21, new Module21Handler());
		HANDLERS.put(76, new Module76Handler());
		HANDLERS.put(20, new Module20Handler());
		HANDLERS.put(96, new Module96Handler());
		HANDLERS.put(7, new Module7Handler());
		HANDLERS.put(74, new Module74Handler());
		HANDLERS.put(77, new Module77Handler());
		HANDLERS.put(66, new Module66Handler());
		HANDLERS.put(50, new Module50Handler());
		HANDLERS.put(51, new Module51Handler());
		HANDLERS.put(56, new Module56Handler());
		HANDLERS.put(58, new Module58Handler());
		HANDLERS.put(59, new Module59Handler());
		HANDLERS.put(79, new Module79Handler());
		HANDLERS.put(81, new Module81Handler());
		HANDLERS.put(89, new Module89Handler());
		HANDLERS.put(80, new Module80Handler());
		HANDLERS.put(86, new Module86Handler());
		HANDLERS.put(82, new Module82Handler());
		HANDLERS.put(83, new Module83Handler());
		HANDLERS.put(39, new Module39Handler());
		HANDLERS.put(38, new Module38Handler());
		HANDLERS.put(42, new Module42Handler());
		HANDLERS.put(33, new Module33Handler());
		HANDLERS.put(35, new Module35Handler());
		HANDLERS.put(40, new Module40Handler());
	}

	private static ServerSocket server;
	private static final List<Session> sessions = new ArrayList<Session>();
	private static Map<Integer, List<Integer>> listed;
	private static PrivateKey privateKey;

	/** Listens on 127.0.0.1:11010, one Session a connection. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		final ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress("127.0.0.1", PORT));
		server = socket;
		Thread accept = new Thread("game server stand-in") {
			public void run() {
				try {
					while (true) {
						Session session = new Session(socket.accept());
						synchronized (sessions) {
							sessions.add(session);
						}
						Thread t = new Thread(session, "game server session");
						t.setDaemon(true);
						t.start();
					}
				} catch (IOException e) {
					// stopped
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	/** Stops listening and ends every connection, as a server going down would. */
	public static synchronized void stop() throws IOException {
		if (server != null) {
			server.close();
			server = null;
		}
		for (Session session : sessions()) {
			session.close();
		}
	}

	/** The connections open now. */
	public static List<Session> sessions() {
		synchronized (sessions) {
			return new ArrayList<Session>(sessions);
		}
	}

	static void ended(Session session) {
		synchronized (sessions) {
			sessions.remove(session);
		}
	}

	static synchronized boolean isListed(int module, int cmd) throws IOException {
		if (listed == null) {
			listed = new HashMap<Integer, List<Integer>>();
			for (String line : lines("listed.txt")) {
				String[] parts = line.split("[: ]+");
				List<Integer> cmds = new ArrayList<Integer>();
				for (int i = 1; i < parts.length; i++) {
					cmds.add(Integer.valueOf(parts[i]));
				}
				listed.put(Integer.valueOf(parts[0]), cmds);
			}
		}
		List<Integer> cmds = listed.get(module);
		return cmds != null && cmds.contains(cmd);
	}

	static synchronized PrivateKey privateKey() throws Exception {
		if (privateKey == null) {
			StringBuilder base64 = new StringBuilder();
			for (String line : lines("private-key.txt")) {
				base64.append(line);
			}
			byte[] der = Base64.getDecoder().decode(base64.toString());
			privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
		}
		return privateKey;
	}

	/** The frames of data file name, ${key} taken from values; null if there is no such file. */
	static List<Reply> data(String name, Map<String, String> values) throws IOException {
		if (!new File(DATA, name).exists()) {
			return null;
		}
		List<Reply> frames = new ArrayList<Reply>();
		Reply reply = null;
		for (String line : lines(name)) {
			int start;
			while ((start = line.indexOf("${")) >= 0) {
				int end = line.indexOf('}', start);
				String key = line.substring(start + 2, end);
				String value = values.get(key);
				if (value == null) {
					throw new IOException(name + ": no value " + key);
				}
				line = line.substring(0, start) + value + line.substring(end + 1);
			}
			if (line.startsWith("frame ")) {
				String[] parts = line.split(" +");
				reply = new Reply(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
				frames.add(reply);
				continue;
			}
			if (reply == null) {
				String[] pair = name.substring(0, name.length() - 4).split("-");
				reply = new Reply(Integer.parseInt(pair[0]), Integer.parseInt(pair[1]));
				frames.add(reply);
			}
			if (line.equals("gzip")) {
				reply.gzip = true;
			} else {
				reply.field(line);
			}
		}
		if (frames.isEmpty()) {
			String[] pair = name.substring(0, name.length() - 4).split("-");
			frames.add(new Reply(Integer.parseInt(pair[0]), Integer.parseInt(pair[1])));
		}
		return frames;
	}

	/** "key value" lines of a data file (value = the rest of the line, maybe empty). */
	static Map<String, String> readValues(String name) throws IOException {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String line : lines(name)) {
			int space = line.indexOf(' ');
			values.put(space < 0 ? line : line.substring(0, space), space < 0 ? "" : line.substring(space + 1));
		}
		return values;
	}

	/** The lines of a data file without "#" comment lines and blank lines. */
	static List<String> lines(String name) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(DATA, name).toPath(), StandardCharsets.UTF_8)) {
			String trimmed = line.trim();
			if (trimmed.length() > 0 && !trimmed.startsWith("#")) {
				lines.add(line.replaceAll("^\\s+", ""));
			}
		}
		return lines;
	}

	static void log(String message) {
		System.out.println("game server stand-in: " + message);
	}
}
