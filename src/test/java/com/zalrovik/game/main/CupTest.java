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
import unnamed.UiElement;

/** Cups (scene 24, hub page 14): the cups show; the club enters the first one, which then counts it and takes no second entry. */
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

		// the first cup's entry button (id 2): 24/5, then the list again (24/1) with the club in it
		UiElement[] enter = new UiElement[1];
		assertTrue(d.waitFor(() -> (enter[0] = GameDriver.find(((UiElement[]) GameDriver.field(cups, "slots"))[0],
				e -> e instanceof Button2 && e.getId() == 2)) != null && !d.view().isStateActive(), 10000));
		d.tap(enter[0]);
		assertTrue(d.waitFor(() -> pets(cups)[0].getPower() == 6, 10000));
		assertEquals(0, pets(cups)[0].getGrade());
		assertEquals(1, pets(cups)[0].getRarity());
	}

	private static ItemData5[] pets(CollectionScene cups) {
		return (ItemData5[]) GameDriver.field(cups, "pets");
	}
}
