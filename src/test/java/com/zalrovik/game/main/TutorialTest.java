package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import unnamed.LanguageStrings;
import unnamed.NoviceGuide;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.UiElement;

/**
 * A new manager's tutorial (NoviceGuide): the 0/5 state of a manager made now carries guide id 1200 of
 * data/noviceguide_v90.rui; each step shows its tip and waits for its tap (anywhere, its Next label, the highlighted
 * Cups building) up to the end, and each step is told to the server (41/5), which keeps it as the guide id.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void aNewManagerIsLedThroughTheGuide() throws Exception {
		GameDriver d = SignIn.toSignIn();
		d.run("click beginGameInIndex");
		assertTrue("the server list", d.waitFor(() -> d.scene() == 1 && d.state() == 3 && !d.view().isStateActive(), 20000));
		for (int i = 0; i < 3 && d.scene() == 1 && d.state() == 3; i++) {
			d.run("button " + LanguageStrings.getString((short) 863));
			d.waitFor(() -> d.state() != 3 || d.view().isStateActive(), 3000);
		}
		assertTrue("role creation", d.waitFor(() -> d.scene() == 1 && d.state() == 15, 20000));
		// role creation: an avatar, a name, start (0/2)
		Object roles = SceneManager.getInstance().getScene((byte) 1);
		assertTrue("the avatars", d.waitFor(() -> Byte.valueOf((byte) 3).equals(GameDriver.field(roles, "avatarStage")), 20000));
		d.tap(((UiElement[]) GameDriver.field(roles, "avatarSprites"))[0]);
		UiElement name = (UiElement) GameDriver.field(roles, "nameField");
		assertTrue("the name field", d.waitFor(() -> name.isVisible(), 10000));
		d.tap(name);
		d.run("type Rookie");
		UiElement start = (UiElement) GameDriver.field(roles, "startButton");
		assertTrue("the start button", d.waitFor(() -> start.isVisible(), 5000));
		d.tap(start);
		NoviceGuide guide = NoviceGuide.getInstance();
		assertTrue("the home city with the guide", d.waitFor(() -> d.scene() == 2 && d.state() == 1 && guide.isActive(), 30000));

		// step 1200: its tip, and a tap anywhere goes on
		assertStep(d, guide, 1200, "Welcome to your club, manager!");
		d.run("tap 400 240");
		// step 1201: the tap it waits for is its Next label
		assertStep(d, guide, 1201, "Every building in town");
		TextLabel next = ((TextLabel[]) GameDriver.field(guide, "hints"))[0];
		assertEquals("Next", next.getText());
		d.tap(next);
		// step 7: the Cups building is highlighted (a hole in the dim layer) and a tap on it opens it
		assertStep(d, guide, 7, "Tap it to open it.");
		assertTrue((Boolean) GameDriver.field(guide, "showDim"));
		int x = (Integer) GameDriver.field(guide, "focusX") + (Integer) GameDriver.field(guide, "focusW") / 2;
		int y = (Integer) GameDriver.field(guide, "focusY") + (Integer) GameDriver.field(guide, "focusH") / 2;
		d.run("tap " + x + " " + y);
		// step 1265, then the end: the guide is off and the server keeps guide id 0
		assertStep(d, guide, 1265, "Well done!");
		for (int i = 0; i < 3 && guide.isActive(); i++) {
			d.run("tap 400 240");
			d.waitFor(() -> !guide.isActive(), 2000);
		}
		assertFalse("the guide's end", guide.isActive());
		assertTrue("the end told", d.waitFor(() -> "0".equals(guideId()), 5000));
	}

	private static void assertStep(GameDriver d, NoviceGuide guide, int step, String tip) {
		assertTrue("step " + step, d.waitFor(() -> guide.getCurrentStep() == step, 10000));
		assertTrue("step " + step + " told", d.waitFor(() -> String.valueOf(step).equals(guideId()), 5000));
		String shown = ((TextLabel) GameDriver.field(guide, "textBox")).getText();
		assertTrue(shown, shown.contains(tip));
	}

	/** The guide id the game server stand-in keeps for the player. */
	private static String guideId() {
		return GameServer.sessions().isEmpty() ? null : GameServer.sessions().get(0).player.get("guideId");
	}
}
