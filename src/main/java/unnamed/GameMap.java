/*
 * Runs a scrollable, zoomable town map. It loads tile layers and buildings from a binary asset,
 * renders the layers once into a single bitmap, and then on each frame updates the camera, touch
 * input, building animations, car routes and a looping transition marker before drawing them.
 * update() dispatches on a mode byte (idle, focusing a building, detail menu, suspended), and only
 * setMode writes that byte. draw() paints the map-space items under a camera translate followed by
 * a zoom scale, and drawForeground() adds the ring menu of the chosen building on top. load() must
 * run first, because layer 0's size drives the zoom limits, the camera bounds, the rendered bitmap
 * and the marker's path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GameMap {
    /**
     * Direction codes for the horizontal camera slide in scrollMapStep: HORIZONTAL moves the
     * camera left (x decreases) and VERTICAL moves it right; the vertical slide reuses CAMERA_UP
     * and CAMERA_DOWN instead.
     */
    private static final int HORIZONTAL = 1;
    private static final int VERTICAL = 2;
    /**
     * Map modes stored in state; update() picks the per-frame routine from these, and setMode runs
     * each mode's entry work.
     */
    private static final byte STATE_MAP_IDLE = 1;
    private static final byte STATE_MAP_FOCUS = 2;
    private static final byte STATE_MAP_DETAIL = 3; // 进入建筑物上的菜单界面
    private static final byte STATE_MAP_SUSPEND = 4;

    /**
     * Phases shared by touchState and slideState; in touchState, STATE_MOVE_FLING marks a
     * two-finger pinch, and in slideState it marks a slide cut short by a new touch that has not
     * yet been released.
     */
    private static final byte STATE_NONE = 0;
    private static final byte STATE_MOVE_SIMPLE = 1;
    private static final byte STATE_MOVE_FLING = 2;

    /**
     * Auto-pan codes for cameraMode; stepCameraMove cycles LEFT to UP to RIGHT to DOWN and back to
     * LEFT, switching each time an edge is reached.
     */
    private static final int CAMERA_RIGHT = 2;
    private static final int CAMERA_LEFT = 1;
    private static final int CAMERA_UP = 3;
    private static final int CAMERA_DOWN = 4;

    /**
     * Pixels the camera moves per frame while sliding toward a focused building, so a 60 px gap
     * takes three frames: 25, 50, then clamped to 60.
     */
    private static final int SLIDE_STEP = 25;
    /**
     * A fling at maxFlingVelocity starts its slide at this many pixels per frame; slower flings
     * scale down in proportion.
     */
    private static final int TARGET_SIZE = 100;

    // Transition。
    private static final byte TRANSITION_ENTERING = 1;
    private static final byte TRANSITION_COUNTDOWN = 2;
    private static final byte TRANSITION_LEAVING = 3;
    private static final byte TRANSITION_LOADING = 4;

    /**
     * How long, in milliseconds, the marker stays idle in COUNTDOWN before the next pass starts,
     * which is 20 seconds.
     */
    private static final long COUNTDOWN_DURATION = 20000L;

    // 动画帧。
    private static final byte FRAME_ENTER = 0;
    /**
     * Action indices on focusSprite: LEAVING shows FRAME_LEAVE, and every other transition shows
     * FRAME_ENTER.
     */
    private static final byte FRAME_LEAVE = 1;

    /**
     * The marker shrinks from SCALE_MAX to SCALE_MIN as the mover's progress goes from 0 to 1.
     */
    private static final float SCALE_MIN = 0.5F;
    private static final float SCALE_MAX = 1.0F;

    /**
     * Top-left of the screen in zoomed map pixels; setCamera keeps it within 0 and the scaled map
     * size minus the screen size.
     */
    private int cameraX;
    private int cameraY;
    /**
     * Offset passed to each layer's draw when the map bitmap is rendered.
     */
    private int viewportX;
    private int viewportY;
    private float zoom;
    /**
     * Zoom and focus point saved at pinch start, so each move event scales from the pinch's
     * starting state and not from the previous event.
     */
    private float previousZoom;
    private float focusX;
    private float focusY;
    private float pinchDistance;
    /**
     * Marker sprite that follows the scroller during the ENTERING and LEAVING transitions.
     */
    private AnimatedSprite focusSprite;
    private AnimatedSprite[] carSprites;
    /**
     * Fixed screen x for each car sprite; their y is half the design height.
     */
    private int[] carSpriteXs;
    private Mover scroller;
    /**
     * Whole map rendered once at raw (unzoomed) size; drawMapBitmap scales it by zoom each frame.
     */
    private Bitmap mapBitmap;
    private TileMap[] mapLayers;
    private Bitmap[] tiles;
    private Building[] buildings;
    /**
     * Building whose ring menu is open or is being focused; triggerAction reads it, and
     * setMode(STATE_MAP_IDLE) does not clear it.
     */
    Building currentBuilding;
    /**
     * Ring-menu buttons built by enterBuilding, one per row of the building's item table.
     */
    private Button2 buildClickButtons[];
    private ContainerLayout window;
    private RewardPanel2 effect;
    private SkillDetailDialog buildingMenu;
    private CarPathController[] carRoutes;
    private HashMap carPoints;  //小车路线数据。
    /**
     * Route table keyed by route; its size fixes the length of carRoutes.
     */
    private HashMap carPathData;

    private float maxZoom = 1.0F;// 地图所能缩放到的最大比例。
    /**
     * Auto-pan mode; while it is 0, stepCameraMove leaves the camera alone.
     */
    private byte cameraMode = 0;
    private byte state;
    /**
     * Transition phase that drives the marker, advanced once per frame by updateTransitionState.
     */
    private byte transitionState;
    private long transitionStartTime;
    private boolean active;  // 地图是否处于可操作状态。
    private boolean busy;  //地图是否处于“忙”状态
    boolean touching;  // 本帧是否在菜单外抬起了触摸。
    /**
     * When a transition phase ends, true makes the next phase LEAVING and clears the flag; false
     * falls through to the usual next phase.
     */
    private boolean pendingReturn;
    private boolean darkenBackground;
    /**
     * Touch is processed only while this is true; once it is set false, checkInputUnlock sets it
     * back at the next touch release.
     */
    private boolean inputLocked;
    private boolean suspended;
    /**
     * Mode saved on suspend and re-entered through setMode on resume.
     */
    private byte savedState;
    /**
     * Camera position the focus slide stops at, clamped to the map bounds by setMode.
     */
    private int slideTargetX;
    private int slideTargetY;
    /**
     * Per-axis slide direction; 0 means that axis has arrived, and both at 0 ends the focus slide.
     */
    private byte slideDirectionX;
    private byte slideDirectionY;
    /**
     * 0 gives a full-colour map with car sprites; any other value renders it in grayscale and
     * skips the car sprites.
     */
    private byte mapType;

    /**
     * Leaves input enabled and the map active with no building chosen; suspended already starts
     * false, so setSuspended(false) changes nothing here.
     */
    public GameMap(byte type) {
        setInputLocked(true);
        setSuspended(false);
        //初始化当前点击建筑。
        setCurrentBuilding(null);
        setActive(true);
        this.mapType = type;
    }

    /**
     * Needs mapLayers loaded first, because setTransition sizes the marker's path from the raw map
     * size.
     */
    private void initCarRoutes() {
        focusSprite = new AnimatedSprite(GameResourceCache.loadAnAnimation("14"));
        focusSprite.setActionIndex(0);
        focusSprite.setRepeats(-1);
        focusSprite.restart();
        // The scroller must exist before setTransition, which starts it.
        scroller = new Mover();
        setTransition(TRANSITION_ENTERING);

        // 初始化小车的路线数据。
        carPoints = DataTableLoader.loadCarPoints("data/carPoint.rui");
        carPathData = DataTableLoader.loadCarPaths("data/carPath.rui");
        // Only non-null table values get a controller, filled from index 0 in the map's iteration
        // order.
        carRoutes = new CarPathController[carPathData.size()];
        int i = 0;
        for (Map.Entry dataEntry : (Set<Map.Entry>) carPathData.entrySet()) {
            ConfigEntry dataSet = (ConfigEntry) dataEntry.getValue();
            if (dataSet != null) {
                carRoutes[i] = new CarPathController(this);
                carRoutes[i].selectPath(dataSet.getType());
                ++i;
            }
        }
    }

    /**
     * Renders the background image and every tile layer into mapBitmap, sized to the raw map, so
     * later frames draw one bitmap instead of many tiles.
     */
    private void drawMapImage() {
        mapBitmap = Bitmap.createBitmap(getRawMapWidth(), getRawMapHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mapBitmap);
        Paint paint = new Paint();
        // The same paint is used for the background and the layers, so a non-zero mapType turns
        // the whole map gray.
        GameUtils.setGrayscale(paint, this.mapType != 0);
        Bitmap background = GameUtils.loadBitmap("map/1.av");
        GameUtils.drawBitmapAnchored(canvas, paint, background, 0, 0, 20);
        // Layers go on top of the background; the background bitmap is recycled only after both
        // are drawn.
        drawMapLayers(canvas, paint);
        background.recycle();
    }

    /**
     * Builds three car sprites from one shared sheet, each playing once and starting disabled
     * until onBuildingSelected turns them on.
     */
    private void initCarSprites() {
        carSprites = new AnimatedSprite[3];
        carSpriteXs = new int[3];
        SpriteSheet sheet = GameResourceCache.loadAnAnimation("40");
        int offset = 0;
        while (offset < carSprites.length) {
            carSprites[offset] = new AnimatedSprite(sheet);
            carSprites[offset].setActionIndex(0);
            carSprites[offset].setRepeats(1);
            carSprites[offset].restart();
            carSprites[offset].setEnabled(false);
            ++offset;
        }
        // Left, centre and right positions, each 100 px in from the edges of the design width.
        carSpriteXs[0] = 100;
        carSpriteXs[1] = GameActivity.getDesignWidth() >> 1;
        carSpriteXs[2] = GameActivity.getDesignWidth() - 100;
    }

    /**
     * Auto-pans one 5 px step per call along the current edge. It writes cameraX and cameraY
     * directly, bounded by 0 and the absolute difference between the map size and the screen size,
     * instead of going through setCamera.
     */
    private void stepCameraMove() {
        if (this.cameraMode != 0) {
            int maxX = Math.abs(getMapWidth() - GameMap.this.getScreenWidth());
            int maxY = Math.abs(getMapHeight() - getScreenHeight());
            switch (cameraMode) {
                case CAMERA_LEFT:
                    // For example, with cameraX at 3 the step gives -2, so it is pinned to 0 and
                    // the pan turns upward.
                    cameraX -= 5;
                    if (cameraX <= 0) {
                        cameraX = 0;
                        cameraMode = CAMERA_UP;
                    }
                    break;
                case CAMERA_RIGHT:
                    cameraX += 5;
                    if (cameraX >= maxX) {
                        cameraX = maxX;
                        cameraMode = CAMERA_DOWN;
                    }
                    break;
                case CAMERA_UP:
                    cameraY -= 5;
                    if (cameraY <= 0) {
                        cameraY = 0;
                        cameraMode = CAMERA_RIGHT;
                    }
                    break;
                case CAMERA_DOWN:
                    cameraY += 5;
                    if (cameraY >= maxY) {
                        cameraY = maxY;
                        cameraMode = CAMERA_LEFT;
                    }
                    break;
            }
        }
    }

    /**
     * Clears busy before the pass, so isBusy reports true only if something sets it again after
     * this point.
     */
    private void updateBuildingAnims() {
        if (this.buildings != null) {
            busy = false;
            for (int i = this.buildings.length - 1; i >= 0; --i) {
                this.buildings[i].update();
            }
        }
    }

    /**
     * Turns the current touch action into a camera drag or a pinch zoom; the action codes follow
     * Android MotionEvent's numbering (0 down, 1 up, 2 move, 5 extra pointer down, 6 pointer up).
     */
    private void onTouchInput() {
        float pressure;
        switch (TouchInput.getCurrentAction()) {
            case 0:
                // Saves the camera position at touch-down so each move sets an absolute position
                // from the total drag, which keeps rounding errors from adding up.
                touchStartX = cameraX;
                touchStartY = cameraY;
                touchState = STATE_MOVE_SIMPLE;
                break;
            case 1:
            case 6:
                // Only a drag release can start inertia; releasing a pinch just ends it.
                if (touchState == STATE_MOVE_SIMPLE) {
                    startSlide();
                }
                touchState = STATE_NONE;
                break;
            case 2:
                if (touchState == STATE_MOVE_SIMPLE) {
                    // Subtracting the drag makes the map follow the finger; setCamera clamps the
                    // result to the map.
                    setCamera(touchStartX - TouchInput.getDragDX(), touchStartY - TouchInput.getDragDY());
                } else if (touchState == STATE_MOVE_FLING) {
                    pressure = TouchInput.getPointerDistance();
                    // Ignores pointer distances of 10 or less, the same bound used at pinch start,
                    // which also keeps pinchDistance well above zero as a divisor.
                    if (pressure > 10.0f) {
                        // Scales the zoom at pinch start by the finger spread ratio; for example,
                        // 150 / 100 × 0.5 asks for 0.75, which setZoom then clamps.
                        setZoom(pressure / pinchDistance * previousZoom);
                        // Re-centres on the saved focus point at the zoom that was actually
                        // applied; for example, focusX 400 at 0.5 becomes 600 at 0.75, minus half
                        // the screen width.
                        int snapX = (int) (focusX * zoom / previousZoom) - getScreenWidth() / 2;
                        int snapY = (int) (focusY * zoom / previousZoom) - getScreenHeight() / 2;
                        Logger.log("老的距离：" + pinchDistance + "新的距离:" + pressure
                                + "老的地图缩放比例：" + previousZoom
                                + "新的地图缩放比例:" + zoom);
                        Logger.log("地图W:" + getMapWidth() + "地图H:" + getMapHeight() + "地图缩放比例:"
                                + zoom);
                        Logger.log("算出来__.cameraX：" + snapX + "__.cameraY:" + snapY);
                        setCamera(snapX, snapY);
                        Logger.log("实际__.cameraX：" + cameraX + "__.cameraY:" + cameraY);
                    }
                }
                break;
            case 5:
                // A second finger starts a pinch only if the fingers are more than 10 px apart.
                pinchDistance = TouchInput.getPointerDistance();
                if (pinchDistance > 10.0f) {
                    previousZoom = zoom;
                    // Focus is the screen centre in map pixels at the current zoom.
                    focusX = cameraX + getScreenWidth() / 2;
                    focusY = cameraY + getScreenHeight() / 2;
                    touchState = STATE_MOVE_FLING;
                }
                break;
        }
    }

    private int touchStartX;
    private int touchStartY;
    private int slideDistanceX;
    private int slideDistanceY;
    private int slideStepX;
    private int slideStepY;
    /**
     * Fling direction per axis; 1 makes updateSlide subtract the distance, and any other value
     * adds it.
     */
    private int touchAnchorX;
    private int touchAnchorY;
    /**
     * Gesture currently being tracked by onTouchInput.
     */
    private int touchState = STATE_NONE;
    /**
     * Inertia phase run by updateSlide.
     */
    private byte slideState;

    /**
     * Starts an inertia slide only if a fling was detected. The first step is |velocity × 100 /
     * maxFlingVelocity| px and shrinks by 1 each frame, so half the max velocity moves 50 + 49 + …
     * + 1 = 1275 px in total.
     */
    private void startSlide() {
        if (TouchInput.isFlingDetected()) {
            touchAnchorX = TouchInput.getFlingDirectionX();
            touchAnchorY = TouchInput.getFlingDirectionY();
            int velocityX = TouchInput.getFlingDX();
            int velocityY = TouchInput.getFlingDY();
            // The product is cast to float before dividing, so slow flings keep the fractional
            // part until the final int cast.
            slideDistanceX = Math.abs((int) ((float) (velocityX * TARGET_SIZE)
                    / TouchInput.maxFlingVelocity));
            slideDistanceY = Math.abs((int) ((float) (velocityY * TARGET_SIZE)
                    / TouchInput.maxFlingVelocity));
            slideStepX = 1;
            slideStepY = 1;
            slideState = STATE_MOVE_SIMPLE;
        }
    }

    /**
     * Advances the inertia slide by one frame. A new touch stops the slide, and the state then
     * waits for that touch to be released before going idle.
     */
    private void updateSlide() {
        switch (slideState) {
            case STATE_MOVE_SIMPLE:
                // A fresh touch clears the whole slide so the finger's drag takes over at once.
                if (TouchInput.isTouching()) {
                    slideState = STATE_MOVE_FLING;
                    touchAnchorY = -1;
                    touchAnchorX = -1;
                    slideDistanceY = 0;
                    slideDistanceX = 0;
                    slideStepY = 0;
                    slideStepX = 0;
                    break;
                }
                // Moves by the full remaining distance, then decrements it, so the speed drops
                // linearly to zero.
                int nextX = touchAnchorX == 1
                        ? cameraX - slideDistanceX
                        : cameraX + slideDistanceX;
                int nextY = touchAnchorY == 1
                        ? cameraY - slideDistanceY
                        : cameraY + slideDistanceY;
                setCamera(nextX, nextY);
                // Each axis stops separately once its distance reaches 0; the slide ends when both
                // have stopped.
                slideDistanceX -= slideStepX;
                slideDistanceY -= slideStepY;
                if (slideDistanceX < 0) {
                    slideDistanceX = 0;
                }
                if (slideDistanceY < 0) {
                    slideDistanceY = 0;
                }
                if (slideDistanceX == 0 && slideDistanceY == 0) {
                    slideState = STATE_NONE;
                }
                break;
            // Stays here while the finger that stopped the slide is still down, which is what
            // isReturning reports.
            case STATE_MOVE_FLING:
                if (TouchInput.isReleased()) {
                    slideState = STATE_NONE;
                    break;
                }
                break;
        }

    }

    /**
     * Turns input back on only at a release, so a touch that was in progress when input was turned
     * off is never read as a new gesture.
     */
    private void checkInputUnlock() {
        if (!isInputLocked() && TouchInput.isReleased()) {
            setInputLocked(true);
        }
    }

    /**
     * Idle-mode frame: auto-pan and touch only while active, touch only while input is enabled,
     * and building animations always.
     */
    private void updateMode1() {
        if (active) {
            stepCameraMove();
            if (isInputLocked()) {
                onTouchInput();
                updateSlide();
            }
        }
        updateBuildingAnims();
        checkInputUnlock();
    }

    /**
     * Detail-mode frame, with the ring menu open. A pressed menu button takes the whole frame;
     * otherwise any release or drag closes the menu.
     */
    private void updateMode3() {
        window.update();

        // Records whether a touch ended this frame; a button press below overrides it so the tap
        // is not also read as a tap outside the menu.
        if (TouchInput.isReleased()) {
            touching = true;
        } else {
            touching = false;
        }

        int i = 0;
        for (; i < buildClickButtons.length; ++i) {
            // Buttons are checked in ring order, and the first one pressed wins.
            if (buildClickButtons[i].isPressed()) {
                touching = false;
                int id = buildClickButtons[i].getId();
                // Button 3 keeps detail mode so the menu stays open behind what it shows; every
                // other id first returns to idle, which recycles the window but keeps
                // currentBuilding for triggerAction.
                if (id != 3) {
                    setMode(STATE_MAP_IDLE);
                }
                triggerAction(id);
                TouchInput.reset();
                return;
            }
        }

        // If the map is inactive, touches outside the menu neither close it nor move the camera,
        // and building animations pause.
        if (active) {
            stepCameraMove();
            if (isInputLocked()) {
                onTouchInput();
                updateSlide();
            }
            //更新建筑动画。
            updateBuildingAnims();
            // A tap or drag anywhere outside the buttons drops the chosen building and closes the
            // menu.
            if ((touching || TouchInput.isDragMoved()) && active) {
                setCurrentBuilding(null);
                setMode(STATE_MAP_IDLE);
            }
            //抬起锁定。
            checkInputUnlock();
        }
    }

    /**
     * Focus-mode step: moves each axis SLIDE_STEP px toward its target, snaps it when it arrives
     * or overshoots, and opens the detail menu once both axes have arrived.
     */
    private void scrollMapStep() {
        int x = cameraX;
        int y = cameraY;
        //地图向左移动。
        if (this.slideDirectionX == HORIZONTAL) {
            x -= SLIDE_STEP;
            if (x <= slideTargetX) {
                x = slideTargetX;
                slideDirectionX = 0;
            }
        } else if (this.slideDirectionX == VERTICAL) {
            // For example, from x 0 toward a target of 60: 25, 50, then 75 passes the target and
            // is snapped to 60.
            x += SLIDE_STEP;
            if (x >= slideTargetX) {
                x = slideTargetX;
                slideDirectionX = 0;
            }
        }

        // The Y axis reuses the camera auto-pan codes as its directions.
        if (this.slideDirectionY == CAMERA_UP) {
            y -= SLIDE_STEP;
            if (y <= slideTargetY) {
                y = slideTargetY;
                slideDirectionY = 0;
            }
        } else if (this.slideDirectionY == CAMERA_DOWN) {
            y += SLIDE_STEP;
            if (y >= slideTargetY) {
                y = slideTargetY;
                slideDirectionY = 0;
            }
        }
        // setCamera clamps again, so a target outside the current bounds still ends up at the
        // edge.
        setCamera(x, y);
        // The menu opens only after the camera has come to rest on the building.
        if (slideDirectionY == 0 && slideDirectionX == 0) {
            setMode(STATE_MAP_DETAIL);
            Logger.log("地图慢慢滑动切过去的。。");
        }
    }

    /**
     * Runs every frame whatever the map mode, so the marker and cars keep moving in every mode.
     */
    private void updateEffects() {
        updateTransitionState();
        updateCarRoutes();
    }

    /**
     * Moves the marker along the scroller in ENTERING and LEAVING and switches phase when the
     * scroller finishes. COUNTDOWN waits COUNTDOWN_DURATION and then starts a new pass. LOADING
     * has no per-frame work and is left only through setTransition callers such as
     * finishTransition or reset.
     */
    private void updateTransitionState() {
        if (transitionState == TRANSITION_ENTERING) {
            // The marker's position is read from the scroller on each step, so the scroller must
            // already be started by setTransition.
            this.scroller.step();
            this.focusSprite.setPosition((int) this.scroller.getX(), (int) this.scroller.getY());
            this.focusSprite.update();
            if (this.scroller.isFinished()) {
                if (pendingReturn) {
                    setTransition(TRANSITION_LEAVING);
                    pendingReturn = false;
                } else {
                    setTransition(TRANSITION_COUNTDOWN);
                }
            }
        } else if (transitionState == TRANSITION_LEAVING) {
            this.scroller.step();
            this.focusSprite.setPosition((int) this.scroller.getX(), (int) this.scroller.getY());
            this.focusSprite.update();
            if (this.scroller.isFinished()) {
                // When LEAVING completes, module 60's state is set to 0 before command 60/1 is
                // sent.
                ModuleHandler60 module60 = (ModuleHandler60) PacketDispatcher.getInstance().getModule((byte) 60);
                module60.setState((byte) 0);
                GameSocket.getInstance().sendCommand((byte) 60, (byte) 1);
                if (pendingReturn) {
                    setTransition(TRANSITION_LEAVING);
                    pendingReturn = false;
                } else {
                    setTransition(TRANSITION_COUNTDOWN);
                }
            } else if (GameActivity.getInstance().isAuthenticated()) {
                // Before LEAVING completes, an authenticated session sets module 60's state to 1,
                // sends the same command and parks the marker in LOADING.
                ModuleHandler60 module60 = (ModuleHandler60) PacketDispatcher.getInstance().getModule((byte) 60);
                module60.setState((byte) 1);
                GameSocket.getInstance().sendCommand((byte) 60, (byte) 1);
                setTransition(TRANSITION_LOADING);
            }
        } else if (transitionState == TRANSITION_COUNTDOWN) {
            // Uses wall-clock time, so the 20 s wait does not depend on the frame rate.
            if (System.currentTimeMillis() - this.transitionStartTime >= COUNTDOWN_DURATION) {
                if (pendingReturn) {
                    setTransition(TRANSITION_LEAVING);
                    pendingReturn = false;
                } else {
                    setTransition(TRANSITION_ENTERING);
                }
            }
        } else if (transitionState == TRANSITION_LOADING) {

        }
    }

    /**
     * Each route controller is updated once per frame.
     */
    private void updateCarRoutes() {
        if (carRoutes != null) {
            for (int i = 0; i < carRoutes.length; ++i) {
                carRoutes[i].update();
            }
        }
    }

    /**
     * Cars animate only when the current scene's state is 2 and the map type is 0, the same test
     * used by drawCarSprites and onBuildingSelected.
     */
    private void updateCarSprites() {
        if (SceneManager.getInstance().getCurrentScene().getState() == 2
                && this.getMapType() == 0 && carSprites != null) {
            for (int i = 0; i < carSprites.length; ++i) {
                if (carSprites[i] != null && carSprites[i].isEnabled()) {
                    carSprites[i].update();
                    // A finished car is paused and disabled, so it stays hidden until
                    // onBuildingSelected restarts it.
                    if (carSprites[i].isFinished()) {
                        carSprites[i].togglePause();
                        carSprites[i].setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Suspended frame: auto-pan and building animations still run, but touch, menu and slide
     * handling do not.
     */
    private void updateMode4() {
        stepCameraMove();
        updateBuildingAnims();
    }

    /**
     * The null check covers calls made before initCarRoutes has created the marker.
     */
    private void setFocusFrame(int frameIndex) {
        if (focusSprite != null) {
            focusSprite.setActionIndex(frameIndex);
        }
    }

    /**
     * Builds the ring menu for a building, first discarding any open window and effect. A null
     * building returns to idle.
     */
    private void enterBuilding(Building building) {
        // Recycles the old window so repeated entries do not keep its bitmaps and buttons.
        if (window != null) {
            window.recycle();
            window = null;
        }
        if (effect != null) {
            effect.recycle();
            effect = null;
        }

        // Without a building there is nothing to place the menu around.
        if (building == null) {
            setMode(STATE_MAP_IDLE);
        } else {
            byte buildType = building.getState();
            // 据建筑功能 取字符串。
            int[][] itemData = GuideColors.groupTable[building.getState()];
            // Every building state takes the same default layout; the item table, indexed by the
            // building's state, decides how many buttons there are and what they show.
            switch (buildType) {
                default:
                    Bitmap windowBg = GameResourceCache.loadUiBitmap(12);
                    Bitmap buttonBg = GameResourceCache.loadUiBitmap(13);
                    int buttonWidth = (int) (buttonBg.getWidth() * 1.0F);
                    int buttonHeight = (int) (buttonBg.getHeight() * 1.0F);
                    int centerX = 0;
                    int centerY = 0;
                    // The window is the background plus half a button and 20 px on each axis, so
                    // buttons centred on the ring edge still fit inside it.
                    int windowWidth = windowBg.getWidth() + buttonWidth / 2 + 20;
                    int windowHeight = buttonHeight / 2 + windowBg.getHeight() + 20;
                    this.window = new ContainerLayout(windowWidth, windowHeight);
                    this.window.setScrollX((byte) 2);
                    this.window.setImage0(windowBg);
                    // 调整扇形按钮 坐标。
                    this.window.setZAnchor(3);
                    this.window.setPosition(building.getX(), building.getY());
                    // Shift binds looser than minus, so this is (window width − button width) / 2.
                    // For example, a 250 px window and 60 px buttons give radius 95 around centre
                    // 125.
                    int radius = this.window.getWidth() - buttonWidth >> 1;
                    centerX = this.window.getWidth() / 2;
                    centerY = this.window.getHeight() / 2;
                    int x = 0;
                    int y = 0;
                    int startAngle = 0;
                    buildClickButtons = new Button2[itemData.length];
                    for (int i = 0; i < buildClickButtons.length; ++i) {
                        // Angles are converted to radians, and y is subtracted because screen y
                        // grows downward: 0° is right, 90° top, 180° left and 270° bottom of the
                        // centre.
                        x = centerX + (int) (Math.cos((double) startAngle * 3.141592653589793D / 180.0D) * (double) radius);
                        y = centerY - (int) (Math.sin((double) startAngle * 3.141592653589793D / 180.0D) * (double) radius);
                        this.buildClickButtons[i] = new Button2(x, y);
                        this.buildClickButtons[i].setImages(GameResourceCache.loadUiBitmap(itemData[i][1]), GameResourceCache.loadUiBitmap(itemData[i][2]));
                        this.buildClickButtons[i].setId(itemData[i][0]);
                        this.buildClickButtons[i].setZAnchor(3);
                        this.window.addComponent(buildClickButtons[i]);
                        // Steps 90° per button, so a fifth item would land on the first one's spot
                        // at 360°.
                        startAngle += 90;
                    }
                    NoviceGuide.onGuideEvent();
                    break;
            }
        }
    }

    /**
     * Handles a ring-button id. Ids 1, 2 and 3 read currentBuilding; 4 and 5 do not. Unlisted ids
     * do nothing.
     */
    private void triggerAction(int buttonType) {
        if (buttonType == 3) {
            if (this.currentBuilding.getLevel() >= this.currentBuilding.getCapacity()) {
                //建筑等级满级提示。
                MessageDialog.showMessage(LanguageStrings.getString((short) 1721));
            } else {
                buildingMenu = new SkillDetailDialog((byte) 1, this.currentBuilding);
                buildingMenu.show();
                NoviceGuide.onGuideEvent();
            }
        } else if (buttonType == 1) {
            // This dialog is shown without being kept in buildingMenu, unlike the one for id 3.
            new SkillDetailDialog((byte) 0,
                    this.currentBuilding).show();
        } else if (buttonType == 4) {
            // Sends command 7/4 directly, without a local dialog.
            GameSocket.getInstance()
                    .sendCommand((byte) 7, (byte) 4);
        } else if (buttonType == 5) {
            // Confirmation dialog: the left button runs ConfirmListener6 with this map, and the
            // right button has no listener.
            MessageDialog dialog = new MessageDialog();
            dialog.setMessage(LanguageStrings.getString((short) 1719));
            dialog.setLeftButton(LanguageStrings.getString((short) 63), new ConfirmListener6(this));
            dialog.setRightButton(LanguageStrings.getString((short) 66), null);
            dialog.show();
        } else if (buttonType == 2) {
            // The building type picks the command and its parameters; types outside 1–8 send
            // nothing.
            switch (this.currentBuilding.getType()) {
                case 1:
                    GameSocket.getInstance()
                            .sendCommand((byte) 41, (byte) 0);
                    break;
                case 2:
                    GameSocket.getInstance()
                            .sendCommand((byte) 52, (byte) 1);
                    break;
                case 3:
                    GameSocket.getInstance()
                            .sendCommand((byte) 22, (byte) 0);
                    break;
                case 4:
                    GameSocket.getInstance()
                            .sendCommandWithParam((byte) 34, (byte) 0, (byte) 100);
                    break;
                case 5:
                    GameSocket.getInstance()
                            .sendCommandWithParam((byte) 28, (byte) 0, (byte) 50);
                    break;
                case 6:
                    GameSocket.getInstance()
                            .sendCommandWithParams((byte) 9, (byte) 48, (byte) -1, (byte) -1);
                    break;
                case 7:
                    GameSocket.getInstance()
                            .sendCommandWithParams((byte) 14, (byte) 4, (byte) 1, (byte) 3);
                    break;
                case 8:
                    AchievementMessage.getInstance().setPage((byte) 1);
                    GameSocket.getInstance()
                            .sendCommandWithParams((byte) 15, (byte) 0, (byte) 100, (byte) 0);
                    break;
            }
        }
    }

    /**
     * Translating before scaling maps a raw point p to zoom × p − camera, so the camera works in
     * zoomed pixels, matching getMapWidth and setCamera.
     */
    private void drawMapBitmap(Canvas canvas, Paint paint) {
        canvas.save();
        canvas.translate(-cameraX, -cameraY);
        canvas.scale(zoom, zoom);
        canvas.drawBitmap(mapBitmap, 0, 0, paint);
        canvas.restore();
    }

    // 导入地图数据
    private void loadMap(String filePath) {
        // Reads the binary map asset: two skipped strings, a tile-image list, tile layers and
        // building records. Any exception is logged and not rethrown, so fields filled before the
        // failure stay as they are.
        DataInputStream in = null;
        try {
            in = new DataInputStream(
                    GameUtils.openAssStream(filePath));
            // Both leading strings are read only to move past them.
            in.readUTF();
            in.readUTF();
            // Counts are signed bytes, so a stored count above 127 reads as negative and the array
            // allocation throws, which the catch below logs.
            byte tileCount = in.readByte();
            String[] filenames = new String[tileCount];
            for (int i = 0; i < filenames.length; i++) {
                filenames[i] = in.readUTF();
                // Drops a .png suffix so the name can be reused with the .av extension when the
                // bitmap is loaded.
                if (filenames[i].endsWith(".png")) {
                    filenames[i] = filenames[i].substring(0, filenames[i]
                            .lastIndexOf(".png"));
                }
            }

            tiles = new Bitmap[tileCount];
            for (int i = 0; i < tiles.length; i++) {
                tiles[i] = GameUtils.loadBitmap("map/" + filenames[i] + ".av");
            }

            // Each layer record holds: a byte index into the tile images, then tile width, tile
            // height, rows and columns as ints, then rows × columns tile ints in row order.
            byte layerCount = in.readByte();
            mapLayers = new TileMap[layerCount];
            for (byte i1 = 0; i1 < layerCount; i1++) {
                byte tileId = in.readByte();
                int tileW = in.readInt();
                int tileH = in.readInt();
                int rows = in.readInt();
                int columns = in.readInt();
                // This local grid hides the tiles field, which is why the bitmap lookup below goes
                // through this.tiles.
                int[][] tiles = new int[rows][columns];
                for (int i = 0; i < tiles.length; i++) {
                    for (int j = 0; j < tiles[i].length; j++) {
                        tiles[i][j] = in.readInt();
                    }
                }
                // Layer 0's tile size and grid set the map size used by every width and height
                // getter.
                mapLayers[i1] = new TileMap(this, this.tiles[tileId]);
                mapLayers[i1].setTileWidth(tileW);
                mapLayers[i1].setTileHeight(tileH);
                mapLayers[i1].setRows(rows);
                mapLayers[i1].setColumns(columns);
                mapLayers[i1].setTiles(tiles);

            }

            // A map with no buildings only logs, and buildings stays null, which the draw and
            // update paths check for.
            byte buildCount = in.readByte();
            if (buildCount == 0) {
                // Names the matching .txt file in the log, taking the part of the path from its
                // last slash.
                int lastSlashIdx = filePath.lastIndexOf("/");
                String outPutFilePath = filePath.substring(lastSlashIdx).replace(".mdb", ".txt");
                Logger.log("地图上无建筑数据。。请检查打包文件夹中的"
                        + outPutFilePath + "文件");
            } else {
                // One byte gives the int count per building record, used as [0] type, [1]
                // animation id, [2] and [3] grid size.
                int[][] buildType = new int[buildCount][in.readByte()];
                for (int i = 0; i < buildType.length; i++) {
                    for (int j = 0; j < buildType[i].length; j++) {
                        buildType[i][j] = in.readInt();
                    }
                }
                this.buildings = new Building[buildCount];

                HashMap tableMap = DataTableLoader.loadBuildingInfo("data/buildinfo.rui");
                for (int i = 0; i < this.buildings.length; i++) {
                    // The type is kept as a byte so that autoboxing makes the table key a Byte; an
                    // Integer key would not match it.
                    byte temp4 = (byte) buildType[i][0];
                    SpriteSheet s = GameResourceCache
                            .loadBuildAnimation("" + buildType[i][1]);
                    this.buildings[i] = new Building(this, s);
                    //建筑数据。
                    BuildInfo buildInfo = (BuildInfo) tableMap.get(temp4);
                    this.buildings[i].setType(temp4);
                    this.buildings[i].setOffset(new int[]{buildInfo.getWidth(),
                            buildInfo.getHeight()});
                    this.buildings[i].setGridSize(buildType[i][2],
                            buildType[i][3]);
                }
                // The info table is released once all buildings have their offsets.
                DataTableLoader.releaseBuildingInfo(tableMap);
            }
            in.close();
        } catch (Exception ex) {
            // The error is logged with the file path and the process goes on, so callers see the
            // map with whatever was loaded before the error.
            Logger.log(
                    "地图文件" + filePath + ",loadMap EX:" + ex.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Sets the marker phase and its start-up work: moving phases restart the scroller from the raw
     * map size, and COUNTDOWN stamps its start time.
     */
    private void setTransition(byte transition) {
        transitionState = transition;

        switch (transitionState) {
            case TRANSITION_ENTERING:
            case TRANSITION_LEAVING:
                // ENTERING, LEAVING and LOADING all start the scroller with the same arguments, so
                // each pass runs over the same path.
                scroller.startLinear(getRawMapWidth(), getRawMapHeight(), -100.0f, -100.0f, 4.713876F);
                break;
            case TRANSITION_COUNTDOWN:
                transitionStartTime = System.currentTimeMillis();
                break;
            case TRANSITION_LOADING:
                scroller.startLinear(getRawMapWidth(), getRawMapHeight(), -100.0f, -100.0f, 4.713876F);
                break;
        }

        // The frame is picked after the phase is stored, so every change of phase also resets the
        // marker's look.
        if (this.transitionState == TRANSITION_LEAVING) {
            setFocusFrame(FRAME_LEAVE);  // 换 关闭的帧。
        } else {
            setFocusFrame(FRAME_ENTER);  // 换 开启的帧。
        }
    }

    /**
     * Used only while rendering mapBitmap, not per frame.
     */
    private void drawMapLayers(Canvas canvas, Paint paint) {
        for (int i = 0; i < mapLayers.length; i++) {
            mapLayers[i].draw(canvas, paint, viewportX, viewportY);
        }
    }

    // 绘制建筑
    private void drawBuildings(Canvas canvas, Paint paint) {
        // Car sprites are drawn only from here, so they do not appear on a map without buildings.
        if (this.buildings != null) {
            // 绘制建筑。
            for (int i = this.buildings.length - 1; i >= 0; --i) {
                this.buildings[i].draw(canvas, paint);
            }
            // 绘制建筑名字。
            for (int i = this.buildings.length - 1; i >= 0; --i) {
                // Names are drawn in a second pass so every label sits above every building
                // sprite.
                this.buildings[i].drawNameLabel(canvas, paint);
            }
            drawCarSprites(canvas, paint);
        }
    }

    /**
     * Cars are placed in screen coordinates each frame, at fixed x and half the design height.
     */
    private void drawCarSprites(Canvas canvas, Paint paint) {
        if (SceneManager.getInstance().getCurrentScene().getState() == 2
                && this.getMapType() == 0 && carSprites != null) {
            for (int i = 0; i < carSprites.length; ++i) {
                if (carSprites[i] != null && carSprites[i].isEnabled()) {
                    carSprites[i].setPosition(carSpriteXs[i], GameActivity.getDesignHeight() >> 1);
                    carSprites[i].draw(canvas, paint);
                }
            }
        }
    }

    /**
     * Only the moving phases draw the marker, in map space; COUNTDOWN and LOADING draw nothing.
     */
    private void drawFocusAnimation(Canvas canvas, Paint paint) {
        if (transitionState == TRANSITION_ENTERING || transitionState == TRANSITION_LEAVING) {
            canvas.save();
            canvas.translate(-cameraX, -cameraY);
            canvas.scale(zoom, zoom);
            float progress = scroller.getProgress();
            float minScale = SCALE_MIN;
            float maxScale = SCALE_MAX;
            // Scale falls linearly from 1.0 to 0.5; progress 0.5 gives 0.75.
            float scale = maxScale - (maxScale - minScale) * progress;
            // The floor holds the scale at 0.5 if the mover reports progress above 1.
            if (scale < minScale) {
                scale = minScale;
            }
            focusSprite.setScale(scale);
            focusSprite.draw(canvas, paint);
            canvas.restore();
        } else if (transitionState == TRANSITION_COUNTDOWN) {
        } else if (transitionState == TRANSITION_LOADING) {
        }
    }

    /**
     * Routes are drawn in map space with the same transform as the map bitmap.
     */
    private void drawCarRoutes(Canvas canvas, Paint paint) {
        if (carRoutes != null) {
            canvas.save();
            canvas.translate(-cameraX, -cameraY);
            canvas.scale(zoom, zoom);
            for (int i = 0; i < carRoutes.length; ++i) {
                carRoutes[i].draw(canvas, paint);
            }
            canvas.restore();
        }
    }

    /**
     * Per-frame entry point: effect, transition and car timers first, then the routine for the
     * current mode.
     */
    public void update() {
        if (effect != null) {
            effect.update();
            // Any release or drag closes the effect, in every map mode.
            if (TouchInput.isReleased() || TouchInput.isDragMoved()) {
                effect.recycle();
                effect = null;
            }
        }
        //动画轮询。
        updateEffects();
        updateCarSprites();

        // A state of 0 or any unknown value runs no mode routine.
        switch (state) {
            case STATE_MAP_IDLE:
                updateMode1();
                break;
            // Focus mode also handles touch before the automatic slide moves the camera toward the
            // building.
            case STATE_MAP_FOCUS:
                updateMode1();
                scrollMapStep();
                break;
            case STATE_MAP_DETAIL:
                updateMode3();
                break;
            case STATE_MAP_SUSPEND:
                updateMode4();
                break;
        }
    }

    public Building getCurrentBuilding() {
        return currentBuilding;
    }

    public boolean isBusy() {
        return busy;
    }

    public SkillDetailDialog getBuildingMenu() {
        return buildingMenu;
    }

    /**
     * Rebuilds mapBitmap with the current layers, viewport and mapType grayscale.
     */
    public void prepareMapBitmap() {
        drawMapImage();
    }

    /**
     * Frees only the rendered map bitmap; layers and tiles stay, so prepareMapBitmap can render it
     * again.
     */
    public void recycleMapBitmap() {
        if (mapBitmap != null) {
            mapBitmap.recycle();
            mapBitmap = null;
        }
    }

    // 释放地图占用的资源
    public void release() {
        // Frees everything load() created: layers, tile bitmaps, buildings, menu, marker, routes,
        // route tables and car sprites.
        if (mapLayers != null) {
            for (int i = 0; i < mapLayers.length; i++) {
                if (mapLayers[i] != null) {
                    mapLayers[i].recycle();
                    mapLayers[i] = null;
                }
            }
            mapLayers = null;
        }

        if (tiles != null) {
            for (int i = 0; i < tiles.length; i++) {
                if (tiles[i] != null) {
                    tiles[i].recycle();
                    tiles[i] = null;
                }
            }
            tiles = null;
        }

        // Shared building animations are released only for map type 0.
        if (mapType == 0) {
            GameResourceCache.releaseBuildAnimations("");
        }

        if (this.buildings != null) {
            for (int i = 0; i < this.buildings.length; i++) {
                if (this.buildings[i] != null) {
                    this.buildings[i].release();
                    this.buildings[i] = null;
                }
            }
            this.buildings = null;
        }
        if (mapBitmap != null) {
            mapBitmap.recycle();
            mapBitmap = null;
        }
        if (window != null) {
            window.recycle();
            window = null;
        }
        if (effect != null) {
            effect.recycle();
            effect = null;
        }
        if (buildClickButtons != null) {
            for (int i = 0; i < buildClickButtons.length; ++i) {
                buildClickButtons[i] = null;
            }
            buildClickButtons = null;
        }
        currentBuilding = null;
        if (focusSprite != null) {
            focusSprite.release();
            focusSprite = null;
        }
        scroller = null;
        if (carRoutes != null) {
            for (int i = 0; i < carRoutes.length; ++i) {
                if (carRoutes[i] != null) {
                    carRoutes[i].reset();
                    carRoutes[i] = null;
                }
            }
            carRoutes = null;
        }
        // The tables are handed back to the loader before the references are dropped.
        DataTableLoader.releaseCarPaths(carPathData);
        DataTableLoader.releaseCarPoints(carPoints);
        carPoints = null;
        carPathData = null;
        this.buildingMenu = null;
        if (carSprites != null) {
            for (int i = 0; i < carSprites.length; ++i) {
                if (carSprites[i] != null) {
                    carSprites[i].release();
                    carSprites[i] = null;
                }
            }
            carSprites = null;
        }
        Logger.log("很彻底。。。地图资源销毁。。。");
    }

    /**
     * Returns the ring button with the given id, or null if none matches. A negative id or a menu
     * that was never built throws NullPointerException.
     */
    public Button2 getClickButton(int clickBuildId) {
        Button2 butTemp = null;
        if (buildClickButtons != null) {
            if (clickBuildId >= 0) {
                int temp = 0;
                for (; temp < buildClickButtons.length; temp++) {
                    if (buildClickButtons[temp].getId() == clickBuildId) {
                        butTemp = buildClickButtons[temp];
                        break;
                    } else {
                        butTemp = null;
                    }
                }
            } else {
                // This message reads buildClickButtons.length, which is safe here because this
                // branch runs only when the array exists.
                throw new NullPointerException("异常Map。getClickButton()索引越界,clickBuildId = " + clickBuildId + ",butBuildClick.length = " + buildClickButtons.length);
            }
        } else {
            throw new NullPointerException("异常Map。getClickButton(),butBuildClick = null");
        }
        return butTemp;
    }


    /**
     * Sets the zoom before the camera, because the camera bounds depend on the scaled map size;
     * both values are clamped.
     */
    public void resetView() {
        setZoom(0.58F);
        setCamera(59, 37);
    }

    /**
     * Disables every component in the menu window, then leaves only the button with the matching
     * id visible. Requires the ring menu to exist.
     */
    public void highlightBuildClick(byte buildId) {
        if (window != null) {
            window.setEnabledAll(false);
        }
        for (int i = 0; i < buildClickButtons.length; i++) {
            if (buildClickButtons[i].getId() == buildId) {
                buildClickButtons[i].setVisible(true);
            } else {
                buildClickButtons[i].setVisible(false);
            }
        }
    }

    /**
     * Only the first building of the given type is changed.
     */
    public void setBuildingActive(byte type, boolean active) {
        for (int i = 0; i < this.buildings.length; ++i) {
            if (this.buildings[i].getType() == type) {
                this.buildings[i].setActive(active);
                break;
            }
        }
    }

    /**
     * 设置缩放比例。
     *
     * @param zoom 地图需要缩放的比例。
     */
    public void setZoom(float zoom) {
        // The lower limit keeps the scaled map at least as wide as the screen. For example, an 800
        // px screen over a 1600 px raw map gives 0.5, and a raw width of 0 would make this limit
        // infinite.
        final float minZoom = getScreenWidth() / (float) getRawMapWidth();
        // The lower limit is tested first, so when it exceeds maxZoom (map narrower than the
        // screen) it wins: 800 / 600 gives 1.33 even though maxZoom is 1.0.
        if (zoom < minZoom) {
            System.out.println("已到最小值。");
            zoom = minZoom;
        } else if (zoom > maxZoom) {
            zoom = maxZoom;
            System.out.println("已到最大值。");
        }
        // Changing zoom does not re-clamp the camera; callers follow it with setCamera.
        this.zoom = zoom;
    }

    public void setCamera(int cameraX, int cameraY) {
        // The limits use the zoomed size: a 1600 px map at 0.58 is 928 px, so on an 800 px screen
        // cameraX may go up to 128.
        int maxX = getMapWidth() - GameMap.this.getScreenWidth();
        int maxY = getMapHeight() - getScreenHeight();
        // A map smaller than the screen pins that axis at 0.
        if (maxX < 0) {
            maxX = 0;
        }
        if (maxY < 0) {
            maxY = 0;
        }

        if (cameraX < 0) {
            cameraX = 0;
        } else if (cameraX > maxX) {
            cameraX = maxX;
        }

        if (cameraY < 0) {
            cameraY = 0;
        } else if (cameraY > maxY) {
            cameraY = maxY;
        }
        this.cameraX = cameraX;
        this.cameraY = cameraY;
    }

    /**
     * Map layers, routes, buildings and marker are drawn in map space; the ring menu is drawn
     * separately by drawForeground.
     */
    public void draw(Canvas canvas, Paint paint) {
        // 绘制地图。
        drawMapBitmap(canvas, paint);
        // 绘制小车路线点。
        drawCarRoutes(canvas, paint);
        // 绘制地图上的建筑。
        drawBuildings(canvas, paint);
        // 绘制地图上的光圈流转动画。
        drawFocusAnimation(canvas, paint);
        // 绘制特效。
        if (effect != null) {
            effect.drawWithPaint(canvas, paint);
        }
    }

    /**
     * The order matters: layer sizes from loadMap drive the marker path, the map bitmap size and
     * the zoom and camera limits applied at the end.
     */
    public void load(final String filePath) {
        loadMap(filePath);  // 导入地图数据
        initCarRoutes();  // 初始化小车路线
        drawMapImage();  // 生成地图图片
        initCarSprites();  // 初始化小车
        setMode(STATE_MAP_IDLE);  // 地图设定 闲置状态。
        centerView();
        resetView();
    }

    public void setCurrentBuilding(Building currentBuilding) {
        this.currentBuilding = currentBuilding;
    }

    public void setPendingReturn(boolean pendingReturn) {
        this.pendingReturn = pendingReturn;
    }

    public Building findBuilding(byte type) {
        if (this.buildings != null) {
            for (int i = 0; i < this.buildings.length; ++i) {
                if (this.buildings[i].getType() == type) {
                    return this.buildings[i];
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Restarts the marker from ENTERING and restarts every route; requires initCarRoutes to have
     * run.
     */
    public void reset() {
        setTransition(TRANSITION_ENTERING);
        for (int i = 0; i < carRoutes.length; ++i) {
            carRoutes[i].start();
        }
    }

    /**
     * Takes effect only at the next render of mapBitmap.
     */
    public void setViewport(int x, int y) {
        this.viewportX = x;
        this.viewportY = y;
    }

    /**
     * Draws the ring menu over everything, in screen coordinates, only in detail mode.
     */
    public void drawForeground(Canvas canvas, Paint paint) {
        if (state == STATE_MAP_DETAIL) {
            if (darkenBackground) {
                // Half-transparent black over the whole design area dims the map behind the menu.
                GameUtils.fillRect(canvas, paint, 0x7f000000, 0, 0, GameActivity.getDesignWidth(),
                        GameActivity.getDesignHeight());
            }
            // Smoothing is turned on only for the menu and then turned off again, so the map and
            // other items keep the default.
            GameUtils.setCanvasSmoothing(canvas, true);
            window.drawWithPaint(canvas, paint);
            GameUtils.setCanvasSmoothing(canvas, false);
        }
    }

    /**
     * Under the same scene and map-type test as the car drawing, shows the given text as a toast
     * and replays all three cars once.
     */
    public void onBuildingSelected(String sfxName) {
        if (SceneManager.getInstance().getCurrentScene().getState() == 2
                && this.getMapType() == 0) {
            GameUtils.showToast(sfxName);
            if (carSprites != null) {
                for (int i = 0; i < carSprites.length; ++i) {
                    if (carSprites[i] != null) {
                        carSprites[i].setEnabled(true);
                        carSprites[i].setRepeats(1);
                        carSprites[i].restart();
                    }
                }
            }
        }
    }

    /**
     * True enables touch handling; see checkInputUnlock for how false is undone.
     */
    public void setInputLocked(boolean inputLocked) {
        this.inputLocked = inputLocked;
    }

    HashMap getCarPoints() {
        return carPoints;
    }

    /**
     * Every mode change goes through here. The case runs its entry work (recycling the window,
     * computing the focus slide, building the menu), and the new mode is stored only after that
     * work.
     */
    void setMode(byte aStateMode) {
        Logger.log("=====================设置地图状态:" + aStateMode);
        switch (aStateMode) {
            case STATE_MAP_IDLE:
                darkenBackground = false;
                if (window != null) {
                    window.recycle();
                    window = null;
                }
                break;
            case STATE_MAP_FOCUS:
                // Focus needs a building; without one the map goes to idle.
                if (currentBuilding == null) {
                    Logger.log("currentReleasedBuild = null");
                    setMode(STATE_MAP_IDLE);
                    return;
                }
                int maxX = getMapWidth() - getScreenWidth();
                int maxY = getMapHeight() - getScreenHeight();
                // The building's getWidth() and getHeight() values are used as the point to
                // centre, less half the design size.
                slideTargetX = this.currentBuilding.getWidth() - (GameActivity.getDesignWidth() >> 1);
                slideTargetY = this.currentBuilding.getHeight() - (GameActivity.getDesignHeight() >> 1);
                // Equality is tested before clamping, so a target clamped onto the current camera
                // still gets a direction, and scrollMapStep then finishes that axis on its first
                // step.
                if (slideTargetX == cameraX) {
                    slideDirectionX = 0;
                    Logger.log("水平方向不能在进行移动了。因为该建筑已经在屏幕的中间了");
                } else {
                    // 目标位置在左边界外时。//边界处理。
                    if (slideTargetX < 0) {
                        slideTargetX = 0;
                        Logger.log("水平方向。地图移动到最左边");
                        // 目标位置在右边界外时。//边界处理。
                    } else if (slideTargetX > maxX) {
                        slideTargetX = maxX;
                        Logger.log("水平方向。地图移动到最右边");
                    }
                    // VERTICAL means move right and HORIZONTAL means move left, as scrollMapStep
                    // reads them.
                    if (slideTargetX > cameraX) {
                        slideDirectionX = GameMap.VERTICAL;
                    } else {
                        slideDirectionX = GameMap.HORIZONTAL;
                    }
                }

                if (slideTargetY == cameraY) {
                    slideDirectionY = 0;
                    Logger.log("竖直方向不能在进行移动了。因为该建筑已经在屏幕的中间了");
                } else {
                    // 目标位置在上边界外时。//边界处理。
                    if (slideTargetY < 0) {
                        slideTargetY = 0;
                        // 目标位置在下边界外时。//边界处理。
                    } else if (slideTargetY > maxY) {
                        slideTargetY = maxY;
                    }
                    // Y uses CAMERA_DOWN to increase and CAMERA_UP to decrease.
                    if (slideTargetY > cameraY) {
                        slideDirectionY = GameMap.CAMERA_DOWN;
                    } else {
                        slideDirectionY = GameMap.CAMERA_UP;
                    }
                }
                if (slideDirectionY == 0 && slideDirectionX == 0) {
                    setMode(STATE_MAP_DETAIL);
                    Logger.log("直接切过去的。、。");
                }
                break;
            case STATE_MAP_DETAIL:
                darkenBackground = true;
                // 进入建筑。
                enterBuilding(currentBuilding);
                break;
            case STATE_MAP_SUSPEND:
                break;
        }
        // Assigned last, after any nested setMode call made from the case above.
        state = aStateMode;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    HashMap getCarPathData() {
        return carPathData;
    }

    /**
     * Only a real change does anything. Resuming calls setMode with the saved mode, which reruns
     * its entry work; detail mode, for example, rebuilds the ring menu.
     */
    public void setSuspended(boolean suspended) {
        if (this.suspended != suspended) {
            this.suspended = suspended;
            if (suspended) {
                savedState = state;
                setMode(STATE_MAP_SUSPEND);
            } else {
                setMode(savedState);
            }
        }
    }

    /**
     * Ends the current marker phase the same way a finished pass does, and is the way out of
     * LOADING.
     */
    public void finishTransition() {
        if (pendingReturn) {
            setTransition(TRANSITION_LEAVING);
            pendingReturn = false;
        } else {
            setTransition(TRANSITION_COUNTDOWN);
        }
    }

    /**
     * Applies setActive to every building; needs buildings to be non-null.
     */
    public void setAllBuildingsVisible(boolean visible) {
        for (int i = 0; i < this.buildings.length; ++i) {
            this.buildings[i].setActive(visible);
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isInputLocked() {
        return inputLocked;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public byte getMapType() {
        return mapType;
    }

    public ContainerLayout getWindow() {
        return window;
    }

    /**
     * Counts as showing only while the window exists and reports itself touchable.
     */
    public boolean isWindowShowing() {
        return this.window != null && this.window.isTouchable();
    }

    /**
     * Scaled width from layer 0 only, for example 40 columns × 40 px × 0.58 = 928; it is 0 before
     * any layer is loaded.
     */
    public int getMapWidth() {
        int width = 0;
        if (mapLayers != null && mapLayers[0] != null) {
            int tileW = mapLayers[0].getTileWidth();
            width = (int) (mapLayers[0].getColumns() * tileW * zoom);
        }
        return width;
    }

    public int getMapHeight() {
        int height = 0;
        if (mapLayers != null && mapLayers[0] != null) {
            int tileH = mapLayers[0].getTileHeight();
            height = (int) (mapLayers[0].getRows() * tileH * zoom);
        }
        return height;
    }

    /**
     * Unscaled size of layer 0, used for the map bitmap, the zoom floor and the marker path.
     */
    public int getRawMapWidth() {
        int rawWidth = 0;
        if (mapLayers != null && mapLayers[0] != null) {
            int tileW = mapLayers[0].getTileWidth();
            rawWidth = mapLayers[0].getColumns() * tileW;
        }
        return rawWidth;
    }

    public int getRawMapHeight() {
        int rawHeight = 0;
        if (mapLayers != null && mapLayers[0] != null) {
            int tileH = mapLayers[0].getTileHeight();
            rawHeight = mapLayers[0].getRows() * tileH;
        }
        return rawHeight;
    }

    /**
     * The screen size used throughout is the design size, not the physical display size.
     */
    public int getScreenWidth() {
        return GameActivity.getDesignWidth();
    }

    public int getScreenHeight() {
        return GameActivity.getDesignHeight();
    }

    public int getCameraX() {
        return cameraX;
    }

    public int getCameraY() {
        return cameraY;
    }

    public int getViewportX() {
        return viewportX;
    }

    public int getViewportY() {
        return viewportY;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Both offsets are the halved difference between getScreen* and the design size; since
     * getScreen* returns the design size, both come out 0.
     */
    public void centerView() {
        setViewport(
                Math.abs(getScreenWidth() - GameActivity.getDesignWidth()) >> 1,
                Math.abs(getScreenHeight() - GameActivity.getDesignHeight()) >> 1);
    }

    // 根据玩家数据切换各建筑显示的帧。
    public void updateBuildingStates() {
        // Sets each building's sprite index from the player's data for that building type; types
        // 4, 5 and 8, and values without a case, keep their current index.
        for (int i = this.buildings.length - 1; i >= 0; --i) {
            byte buildType = this.buildings[i].getType();
            PlayerData playerData = PlayerData.getInstance();
            switch (buildType) {
                case 1:
                    switch (playerData.getGrade()) {
                        case 0:
                            this.buildings[i].setSpriteIndex(0);
                            break;
                        case 1:
                            this.buildings[i].setSpriteIndex(1);
                            break;
                    }
                    break;
                case 2:
                    if (playerData.getTier2() == 1) {
                        this.buildings[i].setSpriteIndex(1);
                    } else {
                        this.buildings[i].setSpriteIndex(0);
                    }
                    break;
                case 3:
                    switch (playerData.getType2()) {
                        case 0:
                            this.buildings[i].setSpriteIndex(0);
                            break;
                        case 1:
                            this.buildings[i].setSpriteIndex(1);
                            break;
                        case 2:
                            this.buildings[i].setSpriteIndex(2);
                            break;
                        case 3:
                            this.buildings[i].setSpriteIndex(3);
                            break;
                    }
                    break;
                case 6:
                    if (playerData.getKind() == 1) {
                        this.buildings[i].setSpriteIndex(1);
                    } else {
                        this.buildings[i].setSpriteIndex(0);
                    }
                    break;
                case 7:
                    switch (playerData.getQuality2()) {
                        case 0:
                            this.buildings[i].setSpriteIndex(0);
                            break;
                        case 1:
                            this.buildings[i].setSpriteIndex(1);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * True from the moment a new touch stops an inertia slide until that touch is released.
     */
    public boolean isReturning() {
        return slideState == STATE_MOVE_FLING;
    }

    public void setIdle() {
        setMode(STATE_MAP_IDLE);
    }

    byte getState() {
        return state;
    }
}
