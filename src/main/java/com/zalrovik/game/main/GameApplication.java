/*
 * Installs the crash reporter with the application context as soon as the process starts.
 */
package com.zalrovik.game.main;

import android.app.Application;

import unnamed.CrashReporter;

public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();		
		System.out.println("onCreate...CrashApplication."+Thread.currentThread());
		CrashReporter crashHandler = CrashReporter.getInstance();
		crashHandler.init(getApplicationContext());
	}

	@Override
	public void onTerminate() {
		
	}

}
