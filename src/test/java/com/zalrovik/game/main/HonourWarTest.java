package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.game.GameServer;

import unnamed.BallHero;
import unnamed.Button2;
import unnamed.ContestDialog;
import unnamed.FusionDialog;
import unnamed.FusionInfo;
import unnamed.GameBallMapScene;
import unnamed.HonorWarPositionScreen;
import unnamed.ItemInfo4;
import unnamed.ItemSelectDialog2;
import unnamed.MessageDialog;
import unnamed.SceneManager;
import unnamed.SlotCard;
import unnamed.SlotData;
import unnamed.TextFont;
import unnamed.TextLabel;
import unnamed.TradeDialog;
import unnamed.VersusResultPanel;

/**
 * Honour war (scene 25, hub page 10): the countries show on the map; a country's positions show whole, a vacant one's
 * eleven (26/26) and each held one's holder (26/25) show, the club applies to the country's cup (26/21), opens it
 * (26/7) and plays it from its dialog (26/10), and fights for a vacant position, holds it after the match, and a take
 * refused shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class HonourWarTest {

	@Test
	public void clubTakesAPosition() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		HonorWarPositionScreen war = (HonorWarPositionScreen) SceneManager.getInstance().getScene((byte) 25);
		CompetitionScenes.openPage(d, hub, 10, () -> d.scene() == 25 && d.state() == 0 && (boolean) GameDriver.field(war, "needsUpdate"));
		// the four countries of honourwar.txt at the places of honorwarsposition.rui
		Button2[] countries = (Button2[]) GameDriver.field(war, "heroButtons");
		assertEquals(101, countries[0].getId());
		assertEquals(202, countries[3].getId());

		// Northport's positions (26/13): its Striker is vacant
		EventScenes.tap(d, () -> countries[0]);
		assertTrue(d.waitFor(() -> d.scene() == 25 && d.state() == 1 && built(war), 10000));
		assertEquals(1, position(war, 1).getStatus());
		// each card's Fight, the arrow on the Playmaker's (the last one open before a held one), Back and the apply
		// button (Claim, the count of vacant positions) show whole; the apply button answers (26/21)
		SlotCard[] cards = (SlotCard[]) GameDriver.field(war, "slotCards");
		assertTrue(GameDriver.field(cards[2], "painter") != null);
		Button2 apply = (Button2) GameDriver.field(war, "actionButton");
		assertEquals("Claim 2", apply.getText().trim());
		assertTrue(d.waitFor(() -> whole(d, apply) && whole(d, (Button2) GameDriver.field(war, "backButton"))
				&& Arrays.stream(cards).allMatch(c -> whole(d, c.resetScroll())), 5000));
		// the vacant Striker's formation picture (26/26): its eleven against whom the club would play, by name
		EventScenes.tap(d, () -> GameDriver.field(((SlotCard[]) GameDriver.field(war, "slotCards"))[1], "spinner"));
		ContestDialog details = contest(d, "Striker");
		assertEquals(11, info(details).getItemSpec().getItems().size());
		assertEquals("Northport 1", ((BallHero) info(details).getItemSpec().getItems().get(0)).getName());
		d.tap((Button2) GameDriver.field(details, "icon"));
		assertTrue(d.waitFor(() -> d.dialog(ContestDialog.class) == null && built(war), 10000));

		// the apply button applies to Northport's cup (26/21); then it opens the cup (26/7), against Northport's eleven
		d.tap(apply);
		assertTrue("applied", d.waitFor(() -> built(war) && ((SlotData) GameDriver.field(war, "slotData")).getApplyState() == 2, 10000));
		d.tap((Button2) GameDriver.field(war, "actionButton"));
		ContestDialog firstCup = contest(d, "Northport");
		assertEquals("Northport Cup", info(firstCup).getTitle());
		d.tap((Button2) GameDriver.field(firstCup, "icon"));
		assertTrue(d.waitFor(() -> d.dialog(ContestDialog.class) == null && built(war), 10000));

		// its Fight button (26/22): the club plays Northport's eleven for it, and the match is replayed (6/2)
		EventScenes.tap(d, () -> ((SlotCard[]) GameDriver.field(war, "slotCards"))[1].resetScroll());
		assertTrue(d.waitFor(() -> d.scene() == 16 && hub.getBallMap() != null
				&& "Northport".equals(hub.getBallMap().getMatchData().getNameB()), 15000));
		assertTrue(d.waitFor(() -> CompetitionScenes.intro(d) != null && (Byte) GameDriver.field(CompetitionScenes.intro(d), "stage") == 3, 20000));
		d.tap((Button2) GameDriver.field(CompetitionScenes.intro(d), "confirmButton"));
		assertTrue(d.waitFor(hub.getBallMap()::isRoundEnded, 60000));
		// the button under the pitch (a live match's, no text of its own) shows its word; it opens the result, whose
		// buttons lead back to the positions (26/13): the club won the Striker and holds it
		Button2 result = hub.getCloseLabel();
		assertTrue(d.waitFor(() -> SocialScenes.drawn(d.frame(), result.getScreenX(), result.getScreenY(), result.getWidth(), result.getHeight(), 0xffffff), 5000));
		EventScenes.tap(d, () -> hub.getCloseLabel());
		assertTrue(d.waitFor(() -> hub.getSubScene() != null && hub.getSubScene().isShown(), 10000));
		EventScenes.tap(d, () -> ((VersusResultPanel) GameDriver.field(hub.getSubScene(), "menu")).getBottomButton());
		// Continue (TAB_THIRD, navigate), once the panels have slid in
		assertTrue(d.waitFor(() -> GameDriver.field(hub.getSubScene(), "rightPanel") != null && !(boolean) GameDriver.field(hub.getSubScene(), "animating")
				&& ((Button2) GameDriver.field(GameDriver.field(hub.getSubScene(), "rightPanel"), "tabRight")).isActive(), 10000));
		d.tap((Button2) GameDriver.field(GameDriver.field(hub.getSubScene(), "rightPanel"), "tabRight"));
		assertTrue(d.waitFor(() -> d.scene() == 25 && d.state() == 1 && built(war) && position(war, 1).getStatus() == 2, 15000));
		assertEquals("Striker (Harbour FC)", position(war, 1).getName());
		assertTrue((boolean) GameDriver.field(war, "inputLocked"));
		assertTrue(d.waitFor(() -> whole(d, ((SlotCard[]) GameDriver.field(war, "slotCards"))[1].resetScroll()), 5000));

		// the Striker's formation picture, now held (26/25): its level and its holder, the club
		EventScenes.tap(d, () -> GameDriver.field(((SlotCard[]) GameDriver.field(war, "slotCards"))[1], "spinner"));
		assertTrue("the Striker's details", d.waitFor(() -> d.dialog(FusionDialog.class) != null, 10000));
		FusionInfo held = (FusionInfo) GameDriver.field(d.dialog(FusionDialog.class), "fusionInfo");
		assertEquals(9, held.getCurrentLevel());
		assertEquals("Harbour FC", held.getBallHero().getName());
		d.tap((Button2) GameDriver.field(d.dialog(FusionDialog.class), "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(FusionDialog.class) == null, 5000));
		// the Captain's (26/25, the first card, held by another club): its own level and holder
		EventScenes.tap(d, () -> GameDriver.field(((SlotCard[]) GameDriver.field(war, "slotCards"))[0], "spinner"));
		assertTrue("the Captain's details", d.waitFor(() -> d.dialog(FusionDialog.class) != null, 10000));
		FusionInfo captain = (FusionInfo) GameDriver.field(d.dialog(FusionDialog.class), "fusionInfo");
		assertEquals(10, captain.getCurrentLevel());
		assertEquals("Rival One", captain.getBallHero().getName());
		d.tap((Button2) GameDriver.field(d.dialog(FusionDialog.class), "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(FusionDialog.class) == null, 5000));

		// the cup again (26/7) and its Fight (26/10): the dialog closes for the match; the result's OK leads to its
		// Continue with no second result under it (the replay is shut under the result), Continue to the positions
		// (26/7 rc 1)
		d.tap((Button2) GameDriver.field(war, "actionButton"));
		ContestDialog cup = contest(d, "Northport");
		d.tap((Button2) GameDriver.field(cup, "statusSprite"));
		assertTrue(d.waitFor(() -> d.scene() == 16 && hub.getBallMap() != null
				&& "Northport".equals(hub.getBallMap().getMatchData().getNameB()), 15000));
		assertTrue(d.waitFor(() -> CompetitionScenes.intro(d) != null && (Byte) GameDriver.field(CompetitionScenes.intro(d), "stage") == 3, 20000));
		d.tap((Button2) GameDriver.field(CompetitionScenes.intro(d), "confirmButton"));
		assertTrue(d.waitFor(hub.getBallMap()::isRoundEnded, 60000));
		EventScenes.tap(d, () -> hub.getCloseLabel());
		assertTrue(d.waitFor(() -> hub.getSubScene() != null && hub.getSubScene().isShown(), 10000));
		Object cupResult = hub.getSubScene();
		EventScenes.tap(d, () -> ((VersusResultPanel) GameDriver.field(cupResult, "menu")).getBottomButton());
		assertTrue(d.waitFor(() -> GameDriver.field(cupResult, "rightPanel") != null && !(boolean) GameDriver.field(cupResult, "animating")
				&& ((Button2) GameDriver.field(GameDriver.field(cupResult, "rightPanel"), "tabRight")).isActive(), 10000));
		assertTrue(hub.getSubScene() == cupResult);
		d.tap((Button2) GameDriver.field(GameDriver.field(cupResult, "rightPanel"), "tabRight"));
		assertTrue(d.waitFor(() -> d.scene() == 25 && d.state() == 1 && built(war) && war.getContestDialog() != null, 15000));
		// with Northport's cup kept, Frostvale's (the map, its positions, applied to, opened with 26/7) shows its own eleven;
		// the map leads back to Northport's positions
		d.tap((Button2) GameDriver.field(war, "toggleButton"));
		assertTrue(d.waitFor(() -> d.scene() == 25 && d.state() == 0, 10000));
		EventScenes.tap(d, () -> ((Button2[]) GameDriver.field(war, "heroButtons"))[1]);
		assertTrue(d.waitFor(() -> d.state() == 1 && built(war) && ((List<?>) GameDriver.field(war, "slotList")).size() == 2, 10000));
		d.tap((Button2) GameDriver.field(war, "actionButton"));
		assertTrue(d.waitFor(() -> built(war) && ((SlotData) GameDriver.field(war, "slotData")).getApplyState() == 2, 10000));
		d.tap((Button2) GameDriver.field(war, "actionButton"));
		d.tap((Button2) GameDriver.field(contest(d, "Frostvale"), "icon"));
		assertTrue(d.waitFor(() -> d.dialog(ContestDialog.class) == null && built(war), 10000));
		d.tap((Button2) GameDriver.field(war, "toggleButton"));
		assertTrue(d.waitFor(() -> d.scene() == 25 && d.state() == 0, 10000));
		EventScenes.tap(d, () -> ((Button2[]) GameDriver.field(war, "heroButtons"))[0]);
		assertTrue(d.waitFor(() -> d.state() == 1 && built(war) && ((List<?>) GameDriver.field(war, "slotList")).size() == 4, 10000));
		// its button again: refused, and the message closes
		EventScenes.tap(d, () -> ((SlotCard[]) GameDriver.field(war, "slotCards"))[1].resetScroll());
		close(d, "Your club holds this position already.");
		// the cup won (here whatever the match's draw): its Fight (26/10) shows why alone, and its OK asks for no energy
		// (50/0), whose answer would come before the cup asked again (26/7)
		GameServer.sessions().get(0).player.put("honourCup101", "1");
		d.tap((Button2) GameDriver.field(war, "actionButton"));
		d.tap((Button2) GameDriver.field(contest(d, "Northport"), "statusSprite"));
		close(d, "Your club has won the Northport Cup already.");
		d.tap((Button2) GameDriver.field(war, "actionButton"));
		ContestDialog again = contest(d, "Northport");
		assertTrue("no energy top-up", d.dialog(ItemSelectDialog2.class) == null && d.dialog(TradeDialog.class) == null);
		d.tap((Button2) GameDriver.field(again, "icon"));
		assertTrue(d.waitFor(() -> d.dialog(ContestDialog.class) == null && built(war), 10000));
		// the button beside the apply button opens the line-up (9/48)
		d.tap((Button2) GameDriver.field(war, "backButton"));
		assertTrue(d.waitFor(() -> d.scene() == 14, 10000));
	}


	/** Whether the last frame shows this button whole: one fill at its four corners (within SocialScenes.drawn's 16), and its word's white as wide as the word. */
	private static boolean whole(GameDriver d, Button2 b) {
		Bitmap frame = d.frame();
		int x = b.getScreenX(), y = b.getScreenY(), w = b.getWidth(), h = b.getHeight(), fill = frame.getPixel(x + 2, y + 2);
		if (!SocialScenes.drawn(frame, x + w - 3, y + 2, 1, 1, fill) || !SocialScenes.drawn(frame, x + 2, y + h - 3, 1, 1, fill)
				|| !SocialScenes.drawn(frame, x + w - 3, y + h - 3, 1, 1, fill)) {
			return false;
		}
		String word = (b.getText() != null ? b.getText() : b.getLabel()).trim();
		return SocialScenes.inkWidth(frame, x, y, w, h, c -> Color.red(c) > 224 && Color.green(c) > 224 && Color.blue(c) > 224)
				>= ((TextFont) GameDriver.field(b, "font")).stringWidth(word) * 4 / 5;
	}

	/** The 26/22 answer's message shows; its OK closes it and the game goes on (a dialog hidden twice stopped it). */
	private static void close(GameDriver d, String text) throws Exception {
		assertTrue(d.waitFor(() -> EventScenes.dialog(d, MessageDialog.class) != null, 10000));
		MessageDialog message = EventScenes.dialog(d, MessageDialog.class);
		assertEquals(text, ((TextLabel) GameDriver.field(message, "messageText")).getText());
		d.tap((Button2) GameDriver.field(message, "leftButton"));
		assertTrue(d.waitFor(() -> !message.isShown(), 10000));
		int drawn = (int) GameDriver.field(d, "framesPosted");
		assertTrue(d.waitFor(() -> (int) GameDriver.field(d, "framesPosted") > drawn + 2, 5000));
	}

	/** The contest dialog once it shows the eleven of this name (26/26's position, 26/7's country). */
	private static ContestDialog contest(GameDriver d, String eleven) {
		assertTrue(eleven, d.waitFor(() -> d.dialog(ContestDialog.class) != null && info(d.dialog(ContestDialog.class)) != null
				&& eleven.equals(info(d.dialog(ContestDialog.class)).getSubtitle()), 10000));
		return d.dialog(ContestDialog.class);
	}

	private static ItemInfo4 info(ContestDialog dialog) {
		return (ItemInfo4) GameDriver.field(dialog, "info");
	}

	/** The position cards are all built (the game thread fills the array after making it). */
	private static boolean built(HonorWarPositionScreen war) {
		SlotCard[] cards = (SlotCard[]) GameDriver.field(war, "slotCards");
		return cards != null && cards.length > 1 && cards[cards.length - 1] != null;
	}

	private static SlotData position(HonorWarPositionScreen war, int i) {
		return (SlotData) ((List<?>) GameDriver.field(war, "slotList")).get(i);
	}
}
