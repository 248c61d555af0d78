/*
 * Hosts a WebView. addWebView and computeClipRect post WebViewAdder and RemoveViewTask to the UI
 * thread through runOnUiThread.
 */
package unnamed;

import android.webkit.WebView;

import com.zalrovik.game.main.GameActivity;

public class WebPageView extends FillBackgroundScreen{

	private String pageUrl;
	WebView webView;
	private GameWebClient webClient;

	protected void addWebView() {
		Runnable r = new WebViewAdder(this);
		GameActivity a = GameActivity.getInstance();
		a.runOnUiThread(r);
	}

	protected void  computeClipRect(){
		Runnable r = new RemoveViewTask(this);
		GameActivity a = GameActivity.getInstance();
		a.runOnUiThread(r);
	}

	@Override
	public void destroy() {
		super.destroy();
		 pageUrl = null;
		 webClient = null;
		 computeClipRect();
		// This task is queued after RemoveViewTask, so the view is destroyed and nulled only after
		// that task has run on the UI thread.
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				if(webView !=null){
					webView.destroy();
					webView = null;
				}
			}
		});
	}

}
