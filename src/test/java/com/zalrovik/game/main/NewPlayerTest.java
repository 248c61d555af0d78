package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Bitmap;
import brasaria.android.authentication.BrasariaAuthenticationActivity;
import unnamed.LanguageStrings;
import unnamed.MainScene;
import unnamed.PlayerAvatar;
import unnamed.PlayerData;
import unnamed.SceneManager;
import unnamed.SpriteInfo;
import unnamed.TextLabel;
import unnamed.UiElement;

/** New player: a new account's login opens the avatar and name step; the name typed and the badge picked there show in the home city. */
@RunWith(RobolectricTestRunner.class)
public class NewPlayerTest {

	@Test
	public void aNewAccountNamesItsManagerAndEntersTheHomeCity() throws Exception {
		GameDriver driver = GameDriver.start();
		assertTrue(driver.waitFor(() -> driver.scene() == 1 && driver.state() == 101 && !driver.view().isStateActive(), 30000));
		driver.run("tap 400 240");
		assertTrue(driver.waitFor(() -> driver.top() instanceof BrasariaAuthenticationActivity, 30000));
		// quick start: the account service makes a new account, which has no manager on the game server
		driver.run("click beginGameInIndex");
		assertTrue(driver.waitFor(() -> driver.scene() == 1 && driver.state() == 3 && !driver.view().isStateActive(), 30000));
		for (int i = 0; i < 3 && driver.state() == 3 && !driver.view().isStateActive(); i++) {
			driver.run("button " + LanguageStrings.getString((short) 863));
			driver.waitFor(() -> driver.state() != 3 || driver.view().isStateActive(), 3000);
		}
		assertTrue("avatar and name step", driver.waitFor(() -> driver.scene() == 1 && driver.state() == 15, 30000));
		Object menu = SceneManager.getInstance().getScene((byte) 1);
		assertTrue("name field", driver.waitFor(() -> {
			UiElement name = ReflectionHelpers.getField(menu, "nameField");
			return name != null && name.isVisible();
		}, 10000));
		// the badge of the fourth slot of the ring (avatar 201) instead of the one picked at first
		UiElement badge = ((UiElement[]) ReflectionHelpers.getField(menu, "avatarSprites"))[3];
		driver.tap(badge);
		assertTrue("badge picked", driver.waitFor(() -> (byte) ReflectionHelpers.getField(menu, "selectedAvatar") == 3
				&& ((UiElement) ReflectionHelpers.getField(menu, "nameField")).isVisible(), 10000));
		driver.run("type Rookie");
		UiElement start = ReflectionHelpers.getField(menu, "startButton");
		driver.run("tap " + (start.getScreenX() + start.getWidth() / 2) + " " + (start.getScreenY() + start.getHeight() / 2));
		assertTrue("home city", driver.waitFor(() -> driver.scene() == 2 && driver.state() == 1, 30000));
		assertEquals("Rookie", PlayerData.getInstance().getPlayerName());
		// the home bar shows the name typed and the badge picked
		MainScene home = (MainScene) SceneManager.getInstance().getScene((byte) 2);
		assertTrue("the name", driver.waitFor(() -> home.getTopRightPanel() != null && !PlayerScenes.all(home.getTopRightPanel(),
				e -> e instanceof TextLabel && "Rookie".equals(((TextLabel) e).getText())).isEmpty(), 10000));
		assertEquals(201, PlayerData.getInstance().getServerId());
		Bitmap picked = ((SpriteInfo) PlayerAvatar.avatarConfigs.get(201)).loadImage();
		assertTrue(((Bitmap) ReflectionHelpers.getField(ReflectionHelpers.getField(home.getTopRightPanel(), "avatarButton"), "image")).sameAs(picked));
		driver.stop();
	}
}
