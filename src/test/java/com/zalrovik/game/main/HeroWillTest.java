package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import unnamed.Button2;
import unnamed.ChoiceTableDialog;
import unnamed.FrameHolder;
import unnamed.HeroMeltingPanel;
import unnamed.ItemInfo6;
import unnamed.MeltingPanel;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * Hero will (scene 34) from the home city's menu: the players to refine show (85/0, JSON from the
 * stand-in); one is put in the refining slot and refined into a will (85/2) for will points. On the
 * wills tab (85/1) a will is picked as the target, another checked and fused into it (85/6): it leaves
 * the list at once.
 */
@RunWith(RobolectricTestRunner.class)
public class HeroWillTest {

	@Test
	public void playerRefinedIntoAWillAndWillsFused() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.menu(d, 12);
		assertTrue("the will scene", d.waitFor(() -> d.scene() == 34, 20000));
		Object page = SceneManager.getInstance().getScene((byte) 34);
		assertTrue("the players to refine", d.waitFor(() -> list(page, "heroes").size() == 3
				&& GameDriver.field(page, "itemPreview") != null && GameDriver.field(page, "heroPanels") != null, 10000));

		// the refining slot opens the list; a player picked goes into it; confirm refines him
		d.tap((UiElement) GameDriver.field(page, "itemPreview"));
		assertTrue("picking", d.waitFor(() -> Byte.valueOf((byte) 1).equals(GameDriver.field(page, "pageState")), 5000));
		HeroMeltingPanel[] panels = (HeroMeltingPanel[]) GameDriver.field(page, "heroPanels");
		FrameHolder hero = panels[0].getHero();
		d.tap((UiElement) GameDriver.field(panels[0], "panel"));
		assertTrue("picked", d.waitFor(() -> GameDriver.field(page, "selectedHero") == hero, 5000));
		int points = Integer.parseInt(GameServer.sessions().get(0).player.get("willPoints"));
		d.tap((UiElement) GameDriver.field(page, "confirmButton"));
		assertTrue("refined", d.waitFor(() -> list(page, "heroes").size() == 2
				&& Integer.parseInt(GameServer.sessions().get(0).player.get("willPoints")) > points, 10000));

		// the wills tab (85/1): the target slot opens the list, a will picked is the target, another is checked and fused in
		Button2[] tabs = ((ChoiceTableDialog) GameDriver.field(page, "bar")).getButtons();
		assertTrue("the tabs laid out", d.waitFor(() -> laidOut(tabs[1])
				&& !d.view().isStateActive(), 10000));
		// the chosen tab 0 lies over tab 1's left part, and a touch hits what lies within 15 px of it: tap tab 1 clear of that
		d.run("tap " + (tabs[0].getScreenX() + tabs[0].getWidth() + 16 + tabs[1].getScreenX() + tabs[1].getWidth()) / 2
				+ " " + (tabs[1].getScreenY() + tabs[1].getHeight() / 2));
		assertTrue("the wills", d.waitFor(() -> list(page, "equipments").size() == 4
				&& GameDriver.field(page, "switchPreview") != null && GameDriver.field(page, "meltingPanels") != null, 10000));
		UiElement slot = (UiElement) GameDriver.field(page, "switchPreview");
		assertTrue("the target slot laid out", d.waitFor(() -> laidOut(slot), 5000));
		d.tap(slot);
		assertTrue("picking a target", d.waitFor(() -> Byte.valueOf((byte) 1).equals(GameDriver.field(page, "pageState")), 5000));
		MeltingPanel target = ((MeltingPanel[]) GameDriver.field(page, "meltingPanels"))[0];
		ItemInfo6 will = target.getMelting();
		assertTrue("the wills laid out", d.waitFor(() -> laidOut((UiElement) GameDriver.field(target, "heroSprite")), 5000));
		d.tap((UiElement) GameDriver.field(target, "heroSprite"));
		assertTrue("the target", d.waitFor(() -> GameDriver.field(page, "selectedEquipment") == will
				&& Byte.valueOf((byte) 0).equals(GameDriver.field(page, "pageState")), 5000));
		MeltingPanel other = ((MeltingPanel[]) GameDriver.field(page, "meltingPanels"))[0];
		ItemInfo6 eaten = other.getMelting();
		assertTrue("the candidates laid out", d.waitFor(() -> laidOut((UiElement) GameDriver.field(other, "heroSprite")), 5000));
		d.tap((UiElement) GameDriver.field(other, "heroSprite"));
		assertTrue("checked", d.waitFor(other::isShowHint, 5000));
		d.tap((UiElement) GameDriver.field(page, "confirmButton"));
		assertTrue("fused", d.waitFor(() -> list(page, "equipments").size() == 3, 10000));
		// the list shows the wills left to fuse in, none checked, the counter at 0
		assertTrue("the fused will left the list", d.waitFor(() -> {
			MeltingPanel[] shown = (MeltingPanel[]) GameDriver.field(page, "meltingPanels");
			for (MeltingPanel p : shown) {
				if (p.getMelting().getItemId() == eaten.getItemId() || p.isShowHint()) {
					return false;
				}
			}
			return shown.length == 2 && Integer.valueOf(0).equals(GameDriver.field(page, "selectedCount"));
		}, 10000));
		ItemInfo6 fused = (ItemInfo6) GameDriver.field(page, "selectedEquipment");
		assertEquals(will.getItemId(), fused.getItemId());
		assertEquals(will.getExp() + eaten.getFusionExp(), fused.getExp());
		d.stop();
	}

	private static boolean laidOut(UiElement element) {
		return element.getClipRect() != null && element.getClipRect().width() > 0;
	}

	private static List<?> list(Object page, String name) {
		List<?> items = (List<?>) GameDriver.field(page, name);
		return items == null ? Collections.emptyList() : items;
	}
}
