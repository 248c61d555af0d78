package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import standin.game.SystemHandler;
import unnamed.CrashReporter;
import unnamed.LanguageStrings;
import unnamed.MessageDialog;
import unnamed.TextLabel;
import unnamed.ToastPanel;

/**
 * The crash report (CrashReporter): an exception on the game thread while online goes to the server (0/10) with the
 * device fields and the stack trace, and the game shows its message; one on the main thread is reported and goes on
 * to the handler that was there before.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void aCrashOnTheGameThreadIsReported() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		d.crashesFail = false;

		// a panel whose update fails, on the game thread
		new ToastPanel(400, 240, 100, 100) {
			@Override
			public void update() {
				throw new IllegalStateException("a panel that cannot update");
			}
		}.show();
		assertTrue("the report", d.waitFor(() -> !SystemHandler.crashReports().isEmpty(), 10000));
		String report = SystemHandler.crashReports().get(0);
		assertTrue(report, report.startsWith("客户端版本=V"));
		assertTrue(report, report.contains("SCREENW=800&SCREENH=480\r\n"));
		assertTrue(report, report.contains("IllegalStateException: a panel that cannot update"));
		assertTrue("its message", d.waitFor(() -> GuideScenes.dialog(d, MessageDialog.class) != null, 5000));
		assertEquals(LanguageStrings.getString((short) 1872),
				((TextLabel) GameDriver.field(GuideScenes.dialog(d, MessageDialog.class), "messageText")).getText());

		// one on the main thread, whose looper ends with it, is reported and goes on to the handler before
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		try {
			CrashReporter.getInstance().init(RuntimeEnvironment.getApplication());
			IllegalStateException crash = new IllegalStateException("a touch that cannot be handled");
			CrashReporter.getInstance().uncaughtException(Looper.getMainLooper().getThread(), crash);
			assertEquals(Collections.singletonList(crash), handedOn);
			assertTrue("its report", d.waitFor(() -> SystemHandler.crashReports().size() == 2, 10000));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(installed);
		}
	}
}
