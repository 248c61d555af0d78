/*
 * On click, opens the MainMenuScene's note through GameUtils.openUrl and then closes the game
 * view's dialogs.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class CopyTextListener implements ClickListener2 {

    final MainMenuScene panel;

    CopyTextListener(MainMenuScene panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ToastPanel sender, int id) {
        GameUtils.openUrl(panel.note);
        GameActivity.getInstance().getGameView().dismissDialogs();
    }
}
