/*
 * Performs one HTTP request on a background thread and hands the response body, decoded as UTF-8,
 * to a callback as a string map. A request method stores the mode, URL, proxy flag, body and
 * callback, then starts a thread on this object. run() dispatches on the mode to HttpURLConnection
 * or Apache DefaultHttpClient for GET or POST, stores the bytes and byte count, sets state and
 * clears the request fields. The callback runs on that worker thread and only when a body was
 * read, so a failed request produces no callback.
 */
package brasaria.android.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import brasaria.android.charging.Brasaria_Debug;

/**
 * Each instance holds one request's mode, url, body and callback. Each request method sets them
 * and starts a thread that reads them in run(); getInstance gives every request its own instance.
 */
public class BrasariaHttpNetwork implements Runnable {

	/**
	 * Set by each request method; run() does nothing while it is false, so calling run() on a
	 * fresh instance sends no request.
	 */
	private boolean running = false;

	public static BrasariaHttpNetwork getInstance() {

		return new BrasariaHttpNetwork();
	}

	private IBrasariaHttpNetworkCallback callback;

	public IBrasariaHttpNetworkCallback getCallback() {
		return callback;
	}

	public void setCallback(IBrasariaHttpNetworkCallback callBack) {
		this.callback = null;
		this.callback = callBack;
	}

	/**
	 * 通过get模式获取链接的信息
	 * 
	 * @param url
	 */

	public void getContentFromUrl(String url, boolean useProxy,
			IBrasariaHttpNetworkCallback callBack) {
		// All fields are set before start() because the new thread reads them in run().
		connMode = CONNECTION_MODE_GET_URL;
		this.url = url;
		this.usePxoxy = useProxy;

		this.running = true;
		this.setCallback(callBack);
		Thread http = new Thread(this);
		// start 方法只是线程准备就绪 至于什么时候执行由cpu调度决定
		http.start();
	}

	/**
	 * 通过post模式获取链接的信息
	 * 
	 * @param Url
	 */

	public void postContentFromUrl(String Url, boolean useProxy,
			byte[] content, IBrasariaHttpNetworkCallback callBack) {

		connMode = CONNECTION_MODE_POST_URL;
		this.url = Url;
		this.usePxoxy = useProxy;
		this.sendContent = content;
		this.running = true;
		this.setCallback(callBack);
		// 直接运行
		new Thread(this).start();
	}

	/**
	 * 以get方式获取http通信的方式
	 */

	public void getContentFromHttpClient(String url, boolean useProxy,
			IBrasariaHttpNetworkCallback callBack) {
		connMode = CONNECTION_MODE_GET_HTTPCLIENT;
		this.url = url;
		this.usePxoxy = useProxy;
		this.running = true;
		this.setCallback(callBack);
		new Thread(this).start();
	}

	/**
	 * 以post方式获取http通信信息
	 */
	public void postContentFromHttpClient(String url, boolean useProxy,
			byte[] content, IBrasariaHttpNetworkCallback callBack) {
		connMode = CONNECTION_MODE_POST_HTTPCLIENT;
		this.url = url;
		this.usePxoxy = useProxy;
		this.sendContent = content;
		this.running = true;
		this.setCallback(callBack);
		new Thread(this).start();
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	/**
	 * 返回http结果输入流
	 */
	public DataInputStream getResultInputStream() {
		// Null until a request has stored a body.
		return this.receiverContent == null ? null
				: getDataInputStream(receiverContent);
	}

	public byte[] getReceiverByteArray() {

		// Returns the stored array itself, not a copy.
		return this.receiverContent;
	}

	/**
	 * Opens a POST connection through the HTTP proxy when useProxy is true, and setDoOutput(true)
	 * lets run() write the body. On any exception it logs and returns whatever it has, possibly
	 * null, and run() catches the failure that follows.
	 */
	private HttpURLConnection postUrlConnection(String iurl, boolean useProxy) {
		HttpURLConnection con = null;
		try {

			URL url = new URL(iurl);
			if (useProxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						proxy_server, proxy_port));
				con = (HttpURLConnection) url.openConnection(proxy);
			} else {
				con = (HttpURLConnection) url.openConnection();
			}

			if (con != null) {
				con.setConnectTimeout(CONNECTION_TIMEOUT);
				con.addRequestProperty("User-Agent", USER_AGENT);
				con.setReadTimeout(CONNECTION_TIMEOUT);
			}

			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.usingProxy();
		} catch (Exception e) {
			e.printStackTrace();
			Brasaria_Debug.println("postUrlConnection EX:" + e.toString());

		}
		return con;
	}

	/**
	 * Builds a new client on every call; run() shuts its connection manager down after each
	 * request.
	 */
	public static DefaultHttpClient getHttpClient(boolean useProxy) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams
				.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpProtocolParams.setUserAgent(httpParams, USER_AGENT);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);
		if (useProxy) {
			HttpHost proxy = new HttpHost(proxy_server, proxy_port);
			// The proxy becomes the default route for every request made by this client.
			httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		}
		return httpclient;
	}

	/**
	 * Connect and read timeouts are both set to CONNECTION_TIMEOUT.
	 */
	private HttpURLConnection getUrlConnection(String iurl, boolean useProxy) {
		// Exceptions are only logged, so the result is null when the URL is malformed or opening
		// fails.
		HttpURLConnection con = null;
		try {

			URL url = new URL(iurl);
			if (useProxy) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						proxy_server, proxy_port));
				con = (HttpURLConnection) url.openConnection(proxy);
			} else {
				con = (HttpURLConnection) url.openConnection();
			}
			if (con != null) {
				con.setConnectTimeout(CONNECTION_TIMEOUT);
				con.addRequestProperty("User-Agent", USER_AGENT);
				con.setReadTimeout(CONNECTION_TIMEOUT);
			}
			con.usingProxy();
		} catch (Exception ex) {
			Brasaria_Debug.println("getUrlConnection EX:" + ex.toString());
		}
		return con;
	}

	/**
	 * Reads in 1024-byte chunks until read() returns -1, then closes the stream; if reading fails
	 * the result stays null.
	 */
	private byte[] getByteArrayFromStream(InputStream inputStream) {

		byte[] buff = null;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len = 0;

		try {

			while ((len = inputStream.read(buf)) != (-1)) {
				bout.write(buf, 0, len);
			}
			bout.flush();
			buff = bout.toByteArray();
			bout.close();
			inputStream.close();
		} catch (Exception e) {
			Brasaria_Debug.println("getStreamByteArray().EX:"
					+ e.toString());
		}
		return buff;
	}

	private static final int proxy_port = 80;
	private static final String proxy_server = "10.0.0.127";

	/**
	 * In milliseconds, used for both connect and read timeouts in both client kinds.
	 */
	private static final int CONNECTION_TIMEOUT = 10000;
	private static final String USER_AGENT = "IFENG/269013000720 Platform/AndroidV1.5/480x800";

	/**
	 * run() switches on these and resets connMode to CONNECTION_MODE_NULL afterwards.
	 */
	private static final byte CONNECTION_MODE_NULL = 0; // 空模式
	private static final byte CONNECTION_MODE_POST_URL = 1; // 以post模式向服务器请求
	private static final byte CONNECTION_MODE_POST_HTTPCLIENT = 2; // 以postHttpClient请求服务
	private static final byte CONNECTION_MODE_GET_URL = 3; // 以get模式向服务器请求
	private static final byte CONNECTION_MODE_GET_HTTPCLIENT = 4; // 以getHttpClient请求服务

	private boolean usePxoxy;
	private String url; // http链接地址

	private byte connMode;
	private byte state;

	private byte[] receiverContent; // 服务器返回数据
	private byte[] sendContent; // 发送给服务器数据

	/**
	 * For HttpURLConnection this is the array length; for HttpClient it is the entity content
	 * length, which is negative when the length is unknown.
	 */
	private long flowSize; // http流量信息（字节为单位）
	/**
	 * Sum of flowSize over the requests run on this instance.
	 */
	private long httpFlowSize; // http流量总统计

	/**
	 * Values of state: start while a request runs, end after a non-empty body, NULL after a
	 * failure or an empty body.
	 */
	public static final byte HTTP_STATE_NULL = 0;
	public static final byte HTTP_STATE_start = 1;
	public static final byte HTTP_STATE_end = 2;

	private DataInputStream getDataInputStream(byte[] buff) {
		ByteArrayInputStream bis = new ByteArrayInputStream(buff);
		DataInputStream dis = new DataInputStream(bis);
		return dis;
	}


	@Override
	public void run() {
		if (this.running) {

			this.state = HTTP_STATE_start;
			receiverContent = null;
			flowSize = 0;
			boolean isExctption = false;

			Brasaria_Debug.println("http线程开始...请求数据...url：" + url);

			long startTime = System.currentTimeMillis();

			switch (connMode) {
			case CONNECTION_MODE_POST_URL: {

				HttpURLConnection con = postUrlConnection(
						this.url , this.usePxoxy);
				try {
					// This mode has no explicit status check; getInputStream() throws for error
					// statuses, which sets isExctption.
					OutputStream out = con.getOutputStream();
					out.write(sendContent);
					out.flush();
					out.close();
					receiverContent = getByteArrayFromStream(con
							.getInputStream());
					flowSize = receiverContent.length;

				} catch (Exception e) {
					isExctption = true;
					Brasaria_Debug.println("postContentFromUrl EX:"
							+ e.toString());
				} finally {
					if (con != null)
						con.disconnect();
				}
				break;
			}
			case CONNECTION_MODE_POST_HTTPCLIENT: {

				HttpPost httpPost = new HttpPost(this.url);
				DefaultHttpClient client = getHttpClient(this.usePxoxy);
				try {
					HttpEntity en = new ByteArrayEntity(this.sendContent);
					httpPost.setEntity(en);
					HttpResponse httpResponse = client.execute(
							httpPost);

					// Only a 200 response stores a body; any other status leaves receiverContent
					// null, so no callback follows.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {

						receiverContent = EntityUtils.toByteArray(httpResponse
								.getEntity());
						flowSize = httpResponse.getEntity().getContentLength();
					}

				} catch (Exception e) {
					isExctption = true;
					Brasaria_Debug.println("postContentFromHttpClient EX:"
							+ e.toString());

				} finally {
					// Runs whether or not the request succeeded, releasing this one-off client's
					// connections.
					client.getConnectionManager().shutdown();
				}
				break;
			}
			case CONNECTION_MODE_GET_URL: {


				HttpURLConnection conn = getUrlConnection(this.url ,
						this.usePxoxy);

				try {
					int responseCode = conn.getResponseCode();
					// A non-OK code leaves receiverContent null without raising an exception.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						receiverContent = getByteArrayFromStream(conn
								.getInputStream());
						flowSize = receiverContent.length;
					}

				} catch (Exception e) {
					isExctption = true;
					Brasaria_Debug.println("getContentFromUrl Ex:"
							+ e.toString());

				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				break;
			}
			case CONNECTION_MODE_GET_HTTPCLIENT: {

				HttpGet httpRequest = new HttpGet(this.url);
				DefaultHttpClient client = getHttpClient(this.usePxoxy);
				try {
					HttpResponse httpResponse = client
							.execute(httpRequest);

					if (httpResponse.getStatusLine().getStatusCode() == 200) {

						receiverContent = EntityUtils.toByteArray(httpResponse
								.getEntity());
						flowSize = httpResponse.getEntity().getContentLength();
					}
				} catch (Exception e) {

					isExctption = true;
					Brasaria_Debug.println("getContentFromHttpClient EX:"
							+ e.toString());

				} finally {
					client.getConnectionManager().shutdown();
				}
				break;
			}
			}

			httpFlowSize += flowSize;

			// With the request fields cleared, a second run() without a new request method matches
			// no case and reads nothing.
			connMode = CONNECTION_MODE_NULL;
			url = null;
			sendContent = null;

			// An empty body counts as failure here yet still reaches the callback below: a 200
			// reply with no bytes sets HTTP_STATE_NULL and sends "" to the callback.
			if (isExctption || receiverContent == null
					|| receiverContent.length == 0) {
				Brasaria_Debug.println("Http线程类。。。http线程。。。服务器返回的内容为空");
				state = HTTP_STATE_NULL;
			} else {
				// HTTP返回成功
				state = HTTP_STATE_end;
			}

			IBrasariaHttpNetworkCallback cb = getCallback();
			// Without a stored body there is no callback, so a network error or a non-200 reply
			// reaches no caller.
			if (cb != null && getReceiverByteArray() != null) {

				String outString = null;
				try {
					outString = new String(getReceiverByteArray(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Map<String, String> map = new HashMap<String, String>();
				// The decoded body is the only entry in the map.
				map.put(IBrasariaHttpNetworkCallback.KEYOFSTRING, outString);
				cb.httpCallback(map);

			}
			Brasaria_Debug.println("http线程结束.."
					+ "。本次请求HTTP共用时间："
					+ (System.currentTimeMillis() - startTime) + "毫秒,"
					+ "Http本次流量：," + "Http总流量:");
		}
	}

}
