/*
 * Hosts the game on a SurfaceView and runs its frame loop on its own thread, started when the
 * surface is created and joined when it is destroyed. Each pass of run polls touch input, advances
 * the loading/retry state, drains the socket, updates sprites and managers, then draws the scene
 * scaled to fit the screen. ToastPanel sprites form a stack in sprites: addSprite, removeSprite
 * and sortSprites leave the last entry active and enabled. Most dialogs are posted to the
 * activity's UI thread as small task objects. stopGameLoop makes the loop end with a full shutdown
 * that kills the process.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class GameView extends SurfaceView
        implements GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {

    /**
     * Target frame time in milliseconds. run sleeps off whatever part the frame did not use, which
     * caps the loop near 35 passes per second.
     */
    private static final int FRAME_INTERVAL = 28;
    /**
     * State codes read by updateState and onTouchEvent. LOADING becomes RETRY after 300 ms, RETRY
     * is checked after 20 s, and touches are handled only in NORMAL.
     */
    private static final byte LOADING_STATE = 1;
    private static final byte NORMAL_STATE = 0;
    private static final byte RETRY_STATE = 2;
    /**
     * Set only by stopGameLoop. A loop ended by surfaceDestroyed alone therefore returns without
     * calling shutdown.
     */
    private boolean exitOnStop;
    private GameActivity activity;
    private byte state;
    /**
     * Time the current state was entered, in milliseconds. It is zero in NORMAL.
     */
    private long stateTime;
    /**
     * Volatile because surfaceDestroyed and stopGameLoop write it from another thread, while the
     * loop thread reads it on every pass.
     */
    private volatile boolean running;
    private Thread loopThread;
    /**
     * Remembers whether music was enabled when refreshAd paused it, so resumeAd restarts music
     * only in that case.
     */
    private boolean adReady = false;
    private LoginRequestManager mapManager;
    private SceneManager uiManager;
    private NoviceGuide effectManager;
    private AnimationOverlay battleLayer;
    private CountdownPanel2 menuLayer;
    private ToastView tipManager;
    /**
     * Stack of ToastPanel entries. The last one is the top, which addSprite and removeSprite make
     * active.
     */
    private ArrayList sprites;
    private GestureDetector gestureDetector;
    private SurfaceHolder holder;
    private Paint paint;
    public PaintFlagsDrawFilter drawFilter;
    private boolean paused;
    private int fps;
    /**
     * Touch ripple: a circle at flashX/flashY that grows one pixel per frame up to 15 while fading
     * out.
     */
    private boolean flashActive;
    private int flashX;
    private int flashY;
    private int flashRadius;
    private int flashAlpha;
    /**
     * Requests set from other code and carried out later on the loop thread inside tickManagers,
     * which then clears them.
     */
    private boolean pendingReturnToMenu;
    private boolean pendingRestart;
    ProgressDialog loadingDialog;
    int counter;
    /**
     * Once markFinishing sets this, showPopupAsync stops posting retry prompts.
     */
    boolean finishing;

    public GameView(Context ctx) {
        super(ctx);

        // The context must be the GameActivity itself; any other context makes this cast throw.
        activity = (GameActivity) ctx;

        initManagers();

        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        drawFilter = new PaintFlagsDrawFilter(
                0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Long press must be enabled for onLongPress to reach TouchInput.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);
        setLongClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Starts in NORMAL, which also posts a TipTask with null text.
        setLoading(false);
        finishing = false;
    }

    /**
     * Called once per frame. After more than 300 ms in LOADING the view moves to RETRY, which
     * posts tip string 1762. After 20 s in RETRY there are two outcomes. If the socket is still in
     * its login phase with no connection, only a log is written, and the state stays RETRY with
     * the same stateTime, so this branch runs again on every frame. Otherwise the state returns to
     * NORMAL and a retry prompt is posted.
     */
    private void updateState() {
        if (state == LOADING_STATE) {

            if (System.currentTimeMillis() - stateTime >= 300L) {
                setState(RETRY_STATE);
            }
        } else if (state == RETRY_STATE) {
            long idle = System.currentTimeMillis() - stateTime;

            if (idle >= 20000L) {
                GameSocket socket = GameSocket.getInstance();
                socket.recordLastCommand();

                if ((socket.isLoginPhase())
                        && (!socket.isOnline()) && (!socket.isConnected())) {
                    Logger.log(
                            "连网延迟时间到了。由于客户端还没有与服务器建立连接。。所以就不显示服务器无响应对话框了。");
                } else {
                    setState(NORMAL_STATE);
                    showPopupAsync();
                }

            }

        }
    }

    /**
     * Advances the scene, guide, overlay and countdown once per frame, then performs any pending
     * menu return or restart. The menu return clears main-scene data, switches to scene 1 with its
     * arguments and refreshes the account. A restart casts scene 1 to MainMenuScene and sets it to
     * state 100.
     */
    private void tickManagers() {
        uiManager.updateCurrentScene();
        effectManager.update();
        battleLayer.update();
        menuLayer.tick();

        if (pendingReturnToMenu) {
            MainScene.clearSceneData();

            SceneManager.getInstance().switchSceneWithArgs(
                    (byte) 1, (byte) 103, (byte) -1, (byte) -1);
            GameActivity.getInstance().refreshUserAccount();

            pendingReturnToMenu = false;
        }

        if (pendingRestart) {

            MainMenuScene scene = (MainMenuScene) SceneManager.getInstance()
                    .getScene((byte) 1);
            scene.setState((byte) 100);

            pendingRestart = false;
        }
    }

    final void requestReturnToMenu() {
        pendingReturnToMenu = true;
    }

    private void updateSprites() {
        for (int i = 0; i < sprites.size(); i++) {
            ToastPanel sprite = (ToastPanel) sprites.get(i);

            if ((sprite == null) || (!sprite.isShown())) {
                continue;
            }

            // update runs only when isShown returns true; null and hidden entries are
            // skipped.
            if (sprite.isShown()) {
                sprite.update();
            }

        }
    }

    /**
     * Runs on the loop thread after stopGameLoop. When online, it sends command (0, 3) and sleeps
     * 100 ms before the socket is destroyed further down. It then saves user info, releases each
     * manager and nulls its field, and finishes the activity. Finally it kills the process, so
     * nothing after this call runs.
     */
    private void shutdown() {
        Logger.log("退出游戏。。destroy..保存数据。释放资源。");

        if (GameSocket.getInstance().isOnline()) {
            GameSocket.getInstance().sendCommand(
                    (byte) 0, (byte) 3);
            try {
                Thread.sleep(100L);
            } catch (Exception localException) {
                Logger.log(
                        "exit..sleep..EX:" + localException.toString());

            }

        }

        UserInfoStore.saveUserInfo();

        if (uiManager != null) {
            uiManager.release();
            uiManager = null;
        }

        if (mapManager != null) {
            mapManager.reset();
            mapManager = null;
        }

        if (effectManager != null) {
            effectManager.reset();
            effectManager = null;
        }

        if (battleLayer != null) {
            battleLayer.release();
            battleLayer = null;
        }

        if (menuLayer != null) {
            menuLayer.reset();
            menuLayer = null;
        }

        if (tipManager != null) {
            tipManager.release();
        }

        holder = null;
        paint = null;

        sprites.clear();
        sprites = null;

        activity.finish();
        activity = null;

        LanguageStrings.unload();

        GameSocket.getInstance().destroy();

        SoundManager.getInstance().release();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Records the state and when it began. RETRY also posts its tip text, NORMAL posts a TipTask
     * with null text, and LOADING posts nothing.
     */
    private void setState(byte state) {
        this.state = state;

        switch (state) {
            case NORMAL_STATE:
                stateTime = 0L;
                showTipAsync(null);

                break;
            case LOADING_STATE:
                stateTime = System.currentTimeMillis();
                break;
            case RETRY_STATE:
                stateTime = System.currentTimeMillis();
                showTipAsync(
                        LanguageStrings.getString((short) 1762));
                break;
        }
    }

    private void drawFrame(Canvas canvas) {
        drawScene(canvas);
    }

    /**
     * A touch restarts the ripple at the touch point, setting radius and alpha to zero and
     * clearing flashActive. While flashActive is set, each call grows the radius by one and
     * derives alpha from it. Radius 5 gives 255 - 5*255/15 = 170, and radius 15 gives 0 and clears
     * flashActive.
     */
    private void drawFlash(Canvas canvas, Paint paint) {
        if (TouchInput.isTouching()) {
            flashX = TouchInput.getTouchX();
            flashY = TouchInput.getTouchY();

            flashActive = false;
            flashRadius = 0;
            flashAlpha = 0;
        }

        if (flashActive) {
            flashRadius += 1;

            if (flashRadius >= 15) {
                flashRadius = 15;
                flashActive = false;
            }

            flashAlpha = 255 - flashRadius * 255 / 15;

            paint.reset();
            paint.setColor(-1);
            paint.setAlpha(flashAlpha);
            canvas.drawCircle(flashX, flashY, flashRadius, paint);
            paint.reset();
        }
    }

    /**
     * Draws in design coordinates, from back to front. The order is an opaque black fill, then the
     * current scene (skipped when a shown sprite reports a touched component), the sprites, the
     * ripple, and on top the guide, tips, overlay, countdown and log messages. The clip keeps
     * drawing inside the design-sized area.
     */
    private void drawScene(Canvas canvas) {
        canvas.drawColor(-16777216);

        GameUtils.clipCanvas(canvas, 0, 0,
                GameActivity.getDesignWidth(), GameActivity.getDesignHeight());

        paint.reset();
        paint.setAntiAlias(true);

        if (!hasBlockingSprite()) {
            uiManager.drawCurrentScene(canvas, paint);
        }

        drawSprites(canvas, paint);

        drawFlash(canvas, paint);

        effectManager.draw(canvas, paint);
        tipManager.draw(canvas, paint);
        battleLayer.draw(canvas, paint);
        menuLayer.draw(canvas, paint);

        Logger.drawMessages(canvas, paint);
    }

    /**
     * When any sprite is shown, first dims the whole design area with a translucent black fill of
     * alpha 0x70. It then draws each shown sprite in stack order, so later entries appear above
     * earlier ones.
     */
    private void drawSprites(Canvas canvas, Paint paint) {
        if ((sprites.size() == 0) || (!hasVisibleSprite())) {
            return;
        }

        GameUtils.fillRect(canvas, paint, 1879048192, 0, 0,
                GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        for (int i = 0; i < sprites.size(); i++) {
            ToastPanel sprite = (ToastPanel) sprites.get(i);
            if (sprite.isShown()) {
                sprite.drawWithPaint(canvas, paint);
            }

        }

    }

    private void initManagers() {
        uiManager = SceneManager.getInstance();
        mapManager = LoginRequestManager.getInstance();
        sprites = new ArrayList();
        effectManager = NoviceGuide.getInstance();

        battleLayer = new AnimationOverlay();
        menuLayer = new CountdownPanel2();
        tipManager = ToastView.getInstance();
    }

    /**
     * lockCanvas returns null when the surface is not available, and the frame is then skipped.
     * With scaling on, an 800 by 480 area is scaled by the smaller of the two axis scales and
     * centred. For example, scales 1.6 and 1.5 on a 1280x720 screen give scale 1.5, an x offset of
     * (1280 - 1200) / 2 = 40 and a y offset of 0.
     */
    private void renderFrame() {
        Canvas canvas = holder.lockCanvas();

        if (canvas != null) {
            if (GameUtils.isScaled()) {
                float g = GameActivity.getWidthScale();
                float h = GameActivity.getHeightScale();
                float scale;

                if (g < h) {
                    scale = g;
                } else {
                    scale = h;
                }

                float i = (GameActivity.getScreenWidth() - 800.0F * scale) / 2.0F;
                float j = (GameActivity.getScreenHeight() - 480.0F * scale) / 2.0F;

                canvas.save();
                canvas.translate(i, j);
                canvas.scale(scale, scale, 0.0F, 0.0F);

                drawFrame(canvas);

                canvas.restore();
            } else {
                drawFrame(canvas);
            }

            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Renders the current scene into a new design-sized RGB_565 bitmap, without the screen scaling
     * and centring that renderFrame applies.
     */
    public Bitmap captureScreen() {
        Bitmap picture = Bitmap.createBitmap(
                GameActivity.getDesignWidth(), GameActivity.getDesignHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(picture);
        drawScene(canvas);

        return picture;
    }

    /**
     * Hides, without removing, every sprite whose markParentDirty value equals id.
     */
    public void finishSpritesById(int id) {

        if (this.sprites == null)
            return;

        for (int i = 0; i < sprites.size(); i++) {
            ToastPanel sprite = (ToastPanel) sprites.get(i);

            if (sprite.markParentDirty() == id) {
                sprite.hide();
            }
        }
    }

    public void showLoadingDialog(String tip) {
        activity.runOnUiThread(new PurchaseConfirmTask(this));
    }

    public void showMessageAsync(String msg) {
        activity.runOnUiThread(new MessageDialogTask(this, msg));
    }

    public void showTipAsync(String tip) {
        activity.runOnUiThread(new TipTask(this, tip));
    }

    /**
     * Null and duplicate sprites are ignored. The newest sprite becomes the only active one, and
     * all earlier ones are set interactive and inactive, with their children's presses of this frame cleared.
     */
    public void addSprite(ToastPanel sprite) {

        if ((sprite == null) || (sprites.contains(sprite))) {
            return;
        }

        for (int i = 0; i < sprites.size(); i++) {
            ToastPanel temp = (ToastPanel) sprites.get(i);
            temp.setDisabledRecursive(true);
            temp.setActive(false);
            temp.refreshChildren();
        }

        // Appended last, so it becomes the top entry that removeSprite and sortSprites treat as
        // the active one.
        sprites.add(sprite);
        sprite.setDisabledRecursive(false);
        sprite.setActive(true);
    }

    public void setRestartPending(boolean state) {
        pendingRestart = state;
    }

    public void setLoading(boolean flag) {
        if (flag) {
            setState(LOADING_STATE);
        } else {
            setState(NORMAL_STATE);
        }
    }

    /**
     * The removed sprite is left enabled and active. Of the remaining entries, only the new last
     * one is re-enabled and made active; the others keep their disabled state.
     */
    public void removeSprite(ToastPanel sprite) {
        if (sprite != null) {
            sprites.remove(sprite);
            sprite.setDisabledRecursive(false);
            sprite.setActive(true);

            if (!sprites.isEmpty()) {
                ToastPanel temp = (ToastPanel) sprites.get(sprites.size() - 1);
                temp.setDisabledRecursive(false);
                temp.setActive(true);
            }

        }
    }

    /**
     * Clears paused and starts a new loop thread. surfaceCreated calls this each time the surface
     * appears.
     */
    public void startGameLoop() {
        paused = false;
        running = true;

        Thread loop = new Thread(this);
        loopThread = loop;
        loop.start();
    }

    public void showNetworkDialog() {
        activity.runOnUiThread(new ExitConfirmTask(this));
    }

    /**
     * Posts a RetryPrompt only while markFinishing has not run.
     */
    public void showPopupAsync() {

        if (!finishing)
            activity.runOnUiThread(new RetryPrompt(this));

    }

    public void resetCounter() {
        counter = 0;
    }

    /**
     * Runs only once; a second call does nothing. It first returns to NORMAL, which posts a
     * null-text tip and lets touches through, and only then posts the confirm dialog.
     */
    public void markFinishing() {

        if (!finishing) {
            setLoading(false);

            finishing = true;

            activity.runOnUiThread(new ConfirmDialogTask3(this));
        }
    }

    public void dismissDialogs() {
        activity.runOnUiThread(new DismissDialogsTask(this));
    }

    public void showExitPrompt() {
        activity.runOnUiThread(new ConfirmDialogTask(this));
    }

    /**
     * Sends the request that found no answer again, to the login portal at url.
     */
    public void loadUrl(String url) {
        HttpRequestThread thread = HttpRequestThread.getInstance();
        thread.startRequest(url, false, thread.getRequestBody());
    }

    /**
     * Builds and shows, on the calling thread, a message dialog with string 1761. Its single left
     * button is labelled with string 63 and has no listener.
     */
    public void sendFeedback() {
        String message = LanguageStrings.getString(
                (short) 1761);

        MessageDialog d = new MessageDialog();
        d.setMessage(message);
        d.setLeftButton(
                LanguageStrings.getString((short) 63),
                null);

        d.show();
    }

    /**
     * True in LOADING or RETRY, the same states in which onTouchEvent drops touches.
     */
    public boolean isStateActive() {
        return state != NORMAL_STATE;
    }

    public boolean hasVisibleSprite() {
        if ((sprites == null) || (sprites.size() <= 0)) {
            return false;
        }
        int len = sprites.size();

        for (int i = 0; i < len; i++) {
            ToastPanel sprite = (ToastPanel) sprites.get(i);

            if ((sprite != null) && (sprite.isShown())) {
                return true;
            }

        }

        return false;
    }

    /**
     * A shown sprite whose findTouchedComponent returns true makes drawScene skip the scene
     * beneath the sprites.
     */
    public boolean hasBlockingSprite() {
        if ((sprites == null) || (sprites.size() <= 0)) {
            return false;
        }

        int len = sprites.size();
        for (int i = 0; i < len; i++) {
            ToastPanel sprite = (ToastPanel) sprites.get(i);

            if ((sprite != null) && (sprite.findTouchedComponent()) && (sprite.isShown())) {
                return true;
            }

        }

        return false;
    }

    public ArrayList getSprites() {
        return sprites;
    }

    /**
     * Recycles each sprite, then empties the stack.
     */
    public void releaseSprites() {
        for (int i = 0; i < sprites.size(); i++) {
            ToastPanel sprite = (ToastPanel) sprites.get(i);
            sprite.recycle();
        }
        sprites.clear();
    }

    public void sortSprites() {
        if (sprites == null) {
            return;
        }

        boolean isOrderChanged = false;

        for (int i = 0; i < sprites.size(); i++) {
            for (int j = i; j < sprites.size(); j++) {
                ToastPanel I = (ToastPanel) sprites.get(i);
                ToastPanel J = (ToastPanel) sprites.get(j);

                if (I.resetScroll() > J.resetScroll()) {
                    isOrderChanged = true;

                    ToastPanel temp;
                    temp = I;

                    sprites.set(i, J);
                    sprites.set(j, temp);

                    Logger.log(
                            "交换顺序之前。。");
                    Logger.log(
                            "I:" + I + "__idex:" + I.resetScroll());
                    Logger.log(
                            "J:" + J + "__idex:" + J.resetScroll());
                    Logger.log(
                            "交换顺序之后。。");
                    Logger.log(
                            "I:" + sprites.get(i) + "__idex:" + ((ToastPanel) sprites.get(i)).resetScroll());
                    Logger.log(
                            "J:" + sprites.get(j) + "__idex:" + ((ToastPanel) sprites.get(j)).resetScroll());
                    Logger.log(" ");
                    Logger.log(" ");
                    Logger.log(" ");
                }

            }

        }

        if (isOrderChanged) {
            for (int i = 0; i < sprites.size() - 1; i++) {
                ToastPanel sprite = (ToastPanel) sprites.get(i);
                sprite.setDisabledRecursive(true);
                sprite.setActive(false);
            }

            ToastPanel lastSprite = (ToastPanel) sprites.get(sprites.size() - 1);
            lastSprite.setDisabledRecursive(false);
            lastSprite.setActive(true);
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        TouchInput.onDownEvent(event);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        TouchInput.onFling(e1, e2, velocityX, velocityY);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        TouchInput.markLongPress(event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        TouchInput.onScroll(e1, e2, distanceX, distanceY);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        TouchInput.onShowPressEvent(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        TouchInput.onTapEvent(event);
        return false;
    }

    /**
     * In LOADING or RETRY, events are neither queued nor passed to the gesture detector, and false
     * is returned. Returning false on a down event means the rest of that gesture is not delivered
     * here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        if ((state == LOADING_STATE) || (state == RETRY_STATE)) {
            flag = false;
        } else {
            // Events go both to TouchInput's queue and to the gesture detector, whose callbacks
            // above also forward to TouchInput.
            TouchInput.enqueue(event);

            gestureDetector.onTouchEvent(event);
            flag = super.onTouchEvent(event);
        }

        return flag;
    }

    /**
     * Enables every sprite without changing which one is active. freezeSprites below does the
     * reverse.
     */
    public void unfreezeSprites() {
        if (sprites == null) {
            return;
        }

        for (int i = 0; i < sprites.size(); i++) {
            ToastPanel sprite = (ToastPanel) sprites.get(i);
            sprite.setDisabledRecursive(false);
        }
    }

    public void freezeSprites() {
        if (sprites == null) {
            return;
        }

        for (int i = 0; i < sprites.size(); i++) {
            ToastPanel sprite = (ToastPanel) sprites.get(i);
            sprite.setDisabledRecursive(true);
        }
    }

    public int countVisibleSprites() {
        if (sprites == null) {
            return 0;
        }

        int result = 0;
        for (int i = 0; i < sprites.size(); i++) {
            ToastPanel sprite = (ToastPanel) sprites.get(i);

            if (sprite.isShown()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Each pass updates and draws only while not paused, then sleeps to fill FRAME_INTERVAL. When
     * running turns false, the current pass finishes. The loop then calls shutdown only if
     * stopGameLoop set exitOnStop.
     */
    @Override
    public void run() {
        while (running) {
            long startTime = System.currentTimeMillis();

            if (!paused) {

                TouchInput.update();
                updateState();

                GameSocket socket = GameSocket.getInstance();
                socket.processReceived();
                socket.checkHeartbeat();

                mapManager.processPendingResponse();

                updateSprites();
                tipManager.update();
                tickManagers();

                renderFrame();
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed < FRAME_INTERVAL) {
                try {
                    Thread.sleep(FRAME_INTERVAL - elapsed);
                } catch (Exception localException1) {
                    Logger.log(
                            "GameView run EX:" + localException1.toString());
                }
            }

            // Measured over the whole pass including the sleep: 10 ms of work plus an 18 ms sleep
            // gives 1000 / 28 = 35.
            fps = ((int) (1000.0F / (System.currentTimeMillis() - startTime)));
        }
        Logger.log(
                "游戏线程。。停止。。" + Thread.currentThread().getName());

        if (exitOnStop) {
            shutdown();
        }
    }

    /**
     * Ends the loop after its current pass and makes the loop thread run shutdown, which kills the
     * process.
     */
    public void stopGameLoop() {
        running = false;
        exitOnStop = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.log("surfaceChanged=========");

        // Music is resumed on a surface change only when the activity reports that it is resumed.
        if (activity.isGameResumed()) {
            resumeAd();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startGameLoop();

        Logger.log("surfaceCreated=========");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.log("surfaceDestroyed=========");

        // Stops this loop thread and waits for it to end; the next surfaceCreated starts a fresh one.
        paused = true;
        running = false;

        // join blocks the calling thread until the current pass finishes, so nothing draws to the
        // surface after this callback returns.
        if (loopThread != null) {
            try {
                loopThread.join();
            } catch (InterruptedException e) {
                Logger.log("surfaceDestroyed join EX:" + e.toString());
            }
            loopThread = null;
        }
    }

    public void resumeAd() {
        if (adReady)
            SoundManager.getInstance().resumeMusic();
    }

    /**
     * Records whether music is enabled and pauses it if so. resumeAd later restarts it only in
     * that case.
     */
    public void refreshAd() {
        adReady = SoundManager.getInstance().isMusicEnabled();

        if (adReady)
            SoundManager.getInstance().pauseMusic();
    }

    public PaintFlagsDrawFilter getDrawFilter() {
        return drawFilter;
    }

    public AnimationOverlay getBattleLayer() {
        return battleLayer;
    }

    public CountdownPanel2 getMenuLayer() {
        return menuLayer;
    }
}
