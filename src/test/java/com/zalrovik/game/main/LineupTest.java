package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Squad;
import unnamed.BallHero;
import unnamed.Button2;
import unnamed.CarInfoPanel;
import unnamed.HeroCard2;
import unnamed.HeroCard3;
import unnamed.PlayerData;
import unnamed.SceneManager;
import unnamed.TechnologyDialog;
import unnamed.TextLabel;
import unnamed.UiElement;

/**
 * Lineup (scene 14) from the home city's menu: the formation and tactic show; another formation is
 * picked and put in use, and the page shows it with its bench once the dialog closes; then a pitch
 * player is swapped for a bench player and the pitch and bench show the stand-in's lineup at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LineupTest {

	@Test
	public void formationChangedAndPlayerSwapped() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.menu(d, 4);
		assertTrue("the lineup", d.waitFor(() -> d.scene() == 14, 20000));
		Object page = SceneManager.getInstance().getScene((byte) 14);
		assertTrue("formation and tactic shown", d.waitFor(() -> GameDriver.field(page, "teamSpiritButton") != null, 5000));
		assertEquals("4-4-2", PlayerData.getInstance().getTeam().getStats().getTitle());
		assertEquals("Attack", PlayerData.getInstance().getTeam().getBattleInfo().getTitle());

		// the formations (9/7): a row picked shows its pitch (9/8), its button puts it in use (9/9)
		d.tap((UiElement) GameDriver.field(page, "teamSpiritButton"));
		assertTrue("the formations", d.waitFor(() -> d.dialog(TechnologyDialog.class) != null, 10000));
		TechnologyDialog dialog = d.dialog(TechnologyDialog.class);
		HeroCard3[] rows = (HeroCard3[]) GameDriver.field(dialog, "techRows");
		assertEquals(3, rows.length);
		d.tap(rows[1]);
		assertTrue("row picked", d.waitFor(() -> Integer.valueOf(1).equals(GameDriver.field(dialog, "selectIndex")), 10000));
		d.tap(rows[1].releaseResources());
		Squad squad = PlayerScenes.squad();
		// the mode is set before the formation dialog copies the formation in
		assertTrue("in use", d.waitFor(() -> squad.formation == 2 && PlayerData.getInstance().getTeam().getMode() == 2
				&& "4-3-3".equals(PlayerData.getInstance().getTeam().getStats().getTitle()), 10000));
		d.tap((UiElement) GameDriver.field(dialog, "closeButton"));
		assertTrue("closed", d.waitFor(() -> d.dialog(TechnologyDialog.class) == null && !d.view().isStateActive(), 10000));
		// the page shows the formation in use and its bench again (9/48)
		assertTrue("new formation shown", d.waitFor(() -> !PlayerScenes.all((UiElement) GameDriver.field(page, "lineupPanel"),
				e -> e instanceof TextLabel && ((TextLabel) e).getText().contains("[4-3-3]")).isEmpty()
				&& !((List<?>) GameDriver.field(page, "filteredPlayers")).isEmpty(), 10000));

		// swap mode: a pitch player, then a bench player, then the swap button (9/10)
		d.tap((UiElement) GameDriver.field(page, "switchView"));
		assertTrue("swap mode", d.waitFor(() -> GameDriver.field(page, "swapButton") != null, 5000));
		HeroCard2 card = (HeroCard2) PlayerScenes.all((UiElement) GameDriver.field(page, "fieldView"),
				e -> e instanceof HeroCard2 && ((HeroCard2) e).releaseResources() != null).get(0);
		int out = card.releaseResources().getId();
		d.tap(card);
		assertTrue("pitch player picked", d.waitFor(() -> picked(page, "firstSlot"), 5000));
		Button2 slot = ((Button2[]) GameDriver.field(page, "playerSlots"))[0];
		d.tap(slot);
		assertTrue("bench player picked", d.waitFor(() -> picked(page, "secondSlot"), 5000));
		int in = ((BallHero) ((List<?>) GameDriver.field(page, "filteredPlayers")).get(0)).getId();
		d.tap((UiElement) GameDriver.field(page, "swapButton"));
		assertTrue("swapped", d.waitFor(() -> squad.find(in).slot > 0 && squad.find(out).slot == 0
				&& pitch(page).contains(in) && ids((List<?>) GameDriver.field(page, "filteredPlayers")).contains(out), 10000));
		d.stop();
	}

	/** The lineup's selection slot holds a player. */
	private static boolean picked(Object page, String slot) {
		Object panel = GameDriver.field(page, slot);
		return panel != null && ((CarInfoPanel) panel).notifyParent() != null;
	}

	/** The ids of the players the pitch shows. */
	private static List<Integer> pitch(Object page) {
		List<Object> shown = new ArrayList<Object>();
		for (UiElement e : PlayerScenes.all((UiElement) GameDriver.field(page, "fieldView"), e -> e instanceof HeroCard2 && e.isActive())) {
			shown.add(((HeroCard2) e).releaseResources());
		}
		return ids(shown);
	}

	private static List<Integer> ids(List<?> players) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object p : players == null ? new ArrayList<Object>() : players) {
			ids.add(((BallHero) p).getId());
		}
		return ids;
	}
}
