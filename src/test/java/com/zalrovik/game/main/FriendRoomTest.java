package com.zalrovik.game.main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChoiceTableDialog;
import unnamed.ContainerLayout;
import unnamed.FriendListDialog;
import unnamed.FriendSelectDialog;
import unnamed.HeroSummonPage;
import unnamed.IconTextView;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * A friend's summon room (scene 10's seats tab, its friends button): the friend tapped, his room (32/6 naming him)
 * shows his two seated players with two free summons each; each seat's Summon uses one (32/3), Pick the first left,
 * and once all are used Pick goes off.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRoomTest {

	@Test
	public void friendsSeatedPlayersLendFreeSummons() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.building(d, 4);
		assertTrue("the summon room", d.waitFor(() -> d.scene() == 10, 20000));
		Object page = SceneManager.getInstance().getScene((byte) 10);
		assertTrue("the recruits", d.waitFor(() -> ((HeroSummonPage) page).getBar() != null && GameDriver.field(page, "cardItems") != null, 10000));
		ChoiceTableDialog bar = ((HeroSummonPage) page).getBar();
		ClubScenes.tapTab(d, bar, 2);
		assertTrue("the seats", d.waitFor(() -> bar.getCurrentTab() == 2 && GameDriver.field(page, "slotItems") != null, 10000));

		// a friend's room (32/6 naming him, from the friends dialog): his two seated players, two free summons each;
		// each seat's Summon uses one of his (32/3), Pick the first left, and once all are used Pick goes off
		assertTrue("the friends button", d.waitFor(() -> GameDriver.field(page, "leftButton") != null, 10000));
		d.tap((UiElement) GameDriver.field(page, "leftButton"));
		assertTrue("the friends", d.waitFor(() -> d.dialog(FriendListDialog.class) != null
				&& GameDriver.field(d.dialog(FriendListDialog.class), "friendItems") != null
				&& ((UiElement[]) GameDriver.field(d.dialog(FriendListDialog.class), "friendItems"))[0] != null, 10000));
		d.tap(((UiElement[]) GameDriver.field(d.dialog(FriendListDialog.class), "friendItems"))[0]);
		assertTrue("his room", d.waitFor(() -> d.dialog(FriendSelectDialog.class) != null, 10000));
		FriendSelectDialog room = d.dialog(FriendSelectDialog.class);
		UiElement[] seats = (UiElement[]) GameDriver.field(room, "friendCells");
		IconTextView[] free = (IconTextView[]) GameDriver.field(room, "statusLabels");
		assertTrue(seats.length == 3 && "2/2".equals(GameDriver.field(free[0], "bottomText")));
		for (int seat = 0; seat < 2; seat++) {
			int i = seat;
			d.tap(((ContainerLayout) seats[i]).findById(3));
			assertTrue("seat " + i + " used", d.waitFor(() -> "1/2".equals(GameDriver.field(free[i], "bottomText")), 10000));
		}
		UiElement pick = (UiElement) GameDriver.field(room, "confirmButton");
		d.tap(pick);
		assertTrue("picked", d.waitFor(() -> "0/2".equals(GameDriver.field(free[0], "bottomText")), 10000));
		d.tap(pick);
		assertTrue("picked", d.waitFor(() -> "0/2".equals(GameDriver.field(free[1], "bottomText")), 10000));
		assertTrue("none left to pick", d.waitFor(() -> !pick.isTouchable(), 5000));
		d.stop();
	}
}
