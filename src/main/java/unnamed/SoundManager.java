/*
 * Lazily created singleton that plays music through one MediaPlayer and short effects through a
 * SoundPool. load() must come first: it splits an audio table into music and effect ids and
 * preloads the effects, and play() returns silently until then. play() routes an id to playMusic
 * or playEffect by which map holds it. The enabled flags start from SettingsHolder and later
 * change only through the setters. release() frees all players and maps and drops the singleton,
 * so the next getInstance builds a fresh one.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SoundManager {
  private static SoundManager instance;
  private MediaPlayer musicPlayer;
  private SoundPool soundPool;
  private HashMap musicIds;
  private HashMap effectIds;
  private HashMap effectStreamIds;
  private HashMap playingStreams;
  private int currentMusicId;
  /**
   * Package-visible; playMusic records the loop count here and resets the position to 0 each time
   * it creates a player.
   */
  int musicLoops;
  int musicPosition;
  private boolean soundEnabled;
  private boolean musicEnabled;

  private SoundManager() {
    SettingsHolder settings = SettingsHolder.getInstance();
    // Effects follow the settings' isShown flag and music its isVisible flag.
    soundEnabled = settings.isShown();
    musicEnabled = settings.isVisible();
  }

  public static SoundManager getInstance() {
    if (instance == null) {
      instance = new SoundManager();
    }
    return instance;
  }

  private void setMusicIds(HashMap musicIdMap) {
    this.musicIds = musicIdMap;
  }

  private void playMusic(int musicId, int loops) {
    if (!musicEnabled ) {
      return;
    }
    // A different id stops and releases the old player so a new one is created below; the same id
    // keeps the existing player.
    if (musicId != currentMusicId) {//播放ID和当前ID不一样
      if (musicPlayer != null) {//如果播放器存在。需要释放
        musicPlayer.stop();
        musicPlayer.release();
        musicPlayer = null;
        Logger.log("播放ID:" + musicId + "释放原来的。创建新的。。");
      }
    } else {
      Logger.log("播放ID:" + musicId + "播放ID==当前ID");
    }
    currentMusicId = musicId;
    musicLoops = loops;
    if (musicPlayer == null) {//创建播放器
      // play() only reaches here for ids present in musicIds, whose values are raw resource ids.
      musicPlayer = MediaPlayer.create(GameActivity.getInstance(),
        ((Integer) musicIds.get(musicId)).intValue());
      musicPosition = 0;
      musicPlayer
        .setOnCompletionListener(new LoopCompletionListener(this));
      Logger.log("播放ID:" + musicId + "原来没有。创建新的。。");
    }
    // A request for a track that is already playing changes nothing. Otherwise playback starts
    // from 0, looping only when loops is -1; any other count is left to the completion listener.
    if (!musicPlayer.isPlaying()) {
        musicPlayer.setLooping((loops == -1));
        musicPlayer.seekTo(0);
        musicPlayer.start();
        Logger.log("播放ID:" + musicId + "设置播放成功。。。");
    } else {
      Logger.log("播放ID:" + musicId + "已经在播放中。就不在设置播放了。。。");
    }
  }

  private void loadEffects(HashMap effects) {
    effectIds = effects;
    // Up to one stream per effect may play at once; stream type 3 is AudioManager.STREAM_MUSIC.
    soundPool = new SoundPool(effects.size(), 3, 100);
    effectStreamIds = new HashMap();
    playingStreams = new HashMap();
    GameActivity activity = GameActivity.getInstance();
    for (Map.Entry entry : (Set<Map.Entry>)effects.entrySet()) {
      int id = ((Integer)entry.getKey()).intValue();
      int resId = ((Integer)entry.getValue()).intValue();
      // The map stores the sound id returned by load under the effect id. SoundPool loads
      // asynchronously, so an effect played right after load() may not sound yet.
      effectStreamIds.put(id,
        soundPool.load(activity, resId, 1));
    }
  }

  private void playEffect(int effectId, int loops) {
    if (!soundEnabled) return;
    int streamId; 
    // The music stream's volume index is passed as both the left and right volume.
    int volume = getSystemVolume();
    // SoundPool counts repeats after the first play
    if (loops > 0) {
      // For example loops 3 becomes 2 repeats, which is 3 plays; 0 plays once and -1 stays -1,
      // which SoundPool treats as endless.
      loops--;
    }
    streamId = soundPool.play(((Integer) effectStreamIds
      .get(effectId)).intValue(), volume, volume, 1, loops, 1.0F);
    // Only the first stream id per effect is recorded; later plays of the same effect are not
    // stored.
    if (!playingStreams.containsKey(effectId)) {
      playingStreams.put(effectId, streamId);
    }
  }

  public void play(int id, int loops) {
    // Both maps are null before load() and after release().
    if(musicIds ==null || effectIds ==null){
      return;
    }
    // An id found in both maps is treated as music.
    if (musicIds.containsKey(id)) {
      playMusic(id, loops);
    } else if (effectIds.containsKey(id)) {
      playEffect(id, loops);
    } else {
      Logger.log("无效的音乐ID,请检查");
    }
  }

  public void setSoundEnabled(boolean enabled) {
    soundEnabled = enabled;
  }

  public void load(int[][] audioTable) {
    // A null table keeps the current players and maps.
    if (audioTable == null) {
      return;
    }
    
    if (musicIds != null) {//重新加载时，释放音乐ID集合
      musicIds.clear();
      musicIds = null;
    }

    if (musicPlayer != null) {//释放原来的音乐
      musicPlayer.stop();
      musicPlayer.release();
      musicPlayer = null;
    }

    if (effectIds != null) {//重新加载时，释放音效ID集合
      effectIds.clear();
      effectIds = null;
    }

    if (soundPool != null) {
      soundPool.release();
      soundPool = null;
    }
    
    if (effectStreamIds != null) {//绑定音效ID与音乐流ID的集合
        effectStreamIds.clear();
        effectStreamIds = null;
      }
    
    if (playingStreams != null) {
        playingStreams.clear();
        playingStreams = null;
    }
    
    musicIds = new HashMap();//音乐ID集合
    effectIds = new HashMap();//音效ID集合
    for (int i = 0; i < audioTable.length; i++) {
      // Each row is {id, resource id, kind}; kind 1 is music and any other value is an effect, so
      // {5, r, 1} maps 5 to r in musicIds. A repeated id overwrites the earlier row in its map.
      if (audioTable[i][2] == 1) {
        musicIds.put(audioTable[i][0], audioTable[i][1]);
      } else {
        effectIds.put(audioTable[i][0], audioTable[i][1]);
      }
    }
    
    setMusicIds(musicIds);//把音乐集合设置进去
    loadEffects(effectIds);//把音效集合设置进去
  }

  public void setMusicEnabled(boolean enabled) {
    musicEnabled = enabled;
  }
  
  public boolean isMusicEnabled() {
	    return musicEnabled;
	  }

  /**
   * 暂停
   */
  public void pauseMusic() {
    // Pausing keeps the player, so resumeMusic continues from the paused position.
    if(musicPlayer != null){
      if(musicPlayer.isPlaying()){
        musicPlayer.pause();
        Logger.log("SoundManager->设置暂停成功。。");
      }else{
        Logger.log("SoundManager->已经暂停了，不需要设置。");
      }
    }
  }

  /**
   * 唤醒
   */
  public void resumeMusic() {
    // After stopMusic or load the player is null and nothing happens; this path does not check
    // musicEnabled.
    if(musicPlayer != null){
      if(musicPlayer.isPlaying()){
        Logger.log("已经恢复了，不需要设置。");
      }else{
        musicPlayer.start();
        Logger.log("设置恢复成功。。");
      }
    }
  }

  /**
   * 停止音乐
   */
  public void stopMusic() {
    // currentMusicId is kept, but because the player is now null the next playMusic creates a new
    // one even for the same id.
    if (musicPlayer != null) {
      musicPlayer.stop();
      musicPlayer.release();
      musicPlayer = null;
    }
  }

  public int getSystemVolume() {
    AudioManager am = (AudioManager) GameActivity.getInstance()
      .getSystemService(Context.AUDIO_SERVICE);
    // Returns the volume index of the music stream, not a 0..1 fraction.
    return am.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  /**
   * 释放
   */
  public void release() {
    if (musicPlayer != null) {//释放音乐
      musicPlayer.stop();
      musicPlayer.release();
      musicPlayer = null;
    }
    if (soundPool != null) {
      soundPool.release();
      soundPool = null;
    }
    if (musicIds != null) {
      musicIds.clear();
      musicIds = null;
    }
    if (effectIds != null) {
      effectIds.clear();
      effectIds = null;
    }
    if (effectStreamIds != null) {
      effectStreamIds.clear();
      effectStreamIds = null;
    }
    if (playingStreams != null) {
      playingStreams.clear();
      playingStreams = null;
    }
    // Anyone still holding the old instance sees null maps, so its play() returns early.
    instance = null;
  }
}
