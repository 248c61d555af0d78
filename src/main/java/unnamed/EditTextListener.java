/*
 * Callback contract for text edits in an EditTextWidget, with separate before, during and after
 * notifications; the after call receives an Editable rather than a String.
 */
package unnamed;

import android.text.Editable;

public abstract interface EditTextListener
{
  public abstract void onTextChanged(EditTextWidget paramEditTextWidget, String paramString, int paramInt1, int paramInt2, int paramInt3);

  public abstract void onBeforeTextChanged(EditTextWidget paramEditTextWidget, String paramString, int paramInt1, int paramInt2, int paramInt3);

  public abstract void onAfterTextChanged(EditTextWidget paramEditTextWidget, Editable paramEditable);
}
