package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Squad;
import unnamed.BallHero;
import unnamed.BallHeroInfoDialog;
import unnamed.Button2;
import unnamed.ChatScreen;
import unnamed.FriendEntry;
import unnamed.HeroDetailScene;
import unnamed.MessageDialog;
import unnamed.PlayerInfoWindow2;
import unnamed.RichTextLine;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.UiElement;

/**
 * The player card (BallHeroInfoDialog) of bench players, opened from the lineup (scene 14, 9/6): its left and right
 * buttons put the bag's spare items on the player and take them off (9/49, 9/50; with nothing to put on, refused);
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
				d.run("shot /tmp/46-equipped.png");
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
			if (i == 0) {
				d.run("shot /tmp/46-channels.png");
			}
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
		d.tap((UiElement) GameDriver.field(page, "closeButton"));
		assertTrue("home", d.waitFor(() -> d.scene() == 2, 10000));
		SocialScenes.openMenu(d, 1, () -> d.scene() == 5 && GameDriver.field(chat, "chatInput") != null);
		assertTrue("the lines shown", d.waitFor(() -> link(d, "[" + names[0] + "]") != null, 10000));
		d.run("shot /tmp/46-chat.png");
		Rect at = (Rect) link(d, "[" + names[0] + "]").getRects().get(0);
		d.run("tap " + at.centerX() + " " + at.centerY());
		assertTrue("his card", d.waitFor(() -> d.dialog(BallHeroInfoDialog.class) != null
				&& names[0].equals(((BallHero) GameDriver.field(d.dialog(BallHeroInfoDialog.class), "player")).getName()), 10000));
		d.run("wait 300");
		d.run("shot /tmp/46-linked.png");
		d.stop();
	}

	/** Taps bench slot i and waits for the card of its player (9/6). */
	static PlayerInfoWindow2 card(GameDriver d, Object page, int i) throws Exception {
		d.tap(((Button2[]) GameDriver.field(page, "playerSlots"))[i]);
		assertTrue("the card", d.waitFor(() -> d.dialog(BallHeroInfoDialog.class) != null, 10000));
		PlayerInfoWindow2 card = (PlayerInfoWindow2) GameDriver.field(d.dialog(BallHeroInfoDialog.class), "infoView");
		assertTrue("its buttons", d.waitFor(() -> GameDriver.field(card, "actionButton") != null, 5000));
		return card;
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
