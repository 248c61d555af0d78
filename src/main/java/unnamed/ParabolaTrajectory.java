/*
 * Moves a point along a parabola y = a*x^2 + b*x + c fitted through three points, stepping x
 * toward an end x and drawing the part already travelled. One of the two setup methods must run
 * first. Both set the coefficients, the start position and the direction, and mark the trajectory
 * started. They differ in how the per-step x advance and the flight time are derived. advance then
 * moves currentX one step and recomputes currentY, and draw traces from startX to currentX in unit
 * x steps, optionally mapped to screen coordinates through GameBallMapScene.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ParabolaTrajectory {
	private float coefA;
	private float coefB;
	private float coefC;
	private float stepSize = 1;
	private float startX;
	private float endX;
	private float currentX;
	private float currentY;
	private float flightTime;
	private boolean movingRight = false;
	private boolean started = false;
	private boolean finished = false;
	private Path path = new Path();
	private boolean showTrace = false;

	public ParabolaTrajectory() { }

	public float getFlightTime() {
		return this.flightTime;
	}

	/**
	 * Only meaningful after a setup call, because the coefficients start at zero.
	 */
	public float computeY(float x) {
		return (this.coefA * x * x) + (this.coefB * x) + this.coefC;
	}

	public void setupFromPoints(float startX, float startY, float midX,
			float midY, float endX, float endY, float speed) {
		this.startX = startX;
		this.endX = endX;
		// Direction comes from start x versus mid x. If any two of the three x values are equal,
		// the denominators become zero and the float coefficients turn infinite or NaN.
		this.movingRight = (startX < midX);
		this.finished = false;
		this.started = true;
		this.currentX = startX;
		this.currentY = startY;
		// Fit y = a*x^2 + b*x + c through the three given points
		this.coefA = ((midY - startY) * (endX - midX) - (endY - midY)
				* (midX - startX))
				/ ((midX * midX - startX * startX) * (endX - midX) - (endX
						* endX - midX * midX)
						* (midX - startX));
		// Once a is known, b follows from the start and mid points, and c from the start point
		// alone.
		this.coefB = (midY - startY - this.coefA * (midX * midX - startX * startX))
				/ (midX - startX);
		this.coefC = startY - this.coefA * startX * startX - this.coefB
				* startX;
		this.stepSize = speed;
		// Flight time is the x distance divided by the per-step x speed, times a fixed factor. For
		// example, start 0, end 100 and speed 5 give 20 steps, then scaled by that factor.
		this.flightTime = Math.abs(startX - endX)
				/ this.stepSize * 28.571428F;
		Logger.log("###################################################PaoWuLine.抛物线时间:"
				+ this.flightTime);
	}

	public void setupFromSteps(float startX, float startY, float midX,
			float midY, float endX, float endY, int steps) {
		this.startX = startX;
		this.endX = endX;
		this.movingRight = (startX < midX);
		this.finished = false;
		this.started = true;
		this.currentX = startX;
		this.currentY = startY;
		// Fit y = a*x^2 + b*x + c through the three given points
		this.coefA = ((midY - startY) * (endX - midX) - (endY - midY)
				* (midX - startX))
				/ ((midX * midX - startX * startX) * (endX - midX) - (endX
						* endX - midX * midX)
						* (midX - startX));
		this.coefB = (midY - startY - this.coefA * (midX * midX - startX * startX))
				/ (midX - startX);
		this.coefC = startY - this.coefA * startX * startX - this.coefB
				* startX;
		// Here the step count is given directly as the flight time, and the x step is derived from
		// it instead.
		this.flightTime = steps;
		float distX = Math.abs(endX - startX);
		float distY = Math.abs(endY - startY);
		float totalDist = (float) Math.sqrt(distY * distY + distX * distX);
		// The straight-line distance per step, scaled by the same factor, is projected onto x. For
		// example, from (0,0) to (30,40) in 10 steps: the total is 50, or 5 per step, and the x
		// share of 30/50 gives 3 per step times the factor.
		float stepLength = 28.571428F * (totalDist / steps);
		this.stepSize = stepLength * distX / totalDist;
	}

	public void draw(Canvas canvas, Paint paint) {
		if (this.started) {
			this.path.reset();
			int index = 0;
			float x;
			float y;
			float drawX;
			float drawY;
			// With the trace shown, each sampled pitch point is converted to screen coordinates;
			// otherwise the raw x and y are drawn.
			if (this.showTrace) {
				if (this.movingRight) {
					x = this.startX;
					index = 0;
					// Samples every 1 unit of x from startX up to, but not including, currentX;
					// the first sample opens the path with moveTo.
					while (x < this.currentX) {
						y = computeY(x);
						drawX = GameBallMapScene.pitchToScreenX((int) x, (int) y);
						drawY = GameBallMapScene.pitchToScreenY((int) y);
						if (index == 0) {
							this.path.moveTo(drawX, drawY);
						} else {
							this.path.lineTo(drawX, drawY);
						}
						x += 1.0F;
						index++;
					}
				} else {
					x = this.startX;
					index = 0;
					while (x > this.currentX) {
						y = computeY(x);
						drawX = GameBallMapScene.pitchToScreenX((int) x, (int) y);
						drawY = GameBallMapScene.pitchToScreenY((int) y);
						if (index == 0) {
							this.path.moveTo(drawX, drawY);
						} else {
							this.path.lineTo(drawX, drawY);
						}
						x -= 1.0F;
						index++;
					}
				}
			} else if (this.movingRight) {
				x = this.startX;
				index = 0;
				while (x < this.currentX) {
					y = computeY(x);
					if (index == 0) {
						this.path.moveTo(x, y);
					} else {
						this.path.lineTo(x, y);
					}
					x += 1.0F;
					index++;
				}
			} else {
				x = this.startX;
				index = 0;
				while (x > this.currentX) {
					y = computeY(x);
					if (index == 0) {
						this.path.moveTo(x, y);
					} else {
						this.path.lineTo(x, y);
					}
					x -= 1.0F;
					index++;
				}
			}
			// Paint is reset before the stroke is configured and again after drawing, so it is
			// left at defaults rather than at the caller's settings.
			paint.reset();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1.0F);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(-726551);
			canvas.drawPath(this.path, paint);
			paint.reset();
		}
	}

	public void setShowTrace(boolean showTrace) {
		this.showTrace = showTrace;
	}

	public void advance() {
		if (this.started) {
			if (this.movingRight) {
				this.currentX += this.stepSize;
				// An overshoot is clamped to endX and marks the trajectory finished; later calls
				// stay at endX.
				if (this.currentX >= this.endX) {
					this.currentX = this.endX;
					this.finished = true;
				}
			} else {
				this.currentX -= this.stepSize;
				if (this.currentX <= this.endX) {
					this.currentX = this.endX;
					this.finished = true;
				}
			}
			this.currentY = computeY(this.currentX);
		}
	}

	public float getCurrentX() {
		return this.currentX;
	}

	public float getCurrentY() {
		return this.currentY;
	}

	public boolean isFinished() {
		return this.finished;
	}

	/**
	 * Drops the path that draw relies on, so call this only once the trajectory will no longer be
	 * drawn.
	 */
	public void releasePath() {
		this.path = null;
	}
}
