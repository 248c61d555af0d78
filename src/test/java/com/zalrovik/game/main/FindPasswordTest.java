/*
 * Recovers player01's password through the sign-in screens and signs in with it. The code
 * AccountService records as sent to the phone is typed back, the success dialog is confirmed, and
 * the login then reaches the server list.
 */
package com.zalrovik.game.main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountService;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

	@Test
	public void theCodeSentToTheBoundPhoneFindsThePassword() throws Exception {
		GameDriver d = SignIn.toSignIn();
		d.run("click loginInIndex");
		d.run("click forgetPasswordInLogin");
		SignIn.fill(d, "usernameInFindPwd", "player01");
		SignIn.fill(d, "phoneNumInFindPwd", "13800138000");
		d.run("click getIdentifyingCodeInFindPwd");
		// lastSent stays null until the request reaches AccountService; on timeout the message
		// shows the verify field's text.
		boolean sent = d.waitFor(() -> AccountService.lastSent("13800138000") != null, 10000);
		assertTrue("code sent: " + SignIn.text(d, "verifyInFindPwd"), sent);
		SignIn.fill(d, "identifyingCodeSubmitInFindPwd", AccountService.lastSent("13800138000"));
		d.run("click confirmInFindPwd");
		String found = SignIn.string(d, "brasaria_auth_alert_find_password_success");
		// Any recorded dialog text containing the success string passes, not only the top dialog.
		assertTrue(d.waitFor(() -> d.dialogs().stream().anyMatch(t -> t.contains(found)), 10000));
		d.run("button " + SignIn.string(d, "brasaria_auth_confirm"));

		assertTrue("login screen", d.waitFor(() -> SignIn.text(d, "loginInLogin") != null, 5000));
		SignIn.fill(d, "usernameInLogin", "player01");
		// The password typed is the code recorded for the phone.
		SignIn.fill(d, "passwordInLogin", AccountService.lastSent("13800138000"));
		d.run("click loginInLogin");
		SignIn.assertServerList(d, "player01");
	}
}
