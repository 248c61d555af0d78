package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Bag;
import standin.game.GameServer;
import unnamed.ItemData4;
import unnamed.LanguageStrings;
import unnamed.MessageDialog;
import unnamed.PropCountDialog;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.TrainDialog;
import unnamed.UiElement;
import unnamed.WarehouseView;

/**
 * The warehouse (scene 7) from the home city's menu: its items show; the one picked is used (8/5) or
 * discarded (8/4) from its count dialog, each answered by the stand-in and the list asked again; the
 * capacity shows, and the Bag button's dialog the slots an expansion adds.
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

		// the rename card picked (the third slot): its left button discards it, once confirmed
		d.tap(countDialog(d, warehouse, 2, 103, "leftButton"));
		assertTrue("asked to confirm", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 5000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		assertTrue("discarded", d.waitFor(() -> amount(warehouse, 103) == 0 && items(warehouse).size() == 2, 10000));
		assertEquals(null, bag().find(103));
		assertEquals(4, bag().find(101).amount);

		// the capacity label: the slots used (8/0) of the capacity (module 6 of the state, 0/5); the Bag button's
		// dialog shows the slots an expansion adds and its price
		String capacity = LanguageStrings.getString((short) 1612) + bag().items.size() + " / 40";
		assertTrue("the capacity", d.waitFor(() -> d.find(e -> e instanceof TextLabel && capacity.equals(((TextLabel) e).getText())) != null, 5000));
		d.tap((UiElement) GameDriver.field(warehouse, "titleLabel"));
		assertTrue("the bag dialog", d.waitFor(() -> d.dialog(TrainDialog.class) != null, 5000));
		TrainDialog expand = d.dialog(TrainDialog.class);
		assertEquals(LanguageStrings.getString((short) 1613) + "8", ((TextLabel) GameDriver.field(expand, "infoLabel")).getText());
		assertEquals("20", ((TextLabel) GameDriver.field(expand, "valueLabel")).getText());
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
