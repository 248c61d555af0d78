package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Module4Handler;
import unnamed.Button2;
import unnamed.ChoiceTableDialog;
import unnamed.FriendListPage;
import unnamed.ListEntry;
import unnamed.MenuEntry;
import unnamed.MessageDialog;
import unnamed.SceneManager;
import unnamed.ShopDialog;
import unnamed.TextLabel;
import unnamed.UiElement;

/**
 * Friends (scene 6) from the home city's menu: the friend list shows, the tab of all managers
 * shows its pages, a manager looked up by name is added from his card's menu and removed again; the confirms of
 * Unfriend and of a friend's Block name him; a friend's lineup shows from his card (4/9), and a friendly against
 * him is played (6/4) and replayed.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Test
	public void aManagerIsAddedByNameAndRemoved() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		FriendListPage page = (FriendListPage) SceneManager.getInstance().getScene((byte) 6);
		SocialScenes.openMenu(d, 6, () -> d.scene() == 6 && items(page).size() == 3);
		assertEquals("[Rivera, Lindqvist, Moreau]", names(page).toString());

		// the tab of all managers: seven of them (one is on the black list), six a page
		Button2[] tabs = ((ChoiceTableDialog) GameDriver.field(page, "bar")).getButtons();
		d.tap(tabs[1]);
		assertTrue("the pages", d.waitFor(() -> items(page).size() == 6 && Integer.valueOf(2).equals(GameDriver.field(page, "totalPages")), 10000));

		// a manager looked up by name
		SocialScenes.type(d, (UiElement) GameDriver.field(page, "inputBox"), "Costa");
		d.tap((UiElement) GameDriver.field(page, "sendButton"));
		assertTrue("the look-up", d.waitFor(() -> names(page).equals(java.util.Arrays.asList("Costa")), 10000));

		// his card's menu adds him
		option(d, page, 0);
		assertTrue("added", d.waitFor(() -> friends().contains("Costa"), 10000));

		// and takes him off the list again, once confirmed: the confirm names him
		option(d, page, 3);
		assertEquals("Remove Costa from your friends?", confirmText(d));
		SocialScenes.confirm(d);
		assertTrue("removed", d.waitFor(() -> !friends().contains("Costa"), 10000));

		// a friend's card (the friend list) blocks him: its confirm names him too
		d.tap(tabs[0]);
		assertTrue("the friends", d.waitFor(() -> names(page).equals(java.util.Arrays.asList("Rivera", "Lindqvist", "Moreau")), 10000));
		option(d, page, 7);
		assertEquals("Block Rivera？", confirmText(d));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "rightButton"));

		// a friend's lineup: the OK under his card's picture (4/9) shows his eleven on a pitch
		for (int i = 0; i < 3 && d.dialog(MenuEntry.class) == null; i++) {
			d.tap(((UiElement[]) GameDriver.field(page, "itemViews"))[0]);
			d.waitFor(() -> d.dialog(MenuEntry.class) != null, 4000);
		}
		assertTrue(d.waitFor(() -> d.dialog(MenuEntry.class) != null && !d.view().isStateActive(), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(MenuEntry.class), "okButton"));
		assertTrue("his lineup", d.waitFor(() -> d.dialog(ShopDialog.class) != null, 10000));
		ListEntry rivera = (ListEntry) GameDriver.field(d.dialog(ShopDialog.class), "player");
		assertEquals("Rivera", rivera.getName3());
		assertEquals(11, rivera.getCallback().getItems().size());
		d.tap((UiElement) GameDriver.field(d.dialog(ShopDialog.class), "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(ShopDialog.class) == null, 5000));

		// a friendly against him (6/4) costs 5 energy and its report plays (6/2, the match scene)
		int energy = ItemScenes.player("energy");
		option(d, page, 6);
		assertTrue("the friendly", d.waitFor(() -> d.scene() == 16, 15000));
		assertEquals(energy - 5, ItemScenes.player("energy"));
	}

	/** Taps the shown manager's row; his card's menu opens (4/8) and the option of this action id is tapped. */
	private static void option(GameDriver d, FriendListPage page, int action) throws Exception {
		// the row is built anew when the list comes back after an action: a tap on the old one is lost, so tap again
		for (int i = 0; i < 3 && d.dialog(MenuEntry.class) == null; i++) {
			d.tap(((UiElement[]) GameDriver.field(page, "itemViews"))[0]);
			d.waitFor(() -> d.dialog(MenuEntry.class) != null, 4000);
		}
		assertTrue("the card's menu", d.waitFor(() -> d.dialog(MenuEntry.class) != null && !d.view().isStateActive(), 10000));
		for (Button2 b : (Button2[]) GameDriver.field(d.dialog(MenuEntry.class), "itemButtons")) {
			if (b.getId() == action) {
				d.tap(b);
				return;
			}
		}
		throw new AssertionError("no option " + action);
	}

	/** The text of the confirm dialog on top, once it shows. */
	private static String confirmText(GameDriver d) {
		assertTrue("the confirm", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 5000));
		return ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText();
	}

	private static List<String> friends() {
		try {
			return new ArrayList<String>(Module4Handler.listOf("Manager", "friend"));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	static List<ListEntry> items(FriendListPage page) {
		List<ListEntry> items = (List<ListEntry>) GameDriver.field(page, "items");
		return items == null ? new ArrayList<ListEntry>() : items;
	}

	static List<String> names(FriendListPage page) {
		List<String> names = new ArrayList<String>();
		for (ListEntry e : items(page)) {
			names.add(e.getName());
		}
		return names;
	}
}
