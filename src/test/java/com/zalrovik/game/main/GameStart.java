package com.zalrovik.game.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the game, and a person drives it with one command a line on standard input
 * (tap X Y, drag X1 Y1 X2 Y2, type TEXT, click NAME, button TEXT, key back, wait MS, shot FILE.png, scene, quit).
 * Run with {@code mvn -q test-compile exec:exec@start}.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void play() throws Exception {
		GameDriver driver = GameDriver.start();
		driver.crashesFail = false;
		System.out.println("ready");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
			if (!line.trim().isEmpty()) {
				System.out.println(driver.run(line));
			}
		}
		driver.stop();
	}

	public static void main(String[] args) {
		JUnitCore junit = new JUnitCore();
		junit.addListener(new TextListener(System.out));
		System.exit(junit.run(GameStart.class).wasSuccessful() ? 0 : 1);
	}
}
