/*
 * Performs an HTTP request on a background thread and keeps the outcome in volatile fields.
 * startRequest records the url, proxy flag and body, sets state to REQUEST and starts a thread
 * running run(). run() picks one of four transports by mode and reads the whole response into
 * responseBytes. It then clears the request fields and sets state to RECEIVE for a non-empty body,
 * or IDLE otherwise. getInstance supplies the shared instance, and totalTraffic adds up response
 * lengths for the log.
 */
package unnamed;

import android.text.format.Formatter;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpRequester implements Runnable {
	/**
	 * Created lazily by getInstance, without any locking.
	 */
	private static HttpRequester instance = null;
	
	/**
	 * startRequest sets this to HTTP_MODE_HTTPURL_POST. run() resets it to 0 afterwards, a value
	 * that matches none of the switch cases.
	 */
	private byte mode;
	private String url;
	private boolean useProxy;
	private byte[] postData;
	
	/**
	 * The bytes counted for the latest request. The HttpURLConnection paths use the array length,
	 * the HttpClient paths use the entity's declared content length, and it stays 0 when nothing
	 * was read.
	 */
	private long lastLength;
	
	/**
	 * IDLE is also the end state of a failed or empty request.
	 */
	public static final byte		HTTP_STATE_IDLE		= 0;
	public static final byte HTTP_STATE_REQUEST = 1;
	public static final byte HTTP_STATE_RECEIVE = 2;

	
	public static final byte HTTP_MODE_HTTPURL_POST		= 1;
	public static final byte HTTP_MODE_HTTPCLIENT_POST	= 2;
	public static final byte HTTP_MODE_HTTPURL_GET		= 3;
	public static final byte HTTP_MODE_HTTPCLIENT_GET	= 4;

	/**
	 * These two fields are written by the request thread. Being volatile, a reader on another
	 * thread sees the latest reference and state.
	 */
	private volatile byte[] responseBytes;
	private volatile byte				state;
	
	/**
	 * A running sum of lastLength across requests, used by the log line at the end of run().
	 */
	private long totalTraffic;
	
	private HttpRequester(){
		
	}
	
	/**
	 * Opens a connection through a fixed HTTP proxy when useProxy is set, with a 15-second connect
	 * timeout and a fixed User-Agent. On an exception it logs and returns whatever connection it
	 * has, which may be null.
	 */
	private HttpURLConnection openPostConnection(String url_, boolean useProxy){
		HttpURLConnection newConn = null;
		try{
			URL url = new URL(url_);
			if(useProxy){
				Proxy proxyCPWAP = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.127", 80));
				newConn = (HttpURLConnection) url.openConnection(proxyCPWAP);
			}else{
				newConn = (HttpURLConnection) url.openConnection();
			}
			if(newConn != null){
				newConn.setConnectTimeout(15000);
				newConn.addRequestProperty("User-Agent", "IFENG/000000000000 Platform/AndroidV1.5/480x800");
			}
			// setDoOutput(true) is what lets run() call getOutputStream to send the body.
			newConn.setDoOutput(true);
			newConn.setRequestMethod("POST");
			newConn.usingProxy();
		} catch (Exception e) {
			Logger.log("postUrlConnection EX:" + e.toString());
		}
		return newConn;
	}
	@SuppressWarnings("deprecation")
	private static DefaultHttpClient createHttpClient(boolean useProxy) {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		HttpProtocolParams.setUserAgent(httpParams, "IFENG/000000000000 Platform/AndroidV1.5/480x800");
		DefaultHttpClient newHttpClient = new DefaultHttpClient(httpParams);
		if (useProxy) {
			HttpHost proxy = new HttpHost("10.0.0.127", 80);
			newHttpClient.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		return newHttpClient;
	}
	public static HttpRequester getInstance(){
		if(instance == null)
			instance = new HttpRequester();
		return instance;
	}
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. On an
	 * I/O error it logs and returns null, even if some bytes were already read.
	 */
	private byte[] readAllBytes(InputStream inStream){
		byte[] bt = null;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.flush();
			bt = outStream.toByteArray();
			outStream.close();
			inStream.close();
			
		} catch (Exception e) {
			Logger.log("getStreamByteArray().EX:" + e.toString());
		}
		return bt;
	}
	/**
	 * Same setup as openPostConnection except for the output flag and the method, so
	 * HttpURLConnection's default GET is used.
	 */
	private HttpURLConnection openGetConnection(String url_, boolean useProxy){
		HttpURLConnection newConn = null;
		try{
			URL url = new URL(url_);
			if(useProxy){ // 判断是否使用代理
				Proxy proxyCPWAP = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.127", 80));
				newConn = (HttpURLConnection) url.openConnection(proxyCPWAP);
			}else{
				newConn = (HttpURLConnection) url.openConnection();
			}
			if (newConn != null) {
				newConn.setConnectTimeout(15000);
				newConn.addRequestProperty("User-Agent", "IFENG/000000000000 Platform/AndroidV1.5/480x800");
			}
			newConn.usingProxy();
		} catch (Exception e) {
			Logger.log("getUrlConnection EX:" + e.toString());
		}
		return newConn;
	}
	/**
	 * Each call overwrites the shared request fields and starts a new thread on this same
	 * instance. state reads REQUEST from the moment this returns until run() finishes.
	 */
	public void startRequest(String requestUrl, boolean isUseProxy, byte[] data){
		mode = HTTP_MODE_HTTPURL_POST;
		url = requestUrl;
		useProxy = isUseProxy;
		postData = data;
		responseBytes = null;
		state = HTTP_STATE_REQUEST;
		
		new Thread(this).start();
	}
	@Override
	public void run() {
		boolean requestFail = false;
		state = HTTP_STATE_REQUEST;
		responseBytes = null;
		lastLength = 0;
		
		Logger.log("http线程开始...请求数据...url：" + url);
		long startTime = System.currentTimeMillis();
		switch(mode){
		case HTTP_MODE_HTTPURL_POST:
			HttpURLConnection connURL = openPostConnection(url, useProxy);
			try {
				// An error status makes getInputStream throw. A null result from readAllBytes
				// makes the length access below throw. Either way the catch marks the request
				// failed.
				OutputStream outStrem = connURL.getOutputStream();
				outStrem.write(postData);
				outStrem.flush();
				outStrem.close();
				responseBytes = readAllBytes(connURL.getInputStream());
				lastLength = responseBytes.length;
			} catch (Exception e) {
				Logger.log("postContentFromUrl EX:" + e.toString());
				requestFail = true;
			}finally{
				// The connection is disconnected whether or not the request succeeded.
				if(connURL != null)
					connURL.disconnect();
			}
			break;
		case HTTP_MODE_HTTPURL_GET:
			HttpURLConnection connGER = openGetConnection(url, useProxy);
			try {
				// A status other than 200 leaves responseBytes null without setting requestFail.
				// The final check still ends such a request in IDLE.
				if(connGER.getResponseCode() == 200){
					responseBytes = readAllBytes(connGER.getInputStream());
					lastLength = responseBytes.length;
				}
			} catch (Exception e) {
				Logger.log("getContentFromUrl Ex:" + e.toString());
				requestFail = true;
			}finally{
				if(connGER != null)
					connGER.disconnect();
			}
			break;
		case HTTP_MODE_HTTPCLIENT_POST:
			HttpPost httpPost = new HttpPost(url);
			try {
				httpPost.setEntity(new ByteArrayEntity(postData));
				DefaultHttpClient httpClient = createHttpClient(useProxy);
				HttpResponse httpResp = httpClient.execute(httpPost);
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = httpResp.getEntity();
					responseBytes = EntityUtils.toByteArray(entity);
					// This length comes from the entity's declared content length, so it is
					// negative when that length is unknown, and it can differ from
					// responseBytes.length.
					lastLength = httpResp.getEntity().getContentLength();
				}
			} catch (Exception e) {
				Logger.log("postContentFromHttpClient EX:" + e.toString());
				requestFail = true;
			}
			break;
		case HTTP_MODE_HTTPCLIENT_GET:
			HttpGet httpGest = new HttpGet(url);
			try {
				DefaultHttpClient httpClient = createHttpClient(useProxy);
				HttpResponse httpResp = httpClient.execute(httpGest);
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = httpResp.getEntity();
					responseBytes = EntityUtils.toByteArray(entity);
					lastLength = httpResp.getEntity().getContentLength();
				}
			} catch (Exception e) {
				Logger.log("getContentFromHttpClient EX:" + e.toString());
				requestFail = true;
			}
			break;
		}
		
		// The request fields are cleared before state is set, so a finished request leaves nothing
		// behind for the next startRequest.
		totalTraffic += lastLength;
		mode = 0;
		url = null;
		postData = null;
		// A failed request, a missing body and a zero-length body all end in IDLE. Only a
		// non-empty body ends in RECEIVE.
		if(requestFail || responseBytes == null || responseBytes.length == 0){
			Logger.log("HttpRequest线程类。。。http线程。。。服务器返回的内容为空");
			state = HTTP_STATE_IDLE;
		}else{
			state = HTTP_STATE_RECEIVE;
		}
		Logger.log("HttpRequest线程结束..。本次请求HTTP共用时间：" + (System.currentTimeMillis() - startTime) + "毫秒,HttpRequest本次流量：" + Formatter.formatFileSize(GameActivity.getInstance(), lastLength) + ",HttpRequest总流量:" + Formatter.formatFileSize(GameActivity.getInstance(), totalTraffic));
	}
}
