/*
 * Moves and draws the match ball during a play: each start method stores a state code, clears done
 * and primes either the shared Mover or a new ParabolaTrajectory. update, called once a frame,
 * first projects the pitch position posX/posY to the screen anchor for states that don't write the
 * anchor themselves, then advances the sprite animation and steps the active motion. draw paints
 * any arc trace and then the ball sprite at the anchor. Some motions call stage.advancePlay() on
 * arrival so the LivePlayback moves to its next action; the others only set done, which callers
 * read through isDone.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ShotController {

    /**
     * State codes kept in the byte field state; 100 to 111 still fit in a byte. update dispatches
     * on them, and draw, drawTrajectory and the projection test in update check some of them
     * directly.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PENDING = 1;
    private static final int STATE_CARRIED = 2;
    private static final int STATE_BOUNCE = 3;
    private static final int STATE_KNOCK_OUT = 4;
    private static final int STATE_BOUNCE_TO_POS = 5;
    private static final int STATE_BOUNCE_IN_PLACE = 6;
    private static final int STATE_FLOOR_ROLL = 100;
    private static final int STATE_DROP_ROLL = 101;
    private static final int STATE_FREE_LAUNCH = 102;
    private static final int STATE_LOW_THROW = 104;
    private static final int STATE_HIGH_LOB = 105;
    private static final int STATE_ARC_TO_POINT = 106;
    private static final int STATE_PAUSE = 107;
    private static final int STATE_BOX_SKIP_TO_POS = 108;
    private static final int STATE_BOX_SKIP_IN_PLACE = 109;
    private static final int STATE_HIGH_ARC = 110;
    private static final int STATE_STILL_HIGH_ARC = 111;

    private byte state;
    /**
     * Ball position in pitch coordinates; pitchToScreenX and pitchToScreenY turn it into the
     * anchor for the states update projects.
     */
    private float posX;
    private float posY;
    /**
     * Screen point the sprite is drawn at, written either by the projection in update or directly
     * by the int step methods, alignToBall, startAt and the screen-space launches.
     */
    private int anchorX;
    private int anchorY;
    /**
     * Carrier set by release(owner); alignToBall does nothing while it is null.
     */
    private BallHero ball;
    /**
     * Cleared by each method that starts a state and set by a step method when its motion ends;
     * once it is true the step methods stop, so advancePlay fires once per launch.
     */
    private boolean done;
    /**
     * Hides only the sprite; drawTrajectory still runs.
     */
    private boolean visible;
    /**
     * One Mover serves all non-arc motions: float step methods read its output as pitch
     * coordinates, int step methods as screen coordinates.
     */
    private Mover motion;
    /**
     * Supplies the actor, target and aux players and receives advancePlay when a passing motion
     * ends.
     */
    private LivePlayback stage;
    private AnimatedSprite animator;

    /**
     * Non-null from an arc launch until the frame its path ends; the finishing step also moves
     * state away from the arc states, so drawTrajectory never reaches a null arc.
     */
    private ParabolaTrajectory arc;

    /**
     * Starts in STATE_IDLE (the zero default) with no carrier; pos and anchor stay zero until a
     * start method sets them.
     */
    public ShotController(LivePlayback stage) {
        this.animator = new AnimatedSprite(GameResourceCache.loadAnAnimation("48"));
        this.animator.setActionIndex(0);
        this.animator.setRepeats(-1);
        this.animator.restart();
        this.ball = null;
        this.motion = new Mover();
        this.stage = stage;
        visible = true;
    }

    // The player the shooter faces: slot 2's, or the aux player when slot 2 is empty.
    private BallHero receiver() {
        BallHero aux = stage.getTargetPlayer();
        if (aux == null) {
            aux = stage.getAuxPlayer();
        }
        return aux;
    }

    // Offsets the ball sprite according to the direction the carrier faces.
    private void alignToBall() {
        // Defaults kept by directions that override one axis only; direction 3 gives dx -15 and dy
        // -5, so after the +5 the anchor is (screenX - 10, screenY).
        int dx = -6;
        int dy = -5;
        if (ball != null) {
            switch (ball.getShotDirection()) {
                case 1:
                    dy = -12;
                    break;
                case 2:
                    dy = -6;
                    break;
                case 3:
                    dx = -15;
                    break;
                case 4:
                    dx = 1;
                    break;
                case 5:
                    dy = -13;
                    dx = -13;
                    break;
                case 6:
                    dx = 2;
                    dy = -13;
                    break;
                case 7:
                    dx = -16;
                    dy = -10;
                    break;
                case 8:
                    dx = 6;
                    dy = -10;
                    break;
                // Any direction outside 1 to 8 draws the sprite at the carrier's screen point plus
                // 5 on both axes.
                default:
                    dy = 0;
                    dx = 0;
                    break;
            }
            anchorX = dx + ball.getScreenX() + 5;
            anchorY = dy + ball.getScreenY() + 5;
            // The world position is copied as well, so a later moveTo or lobTo
            // starts from the carrier.
            posX = ball.getX();
            posY = ball.getY();
        }
    }

    /**
     * Steps FLOOR_ROLL in pitch coordinates and advances the play on arrival; the new pos is
     * projected at the start of the next update, so the sprite trails by one frame.
     */
    private void stepRollFloat() {
        if (!done) {
            motion.step();
            posX = motion.getX();
            posY = motion.getY();
            if (motion.isFinished()) {
                done = true;
                Logger.log("球已成功传递。。。执行下一个动作。。。。。==============");
               stage. advancePlay();
            }
        }
    }

    /**
     * Same as stepRollFloat but in screen coordinates, writing the anchor for passFromTo's PAUSE
     * state, which update does not project.
     */
    private void stepRollInt() {
        if (!done) {
            motion.step();
            anchorX = (int) motion.getX();
            anchorY = (int) motion.getY();
            if (motion.isFinished()) {
                done = true;
                Logger.log("球已成功传递。。。执行下一个动作。。。。。==============");
                stage.advancePlay();
            }
        }
    }

    /**
     * Ends silently: only done is set and the play is not advanced, so whoever started it must
     * poll isDone.
     */
    private void stepBounceFloat() {
        if (!done) {
            motion.step();
            posX = motion.getX();
            posY = motion.getY();
            if (motion.isFinished()) {
                done = true;
            }
        }
    }

    /**
     * Screen-space counterpart of stepBounceFloat; also ends without advancing the play.
     */
    private void stepBounceInt() {
        if (!done) {
            motion.step();
            anchorX = (int) motion.getX();
            anchorY = (int) motion.getY();
            if (motion.isFinished()) {
                done = true;
            }
        }
    }

    /**
     * Runs shootWithSkillTo's timed motion in screen coordinates; arrival sets done only.
     */
    private void stepHopInt() {
        if (!done) {
            motion.step();
            anchorX = (int) motion.getX();
            anchorY = (int) motion.getY();
            if (motion.isFinished()) {
                done = true;
            }
        }
    }

    /**
     * Pitch-space motion that, unlike the bounce steps, advances the play on arrival.
     */
    private void stepTopOutFloat() {
        if (!done) {
            motion.step();
            posX = motion.getX();
            posY = motion.getY();
            if (motion.isFinished()) {
                done = true;
                Logger.log("顶球。。球已成功顶出去。。。执行下一个动作。。。。。==============");
                stage.advancePlay();
            }
        }
    }

    /**
     * Runs launchDirect's FREE_LAUNCH in pitch coordinates; arrival sets done only.
     */
    private void stepSlideFloat() {
        if (!done) {
            motion.step();
            posX = motion.getX();
            posY = motion.getY();
            if (motion.isFinished()) {
                done = true;
            }
        }
    }

    /**
     * Pitch-space motion for LOW_THROW that advances the play on arrival.
     */
    private void stepHandThrowFloat() {
        if (!done) {
            motion.step();
            posX = motion.getX();
            posY = motion.getY();
            if (motion.isFinished()) {
                done = true;
                Logger.log("手抛球。。球已成功传出去。。。执行下一个动作。。。。。==============");
                stage.advancePlay();
            }
        }
    }

    /**
     * Steps lobTo's pitch-space arc; on arrival it frees the path, nulls arc and returns to IDLE
     * so neither update nor drawTrajectory touches arc again, then advances the play.
     */
    private void stepLobFloat() {
        if (!done) {
            this.arc.advance();
            this.posX = this.arc.getCurrentX();
            this.posY = this.arc.getCurrentY();
            if (this.arc.isFinished()) {
                this.arc.releasePath();
                this.arc = null;
                this.done = true;
                this.state = STATE_IDLE;
                Logger.log("球已成功传递。。。执行下一个动作。。。。。==============");
                stage.advancePlay();
            }
        }
    }

    /**
     * Screen-space twin of stepLobFloat for launchArcTo, with the same cleanup and advancePlay on
     * arrival.
     */
    private void stepLobInt() {
        if (!done) {
            this.arc.advance();
            this.anchorX = ((int) this.arc.getCurrentX());
            this.anchorY = ((int) this.arc.getCurrentY());
            if (this.arc.isFinished()) {
                this.arc.releasePath();
                this.arc = null;
                this.done = true;
                this.state = STATE_IDLE;
                Logger.log("球已成功传递。。。执行下一个动作。。。。。==============");
                stage.advancePlay();
            }
        }
    }

    /**
     * Steps launchHigh's arc; on arrival it switches to STILL_HIGH_ARC, which update neither
     * projects nor steps, so the ball rests at the arc's end and the play is not advanced here.
     */
    private void stepLobFinalInt() {
    	if (!done) {
            this.arc.advance();
            this.anchorX = ((int) this.arc.getCurrentX());
            this.anchorY = ((int) this.arc.getCurrentY());
            if (this.arc.isFinished()) {
                this.arc.releasePath();
                this.arc = null;
                this.done = true;
                this.state = STATE_STILL_HIGH_ARC;
                Logger.log("BallBall->update_传球_PaoLineDraw攻门_XY-----球已成功传递。。。执行下一个动作。。。。。==============");
            }
        }
    }

    /**
     * BOX_SKIP_TO_POS keeps the anchor where startAt put it, because update skips projection for
     * that state.
     */
    private void pause() {
    }

    /**
     * BOX_SKIP_IN_PLACE keeps the ball still while update reprojects its fixed pos each frame.
     */
    private void hold() {
    }

    /**
     * Goes idle and drops the carrier but leaves pos, anchor and any arc untouched; IDLE is
     * projected but not stepped, so the ball rests at its last pitch position.
     */
    public void reset() {
        this.state = STATE_IDLE;
        this.ball = null;
        this.done = false;
        this.animator.setActionIndex(0);
    }

    /**
     * Takes a screen point directly; the state is not projected, so the anchor stays there until
     * another start method runs.
     */
    public void startAt(int x , int y ){
            state = STATE_BOX_SKIP_TO_POS ;
    		done = false;
    		anchorX = x;
    		anchorY = y;
    		animator.setActionIndex(1);
    }
    
    /**
     * Rolls from the current pitch position to the target; the actor is turned toward the
     * receiver, not toward the target point.
     */
    public void moveTo(int targetX, int targetY, float speed) {
        this.state = STATE_FLOOR_ROLL;
        this.done = false;
        this.motion.startLinear(this.posX, this.posY, targetX, targetY, speed);
        BallHero ap = stage.getActorPlayer();
        if (ap != null) {
            BallHero aux = receiver();
            ap.applyShotDirection(PathWalker.directionBetween(ap.getX(), ap.getY(), aux.getX(), aux.getY()));
        }
        this.animator.setActionIndex(0);
    }

    /**
     * Starts a timed screen-space motion of steps frames from the projected actor position.
     */
    public void shootWithSkillTo(int dx, int dy, int steps) {
        // With no actor player the shot starts from the ball's own position.
        BallHero ap = stage.getActorPlayer();
        if (ap != null) {
            this.posX = ap.getX();
            this.posY = ap.getY();
        }
        // Computed here because BOUNCE_IN_PLACE is excluded from the projection in update, so
        // nothing else sets the start anchor.
        this.anchorX = GameBallMapScene.pitchToScreenX((int) this.posX, (int) this.posY);
        this.anchorY = GameBallMapScene.pitchToScreenY((int) this.posY);
        this.state = STATE_BOUNCE_IN_PLACE;
        this.done = false;
        this.motion.startTimed(this.anchorX, this.anchorY, dx, dy, steps);
        this.animator.setActionIndex(0);
    }

    /**
     * Rolls between two screen points supplied by the caller and advances the play on arrival.
     */
    public void passFromTo(int originX, int originY, int targetX, int targetY, float speed) {
        this.state = STATE_PAUSE;
        this.done = false;
        this.anchorX = originX;
        this.anchorY = originY;
        this.motion.startLinear(this.anchorX, this.anchorY, targetX, targetY, speed);
        BallHero ap = stage.getActorPlayer();
        if (ap != null) {
            BallHero aux = receiver();
            ap.applyShotDirection(PathWalker.directionBetween(ap.getX(), ap.getY(), aux.getX(), aux.getY()));
        }
        this.animator.setActionIndex(0);
    }

    /**
     * The trace is drawn before the sprite so the ball paints on top; in DROP_ROLL nothing is
     * drawn.
     */
    public void draw(Canvas canvas, Paint paint) {
        if ( STATE_DROP_ROLL != this.state ){
        drawTrajectory(canvas, paint);
        // Pushed on each draw, so the sprite follows the anchor even in states update does not
        // project.
        this.animator.setPosition(this.anchorX, this.anchorY);
        if (this.visible) {
            this.animator.draw(canvas, paint);
        }
        }
    }

    /**
     * Aligns at once so anchor and pos match the carrier before the next update; done stays false
     * for as long as the ball is carried.
     */
    public void release(BallHero owner) {
        this.ball = owner;
        this.state = STATE_CARRIED;
        this.done = false;
        this.animator.setActionIndex(0);
        alignToBall();
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    /**
     * Puts the ball on a fixed pitch point (380, 250) in PENDING, which update projects each frame
     * but does not step.
     */
    public void resetToStart() {
        this.posX = 380.0F;
        this.posY = 250.0F;
        this.state = STATE_PENDING;
        this.ball = null;
        this.done = false;
        this.animator.setActionIndex(1);
    }

    /**
     * Computes the anchor immediately so a draw before the next update already shows the new spot.
     */
    public void setPosition(int x, int y) {
        this.state = STATE_BOX_SKIP_IN_PLACE;
        this.done = false;
        this.posX = x;
        this.posY = y;
        this.anchorX = GameBallMapScene.pitchToScreenX((int) this.posX, (int) this.posY);
        this.anchorY = GameBallMapScene.pitchToScreenY((int) this.posY);
        this.animator.setActionIndex(1);
    }

    /**
     * Like moveTo, but FREE_LAUNCH only sets done on arrival and the sprite's action index is left
     * as it was.
     */
    public void launchDirect(int targetX, int targetY, float speed) {
        this.state = STATE_FREE_LAUNCH;
        this.done = false;
        this.motion.startLinear(this.posX, this.posY, targetX, targetY, speed);
        BallHero ap = stage.getActorPlayer();
        if (ap != null) {
            BallHero aux = receiver();
            ap.applyShotDirection(PathWalker.directionBetween(ap.getX(), ap.getY(), aux.getX(), aux.getY()));
        }
    }

    public void launchHigh(int targetX, int targetY, int steps) {
        this.state = STATE_HIGH_ARC;
        this.done = false;
        // With no actor player the arc starts from the ball's own position, as in launchDirect.
        BallHero ap = stage.getActorPlayer();
        if (ap != null) {
            this.posX = ap.getX();
            this.posY = ap.getY();
        }
        this.anchorX = GameBallMapScene.pitchToScreenX((int) this.posX, (int) this.posY);
        this.anchorY = GameBallMapScene.pitchToScreenY((int) this.posY);
        int startX = this.anchorX;
        int startY = this.anchorY;
        // Shift binds looser than +, so this is the midpoint: start 100 and target 300 give 200.
        int peakX = startX + targetX >> 1;
        // Peak 30 pixels above the higher end in screen y; startY 200 and targetY 150 give 120.
        int peakY = (startY < targetY ? startY : targetY) - 30;
        this.arc = new ParabolaTrajectory();
        this.arc.setupFromSteps(startX, startY, peakX, peakY, targetX, targetY, steps);
        // setupFromSteps is used directly here with no 1500 minimum, unlike launchArcTo and
        // lobTo, and the trace is hidden.
        this.arc.setShowTrace(false);
        if (ap != null) {
            BallHero aux2 = receiver();
            ap.applyShotDirection(PathWalker.directionBetween(ap.getX(), ap.getY(), aux2.getX(), aux2.getY()));
        }
        this.animator.setActionIndex(0);
    }

    /**
     * Screen-space arc from the given origin with its peak 80 above the higher end; origin (100,
     * 300) and target (300, 200) give a peak of (200, 120).
     */
    public void launchArcTo(int originX, int originY, int targetX, int targetY, float flightTime) {
        this.state = STATE_ARC_TO_POINT;
        this.done = false;
        this.anchorX = originX;
        this.anchorY = originY;
        int startX = this.anchorX;
        int startY = this.anchorY;
        int peakX = startX + targetX >> 1;
        int peakY = (startY < targetY ? startY : targetY) - 80;
        this.arc = new ParabolaTrajectory();
        this.arc.setupFromPoints(startX, startY, peakX, peakY, targetX, targetY, flightTime);
        // Too short a flight is redone with a fixed duration of 1500
        if (this.arc.getFlightTime() <= 1500) {
            Logger.log("#######################################重新设置抛物线的时间:" + 1500);
            this.arc.setupFromSteps(startX, startY, peakX, peakY, targetX, targetY, 1500);
        }
        this.arc.setShowTrace(false);
        BallHero ap = stage.getActorPlayer();
        if (ap != null) {
            BallHero aux2 = receiver();
            ap.applyShotDirection(PathWalker.directionBetween(ap.getX(), ap.getY(), aux2.getX(), aux2.getY()));
        }
        this.animator.setActionIndex(0);
    }

    /**
     * Each of these states is set only together with a new arc, and the finishing steps leave them
     * when arc is nulled.
     */
    public void drawTrajectory(Canvas canvas, Paint paint) {
        if ((STATE_HIGH_LOB == this.state) || (STATE_ARC_TO_POINT == this.state) || (STATE_HIGH_ARC == this.state)) {
            this.arc.draw(canvas, paint);
        } 
    }

    public int getX() {
        return (int) this.posX;
    }

    /**
     * Pitch-space arc from the current pos with its peak 100 above the higher end and a visible
     * trace; stepLobFloat writes pos and update projects it.
     */
    public void lobTo(int targetX, int targetY, float flightTime) {
        this.state = STATE_HIGH_LOB;
        this.done = false;
        int startX = (int) this.posX;
        int startY = (int) this.posY;
        int peakX = startX + targetX >> 1;
        int peakY = (startY < targetY ? startY : targetY) - 100;
        this.arc = new ParabolaTrajectory();
        this.arc.setupFromPoints(startX, startY, peakX, peakY, targetX, targetY, flightTime);
        // Too short a flight is redone with a fixed duration of 1500
        if (this.arc.getFlightTime() <= 1500) {
            Logger.log("#######################################重新设置抛物线的时间:" + 1500);
            this.arc.setupFromSteps(startX, startY, peakX, peakY, targetX, targetY, 1500);
        }
        this.arc.setShowTrace(true);
        BallHero ap = stage.getActorPlayer();
        if (ap != null) {
            BallHero aux2 = receiver();
            ap.applyShotDirection(PathWalker.directionBetween(ap.getX(), ap.getY(), aux2.getX(), aux2.getY()));
        }
        this.animator.setActionIndex(0);
    }

    public int getY() {
        return (int) this.posY;
    }

    /**
     * Converts the current pitch position to screen space so the arc starts where the sprite
     * stands.
     */
    public void launchFromBall(int targetX, int targetY, float flightTime) {
        launchArcTo(GameBallMapScene.pitchToScreenX((int) this.posX, (int) this.posY), GameBallMapScene.pitchToScreenY((int) this.posY), targetX, targetY, flightTime);
    }

    public int getAnchorX() {
        return this.anchorX;
    }

    public int getAnchorY() {
        return this.anchorY;
    }

    /**
     * Stays true until the next start method or reset; states with no step method, CARRIED
     * included, never set it.
     */
    public boolean isDone() {
        return this.done;
    }

    /**
     * Order per frame: project pos to the anchor, advance the sprite animation, then step the
     * current motion.
     */
    public void update() {
        // States that move the anchor themselves skip the projection from the ball position
        if ((STATE_CARRIED != this.state) && (STATE_BOUNCE_TO_POS != this.state) && (
        	(STATE_BOUNCE_IN_PLACE != this.state)&&(STATE_ARC_TO_POINT != this.state) 
        	&& (STATE_HIGH_ARC != this.state) && (STATE_PAUSE != this.state)
        	&& (STATE_BOX_SKIP_TO_POS != this.state)
        	&& (STATE_STILL_HIGH_ARC != this.state))
        	) {
            // Uses pos from before this frame's step, so float-driven states show the previous
            // frame's position.
            this.anchorX = GameBallMapScene.pitchToScreenX((int) this.posX, (int) this.posY);
            this.anchorY = GameBallMapScene.pitchToScreenY((int) this.posY);
        }
        this.animator.update();
        switch (this.state) {
            case STATE_CARRIED:
                alignToBall();
                break;
            case STATE_BOUNCE:
                stepBounceFloat();
                break;
            case STATE_KNOCK_OUT:
                stepTopOutFloat();
                break;
            case STATE_BOUNCE_TO_POS:
                stepBounceInt();
                break;
            case STATE_BOUNCE_IN_PLACE:
                stepHopInt();
                break;
            case STATE_FLOOR_ROLL:
                stepRollFloat();
                break;
            case STATE_FREE_LAUNCH:
                stepSlideFloat();
                break;
            case STATE_LOW_THROW:
                stepHandThrowFloat();
                break;
            case STATE_HIGH_LOB:
                stepLobFloat();
                break;
            case STATE_ARC_TO_POINT:
                stepLobInt();
                break;
            case STATE_PAUSE:
               stepRollInt();
                break;
            case STATE_BOX_SKIP_TO_POS:
                pause();
                break;
            case STATE_BOX_SKIP_IN_PLACE:
                hold();  
                break;
            case STATE_HIGH_ARC:
                stepLobFinalInt();
                break;
            default:
                break;
        }
    }

    /**
     * Must be the last call: animator, motion, stage and arc are null afterward, and update, draw
     * and the start methods read them.
     */
    public void release() {
        if (this.animator != null) {
            this.animator.release();
            this.animator = null;
        }
        // Returns the cached animation loaded in the constructor.
        GameResourceCache.releaseAnAnimations("48");
        this.ball = null;
        this.motion = null;
        GameResourceCache.releaseUiBitmaps(223);
        stage = null;
        if (arc!=null){
        	arc.releasePath();
        	arc = null;
        }
    }
}
