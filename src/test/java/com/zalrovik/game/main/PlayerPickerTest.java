package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Squad;
import unnamed.BallHero;
import unnamed.BallHeroInfo;
import unnamed.BattleItemPanel;
import unnamed.Button2;
import unnamed.ChoiceTableDialog;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * Player picker (scene 30) from the summon room's seats: the trade tab lists the seats (32/6); an
 * empty seat's button opens the picker with the squad (9/48); a bench player picked and confirmed
 * takes the seat (32/7), and the summon room shows him in it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPickerTest {

	@Test
	public void playerPickedTakesTheSeat() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.building(d, 4);
		assertTrue("the summon room", d.waitFor(() -> d.scene() == 10, 20000));
		Object room = SceneManager.getInstance().getScene((byte) 10);
		assertTrue("the recruits", d.waitFor(() -> GameDriver.field(room, "cardList") != null, 10000));
		ClubScenes.tapTab(d, (ChoiceTableDialog) GameDriver.field(room, "bar"), 2);
		// Polled until the first seat panel exists and holds a button of id 1, since tapping
		// before the seat list arrives would find nothing.
		assertTrue("the seats", d.waitFor(() -> GameDriver.field(room, "slotItems") != null
				&& ((BattleItemPanel[]) GameDriver.field(room, "slotItems"))[0] != null
				&& !PlayerScenes.all(((BattleItemPanel[]) GameDriver.field(room, "slotItems"))[0], PlayerPickerTest::pickButton).isEmpty(), 10000));
		BattleItemPanel seat = ((BattleItemPanel[]) GameDriver.field(room, "slotItems"))[0];
		Button2 pick = (Button2) PlayerScenes.all(seat, PlayerPickerTest::pickButton).get(0);
		d.tap(pick);
		assertTrue("the picker", d.waitFor(() -> d.scene() == 30, 10000));
		Object picker = SceneManager.getInstance().getScene((byte) 30);
		assertTrue("the squad", d.waitFor(() -> GameDriver.field(picker, "slotButtons") != null
				&& GameDriver.field(picker, "filteredPlayers") != null
				&& !((List<?>) GameDriver.field(picker, "filteredPlayers")).isEmpty(), 10000));
		// Kept before the tap so the picker's selectedPlayer can be compared by identity with the
		// first filtered entry.
		BallHero chosen = (BallHero) ((List<?>) GameDriver.field(picker, "filteredPlayers")).get(0);
		d.tap(((Button2[]) GameDriver.field(picker, "slotButtons"))[0]);
		assertTrue("picked", d.waitFor(() -> GameDriver.field(picker, "selectedPlayer") == chosen
				&& GameDriver.field(picker, "confirmButton") != null, 10000));
		d.tap((UiElement) GameDriver.field(picker, "confirmButton"));
		Squad squad = PlayerScenes.squad();
		// Waiting for scene 10 as well means the picker has closed, so the room's seat panels are
		// read only after the return.
		assertTrue("seated", d.waitFor(() -> squad.seats[0] == chosen.getId() && d.scene() == 10, 10000));
		// The seat panels are read again from the room rather than reusing the earlier seat
		// reference, so the check sees what the room holds now.
		BallHeroInfo shown = ((BattleItemPanel[]) GameDriver.field(room, "slotItems"))[0].getItem();
		assertEquals(chosen.getId(), shown.getSeatId());
		d.stop();
	}

	/** A seat's pick button. */
	private static boolean pickButton(UiElement element) {
		// Only a Button2 whose id is 1 counts; the seat's other buttons are skipped.
		return element instanceof Button2 && ((Button2) element).getId() == 1;
	}
}
