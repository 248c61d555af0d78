/*
 * Click handler that ignores its sender and id and closes the dialogs shown by the GameActivity's
 * game view.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class CloseClickListener implements ClickListener2 {

    final MainMenuScene panel;

    CloseClickListener(MainMenuScene panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ToastPanel sender, int id) {
        GameActivity.getInstance().getGameView().dismissDialogs();
    }
}
