package brasaria.android.https;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brasaria.android.charging.Brasaria_Statics;

import tools.android.logs.Logs;
import tools.android.secret.DK_CreateSecret;

/**
 * 计费请求。proxy为null时直连，否则经运营商wap代理（端口80）并带X-Online-Host头。
 * 每个请求都在请求头cdid中带上渠道编号。
 */
public class Brasaria_Go_Cmwap {
	private static final int TIME_OUT = 20000;
	private static final int PROXY_PORT = 80;
	private static final Pattern LINK = Pattern.compile(
			"<a\\s[^>]*href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>(.*?)</a>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private String mProxy;
	private String mHost;

	public Brasaria_Go_Cmwap(String proxy) {
		mProxy = proxy;
	}

	/**
	 * 记录经代理请求时X-Online-Host使用的主机名
	 */
	public void GetHost(String url) {
		try {
			URL u = new URL(url);
			mHost = u.getPort() == -1 ? u.getHost() : u.getHost() + ":" + u.getPort();
		} catch (Exception e) {
			Logs.i("info", "GetHost, Exception e == " + e);
			mHost = null;
		}
	}

	private HttpURLConnection open(String url, String ref, String uas, String cdid) throws Exception {
		URL u = new URL(url);
		HttpURLConnection conn;
		if (mProxy != null) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(mProxy, PROXY_PORT));
			conn = (HttpURLConnection) u.openConnection(proxy);
			String host = mHost != null ? mHost
					: (u.getPort() == -1 ? u.getHost() : u.getHost() + ":" + u.getPort());
			conn.setRequestProperty("X-Online-Host", host);
		} else {
			conn = (HttpURLConnection) u.openConnection();
		}
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		if (ref != null && ref.length() > 0) {
			conn.setRequestProperty("Referer", ref);
		}
		if (uas != null && uas.length() > 0) {
			conn.setRequestProperty("User-Agent", uas);
		}
		if (cdid != null) {
			conn.setRequestProperty("cdid", cdid);
		}
		return conn;
	}

	/**
	 * 读完输入流并关闭，返回读到的全部内容
	 */
	public static byte[] readAll(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		is.close();
		return bos.toByteArray();
	}

	/**
	 * GET（body为null）或POST请求，成功（200）时返回内容，否则null
	 */
	private byte[] request(String url, String ref, String uas, String cdid, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, ref, uas, cdid);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.flush();
				os.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logs.i("info", "request " + url + " code == " + conn.getResponseCode());
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (Exception e) {
			Logs.i("info", "request " + url + ", Exception e == " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String requestString(String url, String ref, String uas, String cdid, byte[] body) {
		byte[] data = request(url, ref, uas, cdid, body);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return new String(data);
		}
	}

	/**
	 * 获取计费协议（密文）。info为手机信息，不为null时以POST上传。失败或内容为空时返回null
	 */
	public String Get_Protocol(String url, String cdid, byte[] info) {
		String res = requestString(url, null, null, cdid, info);
		if (res == null || res.trim().length() == 0) {
			return null;
		}
		return res.trim();
	}

	/**
	 * 下载图片，下载失败的项为null
	 */
	public byte[][] Get_Bitmap(String[] urls) {
		byte[][] data = new byte[urls.length][];
		for (int i = 0; i < urls.length; i++) {
			data[i] = request(urls[i], null, null, null, null);
		}
		return data;
	}

	/**
	 * 同步计费结果，返回服务器内容（成功为"ok"），失败时返回""
	 */
	public String Send_Result(String url, String uas, String cdid) {
		String res = requestString(url, null, uas, cdid, null);
		return res == null ? "" : res.trim();
	}

	/**
	 * 查询计费结果，返回服务器内容（"1"为成功），失败时返回""
	 */
	public String Query_Charging_result(String url, String cdid) {
		String res = requestString(url, null, null, cdid, null);
		return res == null ? "" : res.trim();
	}

	/**
	 * 网关计费：等待dtime毫秒后请求url，再依次进入页面中含有keys各关键字的链接（每步间隔wtime毫秒），
	 * 最后的页面不短于len时为成功
	 */
	public boolean Go_Charging(String url, String ref, String uas, String key, String type,
			String wtime, String len, String dtime, String cdid, String[] keys) {
		Logs.i("info", "Go_Charging type == " + type + ", key == " + key);
		sleep(toInt(dtime));
		String page = requestString(url, ref, uas, cdid, null);
		if (page == null) {
			return false;
		}
		String current = url;
		for (int i = 0; i < keys.length; i++) {
			String next = FindLink(page, keys[i], current);
			if (next == null) {
				Logs.i("info", "Go_Charging no link for " + keys[i]);
				return false;
			}
			sleep(toInt(wtime));
			page = requestString(next, current, uas, cdid, null);
			if (page == null) {
				return false;
			}
			current = next;
		}
		return page.length() >= toInt(len);
	}

	/**
	 * 页面中第一个文字或地址含有key的链接，转为绝对地址
	 */
	private static String FindLink(String page, String key, String base) {
		Matcher m = LINK.matcher(page);
		while (m.find()) {
			String href = m.group(1).replace("&amp;", "&");
			if (m.group(2).contains(key) || href.contains(key)) {
				try {
					return new URL(new URL(base), href).toString();
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * 充值卡支付：卡号与密码以key加密后提交，返回服务器内容（含"10000"为成功），失败时返回""
	 */
	public String Pay_Card(String url, String key, String number, String password, String price,
			String cdid) {
		try {
			String cn = DK_CreateSecret.EncryptByDESFromStringKey(number, key);
			String cp = DK_CreateSecret.EncryptByDESFromStringKey(password, key);
			if (cn == null || cp == null) {
				return "";
			}
			String body = "cn=" + URLEncoder.encode(cn, "UTF-8") + "&cp=" + URLEncoder.encode(cp, "UTF-8")
					+ "&price=" + URLEncoder.encode(price == null ? "" : price, "UTF-8");
			String res = requestString(url, null, null, cdid, body.getBytes("UTF-8"));
			return res == null ? "" : res.trim();
		} catch (Exception e) {
			Logs.i("info", "Pay_Card, Exception e == " + e);
			return "";
		}
	}

	/**
	 * 获取银行卡支付订单信息（token、trade_no），失败时返回""
	 */
	public String GetUmPayInfo(String url, String cdid) {
		String res = requestString(url, null, null, cdid, null);
		return res == null ? "" : res.trim();
	}

	/**
	 * 银联下单，返回"状态|提示"，失败时返回null
	 */
	public String Yilian_Charging(String url, String cdid) {
		String res = requestString(url, null, null, cdid, null);
		return res == null ? null : res.trim();
	}

	/**
	 * 上传统计数据，encrypt为true时以协议密钥加密。返回服务器内容（成功为"ok"），失败时返回""
	 */
	public String UploadData(String url, String data, String cdid, boolean encrypt) {
		if (url == null || data == null) {
			return "";
		}
		String body = data;
		if (encrypt) {
			body = DK_CreateSecret.EncryptByDESFromStringKey(data, Brasaria_Statics.SecretKey);
			if (body == null) {
				return "";
			}
		}
		try {
			String res = requestString(url, null, null, cdid,
					("data=" + URLEncoder.encode(body, "UTF-8")).getBytes("UTF-8"));
			return res == null ? "" : res.trim();
		} catch (Exception e) {
			Logs.i("info", "UploadData, Exception e == " + e);
			return "";
		}
	}

	private static int toInt(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void sleep(int ms) {
		if (ms > 0) {
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
