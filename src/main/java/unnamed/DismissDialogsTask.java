package unnamed;

import java.util.ArrayList;

/**
 * Hides every dialog the game view is showing.
 */
class DismissDialogsTask implements java.lang.Runnable {
    final GameView owner;

    DismissDialogsTask(GameView gameView) {
        owner = gameView;
    }

    @Override
    public void run() {
        ArrayList sprites = owner.getSprites();
        if (sprites == null) {
            return;
        }
        // hide() removes the sprite from the list, so a copy is walked.
        Object[] shown = sprites.toArray();
        for (int i = 0; i < shown.length; i++) {
            ToastPanel sprite = (ToastPanel) shown[i];
            if (sprite != null && sprite.isShown()) {
                sprite.hide();
            }
        }
    }
}
