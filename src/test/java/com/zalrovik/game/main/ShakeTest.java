package com.zalrovik.game.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

import standin.game.Pushes;
import unnamed.GameMap;
import unnamed.MainScene;
import unnamed.SceneManager;

/**
 * The shake (ShakeListener): the server sends the town's sprite back (60/0); while it leaves over the map a shake of
 * the phone catches it (GameMap: request 60/1 with state 1, the map waits), and the server's reply ends the wait.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	private static final byte LEAVING = 3, LOADING = 4, COUNTDOWN = 2;

	@Test
	public void aShakeCatchesTheLeavingSprite() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		GameMap map = ((MainScene) SceneManager.getInstance().getScene((byte) 2)).getGameMap();
		SensorManager sensors = (SensorManager) d.game().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager phone = shadowOf(sensors);
		Sensor accelerometer = sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);

		// the phone lies still: the readings settle
		for (int i = 0; i < 10; i++) {
			phone.sendSensorEventToListeners(reading(accelerometer, 0.1f, 0.2f, 9.8f));
		}
		Pushes.send("sprite");
		assertTrue("the sprite leaves", d.waitFor(() -> transition(map) == LEAVING, 40000));
		// a shake
		phone.sendSensorEventToListeners(reading(accelerometer, 12f, -9f, 15f));
		assertTrue("caught: the map waits for the server", d.waitFor(() -> transition(map) == LOADING, 5000));
		assertTrue("the server's reply ends the wait", d.waitFor(() -> transition(map) == COUNTDOWN, 5000));
	}

	private static android.hardware.SensorEvent reading(Sensor sensor, float x, float y, float z) {
		return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, y, z })
				.setTimestamp(System.nanoTime()).build();
	}

	private static byte transition(GameMap map) {
		return (Byte) GameDriver.field(map, "transitionState");
	}
}
