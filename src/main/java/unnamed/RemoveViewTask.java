/*
 * Runnable that makes the holder's web view visible and removes it from the game layout, doing
 * nothing while either is null.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class RemoveViewTask implements Runnable
{
    final WebPageView holder;

    RemoveViewTask(final WebPageView holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (this.holder.webView != null && GameActivity.gameLayout != null) {
            this.holder.webView.setVisibility(0);
            GameActivity.gameLayout.removeView(this.holder.webView);
        }
    }
}
