/*
 * Declares the callback that receives an HTTP response body under one fixed key.
 */
package brasaria.android.network;

import java.util.Map;

/**
 * 网络回调接口
 */
public interface IBrasariaHttpNetworkCallback<K, V> {
	
	public static final String KEYOFSTRING = "keyOfString";//服务器返回信息 
	
	public void httpCallback(Map<K, V> param);
}
