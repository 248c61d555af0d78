/*
 * Stand-in for the support desk, http://support.example/api/gm.php (port 80, shared with the
 * account service through StandIns.server(80)), where players put questions to the support team
 * (MailPanel through LoginRequestManager). It keeps the questions it got and their answers in
 * memory, seeded from stubs/data/support/questions.txt; a new question waits for its answer.
 * POST bodies are the client's form fields: action=write (a new question, or with follow=<id> a
 * further message to it), action=list (a player's questions), action=contents (alist=<id>: one
 * question's messages and answers).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

public class SupportDesk {

	static final File DATA = new File("stubs/data/support");

	/** One message of a question, and its answer if it has one. */
	public static class Message {
		public final int question;
		public final int id;
		public final String playerId;
		public final String playerName;
		public final int type;
		public final String text;
		public final String sentAt;
		public String answeredBy = "";
		public String answer = "";
		public String answeredAt = "";

		Message(int question, int id, String playerId, String playerName, int type, String text, String sentAt) {
			this.question = question;
			this.id = id;
			this.playerId = playerId;
			this.playerName = playerName;
			this.type = type;
			this.text = text;
			this.sentAt = sentAt;
		}
	}

	private static final List<Message> messages = new ArrayList<Message>();
	private static int nextId = 1;
	private static boolean started;

	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		started = true;
		for (String line : Files.readAllLines(new File(DATA, "questions.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			int question = Integer.parseInt(f[0]);
			Message m = new Message(question, nextId++, f[1], f[2], Integer.parseInt(f[3]), f[4], f[5]);
			m.answeredBy = f[6];
			m.answer = f[7];
			m.answeredAt = f[8];
			messages.add(m);
		}
		StandIns.server(80).createContext("/api/gm.php", SupportDesk::handle);
	}

	/** The messages the desk holds now, oldest first. */
	public static synchronized List<Message> messages() {
		return new ArrayList<Message>(messages);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			answer = answer(form(readAll(exchange.getRequestBody())));
		} catch (JSONException e) {
			answer = "failed";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static synchronized String answer(Map<String, String> form) throws JSONException {
		String action = form.get("action");
		if ("write".equals(action)) {
			return write(form);
		}
		if ("list".equals(action)) {
			return list(form.get("playerId"));
		}
		if ("contents".equals(action)) {
			return contents(form.get("alist"));
		}
		return "errPara";
	}

	/** A new question, or with follow a further message to one: success_<question id>[_<its messages>]. */
	private static String write(Map<String, String> form) throws JSONException {
		String playerId = form.get("playerid");
		String content = form.get("content");
		if (playerId == null || playerId.isEmpty() || content == null || content.trim().isEmpty()) {
			return "errPara";
		}
		String follow = form.get("follow");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		if (follow == null || follow.isEmpty()) {
			int question = nextQuestion();
			messages.add(new Message(question, nextId++, playerId, form.get("playername"), parse(form.get("type")), content, now));
			return "success_" + question;
		}
		Message first = first(parse(follow));
		if (first == null || !first.playerId.equals(playerId)) {
			return "failed";
		}
		Message m = new Message(first.question, nextId++, playerId, form.get("playername"), first.type, content, now);
		messages.add(m);
		JSONArray list = new JSONArray();
		list.put(new JSONObject().put("playername", m.playerName).put("content", m.text).put("submittime", m.sentAt));
		return "success_" + first.question + "_" + new JSONObject().put("list", list);
	}

	/** The player's questions: id, type, status (1 waiting, 2 answered), text, time; emptydata if none. */
	private static String list(String playerId) throws JSONException {
		JSONArray list = new JSONArray();
		for (Message m : messages) {
			if (m.playerId.equals(playerId) && first(m.question) == m) {
				list.put(new JSONObject().put("id", "" + m.question).put("type", "" + m.type)
						.put("status", answered(m.question) ? "2" : "1").put("content", m.text).put("submittime", m.sentAt));
			}
		}
		return list.length() == 0 ? "emptydata" : new JSONObject().put("list", list).toString();
	}

	/** One question's messages, newest first (the client shows them from the last), each with its answer. */
	private static String contents(String question) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = messages.size() - 1; i >= 0; i--) {
			Message m = messages.get(i);
			if (m.question != parse(question)) {
				continue;
			}
			JSONObject o = new JSONObject().put("id", "" + m.id).put("playername", m.playerName).put("content", m.text)
					.put("submittime", m.sentAt);
			if (!m.answer.isEmpty()) {
				o.put("solveid", "" + m.id).put("solve", m.answeredBy).put("solvecontent", m.answer).put("solvetime", m.answeredAt);
			}
			list.put(o);
		}
		return list.length() == 0 ? "emptydata" : new JSONObject().put("list", list).toString();
	}

	private static boolean answered(int question) {
		for (Message m : messages) {
			if (m.question == question && !m.answer.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static Message first(int question) {
		for (Message m : messages) {
			if (m.question == question) {
				return m;
			}
		}
		return null;
	}

	private static int nextQuestion() {
		int max = 0;
		for (Message m : messages) {
			max = Math.max(max, m.question);
		}
		return max + 1;
	}

	private static int parse(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The client's form, not URL-encoded: a piece without a known key belongs to the value before it. */
	private static Map<String, String> form(String body) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String last = null;
		for (String piece : body.split("&")) {
			int eq = piece.indexOf('=');
			String key = eq < 0 ? null : piece.substring(0, eq);
			if (key == null || !key.matches("[A-Za-z]+") || (last != null && form.containsKey(key))) {
				if (last != null) {
					form.put(last, form.get(last) + "&" + piece);
				}
				continue;
			}
			form.put(key, piece.substring(eq + 1));
			last = key;
		}
		return form;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
