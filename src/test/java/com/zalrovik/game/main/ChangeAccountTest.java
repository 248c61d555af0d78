/*
 * Starts a quick-start guest account, goes back from the server list to the sign-in screen and
 * opens the user centre. There it gives the account a name and password, then changes the
 * password, trying a wrong old password first, and finally enters the game under the new name.
 */
package com.zalrovik.game.main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brasaria.android.authentication.BrasariaAuthenticationActivity;
import unnamed.LanguageStrings;
import unnamed.LoginRequestManager;

@RunWith(RobolectricTestRunner.class)
public class ChangeAccountTest {

	@Test
	public void aQuickStartAccountGetsANameThenANewPassword() throws Exception {
		GameDriver d = SignIn.toSignIn();
		d.run("click beginGameInIndex");
		// Scene 1 state 3 is the server list that assertServerList checks next.
		assertTrue(d.waitFor(() -> d.scene() == 1 && d.state() == 3, 20000));
		// The quick-start account's user name is read here so it can be compared on the sign-in
		// screen.
		String guest = LoginRequestManager.getInstance().getUserName();
		SignIn.assertServerList(d, guest);

		// back from the server list to the sign-in, which shows the stored quick-start account
		String back = d.run("button " + LanguageStrings.getString((short) 425));
		// The output of run is kept as the failure message for this wait.
		assertTrue(back, d.waitFor(() -> d.top() instanceof BrasariaAuthenticationActivity, 10000));
		boolean shown = d.waitFor(() -> guest.equals(SignIn.text(d, "usernameInLogin")), 5000);
		assertTrue(guest + " shown as " + SignIn.text(d, "usernameInLogin") + "/" + SignIn.text(d, "passwordInLogin"), shown);
		d.run("click brasaria_auth_userCenter");
		assertTrue("user centre", d.waitFor(() -> SignIn.text(d, "modifyInInfo") != null, 10000));
		assertTrue(SignIn.string(d, "brasaria_auth_modify_account_title").equals(SignIn.text(d, "modifyInInfo")));

		d.run("click modifyInInfo");
		SignIn.fill(d, "usernameInModifyAccount", "midfield10");
		SignIn.fill(d, "passwordInModifyAccount", "passing10");
		d.run("click confirmInModifyAccount");
		String saved = SignIn.string(d, "brasaria_auth_alert_find_modify_account_success");
		assertTrue(d.waitFor(() -> d.dialogs().stream().anyMatch(t -> t.contains(saved)), 10000));
		d.run("button " + SignIn.string(d, "brasaria_auth_confirm"));
		assertTrue(d.waitFor(() -> SignIn.string(d, "brasaria_auth_modifyPasswordLabel")
				.equals(SignIn.text(d, "modifyInInfo")), 5000));

		d.run("click modifyInInfo");
		SignIn.fill(d, "passwordOldInModifyPwd", "passing11");
		SignIn.fill(d, "passwordNewInModifyPwd", "shooting10");
		SignIn.fill(d, "passwordConfirmInModifyPwd", "shooting10");
		d.run("click confirmInModifyPwd");
		assertTrue("old password checked", SignIn.shows(d, "verifyInModifyPwd", "oldPass_error"));
		// Only the password field is refilled; the new password and its confirmation from before
		// still stand.
		SignIn.fill(d, "passwordOldInModifyPwd", "passing10");
		d.run("click confirmInModifyPwd");
		String changed = SignIn.string(d, "brasaria_auth_alert_find_modify_password_success");
		assertTrue(d.waitFor(() -> d.dialogs().stream().anyMatch(t -> t.contains(changed)), 10000));
		d.run("button " + SignIn.string(d, "brasaria_auth_confirm"));
		assertTrue(d.waitFor(() -> SignIn.text(d, "enterGameInfoInInfo") != null, 5000));
		d.run("click enterGameInfoInInfo");
		// The server list must now show the new name rather than the guest name.
		SignIn.assertServerList(d, "midfield10");
	}
}
