/*
 * Only onTextChanged does anything. Numeric text is parsed and passed to the owning dialog's
 * updateTotal, and the other two callbacks are empty.
 */
package unnamed;

import android.text.Editable;

class SizeInputWatcher implements EditTextListener {
	final CurrencyExchangeDialog owner;

	SizeInputWatcher(CurrencyExchangeDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onBeforeTextChanged(EditTextWidget editText, String sequence, int start, int after, int count) {
	}

	@Override
	public void onAfterTextChanged(EditTextWidget editText, Editable editable) {
	}

	@Override
	public void onTextChanged(EditTextWidget editText, String sequence, int start, int before, int count) {
		String txt = sequence;
		if (GameUtils.isNumeric(txt)) {
			// If parseInt throws, the error is logged and the default of 1 is passed on instead.
			int size = 1;
			try {
				size = Integer.parseInt(txt);
			} catch (Exception e) {
				Logger.log("异常。你妹--- size :1_s = " + txt);
			}
			owner.updateTotal(size);
		}
	}

}
