/*
 * Registers accounts through the sign-in screens. A taken name is refused. A free one registers,
 * and its result screen enters the game with that account. A second account whose name and
 * password mix upper and lower case registers the same way, and the login screen then shows both
 * fields exactly as typed.
 */
package com.zalrovik.game.main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LanguageStrings;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void aTakenNameIsRefusedAFreeOneRegistersAndTheResultScreenEntersTheGame() throws Exception {
		GameDriver d = SignIn.toSignIn();
		d.run("click registerInIndex");
		SignIn.fill(d, "usernameInRegister", "player01");
		SignIn.fill(d, "passwordInRegister", "mypass01");
		SignIn.fill(d, "passwordConfrimInRegister", "mypass01");
		d.run("click registerInRegister");
		// The check waits up to 10 s for the screen's check line to show the "name exists" string.
		assertTrue("taken", SignIn.shows(d, "verifyInRegister", "brasaria_auth_error_username_exist"));

		// Only the name is refilled; both password fields keep "mypass01" from the refused
		// attempt.
		SignIn.fill(d, "usernameInRegister", "striker09");
		d.run("click registerInRegister");
		String registered = SignIn.string(d, "brasaria_auth_alert_find_register_success");
		assertTrue(d.waitFor(() -> d.dialogs().stream().anyMatch(t -> t.contains(registered)), 10000));
		d.run("button " + SignIn.string(d, "brasaria_auth_confirm"));
		assertTrue("result screen", d.waitFor(() -> SignIn.text(d, "enterGameInResult") != null, 5000));
		d.run("click enterGameInResult");
		SignIn.assertServerList(d, "striker09");

		// a name and password with J and G are saved, and the sign-in shows them again as typed
		d.run("button " + LanguageStrings.getString((short) 425));
		assertTrue(d.waitFor(() -> SignIn.text(d, "registerInLogin") != null, 10000));
		d.run("click registerInLogin");
		SignIn.fill(d, "usernameInRegister", "JoGoal10");
		SignIn.fill(d, "passwordInRegister", "Jump2Goal");
		SignIn.fill(d, "passwordConfrimInRegister", "Jump2Goal");
		d.run("click registerInRegister");
		// The first registration's success message is still among the dialog texts, so two matches
		// mark the second one.
		assertTrue(d.waitFor(() -> d.dialogs().stream().filter(t -> t.contains(registered)).count() == 2, 10000));
		d.run("button " + SignIn.string(d, "brasaria_auth_confirm"));
		assertTrue(d.waitFor(() -> SignIn.text(d, "enterGameInResult") != null, 5000));
		d.run("click enterGameInResult");
		SignIn.assertServerList(d, "JoGoal10");
		d.run("button " + LanguageStrings.getString((short) 425));
		assertTrue(d.waitFor(() -> SignIn.text(d, "usernameInLogin") != null, 10000));
		// The message shows what the fields held, in case the wait fails.
		assertTrue(SignIn.text(d, "usernameInLogin") + "/" + SignIn.text(d, "passwordInLogin"), d.waitFor(() ->
				"JoGoal10".equals(SignIn.text(d, "usernameInLogin")) && "Jump2Goal".equals(SignIn.text(d, "passwordInLogin")), 5000));
	}
}
