package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Module63Handler;
import unnamed.AllianceMainPage;
import unnamed.AppearanceDialog;
import unnamed.Button2;
import unnamed.CityInfo;
import unnamed.ItemPageDialog;
import unnamed.PlayerPanel;
import unnamed.SceneManager;
import unnamed.StatusPanel2;
import unnamed.UiElement;
import unnamed.UpgradeDialog;

/**
 * Alliance (scene 31) from the home city's menu: without an alliance the list of alliances shows and one is founded
 * with a name typed in; its page then shows it, and its members, buildings, fights and copy tabs the stand-in's data,
 * and the fights tab opens the building fight's page.
 */
@RunWith(RobolectricTestRunner.class)
public class AllianceTest {

	@Test
	public void allianceIsFoundedAndItsTabsShow() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		SocialScenes.openMenu(d, 5, () -> alliances(d) != null && alliances(d).size() == 3);
		assertEquals("Harbour Lions", alliances(d).get(0).getOwnerName());

		// founding: the cost dialog takes the name, its check opens the badge step, whose confirm founds it
		d.tap((UiElement) GameDriver.field(d.dialog(ItemPageDialog.class), "backButton"));
		assertTrue("the cost dialog", d.waitFor(() -> d.dialog(UpgradeDialog.class) != null, 10000));
		UpgradeDialog naming = d.dialog(UpgradeDialog.class);
		SocialScenes.type(d, (UiElement) GameDriver.field(naming, "nameInput"), "Red Foxes");
		d.tap((UiElement) GameDriver.field(naming, "confirmButton"));
		assertTrue("the badge step", d.waitFor(() -> d.dialog(AppearanceDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(AppearanceDialog.class), "confirmButton"));
		AllianceMainPage page = (AllianceMainPage) SceneManager.getInstance().getScene((byte) 31);
		assertTrue("its page", d.waitFor(() -> d.scene() == 31 && page.getBar() != null && page.getAlliance() != null
				&& "Red Foxes".equals(page.getAlliance().getOwnerName()), 10000));
		assertEquals("Manager", Module63Handler.allianceOf("Manager").leader);

		// members: the founder alone
		Button2[] tabs = page.getBar().getButtons();
		d.tap(tabs[5]);
		assertTrue("the members", d.waitFor(() -> members(page) != null && members(page).size() == 1, 10000));
		assertEquals("Manager", ((StatusPanel2) members(page).get(0)).getTitle());

		// buildings: the four of a new alliance
		d.tap(tabs[1]);
		assertTrue("the buildings", d.waitFor(() -> GameDriver.field(page, "memberItems") != null
				&& ((Object[]) GameDriver.field(page, "memberItems")).length == 4, 10000));

		// fights: the building fight and the copy; the copy's button opens the copy page with its two stages
		d.tap(tabs[4]);
		assertTrue("the fights", d.waitFor(() -> GameDriver.field(page, "fightItems") != null
				&& ((Object[]) GameDriver.field(page, "fightItems"))[2] != null, 10000));
		Object copy = ((Object[]) GameDriver.field(page, "fightItems"))[1];
		d.tap((UiElement) GameDriver.field(copy, "closeButton"));
		assertTrue("the copy page", d.waitFor(() -> d.state() == 2 && GameDriver.field(page, "subBattleItems") != null
				&& ((Object[]) GameDriver.field(page, "subBattleItems")).length == 2, 10000));

		// back to the fights tab; the building fight's button opens its page (76/1) with the alliance's buildings
		Object[] shown = (Object[]) GameDriver.field(page, "fightItems");
		d.tap((UiElement) GameDriver.field(page, "buildFightBackButton"));
		assertTrue("the fights again", d.waitFor(() -> d.state() == 0 && GameDriver.field(page, "fightItems") != null
				&& GameDriver.field(page, "fightItems") != shown && ((Object[]) GameDriver.field(page, "fightItems"))[2] != null, 10000));
		d.tap((UiElement) GameDriver.field(((Object[]) GameDriver.field(page, "fightItems"))[0], "closeButton"));
		// the game thread makes the cards' array, then fills it
		assertTrue("the building fight", d.waitFor(() -> d.state() == 1 && GameDriver.field(page, "buildFightItems") != null
				&& ((PlayerPanel[]) GameDriver.field(page, "buildFightItems")).length == 4
				&& ((PlayerPanel[]) GameDriver.field(page, "buildFightItems"))[3] != null, 10000));
		PlayerPanel[] buildings = (PlayerPanel[]) GameDriver.field(page, "buildFightItems");
		assertEquals("Hall", buildings[0].notifyParent().getName());
		assertTrue("open to a level 1 alliance", buildings[3].notifyParent().isOpenable());
	}

	/** The alliances the list dialog on top shows, or null. */
	@SuppressWarnings("unchecked")
	static List<CityInfo> alliances(GameDriver d) {
		ItemPageDialog list = d.dialog(ItemPageDialog.class);
		return list == null ? null : (List<CityInfo>) GameDriver.field(list, "items");
	}

	/** The rows of the members tab. */
	static List<?> members(AllianceMainPage page) {
		Object table = GameDriver.field(page, "rankTabBar");
		return table == null ? null : (List<?>) GameDriver.field(table, "items");
	}
}
