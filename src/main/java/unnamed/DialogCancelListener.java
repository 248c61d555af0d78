/*
 * Click handler that cancels the dialog it is attached to on any button press, whatever button
 * index arrives; the constructor only stores the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalrovik.game.main.GameActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public DialogCancelListener(final GameActivity gameMidlet) {
        this.gameMidlet = gameMidlet;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.cancel();
    }
    
    private final GameActivity gameMidlet;
}
