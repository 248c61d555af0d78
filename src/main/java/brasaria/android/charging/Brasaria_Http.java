/*
 * Runs one HTTP request at a time on a fresh background thread and keeps its response for polling.
 * Each of the four starter methods stores a connection mode, URL, proxy flag and optional body in
 * the singleton's fields, then starts a thread on run(). That thread picks HttpURLConnection or
 * HttpClient by the mode, fills receiverContent and sets state. Callers poll getState and then
 * read getReceiverByteArray or getResultInputStream. run() relies on Brasaria_ChargingActivity for
 * the networking flag, the failure dialog and the log, and on Brasaria_GameHttp to decide whether
 * to show that dialog.
 */
package brasaria.android.charging;

import android.text.format.Formatter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 * Http请求线程（单例）。通过<b>getInstance()</b>获取实例。
 * <p>
 * 通过<b>getContentFromUrl</b>/<b>postContentFromUrl</b>/<b>getContentFromHttpClient</b>/<b>postContentFromHttpClient</b>
 * 在新线程中请求Http资源，成功后通过<b>getResultInputStream()</b>/<b>getReceiverByteArray()</b>
 * 获取返回内容，通过<b>getState()</b>判断当前请求状态。
 * <p>
 * 请求失败或返回内容为空时，若Ourpalm_GameHttp当前未在发包，则提示请求失败对话框。
 * 
 */

public class Brasaria_Http implements Runnable {
	private static final int CONNECTION_TIMEOUT = 10000;
	// 一些静态变量
	private static final String USER_AGENT = "IFENG/269013000720 Platform/AndroidV1.5/480x800";

	
	private static Brasaria_Http http;

	/**
	 * 
	 * http 线程在当前为连接数据
	 */
	public static final byte HTTP_STATE_NULL = 0;
	/**
	 * 开始连接
	 * 
	 */
	public static final byte HTTP_STATE_start = 1;
	/**
	 * 请求连接完毕
	 * 
	 */
	public static final byte HTTP_STATE_end = 2;

	// Http与 Https请求方式
	/**
	 * http 向URL发送请求 使用doPost请求模式
	 * */
	private static final byte CONNECTION_MODE_POST_URL = 1;
	/**
	 * http 使用Httpclient POST模式请求
	 * */
	private static final byte CONNECTION_MODE_POST_HTTPCLIENT = 2;
	/**
	 * http 向URL发送请求 使用doGet请求模式
	 * */
	private static final byte CONNECTION_MODE_GET_URL = 3;
	/**
	 * http 使用Httpclient GET模式请求
	 * */
	private static final byte CONNECTION_MODE_GET_HTTPCLIENT = 4;
	/**
	 * http 未设置请求的httpclient，链接
	 * */
	private static final byte CONNECTION_MODE_NULL = 0;

	private String url;

	/**
	 * Polled by callers: set to HTTP_STATE_start while a request runs, HTTP_STATE_end on success
	 * or when the game is not running, and HTTP_STATE_NULL after a failure.
	 */
	private byte state;

	/**
	 * Cleared to null at the start of each run, so a caller polling mid-request sees no body until
	 * the response is stored.
	 */
	private byte[] receiverContent;

	private boolean usePxoxy;
	/**
	 * flowSize is the body length of the current request; httpFlowSize adds each one up for the
	 * life of the singleton.
	 */
	private long flowSize;
	private long httpFlowSize;

	private final static String proxy_server = "10.0.0.127";
	private final static int proxy_port = 80;

	private byte[] sendContent;

	/**
	 * Chosen by the starter methods and reset to CONNECTION_MODE_NULL after a success; run() has
	 * no case for NULL, so a request in that mode ends on the failure path.
	 */
	private byte connMode;

	private Brasaria_Http() {
	}

	/**
	 * 获取本类的单例静态类对象
	 */

	public static Brasaria_Http getInstance() {
		if (http == null) {
			http = new Brasaria_Http();
		}
		return http;
	}

	/**
	 * 得到网络数据
	 * */
	public void getContentFromUrl(String url, boolean usePxoxy) {
		// All four starters overwrite the same fields that the new thread reads, so start another
		// request only after getState shows the previous one is no longer HTTP_STATE_start.
		connMode = CONNECTION_MODE_GET_URL;
		this.url = url;
		this.usePxoxy = usePxoxy;
		new Thread(this).start();
	}

	/**
	 * 发送网络请求数据
	 * */
	public void postContentFromUrl(String url, boolean usePxoxy,
			byte[] sendContent) {
		connMode = CONNECTION_MODE_POST_URL;
		this.url = url;
		this.usePxoxy = usePxoxy;
		this.sendContent = sendContent;
		new Thread(this).start();
	}

	/**
	 * 得到网络数据
	 * */
	public void getContentFromHttpClient(String url, boolean usePxoxy) {
		connMode = CONNECTION_MODE_GET_HTTPCLIENT;
		this.url = url;
		this.usePxoxy = usePxoxy;
		new Thread(this).start();
	}

	/**
	 * 发送网络请求数据
	 * */
	public void postContentFromHttpClient(String url, boolean usePxoxy,
			byte[] sendContent) {
		connMode = CONNECTION_MODE_POST_HTTPCLIENT;
		this.url = url;
		this.usePxoxy = usePxoxy;
		this.sendContent = sendContent;
		new Thread(this).start();
	}

	/**
	 * 
	 * 重新连接
	 * 
	 */

	protected void resent() {
		// Repeats with whatever fields are set: after a failure they still hold the last request,
		// while after a success connMode is NULL and the rerun fails.
		new Thread(this).start();
	}

	/**
	 * 
	 * 请求当前网络状态
	 * 
	 */

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}


	/**
	 * 
	 * 获取请求资源
	 * 
	 */
	public DataInputStream getResultInputStream() {
		// Each call wraps the same byte array in a new stream, so reading always starts from the
		// first byte.
		return receiverContent == null ? null
				: getDataInputStream(receiverContent);
	}

	public byte[] getReceiverByteArray() {
		return receiverContent;
	}

	

	/**
	 * 使用http 向URL发送post请求模式
	 * 
	 * @param url
	 */

	private HttpURLConnection postUrlConnection(String url, boolean usePxoxy) {
		// Any exception in setup is logged and swallowed. A failure before openConnection returns
		// null, which run() then hits as an exception and counts as a failed request.
		HttpURLConnection con = null;
		try {
			URL mURL = new URL(url);
			if (usePxoxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						proxy_server, proxy_port));
				con = (HttpURLConnection) mURL.openConnection(proxy);
			} else
				con = (HttpURLConnection) mURL.openConnection();
			if (con != null) {
				con.setConnectTimeout(CONNECTION_TIMEOUT);

				con.addRequestProperty("User-Agent", USER_AGENT);
			}
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.usingProxy();

		} catch (Exception e) {
			Brasaria_Debug.println("postUrlConnection EX:" + e.toString());
		}
		return con;
	}

	/**
	 * 创建HttpClient 无论Https或者Http都是用当前请求
	 */

	public static DefaultHttpClient getHttpClient(boolean usePxoxy) {
		// Builds a new client for each request with 10000 ms for both connecting and socket reads;
		// with usePxoxy, the fixed proxy host and port become the default route.
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpProtocolParams.setUserAgent(httpParams, USER_AGENT);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);

		if (usePxoxy) {
			HttpHost proxy = new HttpHost(proxy_server, proxy_port);
			 
			httpclient.getParams().setParameter(ConnRouteParams.DEFAULT_PROXY,
					proxy);
		}
		return httpclient;
	}

	

	

	/**
	 * 
	 * 使用http 向URL发送get请求模式
	 * 
	 */

	private HttpURLConnection getUrlConnection(String url, boolean usePxoxy) {
		HttpURLConnection conn = null;
		try {
			URL mURL = new URL(url);
			if (usePxoxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						proxy_server, proxy_port));
				conn = (HttpURLConnection) mURL.openConnection(proxy);
			} else
				conn = (HttpURLConnection) mURL.openConnection();
			if (conn != null) {
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				conn.addRequestProperty("User-Agent", USER_AGENT);
			}
			conn.usingProxy();
		} catch (Exception ex) {
			Brasaria_Debug.println("getUrlConnection EX:" + ex.toString());
		}
		return conn;
	}

	private byte[] getByteArrayFromStream(InputStream is) {

		byte[] b = null;

		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

		int len = -1;

		byte[] buf = new byte[1024];

		try {

			// Copies the stream in reads of up to 1024 bytes, so 2500 bytes may arrive as 1024,
			// 1024 and 452. On any exception it returns null.
			while ((len = is.read(buf)) != -1) {
				byteOut.write(buf, 0, len);
			}
			// 清除缓存
			byteOut.flush();
			b = byteOut.toByteArray();

			byteOut.close();
			is.close();
		} catch (Exception e) {
			Brasaria_Debug.println("getStreamByteArray().EX:" + e.toString());
		}

		return b;
	}

	private DataInputStream getDataInputStream(byte[] receiverContent) {
		ByteArrayInputStream byteIn = new ByteArrayInputStream(receiverContent);
		DataInputStream in = new DataInputStream(byteIn); // 对ByteArrayInputStream进行封装
		return in;
	}

	// Http run线程主运行函数
	@Override
	public void run() {

		// 初始化状态为开始连接
		if (!Brasaria_ChargingActivity.gameIsRun) {
			state = HTTP_STATE_end;
			connMode = CONNECTION_MODE_NULL;
			url = null;
			sendContent = null;
			return;
		} else
			state = HTTP_STATE_start;

		// 设置当前没有资源
		receiverContent = null;
		flowSize = 0;

		boolean isExctption = false;
		// It is turned back to false below only on the failure path, and only when
		// Brasaria_GameHttp is not sending.
		Brasaria_ChargingActivity.getChargingActivity().setNetworking(true);
		Brasaria_Debug.println("http线程开始...请求数据...url：" + url);
		long nowTime = System.currentTimeMillis();
		switch (connMode) {
		case CONNECTION_MODE_POST_URL:
			HttpURLConnection con = postUrlConnection(url, usePxoxy);
			try {
				OutputStream os = con.getOutputStream();
				os.write(sendContent);
				os.flush();
				os.close();

				// No status check here: a response whose getInputStream throws is caught below and
				// counted as a failure.
				receiverContent = getByteArrayFromStream(con.getInputStream());
				flowSize = receiverContent.length;
			} catch (Exception ex) {
				isExctption = true;
				Brasaria_Debug.println("postContentFromUrl EX:" + ex.toString());
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
			break;
		case CONNECTION_MODE_POST_HTTPCLIENT:
			HttpPost httpPost = new HttpPost(url);
			DefaultHttpClient postClient = null;
			try {

				httpPost.setEntity(new ByteArrayEntity(sendContent));

				postClient = getHttpClient(usePxoxy);
				HttpResponse httpResponse = postClient.execute(
						httpPost);
				// A non-200 status stores nothing, so receiverContent stays null and the request
				// takes the failure path without an exception.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					receiverContent = EntityUtils.toByteArray(httpResponse
							.getEntity());
					flowSize = receiverContent.length;
				}
			} catch (Exception ex) {
				isExctption = true;
				Brasaria_Debug.println("postContentFromHttpClient EX:"
						+ ex.toString());
			} finally {
				if (postClient != null) {
					// Each request builds its own client, so shutting its connection manager
					// releases everything that request opened.
					postClient.getConnectionManager().shutdown();
				}
			}

			break;

		case CONNECTION_MODE_GET_URL:

			HttpURLConnection conn = getUrlConnection(url, usePxoxy);
			try {
				if (conn.getResponseCode() == 200) {

					receiverContent = getByteArrayFromStream(conn
							.getInputStream());
					flowSize = receiverContent.length;
				}
			} catch (Exception ex) {
				isExctption = true;
				Brasaria_Debug.println("getContentFromUrl Ex:" + ex.toString());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			break;
		case CONNECTION_MODE_GET_HTTPCLIENT:
			HttpGet httpRequest = new HttpGet(url);
			DefaultHttpClient getClient = null;
			try {
				getClient = getHttpClient(usePxoxy);
				HttpResponse httpResponse = getClient.execute(
						httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					receiverContent = EntityUtils.toByteArray(httpResponse
							.getEntity());
					flowSize = receiverContent.length;
				}
			} catch (Exception ex) {
				isExctption = true;
				Brasaria_Debug.println("getContentFromHttpClient EX:"
						+ ex.toString());
			} finally {
				if (getClient != null) {
					getClient.getConnectionManager().shutdown();
				}
			}
			break;
		}

		httpFlowSize += flowSize;
		// An empty body counts as a failure too: a 200 response with zero bytes gives length 0 and
		// ends with state 0, just as an exception does.
		if (isExctption || receiverContent == null || receiverContent.length == 0) {
			// 处理当前出现异常的情况
			Brasaria_Debug
					.println("Http线程类。。。http线程。。。服务器返回的内容为空");
			// 当前未在发包时提示请求失败
			if (!Brasaria_GameHttp.getInstance().isSending()) {
				Brasaria_ChargingActivity.getChargingActivity().setNetworking(
						false);
				Brasaria_ChargingActivity.getChargingActivity()
						.showHttpRequestFailDialog();
			}
			// The request fields are left as they were so that resent() can repeat the same
			// request.
			state = HTTP_STATE_NULL;

		} else {
			// 返回的内容不为空，重置请求参数
			state = HTTP_STATE_end;
			connMode = CONNECTION_MODE_NULL;
			url = null;
			sendContent = null;
		}
		// Log only; with printing disabled, the text is still built but never shown.
		Brasaria_Debug.println("http线程结束.。。本次请求HTTP共用时间："
				+ (System.currentTimeMillis() - nowTime) + "毫秒,Http本次流量："
				+ Formatter.formatFileSize(Brasaria_ChargingActivity.getChargingActivity(), flowSize) + ",Http总流量:"
				+ Formatter.formatFileSize(Brasaria_ChargingActivity.getChargingActivity(), httpFlowSize));

	}

}
