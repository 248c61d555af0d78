/*
 * Stand-in for the game server: a Handler whose replies are one JSON string each (the alliance's modules 63, 66,
 * 74, 76 and 77), built one request at a time for each module.
 */
package standin.game;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

abstract class JsonHandler implements Handler {

	private final int module;

	JsonHandler(int module) {
		this.module = module;
	}

	/** The reply to request cmd, or null to leave the request to the pair's data file. */
	abstract JSONObject answer(Session session, int cmd, Request request) throws IOException, JSONException;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		try {
			JSONObject reply;
			synchronized (getClass()) {
				reply = answer(session, cmd, request);
			}
			if (reply == null) {
				return false;
			}
			session.send(new Reply(module, cmd).writeString(reply.toString()));
			return true;
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** A refusal the client shows in an alert. */
	static JSONObject error(String desc) throws JSONException {
		return new JSONObject().put("errorCode", 1).put("desc", desc).put("isAlertDialogOpen", 1);
	}

	/** The JSON object the request carries, empty when it carries none. */
	static JSONObject json(Request request) throws IOException, JSONException {
		String text = request.available() > 0 ? request.readString() : "";
		return text.isEmpty() || text.equals("null") ? new JSONObject() : new JSONObject(text);
	}
}
