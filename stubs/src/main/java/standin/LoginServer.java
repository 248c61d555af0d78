/*
 * Stand-in for the game's login server, http://login.example:11002/loginportal/clientServlet, and its
 * portal, http://login.example:38501/loginportal/network. The login server reads the binary requests
 * LoginRequestManager sends (first byte = request type) and answers field by field as its decoders
 * read them: 18 resource list, 37 version check, 31 account login with the server list, and the older
 * account requests 2, 3, 4, 5, 10, 15, 17. Accounts are those of the account service stand-in
 * (AccountService, same JVM). Its data is in stubs/data/login/: servers.txt (the server list),
 * res/<version>/ (the resource files of each version, served zipped as res/update<version>.zip)
 * and activation.txt (codes that activate an account once). The portal takes the device report
 * and answers with the fields it understood.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;

public class LoginServer {

	static final int PORT = 11002;
	static final int PORTAL_PORT = 38501;
	static final String RES_PATH = "/loginportal/res/";

	/** The resource version the client ships with (MainMenuScene never sends less). */
	static final long BUILT_IN_VERSION = 3316L;

	private static final SecureRandom random = new SecureRandom();

	/** Session token → user name, for the game server stand-in. */
	private static final Map<String, String> sessions = new HashMap<String, String>();
	private static final Set<String> usedCodes = new HashSet<String>();
	private static int devicesReported;

	private static boolean started;

	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		started = true;
		AccountService.start();
		StandIns.server(PORT).createContext("/loginportal/clientServlet", LoginServer::handleServlet);
		StandIns.server(PORT).createContext(RES_PATH, LoginServer::handleResource);
		StandIns.server(PORTAL_PORT).createContext("/loginportal/network", LoginServer::handlePortal);
	}

	/** The user name a session token from the account login was given to, or null. */
	public static synchronized String userOfSession(String token) {
		return sessions.get(token);
	}

	private static void handleServlet(HttpExchange ex) throws IOException {
		byte[] body = AccountService.readAll(ex.getRequestBody());
		byte[] reply;
		try {
			synchronized (LoginServer.class) {
				reply = answer(new DataInputStream(new ByteArrayInputStream(body)));
			}
		} catch (IOException e) {
			// 无法读懂的请求：空回复
			reply = new byte[0];
		}
		send(ex, reply, "application/octet-stream");
	}

	private static byte[] answer(DataInputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		byte type = in.readByte();
		switch (type) {
		case 18:
			writeResourceList(out, in.readLong());
			break;
		case 37: {
			in.readShort();
			in.readFully(new byte[3]);
			in.readUTF();
			in.readUTF();
			in.readShort();
			in.readByte();
			long version = in.readLong();
			out.writeByte(0); // server status: no client update
			boolean fetch = version < serverVersion();
			out.writeByte(fetch ? 1 : 0);
			if (fetch) {
				writeResourceList(out, version);
			}
			break;
		}
		case 31: {
			in.readShort();
			in.readFully(new byte[3]);
			in.readUTF();
			in.readShort();
			in.readByte();
			// the SDK's token in the account slot, its uid in the password slot
			String token = in.readUTF();
			String uid = in.readUTF();
			String name = AccountService.nameOfSession(uid, token);
			writeLogin(out, name, "Sign-in expired, please sign in again");
			break;
		}
		case 4: {
			in.readShort();
			in.readFully(new byte[3]);
			String account = in.readUTF();
			String password = in.readUTF();
			AccountService.Account a = AccountService.register(account, password);
			writeLogin(out, a == null ? null : a.name, "That account name cannot be registered");
			break;
		}
		case 2: {
			AccountService.Account a = AccountService.quickAccount();
			out.writeByte(1);
			out.writeUTF(a.name);
			out.writeUTF(a.password);
			break;
		}
		case 3: {
			String account = in.readUTF();
			in.readUTF();
			if (AccountService.isFree(account)) {
				out.writeByte(1);
			} else {
				out.writeByte(0);
				out.writeUTF("That account name is taken");
			}
			break;
		}
		case 5: {
			boolean ok = AccountService.changePassword(in.readUTF(), in.readUTF(), in.readUTF());
			out.writeByte(ok ? 1 : 0);
			out.writeUTF(ok ? "Password changed" : "Wrong account or password");
			break;
		}
		case 10: {
			boolean ok = AccountService.bindEmail(in.readUTF(), in.readUTF(), in.readUTF());
			out.writeByte(ok ? 1 : 0);
			out.writeUTF(ok ? "Email bound" : "Wrong account or password");
			break;
		}
		case 15: {
			boolean ok = AccountService.sendPasswordToEmail(in.readUTF(), in.readUTF());
			out.writeByte(ok ? 1 : 0);
			out.writeUTF(ok ? "Password sent to your email" : "That email is not bound to this account");
			break;
		}
		case 17: {
			String account = readShortString(in);
			String password = readShortString(in);
			readShortString(in);
			String code = readShortString(in);
			if (!AccountService.checkPassword(account, password)) {
				out.writeByte(1);
				writeShortString(out, "Wrong account or password");
			} else if (!activationCodes().contains(code) || !usedCodes.add(code)) {
				out.writeByte(1);
				writeShortString(out, "That activation code is not valid");
			} else {
				out.writeByte(0);
			}
			break;
		}
		default:
			break;
		}
		out.flush();
		return bos.toByteArray();
	}

	/** The reply LoginRequestManager.decodeLoginData reads. A null name is a refusal. */
	private static void writeLogin(DataOutputStream out, String name, String refusal) throws IOException {
		String session = name == null ? "" : AccountService.md5(name + random.nextLong());
		out.writeUTF(name == null ? "" : name);
		out.writeUTF(session);
		out.writeByte(0); // no client update
		if (name == null) {
			out.writeByte(0);
			out.writeUTF(refusal);
			return;
		}
		sessions.put(session, name);
		List<String[]> servers = servers();
		out.writeByte(1);
		out.writeInt(servers.size());
		out.writeByte(0); // no server played last
		out.writeShort(servers.size());
		for (String[] s : servers) {
			// id|name|host|port|state|url|notice|retry|status|recommend
			out.writeShort(Integer.parseInt(s[0]));
			out.writeUTF(s[1]);
			out.writeUTF(s[2]);
			out.writeInt(Integer.parseInt(s[3]));
			out.writeByte(Integer.parseInt(s[4]));
			out.writeUTF(s[5]);
			out.writeUTF(s[6]);
			out.writeShort(Integer.parseInt(s[7]));
			out.writeUTF(s[8]);
			out.writeByte(Integer.parseInt(s[9]));
		}
		out.writeByte(0); // no activation needed
	}

	/** The reply decodeResourceList reads: the files newer than the client's version, one zip each. */
	private static void writeResourceList(DataOutputStream out, long clientVersion) throws IOException {
		TreeMap<Long, File> versions = resourceVersions();
		List<String> files = new ArrayList<String>();
		for (Map.Entry<Long, File> e : versions.entrySet()) {
			if (e.getKey() > clientVersion) {
				files.add("update" + e.getKey() + ".zip");
			}
		}
		out.writeLong(serverVersion());
		out.writeInt(files.size());
		if (files.size() > 0) {
			out.writeUTF("Downloading resources " + serverVersion());
			out.writeUTF("http://login.example:" + PORT + RES_PATH);
			for (String f : files) {
				out.writeUTF(f);
			}
		}
	}

	private static long serverVersion() {
		TreeMap<Long, File> versions = resourceVersions();
		return versions.isEmpty() ? BUILT_IN_VERSION : Math.max(BUILT_IN_VERSION, versions.lastKey());
	}

	private static TreeMap<Long, File> resourceVersions() {
		TreeMap<Long, File> map = new TreeMap<Long, File>();
		File[] dirs = new File(AccountService.DATA, "res").listFiles();
		if (dirs != null) {
			for (File d : dirs) {
				if (d.isDirectory() && d.getName().matches("[0-9]+")) {
					map.put(Long.parseLong(d.getName()), d);
				}
			}
		}
		return map;
	}

	/** GET res/update<version>.zip: the files of res/<version>/, zipped under their relative paths. */
	private static void handleResource(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(RES_PATH.length());
		File dir = null;
		if (name.matches("update[0-9]+\\.zip")) {
			dir = resourceVersions().get(Long.parseLong(name.substring(6, name.length() - 4)));
		}
		if (dir == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bos);
		addToZip(zip, dir, "");
		zip.close();
		send(ex, bos.toByteArray(), "application/zip");
	}

	private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		java.util.Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				addToZip(zip, f, prefix + f.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + f.getName()));
				zip.write(Files.readAllBytes(f.toPath()));
				zip.closeEntry();
			}
		}
	}

	/** The portal takes the device report (JSON) and echoes the fields it read; the game never reads it. */
	private static void handlePortal(HttpExchange ex) throws IOException {
		String report = new String(AccountService.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		int fields = 0;
		for (int i = report.indexOf("\":"); i >= 0; i = report.indexOf("\":", i + 2)) {
			fields++;
		}
		int n;
		synchronized (LoginServer.class) {
			n = ++devicesReported;
		}
		send(ex, ("{\"result\":" + (fields > 0 ? 0 : 1) + ",\"fields\":" + fields + ",\"reports\":" + n + "}")
				.getBytes(StandardCharsets.UTF_8), "application/json");
	}

	private static List<String[]> servers() throws IOException {
		List<String[]> list = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(AccountService.DATA, "servers.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				list.add(line.split("\\|", -1));
			}
		}
		return list;
	}

	private static Set<String> activationCodes() throws IOException {
		Set<String> set = new HashSet<String>();
		File file = new File(AccountService.DATA, "activation.txt");
		if (file.exists()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					set.add(line.trim());
				}
			}
		}
		return set;
	}

	/** GameUtils.writeShortString: a signed short byte count, then UTF-8. */
	private static String readShortString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readShort()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	private static void writeShortString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeShort(b.length);
		out.write(b);
	}

	private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
