/*
 * Click callback that asks the activity's game view to return to the menu, whatever panel or
 * action it receives.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class MenuListener implements ClickListener2 {
    final ServerPacketCodec menu;

    MenuListener(ServerPacketCodec panel) {
        menu = panel;
    }

    @Override
    public void onClick(ToastPanel dd, int action) {
    	GameActivity.getInstance().getGameView().requestReturnToMenu();
    }
}
