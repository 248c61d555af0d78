package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Replay of one match report on the ball map (scene 16). Rounds are played one after another: a
 * round shows its live line, plays its skill animation, then the ball travels from the acting
 * player to the target (or into the goal), and the ball's arrival ends the round. The next round
 * starts once the round's own time has passed. World coordinates are the 760 x 500 pitch that
 * GameBallMapScene.pitchToScreenX / pitchToScreenY project onto the screen.
 */
public class LivePlayback {
    /**
     * Whether skill animations are played between the live line and the ball's flight. The
     * option dialogs store the inverted setting here.
     */
    public static boolean enabled = true;
    /**
     * Time label of the final whistle, 5400 s in the same format as a round's position name.
     */
    public static final String secondaryKey = GameUtils.formatHms(5400);

    private static final int PITCH_WIDTH = 760;
    private static final int PITCH_HEIGHT = 500;
    // Ball speed in world units per frame for passes along the ground.
    private static final float PASS_SPEED = 10.0F;
    // Flight time of a shot at goal in milliseconds.
    private static final float SHOT_TIME = 1500.0F;
    // A round whose live line has no delay is still held this long, in milliseconds.
    private static final int MIN_ROUND_TIME = 1000;
    private static final int FLASH_TIME = 600;

    private BattleReport matchData;
    private MatchActionRecord[] plays;
    private int playIndex;
    private ArrayList homePlayers;
    private ArrayList awayPlayers;
    private ShotController ball;
    private TransitionEffect transition;
    private HashMap actionMap;
    private long roundStartMillis;
    private boolean roundStarted;
    private boolean roundDone;
    private boolean skillPlaying;
    private boolean ended;
    private boolean paused;
    private boolean ready;
    private int guideStepIndex;
    private byte scoreA;
    private byte scoreB;
    private long flashStartMillis;
    private Path pitchPath;
    private boolean pkResolved;
    private HashMap lineConfigs;
    private HashMap anchors;
    private HashMap formations;
    // The goal animation of the last goal, at the goal it went into.
    private AnimatedSprite goalAnim;

    public LivePlayback(BattleReport data) {
        this.matchData = data;
        this.ready = true;
    }

    /**
     * Loads the live lines keyed by attack action. FriendMatchCodec reads each line's delay right
     * after this to set the rounds' times.
     */
    public void loadData() {
        if (actionMap != null) {
            DataTableLoader.releaseTeamLiveText(actionMap);
        }
        actionMap = DataTableLoader.loadTeamLiveText("data/livetext.rui");
    }

    public HashMap<Byte, BroadcastData> getActionMap() {
        if (actionMap == null) {
            loadData();
        }
        return actionMap;
    }

    public BattleReport getMatchData() {
        return matchData;
    }

    /**
     * The ball and the skill animation player. Called when the replay view is built, before
     * loadPlays.
     */
    public void initResources() {
        if (ball == null) {
            ball = new ShotController(this);
        }
        if (transition == null) {
            transition = new TransitionEffect();
        }
    }

    /**
     * Takes the rounds and both line-ups from the report and puts the ball on the centre spot.
     * Playback starts with playRoundFrom.
     */
    public void loadPlays() {
        plays = matchData.getRounds();
        homePlayers = matchData.getCardsA();
        awayPlayers = matchData.getCardsB();
        placePlays();
        playIndex = 0;
        ended = plays == null || plays.length == 0;
        roundStarted = false;
        scoreA = 0;
        scoreB = 0;
        guideStepIndex = 0;
        if (ball != null) {
            ball.resetToStart();
        }
    }

    /**
     * Jumps to round number round (1-based, as SpeedSlider passes it) and plays on from there.
     * The score shown is the one after the round before it.
     */
    public void playRoundFrom(int round) {
        if (plays == null || plays.length == 0) {
            ended = true;
            return;
        }
        int index = round - 1;
        if (index < 0) {
            index = 0;
        } else if (index >= plays.length) {
            index = plays.length - 1;
        }
        playIndex = index;
        ended = false;
        if (index > 0) {
            scoreA = plays[index - 1].getScoreA();
            scoreB = plays[index - 1].getScoreB();
        } else {
            scoreA = 0;
            scoreB = 0;
        }
        flashStartMillis = 0;
        if (skillPlaying) {
            // A released effect keeps its state, so a fresh one replaces it.
            transition.release();
            transition = new TransitionEffect();
            skillPlaying = false;
        }
        GameBallMapScene scene = getScene();
        if (scene != null && scene.getOverlayPanel() != null) {
            scene.clearMessages();
        }
        if (ball != null) {
            ball.reset();
        }
        beginRound();
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public MatchActionRecord getCurrentPlay() {
        if (plays == null || plays.length == 0) {
            return null;
        }
        return plays[playIndex < plays.length ? playIndex : plays.length - 1];
    }

    /**
     * The ball has reached the end of this round's move (ShotController calls this on arrival).
     * The round's score now counts; the next round starts in updateFrame once the round's time is
     * over.
     */
    public void advancePlay() {
        MatchActionRecord play = getCurrentPlay();
        if (play == null || roundDone) {
            return;
        }
        roundDone = true;
        scoreA = play.getScoreA();
        scoreB = play.getScoreB();
        if (play.isGoal()) {
            flashStartMillis = System.currentTimeMillis();
            if (ball != null) {
                ball.setVisible(false);
            }
        }
    }

    /**
     * Goals of side A so far; GameBallMapScene swaps the two sides for the second half.
     */
    public int getScoreA() {
        return scoreA;
    }

    /**
     * Goals of side B so far.
     */
    public int getScoreB() {
        return scoreB;
    }

    public boolean isRoundEnded() {
        return ended;
    }

    /**
     * True while the replay may be moved to another round: it is running and no skill animation
     * is on screen.
     */
    public boolean isSkillStateActive() {
        return ready && !skillPlaying && plays != null;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * False while the novice guide holds the replay at one of its battle steps.
     */
    public boolean isBallMapReady() {
        return ready;
    }

    /**
     * Goes on with the round the guide held.
     */
    public void startBallMap() {
        ready = true;
        if (!ended && !roundStarted) {
            startRound();
        }
    }

    /**
     * The player of team (1 home, 2 away) standing at position pos.
     */
    public BallHero findPlayerByIdInTeam(byte team, byte pos) {
        ArrayList players = team == 2 ? awayPlayers : homePlayers;
        if (players != null) {
            for (int i = 0; i < players.size(); i++) {
                BallHero player = (BallHero) players.get(i);
                if (player != null && player.getHomeSlot() == pos) {
                    return player;
                }
            }
        }
        return null;
    }

    /**
     * The player who plays the current round: the ball owner's player at the attacker position.
     */
    public BallHero getActorPlayer() {
        MatchActionRecord play = getCurrentPlay();
        if (play == null) {
            return null;
        }
        return findPlayerByIdInTeam(play.getBallOwner(), play.getAttackerPos());
    }

    /**
     * The team mate the current round's ball goes to.
     */
    public BallHero getTargetPlayer() {
        MatchActionRecord play = getCurrentPlay();
        if (play == null || play.getTargetPos() == 0) {
            return null;
        }
        return findPlayerByIdInTeam(play.getBallOwner(), play.getTargetPos());
    }

    /**
     * The other side's player the round faces: its main defender, or its keeper when there is
     * none.
     */
    public BallHero getAuxPlayer() {
        MatchActionRecord play = getCurrentPlay();
        if (play == null) {
            return null;
        }
        byte other = (byte) (play.getBallOwner() == 1 ? 2 : 1);
        BallHero defender = null;
        if (play.getMainDefenderPos() != 0) {
            defender = findPlayerByIdInTeam(other, play.getMainDefenderPos());
        }
        if (defender == null) {
            defender = getGoalkeeper(other);
        }
        return defender;
    }

    /**
     * The keeper (position type 1) of team, 1 home or 2 away.
     */
    public BallHero getGoalkeeper(byte team) {
        ArrayList players = team == 2 ? awayPlayers : homePlayers;
        if (players != null) {
            for (int i = 0; i < players.size(); i++) {
                BallHero player = (BallHero) players.get(i);
                if (player != null && player.getPositionType() == 1) {
                    return player;
                }
            }
        }
        return null;
    }

    public ArrayList getHomePlayers() {
        return homePlayers;
    }

    public ArrayList getAwayPlayers() {
        return awayPlayers;
    }

    /**
     * The player who acts in round event.
     */
    public BallHero getEventPlayer(MatchActionRecord event) {
        if (event == null) {
            return null;
        }
        return findPlayerByIdInTeam(event.getBallOwner(), event.getAttackerPos());
    }

    /**
     * The team mate round event's ball goes to.
     */
    public BallHero getEventTarget(MatchActionRecord event) {
        if (event == null || event.getTargetPos() == 0) {
            return null;
        }
        return findPlayerByIdInTeam(event.getBallOwner(), event.getTargetPos());
    }

    /**
     * The round after the current one, or null after the last.
     */
    public MatchActionRecord getNextEvent() {
        if (plays == null || playIndex + 1 >= plays.length) {
            return null;
        }
        return plays[playIndex + 1];
    }

    /**
     * The round before the current one, or null at the first.
     */
    public MatchActionRecord getLastEvent() {
        if (plays == null || playIndex <= 0 || playIndex > plays.length) {
            return null;
        }
        return plays[playIndex - 1];
    }

    /**
     * Moves on to the next round's record while its player carries on with the ball: the live
     * line is shown, but no new flight starts.
     */
    public void advanceEvent() {
        if (plays == null || playIndex + 1 >= plays.length) {
            ended = true;
            return;
        }
        playIndex++;
        pkResolved = false;
        roundDone = false;
        roundStarted = true;
        roundStartMillis = System.currentTimeMillis();
        GameBallMapScene scene = getScene();
        if (scene != null && scene.getOverlayPanel() != null) {
            scene.showMessage(buildLiveLine(getCurrentPlay()), null);
        }
    }

    public ShotController getBall() {
        return ball;
    }

    public int getBallX() {
        return ball != null ? ball.getX() : 0;
    }

    public int getBallY() {
        return ball != null ? ball.getY() : 0;
    }

    /**
     * Whether the current round has a contest with a main defender.
     */
    public boolean isPk() {
        MatchActionRecord play = getCurrentPlay();
        return play != null && play.hasPkAction();
    }

    /**
     * A shot with no contest: the shooter shoots without waiting for a defender.
     */
    public boolean isDirectShot() {
        return !isPk();
    }

    public boolean isAttackerWin() {
        MatchActionRecord play = getCurrentPlay();
        return play != null && play.getPkResult() == 1;
    }

    /**
     * The winner of the current round's contest: the acting player when the attack wins, the
     * defender otherwise. Asking for it settles the contest.
     */
    public BallHero getPkWinner() {
        pkResolved = true;
        return isAttackerWin() ? getActorPlayer() : getAuxPlayer();
    }

    public BallHero getPkLoser() {
        return isAttackerWin() ? getAuxPlayer() : getActorPlayer();
    }

    public boolean isPkOver() {
        return pkResolved;
    }

    /**
     * A settled contest ends the round.
     */
    public void endPk() {
        pkResolved = false;
        advancePlay();
    }

    /**
     * The ball left the pitch: the live panel says where.
     */
    public void onOutOfBounds() {
        MatchActionRecord play = getCurrentPlay();
        GameBallMapScene scene = getScene();
        if (play != null && scene != null && scene.getOverlayPanel() != null) {
            scene.showMessage(play.getBoundaryText(), null);
        }
    }

    /**
     * The defence cleared the ball or the keeper holds it; the defence's note goes to the live
     * panel.
     */
    public void onBallCleared() {
        MatchActionRecord play = getCurrentPlay();
        GameBallMapScene scene = getScene();
        if (play != null && play.getDefenseNote() != null && scene != null && scene.getOverlayPanel() != null) {
            scene.showMessage(play.getDefenseNote(), null);
        }
    }

    /**
     * A goal: the score of this round counts and the screen flashes.
     */
    public void onGoalScored() {
        MatchActionRecord play = getCurrentPlay();
        if (play != null) {
            scoreA = play.getScoreA();
            scoreB = play.getScoreB();
        }
        flashStartMillis = System.currentTimeMillis();
    }

    /**
     * The shooter takes the ball for the kick.
     */
    public void setShooter(BallHero player) {
        if (ball != null && player != null) {
            ball.release(player);
        }
    }

    /**
     * The shooter's kick animation is over: the ball flies at the goal the shooter attacks.
     */
    public void onShotAnimEnd() {
        launchShot();
    }

    /**
     * Plays animation anim once in the middle of a goal: the left goal (BallHero.LEFT_GOAL_RECTS
     * index 0) when leftGoal is true, the right one otherwise. The shooter picks 13, 12 or 11 by
     * the height the ball goes in at.
     */
    public void playGoalAnim(boolean leftGoal, byte anim) {
        releaseGoalAnim();
        int[] rect = BallHero.LEFT_GOAL_RECTS[leftGoal ? 0 : 1];
        int centerX = rect[0] + (rect[2] >> 1);
        int centerY = rect[1] + (rect[3] >> 1);
        goalAnim = new AnimatedSprite(GameResourceCache.loadAnAnimation("" + anim));
        goalAnim.setActionIndex(0);
        goalAnim.setRepeats(1);
        goalAnim.restart();
        goalAnim.setPosition(screenX(centerX, centerY), screenY(centerY));
    }

    /**
     * The players' sprite sheets, one per side and one more per side for the keeper. No other
     * code names their ids, so they stand in the an table under these keys. GameResourceCache
     * keeps each sheet once loaded, so every player of a side shares it.
     */
    public SpriteSheet getHomeAnim() {
        return GameResourceCache.loadAnAnimation("home");
    }

    public SpriteSheet getAwayAnim() {
        return GameResourceCache.loadAnAnimation("away");
    }

    public SpriteSheet getHomeKeeperAnim() {
        return GameResourceCache.loadAnAnimation("homekeeper");
    }

    public SpriteSheet getAwayKeeperAnim() {
        return GameResourceCache.loadAnAnimation("awaykeeper");
    }

    /**
     * Drops the sprite only: the animation stays in GameResourceCache, where another screen may
     * hold the same id.
     */
    private void releaseGoalAnim() {
        if (goalAnim != null) {
            goalAnim.release();
            goalAnim = null;
        }
    }

    /**
     * Plays the current round's skill animation at index kind, when skill animations are on.
     */
    public void useSkill(byte kind) {
        MatchActionRecord play = getCurrentPlay();
        if (enabled && transition != null && play != null && play.hasSkillAnimAt(kind)) {
            transition.start(new int[] { play.getSkillAnimId(kind) });
            skillPlaying = !transition.isFinished();
        }
    }

    /**
     * The holder's position is checked against the penalty areas in every replay: no setting
     * and no reply switches the check off.
     */
    public boolean isAreaCheckEnabled() {
        return true;
    }

    /**
     * The live-match marker drawn beside a player's name tag for quality index.
     */
    public Bitmap getQualityBitmap(int index) {
        GoodsItem res = BallHero.getQualityRes((byte) index);
        return res != null ? res.getLiveHeadBitmap() : null;
    }

    /**
     * How far players without the ball move, keyed by position type.
     */
    public HashMap getLineConfigs() {
        if (lineConfigs == null) {
            lineConfigs = DataTableLoader.loadNoBallMoveDistance("data/livenoballmove.rui");
        }
        return lineConfigs;
    }

    /**
     * Set-piece ball positions keyed by kind; kind 0 is the kick-off.
     */
    public HashMap getAnchors() {
        if (anchors == null) {
            anchors = DataTableLoader.loadSetPieceBalls("data/livesetpiece.rui");
        }
        return anchors;
    }

    /**
     * The players' areas on the pitch for each formation, keyed by formation.
     */
    public HashMap getFormations() {
        if (formations == null) {
            formations = DataTableLoader.loadTeamLiveLocations("data/livepos.rui");
        }
        return formations;
    }

    /**
     * One frame: the skill animation, the ball, the players, and the change to the next round.
     */
    public void updateFrame() {
        if (paused || plays == null) {
            return;
        }
        if (skillPlaying) {
            transition.update();
            if (transition.isFinished()) {
                skillPlaying = false;
                launchBall();
            }
        }
        if (ball != null) {
            ball.update();
        }
        if (goalAnim != null) {
            goalAnim.update();
            if (goalAnim.isFinished()) {
                releaseGoalAnim();
            }
        }
        updatePlayers(homePlayers);
        updatePlayers(awayPlayers);
        if (ready && roundStarted && roundDone && !ended) {
            MatchActionRecord play = getCurrentPlay();
            int roundTime = play.getTime() > MIN_ROUND_TIME ? play.getTime() : MIN_ROUND_TIME;
            if (System.currentTimeMillis() - roundStartMillis >= roundTime) {
                if (playIndex + 1 >= plays.length) {
                    ended = true;
                } else {
                    playIndex++;
                    beginRound();
                }
            }
        }
    }

    private void updatePlayers(ArrayList players) {
        if (players != null) {
            for (int i = 0; i < players.size(); i++) {
                BallHero player = (BallHero) players.get(i);
                if (player != null) {
                    player.refreshScreenPos();
                }
            }
        }
    }

    /**
     * In the novice guide's match each round first waits at the next of the guide's battle steps
     * until startBallMap is called.
     */
    private void beginRound() {
        roundStarted = false;
        roundDone = false;
        NoviceGuide guide = NoviceGuide.getInstance();
        if (guide.isActive() && guideStepIndex < NoviceGuide.battleStepIds.length) {
            ready = false;
            guide.showStep(NoviceGuide.battleStepIds[guideStepIndex]);
            guideStepIndex++;
            return;
        }
        startRound();
    }

    private void startRound() {
        MatchActionRecord play = getCurrentPlay();
        roundStarted = true;
        roundDone = false;
        pkResolved = false;
        roundStartMillis = System.currentTimeMillis();
        GameBallMapScene scene = getScene();
        if (scene != null && scene.getOverlayPanel() != null) {
            scene.showMessage(buildLiveLine(play), null);
        }
        if (ball != null) {
            ball.setVisible(true);
            BallHero actor = getActorPlayer();
            if (actor != null) {
                ball.release(actor);
            }
        }
        if (enabled && transition != null && play.getSkillAnimIds() != null) {
            transition.start(play);
            skillPlaying = !transition.isFinished();
        }
        if (!skillPlaying) {
            launchBall();
        }
    }

    /**
     * A goal is shot into the goal the owner attacks (side A attacks the right goal in the first
     * half); otherwise the ball is passed along the ground to the target. A round with neither
     * ends at once.
     */
    private void launchBall() {
        MatchActionRecord play = getCurrentPlay();
        if (ball == null || play == null) {
            advancePlay();
            return;
        }
        if (play.isGoal()) {
            launchShot();
            return;
        }
        BallHero target = getTargetPlayer();
        if (target == null || target == getActorPlayer()) {
            advancePlay();
            return;
        }
        ball.moveTo(target.getX(), target.getY(), PASS_SPEED);
    }

    private void launchShot() {
        MatchActionRecord play = getCurrentPlay();
        if (ball == null || play == null) {
            return;
        }
        boolean rightGoal = (play.getBallOwner() == 1) == play.isUpperHalf();
        int goalX = rightGoal ? PITCH_WIDTH : 0;
        ball.launchFromBall(screenX(goalX, PITCH_HEIGHT >> 1), screenY(PITCH_HEIGHT >> 1), SHOT_TIME);
    }

    /**
     * Spreads the rounds evenly over the 90 minutes, as BattleReport.computeTimeIndex counts them;
     * the round with special flag 2 starts the second half.
     */
    private void placePlays() {
        if (plays == null) {
            return;
        }
        boolean upper = true;
        for (int i = 0; i < plays.length; i++) {
            if (plays[i].getSpecialFlag() == 2) {
                upper = false;
            }
            int time = i * 5400 / plays.length;
            plays[i].setPosition(upper, upper ? Math.min(time, 2700) : Math.max(time - 2700, 0));
        }
    }

    /**
     * Match time, the live line of the attack action from livetext.rui with the acting player
     * ($A), the team mate ($T) and the defender ($D) named, or the action's name where the table
     * has no line, and the round's special note when it has one.
     */
    private String buildLiveLine(MatchActionRecord play) {
        StringBuilder line = new StringBuilder();
        line.append(play.getPositionNameC()).append(' ');
        BroadcastData live = getActionMap().get(Byte.valueOf(play.getAttackAction()));
        if (live != null && live.getText() != null) {
            line.append(live.getText().replace("$A", playerName(getEventPlayer(play)))
                    .replace("$T", playerName(getEventTarget(play))).replace("$D", playerName(getAuxPlayer())));
        } else {
            line.append(play.getAttackActionName());
        }
        if (play.hasSpecialNote()) {
            line.append(' ').append(play.getSpecialNote());
        }
        return line.toString();
    }

    private static String playerName(BallHero player) {
        return player == null ? "" : player.getNickname();
    }

    private GameBallMapScene getScene() {
        return (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
    }

    /**
     * The pitch, then the players from the back row to the front, then the ball and a playing goal
     * animation.
     */
    public void drawScene(Canvas canvas, Paint paint) {
        drawPitch(canvas, paint);
        ArrayList players = new ArrayList();
        if (homePlayers != null) {
            players.addAll(homePlayers);
        }
        if (awayPlayers != null) {
            players.addAll(awayPlayers);
        }
        // Insertion sort by screen y, so nearer players cover farther ones.
        for (int i = 1; i < players.size(); i++) {
            BallHero player = (BallHero) players.get(i);
            int j = i - 1;
            while (j >= 0 && ((BallHero) players.get(j)).getScreenY() > player.getScreenY()) {
                players.set(j + 1, players.get(j));
                j--;
            }
            players.set(j + 1, player);
        }
        for (int i = 0; i < players.size(); i++) {
            ((BallHero) players.get(i)).drawBall(canvas, paint);
        }
        if (ball != null) {
            ball.draw(canvas, paint);
        }
        if (goalAnim != null) {
            goalAnim.draw(canvas, paint);
        }
    }

    private void drawPitch(Canvas canvas, Paint paint) {
        GameUtils.fillRect(canvas, paint, 0xFF1E3A1E, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        if (pitchPath == null) {
            pitchPath = new Path();
            pitchPath.moveTo(screenX(0, 0), screenY(0));
            pitchPath.lineTo(screenX(PITCH_WIDTH, 0), screenY(0));
            pitchPath.lineTo(screenX(PITCH_WIDTH, PITCH_HEIGHT), screenY(PITCH_HEIGHT));
            pitchPath.lineTo(screenX(0, PITCH_HEIGHT), screenY(PITCH_HEIGHT));
            pitchPath.close();
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF2E7D32);
        canvas.drawPath(pitchPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(pitchPath, paint);
        paint.reset();
        int half = PITCH_WIDTH >> 1;
        drawWorldLine(canvas, paint, half, 0, half, PITCH_HEIGHT);
        // Penalty areas: 120 deep and 290 wide, centred on the goal line.
        int areaTop = (PITCH_HEIGHT - 290) >> 1;
        int areaBottom = areaTop + 290;
        drawWorldRect(canvas, paint, 0, areaTop, 120, areaBottom);
        drawWorldRect(canvas, paint, PITCH_WIDTH - 120, areaTop, PITCH_WIDTH, areaBottom);
        // Centre circle of radius 60, as 24 segments.
        int lastX = half + 60;
        int lastY = PITCH_HEIGHT >> 1;
        for (int i = 1; i <= 24; i++) {
            double angle = Math.PI * 2 * i / 24;
            int x = half + (int) (60 * Math.cos(angle));
            int y = (PITCH_HEIGHT >> 1) + (int) (60 * Math.sin(angle));
            drawWorldLine(canvas, paint, lastX, lastY, x, y);
            lastX = x;
            lastY = y;
        }
    }

    private void drawWorldRect(Canvas canvas, Paint paint, int left, int top, int right, int bottom) {
        drawWorldLine(canvas, paint, left, top, right, top);
        drawWorldLine(canvas, paint, right, top, right, bottom);
        drawWorldLine(canvas, paint, right, bottom, left, bottom);
        drawWorldLine(canvas, paint, left, bottom, left, top);
    }

    private void drawWorldLine(Canvas canvas, Paint paint, int x1, int y1, int x2, int y2) {
        GameUtils.drawLine(canvas, paint, 0xFFFFFFFF, screenX(x1, y1), screenY(y1), screenX(x2, y2), screenY(y2), 2);
    }

    private static int screenX(int x, int y) {
        return GameBallMapScene.pitchToScreenX(x, y);
    }

    private static int screenY(int y) {
        return GameBallMapScene.pitchToScreenY(y);
    }

    /**
     * A white flash over the whole screen that fades out after a goal.
     */
    public void drawFlashOverlay(Canvas canvas, Paint paint) {
        if (flashStartMillis == 0) {
            return;
        }
        long passed = System.currentTimeMillis() - flashStartMillis;
        if (passed >= FLASH_TIME) {
            flashStartMillis = 0;
            return;
        }
        int alpha = (int) (200 * (FLASH_TIME - passed) / FLASH_TIME);
        GameUtils.fillRect(canvas, paint, (alpha << 24) | 0xFFFFFF, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
    }

    /**
     * The skill animation, above the scene's own panels.
     */
    public void drawCatchOverlay(Canvas canvas, Paint paint) {
        if (transition != null && skillPlaying) {
            transition.draw(canvas, paint);
        }
    }

    /**
     * Drops the ball, the animation, the live lines and the report with its players.
     */
    public void release() {
        if (ball != null) {
            ball.release();
            ball = null;
        }
        releaseGoalAnim();
        if (transition != null) {
            transition.release();
            transition = null;
        }
        if (actionMap != null) {
            DataTableLoader.releaseTeamLiveText(actionMap);
            actionMap = null;
        }
        if (lineConfigs != null) {
            DataTableLoader.releaseNoBallMoveDistance(lineConfigs);
            lineConfigs = null;
        }
        if (anchors != null) {
            DataTableLoader.releaseSetPieceBalls(anchors);
            anchors = null;
        }
        if (formations != null) {
            DataTableLoader.releaseTeamLiveLocations(formations);
            formations = null;
        }
        homePlayers = null;
        awayPlayers = null;
        plays = null;
        pitchPath = null;
        if (matchData != null) {
            matchData.release();
            matchData = null;
        }
    }
}
