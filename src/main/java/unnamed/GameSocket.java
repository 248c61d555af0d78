/*
 * Keeps the game's single TCP connection to the server and moves framed, mostly encrypted packets
 * between game code and the socket. Callers go through sendCommand. When online it asks the
 * registered module handler for the body, frames it and adds it to sendPool. When offline it
 * starts run on a new thread, which connects and then enqueues the command that triggered the
 * connection. receiveMessage and sendPendingMessages each do one round of socket I/O, filling
 * receivePool and draining sendPool, and processReceived hands received messages to
 * PacketDispatcher. Setting online to false closes the streams, stops both worker objects and
 * empties both pools; the heartbeat check also does this when no reset arrives in time.
 */
package unnamed;

import android.text.format.Formatter;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Proxy.Type;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * Socket 连接类.
 *
 */
public class GameSocket implements Runnable {
	private String host;
	private int port;
	private int proxyPort;
	private boolean useProxy;
	private String proxyHost;
	private PacketDispatcher registry;
	/**
	 * Created lazily by getInstance and cleared by destroy, so the next getInstance call builds a
	 * fresh object and registers every handler again.
	 */
	private static GameSocket instance;
	private boolean online;
	private boolean connected;
	/**
	 * Set by sendCommand before it starts the connect thread and cleared near the end of run, so
	 * repeated offline commands start at most one connect attempt at a time.
	 */
	private volatile boolean connecting;// 连接线程是否正在运行
	/**
	 * Both are set on every sendCommand call before any check; isLoginPhase reads them, and run
	 * enqueues them once a connection is made.
	 */
	private byte lastModule;// 最后一次发送的mod
	private byte lastCmd;// 最后一次发送的cmd
	private boolean serverClosed;// 被服务器关闭
	private boolean clientClosed;// 被客户端关闭
	private String[] hosts; // 代理地址列表，格式 host|port
	// 标志发送或收到的字节总数
	public static long sentBytes; // 发送的字节总数
	/**
	 * Grows only in enqueueMessage, by the whole framed packet length, so it counts bytes queued,
	 * while sentBytes counts bytes actually written to the socket.
	 */
	public static long receivedBytes; // 接收的字节总数
	public static long dataCount; // 数据量
	public static long queuedBytes; // 队列总字节数

	public static short sequence;

	/**
	 * enqueueMessage adds a {module, cmd} pair here for each queued command the registry reports
	 * as valid.
	 */
	private static ArrayList loginCommands = new ArrayList();// 有效命令的mod和cmd

	public static ArrayList pendingModules = new ArrayList();
	public static ArrayList pendingCommands = new ArrayList();
	/**
	 * recordLastCommand appends {lastModule, lastCmd} pairs here.
	 */
	private static ArrayList sentCommands = new ArrayList();// 直接命令已发送的命令集合

	private Socket socket;
	private DataInputStream input;
	private DataOutputStream output;
	/**
	 * sendPool holds fully framed byte arrays ready to write; receivePool holds decoded messages
	 * laid out as module byte, cmd byte, then payload.
	 */
	private Vector sendPool;// 发送池
	private Vector receivePool;// 接受池
	private SenderThread receiveThread;// 接受器线程
	private SocketReceiver sendThread;// 发送器线程

	//heart beat
	private byte heartbeatState;
	/**
	 * With heartbeatState 1, idle time is being measured; with 2, a heartbeat was sent and a reset
	 * is awaited. heartbeatTime is when the current state began.
	 */
	private long heartbeatTime;

	/**
	 * 单例模式
	 * 
	 * @return GameSocket
	 */
	public static synchronized GameSocket getInstance() {
		// The method is synchronized, so two threads cannot both see null and create two
		// instances.
		if (instance == null) {
			instance = new GameSocket();
		}
		return instance;
	}

	private GameSocket() {
		// Each handler is built with its module id byte; the order of registration does not follow
		// the ids.
		registry = PacketDispatcher.getInstance();
		registry.registerModule(new ServerPacketCodec((byte) 0));
		registry.registerModule(new MailHandler((byte) 3));
		registry.registerModule(new PacketCodec4((byte) 2));
		registry.registerModule(new FriendListPacket((byte)4));
		registry.registerModule(new PacketCodec5((byte) 7));
		registry.registerModule(new ItemPacket((byte) 8));
		registry.registerModule(new BallHeroPacketCodec((byte)9));
		registry.registerModule(new ShopProtocol((byte) 5));
		registry.registerModule(new FriendMatchCodec((byte) 6));
		registry.registerModule(new SkillPacketHandler((byte) 11));
		registry.registerModule(new GameMenu((byte) 10));
		registry.registerModule(new EquipPacketHandler((byte) 12));
		registry.registerModule(new ItemBuffer((byte) 14));
		registry.registerModule(new GameDataCodec((byte) 17));
		registry.registerModule(new PageProtocol((byte) 18));
		registry.registerModule(new MemberRequest((byte) 19));
		registry.registerModule(new ConfigPacketCodec((byte) 16));
		registry.registerModule(new AchievementMessage((byte) 15));
		registry.registerModule(new GemCodec((byte) 13));
		registry.registerModule(new BattlePacketHandler((byte) 21));
		registry.registerModule(new EquipPacket((byte)20));
		registry.registerModule(new BoxPacketHandler((byte) 23));
		registry.registerModule(new AdMessageCodec((byte)22));
		registry.registerModule(new CupPacketHandler((byte) 24));
		registry.registerModule(new GameSyncCodec((byte) 25));
		registry.registerModule(new GameProtocol((byte)32));
		registry.registerModule(new RankPacket((byte)33));
		registry.registerModule(new PacketCodec6((byte)34));
		registry.registerModule(new ProtocolCodec((byte) 26));
		registry.registerModule(new StarChallengeHandler((byte) 27));
		registry.registerModule(new EquipFactoryListener((byte)28));
		registry.registerModule(new PacketCodec7((byte)36));
		registry.registerModule(new GuildInfoPacket((byte)35));
		registry.registerModule(new PropertyPushHandler((byte)37));
		registry.registerModule(new TeamPacketCodec((byte)38));
		registry.registerModule(new ActivityPacketHandler((byte)39));
		registry.registerModule(new SyncPacket((byte)41));
		registry.registerModule(new PushMessage((byte)40));
		registry.registerModule(new RechargeListProtocol((byte)48));
		registry.registerModule(new ProtocolCodec2((byte)49));
		registry.registerModule(new PacketCodec2((byte)42));
		registry.registerModule(new NpcPropsListener((byte)50));
		registry.registerModule(new RewardCodec((byte)51));
		registry.registerModule(new SlotStateCodec((byte)52));
		registry.registerModule(new CommandSender((byte)53));
		registry.registerModule(new PushInfoPacket((byte)54));
		registry.registerModule(new ActivityPushListener((byte)55));
		registry.registerModule(new ModuleHandler57((byte)57));
		registry.registerModule(new PacketDecoder((byte)58));
		registry.registerModule(new ActivityCodec((byte)59));
		registry.registerModule(new AssistActivity((byte)56));
		registry.registerModule(new UpgradeGiftPacket((byte)80));
		registry.registerModule(new PacketCodec((byte)83));
		registry.registerModule(new ModuleHandler60((byte)60));
		registry.registerModule(new ModuleHandler61((byte)61));
		registry.registerModule(new EquipmentPacketCodec((byte)62));
		registry.registerModule(new ExchangeGiftProtocol((byte)64));
		registry.registerModule(new AllianceNetHandler((byte)63));
		registry.registerModule(new LoginRewardProtocol((byte)66));
		registry.registerModule(new AllianceTaskProtocol((byte)74));
		registry.registerModule(new MenuCodec((byte)65));
		registry.registerModule(new AllianceFightDecoder((byte)75));
		registry.registerModule(new BuildFightHandler((byte)76));
		registry.registerModule(new AllianceFuBenProtocol((byte)77));
		registry.registerModule(new ButtonTagMessage((byte)78));
		registry.registerModule(new ModuleHandler79((byte)79));
		registry.registerModule(new ViewMessage((byte)81));
		registry.registerModule(new ImpartCardProtocol((byte)82));
		registry.registerModule(new TeamEnhanceCodec((byte)84));
		registry.registerModule(new BallWillController((byte)85));
		registry.registerModule(new TablePacket((byte)86));
		registry.registerModule(new CrossServerFixtures((byte)87));
		registry.registerModule(new EquipFashionMessage((byte)88));
		registry.registerModule(new SignetPacket((byte)89));
		registry.registerModule(new FashionEnhanceRequest((byte)96));
		Logger.log("注册所有监听器。。。完毕。。。。。。");
		sendPool = new Vector();
		receivePool = new Vector();
		online = false;
		// Holding -1 in both marks that no command has been sent yet; recordLastCommand skips this
		// pair.
		lastModule = -1;
		lastCmd = -1;
		serverClosed = false;
		clientClosed = false;
	}

	/**
	 * 设置代理
	 */
	private void setProxy(String host, int port) {
		proxyHost = host;
		proxyPort = port;
		// A null or empty host turns the proxy off, so run connects directly.
		if (proxyHost == null || proxyHost.equals("")) {
			useProxy = false;
		} else {
			useProxy = true;
		}
	}

	/**
	 * 获得发包的序号
	 * 
	 * @return short
	 */
	public static short getSequence() {
		return sequence;
	}

	/**
	 * 检测cmd是否为系统命令（不加密）。
	 * 
	 * @param module
	 * @param cmd
	 * @return
	 */
	private boolean isPlainCommand(byte module, byte cmd){
		// Only module 0 command 14 skips encryption and the timestamp, both when sending and when
		// receiving.
		return module == 0 && cmd == 14;
	}

	/**
	 * 服务端命令格式：
	 * ：module（byte） + command（byte） + 后续数据类型byte1 +—————数据byte1的数据区————+
	 * 数据byte2+————————数据byte2的数据区———— +…….+ 数据byteN+————————数据byteN的数据
	 * 把数据放入发送队列
	 * 
	 * @param module
	 * @param cmd
	 */
	private void enqueueMessage(byte module, byte cmd) {
		try {
			//发出消息的格式 byte 35#byte 36#short 序号#byte 模块号#byte 命令号#int 数据长度#数据
			byte[] sendData = registry.buildPacket(module, cmd);// 获取要向服务器的数据
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);
			out.writeByte(35);
			out.writeByte(36);
			out.writeShort(sequence);// 序号 0-1为标志符；2-3序号；4为模块号；5为命令号；6-9为数据长度
			out.writeByte(module);
			out.writeByte(cmd);
			if (sendData != null) {//数据区
				// A non-plain body is prefixed with the current time as an 8-byte long and then
				// session-encrypted; receiveMessage strips the same 8 bytes after decrypting, so
				// both sides depend on this layout.
				if(!isPlainCommand(module, cmd)){// 系统命令不加密
					//写时间戳
					ByteArrayOutputStream subBout = new ByteArrayOutputStream();
					DataOutputStream subOut = new DataOutputStream(subBout);
					subOut.writeLong(System.currentTimeMillis());
					subOut.write(sendData, 0, sendData.length);
					byte b[]=subBout.toByteArray();
					subOut.close();
					subBout.close();
					sendData=RsaHelper.getInstance().encryptBySession(b);
				}
				// The length written is that of the encrypted body, not of the handler's original
				// data.
				out.writeInt(sendData.length);// 数据段长度
				out.write(sendData);// 数据
			} else {
				// A null body from the handler still yields a full 10-byte header with length 0.
				out.writeInt(0);// 数据段长度为0
			}
			byte[] b = bout.toByteArray();
			sendPool.add(b); // 放入发送池中
			out.close();
			bout.close();
			if (registry.isValidCommand(module, cmd)) {
				loginCommands.add(new Byte[] { module, cmd });// 有效命令的mod和cmd
			}	
			queuedBytes += b.length;// 放到发送池中的流量
			Logger.log("<====>Socket-addMessageToSenderPool..向发送池中已成功添加一条消息。()" + "--发送服务器的" + "mod=:"+ module + 
					",cmd=" + cmd + "mod=:0x"+Integer.toHexString(module) + ",cmd=0x"
					+ Integer.toHexString(cmd) + 
					"向发送池发送->本次发送流量："
					+ Formatter.formatFileSize(GameActivity.getInstance(),b.length)
					+ "向发送池发送->总发送流量："
					+ Formatter.formatFileSize(GameActivity.getInstance(),queuedBytes)); 

		} catch (Exception e) {
			Logger.log("异常。Socket-addMessageToSenderPool.EX:" + e.toString());
		}
	}

	/**
	 * 设置socket的连接，与断开
	 * 
	 * @param online
	 */
	private void setOnline(boolean online) {
		Logger.log("setIsOnLine===isOnline:" + online);
		this.online = online;
		// Going offline tears the connection down; going online starts the heartbeat timer.
		if (!online) {
			closeConnection();
		} else {
			resetHeartbeat();
		}
	}

	/**
	 * 关闭socket连接
	 * 
	 */
	private void closeConnection() {
		// The streams are closed before the socket, and then both worker objects are stopped. Both
		// pools are emptied, so queued outgoing packets are dropped rather than sent on a later
		// connection. The close-reason flags are reset for the next connection.
		try {
			if (input != null) {
				input.close();
				input = null;
			}
			if (output != null) {
				output.close();
				output = null;
			}
			if (socket != null) {
				socket.close();
				Logger.log("关闭连接..socket.isClosed():"
						+ socket.isClosed() + "__socket.isConnected()"
						+  socket.isConnected());
				socket = null;
			}
			if (receiveThread != null) {
				receiveThread.stop();
				receiveThread = null;
			}
			if (sendThread != null) {
				sendThread.stop();
				sendThread = null;
			}
			if (sendPool != null) {
				sendPool.removeAllElements();
			}
			if (receivePool != null) {
				receivePool.removeAllElements();
			}
			serverClosed = false;
			clientClosed = false;
		} catch (Exception e) {
			Logger.log("异常。关闭连接。EX:" + e.toString());
		}
	}

	/**
	 * 从socket流中读取数据放入缓存的接受池。 接受池中每条消息的组织格式为:byte1 + byte2 + byte3 + ………. +
	 * byteN
	 * 
	 * @return boolean
	 */
	final boolean receiveMessage() {
		// Reads exactly one packet per call: two marker bytes, a compression flag, module, cmd and
		// a 4-byte length, 9 header bytes in all, and then the body. It returns false after any
		// exception, having first taken the connection offline if it was online.
		boolean receive = true;
		try {
			byte head0 = input.readByte();
			// A wrong marker byte throws, which ends the connection through the catch block below.
			if (head0 != 35) {
				throw new RuntimeException("通信异常 " + head0);
			}

			byte head1 = input.readByte();
			if (head1 != 36) {
				throw new RuntimeException("通信异常 " + head1);
			}
			
			//byte is compressed flag. 1 means compressed
		    byte compressed = input.readByte();// 是否压缩标志
			byte module = input.readByte();// 模块号
			byte cmd = input.readByte();// 命令号
			int recInfoLength = input.readInt();// 数据部分长度。。不读取后面的数据

			// A negative length skips the body and queues nothing; the call still returns true.
			if (recInfoLength < 0) {// 此属于数据部分有数据异常的情况
				Logger.log("消息体长度为<=0不进行处理。" + "recInfoLength = " + (recInfoLength & 0xffff) + "_head0 = 0x" + Integer.toHexString(head0) + "_head1 = 0x"
						+ Integer.toHexString(head1) + "_"
						+ "module = " + module + "(0x"+Integer.toHexString(module)+")" + "_" + "cmd = " + cmd + "(0x"+Integer.toHexString(cmd)+")");
			} else {
				//2.日志记录
				Logger.log("receiverInfor..recInfoLength:" + recInfoLength);
				//3.读取数据
				byte b[] = readBody(recInfoLength);// 数据段信息
				// The 9 is the header counted above, so a 100-byte body adds 109 to the total.
				receivedBytes += recInfoLength+9;// 累计所接收的总字节数
				Logger.log("从服务器接受->本次接受流量："
                        + Formatter.formatFileSize(GameActivity.getInstance(),recInfoLength+9)
                        + "从服务器接受->总接受流量："
                        + Formatter.formatFileSize(GameActivity.getInstance(),receivedBytes)+"_是否压缩:"+(compressed==1?"【压缩命令】":"【普通命令】")+"__命令:0x"+Integer.toHexString(module)+"" +
                        ""+Integer.toHexString(cmd));
				//4.解密解压
				if(!isPlainCommand(module, cmd)){// 系统命令不加密
					// Example: a decrypted array of 108 bytes loses its 8-byte timestamp and
					// leaves a 100-byte body.
					byte[] decrypted = RsaHelper.getInstance().decryptBySession(b);
					//读时间戳
					byte[] time=new byte[8];
					System.arraycopy(decrypted, 0, time, 0, time.length);
					b=new byte[decrypted.length-time.length];
					System.arraycopy(decrypted, time.length, b, 0, b.length);
				}
				// Decompression runs after decryption; any flag value other than 1 leaves the body
				// as it is.
				if(compressed==1){//需要解压
					b=GameUtils.readAllBytes(new GZIPInputStream(new ByteArrayInputStream(b)));
				}
				//5。向数据池中添加数据
				byte[] buf = new byte[2 + b.length];
				buf[0] = module;
				buf[1] = cmd;
				System.arraycopy(b, 0, buf, 2, b.length);
				receivePool.addElement(buf); // 向接受池添加数据
				GameActivity.getInstance().getGameView().resetCounter(); // 处理接受过来的数据
			}
		} catch (Exception e) {
			Logger.log("异常。Socket..receiveInfo---.从socket流中读取数据放入接受池，由于异常接受器线程强制关闭。EX：" + e.toString()+"__Socket:"+socket+"isOnline:"+online);
			// Only an online connection reports the loss. A close started by the client or the
			// server is just logged instead of calling markFinishing, and every online case then
			// closes the connection.
			if (online) {
				if(clientClosed){//客户端主动断开
					Logger.log("异常：是由于客户端通知服务器断开连接。。。导致。。");
				}else if(serverClosed){//服务器主动断开
					Logger.log("异常：是由于服务器通知客户端断开连接。。。导致。。");
				}else{
					GameActivity.getInstance().getGameView().markFinishing();
				}
				setOnline(false);
				Logger.log("sendModule:" + lastModule + "sendCmd:" + lastCmd);
			}
			receive = false;
		}
		return receive;

	}

	/**
	 * 按实际到达的数据逐块读取数据段
	 */
	private byte[] readBody(int length) throws IOException {
		// Reads until exactly length bytes arrive, at most 8192 per read; for example, 20000 bytes
		// take at least three reads (8192, 8192, 3616). A length of 0 returns an empty array, and
		// end of stream before completion throws EOFException.
		ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			body.write(chunk, 0, n);
			remaining -= n;
		}
		return body.toByteArray();
	}

	/**
	 * 从发送池中取出数据向socket流写数据
	 * 
	 * @return boolean
	 */
	final boolean sendPendingMessages() {
		// Writes and flushes each pooled packet in FIFO order and removes it only after its write.
		// A packet whose write throws stays at the head until closeConnection empties the pool.
		// Null entries are removed without being written.
		boolean send = true;
		try {
			if (sendPool.size() != 0) {
				while (sendPool.size() != 0) {
					byte[] b = (byte[]) sendPool.elementAt(0);
					if (b != null) {
						output.write(b);
						output.flush();
						sentBytes = sentBytes + b.length;
					}
					sendPool.removeElementAt(0);// 从发送池中移除0索引的数据
				}
				Logger.log("向服务器发送->总发送流量："
                        + Formatter.formatFileSize(GameActivity.getInstance(),sentBytes));
			}
		} catch (Exception e) {
			Logger.log("异常。Socket..sendInfo---.从发送池中取出数据向socket流写数据时出现错误，由于异常发送器线程强制关闭。EX：" + e.toString()+"__Socket:"+socket+"isOnline:"+online);
			if (online) {
				setOnline(false);
				GameActivity.getInstance().getGameView().markFinishing();
			}
			send = false;
		}
		return send;
	}

	/**
	 * 1.如果socket已经连接则把给相应的数据加包头，打成数据包放入发送池中。待SendThread从发送池中取出。
	 * 2.如果未连接则启动线程 new Thread(this).start() 进行连接。
	 * 
	 * @param module
	 * @param cmd
	 */
	public synchronized void sendCommand(byte module, byte cmd) {
		// These are set before the checks so that isLoginPhase judges this very command.
		lastModule = module;
		lastCmd = cmd;
		// While offline, only module 0 commands 1 and 14 go further; any other command calls
		// markFinishing and is dropped.
		if (!online) {
			if (!isLoginPhase()) {//检测是否是登录时的命令
				GameActivity.getInstance().getGameView().markFinishing();
				Logger
						.log("没有与服务器建立连接。。当前命令不是登录命令。当前命令为module:0x"
								+ Integer.toHexString(module) + "___command:"
								+ Integer.toHexString(cmd));
				return;
			}
		}
		
		if (registry.isValidCommand(module, cmd)) {//处于有效的命令之中
			GameActivity.getInstance().getGameView().setLoading(true); // 设置显示等待界面的状态
		}
		
		// While offline, the command is not queued here; run later enqueues whatever lastModule
		// and lastCmd hold when the connection succeeds.
		if (!online) {
			if (GameUtils.isNetworkConnected()) {
				if (!connecting) {
					connecting = true;
					new Thread(this).start();
				}
			} else {
				// With no network, the loading state is cleared and the exit prompt shown instead
				// of trying to connect.
				GameActivity.getInstance().getGameView().setLoading(false);
				GameActivity.getInstance().getGameView().showExitPrompt();
				return;
			}
		} else {
			enqueueMessage(module, cmd);
		}
	}

	public synchronized void sendCommandWithParam(byte mod,byte cmd,byte param1){
		// Stores param1 on the handler for module mod before sendCommand, which builds the packet
		// from that handler when online.
		registry.getModule(mod).setResultCode(param1);
		sendCommand(mod, cmd);
	}
	
	public synchronized void sendCommandWithParams(byte mod, byte cmd,byte param1,byte param2){
		BasePacketHandler listener=registry.getModule(mod);
		// Stores both parameters on the module's handler before sending.
		listener.setResultCode(param1);
		listener.setRequestCode(param2);
		sendCommand(mod, cmd);
	}

	/**
	 * 设置端口号
	 * 
	 * @param port
	 */
	public void setPort(int port) {
		this.port = port;
	}// 设置端口

	/**
	 * 设置主机名
	 * 
	 * @param host
	 */
	public void setHost(String host) {
		this.host = host;
	}// 设置主机名

	/**
	 * 发送命令数据
	 * 
	 * @param command
	 * @param b
	 *            byte[]
	 */
	public synchronized void sendRawData(short command, byte[] b) {
		// The command packs module into its high byte and cmd into its low byte, e.g. 0x0308 gives
		// module 3, cmd 8.
		byte module = (byte) ((command >> 8) & 0xff);
		byte cmd = (byte) (command & 0xff);
		if (registry.isValidCommand(module, cmd)) {
			GameActivity.getInstance().getGameView().setLoading(true); // 设置显示等待界面的状态
		}
		try {
			// The module's handler receives the raw data through decodeRequest before it is
			// framed.
			PacketDispatcher.getInstance().getModule(module).decodeRequest(cmd, b);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);
			// This frame writes the whole command short where enqueueMessage writes sequence,
			// module and cmd, giving an 8-byte header. The data is neither timestamped nor
			// encrypted, and queuedBytes is not updated.
			out.writeByte(35);
			out.writeByte(36);
			out.writeShort(command);
			if (b != null) {
				out.writeInt(b.length);
				out.write(b);
			} else {
				out.writeInt(0);
			}
			out.flush();
			b = bout.toByteArray();
			sendPool.add(b); // 向发送池添加数据
			out.close();
			bout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setServerClosed(boolean serverClosed){
		this.serverClosed = serverClosed;
	}

	public void setClientClosed(boolean clientClosed){
		this.clientClosed = clientClosed;
	}

	public void pickHost(){
		// A null or empty host list turns the proxy off.
		if(hosts==null || hosts.length == 0){
			setProxy(null ,0);
			return;
		}
		int r = GameUtils.randomInRange(0 ,hosts.length - 1);
		// Entries take the form host|port; the pipe is escaped because split takes a regex, s[0]
		// becomes the proxy host and s[1] is parsed as the port.
		String[] s = hosts[r].split("\\|");
		setProxy(s[0] ,Integer.parseInt(s[1]));
	}

	public void destroy(){
		// Besides closing the connection as closeConnection does, this drops both pools, resets
		// every registered handler and clears the singleton, so a later getInstance builds a fresh
		// instance.
		instance = null;
		online = false;
		lastModule = -1;
		lastCmd = -1;
		if (sendPool != null) {
			sendPool.removeAllElements();
			sendPool = null;
		}

		if (receivePool != null) {
			receivePool.removeAllElements();
			receivePool = null;
		}
		if (receiveThread != null) {
			receiveThread.stop();
			receiveThread = null;
		}
		if (sendThread != null) {
			sendThread.stop();
			sendThread = null;
		}
		try {
			if(socket!=null){
				socket.close();
				socket = null;
			}
			if (input != null) {
				input.close();
				input = null;
			}
			if (output != null) {
				output.close();
				output = null;
			}
		} catch (Exception e) {
			Logger.log("socketConn.destroy()..异常EX:" + e.toString());
		}
		if (registry != null) {
			// Each handler is reset and its slot in the returned array set to null.
			BasePacketHandler[] modules = registry.getAllModules();
			if (modules != null) {
				for (int i = 0; i < modules.length; i++) {
					if (modules[i] != null) {
						modules[i].reset();
						modules[i] = null;
					}
				}
			}
			registry = null;
		}
		clientClosed = false;
		serverClosed = false;
	}

	public void disconnectIfOnline(){
		if(online){
			setOnline(false);
		}
	}

	public boolean isOnline(){
		return online;
	}

	public boolean isConnected(){
		return connected;
	}

	public void checkHeartbeat(){
		if(!online){//断线
			return;
		}
		if(heartbeatState == 1){//等待发送心跳
			// After 300000 ms without a reset, a heartbeat is sent as module 0 cmd 8, and the
			// clock restarts for the reply window.
			if(System.currentTimeMillis() - heartbeatTime >= 300000){//已经超过5分钟
				sendCommand((byte) 0, (byte) 8);
				heartbeatState = 2;
				heartbeatTime = System.currentTimeMillis();
			}
		}else if(heartbeatState == 2){//已发出心跳，等待回应
			// If nothing calls resetHeartbeat within 15000 ms of the heartbeat, the connection is
			// dropped and the network dialog shown.
			if(System.currentTimeMillis() - heartbeatTime >= 15000){//已经超时15秒了
				setOnline(false);
				GameActivity.getInstance().getGameView().showNetworkDialog();
			}
		}
	}

	public void resetHeartbeat(){
		heartbeatTime = System.currentTimeMillis();
		heartbeatState = 1;
	}

	public boolean isLoginPhase(){
		// True for module 0 with command 1 or 14, the only commands sendCommand lets through while
		// offline.
		return lastModule == 0 && (lastCmd == 1 || lastCmd == 14);
	}

	public void recordLastCommand(){
		// The -1/-1 pair, set by the constructor and destroy, is not recorded.
		if(lastModule == -1 && lastCmd == -1){
			return;
		}
		sentCommands.add(new Byte[]{lastModule,lastCmd});
	}

	public byte getLastModule(){
		return lastModule;
	}

	public byte getLastCmd(){
		return  lastCmd;
	}

	public void processReceived(){
		// Dispatches pooled messages oldest first on the calling thread. The head is removed after
		// dispatch, and the size check covers the pool being emptied while a message is
		// dispatched.
		if(receivePool.size() > 0){// 当接受池中有数据时
			while (receivePool.size() != 0) {
				byte[] iData = (byte[]) receivePool.elementAt(0);// 获取接受池中的传递过来的信息
				registry.parseAndDispatch(iData);
				if (receivePool.size() != 0) {
					receivePool.removeElementAt(0);
				}
			}
		}
	}

	/**
	 * Runs on the thread started by sendCommand. It connects only when no socket exists, through a
	 * SOCKS proxy if one was chosen, with a 15-second timeout. It then creates the streams and the
	 * two worker objects before going online.
	 */
	public void run() {
		String result = "开始连接";
		long startTime = System.currentTimeMillis();
		try {
			if (socket == null) {
				connected = false;
				Logger.log((useProxy ?
						("使用代理模式连接Socket-proxyIP:" + proxyHost
				+ ":" + this.proxyPort) : "使用普通方式连接Socket"));
				if (useProxy) {
					Proxy proxy = new Proxy(Type.SOCKS,new InetSocketAddress(
							proxyHost, this.proxyPort));
					socket = new Socket(proxy);
				} else {
					socket = new Socket();
				}
				SocketAddress remoteAddr = new InetSocketAddress(host,port);
				socket.connect(remoteAddr, 15000); // 15秒连接超时
				input = new DataInputStream(socket.getInputStream());//根据socket，创建输入流和输出流
				output = new DataOutputStream(socket.getOutputStream());
				receiveThread = new SenderThread(this);
				sendThread = new SocketReceiver(this);
				setOnline(true);
				result = "成功连接";
			}
		} catch (Exception e) {
			if(e instanceof SocketException){
				Logger.log("网络问题。。。不给力。。");
			}else if(e instanceof SocketTimeoutException){
				Logger.log("连接超时，服务器没开或网络不稳定。");
			}
			// Going offline here also closes any partly opened socket and streams.
			setOnline(false);
			result = e.toString();
		}
		// The flag is cleared before the result is handled, so a later sendCommand may start
		// another attempt.
		connecting = false;
		Logger.log("sock连接完毕_IP:"+host+"_Port:"+port+"_连接时间:"+(System.currentTimeMillis()-startTime)+"_状态："+result);
		if (!online) {
			if (registry.isValidCommand(lastModule, lastCmd)) {
				GameActivity.getInstance().getGameView().setLoading(false);
			}
			GameActivity.getInstance().getGameView().showExitPrompt();
		} else {
			// On success, the command that triggered the connection is enqueued. connected is set
			// true only here and set false only at the start of a connect attempt.
			connected=true;
			enqueueMessage(lastModule, lastCmd);
		}
	}

}
