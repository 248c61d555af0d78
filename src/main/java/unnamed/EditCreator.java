/*
 * Creates the widget's Android EditText and copies colour, text size, hint and alignment onto it,
 * with no background drawable.
 */
package unnamed;

import android.widget.EditText;

import com.zalrovik.game.main.GameActivity;

class EditCreator implements Runnable
{
	final EditTextWidget edit;

	EditCreator(EditTextWidget widget)
	{
		edit = widget;
	}

	public void run()
	{
		edit.editText = new EditText(GameActivity.getInstance());
		edit.editText.setTextColor(edit.color);

		if (GameUtils.isScaled())
		{
			float tx = GameActivity.getWidthScale();
			float ty = GameActivity.getHeightScale();
			// The smaller of the two scales is applied to font size minus lineSpacing: scales 1.5
			// and 1.2 with size 24 and spacing 4 give 1.2 × 20 = 24.
			float src = tx < ty ? tx : ty;

			edit.editText.setTextSize((src * (edit.font.getTextSize() - edit.lineSpacing)));
		}
		else
		{
			edit.editText.setTextSize((edit.font.getTextSize() - edit.lineSpacing));
		}

		edit.editText.setHint(edit.text);
		edit.editText.setGravity(edit.align);
		edit.editText.setBackgroundDrawable(null);
	}
}
