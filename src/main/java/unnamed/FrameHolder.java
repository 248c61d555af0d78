/*
 * Holds an icon index (default 12) that getIcon turns into a bitmap through PlayerData.iconOf, a
 * frame index, and a list of ColorHolder frames. Both replacing the list and reset call reset on
 * every old frame and then empty the list.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class FrameHolder extends AvatarCard {

	private int iconIndex = 12;
	private int frameIndex = 0;
	private ArrayList frames = null;

	public FrameHolder() {
	}


	public Bitmap getIcon() {
		return PlayerData.iconOf(iconIndex);
	}

	public void setIconIndex(int index) {
		iconIndex = index;
	}

	/**
	 * The old list is cleared in place, so any other holder of that same list sees it empty.
	 */
	public void setFrames(ArrayList newFrames) {
		if (frames != null) {
			for (int i = 0; i < frames.size(); i++)
				((ColorHolder) (frames.get(i))).reset();
			frames.clear();
			frames = null;
		}
		frames = newFrames;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public void setFrameIndex(int index) {
		frameIndex = index;
	}

	@Override
	public void reset() {
		super.reset();
		if (frames != null) {
			for (int i = 0; i < frames.size(); i++) {
				ColorHolder frame = (ColorHolder) frames.get(i);
				frame.reset();
			}
			frames.clear();
		}
		// reset also drops the list, so getFrames returns null until setFrames is called again.
		frames = null;
	}

	public ArrayList getFrames() {
		return frames;
	}

}
