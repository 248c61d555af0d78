package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import brasaria.android.authentication.BrasariaAuthenticationActivity;
import unnamed.LoginRequestManager;

/** Steps the sign-in tests share: the title tap that opens the sign-in screens, typing, and the server list. */
final class SignIn {

	private SignIn() {
	}

	/** Starts the game, taps the title and waits for the sign-in activity. */
	static GameDriver toSignIn() throws Exception {
		GameDriver d = GameDriver.start();
		assertTrue("title", d.waitFor(() -> d.scene() == 1 && d.state() == 101, 30000));
		d.run("tap 400 240");
		assertTrue("sign-in screens", d.waitFor(() -> d.top() instanceof BrasariaAuthenticationActivity, 20000));
		return d;
	}

	static int id(GameDriver d, String name, String type) {
		return d.top().getResources().getIdentifier(name, type, d.top().getPackageName());
	}

	/** Replaces the text of the named field with this text, typed through the driver. */
	static void fill(GameDriver d, String field, String text) throws Exception {
		TextView view = d.top().findViewById(id(d, field, "id"));
		view.setText("");
		view.requestFocus();
		assertEquals("typed into " + field, d.run("type " + text));
	}

	static String string(GameDriver d, String name) {
		return d.top().getString(id(d, name, "string"));
	}

	/** Waits until the named view of the sign-in screen shows the named string. */
	static boolean shows(GameDriver d, String view, String name) {
		String expected = string(d, name);
		return d.waitFor(() -> expected.equals(text(d, view)), 10000);
	}

	static String text(GameDriver d, String view) {
		View v = d.top().findViewById(id(d, view, "id"));
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** The sign-in result went back to the game, which logged in and shows the login server's list. */
	static void assertServerList(GameDriver d, String account) throws Exception {
		assertTrue("server list", d.waitFor(() -> d.scene() == 1 && d.state() == 3, 20000));
		assertEquals(account, LoginRequestManager.getInstance().getUserName());
		assertTrue("the login server's entry is shown", d.waitFor(() -> tapped(d, "Server 1"), 5000));
	}

	private static boolean tapped(GameDriver d, String text) {
		try {
			return d.run("button " + text).endsWith("(" + text + ")");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
