/*
 * Applies the widget's visible flag to its edit text as VISIBLE (0) or INVISIBLE (4), skipping a
 * null view.
 */
package unnamed;

class VisibilityRunnable implements Runnable
{
	final EditTextWidget owner;

	VisibilityRunnable(EditTextWidget edittextwidget)
	{
        owner = edittextwidget;
	}

	@Override
	public void run()
	{
		if(owner.editText != null)
			owner.editText.setVisibility(!owner.visible ? 4 : 0);
	}
}
