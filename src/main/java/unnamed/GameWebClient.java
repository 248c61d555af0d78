package unnamed;

import android.webkit.WebViewClient;

/**
 * Client of a page's WebView: pages load inside the view with the default handling.
 */
class GameWebClient extends WebViewClient {
}
