/*
 * Switches the EditText between hidden input (show true) and visible password input, adding the
 * text class unless chineseMode is set.
 */
package unnamed;

import android.text.InputType;

class PasswordToggleUpdater implements Runnable
{
	final EditTextWidget edit;
	final boolean show;

	PasswordToggleUpdater(EditTextWidget widget, boolean b)
	{
		edit = widget;
		show = b;
	}

	public void run()
	{
		// editText must already exist here, as there is no null check; the value read is replaced
		// in both branches.
		int bits = edit.editText.getInputType();

		if (show)
		{
			if (edit.chineseMode) bits = InputType.TYPE_TEXT_VARIATION_PASSWORD;
			else bits = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
		}
		else
		{
			if (edit.chineseMode) bits = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			else bits = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT;
		}

		// A disabled widget also gets the multi-line flag, which triggers the log call below.
		if (!edit.enabled)
		{
			bits |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}

		if ((bits & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0)
		{
			Logger.log(("单行显示内容成功...."));
		}

		edit.editText.setInputType((bits));
	}
}
