/*
 * A single tap on the quick-start button must sign in as a new guest account, reach scene 1 in
 * state 3, and show the server list.
 */
package com.zalrovik.game.main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LoginRequestManager;

@RunWith(RobolectricTestRunner.class)
public class QuickStartTest {

	@Test
	public void oneTapMakesAnAccountAndEntersTheGame() throws Exception {
		GameDriver d = SignIn.toSignIn();
		d.run("click beginGameInIndex");
		assertTrue(d.waitFor(() -> d.scene() == 1 && d.state() == 3, 20000));
		String name = LoginRequestManager.getInstance().getUserName();
		// The generated name is passed as the message, so a failure shows it.
		assertTrue(name, name.matches("guest[a-z0-9]{6}"));
		SignIn.assertServerList(d, name);
	}
}
