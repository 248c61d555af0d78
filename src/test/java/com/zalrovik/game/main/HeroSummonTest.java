package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import standin.game.Squad;
import unnamed.BallHero;
import unnamed.ConfirmDialog;
import unnamed.HeroCard;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * Hero summon (scene 10) from its building: the recruit page shows the stand-in's players (34/0);
 * the first one's sign button and the confirmation recruit him (34/1), and he joins the squad for
 * his price in coin and leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
public class HeroSummonTest {

	@Test
	public void playerRecruitedJoinsTheSquad() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.building(d, 4);
		assertTrue("the summon room", d.waitFor(() -> d.scene() == 10, 20000));
		Object page = SceneManager.getInstance().getScene((byte) 10);
		assertTrue("the recruits", d.waitFor(() -> cards(page) != null && cards(page)[0].getHero() != null, 10000));
		List<?> offered = (List<?>) GameDriver.field(page, "cardList");
		assertEquals(3, offered.size());
		BallHero hero = cards(page)[0].getHero();
		int coin = Integer.parseInt(GameServer.sessions().get(0).player.get("coin"));

		// the card's button asks to confirm; the confirmation recruits him
		d.tap(cards(page)[0].getMessageLabel());
		assertTrue("the confirmation", d.waitFor(() -> d.dialog(ConfirmDialog.class) != null, 5000));
		d.tap((UiElement) GameDriver.field(d.dialog(ConfirmDialog.class), "leftButton"));
		Squad squad = PlayerScenes.squad();
		assertTrue("recruited", d.waitFor(() -> squad.find(hero.getId()) != null && offered.get(0) == null, 10000));
		assertNotNull(squad.find(hero.getId()));
		assertEquals(String.valueOf(coin - hero.getPrice()), GameServer.sessions().get(0).player.get("coin"));
		d.stop();
	}

	private static HeroCard[] cards(Object page) {
		return (HeroCard[]) GameDriver.field(page, "cardItems");
	}
}
