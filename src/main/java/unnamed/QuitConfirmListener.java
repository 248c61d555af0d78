/*
 * Click handler for the quit dialog. Any click stops the game view's loop and hides the stored
 * dialog; the clicked index is ignored.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class QuitConfirmListener implements ClickListener2{
	final MenuActionHandler parent; final ChoiceDialog2 callback;
	QuitConfirmListener(MenuActionHandler x, ChoiceDialog2 y){parent = x;callback = y;}
	@Override
	public void onClick(ToastPanel dialog, int x) {
		GameActivity.getInstance().getGameView().stopGameLoop();
		this.callback.hide();
	}
}
