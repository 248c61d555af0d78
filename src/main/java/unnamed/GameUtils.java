/*
 * Static helpers for an Android game. They load and transform bitmaps, draw anchored images, digit
 * strips and text on a Canvas, format times and counts, make random picks, and query the device,
 * network and storage. Resource reads go through readAssBytes or openAssStream, which prefer a
 * copy in an "ass" folder on external storage and fall back to the packaged assets; decodeBitmap
 * then rebuilds the stored bytes with GameResourceCache's header and trailer before decoding. The
 * same external folder holds the update bookkeeping: a saved version number, a list of updated
 * files, and downloaded zips that extractZip unpacks into it. Drawing helpers place things by
 * Graphics anchor bit flags, subtracting the full or half width and height. Most shape helpers
 * reset the Paint they receive, and many methods reach the game through
 * GameActivity.getInstance(), so that instance must exist before they are called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUtils {
    private static char[] punctuationChars = new char[] { ' ', ',', '.', '!', '?', '[', ']', ':', '“', '”', '。', '、' };
    /**
     * Shared by randomInRange and, through it, by pickRandom and shuffledIndices; it is created
     * without a seed, so sequences differ from run to run.
     */
    private static Random random = new Random();
    /**
     * Saturation kept by grayscaleFilter: at 0 the colour weights get their full value (param = 1)
     * and the identity terms add nothing, so the filter outputs pure luminance gray.
     */
    private static final float grayscale = 0.0f;
    private static final ColorMatrixColorFilter grayscaleFilter;
    /**
     * Strength of contrastFilter; 0.8 gives a gain of 1.8 on each colour channel.
     */
    private static final float contrast = 0.8f;
    private static final ColorMatrixColorFilter contrastFilter;

    static {
        // Each colour channel maps to c * 1.8 + _scale, where _scale = (-0.5 * 1.8 + 0.5) * 255 =
        // -102. Mid-gray stays put: 127.5 * 1.8 - 102 = 127.5. Black becomes -102 and white 357,
        // which clamp to 0 and 255, so darks and lights are pushed apart.
        float _contrast = 1.0f + contrast;
        float _scale = (-0.5f * _contrast + 0.5f) * 255.0F;
        // Rows are R, G, B and A of Android's 4x5 colour matrix. Each row has four multipliers and
        // then an additive offset, and the alpha row passes alpha through unchanged.
        float[] mArray = new float[] {
                _contrast, 0, 0, 0, _scale,
                0, _contrast, 0, 0, _scale,
                0, 0, _contrast, 0, _scale,
                0, 0, 0, 1, 0 };
        contrastFilter = new ColorMatrixColorFilter(mArray);
    }

    static {
        float[] mArray = new float[20];
        for (int i = mArray.length - 1; i > 0; i--) {
            mArray[i] = 0f;
        }
        // Sets the diagonal (R at 0, G at 6, B at 12, A at 18) to 1, the identity. The colour
        // entries are overwritten below, while index 18 keeps alpha as it is.
        mArray[18] = 1.0f;
        mArray[12] = 1.0f;
        mArray[6] = 1.0f;
        mArray[0] = 1.0f;

        float param = 1.0f - grayscale;

        // Luminance weights scaled by 1 - grayscale; they sum to 1.0, so white stays white.
        float lumR = 0.213F * param;
        float lumG = 0.715F * param;
        float lumB = 0.072F * param;

        // The three colour rows get the same weights, so all three outputs equal one weighted sum
        // and the hue is lost. With grayscale at 0, pure red 255 becomes about 54 (0.213 * 255) in
        // all three channels.
        mArray[0] = grayscale + lumR;
        mArray[1] = lumG;
        mArray[2] = lumB;

        mArray[5] = lumR;
        mArray[6] = grayscale + lumG;
        mArray[7] = lumB;

        mArray[10] = lumR;
        mArray[11] = lumG;
        mArray[12] = grayscale + lumB;

        grayscaleFilter = new ColorMatrixColorFilter(mArray);
    }

    private static byte[] indexOrder = { 0, 6, 0, 1, 2, 3, 4, 5 };

    /**
     * Rounds to numOfDecimal places by scaling with 10^n, rounding to a whole number and dividing
     * back. The cast makes the division run in float. Example: roundTo(3.14159f, 2) goes 314.159
     * -> 314 -> 3.14. Math.round sends ties toward positive infinity, and the float result may
     * still print extra digits for values with no exact binary form.
     */
    public static float roundTo(float value, int numOfDecimal) {
        int multiplier = (int) Math.pow(10, numOfDecimal);
        return (float) Math.round(value * multiplier) / multiplier;
    }

    /**
     * Euclidean distance between two integer points, computed in float and widened to double for
     * sqrt; (0, 0) to (3, 4) gives 5.
     */
    public static float distance(int x1, int y1, int x2, int y2) {
        float dx = Math.abs((float) (x2 - x1));
        float dy = Math.abs((float) (y2 - y1));
        return (float) Math.sqrt((double) (dx * dx + dy * dy));
    }

    /**
     * Distance between the first two pointers of a touch event. With only one pointer, reading
     * index 1 throws, and the empty catch leaves the result at 0, so callers get 0 instead of an
     * exception.
     */
    public static float pointerDistance(MotionEvent event) {
        float dist = 0;
        try {
            float xDistance = event.getX(0) - event.getX(1);
            float yDistance = event.getY(0) - event.getY(1);
            dist = FloatMath.sqrt(xDistance * xDistance + yDistance * yDistance);
        } catch (Exception e) {
        }
        return dist;
    }

    /**
     * Same as Math.round: ties go toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
     */
    public static int roundToInt(float value) {
        return Math.round(value);
    }

    /**
     * Looks up a resource id by name (paramString1) and type (paramString2, such as "drawable" or
     * "string") in the app's own package. Resources.getIdentifier returns 0 when nothing matches,
     * so callers must check for 0.
     */
    public static int getResourceId(Context paramContext, String paramString1,
                                    String paramString2) {
        String packName = paramContext.getPackageName();
        return paramContext.getResources().getIdentifier(paramString1, paramString2.toString(), packName);
    }

    /**
     * Copies the pixels into a new bitmap with the same config. The false argument makes the copy
     * immutable, so a Canvas cannot draw into it. A null input throws NullPointerException instead
     * of returning null.
     */
    public static Bitmap cloneBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            return bitmap.copy(bitmap.getConfig(), false);
        } else {
            throw new NullPointerException("createCloneBitmap() 空指针异常");
        }
    }

    /**
     * Scales both sides by one factor and truncates the products to int: 100x50 at 1.5 gives
     * 150x75, and 3x3 at 0.5 gives 1x1. Filtering is off, so pixels are sampled without smoothing.
     * A factor small enough to truncate a side to 0 makes createScaledBitmap throw.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float times) {
        return Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * times), (int)(bitmap.getHeight() * times), false);
    }

    /**
     * Returns a new ARGB_8888 bitmap with the input flipped, rotated or both, as chosen by
     * transform. The first switch only fixes the output size. srcW and srcH start at the input's
     * size, so each srcX/srcY assignment works out to 0. With the swaps, codes 1, 2, 3 and the
     * default give an output the input's width by its height, while 4, 5, 6 and 7 give height by
     * width. Example: a 40x20 input with transform 5 becomes 20x40.
     */
    public static Bitmap transformBitmap(Bitmap input, int transform) {
        int srcY = 0;
        int srcX = 0;
        int srcW = input.getWidth();
        int srcH = input.getHeight();
        int temp;

        switch(transform) {
            case 1:
                srcY = input.getHeight() - srcH - 0;
                temp = srcH;
                srcH = srcW;
                srcW = temp;
                srcX = 0;
                break;
            case 2:
                srcX = input.getWidth() - srcW - 0;
                temp = srcH;
                srcH = srcW;
                srcW = temp;
                srcY = 0;
                break;
            case 3:
                srcX = input.getWidth() - srcW - 0;
                srcY = input.getHeight() - srcH - 0;
                temp = srcW;
                srcW = srcH;
                srcH = temp;
                break;
            case 4:
                break;
            case 5:
                srcX = input.getHeight() - srcH - 0;
                break;
            case 6:
                srcY = input.getWidth() - srcW - 0;
                break;
            case 7:
                srcX = input.getHeight() - srcH - 0;
                srcY = input.getWidth() - srcW - 0;
                break;
            default:
                temp = srcH;
                srcH = srcW;
                srcW = temp;
                srcX = 0;
                srcY = 0;
                break;
        }

        final Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        final Bitmap outputbitmap = Bitmap.createBitmap(srcH, srcW, conf);
        final Canvas canvas = new Canvas(outputbitmap);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The clip is saved as plain numbers so it can be put back after the draw; on a fresh
        // canvas it covers the whole output bitmap.
        Rect bakClipRect = canvas.getClipBounds();
        int backClipRectLeft = bakClipRect.left;
        int bakcClipRectTop = bakClipRect.top;
        int bakcClipRectW = bakClipRect.width();
        int bakcClipRectH = bakClipRect.height();

        // Each case maps input pixels into the output, and the translation moves the result back
        // into positive coordinates. For transform 5 the 90-degree rotation turns (x, y) into (-y,
        // x), and adding the input height gives (h - y, x), which fills an h-wide, w-tall output.
        // The mirrored cases flip about the input's horizontal middle (width >> 1).
        Matrix mv = new Matrix();
        switch(transform) {
            case 5:
                mv.postRotate(90);
                mv.postTranslate(input.getHeight() + 0 - srcX, 0 - srcY);
                break;
            case 3:
                mv.postRotate(180);
                mv.postTranslate(input.getWidth() + 0 - srcX, input.getHeight() + 0 - srcY );
                break;
            case 6:
                mv.postRotate(270);
                mv.postTranslate(0 - srcX, input.getWidth() + 0 - srcY );
                break;
            case 2:
                mv.postScale(-1, 1, input.getWidth() >> 1, 0);
                mv.postTranslate(0 - srcX, 0 - srcY);
                break;
            case 1:
                mv.postScale(1, -1);
                mv.postTranslate(0 - srcX, input.getHeight() + 0 - srcY);
                break;
            case 7:
                mv.postScale(-1, 1, input.getWidth() >> 1, 0);
                mv.postRotate(90);
                mv.postTranslate(input.getHeight() + 0 - srcX, 0 - srcY  );
                break;
            case 4:
                mv.postScale(1, -1);
                mv.postRotate(90);
                mv.postTranslate(0 - srcX, 0 - srcY);
                break;
            default:
                mv.postScale(1, 1);
                mv.postRotate(0);
                mv.postTranslate(0 - srcX, 0 - srcY);
                break;
        }

        // The destination covers the whole output (srcH wide, srcW tall), the same area as the
        // canvas, so the first branch is taken. The clip is narrowed to it for the matrix draw and
        // then reset to the saved bounds.
        Rect destRect = new Rect(0, 0, (0 + srcH) , (0 + srcW) );
        if (bakClipRect.contains(destRect)) {
            clipCanvas(canvas, destRect.left, destRect.top, destRect.width(), destRect.height());
            canvas.drawBitmap(input, mv, paint);
        } else {
            if (destRect.intersect(bakClipRect)) {
                clipCanvas(canvas, destRect.left, destRect.top, destRect.width(), destRect.height());
                canvas.drawBitmap(input, mv, paint);
            }
        }

        clipCanvas(canvas, backClipRectLeft, bakcClipRectTop, bakcClipRectW, bakcClipRectH);
        return outputbitmap;
    }

    /**
     * Resizes to exactly newWidth x newHeight without filtering; the aspect ratio is not kept.
     */
    public static Bitmap scaleBitmapTo(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    /**
     * Reads the named image through readAssBytes, so a copy in the external ass folder wins over
     * the packaged asset, then rebuilds and decodes it with decodeBitmap. Returns null for a null
     * or empty name, and also when the file cannot be found or decoded.
     */
    public static Bitmap loadBitmap(String fileName) {
        if (fileName != null && !fileName.equals("")) { // 只有 存放图片的文件名不为空 才能创建Bitmap
            return decodeBitmap(readAssBytes(fileName));
        } else {
            return null;
        }
    }

    /**
     * Returns null for null input, and also when BitmapFactory cannot decode the rebuilt bytes.
     * RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888. The purgeable
     * and shareable options let the system drop the pixel memory and decode it again from the
     * input array.
     */
    public static Bitmap decodeBitmap(byte imageData[]) {
        if (imageData == null) {
            return null;
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            // The stored data is wrapped with the header and trailer before decoding
            byte newData[] = new byte[imageData.length + GameResourceCache.PNG_HEADER.length + GameResourceCache.PNG_TRAILER.length];
            // Layout of newData: header bytes from 0, image data right after them, and the trailer
            // at header length + data length. The three copies fill the array exactly.
            System.arraycopy(GameResourceCache.PNG_HEADER, 0, newData, 0, GameResourceCache.PNG_HEADER.length);
            System.arraycopy(imageData, 0, newData, GameResourceCache.PNG_HEADER.length, imageData.length);
            System.arraycopy(GameResourceCache.PNG_TRAILER, 0, newData, GameResourceCache.PNG_HEADER.length + imageData.length,
                    GameResourceCache.PNG_TRAILER.length);

            return BitmapFactory.decodeByteArray(newData, 0, newData.length, opts);
        }
    }

    /**
     * Needs the GameActivity singleton to exist; an unknown id makes getString throw
     * Resources.NotFoundException.
     */
    public static String getResourceString(int paramInt) {
        return GameActivity.getInstance().getString(paramInt);
    }

    /**
     * When the quotient is at least 1, returns x / y rounded up, as text: 7 and 3 give "3", and 6
     * and 3 give "2". When x is smaller than y the integer quotient is 0 and x itself is returned,
     * so 2 and 5 give "2". A zero or negative x or y also returns x unchanged, so no division by
     * zero happens.
     */
    public static String formatCeilDivision(int x, int y) {
        String str;
        if (x > 0 && y > 0) {
            int aa = x / y;
            int bb = x % y;
            if (aa > 0) {
                if (bb > 0) {
                    str = "" + (aa + 1);
                } else {
                    str = "" + aa;
                }
            } else {
                str = "" + x;
            }
        } else {
            str = "" + x;
        }

        return str;
    }

    /**
     * Builds a new formatter on each call, using the device's default locale and time zone; an
     * invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
     */
    public static String formatDate(long times, String dateform) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateform);
        return formatter.format(new Date(times));
    }

    /**
     * Returns the versionName from the app's package info, or "" when the lookup throws; both
     * outcomes are logged.
     */
    public static String getVersionName(Context paramContext) {
        String str = "";
        try {
            str = paramContext.getPackageManager().getPackageInfo(paramContext
                .getPackageName(), 0).versionName;
            Logger.log("versionName:" + str);
        } catch (Exception localException) {
            Logger.log("getSoftwareVersionName EX:" + localException.toString());
        }
        return str;
    }

    /**
     * The length prefix is a signed short written by writeShortString. Any failure gives "" instead of
     * throwing.
     */
    public static String readShortString(DataInputStream stream) {
        String str = "";
        try {
            int len2 = stream.readShort();
            byte[] temp2 = new byte[len2];
            // readFully blocks until all len bytes arrive and throws EOFException if the stream
            // ends first. UTF-8 matches the encoding writeShortString uses.
            stream.readFully(temp2);
            str = new String(temp2, "UTF-8");
        } catch (Exception localException) {
            Logger.log("Util->readString() EX:" + localException.toString());
        }
        return str;
    }

    /**
     * Turns milliseconds into mm:ss. Whole hours are dropped by the modulo, so 3,725,000 ms ->
     * 3725 s -> 62 min 5 s -> "02:05". A null argument throws NullPointerException on unboxing.
     */
    public static String formatMinutesSeconds(Long time) {
        int i1 = time.intValue() / 1000;
        int i2 = 0;
        if (i1 >= 60) {
            i2 = i1 / 60;
            i1 %= 60;
        }

        if (i2 >= 60)
            i2 %= 60;

        return (i2 >= 10 ? "" : "0") + i2 + ":" + (i1 >= 10 ? "" : "0") + i1;
    }

    /**
     * Collects the printed trace of e and then of each cause down the chain into one string. The
     * PrintWriter writes into a StringWriter, so no I/O is involved and close only flushes it.
     */
    public static String getStackTraceText(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(pw);
        }
        pw.close();
        return sw.toString();
    }

    /**
     * Splits text into lines that fit maxWidth, measuring one character at a time with
     * textFont.charWidth, and returns them in a Vector; newline characters end a line and are not
     * kept. Returns null when textFont is null. Example with every character 10 wide and maxWidth
     * 25: "abc" gives "ab" (adding c would reach 30) and then "c". Empty text gives one empty
     * line, and text ending in a newline gives a final empty line.
     */
    public static Vector wrapText(String text, TextFont textFont, int maxWidth) {
        Vector strings = null;
        if (textFont != null ) {
            int len = text.length();

            int start = 0;
            int index_i = 0;
            int width = 0;
            strings = new Vector();

            // The loop runs one step past the end so that index len acts as a trailing newline and
            // flushes the last line.
            while (index_i <= len) {

                char word = '\n';
                if (index_i < len)
                    word = text.charAt(index_i);

                boolean wrap = false;
                if (word == '\n') {
                    wrap = true;
                } else if (width + textFont.charWidth(word) > maxWidth) {
                    wrap = true;
                } else {
                    width += textFont.charWidth(word);
                }

                // On a newline the next line starts after it, so the newline is left out of both
                // lines. On an overflow the character that did not fit starts the next line and is
                // measured again there.
                if (wrap) {
                    int end = 0;
                    if (word == '\n') {
                        end = index_i + 1;
                    } else {
                        end = index_i;
                    }
                    String s = text.substring(start, index_i);
                    strings.addElement(s);
                    width = 0;
                    start = end;
                    index_i = end;
                } else {
                    index_i++;
                }
            }
        }
        return strings;
    }

    /**
     * Stores arrgi in a version file in the external ass folder, creating the folder if needed;
     * readSavedVersionNum reads it back. Nothing is written when storage is not mounted, and write
     * failures are swallowed, so the caller learns of neither case.
     */
    public static void saveAssVersion(long arrgi) {
        try {
            String flag = Environment.getExternalStorageState();
            if (flag.equals(Environment.MEDIA_MOUNTED)) {
                String sdcardAssPath = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/" + "versionNum.txt";
                File saveFile = new File(sdcardAssPath);
                if (!saveFile.getParentFile().exists()) {
                    saveFile.getParentFile().mkdirs();
                }
                String logStr = "@@@@@@@@@@@@@@@@@@---Util->writeSdcardAssPathVersionNum---写入新的资源版本号....versionNum:"+arrgi;
                Logger.log("log:"+logStr);
                LogWriter.getInstance().write(logStr);
                // Overwrites the file with exactly 8 bytes; writeLong stores the value big-endian,
                // the order readLong expects.
                FileOutputStream fos = new FileOutputStream(saveFile);
                DataOutputStream dop = new DataOutputStream(fos);
                dop.writeLong(arrgi);
                dop.close();
                fos.close();
            } else if (flag.equals(Environment.MEDIA_REMOVED)) {
            }
        } catch (Exception localException) {
        }
    }

    /**
     * requestFeature must run before the activity's content view is set, or Android throws, so
     * call this early in onCreate. Passing false changes nothing; it does not undo flags set
     * earlier.
     */
    public static void setFullScreen(Activity activity, boolean isFullScreen) {
        if (isFullScreen) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * REPLACE discards the current clip instead of intersecting with it, which lets callers widen
     * the clip again after a narrowed draw. Width and height become right = x + w and bottom = y +
     * h.
     */
    public static void clipCanvas(Canvas canvas, int clipX, int clipY, int clipW, int clipH) {
        canvas.clipRect(clipX, clipY, clipX + clipW, clipY + clipH, Region.Op.REPLACE);
    }

    /**
     * Fills the area outside the given rectangle with color, across the full design width and
     * height from GameActivity, and leaves the rectangle itself untouched.
     */
    public static void fillOutsideRect(Canvas canvas, Paint paint, int clipX, int clipY, int clipW, int clipH, int color) {
        Rect old = canvas.getClipBounds();
        canvas.save();

        Rect fullTemp = new Rect(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        canvas.clipRect(fullTemp, Region.Op.REPLACE);

        Rect clipTemp = new Rect(clipX, clipY, clipX + clipW, clipY + clipH);
        // XOR of the full area with the inner rectangle leaves only the surrounding frame, so the
        // fill below skips the inner rectangle.
        canvas.clipRect(clipTemp, Region.Op.XOR);

        GameUtils.fillRect(canvas, paint, color, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        // The old clip is reapplied from its bounds, and restore then returns the canvas to the
        // state saved above.
        clipCanvas(canvas, old);

        canvas.restore();
    }

    /**
     * Draws only the outline, with the stroke centred on the rectangle's edge. The paint is reset
     * before and after, so the caller's paint settings are lost and the paint comes back in its
     * default state.
     */
    public static final void strokeRect(Canvas canvas, Paint paint, int color, int x, int y, int w, int h, int width) {
        paint.reset();
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        canvas.drawRect(x, y, x + w, y + h, paint);
        paint.reset();
    }

    /**
     * arcW and arcH are the corner radii along x and y as Canvas.drawRoundRect takes them. The
     * paint is reset afterwards, as in the other shape helpers.
     */
    public static void fillRoundRect(Canvas canvas, Paint paint, int color, int x, int y, int width, int height, int arcW, int arcH) {
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(x, y, x + width, y + height),
                arcW, arcH, paint);

        paint.reset();
    }

    /**
     * Fills a rounded rectangle like fillRoundRect, but with a stroke width set on the paint
     * first; the paint ends reset.
     */
    public static void fillRoundRectStroked(Canvas canvas, Paint paint, int color,
                                            int x, int y, int width, int height, int arcW, int arcH, int strokeWidth) {
        paint.reset();

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(x, y, x + width, y + height),
                arcW, arcH, paint);

        paint.reset();
    }

    /**
     * Draws the whole bitmap so that (x, y) is the point named by anchor. RIGHT subtracts the full
     * width and wins over HCENTER, which subtracts half; BOTTOM and VCENTER do the same on the
     * height. Example: a 40x20 bitmap with HCENTER and VCENTER at (100, 50) is drawn from (80,
     * 40). Unset flags leave the coordinate unchanged.
     */
    public static void drawBitmapAnchored(Canvas canvas, Paint paint, Bitmap bitmap, float x, float y, int anchor) {
        int srcHeight = bitmap.getHeight();
        int srcWidth  = bitmap.getWidth();

        if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            x -= srcWidth;
        } else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            x -= srcWidth >> 1;
        }

        if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            y -= srcHeight;
        } else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            y -= srcHeight >> 1;
        }

        canvas.drawBitmap(bitmap, x, y, paint);
    }

    /**
     * Same anchor rules as the float overload. Here the half size comes from an integer shift, so
     * an odd width of 41 moves x by 20.
     */
    public static void drawBitmapAnchored(Canvas canvas, Paint paint, Bitmap bitmap, int x, int y, int anchor) {
        int srcHeight = bitmap.getHeight();
        int srcWidth  = bitmap.getWidth();

        if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            x -= srcWidth;
        } else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            x -= srcWidth >> 1;
        }

        if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            y -= srcHeight;
        } else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            y -= srcHeight >> 1;
        }

        canvas.drawBitmap(bitmap, x, y, paint);
    }

    /**
     * Draws through drawBitmapAnchored, scaled by scaleFactor about (x, y). A factor of exactly 1
     * skips all canvas changes.
     */
    public static void drawScaledBitmap(Canvas canvas, Paint paint, Bitmap bitmap, int x, int y, int anchor, float scaleFactor) {
        if (scaleFactor == 1.0F) {
            GameUtils.drawBitmapAnchored(canvas, paint, bitmap, x, y, anchor);
        } else {
            DrawFilter oldFilter = canvas.getDrawFilter();
            canvas.save();

            // Scaling about (x, y) keeps the anchor point in place, so the anchored image grows or
            // shrinks around that point.
            canvas.scale(scaleFactor, scaleFactor, x, y);
            // PaintFlagsDrawFilter(0, flags) adds anti-aliasing and bitmap filtering to every
            // draw, which smooths the scaled pixels.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            GameUtils.drawBitmapAnchored(canvas, paint, bitmap, x, y, anchor);

            // The previous draw filter is set back explicitly after the restore.
            canvas.restore();
            canvas.setDrawFilter(oldFilter);
        }
    }

    /**
     * Expects a strip of 11 equal cells: digits 0 to 9 in cells 0 to 9, plus one extra cell at
     * index 10.
     */
    public static void drawDigits(Canvas canvas, Paint paint, Bitmap bitmap, int num, int x, int y, int anchor) {
        drawNumber(canvas, paint, bitmap, num, x, y, anchor, 11);
    }

    /**
     * Draws the decimal digits of num from a strip split into numOfDigit equal cells, taking digit
     * d from cell d. The number is anchored as one block, and then each digit is drawn at its own
     * x with anchor 20.
     */
    public static void drawNumber(Canvas canvas, Paint paint, Bitmap bitmap, int num, int x, int y, int anchor, int numOfDigit) {
        int srcW = bitmap.getWidth() / numOfDigit;
        int srcH = bitmap.getHeight();

        // A negative value draws only the extra cell at index 10 and no digits;
        // drawFractionBitmaps passes -1 to draw its separator this way.
        if (num < 0) {
            drawRegion(canvas, paint, bitmap, srcW * 10, 0, srcW, srcH, x, y, anchor);
            return ;
        }

        char digits[] = Integer.toString(num).toCharArray();
        int width = digits.length * srcW;

        // Unlike drawBitmapAnchored, these tests are independent, so an anchor with both flags set
        // shifts by both amounts.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width >> 1;
        }

        if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }

        if ((anchor & Graphics.VCENTER) != 0) {
            y -= srcH >> 1;
        }

        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= srcH;
        }

        for (int i = 0; i < digits.length; ++i) {
            // Example: 305 with 12-px cells is 36 px wide. HCENTER at x = 100 starts it at 82, and
            // cells 3, 0 and 5 are drawn at 82, 94 and 106.
            drawRegion(canvas, paint, bitmap, srcW * (digits[i] - '0'), 0, srcW, srcH, x + i * srcW, y, 20);
        }
    }

    /**
     * Copies a wSrc x hSrc area of the sheet to a same-sized area of the canvas, without scaling.
     * The anchor moves only the destination rectangle, with the same precedence as
     * drawBitmapAnchored.
     */
    public static void drawRegion(Canvas canvas, Paint paint, Bitmap bitmap, int xSrc, int ySrc, int wSrc, int hSrc, int x, int y, int anchor) {
        Rect src = new Rect();
        src.left = xSrc;
        src.top = ySrc;
        src.right = src.left + wSrc;
        src.bottom = src.top + hSrc;

        Rect dest = new Rect();
        dest.left = x;
        dest.top = y;
        if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            dest.left -= wSrc;
        } else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            dest.left -= wSrc >> 1;
        }

        if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            dest.top -= hSrc;
        } else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            dest.top -= hSrc >> 1;
        }

        dest.right = dest.left + wSrc;
        dest.bottom = dest.top + hSrc;

        canvas.drawBitmap(bitmap, src, dest, paint);
    }

    /**
     * Draws one wSrc x hSrc cell of a sheet at (x, y). For transforms 1 to 7 the canvas is first
     * mirrored or rotated around (x, y), and each case then applies its own anchor offsets. Zero
     * width or height draws nothing, and any other transform value draws with neither a transform
     * nor anchor offsets.
     */
    public static void drawTransformedRegion(Canvas canvas, Paint paint, Bitmap bitmap, int xSrc, int ySrc, int wSrc, int hSrc, int transform, int x, int y, int anchor) {
        if (wSrc == 0 || hSrc == 0) {
            return ;
        }
        // The save lets the single restore at the end undo both the canvas transform and the
        // REPLACE clip set below.
        canvas.save();
        switch (transform) {
            case 0:
                if ((anchor & Graphics.HCENTER) != 0) {
                    x -= wSrc >> 1;
                } else if ((anchor & Graphics.RIGHT) != 0) {
                    x -= wSrc;
                }

                if ((anchor & Graphics.VCENTER) != 0) {
                    y -= hSrc >> 1;
                } else if ((anchor & Graphics.BOTTOM) != 0) {
                    y -= hSrc;
                }
                break;
            case 1:
                canvas.scale(-1, 1, x, y);
                canvas.rotate(180, x, y);

                if ((anchor & Graphics.HCENTER) != 0) {
                    x -= wSrc >> 1;
                } else if ((anchor & Graphics.RIGHT) != 0) {
                    x -= wSrc;
                }

                if ((anchor & Graphics.VCENTER) != 0) {
                    y -= hSrc >> 1;
                } else if ((anchor & Graphics.TOP) != 0) {
                    y -= hSrc;
                }
                break;
            case 2:
                canvas.scale(-1, 1, x, y);
                if ((anchor & Graphics.HCENTER) != 0) {
                    x -= wSrc >> 1;
                } else if ((anchor & Graphics.LEFT) != 0) {
                    x -= wSrc;
                }

                if ((anchor & Graphics.VCENTER) != 0) {
                    y -= hSrc >> 1;
                } else if ((anchor & Graphics.BOTTOM) != 0) {
                    y -= hSrc;
                }
                break;
            case 3:
                canvas.rotate(180, x, y);
                if ((anchor & Graphics.HCENTER) != 0) {
                    x -= wSrc >> 1;
                } else if ((anchor & Graphics.LEFT) != 0) {
                    x -= wSrc;
                }

                if ((anchor & Graphics.VCENTER) != 0) {
                    y -= hSrc >> 1;
                } else if ((anchor & Graphics.TOP) != 0) {
                    y -= hSrc;
                }
                break;
            case 4:
                canvas.scale(-1, 1, x, y);
                canvas.rotate(90, x, y);

                if ((anchor & Graphics.HCENTER) != 0) {
                    y -= hSrc >> 1;
                } else if ((anchor & Graphics.RIGHT) != 0) {
                    y -= hSrc;
                }

                if ((anchor & Graphics.VCENTER) != 0) {
                    x -= hSrc >> 1;
                } else if ((anchor & Graphics.BOTTOM) != 0) {
                    x -= hSrc;
                }
                break;
            case 5:
                canvas.rotate(90, x, y);

                if ((anchor & Graphics.HCENTER) != 0) {
                    y -= hSrc >> 1;
                } else if ((anchor & Graphics.LEFT) != 0) {
                    y -= hSrc;
                }

                if ((anchor & Graphics.VCENTER) != 0) {
                    x -= wSrc >> 1;
                } else if ((anchor & Graphics.BOTTOM) != 0) {
                    x -= wSrc;
                }
                break;
            case 6:
                canvas.rotate(270, x, y);
                if ((anchor & Graphics.HCENTER) != 0) {
                    y -= hSrc >> 1;
                } else if ((anchor & Graphics.RIGHT) != 0) {
                    y -= hSrc;
                }

                if ((anchor & Graphics.VCENTER) != 0) {
                    x -= wSrc >> 1;
                } else if ((anchor & Graphics.TOP) != 0) {
                    x -= wSrc;
                }
                break;
            case 7:
                canvas.scale(-1, 1, x, y);
                canvas.rotate(270, x, y);
                if ((anchor & Graphics.HCENTER) != 0) {
                    y -= hSrc >> 1;
                } else if ((anchor & Graphics.LEFT) != 0) {
                    y -= hSrc;
                }

                if ((anchor & Graphics.VCENTER) != 0) {
                    x -= wSrc >> 1;
                } else if ((anchor & Graphics.TOP) != 0) {
                    x -= wSrc;
                }
                break;
            default:
                break;
        }

        // The clip is set in the transformed coordinates, so it cuts the cell out of the sheet
        // after the rotation or mirroring.
        clipCanvas(canvas, x, y, wSrc, hSrc);

        // Shifting by the source offset puts the cell's top-left corner at (x, y), and the clip
        // hides the rest of the sheet.
        canvas.drawBitmap(bitmap, x - xSrc, y - ySrc, paint);
        canvas.restore();
    }

    /**
     * Draws num one character at a time from a strip split into piece equal cells. The whole
     * string is anchored as one block, and each character takes one cell width. A null or empty
     * string draws nothing.
     */
    public static void drawTimeText(Canvas canvas, Paint paint, Bitmap bitmap, String num, int x, int y, int anchor, int piece) {
        // With fewer than 11 cells the call only logs a warning and draws nothing.
        if (piece < 11) {
            Logger.log("警告。drawTimeNum()方法中参数_piece = " + piece + "_不合法，不建议使用drawTimeNum()方法...");
            return ;
        }
        int srcW = bitmap.getWidth() / piece;
        int srcH = bitmap.getHeight();

        if (num == null || "".equals(num)) {
            return ;
        }

        char digits[] = num.toCharArray();
        int width = digits.length * srcW;

        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width >> 1;
        }

        if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }

        if ((anchor & Graphics.VCENTER) != 0) {
            y -= srcH >> 1;
        }

        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= srcH;
        }

        for (int i = 0; i < digits.length; ++i) {
            int d = digits[i] - '0';
            // Characters below '0' take a separator cell. When the strip has 12 cells, that is
            // cell 11. ':' is '0' + 10 and takes cell 10.
            if (d < 0) {
                int index = 0;
                if (piece == 12) {
                    index = srcW * 11;
                } else {
                    // With any cell count other than 12, characters below '0' use the cell at
                    // srcW, which is cell 1.
                    index = srcW;
                }
                drawRegion(canvas, paint, bitmap, index, 0, srcW, srcH, x + i * srcW, y, 20);
            } else {
                drawRegion(canvas, paint, bitmap, srcW * (digits[i] - '0'), 0, srcW, srcH, x + i * srcW, y, 20);
            }
        }
    }

    /**
     * Draws num with one bitmap per digit, indexed by the digit's value. Every bitmap is laid out
     * with the width and height of bitmaps[0], so all of them need that size. A null array draws
     * nothing.
     */
    public static void drawNumberBitmaps(Canvas canvas, Paint paint, Bitmap[] bitmaps, int num, int x, int y, int anchor) {
        if (bitmaps != null) {
            int srcW = bitmaps[0].getWidth();
            int srcH = bitmaps[0].getHeight();

            char digits[] = Integer.toString(num).toCharArray();
            int width = digits.length * srcW;

            if ((anchor & Graphics.HCENTER) != 0) {
                x -= width >> 1;
            }

            if ((anchor & Graphics.RIGHT) != 0) {
                x -= width;
            }

            if ((anchor & Graphics.VCENTER) != 0) {
                y -= srcH >> 1;
            }

            if ((anchor & Graphics.BOTTOM) != 0) {
                y -= srcH;
            }

            for (int i = 0; i < digits.length; ++i) {
                GameUtils.drawBitmapAnchored(canvas, paint, bitmaps[digits[i] - '0'], x + i * srcW, y, 20);
            }
        }
    }

    /**
     * Draws two numbers with a separator bitmap between them, anchored as one block. bitmaps[0..9]
     * are the digit images and bitmaps[10] is the separator. The width uses the last element's
     * width while drawing uses bitmaps[10], so the two agree when the array has 11 elements.
     */
    public static void drawScore(Canvas canvas, Paint paint, Bitmap[] bitmaps, int arg1, int arg2, int x, int y, int anchor) {
        int srcW = bitmaps[0].getWidth();
        int srcH = bitmaps[0].getHeight();

        // Example with 16-px digits and an 8-px separator: 2 and 10 give (1 + 2) * 16 + 8 = 56 px.
        int width = (String.valueOf(arg1).length() + String.valueOf(arg2).length()) * srcW
                + bitmaps[bitmaps.length - 1].getWidth();

        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width >> 1;
        }

        if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }

        if ((anchor & Graphics.VCENTER) != 0) {
            y -= srcH >> 1;
        }

        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= srcH;
        }

        drawNumberBitmaps(canvas, paint, bitmaps, arg1, x, y, 20);
        x += String.valueOf(arg1).length() * srcW;
        // The separator is drawn at y + srcH / 2, the vertical middle of the digit row, with
        // anchor 6, and the second number starts right after the separator's width.
        GameUtils.drawBitmapAnchored(canvas, paint, bitmaps[10], x, y + srcH / 2, 6);
        x += bitmaps[10].getWidth();
        drawNumberBitmaps(canvas, paint, bitmaps, arg2, x, y, 20);
    }

    /**
     * Replaces the clip with clipRect instead of intersecting it with the current clip.
     */
    public static void clipCanvas(Canvas canvas, Rect clipRect) {
        canvas.clipRect(clipRect, Region.Op.REPLACE);
    }

    /**
     * Draws str with the font's paint, placed by anchor around (x, y): x moves by the full or half
     * string width, and the baseline by the full or half line height. Each flag is tested on its
     * own, so both flags of a pair can apply together. A null font or string draws nothing.
     */
    public static void drawText(Canvas canvas, TextFont font, String str, int color, int x, int y, int anchor) {
        if (font != null && str != null) {
            int width = font.stringWidth(str);
            int height = font.getLineHeight();
            // Canvas.drawText takes a baseline y, so the ascent from TextFont is added to turn the
            // given y into a baseline.
            int baseLineY  = y + font.getAscent();

            if ((anchor & Graphics.HCENTER) != 0) {
                x -= width >> 1;
            }

            if ((anchor & Graphics.RIGHT) != 0) {
                x -= width;
            }

            if ((anchor & Graphics.VCENTER) != 0) {
                baseLineY -= height >> 1;
            }

            if ((anchor & Graphics.BOTTOM) != 0) {
                baseLineY -= height;
            }

            // The color is written into the font's shared paint and stays set after the call.
            font.getPaint().setColor(color);
            canvas.drawText(str, x, baseLineY, font.getPaint());
        }
    }

    /**
     * Uses the same anchoring as drawText, but draws the string five times to give it a one-pixel
     * outline.
     */
    public static void drawOutlinedText(Canvas canvas, TextFont font, String str, int x, int y, int color, int colorOutline, int anchor) {
        if (font != null && str != null) {
            int height = font.getLineHeight();
            int width = font.stringWidth(str);
            int baseLineY  = y + font.getAscent();

            if ((anchor & Graphics.HCENTER) != 0) {
                x -= width >> 1;
            }

            if ((anchor & Graphics.RIGHT) != 0) {
                x -= width;
            }

            if ((anchor & Graphics.VCENTER) != 0) {
                baseLineY -= height >> 1;
            }

            if ((anchor & Graphics.BOTTOM) != 0) {
                baseLineY -= height;
            }

            // Four copies shifted one pixel left, right, up and down in the outline color form the
            // outline; the main color is drawn last so it sits on top.
            font.getPaint().setColor(colorOutline);
            canvas.drawText(str, x - 1, baseLineY, font.getPaint());
            canvas.drawText(str, x + 1, baseLineY, font.getPaint());
            canvas.drawText(str, x, baseLineY - 1, font.getPaint());
            canvas.drawText(str, x, baseLineY + 1, font.getPaint());

            font.getPaint().setColor(color);
            canvas.drawText(str, x, baseLineY, font.getPaint());
        }
    }

    public static void drawShadowText(Canvas canvas, TextFont font, String str, int x, int y, int color, int colorOutline, int colorShadow, int anchor) {
        drawOutlinedText(canvas, font, str, x, y, color, colorOutline, anchor);

        // The anchor offset is worked out again so the extra pass can be drawn with a fixed
        // anchor. Only y is shifted here, because drawText adds the ascent itself.
        int height = font.getLineHeight();
        int width = font.stringWidth(str);
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width >> 1;
        }

        if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }

        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height >> 1;
        }

        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        }

        // This shadow-colored pass is drawn after the outlined text and one pixel higher, so it is
        // painted over it.
        drawText(canvas, font, str, colorShadow, x, y - 1, 20);
    }

    /**
     * Smoothing copies the game view's draw filter onto the canvas. Turning it off removes any
     * draw filter, including one set by another helper.
     */
    public static void setCanvasSmoothing(Canvas canvas, boolean isSmoothing) {
        if (isSmoothing) {
            canvas.setDrawFilter(GameActivity.getInstance().getGameView().getDrawFilter());
        } else {
            canvas.setDrawFilter(null);
        }
    }

    /**
     * Grayscale and contrast share the paint's single color-filter slot, so setting one replaces
     * the other, and passing false clears whichever is set.
     */
    public static void setGrayscale(Paint paint, boolean glayscale) {
        if (glayscale) {
            paint.setColorFilter(grayscaleFilter);
        } else {
            paint.setColorFilter(null);
        }
    }

    /**
     * Writes msg as a 2-byte length followed by its UTF-8 bytes, the format readShortString reads.
     * Null and empty strings both write only a 0 length, so both read back as "". Write errors are
     * logged and swallowed, so the caller cannot tell the stream is incomplete.
     */
    public static void writeShortString(DataOutputStream dos, String msg) {
        if (msg == null || msg.length() == 0) {
            try {
                dos.writeShort((short) 0);
            } catch (Exception localException) {
                Logger.log("Util->writeString() EX:" + localException.toString());
            }
        } else {
            try {
                byte temp[] = msg.getBytes("UTF-8");
                // The prefix counts UTF-8 bytes, not characters: "ab€" has 3 characters but 5
                // bytes, so 5 is written.
                dos.writeShort((short) temp.length);
                dos.write(temp);
            } catch (Exception localException) {
                Logger.log("Util->writeString() EX:" + localException.toString());
            }
        }
    }

    /**
     * Deletes depth first, so each directory is already empty when its own delete runs;
     * File.delete refuses a non-empty directory. Delete results are not checked, so a file that
     * cannot be removed stays without notice. A null argument is ignored.
     */
    public static void deleteRecursively(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                for (int i = 0; i < children.length; i++) {
                    deleteRecursively(children[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * Stores the names in paramArrayList as the file list in the external ass folder, which
     * readUpdatedFileList reads back. A null or empty list returns before the file is touched, so
     * an earlier list stays as it was. Elements must be Strings; failures, including a wrong
     * element type, are swallowed and can leave a partly written file.
     */
    public static void saveUpdatedFileList(ArrayList paramArrayList) {
        if (paramArrayList == null || paramArrayList.size() == 0)
            return;
        Logger.log("开始执行。。writeScardAssPathAlreadyUpdateFileNameList----Size:"+paramArrayList.size());
        try {
            String flag = Environment.getExternalStorageState();
            if (flag.equals(Environment.MEDIA_MOUNTED)) {
                String sdcardAssFilePath = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/" + "filList.bin";
                File saveFile = new File(sdcardAssFilePath);
                if (!saveFile.getParentFile().exists()) {
                    saveFile.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(saveFile);
                DataOutputStream dop = new DataOutputStream(fos);

                // Format: a 4-byte count, then each name as writeUTF data (a 2-byte length and
                // modified UTF-8 bytes), the layout readUpdatedFileList expects.
                dop.writeInt(paramArrayList.size());

                for (int i = 0; i < paramArrayList.size(); i++) {
                    dop.writeUTF((String) paramArrayList.get(i));
                }
                dop.close();
                fos.close();
            } else if (flag.equals(Environment.MEDIA_REMOVED)) {
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only media (MEDIA_MOUNTED_READ_ONLY) gives false.
     */
    public static boolean isSdcardMounted() {
        String flag = Environment.getExternalStorageState();
        return flag.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Tests (x, y) against the rectangle at (dx, dy) of the given size, with all four edges
     * included: (110, 60) is inside (100, 50, 10, 10) because 110 <= 110 and 60 <= 60. Because the
     * right and bottom edges count, the tested area is one pixel wider and taller than width x
     * height.
     */
    public static boolean containsPoint(int x, int y, int dx, int dy,
                                        int width, int height) {
        return (x >= dx && x <= dx + width && y >= dy && y <= dy + height);
    }

    /**
     * Overlap test for two rectangles given as x, y, width, height. The comparisons are strict, so
     * rectangles that only share an edge do not intersect: (0, 0, 10, 10) and (10, 0, 5, 5) give
     * false because 10 < 10 fails.
     */
    public static boolean rectsIntersect(int x1, int y1, int w1, int h1, int x2,
                                         int y2, int w2, int h2) {
        return (x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1);
    }

    /**
     * Writes content to filePath relative to the external ass folder, creating missing parent
     * folders and replacing any existing file. Returns true once the bytes are written and the
     * stream is closed. Returns false when storage is not mounted, or when any step throws, after
     * the stack trace is printed.
     */
    public static boolean saveToSdcard(String filePath, byte[] content) { // /football_appchina/ass/xxx.xxx
        try {
            String flag = Environment.getExternalStorageState();
            if (flag.equals(Environment.MEDIA_MOUNTED)) {
                String sdcardFilePath = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/" + filePath;
                File file = new File(sdcardFilePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(content);
                fos.flush();
                fos.close();
                return true;
            } else if (flag.equals(Environment.MEDIA_REMOVED)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Drains the stream into a byte array 1 KB at a time and closes the stream after a successful
     * read. A null stream gives null, and so does a read error, since the result is only assigned
     * after the loop finishes.
     */
    public static byte[] readAllBytes(InputStream fileSrc) {
        byte[] readBytesArray = null;
        if (fileSrc != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] result = new byte[1024];
            int n = 0;

            try {
                while ((n = fileSrc.read(result)) != -1) {
                    bos.write(result, 0, n);
                }
                bos.flush();
                readBytesArray = bos.toByteArray();
                bos.close();
                fileSrc.close();
                return readBytesArray;
            } catch (Exception e) {
                Logger.log("getByteArrayFromStream()." + "EX:" + e.toString());
            }
        }

        return readBytesArray;
    }

    /**
     * Returns the bytes of the first entry whose name equals fileName exactly, folder prefix
     * included. The zip comes from openZipStream, so an external copy is used when present.
     * Returns null when either name is null, the zip cannot be opened, no entry matches or reading
     * fails. The stream is closed in finally.
     */
    public static byte[] readZipEntry(String zipName, String fileName) {
        byte[] readBytesArray = null;
        if (zipName != null && fileName != null) {
            ZipInputStream curZIPReader = null;
            try {
                curZIPReader = openZipStream(zipName);
                if (curZIPReader != null) {
                    // A ZipInputStream is read entry by entry: after getNextEntry, read returns
                    // that entry's data until -1, so a match is read straight from the current
                    // position.
                    ZipEntry fileEntry = curZIPReader.getNextEntry();

                    while (fileEntry != null) {
                        String _entryFileName = fileEntry.getName();
                        if (fileName.equals(_entryFileName)) {
                            byte[] buf = new byte[512];

                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            int nread = 0;
                            while ((nread = curZIPReader.read(buf)) != -1) {
                                out.write(buf, 0, nread);
                            }
                            out.flush();
                            readBytesArray = out.toByteArray();
                            out.close();
                            return readBytesArray;
                        }
                        fileEntry = curZIPReader.getNextEntry();
                    }
                }
            } catch (Exception e) {
                Logger.log("Util->getZIPByteArrayBySubFileName..." + "EX:" + e.toString());
            } finally {
                if (curZIPReader != null) {
                    try {
                        curZIPReader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return readBytesArray;
    }

    /**
     * Draws paramInt values from arrgi without replacement, in draw order; each pick takes a
     * random index among the remaining values and removes it. Example: [10, 20, 30] with 2 might
     * take index 1 (20), leaving [10, 30], then index 0 (10), giving [20, 10]. Returns null for a
     * null array or when more values are asked for than exist; 0 gives an empty array.
     */
    public static int[] pickRandom(int arrgi[], int paramInt) {
        if (arrgi != null && paramInt <= arrgi.length) {
            int result[] = new int[paramInt];
            int indexNode = 0;

            for (int i = 0; i < paramInt; i++) {
                indexNode = randomInRange(0, arrgi.length - 1);
                result[i] = arrgi[indexNode];
                // removeAt returns a new, shorter array, so a picked value cannot be drawn again
                // and the caller's array is left unchanged.
                arrgi = removeAt(arrgi, indexNode);
            }

            return result;
        }
        return null;
    }

    /**
     * Returns the strings of paramArrayOfString that are not in paramArrayList, in their original
     * order. Matching uses equals, so every copy of an excluded value is dropped. A null or empty
     * exclusion list returns the same array object, not a copy, and a null input returns null.
     */
    public static String[] excludeStrings(String[] paramArrayOfString, ArrayList paramArrayList) {
        if (paramArrayOfString == null)
            return null;

        if (paramArrayList == null || paramArrayList.size() == 0)
            return paramArrayOfString;

        ArrayList localArrayList = new ArrayList();
        for (int i = 0; i < paramArrayOfString.length; i++) {
            if (!paramArrayList.contains(paramArrayOfString[i]))
                localArrayList.add(paramArrayOfString[i]);
        }

        return (String[]) localArrayList.toArray(new String[0]);
    }

    public static float truncateDecimals(float value, int decimalCount) {
        String str = value + "";
        int i = str.indexOf(".");
        if(i != -1){
            i = i +2;
            str = str.substring(0, i);
        }
        return Float.parseFloat(str);
    }

    /**
     * Returns a value from min to max inclusive, with the bounds accepted in either order: (5, 3)
     * is swapped to 3..5 with range 3. Equal bounds return that value without drawing a number.
     */
    public static int randomInRange(int min, int max) {
        int range = 1;
        if (max == min) {
            return max;
        } else if (max >= min) {
            range = max - min + 1;
        } else {
            range = min - max + 1;
            int temp = min;
            min = max;
            max = temp;
        }

        int retVal = 0;
        try {
            // The remainder of nextInt by range lies between -(range - 1) and range - 1, so its
            // absolute value is an offset from 0 to range - 1.
            retVal = min + Math.abs(random.nextInt() % range);
        } catch (Exception e) {
            e.printStackTrace();
            retVal = -1;
        }
        return retVal;
    }

    /**
     * Returns a new bitmap holding the image rotated by paramFloat degrees, sized to the rotated
     * bounding box. createBitmap moves the result into positive coordinates, so a 100x50 bitmap
     * rotated by 90 comes back 50x100. Filtering is on to smooth the rotated pixels.
     */
    public static Bitmap rotateBitmap(Bitmap paramBitmap, float paramFloat) {
        Matrix localMatrix = new Matrix();
        localMatrix.postRotate(paramFloat);
        return Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), localMatrix, true);
    }

    /**
     * Opens the file from the sdcard ass folder if it exists there, otherwise from the assets.
     */
    public static InputStream openAssStream(String assetPath) {
        String tempPath = null;
        try {
            // Newlines are removed, so names read from line-based lists still resolve.
            tempPath = assetPath.replaceAll("\n", "");
            String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/" + tempPath;
            File sdcardFile = new File(sdcardPath);

            if (sdcardFile.exists()) {
                return new FileInputStream(sdcardPath);
            }
        } catch (Exception localException) {
        }

        // Also reached when the storage lookup throws. openAssetStream returns null if the asset
        // is missing too.
        return openAssetStream(tempPath);
    }

    /**
     * Turns seconds into HH:MM:SS. Hours are not wrapped and use more digits past 99: 3725 gives
     * "01:02:05", and 360000 gives "100:00:00".
     */
    public static String formatHms(int times) {
        int hour = 0;
        int minute = 0;
        int second = times;
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        return (hour < 10 ? "0" : "") + hour + ":"
                + (minute < 10 ? "0" : "") + minute + ":"
                + (second < 10 ? "0" : "") + second;
    }

    /**
     * Same layout as formatHms but from milliseconds; the fraction of a second is dropped, so
     * 3725999 ms gives "01:02:05".
     */
    public static String formatHmsMillis(long times) {
        int hour = 0;
        int minute = 0;
        int second = (int)(times / 1000);
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        return (hour < 10 ? "0" : "") + hour + ":"
                + (minute < 10 ? "0" : "") + minute + ":"
                + (second < 10 ? "0" : "") + second;
    }

    /**
     * Fills with the given color. The paint is reset first so leftover stroke or filter settings
     * do not apply, and again afterwards, so the caller gets a default paint back.
     */
    public static void fillRect(Canvas canvas, Paint paint, int color,
                                int x, int y, int width, int height) {
        paint.reset();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
        paint.reset();
    }

    /**
     * Draws a segment of the given stroke width. Canvas.drawLine ignores the paint's style, so
     * FILL still draws the line. The paint ends reset.
     */
    public static void drawLine(Canvas canvas, Paint paint, int color, int x1, int y1, int x2, int y2, int strokeWidth) {
        paint.reset();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.reset();
    }

    /**
     * Outlines a rounded rectangle with arcWidth and arcHeight as the x and y corner radii; half
     * of the stroke falls outside the rectangle's edge.
     */
    public static void strokeRoundRect(Canvas canvas, Paint paint, int color, int x, int y, int width, int height, int arcWidth, int arcHeight, int strokeWidth) {
        paint.reset();

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(x, y, x + width, y + height),
                arcWidth, arcHeight, paint);

        paint.reset();
    }

    /**
     * Draws a bar of the given total width from an image split into three equal cells: the left
     * cell once at x, the middle cell repeated, and the right cell at the end. Example: a 30-px
     * image has 10-px cells, and width 55 leaves an inner span of 35. That gives full middle
     * copies at x + 10, x + 20 and x + 30, plus a 5-px slice from the start of the middle cell.
     * The slice and the right cell are given x + 45 and x + 55 (x plus the full width) with anchor
     * 24.
     */
    public static void drawHorizontalStretch(Canvas canvas, Paint paint, Bitmap image, int x, int y, int width) {
        int timesD = 0;
        int timesDMore = 0;

        int srcW = image.getWidth() / 3;

        width -= 2 * srcW;
        timesD = width / srcW;
        timesDMore = width % srcW;

        drawTransformedAt(canvas, paint, image, 0, 0, srcW, image.getHeight(), 0, x, y, 20);
        for (int i = 0; i < timesD; i++) {
            drawTransformedAt(canvas, paint, image, srcW, 0, srcW, image.getHeight(), 0, x + srcW + i * srcW, y, 20);
        }

        if (timesDMore != 0)
            drawTransformedAt(canvas, paint, image, srcW, 0, timesDMore, image.getHeight(), 0, x + width + srcW, y, 24);

        drawTransformedAt(canvas, paint, image, 2 * srcW, 0, srcW, image.getHeight(), 0, x + width + 2 * srcW, y, 24);
    }

    /**
     * Draws arg1, the separator cell and arg2 from an 11-cell strip, anchored as one block.
     * Example: an 88-px strip (8-px cells) with 3 and 12 gives width (1 + 1 + 2) * 8 = 32. HCENTER
     * at x = 100 starts the block at 84, so 3 goes at 84, the separator at 92 and 12 at 100.
     */
    public static void drawFractionBitmaps(Canvas canvas, Paint paint, Bitmap image, int x, int y, int anchor, int arg1, int arg2) {
        int width = image.getWidth() / 11;
        int height = image.getHeight();
        width *= String.valueOf(arg1).length() + 1 + String.valueOf(arg2).length();

        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width >> 1;
        }

        if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }

        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height >> 1;
        }

        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        }

        drawDigits(canvas, paint, image, arg1, x, y, 20);
        x += String.valueOf(arg1).length() * (image.getWidth() / 11);
        // -1 makes drawNumber draw only cell 10, the separator.
        drawDigits(canvas, paint, image, -1, x, y, 20);
        x += image.getWidth() / 11;
        drawDigits(canvas, paint, image, arg2, x, y, 20);
    }

    /**
     * Returns a new array one element shorter, without the element at paramInt, by copying the
     * parts before and after it: [4, 7, 9, 2] with index 1 gives [4, 9, 2]. Returns null for a
     * null array or an index past the end.
     */
    private static int[] removeAt(int paramArrayOfInt[], int paramInt) {
        if (paramArrayOfInt == null || paramInt > paramArrayOfInt.length - 1)
            return null;

        int[] result = new int[paramArrayOfInt.length - 1];
        if (paramInt != 0)
            System.arraycopy(paramArrayOfInt, 0, result, 0, paramInt);
        System.arraycopy(paramArrayOfInt, paramInt + 1, result, paramInt, paramArrayOfInt.length - (paramInt + 1));

        return result;
    }

    /**
     * Draws the region (x, y, srcW, srcH) of image at (destX, destY), flipped or rotated by
     * transform; transform 0 is a plain drawRegion. For the other codes the source coordinates and
     * sizes are remapped first. A Matrix then places the whole image so the region falls on the
     * destination, the canvas is clipped to that rectangle, and the whole image is drawn through
     * the clip. Afterwards the earlier clip bounds are restored with REPLACE; only the bounds are
     * kept.
     */
    public static void drawTransformedAt(Canvas canvas, Paint paint, Bitmap image, int x, int y, int srcW, int srcH, int transform, int destX, int destY, int anchor) {
        if (transform == 0) {
            drawRegion(canvas, paint, image, x, y, srcW, srcH, destX, destY, anchor);
        } else {
            int temp;
            int swap;
            switch (transform) {
                case 1:
                    temp = image.getHeight() - srcH - y;
                    swap = srcH;
                    srcH = srcW;
                    srcW = swap;
                    y = x;
                    x = temp;
                    break;
                case 2:
                    temp = image.getWidth() - srcW - x;
                    swap = srcH;
                    srcH = srcW;
                    srcW = swap;
                    x = y;
                    y = temp;
                    break;
                case 3:
                    temp = image.getWidth() - srcW - x;
                    x = image.getHeight() - srcH - y;
                    y = temp;
                    swap = srcW;
                    srcW = srcH;
                    srcH = swap;
                    break;
                case 4:
                    break;
                case 5:
                    y = image.getHeight() - srcH - y;
                    break;
                case 6:
                    x = image.getWidth() - srcW - x;
                    break;
                case 7:
                    y = image.getHeight() - srcH - y;
                    x = image.getWidth() - srcW - x;
                    break;
                default:
                    swap = srcH;
                    srcH = srcW;
                    srcW = swap;
                    swap = y;
                    y = x;
                    x = swap;
                    break;
            }

            // Anchoring uses srcH as the drawn width and srcW as the drawn height, matching the
            // destination rectangle built below.
            if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
                destX -= srcH;
            } else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
                destX -= srcH >> 1;
            }

            if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
                destY -= srcW;
            } else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
                destY -= srcW >> 1;
            }

            // The clip bounds are kept as numbers so they can be reapplied after the draw;
            // otherwise the REPLACE clip set below would stay in force.
            Rect bakClipRect = canvas.getClipBounds();
            int backClipRectLeft = bakClipRect.left;
            int bakcClipRectTop = bakClipRect.top;
            int bakcClipRectW = bakClipRect.width();
            int bakcClipRectH = bakClipRect.height();

            Matrix mv = new Matrix();
            switch (transform) {
                case 5:
                    mv.postRotate(90);
                    mv.postTranslate(image.getHeight() + destX - y, destY - x);
                    break;
                case 3:
                    mv.postRotate(180);
                    mv.postTranslate(image.getWidth() + destX - y , image.getHeight() + destY - x );
                    break;
                case 6:
                    mv.postRotate(270);
                    mv.postTranslate(destX - y, image.getWidth() + destY - x );
                    break;
                case 2:
                    mv.postScale(-1, 1, image.getWidth() >> 1, 0);
                    mv.postTranslate(destX - y, destY - x);
                    break;
                case 1:
                    mv.postScale(1, -1);
                    mv.postTranslate(destX - y, image.getHeight() + destY - x);
                    break;
                case 7:
                    mv.postScale(-1, 1, image.getWidth() >> 1, 0);
                    mv.postRotate(90);
                    mv.postTranslate(image.getHeight() + destX - y, destY - x  );
                    break;
                case 4:
                    mv.postScale(1, -1);
                    mv.postRotate(90);
                    mv.postTranslate(destX - y, destY - x);
                    break;
                default:
                    mv.postScale(1, 1);
                    mv.postRotate(0);
                    mv.postTranslate(destX - y, destY - x);
                    break;
            }

            // Transforms 1, 2, 3 and the default swapped srcW and srcH above, so this rectangle
            // keeps the region's own width and height. Transforms 4 to 7 did not swap, so the
            // rectangle is the region's height wide and its width tall. If the rectangle lies
            // wholly outside the current clip, intersect returns false and nothing is drawn.
            Rect destRect = new Rect(destX, destY, (destX + srcH) , (destY + srcW) );
            if (bakClipRect.contains(destRect)) {
                clipCanvas(canvas, destRect.left, destRect.top, destRect.width(), destRect.height());
                canvas.drawBitmap(image, mv, paint);
            } else {
                if (destRect.intersect(bakClipRect)) {
                    clipCanvas(canvas, destRect.left, destRect.top, destRect.width(), destRect.height());
                    canvas.drawBitmap(image, mv, paint);
                }
            }

            clipCanvas(canvas, backClipRectLeft, bakcClipRectTop, bakcClipRectW, bakcClipRectH);
        }
    }

    /**
     * Installs the shared contrast filter, replacing any grayscale filter on the same paint;
     * passing false clears the paint's color filter.
     */
    public static void setContrast(Paint paint, boolean isContrast) {
        if (isContrast) {
            paint.setColorFilter(contrastFilter);
        } else {
            paint.setColorFilter(null);
        }
    }

    /**
     * True only when storage is mounted and the ass folder exists; other storage states and
     * exceptions give false. The result is logged.
     */
    public static boolean assDirExists() {
        try {
            String flag = Environment.getExternalStorageState();
            if (flag.equals(Environment.MEDIA_MOUNTED)) {
                String sdcardAssPath = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/";
                boolean isExists = new File(sdcardAssPath).exists();
                Logger.log("/football_appchina/ass/-------sdcardAssPathIsExists:" + isExists);
                return isExists;
            } else if (flag.equals(Environment.MEDIA_REMOVED)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Turns seconds into HH:MM with unbounded hours. Leftover seconds are dropped, not rounded:
     * 3725 gives "01:02", and 3599 gives "00:59".
     */
    public static String formatHourMinute(int times) {
        int hour = 0;
        int minute = 0;
        int second = times;
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        return (hour < 10 ? "0" : "") + hour + ":"
                + (minute < 10 ? "0" : "") + minute;
    }

    /**
     * Splits a count of seconds into days, hours and minutes, each padded to two digits; leftover
     * seconds are dropped. The day part, followed by string 1, appears only with at least one day;
     * hours are followed by string 2 and minutes by string 3. Example: 90061 s is 1 day, 1 hour, 1
     * minute and 1 second, giving "01" + string 1 + "01" + string 2 + "01" + string 3.
     */
    public static String formatDuration(long seconds) {
        long day = 0;
        long hour = 0;
        long minute = 0;
        long second = seconds;
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }

        if (day > 0) {
            return (day < 10 ? "0" : "") + day + LanguageStrings.getString((short) 1) + (hour < 10 ? "0" : "") + hour
                    + LanguageStrings.getString((short) 2) + (minute < 10 ? "0" : "") + minute +
                    LanguageStrings.getString((short) 3);
        } else {
            return (hour < 10 ? "0" : "") + hour + LanguageStrings.getString((short) 2) + (minute < 10 ? "0" : "") + minute +
                    LanguageStrings.getString((short) 3);
        }
    }

    /**
     * Draws an outline with the default stroke width left by reset, which is 0, a one-pixel
     * hairline; the paint is reset again afterwards.
     */
    public static final void strokeRect(Canvas canvas, Paint paint, int color, int x, int y, int w, int h) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        canvas.drawRect(x, y, x + w, y + h, paint);
        paint.reset();
    }

    /**
     * Deletes the external ass folder and everything in it, including the saved version number,
     * the updated file list and any downloaded zips, so later reads fall back to the packaged
     * assets. Returns true when the folder no longer exists afterwards, which also holds if it
     * never existed. Returns false when storage is not mounted or an exception occurs.
     */
    public static boolean clearAssDir() {
        try {
            String flag = Environment.getExternalStorageState();
            if (flag.equals(Environment.MEDIA_MOUNTED)) {
                String sdcardAssPath = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/";
                File sdcardAssPathX = new File(sdcardAssPath);
                deleteRecursively(sdcardAssPathX);
                boolean isDeleteOK = !sdcardAssPathX.exists();
                Logger.log("@@@@@@@@@@@@@删除存储卡AssPath是否成功:" + isDeleteOK);
                return isDeleteOK;
            } else if (flag.equals(Environment.MEDIA_REMOVED)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same lookup as openAssStream: newlines are stripped, the copy in the external ass
     * folder is tried first, then the packaged asset. readAllBytes reads the whole file and closes
     * the stream. The result is null when the name is null, the file is in neither place, or
     * reading fails.
     */
    public static byte[] readAssBytes(String fileName) {
        byte readBytesArray[] = null;
        try {
            String tempPath = fileName.replaceAll("\n", "");
            String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/" + tempPath;
            InputStream curInputStream = null;
            File sdcardFile = new File(sdcardPath);
            if (sdcardFile.exists()) {
                curInputStream = new FileInputStream(sdcardPath);
            } else {
                curInputStream = openAssetStream(tempPath);
            }

            readBytesArray = readAllBytes(curInputStream);
        } catch (Exception e) {
        }
        return readBytesArray;
    }

    /**
     * Returns paramInt2 distinct indices from 0 to paramInt1 - 1 in random order; with equal
     * arguments it is a full permutation, so (3, 3) might give [2, 0, 1]. Returns null when
     * paramInt2 is greater than paramInt1.
     */
    public static int[] shuffledIndices(int paramInt1, int paramInt2) {
        int[] arrayOfIndex = new int[paramInt1];
        for (int i = 0; i < arrayOfIndex.length; i++) {
            arrayOfIndex[i] = i;
        }
        return pickRandom(arrayOfIndex, paramInt2);
    }

    /**
     * Reads the 8-byte value written by saveAssVersion. Returns 0 when storage is not mounted, the
     * file is missing or the read fails, so those cases look the same as a stored 0. Both streams
     * are closed in finally.
     */
    public static long readSavedVersionNum() {
        long versionNum = 0;
        FileInputStream fis = null;
        DataInputStream dis = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sdcardAssPath = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/" + "versionNum.txt";
                File file = new File(sdcardAssPath);
                if (file.exists()) {
                    fis = new FileInputStream(file);
                    dis = new DataInputStream(fis);
                    versionNum = dis.readLong();
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return versionNum;
    }

    /**
     * 打开asset文件
     */
    public static InputStream openAssetStream(String assetPath) {
        InputStream fin = null;
        try {
            assetPath = assetPath.replaceAll("\n", "");
            // Needs the GameActivity instance. An IOException, such as a missing asset, is logged
            // and gives null.
            fin = GameActivity.getInstance().getAssets().open(assetPath);
        } catch (IOException e) {
            Logger.log("Util-getResourcesStreamFromAssets fileName:" + assetPath + ",EX:" + e.toString());
        }
        return fin;
    }

    /**
     * Gives a coarse duration text of at most two units, starting from the largest unit present.
     * Seconds become minutes, then hours, then days, and each step keeps its remainder in the
     * smaller unit. With days, hours are added only when there are more than 1: 93600 s (26 h)
     * gives "1" + string 1 + "2" + string 2. Under one minute the text is "1" followed by string
     * 3.
     */
    public static String formatRemainingTime(int seconds) {
        long tempS = seconds;
        long seconds_ = 0;

        long minutes = 0;
        long hours = 0;
        long days = 0;

        if (tempS >= 60) {
            minutes = tempS / 60;
            seconds_ = tempS % 60;
            tempS = minutes;
        }

        if (tempS >= 60) {
            hours = tempS / 60;
            minutes = tempS % 60;
            tempS = hours;
        }

        if (tempS >= 24) {
            days = tempS / 24;
            hours = tempS % 24;
            tempS = days;
        }

        if (days > 0) {
            return hours > 1 ? days + LanguageStrings.getString((short) 1) + hours +
                    LanguageStrings.getString((short) 2) : days + LanguageStrings.getString((short) 1);
        } else if (hours >= 1) {
            return hours + LanguageStrings.getString((short) 2);
        } else if(minutes >= 1) {
            return minutes + LanguageStrings.getString((short) 3);
        } else {
            return "1" + LanguageStrings.getString((short) 3);
        }
    }

    /**
     * Sleeps for millis. An interrupt is printed and swallowed, and the thread's interrupt status
     * stays cleared, so callers are not told of it.
     */
    public static final void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
    }

    /**
     * Unlike the other shape helpers, this one does not reset the paint. It draws with the paint's
     * current width and style and leaves the new color set on it.
     */
    public static void drawLine(Canvas canvas, Paint paint, int color, int x1, int y1, int x2, int y2) {
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /**
     * Turns seconds into mm:ss with minutes taken modulo 60, so hours disappear: 3725 s gives
     * "02:05".
     */
    public static String formatMinutesSecondsWrapped(int seconds) {
        int second = seconds;
        int minute = 0;

        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }

        if (minute >= 60) {
            minute = minute % 60;
        }

        return (minute < 10 ? "0" : "") + minute + ":"
                + (second < 10 ? "0" : "") + second;
    }

    /**
     * Formats epoch milliseconds as year-month-day and 24-hour time in the default time zone; a
     * new formatter is built on each call.
     */
    public static String formatDateTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(time));
    }

    /**
     * Reads the list written by saveUpdatedFileList: an int count, then that many writeUTF
     * strings. Returns an empty list when storage is not mounted or the file is missing. If
     * reading fails partway, the entries read so far are returned.
     */
    public static ArrayList readUpdatedFileList() {
        ArrayList result = new ArrayList();
        FileInputStream fis = null;
        DataInputStream dis = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sdcardAssFilePath = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/" + "filList.bin";
                Logger.log("readScardAssPathAlreadyUpdateFileNameList------->sdcardAssFilePath:"+sdcardAssFilePath);
                File file = new File(sdcardAssFilePath);
                if (file.exists()) {
                    fis = new FileInputStream(file);
                    dis = new DataInputStream(fis);
                    int size = dis.readInt();
                    Logger.log("开始执行。。readScardAssPathAlreadyUpdateFileNameList----Size:"+size);
                    for (int i = 0; i < size; i++) {
                        result.add(dis.readUTF());
                    }
                }
            }
        } catch (Exception localException) {
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Wraps openAssStream, so the external copy is used when present. The caller owns the returned
     * stream and must close it. Returns null for a null name or when neither source has the file.
     */
    public static ZipInputStream openZipStream(String zipFileName) {
        if (zipFileName != null) {
            ZipInputStream curZIPReader = null;
            InputStream assetStream = openAssStream(zipFileName);
            if (assetStream != null) {
                curZIPReader = new ZipInputStream(assetStream);
                return curZIPReader;
            }
        }
        return null;
    }

    /**
     * Turns seconds into mm:ss without wrapping the minutes: 3725 gives "62:05", and 6000 gives
     * "100:00".
     */
    public static String formatMinutesSecondsInt(int paramInt) {
        int i1 = paramInt;
        int i2 = 0;
        if (i1 >= 60) {
            i2 = i1 / 60;
            i1 %= 60;
        }

        return (i2 >= 10 ? "" : "0") + i2 + ":" + (i1 >= 10 ? "" : "0") + i1;
    }

    /**
     * Unpacks a zip saved in the external ass folder into that same folder, keeping each entry's
     * relative path. Directory entries are skipped because saveToSdcard creates parent folders
     * itself, and isInsideAssDir skips entries whose paths resolve outside the folder. Each file
     * is held fully in memory before it is written. Nothing happens when storage is not mounted or
     * the zip is missing; an exception ends the loop and keeps the entries already written.
     */
    public static void extractZip(String fileName) {
        if (!isSdcardMounted())
            return;

        String zipFile = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/" + fileName;

        if (!new File(zipFile).exists())
            return;

        ZipInputStream curZIPReader = null;
        try {
            curZIPReader = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry fileEntry = curZIPReader.getNextEntry();
            while (fileEntry != null) {
                String _entryFileName = fileEntry.getName();
                if (!_entryFileName.endsWith("/") && isInsideAssDir(_entryFileName)) {

                    byte[] buf = new byte[512];

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    int nread = 0;
                    while ((nread = curZIPReader.read(buf)) != -1) {
                        out.write(buf, 0, nread);
                    }
                    out.flush();
                    // saveToSdcard prefixes the same ass folder path, so the file is written where
                    // isInsideAssDir checked.
                    saveToSdcard(_entryFileName, out.toByteArray());
                    Logger.log("zipFile---FileName:" + _entryFileName + "_______________outFileName:" + _entryFileName);
                    out.close();
                }
                fileEntry = curZIPReader.getNextEntry();
            }
        } catch (Exception localException) {
            Logger.log("Util->decompressInSdcardUIZIPFile....EX:" + localException.toString() + "------zipName:" + zipFile);
        } finally {
            if (curZIPReader != null) {
                try {
                    curZIPReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Checks that an entry path joined to the ass folder still lands inside it once
     * getCanonicalFile resolves "..", "." and symbolic links. The prefix includes the trailing
     * separator, so the folder itself and sibling folders whose names only begin with the same
     * text are rejected. "img/a.png" passes, while "../a.png" resolves to the parent folder and
     * fails. An IOException here ends extractZip's loop through its catch.
     */
    private static boolean isInsideAssDir(String relativePath) throws IOException {
        File base = new File(Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/").getCanonicalFile();
        File target = new File(base, relativePath).getCanonicalFile();
        return target.getPath().startsWith(base.getPath() + File.separator);
    }

    /**
     * Deletes the file list that saveUpdatedFileList writes, after which readUpdatedFileList
     * returns an empty list. Returns true only when the file existed and was deleted; a missing
     * file, unmounted storage or an exception give false.
     */
    public static boolean deleteUpdatedFileList() {
        try {
            String flag = Environment.getExternalStorageState();
            if (flag.equals(Environment.MEDIA_MOUNTED)) {
                String sdcardAssPath = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/" + "filList.bin";
                File sdcardAssPathX = new File(sdcardAssPath);
                boolean isDeleteOK = false;
                if (sdcardAssPathX.exists()) {
                    isDeleteOK = sdcardAssPathX.delete();
                    Logger.log("@@@@@@@@@@@@@删除存储卡已经更新的文件列表文件,是否成功:"+isDeleteOK);
                    return isDeleteOK;
                } else {
                    Logger.log("@@@@@@@@@@@@@删除存储卡已经更新的文件列表文件---:<<<</football_appchina/ass/filList.bin>>>>>文件不存在");
                    return false;
                }

            } else if (flag.equals(Environment.MEDIA_REMOVED)) {
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Joins the device model, manufacturer, SDK level, release and the game's design width and
     * height as KEY=value pairs separated by &. Values are appended as they are, without URL
     * encoding, so spaces or & in a model name pass through unchanged.
     */
    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("MODEL=" + Build.MODEL).append("&");
        sb.append("MANUFACTURER=" + Build.MANUFACTURER).append("&");
        sb.append("VERSION_SDK=" + Build.VERSION.SDK).append("&");
        sb.append("VERSION_RELEASE=" + Build.VERSION.RELEASE).append("&");
        sb.append("SCREENW=" + GameActivity.getDesignWidth()).append("&");
        sb.append("SCREENH=" + GameActivity.getDesignHeight());
        return sb.toString();
    }

    /**
     * Maps a zero-based month (0 to 11) to strings 4 to 15 of LanguageStrings, so month m uses
     * string m + 4; any other value gives string 632.
     */
    public static String getMonthName(int month) {
        switch(month) {
            case 0:
                return LanguageStrings.getString((short) 4);
            case 1:
                return LanguageStrings.getString((short) 5);
            case 2:
                return LanguageStrings.getString((short) 6);
            case 3:
                return LanguageStrings.getString((short) 7);
            case 4:
                return LanguageStrings.getString((short) 8);
            case 5:
                return LanguageStrings.getString((short) 9);
            case 6:
                return LanguageStrings.getString((short) 10);
            case 7:
                return LanguageStrings.getString((short) 11);
            case 8:
                return LanguageStrings.getString((short) 12);
            case 9:
                return LanguageStrings.getString((short) 13);
            case 10:
                return LanguageStrings.getString((short) 14);
            case 11:
                return LanguageStrings.getString((short) 15);
            default:
                return LanguageStrings.getString((short) 632);
        }
    }

    /**
     * Deletes the named file from the external ass folder. Returns false when storage is not
     * mounted, the file is absent or the delete fails, and logs the result.
     */
    public static boolean deleteDownloadedZip(String fileName) {
        boolean isDeleted = false;
        if (!isSdcardMounted())
            return isDeleted;

        String zipFile = Environment.getExternalStorageDirectory().getPath() + "/football_appchina/ass/" + fileName;
        File oldZipFile = new File(zipFile);
        if (oldZipFile.exists()) {
            isDeleted = oldZipFile.delete();
        }

        Logger.log("Util->deleteSdcardAssDownLoadZIPFile----zipFile:" + fileName + "----------deleteIsOk:" + isDeleted);
        return isDeleted;

    }

    /**
     * Builds a JSON text describing the device and the app: timestamp, OS version, screen size as
     * width*height, device id, Android ID, Wi-Fi MAC address, model, manufacturer, app version and
     * local IP. Missing values, and several fixed fields, are stored as the text "null" rather
     * than JSON null. TelephonyManager.getDeviceId needs the phone-state permission and throws
     * SecurityException without it. If a put fails, the JSONException's text is returned instead
     * of JSON.
     */
    public static String buildDeviceInfoJson() {
        String imei = null;
        String udid = null;  // 唯一标识
        String mac = null;   // 唯一标识

        GameActivity activity = GameActivity.getInstance();
        TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        imei = telephonyManager.getDeviceId();
        if (imei == null) {
            imei = "null";
        }

        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                mac = wifiInfo.getMacAddress();
            }
        }
        if (mac == null) {
            mac = "null";
        }

        udid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (udid == null) {
            udid = "null";
        }

        String dtStr = "";

        try {
            JSONObject jSONOBj = new JSONObject();
            jSONOBj.put("initDate", getTimestamp());
            jSONOBj.put("sourceId", "YOUR_SOURCE_ID");
            jSONOBj.put("updateServer", "null");
            jSONOBj.put("upServerVersion", "null");
            jSONOBj.put("mobileOS", "Android");
            jSONOBj.put("osVersion", Build.VERSION.RELEASE);
            jSONOBj.put("resolution", GameActivity.getScreenWidth() + "*" + GameActivity.getScreenHeight());
            jSONOBj.put("imei", imei);
            jSONOBj.put("udid", udid);
            jSONOBj.put("mac", mac);
            jSONOBj.put("ua", Build.MODEL);
            jSONOBj.put("appVersion", getVersionName(activity));
            jSONOBj.put("appIp", getLocalIp());
            jSONOBj.put("followAction", "null");
            jSONOBj.put("idfa", "null");
            jSONOBj.put("deviceUniqueID", "null");
            jSONOBj.put("model", Build.MODEL);
            jSONOBj.put("manufacturer", Build.MANUFACTURER);

            dtStr = jSONOBj.toString();
        } catch (JSONException e) {
            dtStr += e.toString();
        }

        return dtStr;
    }

    /**
     * Values of 100000 and up become a count of ten-thousands with a "W" suffix, truncated, so
     * 123456 gives "12W". Smaller values are printed in full, so 99999 stays "99999".
     */
    public static String formatCount(int paramInt) {
        if (paramInt >= 100000) {
            return paramInt / 10000 + "W";
        } else  {
            return paramInt + "";
        }
    }

    /**
     * Ignores null or empty text. Queue mode on the shared ToastView is switched off before the
     * text is set and shown, and it stays off afterwards.
     */
    public static void showToast(String text) {
        if (text == null || "".equals(text)) {
            return ;
        }

        ToastView toastView = ToastView.getInstance();
        toastView.setQueueMode(false);
        toastView.showText(text);
        toastView.show();
    }

    /**
     * Returns the first non-loopback address found while walking the interfaces and their
     * addresses in the order the system reports them; it may be IPv4 or IPv6. Returns "" when none
     * is found or the lookup throws, for example when no interface list is available.
     */
    public static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Same rule as formatCount, with string 16 from LanguageStrings as the suffix instead of a
     * fixed letter.
     */
    public static String formatCountWithUnit(int paramInt) {
        if (paramInt >= 100000) {
            return paramInt / 10000 + LanguageStrings.getString((short) 16);
        } else  {
            return paramInt + "";
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent from the game activity. startActivity throws
     * ActivityNotFoundException when no installed app handles the URI.
     */
    public static void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        GameActivity.getInstance().startActivity(intent);
    }

    /**
     * Build.VERSION.SDK is the API level as a string; it is parsed and compared with the ECLAIR
     * level, 5.
     */
    public static boolean isEclairOrLater() {
        String currentApiVersion = Build.VERSION.SDK;

        if (currentApiVersion != null) {
            return Integer.parseInt(currentApiVersion)  >= Build.VERSION_CODES.ECLAIR;
        }

        return false;
    }

    public static boolean isValidEmail(String email) {
        Pattern emailPattern =
                Pattern.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");

        return emailPattern.matcher(email).matches();
    }

    /**
     * True only when an active network exists and reports itself connected; a missing
     * ConnectivityManager counts as not connected.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) GameActivity.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires at least one character, all ASCII letters or digits; accented letters, spaces and
     * the empty string give false.
     */
    public static boolean isAlphanumeric(String string) {
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

    /**
     * Maps the active connection to a code. Mobile networks give 0, 1 or 2 when the extra info is
     * "cmwap", "cmnet" or "uninet" (case ignored), and 0 for any other mobile extra info. Wi-Fi
     * gives 3. No active connection, or any other type, gives 4.
     */
    public static byte getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager)GameActivity.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if(info != null && info.isConnected()) {
                String type = info.getTypeName();
                Logger.log("连网方式:" + info.getTypeName() + "___连网详情:" + info.getExtraInfo());
                if (type.equalsIgnoreCase("mobile")) {
                    String extraInfo = info.getExtraInfo();
                    if(extraInfo.equalsIgnoreCase("cmwap")) {
                        return 0;
                    } else if(extraInfo.equalsIgnoreCase("cmnet")) {
                        return 1;
                    } else if(extraInfo.equalsIgnoreCase("uninet")) {
                        return 2;
                    }

                    return 0;
                } else if (type.equalsIgnoreCase("WIFI")) {
                    return 3;
                }
            }
        }
        return 4;
    }

    /**
     * Requests a garbage collection, yields the CPU and pauses 10 ms. System.gc is only a request,
     * so none of this ensures memory has been freed.
     */
    public static void forceGc() {
        System.gc();
        Thread.yield();
        GameUtils.sleep(10L);
    }

    /**
     * Accepts only ASCII digits, with no sign, decimal point or spaces, so "-1" and "1.5" give
     * false. Because of the *, an empty string gives true.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ) {
            return false;
        }
        return true;
    }

    /**
     * Current time as year-month-day and 24-hour time, in the default time zone.
     */
    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Current time with milliseconds and the numeric zone offset (pattern Z, such as +0000), in
     * the default time zone; buildDeviceInfoJson stores it as initDate.
     */
    public static String getTimestamp() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS Z");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * True when either axis scale from GameActivity differs from exactly 1.0; the comparison is
     * exact, so 0.9999 counts as scaled.
     */
    public static boolean isScaled() {
        float sx = GameActivity.getWidthScale();
        float sy = GameActivity.getHeightScale();

        return sx != 1.0f || sy != 1.0f;
    }

    /**
     * Delegates to the game view's captureScreen, so the GameActivity instance and its view must
     * exist.
     */
    public static Bitmap getScreenBitmap() {
        return GameActivity.getInstance().getGameView().captureScreen();
    }
}
