/*
 * On any button of the panel, asks the running GameActivity's game view to return to the menu; the
 * button index is ignored.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class ReturnHomeListener implements ClickListener2
{
    final LoginRequestManager owner;

    ReturnHomeListener(LoginRequestManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel panel, int button)
    {
        GameActivity.getInstance().getGameView().requestReturnToMenu();
    }
}
