package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import standin.game.Matches;
import unnamed.BallHero;
import unnamed.BossSelectScene;
import unnamed.Button2;
import unnamed.GameBallMapScene;
import unnamed.HonorWarPositionScreen;
import unnamed.ItemInfoWindow;
import unnamed.PieceSelectDialog;
import unnamed.SceneManager;
import unnamed.TacticView;
import unnamed.UiElement;

/**
 * Champion bosses (scene 33, from the honour war's map): the bosses show; one's first star is challenged, the intro shows
 * both sides' power and players, and its match is replayed to its score. Before it, a player of the star's eleven
 * tapped shows his card (42/0) with his two skills, and his first skill's window (42/1).
 */
@RunWith(RobolectricTestRunner.class)
public class BossChallengeTest {

	@Test
	public void bossIsChallenged() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		HonorWarPositionScreen war = (HonorWarPositionScreen) SceneManager.getInstance().getScene((byte) 25);
		CompetitionScenes.openPage(d, hub, 10, () -> d.scene() == 25 && d.state() == 0 && (boolean) GameDriver.field(war, "needsUpdate")
				&& ((UiElement) GameDriver.field(war, "championButton")).isTouchable());
		EventScenes.tap(d, () -> GameDriver.field(war, "championButton"));
		BossSelectScene bosses = (BossSelectScene) SceneManager.getInstance().getScene((byte) 33);
		assertTrue(d.waitFor(() -> d.scene() == 33 && d.state() == 0 && GameDriver.field(bosses, "bossSlots") != null, 10000));
		// three bosses at their mainpos.rui places; the first beaten, the second open, the third locked
		UiElement[] slots = (UiElement[]) GameDriver.field(bosses, "bossSlots");
		assertEquals(3, slots.length);

		// the open boss's stars (26/15), its first star's eleven (26/17), then the challenge (26/18)
		EventScenes.tap(d, () -> slots[1]);
		assertTrue(d.waitFor(() -> GameDriver.field(bosses, "skillItems") != null && GameDriver.field(bosses, "infoPanel") != null, 10000));
		EventScenes.tap(d, () -> GameDriver.find((UiElement) GameDriver.field(bosses, "infoPanel"), e -> e instanceof unnamed.HeroStarView));
		assertTrue(d.waitFor(() -> GameDriver.field(bosses, "hintBox") != null, 10000));

		// a player of the star's eleven tapped on its pitch (42/0): his card, with his two skills
		assertTrue("the pitch", d.waitFor(() -> GameDriver.field(GameDriver.field(bosses, "hintBox"), "listView") != null, 10000));
		TacticView pitch = (TacticView) GameDriver.field(GameDriver.field(bosses, "hintBox"), "listView");
		assertTrue("the eleven laid out", d.waitFor(() -> GameDriver.field(pitch, "players") != null
				&& GameDriver.field(pitch, "playerIcon") != null && pitch.getWidth() > 0, 10000));
		BallHero first = (BallHero) ((List<?>) GameDriver.field(pitch, "players")).get(0);
		assertTrue("the spinner goes", d.waitFor(() -> !d.view().isStateActive(), 10000));
		d.run("tap " + dot(pitch, first));
		assertTrue("his card", d.waitFor(() -> d.dialog(PieceSelectDialog.class) != null, 10000));
		PieceSelectDialog card = d.dialog(PieceSelectDialog.class);
		BallHero shown = (BallHero) GameDriver.field(card, "account");
		assertEquals("Red Storm " + (shown.getId() - 2100), shown.getName());
		// his two skills, each a slot (42/0's block 5)
		assertEquals(2, ((Button2[]) GameDriver.field(card, "slotButtons")).length);
		// his first skill tapped (42/1): its window, its level and rank each a label and a value
		d.tap(((Button2[]) GameDriver.field(card, "slotButtons"))[0]);
		assertTrue("the skill", d.waitFor(() -> d.dialog(ItemInfoWindow.class) != null
				&& d.textsIn(d.dialog(ItemInfoWindow.class)).containsAll(List.of("Long Pass", "Level: ", "Rank: ", "3")), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(ItemInfoWindow.class), "scrollBar3"));
		assertTrue("the skill closed", d.waitFor(() -> d.dialog(ItemInfoWindow.class) == null, 5000));
		d.tap((UiElement) GameDriver.field(card, "closeButton"));
		assertTrue("his card closed", d.waitFor(() -> d.dialog(PieceSelectDialog.class) == null, 5000));

		EventScenes.tap(d, () -> GameDriver.field(GameDriver.field(bosses, "hintBox"), "secondaryButton"));

		// the club plays Red Storm's eleven: the match's report is replayed (6/2) to its score, and a won star fills
		Map<String, String> player = GameServer.sessions().get(0).player;
		assertTrue(d.waitFor(() -> player.containsKey("bossLastReport"), 10000));
		Matches.Match match = Matches.get(Long.parseLong(player.get("bossLastReport")));
		assertEquals(match.goalsA > match.goalsB ? "2" : "1", player.getOrDefault("bossStars21", "1"));
		GameBallMapScene replay = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
		assertTrue(d.waitFor(() -> d.scene() == 16 && d.state() == 1 && replay.getBallMap() != null
				&& replay.getBallMap().getMatchData().getNameB() != null, 15000));
		assertEquals(match.nameB, replay.getBallMap().getMatchData().getNameB());
		assertTrue(d.waitFor(() -> CompetitionScenes.intro(d) != null && (Byte) GameDriver.field(CompetitionScenes.intro(d), "stage") == 3, 20000));
		// the intro: both sides' power and their players by name
		UiElement intro = (UiElement) CompetitionScenes.intro(d);
		assertTrue(d.waitFor(() -> d.textsIn(intro).containsAll(List.of("" + match.powerA, "" + match.powerB, match.nameB + " 11")), 5000));
		d.tap((Button2) GameDriver.field(CompetitionScenes.intro(d), "confirmButton"));
		assertTrue(d.waitFor(replay.getBallMap()::isRoundEnded, 60000));
		assertEquals(match.goalsA, replay.getBallMap().getScoreA());
		assertEquals(match.goalsB, replay.getBallMap().getScoreB());
	}

	/** The screen point of a player's dot on a pitch, as TacticView tests a release. */
	private static String dot(TacticView pitch, BallHero p) {
		float scale = (Float) GameDriver.field(pitch, "scale");
		android.graphics.Bitmap icon = (android.graphics.Bitmap) GameDriver.field(pitch, "playerIcon");
		int x = pitch.getScreenX() + (int) ((p.getX() + (Integer) GameDriver.field(pitch, "offsetX")) * scale);
		int y = pitch.getScreenY() + (int) ((((int) ((8200 + 215 * (float) (p.getY() + pitch.getScreenY() + (Integer) GameDriver.field(pitch, "offsetY"))) / 255)) + 15
				- pitch.getScreenY()) * scale);
		return (x + (int) (icon.getWidth() * scale) / 2) + " " + (y + (int) (icon.getHeight() * scale) / 2);
	}
}
