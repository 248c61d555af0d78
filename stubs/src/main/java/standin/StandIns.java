/*
 * Stand-in for the servers the game talks to: starts every stand-in of this folder on this machine
 * (127.0.0.1; stubs/hosts maps the code's host names here). Run by the README command and by the tests.
 */
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class StandIns {

	private static final Map<Integer, HttpServer> servers = new HashMap<Integer, HttpServer>();

	private static boolean started;

	/** The HTTP server on this port of 127.0.0.1, made and started on the first call. */
	public static synchronized HttpServer server(int port) throws IOException {
		HttpServer server = servers.get(port);
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 16);
			server.start();
			servers.put(port, server);
		}
		return server;
	}

	/** Starts every stand-in once in this JVM. */
	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		started = true;
		standin.game.GameServer.start();
		LoginServer.start();
		BillingCentre.start();
		SupportDesk.start();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-ins up; Ctrl-C ends them");
		Thread.currentThread().join();
	}
}
