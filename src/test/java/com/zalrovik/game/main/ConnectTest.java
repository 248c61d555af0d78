package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.MainScene;
import unnamed.NoviceGuide;
import unnamed.PlayerData;
import unnamed.SceneManager;
import unnamed.TextLabel;

/** Connect: the server picked in the list; key exchange and login take the player into the home city, whose bar shows the manager. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

	@Test
	public void theServerInTheListLeadsToTheHomeCityWithThePlayersState() throws Exception {
		GameDriver driver = GameDriver.start();
		driver.toHomeCity();
		assertEquals(2, driver.scene());
		assertEquals(1, driver.state());
		// the values of stubs/data/game/player.txt and roles.txt (player01's manager), as 0/5 carried them
		PlayerData player = PlayerData.getInstance();
		assertEquals("Manager", player.getPlayerName());
		assertEquals("Harbour FC", player.getTeam().getTeamName());
		assertEquals(12, player.getGrade());
		assertEquals(12500, player.getCoin());
		// the home bar: the manager's name label, the level beside the exp bar (37/0's LEVEL) and the coin slot
		// (the bar is built once the home city has its menus)
		MainScene home = (MainScene) SceneManager.getInstance().getScene((byte) 2);
		assertTrue("the name", driver.waitFor(() -> home.getTopRightPanel() != null && !PlayerScenes.all(home.getTopRightPanel(),
				e -> e instanceof TextLabel && "Manager".equals(((TextLabel) e).getText())).isEmpty(), 10000));
		assertEquals(12, player.getLevel());
		assertEquals(12500, (int) ReflectionHelpers.callInstanceMethod(home.getTopRightPanel(), "getSlotValue", ClassParameter.from(byte.class, (byte) 11)));
		assertTrue("the guide stays off", driver.waitFor(() -> !NoviceGuide.getInstance().isActive(), 5000));
		driver.stop();
	}
}
