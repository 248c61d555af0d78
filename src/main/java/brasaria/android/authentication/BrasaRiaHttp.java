/*
 * A Runnable whose run method does nothing when executed.
 */
package brasaria.android.authentication;

public class BrasaRiaHttp implements Runnable {

	public void run() {
	}
}
