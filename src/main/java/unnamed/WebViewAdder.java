/*
 * Runnable that sizes a WebPageView's WebView to the wrapper's screen rectangle, adds it to the
 * game layout and logs a message. It does nothing while that layout is null.
 */
package unnamed;

import android.widget.AbsoluteLayout;

import com.zalrovik.game.main.GameActivity;

class WebViewAdder implements Runnable {

    final WebPageView wrapper;

    WebViewAdder(WebPageView view)
    {
        wrapper = view;
    }

    @Override
    public void run() {
        if(GameActivity.gameLayout == null) {
            return;
        }
        wrapper.webView.setLayoutParams(new AbsoluteLayout.LayoutParams(wrapper.getWidth(), wrapper.getHeight(), wrapper.getScreenX(), wrapper.getScreenY()));
        GameActivity.gameLayout.addView(wrapper.webView);
        Logger.log("\u6dfb\u52a0webView\u63a7\u4ef6\u6210\u529f!");
    }
}
