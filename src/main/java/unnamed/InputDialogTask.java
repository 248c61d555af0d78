/*
 * Runnable that builds and shows an activation-code dialog. It inflates a layout found by name,
 * places that layout's text field in an AlertDialog with a submit listener and a cancel listener,
 * then focuses the field and raises the soft keyboard. On submit, SubmitInputListener hands the
 * typed text to the owning LoginRequestManager.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalrovik.game.main.GameActivity;

class InputDialogTask implements Runnable
{
    final LoginRequestManager owner;

    InputDialogTask(LoginRequestManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        GameActivity activity = GameActivity.getInstance();
        // Resource ids are looked up by name at run time, so the layout must contain a view with
        // the id text_edit.
        View view = LayoutInflater.from(activity).inflate(GameUtils.getResourceId(activity, "alert_dialog_input_active", "layout"), null);
        final EditText input = (EditText) view.findViewById(GameUtils.getResourceId(activity, "text_edit", "id"));
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(LanguageStrings.getString((short) 1106));
        builder.setView(view);
        builder.setPositiveButton(LanguageStrings.getString((short) 63), new SubmitInputListener(this, input));
        builder.setNegativeButton(LanguageStrings.getString((short) 66), new CancelInputListener(this));
        builder.show();
        input.requestFocus();
        // Posting puts showSoftInput later in the UI thread's queue, after the show and focus
        // calls above have been handled.
        input.post(new Runnable()
        {
            @Override
            public void run()
            {
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
