/*
 * Runs a background loop that flushes the connection's pending messages, then waits about 100 ms,
 * until stop clears the thread field. Any exception is logged and ends the loop.
 */
package unnamed;

//线程
class SenderThread implements Runnable {
	SenderThread(GameSocket conn) {
		connection = conn;
		stop();
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * run compares this field with its own thread on each pass, so clearing it ends the loop after
	 * the current iteration.
	 */
	void stop() {
		thread = null;
	}

	@Override
	public void run() {
		Thread curThread = Thread.currentThread();
		while (thread == curThread) {
			try {
				connection.sendPendingMessages();
				synchronized (this) {
					wait(100L);
				}
				Thread.yield();
			} catch (Exception ex) {
				Logger.log("SocketConn..Sender-Run()..发送池。线程。出现错误。。线程关闭。。。ex:" + ex.toString());
				stop();
			}
		}
	}

	final GameSocket connection;
	private Thread thread;
}
