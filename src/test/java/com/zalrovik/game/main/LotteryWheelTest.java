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
import unnamed.Button2;
import unnamed.ChoiceDialog;
import unnamed.GemInfoDialog;
import unnamed.ItemData4;
import unnamed.ItemListDialog;
import unnamed.ItemSelectDialog4;
import unnamed.MainScene;
import unnamed.MessageDialog;
import unnamed.MessageDialog2;
import unnamed.SceneManager;
import unnamed.TeamSelectPage;
import unnamed.UiElement;

/**
 * The lottery wheel (scene 27) from the home city's message button (23/8): its boxes show; a spin
 * (23/9) shows the prizes the stand-in drew; ten spins earn a bonus prize, which the home's reward dot of type 3
 * offers to choose (23/4) and the choice gives (23/5), with picks of a box grid that the home's notice of type 2
 * opens (23/0), a box opened on its prize (23/1).
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryWheelTest {

	@Test
	public void spinShowsTheDrawnPrize() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		MainScene home = (MainScene) SceneManager.getInstance().getScene((byte) 2);
		assertTrue("the message button", d.waitFor(() -> GameDriver.field(home, "messageButton") != null, 10000));
		d.tap((UiElement) GameDriver.field(home, "messageButton"));
		TeamSelectPage wheel = (TeamSelectPage) SceneManager.getInstance().getScene((byte) 27);
		assertTrue("the wheel", d.waitFor(() -> d.scene() == 27 && boxes(wheel) == 4, 20000));

		// the left button spins once
		assertTrue("the spinner goes", d.waitFor(() -> !d.view().isStateActive(), 10000)); // it lets no touch through
		d.tap((UiElement) GameDriver.field(wheel, "leftLabel"));
		assertTrue("the prize", d.waitFor(() -> d.dialog(ItemListDialog.class) != null, 15000));
		List<String> shown = new ArrayList<String>();
		for (Object item : (List<?>) GameDriver.field(d.dialog(ItemListDialog.class), "items")) {
			shown.add(((ItemData4) item).getItemName());
		}
		assertEquals(GameServer.sessions().get(0).player.get("lastPrize"), String.join(",", shown));

		// a prize tapped shows its details (81/0): an item in the item dialog, a gem in the gem dialog
		Object prize = ((List<?>) GameDriver.field(d.dialog(ItemListDialog.class), "items")).get(0);
		d.tap((UiElement) ((Object[]) GameDriver.field(d.dialog(ItemListDialog.class), "itemCells"))[0]);
		assertTrue("its details", d.waitFor(() -> d.dialog(MessageDialog2.class) != null || d.dialog(GemInfoDialog.class) != null, 10000));
		assertEquals(Bag.of(GameServer.sessions().get(0)).find(((ItemData4) prize).getItemId()).category == 0, d.dialog(MessageDialog2.class) != null);
		Object details = d.dialog(MessageDialog2.class) != null ? d.dialog(MessageDialog2.class) : d.dialog(GemInfoDialog.class);
		d.tap((UiElement) GameDriver.field(details, "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog2.class) == null && d.dialog(GemInfoDialog.class) == null, 5000));
		d.tap((UiElement) GameDriver.field(d.dialog(ItemListDialog.class), "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(ItemListDialog.class) == null, 5000));

		// ten spins earn a bonus prize: the home's reward dot (a 40/2 push of type 3) lists three to choose (23/4), the
		// first free; the choice (23/5) puts it in the bag and the dot out
		d.tap((UiElement) GameDriver.field(wheel, "rightLabel"));
		assertTrue("ten prizes", d.waitFor(() -> d.dialog(ItemListDialog.class) != null, 15000));
		d.tap((UiElement) GameDriver.field(d.dialog(ItemListDialog.class), "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(ItemListDialog.class) == null, 5000));
		d.tap((UiElement) GameDriver.field(wheel, "closeButton"));
		assertTrue("home", d.waitFor(() -> d.scene() == 2 && GameDriver.field(home, "hintButton") != null
				&& ((Button2) GameDriver.field(home, "hintButton")).isVisible(), 15000));
		d.tap((Button2) GameDriver.field(home, "hintButton"));
		assertTrue("the dots", d.waitFor(() -> ((UiElement) GameDriver.field(home, "dotPanel")).isVisible()
				&& GameDriver.field(home, "dotButtons") != null, 5000));
		List<?> types = (List<?>) GameDriver.field(home, "rewardIconTypes");
		d.tap(((Button2[]) GameDriver.field(home, "dotButtons"))[types.indexOf(Byte.valueOf((byte) 3))]);
		assertTrue("the choice", d.waitFor(() -> d.dialog(ChoiceDialog.class) != null
				&& GameDriver.field(d.dialog(ChoiceDialog.class), "choiceButtons") != null, 10000));
		Bag bag = Bag.of(GameServer.sessions().get(0));
		int held = bag.find(101) == null ? 0 : bag.find(101).amount;
		d.tap(((Button2[]) GameDriver.field(d.dialog(ChoiceDialog.class), "choiceButtons"))[0]);
		assertTrue("claimed", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		assertEquals(held + 1, bag.find(101).amount);
		assertTrue("the dot out", d.waitFor(() -> !((List<?>) GameDriver.field(home, "rewardIconTypes")).contains(Byte.valueOf((byte) 3)), 5000));

		// the bonus prize also earns three picks of a box grid: the home's notice of type 2 opens it over the message
		// (23/0); a shut box tapped (23/1) opens on its prize, which goes into the bag
		assertTrue("the grid", d.waitFor(() -> d.dialog(ItemSelectDialog4.class) != null
				&& GameDriver.field(d.dialog(ItemSelectDialog4.class), "slotButtons") != null, 10000));
		ItemSelectDialog4 grid = d.dialog(ItemSelectDialog4.class);
		int bagTotal = total(bag);
		d.tap(((Button2[]) GameDriver.field(grid, "slotButtons"))[4]);
		assertTrue("a box opened", d.waitFor(() -> ((Object[]) GameDriver.field(grid, "itemData"))[4] != null, 10000));
		assertEquals("2", GameServer.sessions().get(0).player.get("boxPicks"));
		assertEquals(bagTotal + 1, total(bag));
	}

	/** How many items the bag holds. */
	private static int total(Bag bag) {
		int total = 0;
		for (Bag.Item item : new ArrayList<Bag.Item>(bag.items)) {
			total += item.amount;
		}
		return total;
	}

	private static int boxes(TeamSelectPage wheel) {
		Object list = GameDriver.field(wheel, "teamList");
		return list == null ? 0 : ((List<?>) list).size();
	}
}
