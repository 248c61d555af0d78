/*
 * Sets the EditText's text size from the given font once the EditText exists.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class TextSizeUpdater implements Runnable
{
	final EditTextWidget edit;
	final TextFont size;

	TextSizeUpdater(EditTextWidget widget, TextFont font)
	{
		edit = widget;
		size = font;
	}

	public void run()
	{
		if (edit.editText != null)
		{
			// Both branches set the font size minus lineSpacing with no scale factor, so size 24
			// with spacing 4 gives 20.
			if (GameUtils.isScaled())
			{
				float tx = GameActivity.getWidthScale();
				float ty = GameActivity.getHeightScale();
				if (tx < ty)
				{
				}

				edit.editText.setTextSize((size.getTextSize() - edit.lineSpacing));
			}
			else
			{
				edit.editText.setTextSize((size.getTextSize() - edit.lineSpacing));
			}
		}
	}
}
