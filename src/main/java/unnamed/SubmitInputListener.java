/*
 * Positive button of the activation dialog: reads the typed code and, if it is not empty, passes
 * it with the account and password from the main menu scene to
 * LoginRequestManager.requestActivate.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

class SubmitInputListener implements DialogInterface.OnClickListener
{
    final InputDialogTask owner;
    final EditText        input;

    SubmitInputListener(InputDialogTask owner, EditText input)
    {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String code = this.input.getText().toString();

        // An empty code only shows a toast; AlertDialog still closes after a button click, so the
        // user has to open the dialog again.
        if (code == null || code.equals(""))
        {
            GameUtils.showToast(LanguageStrings.getString((short) 1107));
            return;
        }

        // Scene 1 must be a MainMenuScene, or the cast throws.
        MainMenuScene scene = (MainMenuScene) SceneManager.getInstance().getScene((byte) 1);
        String account = scene.getAccount();
        String password = scene.getPassword();
        this.owner.owner.requestActivate(account, password, code);
    }
}
