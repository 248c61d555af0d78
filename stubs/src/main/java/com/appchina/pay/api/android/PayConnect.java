// Stand-in for the billing SDK's PayConnect (com.appchina.pay.api.android), which no registry serves.
// It only keeps the app id it is initialised with; no payment service is reached.
package com.appchina.pay.api.android;

import android.content.Context;

public final class PayConnect {
	private static PayConnect instance;
	private String appId;

	private PayConnect() {
	}

	public static synchronized PayConnect getInstance(Context context) {
		if (instance == null) {
			instance = new PayConnect();
		}
		return instance;
	}

	public void init(String appId) {
		this.appId = appId;
	}
}
