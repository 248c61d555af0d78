/*
 * Updates a BuyDialog's total price label as the quantity text changes, showing the entered number
 * times the dialog's ballCoins. The update is skipped when the text is not numeric or the label is
 * missing. The before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;

class NumberInputWatcher implements EditTextListener {
	final BuyDialog page;

	NumberInputWatcher(BuyDialog page) {
		this.page = page;
	}

	@Override
	public void onTextChanged(EditTextWidget textWidget, String s, int start,
			int before, int count) {
		if (GameUtils.isNumeric(s) && this.page.totalPriceLabel != null) {
			int num = 1;
			try {
				// If parseInt throws, num stays 1 and the label shows a single unit's price.
				num = Integer.parseInt(s);
			} catch (Exception e) {
				Logger.log("异常啊，你妹s = " + s + "_isNumer不对啊！");
			}
			this.page.totalPriceLabel
					.setLabel(num * this.page.ballCoins
							+ "");
		}
	}

	@Override
	public void onBeforeTextChanged(EditTextWidget textWidget, String s,
			int start, int before, int count) {
	}

	@Override
	public void onAfterTextChanged(EditTextWidget textWidget, Editable s) {
	}
}
