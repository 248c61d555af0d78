package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Module63Handler;
import standin.game.Module76Handler;
import unnamed.AccumulativeLoginRewardDialog;
import unnamed.AccumulativeRewardView;
import unnamed.AllianceFightAssignDialog;
import unnamed.AllianceFightAssignDialog2;
import unnamed.AllianceFightDialog;
import unnamed.AllianceMainPage;
import unnamed.AllocatePointsDialog;
import unnamed.AppearanceDialog;
import unnamed.BattleReportWindow;
import unnamed.Button2;
import unnamed.CityInfo;
import unnamed.CountdownItemView;
import unnamed.GameBallMapScene;
import unnamed.GuideColors;
import unnamed.GuildBuildInfo;
import unnamed.InfoDialog2;
import unnamed.ItemPageDialog;
import unnamed.MainScene;
import unnamed.MessageDialog;
import unnamed.NpcCardView;
import unnamed.PagedItemWindow;
import unnamed.PaymentDialog;
import unnamed.PkAllianceWindow;
import unnamed.PlayerCard3;
import unnamed.PlayerData;
import unnamed.PlayerPanel;
import unnamed.SceneManager;
import unnamed.TeamInfoDialog2;
import unnamed.TextLabel;
import unnamed.ToggleBadgeButton;
import unnamed.UiElement;
import unnamed.UpgradeDialog;

/**
 * The alliance's building fight (scene 31 state 1), tasks and copy for an alliance the player founds, on the
 * server's clock, and the home city's login-day rewards: the star icon's days, two claimed; the Treasury upgraded,
 * its countdown's end asked once; at 10:00 he signs up for the fight (again: refused), claims two tasks, and applies
 * to command the fight (again: refused), steps down and applies again, his Night lit; at 19:00 Day goes out; at 19:30
 * he closes the command dialog with no one placed (warned), opens its Defense tab, adds points to the Hall and the
 * Pitch (more than are free: refused), places himself on the Hall and moves him, and opens the overview, the officers
 * and the command table's overview (no building's details with them); at 20:00 the page and the
 * overview follow the fight's start, the Hall's records and matches show, the copy's first stage opens (the second
 * lacks gold balls), and at 20:15 the Hall's reward is claimed, and Stage 1, open, challenged: its match replayed.
 */
@RunWith(RobolectricTestRunner.class)
public class AllianceFightTest {

	@Test
	public void buildingFight() throws Exception {
		Module76Handler.setClock(10 * 3600);
		GameDriver d = GameDriver.start();
		d.toHomeCity();

		// J10: the star icon (the 40/2 push of type 22 at sign-in) opens the login-day rewards (66/1): of four days,
		// two reached; each is claimed (66/2) and shows as claimed
		MainScene home = (MainScene) SceneManager.getInstance().getScene((byte) 2);
		assertTrue("the star icon", d.waitFor(() -> GameDriver.field(home, "starPushIcon") != null
				&& ((UiElement) GameDriver.field(home, "starPushIcon")).isVisible(), 10000));
		d.tap((UiElement) GameDriver.field(home, "starPushIcon"));
		assertTrue("the days", d.waitFor(() -> d.dialog(AccumulativeLoginRewardDialog.class) != null
				&& GameDriver.field(d.dialog(AccumulativeLoginRewardDialog.class), "items") != null, 10000));
		AccumulativeLoginRewardDialog days = d.dialog(AccumulativeLoginRewardDialog.class);
		AccumulativeRewardView[] day = (AccumulativeRewardView[]) GameDriver.field(days, "items");
		assertEquals(4, day.length);
		assertTrue("day 3 not reached", !((UiElement) GameDriver.field(day[2], "claimButton")).isVisible());
		for (int i = 0; i < 2; i++) {
			AccumulativeRewardView one = day[i];
			d.tap((UiElement) GameDriver.field(one, "claimButton"));
			assertTrue("day " + (i + 1) + " claimed", d.waitFor(() -> one.getRewardData().getState() == 1, 10000));
		}
		d.tap((UiElement) GameDriver.field(days, "closeButton"));
		assertTrue("the days closed", d.waitFor(() -> d.dialog(AccumulativeLoginRewardDialog.class) == null, 10000));

		AllianceMainPage page = found(d);

		// the Treasury's upgrade (63/49) for the 80 build points of 8 tokens donated; when its countdown ends, with
		// the server's end a fraction of a second on (the card's 63/48 counts whole seconds), one 63/50 brings level 2
		Button2[] tabs = page.getBar().getButtons();
		d.tap(tabs[2]);
		// (the game thread makes the donors' fields, then fills them)
		assertTrue("the donors", d.waitFor(() -> page.getCurrentTabType() == 2 && GameDriver.field(page, "bulletinTexts") != null
				&& ((Object[]) GameDriver.field(page, "bulletinTexts"))[1] != null
				&& GameDriver.field(((Object[]) GameDriver.field(page, "bulletinTexts"))[1], "input") != null
				&& ((UiElement) GameDriver.field(((Object[]) GameDriver.field(page, "bulletinTexts"))[1], "input")).getScreenY() > 0, 10000));
		Object tokens = ((Object[]) GameDriver.field(page, "bulletinTexts"))[1];
		SocialScenes.type(d, (UiElement) GameDriver.field(tokens, "input"), "8");
		d.tap((UiElement) GameDriver.field(tokens, "submitButton"));
		Module63Handler.Alliance foxes = Module63Handler.allianceOf("Manager");
		assertTrue("donated", d.waitFor(() -> foxes.donations.containsKey("Manager"), 10000));
		d.tap(tabs[1]);
		assertTrue("the buildings", d.waitFor(() -> GameDriver.field(page, "memberItems") != null
				&& ((Object[]) GameDriver.field(page, "memberItems"))[4] != null, 10000));
		d.tap(((CountdownItemView[]) GameDriver.field(page, "memberItems"))[2]);
		assertTrue("its room", d.waitFor(() -> d.dialog(InfoDialog2.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(InfoDialog2.class), "confirmButton"));
		assertTrue("upgrading", d.waitFor(() -> foxes.buildingEnds.containsKey(3), 10000));
		d.tap(tabs[0]);
		// (its 30 s taken down to 3.9)
		foxes.buildingEnds.put(3, System.currentTimeMillis() + 3900);
		PrintStream out = System.out;
		int[] asked = counting("sent 63/50");
		d.tap(tabs[1]);
		assertTrue("the buildings again", d.waitFor(() -> page.getCurrentTabType() == 1 && GameDriver.field(page, "memberItems") != null
				&& ((Object[]) GameDriver.field(page, "memberItems"))[4] != null, 10000));
		CountdownItemView treasury = ((CountdownItemView[]) GameDriver.field(page, "memberItems"))[2];
		assertTrue("level 2", d.waitFor(() -> treasury.getBuilding().getCapacity() == 2 && !treasury.getBuilding().isActive(), 10000));
		System.setOut(out);
		assertEquals("63/50 once", 1, asked[0]);

		Object header = openFight(d, page);

		// J1: the start slider signs him up (76/2); the header's slider then shows him signed up; again: refused
		d.tap((UiElement) GameDriver.field(header, "startSlider"));
		assertTrue("signed up", d.waitFor(() -> PlayerData.getInstance().isFightApplyState(), 10000));
		d.tap((UiElement) GameDriver.field(header, "startSlider"));
		assertTrue("signed up already", d.waitFor(() -> d.toasts().contains("You have signed up already."), 10000));

		// J11: the Tasks tab (74/1): joining an alliance and signing up for the fight are done, each claimed once (74/2)
		back(d, page);
		d.tap(page.getBar().getButtons()[3]);
		assertTrue("the tasks", d.waitFor(() -> GameDriver.field(page, "taskItems") != null
				&& ((Object[]) GameDriver.field(page, "taskItems"))[2] != null, 10000));
		for (int i : new int[] {0, 2}) {
			ToggleBadgeButton row = ((ToggleBadgeButton[]) GameDriver.field(page, "taskItems"))[i];
			d.tap(row);
			assertTrue("task " + i + " to claim", d.waitFor(() -> row.getItem().getState() == 1
					&& ((Button2) GameDriver.field(page, "taskActionButton")).isVisible(), 10000));
			d.tap((UiElement) GameDriver.field(page, "taskActionButton"));
			assertTrue("task " + i + " claimed", d.waitFor(() -> row.getItem().getState() == 2, 10000));
		}
		header = openFight(d, page);

		// J2: Day (76/3) shows the commander, none yet; he applies (76/4) and commands it; applying again is refused
		CityInfo alliance = page.getAlliance();
		PaymentDialog commander = commander(d, header);
		d.tap((UiElement) GameDriver.field(commander, "cancelButton"));
		SocialScenes.confirm(d);
		assertTrue("he commands", d.waitFor(() -> alliance.getSecondaryMarch() != null && "Manager".equals(alliance.getSecondaryMarch().getPlayerName()), 10000));
		d.tap((UiElement) GameDriver.field(commander(d, header), "cancelButton"));
		SocialScenes.confirm(d);
		assertTrue("commands already", d.waitFor(() -> d.toasts().contains("Manager commands the fight already."), 10000));
		// the leader makes him step down (Pay, 76/8), and he applies again
		d.tap((UiElement) GameDriver.field(commander(d, header), "payButton"));
		SocialScenes.confirm(d);
		assertTrue("stepped down", d.waitFor(() -> alliance.getSecondaryMarch() == null, 10000));
		d.tap((UiElement) GameDriver.field(commander(d, header), "cancelButton"));
		SocialScenes.confirm(d);
		assertTrue("commands again", d.waitFor(() -> alliance.getSecondaryMarch() != null, 10000));
		// his Night is lit before 19:00 (its command dialog opens from 19:00)
		Button2 night = (Button2) GameDriver.field(header, "nightButton");
		assertTrue("his Night", d.waitFor(night::isActive, 10000));
		// at 19:00:00 the header's own clock puts Day out
		Module76Handler.setClock(19 * 3600 - 10);
		Object dusk = reopen(d, page);
		Button2 dayButton = (Button2) GameDriver.field(dusk, "dayButton");
		assertTrue("Day before 19:00", dayButton.isActive());
		assertTrue("Day out at 19:00", d.waitFor(() -> !dayButton.isActive(), 20000));

		// J3: at 19:30 the commander's Night (76/5, then 76/6) opens the command dialog with the four buildings; closed
		// with no one placed (76/22) it warns, and its OK closes it
		Module76Handler.setClock(19 * 3600 + 1800);
		Object evening = reopen(d, page);
		AllianceFightAssignDialog command = command(d, evening);
		d.tap((UiElement) GameDriver.field(command, "closeButton"));
		assertTrue("warned", d.waitFor(() -> d.dialog(MessageDialog.class) != null && ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class),
				"messageText")).getText().startsWith("No one defends a building yet"), 10000));
		SocialScenes.confirm(d);
		assertTrue("closed", d.waitFor(() -> d.dialog(AllianceFightAssignDialog.class) == null, 10000));
		AllianceFightAssignDialog again = command(d, evening);

		// the Defense tab (76/6 rc 61), its word inside it; back to Assign
		Button2[] tab = (Button2[]) GameDriver.field(again, "tabButtons");
		assertTrue("Defense whole", tab[1].getWidth() >= GuideColors.font20.stringWidth(tab[1].getText()));
		d.tap(tab[1]);
		assertTrue("the Defense tab", d.waitFor(() -> (Byte) GameDriver.field(again, "currentTab") == 1, 10000));
		d.tap(tab[0]);
		assertTrue("the Assign tab", d.waitFor(() -> (Byte) GameDriver.field(again, "currentTab") == 0
				&& GameDriver.field(again, "unitPicker") != null, 10000));

		// points: the Hall gets 30 of the alliance's 100 (76/9 opens the dialog, 76/10 adds), the Pitch 50, and 40
		// more for the Hall are refused (20 free)
		List<?> built = (List<?>) GameDriver.field(again, "players");
		addPoints(d, again, "30");
		assertTrue("the Hall's 30", d.waitFor(() -> ((GuildBuildInfo) built.get(0)).getPrestige() == 30 && alliance.getItemCount10() == 70, 10000));
		d.tap(((UiElement[]) GameDriver.field(again, "slots"))[1]);
		addPoints(d, again, "50");
		assertTrue("the Pitch's 50", d.waitFor(() -> ((GuildBuildInfo) built.get(1)).getPrestige() == 50 && alliance.getItemCount10() == 20, 10000));
		d.tap(((UiElement[]) GameDriver.field(again, "slots"))[0]);
		addPoints(d, again, "40");
		assertTrue("refused", d.waitFor(() -> d.toasts().contains("Only 20 points are free."), 10000));
		assertEquals(30, ((GuildBuildInfo) built.get(0)).getPrestige());

		// J4: the Assign tab's OK lists the members signed up (76/11): he is placed on the Hall (76/13), then moved
		// from its first place to its third (76/12)
		d.tap((UiElement) GameDriver.field(GameDriver.field(again, "unitPicker"), "confirmButton"));
		assertTrue("the placing dialog", d.waitFor(() -> d.dialog(AllianceFightAssignDialog2.class) != null
				&& ((PlayerCard3[]) GameDriver.field(d.dialog(AllianceFightAssignDialog2.class), "rightSlots"))[0].getPlayer() != null, 10000));
		AllianceFightAssignDialog2 placing = d.dialog(AllianceFightAssignDialog2.class);
		PlayerCard3[] left = (PlayerCard3[]) GameDriver.field(placing, "leftSlots");
		d.tap((UiElement) GameDriver.field(((PlayerCard3[]) GameDriver.field(placing, "rightSlots"))[0], "statusButton"));
		assertTrue("placed", d.waitFor(() -> left[0].getPlayer() != null && "Manager".equals(left[0].getPlayer().getPlayerName()), 10000));
		d.tap((UiElement) GameDriver.field(left[0], "statusButton"));
		d.tap((UiElement) GameDriver.field(left[2], "statusButton"));
		assertTrue("moved", d.waitFor(() -> left[0].getPlayer() == null && left[2].getPlayer() != null, 10000));
		d.tap((UiElement) GameDriver.field(placing, "confirmButton"));
		assertTrue("placing closed", d.waitFor(() -> d.dialog(AllianceFightAssignDialog2.class) == null, 10000));
		d.tap((UiElement) GameDriver.field(again, "closeButton"));
		assertTrue("command closed", d.waitFor(() -> d.dialog(AllianceFightAssignDialog.class) == null, 10000));

		// J5: the overview (76/14) shows the four buildings; J6: the officers (76/15), he alone
		UiElement[] functions = (UiElement[]) GameDriver.field(page, "buildFightFunctionButtons");
		d.tap(functions[0]);
		assertTrue("the overview", d.waitFor(() -> d.dialog(AllianceFightDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(AllianceFightDialog.class), "closeButton"));
		assertTrue("overview closed", d.waitFor(() -> d.dialog(AllianceFightDialog.class) == null, 10000));
		d.tap(functions[1]);
		assertTrue("the officers", d.waitFor(() -> d.dialog(PagedItemWindow.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(PagedItemWindow.class), "closeButton"));
		assertTrue("officers closed", d.waitFor(() -> d.dialog(PagedItemWindow.class) == null, 10000));
		// (no building's details (76/19): the tap is not the card's)
		assertTrue("no details", d.dialog(TeamInfoDialog2.class) == null);
		// the command table's overview (76/6 rc 63): the buildings as the fight leaves them
		d.tap(functions[2]);
		assertTrue("the command overview", d.waitFor(() -> d.dialog(AllianceFightDialog.class) != null
				&& (Byte) GameDriver.field(d.dialog(AllianceFightDialog.class), "fightType") == 2, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(AllianceFightDialog.class), "closeButton"));
		assertTrue("command overview closed", d.waitFor(() -> d.dialog(AllianceFightDialog.class) == null, 10000));
		assertTrue("no details", d.dialog(TeamInfoDialog2.class) == null);
		// the Pitch's building, tapped on its card, shows its details (76/19)
		PlayerPanel pitch = ((PlayerPanel[]) GameDriver.field(page, "buildFightItems"))[1];
		d.run("tap " + (pitch.getScreenX() + 80) + " " + (pitch.getScreenY() + 98));
		assertTrue("its details", d.waitFor(() -> d.dialog(TeamInfoDialog2.class) != null, 10000));
		// its records before the fight (76/16): the alliances contending for it; the tab (76/17) finds no fights, and the list still draws
		d.tap((UiElement) GameDriver.field(d.dialog(TeamInfoDialog2.class), "confirmButton"));
		assertTrue("its records", d.waitFor(() -> d.dialog(PkAllianceWindow.class) != null, 10000));
		PkAllianceWindow none = d.dialog(PkAllianceWindow.class);
		d.tap((UiElement) GameDriver.field(none, "tabButton"));
		assertTrue("no fights yet", d.waitFor(() -> (Byte) GameDriver.field(none, "tabIndex") == 1, 10000));
		d.tap((UiElement) GameDriver.field(none, "closeButton"));
		assertTrue("records closed", d.waitFor(() -> d.dialog(PkAllianceWindow.class) == null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(TeamInfoDialog2.class), "title"));
		assertTrue("its details closed", d.waitFor(() -> d.dialog(TeamInfoDialog2.class) == null, 10000));

		// J9: at 19:59:56 the page counts down to the fight (76/1 fight state 3) and the overview (76/14) each building
		// (the Hall defended: state 2); at 20:00 the page asks for the fight's progress (76/20: on, state 4) and the
		// overview for the Hall's (76/24: fought over, state 3)
		Module76Handler.setClock(20 * 3600 - 4);
		reopen(d, page);
		d.tap(((UiElement[]) GameDriver.field(page, "buildFightFunctionButtons"))[0]);
		assertTrue("the overview again", d.waitFor(() -> d.dialog(AllianceFightDialog.class) != null, 10000));
		GuildBuildInfo defended = (GuildBuildInfo) ((List<?>) GameDriver.field(d.dialog(AllianceFightDialog.class), "members")).get(0);
		assertTrue("the fight on", d.waitFor(() -> page.getAlliance().getBattleState() == 4, 10000));
		assertTrue("the Hall fought over", d.waitFor(() -> defended.getState() == 3, 10000));
		// a start countdown that has ended asks for the fight's progress once, not on every update until the answer
		CityInfo ended = new CityInfo();
		ended.setBattleState((byte) 3);
		ended.setBattleStartCountdownMillis(0);
		int[] progress = counting("sent 76/20");
		ended.updateCountdowns();
		ended.updateCountdowns();
		assertTrue("the progress", d.waitFor(() -> ended.getBattleState() == 4, 10000));
		System.setOut(out);
		assertEquals("76/20 once", 1, progress[0]);
		d.tap((UiElement) GameDriver.field(d.dialog(AllianceFightDialog.class), "closeButton"));
		assertTrue("overview closed", d.waitFor(() -> d.dialog(AllianceFightDialog.class) == null, 10000));
		reopen(d, page);

		// J7: the Hall is fought over: its badge opens the fight's records (76/16), its title the matches (76/18)
		PlayerPanel hall = ((PlayerPanel[]) GameDriver.field(page, "buildFightItems"))[0];
		assertEquals(3, hall.getSeat().getState());
		d.tap((UiElement) GameDriver.field(hall, "statusLabel"));
		assertTrue("the records", d.waitFor(() -> d.dialog(PkAllianceWindow.class) != null, 10000));
		// its tab: the fights of every alliance there (76/17)
		PkAllianceWindow records = d.dialog(PkAllianceWindow.class);
		d.tap((UiElement) GameDriver.field(records, "tabButton"));
		assertTrue("every alliance's fights", d.waitFor(() -> (Byte) GameDriver.field(records, "tabIndex") == 1, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(PkAllianceWindow.class), "titleLabel"));
		assertTrue("the matches", d.waitFor(() -> d.dialog(BattleReportWindow.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(BattleReportWindow.class), "closeButton"));
		d.tap((UiElement) GameDriver.field(d.dialog(PkAllianceWindow.class), "closeButton"));

		// J12: the copy (77/0): the leader opens Stage 1 (77/1) with the gold balls it needs; Stage 2 lacks them (each
		// prompt names its cost)
		back(d, page);
		d.tap((UiElement) GameDriver.field(((Object[]) GameDriver.field(page, "fightItems"))[1], "closeButton"));
		assertTrue("the copy page", d.waitFor(() -> d.state() == 2 && GameDriver.field(page, "subBattleItems") != null
				&& ((Object[]) GameDriver.field(page, "subBattleItems"))[1] != null, 10000));
		NpcCardView[] stages = (NpcCardView[]) GameDriver.field(page, "subBattleItems");
		d.tap((UiElement) GameDriver.field(stages[1], "closeButton"));
		assertTrue("its cost", d.waitFor(() -> d.dialog(MessageDialog.class) != null && ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class),
				"messageText")).getText().contains("Gold ball x5"), 10000));
		SocialScenes.confirm(d);
		assertTrue("stage 2 lacks gold balls", d.waitFor(() -> d.toasts().stream().anyMatch(t -> t.startsWith("Stage 2 needs 5 gold balls")), 10000));
		d.tap((UiElement) GameDriver.field(stages[0], "closeButton"));
		assertTrue("its cost", d.waitFor(() -> d.dialog(MessageDialog.class) != null && ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class),
				"messageText")).getText().contains("Gold ball x3"), 10000));
		SocialScenes.confirm(d);
		assertTrue("stage 1 open", d.waitFor(() -> stages[0].getNpc().getState() == 2, 10000));

		// J8: at 20:15 the fight is over: the Hall's reward (76/21) is claimed, coin added
		Module76Handler.setClock(20 * 3600 + 900);
		reopen(d, page);
		PlayerPanel won = ((PlayerPanel[]) GameDriver.field(page, "buildFightItems"))[0];
		assertEquals(1, won.getSeat().getState());
		d.tap((UiElement) GameDriver.field(won, "statusLabel"));
		assertTrue("claimed", d.waitFor(() -> won.getSeat().getState() == 0, 10000));

		// J12 on: Stage 1, open, is challenged (77/2): its match is replayed
		back(d, page);
		d.tap((UiElement) GameDriver.field(((Object[]) GameDriver.field(page, "fightItems"))[1], "closeButton"));
		assertTrue("the copy page again", d.waitFor(() -> d.state() == 2 && GameDriver.field(page, "subBattleItems") != null
				&& GameDriver.field(page, "subBattleItems") != stages && ((Object[]) GameDriver.field(page, "subBattleItems"))[1] != null, 10000));
		NpcCardView open = ((NpcCardView[]) GameDriver.field(page, "subBattleItems"))[0];
		assertEquals(2, open.getNpc().getState());
		d.tap((UiElement) GameDriver.field(open, "closeButton"));
		GameBallMapScene match = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
		assertTrue("its match", d.waitFor(() -> d.scene() == 16 && match.getBallMap() != null, 20000));
	}

	/** Counts, from now until the output is set back, the lines printed that hold this text. */
	static int[] counting(String text) {
		int[] seen = new int[1];
		PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			StringBuilder line = new StringBuilder();
			@Override
			public void write(int b) {
				out.write(b);
				line.append((char) b);
				if (b == '\n') {
					seen[0] += line.toString().contains(text) ? 1 : 0;
					line.setLength(0);
				}
			}
		}, true));
		return seen;
	}

	/** Back to the Fights tab and the building fight's page again (76/1 on the clock now); returns its header. */
	static Object reopen(GameDriver d, AllianceMainPage page) throws Exception {
		back(d, page);
		return enter(d, page);
	}

	/** Back from the building fight's or the copy's page to the Fights tab, its tiles made anew. */
	static void back(GameDriver d, AllianceMainPage page) throws Exception {
		Object shown = GameDriver.field(page, "fightItems");
		d.tap((UiElement) GameDriver.field(page, "buildFightBackButton"));
		assertTrue("the fights again", d.waitFor(() -> d.state() == 0 && page.getBar() != null && GameDriver.field(page, "fightItems") != null
				&& GameDriver.field(page, "fightItems") != shown && ((Object[]) GameDriver.field(page, "fightItems"))[2] != null, 10000));
	}

	/** Taps the header's Day or Night button, inside the header that its bar (alliance/158) lays out. */
	static void press(GameDriver d, Object header, String button) throws Exception {
		d.tap((UiElement) GameDriver.field(header, button));
	}

	/** Taps Night and waits for the command dialog (76/5, 76/6) with its buildings and its Assign tab made. */
	static AllianceFightAssignDialog command(GameDriver d, Object header) throws Exception {
		press(d, header, "nightButton");
		assertTrue("the command dialog", d.waitFor(() -> d.dialog(AllianceFightAssignDialog.class) != null
				&& GameDriver.field(d.dialog(AllianceFightAssignDialog.class), "players") != null
				&& GameDriver.field(d.dialog(AllianceFightAssignDialog.class), "unitPicker") != null, 10000));
		return d.dialog(AllianceFightAssignDialog.class);
	}

	/** The Assign tab's Send for the building selected (76/9): its dialog, these points typed and added (76/10). */
	static void addPoints(GameDriver d, AllianceFightAssignDialog command, String points) throws Exception {
		d.tap((UiElement) GameDriver.field(GameDriver.field(command, "unitDetail"), "sendButton"));
		assertTrue("the points dialog", d.waitFor(() -> d.dialog(AllocatePointsDialog.class) != null, 10000));
		AllocatePointsDialog adding = d.dialog(AllocatePointsDialog.class);
		SocialScenes.type(d, (UiElement) GameDriver.field(adding, "pointsInput"), points);
		d.tap((UiElement) GameDriver.field(adding, "cancelButton"));
		assertTrue("the points dialog closed", d.waitFor(() -> d.dialog(AllocatePointsDialog.class) == null, 10000));
	}

	/** Taps Day and waits for the commander dialog (76/3). */
	static PaymentDialog commander(GameDriver d, Object header) throws Exception {
		d.waitFor(() -> d.dialog(PaymentDialog.class) == null, 5000);
		press(d, header, "dayButton");
		assertTrue("the commander dialog", d.waitFor(() -> d.dialog(PaymentDialog.class) != null, 10000));
		return d.dialog(PaymentDialog.class);
	}

	/** Founds the alliance Red Foxes from the home city's menu, as AllianceTest does, and returns its page. */
	static AllianceMainPage found(GameDriver d) throws Exception {
		SocialScenes.openMenu(d, 5, () -> d.dialog(ItemPageDialog.class) != null && GameDriver.field(d.dialog(ItemPageDialog.class), "items") != null);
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
		assertTrue("its page", d.waitFor(() -> d.scene() == 31 && page.getBar() != null && page.getAlliance() != null, 10000));
		return page;
	}

	/** From the alliance page's Fights tab, the building fight's page (76/1); returns its header. */
	static Object openFight(GameDriver d, AllianceMainPage page) throws Exception {
		Object shown = GameDriver.field(page, "fightItems");
		d.tap(page.getBar().getButtons()[4]);
		assertTrue("the fights", d.waitFor(() -> GameDriver.field(page, "fightItems") != null && GameDriver.field(page, "fightItems") != shown
				&& ((Object[]) GameDriver.field(page, "fightItems"))[2] != null, 10000));
		return enter(d, page);
	}

	/** The Fights tab's building fight tile entered (76/1); returns the page's header. */
	static Object enter(GameDriver d, AllianceMainPage page) throws Exception {
		Object shown = GameDriver.field(page, "buildFightItems");
		d.tap((UiElement) GameDriver.field(((Object[]) GameDriver.field(page, "fightItems"))[0], "closeButton"));
		assertTrue("the building fight", d.waitFor(() -> d.state() == 1 && GameDriver.field(page, "buildFightHeader") != null
				&& GameDriver.field(page, "buildFightItems") != shown
				&& GameDriver.field(page, "buildFightItems") != null && ((PlayerPanel[]) GameDriver.field(page, "buildFightItems"))[3] != null, 10000));
		return GameDriver.field(page, "buildFightHeader");
	}
}
