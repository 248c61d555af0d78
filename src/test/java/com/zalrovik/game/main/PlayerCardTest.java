package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Bag;
import standin.game.GameServer;
import standin.game.Squad;
import unnamed.BallHero;
import unnamed.BallHeroInfoDialog;
import unnamed.BattleDialog;
import unnamed.Button2;
import unnamed.ChatScreen;
import unnamed.ConfirmDialog;
import unnamed.EnhanceDialog;
import unnamed.FriendEntry;
import unnamed.GiftDialog;
import unnamed.HeroDetailScene;
import unnamed.HeroInfoPanel;
import unnamed.ItemInfoDialog2;
import unnamed.ItemInfoWindow;
import unnamed.ItemSelectDialog;
import unnamed.MessageDialog;
import unnamed.PayDialog;
import unnamed.PlayerData;
import unnamed.PlayerDialog;
import unnamed.PlayerInfoWindow2;
import unnamed.RichTextLine;
import unnamed.SceneManager;
import unnamed.TeamInfoDialog;
import unnamed.TextLabel;
import unnamed.TrainingPage;
import unnamed.UiElement;

/**
 * The player card (BallHeroInfoDialog) of bench players, opened from the lineup (scene 14, 9/6): its left and right
 * buttons put the bag's spare items on the player and take them off (9/49, 9/50; with nothing to put on, refused);
 * the team view's gift slot gives him the team's experience (9/12, 9/13; none or more than the pool, refused), its potential
 * slot raises his potential with a tonic (9/52, 9/14; without one, refused), its advance slot advances him a stage
 * with a badge bought in the direct-buy dialog it offers (9/51, 5/3, 5/2, 9/15), its youth slot makes him younger
 * (9/53, 9/16), its strengthening slot strengthens him for an Enhance Card and re-rolls the points for a Refresh Card
 * (9/23, 9/24, 9/32), its corner button makes him grow a level for coin (9/58);
 * the lineup's training button trains two players (9/54, 9/59, 9/60; a third refused) and ends their training (9/61);
 * its action button shows the player in chat (2/3) on the channel picked, and the line's link, tapped in chat,
 * opens the card of the player shown (2/5).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerCardTest {

	@Test
	public void cardActions() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.menu(d, 4);
		assertTrue("the lineup", d.waitFor(() -> d.scene() == 14, 20000));
		Object page = SceneManager.getInstance().getScene((byte) 14);
		assertTrue("the bench", d.waitFor(() -> GameDriver.field(page, "playerSlots") != null
				&& ((Button2[]) GameDriver.field(page, "playerSlots"))[1].isActive(), 10000));
		Squad squad = PlayerScenes.squad();

		// equip all (9/49): the bag's spare items, one of each type, go on the first bench player, whose card shows them;
		// unequip all (9/50) puts them back in the bag; equipped again, a further equip all is refused (nothing fits)
		PlayerInfoWindow2 card = card(d, page, 0);
		BallHero shown = (BallHero) GameDriver.field(card, "ballHero");
		Squad.Player lyle = squad.find(shown.getId());
		int spare = squad.spare.size();
		long types = squad.spare.stream().map(item -> item.type).distinct().count();
		for (int i = 0; i < 2; i++) {
			d.tap((UiElement) GameDriver.field(card, "leftModeButton"));
			assertTrue("equipped", d.waitFor(() -> lyle.items.size() == types && squad.spare.size() == spare - types
					&& shown.getSlotList() != null && shown.getSlotList().size() == types, 10000));
			if (i == 0) {
				d.tap((UiElement) GameDriver.field(card, "rightModeButton"));
				assertTrue("unequipped", d.waitFor(() -> lyle.items.isEmpty() && squad.spare.size() == spare
						&& shown.getSlotList() == null, 10000));
			}
		}
		d.tap((UiElement) GameDriver.field(card, "leftModeButton"));
		assertTrue("nothing more fits", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		SocialScenes.confirm(d);
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 5000));
		assertEquals(types, lyle.items.size());

		// the team view's fourth slot: the gift dialog (9/12) gives him 150 of the team's experience (9/13); 500 more than
		// the pool holds is refused
		int pool = ItemScenes.player("teamExp"), exp = lyle.exp;
		d.tap((UiElement) GameDriver.field(card, "modeButton"));
		slot(d, card, 3);
		assertTrue("the gift dialog", d.waitFor(() -> d.dialog(GiftDialog.class) != null, 10000));
		GiftDialog gift = d.dialog(GiftDialog.class);
		// no amount (0) is refused with label 678
		d.tap((UiElement) GameDriver.field(gift, "helpButton"));
		assertTrue("no amount", d.waitFor(() -> d.dialog(MessageDialog.class) != null
				&& "Enter an amount above 0.".equals(((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText()), 10000));
		SocialScenes.confirm(d);
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 5000));
		SocialScenes.type(d, (UiElement) GameDriver.field(gift, "amountField"), "150");
		d.tap((UiElement) GameDriver.field(gift, "helpButton"));
		assertTrue("given", d.waitFor(() -> lyle.exp == exp + 150 && ItemScenes.player("teamExp") == pool - 150
				&& PlayerData.getInstance().getTeam().getScore() == pool - 150, 10000));
		SocialScenes.type(d, (UiElement) GameDriver.field(gift, "amountField"), "500");
		d.tap((UiElement) GameDriver.field(gift, "helpButton"));
		assertTrue("refused", d.waitFor(() -> d.toasts().contains("The team has only " + (pool - 150) + " experience to give."), 10000));
		d.tap((UiElement) GameDriver.field(gift, "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(GiftDialog.class) == null, 5000));

		// the second slot: a potential rise (9/52) without a Potential Tonic is refused (9/14); with the one the season
		// bonus mail gives (MailTest claims it), his potential rises
		Bag bag = Bag.of(GameServer.sessions().get(0));
		for (int i = 0; i < 2; i++) {
			slot(d, card, 1);
			if (d.waitFor(() -> d.dialog(MessageDialog.class) != null, 3000)) {
				SocialScenes.confirm(d);
			}
			assertTrue("the tonic dialog", d.waitFor(() -> d.dialog(ItemInfoDialog2.class) != null, 10000));
			ItemInfoDialog2 tonic = d.dialog(ItemInfoDialog2.class);
			d.tap((UiElement) GameDriver.field(tonic, "title"));
			if (i == 0) {
				// none in the bag: the dialog asks first (its OK sends 9/14 all the same), refused
				assertTrue("asked", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 5000));
				SocialScenes.confirm(d);
				assertTrue("no tonic", d.waitFor(() -> d.dialog(MessageDialog.class) != null
						&& "You have no Potential Tonic.".equals(((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText()), 10000));
				SocialScenes.confirm(d);
				bag.add(106, 1);
			} else {
				// his potential (mode 1, 9/14's reply) is the dialog's rate
				assertTrue("potential up", d.waitFor(() -> lyle.potential == 10 && bag.find(106) == null
						&& d.toasts().stream().anyMatch(t -> t.startsWith("Potential raised."))
						&& d.textsIn(d.dialog(ItemInfoDialog2.class)).contains("Rate: 10.0"), 10000));
			}
			// its close button closes it (and uses nothing)
			assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 5000));
			d.tap((UiElement) GameDriver.field(tonic, "closeButton"));
			assertTrue(d.waitFor(() -> d.dialog(ItemInfoDialog2.class) == null, 5000));
		}
		assertEquals(10, lyle.potential);

		// the fifth slot: a Youth Elixir (the season bonus mail gives one) makes him a year younger (9/53, 9/16)
		bag.add(107, 1);
		slot(d, card, 4);
		assertTrue("the elixir dialog", d.waitFor(() -> d.dialog(TeamInfoDialog.class) != null, 10000));
		TeamInfoDialog elixir = d.dialog(TeamInfoDialog.class);
		int age = lyle.age;
		// his age (mode 2 of the card's 9/6 and of 9/16's reply) is the dialog's
		assertTrue("his age", d.waitFor(() -> d.textsIn(elixir).contains("Age: " + age), 5000));
		d.tap((UiElement) GameDriver.field(elixir, "title"));
		assertTrue("younger", d.waitFor(() -> lyle.age == age - 1 && bag.find(107) == null && elixir.getItem().getBonus() == 0
				&& d.textsIn(elixir).contains("Age: " + (age - 1)), 10000));
		d.tap((UiElement) GameDriver.field(elixir, "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(TeamInfoDialog.class) == null, 5000));

		// the first slot: an advance (9/51) needs an Advance Badge; there is none, so the dialog offers to buy one (5/3),
		// bought (5/2); then the advance (9/15) takes him to stage 1
		slot(d, card, 0);
		assertTrue("the advance", d.waitFor(() -> d.dialog(ConfirmDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(ConfirmDialog.class), "leftButton"));
		assertTrue("buy a badge?", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		SocialScenes.confirm(d);
		assertTrue("the direct buy", d.waitFor(() -> d.dialog(PayDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(PayDialog.class), "tipLabel"));
		assertTrue("bought", d.waitFor(() -> bag.find(105) != null, 10000));
		if (d.dialog(PayDialog.class) != null) { // a purchase may close it
			d.tap((UiElement) GameDriver.field(d.dialog(PayDialog.class), "closeButton"));
		}
		assertTrue(d.waitFor(() -> d.dialog(PayDialog.class) == null && d.dialog(ConfirmDialog.class) == null, 5000));
		slot(d, card, 0);
		assertTrue("the advance again", d.waitFor(() -> d.dialog(ConfirmDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(ConfirmDialog.class), "leftButton"));
		assertTrue("advanced", d.waitFor(() -> lyle.stage == 1 && bag.find(105) == null && shown.getBlockLevel() == 1
				&& d.dialog(MessageDialog.class) != null, 10000));
		SocialScenes.confirm(d);

		// the third slot: strengthening (9/23) shows the two Enhance Cards held (bought where the game asks for them, 5/3);
		// its confirm spends one for the points it offers (9/24), and the Refresh Card's name spends that card to re-roll
		// them (9/32)
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 5000));
		bag.add(108, 2);
		bag.add(109, 1);
		slot(d, card, 2);
		assertTrue("the strengthening", d.waitFor(() -> d.dialog(EnhanceDialog.class) != null
				&& d.dialog(EnhanceDialog.class).getItem() != null && d.dialog(EnhanceDialog.class).getItem().getBonus() == 2, 10000));
		EnhanceDialog enhance = d.dialog(EnhanceDialog.class);
		int gain = 1 + lyle.id % 3;
		d.tap((UiElement) GameDriver.field(enhance, "confirmButton"));
		assertTrue("strengthened", d.waitFor(() -> lyle.enhanced[0] + lyle.enhanced[1] == gain && bag.find(108).amount == 1
				&& d.toasts().contains("Enhanced!") && enhance.getItem().getBonus() == 1, 10000));
		d.tap((UiElement) GameDriver.field(enhance, "itemNameLabel"));
		assertTrue("re-rolled", d.waitFor(() -> lyle.refreshes == 1 && bag.find(109) == null, 10000));
		d.tap((UiElement) GameDriver.field(enhance, "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(EnhanceDialog.class) == null, 5000));

		// the corner button, confirmed: he grows a level for level x 100 coin (9/58)
		int level = lyle.level, coin = ItemScenes.player("coin");
		d.tap((UiElement) GameDriver.field(card, "extraButton"));
		assertTrue("asked", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 5000));
		SocialScenes.confirm(d);
		assertTrue("grown", d.waitFor(() -> lyle.level == level + 1 && ItemScenes.player("coin") == coin - level * 100
				&& d.dialog(MessageDialog.class) != null, 10000));
		SocialScenes.confirm(d);

		// show two players in chat: the action button, then a channel (2/3, World and Legion); each line carries the player as a link
		ChatScreen chat = (ChatScreen) SceneManager.getInstance().getScene((byte) 5);
		String[] names = new String[2];
		for (int i = 0; i < 2; i++) {
			int n = i + 1;
			d.tap((UiElement) GameDriver.field(card, "closeButton"));
			assertTrue("closed", d.waitFor(() -> d.dialog(BallHeroInfoDialog.class) == null, 5000));
			card = card(d, page, i);
			names[i] = ((BallHero) GameDriver.field(card, "ballHero")).getName();
			d.tap((UiElement) GameDriver.field(card, "actionButton"));
			assertTrue("the channels", d.waitFor(() -> d.dialog(HeroDetailScene.class) != null, 5000));
			d.tap(((Button2[]) GameDriver.field(d.dialog(HeroDetailScene.class), "buttons"))[i]);
			assertTrue("the line", d.waitFor(() -> ChatTest.messages(chat).size() == n, 10000));
			assertEquals(i + 1, ChatTest.messages(chat).get(i).getChannel());
			FriendEntry link = ChatTest.messages(chat).get(i).getBlocks()[2];
			assertEquals("[" + names[i] + "]", link.getText());
			assertEquals(3, link.getType());
			assertTrue("the toast", d.waitFor(() -> d.toasts().contains("Shown in chat."), 5000));
		}

		// in chat, the first line's link opens the card of the player shown (2/5)
		d.tap((UiElement) GameDriver.field(card, "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(BallHeroInfoDialog.class) == null, 5000));
		// the third bench player's skill (11/7): its window, its level and rank each a label and a value
		card = card(d, page, 2);
		d.tap(((Button2[]) GameDriver.field(card, "skillButtons"))[0]);
		assertTrue("the skill", d.waitFor(() -> d.dialog(ItemInfoWindow.class) != null
				&& d.textsIn(d.dialog(ItemInfoWindow.class)).containsAll(List.of("Tight Marking", "Level: ", "Rank: ", "1")), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(ItemInfoWindow.class), "scrollBar3"));
		assertTrue(d.waitFor(() -> d.dialog(ItemInfoWindow.class) == null, 5000));
		d.tap((UiElement) GameDriver.field(card, "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(BallHeroInfoDialog.class) == null, 5000));

		// training (9/54): the first two idle players ticked train for four hours (9/59, 9/60); a third is refused (two
		// may train at once); on the training tab both are ticked and their training ended (9/61)
		d.tap((UiElement) GameDriver.field(page, "homeButton"));
		assertTrue("the training", d.waitFor(() -> d.dialog(TrainingPage.class) != null
				&& GameDriver.field(d.dialog(TrainingPage.class), "heroSlots") != null, 10000));
		TrainingPage training = d.dialog(TrainingPage.class);
		Squad.Player[] trained = new Squad.Player[2];
		for (int i = 0; i < 2; i++) {
			HeroInfoPanel[] rows = (HeroInfoPanel[]) GameDriver.field(training, "heroSlots");
			for (int k = 0; k < 2 - i; k++) {
				d.tap((UiElement) GameDriver.field(rows[k], "actionButton"));
				if (i == 0) {
					trained[k] = squad.find(rows[k].getUnit().getId());
				}
			}
			d.tap((UiElement) GameDriver.field(training, "actionButton"));
			assertTrue("the options", d.waitFor(() -> d.dialog(BattleDialog.class) != null, 10000));
			ItemSelectDialog options = d.dialog(BattleDialog.class).getContent();
			d.tap(((UiElement[]) GameDriver.field(options, "itemRows"))[1]);
			d.tap((UiElement) GameDriver.field(options, "cancelButton"));
			if (i == 0) {
				assertTrue("training", d.waitFor(() -> trained[0].trainType == 1 && trained[1].trainType == 1
						&& trained[0].trainEnd - trained[0].trainStart == 4 * 3600000L
						&& GameDriver.field(training, "heroSlots") != rows, 10000));
			} else {
				assertTrue("refused", d.waitFor(() -> d.toasts().contains("Only 2 players can train at once; 2 are training."), 10000));
			}
		}
		Object idle = GameDriver.field(training, "heroSlots");
		d.tap(((Button2[]) GameDriver.field(training, "tabButtons"))[1]);
		assertTrue("the training tab", d.waitFor(() -> GameDriver.field(training, "heroSlots") != idle
				&& ((HeroInfoPanel[]) GameDriver.field(training, "heroSlots")).length == 2, 5000));
		// a row counts down to its training's end (BallHeroInfoDecoder's mode 6 sets the timer), its time left on the
		// bar; the bar shows his training (9/62), whose button ends it (9/61)
		HeroInfoPanel first = ((HeroInfoPanel[]) GameDriver.field(training, "heroSlots"))[0];
		Squad.Player one = squad.find(first.getUnit().getId());
		assertTrue("counting down", d.waitFor(() -> GameDriver.field(first, "cooldownBar") != null
				&& first.getUnit().getRemainingSeconds() > 3 * 3600 && first.getUnit().getRemainingSeconds() <= 4 * 3600
				&& String.valueOf(GameDriver.field(GameDriver.field(first, "cooldownBar"), "text")).startsWith("03:59:"), 5000));
		d.tap((UiElement) GameDriver.field(first, "cooldownBar"));
		assertTrue("his training", d.waitFor(() -> d.dialog(PlayerDialog.class) != null
				&& d.textsIn(d.dialog(PlayerDialog.class)).contains("Trainings done: 0"), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(PlayerDialog.class), "title"));
		assertTrue("end it?", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 5000));
		SocialScenes.confirm(d);
		assertTrue("his ended", d.waitFor(() -> one.trainType < 0 && one.trained == 1 && GameDriver.field(training, "heroSlots") != null
				&& ((HeroInfoPanel[]) GameDriver.field(training, "heroSlots")).length == 1, 10000));
		for (HeroInfoPanel row : (HeroInfoPanel[]) GameDriver.field(training, "heroSlots")) {
			d.tap((UiElement) GameDriver.field(row, "actionButton"));
		}
		d.tap((UiElement) GameDriver.field(training, "actionButton"));
		assertTrue("end it?", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 5000));
		SocialScenes.confirm(d);
		assertTrue("ended", d.waitFor(() -> trained[0].trainType < 0 && trained[1].trainType < 0 && trained[0].trained == 1
				&& GameDriver.field(training, "heroSlots") == null, 10000));
		d.tap((UiElement) GameDriver.field(training, "confirmButton"));
		assertTrue(d.waitFor(() -> d.dialog(TrainingPage.class) == null, 5000));
		d.tap((UiElement) GameDriver.field(page, "closeButton"));
		assertTrue("home", d.waitFor(() -> d.scene() == 2, 10000));
		SocialScenes.openMenu(d, 1, () -> d.scene() == 5 && GameDriver.field(chat, "chatInput") != null);
		for (int i = 0; i < 3 && d.dialog(BallHeroInfoDialog.class) == null; i++) { // a touch as the lines are laid out is lost
			Rect at = linkAt(d, "[" + names[0] + "]");
			d.run("tap " + at.centerX() + " " + at.centerY());
			d.waitFor(() -> d.dialog(BallHeroInfoDialog.class) != null, 3000);
		}
		assertTrue("his card", d.waitFor(() -> d.dialog(BallHeroInfoDialog.class) != null
				&& names[0].equals(((BallHero) GameDriver.field(d.dialog(BallHeroInfoDialog.class), "player")).getName()), 10000));
		d.stop();
	}

	/** Taps the card's slot i. */
	static void slot(GameDriver d, PlayerInfoWindow2 card, int i) throws Exception {
		Button2 slot = ((Button2[]) GameDriver.field(card, "slotButtons"))[i];
		assertTrue(d.waitFor(() -> !d.view().isStateActive(), 10000));
		d.run("tap " + (slot.getScreenX() + slot.getWidth() / 2) + " " + (slot.getScreenY() + slot.getHeight() / 2));
	}

	/** Taps bench slot i and waits for the card of its player (9/6). */
	static PlayerInfoWindow2 card(GameDriver d, Object page, int i) throws Exception {
		d.tap(((Button2[]) GameDriver.field(page, "playerSlots"))[i]);
		assertTrue("the card", d.waitFor(() -> d.dialog(BallHeroInfoDialog.class) != null, 10000));
		PlayerInfoWindow2 card = (PlayerInfoWindow2) GameDriver.field(d.dialog(BallHeroInfoDialog.class), "infoView");
		assertTrue("its buttons", d.waitFor(() -> GameDriver.field(card, "actionButton") != null, 5000));
		return card;
	}

	/** Where the chat shows this link, once it does. */
	static Rect linkAt(GameDriver d, String text) {
		Rect[] at = new Rect[1];
		assertTrue("the link shown", d.waitFor(() -> {
			RichTextLine line = link(d, text);
			at[0] = line == null ? null : (Rect) line.getRects().get(0);
			return at[0] != null;
		}, 10000));
		return at[0];
	}

	/** The chat line's element drawing this text, or null. */
	static RichTextLine link(GameDriver d, String text) {
		UiElement label = d.find(e -> e instanceof TextLabel && ((TextLabel) e).getElements() != null
				&& element((TextLabel) e, text) != null);
		return label == null ? null : element((TextLabel) label, text);
	}

	private static RichTextLine element(TextLabel label, String text) {
		for (RichTextLine line : label.getElements()) {
			if (text.equals(GameDriver.field(line, "text")) && line.getRects() != null && !line.getRects().isEmpty()) {
				return line;
			}
		}
		return null;
	}
}
