// Stand-in for the billing SDK's PayProxyActivity (com.appchina.pay.api.android), which no registry serves.
// It answers unpaid: it finishes at once with RESULT_CANCELED, so no payment goes through.
package com.appchina.pay.api.android;

import android.app.Activity;
import android.os.Bundle;

public class PayProxyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
