package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Bag;
import standin.game.GameServer;
import standin.game.Squad;
import unnamed.BallHero;
import unnamed.BallHeroInfoDialog;
import unnamed.BuildDetailDialog;
import unnamed.Button2;
import unnamed.ClickHandler2;
import unnamed.ConfirmScene;
import unnamed.CarInfoPanel;
import unnamed.DualButtonDialog;
import unnamed.EnlightenDialog;
import unnamed.HeroCard2;
import unnamed.HeroCard3;
import unnamed.HeroPickPanel;
import unnamed.HeroWillSlot;
import unnamed.ItemSlot;
import unnamed.MeltingPanel;
import unnamed.MessageDialog;
import unnamed.MessageDialog3;
import unnamed.PlayerData;
import unnamed.PlayerInfoWindow2;
import unnamed.PvpChallengePanel;
import unnamed.SceneManager;
import unnamed.ShopPanel;
import unnamed.TeamFormationPanel;
import unnamed.TechnologyDialog;
import unnamed.TextLabel;
import unnamed.TransferCardPanel;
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
		d.tap(rows[1].getActionButton());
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

		// a bench player's details (9/6, then 79/2): 79/2 sets his insight and its own done drops the spinner at once;
		// the window takes taps: its mode button asks which menus glow (79/6), insight for a player of level 10 up
		List<?> benched = (List<?>) GameDriver.field(page, "filteredPlayers");
		int level10 = 0;
		while (((BallHero) benched.get(level10)).getLevel() < 10) {
			level10++;
		}
		Button2 bench = ((Button2[]) GameDriver.field(page, "playerSlots"))[level10];
		BallHero viewed = (BallHero) benched.get(level10);
		d.tap(bench);
		assertTrue("details shown", d.waitFor(() -> d.dialog(BallHeroInfoDialog.class) != null
				&& Integer.valueOf(10).equals(GameDriver.field(viewed, "openLevel")) && !d.view().isStateActive(), 5000));
		PlayerInfoWindow2 window = d.dialog(BallHeroInfoDialog.class).getInfoView();
		// the empty outfit slot lists the outfits (20/0): one's right button puts it on (20/2); the filled slot's
		// outfit (88/3) comes off with the dialog's left button (20/3)
		UiElement outfitSlot = ((UiElement[]) GameDriver.field(window, "slotButtons"))[5];
		d.tap(outfitSlot);
		assertTrue("the outfits", d.waitFor(() -> d.dialog(HeroPickPanel.class) != null
				&& GameDriver.field(d.dialog(HeroPickPanel.class), "cells") != null, 10000));
		d.tap(((ItemSlot[]) GameDriver.field(d.dialog(HeroPickPanel.class), "cells"))[0].getRightButton());
		assertTrue("worn", d.waitFor(() -> viewed.getFashionItem() != null && viewed.getFashionItem().getItemId() == 8101, 10000));
		assertEquals(8101, squad.find(viewed.getId()).outfit.id);
		d.tap(outfitSlot);
		assertTrue("the outfit", d.waitFor(() -> d.dialog(BuildDetailDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(BuildDetailDialog.class).getListView(), "noticeButton"));
		assertTrue("taken off", d.waitFor(() -> viewed.getFashionItem() == null
				&& squad.find(viewed.getId()).outfit == null, 10000));
		// an empty item slot lists the bag's items (28/8): the first one's right button puts it on (12/6), out of the bag
		UiElement[] slots = (UiElement[]) GameDriver.field(window, "slotButtons");
		d.tap(slots[0]);
		assertTrue("the bag's items", d.waitFor(() -> d.dialog(ClickHandler2.class) != null
				&& GameDriver.field(d.dialog(ClickHandler2.class), "cells") != null, 10000));
		d.tap(((ItemSlot[]) GameDriver.field(d.dialog(ClickHandler2.class), "cells"))[0].getRightButton());
		assertTrue("put on", d.waitFor(() -> squad.find(viewed.getId()).items.size() == 1 && d.dialog(ClickHandler2.class) == null
				&& !d.view().isStateActive(), 10000));
		Squad.Item item = squad.find(viewed.getId()).items.get(0);
		assertTrue(squad.spare.stream().noneMatch(i -> i.id == item.id));
		// the worn slot (the three slots spaced by the quality body image's height) shows its item (88/2): Cancel lists
		// the slot's items (28/8), the selected one's left button compares it with the worn one (12/9); Confirm takes it
		// off (12/7); in the empty slot's list the selected item's left button shows it (12/8)
		d.tap(slots[0]);
		assertTrue("the worn item", d.waitFor(() -> d.dialog(ShopPanel.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(ShopPanel.class), "cancelButton"));
		assertTrue("the slot's items", d.waitFor(() -> d.dialog(ClickHandler2.class) != null
				&& GameDriver.field(d.dialog(ClickHandler2.class), "cells") != null, 10000));
		d.tap(((ItemSlot[]) GameDriver.field(d.dialog(ClickHandler2.class), "cells"))[0].getLeftButton());
		assertTrue("compared", d.waitFor(() -> d.dialog(DualButtonDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(DualButtonDialog.class).getOkButton(), "actionButton"));
		d.tap((UiElement) GameDriver.field(d.dialog(ClickHandler2.class), "backButton"));
		assertTrue(d.waitFor(() -> d.dialog(ClickHandler2.class) == null && d.dialog(DualButtonDialog.class) == null, 5000));
		d.tap(slots[0]);
		assertTrue("the worn item again", d.waitFor(() -> d.dialog(ShopPanel.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(ShopPanel.class), "confirmButton"));
		assertTrue("taken off", d.waitFor(() -> squad.find(viewed.getId()).items.isEmpty() && viewed.getSlotList() == null
				&& d.dialog(ShopPanel.class) == null, 10000));
		d.tap(slots[0]);
		assertTrue("the bag's items again", d.waitFor(() -> d.dialog(ClickHandler2.class) != null
				&& GameDriver.field(d.dialog(ClickHandler2.class), "cells") != null, 10000));
		d.tap(((ItemSlot[]) GameDriver.field(d.dialog(ClickHandler2.class), "cells"))[0].getLeftButton());
		assertTrue("its details", d.waitFor(() -> d.dialog(ShopPanel.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(ShopPanel.class), "actionButton"));
		d.tap((UiElement) GameDriver.field(d.dialog(ClickHandler2.class), "backButton"));
		assertTrue(d.waitFor(() -> d.dialog(ClickHandler2.class) == null && d.dialog(ShopPanel.class) == null, 5000));
		d.tap((UiElement) GameDriver.field(window, "modeButton"));
		assertTrue("insight glows", d.waitFor(() -> viewed.isMenuEffect(3), 5000));
		// the team view's sixth slot lists his insights (79/0); a Training Pack raises the first (79/1). Study, the
		// right item button, lies over the slot's lower part and takes a touch within 15 px of it: tap its top
		UiElement sixth = ((UiElement[]) GameDriver.field(window, "slotButtons"))[5];
		d.run("tap " + (sixth.getScreenX() + sixth.getWidth() / 2) + " " + (sixth.getScreenY() + 4));
		assertTrue("the insights", d.waitFor(() -> d.dialog(EnlightenDialog.class) != null
				&& d.dialog(BallHeroInfoDialog.class) == null, 10000));
		EnlightenDialog insight = d.dialog(EnlightenDialog.class);
		Bag bag = Bag.of(GameServer.sessions().get(0));
		int packs = bag.find(102).amount;
		UiElement raise = (UiElement) GameDriver.field(GameDriver.field(insight, "itemList"), "itemButton");
		assertTrue("laid out", d.waitFor(() -> raise.getClipRect() != null, 5000));
		d.tap(raise);
		assertTrue("raised", d.waitFor(() -> bag.find(102).amount == packs - 1 && d.textsIn(insight).contains("50/100"), 10000));
		d.tap((UiElement) GameDriver.field(insight, "closeButton"));
		// closed, the details come back (79/2 again)
		assertTrue("details again", d.waitFor(() -> d.dialog(EnlightenDialog.class) == null && d.dialog(BallHeroInfoDialog.class) != null
				&& !d.view().isStateActive(), 5000));
		// in the team view, the right item button, Study, shows his study and one offered (79/3); a new offer (79/4),
		// then taken (79/5)
		PlayerInfoWindow2 again = d.dialog(BallHeroInfoDialog.class).getInfoView();
		d.tap((UiElement) GameDriver.field(again, "modeButton"));
		UiElement studyButton = (UiElement) GameDriver.field(again, "rightItemButton");
		assertTrue("study offered", d.waitFor(() -> studyButton.isActive() && studyButton.getClipRect() != null, 5000));
		d.tap(studyButton);
		assertTrue("the study", d.waitFor(() -> d.dialog(PvpChallengePanel.class) != null, 10000));
		PvpChallengePanel study = d.dialog(PvpChallengePanel.class);
		assertTrue("offered Sharp shot", d.waitFor(() -> d.textsIn(study).contains("Sharp shot"), 5000));
		assertEquals("no study held", null, ((BallHero) GameDriver.field(study, "host")).getInfoItem());
		d.tap((UiElement) GameDriver.field(study, "confirmButton"));
		assertTrue("offered Quick pass", d.waitFor(() -> d.textsIn(study).contains("Quick pass"), 10000));
		d.tap((UiElement) GameDriver.field(study, "cancelButton"));
		BallHero host = (BallHero) GameDriver.field(study, "host");
		assertTrue("taken", d.waitFor(() -> host.getInfoItem() != null && "Quick pass".equals(host.getInfoItem().getName()), 10000));
		d.tap((UiElement) GameDriver.field(study, "closeButton"));
		assertTrue("study closed", d.waitFor(() -> d.dialog(PvpChallengePanel.class) == null, 5000));
		// the left item button, Transfer, shows his transfer card (82/0): the cards and what the transfer item leaves
		if (d.dialog(BallHeroInfoDialog.class) != null) {
			UiElement transfer = (UiElement) GameDriver.field(d.dialog(BallHeroInfoDialog.class).getInfoView(), "leftItemButton");
			assertTrue("transfer offered", d.waitFor(() -> transfer.isActive() && transfer.getClipRect() != null, 5000));
			d.tap(transfer);
			assertTrue("the transfer card", d.waitFor(() -> d.dialog(TransferCardPanel.class) != null, 10000));
			// his partner: the bench's last other player, picked (82/3, 82/4, 82/1); the second card wants two
			// Rename Cards, one held: refused, the game offers to buy (82/5); the first passes 500 experience (82/2)
			TransferCardPanel transferCard = d.dialog(TransferCardPanel.class);
			d.tap((UiElement) GameDriver.field(transferCard, "infoButton"));
			ConfirmScene picker = (ConfirmScene) SceneManager.getInstance().getScene((byte) 30);
			assertTrue("partners", d.waitFor(() -> d.scene() == 30 && GameDriver.field(picker, "slotButtons") != null, 10000));
			List<?> partners = (List<?>) GameDriver.field(picker, "filteredPlayers");
			int retired = ((BallHero) partners.get(partners.size() - 1)).getId();
			d.tap(((UiElement[]) GameDriver.field(picker, "slotButtons"))[partners.size() - 1]);
			EventScenes.tap(d, () -> GameDriver.field(picker, "confirmButton"));
			assertTrue("partner set", d.waitFor(() -> d.scene() != 30 && GameDriver.field(transferCard, "partner") != null, 10000));
			int exp = squad.find(viewed.getId()).exp;
			d.tap(((UiElement[]) GameDriver.field(transferCard, "cardWidgets"))[1]);
			d.tap((UiElement) GameDriver.field(transferCard, "confirmButton"));
			assertTrue("two wanted", d.waitFor(() -> d.dialog(MessageDialog.class) != null
					&& d.textsIn(d.dialog(MessageDialog.class)).toString().contains("Rename Card"), 10000));
			d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "rightButton"));
			d.tap(((UiElement[]) GameDriver.field(transferCard, "cardWidgets"))[0]);
			d.tap((UiElement) GameDriver.field(transferCard, "confirmButton"));
			assertTrue("transferred", d.waitFor(() -> squad.find(retired) == null && squad.find(viewed.getId()).exp == exp + 500
					&& GameDriver.field(transferCard, "partner") == null && !d.view().isStateActive(), 15000));
			d.tap((UiElement) GameDriver.field(d.dialog(TransferCardPanel.class), "closeButton"));
			assertTrue("transfer closed", d.waitFor(() -> d.dialog(TransferCardPanel.class) == null, 5000));
		}
		if (d.dialog(BallHeroInfoDialog.class) != null) {
			d.tap((UiElement) GameDriver.field(d.dialog(BallHeroInfoDialog.class).getInfoView(), "closeButton"));
		}
		assertTrue("details closed", d.waitFor(() -> d.dialog(BallHeroInfoDialog.class) == null, 5000));

		// the team will (85/9): six slots, 1 and 2 open at grade 12; a slot tapped, then a will, puts it there (85/7)
		d.tap((UiElement) GameDriver.field(page, "tacticsButton"));
		assertTrue("the team will", d.waitFor(() -> d.dialog(TeamFormationPanel.class) != null
				&& slots(d.dialog(TeamFormationPanel.class)) != null, 10000));
		TeamFormationPanel team = d.dialog(TeamFormationPanel.class);
		willInto(d, team, 1);
		assertTrue("a will in", d.waitFor(() -> held(team, 1) > 0, 10000));
		willInto(d, team, 2);
		assertTrue("two wills in", d.waitFor(() -> held(team, 1) > 0 && held(team, 2) > 0, 10000));
		int first = held(team, 1);
		int second = held(team, 2);
		// slot 3 opens at grade 15: refused
		willInto(d, team, 3);
		assertTrue("slot 3 refused", d.waitFor(() -> d.toasts().stream().anyMatch(t -> t.contains("grade 15")), 10000));
		// slot 1's Replace, then slot 2: the two change places (85/16)
		assertTrue("the slots laid out", d.waitFor(() -> slots(team) != null, 5000));
		d.tap(slots(team)[0]);
		assertTrue("slot 1's menu", d.waitFor(() -> d.dialog(MessageDialog3.class) != null, 5000));
		d.run("button 替换");
		assertTrue("replacing", d.waitFor(() -> Byte.valueOf((byte) 1).equals(GameDriver.field(team, "pageState")), 5000));
		d.tap(slots(team)[1]);
		assertTrue("swapped", d.waitFor(() -> held(team, 1) == second && held(team, 2) == first, 10000));
		// slot 2's Remove: the will goes back to the list (85/8)
		assertTrue("the slots laid out", d.waitFor(() -> slots(team) != null, 5000));
		d.tap(slots(team)[1]);
		assertTrue("slot 2's menu", d.waitFor(() -> d.dialog(MessageDialog3.class) != null, 5000));
		d.run("button 卸下");
		assertTrue("removed", d.waitFor(() -> held(team, 2) == 0, 10000));
		d.tap((UiElement) GameDriver.field(team, "closeButton"));
		assertTrue("team will closed", d.waitFor(() -> d.dialog(TeamFormationPanel.class) == null, 5000));

		// swap mode: a pitch player, then a bench player, then the swap button (9/10)
		d.tap((UiElement) GameDriver.field(page, "switchView"));
		assertTrue("swap mode", d.waitFor(() -> GameDriver.field(page, "swapButton") != null, 5000));
		HeroCard2 card = (HeroCard2) PlayerScenes.all((UiElement) GameDriver.field(page, "fieldView"),
				e -> e instanceof HeroCard2 && ((HeroCard2) e).getHero() != null).get(0);
		int out = card.getHero().getId();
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

	/** The team will's slot buttons, in position order, or null before they are laid out. */
	private static Button2[] slots(TeamFormationPanel team) {
		Button2[] slots = (Button2[]) GameDriver.field(team.getSlotGrid(), "ballButtons");
		return slots == null || slots.length < 6 || slots[0].getClipRect() == null ? null : slots;
	}

	/** The instance id of the will team will slot pos holds, 0 for none. */
	private static int held(TeamFormationPanel team, int pos) {
		HeroWillSlot slot = team.getSlotGrid().getEquipAt(pos);
		return slot == null || !slot.isEquipped() ? 0 : slot.getGear().getItemId();
	}

	/** Taps team will slot pos, then the first will of the list. */
	private static void willInto(GameDriver d, TeamFormationPanel team, int pos) throws Exception {
		assertTrue("the slots laid out", d.waitFor(() -> slots(team) != null, 5000));
		d.tap(slots(team)[pos - 1]);
		assertTrue("slot " + pos + " picked", d.waitFor(() -> Byte.valueOf((byte) 1).equals(GameDriver.field(team, "pageState")), 5000));
		MeltingPanel will = ((MeltingPanel[]) GameDriver.field(team, "playerSlots"))[0];
		d.tap((UiElement) GameDriver.field(will, "heroSprite"));
		assertTrue("slot " + pos + " asked", d.waitFor(() -> Byte.valueOf((byte) 0).equals(GameDriver.field(team, "pageState")), 5000));
	}

	/** The lineup's selection slot holds a player. */
	private static boolean picked(Object page, String slot) {
		Object panel = GameDriver.field(page, slot);
		return panel != null && ((CarInfoPanel) panel).getCar() != null;
	}

	/** The ids of the players the pitch shows. */
	private static List<Integer> pitch(Object page) {
		List<Object> shown = new ArrayList<Object>();
		for (UiElement e : PlayerScenes.all((UiElement) GameDriver.field(page, "fieldView"), e -> e instanceof HeroCard2 && e.isActive())) {
			shown.add(((HeroCard2) e).getHero());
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
