package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.zalrovik.game.main.GameActivity;

/**
 * Process-wide handler. init installs it and keeps the previous default handler to fall back on.
 */
public class CrashReporter
  implements Thread.UncaughtExceptionHandler
{
  private static CrashReporter instance = new CrashReporter();
  private Context context;
  private Thread.UncaughtExceptionHandler defaultHandler;
  
  private CrashReporter()
  {
  }
  
  public static CrashReporter getInstance()
  {
    return instance;
  }
  
  public static void sendErrorReport(String errorText)
  {
    // A single line of device fields joined by "&", then CRLF, then the error text.
    String report = "客户端版本=V" + GameUtils.getVersionName(GameActivity.getInstance()) + "&手机型号=" + Build.MODEL + "&制造商=" + Build.MANUFACTURER + "&系统版本号=" + Build.VERSION.RELEASE + "&SCREENW=" + GameActivity.getScreenWidth() + "&SCREENH=" + GameActivity.getScreenHeight() + "\r\n" + errorText;
    ServerPacketCodec codec = (ServerPacketCodec)PacketDispatcher.getInstance().getModule((byte)0);
    // The report must be stored on the codec before the send command is issued.
    codec.setServerErrorInfo(report);
    GameSocket.getInstance().sendCommand((byte)0, (byte)10);
  }
  
  public void init(Context context)
  {
    this.context = context;
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }
  
  @Override
  public void uncaughtException(Thread thread, Throwable throwable)
  {
    System.out.println("uncaughtException---thread:" + thread + "___Name:" + thread.getName() + "___ex:" + throwable);
    // When online, the crash is reported here. On any thread but the main one the game then shows its
    // message and the previous handler is not called; the main thread's looper ends with it, so no touch
    // would reach that message, and its crash goes on to the previous handler, as do a null throwable
    // and an offline state.
    if ((throwable != null) && (GameSocket.getInstance().isOnline()))
    {
      String stackTrace = GameUtils.getStackTraceText(throwable);
      sendErrorReport(stackTrace);
      if (thread != Looper.getMainLooper().getThread())
      {
        GameActivity.getInstance().getGameView().releaseSprites();
        MessageDialog.createMessage(LanguageStrings.getString((short)1872));
        return;
      }
    }
    // If init never ran, or no handler existed before, the exception is only printed.
    if (defaultHandler != null) {
      defaultHandler.uncaughtException(thread, throwable);
    }
  }
}
