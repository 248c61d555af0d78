/*
 * Translates the widget's Graphics alignment bits into Android Gravity and applies them to the
 * EditText.
 */
package unnamed;

import android.view.Gravity;

class GravityUpdater implements Runnable
{
	final EditTextWidget edit;

	GravityUpdater(EditTextWidget widget)
	{
		edit = widget;
	}

	public void run()
	{
		if (edit.editText != null)
		{
			int bits = 0;

			// On each axis, centre wins over left or top, which win over right or bottom; with no
			// match, that axis adds nothing.
			if ((edit.align & Graphics.HCENTER) > 0)
			{
				bits = Gravity.CENTER_HORIZONTAL;
			}
			else if ((edit.align & Graphics.LEFT) > 0)
			{
				bits = Gravity.LEFT;
			}
			else if ((edit.align & Graphics.RIGHT) > 0)
			{
				bits = Gravity.RIGHT;
			}

			if ((edit.align & Graphics.VCENTER) > 0)
			{
				bits |= Gravity.CENTER_VERTICAL;
			}
			else if ((edit.align & Graphics.TOP) > 0)
			{
				bits |= Gravity.TOP;
			}
			else if ((edit.align & Graphics.BOTTOM) > 0)
			{
				bits |= Gravity.BOTTOM;
			}

			// From here on, align holds Gravity bits rather than Graphics ones.
			edit.align = bits;
			edit.editText.setGravity(edit.align);
		}
	}
}
