package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Rect;

import unnamed.Button2;
import unnamed.ChatMessage;
import unnamed.ChatScreen;
import unnamed.ChoiceTableDialog;
import unnamed.FriendEntry;
import unnamed.GemInfoDialog;
import unnamed.HeroDetailScene;
import unnamed.ItemData4;
import unnamed.SceneManager;
import unnamed.UiElement;
import unnamed.WarehouseView;

/**
 * Chat (scene 5) from the home city's menu: its six tabs show, and a line typed and sent on the
 * world tab comes back through the stand-in's chat push (2/1) and shows with the player's name, two lines sent in a
 * row on the Legion tab come back each alone with its tag, and a tapped line is marked (on the first tab, then on the
 * Legion tab's fewer lines); the emoji grid and the channel list are drawn only once their buttons open them. Two gems
 * shown in chat from the warehouse (2/2) come back as lines with the gem as a link, whose tap shows the gem (2/4).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void aLineSentComesBackWithThePlayersName() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		ChatScreen chat = (ChatScreen) SceneManager.getInstance().getScene((byte) 5);
		SocialScenes.openMenu(d, 1, () -> d.scene() == 5 && GameDriver.field(chat, "chatInput") != null);
		assertEquals("the tabs", 6, ((ChoiceTableDialog) GameDriver.field(chat, "bar")).getButtons().length);

		SocialScenes.type(d, (UiElement) GameDriver.field(chat, "chatInput"), "Anyone up for a friendly?");
		d.tap((UiElement) GameDriver.field(chat, "sendButton"));
		assertTrue("the line came back", d.waitFor(() -> messages(chat).size() == 1, 10000));
		FriendEntry[] blocks = messages(chat).get(0).getBlocks();
		assertEquals(1, messages(chat).get(0).getChannel());
		assertEquals("Manager", blocks[1].getText());
		assertTrue(blocks[2].getText().endsWith("Anyone up for a friendly?"));
		assertTrue("it shows", d.waitFor(() -> ((List<?>) GameDriver.field(chat, "messageViews")).size() == 1, 5000));

		// two lines in a row on the Legion tab (channel 2, tagged as the client names it), each sent alone
		d.tap(((ChoiceTableDialog) GameDriver.field(chat, "bar")).getButtons()[2]);
		String[] lines = { "Training at noon", "Kick-off moved to three" };
		for (int i = 0; i < 2; i++) {
			int n = i + 2;
			SocialScenes.type(d, (UiElement) GameDriver.field(chat, "chatInput"), lines[i]);
			d.tap((UiElement) GameDriver.field(chat, "sendButton"));
			assertTrue("line " + n, d.waitFor(() -> messages(chat).size() == n, 10000));
			assertEquals("[Legion]", messages(chat).get(n - 1).getBlocks()[0].getText());
			assertEquals(": " + lines[i], messages(chat).get(n - 1).getBlocks()[2].getText());
		}

		// a tapped line is marked: the last of the three on the first tab, then, on the Legion tab's two, its first
		d.tap(((ChoiceTableDialog) GameDriver.field(chat, "bar")).getButtons()[0]);
		assertTrue(d.waitFor(() -> views(chat).size() == 3, 5000));
		d.tap("the third line", () -> views(chat).get(2));
		assertTrue("the third line marked", d.waitFor(() -> views(chat).get(2).isHighlighted(), 5000));
		d.tap(((ChoiceTableDialog) GameDriver.field(chat, "bar")).getButtons()[2]);
		assertTrue(d.waitFor(() -> views(chat).size() == 2, 5000));
		d.tap("the first Legion line", () -> views(chat).get(0));
		assertTrue("the first Legion line marked", d.waitFor(() -> views(chat).get(0).isHighlighted(), 5000));

		// the emoji grid and the channel list are not drawn over the lines until their buttons open them
		UiElement emojis = (UiElement) GameDriver.field(chat, "emojiPanel");
		UiElement channels = (UiElement) GameDriver.field(chat, "channelPanel");
		assertFalse("no emoji grid", emojis.isActive());
		assertFalse("no channel list", channels.isActive());
		d.tap((UiElement) GameDriver.field(chat, "channelSwitchLabel"));
		assertTrue("the channel list", d.waitFor(() -> channels.isActive(), 5000));
		d.tap(((UiElement[]) GameDriver.field(chat, "channelButtons"))[0]);
		assertTrue("the channel list closes", d.waitFor(() -> !channels.isActive(), 5000));
		d.tap((UiElement) GameDriver.field(chat, "emojiButton"));
		assertTrue("the emoji grid", d.waitFor(() -> emojis.isActive(), 5000));

		// a gem shown in chat from the warehouse (2/2): its Show button, then a channel; two gems, on World and Legion,
		// each come back as a line carrying the gem as a link (owner, slot 2, id), whose tap in chat shows the gem (2/4)
		d.tap(((ChoiceTableDialog) GameDriver.field(chat, "bar")).getConfirmButton());
		assertTrue("home", d.waitFor(() -> d.scene() == 2, 10000));
		PlayerScenes.menu(d, 3);
		WarehouseView warehouse = (WarehouseView) SceneManager.getInstance().getScene((byte) 7);
		assertTrue("the warehouse", d.waitFor(() -> d.scene() == 7 && GameDriver.field(warehouse, "bar") != null, 20000));
		d.tap(((ChoiceTableDialog) GameDriver.field(warehouse, "bar")).getButtons()[2]);
		assertTrue("the gems", d.waitFor(() -> ((ChoiceTableDialog) GameDriver.field(warehouse, "bar")).getCurrentTab() == 2
				&& GameDriver.field(warehouse, "items") != null && ((List<?>) GameDriver.field(warehouse, "items")).size() == 2, 10000));
		String[] names = new String[2];
		int before = messages(chat).size();
		for (int i = 0; i < 2; i++) {
			int n = before + i + 1, slot = i;
			for (int k = 0; k < 3 && d.dialog(GemInfoDialog.class) == null; k++) {
				d.tap(((UiElement[]) GameDriver.field(warehouse, "itemButtons"))[slot]); // the first touch picks the slot
				d.waitFor(() -> d.dialog(GemInfoDialog.class) != null, 2000);
			}
			GemInfoDialog gem = d.dialog(GemInfoDialog.class);
			names[i] = ((ItemData4) ((List<?>) GameDriver.field(warehouse, "items")).get(i)).getItemName();
			d.tap((UiElement) GameDriver.field(gem, "sellButton"));
			assertTrue("the channels", d.waitFor(() -> d.dialog(HeroDetailScene.class) != null, 5000));
			d.tap(((Button2[]) GameDriver.field(d.dialog(HeroDetailScene.class), "buttons"))[i]);
			assertTrue("the line", d.waitFor(() -> messages(chat).size() == n, 10000));
			FriendEntry link = messages(chat).get(n - 1).getBlocks()[2];
			assertEquals("[" + names[i] + "]", link.getText());
			assertEquals(1, link.getType());
			assertEquals("2", link.getParams()[1]);
			if (GameDriver.field(gem, "closeButton") != null) { // the Show button may have closed it already
				d.tap((UiElement) GameDriver.field(gem, "closeButton"));
			}
			assertTrue(d.waitFor(() -> d.dialog(GemInfoDialog.class) == null, 5000));
		}

		// in chat, the second line's link shows the gem (2/4), a gem dialog with OK only
		d.tap(warehouse.getMenuButton());
		assertTrue("home", d.waitFor(() -> d.scene() == 2, 10000));
		SocialScenes.openMenu(d, 1, () -> d.scene() == 5 && GameDriver.field(chat, "chatInput") != null);
		for (int i = 0; i < 3 && d.dialog(GemInfoDialog.class) == null; i++) { // a touch as the lines are laid out is lost
			Rect at = PlayerCardTest.linkAt(d, "[" + names[1] + "]");
			d.run("tap " + at.centerX() + " " + at.centerY());
			d.waitFor(() -> d.dialog(GemInfoDialog.class) != null, 3000);
		}
		assertTrue("the gem", d.waitFor(() -> d.dialog(GemInfoDialog.class) != null, 10000));
	}

	@SuppressWarnings("unchecked")
	static List<ChatMessage> messages(ChatScreen chat) {
		return (List<ChatMessage>) GameDriver.field(chat, "messagesAll");
	}

	@SuppressWarnings("unchecked")
	private static List<UiElement> views(ChatScreen chat) {
		return (List<UiElement>) GameDriver.field(chat, "messageViews");
	}
}
