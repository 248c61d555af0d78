package com.zalrovik.game.main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.game.GameServer;
import unnamed.GameSocket;
import unnamed.LanguageStrings;

/** Staying idle: the heartbeat keeps the link; when the game server goes down the game says the link is lost. */
@RunWith(RobolectricTestRunner.class)
public class IdleTest {

	@Test
	public void theHeartbeatKeepsTheLinkUntilTheServerStops() throws Exception {
		GameDriver driver = GameDriver.start();
		driver.toHomeCity();
		GameSocket socket = GameSocket.getInstance();
		// five idle minutes are up: the next frame sends 0/8 and waits 15 s for its answer
		long idleSince = System.currentTimeMillis();
		ReflectionHelpers.setField(socket, "heartbeatTime", idleSince - 300000);
		assertTrue("the heartbeat was answered", driver.waitFor(() -> (Byte) ReflectionHelpers.getField(socket, "heartbeatState") == 1
				&& (Long) ReflectionHelpers.getField(socket, "heartbeatTime") >= idleSince, 10000));
		assertTrue(socket.isOnline());
		GameServer.stop();
		String lost = LanguageStrings.getString((short) 1756);
		assertTrue("the lost-connection dialog", driver.waitFor(() -> driver.dialogs().stream().anyMatch(d -> d.contains(lost)), 10000));
		driver.stop();
	}
}
