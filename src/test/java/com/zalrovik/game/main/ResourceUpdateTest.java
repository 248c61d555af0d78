/*
 * Checks the update fetched from the title screen. The first tap on the title fetches a newer
 * file: the fetch state (102) appears, the saved file list and version change to it, and a data
 * table read afterwards has the new text. Going back to the title and tapping again reaches
 * sign-in without a second fetch.
 */
package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brasaria.android.authentication.BrasariaAuthenticationActivity;
import unnamed.ActivityEntry;
import unnamed.DataTableLoader;
import unnamed.GameUtils;
import unnamed.LanguageStrings;

@RunWith(RobolectricTestRunner.class)
public class ResourceUpdateTest {

	@Test
	public void aNewerFileIsFetchedOnceAndUsedThenTheTitleGoesStraightToSignIn() throws Exception {
		GameDriver d = GameDriver.start();
		assertTrue(d.waitFor(() -> d.scene() == 1 && d.state() == 101, 30000));
		// This is an array so the lambdas can set it. It records whether state 102 was ever seen
		// while the wait polls, since the fetch may end between polls.
		boolean[] downloading = new boolean[1];
		d.run("tap 400 240");
		assertTrue(d.waitFor(() -> {
			downloading[0] |= d.state() == 102;
			return d.top() instanceof BrasariaAuthenticationActivity;
		}, 20000));
		assertTrue("downloaded", downloading[0]);
		assertEquals(Arrays.asList("update3317.zip"), GameUtils.readUpdatedFileList());
		assertEquals(3317L, GameUtils.readSavedVersionNum());
		ActivityEntry row = (ActivityEntry) DataTableLoader.loadHundredStageActivity("data/top100activtydes.rui")
				.get((byte) 2);
		assertEquals("Top 100 challenge: this season's stages are new.", row.getText());

		// leave the sign-in, stay in the game, and start from the title again: nothing left to fetch
		d.run("key back");
		assertTrue(d.waitFor(() -> !(d.top() instanceof BrasariaAuthenticationActivity), 5000));
		// The driver answers "pressed" plus the button's label when it finds and taps the button.
		// The game is then back at the title state (101).
		assertEquals("pressed " + LanguageStrings.getString((short) 66),
				d.run("button " + LanguageStrings.getString((short) 66)));
		assertEquals(101, d.state());
		downloading[0] = false;
		d.run("tap 400 240");
		assertTrue(d.waitFor(() -> {
			downloading[0] |= d.state() == 102;
			return d.top() instanceof BrasariaAuthenticationActivity;
		}, 20000));
		assertFalse("nothing fetched", downloading[0]);
		assertEquals(Arrays.asList("update3317.zip"), GameUtils.readUpdatedFileList());
	}
}
