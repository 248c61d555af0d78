/*
 * Moves a BallHero through a list of target points, a fixed distance per step, by splitting each
 * leg into per-axis step sizes. setPath, setLine (one point, speed from length and duration) and
 * generatePath (random points around the ball) each reset the index and call updateDirection,
 * after which step is called repeatedly until isFinished. posX and posY keep the fractional
 * position between steps, while the ball stores truncated ints. moveToward makes a one-off move
 * and never reads or changes the path state.
 */
package unnamed;

public class PathWalker {
   /**
    * Fractional position, taken from the ball at each leg start and advanced by step.
    */
   private float posY;
   private float posX;
   private BallHero ball;
   /**
    * Targets as {x, y} pairs; must be set before step, currentX, currentY or getRemainingPath is
    * called.
    */
   private int[][] path;
   private int pathIndex;
   private boolean finished;
   private float speed;
   /**
    * Per-step distances, never negative; dirX and dirY give the sign.
    */
   private float stepX;
   private float stepY;
   /**
    * Axis direction: 0 none, 1 decreasing, 2 increasing.
    */
   private byte dirX;
   private byte dirY;


   public PathWalker(BallHero ball) {
      this.ball = ball;
      this.path = (int[][])null;
      this.pathIndex = 0;
      this.finished = false;
      this.speed = 0.0F;
      this.stepX = 0.0F;
      this.stepY = 0.0F;
      this.dirX = 0;
      this.dirY = 0;
   }

   // Returns the movement along one axis for a direction code: 0 none, 1 decreasing, 2 increasing
   private static final byte lookupDirection(byte direction, boolean horizontal) {
      byte result = 0;
      // Rows follow y (smaller, equal, larger) and columns follow x, as in directionBetween;
      // horizontal reads the column and vertical reads the row, each mapped 0 to 1, 1 to 0, 2 to
      // 2. Code 6 is row 0, column 2: horizontal 2, vertical 1. A code not in the table returns 0.
      byte[][] table = new byte[][]{{(byte)5, (byte)1, (byte)6}, {(byte)3, (byte)-1, (byte)4}, {(byte)7, (byte)2, (byte)8}};

      for(int row = 0; row < table.length; ++row) {
         byte[] cells = table[row];

         for(int col = 0; col < cells.length; ++col) {
            if(cells[col] == direction) {
               result = horizontal?(new byte[]{(byte)1, (byte)0, (byte)2})[col]:(new byte[]{(byte)1, (byte)0, (byte)2})[row];
               return result;
            }
         }
      }

      return result;
   }

   /**
    * From (10,10) to (20,5): x grows, so column 2; y shrinks, so row 0; the code is 6. Equal
    * points give -1.
    */
   public static byte directionBetween(int fromX, int fromY, int toX, int toY) {
      int column = fromX < toX?2:(fromX == toX?1:0);
      int row = fromY < toY?2:(fromY == toY?1:0);
      return (new byte[][]{{(byte)5, (byte)1, (byte)6}, {(byte)3, (byte)-1, (byte)4}, {(byte)7, (byte)2, (byte)8}})[row][column];
   }

   /**
    * Starts a leg: resyncs the position from the ball, picks axis directions toward
    * path[pathIndex] and splits speed by the axis distances. For a target 30 across and 40 down at
    * speed 10, dist is 50, stepX 6 and stepY 8. If the ball already sits on the target, the steps
    * are NaN, but code -1 leaves both directions 0, so step never uses them and advances at once.
    */
   private void updateDirection() {
      this.posX = (float)this.ball.getX();
      this.posY = (float)this.ball.getY();
      int targetX = this.path[this.pathIndex][0];
      int targetY = this.path[this.pathIndex][1];
      byte direction = directionBetween((int)this.posX, (int)this.posY, targetX, targetY);
      this.dirX = lookupDirection(direction, true);
      this.dirY = lookupDirection(direction, false);
      float distX = Math.abs(targetX - this.posX);
      float distY = Math.abs(targetY - this.posY);
      float dist = (float)Math.sqrt((double)(distX * distX + distY * distY));
      this.stepX = distX * this.speed / dist;
      this.stepY = this.speed * distY / dist;
      this.ball.setAction((byte)1, direction);
   }

   /**
    * Picks a point count between minPoints and maxPoints; every point is placed relative to the
    * ball's current position, not the previous point.
    */
   public void generatePath(int minPoints, int maxPoints, float speed) {
      int[][] points = new int[GameUtils.randomInRange(minPoints, maxPoints)][2];

      for(int idx = 0; idx < points.length; ++idx) {
         int area = GameUtils.randomInRange(1, 8);
         // An 80% roll picks a point on the ball's own row or column (cases 1-4); otherwise a
         // point in a diagonal quadrant bounded by the ball's top, bottom, left and right (cases
         // 5-8).
         if(GameUtils.randomInRange(1, 100) <= 80) {
            area = GameUtils.randomInRange(1, 4);
         } else {
            area = GameUtils.randomInRange(5, 8);
         }

         switch(area) {
         case 1:
            points[idx][0] = this.ball.getX();
            points[idx][1] = GameUtils.randomInRange(this.ball.getTop(), this.ball.getY());
            break;
         case 2:
            points[idx][0] = this.ball.getX();
            points[idx][1] = GameUtils.randomInRange(this.ball.getY(), this.ball.getBottom());
            break;
         case 3:
            points[idx][0] = GameUtils.randomInRange(this.ball.getLeft(), this.ball.getX());
            points[idx][1] = this.ball.getY();
            break;
         case 4:
            points[idx][0] = GameUtils.randomInRange(this.ball.getX(), this.ball.getRight());
            points[idx][1] = this.ball.getY();
            break;
         case 5:
            points[idx][0] = GameUtils.randomInRange(this.ball.getLeft(), this.ball.getX());
            points[idx][1] = GameUtils.randomInRange(this.ball.getTop(), this.ball.getY());
            break;
         case 6:
            points[idx][0] = GameUtils.randomInRange(this.ball.getX(), this.ball.getRight());
            points[idx][1] = GameUtils.randomInRange(this.ball.getTop(), this.ball.getY());
            break;
         case 7:
            points[idx][0] = GameUtils.randomInRange(this.ball.getLeft(), this.ball.getX());
            points[idx][1] = GameUtils.randomInRange(this.ball.getY(), this.ball.getBottom());
            break;
         case 8:
            points[idx][0] = GameUtils.randomInRange(this.ball.getX(), this.ball.getRight());
            points[idx][1] = GameUtils.randomInRange(this.ball.getY(), this.ball.getBottom());
         }
      }

      this.setPath(points, speed);
   }

   /**
    * fromX and fromY only set the speed; movement starts from the ball's current position, which
    * updateDirection reads.
    */
   public void setLine(int fromX, int fromY, int toX, int toY, int duration) {
      this.path = new int[][]{{toX, toY}};
      this.pathIndex = 0;
      this.finished = false;
      float dx = (float)(toX - fromX);
      float dy = (float)(toY - fromY);
      float length = (float)Math.sqrt((double)(dx * dx + dy * dy));
      // The length cancels, so speed is 28.571428 * length / duration; length 70 over duration 100
      // gives about 20.
      this.speed = length * (28.571428F * (length / (float)duration)) / length;
      this.updateDirection();
   }

   public void setPath(int[][] points, float speed) {
      // Keeps the caller's array, so later changes to it affect the walk.
      this.path = points;
      this.pathIndex = 0;
      this.finished = false;
      this.speed = speed;
      this.updateDirection();
   }

   /**
    * Copies from the current target to the end, so the point being walked toward is included; once
    * finished only the last point is returned.
    */
   public int[][] getRemainingPath() {
      int start = this.pathIndex;
      int[][] remaining = new int[this.path.length - start][2];

      for(int idx = 0; idx < remaining.length; ++idx) {
         remaining[idx][0] = this.path[start + idx][0];
         remaining[idx][1] = this.path[start + idx][1];
      }

      return remaining;
   }

   /**
    * Moves the ball one step of speed toward a point with the same axis split as updateDirection,
    * so it can be called each tick with a moving target.
    */
   public void moveToward(int targetX, int targetY, float speed) {
      float x = (float)this.ball.getX();
      float y = (float)this.ball.getY();
      byte direction = directionBetween((int)x, (int)y, targetX, targetY);
      byte horizontal = lookupDirection(direction, true);
      byte vertical = lookupDirection(direction, false);
      float moveX = Math.abs(targetX - x);
      float distY = Math.abs(targetY - y);
      float dist = (float)Math.sqrt((double)(moveX * moveX + distY * distY));
      moveX = moveX * speed / dist;
      float moveY = speed * distY / dist;
      this.ball.setAction((byte)1, direction);
      if(horizontal == 1) {
         x -= moveX;
         // Clamping stops overshoot when less than one step remains.
         if(x <= (float)targetX) {
            x = (float)targetX;
         }
      } else if(horizontal == 2) {
         x += moveX;
         if(x >= (float)targetX) {
            x = (float)targetX;
         }
      }

      if(vertical == 1) {
         y -= moveY;
         if(y <= (float)targetY) {
            y = (float)targetY;
         }
      } else if(vertical == 2) {
         y += moveY;
         if(y >= (float)targetY) {
            y = (float)targetY;
         }
      }

      this.ball.setPosition((int)x, (int)y);
   }

   public boolean isFinished() {
      return this.finished;
   }

   /**
    * Advances one step, clamping each axis at the target; on arrival it starts the next leg or
    * marks the walk finished.
    */
   public void step() {
      if(!this.finished) {
         int targetX = this.path[this.pathIndex][0];
         int targetY = this.path[this.pathIndex][1];
         if(this.dirX == 1) {
            this.posX -= this.stepX;
            if(this.posX <= (float)targetX) {
               this.posX = (float)targetX;
            }
         } else if(this.dirX == 2) {
            this.posX += this.stepX;
            if(this.posX >= (float)targetX) {
               this.posX = (float)targetX;
            }
         }

         if(this.dirY == 1) {
            this.posY -= this.stepY;
            if(this.posY <= (float)targetY) {
               this.posY = (float)targetY;
            }
         } else if(this.dirY == 2) {
            this.posY += this.stepY;
            if(this.posY >= (float)targetY) {
               this.posY = (float)targetY;
            }
         }

         this.ball.setPosition((int)this.posX, (int)this.posY);
         // Exact float equality holds because the clamp assigns the target value itself.
         if(this.posX == (float)targetX && this.posY == (float)targetY) {
            ++this.pathIndex;
            if(this.pathIndex < this.path.length) {
               this.updateDirection();
            } else {
               // Holding the index on the last point keeps currentX, currentY and getRemainingPath
               // inside the array.
               this.pathIndex = this.path.length - 1;
               this.finished = true;
            }
         }

      }
   }

   /**
    * Returns the x the next step would reach, without changing any state.
    */
   public float currentX() {
      int target = this.path[this.pathIndex][0];
      float x = this.posX;
      if(this.dirX == 1) {
         x -= this.stepX;
         if(x <= (float)target) {
            x = (float)target;
         }
      } else if(this.dirX == 2) {
         x += this.stepX;
         if(x >= (float)target) {
            x = (float)target;
         }
      }

      return x;
   }

   public float currentY() {
      int target = this.path[this.pathIndex][1];
      float y = this.posY;
      if(this.dirY == 1) {
         y -= this.stepY;
         if(y <= (float)target) {
            y = (float)target;
         }
      } else if(this.dirY == 2) {
         y += this.stepY;
         if(y >= (float)target) {
            y = (float)target;
         }
      }

      return y;
   }

   /**
    * Logs the ball name and every path point through Logger and returns an empty string; with no
    * path nothing is logged.
    */
   @Override
   public String toString() {
      if(this.path != null) {
         Logger.log("\u7403\u5458\u540d\u5b57\uff1a" + this.ball.getName());

         for(int idx = 0; idx < this.path.length; ++idx) {
            Logger.log("\u7b2c" + idx + "\u4e2a\u70b9[" + this.path[idx][0] + "," + this.path[idx][1] + "]");
         }
      }

      return "";
   }
}
