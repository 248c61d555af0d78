// Stand-in for the billing SDK's PayRequest (com.appchina.pay.api.android), which no registry serves.
// It collects the order's parameters and gives them as a query string.
package com.appchina.pay.api.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayRequest {
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public PayRequest(Context context) {
	}

	public void addParam(String name, Object value) {
		params.put(name, value);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
