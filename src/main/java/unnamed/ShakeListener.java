/*
 * Accelerometer-style listener that pushes each reading's three axis values into three sample
 * queues held by the activity. It then measures how far the new reading sits from each queue's
 * median and sets the activity's flag to true or false. Each call overwrites the flag, so it
 * reflects only the latest reading.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.zalrovik.game.main.GameActivity;

public class ShakeListener implements SensorEventListener
{
	private final GameActivity gameMidlet;

	public ShakeListener(final GameActivity gameMidlet)
	{
		this.gameMidlet = gameMidlet;
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy)
	{
	}

	@Override
	public void onSensorChanged(final SensorEvent sensorEvent)
	{
		final float x = sensorEvent.values[0];
		final float y = sensorEvent.values[1];
		final float z = sensorEvent.values[2];
		// Samples are added before the medians are read, so each median already includes the
		// current value.
		GameActivity.getMessageQueue(gameMidlet).addSample(x);
		GameActivity.getResultQueue(gameMidlet).addSample(y);
		GameActivity.getPendingQueue(gameMidlet).addSample(z);
		final float dx = x - GameActivity.getMessageQueue(gameMidlet).median();
		final float dy = y - GameActivity.getResultQueue(gameMidlet).median();
		// The cast to int truncates the summed deviation before the multiply, so the score moves
		// in steps of 15. Deviations of 5, 4 and 5 sum to 14, giving 210, which exceeds 200 and
		// counts as a shake. A sum of 13.9 becomes 13, giving 195, which does not.
		final int alpha = (int)(Math.abs(dx) + Math.abs(dy) + Math.abs(z - GameActivity.getPendingQueue(gameMidlet).median())) * 15;
		// A total change above the threshold counts as a shake.
		if (alpha > 200) {
			GameActivity.setAuthenticated(gameMidlet, true);
			Logger.log("\u7528\u6237\u6447\u6643\u624b\u673a\u4e86\u3002\u3002\u3002alpha:" + alpha);
		}
		else {
			GameActivity.setAuthenticated(gameMidlet, false);
		}

	}
}
