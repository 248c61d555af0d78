package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Bag;
import standin.game.GameServer;
import standin.game.Module3Handler;
import unnamed.Button2;
import unnamed.ChoiceTableDialog;
import unnamed.EmailListPage;
import unnamed.ItemInfo11;
import unnamed.MailMessage;
import unnamed.OptionsDialog;
import unnamed.PlayerInfoDialog2;
import unnamed.RewardListDialog;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * Mail (scene 4) from the home city's menu: the system box lists its mail, a mail is read, a mail's attachments are
 * claimed into the bag, a mail's match link shows the two sides, a reply
 * is written to the manager who sent a mail, reaches his box and shows in the sent box, and a mail is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

	@Test
	public void mailIsReadWrittenAndDeleted() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		EmailListPage page = (EmailListPage) SceneManager.getInstance().getScene((byte) 4);
		SocialScenes.openMenu(d, 416, () -> d.scene() == 4 && mails(page).size() == 4);

		// a row pressed: its text is asked for (3/1) and the mail page shows it
		d.waitFor(() -> !d.view().isStateActive() && rows(page) != null, 5000);
		d.tap(rows(page)[0]);
		assertTrue("the mail read", d.waitFor(() -> mails(page).get(0).getDescription() != null, 10000));
		assertTrue(mails(page).get(0).getDescription().startsWith("Your club is registered"));
		assertTrue(Module3Handler.mailOf("Manager").get(0).read);

		// a mail with attachments: its Claim button puts them in the bag (3/18) and marks them claimed; the button goes dead
		openMail(d, page, 2);
		assertTrue("the bonus mail", d.waitFor(() -> GameDriver.field(page, "markReadButton") != null, 10000));
		Button2 claim = (Button2) GameDriver.field(page, "markReadButton");
		assertTrue("its button reads Claim", d.waitFor(() -> d.textsIn(claim).contains("Claim"), 5000));
		int drinks = Bag.of(GameServer.sessions().get(0)).find(101).amount;
		d.tap(claim);
		assertTrue("claimed", d.waitFor(() -> d.dialog(RewardListDialog.class) != null && !claim.isTouchable(), 10000));
		assertEquals(drinks + 2, Bag.of(GameServer.sessions().get(0)).find(101).amount);
		d.tap((UiElement) GameDriver.field(d.dialog(RewardListDialog.class), "confirmButton"));
		assertTrue(d.waitFor(() -> d.dialog(RewardListDialog.class) == null, 5000));

		// a mail that links a match: its link button shows the two sides (3/7), Harbour FC and Dockside United
		openMail(d, page, 3);
		assertTrue("the match mail", d.waitFor(() -> GameDriver.field(page, "downloadButton") != null
				&& d.find(e -> e == GameDriver.field(page, "downloadButton")) != null, 10000));
		d.tap((UiElement) GameDriver.field(page, "downloadButton"));
		assertTrue("the sides", d.waitFor(() -> d.dialog(PlayerInfoDialog2.class) != null, 10000));
		MailMessage sides = (MailMessage) GameDriver.field(d.dialog(PlayerInfoDialog2.class), "info");
		assertEquals("Harbour FC", sides.getTitle());
		assertEquals("Dockside United", sides.getNickname());
		d.tap((UiElement) GameDriver.field(d.dialog(PlayerInfoDialog2.class), "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(PlayerInfoDialog2.class) == null, 5000));

		// the received box: the reply button of Rivera's mail opens the writing dialog for him
		tab(d, page, 2);
		assertTrue("the received box", d.waitFor(() -> mails(page).size() == 2 && "Rivera".equals(mails(page).get(0).getTitle()), 10000));
		d.tap(rows(page)[0]);
		assertTrue(d.waitFor(() -> GameDriver.field(page, "viewDetailButton") != null && mails(page).get(0).getDescription() != null, 10000));
		d.tap((UiElement) GameDriver.field(page, "viewDetailButton"));
		assertTrue("the writing dialog", d.waitFor(() -> d.dialog(OptionsDialog.class) != null, 5000));
		OptionsDialog writing = d.dialog(OptionsDialog.class);
		SocialScenes.type(d, (UiElement) GameDriver.field(writing, "titleInput"), "Saturday");
		SocialScenes.type(d, (UiElement) GameDriver.field(writing, "contentInput"), "Kick-off at three.");
		d.tap((UiElement) GameDriver.field(writing, "sendButton"));
		assertTrue("sent", d.waitFor(() -> sent("Manager", 1, "Rivera") && sent("Rivera", 2, "Manager"), 10000));

		// the delete button of the mail shown (Rivera's), confirmed: the received box asked again holds Lindqvist's only
		d.tap((UiElement) GameDriver.field(page, "deleteButton"));
		SocialScenes.confirm(d);
		assertTrue("deleted", d.waitFor(() -> mails(page).size() == 1 && "Lindqvist".equals(mails(page).get(0).getTitle()), 10000));

		// the sent box lists the mail written (its fields were filled as a finger focuses each)
		tab(d, page, 1);
		assertTrue("in the sent box", d.waitFor(() -> mails(page).stream()
				.anyMatch(m -> "Rivera".equals(m.getTitle()) && "Saturday".equals(m.getTag())), 10000));
	}

	/** The stand-in holds a mail "Saturday" in this manager's box, to or from that partner. */
	static boolean sent(String manager, int box, String partner) {
		try {
			for (Module3Handler.Mail m : Module3Handler.mailOf(manager)) {
				if (m.box == box && m.partner.equals(partner) && m.subject.equals("Saturday") && m.body.equals("Kick-off at three.")) {
					return true;
				}
			}
			return false;
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The mails the page holds. */
	@SuppressWarnings("unchecked")
	static List<ItemInfo11> mails(EmailListPage page) {
		List<ItemInfo11> mails = (List<ItemInfo11>) GameDriver.field(page, "emailList");
		return mails == null ? java.util.Collections.<ItemInfo11>emptyList() : mails;
	}

	/** The mail page's next-mail button pressed until the mail at index of the box is open (3/1 each). */
	static void openMail(GameDriver d, EmailListPage page, int index) throws Exception {
		Object[] shown = { null };
		for (int i = 1; i <= index; i++) {
			int k = i;
			if (mails(page).get(k).getDescription() == null) {
				// the page is built anew for each mail shown: its button once it is the new page's
				assertTrue(d.waitFor(() -> GameDriver.field(page, "forwardButton") != null && GameDriver.field(page, "forwardButton") != shown[0], 5000));
				shown[0] = GameDriver.field(page, "forwardButton");
				d.tap((UiElement) shown[0]);
				assertTrue("mail " + k, d.waitFor(() -> mails(page).get(k).getDescription() != null, 10000));
			}
		}
	}

	static UiElement[] rows(EmailListPage page) {
		return (UiElement[]) GameDriver.field(page, "emailItems");
	}

	static void tab(GameDriver d, EmailListPage page, int tab) throws Exception {
		Button2[] tabs = ((ChoiceTableDialog) GameDriver.field(page, "bar")).getButtons();
		d.tap(tabs[tab]);
	}
}
