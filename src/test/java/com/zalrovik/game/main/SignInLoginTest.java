package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brasaria.android.authentication.BrasariaAuthenticationActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInLoginTest {

	@Test
	public void aRegisteredAccountLogsInWithItsPasswordOnlyAndReachesTheServerList() throws Exception {
		GameDriver d = SignIn.toSignIn();
		assertEquals("clicked loginInIndex", d.run("click loginInIndex"));
		SignIn.fill(d, "usernameInLogin", "player01");
		SignIn.fill(d, "passwordInLogin", "wrong001");
		d.run("click loginInLogin");
		assertTrue("the screen says so", SignIn.shows(d, "verifyInLogin", "brasaria_auth_error_login_fail"));
		assertTrue(d.top() instanceof BrasariaAuthenticationActivity);

		SignIn.fill(d, "passwordInLogin", "secret01");
		d.run("click loginInLogin");
		SignIn.assertServerList(d, "player01");
	}
}
