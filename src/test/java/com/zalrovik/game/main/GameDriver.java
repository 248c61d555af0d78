package com.zalrovik.game.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import brasaria.android.authentication.BrasariaAuthenticationActivity;
import standin.StandIns;
import unnamed.BaseWidget;
import unnamed.Button2;
import unnamed.ContainerLayout;
import unnamed.GameView;
import unnamed.ItemRowView;
import unnamed.LanguageStrings;
import unnamed.MainScene;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.ToastPanel;
import unnamed.ToastView;
import unnamed.TouchInput;
import unnamed.UiElement;

/**
 * Does the phone's part for GameActivity under Robolectric: a mounted SD card, Wi-Fi, an accelerometer, media info
 * for the raw clips, the game loop that surfaceCreated starts on a phone, the activities the app starts for a result
 * (started for real, their results handed back), and the main looper. Runs the start's commands.
 */
public class GameDriver {

	private static final int WIDTH = 800, HEIGHT = 480;

	/** An activity that the app started for a result, and who waits for it. */
	private static final class Started {
		final ActivityController<? extends Activity> controller;
		final Activity parent;
		final Intent intent;

		Started(ActivityController<? extends Activity> controller, Activity parent, Intent intent) {
			this.controller = controller;
			this.parent = parent;
			this.intent = intent;
		}
	}

	private final PrintStream out;
	private final ActivityController<GameActivity> game;
	private final Deque<Started> stack = new ArrayDeque<Started>();
	private final List<String> toasts = new ArrayList<String>();
	private final List<String> dialogs = new ArrayList<String>();
	private final Map<Dialog, Boolean> seenDialogs = new IdentityHashMap<Dialog, Boolean>();
	private final List<String> crashes = new ArrayList<String>();
	private Object lastToast;
	private int crashesSeen;
	/** Whether a throw on the game thread fails the next command or wait (as in a test) or is only printed. */
	public boolean crashesFail = true;

	/** The drawing surface a phone gives the game view: the game loop draws each frame into it on its own thread. */
	private final Bitmap[] frames = { Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888),
			Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888) };
	private volatile Thread gameThread;
	private volatile int framesPosted;
	/** The texts each frame draws (text, x, y on the screen): those of the frame being drawn and of the last posted. */
	private List<Object[]> drawingTexts = new ArrayList<Object[]>(), frameTexts = new ArrayList<Object[]>();

	public static GameDriver start() throws IOException {
		return new GameDriver(System.out);
	}

	public GameDriver(PrintStream out) throws IOException {
		this.out = out;
		StandIns.start();
		Context app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> clip());
		Thread.UncaughtExceptionHandler reporter = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			if (thread == gameThread) {
				synchronized (crashes) {
					crashes.add(e.toString());
				}
			}
			reporter.uncaughtException(thread, e);
		});
		game = Robolectric.buildActivity(GameActivity.class).setup();
		ReflectionHelpers.setField(view(), "holder", surface());
		view().startGameLoop();
		pump();
	}

	/**
	 * A clip of one second. Robolectric's player restarts a looping clip from its completion event and then schedules
	 * the next event a second time, so each loop doubles the events until the main looper does nothing else; here a
	 * loop only starts the clip again, and the one schedule after the event stands.
	 */
	private static ShadowMediaPlayer.MediaInfo clip() {
		ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(1000, 0);
		clip.events.clear();
		clip.scheduleEventAtOffset(1000, (player, shadow) -> {
			if (player.isLooping()) {
				shadow.setCurrentPosition(0);
				ReflectionHelpers.setField(shadow, "startTime", SystemClock.uptimeMillis());
			} else {
				shadow.doStop();
				shadow.invokeCompletionListener();
			}
		});
		return clip;
	}

	/** A holder whose canvas draws into the back frame; a posted canvas becomes the frame a shot shows. */
	private SurfaceHolder surface() {
		return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "lockCanvas":
						gameThread = Thread.currentThread();
						List<Object[]> texts = drawingTexts = new ArrayList<Object[]>();
						return new Canvas(frames[1]) {
							@Override
							public void drawText(String text, float x, float y, Paint paint) {
								float[] at = { x, y };
								getMatrix().mapPoints(at);
								texts.add(new Object[] { text, at[0], at[1] });
								super.drawText(text, x, y, paint);
							}
						};
					case "unlockCanvasAndPost":
						synchronized (frames) {
							Bitmap posted = frames[1];
							frames[1] = frames[0];
							frames[0] = posted;
							frameTexts = drawingTexts;
						}
						framesPosted++;
						return null;
					default:
						return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
	}

	/** A copy of the last frame the game loop posted. */
	public Bitmap frame() {
		synchronized (frames) {
			return frames[0].copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** The texts that the last frame posted drew from a point inside this element's box (the game's own drawing). */
	public List<String> textsIn(UiElement element) {
		List<String> inside = new ArrayList<String>();
		synchronized (frames) {
			for (Object[] text : frameTexts) {
				float x = (Float) text[1], y = (Float) text[2];
				if (x >= element.getScreenX() && x < element.getScreenX() + element.getWidth()
						&& y > element.getScreenY() && y <= element.getScreenY() + element.getHeight()) {
					inside.add((String) text[0]);
				}
			}
		}
		return inside;
	}

	public GameActivity game() {
		return game.get();
	}

	public GameView view() {
		return GameActivity.getGameViewOf(game.get());
	}

	/** The activity on top: the game, or an activity it started for a result. */
	public Activity top() {
		return stack.isEmpty() ? game.get() : stack.peek().controller.get();
	}

	public List<String> toasts() {
		return toasts;
	}

	public List<String> dialogs() {
		return dialogs;
	}

	public int scene() {
		BaseWidget scene = SceneManager.getInstance().getCurrentScene();
		return scene == null ? -1 : scene.getType();
	}

	public int state() {
		BaseWidget scene = SceneManager.getInstance().getCurrentScene();
		return scene == null ? -1 : scene.getState();
	}

	/**
	 * Idles the main looper until the condition holds or the time is up. The game thread reads the server's replies
	 * and builds its pages between two frames, so a condition seen midway may find a list made and not yet filled:
	 * one that throws is looked at again (and its throw stands if it still throws at the end), and one that holds
	 * lets that thread post its frame first, so that what it was building is whole.
	 */
	public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			pump();
			RuntimeException thrown = null;
			boolean holds = false;
			try {
				holds = condition.getAsBoolean();
			} catch (RuntimeException e) {
				thrown = e;
			}
			if (holds) {
				settle();
				return true;
			}
			if (System.currentTimeMillis() > end) {
				if (thrown != null) {
					throw thrown;
				}
				return false;
			}
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Lets a running game thread post the frame it is on (within 2 s). */
	private void settle() {
		int frame = framesPosted;
		GameView running = view();
		Thread thread = gameThread;
		long until = System.currentTimeMillis() + 2000;
		while (framesPosted == frame && running != null && !Boolean.TRUE.equals(field(running, "paused"))
				&& thread != null && thread.isAlive()
				&& System.currentTimeMillis() < until) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
			pump();
		}
	}

	/** Lets the game run at least this long and until it has drawn this many frames more (a busy machine draws slower). */
	private void waitFrames(int frames, long ms) {
		int until = framesPosted + frames;
		waitFor(() -> false, ms);
		waitFor(() -> framesPosted >= until, 5000);
	}

	/** One command of the start; returns the line it prints. */
	public String run(String line) throws IOException {
		String[] words = line.trim().split(" ", 2);
		String arg = words.length > 1 ? words[1] : "";
		String result;
		switch (words[0]) {
		case "tap":
			String[] xy = arg.trim().split("\\s+");
			result = tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			break;
		case "type":
			result = type(arg);
			break;
		case "click":
			result = click(arg);
			break;
		case "button":
			result = button(arg);
			break;
		case "key":
			result = key(arg);
			break;
		case "drag":
			String[] points = arg.trim().split("\\s+");
			drag(Integer.parseInt(points[0]), Integer.parseInt(points[1]), Integer.parseInt(points[2]), Integer.parseInt(points[3]));
			result = "dragged " + arg.trim();
			break;
		case "wait":
			waitFor(() -> false, Long.parseLong(arg.trim()));
			result = "waited " + arg.trim();
			break;
		case "shot":
			result = shot(arg.trim());
			break;
		case "scene":
			result = "scene " + scene() + " state " + state();
			break;
		default:
			result = "unknown command: " + words[0];
		}
		pump();
		return result;
	}

	/** The account the login server stand-in starts with signs in and enters the home city, as a player does. */
	public void toHomeCity() throws IOException {
		reach(() -> scene() == 1 && state() == 101 && !view().isStateActive(), "the title screen");
		run("tap 400 240");
		signIn();
	}

	/** On the sign-in screens, the stand-in's account logs in, picks the server and enters the home city. */
	public void signIn() throws IOException {
		reach(() -> top() instanceof BrasariaAuthenticationActivity, "the sign-in screens");
		run("click loginInIndex");
		for (String[] field : new String[][] { { "usernameInLogin", "player01" }, { "passwordInLogin", "secret01" } }) {
			run("click " + field[0]);
			((EditText) top().findViewById(top().getResources().getIdentifier(field[0], "id", top().getPackageName()))).setText("");
			run("type " + field[1]);
		}
		run("click loginInLogin");
		reach(() -> scene() == 1 && state() == 3 && !view().isStateActive(), "the server list");
		for (int i = 0; i < 3 && scene() == 1 && !view().isStateActive(); i++) {
			run("button " + LanguageStrings.getString((short) 863));
			waitFor(() -> scene() != 1 || view().isStateActive(), 3000);
		}
		reach(() -> scene() == 2 && state() == 1, "the home city");
	}

	/** Taps the home city's menu icon of this menu code (the bars' ItemRowView ids, as handleMenuAction takes them). */
	public String tapMenu(int code) throws IOException {
		try {
			Field main = MainScene.class.getDeclaredField("mainLayout");
			main.setAccessible(true);
			Object home = SceneManager.getInstance().getScene((byte) 2);
			// the bars are built once the home city has its menus; a tap while the game waits on the server is lost
			waitFor(() -> !view().isStateActive() && ReflectionHelpers.getField(home, "mainLayout") != null
					&& findId((UiElement) ReflectionHelpers.getField(home, "mainLayout"), code) != null, 10000);
			UiElement row = findId((UiElement) main.get(home), code);
			if (row == null) {
				return "no menu " + code;
			}
			UiElement icon = ((ItemRowView) row).getIconSprite();
			return run("tap " + (icon.getScreenX() + icon.getWidth() / 2) + " " + (icon.getScreenY() + icon.getHeight() / 2));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static UiElement findId(UiElement element, int id) {
		if (element instanceof ItemRowView && element.getId() == id) {
			return element;
		}
		if (element instanceof ContainerLayout) {
			for (Object child : children((ContainerLayout) element, "subLayouts")) {
				UiElement found = findId((UiElement) child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void reach(BooleanSupplier condition, String what) {
		if (!waitFor(condition, 30000)) {
			throw new AssertionError("did not reach " + what + " (scene " + scene() + " state " + state() + ")");
		}
	}

	public void stop() {
		view().surfaceDestroyed(null);
	}

	private String tap(int x, int y) {
		Dialog dialog = topDialog();
		// the window on top hands the touch to the view under the point: the game view, or a field over it
		View target = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0);
		// the game takes one touch event a frame (TouchInput), so the up, sent once the down is taken, comes on the next
		// frame; a finger resting over more frames, slow on a busy machine, counts as held (a held + repeats after 100 ms)
		List<?> queued = ReflectionHelpers.getStaticField(TouchInput.class, "events");
		target.dispatchTouchEvent(down);
		waitFor(queued::isEmpty, 5000);
		target.dispatchTouchEvent(up);
		// the tap is done once the game has drawn the frame that took the up
		waitFor(queued::isEmpty, 5000);
		down.recycle();
		up.recycle();
		return "tapped " + x + " " + y;
	}

	/** A finger drawn across the game's screen from one point to another over about 300 ms. */
	public void drag(int x1, int y1, int x2, int y2) {
		long start = SystemClock.uptimeMillis();
		view().dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 10; i++) {
			waitFrames(1, 30);
			int action = i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			view().dispatchTouchEvent(MotionEvent.obtain(start, start + 30 * i, action,
					x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
		}
		pump();
	}

	private String type(String text) {
		View focus = dialogOrTop().findFocus();
		EditText field = focus instanceof EditText ? (EditText) focus : firstEditText(dialogOrTop());
		if (field == null) {
			return "no field to type into";
		}
		field.requestFocus();
		field.getText().insert(field.getSelectionEnd() < 0 ? field.length() : field.getSelectionEnd(), text);
		return "typed into " + name(field);
	}

	private String click(String name) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
				RuntimeEnvironment.getApplication().getPackageName());
		View view = id == 0 ? null : dialogOrTop().findViewById(id);
		if (view == null && id != 0) {
			view = top().getWindow().getDecorView().findViewById(id);
		}
		if (view == null) {
			return "no view " + name;
		}
		if (view.isFocusable()) {
			view.requestFocus();
		}
		view.performClick();
		return "clicked " + name;
	}

	private String button(String text) {
		Dialog dialog = topDialog();
		View view = dialog == null ? null : findText(dialog.getWindow().getDecorView(), text);
		if (view == null && dialog == null) {
			if (!stack.isEmpty()) {
				view = findText(top().getWindow().getDecorView(), text);
			} else {
				UiElement element = findGameText(text);
				if (element != null) {
					return tap(element.getScreenX() + element.getWidth() / 2,
							element.getScreenY() + element.getHeight() / 2) + " (" + text + ")";
				}
				view = findText(GameActivity.gameLayout, text);
			}
		}
		if (view == null) {
			return "no button " + text;
		}
		view.performClick();
		return "pressed " + text;
	}

	private String key(String name) {
		if (!"back".equals(name)) {
			return "unknown key " + name;
		}
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		Dialog dialog = topDialog();
		if (dialog != null) {
			dialog.dispatchKeyEvent(down);
			dialog.dispatchKeyEvent(up);
		} else {
			top().dispatchKeyEvent(down);
			top().dispatchKeyEvent(up);
		}
		return "key back";
	}

	private String shot(String file) throws IOException {
		Bitmap picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		if (stack.isEmpty()) {
			canvas.drawBitmap(frame(), 0, 0, null);
			for (int i = 0; i < GameActivity.gameLayout.getChildCount(); i++) {
				View child = GameActivity.gameLayout.getChildAt(i);
				if (child != view() && child.getVisibility() == View.VISIBLE) {
					drawView(canvas, child, child.getLeft(), child.getTop());
				}
			}
		} else {
			drawView(canvas, top().getWindow().getDecorView(), 0, 0);
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				View decor = dialog.getWindow().getDecorView();
				layout(decor);
				drawView(canvas, decor, (WIDTH - decor.getWidth()) / 2, (HEIGHT - decor.getHeight()) / 2);
			}
		}
		try (FileOutputStream stream = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		return "shot " + file;
	}

	private static void layout(View view) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
	}

	private static void drawView(Canvas canvas, View view, int x, int y) {
		layout(view);
		canvas.save();
		canvas.translate(x, y);
		view.draw(canvas);
		canvas.restore();
	}

	/** Runs what is posted to the main looper, hands back finished activities' results, notes toasts and dialogs. */
	private void pump() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Activity top = top();
		Intent next = shadowOf(top).peekNextStartedActivityForResult() == null ? null
				: shadowOf(top).getNextStartedActivityForResult().intent;
		if (next != null && next.getComponent() != null) {
			try {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				stack.push(new Started(Robolectric.buildActivity(type, next).setup(), top, next));
				out.println("started " + type.getSimpleName());
			} catch (ClassNotFoundException e) {
				out.println("cannot start " + next.getComponent().getClassName());
			}
		}
		while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
			Started done = stack.pop();
			Activity child = done.controller.get();
			int code = shadowOf(child).getResultCode();
			Intent data = shadowOf(child).getResultIntent();
			done.controller.pause();
			shadowOf(done.parent).receiveResult(done.intent, code, data);
			done.controller.stop().destroy();
			out.println("finished " + child.getClass().getSimpleName() + " result " + code);
		}
		shadowOf(Looper.getMainLooper()).idle();
		noteToast();
		noteDialogs();
		noteCrashes();
	}

	/** A throw on the game thread stops it, as on a phone: the start prints it, and a test fails at once. */
	private void noteCrashes() {
		synchronized (crashes) {
			for (; crashesSeen < crashes.size(); crashesSeen++) {
				out.println("crash: " + crashes.get(crashesSeen));
				if (crashesFail) {
					throw new AssertionError("the game thread stopped: " + crashes.get(crashesSeen));
				}
			}
		}
	}

	private void noteToast() {
		try {
			// the game thread moves a toast's text from pendingText to text on its next frame
			for (String name : new String[] { "pendingText", "text" }) {
				Field field = ToastView.class.getDeclaredField(name);
				field.setAccessible(true);
				Object text = field.get(ToastView.getInstance());
				if (text != null && text != lastToast && (toasts.isEmpty() || !text.equals(lastToast))) {
					lastToast = text;
					toasts.add(text.toString());
					out.println("toast: " + text);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void noteDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && !seenDialogs.containsKey(dialog)) {
				seenDialogs.put(dialog, Boolean.TRUE);
				StringBuilder text = new StringBuilder();
				collectTexts(dialog.getWindow().getDecorView(), text);
				dialogs.add(text.substring(Math.min(3, text.length())));
				out.println("dialog: " + text);
			}
		}
	}

	private static void collectTexts(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	private Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	private View dialogOrTop() {
		Dialog dialog = topDialog();
		return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	private static EditText firstEditText(View view) {
		if (view instanceof EditText && view.isShown()) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A shown element of the game's own toolkit with this text: the dialogs on top first, then the scene. */
	private UiElement findGameText(String text) {
		return find(element -> text.equals(element.getLabel()) || text.equals(element instanceof Button2 ? ((Button2) element).getText()
				: element instanceof TextLabel ? ((TextLabel) element).getText() : null));
	}

	/** The first shown element of the game's own toolkit that matches: the dialogs on top first, then the scene. */
	public UiElement find(Predicate<UiElement> match) {
		List<UiElement> sprites = sprites();
		for (int i = sprites.size() - 1; i >= 0; i--) {
			UiElement found = find(sprites.get(i), match);
			if (found != null) {
				return found;
			}
		}
		BaseWidget scene = SceneManager.getInstance().getCurrentScene();
		// the home city builds its screen into its root panel, not a view
		UiElement root = scene instanceof MainScene ? ((MainScene) scene).getRootPanel() : scene == null ? null : scene.getView();
		return root == null ? null : find(root, match);
	}

	/** The first shown element under this one (itself included) that matches: drawn, that is active (a panel hidden by
	 * setVisible is still drawn, only untouchable). */
	public static UiElement find(UiElement element, Predicate<UiElement> match) {
		if (!element.isActive()) {
			return null;
		}
		if (match.test(element)) {
			return element;
		}
		if (element instanceof ContainerLayout) {
			for (String field : new String[] { "subLayouts", "components" }) {
				for (Object child : children((ContainerLayout) element, field)) {
					UiElement found = find((UiElement) child, match);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The game view's sprites (its dialogs, the top one last) as they are now. The game thread adds and removes them in
	 * a plain list with no lock, so the list is copied whole (toArray never reads past the array it copies) and a slot
	 * caught in a shift (null, or a sprite twice) is left out, rather than walked by index while it shrinks.
	 */
	public List<UiElement> sprites() {
		List<UiElement> copy = new ArrayList<UiElement>();
		List<?> sprites = view().getSprites();
		for (Object sprite : sprites == null ? new Object[0] : sprites.toArray()) {
			if (sprite != null && !copy.contains(sprite)) {
				copy.add((UiElement) sprite);
			}
		}
		return copy;
	}

	/** A dialog of this class on top of the scene (a shown dialog is one of the game view's sprites), or null. */
	public <T> T dialog(Class<T> type) {
		List<UiElement> sprites = sprites();
		for (int i = sprites.size() - 1; i >= 0; i--) {
			if (type.isInstance(sprites.get(i))) {
				return type.cast(sprites.get(i));
			}
		}
		return null;
	}

	/**
	 * Taps the middle of an element of the game's own toolkit, once it takes touches (takesTouches) and has stayed in
	 * place over a frame the game drew (a page still laying out or gliding would let the tap land on what lies under it).
	 */
	public void tap(UiElement element) throws IOException {
		tap(String.valueOf(element), () -> element);
	}

	/**
	 * Taps the control this finds (named by what, for a failure), once it finds one that takes touches: it is looked up
	 * again on each look, since a page builds its controls on the game thread, often once a reply is in, and builds
	 * them again when its tab shows again (a control found before would lie in a page no longer shown).
	 */
	public void tap(String what, Supplier<?> control) throws IOException {
		UiElement[] seen = new UiElement[1];
		int[] box = new int[5];
		if (!waitFor(() -> {
			UiElement element = (UiElement) control.get();
			int[] now = element == null ? null : new int[] { element.getScreenX(), element.getScreenY(), element.getWidth(),
					element.getHeight(), framesPosted };
			if (element != seen[0] || element != null && !Arrays.equals(now, 0, 4, box, 0, 4)) {
				seen[0] = element;
				if (now != null) {
					System.arraycopy(now, 0, box, 0, 5);
				}
				return false;
			}
			return element != null && framesPosted > box[4] && takesTouches(element);
		}, 10000)) {
			if (seen[0] == null) {
				throw new AssertionError("nothing to tap: " + what);
			}
			out.println("tap: " + what + " took no touches within 10 s");
		}
		UiElement element = seen[0];
		run("tap " + (element.getScreenX() + element.getWidth() / 2) + " " + (element.getScreenY() + element.getHeight() / 2));
	}

	/**
	 * Whether the game takes a touch on this element now, as it hands one on: it takes input (no spinner waiting on the
	 * server); the element is drawn (active), in its parents' view and has its size (a button sized by an image still
	 * loading has none); each parent still holds it (a page rebuilt drops its old controls); and its root takes
	 * touches: it is not disabled (a dialog shown disables the dialogs under it and the scene's view), is idle, and is
	 * a shown dialog or a panel the current scene holds and updates (its view, in some also panels of its own).
	 */
	public boolean takesTouches(UiElement element) {
		if (view().isStateActive() || !element.isActive() || !Boolean.TRUE.equals(field(element, "inView"))
				|| element.getWidth() <= 0 || element.getHeight() <= 0) {
			return false;
		}
		UiElement root = element;
		for (ContainerLayout parent = root.getParent(); parent != null; root = parent, parent = parent.getParent()) {
			if (!children(parent, "components").contains(root) && !children(parent, "subLayouts").contains(root)) {
				return false;
			}
		}
		// a root takes a new touch only while idle (touchState -1), not while its list glides or bounces back
		if (root instanceof ContainerLayout && (((ContainerLayout) root).isDisabled() || (byte) field(root, "touchState") != -1)) {
			return false;
		}
		if (sprites().contains(root)) {
			return ((ToastPanel) root).isShown();
		}
		BaseWidget scene = SceneManager.getInstance().getCurrentScene();
		for (Class<?> type = scene == null ? Object.class : scene.getClass(); type != Object.class; type = type.getSuperclass()) {
			for (Field held : type.getDeclaredFields()) {
				try {
					held.setAccessible(true);
					if (!Modifier.isStatic(held.getModifiers()) && held.get(scene) == root) {
						return true;
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return false;
	}

	/** A field of an object of the game, declared in its class or a superclass; null if it has none. */
	public static Object field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return null;
	}

	private static List<?> children(ContainerLayout layout, String field) {
		try {
			Field list = ContainerLayout.class.getDeclaredField(field);
			list.setAccessible(true);
			// a copy taken whole, as the sprites are: a slot caught in a shift on the game thread reads as null
			List<Object> copy = new ArrayList<Object>(Arrays.asList(((List<?>) list.get(layout)).toArray()));
			copy.removeIf(Objects::isNull);
			return copy;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String name(View view) {
		return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
				: view.getResources().getResourceEntryName(view.getId());
	}
}
