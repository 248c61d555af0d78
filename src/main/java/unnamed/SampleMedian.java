/*
 * Keeps a ring of float samples and returns the median of the filled slots, treating -999 as an
 * empty slot.
 */
package unnamed;

import java.util.Arrays;

public class SampleMedian {
	private int index = 0;
	private int capacity;
	private float[] samples;

	public SampleMedian(int _len) {
		capacity = _len;
		samples = new float[capacity];
		reset();
	}

	private void sort(float a[]) {
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < i; j++) {
				if (a[i] < a[j]) {
					float temp = a[i];
					a[i] = a[j];
					a[j] = temp;
				}
			}
	}

	private void reset() {
		// -999 marks an unused slot, so a real sample of -999 is counted as empty.
		Arrays.fill(samples, -999.0f);
	}

	public float median() {
		int _index = 0;
		float[] temp = samples.clone();
		sort(temp);
		int _len = temp.length;
		// skip leading empty slots; if all are empty, use the last one
		int lastEmpty = 0;
		while (_index < _len && temp[_index] == -999.0f) {
			lastEmpty = _index;
			_index++;
		}
		if (_index >= _len) {
			_index = lastEmpty;
		}
		// Example: capacity 5 holding 3 and 1 sorts to {-999, -999, -999, 1, 3}. _index becomes 3,
		// so the result is temp[3 + 1] = 3, the upper of the two middle values.
		return temp[_index + (_len - _index) / 2];
	}

	public boolean addSample(float f) {
		boolean full = false;

		// Returns true on the write that fills the last slot; writing then wraps to 0 and
		// overwrites the oldest sample.
		samples[index] = f;
		if (capacity - 1 != index) {
			index++;
		} else {
			index = 0;
			full = true;
		}

		return full;
	}
}
