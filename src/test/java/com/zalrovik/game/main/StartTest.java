/*
 * Starts the game and waits on scene and state numbers, then on the drawn frame. Scene 0 must show
 * more than one colour, and scene 1 in state 101 more than two.
 */
package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheLogoThenTheTitleScreen() throws Exception {
		GameDriver driver = GameDriver.start();
		assertEquals(0, driver.scene());
		assertTrue("logo drawn", driver.waitFor(() -> driver.scene() == 0 && colours(driver.frame()) > 1, 5000));
		assertTrue("title screen", driver.waitFor(() -> driver.scene() == 1 && driver.state() == 101, 30000));
		assertTrue("title drawn", driver.waitFor(() -> colours(driver.frame()) > 2, 5000));
		driver.stop();
	}

	/**
	 * Counts distinct pixel values on an 8-pixel grid, so a 720×1280 frame gives 90×160 = 14400
	 * samples, and a one-colour frame yields 1.
	 */
	private static int colours(Bitmap picture) {
		java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
		for (int y = 0; y < picture.getHeight(); y += 8) {
			for (int x = 0; x < picture.getWidth(); x += 8) {
				seen.add(picture.getPixel(x, y));
			}
		}
		return seen.size();
	}
}
