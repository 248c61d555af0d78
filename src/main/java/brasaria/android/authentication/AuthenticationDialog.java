/*
 * A Dialog subclass that only passes its context to Dialog.
 */
package brasaria.android.authentication;

import android.app.Dialog;
import android.content.Context;

public class AuthenticationDialog extends Dialog{

	public AuthenticationDialog(Context context) {
		super(context);
	}
}
