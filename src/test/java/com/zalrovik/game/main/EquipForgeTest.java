package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Squad;
import unnamed.Button2;
import unnamed.EquipmentPanel;
import unnamed.SceneManager;
import unnamed.StageData3;
import unnamed.TeamEnhanceDialog;
import unnamed.UiElement;

/**
 * Equipment forge (scene 9) from its building: an item of the first player picked (88/2) is
 * strengthened (28/2, 28/4) and the dialog shows its new strength.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipForgeTest {

	@Test
	public void itemForged() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.building(d, 5);
		assertTrue("the forge", d.waitFor(() -> d.scene() == 9, 20000));
		Object page = SceneManager.getInstance().getScene((byte) 9);
		assertTrue("a player's items", d.waitFor(() -> itemButton(page) != null, 10000));

		// an item tapped shows in the strengthening panel (88/2); its button asks what it takes (28/2)
		PlayerScenes.tap(d, itemButton(page));
		EquipmentPanel panel = (EquipmentPanel) SocialScenes.field(page, "equipPanel");
		assertTrue("the item picked", d.waitFor(() -> panel.notifyParent() != null, 10000));
		StageData3 item = panel.notifyParent();
		Squad.Item held = PlayerScenes.squad().item(item.getItemId());
		int strength = held.strength;
		PlayerScenes.tap(d, (UiElement) SocialScenes.field(panel, "equipButton"));
		assertTrue("the strengthening", d.waitFor(() -> PlayerScenes.dialog(d, TeamEnhanceDialog.class) != null, 10000));
		TeamEnhanceDialog dialog = PlayerScenes.dialog(d, TeamEnhanceDialog.class);
		PlayerScenes.tap(d, (UiElement) SocialScenes.field(dialog, "cancelButton"));
		assertTrue("strengthened", d.waitFor(() -> held.strength == strength + 1 && item.getValue() == strength + 1, 10000));
		assertEquals(item, dialog.notifyParent());
		PlayerScenes.tap(d, (UiElement) SocialScenes.field(dialog, "confirmButton"));
		assertTrue("closed", d.waitFor(() -> PlayerScenes.dialog(d, TeamEnhanceDialog.class) == null, 5000));

		d.stop();
	}

	/** The first of the picked player's item buttons that shows an item (the fashion slot 5 aside). */
	private static Button2 itemButton(Object page) {
		Button2[] buttons = (Button2[]) SocialScenes.field(page, "bagButtons");
		for (int i = 0; buttons != null && i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i].getId() != 1005 && buttons[i].getIcon() != null) {
				return buttons[i];
			}
		}
		return null;
	}
}
