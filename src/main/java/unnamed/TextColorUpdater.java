/*
 * Applies the widget's current colour to its EditText, doing nothing until the EditText exists.
 */
package unnamed;

class TextColorUpdater implements Runnable
{
	final EditTextWidget edit;

	TextColorUpdater(EditTextWidget widget)
	{
		edit = widget;
	}

	public void run()
	{
		if (edit.editText != null)
		{
			edit.editText.setTextColor(edit.color);
		}
	}
}
