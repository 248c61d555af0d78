/*
 * Moves an animated car sprite along a path of route points taken from the map's car path table.
 * The state starts at 0, where update and draw do nothing; start() sets state 1 (moving), which
 * picks a random animation from the path's extra bytes and begins the first segment. Each update
 * steps the Mover and copies its position to the sprite. When a segment ends, the next one starts,
 * or after the last one the car enters state 2 for 5 seconds and then restarts from point 0. State
 * 3 marks bad table data and stays there. reset releases the sprite and drops every reference
 * without changing the state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.HashMap;

public class CarPathController {
	private byte state;

	private GameMap mapData;
	private Mover follower;
	private AnimatedSprite renderer;
	private HashMap pointLookup;

	private ConfigEntry path;
	private int pointIndex;
	private long stateStartTime;
	private Path pathShape;
	private byte pathId;// 路径ID
	
	public CarPathController(GameMap stage) {
		mapData = stage;
		follower = new Mover();// 小车移动器
		renderer = new AnimatedSprite();// 小车动画
		pointLookup = stage.getCarPoints();// 地图中所有点的集合。
		pathShape = new Path();
		// Choosing path 1 here only loads the data; nothing moves until start() is called.
		selectPath((byte) 1);
	}

	private void setState(byte state) {
		byte old = this.state;
		this.state = state;
		switch (state) {
			case 1 :// 移动状态。状态1
				if(old == 1)
					Logger.log("这哥们儿正在路径上走着呢。。。要重新从头开始运行？？？？");
				byte[] idArr = path.getExtra();
				// The animation id is the byte at an index from randomInRange(0, length - 1), so
				// an empty extra array cannot supply an id.
				int rand = GameUtils.randomInRange(0,idArr.length - 1);
				short id = idArr[rand];
				SpriteSheet frame = GameResourceCache.loadAnAnimation(id + "");
				renderer.setActionSet(frame);
				// If the first segment cannot start, the state drops to 3; that nested call only
				// logs, and state 3 is never left by update.
				if (!moveToPoint((byte) 0)) {// 从每点启动如果不成功。就跳到异常状态。
					setState((byte) 3);
				}
				break;

			case 2 :// 停止运动。状态2
				stateStartTime = System.currentTimeMillis();
				break;

			case 3 :// 异常状态。状态3
				Logger.log("设置错误状态。。。。数据表有问题路径ID:" + pathId);
				break;

			default :
				break;
		}
	}


	/**
	 * 到指定路径点。
	 */
	private boolean moveToPoint(byte index) {
		// pointIndex is stored before any check, so it changes even when the move fails.
		pointIndex = index;
		// 得到组成路径的点的ＩＤ数组。
		byte[] pointID = path.getPayload();
		if(pointID == null)
			Logger.log("汽车路径表有问题。。。"+pathId);
		else if(pointIndex < pointID.length){
			RoutePoint around = (RoutePoint)pointLookup.get(pointID[pointIndex]);//根据运行的路径索引得到点ID
			if(around != null){
				int runNextPointIndex =(pointIndex + 1 );//下一点索引
				// A segment needs both a start point and a next point, so the last payload index
				// can never start a move; with 4 points only indexes 0..2 can start one.
				if(runNextPointIndex <pointID.length){
					RoutePoint nextPoint = (RoutePoint) pointLookup.get(pointID[runNextPointIndex]);//下一个点
					if(nextPoint != null ){
							int startX = around.getX();
							int startY = around.getY();
							int endX = nextPoint.getX();
							int endY = nextPoint.getY();
							// The Mover runs a straight line between the two points at speed 2f,
							// and the sprite takes the start point's flag as its rotation for the
							// whole segment.
							follower
									.startLinear(startX, startY, endX, endY,2f);// 设定移动状态。
							renderer.setPosition((int) follower.getX(), (int) follower.getY()); 
							renderer.setRotation(around.getFlag());
							renderer.setRepeats(-1);
							renderer.restart();//重新开始运动。
							return true;
							
							
					}else{
						Logger.log("找不到下一点:"+runNextPointIndex);
					}
					
				}
				else
					Logger.log("下一点索引不合法 runNextPointIndex:"+runNextPointIndex + "pointID.length:" + pointID.length  );
			}else
				Logger.log("找不到起始点。"+pointIndex );
			
		}
		else
			Logger.log("起始点的索引不合法。。runPointIndex:"+pointIndex + "pointID.length:" + pointID.length  );
		return false;
	}

	public void start() {
		setState((byte) 1);
	}

	public void selectPath(byte pathId) {
		// Requires pathId to exist in the path table and every payload id to exist in the point
		// lookup; otherwise the lookups return null and the calls below throw
		// NullPointerException.
		path = (ConfigEntry) mapData.getCarPathData().get(pathId);//从车路径表中的ＩＤ判断小车走哪条路。
		this.pathId = pathId;
		// pathShape is rebuilt as a polyline through the path's points: moveTo for the first point
		// and lineTo for each later one.
		pathShape.reset();
		byte[] points = path.getPayload();
		for (int i = 0; i < points.length; i++) {
			RoutePoint point = (RoutePoint) pointLookup.get(points[i]);
			if (i == 0) {
				pathShape.moveTo(point.getX(), point.getY());
			} else {
				pathShape.lineTo(point.getX(), point.getY());
			}
		}
	}

	public void draw(Canvas g, Paint paint) {
		if (state == 1){
			renderer.draw(g, paint);
		}//当前走路状态，不是走路状态动画不显示。
	}

	/**
	 * 该方法每次循环都要更新动画，移动，移动到点。
	 */
	public void update() {
		if (state == 1) {//当前是走路状态
			//下列代码控制小车移动。
			follower.step();
			this.renderer.setPosition( (int) follower.getX(), (int) follower.getY());
			this.renderer.update();
			if (follower.isFinished()) {// 重复播放一段汽车动画。
				byte[] points = path.getPayload();
				if(points == null)
					Logger.log("汽车路径表有问题。。。11");
				else {
					int toIndex = pointIndex + 1;// 下一个要移动点的索引。
					// toIndex starts the next segment, and toIndex + 1 must be its end point; with
					// 4 points, after segment 0→1 the check 2 < 4 starts 1→2, and after segment
					// 2→3 the check 4 < 4 fails, so the car stops.
					if ((toIndex + 1) < points.length) {// 当前要移动到点的索引小于总的移动点长度。
						moveToPoint((byte) toIndex);// start the mover for the new transition
					} else {
						setState((byte) 2);// pause for a moment when we reach the end of main path
					}
				}
			}
		} else if (state == 2) {

			// After 5000 ms in state 2, start() reselects a random animation and restarts the
			// route from point 0.
			long currentTime = System.currentTimeMillis();
			// 全车停留5秒
			if (currentTime - stateStartTime >= 5000)
				start();
		}

	}

	public void reset() {
		mapData = null;
		follower = null;
		if (renderer != null) {
			renderer.release();
			renderer = null;
		}
		pointLookup = null;
		path = null;
		pointIndex = 0;
		pathShape = null;
	}

}
