package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import unnamed.ChoiceTableDialog;
import unnamed.CrossServerFightScene;
import unnamed.GameBallMapScene;
import unnamed.PlayerData;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.UiElement;

/**
 * Cross-server fight (scene 36, hub page 19): the club signs up for the points round and meets its opponents; the
 * knock-out fixtures and the day's clock show.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossServerFightTest {

	@Test
	public void clubSignsUpAndFixturesShow() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		CrossServerFightScene fight = (CrossServerFightScene) SceneManager.getInstance().getScene((byte) 36);
		// 87/0 names the points round, 87/1 opens its page and signs the club up: last of nine, no points
		CompetitionScenes.openPage(d, hub, 19, () -> d.scene() == 36 && GameDriver.field(fight, "players") != null
				&& ((List<?>) GameDriver.field(fight, "players")).size() == 3);
		assertEquals(9, (int) GameDriver.field(PlayerData.getInstance(), "ranking"));
		assertEquals("0", GameServer.sessions().get(0).player.get("crossPoints"));

		// the knock-out tab (87/5): the last cycle's four fixtures
		ChoiceTableDialog bar = (ChoiceTableDialog) GameDriver.field(fight, "bar");
		// its right end: the tabs overlap and a finger covers 30 px, so the middle of this narrow placeholder tab reaches
		// the points tab too
		UiElement tab = bar.getButtons()[1];
		assertTrue(d.waitFor(() -> (boolean) GameDriver.field(tab, "inView") && !d.view().isStateActive(), 10000));
		d.run("tap " + (tab.getScreenX() + tab.getWidth() - 8) + " " + (tab.getScreenY() + tab.getHeight() / 2));
		// the knock-out page replaces the points page, one row a fixture with both clubs' names
		// (the rows are made one by one after the array)
		assertTrue(d.waitFor(() -> bar.getCurrentTab() == 1 && GameDriver.field(fight, "listItems") != null
				&& ((UiElement[]) GameDriver.field(fight, "listItems")).length == 4
				&& ((UiElement[]) GameDriver.field(fight, "listItems"))[3] != null, 10000));
		UiElement first = ((UiElement[]) GameDriver.field(fight, "listItems"))[0];
		assertEquals("North Star", ((TextLabel) GameDriver.field(first, "leftName")).getText());
		assertEquals("Blue Hawks", ((TextLabel) GameDriver.field(first, "rightName")).getText());
		// the day's clock on the knock-out timeline (87/5's systemTime, seconds of the day)
		assertTrue(d.waitFor(() -> d.textsIn(bar).stream().anyMatch(t -> t.matches("[0-2]\\d:[0-5]\\d:[0-5]\\d")), 5000));
	}
}
