/*
 * Models one football hero: card data such as stats, fashion bonuses, avatar parts and the bitmaps
 * built from them, plus, once bindMatch ties it to a LivePlayback, its figure in a replayed match.
 * sendAction stores a sequence of state codes, and runSeqStep hands each one to dispatchState,
 * whose start method sets a path on ballMover, an animation and actionPhase. Every frame
 * refreshScreenPos projects the position to the screen, advances the sprite and lets
 * dispatchAction run the state's update, which steps phases through the run methods and on to the
 * next code. onTick applies a decided PK outcome. setTeamId must follow bindMatch, because it
 * builds the sprite that setAction needs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 球员
 */
public class BallHero {
	/**
	 * Row i holds an inclusive lower and upper bound for quality i. getIndexForQuality returns the
	 * first row whose range holds qianLiValue. loadQianLiData fills the table and unloadStaticRes
	 * sets it to null. Reading its length while it is null throws, so the load must come before
	 * any hero sets its qianLi value.
	 */
	public static float[][] qianLiTable;//潜力区间表，按品质索引
	/**
	 * Maps a quality index to a GoodsItem, loaded from data/ballheroqualityres.rui by
	 * loadQualityRes. getQualityRes looks entries up with a boxed Byte. Both the card frame and
	 * the quality colour come from here.
	 */
	private static HashMap qualityResMap;
	/**
	 * Holds the qualities in the order loadQianLiData iterated the loaded HashMap, not in quality
	 * order. It is null after unloadStaticRes or after a failed load.
	 */
	private static ArrayList qianLiKeys;
	/**
	 * Each rect in these tables is {left, top, width, height} on the 760 by 500 pitch. Index 0 is
	 * at the left end and index 1 is its mirror at the right (608 + 152 = 760). isBlockedByEdge
	 * and placeRandomMove test the area rects, always taking the one at the end opposite the
	 * hero's side.
	 */
	public static final int[][] LEFT_AREA_RECTS = {{0, 108, 152, 290}, {608, 108, 152, 290}};
	/**
	 * Strips beside the goal lines. The side-kick runs aim 15 units past the pitch-facing edge of
	 * one of them: 70 on side 1 and 690 on side 2. startPanCarry aims at an edge of one when the
	 * destination slot is 0.
	 */
	public static final int[][] LEFT_BENCH_RECTS = {{0, 165, 55, 185}, {705, 165, 55, 185}};
	/**
	 * Five-unit strips on the goal lines. getRectForType returns one for slot type 0, and
	 * startPositioning stands a keeper on one. runSideKick spreads the ball's X across the strip's
	 * width: ball X 380 on a width of 5 gives an offset of 2.
	 */
	public static final int[][] LEFT_EDGE_RECTS = {{0, 200, 5, 125}, {755, 200, 5, 125}};
	/**
	 * 20 by 20 boxes in front of each goal. runShootAiB runs four fifths of the way to the centre
	 * of the box at the far end. startRunToBall places the hero 20 units off the centre of that
	 * box when the ball reports 0,0.
	 */
	public static final int[][] LEFT_NET_RECTS = {{154, 246, 20, 20}, {606, 246, 20, 20}};
	/**
	 * Goal mouths that reach past the pitch edge; the left one starts at -42. computeGoalTarget
	 * keeps kickY 15 units inside one of them. runAttackGate splits one into a top quarter, a
	 * middle half and a bottom quarter to choose the goal animation.
	 */
	public static final int[][] LEFT_GOAL_RECTS = {{-42, 195, 40, 135}, {760, 195, 40, 135}};
	/**
	 * Fixed spots, one per end. startPathPlan walks the hero to one and startGoalKick places it on
	 * one. Side 1 uses index 0 in startPathPlan but index 1 in startGoalKick.
	 */
	public static final int[][] LEFT_POSITIONS = {{113, 255}, {647, 255}};
	private float rawStat;
	/**
	 * setLockFlag stores it, and isUnlocked reports true only while it is 0.
	 */
	private byte lockFlag;
	/**
	 * Seconds shown by getRemainingTime; a value of zero or less gives null instead of a formatted
	 * time.
	 */
	private int remainSeconds;
	/**
	 * setQianLiValue keeps this to one decimal, caches its qianLiTable row in qianLiIndex and
	 * rebuilds the card. isWeaker compares it with rangeValue.
	 */
	private float qianLiValue;
	private int qianLiIndex;
	private float rangeValue;
	private byte kickType;
	private String nickname;
	private byte staminaBonus;
	private byte hairType;
	private int attackCount;
	private int defenseCount;
	private long baseTime;
	private long lastTime;
	private int passCount;
	private byte fashionType;
	private byte subType;
	private int bonusA;
	/**
	 * getTypeLabel passes it to GameUtils.getMonthName and appends string 1922.
	 */
	private byte frameCount;
	private byte avatarLevel;
	private float rateValue;
	private byte levelType;
	private byte baseQuality;
	/**
	 * getSpriteParts hands out at most seven parts. release clears every part and drops the array.
	 */
	private CardData2[] spriteParts;
	private ItemInfo12 fashionItem;
	/**
	 * setFashionItem builds this only for a type-35 item whose animation id is at least 500, and
	 * it loops forever. drawAvatarScaled advances it and draws it behind the body.
	 */
	private AnimatedSprite fashionEffect;//时装特效
	/**
	 * The int getters read these one name apart: getPowerInt reads barScale, getSpeedInt
	 * speedStat, getTechInt powerStat, getHeadInt techStat, getSprintInt headStat, getKeepInt
	 * sprintStat, getCatchInt keepStat and getBallInt catchStat. Each cast to int truncates toward
	 * zero.
	 */
	private float barScale, speedStat, powerStat, techStat, headStat, sprintStat, keepStat, catchStat;
	/**
	 * Their getters pass these through GameUtils.roundTo with one decimal.
	 */
	private float dribbleStat, passStat, cutStat, defendStat, saveStat, crossStat, blockStat, kickStat;
	private int trainLevel;
	private int trainExp;
	private int trainCount;
	private String partHead, partBody, partHair, partFace;
	/**
	 * setTimerSeconds fills timerTotalMs and timerStartMs and sets this flag for any nonzero
	 * count. tickCountdown derives remainingSeconds from them and clears the flag once the count
	 * reaches zero.
	 */
	private boolean timerActive;
	/**
	 * Milliseconds, set from seconds by setDurationMs, so 5 becomes 5000.
	 */
	private long durationMs;
	private long timerTotalMs;
	private long remainingSeconds;
	private long timerStartMs;
	private int frameIndex;
	private byte moveMode;
	private long stampTime;
	private boolean chaseFlag;
	//装备时装属性变化效果
	private float tackleBonus, passBonus, dribbleBonus, stealBonus, shootBonus, keepBonus, headerBonus, skillBonus,
			strengthBonus, killerBonus;
	/**
	 * Holds StageData3 entries. release resets each non-null entry, then clears and drops the
	 * list.
	 */
	private ArrayList slotList;
	/**
	 * setAvatarParts renders headAvatar and bodyAvatar from the nine part names. release recycles
	 * both, so a bitmap handed out by getHeadBitmap must not be drawn after release.
	 */
	private Bitmap headAvatar;//头像
	private Bitmap bodyAvatar;
	/**
	 * Loaded by name from GameResourceCache. Unlike the three portraits, release only drops the
	 * reference and does not recycle it.
	 */
	private Bitmap iconBitmap;
	/**
	 * buildAvatarBitmap composes this from the quality frame and headAvatar. It is rebuilt
	 * whenever setQianLiValue or setAvatarParts runs with nine parts.
	 */
	private Bitmap cardBitmap;//球员卡
	/**
	 * The hero's zone is areaLeft, areaTop, areaWidth and areaHeight. getLeft, getRight, getTop
	 * and getBottom read it, and the movement phases test against it. computeGoalTarget uses the
	 * opposing keeper's zone as the goal mouth.
	 */
	private int areaWidth;
	private int areaHeight;
	private byte avatarIndex;
	/**
	 * While this is true, drawBall skips the sprite but still draws the name tag.
	 */
	private boolean hideAvatar;
	/**
	 * setTeamId gives team 2 the away sprite sheets and any other team the home ones. Elsewhere
	 * the opponent of team 1 is taken as 2, and the opponent of any other team as 1.
	 */
	private byte teamId;
	/**
	 * 1 is the left end and 2 the right. setSideByFlag leaves 0 for a team in neither order slot.
	 * Targets are mirrored by this value throughout, usually with side 1 facing direction 4 and
	 * any other side facing 3.
	 */
	private int side;
	/**
	 * bindMatch sets this and release sets it to null. Every start and update method reads the
	 * current play through it, so none of them may run before bindMatch or after release.
	 */
	private LivePlayback match;
	/**
	 * Start time of a timed state: the two-second blink in startIdleHold, the goal pause in phase
	 * 23 of the shot, and the 1.5-second wait in startRunToBall.
	 */
	private long actionStartMs;
	/**
	 * Time of the last blink toggle in updateIdleHold. updateChase reuses it as the time of its
	 * last re-aim.
	 */
	private long blinkStartMs;
	private boolean blinkDone;
	/**
	 * The state to run when the blink ends. startIdleHold sets it to 108, and dispatchState
	 * overwrites it with any request that arrives during the blink, so only the last request
	 * survives.
	 */
	private byte pendingAction;
	/**
	 * setTeamId builds this from the match's home or away sheet, or from the keeper sheet for
	 * positionType 1. applyShotDirection and every isFinished poll dereference it.
	 */
	private AnimatedSprite spriteAnim;
	private byte spriteMode;
	/**
	 * sendAction replaces this array and seqIndex points into it. runSeqStep falls back to state 0
	 * once the index passes its end.
	 */
	private byte[] actionSeq;//待执行的动作序列
	private byte seqIndex;
	/**
	 * The state code last dispatched: 81 to 127, or 0 after resetBallState or a plain stand.
	 * dispatchAction and onTick branch on it.
	 */
	private byte actionType;
	/**
	 * The step within the current state. Run methods set it before they act, so a nested call sees
	 * the new phase. Phases 20, 21 and phase 1 of several states are resting values that no update
	 * reacts to, and startChase uses -1 to mean there is no target.
	 */
	private byte actionPhase;
	/**
	 * The animation family chosen by setAction. applyShotDirection maps it, together with
	 * shotDirection, to a sprite action index.
	 */
	private byte actionBase;
	/**
	 * Values 1 to 8 select among a family's directional frames. startSave, startBigKick and others
	 * replace any direction a family has no frames for before calling setAction.
	 */
	private byte shotDirection;//朝向
	/**
	 * bindMatch creates this PathWalker around the hero. Most movement phases call setPath, then
	 * step it each frame and poll isFinished.
	 */
	private PathWalker ballMover;
	/**
	 * The holder that a pass or chase run follows. It is set in phase 0 of runPassAi and
	 * runChaseAi and read until the run changes state.
	 */
	private BallHero targetBall;
	/**
	 * Slot type of the current play's destination. getRectForType turns it into a rect, and
	 * updatePanDai adopts it as slotNo on arrival.
	 */
	private byte panDaiPos;
	/**
	 * The pitch point of the shot from computeGoalTarget. shotTargetX and shotTargetY hold its
	 * screen projection, which the ball launches aim at.
	 */
	private int kickX;
	private int kickY;
	private int shotTargetX;
	private String partBack, partShoe, partEffect, partExtra, partCode;
	private int ballValue;
	private short rating;
	private String birthPlace;
	private int rankPoints;
	private int levelTag;
	private ItemInfo3 infoItem;
	private boolean canBounce;
	private boolean inView;
	private boolean hasHelper;
	private boolean interactive;
	private boolean canShoot;
	private boolean canDefend;
	private boolean canBlock;
	private boolean canShootB;
	private boolean autoRun;
	/**
	 * setHomeSlot sets both values. slotNo follows the hero after a completed dribble, while
	 * homeSlot stays fixed for runs home and for the run-in zones.
	 */
	private byte slotNo;
	private byte homeSlot;
	/**
	 * Key into the PositionTable anchors for the restart and kick layouts.
	 */
	private byte qualityKind;
	private int areaLeft;
	private int areaTop;
	private int shotTargetY;
	/**
	 * The goal-mouth Y chosen by computeGoalTarget. startGoalRun moves a hero straight up or down
	 * to the holder's value.
	 */
	private int targetY;
	/**
	 * refreshScreenPos projects these each frame through GameBallMapScene. Drawing, the name tag
	 * and several ball launches use them rather than pitch coordinates.
	 */
	private int screenX;
	private int screenY;
	/**
	 * doShot and startRestart set this on the target player. drawNameTag draws nothing while it is
	 * false.
	 */
	private boolean showNameTag;
	/**
	 * Cleared when a tackle starts and raised when its animation ends. An attacker in phase 2
	 * polls the aux player's flag before settling the PK.
	 */
	private boolean reachedTarget;
	/**
	 * Start of the one-second stand in phase 14 of the side-kick runs.
	 */
	private long waitStartMs;
	/**
	 * startAttackGate starts the shot only when this is true. updateAttackGate clears it when the
	 * play has a skill animation at 3. startSkillShot and updateGoalKick set it before sending
	 * state 111.
	 */
	private boolean shootReady;
	/**
	 * Corner code 1 to 4, set by startCornerKick and startGoalKick. The positioning states mirror
	 * their anchors unless the holder's code is 1 or 2.
	 */
	private byte cornerCode;
	/**
	 * Start of the two-second waits in the throw-in, corner, goal kick and free kick states.
	 */
	private long lastCheckMs;
	/**
	 * Used only by startPathPlan and the celebration run. Their updates copy its point into x and
	 * y and set it to null on arrival.
	 */
	private Mover mover;
	/**
	 * The player that a state-84 run aims beside; null when the next event has no PK action.
	 */
	private BallHero chaseTarget;
	/**
	 * A zone prepared by prepareRunIn or prepareRunAlt. It is copied into the area fields only
	 * when the run arrives, so the old zone governs until then.
	 */
	int pathLeft, pathTop, pathWidth, pathHeight;
	private int stepCount;
	private int cellA;
	private int cellB;
	/**
	 * The hero's id on the server.
	 */
	private int id;
	private String name;
	private int x;
	private int y;
	private byte ownerType;
	private int group;
	private short powerLevel;
	private short powerLevelB;
	private byte quality;
	private byte positionType;//1为门将
	private String signature;
	private boolean moved = false;
	private boolean canUpdate = true;
	private boolean special = false;
	/**
	 * The blink in updateIdleHold clears and sets this. drawBall draws nothing while it is false,
	 * and every accepted dispatchState sets it back to true.
	 */
	private boolean visible = true;
	private boolean enabled = true;
	private AnimatedSprite hitEffect;
	/**
	 * Below 100, drawScaled adds an overlay and drawEnergyEffect plays its looping animation.
	 */
	private byte energy;
	private byte sideCode;
	/**
	 * The state byte read with the id; nickname holds its description. 13 marks a hero in action.
	 */
	private byte state;
	private byte number;
	private String description;
	private byte actionFlag;
	private byte shirtNumber;
	private byte stamina;
	private byte endurance;
	private int exp;
	private float scale;
	private byte skillLevel;
	private byte skillCount;
	private byte tactic;
	private byte mood;
	private float attackRate;
	/**
	 * Decides what the progress section reads: 4 the start and end times, progress and phase, 2
	 * the score.
	 */
	private byte status;
	private int power;
	private float passRate;
	private byte blockLevel;
	private float defenseRate;
	private int maxStamina;
	private int maxHealth;
	private int maxExp;
	private int maxPower;
	/**
	 * The exp a HeroInfoPanel row was last built with; the row rebuilds when the exp rises past it.
	 */
	private int currentUpgrade;
	private long scoreLong;
	private long fateTime;
	private int fateValue;
	/**
	 * The byte after the quality in the short hero record (readBallHeroData); the star icons the cards
	 * draw.
	 */
	private byte starCount;
	/**
	 * The int after the four bytes of the short hero record.
	 */
	private int age;
	/**
	 * The int after the eight floats of a recruit list entry (PacketCodec6); the cost the recruit
	 * confirm shows.
	 */
	private int price;
	/**
	 * Set once the ten bonus floats of the PVP specialisation reply have been stored.
	 */
	private boolean statsUpdated;
	/**
	 * The savvy strength of the savvy replies (JSON savvyShiLi); savvyActive is whether the reply
	 * carried it, openLevel the level that opens savvy (openSavvyLevel).
	 */
	private int shiLi;
	private boolean savvyActive;
	private int openLevel;
	/**
	 * The glow flags pushed for the hero's menu entries (79/6 menuEffectList), by menu id 1 to 9
	 * at index id - 1: info, proof, savvy, upgrade, advance, PVP specialisation, career, attribute
	 * switch, hero advance.
	 */
	private final boolean[] menuEffects = new boolean[9];
	/**
	 * The exp the hero can still take in by impart (82/0 and 82/1 JSON receiveExp).
	 */
	private int receiveExp;
	/**
	 * The highest impart level of the apprentice (82/0 and 82/1 JSON maxLevel).
	 */
	private short maxImpartLevel;
	/**
	 * What the hero gives when it imparts (82 memberImpartInfo JSON memberProvideExp,
	 * memberProvideSavvy).
	 */
	private long provideExp;
	private int provideSavvy;
	/** Availability flag FriendSelectDialog gives the seat's hero before requesting it. */
	private boolean selected;

	/**
	 * Starts with energy 100, so no energy overlay is drawn until setEnergy lowers it. sideCode
	 * starts at 1, which isSideCodeOne reports as true. match and the sprite stay unset until
	 * bindMatch and setTeamId run.
	 */
	public BallHero() {
		if (this.hitEffect != null) {
			this.hitEffect.release();
			this.hitEffect = null;
		}
		this.energy = 100;
		this.sideCode = 1;
	}

	/**
	 * Log label for an animation family, used only in the phase-5 log of runAttackGate. Families
	 * with no case, such as 14, 16 and 17, get the unknown label.
	 */
	private static String actionText(final byte t) {
		switch (t) {
		case 1:
			return "小人当前动作:失败";
		case 2:
			return "小人当前动作:大脚开球";
		case 3:
			return "小人当前动作:手抛球";
		case 4:
			return "小人当前动作:铲球";
		case 5:
			return "小人当前动作:原地跳起头球1";
		case 6:
			return "小人当前动作:站立";
		case 7:
			return "小人当前动作:门将扑到球";
		case 8:
			return "小人当前动作:门将扑空球";
		case 9:
			return "小人当前动作:射门1";
		case 10:
			return "小人当前动作:抱球站立";
		case 11:
			return "小人当前动作:抱空球站立";
		case 12:
			return "小人当前动作:胜利";
		case 13:
			return "小人当前动作:失败";
		case 15:
			return "小人当前动作:原地跳起头球2";
		}
		return "小人当前动作:未知";
	}

	/**
	 * Switches the hero into state pa and calls that state's start method. A code with no case
	 * only records actionType, which dispatchAction then ignores.
	 */
	private void dispatchState(final byte pa) {
		// The park test: while the hero is in state 104 with the blink unfinished, any request
		// other than 100 or 126 waits in pendingAction, unless the current play's attack action is
		// 24. So state 110 sent mid-blink starts only when updateIdleHold dispatches it, two
		// seconds after the blink began.
		if (pa != 126 && pa != 100 && this.match.getCurrentPlay().getAttackAction() != 24 && this.actionType == 104 && !this.blinkDone) {
			this.pendingAction = pa;
		} else {
			// actionType is written before the start method runs, so a nested dispatch, such as
			// 108 rerouting to 88, leaves the innermost code in place.
			this.actionType = pa;
			this.visible = true;
			switch (pa) {
			// State 0 is a plain stand in the current direction; runSeqStep falls back to it when
			// a sequence runs out.
			case 0:
				this.setAction((byte) 6, this.shotDirection);
				break;
			case 81:
				this.startChaseAi();
				break;
			case 82:
				this.startTackleB();
				break;
			case 83:
				this.startDefendBlock();
				break;
			case 84:
				this.startChase();
				break;
			case 85:
				this.startHeaderJumpB();
				break;
			case 86:
				this.moveToGoalLine();
				break;
			case 87:
				this.startPathPlan();
				break;
			case 88:
				this.startCatchTurn();
				break;
			case 89:
				this.startPositioning();
				break;
			case 90:
				this.startThrowIn();
				break;
			case 91:
				this.startPanCarry();
				break;
			case 92:
				this.startSkillShot();
				break;
			case 93:
				this.startCelebrate();
				break;
			case 94:
				this.startHoldBall();
				break;
			case 95:
				this.startRestart();
				break;
			case 96:
				this.startTurnAround();
				break;
			case 97:
				this.startFaceBall();
				break;
			case 98:
				this.startFreeKickShot();
				break;
			case 99:
				this.startOffsetRun();
				break;
			case 100:
				this.startFreeKickPosition();
				break;
			case 101:
				this.startKickAi();
				break;
			case 102:
				this.startPassAi();
				break;
			case 103:
				this.startPanDai();
				break;
			case 104:
				this.startIdleHold();
				break;
			case 105:
				this.startDribbleFar();
				break;
			case 106:
				this.startPanNoDefense();
				break;
			case 107:
				this.startRunHome();
				break;
			case 108:
				// A keeper in state 108 never runs into a zone: it becomes state 88 when its own
				// team holds the ball and 109 otherwise.
				if (this.positionType == 1) {
					BallHero holder = this.match.getActorPlayer();
					if (this.teamId == holder.getTeamId()) {
						this.dispatchState((byte) 88);
						break;
					}
					this.dispatchState((byte) 109);
					break;
				}
				this.prepareRunIn();
				break;
			case 109:
				this.startSideTurn();
				break;
			case 110:
				this.startShootAi();
				break;
			case 111:
				this.startAttackGate();
				break;
			case 112:
				this.startSave();
				break;
			case 113:
				this.startHeading();
				break;
			case 114:
				this.startGoalRun();
				break;
			case 115:
				this.startBigKick();
				break;
			case 116:
				this.startHandThrow();
				break;
			case 117:
				this.startTackle();
				break;
			case 118:
				this.prepareRunAlt();
				break;
			case 119:
				this.startHeaderJump();
				break;
			case 120:
				this.startStandPass();
				break;
			case 121:
				this.startFollowBall();
				break;
			case 122:
				this.startRunToBall();
				break;
			case 123:
				this.startMoveBetween();
				break;
			case 124:
				this.startWander();
				break;
			case 125:
				this.startCornerKick();
				break;
			case 126:
				this.startCornerPosition();
				break;
			case 127:
				this.startGoalKick();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs step b of actionSeq. A null sequence or an index outside it dispatches state 0, so
	 * advancing past the last code leaves the hero standing. seqIndex keeps b even then; because
	 * it is a byte, 127 + 1 wraps to -128, which also stands the hero.
	 */
	private void runSeqStep(final byte b) {
		this.seqIndex = b;
		if (this.actionSeq != null && b >= 0 && b < this.actionSeq.length)
			this.dispatchState(this.actionSeq[b]);
		else
			this.dispatchState((byte) 0);
	}

	/**
	 * Phase machine for state 101. Phase 1 paths toward the target player, and updateKickAi sends
	 * a hero blocked by the area to 9 and then on to 10. Phase 10 advances the event; when isPk
	 * holds it goes to 2 or 3 by isAttackerWin, otherwise straight to 4. Phase 2 tells the aux
	 * player to react, 3 settles the outcome, and 4 delivers the ball through doShot.
	 */
	private void runKickAi(final byte b) {
		this.actionPhase = b;
		switch (this.actionPhase) {
		case 1: {
			final BallHero receiver = this.match.getTargetPlayer();
			this.ballMover.setPath(new int[][]{{receiver.getX(), receiver.getY()}}, 2.2F);
			break;
		}
		case 2:
			// Only the trigger: updateKickAi moves to phase 3 once the aux player raises
			// reachedTarget.
			this.sendMoveAction();
			break;
		case 3: {
			if (this.match.getCurrentPlay().isEnded()) {
				this.match.advancePlay();
				break;
			}
			// Out of bounds: the ball moves to the opposing player whose id is 5 minus the
			// boundary code (boundary 1 gives id 4, boundary 4 gives id 1), and the method returns
			// without advancing the play. An unknown boundary falls through to the PK result.
			if (this.match.getCurrentPlay().isOutOfBounds()) {
				this.match.onOutOfBounds();
				int otherTeam;
				if (this.teamId == 1) {
					otherTeam = 2;
				} else {
					otherTeam = 1;
				}
				switch (this.match.getCurrentPlay().getBoundary()) {
				case 1: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 4);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 2: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 3);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 3: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 2);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 4: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 1);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				default:
					break;
				}
			}
			// The PK loser gets state 104, which blinks for two seconds and then dispatches 108
			// unless another request has replaced it.
			final BallHero loser = this.match.getPkLoser();
			if (loser != null)
				loser.sendAction(new byte[]{104});
			final BallHero winner = this.match.getPkWinner();
			// A winning attacker delivers the ball itself. Otherwise the winner takes over state
			// 101 and the play advances.
			if (winner == this) {
				this.runKickAi((byte) 4);
				break;
			}
			winner.dispatchState((byte) 101);
			this.match.advancePlay();
			break;
		}
		case 4:
			this.doShot();
			break;
		case 9:
			this.placeRandomMove();
			break;
		case 10: {
			this.match.advanceEvent();
			final boolean isPk = this.match.isPk();
			Logger.log("\u63a7\u7403--IsPK:" + isPk);
			if (isPk) {
				if (this.match.isPkOver()) {
					this.match.endPk();
					break;
				}
				if (this.match.isAttackerWin()) {
					this.runKickAi((byte) 2);
					break;
				}
				this.runKickAi((byte) 3);
				break;
			}
			this.runKickAi((byte) 4);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Phases of state 102. Phase 0 takes the holder as target, and updatePassAi closes in with
	 * moveToward until within 30 units. Phase 1 paths to the holder's spot. Phase 2 follows the
	 * holder's remaining path and is re-entered on each arrival, so the hero keeps shadowing the
	 * holder.
	 */
	private void runPassAi(final byte b) {
		this.actionPhase = b;
		switch (this.actionPhase) {
		case 0:
			this.targetBall = this.match.getActorPlayer();
			break;
		case 1: {
			final int[][] path = {{this.targetBall.getX(), this.targetBall.getY()}};
			this.ballMover.setPath(path, 2.2F);
			break;
		}
		case 2: {
			// The jitter is written into the array that getRemainingPath returned, before it is
			// passed to setPath. Only the last point moves, by -5 or +5 on each axis, so the
			// shadow ends near the holder but not on it.
			final int[][] remainingPath = this.targetBall.getMover().getRemainingPath();
			for (int i = 0; i < remainingPath.length; i++) {
				int pointX;
				int pointY;
				if (i == remainingPath.length - 1) {
					final int[] offsets = {-5, 5};
					// randomInRange(0, 1) picks offset index 0 or 1, giving -5 or +5.
					pointX = remainingPath[i][0] + offsets[GameUtils.randomInRange(0, 1)];
					final int baseY = remainingPath[i][1];
					pointY = offsets[GameUtils.randomInRange(0, 1)] + baseY;
				} else {
					pointX = remainingPath[i][0];
					pointY = remainingPath[i][1];
				}
				remainingPath[i][0] = pointX;
				remainingPath[i][1] = pointY;
			}
			this.ballMover.setPath(remainingPath, 2.2F);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The same three phases as runPassAi, for state 81, but at 1.1 instead of 2.2. Every point of
	 * the copied path moves 10 up or down with X untouched, so the chaser trails alongside the
	 * holder's route.
	 */
	private void runChaseAi(final byte b) {
		this.actionPhase = b;
		switch (this.actionPhase) {
		case 0:
			this.targetBall = this.match.getActorPlayer();
			break;
		case 1: {
			final int[][] path = {{this.targetBall.getX(), this.targetBall.getY()}};
			this.ballMover.setPath(path, 1.1F);
			break;
		}
		case 2: {
			final int[][] remainingPath = this.targetBall.getMover().getRemainingPath();
			for (int i = 0; i < remainingPath.length; i++) {
				final int pointX = remainingPath[i][0];
				final int baseY = remainingPath[i][1];
				final int offsetIndex = GameUtils.randomInRange(0, 1);
				final int pointY = (new int[]{-10, 10})[offsetIndex] + baseY;
				remainingPath[i][0] = pointX;
				remainingPath[i][1] = pointY;
			}
			this.ballMover.setPath(remainingPath, 1.1F);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Phases of state 103. Phase 1 paths to the centre of the destination slot's rect. Phases 9,
	 * 10, 2 and 3 follow the PK flow of runKickAi. A winning dribbler, and any dribble outside a
	 * PK, goes to 11, which paths to the same centre; on arrival updatePanDai ends the move.
	 */
	private void runPanDai(final byte b) {
		this.actionPhase = b;
		switch (this.actionPhase) {
		case 1: {
			this.panDaiPos = this.match.getCurrentPlay().getDestPos();
			Logger.log("panDaiDestPos:" + (int) this.panDaiPos + "___\u56de\u5408\uff1a" + (int) this.match.getCurrentPlay().getRoundNumber());
			final int[] rect = this.getRectForType(this.panDaiPos);
			// Centre of the rect: {100, 50, 120, 80} gives (160, 90).
			final int destX = rect[0] + rect[2] / 2;
			final int top = rect[1];
			final int destY = rect[3] / 2 + top;
			this.ballMover.setPath(new int[][]{{destX, destY}}, 2.2F);
			break;
		}
		case 2:
			this.sendMoveAction();
			break;
		case 3: {
			if (this.match.getCurrentPlay().isEnded()) {
				this.match.advancePlay();
				break;
			}
			if (this.match.getCurrentPlay().isOutOfBounds()) {
				this.match.onOutOfBounds();
				int otherTeam;
				if (this.teamId == 1) {
					otherTeam = 2;
				} else {
					otherTeam = 1;
				}
				switch (this.match.getCurrentPlay().getBoundary()) {
				case 1: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 4);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 2: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 3);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 3: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 2);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 4: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 1);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				default:
					break;
				}
			}
			final BallHero loser = this.match.getPkLoser();
			if (loser != null)
				loser.sendAction(new byte[]{104});
			final BallHero winner = this.match.getPkWinner();
			if (winner == this) {
				this.runPanDai((byte) 11);
				break;
			}
			// A lost dribble leaves the winner standing in state 0, whereas runKickAi would hand
			// it state 101.
			winner.dispatchState((byte) 0);
			Logger.log("\u76d8\u5e26AI.\u5931\u8d25\u4e86..\u6267\u884c\u4e0b\u4e00\u52a8\u4f5c\u3002\u3002\u3002");
			this.match.advancePlay();
			break;
		}
		case 9:
			this.placeRandomMove();
			break;
		case 10: {
			this.match.advanceEvent();
			final boolean isPk = this.match.isPk();
			Logger.log("\u63a7\u7403--IsPK:" + isPk);
			if (isPk) {
				if (this.match.isPkOver()) {
					this.match.endPk();
					break;
				}
				if (this.match.isAttackerWin()) {
					this.runPanDai((byte) 2);
					break;
				}
				this.runPanDai((byte) 3);
				break;
			}
			this.runPanDai((byte) 11);
			break;
		}
		case 11: {
			this.panDaiPos = this.match.getCurrentPlay().getDestPos();
			final int[] rect = this.getRectForType(this.panDaiPos);
			final int[][] path = new int[1][];
			final int[] point = new int[2];
			final int left = rect[0];
			point[0] = rect[2] / 2 + left;
			final int top = rect[1];
			point[1] = rect[3] / 2 + top;
			path[0] = point;
			this.ballMover.setPath(path, 2.2F);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Keeper tracking for state 109. Phases 13 and 1 both aim at a point computed the same way.
	 * updateSideTurn cycles 13, then 1, then 14, then back to 1, where 14 is a one-second stand
	 * facing up the pitch, so the keeper re-aims as the holder moves.
	 */
	private void runSideKick(final byte b) {
		this.actionPhase = b;
		switch (this.actionPhase) {
		case 1:
		case 13: {
			int sideIndex;
			if (this.side == 1) {
				sideIndex = 0;
			} else {
				sideIndex = 1;
			}
			final BallHero holder = this.match.getActorPlayer();
			final byte holderPosition = holder.getPositionType();
			final int[] edgeRect = LEFT_EDGE_RECTS[sideIndex];
			int destX;
			// X: when the holder's positionType is not 2 or 3, X follows the ball across the edge
			// strip, so ball X 380 on the 5-wide strip at 0 gives 2. Otherwise X is 15 units
			// outside the bench strip's pitch-facing edge: 70 on side 1 and 690 on side 2.
			if (holderPosition != 2 && holderPosition != 3) {
				final int[] rect = LEFT_EDGE_RECTS[sideIndex];
				final int offsetX = (int) (this.match.getBall().getX() * rect[2] / 760.0F);
				final int ballY = this.match.getBall().getY();
				final int offsetY = (int) (rect[3] * ballY / 500.0F);
				destX = rect[0] + offsetX;
			} else {
				final int[] rect = LEFT_BENCH_RECTS[sideIndex];
				if (this.side == 1) {
					final int left = rect[0];
					destX = rect[2] + left + 15;
				} else {
					destX = rect[0] - 15;
				}
			}
			final int holderX = holder.getX();
			final int holderY = holder.getY();
			final BallHero keeper = this.match.findPlayerByIdInTeam(this.teamId, (byte) 0);
			final int keeperX = holder.getSide() == 1 ? keeper.getRight() : keeper.getLeft();
			// Y comes from the line through the holder and the mid-height point on the own keeper
			// zone's edge, using the right edge when the holder is on side 1. Holder (300, 260)
			// and edge point (152, 250) give a slope of 10 / 148, about 0.068, so destX 70 lands
			// at Y 244.
			final float slope = (float) (keeper.getTop() + keeper.getAreaHeight() / 2 - holderY) / (keeperX - holderX);
			this.ballMover.setPath(new int[][]{{destX, (int) (slope * destX + (holderY - holderX * slope))}}, 2.2F);
			break;
		}
		case 14:
			this.setAction((byte) 6, this.side == 1 ? (byte) 4 : (byte) 3);
			this.waitStartMs = System.currentTimeMillis();
			break;
		default:
			break;
		}
	}

	/**
	 * The state-88 twin of runSideKick with the branches flipped. Only a holder of positionType 6
	 * sends the target to the bench strip, and the keeper edge used for the line is its left edge
	 * when the holder is on side 1.
	 */
	private void runSideKickB(final byte b) {
		this.actionPhase = b;
		switch (this.actionPhase) {
		case 1:
		case 13: {
			int sideIndex;
			if (this.side == 1) {
				sideIndex = 0;
			} else {
				sideIndex = 1;
			}
			final BallHero holder = this.match.getActorPlayer();
			final byte holderPosition = holder.getPositionType();
			final int[] areaRect = LEFT_AREA_RECTS[sideIndex];
			int destX;
			if (holderPosition == 6) {
				final int[] rect = LEFT_BENCH_RECTS[sideIndex];
				if (this.side == 1) {
					final int left = rect[0];
					destX = rect[2] + left + 15;
				} else {
					destX = rect[0] - 15;
				}
			} else {
				final int[] rect = LEFT_EDGE_RECTS[sideIndex];
				final int offsetX = (int) (this.match.getBall().getX() * rect[2] / 760.0F);
				final int ballY = this.match.getBall().getY();
				final int offsetY = (int) (rect[3] * ballY / 500.0F);
				destX = rect[0] + offsetX;
			}
			final int holderX = holder.getX();
			final int holderY = holder.getY();
			final BallHero keeper = this.match.findPlayerByIdInTeam(this.teamId, (byte) 0);
			final int keeperX = holder.getSide() == 1 ? keeper.getLeft() : keeper.getRight();
			final float slope = (float) (keeper.getTop() + keeper.getAreaHeight() / 2 - holderY) / (keeperX - holderX);
			this.ballMover.setPath(new int[][]{{destX, (int) (slope * destX + (holderY - holderX * slope))}}, 2.2F);
			break;
		}
		case 14:
			this.setAction((byte) 6, this.side == 1 ? (byte) 4 : (byte) 3);
			this.waitStartMs = System.currentTimeMillis();
			break;
		default:
			break;
		}
	}

	/**
	 * Phases of state 110. Phase 1 runs toward the net box at the far end. Phases 9, 10, 2 and 3
	 * follow the PK flow of runKickAi. Phase 12 aims at the goal, plays the shot animation (family
	 * 9) toward the kick point and registers the hero as shooter; updateShootAi then hands control
	 * back to the match.
	 */
	private void runShootAiB(final byte b) {
		this.actionPhase = b;
		switch (this.actionPhase) {
		case 1: {
			int[] rect;
			// Side 1 attacks the right box and side 2 the left box.
			if ((this.side == 1 ? 2 : 1) == 1) {
				rect = LEFT_NET_RECTS[0];
			} else {
				rect = LEFT_NET_RECTS[1];
			}
			// If the hero is already inside the box, the path is just its current spot, so the
			// phase ends on the next step.
			if (GameUtils.containsPoint(this.x, this.y, rect[0], rect[1], rect[2], rect[3])) {
				this.ballMover.setPath(new int[][]{{this.x, this.y}}, 2.2F);
				break;
			}
			// Stops four fifths of the way to the net centre. On side 1 from (380, 256), the
			// centre is (616, 256) and dx is 236, so the destination X is 380 + 188.8, cut to 568.
			final int centerX = rect[0] + rect[2] / 2;
			final int centerY = rect[1] + rect[3] / 2;
			final float dx = centerX - this.x;
			final float dy = centerY - this.y;
			final float absDx = Math.abs(dx);
			final float absDy = Math.abs(dy);
			final float length = (float) Math.sqrt(absDx * absDx + absDy * absDy);
			final float destLength = 4.0F * length / 5.0F;
			final float destVLength = absDy * destLength / length;
			final float destHLength = absDx * destLength / length;
			final float startX = this.x;
			final float startY = this.y;
			final float destX = dx > 0.0F ? this.x + destHLength : this.x - destHLength;
			final float destY = dy > 0.0F ? this.y + destVLength : this.y - destVLength;
			Logger.log("$$$$$$$$$$$$$$$$$$\u5c04\u95e8\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002destHLength:"
					+ destHLength + "___destVLength:" + destVLength);
			this.ballMover.setPath(new int[][]{{(int) destX, (int) destY}}, 2.2F);
			break;
		}
		case 2:
			this.sendMoveAction();
			break;
		case 3: {
			if (this.match.getCurrentPlay().isEnded()) {
				this.match.advancePlay();
				break;
			}
			if (this.match.getCurrentPlay().isOutOfBounds()) {
				this.match.onOutOfBounds();
				int otherTeam;
				if (this.teamId == 1) {
					otherTeam = 2;
				} else {
					otherTeam = 1;
				}
				switch (this.match.getCurrentPlay().getBoundary()) {
				case 1: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 4);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 2: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 3);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 3: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 2);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 4: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 1);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				default:
					break;
				}
			}
			final BallHero loser = this.match.getPkLoser();
			if (loser != null)
				loser.sendAction(new byte[]{104});
			// A lost shot only advances the play; unlike runKickAi, the winner is not given a
			// state here.
			if (this.match.getPkWinner() == this) {
				this.runShootAiB((byte) 12);
				break;
			}
			Logger.log("\u5c04\u95e8AI.\u5931\u8d25\u4e86..\u6267\u884c\u4e0b\u4e00\u52a8\u4f5c\u3002\u3002\u3002");
			this.match.advancePlay();
			break;
		}
		case 9:
			this.placeRandomMove();
			break;
		case 10: {
			this.match.advanceEvent();
			final boolean isPk = this.match.isPk();
			Logger.log("\u63a7\u7403--IsPK:" + isPk);
			if (isPk) {
				if (this.match.isPkOver()) {
					this.match.endPk();
					break;
				}
				if (this.match.isAttackerWin()) {
					this.runShootAiB((byte) 2);
					break;
				}
				this.runShootAiB((byte) 3);
				break;
			}
			this.runShootAiB((byte) 12);
			break;
		}
		case 12:
			this.computeGoalTarget();
			this.setAction((byte) 9, PathWalker.directionBetween(this.x, this.y, this.kickX, this.kickY));
			this.match.setShooter(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Phases of state 111, the shot on goal. Phase 22 picks the kicking animation. Phase 5
	 * launches the ball and sends the aux player 114. Phases 16 and 15 tell the opposing keeper to
	 * save (112) or hold the ball (94). Phase 23 starts the goal animation. updateAttackGate
	 * chains these phases.
	 */
	private void runAttackGate(final byte b) {
		final int keeperTeam = 2;
		final boolean leftGoal = true;
		this.actionPhase = b;
		switch (b) {
		case 5: {
			Logger.log("\u653b\u95e8\u524d\u3002\u63a7\u7403\u5458\u7684\u52a8\u4f5c\u540d\u5b57:---" + actionText(this.actionBase));
			this.computeGoalTarget();
			this.setAction(this.actionBase, PathWalker.directionBetween(this.x, this.y, this.kickX, this.kickY));
			final BallHero defender = this.match.getAuxPlayer();
			if (defender != null)
				defender.sendAction(new byte[]{114});
			// A skill shot, meaning attack action 24 in this play or in the previous event, uses
			// shootWithSkillTo; anything else uses launchHigh. Both aim at the screen point that
			// computeGoalTarget has just set.
			if (this.match.getCurrentPlay().getAttackAction() == 24) {
				this.match.getBall().shootWithSkillTo(this.shotTargetX, this.shotTargetY, 500);
				break;
			}
			final MatchActionRecord lastEvent = this.match.getLastEvent();
			if (lastEvent != null && lastEvent.getAttackAction() == 24) {
				this.match.getBall().shootWithSkillTo(this.shotTargetX, this.shotTargetY, 500);
				break;
			}
			this.match.getBall().launchHigh(this.shotTargetX, this.shotTargetY, 500);
			break;
		}
		case 15:
			// A teamId other than 1 gives keeper team 1, and team 1 gives keeper team 2, so this
			// addresses the other team's keeper.
			this.match.getGoalkeeper(this.teamId != 1 ? (byte) 1 : (byte) keeperTeam).sendAction(new byte[]{94});
			break;
		case 16:
			this.match.getGoalkeeper(this.teamId != 1 ? (byte) 1 : (byte) keeperTeam).sendAction(new byte[]{112});
			break;
		case 22:
			Logger.log("\u8bbe\u7f6e\u3002\u3002\u3002\u8e22\u7403\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
			this.computeGoalTarget();
			// Attack action 20 kicks with family 15 and anything else with family 14. onTick
			// reaches this phase for state 111 when the skill state ends.
			if (this.match.getCurrentPlay().getAttackAction() == 20) {
				this.setAction((byte) 15, PathWalker.directionBetween(this.x, this.y, this.kickX, this.kickY));
				break;
			}
			this.setAction((byte) 14, PathWalker.directionBetween(this.x, this.y, this.kickX, this.kickY));
			break;
		case 23: {
			this.actionStartMs = System.currentTimeMillis();
			int goalSide;
			if (this.side == 1) {
				goalSide = 2;
			} else {
				goalSide = 1;
			}
			int[] rect;
			if (goalSide == 1) {
				rect = LEFT_GOAL_RECTS[0];
			} else {
				rect = LEFT_GOAL_RECTS[1];
			}
			// middleHeight is half the goal height and margin is a quarter. For the goal at top
			// 195 with height 135 these are 67 and 34, so kickY under 229 plays goal animation 13,
			// over 296 plays 11, and anything between plays 12.
			final int middleHeight = rect[3] * 1 / 2;
			final int margin = (rect[3] - middleHeight) / 2;
			if (this.kickY < rect[1] + margin) {
				// leftGoal is fixed at true, so the flag is true exactly when goalSide is 1, the
				// left goal that side 2 attacks.
				this.match.playGoalAnim(goalSide != 1 ? false : leftGoal, (byte) 13);
				break;
			}
			final int top = rect[1];
			if (this.kickY > rect[3] + top - margin) {
				this.match.playGoalAnim(goalSide != 1 ? false : leftGoal, (byte) 11);
				break;
			}
			this.match.playGoalAnim(goalSide != 1 ? false : leftGoal, (byte) 12);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Phases of state 113, the header. Phases 6 and 24 play the two jumps toward the next target.
	 * Phase 7 jumps and sends the aux player 119, and phase 8 only sends it 121. Phase 25 jumps
	 * with family 15 and sends the aux player 85. Phase 3 settles the PK like runKickAi, but first
	 * drops the ball 20 units above the hero if it went out.
	 */
	private void runOutOfBounds(final byte b) {
		this.actionPhase = b;
		switch (b) {
		case 3: {
			if (this.match.getCurrentPlay().isEnded()) {
				this.match.advancePlay();
				break;
			}
			if (this.match.getCurrentPlay().isOutOfBounds()) {
				Logger.log("\u4e89\u9876\u3002\u3002\u51fa\u754c\u4e86\u3002\u3002" + this.match.getCurrentPlay().getBoundaryText());
				this.match.onOutOfBounds();
				this.match.getBall().setPosition(this.x, this.y - 20);
				int otherTeam;
				if (this.teamId == 1) {
					otherTeam = 2;
				} else {
					otherTeam = 1;
				}
				switch (this.match.getCurrentPlay().getBoundary()) {
				case 1: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 4);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 2: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 3);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 3: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 2);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 4: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 1);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				default:
					break;
				}
			}
			final BallHero loser = this.match.getPkLoser();
			if (loser != null)
				loser.sendAction(new byte[]{104});
			// The winner moves on in its own sequence, and the play advances whoever won.
			if (this.match.getPkWinner() == this)
				this.runSeqStep((byte) (this.seqIndex + 1));
			this.match.advancePlay();
			break;
		}
		case 6:
			this.faceKickTarget();
			break;
		case 7:
			this.faceKickTarget();
			this.match.getAuxPlayer().sendAction(new byte[]{119});
			break;
		case 8:
			this.match.getAuxPlayer().sendAction(new byte[]{121});
			break;
		case 24:
			this.faceKickTargetB();
			break;
		case 25:
			this.faceKickTargetB();
			this.match.getAuxPlayer().sendAction(new byte[]{85});
			break;
		default:
			break;
		}
	}

	/**
	 * Phases of state 98, the free kick. Phase 14 stands facing up the pitch and starts a
	 * two-second wait. Phases 9, 10, 2 and 3 mirror runShootAiB. Phase 12 aims, plays the shot
	 * animation and registers the shooter. facing is the side-1 stance; side 2 faces 3.
	 */
	private void runFlightAi(final byte b) {
		final int facing = 4;
		this.actionPhase = b;
		switch (this.actionPhase) {
		case 2:
			this.sendMoveAction();
			break;
		case 3: {
			if (this.match.getCurrentPlay().isEnded()) {
				this.match.advancePlay();
				break;
			}
			if (this.match.getCurrentPlay().isOutOfBounds()) {
				this.match.onOutOfBounds();
				int otherTeam;
				if (this.teamId == 1) {
					otherTeam = 2;
				} else {
					otherTeam = 1;
				}
				switch (this.match.getCurrentPlay().getBoundary()) {
				case 1: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 4);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 2: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 3);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 3: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 2);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 4: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 1);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				default:
					break;
				}
			}
			final BallHero loser = this.match.getPkLoser();
			if (loser != null)
				loser.sendAction(new byte[]{104});
			if (this.match.getPkWinner() == this) {
				this.runFlightAi((byte) 12);
				break;
			}
			Logger.log("\u5c04\u95e8AI.\u5931\u8d25\u4e86..\u6267\u884c\u4e0b\u4e00\u52a8\u4f5c\u3002\u3002\u3002");
			this.match.advancePlay();
			break;
		}
		case 9:
			this.placeRandomMove();
			break;
		case 10: {
			this.match.advanceEvent();
			final boolean isPk = this.match.isPk();
			Logger.log("\u63a7\u7403--IsPK:" + isPk);
			if (isPk) {
				if (this.match.isPkOver()) {
					this.match.endPk();
					break;
				}
				if (this.match.isAttackerWin()) {
					this.runFlightAi((byte) 2);
					break;
				}
				this.runFlightAi((byte) 3);
				break;
			}
			this.runFlightAi((byte) 12);
			break;
		}
		case 12:
			this.computeGoalTarget();
			this.setAction((byte) 9, PathWalker.directionBetween(this.x, this.y, this.kickX, this.kickY));
			this.match.setShooter(this);
			break;
		case 14:
			this.setAction((byte) 6, this.side != 1 ? (byte) 3 : (byte) facing);
			this.lastCheckMs = System.currentTimeMillis();
			break;
		default:
			break;
		}
	}

	/**
	 * Only phase 18 acts. The keeper plays family 10 when the play was neither out nor a goal and
	 * family 11 otherwise, facing 8 on side 1 and 7 on side 2, the only directions those families
	 * have frames for. Other phases only record actionPhase, which startCelebrate relies on to
	 * mark its run as 19.
	 */
	private void runReceiveAi(final byte b) {
		final int holdAction = 11;
		this.actionPhase = b;
		switch (this.actionPhase) {
		case 18: {
			final MatchActionRecord event = this.match.getCurrentPlay();
			this.setAction(!event.isOutOfBounds() && !event.isGoal() ? (byte) 10 : (byte) holdAction, this.side == 1 ? (byte) 8 : (byte) 7);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Phases of state 83. Phase 26 runs to the zone corner nearest the pitch corner of the zone's
	 * quadrant, and phase 27 breaks from there toward that pitch corner. Phases 9, 10, 2 and 3
	 * follow the PK flow, and phase 4 delivers the ball through doShot.
	 */
	private void runPassAiB(final byte b) {
		this.actionPhase = b;
		switch (this.actionPhase) {
		case 2:
			this.sendMoveAction();
			break;
		case 3: {
			if (this.match.getCurrentPlay().isEnded()) {
				this.match.advancePlay();
				break;
			}
			if (this.match.getCurrentPlay().isOutOfBounds()) {
				this.match.onOutOfBounds();
				int otherTeam;
				if (this.teamId == 1) {
					otherTeam = 2;
				} else {
					otherTeam = 1;
				}
				switch (this.match.getCurrentPlay().getBoundary()) {
				case 1: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 4);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 2: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 3);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 3: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 2);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				case 4: {
					final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 1);
					this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
					return;
				}
				default:
					break;
				}
			}
			final BallHero loser = this.match.getPkLoser();
			if (loser != null)
				loser.sendAction(new byte[]{104});
			final BallHero winner = this.match.getPkWinner();
			if (winner == this) {
				this.runPassAiB((byte) 4);
				break;
			}
			winner.dispatchState((byte) 101);
			this.match.advancePlay();
			break;
		}
		case 4:
			this.doShot();
			break;
		case 9:
			this.placeRandomMove();
			break;
		case 10: {
			this.match.advanceEvent();
			final boolean isPk = this.match.isPk();
			Logger.log("\u63a7\u7403--IsPK:" + isPk);
			if (isPk) {
				if (this.match.isPkOver()) {
					this.match.endPk();
					break;
				}
				if (this.match.isAttackerWin()) {
					this.runPassAiB((byte) 2);
					break;
				}
				this.runPassAiB((byte) 3);
				break;
			}
			this.runPassAiB((byte) 4);
			break;
		}
		case 26: {
			final byte quadrant = this.quadrantIndex();
			int destX = this.x;
			int destY = this.y;
			// Quadrant 1 is the top-left quarter of the pitch, so the hero goes to its zone's
			// top-left corner; quadrant 2 gives bottom-left, 3 top-right and 4 bottom-right.
			if (quadrant == 1) {
				destX = this.getLeft();
				destY = this.getTop();
			} else if (quadrant == 2) {
				destX = this.getLeft();
				destY = this.getBottom();
			} else if (quadrant == 3) {
				destX = this.getRight();
				destY = this.getTop();
			} else if (quadrant == 4) {
				destX = this.getRight();
				destY = this.getBottom();
			}
			this.ballMover.setPath(new int[][]{{destX, destY}}, 2.2F);
			break;
		}
		case 27: {
			final byte quadrant = this.quadrantIndex();
			final int startX = this.x;
			final int startY = this.y;
			int cornerY;
			int cornerX;
			if (quadrant == 1) {
				cornerY = 0;
				cornerX = 0;
			} else if (quadrant == 2) {
				cornerY = 500;
				cornerX = 0;
			} else if (quadrant == 3) {
				cornerX = 760;
				cornerY = 0;
			} else if (quadrant == 4) {
				cornerX = 760;
				cornerY = 500;
			} else {
				cornerY = 0;
				cornerX = 0;
			}
			// Moves 30 to 60 percent of the X distance toward the pitch corner, along the line to
			// it. From (560, 150) toward (760, 0) the slope is -0.75 and the intercept 570, so a
			// destX of 650 gives Y 82.
			final float slope = (float) (cornerY - this.y) / (cornerX - this.x);
			final float intercept = this.y - this.x * slope;
			final int baseX = this.x;
			final int destX = GameUtils.randomInRange((cornerX - this.x) * 3 / 10, (cornerX - this.x) * 3 / 5) + baseX;
			this.ballMover.setPath(new int[][]{{destX, (int) (slope * destX + intercept)}}, 2.2F);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Reads exactly nine short strings, the count that setAvatarParts accepts, in its order: head,
	 * body, hair, face, back, shoe, effect, extra and code.
	 */
	public static final String[] readStringArray(final DataInputStream dataInputStream) {
		final String[] array = new String[9];
		for (int i = 0; i < array.length; i++)
			array[i] = GameUtils.readShortString(dataInputStream);
		return array;
	}

	public static ArrayList getQianLiKeys() {
		return qianLiKeys;
	}

	/**
	 * Draws the quality badge 10 left of and 40 above the screen point, and the name 10 units
	 * right of the badge point in the team colour. The badge is looked up through the match, so
	 * this only works while the hero is bound to one.
	 */
	private void drawNameTag(final Canvas canvas, final Paint paint) {
		if (this.showNameTag) {
			final int tagX = this.screenX - 10;
			final int tagY = this.screenY - 40;
			final Bitmap bitmap = this.match.getQualityBitmap(this.getIndexForQuality());
			if (bitmap != null)
				GameUtils.drawBitmapAnchored(canvas, paint, bitmap, tagX, tagY, 3);
			GameUtils.drawText(canvas, GuideColors.font16, "" + this.name, this.getTeamColor(), tagX + 5 + 5, tagY, 6);
		}
	}

	/**
	 * Adopts the rect as the zone and places the hero at its centre: {100, 50, 120, 80} puts it at
	 * (160, 90).
	 */
	private void setArea(final int[] rect) {
		this.areaLeft = rect[0];
		this.areaTop = rect[1];
		this.areaWidth = rect[2];
		this.areaHeight = rect[3];
		this.setPosition(this.areaLeft + this.areaWidth / 2, this.areaTop + this.areaHeight / 2);
	}

	/**
	 * Copies the loaded table into qianLiTable and qianLiKeys, then releases the table. Each
	 * entry's attributes become row getQuality(), so the qualities must run from 0 to size - 1 or
	 * the store goes out of bounds. A missing or empty table clears both statics and throws
	 * NullPointerException, so the caller learns of the failure at load time.
	 */
	public static void loadQianLiData() {
		final HashMap table = DataTableLoader.loadPlayerPotentialTable("data/ballheroqianli.rui");
		if (table != null) {
			final int size = table.size();
			if (size > 0) {
				final int[] dimensions = {size, 2};
				// An int array {size, 2} makes Array.newInstance build a float[size][2]; its rows
				// are then replaced by the entries' own arrays.
				qianLiTable = (float[][]) Array.newInstance(float.class, dimensions);
				qianLiKeys = new ArrayList<>();
				for (Map.Entry entry : (Set<Map.Entry>) table.entrySet()) {
					final AttributeTable value = (AttributeTable) entry.getValue();
					qianLiTable[value.getQuality()] = value.getAttributes();
					qianLiKeys.add(Byte.valueOf(value.getQuality()));
				}
				DataTableLoader.releasePlayerPotentialTable(table);
				return;
			}
		}
		// Reached for a null or empty table. Clearing first means a later getIndexForQuality
		// throws instead of reading stale rows.
		qianLiTable = (float[][]) null;
		if (qianLiKeys != null) {
			qianLiKeys.clear();
			qianLiKeys = null;
		}
		throw new NullPointerException("\u5f02\u5e38\u3002BallHero.readBallHeroQianLiData()\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5data/ballheroqianli.rui\u6587\u4ef6.");
	}

	/**
	 * Releases any previous map before loading, so this can be called again to reload.
	 */
	public static void loadQualityRes() {
		if (qualityResMap != null) {
			DataTableLoader.releasePlayerPotentialResIdTable(qualityResMap);
			qualityResMap = null;
		}
		qualityResMap = DataTableLoader.loadPlayerPotentialResIdTable("data/ballheroqualityres.rui");
	}

	/**
	 * Composes cardBitmap on a new ARGB_4444 bitmap the size of the quality frame. The frame is
	 * drawn centred, then the head portrait is scaled so its width is the frame's width plus 10
	 * and anchored by flag 33 at the bottom centre, 7 below the bitmap. A frame 90 wide and a head
	 * 100 wide give scale 1.0. If drawing throws, the card becomes plain white with red centred
	 * text.
	 */
	private void buildAvatarBitmap() {
		// The quality used is qianLiValue's row, not the quality field. A missing GoodsItem throws
		// here, outside the try.
		final Bitmap itemBitmap = getQualityRes((byte) this.getIndexForQuality()).getItemBitmap();
		try {
			this.cardBitmap = Bitmap.createBitmap(itemBitmap.getWidth(), itemBitmap.getHeight(), Bitmap.Config.ARGB_4444);
			final Canvas canvas = new Canvas(this.cardBitmap);
			final Paint paint = new Paint();
			GameUtils.drawBitmapAnchored(canvas, paint, itemBitmap, this.cardBitmap.getWidth() >> 1, this.cardBitmap.getHeight() >> 1, 3);
			if (this.headAvatar != null) {
				GameUtils.drawBitmapAnchored(canvas, paint,
						GameUtils.scaleBitmap(this.headAvatar, (float) (itemBitmap.getWidth() + 10) / this.headAvatar.getWidth()),
						this.cardBitmap.getWidth() >> 1, this.cardBitmap.getHeight() + 7, 33);
			} else {
				Logger.log("\u7403\u5458\uff1a" + this.name + ",\u83b7\u53d6\u5934\u50cficon\u4e3anull\u3002");
			}
		} catch (Exception ex) {
			this.cardBitmap = Bitmap.createBitmap(itemBitmap.getWidth(), itemBitmap.getHeight(), Bitmap.Config.ARGB_4444);
			final Canvas canvas = new Canvas(this.cardBitmap);
			canvas.drawColor(-1);
			GameUtils.drawText(canvas, GuideColors.font25, "\u627e\u670d\u52a1\u5668", -65536, this.cardBitmap.getWidth() >> 1, this.cardBitmap.getHeight() >> 1, 3);
		}
	}

	/**
	 * Per-frame update for the state in actionType. Code 0 and anything outside 81 to 127 do
	 * nothing, so a standing hero only animates.
	 */
	private void dispatchAction() {
		switch (this.actionType) {
		case 81:
			this.updateChaseAi();
			break;
		case 82:
			this.updateTackleB();
			break;
		case 83:
			this.updateDefendBlock();
			break;
		case 84:
			this.updateChase();
			break;
		case 85:
			this.updateHeaderJumpB();
			break;
		case 86:
			this.updateGoalLine();
			break;
		case 87:
			this.updatePathPlan();
			break;
		case 88:
			this.updateCatchTurn();
			break;
		case 89:
			this.updatePositioning();
			break;
		case 90:
			this.updateThrowIn();
			break;
		case 91:
			this.updatePanCarry();
			break;
		case 92:
			this.updateSkillShot();
			break;
		case 93:
			this.updateCelebrate();
			break;
		case 94:
			this.updateHoldBall();
			break;
		case 95:
			this.updateRestart();
			break;
		case 96:
			this.updateTurnAround();
			break;
		case 97:
			this.updateFaceBall();
			break;
		case 98:
			this.updateFreeKickShot();
			break;
		case 99:
			this.updateOffsetRun();
			break;
		case 100:
			this.updateFreeKickPosition();
			break;
		case 101:
			this.updateKickAi();
			break;
		case 102:
			this.updatePassAi();
			break;
		case 103:
			this.updatePanDai();
			break;
		case 104:
			this.updateIdleHold();
			break;
		case 105:
			this.updateDribbleFar();
			break;
		case 106:
			this.updatePanNoDefense();
			break;
		case 107:
			this.updateRunHome();
			break;
		case 108:
			this.updateRunIn();
			break;
		case 109:
			this.updateSideTurn();
			break;
		case 110:
			this.updateShootAi();
			break;
		case 111:
			this.updateAttackGate();
			break;
		case 112:
			this.updateSave();
			break;
		case 113:
			this.updateHeading();
			break;
		case 114:
			this.updateGoalRun();
			break;
		case 115:
			this.updateBigKick();
			break;
		case 116:
			this.updateHandThrow();
			break;
		case 117:
			this.updateTackle();
			break;
		case 118:
			this.updateRunAlt();
			break;
		case 119:
			this.updateHeaderJump();
			break;
		case 120:
			this.updateStandPass();
			break;
		case 121:
			this.updateFollowBall();
			break;
		case 122:
			this.updateRunToBall();
			break;
		case 123:
			this.updateMoveBetween();
			break;
		case 124:
			this.updateWander();
			break;
		case 125:
			this.updateCornerKick();
			break;
		case 126:
			this.updateCornerPosition();
			break;
		case 127:
			this.updateGoalKick();
			break;
		default:
			break;
		}
	}

	private void updateSpriteAnim() {
		if (this.spriteAnim != null) {
			this.spriteAnim.update();
		}
	}

	/**
	 * The defender's reaction follows the event's defend action: 91 sends state 82, 92 sends 117,
	 * 93 sends 112. Any other defend action sends nothing, and an attacker in phase 2 keeps waiting
	 * on the defender's reachedTarget as it stands.
	 */
	private void sendMoveAction() {
		final BallHero defender = this.match.getAuxPlayer();
		final byte pkType = this.match.getCurrentPlay().getDefendAction();
		if (pkType == 91)
			defender.sendAction(new byte[]{82});
		else if (pkType == 92)
			defender.sendAction(new byte[]{117});
		else if (pkType == 93)
			defender.sendAction(new byte[]{112});
	}

	/**
	 * Label for spriteMode 1 to 5, or string 632 for any other value; used only in resetXYInRect's
	 * log line.
	 */
	private String getTypeName() {
		String string;
		switch (this.spriteMode) {
		case 1:
			string = LanguageStrings.getString((short) 1630);
			break;
		case 2:
			string = LanguageStrings.getString((short) 1631);
			break;
		case 3:
			string = LanguageStrings.getString((short) 1632);
			break;
		case 4:
			string = LanguageStrings.getString((short) 1633);
			break;
		case 5:
			string = LanguageStrings.getString((short) 1634);
			break;
		default:
			string = LanguageStrings.getString((short) 632);
			break;
		}
		return string;
	}

	/**
	 * Decides whether the hero must first move away from the far area box (index 1 on side 1,
	 * index 0 on side 2) before its PK. It is always false when the match disables area checks,
	 * and always true inside the box. Outside the box it is also true, and the aux player is sent
	 * state 102, unless Y lies within 5 of the box's top or bottom line. With the box from 108 to
	 * 398, Y 250 blocks and Y 110 does not.
	 */
	private boolean isBlockedByEdge() {
		boolean blocked;
		if (!this.match.isAreaCheckEnabled()) {
			blocked = false;
		} else {
			int goalSide;
			if (this.side == 1) {
				goalSide = 2;
			} else {
				goalSide = 1;
			}
			int inArea;
			if (goalSide == 1) {
				if (GameUtils.containsPoint(this.x, this.y, LEFT_AREA_RECTS[0][0], LEFT_AREA_RECTS[0][1], LEFT_AREA_RECTS[0][2], LEFT_AREA_RECTS[0][3])) {
					inArea = 1;
				} else {
					inArea = 0;
				}
			} else if (GameUtils.containsPoint(this.x, this.y, LEFT_AREA_RECTS[1][0], LEFT_AREA_RECTS[1][1], LEFT_AREA_RECTS[1][2], LEFT_AREA_RECTS[1][3])) {
				inArea = 1;
			} else {
				inArea = 0;
			}
			if (inArea != 0) {
				blocked = true;
			} else {
				int[] rect;
				if (goalSide == 1) {
					rect = LEFT_AREA_RECTS[0];
				} else {
					rect = LEFT_AREA_RECTS[1];
				}
				final int rectTop = rect[1];
				final int top = rect[1];
				final int rectBottom = rect[3] + top;
				if (Math.abs(this.y - rectTop) >= 5 && Math.abs(this.y - rectBottom) >= 5) {
					this.match.getAuxPlayer().sendAction(new byte[]{102});
					blocked = true;
				} else {
					blocked = false;
				}
			}
		}
		return blocked;
	}

	/**
	 * Clamps the hero into its zone after a move overran the edge: X 170 in a zone from 100 to 160
	 * becomes 160.
	 */
	private void resetXYInRect() {
		Logger.log(">>>>>>>>>>>>>>>>>BallHero->resetXYInRect()---" + this.getName() + "__getType:" + this.getTypeName());
		if (this.x < this.areaLeft) {
			this.x = this.areaLeft;
		} else if (this.x > this.getRight()) {
			this.x = this.getRight();
		}
		if (this.y < this.areaTop) {
			this.y = this.areaTop;
		} else if (this.y > this.getBottom()) {
			this.y = this.getBottom();
		}
	}

	private void startKickAi() {
		this.runKickAi((byte) 1);
	}

	/**
	 * Phase 1 steps the walker and stops on arrival, or on the step that carries the walker's
	 * point out of the zone while the hero is still inside. A blocked hero then goes to 9 to leave
	 * the area; otherwise an overrun is clamped back and phase 10 starts. Phase 9 goes to 10 on
	 * arrival, and phase 2 waits for the aux player's reachedTarget before moving to 3.
	 */
	private void updateKickAi() {
		if (this.actionPhase == 1) {
			this.ballMover.step();
			final boolean inArea = GameUtils.containsPoint(this.x, this.y, this.areaLeft, this.areaTop, this.areaWidth, this.areaHeight);
			final boolean nextInArea = GameUtils.containsPoint((int) this.ballMover.currentX(), (int) this.ballMover.currentY(), this.areaLeft, this.areaTop, this.areaWidth, this.areaHeight);
			boolean currentIsMoveToRectEdge;
			if (inArea && !nextInArea) {
				currentIsMoveToRectEdge = true;
			} else {
				currentIsMoveToRectEdge = false;
			}
			final boolean finished = this.ballMover.isFinished();
			if (currentIsMoveToRectEdge || finished) {
				if (this.isBlockedByEdge()) {
					this.runKickAi((byte) 9);
				} else {
					if (currentIsMoveToRectEdge) {
						Logger.log("\u5f53\u524d\u70b9\u8d70\u5230\u533a\u57df\u8fb9\u7f18\u89e6\u53d1\u7684\u3002\u3002currentIsMoveToRectEdge:"
								+ currentIsMoveToRectEdge);
						this.resetXYInRect();
					} else {
						Logger.log("+++++++++++++++++++++++++++++++++++++++++++++++++\u63a7\u7403\u3002\u3002\u6210\u529f\u89e3\u51b3\u4e00\u6b21\u5c0f\u4eba\u77ac\u79fb\u7684BUG---->>>\u3002randomAIInRect.isToDest():"
								+ this.ballMover.isFinished());
					}
					this.runKickAi((byte) 10);
				}
			}
		} else if (this.actionPhase == 9) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runKickAi((byte) 10);
			}
		} else if (this.actionPhase == 2 && this.match.getAuxPlayer().reachedTarget) {
			this.runKickAi((byte) 3);
		}
	}

	/**
	 * Sends the ball to the target player according to the play's attack action. Actions 6, 22 and
	 * 23 lob; 14 arcs from 35 above this hero to the target's screen point; 9 and 21 launch from
	 * the ball to 40 above the target; 18 and 27 pass from 40 above this hero; anything else
	 * rolls. The target stands and shows its name, a next event involving a PK sends its player
	 * state 99, and this hero moves to its next sequence step.
	 */
	private void doShot() {
		final BallHero target = this.match.getTargetPlayer();
		target.setShowNameTag(true);
		target.sendAction(new byte[]{0});
		final byte attackAction = this.match.getCurrentPlay().getAttackAction();
		if (attackAction == 6) {
			this.match.getBall().lobTo(target.getX(), target.getY(), 3.0F);
		} else if (attackAction == 14) {
			this.match.getBall().launchArcTo(this.screenX, this.screenY - 35, target.getScreenX(), target.getScreenY(), 2.0F);
		} else if (attackAction == 9) {
			this.match.getBall().launchFromBall(target.getScreenX(), target.getScreenY() - 40, 3.0F);
		} else if (attackAction == 21) {
			Logger.log("\u89d2\u7403\u3002\u7403\u629b\u51fa\u53bb\u3002\u3002\u3002");
			this.match.getBall().launchFromBall(target.getScreenX(), target.getScreenY() - 40, 3.0F);
		} else if (attackAction != 18 && attackAction != 27) {
			if (attackAction != 22 && attackAction != 23) {
				this.match.getBall().moveTo(target.getX(), target.getY(), 10.0F);
			} else {
				this.match.getBall().lobTo(target.getX(), target.getY(), 3.0F);
			}
		} else {
			this.match.getBall().passFromTo(this.screenX, this.screenY - 40, target.getScreenX(), target.getScreenY(), 10.0F);
		}
		final MatchActionRecord nextEvent = this.match.getNextEvent();
		if (nextEvent != null && nextEvent.hasPkInvolvement()) {
			this.match.getEventTarget(nextEvent).sendAction(new byte[]{99});
		}
		this.runSeqStep((byte) (this.seqIndex + 1));
	}

	/**
	 * Paths to a spot just outside the far area box: 20 to 40 beyond its pitch-facing edge, and
	 * either -20 to +5 from its top or 40 to 70 below its bottom, each with even odds. For side 1
	 * the box is {608, 108, 152, 290}, so X lands between 568 and 588 and Y in 88 to 113 or 438 to
	 * 468.
	 */
	private void placeRandomMove() {
		final int startX = this.x;
		final int startY = this.y;
		final int above = GameUtils.randomInRange(1, 100) <= 50 ? 1 : 0;
		int[] rect;
		int destX;
		if ((this.side == 1 ? 2 : 1) == 1) {
			rect = LEFT_AREA_RECTS[0];
			destX = rect[0] + rect[2] + GameUtils.randomInRange(20, 40);
		} else {
			rect = LEFT_AREA_RECTS[1];
			destX = rect[0] - GameUtils.randomInRange(20, 40);
		}
		final int destY = above != 0 ? rect[1] + GameUtils.randomInRange(-20, 5) : rect[1] + rect[3] + GameUtils.randomInRange(40, 70);
		this.ballMover.setPath(new int[][]{{destX, destY}}, 2.2F);
	}

	private void startPassAi() {
		this.runPassAi((byte) 0);
	}

	/**
	 * Phase 0 closes on the holder with moveToward at 4 until the gap is at most 30 units, with
	 * the squares computed in ints, then starts phase 1. Phases 1 and 2 step the path, and phase 2
	 * recurs on every arrival, so the hero follows for as long as the state lasts.
	 */
	private void updatePassAi() {
		if (this.actionPhase == 0) {
			this.ballMover.moveToward(this.targetBall.getX(), this.targetBall.getY(), 4.0F);
			final int abs = Math.abs(this.targetBall.getX() - this.x);
			final int abs2 = Math.abs(this.targetBall.getY() - this.y);
			if (Math.sqrt(abs * abs + abs2 * abs2) <= 30.0) {
				this.runPassAi((byte) 1);
			}
		} else if (this.actionPhase == 1) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runPassAi((byte) 2);
			}
		} else if (this.actionPhase == 2) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runPassAi((byte) 2);
			}
		}
	}

	private void startChaseAi() {
		this.runChaseAi((byte) 0);
	}

	/**
	 * The same as updatePassAi but approaching at 2. Phase 2 recurs on each arrival, keeping the
	 * chaser beside the holder.
	 */
	private void updateChaseAi() {
		if (this.actionPhase == 0) {
			this.ballMover.moveToward(this.targetBall.getX(), this.targetBall.getY(), 2.0F);
			final int abs = Math.abs(this.targetBall.getX() - this.x);
			final int abs2 = Math.abs(this.targetBall.getY() - this.y);
			if (Math.sqrt(abs * abs + abs2 * abs2) <= 30.0) {
				this.runChaseAi((byte) 1);
			}
		} else if (this.actionPhase == 1) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runChaseAi((byte) 2);
			}
		} else if (this.actionPhase == 2) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runChaseAi((byte) 2);
			}
		}
	}

	private void startPanDai() {
		this.runPanDai((byte) 1);
	}

	/**
	 * Frees the quality map and clears the qianLi statics. Until loadQianLiData runs again,
	 * getIndexForQuality throws on the null table and getQualityRes returns null.
	 */
	public static void unloadStaticRes() {
		DataTableLoader.releasePlayerPotentialResIdTable(qualityResMap);
		qualityResMap = null;
		if (qianLiKeys != null) {
			qianLiKeys.clear();
			qianLiKeys = null;
		}
		qianLiTable = (float[][]) null;
	}

	/**
	 * Phase 1 is a rest: the hero stays at the target Y until another state arrives.
	 */
	private void updateGoalRun() {
		if (this.actionPhase == 0) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.actionPhase = 1;
			}
		}
	}

	/**
	 * Faces the receiver for the big kick (family 2). Family 2 has no frames for directions 1 and
	 * 2, so up, down, no receiver (0) and no direction (-1) all become the side stance: 4 on side
	 * 1 and 3 on side 2.
	 */
	private void startBigKick() {
		byte direction = 0;
		this.actionPhase = 0;
		final BallHero receiver = this.match.getTargetPlayer();
		if (receiver != null) {
			direction = PathWalker.directionBetween(this.x, this.y, receiver.getX(), receiver.getY());
		}
		if (direction == 1 || direction == 2 || direction == 0 || direction == -1) {
			if (this.side == 1) {
				direction = 4;
			} else {
				direction = 3;
			}
		}
		this.setAction((byte) 2, direction);
	}

	/**
	 * When the one-shot kick animation ends, this advances the event, runs the next sequence step,
	 * puts the ball at the holder and lobs it to the receiver; both players are read after the
	 * advance. The step that runSeqStep dispatches replaces actionType, so this branch is not
	 * reached again unless that step is 115.
	 */
	private void updateBigKick() {
		if (this.actionPhase == 0 && this.spriteAnim.isFinished()) {
			this.match.advanceEvent();
			this.runSeqStep((byte) (this.seqIndex + 1));
			final BallHero receiver = this.match.getTargetPlayer();
			final int receiverX = receiver.getX();
			final int receiverY = receiver.getY();
			final BallHero holder = this.match.getActorPlayer();
			this.match.getBall().setPosition(holder.getX(), holder.getY());
			this.match.getBall().lobTo(receiverX, receiverY, 10.0F);
			final MatchActionRecord nextEvent = this.match.getNextEvent();
			if (nextEvent != null && nextEvent.hasPkInvolvement()) {
				this.match.getEventTarget(nextEvent).sendAction(new byte[]{99});
			}
		}
	}

	/**
	 * Throws with family 3, using the same direction substitution as startBigKick. The ball is
	 * hidden while the hero holds it and shown again when the animation ends.
	 */
	private void startHandThrow() {
		this.actionPhase = 0;
		final BallHero receiver = this.match.getTargetPlayer();
		byte direction;
		if (receiver != null) {
			direction = PathWalker.directionBetween(this.x, this.y, receiver.getX(), receiver.getY());
		} else {
			direction = 0;
		}
		if (direction == 1 || direction == 2 || direction == 0 || direction == -1) {
			if (this.side == 1) {
				direction = 4;
			} else {
				direction = 3;
			}
		}
		this.setAction((byte) 3, direction);
		this.match.getBall().setVisible(false);
	}

	/**
	 * Follows the same order as updateBigKick, but the ball is passed between screen points from
	 * 30 above this hero.
	 */
	private void updateHandThrow() {
		if (this.actionPhase == 0 && this.spriteAnim.isFinished()) {
			this.match.getBall().setVisible(true);
			this.match.advanceEvent();
			this.runSeqStep((byte) (this.seqIndex + 1));
			final BallHero receiver = this.match.getTargetPlayer();
			final int receiverScreenX = receiver.getScreenX();
			final int receiverScreenY = receiver.getScreenY();
			final BallHero holder = this.match.getActorPlayer();
			this.match.getBall().setPosition(holder.getX(), holder.getY());
			this.match.getBall().passFromTo(this.screenX, this.screenY - 30, receiverScreenX, receiverScreenY, 10.0F);
		}
	}

	/**
	 * Keeper dive: family 8 when the play ends out of bounds or in a goal, family 7 otherwise.
	 * Directions 1, 5 and 6 count as low and face 6 on side 1 or 5 on side 2; any other direction
	 * faces 8 or 7. Families 7 and 8 have keeper frames only for directions 5 to 8.
	 */
	private void startSave() {
		int lowDive = 0;
		final int rightFacing = 8;
		this.actionPhase = 0;
		if (this.shotDirection == 1 || this.shotDirection == 5 || this.shotDirection == 6) {
			lowDive = 1;
		}
		final MatchActionRecord event = this.match.getCurrentPlay();
		int saveAction;
		if (event.isOutOfBounds()) {
			saveAction = 8;
		} else if (event.isGoal()) {
			saveAction = 8;
		} else {
			saveAction = 7;
		}
		if (this.side == 1) {
			this.setAction((byte) saveAction, lowDive != 0 ? (byte) 6 : (byte) rightFacing);
		} else {
			this.setAction((byte) saveAction, lowDive != 0 ? (byte) 5 : (byte) 7);
		}
	}

	/**
	 * Moves to phase 1 once the dive animation ends; the shooter polls this through isSaveDone in
	 * phase 16.
	 */
	private void updateSave() {
		if (this.actionPhase == 0 && this.spriteAnim.isFinished()) {
			this.actionPhase = 1;
		}
	}

	private boolean isSaveDone() {
		return this.actionPhase == 1;
	}

	/**
	 * The keeper holds the ball: family 11 after a goal and 10 otherwise, facing 8 on side 1 and 7
	 * on side 2. The shooter waits on isHoldBallDone.
	 */
	private void startHoldBall() {
		this.actionPhase = 0;
		this.setAction(this.match.getCurrentPlay().isGoal() ? (byte) 11 : (byte) 10, this.side == 1 ? (byte) 8 : (byte) 7);
	}

	private void updateHoldBall() {
		if (this.actionPhase == 0 && this.spriteAnim.isFinished()) {
			this.actionPhase = 1;
		}
	}

	private boolean isHoldBallDone() {
		return this.actionPhase == 1;
	}

	/**
	 * Slides toward the holder with family 4 and clears reachedTarget, so the attacker waits until
	 * the animation finishes.
	 */
	private void startTackle() {
		this.actionPhase = 0;
		final BallHero holder = this.match.getActorPlayer();
		this.setAction((byte) 4, PathWalker.directionBetween(this.x, this.y, holder.getX(), holder.getY()));
		this.reachedTarget = false;
	}

	/**
	 * On finish the defender runs back into a zone through state 108, then marks itself done.
	 * actionPhase is set after dispatchState, so it ends as 1 whatever phase the new state's start
	 * method chose.
	 */
	private void updateTackle() {
		if (this.actionPhase == 0 && this.spriteAnim.isFinished()) {
			this.dispatchState((byte) 108);
			this.actionPhase = 1;
			this.reachedTarget = true;
		}
	}

	/**
	 * The same as startTackle but with family 17; sendMoveAction reaches it for defend action 91.
	 */
	private void startTackleB() {
		this.actionPhase = 0;
		final BallHero holder = this.match.getActorPlayer();
		this.setAction((byte) 17, PathWalker.directionBetween(this.x, this.y, holder.getX(), holder.getY()));
		this.reachedTarget = false;
	}

	private void updateTackleB() {
		if (this.actionPhase == 0 && this.spriteAnim.isFinished()) {
			this.dispatchState((byte) 108);
			this.actionPhase = 1;
			this.reachedTarget = true;
		}
	}

	/**
	 * Jumps for a header toward the next target with family 5; updateHeaderJump marks phase 1 when
	 * the animation is done.
	 */
	private void startHeaderJump() {
		this.actionPhase = 0;
		this.faceKickTarget();
	}

	private void updateHeaderJump() {
		if (this.actionPhase == 0 && this.spriteAnim.isFinished()) {
			this.actionPhase = 1;
		}
	}

	/**
	 * The second header jump, family 15. Its update moves to the next sequence step when the
	 * animation ends.
	 */
	private void startHeaderJumpB() {
		this.actionPhase = 0;
		this.faceKickTargetB();
	}

	private void updateHeaderJumpB() {
		if (this.actionPhase == 0 && this.spriteAnim.isFinished()) {
			this.runSeqStep((byte) (this.seqIndex + 1));
		}
	}

	/**
	 * sendAction replaces actionSeq with {0}, so the runSeqStep inside doShot falls past its end
	 * and leaves the hero in state 0. Any codes after 120 in the earlier sequence are dropped.
	 */
	private void startStandPass() {
		this.sendAction(new byte[]{0});
		this.doShot();
	}

	private void updateStandPass() {
	}

	/**
	 * Runs to a point near the holder. Each axis adds randomInRange(5, 10) or randomInRange(-5,
	 * -10), chosen by a coin flip, and the path uses 5.0 instead of the usual 2.2.
	 */
	private void startFollowBall() {
		this.actionPhase = 0;
		final int destX = this.match.getActorPlayer().getX() + (GameUtils.randomInRange(0, 1) == 0 ? GameUtils.randomInRange(5, 10) : GameUtils.randomInRange(-5, -10));
		final int holderY = this.match.getActorPlayer().getY();
		final int destY = (GameUtils.randomInRange(0, 1) == 0 ? GameUtils.randomInRange(5, 10) : GameUtils.randomInRange(-5, -10)) + holderY;
		final int[][] path = {{destX, destY}};
		this.ballMover.setPath(path, 5.0F);
	}

	private void updateFollowBall() {
		if (this.actionPhase == 0) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.actionPhase = 1;
			}
		}
	}

	/**
	 * Like startFollowBall but around the next event's player and at 3.0. updateOffsetRun moves to
	 * the next sequence step on arrival.
	 */
	private void startOffsetRun() {
		this.actionPhase = 0;
		final BallHero player = this.match.getEventPlayer(this.match.getNextEvent());
		final int destX = player.getX() + (GameUtils.randomInRange(0, 1) == 0 ? GameUtils.randomInRange(5, 10) : GameUtils.randomInRange(-5, -10));
		final int playerY = player.getY();
		final int destY = (GameUtils.randomInRange(0, 1) == 0 ? GameUtils.randomInRange(5, 10) : GameUtils.randomInRange(-5, -10)) + playerY;
		final int[][] path = {{destX, destY}};
		this.ballMover.setPath(path, 3.0F);
	}

	private void updateOffsetRun() {
		if (this.actionPhase == 0) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runSeqStep((byte) (this.seqIndex + 1));
			}
		}
	}

	/**
	 * Puts the hero on the ball. If the ball is at 0,0, the hero is instead placed 20 units off
	 * the centre of the far net box: (596, 256) on side 1 and (184, 256) on side 2. After 1.5
	 * seconds updateRunToBall delivers the ball and sets every other player moving.
	 */
	private void startRunToBall() {
		this.actionPhase = 0;
		this.x = this.match.getBallX();
		this.y = this.match.getBallY();
		if (this.x == 0 && this.y == 0) {
			int sideIndex;
			if (this.side == 1) {
				sideIndex = 1;
			} else {
				sideIndex = 0;
			}
			final int[] rect = LEFT_NET_RECTS[sideIndex];
			if (sideIndex == 0) {
				this.x = rect[0] + rect[2] / 2 + 20;
				this.y = rect[1] + rect[3] / 2;
			} else {
				this.x = rect[0] + rect[2] / 2 - 20;
				this.y = rect[1] + rect[3] / 2;
			}
		}
		this.actionStartMs = System.currentTimeMillis();
		this.setAction((byte) 6, this.shotDirection);
	}

	/**
	 * Phases 1, 9 and 2 behave as in updateKickAi. Phase 11 ends the dribble on arrival: it runs
	 * the next sequence step, makes the destination rect the zone, sets slotNo to match and
	 * advances the play.
	 */
	private void updatePanDai() {
		if (this.actionPhase == 1) {
			this.ballMover.step();
			final boolean inArea = GameUtils.containsPoint(this.x, this.y, this.areaLeft, this.areaTop, this.areaWidth, this.areaHeight);
			final boolean nextInArea = GameUtils.containsPoint((int) this.ballMover.currentX(), (int) this.ballMover.currentY(), this.areaLeft, this.areaTop, this.areaWidth, this.areaHeight);
			boolean currentIsMoveToRectEdge;
			if (inArea && !nextInArea) {
				currentIsMoveToRectEdge = true;
			} else {
				currentIsMoveToRectEdge = false;
			}
			final boolean finished = this.ballMover.isFinished();
			if (currentIsMoveToRectEdge || finished) {
				if (this.isBlockedByEdge()) {
					this.runPanDai((byte) 9);
				} else {
					if (currentIsMoveToRectEdge) {
						Logger.log("\u76d8\u5e26----\u5f53\u524d\u70b9\u8d70\u5230\u533a\u57df\u8fb9\u7f18\u89e6\u53d1\u7684\u3002\u3002currentIsMoveToRectEdge:"
								+ currentIsMoveToRectEdge);
						this.resetXYInRect();
					} else {
						Logger.log("+++++++++++++++++++++++++++++++++++++++++++++++++\u76d8\u5e26\u3002\u3002\u6210\u529f\u89e3\u51b3\u4e00\u6b21\u5c0f\u4eba\u77ac\u79fb\u7684BUG---->>>\u3002randomAIInRect.isToDest():"
								+ this.ballMover.isFinished());
					}
					this.runPanDai((byte) 10);
				}
			}
		} else if (this.actionPhase == 9) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runPanDai((byte) 10);
			}
		} else if (this.actionPhase == 2) {
			if (this.match.getAuxPlayer().reachedTarget) {
				this.runPanDai((byte) 3);
			}
		} else if (this.actionPhase == 11) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runSeqStep((byte) (this.seqIndex + 1));
				final int[] rect = this.getRectForType(this.panDaiPos);
				this.areaLeft = rect[0];
				this.areaTop = rect[1];
				this.areaWidth = rect[2];
				this.areaHeight = rect[3];
				this.setSlotNo(this.panDaiPos);
				Logger.log("\u7403\u5458\u5df2\u6210\u529f\u76d8\u5e26\u5230\u76ee\u7684\u7684\u3002\u3002\u3002\u6267\u884c\u4e0b\u4e00\u4e2a\u52a8\u4f5c\u3002\u3002\u3002\u3002\u3002=============="
						+ this.name);
				this.match.advancePlay();
			}
		}
	}

	/**
	 * Dribble with no defender: paths to a random point inside the destination slot's rect.
	 * updatePanNoDefense advances the event and the play on arrival but leaves slotNo as it was.
	 */
	private void startPanNoDefense() {
		this.actionPhase = 0;
		this.panDaiPos = this.match.getCurrentPlay().getDestPos();
		Logger.log("\u76d8\u5e26\u65e0\u9632\u5b88\u65b9\u65f6,panDaiDestPos:" + (int) this.panDaiPos);
		final int[] rect = this.getRectForType(this.panDaiPos);
		final int[][] path = new int[1][];
		final int[] point = new int[2];
		point[0] = rect[0] + GameUtils.randomInRange(0, rect[2]);
		final int top = rect[1];
		point[1] = GameUtils.randomInRange(0, rect[3]) + top;
		path[0] = point;
		this.ballMover.setPath(path, 2.2F);
	}

	private void updatePanNoDefense() {
		if (this.actionPhase == 0) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.match.advanceEvent();
				this.runSeqStep((byte) (this.seqIndex + 1));
				final int[] rect = this.getRectForType(this.panDaiPos);
				this.areaLeft = rect[0];
				this.areaTop = rect[1];
				this.areaWidth = rect[2];
				this.areaHeight = rect[3];
				Logger.log("\u7403\u5458\u76f4\u63a5\u76d8\u5e26\u3002\u5df2\u6210\u529f\u76d8\u5e26\u5230\u76ee\u7684\u7684\u3002\u3002\u6267\u884c\u4e0b\u4e00\u4e2a\u52a8\u4f5c\u3002\u3002\u3002\u3002\u3002=============="
						+ this.name);
				this.match.advancePlay();
			}
		}
	}

	/**
	 * Stands and blinks for two seconds. pendingAction starts at 108, so without another request
	 * the hero runs back into a zone afterwards.
	 */
	private void startIdleHold() {
		this.visible = true;
		this.blinkStartMs = System.currentTimeMillis();
		this.actionStartMs = System.currentTimeMillis();
		this.blinkDone = false;
		this.pendingAction = 108;
		Logger.log("\u8bbe\u7f6e\u7403\u5458\u4e3a\u50f5\u6301\u3002\u65e0\u8bba\u4e4b\u524d\u662f\u4ec0\u4e48\u52a8\u753b\u3002\u73b0\u5728\u628a\u5b83\u8bbe\u4e3a-----\u7ad9\u7acb");
		this.setAction((byte) 6, this.shotDirection);
	}

	/**
	 * Toggles visible every 200 ms for the first 2000 ms, about ten toggles, then shows the hero
	 * and dispatches pendingAction once. blinkDone is set first so that the dispatch passes
	 * dispatchState's park test.
	 */
	private void updateIdleHold() {
		if (!this.blinkDone) {
			if (System.currentTimeMillis() - this.actionStartMs < 2000L) {
				if (this.visible) {
					if (System.currentTimeMillis() - this.blinkStartMs >= 200L) {
						this.visible = false;
						this.blinkStartMs = System.currentTimeMillis();
					}
				} else if (System.currentTimeMillis() - this.blinkStartMs >= 200L) {
					this.visible = true;
					this.blinkStartMs = System.currentTimeMillis();
				}
			} else {
				this.blinkDone = true;
				this.visible = true;
				this.dispatchState(this.pendingAction);
			}
		}
	}

	/**
	 * Dribbles toward one end of the zone at a random height. If the id-1 player of the team not
	 * holding the ball is on side 1, the target is within the fifth of the zone nearest its left
	 * edge; otherwise within the fifth nearest its right edge. A zone 150 wide allows 0 to 30
	 * units from the edge.
	 */
	private void startDribbleFar() {
		this.actionPhase = 0;
		final int otherTeam = this.match.getActorPlayer().getTeamId() == 1 ? 2 : 1;
		final int[][] path = {{this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 1).getSide() == 1 ? this.areaLeft + GameUtils.randomInRange(0, this.areaWidth / 5) : this.areaLeft + this.areaWidth - GameUtils.randomInRange(0, this.areaWidth / 5),
				this.areaTop + GameUtils.randomInRange(0, this.areaHeight)}};
		this.ballMover.setPath(path, 2.2F);
	}

	/**
	 * On arrival the event advances and doShot delivers the ball, which also moves the sequence
	 * on.
	 */
	private void updateDribbleFar() {
		if (this.actionPhase == 0) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.match.advanceEvent();
				this.doShot();
			}
		}
	}

	/**
	 * Runs to the centre of the home slot's rect; updateRunHome steps to the next sequence code on
	 * arrival.
	 */
	private void startRunHome() {
		this.actionPhase = 0;
		final int[] rect = this.getRectForType(this.homeSlot);
		final int centerX = rect[0] + rect[2] / 2;
		final int top = rect[1];
		final int[][] path = {{centerX, rect[3] / 2 + top}};
		this.ballMover.setPath(path, 2.2F);
	}

	private void updateRunHome() {
		if (this.actionPhase == 0) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runSeqStep((byte) (this.seqIndex + 1));
			}
		}
	}

	/**
	 * The home slot's rect is shifted sideways by a percentage of its width. The percentage comes
	 * from the PlayerActionEntry for this positionType: getActionId when this team holds the ball,
	 * getDuration otherwise. Width 120 and a value of 25 give a shift of 30. The shift goes right
	 * when the holder is on side 1 and left otherwise. The target Y maps the ball's Y into the
	 * rect: ball Y 250 and height 100 give top + 50. A positionType with no PlayerActionEntry entry
	 * throws.
	 */
	private void prepareRunIn() {
		final int[] rect = this.getRectForType(this.homeSlot);
		this.pathLeft = rect[0];
		this.pathTop = rect[1];
		this.pathWidth = rect[2];
		this.pathHeight = rect[3];
		final BallHero holder = this.match.getActorPlayer();
		final byte holderTeam = holder.getTeamId();
		final int shift = (this.teamId == holderTeam ? ((PlayerActionEntry) this.match.getLineConfigs().get(Byte.valueOf(this.positionType))).getActionId() : ((PlayerActionEntry) this.match.getLineConfigs().get(Byte.valueOf(this.positionType))).getDuration())
				* this.pathWidth / 100;
		int direction;
		if (holder.getSide() == 1) {
			direction = 2;
		} else {
			direction = 1;
		}
		if (direction == 1) {
			this.pathLeft -= shift;
		} else {
			this.pathLeft += shift;
		}
		// Target X is the shifted zone's left edge when the holder is on side 2 and its right edge
		// when the holder is on side 1.
		final int[][] path = {{direction == 1 ? this.pathLeft : this.pathLeft + this.pathWidth, this.pathTop + this.match.getBall().getY() * this.pathHeight / 500}};
		this.ballMover.setPath(path, 2.2F);
		this.actionPhase = 0;
	}

	/**
	 * On arrival the prepared zone becomes the zone, and the hero moves about through 5 to 10
	 * points within 10 units of its spot. When that path ends, 108 is dispatched again, which
	 * recomputes the zone from the current ball, so the hero keeps tracking play.
	 */
	private void updateRunIn() {
		if (this.actionPhase == 0) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.actionPhase = 1;
				this.areaLeft = this.pathLeft;
				this.areaTop = this.pathTop;
				this.areaWidth = this.pathWidth;
				this.areaHeight = this.pathHeight;
				// Array.newInstance with {count, 2} builds an int[count][2].
				final int[] dimensions = new int[2];
				final int count = dimensions[0] = GameUtils.randomInRange(5, 10);
				dimensions[1] = 2;
				final int[][] path = (int[][]) Array.newInstance(int.class, dimensions);
				for (int index = 0; index < count; index++) {
					path[index][0] = this.x + GameUtils.randomInRange(-10, 10);
					path[index][1] = this.y + GameUtils.randomInRange(-10, 10);
				}
				this.ballMover.setPath(path, 2.2F);
			}
		} else if (this.actionPhase == 1) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.dispatchState((byte) 108);
			}
		}
	}

	/**
	 * Applies the same zone shift as prepareRunIn, but the run targets the shifted zone's centre;
	 * updateRunAlt dispatches 118 again after the wandering path.
	 */
	private void prepareRunAlt() {
		final int[] rect = this.getRectForType(this.homeSlot);
		this.pathLeft = rect[0];
		this.pathTop = rect[1];
		this.pathWidth = rect[2];
		this.pathHeight = rect[3];
		final BallHero holder = this.match.getActorPlayer();
		final byte holderTeam = holder.getTeamId();
		Logger.log("positionSixLine:" + (int) this.positionType);
		final int shift = (this.teamId == holderTeam ? ((PlayerActionEntry) this.match.getLineConfigs().get(Byte.valueOf(this.positionType))).getActionId() : ((PlayerActionEntry) this.match.getLineConfigs().get(Byte.valueOf(this.positionType))).getDuration())
				* this.pathWidth / 100;
		if ((holder.getSide() == 1 ? 2 : 1) == 1) {
			this.pathLeft -= shift;
		} else {
			this.pathLeft += shift;
		}
		final int[][] path = {{this.pathLeft + this.pathWidth / 2, this.pathTop + this.pathHeight / 2}};
		this.ballMover.setPath(path, 2.2F);
		this.actionPhase = 0;
	}

	private void updateRunAlt() {
		if (this.actionPhase == 0) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.actionPhase = 1;
				this.areaLeft = this.pathLeft;
				this.areaTop = this.pathTop;
				this.areaWidth = this.pathWidth;
				this.areaHeight = this.pathHeight;
				final int[] dimensions = new int[2];
				final int count = dimensions[0] = GameUtils.randomInRange(5, 10);
				dimensions[1] = 2;
				final int[][] path = (int[][]) Array.newInstance(int.class, dimensions);
				for (int index = 0; index < count; index++) {
					path[index][0] = this.x + GameUtils.randomInRange(-10, 10);
					path[index][1] = this.y + GameUtils.randomInRange(-10, 10);
				}
				this.ballMover.setPath(path, 2.2F);
			}
		} else if (this.actionPhase == 1) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.dispatchState((byte) 118);
			}
		}
	}

	private void startSideTurn() {
		this.runSideKick((byte) 13);
	}

	/**
	 * Cycles 13, then 1, then a one-second stand in 14, then back to 1, so the keeper re-aims
	 * after each stand while it stays in state 109.
	 */
	private void updateSideTurn() {
		if (this.actionPhase == 13) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runSideKick((byte) 1);
			}
		} else if (this.actionPhase == 1) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runSideKick((byte) 14);
			}
		} else if (this.actionPhase == 14 && System.currentTimeMillis() - this.waitStartMs >= 1000L) {
			this.runSideKick((byte) 1);
		}
	}

	private void startCatchTurn() {
		this.runSideKickB((byte) 13);
	}

	/**
	 * The same cycle as updateSideTurn, for state 88.
	 */
	private void updateCatchTurn() {
		if (this.actionPhase == 13) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runSideKickB((byte) 1);
			}
		} else if (this.actionPhase == 1) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runSideKickB((byte) 14);
			}
		} else if (this.actionPhase == 14 && System.currentTimeMillis() - this.waitStartMs >= 1000L) {
			this.runSideKickB((byte) 1);
		}
	}

	private void startShootAi() {
		this.runShootAiB((byte) 1);
	}

	/**
	 * When the phase-1 run ends, this goes to phase 9 or 10 according to isBlockedByEdge. In phase
	 * 2, once the aux player has reached its target, a direct shot goes to 12 and anything else to
	 * 3. When the shot animation of phase 12 ends, the match is told, the phase rests at 21 and
	 * the play advances.
	 */
	private void updateShootAi() {
		if (this.actionPhase == 1) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				if (this.isBlockedByEdge()) {
					this.runShootAiB((byte) 9);
				} else {
					this.runShootAiB((byte) 10);
				}
			}
		} else if (this.actionPhase == 9) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runShootAiB((byte) 10);
			}
		} else if (this.actionPhase == 2) {
			if (this.match.getAuxPlayer().reachedTarget) {
				if (this.match.isDirectShot()) {
					this.runShootAiB((byte) 12);
				} else {
					this.runShootAiB((byte) 3);
				}
			}
		} else if (this.actionPhase == 12 && this.spriteAnim.isFinished()) {
			this.match.onShotAnimEnd();
			this.actionPhase = 21;
			Logger.log(" STAGE_\u64ad\u653e\u5c04\u95e8\u52a8\u753b_\u62ac\u817f_\u6c34\u6ce2\u7eb9===\u7403\u7684\u5c04\u95e8\u52a8\u753b\u5df2\u7ecf\u64ad\u653e\u5b8c\u6bd5\u3002\u3002\u3002\u6267\u884c\u4e0b\u4e00\u4e2a\u52a8\u4f5c\u3002\u3002\u3002\u3002\u3002==============");
			this.match.advancePlay();
		}
	}

	/**
	 * Without shootReady the state waits; onTick later runs phase 22 for state 111.
	 */
	private void startAttackGate() {
		if (this.shootReady) {
			this.runAttackGate((byte) 5);
		}
	}

	/**
	 * Drives the shot. Phase 22 launches once the kick animation ends. Phase 5 waits for the ball,
	 * then advances the event, plays sound 4 on a goal and starts the keeper's save. Phase 16
	 * waits for the save and branches on the play, phase 15 waits for the keeper to hold the ball,
	 * and phase 23 reports the goal after two seconds.
	 */
	private void updateAttackGate() {
		final int keeperTeam = 2;
		if (this.actionPhase == 22) {
			if (this.spriteAnim.isFinished()) {
				Logger.log("\u8e22\u7403\u52a8\u753b\u64ad\u653e\u5b8c\u6bd5\u3002\u3002\u3002\u6267\u884c\u7403\u98de\u884c\u52a8\u753b\u3002\u9a6c\u4e0a\u8981\u5207\u5230\u6280\u80fd\u72b6\u6001\u3002\u3002\u3002\u3002\u3002");
				// A play with a skill animation at 3 hands over to the skill state and clears
				// shootReady; otherwise shootReady is set and the shot goes ahead.
				if (this.match.getCurrentPlay().hasSkillAnimAt(3)) {
					this.shootReady = false;
					this.runAttackGate((byte) 5);
					this.match.useSkill((byte) 3);
				} else {
					this.shootReady = true;
					this.runAttackGate((byte) 5);
					Logger.log("\u6c38\u8fdc\u4e0d\u53ef\u80fd\u3002\u3002\u3002\u8bf7\u670d\u52a1\u5668\u68c0\u67e5\u4ee3\u7801\u3002\u3002BallHero->updateAI\u653b\u95e8");
				}
			}
		} else if (this.actionPhase == 5) {
			if (this.match.getBall().isDone()) {
				Logger.log("\u7403\u5230\u4e86\u76ee\u6807\u70b9\u3002\u3002\u3002\u7403\u5458\u6267\u884c\u6251\u7403\u3002\u3002\u3002\u3002");
				this.match.advanceEvent();
				if (this.match.getCurrentPlay().isGoal()) {
					SoundManager.getInstance().play(4, 1);
				}
				this.runAttackGate((byte) 16);
			}
		} else if (this.actionPhase == 16) {
			if (this.match.getGoalkeeper(this.teamId == 1 ? (byte) 2 : (byte) 1).isSaveDone()) {
				// Out of bounds: the ball is put at the kick point and moves to the opposing
				// player whose id is 5 minus the boundary code, and the phase rests at 21.
				if (this.match.getCurrentPlay().isOutOfBounds()) {
					Logger.log("\u3002\u6251\u7403\u5b8c\u6bd5\u3002\u3002\u3002\u3002\u51fa\u754c\u4e86:" + this.match.getCurrentPlay().getBoundaryText());
					this.match.onOutOfBounds();
					this.actionPhase = 21;
					this.match.getBall().setPosition(this.kickX, this.kickY);
					int otherTeam;
					if (this.teamId == 1) {
						otherTeam = 2;
					} else {
						otherTeam = 1;
					}
					switch (this.match.getCurrentPlay().getBoundary()) {
					case 1: {
						final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 4);
						this.match.getBall().moveTo(player.getX(), player.getY(), 30.0F);
						break;
					}
					case 2: {
						final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 3);
						this.match.getBall().moveTo(player.getX(), player.getY(), 30.0F);
						break;
					}
					case 3: {
						final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 2);
						this.match.getBall().moveTo(player.getX(), player.getY(), 30.0F);
						break;
					}
					case 4: {
						final BallHero player = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 1);
						this.match.getBall().moveTo(player.getX(), player.getY(), 30.0F);
						break;
					}
					default:
						break;
					}
				} else if (this.match.getCurrentPlay().isGoal()) {
					Logger.log("\u3002\u7403\u8fdb\u4e86\u3002\u6267\u884c\u8fdb\u7403\u72b6\u6001\u7684\u4e00\u7cfb\u5217AI\u52a8\u753b\u3002\u3002\u3002\u3002\u3002");
					this.runAttackGate((byte) 23);
				} else if (this.match.getNextEvent() != null && this.match.getNextEvent().getAttackAction() == 30) {
					Logger.log("\u3002\u7403\u6ca1\u8fdb\u3002\u88ab\u7403\u5458\u7ed9\u51fb\u51fa\u4e86\u3002\u63a5\u4e0b\u6765\u5c31\u662f\u51fb\u51fa\u52a8\u4f5c\u3002\u3002\u3002\u3002\u3002\u3002");
					this.match.onBallCleared();
					this.match.advancePlay();
				} else {
					Logger.log("\u3002\u7403\u6ca1\u8fdb\u3002\u88ab\u7403\u5458\u6251\u7740\u4e86\u3002\u7403\u5458\u7ee7\u7eed\u6267\u884c\u7ad9\u7acb\u52a8\u4f5c\u3002\u3002\u3002\u3002\u3002\u3002");
					this.runAttackGate((byte) 15);
				}
			}
		} else if (this.actionPhase == 15) {
			if (this.match.getGoalkeeper(this.teamId != 1 ? (byte) 1 : (byte) keeperTeam).isHoldBallDone()) {
				Logger.log("\u3002\u6251\u7403\u7ed3\u679c\u3002\u3002\u6267\u884c\u5b8c\u6bd5\u3002\u3002\u3002\u3002\u95e8\u5c06\u5411\u70b9\u7403\u70b9\u8fdb\u653b\u3002\u3002\u5207\u6362\u72b6\u6001\u3002");
				this.actionPhase = 21;
				this.match.onBallCleared();
			}
		} else if (this.actionPhase == 23 && System.currentTimeMillis() - this.actionStartMs >= 2000L) {
			this.match.onGoalScored();
		}
	}

	/**
	 * Advances the event first. In a PK, a defender more than 10 units away is sent state 121 to
	 * close in first (phase 8), while a closer one jumps with the hero (phase 7). Outside a PK the
	 * hero just heads (phase 6).
	 */
	private void startHeading() {
		this.match.advanceEvent();
		if (this.match.isPk()) {
			final BallHero defender = this.match.getAuxPlayer();
			if (GameUtils.distance(defender.getX(), defender.getY(), this.x, this.y) > 10.0F) {
				this.runOutOfBounds((byte) 8);
			} else {
				this.runOutOfBounds((byte) 7);
			}
		} else {
			this.runOutOfBounds((byte) 6);
		}
	}

	/**
	 * Phase 6 plays the first jump and then phase 24 the second, after which the sequence and the
	 * play advance. Phase 8 waits until the aux player's run ends (isKickDone) and then goes to 7.
	 * Phase 7 ends the PK if it is over and otherwise goes to 25, whose end settles the PK in
	 * phase 3.
	 */
	private void updateHeading() {
		if (this.actionPhase == 6) {
			if (this.spriteAnim.isFinished()) {
				this.runOutOfBounds((byte) 24);
			}
		} else if (this.actionPhase == 24) {
			if (this.spriteAnim.isFinished()) {
				this.runSeqStep((byte) (this.seqIndex + 1));
				this.match.advancePlay();
			}
		} else if (this.actionPhase == 8) {
			if (this.match.getAuxPlayer().isKickDone()) {
				this.runOutOfBounds((byte) 7);
			}
		} else if (this.actionPhase == 7) {
			if (this.spriteAnim.isFinished()) {
				if (this.match.isPkOver()) {
					this.match.endPk();
				} else {
					this.runOutOfBounds((byte) 25);
				}
			}
		} else if (this.actionPhase == 25 && this.spriteAnim.isFinished()) {
			this.runOutOfBounds((byte) 3);
		}
	}

	/**
	 * Jumps (family 5) toward where the ball goes next: the goal point for attack action 20,
	 * otherwise the next event's player. With no next event it faces (0, 0). A direction of -1
	 * from directionBetween becomes 3.
	 */
	private void faceKickTarget() {
		int targetYValue = 0;
		final MatchActionRecord nextEvent = this.match.getNextEvent();
		int targetXValue;
		if (nextEvent != null) {
			if (nextEvent.getAttackAction() == 20) {
				this.computeGoalTarget();
				targetXValue = this.kickX;
				targetYValue = this.kickY;
			} else {
				final BallHero player = this.match.getEventPlayer(nextEvent);
				targetXValue = player.getX();
				targetYValue = player.getY();
			}
		} else {
			targetXValue = 0;
		}
		final byte direction = PathWalker.directionBetween(this.x, this.y, targetXValue, targetYValue);
		this.setAction((byte) 5, direction == -1 ? (byte) 3 : direction);
	}

	/**
	 * Chooses the target exactly as faceKickTarget does, but uses family 15.
	 */
	private void faceKickTargetB() {
		int targetYValue = 0;
		final MatchActionRecord nextEvent = this.match.getNextEvent();
		int targetXValue;
		if (nextEvent != null) {
			if (nextEvent.getAttackAction() == 20) {
				this.computeGoalTarget();
				targetXValue = this.kickX;
				targetYValue = this.kickY;
			} else {
				final BallHero player = this.match.getEventPlayer(nextEvent);
				targetXValue = player.getX();
				targetYValue = player.getY();
			}
		} else {
			targetXValue = 0;
		}
		final byte direction = PathWalker.directionBetween(this.x, this.y, targetXValue, targetYValue);
		this.setAction((byte) 15, direction == -1 ? (byte) 3 : direction);
	}

	/**
	 * Moves the hero straight along its X to the holder's targetY. The aux player receives this
	 * state in phase 5 of the shot, after the shooter has called computeGoalTarget.
	 */
	private void startGoalRun() {
		this.actionPhase = 0;
		final BallHero holder = this.match.getActorPlayer();
		this.ballMover.setLine(this.x, this.y, this.x, holder.targetY, 500);
	}

	/**
	 * Phase 0 ends on arrival by advancing the event, then the sequence, then the play.
	 */
	private void updatePanCarry() {
		if (this.actionPhase == 0) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.match.advanceEvent();
				this.runSeqStep((byte) (this.seqIndex + 1));
				Logger.log("\u7403\u5458\u5355\u5200\u76d8\u5e26\u3002\u5df2\u6210\u529f\u76d8\u5e26\u5230\u76ee\u7684\u7684\u3002\u3002\u6267\u884c\u4e0b\u4e00\u4e2a\u52a8\u4f5c\u3002\u3002\u3002\u3002\u3002=============="
						+ this.name);
				this.match.advancePlay();
			}
		}
	}

	/**
	 * Places the thrower at the spot of the player who takes the throw: on the team that did not
	 * own the ball in the last event, with id 5 minus the boundary code. A boundary outside 1 to 4
	 * leaves player null, and the next line throws NullPointerException. The hero faces the
	 * receiver and starts a two-second wait.
	 */
	private void startThrowIn() {
		this.actionPhase = 0;
		final MatchActionRecord lastEvent = this.match.getLastEvent();
		int throwTeam;
		if (lastEvent.getBallOwner() == 1) {
			throwTeam = 2;
		} else {
			throwTeam = 1;
		}
		BallHero player;
		switch (lastEvent.getBoundary()) {
		case 1:
			player = this.match.findPlayerByIdInTeam((byte) throwTeam, (byte) 4);
			break;
		case 2:
			player = this.match.findPlayerByIdInTeam((byte) throwTeam, (byte) 3);
			break;
		case 3:
			player = this.match.findPlayerByIdInTeam((byte) throwTeam, (byte) 2);
			break;
		case 4:
			player = this.match.findPlayerByIdInTeam((byte) throwTeam, (byte) 1);
			break;
		default:
			player = null;
			break;
		}
		this.x = player.getX();
		this.y = player.getY();
		this.setAction((byte) 6, PathWalker.directionBetween(this.x, this.y, this.match.getTargetPlayer().getX(), this.match.getTargetPlayer().getY()));
		this.lastCheckMs = System.currentTimeMillis();
	}

	/**
	 * After two seconds the throw (family 3) plays, with up and down swapped for the diagonals 5
	 * and 8, and the ball hidden. When it ends, everyone except the holder and the receiver
	 * wanders (124) and doShot delivers the ball.
	 */
	private void updateThrowIn() {
		if (this.actionPhase == 0) {
			if (System.currentTimeMillis() - this.lastCheckMs >= 2000L) {
				Logger.log("\u754c\u5916\u7403\u3002\u65f6\u95f4\u5230\u4e86\u3002\u3002\u4f20\u7403\u3002");
				byte facing = this.shotDirection;
				if (facing == 1) {
					facing = 5;
				} else if (facing == 2) {
					facing = 8;
				}
				this.setAction((byte) 3, facing);
				this.match.getBall().setVisible(false);
				this.actionPhase = 1;
			}
		} else if (this.actionPhase == 1 && this.spriteAnim.isFinished()) {
			this.match.getBall().setVisible(true);
			this.actionPhase = 2;
			final BallHero holder = this.match.getActorPlayer();
			final BallHero receiver = this.match.getTargetPlayer();
			final ArrayList homePlayers = this.match.getHomePlayers();
			for (int i = 0; i < homePlayers.size(); i++) {
				final BallHero player = (BallHero) homePlayers.get(i);
				if (player != holder && player != receiver) {
					player.sendAction(new byte[]{124});
				}
			}
			final ArrayList awayPlayers = this.match.getAwayPlayers();
			for (int i = 0; i < awayPlayers.size(); i++) {
				final BallHero player = (BallHero) awayPlayers.get(i);
				if (player != holder && player != receiver) {
					player.sendAction(new byte[]{124});
				}
			}
			this.doShot();
		}
	}

	/**
	 * Places the hero for a restart. A keeper stands on its edge strip at mid height: (0, 262) on
	 * side 1 and (760, 262) on side 2. A positionType 6 on the holder's team, or a 2 or 3 on the
	 * other team, takes its zone centre. Everyone else takes the holder's X and Y, each clamped
	 * into the zone, or jittered by up to 10 when already inside it.
	 */
	private void startPositioning() {
		this.actionPhase = 0;
		final BallHero holder = this.match.getActorPlayer();
		if (this.positionType == 1) {
			if (this.side == 1) {
				this.x = LEFT_EDGE_RECTS[0][0];
				this.y = LEFT_EDGE_RECTS[0][1] + LEFT_EDGE_RECTS[0][3] / 2;
			} else {
				this.x = LEFT_EDGE_RECTS[1][0] + LEFT_EDGE_RECTS[1][2];
				this.y = LEFT_EDGE_RECTS[1][1] + LEFT_EDGE_RECTS[1][3] / 2;
			}
		} else if (this.teamId == holder.getTeamId() && this.positionType == 6 || this.teamId != holder.getTeamId() && (this.positionType == 2 || this.positionType == 3)) {
			this.x = this.areaLeft + this.areaWidth / 2;
			this.y = this.areaTop + this.areaHeight / 2;
		} else {
			final int holderX = holder.getX();
			if (holderX < this.getLeft()) {
				this.x = this.getLeft();
			} else if (holderX > this.getRight()) {
				this.x = this.getRight();
			} else {
				this.x = holderX + GameUtils.randomInRange(-10, 10);
			}
			final int holderY = holder.getY();
			if (holderY < this.getTop()) {
				this.y = this.getTop();
			} else if (holderY > this.getBottom()) {
				this.y = this.getBottom();
			} else {
				this.y = holderY + GameUtils.randomInRange(-10, 10);
			}
		}
		this.setAction((byte) 6, PathWalker.directionBetween(this.x, this.y, holder.getX(), holder.getY()));
	}

	private void updatePositioning() {
	}

	/**
	 * Walks the hero to the fixed spot at its end with a linear Mover, playing family 16 facing up
	 * the pitch. updatePathPlan copies the Mover's point each frame and, on arrival, clears the
	 * ball and advances the play.
	 */
	private void startPathPlan() {
		this.actionPhase = 0;
		final int[] point = LEFT_POSITIONS[this.side == 1 ? 0 : 1];
		this.mover = new Mover();
		this.mover.startLinear(this.x, this.y, point[0], point[1], 2.0F);
		this.setAction((byte) 16, this.side == 1 ? (byte) 4 : (byte) 3);
	}

	private void updatePathPlan() {
		this.mover.step();
		this.x = (int) this.mover.getX();
		this.y = (int) this.mover.getY();
		if (this.mover.isFinished()) {
			this.actionPhase = 21;
			this.mover = null;
			this.match.onBallCleared();
			this.match.advancePlay();
		}
	}

	/**
	 * Walks along the hero's current Y to a zone edge: the right edge when the holder is on side 2
	 * and the left edge when on side 1. updateGoalLine stands the hero on arrival.
	 */
	private void moveToGoalLine() {
		this.actionPhase = 0;
		final int destX = (this.match.getActorPlayer().getSide() == 1 ? 2 : 1) == 1 ? this.getRight() : this.getLeft();
		this.ballMover.setPath(new int[][]{{destX, this.y}}, 2.0F);
	}

	private void updateGoalLine() {
		this.ballMover.step();
		if (this.ballMover.isFinished()) {
			this.actionPhase = 21;
			this.dispatchState((byte) 0);
		}
	}

	/**
	 * When the next event has a PK action, runs beside that event's player, 10 to 15 units off on
	 * each axis with each sign chosen by a coin flip. With no such event, chaseTarget is null and
	 * phase -1 leaves updateChase idle.
	 */
	private void startChase() {
		final int negative = -1;
		this.chaseFlag = false;
		final MatchActionRecord nextEvent = this.match.getNextEvent();
		if (nextEvent != null && nextEvent.hasPkAction()) {
			this.chaseTarget = this.match.getEventPlayer(nextEvent);
			final int offsetXBase = GameUtils.randomInRange(10, 15);
			final int offsetX = (GameUtils.randomInRange(1, 100) <= 50 ? 1 : -1) * offsetXBase;
			final int offsetYBase = GameUtils.randomInRange(10, 15);
			final int offsetY = (GameUtils.randomInRange(1, 100) <= 50 ? 1 : negative) * offsetYBase;
			final int destX = offsetX + this.chaseTarget.getX();
			final int destY = offsetY + this.chaseTarget.getY();
			this.ballMover.setPath(new int[][]{{destX, destY}}, 2.2F);
			this.actionPhase = 0;
		} else {
			this.chaseTarget = null;
			this.actionPhase = -1;
		}
	}

	/**
	 * Re-aims on arrival. While the flag is down, a target more than 20 units away also triggers
	 * an immediate re-aim. The flag is raised after dispatchState because startChase clears it,
	 * and while the flag is up the next re-aim waits two seconds.
	 */
	private void updateChase() {
		if (this.actionPhase == 0) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.dispatchState((byte) 84);
			} else if (!this.chaseFlag) {
				final float abs = Math.abs(this.chaseTarget.getX() - this.x);
				final float abs2 = Math.abs(this.chaseTarget.getY() - this.y);
				if ((float) Math.sqrt(abs * abs + abs2 * abs2) > 20.0F) {
					this.dispatchState((byte) 84);
					this.chaseFlag = true;
					this.blinkStartMs = System.currentTimeMillis();
				}
			} else if (System.currentTimeMillis() - this.blinkStartMs >= 2000L) {
				this.dispatchState((byte) 84);
			}
		}
	}

	private void startDefendBlock() {
		this.runPassAiB((byte) 26);
	}

	/**
	 * Quadrant of the zone centre relative to the pitch centre (380, 250): 1 top-left, 2
	 * bottom-left, 3 top-right, 4 bottom-right. A centre at (100, 300) gives 2.
	 */
	private byte quadrantIndex() {
		final int centerX = this.areaLeft + this.areaWidth / 2;
		final int centerY = this.areaTop + this.areaHeight / 2;
		return centerX < 380 ? centerY < 250 ? (byte) 1 : (byte) 2 : centerY < 250 ? (byte) 3 : (byte) 4;
	}

	/**
	 * Phase 26 moves to 27 on arrival. After 27 the area check picks 9 or 10, and phase 2 waits
	 * for the aux player's reachedTarget before moving to 3.
	 */
	private void updateDefendBlock() {
		if (this.actionPhase == 26) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runPassAiB((byte) 27);
			}
		} else if (this.actionPhase == 27) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				if (this.isBlockedByEdge()) {
					this.runPassAiB((byte) 9);
				} else {
					this.runPassAiB((byte) 10);
				}
			}
		} else if (this.actionPhase == 9) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runPassAiB((byte) 10);
			}
		} else if (this.actionPhase == 2 && this.match.getAuxPlayer().reachedTarget) {
			this.runPassAiB((byte) 3);
		}
	}

	/**
	 * After 1.5 seconds the ball is delivered, and every other player in both lists gets a state.
	 * On this hero's team, positionTypes 4, 5 and 6 wander (124) and the rest stand; on the other
	 * team, 2, 3, 4 and 5 wander and the rest stand.
	 */
	private void updateRunToBall() {
		if (this.actionPhase == 0 && System.currentTimeMillis() - this.actionStartMs >= 1500L) {
			this.actionPhase = 1;
			this.doShot();
			final ArrayList homePlayers = this.match.getHomePlayers();
			for (int i = 0; i < homePlayers.size(); i++) {
				final BallHero player = (BallHero) homePlayers.get(i);
				if (player != this) {
					if (player.getTeamId() == this.teamId) {
						final byte position = player.getPositionType();
						if (position != 4 && position != 5 && position != 6) {
							player.sendAction(new byte[]{0});
						} else {
							player.sendAction(new byte[]{124});
						}
					} else {
						final byte position = player.getPositionType();
						if (position != 2 && position != 3 && position != 4 && position != 5) {
							player.sendAction(new byte[]{0});
						} else {
							player.sendAction(new byte[]{124});
						}
					}
				}
			}
			final ArrayList awayPlayers = this.match.getAwayPlayers();
			for (int i = 0; i < awayPlayers.size(); i++) {
				final BallHero player = (BallHero) awayPlayers.get(i);
				if (player != this) {
					if (player.getTeamId() == this.teamId) {
						final byte position = player.getPositionType();
						if (position != 4 && position != 5 && position != 6) {
							player.sendAction(new byte[]{0});
						} else {
							player.sendAction(new byte[]{124});
						}
					} else {
						final byte position = player.getPositionType();
						if (position != 2 && position != 3 && position != 4 && position != 5) {
							player.sendAction(new byte[]{0});
						} else {
							player.sendAction(new byte[]{124});
						}
					}
				}
			}
		}
	}

	/**
	 * Stands at mid-height, three quarters across the zone when attacking on side 1 or defending
	 * on side 2, and one quarter across otherwise, facing the holder. If this hero is the target,
	 * the holder turns to face it as well.
	 */
	private void startMoveBetween() {
		this.actionPhase = 0;
		final int startX = this.x;
		final int startY = this.y;
		final BallHero holder = this.match.getActorPlayer();
		int destX;
		int destY;
		if (holder.getTeamId() == this.teamId) {
			if (this.side == 1) {
				destX = this.areaWidth * 3 / 4 + this.areaLeft;
				destY = this.areaTop + this.areaHeight / 2;
			} else {
				destX = this.areaWidth * 1 / 4 + this.areaLeft;
				destY = this.areaTop + this.areaHeight / 2;
			}
		} else if (this.side == 1) {
			destX = this.areaWidth * 1 / 4 + this.areaLeft;
			destY = this.areaTop + this.areaHeight / 2;
		} else {
			destX = this.areaWidth * 3 / 4 + this.areaLeft;
			destY = this.areaTop + this.areaHeight / 2;
		}
		this.x = destX;
		this.y = destY;
		this.setAction((byte) 6, PathWalker.directionBetween(this.x, this.y, holder.getX(), holder.getY()));
		if (this == this.match.getTargetPlayer()) {
			holder.setAction((byte) 6, PathWalker.directionBetween(holder.getX(), holder.getY(), this.x, this.y));
		}
	}

	private void updateMoveBetween() {
	}

	/**
	 * Picks 5 to 10 points within 10 units of the current spot. updateWander dispatches 124 again
	 * on arrival, so the hero keeps moving about until another state arrives.
	 */
	private void startWander() {
		this.actionPhase = 0;
		final int[] dimensions = new int[2];
		final int count = dimensions[0] = GameUtils.randomInRange(5, 10);
		dimensions[1] = 2;
		final int[][] path = (int[][]) Array.newInstance(int.class, dimensions);
		for (int index = 0; index < count; index++) {
			path[index][0] = this.x + GameUtils.randomInRange(-10, 10);
			path[index][1] = this.y + GameUtils.randomInRange(-10, 10);
		}
		this.ballMover.setPath(path, 2.2F);
	}

	private void updateWander() {
		if (this.actionPhase == 0) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.dispatchState((byte) 124);
			}
		}
	}

	/**
	 * Places the taker and the ball according to the last event's boundary. Boundary 3 on side 1
	 * puts the ball at (760, 0) and the hero at (770, -10) facing 7 with corner code 3; on side 2
	 * the ball goes to (0, 500) and the hero to (-10, 510) facing 6 with code 2. Boundary 4 gives
	 * (760, 500) with code 4 facing 5, or (0, 0) with code 1 facing 8. Boundaries 1, 2 and any
	 * others leave the ball where it is.
	 */
	private void startCornerKick() {
		int cornerX = 0;
		this.actionPhase = 0;
		final MatchActionRecord lastEvent = this.match.getLastEvent();
		int kickTeam;
		if (lastEvent.getBallOwner() == 1) {
			kickTeam = 2;
		} else {
			kickTeam = 1;
		}
		final byte outSide = lastEvent.getBoundary();
		final int ballX = this.match.getBall().getX();
		int cornerY = this.match.getBall().getY();
		switch (outSide) {
		case 1:
		case 2:
			GameUtils.showToast("\u89d2\u7403\u4e0a\u4e00\u52a8\u4f5c,\u51fa\u8fb9\u7ebf\u3002\u8bf7\u627e\u670d\u52a1\u5668");
			cornerX = ballX;
			break;
		case 3: {
			final BallHero player = this.match.findPlayerByIdInTeam((byte) kickTeam, (byte) 2);
			this.x = player.getX();
			this.y = player.getY();
			if (this.side == 1) {
				this.shotDirection = 7;
				this.cornerCode = 3;
				this.x = 770;
				this.y = -10;
				cornerX = 760;
				cornerY = 0;
				break;
			}
			this.shotDirection = 6;
			this.cornerCode = 2;
			cornerY = 500;
			this.x = -10;
			this.y = 510;
			break;
		}
		case 4: {
			final BallHero player = this.match.findPlayerByIdInTeam((byte) kickTeam, (byte) 1);
			this.x = player.getX();
			this.y = player.getY();
			if (this.side == 1) {
				this.shotDirection = 5;
				this.cornerCode = 4;
				cornerX = 760;
				cornerY = 500;
				this.x = 770;
				this.y = 510;
				break;
			}
			this.shotDirection = 8;
			this.cornerCode = 1;
			this.x = -10;
			this.y = -10;
			cornerY = 0;
			break;
		}
		default:
			cornerX = ballX;
			break;
		}
		this.match.getBall().setPosition(cornerX, cornerY);
		this.setAction((byte) 6, this.shotDirection);
		this.lastCheckMs = System.currentTimeMillis();
	}

	/**
	 * After two seconds, everyone except the holder and the receiver wanders, and doShot plays the
	 * corner.
	 */
	private void updateCornerKick() {
		if (this.actionPhase == 0 && System.currentTimeMillis() - this.lastCheckMs >= 2000L) {
			Logger.log("\u89d2\u7403\u3002\u65f6\u95f4\u5230\u4e86\u3002\u3002\u4f20\u7403\u3002");
			this.actionPhase = 1;
			final BallHero holder = this.match.getActorPlayer();
			final BallHero receiver = this.match.getTargetPlayer();
			final ArrayList homePlayers = this.match.getHomePlayers();
			for (int i = 0; i < homePlayers.size(); i++) {
				final BallHero player = (BallHero) homePlayers.get(i);
				if (player != holder && player != receiver) {
					player.sendAction(new byte[]{124});
				}
			}
			final ArrayList awayPlayers = this.match.getAwayPlayers();
			for (int i = 0; i < awayPlayers.size(); i++) {
				final BallHero player = (BallHero) awayPlayers.get(i);
				if (player != holder && player != receiver) {
					player.sendAction(new byte[]{124});
				}
			}
			this.doShot();
		}
	}

	/**
	 * Takes anchor 3 for the holder's team and anchor 4 for the other team, looked up by
	 * qualityKind. The anchor point is used as it is when the holder's corner code is 1 or 2; for
	 * any other code both axes are mirrored, so anchor (100, 80) becomes (660, 420).
	 */
	private void startCornerPosition() {
		this.actionPhase = 0;
		final BallHero holder = this.match.getActorPlayer();
		final byte holderTeam = holder.getTeamId();
		final byte holderCorner = holder.cornerCode;
		final int anchorKey = this.teamId == holderTeam ? 3 : 4;
		final PositionTable anchor = (PositionTable) this.match.getAnchors().get((byte) anchorKey);
		final int anchorX = anchor.getX(this.qualityKind);
		final int anchorY = anchor.getY(this.qualityKind);
		if (holderCorner != 1 && holderCorner != 2) {
			this.x = 760 - anchorX;
			this.y = 500 - anchorY;
		} else {
			this.x = anchorX;
			this.y = anchorY;
		}
		this.setAction((byte) 6, PathWalker.directionBetween(this.x, this.y, holder.getX(), holder.getY()));
	}

	private void updateCornerPosition() {
	}

	/**
	 * Side 1 takes the right spot (647, 255) with corner code 3, facing 4; side 2 takes the left
	 * spot (113, 255) with code 1, facing 3. updateGoalKick shoots after two seconds.
	 */
	private void startGoalKick() {
		int facing = 3;
		this.actionPhase = 0;
		final int[] leftPoint = LEFT_POSITIONS[0];
		final int[] rightPoint = LEFT_POSITIONS[1];
		if (this.side == 1) {
			this.x = rightPoint[0];
			this.y = rightPoint[1];
			this.cornerCode = 3;
			facing = 4;
		} else {
			this.x = leftPoint[0];
			this.y = leftPoint[1];
			this.cornerCode = 1;
		}
		this.setAction((byte) 6, (byte) facing);
		this.lastCheckMs = System.currentTimeMillis();
	}

	/**
	 * After two seconds this aims and plays the shot (family 9). When that animation ends, the
	 * match is told and the hero re-enters state 111 ready to shoot; the new sequence {111}
	 * replaces the old one.
	 */
	private void updateGoalKick() {
		if (this.actionPhase == 0) {
			if (System.currentTimeMillis() - this.lastCheckMs >= 2000L) {
				this.actionPhase = 1;
				this.computeGoalTarget();
				this.setAction((byte) 9, PathWalker.directionBetween(this.x, this.y, this.kickX, this.kickY));
				this.match.setShooter(this);
			}
		} else if (this.actionPhase == 1 && this.spriteAnim.isFinished()) {
			this.match.onShotAnimEnd();
			this.shootReady = true;
			this.sendAction(new byte[]{111});
		}
	}

	/**
	 * Works like startCornerPosition, but with anchors 1 and 2.
	 */
	private void startFreeKickPosition() {
		this.actionPhase = 0;
		final BallHero holder = this.match.getActorPlayer();
		final byte holderTeam = holder.getTeamId();
		final byte holderCorner = holder.cornerCode;
		final int anchorKey = this.teamId == holderTeam ? 1 : 2;
		final PositionTable anchor = (PositionTable) this.match.getAnchors().get((byte) anchorKey);
		final int anchorX = anchor.getX(this.qualityKind);
		final int anchorY = anchor.getY(this.qualityKind);
		if (holderCorner != 1 && holderCorner != 2) {
			this.x = 760 - anchorX;
			this.y = 500 - anchorY;
		} else {
			this.x = anchorX;
			this.y = anchorY;
		}
		this.setAction((byte) 6, PathWalker.directionBetween(this.x, this.y, holder.getX(), holder.getY()));
	}

	private void updateFreeKickPosition() {
	}

	/**
	 * Sets phase 14 first. If the hero is still at 0,0, it is then placed directly where
	 * placeRandomMove would send it, so the kick starts outside the far area.
	 */
	private void startFreeKickShot() {
		this.runFlightAi((byte) 14);
		if (this.x == 0 && this.y == 0) {
			final int startX = this.x;
			final int startY = this.y;
			final int above = GameUtils.randomInRange(1, 100) <= 50 ? 1 : 0;
			int destX;
			int[] rect;
			if ((this.side == 1 ? 2 : 1) == 1) {
				rect = LEFT_AREA_RECTS[0];
				destX = rect[0] + rect[2] + GameUtils.randomInRange(20, 40);
			} else {
				rect = LEFT_AREA_RECTS[1];
				destX = rect[0] - GameUtils.randomInRange(20, 40);
			}
			final int destY = above != 0 ? rect[1] + GameUtils.randomInRange(-20, 5) : rect[1] + rect[3] + GameUtils.randomInRange(40, 70);
			this.x = destX;
			this.y = destY;
		}
	}

	/**
	 * Mirrors updateShootAi, except that phase 14 waits two seconds before the area check, and in
	 * phase 2 a settled PK always goes to 3.
	 */
	private void updateFreeKickShot() {
		if (this.actionPhase == 14) {
			if (System.currentTimeMillis() - this.lastCheckMs >= 2000L) {
				if (this.isBlockedByEdge()) {
					this.runFlightAi((byte) 9);
				} else {
					this.runFlightAi((byte) 10);
				}
			}
		} else if (this.actionPhase == 9) {
			Logger.log("\u4efb\u610f\u7403\u5c04\u95e8\u3002\u3002\u3002\u3002\u79fb\u52a8\u5230\u7981\u533a\u5916\u3002\u3002\u3002");
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.runFlightAi((byte) 10);
			}
		} else if (this.actionPhase == 2) {
			if (this.match.getAuxPlayer().reachedTarget) {
				this.runFlightAi((byte) 3);
			}
		} else if (this.actionPhase == 12 && this.spriteAnim.isFinished()) {
			this.match.onShotAnimEnd();
			this.actionPhase = 21;
			Logger.log(" STAGE_\u64ad\u653e\u5c04\u95e8\u52a8\u753b_\u62ac\u817f_\u6c34\u6ce2\u7eb9===\u7403\u7684\u5c04\u95e8\u52a8\u753b\u5df2\u7ecf\u64ad\u653e\u5b8c\u6bd5\u3002\u3002\u3002\u6267\u884c\u4e0b\u4e00\u4e2a\u52a8\u4f5c\u3002\u3002\u3002\u3002\u3002==============");
			this.match.advancePlay();
		}
	}

	/**
	 * Only turns the hero to face the holder; the matching update has nothing to do.
	 */
	private void startFaceBall() {
		final BallHero holder = this.match.getActorPlayer();
		this.setAction((byte) 6, PathWalker.directionBetween(this.x, this.y, holder.getX(), holder.getY()));
	}

	private void updateFaceBall() {
	}

	/**
	 * Passes 3, 5 and 2.2 to generatePath. updateTurnAround dispatches 96 again on arrival,
	 * repeating until another state arrives.
	 */
	private void startTurnAround() {
		this.actionPhase = 0;
		this.ballMover.generatePath(3, 5, 2.2F);
	}

	private void updateTurnAround() {
		if (this.actionPhase == 0) {
			this.ballMover.step();
			if (this.ballMover.isFinished()) {
				this.dispatchState((byte) 96);
			}
		}
	}

	/**
	 * Unless the last event's attack action was 13, 20 or 15, the sequence moves on first. The
	 * ball then moves to the next event's player, who stands and shows its name; if there is no
	 * such player the play advances.
	 */
	private void startRestart() {
		this.actionPhase = 0;
		final byte attackAction = this.match.getLastEvent().getAttackAction();
		if (attackAction != 13 && attackAction != 20 && attackAction != 15) {
			this.runSeqStep((byte) (this.seqIndex + 1));
		}
		final BallHero player = this.match.getEventPlayer(this.match.getNextEvent());
		if (player != null) {
			player.setShowNameTag(true);
			player.sendAction(new byte[]{0});
			this.match.getBall().moveTo(player.getX(), player.getY(), 10.0F);
		} else {
			this.match.advancePlay();
		}
	}

	private void updateRestart() {
	}

	/**
	 * After a goal. On the holder's team, the keeper and anyone not of positionType 4, 5 or 6
	 * stand facing up the pitch. Types 4, 5 and 6 run with family 12 to the bottom corner, (0,
	 * 500) when the holder is on side 2 and (760, 500) when on side 1. On the other team the
	 * keeper goes through phase 18 and the others stand in family 13.
	 */
	private void startCelebrate() {
		this.actionPhase = 0;
		final BallHero holder = this.match.getActorPlayer();
		int direction;
		if (holder.getSide() == 1) {
			direction = 2;
		} else {
			direction = 1;
		}
		if ((this.teamId == holder.getTeamId() ? 1 : 0) != 0) {
			if (this.positionType == 1) {
				if (this.side == 1) {
					this.setAction((byte) 6, (byte) 4);
				} else {
					this.setAction((byte) 6, (byte) 3);
				}
			} else if (this.positionType != 4 && this.positionType != 5 && this.positionType != 6) {
				if (this.side == 1) {
					this.setAction((byte) 6, (byte) 4);
				} else {
					this.setAction((byte) 6, (byte) 3);
				}
			} else {
				this.mover = new Mover();
				if (direction == 1) {
					this.mover.startLinear(this.x, this.y, 0.0F, 500.0F, 2.2F);
					this.setAction((byte) 12, (byte) 3);
				} else {
					this.mover.startLinear(this.x, this.y, 760.0F, 500.0F, 2.2F);
					this.setAction((byte) 12, (byte) 4);
				}
				this.runReceiveAi((byte) 19);
			}
		} else if (this.positionType == 1) {
			this.runReceiveAi((byte) 18);
		} else if (direction == 1) {
			this.setAction((byte) 13, (byte) 3);
		} else {
			this.setAction((byte) 13, (byte) 4);
		}
	}

	/**
	 * Phase 18 returns the keeper to the standing pose when its animation ends. Phase 19 walks the
	 * Mover and rests at 20 on arrival.
	 */
	private void updateCelebrate() {
		if (this.actionPhase == 18) {
			if (this.spriteAnim.isFinished()) {
				Logger.log("\u95e8\u5c06\u7ad9\u8d77\u6765\u4e86\u3002\u3002\u56de\u590d\u7ad9\u7acb\u3002\u3002" + this.name);
				if (this.side == 1) {
					this.setAction((byte) 6, (byte) 4);
				} else {
					this.setAction((byte) 6, (byte) 3);
				}
				this.actionPhase = 0;
			}
		} else if (this.actionPhase == 19) {
			this.mover.step();
			this.x = (int) this.mover.getX();
			this.y = (int) this.mover.getY();
			if (this.mover.isFinished()) {
				Logger.log("\u79fb\u52a8\u5230\u7403\u573a\u7684\u80dc\u5229\u65b9\u4e86\u3002\u3002\u3002");
				this.actionPhase = 20;
				this.mover = null;
			}
		}
	}

	/**
	 * Marks the hero ready and re-enters it as state 111 through sendAction, which replaces its
	 * sequence, then sends the opposing keeper state 102.
	 */
	private void startSkillShot() {
		this.actionPhase = 0;
		this.shootReady = true;
		this.sendAction(new byte[]{111});
		final int otherTeam = this.teamId == 1 ? 2 : 1;
		this.match.getGoalkeeper((byte) otherTeam).sendAction(new byte[]{102});
	}

	private void updateSkillShot() {
	}

	/**
	 * Slot 0 means the bench strip at the far end: (705, 257) on side 1 and (55, 257) on side 2.
	 * Any other slot takes a random point inside its rect.
	 */
	private void startPanCarry() {
		this.actionPhase = 0;
		this.panDaiPos = this.match.getCurrentPlay().getDestPos();
		Logger.log("\u5355\u5200\u76d8\u5e26\u65f6,panDaiDestPos:" + (int) this.panDaiPos);
		int[][] path;
		if (this.panDaiPos == 0) {
			int destX;
			int destY;
			if (this.side == 1) {
				destX = LEFT_BENCH_RECTS[1][0];
				destY = LEFT_BENCH_RECTS[1][1] + LEFT_BENCH_RECTS[1][3] / 2;
			} else {
				final int left = LEFT_BENCH_RECTS[0][0];
				destX = LEFT_BENCH_RECTS[0][2] + left;
				destY = LEFT_BENCH_RECTS[0][1] + LEFT_BENCH_RECTS[0][3] / 2;
			}
			path = new int[][]{{destX, destY}};
		} else {
			final int[] rect = this.getRectForType(this.panDaiPos);
			path = new int[1][];
			final int[] point = new int[2];
			point[0] = rect[0] + GameUtils.randomInRange(0, rect[2]);
			final int top = rect[1];
			point[1] = GameUtils.randomInRange(0, rect[3]) + top;
			path[0] = point;
		}
		this.ballMover.setPath(path, 2.2F);
	}

	/**
	 * Label for quality 1 to 4; any other value gets string 632.
	 */
	public static String getQualityName(final byte quality) {
		String string;
		switch (quality) {
		case 1:
			string = LanguageStrings.getString((short) 1176);
			break;
		case 2:
			string = LanguageStrings.getString((short) 1177);
			break;
		case 3:
			string = LanguageStrings.getString((short) 1178);
			break;
		case 4:
			string = LanguageStrings.getString((short) 1179);
			break;
		default:
			string = LanguageStrings.getString((short) 632);
			break;
		}
		return string;
	}

	/**
	 * Returns null when the map is not loaded or when the lookup throws; a quality with no entry
	 * also gives null.
	 */
	public static GoodsItem getQualityRes(final byte quality) {
		GoodsItem res;
		if (qualityResMap == null) {
			Logger.log("\u5f02\u5e38\u3002getBallHeroResDataByQuality().\u8bf7\u68c0\u67e5...");
			res = null;
		} else {
			try {
				res = (GoodsItem) qualityResMap.get(quality);
			} catch (Exception ex) {
				Logger.log("\u5f02\u5e38\u3002getBallHeroResDataByQuality().\u8bf7\u68c0\u67e5...quality = " + (int) quality);
				res = null;
			}
		}
		return res;
	}

	public int getScreenX() {
		return this.screenX;
	}

	public void setHeaderBonus(final float headerBonus) {
		this.headerBonus = headerBonus;
	}

	public int getScreenY() {
		return this.screenY;
	}

	public void setSkillBonus(final float skillBonus) {
		this.skillBonus = skillBonus;
	}

	public int getTeamColor() {
		return MatchActionRecord.teamColor(this.teamId);
	}

	public void setStrengthBonus(final float strengthBonus) {
		this.strengthBonus = strengthBonus;
	}

	public int getAnimFrame() {
		return this.spriteAnim == null ? 0 : this.spriteAnim.getFrameIndex();
	}

	public void setKillerBonus(final float killerBonus) {
		this.killerBonus = killerBonus;
	}

	public long getDurationMs() {
		return this.durationMs;
	}

	public boolean isCanBounce() {
		return this.canBounce;
	}

	public boolean isInView() {
		return this.inView;
	}

	public boolean isHasHelper() {
		return this.hasHelper;
	}

	public boolean isInteractive() {
		return this.interactive;
	}

	public boolean isCanShoot() {
		return this.canShoot;
	}

	public boolean isCanDefend() {
		return this.canDefend;
	}

	public boolean isCanBlock() {
		return this.canBlock;
	}

	public boolean isCanShootB() {
		return this.canShootB;
	}

	public boolean isSideCodeOne() {
		return this.sideCode == 1;
	}

	public boolean isUnlocked() {
		return this.lockFlag == 0;
	}

	public ItemInfo12 getFashionItem() {
		return this.fashionItem;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public byte getKickType() {
		return this.kickType;
	}

	public String getNickname() {
		return this.nickname;
	}

	public byte getEnergy() {
		return this.energy;
	}

	public String getRemainingTime() {
		return this.remainSeconds <= 0 ? null : GameUtils.formatRemainingTime(this.remainSeconds);
	}

	public int getStepCount() {
		return this.stepCount;
	}

	public byte getKind() {
		return this.ownerType;
	}

	public int getCellA() {
		return this.cellA;
	}

	public int getCellB() {
		return this.cellB;
	}

	public byte getBaseQuality() {
		return this.baseQuality;
	}

	public void setKind(final byte ownerType) {
		this.ownerType = ownerType;
	}

	/**
	 * Index of the guild entry this card was listed under; GuildData reads its level by it.
	 */
	public int getGroup() {
		return this.group;
	}

	public void setGroup(final int group) {
		this.group = group;
	}

	/**
	 * Rebuilds the animation only when the family or the direction changes, so calling this every
	 * frame with the same pair does not restart it. To replay the same one-shot animation, one of
	 * the two values must change first.
	 */
	public void setAction(final byte actionBase, final byte shotDirection) {
		if (this.actionBase != actionBase || this.shotDirection != shotDirection) {
			this.actionBase = actionBase;
			this.applyShotDirection(shotDirection);
		}
	}

	public void setRawStat(final float rawStat) {
		this.rawStat = rawStat;
	}

	public void setStepCount(final int stepCount) {
		this.stepCount = stepCount;
	}

	public void setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Clamps into the 760 by 500 pitch: (800, -5) becomes (760, 0).
	 */
	public void setPositionClamped(int x, int y, final int n) {
		if (x > 760) {
			x = 760;
		} else if (x < 0) {
			x = 0;
		}
		if (y > 500) {
			y = 500;
		} else if (y < 0) {
			y = 0;
		}
		this.x = x;
		this.y = y;
	}

	public void setDurationMs(final long seconds) {
		this.durationMs = 1000L * seconds;
	}

	/**
	 * Each call also creates a fresh PathWalker, discarding any path in progress.
	 */
	public void bindMatch(final LivePlayback match) {
		this.match = match;
		this.ballMover = new PathWalker(this);
	}

	/**
	 * Moves the sprite to the screen point that refreshScreenPos computed, then draws it and the
	 * name tag.
	 */
	public void drawBall(final Canvas canvas, final Paint paint) {
		if (this.visible) {
			if (!this.hideAvatar && this.spriteAnim != null) {
				this.spriteAnim.setPosition(this.screenX, this.screenY);
				this.spriteAnim.draw(canvas, paint);
			}
			this.drawNameTag(canvas, paint);
		}
	}

	public void drawAt(final Canvas canvas, final Paint paint, final int n, final int n2) {
		this.drawScaled(canvas, paint, n, n2, 1.0F);
	}

	public void drawScaled(final Canvas canvas, final Paint paint, final int n, final int n2, final float scale) {
		if (scale != 1.0F) {
			canvas.save();
			// Translating by n - n * scale keeps (n, n2) fixed under the scale: for n 100 at scale
			// 0.5 the shift is 50, and 100 * 0.5 + 50 = 100.
			canvas.translate(n - n * scale, n2 - n2 * scale);
			canvas.scale(scale, scale);
			GameUtils.setCanvasSmoothing(canvas, true);
		}
		// The icon sits 54 left of and 58 below the anchor, and the body 50 left of and 9 above
		// it. When energy is under 100, the energy overlay goes 18 right of and 22 below the body.
		final int iconX = n - 54;
		final int iconY = n2 + 58;
		if (this.iconBitmap != null) {
			GameUtils.drawBitmapAnchored(canvas, paint, this.iconBitmap, iconX, iconY, 20);
		}
		int bodyX = n - 50;
		int bodyY = n2 - 9;
		if (this.bodyAvatar != null) {
			GameUtils.drawBitmapAnchored(canvas, paint, this.bodyAvatar, bodyX, bodyY, 20);
			if (this.getEnergy() < 100) {
				final Bitmap bitmap = GameResourceCache.loadUiBitmap(654);
				bodyX += 18;
				bodyY += 22;
				GameUtils.drawBitmapAnchored(canvas, paint, bitmap, bodyX, bodyY, 20);
			}
		}
		if (scale != 1.0F) {
			canvas.restore();
			GameUtils.setCanvasSmoothing(canvas, false);
		}
	}

	/**
	 * Clears the old item before storing the new one, so passing the item already held clears it
	 * and then keeps it.
	 */
	public void setInfoItem(final ItemInfo3 infoItem) {
		if (this.infoItem != null) {
			this.infoItem.clear();
			this.infoItem = null;
		}
		this.infoItem = infoItem;
	}

	public void setNickname(final String nickname) {
		this.nickname = nickname;
	}

	public void setSlotList(final ArrayList slotList) {
		this.slotList = slotList;
	}

	/**
	 * Stores the item and rebuilds the looping effect. Only a type-35 item with an animation id of
	 * at least 500 gets an effect; its resource id is -(id % 500 + 100), so 503 gives -103. A load
	 * failure is logged and leaves no effect.
	 */
	public void setFashionItem(final ItemInfo12 fashionItem) {
		this.fashionItem = fashionItem;
		if (this.fashionEffect != null) {
			this.fashionEffect.release();
			this.fashionEffect = null;
		}
		if (this.fashionItem != null && this.fashionItem.getType() == 35) {
			final int itemId2 = fashionItem.getAnimationId();
			if (itemId2 >= 500) {
				final int effectResId = -(itemId2 % 500 + 100);
				Logger.log("\u65f6\u88c5\u7279\u6548Id = " + effectResId);
				SpriteSheet resource;
				try {
					resource = GameResourceCache.loadFashionAnimation("" + effectResId);
				} catch (Exception ex) {
					Logger.log("\u5f02\u5e38..loadFashionSpxData()+...effectResId = " + effectResId);
					resource = null;
				}
				if (resource != null) {
					this.fashionEffect = new AnimatedSprite(resource);
					this.fashionEffect.setRepeats(-1);
					this.fashionEffect.restart();
				}
			}
		}
	}

	public void setLevel(final short powerLevel) {
		this.powerLevel = powerLevel;
	}

	public void setChaseFlag(final boolean chaseFlag) {
		this.chaseFlag = chaseFlag;
	}

	/**
	 * Replaces the whole sequence and starts at step 0; an empty array dispatches state 0 at once.
	 */
	public void sendAction(final byte[] actionSeq) {
		this.actionSeq = actionSeq;
		this.runSeqStep((byte) 0);
	}

	public void setAreaRect(final int[] rect) {
		this.setArea(rect);
	}

	/**
	 * Null clears the nine names but leaves the bitmaps. Nine names rebuild the body, head, icon
	 * and card. Any other length is only logged and changes nothing.
	 */
	public void setAvatarParts(final String[] array) {
		if (array == null) {
			this.partHead = null;
			this.partBody = null;
			this.partHair = null;
			this.partFace = null;
			this.partBack = null;
			this.partShoe = null;
			this.partEffect = null;
			this.partExtra = null;
			this.partCode = null;
		} else if (array.length == 9) {
			this.partHead = array[0];
			this.partBody = array[1];
			this.partHair = array[2];
			this.partFace = array[3];
			this.partBack = array[4];
			this.partShoe = array[5];
			this.partEffect = array[6];
			this.partExtra = array[7];
			this.partCode = array[8];
			this.bodyAvatar = CardRenderer.createPortrait(this.partHead, this.partBody, this.partHair, this.partFace, this.partBack, this.partShoe, false);
			this.headAvatar = CardRenderer.createPortrait(this.partHead, this.partBody, this.partHair, this.partFace, this.partBack, this.partShoe, true);
			this.iconBitmap = GameResourceCache.loadAvatarBitmap(this.partEffect);
			this.buildAvatarBitmap();
		} else {
			Logger.log("\uff01\uff01\uff01\uff01\uff01\u4e0d\u5408\u53d1\u6570\u636e\u3002\u3002\u3002BallHero->setAvatar: avatar\u7684\u957f\u5ea6\uff1a"
					+ array.length + ",\u6700\u5927\u4e2a\u6570\u4e3a:9\u7403\u5458\u540d\u5b57:" + this.name);
		}
	}

	public void setSpriteParts(final CardData2[] spriteParts) {
		this.spriteParts = spriteParts;
	}

	/**
	 * Returns the parts in the same order that setAvatarParts consumes, so the result can be
	 * passed back to it.
	 */
	public String[] getAvatarParts() {
		return new String[]{this.partHead, this.partBody, this.partHair, this.partFace, this.partBack, this.partShoe, this.partEffect, this.partExtra, this.partCode};
	}

	/**
	 * Resets only the body and the icon; headAvatar and cardBitmap keep their previous content.
	 */
	public void resetDefaultAvatar() {
		this.bodyAvatar = CardRenderer.createPortrait("1-1-0_1", null, "1-3-0_1", "1-4-0_1", "1-5-0_1", "1-6-0_1", false);
		this.iconBitmap = GameResourceCache.loadAvatarBitmap("0-7-0_1");
	}

	public Bitmap getHeadBitmap() {
		return this.headAvatar;
	}

	public Bitmap getCardBitmap() {
		return this.cardBitmap;
	}

	public String getQualityNameText() {
		return getQualityName(this.quality);
	}

	public byte getQuality() {
		return this.quality;
	}

	public byte getPositionType() {
		return this.positionType;
	}

	/**
	 * True for a hero on the field: the lineup decoder stores 1 for a starter and 2 for a
	 * substitute.
	 */
	public boolean isStarter() {
		return this.positionType == 1;
	}

	public String getSignature() {
		return this.signature;
	}

	public byte getSideCode() {
		return this.sideCode;
	}

	public byte getStaminaBonus() {
		return this.staminaBonus;
	}

	public int getAttackCount() {
		return this.attackCount;
	}

	public int getDefenseCount() {
		return this.defenseCount;
	}

	public long getBaseTime() {
		return this.baseTime;
	}

	public long getLastTime() {
		return this.lastTime;
	}

	public int getPassCount() {
		return this.passCount;
	}

	public int getAvatarLevel() {
		return this.avatarLevel;
	}

	public boolean isSpecial() {
		return this.special;
	}

	/**
	 * rateValue 0.125 shows as 12.5%.
	 */
	public String getStatPercent() {
		return GameUtils.roundTo((float) (this.rateValue * 100.0), 1) + "%";
	}

	public int getPowerInt() {
		return (int) this.barScale;
	}

	public int getSpeedInt() {
		return (int) this.speedStat;
	}

	public int getTechInt() {
		return (int) this.powerStat;
	}

	public int getHeadInt() {
		return (int) this.techStat;
	}

	public int getSprintInt() {
		return (int) this.headStat;
	}

	public int getKeepInt() {
		return (int) this.sprintStat;
	}

	public int getCatchInt() {
		return (int) this.keepStat;
	}

	public int getBallInt() {
		return (int) this.catchStat;
	}

	public byte getLevelType() {
		return this.levelType;
	}

	public boolean isTimerActive() {
		return this.timerActive;
	}

	public long getRemainingSeconds() {
		return this.remainingSeconds;
	}

	public long getTimerTotalMs() {
		return this.timerTotalMs;
	}

	public int getFrameIndex() {
		return this.frameIndex;
	}

	public byte getMoveMode() {
		return this.moveMode;
	}

	public int getId() {
		return this.id;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public String getBirthText() {
		return LanguageStrings.getString((short) 1931) + "\uff1a" + this.birthPlace;
	}

	public short getLevel() {
		return this.powerLevel;
	}

	public short getPowerLevelB() {
		return this.powerLevelB;
	}

	public int getRawStat() {
		return (int) this.rawStat;
	}

	public int getRankPoints() {
		return this.rankPoints;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public ItemInfo3 getInfoItem() {
		return this.infoItem;
	}

	public float getQianLiValue() {
		return this.qianLiValue;
	}

	public float getRangeValue() {
		return this.rangeValue;
	}

	/**
	 * True when qianLiValue is below rangeValue; both are stored to one decimal.
	 */
	public boolean isWeaker() {
		return this.qianLiValue < this.rangeValue;
	}

	public int getFrameCount() {
		return this.frameCount;
	}

	public String getTypeLabel() {
		return GameUtils.getMonthName(this.frameCount) + LanguageStrings.getString((short) 1922);
	}

	/**
	 * More than seven parts yield a new array holding the first seven; seven or fewer return the
	 * field itself.
	 */
	public CardData2[] getSpriteParts() {
		CardData2[] parts;
		if (this.spriteParts != null && this.spriteParts.length > 7) {
			parts = new CardData2[7];
			for (int i = 0; i < parts.length; i++) {
				parts[i] = new CardData2();
				parts[i] = this.spriteParts[i];
			}
		} else {
			parts = this.spriteParts;
		}
		return parts;
	}

	public int getTrainLevel() {
		return this.trainLevel;
	}

	public int getTrainExp() {
		return this.trainExp;
	}

	public int getTrainCount() {
		return this.trainCount;
	}

	public int getQualityColor() {
		return getQualityRes((byte) this.getIndexForQuality()).getColor();
	}

	public int getQianLiIndex() {
		return this.qianLiIndex;
	}

	/**
	 * Searches for the first row whose inclusive range holds qianLiValue, and returns 0 when none
	 * does. With rows {0, 9.9} and {10, 19.9}, 12.3 gives 1. Throws while qianLiTable is null.
	 */
	public int getIndexForQuality() {
		int index;
		for (index = 0; index < qianLiTable.length; index++) {
			if (this.qianLiValue >= qianLiTable[index][0] && this.qianLiValue <= qianLiTable[index][1]) {
				return index;
			}
		}
		index = 0;
		return index;
	}

	public void setKickType(final byte kickType) {
		this.kickType = kickType;
	}

	/**
	 * Stores the value through truncateDecimals with one decimal, caches its row and rebuilds the
	 * card, so both static tables must be loaded first.
	 */
	public void setQianLiValue(final float value) {
		this.qianLiValue = GameUtils.truncateDecimals(value, 1);
		this.qianLiIndex = this.getIndexForQuality();
		this.buildAvatarBitmap();
	}

	public void setCellA(final int cellA) {
		this.cellA = cellA;
	}

	/**
	 * Zero seconds switches the timer off. Any other count, including a negative one, switches it
	 * on, and tickCountdown then turns a negative count off on its first call.
	 */
	public void setTimerSeconds(final long seconds) {
		this.timerTotalMs = 1000L * seconds;
		this.timerStartMs = System.currentTimeMillis();
		if (seconds == 0L) {
			this.setTimerActive(false);
		} else {
			this.setTimerActive(true);
		}
	}

	/**
	 * The first time energy is under 100, creates the looping animation named 91; on every call
	 * after that it places, draws and advances it. At 100 or above it draws nothing but keeps the
	 * animation.
	 */
	public void drawEnergyEffect(final Canvas canvas, final Paint paint, final int n, final int n2) {
		if (this.getEnergy() < 100) {
			if (this.hitEffect == null) {
				this.hitEffect = new AnimatedSprite(GameResourceCache.loadAnAnimation("91"));
				this.hitEffect.setActionIndex(0);
				this.hitEffect.setRepeats(-1);
				this.hitEffect.restart();
			}
			this.hitEffect.setPosition(n, n2);
			this.hitEffect.draw(canvas, paint);
			this.hitEffect.update();
		}
	}

	/**
	 * Without a fashion item, draws the plain figure with smoothing on. With one, a missing mark
	 * restores the canvas and returns. A type-35 item draws its looping effect behind the body,
	 * and every item then draws the body and the mark at the item's scale.
	 */
	public void drawAvatarScaled(final Canvas canvas, final Paint paint, final int n, final int n2, final float scale) {
		if (scale != 1.0F) {
			canvas.save();
			canvas.translate(n - n * scale, n2 - n2 * scale);
			canvas.scale(scale, scale);
		}
		if (this.fashionItem == null) {
			GameUtils.setCanvasSmoothing(canvas, true);
			this.drawAt(canvas, paint, n, n2);
			GameUtils.setCanvasSmoothing(canvas, false);
		} else {
			final int type = this.fashionItem.getType();
			final AnimatedSprite mark = this.fashionItem.getMark();
			final float itemScale = this.fashionItem.getScale();
			if (mark == null) {
				Logger.log("\u7ed8\u5236\u7403\u5458\u65f6\u88c5\u65f6\uff0c\u65f6\u88c5\u5bf9\u8c61\u7684\u52a8\u753b\u4e3a\u7a7a\u3002\u8bf7\u7ed9\u7403\u5458\u7684\u65f6\u88c5\u5bf9\u8c61\u8bbe\u7f6e\u52a8\u753bID--\u7403\u5458Name:"
						+ this.name);
				// Restores before the early return so that the save above stays balanced.
				if (scale != 1.0F) {
					canvas.restore();
				}
				return;
			}
			if (type != 35) {
				final int bodyX = n - 50;
				final int bodyY = n2 - 9;
				if (this.bodyAvatar != null) {
					GameUtils.drawScaledBitmap(canvas, paint, this.bodyAvatar, bodyX, bodyY, 20, itemScale);
				}
				mark.drawScaled(canvas, paint, n, n2, 0, 0, itemScale);
			} else {
				this.fashionItem.getAnimationId();
				if (type == 35 && this.fashionEffect != null) {
					this.fashionEffect.setScale(itemScale);
					this.fashionEffect.setPosition(n, n2);
					this.fashionEffect.update();
					this.fashionEffect.draw(canvas, paint);
				}
				final int bodyX = n - 50;
				final int bodyY = n2 - 9;
				if (this.bodyAvatar != null) {
					GameUtils.drawScaledBitmap(canvas, paint, this.bodyAvatar, bodyX, bodyY, 20, itemScale);
				}
				mark.drawScaled(canvas, paint, n, n2, 0, 0, itemScale);
			}
		}
		if (scale != 1.0F) {
			canvas.restore();
		}
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSecondaryLevel(final short powerLevelB) {
		this.powerLevelB = powerLevelB;
	}

	public void setMoved(final boolean moved) {
		this.moved = moved;
	}

	public boolean isBaseQuality() {
		return this.baseQuality == this.quality;
	}

	public byte getShotDirection() {
		return this.shotDirection;
	}

	public PathWalker getMover() {
		return this.ballMover;
	}

	/**
	 * Applies the match's decided PK outcome to the current state. States 101, 83 and 103 go to
	 * phase 2 when the attacker wins and 3 otherwise. State 110 goes to 2 on a win, else to 12 for
	 * a direct shot and to 3 otherwise. State 98 shoots at once (12) when the shot is direct, else
	 * 2 on a win and 3 otherwise. State 113 jumps (25), and 111 kicks (22).
	 */
	public void onTick() {
		if (this.actionType == 101) {
			if (this.match.isAttackerWin()) {
				this.runKickAi((byte) 2);
			} else {
				this.runKickAi((byte) 3);
			}
		} else if (this.actionType == 83) {
			if (this.match.isAttackerWin()) {
				this.runPassAiB((byte) 2);
			} else {
				this.runPassAiB((byte) 3);
			}
		} else if (this.actionType == 103) {
			if (this.match.isAttackerWin()) {
				this.runPanDai((byte) 2);
			} else {
				this.runPanDai((byte) 3);
			}
		} else if (this.actionType == 110) {
			if (this.match.isDirectShot()) {
				if (this.match.isAttackerWin()) {
					this.runShootAiB((byte) 2);
				} else {
					this.runShootAiB((byte) 12);
				}
			} else if (this.match.isAttackerWin()) {
				this.runShootAiB((byte) 2);
			} else {
				this.runShootAiB((byte) 3);
			}
		} else if (this.actionType == 98) {
			if (this.match.isDirectShot()) {
				this.runFlightAi((byte) 12);
			} else if (this.match.isAttackerWin()) {
				this.runFlightAi((byte) 2);
			} else {
				this.runFlightAi((byte) 3);
			}
		} else if (this.actionType == 113) {
			this.runOutOfBounds((byte) 25);
		} else if (this.actionType == 111) {
			Logger.log("\u4ece\u6280\u80fd\u72b6\u6001\u5207\u5230\u6b63\u5e38\u72b6\u3002\u3002\u8bbe\u7f6e\u7403\u5458\u52a8\u4f5c\u3002\u8e22\u7403...........");
			this.runAttackGate((byte) 22);
		}
	}

	/**
	 * Clears the state so that dispatchAction does nothing, shows the hero, and stands it facing
	 * up the pitch.
	 */
	public void resetBallState() {
		final int facing = this.side == 1 ? 4 : 3;
		this.actionType = 0;
		this.visible = true;
		this.setAction((byte) 6, (byte) facing);
	}

	/**
	 * True once the state-121 run has ended; phase 8 of the header polls this on the aux player.
	 */
	public boolean isKickDone() {
		return this.actionType == 121 && this.ballMover.isFinished();
	}

	/**
	 * Sets kickX, kickY and their screen projection from the opposing keeper's zone. For a goal it
	 * picks the zone's top, middle or bottom, extends the line from the hero through that point on
	 * the zone's edge to 4/5 of a goal width beyond it, and keeps kickY 15 inside the goal rect.
	 * Otherwise the kick stops at that edge, or at the aux player's X for attack actions 13, 20,
	 * 24 and 15.
	 */
	public void computeGoalTarget() {
		int offsetIndex = 2;
		final int otherTeam = this.teamId == 1 ? 2 : 1;
		final BallHero keeper = this.match.findPlayerByIdInTeam((byte) otherTeam, (byte) 0);
		if (this.match.getCurrentPlay().isGoal()) {
			int goalX;
			if (this.side == 1) {
				goalX = keeper.getRight();
			} else {
				goalX = keeper.getLeft();
			}
			final int[] offsets = {0, keeper.getAreaHeight() / 2, keeper.getAreaHeight()};
			// Worked goal case on side 1: hero (400, 250), edge X 720 and chosen Y 260 give slope
			// 0.03125 and intercept 237.5. kickX is 720 + 32 = 752 and kickY 261, which is inside
			// 195 to 330, so no clamp applies.
			final float slope = (float) ((this.targetY = keeper.getTop() + offsets[GameUtils.randomInRange(0, offsets.length - 1)]) - this.y) / (goalX - this.x);
			final float intercept = this.y - this.x * slope;
			if (this.side == 1) {
				this.kickX = goalX + LEFT_GOAL_RECTS[1][2] * 4 / 5;
				Logger.log("&&&&&&&&&&&&&&&&&&&&&&&&\u95e8\u5c06\u53f3\u3002\u3002");
			} else {
				this.kickX = goalX - LEFT_GOAL_RECTS[0][2] * 4 / 5;
				Logger.log("&&&&&&&&&&&&&&&&&&&&&&&&\u95e8\u5c06\u5de6\u3002\u3002");
			}
			this.kickY = (int) (this.kickX * slope + intercept);
			int[] goalRect;
			if ((this.side != 1 ? 1 : offsetIndex) == 1) {
				goalRect = LEFT_GOAL_RECTS[0];
			} else {
				goalRect = LEFT_GOAL_RECTS[1];
			}
			final int goalTop = goalRect[1];
			final int top = goalRect[1];
			int goalBottom = goalRect[3] + top;
			// Above the goal, kickY becomes top + 15; below it, bottom - 15.
			if (this.kickY < goalTop) {
				this.kickY = goalTop + 15;
			} else if (this.kickY > goalBottom) {
				goalBottom -= 15;
				this.kickY = goalBottom;
			}
		} else {
			int goalX = this.side == 1 ? keeper.getRight() : keeper.getLeft();
			final byte attackAction = this.match.getCurrentPlay().getAttackAction();
			if (attackAction == 13 || attackAction == 20 || attackAction == 24 || attackAction == 15) {
				final BallHero defender = this.match.getAuxPlayer();
				if (defender != null) {
					goalX = defender.getX();
				}
			}
			final int[] offsets = {0, keeper.getAreaHeight() / 2, keeper.getAreaHeight()};
			final MatchActionRecord event = this.match.getCurrentPlay();
			// Out of bounds fixes the height. Boundary 1 or 3 aims at the top on side 1 and the
			// bottom on side 2. Boundary 2 or 4 aims at the bottom on side 1 and the top on side
			// 2. Any other boundary aims at the top.
			if (event.isOutOfBounds()) {
				final byte outSide = event.getBoundary();
				if (outSide != 3 && outSide != 1) {
					if (outSide != 4 && outSide != 2) {
						offsetIndex = 0;
					} else if (this.side != 1) {
						offsetIndex = 0;
					}
				} else if (this.side == 1) {
					offsetIndex = 0;
				}
			} else {
				offsetIndex = GameUtils.randomInRange(0, offsets.length - 1);
			}
			final int keeperTop = keeper.getTop();
			final int destY = this.targetY = offsets[offsetIndex] + keeperTop;
			this.kickX = goalX;
			this.kickY = destY;
		}
		// The screen X projection takes both coordinates; the screen Y projection takes only
		// kickY.
		this.shotTargetX = GameBallMapScene.pitchToScreenX(this.kickX, this.kickY);
		this.shotTargetY = GameBallMapScene.pitchToScreenY(this.kickY);
	}

	public int getShotTargetX() {
		return this.shotTargetX;
	}

	public int getShotTargetY() {
		return this.shotTargetY;
	}

	public float getDribbleStat() {
		return GameUtils.roundTo(this.dribbleStat, 1);
	}

	public float getPassStat() {
		return GameUtils.roundTo(this.passStat, 1);
	}

	public float getCutStat() {
		return GameUtils.roundTo(this.cutStat, 1);
	}

	public float getDefendStat() {
		return GameUtils.roundTo(this.defendStat, 1);
	}

	public float getSaveStat() {
		return GameUtils.roundTo(this.saveStat, 1);
	}

	public float getCrossStat() {
		return GameUtils.roundTo(this.crossStat, 1);
	}

	public float getBlockStat() {
		return GameUtils.roundTo(this.blockStat, 1);
	}

	public float getKickStat() {
		return GameUtils.roundTo(this.kickStat, 1);
	}

	public float getTackleBonus() {
		return GameUtils.roundTo(this.tackleBonus, 1);
	}

	public float getPassBonus() {
		return GameUtils.roundTo(this.passBonus, 1);
	}

	public float getDribbleBonus() {
		return GameUtils.roundTo(this.dribbleBonus, 1);
	}

	public float getStealBonus() {
		return GameUtils.roundTo(this.stealBonus, 1);
	}

	public float getShootBonus() {
		return GameUtils.roundTo(this.shootBonus, 1);
	}

	public float getKeepBonus() {
		return GameUtils.roundTo(this.keepBonus, 1);
	}

	public float getHeaderBonus() {
		return GameUtils.roundTo(this.headerBonus, 1);
	}

	public float getSkillBonus() {
		return GameUtils.roundTo(this.skillBonus, 1);
	}

	public float getStrengthBonus() {
		return GameUtils.roundTo(this.strengthBonus, 1);
	}

	/**
	 * The bonus is multiplied by 100 and then rounded to one decimal.
	 */
	public String getKillerBonusText() {
		return GameUtils.roundTo(this.killerBonus * 100.0F, 1) + "%";
	}

	public float getKillerBonus() {
		return GameUtils.roundTo(this.killerBonus, 1);
	}

	public ArrayList getSlotList() {
		return this.slotList;
	}

	/**
	 * Computes the whole seconds left, cut by integer division: a total of 60000 ms with 15500
	 * elapsed gives 44. The flag drops once the value reaches 0 or below, which freezes it.
	 */
	public void tickCountdown() {
		if (this.timerActive) {
			this.remainingSeconds = (this.timerTotalMs - (System.currentTimeMillis() - this.timerStartMs)) / 1000L;
			if (this.remainingSeconds <= 0L) {
				this.timerActive = false;
			}
		}
	}

	/**
	 * Projects the current position before the state update runs, so a move made by this frame's
	 * update shows on the next frame.
	 */
	public void refreshScreenPos() {
		this.screenX = GameBallMapScene.pitchToScreenX(this.x, this.y);
		this.screenY = GameBallMapScene.pitchToScreenY(this.y);
		this.updateSpriteAnim();
		this.dispatchAction();
	}

	/**
	 * Frees the bitmaps, animations, parts and slots and drops references. Afterwards match and
	 * ballMover are null, so the hero must not be updated or drawn in a match again without
	 * calling bindMatch and setTeamId.
	 */
	public void release() {
		int index = 0;
		if (this.spriteAnim != null) {
			this.spriteAnim.release();
			this.spriteAnim = null;
		}
		if (this.spriteParts != null) {
			for (int i = 0; i < this.spriteParts.length; i++) {
				if (this.spriteParts[i] != null) {
					this.spriteParts[i].clear();
					this.spriteParts[i] = null;
				}
			}
			this.spriteParts = null;
		}
		if (this.slotList != null) {
			for (; index < this.slotList.size(); index++) {
				final StageData3 slotItem = (StageData3) this.slotList.get(index);
				if (slotItem != null) {
					slotItem.reset();
				}
			}
			this.slotList.clear();
			this.slotList = null;
		}
		if (this.headAvatar != null) {
			Logger.log("bitHeadAvatar:" + this.headAvatar + "---\u91ca\u653e\u3002\u3002Name:" + this.name);
			this.headAvatar.recycle();
			this.headAvatar = null;
		}
		if (this.bodyAvatar != null) {
			this.bodyAvatar.recycle();
			this.bodyAvatar = null;
		}
		if (this.cardBitmap != null) {
			this.cardBitmap.recycle();
			this.cardBitmap = null;
		}
		this.iconBitmap = null;
		if (this.fashionItem != null) {
			this.fashionItem.reset();
			this.fashionItem = null;
		}
		if (this.fashionEffect != null) {
			this.fashionEffect.release();
			this.fashionEffect = null;
		}
		if (this.hitEffect != null) {
			this.hitEffect.release();
			this.hitEffect = null;
		}
		this.partHead = null;
		this.partBody = null;
		this.partHair = null;
		this.partFace = null;
		this.partBack = null;
		this.partShoe = null;
		this.partEffect = null;
		this.partExtra = null;
		this.partCode = null;
		this.name = null;
		this.birthPlace = null;
		this.nickname = null;
		this.signature = null;
		this.match = null;
		this.ballMover = null;
		this.targetBall = null;
		if (this.infoItem != null) {
			this.infoItem.clear();
			this.infoItem = null;
		}
	}

	public int getBallValue() {
		return this.ballValue;
	}

	public short getRating() {
		return this.rating;
	}

	public byte getQualityKind() {
		return this.qualityKind;
	}

	public void setEnergy(final byte energy) {
		this.energy = energy;
	}

	public void setRangeValue(final float value) {
		this.rangeValue = GameUtils.truncateDecimals(value, 1);
	}

	public void setCellB(final int cellB) {
		this.cellB = cellB;
	}

	public void setStampTime(final long stampTime) {
		this.stampTime = stampTime;
	}

	public void drawAvatar(final Canvas canvas, final Paint paint, final int n, final int n2) {
		this.drawAvatarScaled(canvas, paint, n, n2, 1.0F);
	}

	public void setBirthPlace(final String birthPlace) {
		this.birthPlace = birthPlace;
	}

	public void setRating(final short rating) {
		this.rating = rating;
	}

	public void setCanUpdate(final boolean canUpdate) {
		this.canUpdate = canUpdate;
	}

	public int getSide() {
		return this.side;
	}

	public void setLevelType(final byte levelType) {
		this.levelType = levelType;
	}

	public void setRateValue(final float rateValue) {
		this.rateValue = rateValue;
	}

	public void setRemainSeconds(final int remainSeconds) {
		this.remainSeconds = remainSeconds;
	}

	public void setBaseTime(final long baseTime) {
		this.baseTime = baseTime;
	}

	public void setSignature(final String signature) {
		this.signature = signature;
	}

	/**
	 * side becomes 1 when teamId is first in the chosen order and 2 when it is second; otherwise
	 * it stays 0.
	 */
	public void setSideByFlag(final boolean forward) {
		int index = 0;
		this.side = 0;
		byte[] order;
		if (forward) {
			order = BattleReport.FORWARD_ORDER;
		} else {
			order = BattleReport.REVERSE_ORDER;
		}
		while (index < order.length) {
			if (this.teamId != order[index]) {
				index++;
				continue;
			}
			if (index == 0) {
				this.side = 1;
			} else if (index == 1) {
				this.side = 2;
			}
			break;
		}
	}

	public String getDisplayName() {
		return " \r" + this.name + "\r";
	}

	public void setBaseQuality(final byte baseQuality) {
		this.baseQuality = baseQuality;
	}

	public void setBarScale(final float barScale) {
		this.barScale = barScale;
	}

	public void setBonusA(final int bonusA) {
		this.bonusA = bonusA;
	}

	public void setLastTime(final long lastTime) {
		this.lastTime = lastTime;
	}

	public void setHideAvatar(final boolean hideAvatar) {
		this.hideAvatar = hideAvatar;
	}

	/**
	 * Takes the formation row for slotNo and, on side 2, mirrors it: X always, and Y unless the
	 * slot is 1, so {100, 50, 120, 80} becomes {540, 370, 120, 80}. The mirroring writes into the
	 * array that parseRow returned. A null row leaves the zone and the position as they were.
	 */
	public void refreshPathRect() {
		final int[] rect = ((BallLiveData) this.match.getFormations().get(this.avatarIndex)).parseRow(this.slotNo);
		if (rect != null) {
			if (this.side == 2) {
				rect[0] = 760 - rect[0] - rect[2];
				if (this.slotNo == 1) {
					rect[1] = rect[1];
				} else {
					rect[1] = 500 - rect[1] - rect[3];
				}
			}
			this.setArea(rect);
		}
	}

	public void setFashionType(final byte fashionType) {
		this.fashionType = fashionType;
	}

	public void setSpeedStat(final float speedStat) {
		this.speedStat = speedStat;
	}

	public void setFrameIndex(final int frameIndex) {
		this.frameIndex = frameIndex;
	}

	public void setTimerActive(final boolean timerActive) {
		this.timerActive = timerActive;
	}

	/**
	 * Places the hero from anchor 0, mirrored on side 2 the same way as refreshPathRect.
	 */
	public void resetPosFromAnchor() {
		final PositionTable anchor = (PositionTable) this.match.getAnchors().get((byte) 0);
		final int anchorX = anchor.getX(this.qualityKind);
		final int anchorY = anchor.getY(this.qualityKind);
		if (this.side == 2) {
			this.x = 760 - anchorX;
			if (this.slotNo == 1) {
				this.y = anchorY;
			} else {
				this.y = 500 - anchorY;
			}
		} else {
			this.x = anchorX;
			this.y = anchorY;
		}
	}

	public void setSubType(final byte subType) {
		this.subType = subType;
	}

	public void setPowerStat(final float powerStat) {
		this.powerStat = powerStat;
	}

	public void setTrainLevel(final int trainLevel) {
		this.trainLevel = trainLevel;
	}

	public void setCanBounce(final boolean canBounce) {
		this.canBounce = canBounce;
	}

	public int getLeft() {
		return this.areaLeft;
	}

	/**
	 * Team 2 gets the away sheets and any other team the home ones, with the keeper sheet for
	 * positionType 1, so setPositionType must come first. Without a bound match no sprite is made.
	 */
	public void setTeamId(final byte teamId) {
		this.teamId = teamId;
		if (this.match != null) {
			if (teamId == 2) {
				if (this.positionType == 1) {
					this.spriteAnim = new AnimatedSprite(this.match.getAwayKeeperAnim());
				} else {
					this.spriteAnim = new AnimatedSprite(this.match.getAwayAnim());
				}
			} else if (this.positionType == 1) {
				this.spriteAnim = new AnimatedSprite(this.match.getHomeKeeperAnim());
			} else {
				this.spriteAnim = new AnimatedSprite(this.match.getHomeAnim());
			}
			this.spriteAnim.setActionIndex(0);
			this.spriteAnim.setRepeats(-1);
			this.spriteAnim.restart();
		}
	}

	public void setTechStat(final float techStat) {
		this.techStat = techStat;
	}

	public void setTrainExp(final int trainExp) {
		this.trainExp = trainExp;
	}

	public void setInView(final boolean inView) {
		this.inView = inView;
	}

	public int getTop() {
		return this.areaTop;
	}

	public void setAvatarIndex(final byte avatarIndex) {
		this.avatarIndex = avatarIndex;
	}

	public void setHeadStat(final float headStat) {
		this.headStat = headStat;
	}

	public void setTrainCount(final int trainCount) {
		this.trainCount = trainCount;
	}

	public void setHasHelper(final boolean hasHelper) {
		this.hasHelper = hasHelper;
	}

	public int getRight() {
		return this.areaLeft + this.areaWidth;
	}

	public void setSlotNo(final byte slotNo) {
		this.slotNo = slotNo;
	}

	public void setSprintStat(final float sprintStat) {
		this.sprintStat = sprintStat;
	}

	public void setRankPoints(final int rankPoints) {
		this.rankPoints = rankPoints;
	}

	public void setInteractive(final boolean interactive) {
		this.interactive = interactive;
	}

	public int getBottom() {
		return this.areaTop + this.areaHeight;
	}

	public void setQualityKind(final byte qualityKind) {
		this.qualityKind = qualityKind;
	}

	public void setKeepStat(final float keepStat) {
		this.keepStat = keepStat;
	}

	public void setTagCount(final int levelTag) {
		this.levelTag = levelTag;
	}

	public void setCanShoot(final boolean canShoot) {
		this.canShoot = canShoot;
	}

	public int getAreaWidth() {
		return this.areaWidth;
	}

	public void setHomeSlot(final byte homeSlot) {
		this.homeSlot = homeSlot;
		this.slotNo = homeSlot;
	}

	public void setCatchStat(final float catchStat) {
		this.catchStat = catchStat;
	}

	public void setAttackCount(final int attackCount) {
		this.attackCount = attackCount;
	}

	public void setCanDefend(final boolean canDefend) {
		this.canDefend = canDefend;
	}

	public int getAreaHeight() {
		return this.areaHeight;
	}

	public void setDribbleStat(final float dribbleStat) {
		this.dribbleStat = dribbleStat;
	}

	public void setDefenseCount(final int defenseCount) {
		this.defenseCount = defenseCount;
	}

	public void setCanBlock(final boolean canBlock) {
		this.canBlock = canBlock;
	}

	/**
	 * Type 0 is the edge strip at the far end (the right one for side 1). Other types come from
	 * the formation rows and are mirrored on side 2 like refreshPathRect, and a missing row
	 * returns null.
	 */
	public int[] getRectForType(final byte type) {
		int[] rect;
		if (type == 0) {
			if (this.side == 1) {
				rect = LEFT_EDGE_RECTS[1];
			} else {
				rect = LEFT_EDGE_RECTS[0];
			}
		} else {
			rect = ((BallLiveData) this.match.getFormations().get(this.avatarIndex)).parseRow(type);
			if (rect == null) {
				rect = null;
			} else if (this.side == 2) {
				rect[0] = 760 - rect[0] - rect[2];
				if (type == 1) {
					rect[1] = rect[1];
				} else {
					rect[1] = 500 - rect[1] - rect[3];
				}
			}
		}
		return rect;
	}

	public void setMoveMode(final byte moveMode) {
		this.moveMode = moveMode;
	}

	public void setPassStat(final float passStat) {
		this.passStat = passStat;
	}

	public void setPassCount(final int passCount) {
		this.passCount = passCount;
	}

	public void setCanShootB(final boolean canShootB) {
		this.canShootB = canShootB;
	}

	public boolean isMoved() {
		return this.moved;
	}

	public void setQuality(final byte quality) {
		this.quality = quality;
	}

	public void setCutStat(final float cutStat) {
		this.cutStat = cutStat;
	}

	public void setBallValue(final int ballValue) {
		this.ballValue = ballValue;
	}

	public void setAutoRun(final boolean autoRun) {
		this.autoRun = autoRun;
	}

	public boolean isCanUpdate() {
		return this.canUpdate;
	}

	public byte getFashionType() {
		return this.fashionType;
	}

	public void setPositionType(final byte positionType) {
		this.positionType = positionType;
	}

	public void setDefendStat(final float defendStat) {
		this.defendStat = defendStat;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public byte getSubType() {
		return this.subType;
	}

	public void setSideCode(final byte sideCode) {
		this.sideCode = sideCode;
	}

	public void setSaveStat(final float saveStat) {
		this.saveStat = saveStat;
	}

	public void setSpecial(final boolean special) {
		this.special = special;
	}

	public int getBonusA() {
		return this.bonusA;
	}

	public void setLockFlag(final byte lockFlag) {
		this.lockFlag = lockFlag;
	}

	public void setCrossStat(final float crossStat) {
		this.crossStat = crossStat;
	}

	public void setShowNameTag(final boolean showNameTag) {
		this.showNameTag = showNameTag;
	}

	/**
	 * Parses partCode as an int and casts it to byte. Null, empty or non-numeric input gives 0,
	 * and a parse failure is logged. The cast turns 257 into 1.
	 */
	public byte getAvatarScore() {
		byte score = 0;
		if (this.partCode != null && !"".equals(this.partCode)) {
			try {
				score = (byte) Integer.parseInt(this.partCode);
			} catch (Exception ex) {
				Logger.log("**\u5f02\u5e38\u3002\u83b7\u53d6\u7403\u5458\u91d1\u8fb9\u94f6\u8fb9\u7c7b\u578b\u65f6\uff0c\u5b57\u6bb5\u8f6c\u5316\u9519\u8bef\u3002\u3002avatar\u7279\u5f81 = ["
						+ this.partCode + "]**");
			}
		}
		return score;
	}

	public void setFrameCount(final byte frameCount) {
		this.frameCount = frameCount;
	}

	public void setBlockStat(final float blockStat) {
		this.blockStat = blockStat;
	}

	public void setShootReady(final boolean shootReady) {
		this.shootReady = shootReady;
	}

	/**
	 * Score 1 or 2 picks between two UI bitmaps, and any other score gives null; the kick and pass
	 * variants below follow the same rule.
	 */
	public Bitmap getGoalBitmap() {
		Bitmap bitmap;
		switch (this.getAvatarScore()) {
		case 1:
			bitmap = GameResourceCache.loadUiBitmap(991);
			break;
		case 2:
			bitmap = GameResourceCache.loadUiBitmap(992);
			break;
		default:
			bitmap = null;
			break;
		}
		return bitmap;
	}

	public void setStaminaBonus(final byte staminaBonus) {
		this.staminaBonus = staminaBonus;
	}

	public void setKickStat(final float kickStat) {
		this.kickStat = kickStat;
	}

	/**
	 * Lists the name, the ten fashion bonuses and the birthplace.
	 */
	@Override
	public String toString() {
		final String string = this.name + ",";
		final String string2 = ",\u5fc5\u6740\uff1a" + this.killerBonus;
		final String string3 = ",\u5b9e\u529b\uff1a" + this.strengthBonus;
		final String string4 = ",\u94f2\u7403\uff1a" + this.tackleBonus;
		final String string5 = ",\u4f20\u7403\uff1a" + this.passBonus;
		final String string6 = ",\u76d8\u5e26\uff1a" + this.dribbleBonus;
		final String string7 = ",\u62a2\u65ad\uff1a" + this.stealBonus;
		final String string8 = ",\u5c04\u95e8\uff1a" + this.shootBonus;
		final String string9 = ",\u5b88\u95e8\uff1a" + this.keepBonus;
		final String string10 = ",\u7279\u6280\uff1a" + this.skillBonus;
		final String string11 = ",\u5934\u7403\uff1a" + this.headerBonus;
		final String string12 = ",\u51fa\u751f\u5730\uff1a" + this.birthPlace;
		return string + "\u88c5\u5907\u65f6\u88c5\u5c5e\u6027\u53d8\u5316\u6548\u679c\n" + string2 + string3 + string4 + string5 + string6 + string7
				+ string8 + string9 + string10 + string11 + string12 + "\n========================\n";
	}

	public Bitmap getKickBitmap() {
		Bitmap bitmap;
		switch (this.getAvatarScore()) {
		case 1:
			bitmap = GameResourceCache.loadUiBitmap(989);
			break;
		case 2:
			bitmap = GameResourceCache.loadUiBitmap(990);
			break;
		default:
			bitmap = null;
			break;
		}
		return bitmap;
	}

	public void setHairType(final byte hairType) {
		this.hairType = hairType;
	}

	public void setTackleBonus(final float tackleBonus) {
		this.tackleBonus = tackleBonus;
	}

	public Bitmap getPassBitmap() {
		Bitmap bitmap;
		switch (this.getAvatarScore()) {
		case 1:
			bitmap = GameResourceCache.loadUiBitmap(993);
			break;
		case 2:
			bitmap = GameResourceCache.loadUiBitmap(994);
			break;
		default:
			bitmap = null;
			break;
		}
		return bitmap;
	}

	public void setAvatarLevel(final byte avatarLevel) {
		this.avatarLevel = avatarLevel;
	}

	public void setPassBonus(final float passBonus) {
		this.passBonus = passBonus;
	}

	public void setDribbleBonus(final float dribbleBonus) {
		this.dribbleBonus = dribbleBonus;
	}

	public boolean isChaseFlag() {
		return this.chaseFlag;
	}

	public byte getHomeSlot() {
		return this.homeSlot;
	}

	public void setStealBonus(final float stealBonus) {
		this.stealBonus = stealBonus;
	}

	public byte getTeamId() {
		return this.teamId;
	}

	public void setSpriteMode(final byte spriteMode) {
		this.spriteMode = spriteMode;
	}

	public void setShootBonus(final float shootBonus) {
		this.shootBonus = shootBonus;
	}

	public String getTeamName() {
		return MatchActionRecord.teamName(this.teamId);
	}

	/**
	 * Maps actionBase and the direction to a sprite action and restarts it. Each call stops the
	 * sprite, resets the variant to 0 and makes it loop. Families 2 to 5, 7 to 11, 14, 15 and 17
	 * then play once, while 1, 6, 12, 13 and 16 loop. Variant 2 goes with most cases of directions
	 * 3, 5 and 7. A pair with no case keeps the previous action index. spriteAnim is required, so
	 * setTeamId must have run.
	 */
	public void applyShotDirection(final byte shotDirection) {
		this.shotDirection = shotDirection;
		this.spriteAnim.stop();
		this.spriteAnim.setVariant(0);
		this.spriteAnim.setRepeats(-1);
		switch (this.actionBase) {
		case 1:
			switch (this.shotDirection) {
			case 1:
				// Keepers (positionType 1) use their own range of indices in families 1, 3, 6, 7
				// and 8; families 7 and 8 have frames only for keepers.
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(20);
					break;
				}
				this.spriteAnim.setActionIndex(0);
				break;
			case 2:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(21);
					break;
				}
				this.spriteAnim.setActionIndex(1);
				break;
			case 3:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(22);
					break;
				}
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(2);
				break;
			case 4:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(23);
					break;
				}
				this.spriteAnim.setActionIndex(3);
				break;
			case 5:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(24);
					break;
				}
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(4);
				break;
			case 6:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(25);
					break;
				}
				this.spriteAnim.setActionIndex(5);
				break;
			case 7:
				if (this.positionType == 1) {
					this.spriteAnim.setVariant(2);
					this.spriteAnim.setActionIndex(26);
					break;
				}
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(6);
				break;
			case 8:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(27);
					break;
				}
				this.spriteAnim.setActionIndex(7);
				break;
			default:
				break;
			}
			break;
		case 2:
			// Families 2 and 9 have no frames for up and down. Those directions only log and keep
			// the old index, which is why startBigKick replaces them.
			this.spriteAnim.setRepeats(1);
			switch (this.shotDirection) {
			case 1:
				Logger.log("\u5927\u811a\u5f00\u7403\u3002\u671d\u5411\u3002\u3002\u65e0\u4e0a");
				break;
			case 2:
				Logger.log("\u5927\u811a\u5f00\u7403\u3002\u671d\u5411\u3002\u3002\u65e0\u4e0b");
				break;
			case 3:
				this.spriteAnim.setActionIndex(0);
				break;
			case 4:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(1);
				break;
			case 5:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(2);
				break;
			case 6:
				this.spriteAnim.setActionIndex(3);
				break;
			case 7:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(4);
				break;
			case 8:
				this.spriteAnim.setActionIndex(5);
				break;
			default:
				break;
			}
			break;
		case 3:
			this.spriteAnim.setRepeats(1);
			switch (this.shotDirection) {
			case 1:
				if (this.positionType != 1) {
					this.spriteAnim.setVariant(2);
					this.spriteAnim.setActionIndex(15);
				}
				break;
			case 2:
				if (this.positionType != 1) {
					this.spriteAnim.setActionIndex(14);
				}
				break;
			case 3:
				if (this.positionType == 1) {
					this.spriteAnim.setVariant(2);
					this.spriteAnim.setActionIndex(6);
				}
				break;
			case 4:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(7);
				}
				break;
			case 5:
				if (this.positionType == 1) {
					this.spriteAnim.setVariant(2);
					this.spriteAnim.setActionIndex(8);
					break;
				}
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(16);
				break;
			case 6:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(9);
					break;
				}
				this.spriteAnim.setActionIndex(17);
				break;
			case 7:
				if (this.positionType == 1) {
					this.spriteAnim.setVariant(2);
					this.spriteAnim.setActionIndex(10);
					break;
				}
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(18);
				break;
			case 8:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(11);
					break;
				}
				this.spriteAnim.setActionIndex(19);
				break;
			default:
				break;
			}
			break;
		case 4:
			this.spriteAnim.setRepeats(1);
			switch (this.shotDirection) {
			case 1:
				this.spriteAnim.setActionIndex(20);
				break;
			case 2:
				this.spriteAnim.setActionIndex(21);
				break;
			case 3:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(22);
				break;
			case 4:
				this.spriteAnim.setActionIndex(23);
				break;
			case 5:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(24);
				break;
			case 6:
				this.spriteAnim.setActionIndex(25);
				break;
			case 7:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(26);
				break;
			case 8:
				this.spriteAnim.setActionIndex(27);
				break;
			default:
				break;
			}
			break;
		case 5:
			this.spriteAnim.setRepeats(1);
			switch (this.shotDirection) {
			case 1:
				this.spriteAnim.setActionIndex(28);
				break;
			case 2:
				this.spriteAnim.setActionIndex(29);
				break;
			case 3:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(30);
				break;
			case 4:
				this.spriteAnim.setActionIndex(31);
				break;
			case 5:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(32);
				break;
			case 6:
				this.spriteAnim.setActionIndex(33);
				break;
			case 7:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(34);
				break;
			case 8:
				this.spriteAnim.setActionIndex(35);
				break;
			default:
				break;
			}
			break;
		case 6:
			switch (this.shotDirection) {
			case 1:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(12);
					break;
				}
				this.spriteAnim.setActionIndex(36);
				break;
			case 2:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(13);
					break;
				}
				this.spriteAnim.setActionIndex(37);
				break;
			case 3:
				if (this.positionType == 1) {
					this.spriteAnim.setVariant(2);
					this.spriteAnim.setActionIndex(14);
					break;
				}
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(38);
				break;
			case 4:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(15);
					break;
				}
				this.spriteAnim.setActionIndex(39);
				break;
			case 5:
				if (this.positionType == 1) {
					this.spriteAnim.setVariant(2);
					this.spriteAnim.setActionIndex(16);
					break;
				}
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(40);
				break;
			case 6:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(17);
					break;
				}
				this.spriteAnim.setActionIndex(41);
				break;
			case 7:
				if (this.positionType == 1) {
					this.spriteAnim.setVariant(2);
					this.spriteAnim.setActionIndex(18);
					break;
				}
				this.spriteAnim.setActionIndex(42);
				break;
			case 8:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(19);
					break;
				}
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(43);
				break;
			default:
				break;
			}
			break;
		case 7:
			this.spriteAnim.setRepeats(1);
			switch (this.shotDirection) {
			case 5:
				if (this.positionType == 1) {
					this.spriteAnim.setVariant(2);
					this.spriteAnim.setActionIndex(28);
				}
				break;
			case 6:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(29);
				}
				break;
			case 7:
				if (this.positionType == 1) {
					this.spriteAnim.setVariant(2);
					this.spriteAnim.setActionIndex(30);
				}
				break;
			case 8:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(31);
				}
				break;
			default:
				break;
			}
			break;
		case 8:
			this.spriteAnim.setRepeats(1);
			switch (this.shotDirection) {
			case 5:
				if (this.positionType == 1) {
					this.spriteAnim.setVariant(2);
					this.spriteAnim.setActionIndex(32);
				}
				break;
			case 6:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(33);
				}
				break;
			case 7:
				if (this.positionType == 1) {
					this.spriteAnim.setVariant(2);
					this.spriteAnim.setActionIndex(34);
				}
				break;
			case 8:
				if (this.positionType == 1) {
					this.spriteAnim.setActionIndex(35);
				}
				break;
			default:
				break;
			}
			break;
		case 9:
			this.spriteAnim.setRepeats(1);
			switch (this.shotDirection) {
			case 1:
				Logger.log("\u5c04\u95e8\u671d\u5411\u65e0\u4e0a");
				break;
			case 2:
				Logger.log("\u5c04\u95e8\u671d\u5411\u65e0\u4e0b");
				break;
			case 3:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(8);
				break;
			case 4:
				this.spriteAnim.setActionIndex(9);
				break;
			case 5:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(10);
				break;
			case 6:
				this.spriteAnim.setActionIndex(11);
				break;
			case 7:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(12);
				break;
			case 8:
				this.spriteAnim.setActionIndex(13);
				break;
			default:
				break;
			}
			break;
		case 10:
			this.spriteAnim.setRepeats(1);
			switch (this.shotDirection) {
			case 7:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(36);
				break;
			case 8:
				this.spriteAnim.setActionIndex(37);
				break;
			default:
				break;
			}
			break;
		case 11:
			this.spriteAnim.setRepeats(1);
			switch (this.shotDirection) {
			case 7:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(38);
				break;
			case 8:
				this.spriteAnim.setActionIndex(39);
				break;
			default:
				break;
			}
			break;
		case 12:
			this.spriteAnim.setRepeats(-1);
			switch (this.shotDirection) {
			case 3:
				this.spriteAnim.setActionIndex(44);
				break;
			case 4:
				this.spriteAnim.setActionIndex(45);
				break;
			default:
				break;
			}
			break;
		case 13:
			this.spriteAnim.setRepeats(-1);
			switch (this.shotDirection) {
			case 3:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(46);
				break;
			case 4:
				this.spriteAnim.setActionIndex(47);
				break;
			default:
				break;
			}
			break;
		case 14:
			this.spriteAnim.setRepeats(1);
			switch (this.shotDirection) {
			case 1:
				Logger.log("\u5c04\u95e8\u671d\u5411\u65e0\u4e0a");
				break;
			case 2:
				Logger.log("\u5c04\u95e8\u671d\u5411\u65e0\u4e0b");
				break;
			case 3:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(48);
				break;
			case 4:
				this.spriteAnim.setActionIndex(49);
				break;
			case 5:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(50);
				break;
			case 6:
				this.spriteAnim.setActionIndex(51);
				break;
			case 7:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(52);
				break;
			case 8:
				this.spriteAnim.setActionIndex(53);
				break;
			default:
				break;
			}
			break;
		case 15:
			this.spriteAnim.setRepeats(1);
			switch (this.shotDirection) {
			case 1:
				this.spriteAnim.setActionIndex(54);
				break;
			case 2:
				this.spriteAnim.setActionIndex(55);
				break;
			case 3:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(56);
				break;
			case 4:
				this.spriteAnim.setActionIndex(57);
				break;
			case 5:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(58);
				break;
			case 6:
				this.spriteAnim.setActionIndex(59);
				break;
			case 7:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(60);
				break;
			case 8:
				this.spriteAnim.setActionIndex(61);
				break;
			default:
				break;
			}
			break;
		case 16:
			this.spriteAnim.setRepeats(-1);
			switch (this.shotDirection) {
			case 3:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(40);
				break;
			case 4:
				this.spriteAnim.setActionIndex(41);
				break;
			default:
				break;
			}
			break;
		case 17:
			this.spriteAnim.setRepeats(1);
			switch (this.shotDirection) {
			case 1:
				this.spriteAnim.setActionIndex(62);
				break;
			case 2:
				this.spriteAnim.setActionIndex(63);
				break;
			case 3:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(64);
				break;
			case 4:
				this.spriteAnim.setActionIndex(65);
				break;
			case 5:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(66);
				break;
			case 6:
				this.spriteAnim.setActionIndex(67);
				break;
			case 7:
				this.spriteAnim.setVariant(2);
				this.spriteAnim.setActionIndex(68);
				break;
			case 8:
				this.spriteAnim.setActionIndex(69);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		this.spriteAnim.restart();
	}

	public void setKeepBonus(final float keepBonus) {
		this.keepBonus = keepBonus;
	}

	/**
	 * The decoded side byte is kept in side, where setSideByFlag puts the match side.
	 */
	public void setSide(final byte side) {
		this.side = side;
	}

	public void setState(final byte state) {
		this.state = state;
	}

	public byte getState() {
		return this.state;
	}

	public void setNumber(final byte number) {
		this.number = number;
	}

	public byte getNumber() {
		return this.number;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setActionFlag(final byte actionFlag) {
		this.actionFlag = actionFlag;
	}

	/**
	 * The decoder stores the action flag as 0 or 1.
	 */
	public boolean isActive() {
		return this.actionFlag != 0;
	}

	public void setShirtNumber(final byte shirtNumber) {
		this.shirtNumber = shirtNumber;
	}

	public byte getShirtNumber() {
		return this.shirtNumber;
	}

	public void setStamina(final byte stamina) {
		this.stamina = stamina;
	}

	public byte getStamina() {
		return this.stamina;
	}

	public void setEndurance(final byte endurance) {
		this.endurance = endurance;
	}

	public byte getEndurance() {
		return this.endurance;
	}

	public void setExp(final int exp) {
		this.exp = exp;
	}

	public int getExp() {
		return this.exp;
	}

	public void setScale(final float scale) {
		this.scale = scale;
	}

	public void setSkillLevel(final byte skillLevel) {
		this.skillLevel = skillLevel;
	}

	public byte getSkillLevel() {
		return this.skillLevel;
	}

	public void setSkillCount(final byte skillCount) {
		this.skillCount = skillCount;
	}

	public byte getSkillCount() {
		return this.skillCount;
	}

	public void setTactic(final byte tactic) {
		this.tactic = tactic;
	}

	public void setMood(final byte mood) {
		this.mood = mood;
	}

	public byte getMood() {
		return this.mood;
	}

	public void setAttackRate(final float attackRate) {
		this.attackRate = attackRate;
	}

	public float getAttackRate() {
		return this.attackRate;
	}

	public void setStatus(final byte status) {
		this.status = status;
	}

	public byte getStatus() {
		return this.status;
	}

	/**
	 * Status 4 is the one whose progress block carries the training start and end times.
	 */
	public boolean isTraining() {
		return this.status == 4;
	}

	public void setPower(final int power) {
		this.power = power;
	}

	public int getPower() {
		return this.power;
	}

	public void setPassRate(final float passRate) {
		this.passRate = passRate;
	}

	public float getPassRate() {
		return this.passRate;
	}

	public void setBlockLevel(final byte blockLevel) {
		this.blockLevel = blockLevel;
	}

	public byte getBlockLevel() {
		return this.blockLevel;
	}

	public void setDefenseRate(final float defenseRate) {
		this.defenseRate = defenseRate;
	}

	public float getDefenseRate() {
		return this.defenseRate;
	}

	public void setMaxStamina(final int maxStamina) {
		this.maxStamina = maxStamina;
	}

	public int getMaxStamina() {
		return this.maxStamina;
	}

	public void setMaxHealth(final int maxHealth) {
		this.maxHealth = maxHealth;
	}

	public void setMaxExp(final int maxExp) {
		this.maxExp = maxExp;
	}

	public int getMaxExp() {
		return this.maxExp;
	}

	public void setMaxPower(final int maxPower) {
		this.maxPower = maxPower;
	}

	public int getMaxPower() {
		return this.maxPower;
	}

	public void setCurrentUpgrade(final int currentUpgrade) {
		this.currentUpgrade = currentUpgrade;
	}

	public int getCurrentUpgrade() {
		return this.currentUpgrade;
	}

	public void setScoreLong(final long scoreLong) {
		this.scoreLong = scoreLong;
	}

	public void setFateTime(final long fateTime) {
		this.fateTime = fateTime;
	}

	public void setFateValue(final int fateValue) {
		this.fateValue = fateValue;
	}

	public int getFateValue() {
		return this.fateValue;
	}

	/** True once a mode-15 block has given a fate time. */
	public boolean isFateActive() {
		return this.fateTime > 0;
	}

	public void setStarCount(final byte starCount) {
		this.starCount = starCount;
	}

	public byte getStarCount() {
		return this.starCount;
	}

	public void setAge(final int age) {
		this.age = age;
	}

	public int getAge() {
		return this.age;
	}

	public void setPrice(final int price) {
		this.price = price;
	}

	public int getPrice() {
		return this.price;
	}

	public void setStatsUpdated(final boolean statsUpdated) {
		this.statsUpdated = statsUpdated;
	}

	public boolean isStatsUpdated() {
		return this.statsUpdated;
	}

	public void setShiLi(final int shiLi) {
		this.shiLi = shiLi;
	}

	public int getShiLi() {
		return this.shiLi;
	}

	public void setSavvyActive(final boolean savvyActive) {
		this.savvyActive = savvyActive;
	}

	public void setOpenLevel(final int openLevel) {
		this.openLevel = openLevel;
	}

	public void setMenuEffect1(final boolean on) {
		// Menu id 1 is stored at index 0; each of these setters writes one fixed index.
		this.menuEffects[0] = on;
	}

	public void setMenuEffect2(final boolean on) {
		this.menuEffects[1] = on;
	}

	public void setMenuEffect3(final boolean on) {
		this.menuEffects[2] = on;
	}

	public void setMenuEffect4(final boolean on) {
		this.menuEffects[3] = on;
	}

	public void setMenuEffect5(final boolean on) {
		this.menuEffects[4] = on;
	}

	public void setMenuEffect6(final boolean on) {
		this.menuEffects[5] = on;
	}

	public void setMenuEffect7(final boolean on) {
		this.menuEffects[6] = on;
	}

	public void setMenuEffect8(final boolean on) {
		this.menuEffects[7] = on;
	}

	public void setMenuEffect9(final boolean on) {
		this.menuEffects[8] = on;
	}

	/**
	 * The glow flag of menu id 1 to 9, as setMenuEffect1..9 stored it.
	 */
	public boolean isMenuEffect(final int menuId) {
		// A menu id outside 1 to 9 throws ArrayIndexOutOfBoundsException.
		return this.menuEffects[menuId - 1];
	}

	public void setReceiveExp(final int receiveExp) {
		this.receiveExp = receiveExp;
	}

	public int getReceiveExp() {
		return this.receiveExp;
	}

	public void setMaxImpartLevel(final short maxImpartLevel) {
		this.maxImpartLevel = maxImpartLevel;
	}

	public void setProvideExp(final long provideExp) {
		this.provideExp = provideExp;
	}

	public long getProvideExp() {
		return this.provideExp;
	}

	public void setProvideSavvy(final int provideSavvy) {
		this.provideSavvy = provideSavvy;
	}

	public int getProvideSavvy() {
		return this.provideSavvy;
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return this.selected;
	}
}
