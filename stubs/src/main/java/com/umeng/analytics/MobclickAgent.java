// Stand-in for the analytics SDK's MobclickAgent (com.umeng.analytics), which no registry serves.
// It records nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
