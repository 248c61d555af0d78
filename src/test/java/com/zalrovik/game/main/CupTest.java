package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Button2;
import unnamed.CollectionScene;
import unnamed.GameBallMapScene;
import unnamed.ItemData5;
import unnamed.SceneManager;
import unnamed.ToastView;
import unnamed.UiElement;

/** Cups (scene 24, hub page 14): the cups show; the first one's draw tells how to get in; the club enters it, which then counts it and takes no second entry. */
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

		// the first cup's draw button (id 1) before the club is in it: the tip says how to get in
		d.tap(button(d, cups, 1));
		String tip = "Enter the cup to see its draw.";
		assertTrue(d.waitFor(() -> tip.equals(GameDriver.field(ToastView.getInstance(), "text")), 5000));

		// the first cup's entry button (id 2): 24/5, then the list again (24/1) with the club in it
		d.tap(button(d, cups, 2));
		assertTrue(d.waitFor(() -> pets(cups)[0].getPower() == 6, 10000));
		assertEquals(0, pets(cups)[0].getGrade());
		assertEquals(1, pets(cups)[0].getRarity());
	}

	private static UiElement button(GameDriver d, CollectionScene cups, int id) {
		UiElement[] button = new UiElement[1];
		assertTrue(d.waitFor(() -> (button[0] = GameDriver.find(((UiElement[]) GameDriver.field(cups, "slots"))[0],
				e -> e instanceof Button2 && e.getId() == id)) != null && !d.view().isStateActive(), 10000));
		return button[0];
	}

	private static ItemData5[] pets(CollectionScene cups) {
		return (ItemData5[]) GameDriver.field(cups, "pets");
	}
}
