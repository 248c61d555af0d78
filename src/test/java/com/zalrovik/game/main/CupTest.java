package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Button2;
import unnamed.CollectionScene;
import unnamed.GameBallMapScene;
import unnamed.ItemData5;
import unnamed.ItemInfo5;
import unnamed.SceneManager;
import unnamed.ToastView;
import unnamed.UiElement;

/**
 * Cups (scene 24, hub page 14): the cups show; the first one's draw tells how to get in; the club enters it, which then
 * counts it and takes no second entry; its draw (24/2) is the bracket from the quarter-finals with the club in it; the
 * club enters the second cup too, whose draw is its first round's matches.
 */
@RunWith(RobolectricTestRunner.class)
public class CupTest {

	@Test
	public void clubEntersACup() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		CollectionScene cups = (CollectionScene) SceneManager.getInstance().getScene((byte) 24);
		CompetitionScenes.openPage(d, hub, 14, () -> d.scene() == 24 && d.state() == 0 && GameDriver.field(cups, "slots") != null);
		ItemData5 harbour = pets(cups)[0];
		assertEquals(3, pets(cups).length);
		assertEquals("Harbour Cup", harbour.getName());
		assertEquals(5, harbour.getPower());
		assertEquals(1, harbour.getGrade());
		assertTrue(d.waitFor(() -> d.textsIn(button(d, cups, 0, 1)).contains("Draw")
				&& d.textsIn(button(d, cups, 0, 2)).contains("Enter"), 5000));

		// the first cup's draw button (id 1) before the club is in it: the tip says how to get in
		d.tap(button(d, cups, 0, 1));
		String tip = "Enter the cup to see its draw.";
		assertTrue(d.waitFor(() -> tip.equals(GameDriver.field(ToastView.getInstance(), "text")), 5000));

		// the first cup's entry button (id 2): 24/5, then the list again (24/1) with the club in it
		d.tap(button(d, cups, 0, 2));
		assertTrue(d.waitFor(() -> pets(cups)[0].getPower() == 6, 10000));
		assertEquals(0, pets(cups)[0].getGrade());
		assertEquals(1, pets(cups)[0].getRarity());
		assertTrue(d.waitFor(() -> d.textsIn(button(d, cups, 0, 2)).contains("Reward"), 10000));
		d.run("button OK");

		// its draw: the bracket, the club in the third quarter-final (the sixth in)
		d.tap(button(d, cups, 0, 1));
		List<String> drawn = List.of("Harbour FC", "Quarter-final", "Third place", "Harbour Cup");
		assertTrue(d.waitFor(() -> d.state() == 1 && cups.getRootView() != null && d.textsIn(cups.getRootView()).containsAll(drawn), 10000));
		ItemInfo5[] bracket = (ItemInfo5[]) GameDriver.field(cups, "itemList");
		assertEquals("Harbour FC", bracket[2].getDescription());

		// back to the cups; the second cup entered, its draw: the first round's four matches, the club in the fourth
		EventScenes.tap(d, () -> GameDriver.field(cups, "backButton"));
		assertTrue(d.waitFor(() -> d.state() == 0 && GameDriver.field(cups, "slots") != null, 10000));
		d.tap(button(d, cups, 1, 2));
		assertTrue(d.waitFor(() -> pets(cups)[1].getRarity() == 1, 10000));
		d.run("button OK");
		d.tap(button(d, cups, 1, 1));
		assertTrue(d.waitFor(() -> d.state() == 2 && GameDriver.field(cups, "items") != null
				&& ((List<?>) GameDriver.field(cups, "items")).size() == 4, 10000));
		assertEquals("Harbour FC", ((ItemInfo5) ((List<?>) GameDriver.field(cups, "items")).get(3)).getDescription());
	}

	/** The button of this id (1 draw, 2 entry) on the card of this cup (a new list adds new ones in the same place). */
	private static UiElement button(GameDriver d, CollectionScene cups, int cup, int id) {
		UiElement[] button = new UiElement[1];
		assertTrue(d.waitFor(() -> GameDriver.field(cups, "slots") != null
				&& (button[0] = GameDriver.find(((UiElement[]) GameDriver.field(cups, "slots"))[cup],
						e -> e instanceof Button2 && e.getId() == id)) != null && !d.view().isStateActive(), 10000));
		return button[0];
	}

	private static ItemData5[] pets(CollectionScene cups) {
		return (ItemData5[]) GameDriver.field(cups, "pets");
	}
}
