/*
 * Shows a splash screen filled with one colour and a centred logo frame, moving to the next frame
 * every second. After the last frame it loads sounds and saved login data and switches to the main
 * menu scene. createView(1) loads the first frame, detach() is the per-tick step that goes from
 * state 0 to 1 and runs the frame timer, draw() paints the current frame, and reset() recycles the
 * bitmap. colors has a single entry, so one frame shows for about a second before loadGameData
 * runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class LoadingScreen extends BaseWidget
{
  /**
   * One background colour per logo frame, so its length is the frame count. The single -1 entry is
   * 0xFFFFFFFF, which is opaque white.
   */
  private static final int[] colors = { -1 };
  private int frameIndex;
  private long lastFrameTime;
  private Bitmap frame;

  public LoadingScreen(SceneManager sceneManager, byte type)
  {
    super(sceneManager, type);
  }

  /**
   * Logs the saved resource version, loads the sound table and starts sound slot 5. It then copies
   * the saved account, password and QQ id into scene 1 and switches to that scene.
   */
  private void loadGameData()
  {
    LogWriter.getInstance().trimIfTooLarge();

    UserInfoStore.readUserInfo();

    final String logInfo = "@@@@@@@@@@@@@--<刚进入游戏>-客户端获取更新文件列表-存储卡中的资源版本号:" + GameUtils.readSavedVersionNum() + "--客户端的资源版本号为:3316";
    Logger.log(logInfo);
    LogWriter.getInstance().write(logInfo);
    GameActivity activity = GameActivity.getInstance();
    // Each row is {slot, raw resource id looked up by name, a third value passed through to
    // SoundManager}.
    int[][] resources = new int[][] {
      { 0, GameUtils.getResourceId(activity, "m2", "raw"), 1 },
      { 1, GameUtils.getResourceId(activity, "m3", "raw"), 2 },

      { 2, GameUtils.getResourceId(activity, "m12", "raw"), 2 },
      { 3, GameUtils.getResourceId(activity, "m7", "raw"), 1 },
      { 4, GameUtils.getResourceId(activity, "m8", "raw"), 2 },

      { 5, GameUtils.getResourceId(activity, "m1", "raw"), 1 },
      { 6, GameUtils.getResourceId(activity, "m10", "raw"), 2 },
      { 7, GameUtils.getResourceId(activity, "m4", "raw"), 2 },
      { 8, GameUtils.getResourceId(activity, "m5", "raw"), 2 },
      { 9, GameUtils.getResourceId(activity, "m6", "raw"), 2 },
      { 10, GameUtils.getResourceId(activity, "m9", "raw"), 2 },
      { 11, GameUtils.getResourceId(activity, "m11", "raw"), 2 }
    };
    SoundManager.getInstance().load(resources);
    SoundManager.getInstance().play(5, -1);
    //准备参数
    MainMenuScene scene = (MainMenuScene)SceneManager.getInstance().getScene((byte)1);
    SettingsHolder settings = SettingsHolder.getInstance();
    scene.setAccount(settings.getKeyword());
    scene.setPassword(settings.getTitle());
    scene.setQq(readQqId());
    LivePlayback.enabled = !settings.isActive();
    
    SceneManager.getInstance().switchSceneWithArgs((byte)1, (byte)100, (byte)-1, (byte)-1);
    Logger.log("CHANNEL_ID:14____SUB_CHANNEL_ID:0");
  }

  /**
   * Decodes the bytes of QQ.txt as GBK. If building the String throws, including on a null byte
   * array, it returns the fallback id 10000000.
   */
  private String readQqId()
  {
    String qqid = null;
    byte[] utf8bytes = GameUtils.readAllBytes(GameResourceCache.openAppChinaStream("QQ.txt"));
    try
    {
      qqid = new String(utf8bytes, "GBK");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      qqid = "10000000";
    }
    return qqid;
  }

  @Override
  protected ContainerLayout createView(byte type)
  {
    switch (type)
    {
    case 1:
      this.frameIndex = 0;
      this.frame = GameResourceCache.loadLogoBitmap(frameIndex);
      this.lastFrameTime = System.currentTimeMillis();
      break;
    }
    return null;
  }

  @Override
  protected void refresh()
  {
  }

  @Override
  protected void draw(Canvas canvas, Paint paint)
  {
    switch (state)
    {
    case 1:
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(LoadingScreen.colors[frameIndex]);
      canvas.drawRect(0.0F, 0.0F, GameActivity.getDesignWidth(), GameActivity.getDesignHeight(), paint);
      if (frame != null)
      {
        GameUtils.drawBitmapAnchored(canvas, paint, frame, GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 3);
      }
      break;
    }
  }

  @Override
  protected void releaseView(byte type)
  {
  }

  @Override
  protected void detach()
  {
    switch (state)
    {
    case 0:
      // An empty colors table would skip the splash and load at once.
      if (LoadingScreen.colors.length <= 0)
      {
        loadGameData();
      }
      else
      {
        setState((byte)1);
      }
      break;
    case 1:
      // Every 1000 ms it loads the next frame, recycling the old bitmap first, or after the last
      // frame it loads the game data. With colors.length 1, frameIndex 0 is not below 0, so the
      // first tick after one second calls loadGameData.
      if (System.currentTimeMillis() - lastFrameTime >= 1000L)
      {
        if (frameIndex < LoadingScreen.colors.length - 1)
        {
          frameIndex += 1;
          if (frame != null)
          {
            frame.recycle();
            frame = null;
          }
          frame = GameResourceCache.loadLogoBitmap(frameIndex);
        }
        else
        {
          loadGameData();
        }
        lastFrameTime = System.currentTimeMillis();
      }
      break;
    }
  }

  @Override
  protected void reset()
  {
    super.reset();
    if (frame != null)
    {
      frame.recycle();
      frame = null;
    }
    frameIndex = 0;
  }
}
