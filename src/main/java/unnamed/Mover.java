/*
 * Moves a point in a straight line toward a target, adding a fixed velocity on each step() call
 * and snapping to the target once it is within one step. startLinear takes the step length
 * directly. startTimed derives it from a duration in milliseconds, counting on 35 steps per
 * second. getProgress measures completion by remaining distance in linear mode and by wall-clock
 * time in timed mode.
 */
package unnamed;

public class Mover {
    private float x;
    private float y;
    private float targetX;
    private float targetY;
    private float velocityX;
    private float velocityY;
    private boolean finished;
    private int duration;
    private long startTime;
    private float totalDistance;
    private boolean active;
    private byte mode;

    private void snapToTarget() {
        x = targetX;
        y = targetY;
        finished = true;
    }

    public void step() {
        // No movement happens before a start call or after the snap.
        if (!active || finished) {
            return;
        }
        x += velocityX;
        y += velocityY;
        // A diagonal move finishes as soon as either axis is within one step or within 1 unit. The
        // other axis may then jump by more than a step when it snaps.
        if (velocityX != 0.0f && velocityY != 0.0f) {
            if (Math.abs(x - targetX) <= Math.abs(velocityX)
                    || Math.abs(y - targetY) <= Math.abs(velocityY)) {
                snapToTarget();
                return;
            } else if (Math.abs(x - targetX) <= 1.0f
                    || Math.abs(y - targetY) <= 1.0f) {
                snapToTarget();
                return;
            }
        } else if (velocityX == 0.0f) {
            if (Math.abs(y - targetY) <= Math.abs(velocityY)) {
                snapToTarget();
                return;
            }
        } else if (velocityY == 0.0f) {
            if (Math.abs(x - targetX) <= Math.abs(velocityX)) {
                snapToTarget();
                return;
            }
        }
    }

    public void startLinear(float startX, float startY, float endX, float endY,
            float speed) {
        x = startX;
        y = startY;
        targetX = endX;
        targetY = endY;
        finished = false;
        active = true;
        mode = (byte) 1;
        // Equal start and end finish at once with zero velocity and distance, which avoids
        // dividing by zero below.
        if (x == targetX && y == targetY) {
            finished = true;
            velocityX = 0.0f;
            velocityY = 0.0f;
            totalDistance = 0.0f;
            return;
        }
        float dx = endX - startX;
        float dy = endY - startY;
        totalDistance = (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
        // Unit direction times speed. For example, (0,0) to (30,40) at speed 5 gives distance 50
        // and velocity (3,4).
        velocityX = (speed * dx) / totalDistance;
        velocityY = (speed * dy) / totalDistance;
    }

    public void startTimed(float startX, float startY, float endX, float endY,
            int duration) {
        x = startX;
        y = startY;
        targetX = endX;
        targetY = endY;
        this.duration = duration;
        startTime = System.currentTimeMillis();
        finished = false;
        active = true;
        mode = (byte) 2;
        if (x == targetX && y == targetY) {
            finished = true;
            velocityX = 0.0f;
            velocityY = 0.0f;
            return;
        }
        float dx = endX - startX;
        float dy = endY - startY;
        float dist = (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
        // 28.571428 = 1000 / 35
        float speed = (dist / ((float) duration)) * 28.571428f;
        velocityX = (speed * dx) / dist;
        velocityY = (speed * dy) / dist;
    }

    public int elapsedMillis() {
        return (int) (System.currentTimeMillis() - startTime);
    }

    public int getDuration() {
        return duration;
    }

    public float getProgress() {
        // Linear mode: 1 minus remaining distance over total, e.g. 0.5 at (15,20) on the path
        // above. Timed mode: elapsed over duration, which is not clamped and goes past 1 once the
        // duration ends.
        if (mode == (byte) 1) {
            float curX = x;
            float curY = y;
            float dx = targetX - curX;
            float dy = targetY - curY;
            return 1.0f
                    - (((float) Math
                            .sqrt((double) ((dx * dx) + (dy * dy)))) / totalDistance);
        }
        return ((float) elapsedMillis()) / ((float) getDuration());
    }

    public boolean isFinished() {
        return finished;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
