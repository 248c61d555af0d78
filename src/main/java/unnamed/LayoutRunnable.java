/*
 * Brings an edit text view in line with its widget. It cuts overlong text, sets the visibility,
 * and places the view in an absolute layout using the widget's scaled bounds. It returns at once
 * when the widget has no view.
 */
package unnamed;

import android.text.Selection;
import android.widget.AbsoluteLayout;

import com.zalrovik.game.main.GameActivity;

class LayoutRunnable implements Runnable
{
    final EditTextWidget owner;

	LayoutRunnable(EditTextWidget edittextwidget)
	{
        owner = edittextwidget;
	}

	@Override
	public void run()
	{
        if(owner.editText == null)
            return;
		// With hasLineSpacing set, the text is capped at textSize characters. The caret is clamped
		// into the shorter text, so a caret at 12 on text cut to 10 lands at 10.
		if(owner.hasLineSpacing && owner.getText().length() > owner.textSize)
		{
			int index = Selection.getSelectionEnd(owner.editText.getText());
			String s = owner.editText.getText().toString().substring(0, owner.textSize);
            owner.editText.setText(s);
            int i = index <= owner.editText.getText().length() ? index : owner.editText.getText().length();
            Selection.setSelection(owner.editText.getText(), i);
		}
		if(GameActivity.gameLayout != null)
		{
			// The view is shown only when the widget is active, in view and visible; otherwise it
			// is hidden.
			if(owner.active && owner.inView)
			{
				if(owner.visible)
                    owner.editText.setVisibility(0);
				else
                    owner.editText.setVisibility(4);
			} else
			{
                owner.editText.setVisibility(4);
			}
            owner.editText.setLayoutParams(new AbsoluteLayout.LayoutParams(owner.scaledWidth(), owner.scaledHeight(), owner.scaledX(), owner.scaledY()));
		}
	}
}
