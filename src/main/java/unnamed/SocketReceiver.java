/*
 * A background thread that calls the socket's receiveMessage in a loop, pausing up to 100 ms
 * between calls. The constructor starts the thread itself. stop clears localThread, and run then
 * exits at its next loop check because the current thread no longer matches.
 */
package unnamed;

/**
 * 接收线程：循环调用通讯对象接收数据。
 */
class SocketReceiver implements Runnable
{
    /** 所在通讯对象 */
    final GameSocket _Socket;
    private Thread localThread;

    /**
     * 创建线程收数据。
     * @param paramWebSocket
     */
    SocketReceiver(final GameSocket paramWebSocket)
    {
        this._Socket = paramWebSocket;
        stop();
        this.localThread = new Thread(this);
        this.localThread.start();
    }

    /**
     * 停止线程：清空线程引用后循环退出。
     */
    void stop()
    {
        this.localThread = null;
    }

    @Override
    public void run()
    {
        final Thread wspools = Thread.currentThread();
        // The loop runs only while localThread is still this thread, so calling stop, or starting
        // a new thread, ends it.
        while(this.localThread == wspools)
        {
            try
            {
            	this._Socket.receiveMessage();
                synchronized (this)
                {
                    // wait requires holding this object's monitor, hence the synchronized block;
                    // it pauses for up to 100 ms.
                    wait(100);
                }
                Thread.yield();
            }
            catch (Exception e)
            {
            	// Any exception, including one from receiveMessage, is logged and ends the loop.
            	Logger.log("SocketConn.Receiver-run().接受池线程出错错误。。。线程关闭。。。EX:" + e.toString());
                this.stop();
            }
        }
    }
}
