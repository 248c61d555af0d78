package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import standin.game.Module96Handler;
import standin.game.Squad;
import unnamed.BattleResultDialog;
import unnamed.BuildDetailDialog;
import unnamed.Button2;
import unnamed.CardSlotPanel;
import unnamed.ChoiceTableDialog;
import unnamed.CoinRecastPanel;
import unnamed.EnhancePanel;
import unnamed.EquipmentPanel;
import unnamed.HeroLevelDialog;
import unnamed.ItemData4;
import unnamed.ItemGridModel;
import unnamed.ItemInfo12;
import unnamed.ItemPageDialog2;
import unnamed.ItemSelectDialog3;
import unnamed.ItemSlot;
import unnamed.ItemSlot2;
import unnamed.LanguageStrings;
import unnamed.ListHolder;
import unnamed.MessageDialog;
import unnamed.RewardEntry;
import unnamed.SceneManager;
import unnamed.SettingsPanel;
import unnamed.StageData3;
import unnamed.TeamEnhanceDialog;
import unnamed.TextLabel;
import unnamed.UiElement;

/**
 * Equipment forge (scene 9) from its building: an item of the first player picked (88/2) is
 * strengthened with iron (28/2, 28/4) and the dialog shows its new strength and the iron left; then
 * in the gems tab the item goes into the gem panel, and of the gems in the bag (13/12), each in a
 * cell of its own, the second is set in it (13/1); tabs 1, 3 and 4 then list the items in the bag
 * (28/8), where ticked items are scrapped for iron (28/5), the gems (13/12), where the first gem is recast (13/8, 13/9,
 * 13/10) and scrapped with the second (13/3), and the outfits (20/0), and an outfit's details button shows it as its
 * strengthening (88/3) comes; closed, one outfit is enhanced with the other (96/0, 96/2, 96/3, 96/6).
 */
@RunWith(RobolectricTestRunner.class)
public class EquipForgeTest {

	@Test
	public void itemForgedAndGemSet() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.building(d, 5);
		assertTrue("the forge", d.waitFor(() -> d.scene() == 9, 20000));
		Object page = SceneManager.getInstance().getScene((byte) 9);
		assertTrue("a player's items", d.waitFor(() -> itemButton(page) != null, 10000));

		// an item tapped shows in the strengthening panel (88/2); its button asks what it takes (28/2)
		d.tap(itemButton(page));
		EquipmentPanel panel = (EquipmentPanel) GameDriver.field(page, "equipPanel");
		assertTrue("the item picked", d.waitFor(() -> panel.getItem() != null, 10000));
		StageData3 item = panel.getItem();
		Squad.Item held = PlayerScenes.squad().item(item.getItemId());
		int strength = held.strength;
		d.tap((UiElement) GameDriver.field(panel, "equipButton"));
		assertTrue("the strengthening", d.waitFor(() -> d.dialog(TeamEnhanceDialog.class) != null, 10000));
		TeamEnhanceDialog dialog = d.dialog(TeamEnhanceDialog.class);
		Squad.Gem iron = PlayerScenes.squad().materials.get(0);
		int irons = iron.count;
		assertTrue("the iron it takes", shows(dialog, irons + "/" + (strength + 1)));
		d.tap((UiElement) GameDriver.field(dialog, "cancelButton"));
		assertTrue("strengthened", d.waitFor(() -> held.strength == strength + 1 && item.getValue() == strength + 1, 10000));
		assertEquals(item, dialog.getTeam());
		// the iron spent: the dialog shows what is left and what the next strengthening takes
		assertEquals(irons - (strength + 1), iron.count);
		assertTrue("the iron left", d.waitFor(() -> shows(dialog, iron.count + "/" + (strength + 2)), 5000));
		d.tap((UiElement) GameDriver.field(dialog, "confirmButton"));
		assertTrue("closed", d.waitFor(() -> d.dialog(TeamEnhanceDialog.class) == null, 5000));

		// Advance asks its cost (89/0), its button pays it (89/1): the signet slot opens and the toggle reads Install;
		// Install lists the signets (89/8), one tapped is inlaid (89/2), and the toggle's Remove takes it out (89/3)
		d.tap((UiElement) GameDriver.field(panel, "upgradeButton"));
		assertTrue("the advance's cost", d.waitFor(() -> d.dialog(HeroLevelDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(HeroLevelDialog.class), "cancelButton"));
		assertTrue("advanced", d.waitFor(() -> held.signetOpen && item.isEnabled() && d.textsIn(panel).contains("安装"), 10000));
		d.tap((UiElement) GameDriver.field(panel, "toggleButton"));
		assertTrue("the signets", d.waitFor(() -> d.dialog(ItemPageDialog2.class) != null
				&& GameDriver.field(d.dialog(ItemPageDialog2.class), "itemCells") != null, 10000));
		ItemSlot signet = ((ItemSlot[]) GameDriver.field(d.dialog(ItemPageDialog2.class), "itemCells"))[0];
		assertTrue("laid out", d.waitFor(() -> signet.getClipRect() != null, 5000));
		d.tap(signet);
		assertTrue("inlaid", d.waitFor(() -> held.signet != null && item.getPane() != null && d.textsIn(panel).contains("拆卸"), 10000));
		d.tap((UiElement) GameDriver.field(panel, "toggleButton"));
		assertTrue("removed", d.waitFor(() -> held.signet == null && item.getPane() == null, 10000));
		// advanced once only: refused
		d.tap((UiElement) GameDriver.field(panel, "upgradeButton"));
		assertTrue("refused", d.waitFor(() -> d.toasts().contains("This item is advanced already"), 10000));

		// the gems tab: the item tapped goes into the gem panel, whose add button opens the gem bag (13/12)
		ChoiceTableDialog bar = (ChoiceTableDialog) GameDriver.field(page, "bar");
		d.tap(bar.getButtons()[2]);
		assertTrue("the gems tab", d.waitFor(() -> bar.getCurrentTab() == 2 && GameDriver.field(page, "cachePanel") != null
				&& itemButton(page) != null, 10000));
		CardSlotPanel gems = (CardSlotPanel) GameDriver.field(page, "cachePanel");
		d.tap(itemButton(page));
		assertTrue("the item in the gem panel", d.waitFor(() -> gems.getSelected() != null, 10000));
		StageData3 socket = gems.getSelected();
		Squad.Item socketHeld = PlayerScenes.squad().item(socket.getItemId());
		assertNull(socket.getResource());
		d.tap((UiElement) GameDriver.field(gems, "upButton"));
		assertTrue("the gem bag", d.waitFor(() -> d.dialog(ItemSelectDialog3.class) != null
				&& GameDriver.field(d.dialog(ItemSelectDialog3.class), "itemCells") != null, 10000));

		// each gem has a cell of its own; the second tapped is set in the item (13/1), and the panel shows it
		ItemSlot[] cells = (ItemSlot[]) GameDriver.field(d.dialog(ItemSelectDialog3.class), "itemCells");
		assertEquals(3, cells.length);
		assertTrue("the cells laid out apart", d.waitFor(() -> cells[1].getClipRect() != null
				&& Arrays.stream(cells).map(c -> c.getScreenX() + "," + c.getScreenY()).distinct().count() == 3, 5000));
		assertTrue("its pictures drawn", !d.toasts().contains(LanguageStrings.getString((short) 93)));
		ItemSlot cell = cells[1];
		ItemData4 gem = cell.getItem();
		Squad.Gem bagged = PlayerScenes.squad().gems.stream().filter(g -> g.id == gem.getItemId()).findFirst().get();
		int count = bagged.count;
		d.tap(cell);
		assertTrue("set", d.waitFor(() -> socketHeld.gem != null && socket.getResource() != null, 10000));
		assertEquals(gem.getItemId(), socketHeld.gem.id);
		assertEquals(count - 1, bagged.count);
		assertEquals(gem.getItemId(), socket.getResource().getItemId());
		assertEquals(gem.getItemName(), socket.getResource().getItemName());
		assertNull(d.dialog(ItemSelectDialog3.class));
		assertTrue("shown in the panel", d.waitFor(() -> gems.getSelected() == socket
				&& !((Boolean) GameDriver.field(gems, "isEmptySlot")), 10000));

		// tabs 1 (the items in the bag, 28/8), 3 (the gems, 13/12) and 4 (the outfits, 20/0) each list their reply
		List<String> spare = PlayerScenes.squad().spare.stream().map(i -> i.name).collect(Collectors.toList());
		List<String> bag = PlayerScenes.squad().gems.stream().filter(g -> g.count > 0).map(g -> g.name)
				.collect(Collectors.toList());
		tab(d, bar, page, 1, StageData3.class, spare);

		// scrap (28/5): two items ticked go for iron (their quality times strength plus one), shown as the material got;
		// then the rest ticked by Train, one of quality 4, asks first, and its OK scraps them (ShopCancelListener)
		Squad kept2 = PlayerScenes.squad();
		Squad.Gem iron2 = kept2.materials.get(0);
		int before = iron2.count;
		List<Squad.Item> ticked = kept2.spare.subList(0, 2);
		int gain = ticked.get(0).quality + ticked.get(1).quality;
		for (int i = 0; i < 2; i++) {
			d.tap(slots(page)[i].getRightButton());
		}
		d.tap((UiElement) GameDriver.field(GameDriver.field(page, "reformPanel"), "closeButton"));
		assertTrue("scrapped", d.waitFor(() -> kept2.spare.size() == spare.size() - 2 && iron2.count == before + gain
				&& d.dialog(SettingsPanel.class) != null && d.textsIn(d.dialog(SettingsPanel.class)).contains(iron2.name + "x" + gain), 10000));
		d.tap(PlayerScenes.all(d.dialog(SettingsPanel.class), e -> e instanceof Button2 && ((Button2) e).getId() == 100).get(0));
		assertTrue("the list again", d.waitFor(() -> slots(page).length == spare.size() - 2, 10000));
		d.tap((UiElement) GameDriver.field(page, "actionButton"));
		d.tap((UiElement) GameDriver.field(GameDriver.field(page, "reformPanel"), "closeButton"));
		d.tap(message(d, LanguageStrings.getString((short) 1336)));
		assertTrue("all scrapped", d.waitFor(() -> kept2.spare.isEmpty() && d.dialog(SettingsPanel.class) != null, 10000));
		d.tap(PlayerScenes.all(d.dialog(SettingsPanel.class), e -> e instanceof Button2 && ((Button2) e).getId() == 100).get(0));
		assertTrue("its material dialog closed", d.waitFor(() -> d.dialog(SettingsPanel.class) == null, 5000));
		tab(d, bar, page, 3, ItemGridModel.class, bag);
		// the first gem's recast panel (Remove): Recast (13/8) spends the 5 fragments and opens the results, whose
		// right button rolls five candidate groups (13/9); the left keeps the group chosen (13/10), and the panel's gem
		// shows its rows; Recast again with no fragments left is refused
		Map<String, String> values = GameServer.sessions().get(0).player;
		d.tap((UiElement) GameDriver.field(GameDriver.field(page, "stonePanel"), "rightButton"));
		assertTrue("the recast panel", d.waitFor(() -> d.dialog(CoinRecastPanel.class) != null
				&& GameDriver.field(d.dialog(CoinRecastPanel.class), "confirmButton") != null, 10000));
		CoinRecastPanel recast = d.dialog(CoinRecastPanel.class);
		ItemGridModel refined = recast.getPlayer();
		d.tap((UiElement) GameDriver.field(recast, "confirmButton"));
		assertTrue("recast", d.waitFor(() -> d.dialog(BattleResultDialog.class) != null && "0".equals(values.get("fragments")), 10000));
		BattleResultDialog results = d.dialog(BattleResultDialog.class);
		int gold = Integer.parseInt(values.get("gold"));
		d.tap((UiElement) GameDriver.field(results, "rightButton"));
		assertTrue("five groups", d.waitFor(() -> GameDriver.field(results, "entries") != null
				&& ((List<?>) GameDriver.field(results, "entries")).size() == 5, 10000));
		assertEquals(gold - 10, Integer.parseInt(values.get("gold")));
		if (d.waitFor(() -> d.dialog(MessageDialog.class) != null, 500)) { // a row at its cap asks first; not now
			d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "rightButton"));
			assertTrue("not now", d.waitFor(() -> d.dialog(MessageDialog.class) == null, 5000));
		}
		RewardEntry kept3 = (RewardEntry) ((ListHolder) ((List<?>) GameDriver.field(results, "entries"))
				.get(results.getSelectedRow())).getList().get(0);
		// the chosen group's level shows on its gem row before it is kept
		assertEquals(kept3.getLevel(), ((ItemSlot2) ((ItemGridModel) GameDriver.field(results, "player")).getItems().get(kept3.getColumn())).getLevel());
		d.tap((UiElement) GameDriver.field(results, "leftButton"));
		assertTrue("kept", d.waitFor(() -> GameDriver.field(results, "entries") == null, 10000));
		ItemSlot2 row = (ItemSlot2) refined.getItems().get(kept3.getColumn());
		assertEquals(kept3.getLevel(), row.getLevel());
		assertEquals(kept3.getName(), row.getTypeLabel());
		d.tap((UiElement) GameDriver.field(results, "closeButton"));
		assertTrue("the results closed", d.waitFor(() -> d.dialog(BattleResultDialog.class) == null, 5000));
		d.tap((UiElement) GameDriver.field(recast, "confirmButton"));
		d.tap(message(d, "Recast needs 5 gem fragments"));
		d.tap((UiElement) GameDriver.field(recast, "closeButton"));
		assertTrue("the recast panel closed", d.waitFor(() -> d.dialog(CoinRecastPanel.class) == null, 5000));
		// gem scrap (13/3): the first two gems ticked go, once asked, for fragments (twice their quality plus one
		// each); the result's OK lists the gems left again (13/12)
		Map<String, String> player = GameServer.sessions().get(0).player;
		List<Squad.Gem> scrapped = kept2.gems.stream().filter(g -> g.count > 0).collect(Collectors.toList());
		int[] counts = { scrapped.get(0).count, scrapped.get(1).count };
		int fragments = Integer.parseInt(player.get("fragments"));
		for (int i = 0; i < 2; i++) {
			d.tap(slots(page)[i].getRightButton());
		}
		d.tap((UiElement) GameDriver.field(GameDriver.field(page, "stonePanel"), "leftButton"));
		assertTrue("asked", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		int got = 2 * (scrapped.get(0).quality + 1) + 2 * (scrapped.get(1).quality + 1);
		assertTrue("scrapped for fragments", d.waitFor(() -> Integer.parseInt(player.get("fragments")) == fragments + got
				&& d.dialog(MessageDialog.class) != null, 10000));
		assertEquals(counts[0] - 1, scrapped.get(0).count);
		assertEquals(counts[1] - 1, scrapped.get(1).count);
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		assertTrue("the gems again", d.waitFor(() -> d.dialog(MessageDialog.class) == null && bar.getCurrentTab() == 3, 10000));
		tab(d, bar, page, 4, ItemInfo12.class, Arrays.asList("Red Kit", "Blue Kit"));

		// an outfit's details button on tab 4 asks for its strengthening (88/3) and shows it on a default player
		ItemSlot outfit = ((ItemSlot[]) GameDriver.field(page, "slotItems"))[1];
		d.tap(outfit.getLeftButton());
		assertTrue("the outfit shown", d.waitFor(() -> d.dialog(BuildDetailDialog.class) != null, 10000));
		BuildDetailDialog shown = d.dialog(BuildDetailDialog.class);
		assertEquals(outfit.getItem(), shown.getTarget());
		assertNotNull("as the answer to 88/3", GameDriver.field(shown.getListView(), "centerNoticeButton"));
		d.tap((UiElement) GameDriver.field(shown.getListView(), "closeButton"));
		assertTrue("the details closed", d.waitFor(() -> d.dialog(BuildDetailDialog.class) == null, 5000));

		// the enhance list (96/0): the first outfit goes in to be enhanced (96/2), the second as its
		// material (96/3); enhanced (96/6), the material is spent and the list (96/0) shows the level
		List<Module96Handler.Outfit> kept = Module96Handler.outfits(GameServer.sessions().get(0));
		d.tap((UiElement) GameDriver.field(page, "statusButton"));
		assertTrue("the enhance list", d.waitFor(() -> GameDriver.field(page, "upgradePanel") != null
				&& slots(page).length == 2 && (Byte) GameDriver.field(slots(page)[0], "slotType") == 11, 10000));
		EnhancePanel enhance = (EnhancePanel) GameDriver.field(page, "upgradePanel");
		d.tap(slots(page)[0].getRightButton());
		assertTrue("the outfit to enhance", d.waitFor(() -> enhance.getResultItem() != null, 10000));
		d.tap(slots(page)[1].getRightButton());
		assertTrue("its material", d.waitFor(() -> enhance.getItemIds().size() == 1, 10000));
		d.tap((UiElement) GameDriver.field(enhance, "nextButton"));
		assertTrue("enhanced", d.waitFor(() -> slots(page).length == 1
				&& ((ItemInfo12) slots(page)[0].getItem()).getRank() == 1, 10000));
		assertEquals("Red Kit", slots(page)[0].getItem().getItemName());
		assertEquals(1, kept.size());
		assertEquals(1, kept.get(0).level);

		d.stop();
	}

	/** Taps a tab and waits for its list: the names of its items of that kind, one slot each. */
	private static void tab(GameDriver d, ChoiceTableDialog bar, Object page, int tab, Class<?> kind, List<String> names)
			throws Exception {
		ClubScenes.tapTab(d, bar, tab);
		List<?> items = (List<?>) GameDriver.field(page, "itemList");
		assertTrue("tab " + tab, d.waitFor(() -> bar.getCurrentTab() == tab && !items.isEmpty() && kind.isInstance(items.get(0))
				&& ((ItemSlot[]) GameDriver.field(page, "slotItems")).length == items.size(), 10000));
		assertEquals(names, items.stream().map(i -> ((ItemData4) i).getItemName()).collect(Collectors.toList()));
	}

	/** The OK of the message dialog once it shows this text. */
	private static UiElement message(GameDriver d, String text) {
		assertTrue(text, d.waitFor(() -> d.dialog(MessageDialog.class) != null && text.equals(((TextLabel) GameDriver.field(
				d.dialog(MessageDialog.class), "messageText")).getText()), 10000));
		return (UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton");
	}

	/** Whether a label of the dialog shows this text. */
	private static boolean shows(UiElement dialog, String text) {
		return !PlayerScenes.all(dialog, e -> e instanceof TextLabel && text.equals(((TextLabel) e).getText())).isEmpty();
	}

	private static ItemSlot[] slots(Object page) {
		ItemSlot[] slots = (ItemSlot[]) GameDriver.field(page, "slotItems");
		return slots == null ? new ItemSlot[0] : slots;
	}

	/** The first of the picked player's item buttons that shows an item (the fashion slot 5 aside). */
	private static Button2 itemButton(Object page) {
		Button2[] buttons = (Button2[]) GameDriver.field(page, "bagButtons");
		for (int i = 0; buttons != null && i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i].getId() != 1005 && buttons[i].getIcon() != null) {
				return buttons[i];
			}
		}
		return null;
	}
}
