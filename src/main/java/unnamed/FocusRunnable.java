/*
 * Asks the widget's edit text to take focus, doing nothing when the view is null.
 */
package unnamed;

class FocusRunnable implements Runnable
{
    final EditTextWidget owner;

	FocusRunnable(EditTextWidget edittextwidget)
	{
        owner = edittextwidget;
	}

	@Override
	public void run()
	{
		if(owner.editText != null)
            owner.editText.requestFocus();
	}
}
