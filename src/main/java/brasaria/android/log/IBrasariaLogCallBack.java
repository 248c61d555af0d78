/*
 * Declares the callback that receives a log request's reply map.
 */
package brasaria.android.log;

import java.util.Map;

public interface IBrasariaLogCallBack<K, V> {
	public void logCallBack(Map<K, V> param);
}
