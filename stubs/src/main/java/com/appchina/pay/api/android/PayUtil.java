// Stand-in for the billing SDK's PayUtil (com.appchina.pay.api.android), which no registry serves.
// It answers unpaid: no signature is legal.
package com.appchina.pay.api.android;

import android.content.Context;

public final class PayUtil {
	private PayUtil() {
	}

	public static boolean isLegalSign(String signValue, String orderNo, Context context) {
		return false;
	}
}
