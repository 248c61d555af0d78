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

import standin.game.Module3Handler;
import standin.game.Module63Handler;
import unnamed.AccountInputDialog;
import unnamed.AllianceMainPage;
import unnamed.AllianceMemberDialog;
import unnamed.AppearanceDialog;
import unnamed.Button2;
import unnamed.CityInfo;
import unnamed.CountdownItemView;
import unnamed.GuideColors;
import unnamed.InfoDialog2;
import unnamed.InputDialog;
import unnamed.ItemPageDialog;
import unnamed.MenuEntry;
import unnamed.MessageDialog;
import unnamed.PagedItemPanel;
import unnamed.PlayerInfoDialog5;
import unnamed.PlayerInfoPanel;
import unnamed.PlayerPanel;
import unnamed.ResultDialog;
import unnamed.RewardBoxDialog;
import unnamed.RewardListDialog;
import unnamed.SceneManager;
import unnamed.StatusPanel2;
import unnamed.TeamInfoDialog2;
import unnamed.TextLabel;
import unnamed.UiElement;
import unnamed.UpgradeDialog;
import unnamed.Widget;

/**
 * Alliance (scene 31) from the home city's menu: without an alliance the list of alliances shows (the first one's
 * members) and one is founded with a name typed in; its page then shows it, and its members (with their posts), donors
 * (a donation made), buildings, fights and copy tabs the stand-in's data (the buildings' names whole on their cards, a building tapped
 * its room; the reward box's draw, a gift claimed and again refused), and the fights tab opens the building fight's page with the
 * buildings' names (a building's Details who holds it). Then, as the leader the fights' reply makes him, on the Home tab: the
 * announcement edited, the news, the applicants (one taken in, one turned away), an alliance mail, the upgrade refused for its
 * build points, the handover to Silva and its call-off, and on the
 * Buildings tab a building's upgrade refused for its build points and the growth room's card (drawn into view) opening
 * its room; then the leader's leaving at once refused, and Silva made a vice leader from his row on the Members tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AllianceTest {

	@Test
	public void allianceIsFoundedAndItsTabsShow() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		SocialScenes.openMenu(d, 5, () -> alliances(d) != null && alliances(d).size() == 3);
		assertEquals("Harbour Lions", alliances(d).get(0).getOwnerName());
		// the first alliance's Members (63/4, its announcement sent as its id): its three members
		d.tap((UiElement) GameDriver.field(GameDriver.field(d.dialog(ItemPageDialog.class), "scrollBar4"), "actionButton"));
		assertTrue("its members", d.waitFor(() -> rows(d) != null && rows(d).size() == 3
				&& "Lindqvist".equals(((StatusPanel2) rows(d).get(0)).getTitle()), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(AllianceMemberDialog.class), "closeButton"));
		assertTrue("closed", d.waitFor(() -> d.dialog(AllianceMemberDialog.class) == null, 10000));

		// founding: the cost dialog takes the name, its check opens the badge step, whose confirm founds it
		d.tap((UiElement) GameDriver.field(d.dialog(ItemPageDialog.class), "backButton"));
		assertTrue("the cost dialog", d.waitFor(() -> d.dialog(UpgradeDialog.class) != null, 10000));
		UpgradeDialog naming = d.dialog(UpgradeDialog.class);
		SocialScenes.type(d, (UiElement) GameDriver.field(naming, "nameInput"), "Red Foxes");
		d.tap((UiElement) GameDriver.field(naming, "confirmButton"));
		assertTrue("the badge step", d.waitFor(() -> d.dialog(AppearanceDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(AppearanceDialog.class), "confirmButton"));
		// too few vouchers, and the gold price (0) is covered: it asks to pay in gold
		assertTrue("the gold prompt", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		AllianceMainPage page = (AllianceMainPage) SceneManager.getInstance().getScene((byte) 31);
		assertTrue("its page", d.waitFor(() -> d.scene() == 31 && page.getBar() != null && page.getAlliance() != null
				&& "Red Foxes".equals(page.getAlliance().getOwnerName()), 10000));
		assertEquals("Manager", Module63Handler.allianceOf("Manager").leader);

		// members: the founder alone, his row's texts drawn in it (white) left of its button
		Button2[] tabs = page.getBar().getButtons();
		d.tap(tabs[5]);
		assertTrue("the members", d.waitFor(() -> members(page) != null && members(page).size() == 1, 10000));
		StatusPanel2 founder = (StatusPanel2) members(page).get(0);
		assertEquals("Manager", founder.getTitle());
		assertTrue("his row drawn", d.waitFor(() -> rowDrawn(d.frame(), founder), 10000));
		assertTrue("his post", d.waitFor(() -> d.textsIn(founder.getView()).contains("Leader"), 10000));

		// donate: the founder donates 3 of his 10 tokens; his row shows them and the 30 points they give
		d.tap(tabs[2]);
		assertTrue("the donors", d.waitFor(() -> donors(page) != null && donors(page).size() == 1, 10000));
		Object tokens = ((Object[]) GameDriver.field(page, "bulletinTexts"))[1];
		SocialScenes.type(d, (UiElement) GameDriver.field(tokens, "input"), "3");
		d.tap((UiElement) GameDriver.field(tokens, "submitButton"));
		// (the game thread rebuilds the rows from the reply: a row is read once its view is made)
		assertTrue("his donation drawn", d.waitFor(() -> {
			List<?> rows = donors(page);
			UiElement row = rows != null && rows.size() == 1 ? ((Widget) rows.get(0)).getView() : null;
			return row != null && d.textsIn(row).containsAll(List.of("Manager", "30", "0", "3"));
		}, 10000));
		assertEquals(3, Module63Handler.allianceOf("Manager").donations.get("Manager")[1]);
		UiElement donor = d.find(e -> e instanceof TextLabel && "Manager".equals(((TextLabel) e).getText()));
		assertEquals("his name's column holds his name alone", List.of("Manager"), d.textsIn(donor));

		// buildings: the four of a new alliance, each name drawn whole on its card; a building tapped opens its room
		// (63/53 for building 3): its bonus at level 1 and at the next level
		d.tap(tabs[1]);
		// (the game thread makes the cards' array, then fills it)
		assertTrue("the buildings", d.waitFor(() -> GameDriver.field(page, "memberItems") != null
				&& ((Object[]) GameDriver.field(page, "memberItems")).length == 5
				&& ((Object[]) GameDriver.field(page, "memberItems"))[4] != null, 10000));
		CountdownItemView[] cards = (CountdownItemView[]) GameDriver.field(page, "memberItems");
		// (the growth room's card, the fifth, lies right of the screen until the strip is drawn left)
		assertTrue("their names drawn whole", d.waitFor(() -> Arrays.stream(cards, 0, 4).allMatch(c -> nameWhole(d.frame(), c)), 10000));
		d.tap(cards[2]);
		assertTrue("its room", d.waitFor(() -> d.dialog(InfoDialog2.class) != null, 10000));
		InfoDialog2 room = d.dialog(InfoDialog2.class);
		assertTrue(((TextLabel) GameDriver.field(room, "nameLabel")).getText().contains("2%"));
		assertTrue(((TextLabel) GameDriver.field(room, "rankLabel")).getText().contains("4%"));
		// its name and level, its upgrade line and its Upgrade button each as wide as their words
		UiElement title = d.find(e -> e instanceof TextLabel && "TreasuryLv.1".equals(((TextLabel) e).getText()));
		assertTrue("its name", title.getWidth() >= GuideColors.font18.stringWidth("TreasuryLv.1"));
		TextLabel line = (TextLabel) GameDriver.field(room, "actionButton");
		assertTrue("its upgrade line", d.waitFor(() -> line.getText().contains("Treasury"), 10000)
				&& line.getWidth() >= GuideColors.font16.stringWidth(line.getText()));
		Button2 upgrade = (Button2) GameDriver.field(room, "confirmButton");
		assertTrue("its button", upgrade.getWidth() >= GuideColors.font22.stringWidth(upgrade.getLabel()));
		d.tap((UiElement) GameDriver.field(room, "closeButton"));
		assertTrue("the room closed", d.waitFor(() -> d.dialog(InfoDialog2.class) == null, 10000));

		// the reward box (the Hall, 63/51): its draw (63/54, 10 of the 30 contribution) opens a box on its prize
		d.tap(cards[0]);
		assertTrue("the reward box", d.waitFor(() -> d.dialog(RewardBoxDialog.class) != null, 10000));
		RewardBoxDialog boxes = d.dialog(RewardBoxDialog.class);
		d.tap((UiElement) GameDriver.field(boxes, "endMarker"));
		assertTrue("its prize", d.waitFor(() -> d.dialog(RewardListDialog.class) != null, 15000));
		assertEquals(1, Module63Handler.allianceOf("Manager").used.get("Manager")[1]);
		d.tap(d.dialog(RewardListDialog.class).getConfirmButton());
		d.tap((UiElement) GameDriver.field(boxes, "confirmButton"));
		// the gift box (the Pitch, 63/52): the first gift claimed (63/55, 20 contribution), again refused with none left
		d.tap(cards[1]);
		assertTrue("the gift box", d.waitFor(() -> d.dialog(RewardBoxDialog.class) != null, 10000));
		RewardBoxDialog gifts = d.dialog(RewardBoxDialog.class);
		UiElement gift = (UiElement) GameDriver.field(((List<?>) GameDriver.field(GameDriver.field(gifts, "itemList"), "subLayouts")).get(0), "button");
		d.tap(gift);
		assertTrue("claimed", d.waitFor(() -> d.toasts().contains("Exchange done."), 10000));
		d.tap(gift);
		assertTrue("refused", d.waitFor(() -> d.toasts().contains("This good takes 20 contribution."), 10000));
		d.tap((UiElement) GameDriver.field(gifts, "confirmButton"));

		// fights: the building fight (its sign-up hours and start drawn in yellow on its tile) and the copy; the
		// copy's button opens the copy page with its two stages, the first stage's name drawn on its card
		d.tap(tabs[4]);
		assertTrue("the fights", d.waitFor(() -> GameDriver.field(page, "fightItems") != null
				&& ((Object[]) GameDriver.field(page, "fightItems"))[2] != null, 10000));
		UiElement fight = ((UiElement[]) GameDriver.field(page, "fightItems"))[0];
		assertTrue("its times drawn", d.waitFor(() -> SocialScenes.drawn(d.frame(), fight.getScreenX(), fight.getScreenY() + 45,
				fight.getWidth(), 50, 0xfff600), 10000));
		Object copy = ((Object[]) GameDriver.field(page, "fightItems"))[1];
		d.tap((UiElement) GameDriver.field(copy, "closeButton"));
		assertTrue("the copy page", d.waitFor(() -> d.state() == 2 && GameDriver.field(page, "subBattleItems") != null
				&& ((Object[]) GameDriver.field(page, "subBattleItems")).length == 2
				&& ((Object[]) GameDriver.field(page, "subBattleItems"))[1] != null, 10000));
		UiElement stage = ((UiElement[]) GameDriver.field(page, "subBattleItems"))[0];
		assertTrue("its name drawn", d.waitFor(() -> SocialScenes.drawn(d.frame(), stage.getScreenX(), stage.getScreenY() + 8,
				stage.getWidth(), 20, 0xffffff), 10000));

		// back to the fights tab; the building fight's button opens its page (76/1) with the alliance's buildings
		Object[] shown = (Object[]) GameDriver.field(page, "fightItems");
		d.tap((UiElement) GameDriver.field(page, "buildFightBackButton"));
		assertTrue("the fights again", d.waitFor(() -> d.state() == 0 && GameDriver.field(page, "fightItems") != null
				&& GameDriver.field(page, "fightItems") != shown && ((Object[]) GameDriver.field(page, "fightItems"))[2] != null, 10000));
		d.tap((UiElement) GameDriver.field(((Object[]) GameDriver.field(page, "fightItems"))[0], "closeButton"));
		// the game thread makes the cards' array, then fills it
		assertTrue("the building fight", d.waitFor(() -> d.state() == 1 && GameDriver.field(page, "buildFightItems") != null
				&& ((PlayerPanel[]) GameDriver.field(page, "buildFightItems")).length == 4
				&& ((PlayerPanel[]) GameDriver.field(page, "buildFightItems"))[3] != null, 10000));
		PlayerPanel[] buildings = (PlayerPanel[]) GameDriver.field(page, "buildFightItems");
		assertEquals("Hall", buildings[0].getSeat().getName());
		assertTrue("their names drawn", d.waitFor(() -> d.textsIn(buildings[0]).contains("Hall") && d.textsIn(buildings[3]).contains("Shop"), 10000));
		assertTrue("open to a level 1 alliance", buildings[3].getSeat().isOpenable());
		// a building's Details (76/19) tells who holds it
		d.tap((UiElement) GameDriver.field(buildings[0], "actionButton"));
		assertTrue("its holder", d.waitFor(() -> d.dialog(TeamInfoDialog2.class) != null, 10000));
		assertEquals("No alliance holds the Hall yet.", buildings[0].getSeat().getSubtitle());
		d.tap((UiElement) GameDriver.field(d.dialog(TeamInfoDialog2.class), "title"));
		d.tap((UiElement) GameDriver.field(page, "buildFightBackButton"));
		assertTrue("the fights again", d.waitFor(() -> d.state() == 0 && page.getBar() != null, 10000));

		// management on the Home tab: the fights' reply made the founder's role 1, the leader's buttons
		d.waitFor(() -> !d.view().isStateActive(), 10000);
		d.tap(page.getBar().getButtons()[0]);
		assertTrue("the leader's buttons", d.waitFor(() -> page.getCurrentTabType() == 0 && GameDriver.field(page, "sideButtons") != null
				&& ((Object[]) GameDriver.field(page, "sideButtons")).length == 4 && GameDriver.field(page, "leftButton") != null, 10000));
		Module63Handler.Alliance foxes = Module63Handler.allianceOf("Manager");

		// the announcement editor: its OK refused while the announcement is empty; both texts typed go out (63/7) and show
		d.tap((UiElement) GameDriver.field(page, "leftButton"));
		assertTrue("the editor", d.waitFor(() -> d.dialog(AccountInputDialog.class) != null, 10000));
		AccountInputDialog editor = d.dialog(AccountInputDialog.class);
		d.tap((UiElement) GameDriver.field(editor, "confirmButton"));
		assertTrue("refused", d.waitFor(() -> d.toasts().contains("Please enter the announcement."), 10000));
		SocialScenes.type(d, (UiElement) GameDriver.field(editor, "firstInput"), "Copy run tonight.");
		SocialScenes.type(d, (UiElement) GameDriver.field(editor, "secondInput"), "Foxes first.");
		d.tap((UiElement) GameDriver.field(editor, "confirmButton"));
		assertTrue("sent", d.waitFor(() -> "Copy run tonight.".equals(foxes.announcement) && "Foxes first.".equals(foxes.declaration), 10000));
		assertTrue("shown", d.waitFor(() -> d.textsIn((UiElement) GameDriver.field(page, "bulletinPanel")).containsAll(
				List.of("Declaration: Foxes first.", "Announcement: Copy run tonight.")), 10000));

		// the news (63/26), the latest first
		d.tap((UiElement) GameDriver.field(page, "rightButton"));
		assertTrue("the news", d.waitFor(() -> d.dialog(PagedItemPanel.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(PagedItemPanel.class), "closeButton"));

		// the applications (63/10): Silva taken in (63/11), Kowalski turned away (63/12)
		d.tap(side(page, 1000));
		assertTrue("the applicants", d.waitFor(() -> rows(d) != null && rows(d).size() == 2, 10000));
		d.tap(button((StatusPanel2) rows(d).get(0), 100));
		assertTrue("Silva in", d.waitFor(() -> foxes.members.contains("Silva"), 10000));
		// (the client refreshes the dialog with the members, 63/4: Silva among them)
		assertTrue("the members", d.waitFor(() -> rows(d) != null && rows(d).size() == 2
				&& "Silva".equals(((StatusPanel2) rows(d).get(1)).getTitle()), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(AllianceMemberDialog.class), "closeButton"));
		assertTrue("closed", d.waitFor(() -> d.dialog(AllianceMemberDialog.class) == null, 10000));
		d.tap(side(page, 1000));
		assertTrue("Kowalski asks still", d.waitFor(() -> rows(d) != null && rows(d).size() == 1
				&& "Kowalski".equals(((StatusPanel2) rows(d).get(0)).getTitle()), 10000));
		d.tap(button((StatusPanel2) rows(d).get(0), 101));
		assertTrue("Kowalski turned away", d.waitFor(() -> foxes.applicants.isEmpty() && !d.view().isStateActive(), 10000));
		assertEquals(List.of("Manager", "Silva"), foxes.members);
		d.tap((UiElement) GameDriver.field(d.dialog(AllianceMemberDialog.class), "closeButton"));
		assertTrue("closed", d.waitFor(() -> d.dialog(AllianceMemberDialog.class) == null, 10000));

		// the alliance mail (63/24: none sent of 3 today; 63/25 to every member)
		d.tap(side(page, 1001));
		assertTrue("the mail dialog", d.waitFor(() -> d.dialog(InputDialog.class) != null, 10000));
		SocialScenes.type(d, (UiElement) GameDriver.field(d.dialog(InputDialog.class), "primaryInput"), "Training");
		SocialScenes.type(d, (UiElement) GameDriver.field(d.dialog(InputDialog.class), "secondaryInput"), "Eight tonight.");
		d.tap((UiElement) GameDriver.field(d.dialog(InputDialog.class), "confirmButton"));
		assertTrue("the mail in Silva's box", d.waitFor(() -> mailed("Silva", "[Red Foxes] Training"), 10000));

		// the upgrade (63/13): 30 build points of 100 refuse it (63/14)
		d.waitFor(() -> !d.view().isStateActive(), 10000);
		d.tap(((PlayerInfoPanel) GameDriver.field(page, "upgradePanel")).getClaimButton());
		assertTrue("the upgrade dialog", d.waitFor(() -> d.dialog(ResultDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(ResultDialog.class), "hintButton"));
		assertTrue("refused", d.waitFor(() -> d.toasts().contains("The next level takes 100 build points and 5 tokens."), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(ResultDialog.class), "okButton"));

		// the handover's list (63/20): the members but the leader; Silva's Hand over, its OK (63/21), then Call off (63/22)
		d.tap(side(page, 1002));
		assertTrue("the members to lead", d.waitFor(() -> rows(d) != null && rows(d).size() == 1
				&& "Silva".equals(((StatusPanel2) rows(d).get(0)).getTitle()), 10000));
		d.tap(button((StatusPanel2) rows(d).get(0), 103));
		assertTrue("the prompt", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		assertTrue("handed to Silva", d.waitFor(() -> "Silva".equals(foxes.transferTo)
				&& "Call off".equals(button((StatusPanel2) rows(d).get(0), 103).getText()), 10000));
		d.tap(button((StatusPanel2) rows(d).get(0), 103));
		assertTrue("called off", d.waitFor(() -> foxes.transferTo == null && !d.view().isStateActive(), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(AllianceMemberDialog.class), "closeButton"));
		assertTrue("closed", d.waitFor(() -> d.dialog(AllianceMemberDialog.class) == null, 10000));

		d.tap(page.getBar().getButtons()[1]);
		assertTrue("the buildings", d.waitFor(() -> page.getCurrentTabType() == 1 && GameDriver.field(page, "memberItems") != null
				&& ((Object[]) GameDriver.field(page, "memberItems"))[4] != null, 10000));
		CountdownItemView[] built = (CountdownItemView[]) GameDriver.field(page, "memberItems");

		// a building's upgrade (63/49): the Treasury's 80 build points, of the alliance's 30, refuse it
		d.tap(built[2]);
		assertTrue("its room", d.waitFor(() -> d.dialog(InfoDialog2.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(InfoDialog2.class), "confirmButton"));
		assertTrue("refused", d.waitFor(() -> d.toasts().contains("The upgrade takes 80 build points; the alliance has 30."), 10000));
		assertTrue("the room closed", d.waitFor(() -> d.dialog(InfoDialog2.class) == null, 10000));

		// the growth room (building 9, 63/57), the strip drawn left to its card
		d.tap(page.getBar().getButtons()[1]);
		assertTrue("the buildings", d.waitFor(() -> page.getCurrentTabType() == 1 && GameDriver.field(page, "memberItems") != null
				&& ((Object[]) GameDriver.field(page, "memberItems"))[4] != null, 10000));
		CountdownItemView growth = ((CountdownItemView[]) GameDriver.field(page, "memberItems"))[4];
		d.drag(700, 270, 300, 270);
		// (the strip glides on after the finger: its card is tapped once it rests on the screen)
		int[] last = { -1 };
		assertTrue("its card on the screen", d.waitFor(() -> {
			int x = growth.getScreenX();
			boolean rests = x == last[0] && x + growth.getWidth() < 790;
			last[0] = x;
			d.waitFor(() -> false, 150);
			return rests;
		}, 10000));
		d.tap(growth);
		assertTrue("its room", d.waitFor(() -> d.dialog(PlayerInfoDialog5.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(PlayerInfoDialog5.class), "closeBtn"));
		assertTrue("closed", d.waitFor(() -> d.dialog(PlayerInfoDialog5.class) == null, 10000));

		// leaving at once (63/23, the leader's button 1003 and its Go to City) is refused while Silva is a member
		d.tap(page.getBar().getButtons()[0]);
		assertTrue("the Home tab", d.waitFor(() -> page.getCurrentTabType() == 0 && side(page, 1003) != null, 10000));
		d.tap("the leave button", () -> side(page, 1003));
		assertTrue("the prompt", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		assertTrue("refused", d.waitFor(() -> d.toasts().contains("Hand the leadership to a member first."), 10000));
		assertEquals(foxes, Module63Handler.allianceOf("Manager"));

		// a vice leader appointed (63/17) from Silva's row on the Members tab: his Info (4/8), its action 12 and OK
		d.tap(page.getBar().getButtons()[5]);
		assertTrue("the members", d.waitFor(() -> page.getCurrentTabType() == 5 && members(page) != null && members(page).size() == 2
				&& ((StatusPanel2) members(page).get(1)).getView() != null, 10000));
		d.tap(((StatusPanel2) members(page).get(1)).getButtons()[0]);
		assertTrue("his actions", d.waitFor(() -> d.dialog(MenuEntry.class) != null, 10000));
		Button2 appoint = null;
		for (Button2 b : (Button2[]) GameDriver.field(d.dialog(MenuEntry.class), "itemButtons")) {
			appoint = b != null && b.getId() == 12 ? b : appoint;
		}
		d.tap(appoint);
		assertTrue("the prompt", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		assertTrue("Silva a vice leader", d.waitFor(() -> foxes.vices.contains("Silva"), 10000));
	}

	/** Whether the manager's inbox holds a mail with this subject. */
	static boolean mailed(String manager, String subject) {
		try {
			return Module3Handler.mailOf(manager).stream().anyMatch(m -> m.subject.equals(subject));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The Home tab's side button of this tag. */
	static Button2 side(AllianceMainPage page, int tag) {
		for (Button2 button : (Button2[]) GameDriver.field(page, "sideButtons")) {
			if (button != null && button.getId() == tag) {
				return button;
			}
		}
		return null;
	}

	/** The rows of the member dialog on top, or null. */
	static List<?> rows(GameDriver d) {
		Object dialog = d.dialog(AllianceMemberDialog.class);
		Object list = dialog == null ? null : GameDriver.field(dialog, "memberList");
		return list == null ? null : (List<?>) GameDriver.field(list, "items");
	}

	/** A row's button of this id. */
	static Button2 button(StatusPanel2 row, int id) {
		for (Button2 button : row.getButtons()) {
			if (button != null && button.getId() == id) {
				return button;
			}
		}
		return null;
	}

	/** The alliances the list dialog on top shows, or null. */
	@SuppressWarnings("unchecked")
	static List<CityInfo> alliances(GameDriver d) {
		ItemPageDialog list = d.dialog(ItemPageDialog.class);
		return list == null ? null : (List<CityInfo>) GameDriver.field(list, "items");
	}

	/** Whether the frame shows this row: its button's label and, left of the button, its texts (all white). */
	static boolean rowDrawn(Bitmap frame, StatusPanel2 row) {
		UiElement view = row.getView();
		Button2 button = view == null ? null : row.getButtons()[0];
		return button != null && SocialScenes.drawn(frame, button.getScreenX(), button.getScreenY(), button.getWidth(), button.getHeight(), 0xffffff)
				&& SocialScenes.drawn(frame, view.getScreenX(), view.getScreenY(), button.getScreenX() - view.getScreenX(), view.getHeight(), 0xffffff);
	}

	/** Whether the frame shows this building card's name whole: the black of its top line spans the name (its letters' blank sides aside). */
	static boolean nameWhole(Bitmap frame, CountdownItemView card) {
		return SocialScenes.inkWidth(frame, card.getScreenX(), card.getScreenY(), card.getWidth(), 32,
				c -> Color.red(c) < 32 && Color.green(c) < 32 && Color.blue(c) < 32)
				>= GuideColors.font20.stringWidth(card.getBuilding().getName()) * 4 / 5;
	}

	/** The rows of the donate tab. */
	static List<?> donors(AllianceMainPage page) {
		Object table = GameDriver.field(page, "rankTable");
		return table == null ? null : (List<?>) GameDriver.field(table, "items");
	}

	/** The rows of the members tab. */
	static List<?> members(AllianceMainPage page) {
		Object table = GameDriver.field(page, "rankTabBar");
		return table == null ? null : (List<?>) GameDriver.field(table, "items");
	}
}
