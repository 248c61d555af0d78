/*
 * Registers a new account from the sign-in screen, opens the user centre and binds a phone number.
 * It reads the verification code back from AccountService after first trying a wrong one, checks
 * that the bound number is shown, and then enters the game.
 */
package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountService;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

	@Test
	public void aPhoneIsBoundFromTheUserCentreWithTheCodeSentToIt() throws Exception {
		GameDriver d = SignIn.toSignIn();
		d.run("click registerInIndex");
		SignIn.fill(d, "usernameInRegister", "keeper007");
		SignIn.fill(d, "passwordInRegister", "gloves07");
		SignIn.fill(d, "passwordConfrimInRegister", "gloves07");
		d.run("click registerInRegister");
		// A successful registration shows a dialog, which the confirm button below closes.
		assertTrue(d.waitFor(() -> !d.dialogs().isEmpty(), 10000));
		d.run("button " + SignIn.string(d, "brasaria_auth_confirm"));
		assertTrue(d.waitFor(() -> SignIn.text(d, "userInfoInResult") != null, 5000));
		d.run("click userInfoInResult");
		assertTrue("user centre", d.waitFor(() -> SignIn.text(d, "bindingNowInInfo") != null, 5000));

		d.run("click bindingNowInInfo");
		SignIn.fill(d, "phoneNumInBinding", "13900139007");
		d.run("click getIdentifyingCodeInBinding");
		// The code is sent asynchronously, so the test polls until the sent code can be read for
		// this number.
		assertTrue("code sent", d.waitFor(() -> AccountService.lastSent("13900139007") != null, 10000));
		SignIn.fill(d, "identifyingCodeSubmitInBinding", "000000");
		d.run("click confirmInBinding");
		// A code other than the one sent must make verifyInBinding show the error string before
		// the real code is filled in over it.
		assertTrue("wrong code", SignIn.shows(d, "verifyInBinding", "brasaria_auth_identifyingCode_error"));
		SignIn.fill(d, "identifyingCodeSubmitInBinding", AccountService.lastSent("13900139007"));
		d.run("click confirmInBinding");
		String bound = SignIn.string(d, "brasaria_auth_alert_find_binding_success");
		boolean done = d.waitFor(() -> d.dialogs().stream().anyMatch(t -> t.contains(bound)), 10000);
		// The verify text and the open dialogs are put into the message so that a failure shows
		// why.
		assertTrue("bound: " + SignIn.text(d, "verifyInBinding") + " " + d.dialogs(), done);
		d.run("button " + SignIn.string(d, "brasaria_auth_confirm"));
		assertTrue(d.waitFor(() -> SignIn.text(d, "bindingInInfo") != null, 5000));
		// The user centre shows the phone label followed directly by the number.
		assertEquals(SignIn.string(d, "brasaria_auth_binding_phone") + "13900139007", SignIn.text(d, "bindingInInfo"));

		d.run("click enterGameInfoInInfo");
		SignIn.assertServerList(d, "keeper007");
	}
}
