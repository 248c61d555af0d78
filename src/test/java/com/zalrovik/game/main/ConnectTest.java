package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.NoviceGuide;
import unnamed.PlayerData;

/** Connect: the server picked in the list; key exchange and login take the player into the home city. */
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
		assertTrue("the guide stays off", driver.waitFor(() -> !NoviceGuide.getInstance().isActive(), 5000));
		driver.stop();
	}
}
