package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChatMessage;
import unnamed.ChatScreen;
import unnamed.ChoiceTableDialog;
import unnamed.FriendEntry;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * Chat (scene 5) from the home city's menu: its six tabs show, and a line typed and sent on the
 * world tab comes back through the stand-in's chat push (2/1) and shows with the player's name, two lines sent in a
 * row on the Legion tab come back each alone with its tag; the emoji grid and the channel list are drawn only once
 * their buttons open them.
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
	}

	@SuppressWarnings("unchecked")
	static List<ChatMessage> messages(ChatScreen chat) {
		return (List<ChatMessage>) GameDriver.field(chat, "messagesAll");
	}
}
