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
import unnamed.ChoiceTableDialog;
import unnamed.ConfirmDialog;
import unnamed.HeroSummonPage;
import unnamed.HeroCard;
import unnamed.MessageDialog2;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.UiElement;

/**
 * Hero summon (scene 10) from its building: the recruit page shows the stand-in's players (34/0);
 * the first one's sign button and the confirmation recruit him (34/1), and he joins the squad for
 * his price in coin and leaves the page; Sign offers an item (34/3). The other tabs then show the summon room's
 * seats (32/6) and the summon pool (36/3) with its counts, where a card's summon button summons him into the squad
 * (36/1).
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
		assertTrue("the recruits", d.waitFor(() -> name(page, 0) != null, 10000));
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
		// the page's count: one player fewer of the three shown
		TextLabel left = (TextLabel) GameDriver.field(page, "statusLabel");
		assertTrue(left.getText(), left.getText().endsWith(":2/3"));

		// Sign (34/3) offers the Training Pack
		d.tap((UiElement) GameDriver.field(page, "confirmButton"));
		assertTrue("the offer", d.waitFor(() -> d.dialog(MessageDialog2.class) != null, 10000));
		assertEquals("Training Pack", ((TextLabel) GameDriver.field(d.dialog(MessageDialog2.class), "nameLabel")).getText());
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog2.class), "closeButton"));
		assertTrue("closed", d.waitFor(() -> d.dialog(MessageDialog2.class) == null, 5000));

		// the summon room's seats (32/6), then the summon pool (36/3) with its counts
		ChoiceTableDialog bar = ((HeroSummonPage) page).getBar();
		ClubScenes.tapTab(d, bar, 2);
		assertTrue("the seats", d.waitFor(() -> bar.getCurrentTab() == 2 && GameDriver.field(page, "slotItems") != null, 10000));
		assertEquals(squad.seats.length, ((List<?>) GameDriver.field(page, "avatarDataList")).size());
		ClubScenes.tapTab(d, bar, 1);
		assertTrue("the pool", d.waitFor(() -> bar.getCurrentTab() == 1 && "Legend Wolfe".equals(name(page, 1)), 10000));
		assertEquals("Legend Vance", name(page, 0));
		TextLabel counts = (TextLabel) GameDriver.field(page, "statusLabel");
		assertTrue(counts.getParent() == bar && counts.getText().endsWith(":5/2"));

		// a pool card's summon button summons him (36/1): one more summon counted, he joins the squad
		BallHero legend = cards(page)[0].getHero();
		// the card looked up as the tap is made: the pool's cards are built twice on the game thread (its menu, then
		// its tab), and a card of the first build lies nowhere on the page
		d.tap("the pool card's summon button", () -> {
			HeroCard card = cards(page)[0];
			return card == null ? null : card.getMessageLabel();
		});
		assertTrue("summoned", d.waitFor(() -> counts.getText().endsWith(":5/3"), 10000));
		assertEquals("Legend Vance", squad.find(legend.getId()).name);
		d.stop();
	}

	/** The name of the player on card i, once the card is built. */
	private static String name(Object page, int i) {
		HeroCard[] cards = cards(page);
		HeroCard card = cards == null || cards.length <= i ? null : cards[i];
		return card == null || card.getHero() == null ? null : card.getHero().getName();
	}

	private static HeroCard[] cards(Object page) {
		return (HeroCard[]) GameDriver.field(page, "cardItems");
	}
}
