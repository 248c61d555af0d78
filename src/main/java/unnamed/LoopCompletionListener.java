package unnamed;

import android.media.MediaPlayer;

class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundManager soundManager;

	LoopCompletionListener(SoundManager soundManager) {
		this.soundManager = soundManager;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Counts finished plays; the player restarts until the count reaches loopTotal, so a
		// loopTotal of 3 plays the clip three times.
		++this.soundManager.playedCount;
		Logger.log("播放完毕---次数:" + this.soundManager.playedCount + "总size:" + this.soundManager.loopTotal);
		if(this.soundManager.playedCount < this.soundManager.loopTotal) {
			player.start();
		} else {
			// Reset so the next loop starts counting from zero.
			this.soundManager.playedCount = 0;
		}

	}
}
