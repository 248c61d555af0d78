package unnamed;

import android.media.MediaPlayer;

class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundManager soundManager;

	LoopCompletionListener(SoundManager soundManager) {
		this.soundManager = soundManager;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Counts finished plays; the player restarts until the count reaches musicLoops, so a
		// musicLoops of 3 plays the clip three times.
		++this.soundManager.musicPosition;
		Logger.log("播放完毕---次数:" + this.soundManager.musicPosition + "总size:" + this.soundManager.musicLoops);
		if(this.soundManager.musicPosition < this.soundManager.musicLoops) {
			player.start();
		} else {
			// Reset so the next loop starts counting from zero.
			this.soundManager.musicPosition = 0;
		}

	}
}
