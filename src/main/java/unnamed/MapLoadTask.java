/*
 * Loads the first game map on a thread started by the constructor, then reports loading step 15 to
 * the scene.
 */
package unnamed;

class MapLoadTask implements Runnable {

	final MainScene world;

	public MapLoadTask(MainScene world) {
		this.world = world;
		new Thread(this).start();
	}

	@Override
	public void run() {
		world.gameMap = new GameMap((byte) 0);
		world.gameMap.load("map/map0.mdb");
		world.setLoadingStep((byte) 15);
	}
}
