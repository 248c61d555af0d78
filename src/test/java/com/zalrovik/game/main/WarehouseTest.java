package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Rect;

import standin.game.Bag;
import standin.game.GameServer;
import standin.game.Module96Handler;
import unnamed.BuildDetailDialog;
import unnamed.Button2;
import unnamed.ChatScreen;
import unnamed.ChoiceTableDialog;
import unnamed.HeroDetailScene;
import unnamed.ItemData4;
import unnamed.LanguageStrings;
import unnamed.MessageDialog;
import unnamed.MessageDialog2;
import unnamed.PlayerData;
import unnamed.PropCountDialog;
import unnamed.SceneManager;
import unnamed.ShopPanel;
import unnamed.TextLabel;
import unnamed.TrainDialog;
import unnamed.UiElement;
import unnamed.WarehouseView;

/**
 * The warehouse (scene 7) from the home city's menu: its items show; the one picked is used (8/5) or
 * discarded (8/4) from its count dialog, whose buttons say so, each answered by the stand-in and the list
 * asked again; the capacity shows, and the Bag button's dialog the slots an expansion adds; its OK adds them
 * (8/7) while the gold lasts.
 * (Selling needs an equipment entry's materials, which no list reply carries; there is no move
 * between bag and warehouse in the code.)
 */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {

	@Test
	public void itemsAreUsedAndDiscarded() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.menu(d, 3);
		WarehouseView warehouse = (WarehouseView) SceneManager.getInstance().getScene((byte) 7);
		assertTrue("the items page", d.waitFor(() -> d.scene() == 7 && amount(warehouse, 101) == 5, 20000));
		assertEquals(3, items(warehouse).size());

		// the energy drink's count dialog (the first slot): its right button uses one
		d.tap(countDialog(d, warehouse, 0, 101, "rightButton"));
		assertTrue("used", d.waitFor(() -> amount(warehouse, 101) == 4, 10000));
		assertEquals(4, bag().find(101).amount);

		// the rename card picked (the third slot): its left button discards it, once confirmed; there is one to discard
		UiElement discard = countDialog(d, warehouse, 2, 103, "leftButton");
		d.tap((UiElement) GameDriver.field(d.dialog(PropCountDialog.class), "plusBtn"));
		assertTrue("one only", d.waitFor(() -> d.toasts().contains("You have only 1 pcs [Rename Card]"), 5000));
		d.tap(discard);
		assertTrue("asked to confirm", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 5000));
		assertEquals("Discard [Rename Card]x1?", ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText());
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		assertTrue("discarded", d.waitFor(() -> amount(warehouse, 103) == 0 && items(warehouse).size() == 2, 10000));
		assertEquals(null, bag().find(103));
		assertEquals(4, bag().find(101).amount);

		// the capacity label: the slots used (8/0) of the capacity (module 6 of the state, 0/5); the Bag button's
		// dialog shows the slots an expansion adds and its price
		String capacity = LanguageStrings.getString((short) 1612) + bag().items.size() + " / 40";
		assertTrue("the capacity", d.waitFor(() -> d.find(e -> e instanceof TextLabel && capacity.equals(((TextLabel) e).getText())) != null, 5000));
		TrainDialog expand = bagDialog(d, warehouse);
		assertEquals(LanguageStrings.getString((short) 1613) + "8", ((TextLabel) GameDriver.field(expand, "infoLabel")).getText());
		assertEquals("20", ((TextLabel) GameDriver.field(expand, "valueLabel")).getText());

		// its OK expands the warehouse (8/7) by those 8 slots for 20 gold, twice; with the gold spent elsewhere, refused
		for (int slots = 48; slots <= 56; slots += 8) {
			d.tap((UiElement) GameDriver.field(expand, "closeButton2"));
			String shown = LanguageStrings.getString((short) 1612) + bag().items.size() + " / " + slots;
			assertTrue("expanded", d.waitFor(() -> d.find(e -> e instanceof TextLabel && shown.equals(((TextLabel) e).getText())) != null, 10000));
			expand = bagDialog(d, warehouse);
		}
		assertTrue("the gold pushed", d.waitFor(() -> PlayerData.getInstance().getBonus() == 460, 5000));
		GameServer.sessions().get(0).player.put("gold", "10");
		d.tap((UiElement) GameDriver.field(expand, "closeButton2"));
		assertTrue("refused", d.waitFor(() -> d.toasts().contains("Not enough gold."), 10000));
		assertEquals(56, ItemScenes.player("capacity"));

		// the second category, Equip: the spare equipment; one tapped shows it whole (88/0)
		d.tap(((ChoiceTableDialog) GameDriver.field(warehouse, "bar")).getButtons()[1]);
		assertTrue("the equipment", d.waitFor(() -> ((ChoiceTableDialog) GameDriver.field(warehouse, "bar")).getCurrentTab() == 1
				&& items(warehouse).size() == 4 && slot(warehouse, 0) != null, 10000));
		d.tap(slot(warehouse, 0));
		assertTrue("the item", d.waitFor(() -> d.dialog(ShopPanel.class) != null && d.textsIn(d.dialog(ShopPanel.class)).contains("Spare Boots"), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(ShopPanel.class), "actionButton"));
		assertTrue(d.waitFor(() -> d.dialog(ShopPanel.class) == null, 5000));

		// the fourth category, the outfits held; one tapped shows it (88/3), and its Show, then a channel, shows it in chat
		// (2/2), whose link shows it whole (88/1, below)
		String outfit = Module96Handler.outfits(GameServer.sessions().get(0)).get(0).name;
		d.tap(((ChoiceTableDialog) GameDriver.field(warehouse, "bar")).getButtons()[3]);
		assertTrue("the outfits", d.waitFor(() -> ((ChoiceTableDialog) GameDriver.field(warehouse, "bar")).getCurrentTab() == 3
				&& items(warehouse).size() > 0 && slot(warehouse, 0) != null, 10000));
		d.tap(slot(warehouse, 0));
		assertTrue("the outfit", d.waitFor(() -> d.dialog(BuildDetailDialog.class) != null, 10000));
		EventScenes.tap(d, () -> GameDriver.field(d.dialog(BuildDetailDialog.class).getListView(), "centerNoticeButton"));
		assertTrue("its channels", d.waitFor(() -> d.dialog(HeroDetailScene.class) != null, 5000));
		d.tap(((Button2[]) GameDriver.field(d.dialog(HeroDetailScene.class), "buttons"))[0]);
		assertTrue("shown", d.waitFor(() -> d.dialog(HeroDetailScene.class) == null && d.toasts().contains("Shown in chat."), 10000));
		if (d.dialog(BuildDetailDialog.class) != null) {
			d.tap((UiElement) GameDriver.field(d.dialog(BuildDetailDialog.class).getListView(), "closeButton"));
		}
		assertTrue("the outfit closed", d.waitFor(() -> d.view().getSprites().isEmpty(), 5000));

		// the fifth category, Signet (89/4): the bar goes to it and the signets show; one tapped opens its menu, whose
		// left button destroys it once confirmed (89/7), the list asked again; the heirloom is refused, and one is
		// destroyed after the refusal
		d.tap(((ChoiceTableDialog) GameDriver.field(warehouse, "bar")).getButtons()[4]);
		assertTrue("the signets", d.waitFor(() -> ((ChoiceTableDialog) GameDriver.field(warehouse, "bar")).getCurrentTab() == 4
				&& items(warehouse).size() == 3, 10000));
		destroySignet(d, warehouse, 2);
		assertTrue("the heirloom refused", d.waitFor(() -> d.toasts().contains("Crown Signet cannot be destroyed"), 10000));
		assertEquals(3, items(warehouse).size());
		destroySignet(d, warehouse, 0);
		assertTrue("destroyed", d.waitFor(() -> items(warehouse).size() == 2, 10000));

		// a signet's menu's Show, then a channel, shows it in chat (2/2) as a link, whose tap in chat shows it (89/9)
		d.tap(slot(warehouse, 0));
		assertTrue("the signet's menu", d.waitFor(() -> d.dialog(MessageDialog2.class) != null, 5000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog2.class), "rightButton"));
		assertTrue("the channels", d.waitFor(() -> d.dialog(HeroDetailScene.class) != null, 5000));
		d.tap(((Button2[]) GameDriver.field(d.dialog(HeroDetailScene.class), "buttons"))[0]);
		assertTrue("shown", d.waitFor(() -> d.dialog(HeroDetailScene.class) == null && d.toasts().contains("Shown in chat."), 10000));
		if (d.dialog(MessageDialog2.class) != null) {
			d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog2.class), "closeButton"));
		}
		assertTrue("its menu closed", d.waitFor(() -> d.dialog(MessageDialog2.class) == null, 5000));
		d.tap(warehouse.getMenuButton());
		assertTrue("home", d.waitFor(() -> d.scene() == 2, 10000));
		ChatScreen chat = (ChatScreen) SceneManager.getInstance().getScene((byte) 5);
		SocialScenes.openMenu(d, 1, () -> d.scene() == 5 && GameDriver.field(chat, "chatInput") != null);
		for (int i = 0; i < 3 && d.dialog(MessageDialog2.class) == null; i++) { // a tap while the lines settle is lost
			assertTrue(d.waitFor(() -> !d.view().isStateActive(), 10000));
			Rect at = PlayerCardTest.linkAt(d, "[Lion Signet]");
			d.run("tap " + at.centerX() + " " + at.centerY());
			d.waitFor(() -> d.dialog(MessageDialog2.class) != null, 3000);
		}
		assertTrue("the signet", d.waitFor(() -> d.dialog(MessageDialog2.class) != null
				&& "Lion Signet".equals(((ItemData4) GameDriver.field(d.dialog(MessageDialog2.class), "item")).getItemName()), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog2.class), "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog2.class) == null, 5000));
		// the outfit's link shows it whole (88/1)
		for (int i = 0; i < 3 && d.dialog(BuildDetailDialog.class) == null; i++) {
			assertTrue(d.waitFor(() -> !d.view().isStateActive(), 10000));
			Rect at = PlayerCardTest.linkAt(d, "[" + outfit + "]");
			d.run("tap " + at.centerX() + " " + at.centerY());
			d.waitFor(() -> d.dialog(BuildDetailDialog.class) != null, 3000);
		}
		assertTrue("the outfit whole", d.waitFor(() -> d.dialog(BuildDetailDialog.class) != null
				&& d.textsIn(d.dialog(BuildDetailDialog.class)).contains(outfit), 10000));
	}

	/** Taps the signet at index, its menu's left button, then the confirmation's. */
	private static void destroySignet(GameDriver d, WarehouseView warehouse, int index) throws Exception {
		assertTrue("no dialog", d.waitFor(() -> d.dialog(MessageDialog2.class) == null && d.dialog(MessageDialog.class) == null, 5000));
		d.waitFor(() -> slot(warehouse, index) != null, 5000);
		d.tap(slot(warehouse, index));
		d.waitFor(() -> d.dialog(MessageDialog2.class) != null, 2000);
		if (d.dialog(MessageDialog2.class) == null) {
			d.tap(slot(warehouse, index)); // the first touch picks the slot
		}
		assertTrue("the signet's menu", d.waitFor(() -> d.dialog(MessageDialog2.class) != null, 5000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog2.class), "leftButton"));
		assertTrue("asked to confirm", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 5000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
	}

	/** The Bag button's dialog, once it shows. */
	private static TrainDialog bagDialog(GameDriver d, WarehouseView warehouse) throws Exception {
		assertTrue(d.waitFor(() -> d.dialog(TrainDialog.class) == null, 5000));
		d.tap((UiElement) GameDriver.field(warehouse, "titleLabel"));
		assertTrue("the bag dialog", d.waitFor(() -> d.dialog(TrainDialog.class) != null, 5000));
		return d.dialog(TrainDialog.class);
	}

	/** Presses the item slot until its count dialog shows; checks the dialog is the item's and returns that button of it. */
	private static UiElement countDialog(GameDriver d, WarehouseView warehouse, int index, int id, String button) throws Exception {
		for (int i = 0; i < 3 && d.dialog(PropCountDialog.class) == null; i++) {
			d.waitFor(() -> slot(warehouse, index) != null, 5000);
			d.tap(slot(warehouse, index));
			d.waitFor(() -> d.dialog(PropCountDialog.class) != null, 2000);
		}
		PropCountDialog dialog = d.dialog(PropCountDialog.class);
		assertTrue("the count dialog", dialog != null);
		assertEquals(id, ((ItemData4) GameDriver.field(dialog, "item")).getItemId());
		// its buttons read what they do: the left one discards (8/4), the right one uses (8/5)
		UiElement left = (UiElement) GameDriver.field(dialog, "leftButton"), right = (UiElement) GameDriver.field(dialog, "rightButton");
		assertTrue("the buttons' words", d.waitFor(() -> d.textsIn(left).contains("Discard") && d.textsIn(right).contains("Use "), 5000));
		return (UiElement) GameDriver.field(dialog, button);
	}

	/** The item slot at index of the list, once it is laid out. */
	private static UiElement slot(WarehouseView warehouse, int index) {
		UiElement[] slots = (UiElement[]) GameDriver.field(warehouse, "itemButtons");
		return slots == null || slots.length <= index ? null : slots[index];
	}

	private static Bag bag() throws Exception {
		return Bag.of(GameServer.sessions().get(0));
	}

	private static List<?> items(WarehouseView warehouse) {
		Object items = GameDriver.field(warehouse, "items");
		return items == null ? Collections.emptyList() : new ArrayList<Object>((List<?>) items);
	}

	/** The amount of the item the warehouse list shows, 0 when it is not shown. */
	private static int amount(WarehouseView warehouse, int id) {
		for (Object item : items(warehouse)) {
			if (((ItemData4) item).getItemId() == id) {
				return ((ItemData4) item).getBonus();
			}
		}
		return 0;
	}
}
