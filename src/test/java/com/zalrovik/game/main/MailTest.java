package com.zalrovik.game.main;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Module3Handler;
import unnamed.Button2;
import unnamed.ChoiceTableDialog;
import unnamed.EmailListPage;
import unnamed.ItemInfo11;
import unnamed.OptionsDialog;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * Mail (scene 4) from the home city's menu: the system box lists its mail, a mail is read, a reply
 * is written to the manager who sent a mail, reaches his box and shows in the sent box, and a mail is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

	@Test
	public void mailIsReadWrittenAndDeleted() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		EmailListPage page = (EmailListPage) SceneManager.getInstance().getScene((byte) 4);
		SocialScenes.openMenu(d, 416, () -> d.scene() == 4 && mails(page).size() == 2);

		// a row pressed: its text is asked for (3/1) and the mail page shows it
		d.waitFor(() -> !d.view().isStateActive() && rows(page) != null, 5000);
		d.tap(rows(page)[0]);
		assertTrue("the mail read", d.waitFor(() -> mails(page).get(0).getDescription() != null, 10000));
		assertTrue(mails(page).get(0).getDescription().startsWith("Your club is registered"));
		assertTrue(Module3Handler.mailOf("Manager").get(0).read);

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

	static UiElement[] rows(EmailListPage page) {
		return (UiElement[]) GameDriver.field(page, "emailItems");
	}

	static void tab(GameDriver d, EmailListPage page, int tab) throws Exception {
		Button2[] tabs = ((ChoiceTableDialog) GameDriver.field(page, "bar")).getButtons();
		d.tap(tabs[tab]);
	}
}
