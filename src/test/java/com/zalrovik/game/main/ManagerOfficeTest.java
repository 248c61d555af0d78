package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.game.Bag;
import standin.game.GameServer;
import unnamed.Button2;
import unnamed.ChoiceTableDialog;
import unnamed.GuildData;
import unnamed.HeroCardView;
import unnamed.ImageButton;
import unnamed.ItemData;
import unnamed.LanguageStrings;
import unnamed.MessageDialog;
import unnamed.MessageDialog4;
import unnamed.PlayerData;
import unnamed.PlayerInfoDialog4;
import unnamed.RankData;
import unnamed.RewardListDialog;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.TradeDialog;
import unnamed.TransportInfoPanel;
import unnamed.UiElement;

/**
 * The manager office (scene 3, building 1): the club info tab shows the manager's values beside their labels and his
 * skills from 41/0, Buy Exp buys (41/1) and the club is renamed with a Rename Card (41/4), the travel, rank, guild
 * and team enhance tabs open on the stand-in's replies, the exp pool is filled (41/16), a guild member and a squad
 * player's card (9/22) go out (35/1) and a region's rewards are claimed (33/3), an ability is enhanced with gold
 * (84/2), and the trip taken is by the transport a ticket (10/11) and then the top transport's card (10/20) picked
 * (10/21).
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerOfficeTest {

	@Test
	public void tabsShowTheStandInsDataAndAnAbilityIsEnhanced() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		ClubScenes.enterBuilding(d, 1);
		GuildData office = (GuildData) SceneManager.getInstance().getScene((byte) 3);
		assertTrue("the office", d.waitFor(() -> d.scene() == 3 && bar(office) != null && bar(office).getCurrentTab() == 0, 15000));
		// club info: the three skills of 41/0, each value beside its label
		assertEquals(3, PlayerData.getInstance().getEntries().size());
		assertEquals("12500", beside(d, "Coins"));
		assertEquals("Harbour FC", beside(d, "Club"));

		// Buy Exp (41/1, 200 gold for 100 exp on the Team Level bar): the price dialog offers vouchers first, and with
		// none its OK asks to pay in gold, which buys (pay mode 12); then gold picked in the dialog; then 100 gold is short
		ImageButton bar = ReflectionHelpers.getField(office, "levelBar");
		TradeDialog price = buyExp(d, office);
		d.tap(ReflectionHelpers.getField(price, "confirmButton"));
		d.tap(message(d, LanguageStrings.getString((short) 89), "leftButton"));
		assertTrue("bought in gold", d.waitFor(() -> PlayerData.getInstance().getBonus() == 300
				&& (long) ReflectionHelpers.getField(bar, "value") == 400, 10000));
		price = buyExp(d, office);
		d.tap(ReflectionHelpers.getField(price, "rightLabel"));
		d.tap(ReflectionHelpers.getField(price, "confirmButton"));
		assertTrue("bought again", d.waitFor(() -> PlayerData.getInstance().getBonus() == 100
				&& (long) ReflectionHelpers.getField(bar, "value") == 500, 10000));
		d.tap(ReflectionHelpers.getField(buyExp(d, office), "confirmButton"));
		d.tap(message(d, LanguageStrings.getString((short) 122) + "\n" + LanguageStrings.getString((short) 123), "rightButton"));
		assertEquals(100, ItemScenes.player("gold"));
		d.tap(ReflectionHelpers.getField(d.dialog(TradeDialog.class), "cancelButton"));

		// Rename: the Rename Card of the bag (told at sign-in, 37/0's property 28) renames the club (41/4); then none is left
		d.tap(ReflectionHelpers.getField(office, "renameButton"));
		assertTrue("the name dialog", d.waitFor(() -> d.dialog(MessageDialog4.class) != null, 5000));
		SocialScenes.type(d, ReflectionHelpers.getField(d.dialog(MessageDialog4.class), "inputBox"), "Tides");
		d.tap(ReflectionHelpers.getField(d.dialog(MessageDialog4.class), "confirmButton"));
		d.tap(message(d, LanguageStrings.getString((short) 354), "leftButton"));
		assertTrue("renamed", d.waitFor(() -> "Tides".equals(beside(d, "Club")), 10000));
		assertEquals(null, Bag.of(GameServer.sessions().get(0)).find(103));
		d.tap(message(d, LanguageStrings.getString((short) 940) + "Tides", "leftButton"));
		d.tap(ReflectionHelpers.getField(office, "renameButton"));
		d.tap(message(d, LanguageStrings.getString((short) 1270), "leftButton"));

		// the Team Level panel's centre button fills the exp pool (41/16); full, it is refused
		d.tap(ReflectionHelpers.getField(office, "centerButton"));
		assertTrue("the pool filled", d.waitFor(() -> PlayerData.getInstance().getTeam().getExperience() == 1000
				&& d.toasts().contains("The exp pool holds 1000 experience."), 10000));
		d.tap(ReflectionHelpers.getField(office, "centerButton"));
		assertTrue("a full pool refused", d.waitFor(() -> d.toasts().contains("The exp pool is full."), 10000));

		// team enhance (84/1): the Gold button (84/1's button 2) enhances the selected ability by 50 exp
		tab(d, office, 4);
		// the tab's buttons are built once its reply is in
		assertTrue("the Gold button", d.waitFor(() -> gold(office) != null, 10000));
		Button2 gold = gold(office);
		ItemData ability = office.getSelectedItemIndex();
		Map<String, String> player = GameServer.sessions().get(0).player;
		d.tap(gold);
		assertTrue("enhanced", d.waitFor(() -> ability.getTimestamp() == 50, 10000));
		assertEquals("50", player.get("talentExp" + ability.getType()));

		// guild (35/0), rank (33/2) and travel (10/8): each tab shows once its reply is in
		tab(d, office, 3);
		// guild: Go on a member (35/1; the button is its image's size) sends him out; the fifth group's card, a squad
		// player's (kind 2), shows him (9/22) and its Choose sends him out (35/1, type 2): 10 of the player's stamina each,
		// which the tab shows (37/0); the third is refused with the 20 spent
		assertTrue("the guild's cards", d.waitFor(() -> ReflectionHelpers.getField(office, "cardItems") != null
				&& Arrays.stream((HeroCardView[][]) ReflectionHelpers.getField(office, "cardItems")).allMatch(g -> g != null && g[0] != null
				&& g[0].getWidth() > 0), 10000));
		HeroCardView[][] members = ReflectionHelpers.getField(office, "cardItems");
		assertTrue("Go laid out", ((UiElement) GameDriver.field(members[0][0], "button")).getWidth() > 0);
		d.tap((UiElement) GameDriver.field(members[0][0], "button"));
		assertTrue("member 0 out", d.waitFor(() -> members[0][0].getHero().getStatus() == 1 && PlayerData.getInstance().getStamina() == 10, 10000));
		// the list scrolled to its end, the fifth group, and come to rest (a touch on a moving list only stops it)
		UiElement list = (UiElement) GameDriver.field(members[4][0], "parent");
		int[] at = {-1};
		BooleanSupplier shown = () -> at[0] == (at[0] = members[4][0].getScreenY())
				&& at[0] + members[4][0].getHeight() <= list.getScreenY() + list.getHeight();
		for (int i = 0; i < 3 && !shown.getAsBoolean(); i++) {
			assertTrue(d.waitFor(() -> !d.view().isStateActive(), 10000));
			d.run("drag 400 380 400 80");
			d.waitFor(shown, 3000);
		}
		d.tap(members[4][0]);
		assertTrue("his card", d.waitFor(() -> d.dialog(PlayerInfoDialog4.class) != null, 10000));
		d.tap(d.dialog(PlayerInfoDialog4.class).getMessageLabel());
		assertTrue("he is out", d.waitFor(() -> members[4][0].getHero().getStatus() == 1 && PlayerData.getInstance().getStamina() == 0, 10000));
		assertEquals("0", player.get("stamina"));
		d.tap((UiElement) GameDriver.field(members[2][0], "button"));
		d.tap(message(d, "Not enough stamina.", "leftButton"));
		assertEquals(0, members[2][0].getHero().getStatus());
		tab(d, office, 2);
		assertEquals("the two regions of 33/2", 2, office.getRankList().size());
		// rank: the first region picked, OK claims its two reached stages (33/3): 500 coin and 2 tickets, both stages then claimed
		int coin = Integer.parseInt(player.get("coin"));
		assertTrue("the regions' rows", d.waitFor(() -> ReflectionHelpers.getField(office, "rankRows") != null, 10000));
		d.tap("the first region's row", () -> ((UiElement[]) ReflectionHelpers.getField(office, "rankRows"))[0]);
		assertTrue("the first region picked", d.waitFor(() -> office.getSelectedRecord() == office.getRankList().get(0), 10000));
		d.tap("the region's rewards button", () -> ReflectionHelpers.getField(office, "viewButton"));
		assertTrue("the rewards shown", d.waitFor(() -> d.dialog(RewardListDialog.class) != null, 10000));
		assertEquals(coin + 500, Integer.parseInt(player.get("coin")));
		assertEquals(22, Integer.parseInt(player.get("tickets")));
		assertTrue("the stages claimed", Arrays.equals(new byte[] {2, 2}, ((RankData) office.getRankList().get(0)).getData()));
		d.tap(d.dialog(RewardListDialog.class).getConfirmButton());
		assertTrue("closed", d.waitFor(() -> d.dialog(RewardListDialog.class) == null, 5000));
		tab(d, office, 1);

		// travel: the set-up (10/10) offers the bus; a ticket (10/11) picks the train, and the trip (10/21) is by train
		Button2 setUp = button(d, office, "startButton", 0, null);
		d.tap(setUp);
		d.tap(button(d, office, "startButton", 1, setUp));
		assertTrue("the train picked", d.waitFor(() -> (byte) ReflectionHelpers.getField(office, "selectedSlot") == 1, 10000));
		// the top transport's card asks for it at once (10/20) for its 100 gold, and the trip (10/21) is by jet
		TransportInfoPanel[] cards = ReflectionHelpers.getField(office, "teamPanels");
		d.tap(cards[3].getConfirmButton());
		d.tap(message(d, LanguageStrings.getString((short) 964) + 100 + LanguageStrings.getString((short) 1274) + "Jet", "leftButton"));
		assertTrue("the jet picked", d.waitFor(() -> (byte) ReflectionHelpers.getField(office, "selectedSlot") == 3
				&& PlayerData.getInstance().getBonus() == 0, 10000));
		d.tap(message(d, LanguageStrings.getString((short) 1042), "leftButton"));
		d.tap(button(d, office, "bottomButton", 1, null));
		assertTrue("travelling", d.waitFor(() -> PlayerData.getInstance().isCountingDown(), 10000));
		assertEquals(4, PlayerData.getInstance().getType());
		assertEquals(300, PlayerData.getInstance().getCountdownTotal());
		assertEquals("4", GameServer.sessions().get(0).player.get("transport"));
	}

	/** Taps Buy Exp and returns its price dialog once shown. */
	private static TradeDialog buyExp(GameDriver d, GuildData office) throws Exception {
		d.tap(ReflectionHelpers.getField(office, "leftButton"));
		assertTrue("the price dialog", d.waitFor(() -> d.dialog(TradeDialog.class) != null, 5000));
		return d.dialog(TradeDialog.class);
	}

	/** The button of the message dialog on top once it shows a text starting so. */
	private static UiElement message(GameDriver d, String text, String button) {
		assertTrue(text, d.waitFor(() -> d.dialog(MessageDialog.class) != null && ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class),
				"messageText")).getText().startsWith(text), 10000));
		return (UiElement) GameDriver.field(d.dialog(MessageDialog.class), button);
	}

	/** The office's button of that field once the travel tab is built in that mode (its views are rebuilt on each reply). */
	private static Button2 button(GameDriver d, GuildData office, String name, int mode, Button2 before) {
		assertTrue(name + " in mode " + mode, d.waitFor(() -> (int) ReflectionHelpers.getField(office, "mode") == mode
				&& ReflectionHelpers.getField(office, name) != null && ReflectionHelpers.getField(office, name) != before, 10000));
		return ReflectionHelpers.getField(office, name);
	}

	/** The text the info tab shows in the row of this label, right of it (the tab is built on the game thread). */
	private static String beside(GameDriver d, String label) {
		Predicate<UiElement> named = e -> e instanceof TextLabel && label.equals(((TextLabel) e).getText());
		assertTrue(label, d.waitFor(() -> PlayerScenes.all(SceneManager.getInstance().getCurrentScene().getView(), named).size() == 1, 10000));
		UiElement root = SceneManager.getInstance().getCurrentScene().getView();
		List<UiElement> labels = PlayerScenes.all(root, named);
		UiElement l = labels.get(0);
		int y = l.getScreenY() + l.getHeight() / 2;
		List<UiElement> row = PlayerScenes.all(root, e -> e instanceof TextLabel && e != l && e.getScreenX() > l.getScreenX()
				&& e.getScreenY() <= y && y < e.getScreenY() + e.getHeight() && e.getScreenX() < l.getScreenX() + 300);
		return row.isEmpty() ? null : ((TextLabel) row.get(0)).getText();
	}

	private static void tab(GameDriver d, GuildData office, int tab) throws Exception {
		ClubScenes.tapTab(d, bar(office), tab);
		assertTrue("tab " + tab, d.waitFor(() -> bar(office).getCurrentTab() == tab, 10000));
	}

	/** The enhance tab's Gold button (84/1's button 2), or null while the tab has none. */
	private static Button2 gold(GuildData office) {
		Button2[] buttons = ReflectionHelpers.getField(office, "itemButtons");
		for (int i = 0; buttons != null && i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i].getId() == 2) {
				return buttons[i];
			}
		}
		return null;
	}

	private static ChoiceTableDialog bar(GuildData office) {
		return ReflectionHelpers.getField(office, "bar");
	}
}
