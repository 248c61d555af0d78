package com.zalrovik.game.main;

import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import unnamed.FrameHolder;
import unnamed.HeroMeltingPanel;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * Hero will (scene 34) from the home city's menu: the players to refine show (85/0, JSON from the
 * stand-in); one is put in the refining slot and refined into a will (85/2) for will points.
 */
@RunWith(RobolectricTestRunner.class)
public class HeroWillTest {

	@Test
	public void playerRefinedIntoAWill() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.menu(d, 12);
		assertTrue("the will scene", d.waitFor(() -> d.scene() == 34, 20000));
		Object page = SceneManager.getInstance().getScene((byte) 34);
		assertTrue("the players to refine", d.waitFor(() -> list(page, "heroes").size() == 3
				&& SocialScenes.field(page, "itemPreview") != null && SocialScenes.field(page, "heroPanels") != null, 10000));

		// the refining slot opens the list; a player picked goes into it; confirm refines him
		PlayerScenes.tap(d, (UiElement) SocialScenes.field(page, "itemPreview"));
		assertTrue("picking", d.waitFor(() -> Byte.valueOf((byte) 1).equals(SocialScenes.field(page, "pageState")), 5000));
		HeroMeltingPanel[] panels = (HeroMeltingPanel[]) SocialScenes.field(page, "heroPanels");
		FrameHolder hero = panels[0].notifyParent();
		PlayerScenes.tap(d, (UiElement) SocialScenes.field(panels[0], "panel"));
		assertTrue("picked", d.waitFor(() -> SocialScenes.field(page, "selectedHero") == hero, 5000));
		int points = Integer.parseInt(GameServer.sessions().get(0).player.get("willPoints"));
		PlayerScenes.tap(d, (UiElement) SocialScenes.field(page, "confirmButton"));
		assertTrue("refined", d.waitFor(() -> list(page, "heroes").size() == 2
				&& Integer.parseInt(GameServer.sessions().get(0).player.get("willPoints")) > points, 10000));

		d.stop();
	}

	private static List<?> list(Object page, String name) {
		List<?> items = (List<?>) SocialScenes.field(page, name);
		return items == null ? Collections.emptyList() : items;
	}
}
