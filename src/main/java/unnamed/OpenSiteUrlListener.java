/*
 * Click handler that looks up the string resource named brasaRia_url through GameActivity, opens
 * it with GameUtils.openUrl, then dismisses the game view's dialogs.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class OpenSiteUrlListener implements ClickListener2 {

    final MainMenuScene panel;

    OpenSiteUrlListener(MainMenuScene panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ToastPanel sender, int id) {
        GameUtils.openUrl(GameUtils.getResourceString(GameUtils.getResourceId(GameActivity.getInstance(), "brasaRia_url", "string")));
        GameActivity.getInstance().getGameView().dismissDialogs();
    }
}
