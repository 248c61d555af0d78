/*
 * Copies the widget's text onto its EditText as the hint, once the EditText exists.
 */
package unnamed;

class EditHintUpdater implements Runnable
{
	final EditTextWidget edit;

	EditHintUpdater(EditTextWidget widget)
	{
		edit = widget;
	}

	public void run()
	{
		if (edit.editText != null)
		{
			edit.editText.setHint(edit.text);
		}
	}
}
