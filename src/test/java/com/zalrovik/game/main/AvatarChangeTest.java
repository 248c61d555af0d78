/*
 * Drives the running game from the home city into the manager office, opens the avatar page from
 * the office's name button, picks the second avatar and confirms it, then goes back to the office
 * and checks that the new avatar shows there. The test reads scene state through reflection on
 * objects fetched from the SceneManager singleton, and reads PlayerData and the GameServer's first
 * session. Before each tap it polls a condition, because scenes and replies arrive asynchronously
 * and a tap on a field that is not yet set would fail.
 */
package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Bitmap;
import standin.game.GameServer;
import unnamed.Button2;
import unnamed.ChoiceTableDialog;
import unnamed.GuildData;
import unnamed.ItemInfoView;
import unnamed.PlayerAvatar;
import unnamed.PlayerAvatarPage;
import unnamed.PlayerData;
import unnamed.SceneManager;
import unnamed.SpriteInfo;

/**
 * Avatar change (scene 28, from the manager office's name button): another avatar is picked and confirmed (41/3),
 * and the office, opened again (41/0), shows the new avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarChangeTest {

	@Test
	public void theOfficeShowsTheNewAvatar() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		// enterBuilding needs the home city's map (scene 2) to be taking taps, which is why
		// toHomeCity runs first.
		ClubScenes.enterBuilding(d, 1);
		// The office is fetched before it shows, so the waits below poll the same instance that is
		// read later.
		GuildData office = (GuildData) SceneManager.getInstance().getScene((byte) 3);
		assertTrue("the office", d.waitFor(() -> d.scene() == 3 && bar(office) != null && bar(office).getCurrentTab() == 0
				&& ReflectionHelpers.getField(office, "nameButton") != null, 15000));
		// The id is 1 before the change, so the later wait for 2 shows that the change took
		// effect.
		assertEquals(1, PlayerData.getInstance().getServerId());
		d.tap((Button2) ReflectionHelpers.getField(office, "nameButton"));

		PlayerAvatarPage page = (PlayerAvatarPage) SceneManager.getInstance().getScene((byte) 28);
		// Slot 1 must already exist, because it is read and tapped right after this wait.
		assertTrue("the avatar page", d.waitFor(() -> d.scene() == 28 && ReflectionHelpers.getField(page, "selectButton") != null
				&& ReflectionHelpers.getField(page, "avatarSlots") != null
				&& ((ItemInfoView[]) ReflectionHelpers.getField(page, "avatarSlots"))[1] != null, 10000));
		ItemInfoView[] slots = ReflectionHelpers.getField(page, "avatarSlots");
		// the second avatar of the first group (id 2)
		d.tap(slots[1]);
		// selectedSlot is a byte field, so it is cast before being compared with 1.
		assertTrue("picked", d.waitFor(() -> (byte) ReflectionHelpers.getField(page, "selectedSlot") == 1, 5000));
		d.tap((Button2) ReflectionHelpers.getField(page, "selectButton"));
		CompetitionScenes.confirm(d);
		assertTrue("changed", d.waitFor(() -> PlayerData.getInstance().getServerId() == 2, 10000));
		// The server keeps the avatar as the string "2" in the session's player map.
		assertEquals("2", GameServer.sessions().get(0).player.get("avatar"));

		// back to the office: its avatar is the new one
		d.tap((Button2) ReflectionHelpers.getField(page, "backButton"));
		// Unlike the first wait, this one does not require tab 0.
		assertTrue("the office again", d.waitFor(() -> d.scene() == 3 && bar(office) != null
				&& ReflectionHelpers.getField(office, "nameButton") != null, 15000));
		Bitmap avatar = ((SpriteInfo) PlayerAvatar.avatarConfigs.get(2)).loadImage();
		// The bitmap must be non-null because it is compared pixel by pixel with each button image
		// through sameAs.
		assertNotNull("avatar 2's image", avatar);
		// the office's buttons take their images as its reply (41/0) is decoded
		assertTrue("the office shows avatar 2", d.waitFor(() -> !PlayerScenes.all(SceneManager.getInstance().getCurrentScene().getView(),
				e -> e instanceof Button2 && ReflectionHelpers.getField(e, "image") != null
						&& ((Bitmap) ReflectionHelpers.getField(e, "image")).sameAs(avatar)).isEmpty(), 10000));
	}

	/**
	 * May return null until the office builds its bar, which is why callers check for null before
	 * calling getCurrentTab.
	 */
	private static ChoiceTableDialog bar(GuildData office) {
		return ReflectionHelpers.getField(office, "bar");
	}
}
