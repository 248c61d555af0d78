/*
 * Drives the game to the title screen (scene 1, state 101) and presses back twice, checking the
 * texts of the dialog each press shows. Choosing the first button keeps the activity running on
 * scene 1; choosing the other makes it finish.
 */
package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LanguageStrings;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

	@Test
	public void backAsksBeforeLeavingAndOnlyTheExitButtonEndsTheGame() throws Exception {
		GameDriver driver = GameDriver.start();
		assertTrue(driver.waitFor(() -> driver.scene() == 1 && driver.state() == 101, 30000));
		String title = LanguageStrings.getString((short) 1787);
		String exit = LanguageStrings.getString((short) 63);
		String stay = LanguageStrings.getString((short) 66);

		driver.run("key back");
		assertTrue(driver.dialogs().get(0).contains(title));
		assertTrue(driver.dialogs().get(0).contains(LanguageStrings.getString((short) 1788)));
		assertEquals("pressed " + stay, driver.run("button " + stay));
		driver.run("wait 300");
		assertFalse(driver.game().isFinishing());
		assertEquals(1, driver.scene());

		driver.run("key back");
		// The second press counts as a new entry because dialogs() records each newly shown Dialog
		// instance once, so a fresh dialog must appear.
		assertEquals(2, driver.dialogs().size());
		assertEquals("pressed " + exit, driver.run("button " + exit));
		assertTrue("game ended", driver.waitFor(() -> driver.game().isFinishing(), 5000));
	}
}
