/*
 * Runs one HTTP exchange at a time on a fresh thread, using fields of a single shared instance.
 * startRequest stores a POST request as type 1 and starts the thread. run dispatches on
 * requestType: POST or GET, each through either HttpURLConnection or the Apache HttpClient. It
 * stores the reply bytes and sets state to 2 on a non-empty reply, or to 0 after switching the
 * loading indicator off and notifying LoginRequestManager. Callers poll getState and then read
 * getResponse or getResponseStream.
 */
package unnamed;

import android.text.format.Formatter;

import com.zalrovik.game.main.GameActivity;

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
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequestThread implements Runnable {
	private static HttpRequestThread instance;
	/**
	 * Created on the first call and reused afterwards, so every request goes through the same
	 * fields.
	 */
	public static HttpRequestThread getInstance() {
		return (instance != null) ? instance
				: (instance = new HttpRequestThread());
	}

	private HttpRequestThread() {
	}

	/** 请求类型. */
	private byte requestType;
	private String url;
	private boolean useProxy;
	/**
	 * Cleared only after a successful reply, so getRequestBody still returns it after a failure.
	 */
	private byte[] requestBody;

	/** 0空闲;1请求中;2收到回复。. */
	private byte state;

	/** 返回的Http响应数据. */
	private byte[] responseBody;
	/** 返回的Http字节流长度. */
	private long responseLength;

	/** 总字节数. */
	private long totalBytes;

	private DataInputStream toStream(byte[] _bs) {
		return new DataInputStream(new ByteArrayInputStream(_bs));
	}

	/**
	 * Connects directly or through an HTTP proxy on port 80, with a 15-second connect timeout and
	 * a fixed user agent. It enables output and sets the method to POST. Exceptions are logged and
	 * whatever connection exists, possibly null, is returned.
	 */
	private HttpURLConnection openPostConnection(String url, boolean useProxy) {
		HttpURLConnection connection = null;
		try {
			URL u = new URL(url);
			if (useProxy) {
				connection = (HttpURLConnection) u.openConnection(new Proxy(
						Proxy.Type.HTTP, new InetSocketAddress("", 80)));
			} else {
				connection = (HttpURLConnection) u
						.openConnection();
			}
			if (connection != null) {
				connection.setConnectTimeout(15 * 1000);
				connection.addRequestProperty(HTTP.USER_AGENT, "IFENG/269013000720 Platform/AndroidV1.5/480x800");
			}

			connection.setDoOutput(true);
			connection.setRequestMethod(HttpPost.METHOD_NAME);
			if (connection.usingProxy()) {
				Logger.log("postUrlConnection。。。。使用代理====10.0.0.127:80");
			} else {
				Logger.log("");
			}
		} catch (Exception e) {
			Logger.log("postUrlConnection EX:" + e.toString());
		}
		return connection;
	}

	/**
	 * Sets both the connect timeout and the socket timeout to 15000 ms; with useProxy the proxy
	 * becomes the client's default route.
	 */
	private static DefaultHttpClient createHttpClient(boolean useProxy) {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
		HttpConnectionParams.setSoTimeout(params, 15 * 1000);
		HttpProtocolParams.setUserAgent(params, "IFENG/269013000720 Platform/AndroidV1.5/480x800");
		DefaultHttpClient client = new DefaultHttpClient(params);
		if (useProxy) {
			HttpHost proxy = new HttpHost("", 80);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		}
		return client;
	}

	/**
	 * Copies the stream in 1024-byte chunks. On any exception it returns null, and the streams are
	 * closed only on the normal path.
	 */
	private byte[] readAllBytes(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		byte[] returnBytes = null;
		try {
			for (int len; (len = is.read(buf)) != -1;) {
				baos.write(buf, 0, len);
			}
			baos.flush();
			returnBytes = baos.toByteArray();
			baos.close();
			is.close();
		} catch (Exception e) {
			Logger.log("getStreamByteArray().EX:" + e.toString());
		}
		return returnBytes;
	}

	/**
	 * Works the same way as openPostConnection but leaves output off and the method at its
	 * default, GET.
	 */
	private HttpURLConnection openGetConnection(String url, boolean useProxy) {
		HttpURLConnection connection = null;
		try {
			URL u = new URL(url);
			if (useProxy) {
				connection = (HttpURLConnection) u.openConnection(new Proxy(
						Proxy.Type.HTTP, new InetSocketAddress("", 80)));
			} else {
				connection = (HttpURLConnection) u
						.openConnection();
			}
			if (connection != null) {
				connection.setConnectTimeout(15 * 1000);
				connection.addRequestProperty(HTTP.USER_AGENT, "IFENG/269013000720 Platform/AndroidV1.5/480x800");
			}
			connection.usingProxy();
		} catch (Exception e) {
			Logger.log("getUrlConnection EX:" + e.toString());
		}
		return connection;
	}

	/**
	 * Lets callers move the state by hand, for example back to 0 after consuming a reply.
	 */
	public void setState(byte i) {
		state = i;
	}

	/** 发出Http POST请求. */
	public void startRequest(String url, boolean useProxy, byte[] bytes) {
		// Always type 1, so only the HttpURLConnection POST branch is reached through this method;
		// each call starts a new thread.
		this.requestType = 1;
		this.url = url;
		this.useProxy = useProxy;
		this.requestBody = bytes;
		new Thread(this).start();
	}

	/** 返回请求的状态. */
	public byte getState() {
		return state;
	}

	/**
	 * 取得Http请求返回信息流. 在收到HTTP回复情况下可用。
	 */
	public DataInputStream getResponseStream() {
		// Returns a new stream over the same stored array on every call, or null when there is no
		// reply.
		return (responseBody == null) ? null : toStream(responseBody);
	}
	public byte[] getResponse() {
		return responseBody;
	}

	/** 未得到回复的请求内容，换服务器重发时用。 */
	public byte[] getRequestBody() {
		return requestBody;
	}

	@Override
	public void run() {
		// err starts true, so an exception in any branch ends in the failure path below.
		boolean err = true;
		state = 1;
		// The previous reply is cleared before any network work, so state 1 never comes with stale
		// data.
		responseBody = null;
		responseLength = 0;
		GameActivity.getInstance().getGameView().setLoading(true);
		Logger.log(url + "");
		long startTime = System.currentTimeMillis();
		switch (requestType) {
			case 1: {
				HttpURLConnection con = openPostConnection(url, useProxy);
				try {
					OutputStream outputStream = con.getOutputStream();
					outputStream.write(requestBody);
					outputStream.flush();
					outputStream.close();
					// If readAllBytes returns null, the length read on the next line throws, which
					// is caught, and err stays true.
					responseBody = readAllBytes(con.getInputStream());
					this.responseLength = responseBody.length;
					err = false;
				} catch (Exception e) {
					Logger.log("postContentFromUrl EX:" + e.toString());
				} finally {
					if (con != null)
						con.disconnect();
				}
			} break;

			case 2: {
				HttpPost post = new HttpPost(url);
				try {
					post.setEntity(new ByteArrayEntity(requestBody));
					DefaultHttpClient client = createHttpClient(useProxy);
					HttpResponse response = client.execute(post);
					int statusCode = response.getStatusLine().getStatusCode();
					// A non-200 status leaves responseBody null with err false, so a 404 still
					// ends as state 0.
					if (statusCode == 200) {
						responseBody = EntityUtils.toByteArray(response.getEntity());
						responseLength = response.getEntity().getContentLength();
					}
					err = false;
				} catch (Exception e) {
					Logger.log("postContentFromHttpClient EX:" + e.toString());
				}
			} break;

			case 3: {
				HttpURLConnection con = openGetConnection(url, useProxy);
				try {
					final int responseCode = con.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						InputStream is = con.getInputStream();
						responseBody = readAllBytes(is);
						responseLength = responseBody.length;
					}
					err = false;
				} catch (Exception e) {
					Logger.log("getContentFromUrl Ex:" + e.toString());
				} finally {
					if (con != null)
						con.disconnect();
				}
			} break;

			case 4: {
				HttpGet get = new HttpGet(url);
				try {
					DefaultHttpClient client = createHttpClient(useProxy);
					HttpResponse response = client.execute(get);
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == 200) {
						responseBody = EntityUtils.toByteArray(response.getEntity());
						responseLength = response.getEntity().getContentLength();
					}
					err = false;
				} catch (Exception e) {
					Logger.log("getContentFromHttpClient EX:" + e.toString());
				}
			} break;

			default:
				err = false;
				break;
		}
		totalBytes += this.responseLength;
		
		// The type and URL are cleared whatever the outcome.
		requestType = 0;
		this.url = null;
		// Success needs no exception and a non-empty body, so an empty 200 reply counts as a
		// failure. The loading indicator is switched off only on the failure path.
		if (err == false && responseBody != null && responseBody.length != 0) {
			requestBody = null;
			state = 2;// success
		} else {
			Logger.log("");
			GameActivity.getInstance().getGameView().setLoading(false);
			LoginRequestManager.getInstance().onEmptyResponse();
			
			state = 0;
		}
		// Logs the elapsed milliseconds, this reply's size and the running total, formatted for
		// display.
		Logger.log("http线程结束..。本次请求HTTP共用时间："
				+ (System.currentTimeMillis() - startTime) + "毫秒,Http本次流量："
				+ Formatter.formatFileSize(GameActivity.getInstance(), responseLength)
				+ ""
				+ Formatter.formatFileSize(GameActivity.getInstance(), totalBytes));
	}
}
