package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.SystemHandler;
import unnamed.LanguageStrings;
import unnamed.MessageDialog;
import unnamed.TextLabel;
import unnamed.ToastPanel;

/**
 * The crash report (CrashReporter): an exception on the game thread while online goes to the server (0/10) with the
 * device fields and the stack trace, and the game shows its message.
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
	}
}
