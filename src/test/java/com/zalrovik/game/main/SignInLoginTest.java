/*
 * Checks the sign-in screen through GameDriver and the SignIn helpers. Two back-to-back posts to
 * the log endpoint must each get a differing answer. A wrong password must show the failure text
 * and leave the authentication activity on top. The right password must then lead to the server
 * list for that account.
 */
package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brasaria.android.authentication.AuthenticateConfig;
import brasaria.android.authentication.BrasariaAuthenticationActivity;
import brasaria.android.network.BrasariaHttpNetwork;
import brasaria.android.network.IBrasariaHttpNetworkCallback;

@RunWith(RobolectricTestRunner.class)
public class SignInLoginTest {

	@Test
	public void aRegisteredAccountLogsInWithItsPasswordOnlyAndReachesTheServerList() throws Exception {
		GameDriver d = SignIn.toSignIn();
		// two requests sent close together: each answer reaches its own caller
		List<String> first = new CopyOnWriteArrayList<String>(), second = new CopyOnWriteArrayList<String>();
		BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_LOG_OPEN, false, "opm_req_gameid=1".getBytes(),
				(IBrasariaHttpNetworkCallback<String, String>) (Map<String, String> m) -> first.add(m.get(IBrasariaHttpNetworkCallback.KEYOFSTRING)));
		BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_LOG_OPEN, false, "opm_req_gameid=2".getBytes(),
				(IBrasariaHttpNetworkCallback<String, String>) (Map<String, String> m) -> second.add(m.get(IBrasariaHttpNetworkCallback.KEYOFSTRING)));
		// Each list must hold exactly one answer within 10 s, so a second delivery to either one
		// keeps this false.
		assertTrue("both answered", d.waitFor(() -> first.size() == 1 && second.size() == 1, 10000));
		// The two bodies differ only in opm_req_gameid, so differing answers show that each
		// callback got its own reply.
		assertNotEquals(first.get(0), second.get(0));
		assertEquals("clicked loginInIndex", d.run("click loginInIndex"));
		SignIn.fill(d, "usernameInLogin", "player01");
		SignIn.fill(d, "passwordInLogin", "wrong001");
		d.run("click loginInLogin");
		assertTrue("the screen says so", SignIn.shows(d, "verifyInLogin", "brasaria_auth_error_login_fail"));
		assertTrue(d.top() instanceof BrasariaAuthenticationActivity);

		// Only the password is filled again; the username typed before stays in its field.
		SignIn.fill(d, "passwordInLogin", "secret01");
		d.run("click loginInLogin");
		SignIn.assertServerList(d, "player01");
	}
}
