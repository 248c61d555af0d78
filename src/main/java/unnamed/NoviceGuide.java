/*
 * Runs a step-by-step tutorial overlay over the game's scenes through one shared instance.
 * setActive(true) runs init, which loads the step table into stepMap and builds the panel and
 * three animations. showStep(id) then fetches a GuideStep, rebuilds the hint labels, and calls
 * applyStep, setBubbleText and applyStepByType in that order, so the last can use the primaryMode
 * set by the first. Each frame, update calls refreshFocus and turns hint presses or touch releases
 * into the next showStep, while draw dims everything outside the focus rectangle. abortGuide and
 * markStepDone report to the server and end in reset, which frees everything.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoviceGuide {
    /**
     * Holds each step id from 250 through 269 exactly once, with 269 placed between 257 and 258.
     * These are the same twenty ids that make up most of isPauseStep's list.
     */
    public static final int[] battleStepIds = {250, 251, 252, 253, 254, 255, 256, 257, 269, 258, 259, 260, 261, 262, 263, 264, 265, 266, 267, 268};
    /**
     * Created lazily by getInstance. The constructor is private, so this is the only instance.
     */
    private static NoviceGuide instance;
    /**
     * Static, unlike the other scene caches, yet reset clears it together with them. It is fetched
     * again as scene 16 whenever a step needs it while it is null.
     */
    private static GameBallMapScene battleScene;
    private final String ampSep = "&";
    private final String lineBreak = "\r";
    private final String hashSep = "#";
    private final String dollarSep = "$";
    /**
     * Nine-patch image that drawBubble draws around the focus rectangle when showDim is set. It is
     * loaded in init and dropped in reset.
     */
    private Bitmap bgBitmap;
    /**
     * Maps an Integer step id to its GuideStep row. init fills it from DataTableLoader, and reset
     * hands it back to releaseNoviceGuide, so stepMap is null between reset and the next init.
     * getHighlightRects reloads it in that case.
     */
    private HashMap stepMap;
    /**
     * Choice labels that showStep builds, one per tip of the step. Each label's id is the step
     * that a press jumps to, and update reports a press by the label's position in this array.
     */
    private TextLabel[] hints;
    /**
     * Looping pointer animation drawn at (anchorX, anchorY) when primaryActive is set and the
     * sprite is enabled. Its action index is primaryMode.
     */
    private AnimatedSprite primaryAnim;
    /**
     * Looping animation drawn near the lower right corner of textBox, next to the step's first tip
     * text. It appears only while the current step has a nonzero next step.
     */
    private AnimatedSprite secondaryAnim;
    /**
     * One-shot animation drawn on the left or right edge of the panel, as arrowMode selects. Its
     * action index comes from the step's getDuration value.
     */
    private AnimatedSprite tertiaryAnim;
    /**
     * Container for the step text and the hint labels. init creates it, each showStep empties it
     * first, and reset recycles it.
     */
    private ContainerLayout panel;
    /**
     * Multi-line label for the step's name. applyStep creates a new one for every step, and
     * setBubbleText fills it.
     */
    private TextLabel textBox;
    /**
     * Master switch checked by update, draw, onGuideEvent and retryStep. showStep with id -100 and
     * reset both clear it.
     */
    private boolean active;
    /**
     * Whether the pointer animation is drawn. applyStep sets it per step kind, and
     * setHighlightVisible ties it to showDim.
     */
    private boolean primaryActive;
    /**
     * When set, draw cuts the focus rectangle out of the dim layer and surrounds it with the
     * nine-patch. showStep sets it when the step's previous-step value is not -100, -1 or 0.
     */
    private boolean showDim;
    /**
     * When set, draw cuts out the focus rectangle and strokes it with a 3 pixel red frame.
     * applyStepByType clears it first and turns it on only for its frame-only and fixed-rectangle
     * steps.
     */
    private boolean showFrame;
    /**
     * Step id being shown. reset leaves it untouched; only init sets it back to 0.
     */
    private int currentStep;
    /**
     * Step id remembered by retryStep and by the touch-release branch of update. See update for
     * how it consumes a release.
     */
    private int lastStep;
    /**
     * Pointer action index, 0 or 1 as applyStep sets it. focusOnButton reads it to place the
     * pointer above (1) or below (0) the focused control.
     */
    private byte primaryMode;
    /**
     * Stored by setPendingMode and read only through getPendingMode. dispatchByScene sets it to 1
     * when leaving scene 18.
     */
    private byte pendingMode;
    /**
     * Selects the edge for the arrow animation. Values 0 and 2 draw it at the panel's left, 1 and
     * 3 at its right, and 4 turns it off.
     */
    private byte arrowMode;
    /**
     * Action index applied to the arrow animation. draw also passes it to the animation's cell
     * lookups.
     */
    private int tertiaryIndex;
    /**
     * Screen rectangle of the control the current step highlights. draw leaves it out of the dim
     * fill and frames it, and drawBubble pads it by 5 pixels on every side.
     */
    private int focusX;
    private int focusY;
    private int focusW;
    private int focusH;
    /**
     * Second red rectangle that draw outlines. It is set to the inventory top panel for steps 5
     * and 16, and to the inventory middle panel for step 201.
     */
    private boolean drawExtraBox;
    private int extraX;
    private int extraY;
    private int extraW;
    private int extraH;
    /**
     * Where the pointer animation is placed. These are package-private and written by
     * setFocusPoint, focusOnButton and many applyStepByType cases.
     */
    int anchorX;
    int anchorY;
    /**
     * Scene references fetched from SceneManager on demand and cast to their concrete types. reset
     * nulls most of them, so each is fetched again after a restart.
     */
    private MainScene mainScene;
    private InventoryScene inventoryScene;
    private ForgeScene forgeScene;
    private HonorWarPositionScreen honorScene;
    private HeroSummonPage lineupPanel;
    private LineupPanel slotScene;
    private Top100ChallengeScene topChallengeScene;
    private BallStarScene ballStarScene;
    private ResultScreen resultScreen;
    private CollectionScene collectionScene;
    private SignScene pkMatchPage;
    private GuildData guildData;
    private WarehouseView warehouse;
    private LegionPkPage legionPkPage;
    /**
     * Optional listener that receives the 1-based index of a pressed hint label before update acts
     * on the press.
     */
    private ByteCallback callback;

    /**
     * Starts inactive. Nothing is loaded until setActive(true) calls init.
     */
    private NoviceGuide() {
        active = false;
    }

    /**
     * Creates the single instance on the first call and returns the same object afterwards.
     */
    public static NoviceGuide getInstance() {
        if (instance == null) {
            instance = new NoviceGuide();
        }
        return instance;
    }

    /**
     * Lays out the panel, text box and pointer for a step according to its kind. It must run after
     * init, because it dereferences primaryAnim and panel. A kind outside -1 to 11 leaves the
     * panel as the previous step left it and builds the text box with 0, 0 and six lines.
     */
    private void applyStep(GuideStep step) {
        int textX = 0;
        int textY = 0;
        int lineCount = 6;
        // The pointer is reset to action 0 and disabled before the switch. A kind that does not
        // raise primaryActive therefore leaves it hidden after setPrimaryVisible below.
        primaryMode = 0;
        primaryAnim.setEnabled(false);
        int stepKind = step.getKind();
        switch (stepKind) {
            // Kind -1 hides the panel, the pointer, the arrow, the dim cut-out and the frame.
            case -1:
                panel.setActive(false);
                primaryActive = false;
                arrowMode = 4;
                showDim = false;
                showFrame = false;
                break;
            // Kinds 0 to 3 and 10 dock the panel at the design height with anchor 36. Kinds 5 to 8
            // and 11 place it at y 30 with anchor 20. Within each group the kinds differ in the
            // two text-box arguments, the pointer action and the arrow side.
            case 0:
                panel.setActive(true);
                panel.setPosition(10, GameActivity.getDesignHeight());
                panel.setZAnchor(36);
                textX = 200;
                // If getWidth() returns 780, this gives 510. Kind 1 gives 525 and 455, moving the
                // box right for the right-hand layouts.
                textY = panel.getWidth() - 270;
                primaryActive = false;
                arrowMode = 0;
                break;
            // Kind 1 starts the text box at panel width minus 255 instead of 200 and takes ten
            // lines. It also turns the pointer on with action 1 and puts the arrow on the right
            // (mode 1).
            case 1:
                panel.setActive(true);
                panel.setPosition(10, GameActivity.getDesignHeight());
                panel.setZAnchor(36);
                textX = panel.getWidth() - 200 - 55;
                textY = panel.getWidth() - 270 - 55;
                primaryMode = 1;
                primaryActive = true;
                arrowMode = 1;
                lineCount = 10;
                break;
            // Kinds 2 and 3 keep kind 0's text box and left arrow but show the pointer, with
            // action 1 and 0 respectively.
            case 2:
                panel.setActive(true);
                panel.setPosition(10, GameActivity.getDesignHeight());
                panel.setZAnchor(36);
                textX = 200;
                textY = panel.getWidth() - 270;
                primaryMode = 1;
                primaryActive = true;
                arrowMode = 0;
                break;
            case 3:
                panel.setActive(true);
                panel.setPosition(10, GameActivity.getDesignHeight());
                panel.setZAnchor(36);
                textX = 200;
                textY = panel.getWidth() - 270;
                primaryMode = 0;
                primaryActive = true;
                arrowMode = 0;
                break;
            // Kinds 4 and 9 hide the panel and the arrow and show only the pointer, with action 1
            // and 0 respectively.
            case 4:
                panel.setActive(false);
                primaryMode = 1;
                primaryActive = true;
                arrowMode = 4;
                break;
            // Kind 5 is kind 0 moved to the top: the text box starts at x 120, there is no
            // pointer, and the arrow is on the left (mode 2).
            case 5:
                panel.setActive(true);
                panel.setPosition(10, 30);
                panel.setZAnchor(20);
                textX = 120;
                textY = panel.getWidth() - 190;
                primaryActive = false;
                arrowMode = 2;
                break;
            // Kind 6 mirrors kind 1 at the top: the text box starts at width minus 140 and takes
            // ten lines, the pointer uses action 1, and the arrow is on the right (mode 3).
            case 6:
                panel.setActive(true);
                panel.setPosition(10, 30);
                panel.setZAnchor(20);
                textX = panel.getWidth() - 120 - 20;
                textY = panel.getWidth() - 190 - 20;
                primaryMode = 1;
                primaryActive = true;
                arrowMode = 3;
                lineCount = 10;
                break;
            // Kinds 7 and 8 are kind 5 with the pointer shown, using action 1 and 0 respectively.
            case 7:
                panel.setActive(true);
                panel.setPosition(10, 30);
                panel.setZAnchor(20);
                textX = 120;
                textY = panel.getWidth() - 190;
                primaryMode = 1;
                primaryActive = true;
                arrowMode = 2;
                break;
            case 8:
                panel.setActive(true);
                panel.setPosition(10, 30);
                panel.setZAnchor(20);
                textX = 120;
                textY = panel.getWidth() - 190;
                primaryMode = 0;
                primaryActive = true;
                arrowMode = 2;
                break;
            case 9:
                panel.setActive(false);
                primaryMode = 0;
                primaryActive = true;
                arrowMode = 4;
                break;
            // Kind 10 keeps the panel at the bottom with the right arrow like kind 1, but has no
            // pointer and starts the text box at width minus 175.
            case 10:
                panel.setActive(true);
                panel.setPosition(10, GameActivity.getDesignHeight());
                panel.setZAnchor(36);
                textX = panel.getWidth() - 120 - 55;
                textY = panel.getWidth() - 190 - 55;
                primaryActive = false;
                arrowMode = 1;
                lineCount = 10;
                break;
            // Kind 11 is kind 6 without the pointer.
            case 11:
                panel.setActive(true);
                panel.setPosition(10, 30);
                panel.setZAnchor(20);
                textX = panel.getWidth() - 120 - 20;
                textY = panel.getWidth() - 190 - 20;
                primaryActive = false;
                arrowMode = 3;
                lineCount = 10;
                break;
        }
        // The text box is built again for every step and is vertically centred with panel height
        // >> 1. With the 120-high panel from init, the second argument is 60 and the last is 90.
        textBox = new TextLabel(textX, panel.getHeight() >> 1, textY, panel.getHeight() - 30);
        textBox.setZAnchor(lineCount);
        textBox.setAlignFlags(3);
        textBox.setStateFlag((byte) 20);
        textBox.setPadding(5, 5);
        textBox.setLayerA(1);
        textBox.setColors(new int[]{-12962250, -8753297});
        // Added hidden; setBubbleText fills it with lines right after this method returns.
        textBox.setVisible(false);
        panel.addComponent(textBox);
        // For a skippable step, the pointer moves to the first hint label, centred horizontally on
        // it and 10 pixels above, with action 1. hints is built by showStep before this method
        // runs.
        if (step.isSkippable() && hints != null && hints[0] != null) {
            anchorX = hints[0].getScreenX() + (hints[0].getWidth() >> 1);
            anchorY = hints[0].getScreenY() - 10;
            primaryActive = true;
            primaryMode = 1;
        }
        // Applies the final pointer decision. primaryAnim is enabled only when primaryActive ended
        // up true.
        setPrimaryVisible(primaryActive);
        primaryAnim.setActionIndex(primaryMode);
        // Only steps that show an arrow take a new arrow action. A duration of -1 keeps whatever
        // action the animation already had.
        if (arrowMode < 4 && tertiaryAnim != null) {
            tertiaryIndex = step.getDuration();
            if (tertiaryIndex != -1) {
                tertiaryAnim.setActionIndex(tertiaryIndex);
            }
        }
    }

    // Draws the bitmap as a 3x3 nine-patch stretched over the given rectangle.
    private void drawNinePatch(Canvas canvas, Paint paint, int x, int y, int width, int height, Bitmap image) {
        if (image != null) {
            // Each patch is one third of the bitmap in each direction. The four corners are drawn
            // first at full size, so the stretched parts fit between them.
            int patchWidth = image.getWidth() / 3;
            int patchHeight = image.getHeight() / 3;
            GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, patchWidth, patchHeight, 0, x, y, 20);
            GameUtils.drawTransformedAt(canvas, paint, image, patchWidth << 1, 0, patchWidth, patchHeight, 0, x + width - patchWidth, y, 20);
            GameUtils.drawTransformedAt(canvas, paint, image, 0, patchHeight << 1, patchWidth, patchHeight, 0, x, y + height - patchHeight, 20);
            GameUtils.drawTransformedAt(canvas, paint, image, patchWidth << 1, patchHeight << 1, patchWidth, patchHeight, 0, x + width - patchWidth, y + height - patchHeight, 20);
            // Counts the whole patches that fit between the corners; the remainder is handled
            // below. For a 105-wide target with 20-wide patches, 105 - 40 = 65, which gives 3
            // whole columns and 5 pixels left over.
            int colCount = (width - (patchWidth << 1)) / patchWidth;
            int rowCount = (height - (patchHeight << 1)) / patchHeight;
            // Each column draws its top edge, its bottom edge and then its run of centre tiles.
            for (int col = 0; col < colCount; col++) {
                GameUtils.drawTransformedAt(canvas, paint, image, patchWidth, 0, patchWidth, patchHeight, 0, x + (col + 1) * patchWidth, y, 20);
                GameUtils.drawTransformedAt(canvas, paint, image, patchWidth, patchHeight << 1, patchWidth, patchHeight, 0, x + (col + 1) * patchWidth, y + height - patchHeight, 20);
                for (int row = 0; row < rowCount; row++) {
                    GameUtils.drawTransformedAt(canvas, paint, image, patchWidth, patchHeight, patchWidth, patchHeight, 0, x + (col + 1) * patchWidth, y + (row + 1) * patchHeight, 20);
                }
            }
            // The left and right edge tiles are drawn per row, outside the column loop.
            for (int row = 0; row < rowCount; row++) {
                GameUtils.drawTransformedAt(canvas, paint, image, 0, patchHeight, patchWidth, patchHeight, 0, x, y + (row + 1) * patchHeight, 20);
                GameUtils.drawTransformedAt(canvas, paint, image, patchWidth << 1, patchHeight, patchWidth, patchHeight, 0, x + width - patchWidth, y + (row + 1) * patchHeight, 20);
            }
            // These are the leftover width and height, each smaller than a patch. In the 105/20
            // example, 65 % 20 = 5.
            int extraW = (width - (patchWidth << 1)) % patchWidth;
            int extraH = (height - (patchHeight << 1)) % patchHeight;
            // The leftover column is cut from the left part of the centre patch and placed flush
            // against the right corner, so it meets the whole tiles without a gap.
            if (extraW != 0) {
                GameUtils.drawTransformedAt(canvas, paint, image, patchWidth, 0, extraW, patchHeight, 0, x + width - patchWidth - extraW, y, 20);
                GameUtils.drawTransformedAt(canvas, paint, image, patchWidth, patchHeight << 1, extraW, patchHeight, 0, x + width - patchWidth - extraW, y + height - patchHeight, 20);
                for (int k = 0; k < rowCount; k++) {
                    GameUtils.drawTransformedAt(canvas, paint, image, patchWidth, patchHeight, extraW, patchHeight, 0, x + width - patchWidth - extraW, y + (k + 1) * patchHeight, 20);
                }
            }
            // The leftover row is placed the same way, just above the bottom corners, and is cut
            // from the top of the bitmap's middle row.
            if (extraH != 0) {
                GameUtils.drawTransformedAt(canvas, paint, image, 0, patchHeight, patchWidth, extraH, 0, x, y + height - patchHeight - extraH, 20);
                GameUtils.drawTransformedAt(canvas, paint, image, patchWidth << 1, patchHeight, patchWidth, extraH, 0, x + width - patchWidth, y + height - patchHeight - extraH, 20);
                for (int k = 0; k < colCount; k++) {
                    GameUtils.drawTransformedAt(canvas, paint, image, patchWidth, patchHeight, patchWidth, extraH, 0, x + (k + 1) * patchWidth, y + height - patchHeight - extraH, 20);
                }
            }
            // Fills the single leftover cell where the extra column and the extra row cross.
            if (extraH != 0 && extraW != 0) {
                GameUtils.drawTransformedAt(canvas, paint, image, patchWidth, patchHeight, extraW, extraH, 0, x + width - patchWidth - extraW, y + height - patchHeight - extraH, 20);
            }
        } else {
            // A missing image draws nothing and shows a toast with language string 93 instead.
            GameUtils.showToast(LanguageStrings.getString((short) 93));
        }
    }

    // Splits the text into lines at the separators and colours the lines alternately.
    private void setBubbleText(String text) {
        // Each "&" becomes a line break, "#" starts a new line before itself, and "$" ends its
        // line after itself. For "A&B#C$D" this yields "A\rB\r#C$\rD", and the check below appends
        // the final "\r".
        String processed = text.replace("&", "\r").replace("#", "\r#").replace("$", "$\r");
        // The text must end with a line break. An empty name makes substring(-1, 0) throw; the try
        // in showStep catches that and calls abortGuide.
        String endChar = processed.substring(processed.length() - 1, processed.length());
        if (!endChar.equals("\r")) {
            processed = processed + "\r";
        }
        if (textBox != null) {
            textBox.setTextAndFont(processed, GuideColors.font20);
            RichTextLine[] lines = textBox.getElements();
            if (lines != null) {
                // Even-indexed lines get -1 and odd ones get -20992, the same value later given to
                // the hint labels.
                for (int i = 0; i < lines.length; i++) {
                    if (i % 2 == 0) {
                        textBox.setElementPosition(i, -1);
                    } else {
                        textBox.setElementPosition(i, -20992);
                    }
                }
            }
        }
    }

    /**
     * Points the guide at a button: makes it visible, copies its bounds into the focus rectangle
     * and centres the anchor over it. anchorY depends on primaryMode, so this must run after
     * applyStep. A mode other than 0 or 1 leaves anchorY unchanged.
     */
    private void focusOnButton(Button2 button) {
        button.setVisible(true);
        focusX = button.getScreenX();
        focusY = button.getScreenY();
        focusW = button.getWidth();
        focusH = button.getHeight();
        anchorX = focusX + (focusW >> 1);
        // Mode 1 puts the pointer 10 pixels above the button; mode 0 puts it 10 pixels below the
        // button's bottom edge.
        if (primaryMode == 1) {
            anchorY = focusY - 10;
        } else if (primaryMode == 0) {
            anchorY = focusY + focusH + 10;
        }
    }

    /**
     * The nine-patch is grown by 5 pixels on each side, so a 100x40 focus becomes a 110x50 frame
     * at (focusX-5, focusY-5).
     */
    private void drawBubble(Canvas canvas, Paint paint) {
        drawNinePatch(canvas, paint, focusX - 5, focusY - 5, focusW + 10, focusH + 10, bgBitmap);
    }

    /**
     * Restricts the main map to one building. It frames the building's sprite, points 20 pixels
     * above its position and deactivates the map, then hides every building and reactivates only
     * the one of this type. A missing building throws, which showStep catches and answers with
     * abortGuide.
     */
    private void focusBuilding(byte type) {
        if (mainScene == null) {
            mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
        }
        if (mainScene.getRootPanel() != null) {
            mainScene.getRootPanel().setEnabledAll(false);
        }
        Building target = mainScene.getGameMap().findBuilding(type);
        focusX = target.getLeft();
        focusY = target.getTop();
        focusW = target.getSpriteWidth();
        focusH = target.getSpriteHeight();
        setFocusPoint(target.getX(), target.getY() - 20);
        mainScene.getGameMap().setActive(false);
        mainScene.getGameMap().setAllBuildingsVisible(false);
        mainScene.getGameMap().setBuildingActive(type, true);
    }

    /**
     * Entry point for other code to react to the current step. Steps 2 and 1202 jump to step 250,
     * the listed steps fall back through retryStep, and any other id is only logged. Nothing
     * happens while the guide is inactive.
     */
    public static void onGuideEvent() {
        NoviceGuide guide = getInstance();
        if (guide.isActive()) {
            switch (guide.getCurrentStep()) {
                case 2:
                case 1202:
                    guide.showStep(250);
                    break;
                case 6:
                    guide.retryStep();
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 15:
                case 17:
                case 18:
                case 19:
                case 22:
                case 23:
                case 24:
                case 25:
                case 27:
                case 28:
                case 30:
                case 32:
                case 33:
                case 34:
                case 35:
                case 37:
                case 38:
                case 40:
                case 41:
                case 42:
                case 44:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 55:
                case 57:
                case 59:
                case 63:
                case 64:
                case 65:
                case 66:
                case 204:
                case 205:
                case 206:
                case 207:
                case 1203:
                case 1205:
                case 1206:
                case 1207:
                case 1208:
                case 1209:
                case 1210:
                case 1211:
                case 1212:
                case 1213:
                case 1214:
                case 1215:
                case 1216:
                case 1217:
                case 1218:
                case 1222:
                case 1223:
                case 1224:
                case 1225:
                case 1228:
                case 1229:
                case 1230:
                case 1231:
                case 1232:
                case 1233:
                case 1234:
                case 1235:
                case 1236:
                case 1237:
                case 1238:
                case 1239:
                case 1240:
                case 1241:
                case 1242:
                case 1243:
                case 1244:
                case 1245:
                case 1246:
                case 1247:
                case 1248:
                case 1249:
                case 1251:
                case 1252:
                case 1253:
                case 1254:
                case 1255:
                case 1256:
                case 1257:
                case 1259:
                case 1260:
                case 1261:
                case 1262:
                case 1263:
                case 1268:
                case 1269:
                case 1270:
                case 1271:
                    guide.retryStep();
                    break;
                default:
                    // An unknown id is logged with the current step and otherwise ignored.
                    Logger.log("设置引导ID：" + guide.getCurrentStep() + ",没找到！");
                    break;
            }
        }
    }

    /**
     * The pointer loops forever (repeats -1) and starts disabled. applyStep and setPrimaryVisible
     * decide when it shows.
     */
    private void initPrimaryAnim() {
        primaryAnim = new AnimatedSprite(GameResourceCache.loadAnAnimation("55"));
        primaryAnim.setActionIndex(0);
        primaryAnim.setRepeats(-1);
        primaryAnim.setEnabled(false);
        primaryAnim.restart();
    }

    /**
     * Loops forever like the pointer but is never disabled here. draw decides per step whether it
     * appears.
     */
    private void initSecondaryAnim() {
        secondaryAnim = new AnimatedSprite(GameResourceCache.loadAnAnimation("53"));
        secondaryAnim.setActionIndex(0);
        secondaryAnim.setRepeats(-1);
        secondaryAnim.restart();
    }

    /**
     * Set to play one time (repeats 1) instead of looping.
     */
    private void initTertiaryAnim() {
        tertiaryAnim = new AnimatedSprite(GameResourceCache.loadAnAnimation("89"));
        tertiaryAnim.setActionIndex(0);
        tertiaryAnim.setRepeats(1);
        tertiaryAnim.restart();
    }

    /**
     * Prepares the scene behind the current step. It disables that scene's controls, makes the one
     * target visible, and records the focus rectangle and, for many steps, the pointer anchor. It
     * runs last in showStep, inside its try, so a null scene part or missing control ends the
     * guide through abortGuide. Step ids not listed leave focus and anchor as they were.
     */
    private void applyStepByType() {
        // showFrame starts off for every step. Only the frame-only and fixed-rectangle cases below
        // turn it back on.
        showFrame = false;
        switch (currentStep) {
            // Intro-style steps on the main scene freeze the whole map and root panel with no dim
            // cut-out. Step 1204 also disables the guide view while keeping its close button
            // visible, and hides the pointer.
            case 0:
            case 1:
            case 2:
            case 57:
            case 58:
            case 59:
            case 271:
            case 1200:
            case 1201:
            case 1202:
            case 1204:
            case 1257:
            case 1265:
            case 1266:
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                mainScene.getGameMap().setAllBuildingsVisible(false);
                mainScene.getGameMap().setActive(false);
                mainScene.getRootPanel().setEnabledAll(false);
                showDim = false;
                if (getCurrentStep() == 1204) {
                    ConfirmPanel overlay = mainScene.getGuideView();
                    if (overlay != null) {
                        overlay.setEnabledAll(false);
                        overlay.getCloseButton().setVisible(true);
                    }
                    primaryActive = false;
                }
                break;
            // These steps focus main scene item 8. Guide and selection are turned off, buildings
            // are hidden and the map window is disabled, and the item's bounds become the focus.
            // The anchor is not set here; refreshFocus places it above the item on every update.
            case 4:
            case 14:
            case 21:
            case 31:
            case 39:
            case 56:
            case 1220:
            case 1227:
            case 1241: {
                mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                mainScene.setGuideEnabled(false);
                mainScene.setSelected(false);
                GameMap map = mainScene.getGameMap();
                map.setAllBuildingsVisible(false);
                ContainerLayout root = map.getWindow();
                if (root != null) {
                    root.setEnabledAll(false);
                }
                ItemRowView targetButton = mainScene.findItemById(8);
                if (targetButton != null) {
                    targetButton.setVisible(true);
                    focusX = targetButton.getScreenX();
                    focusY = targetButton.getScreenY();
                    focusW = targetButton.getWidth();
                    focusH = targetButton.getHeight();
                }
                break;
            }
            // Inventory steps (scene 12). Controls are disabled only when the scene is a
            // BarWidget. Steps 5, 16 and 201 add the extra red box, and two groups of steps target
            // either the bar's confirm button or the scene's OK button. Step 1228 is in both
            // groups, so the OK button, set second, wins.
            case 5:
            case 6:
            case 15:
            case 16:
            case 17:
            case 22:
            case 23:
            case 32:
            case 33:
            case 40:
            case 41:
            case 201:
            case 205:
            case 1221:
            case 1222:
            case 1228:
            case 1229:
            case 1242:
            case 1243:
            case 1268:
                inventoryScene = (InventoryScene) SceneManager.getInstance().getScene((byte) 12);
                if (inventoryScene instanceof BarWidget) {
                    inventoryScene.getBar().setEnabledAll(false);
                    ContainerLayout bottom = inventoryScene.getMiddlePanel();
                    bottom.setEnabledAll(false);
                    ContainerLayout top = inventoryScene.getTopPanel();
                    drawExtraBox = false;
                    if (currentStep == 5 || currentStep == 16) {
                        extraX = top.getScreenX();
                        extraY = top.getScreenY();
                        extraW = top.getWidth();
                        extraH = top.getHeight();
                        drawExtraBox = true;
                    } else if (currentStep == 201) {
                        extraX = bottom.getScreenX();
                        extraY = bottom.getScreenY();
                        extraW = bottom.getWidth();
                        extraH = bottom.getHeight();
                        drawExtraBox = true;
                    }
                    // The pointer goes 10 pixels below the confirm button, which is made visible
                    // if it is hidden.
                    if (currentStep == 6 || currentStep == 17 || currentStep == 23 || currentStep == 1228 || currentStep == 33 || currentStep == 41 || currentStep == 57) {
                        Button2 leftBtn = inventoryScene.getBar().getConfirmButton();
                        if (leftBtn != null) {
                            if (!leftBtn.isVisible()) {
                                leftBtn.setVisible(true);
                            }
                            anchorX = leftBtn.getScreenX() + (leftBtn.getWidth() >> 1);
                            anchorY = leftBtn.getScreenY() + leftBtn.getHeight() + 10;
                            focusX = leftBtn.getScreenX();
                            focusY = leftBtn.getScreenY();
                            focusW = leftBtn.getWidth();
                            focusH = leftBtn.getHeight();
                        }
                    }
                    // The pointer goes 10 pixels above the OK button.
                    if (currentStep == 15 || currentStep == 22 || currentStep == 32 || currentStep == 40 || currentStep == 205 || currentStep == 1228 || currentStep == 1242 || currentStep == 1268) {
                        Button2 rightBtn = inventoryScene.getOkButton();
                        if (rightBtn != null) {
                            if (!rightBtn.isVisible()) {
                                rightBtn.setVisible(true);
                            }
                            anchorX = rightBtn.getScreenX() + (rightBtn.getWidth() >> 1);
                            anchorY = rightBtn.getScreenY() - 10;
                            focusX = rightBtn.getScreenX();
                            focusY = rightBtn.getScreenY();
                            focusW = rightBtn.getWidth();
                            focusH = rightBtn.getHeight();
                        }
                    }
                }
                // Price-tag steps run outside the BarWidget check and rely on focusOnButton's
                // placement by primaryMode.
                if (currentStep == 1222 || currentStep == 1229 || currentStep == 1243) {
                    focusOnButton(inventoryScene.getPriceTag());
                }
                break;
            // Like several later cases, steps 7 and 8 reduce to focusBuilding or focusClickButton
            // with a building type.
            case 7:
                focusBuilding((byte) 2);
                break;
            case 8:
                focusClickButton((byte) 2);
                break;
            // Battle scene steps lock the root panel and the list, then show and frame the overlay
            // panel. The pointer sits at the overlay's horizontal centre, 50 pixels below its top.
            case 9:
            case 1206: {
                battleScene = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
                battleScene.getRootPanel().setEnabledAll(false);
                battleScene.getListPanel().setTouchable(false);
                ContainerLayout overlayRoot = battleScene.getOverlayPanel();
                overlayRoot.setVisible(true);
                focusX = overlayRoot.getScreenX();
                focusY = overlayRoot.getScreenY();
                focusW = overlayRoot.getWidth();
                focusH = overlayRoot.getHeight();
                setFocusPoint(overlayRoot.getScreenX() + (overlayRoot.getWidth() >> 1), overlayRoot.getScreenY() + 50);
                break;
            }
            // Hides the honor scene itself but keeps its first hero button visible as the target.
            // The pointer sits at the button's top centre.
            case 10:
            case 1207: {
                honorScene = (HonorWarPositionScreen) SceneManager.getInstance().getScene((byte) 25);
                honorScene.setVisible(false);
                honorScene.getBasePanel().setEnabledAll(false);
                Button2 headerBtn = honorScene.getFirstHeroButton();
                headerBtn.setVisible(true);
                focusX = headerBtn.getScreenX();
                focusY = headerBtn.getScreenY();
                focusW = headerBtn.getWidth();
                focusH = headerBtn.getHeight();
                setFocusPoint(headerBtn.getScreenX() + (headerBtn.getWidth() >> 1), headerBtn.getScreenY());
                break;
            }
            // The slot card index follows the step: 1213 uses card 1, 1230 card 2, 1235 card 3,
            // and the rest card 0. The button returned by the card's resetScroll is the one
            // focused.
            case 11:
            case 1208:
            case 1213:
            case 1230:
            case 1235: {
                if (honorScene == null) {
                    honorScene = (HonorWarPositionScreen) SceneManager.getInstance().getScene((byte) 25);
                }
                honorScene.getMainPanel().setEnabledAll(false);
                honorScene.getListPanel().setTouchable(false);
                SlotCard card;
                if (currentStep == 1213) {
                    card = honorScene.getSlotCard(1);
                } else if (currentStep == 1230) {
                    card = honorScene.getSlotCard(2);
                } else if (currentStep == 1235) {
                    card = honorScene.getSlotCard(3);
                } else {
                    card = honorScene.getSlotCard(0);
                }
                card.setEnabledAll(false);
                focusOnButton(card.resetScroll());
                break;
            }
            // Targets the close label of the battle scene. refreshFocus then keeps the pointer on
            // it and shows the highlight only while the label is touchable.
            case 12:
            case 1210:
            case 1215:
            case 1232:
            case 1237: {
                battleScene = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
                battleScene.getFirstPageButton().setEnabledAll(false);
                Button2 closeBtn = battleScene.getCloseLabel();
                closeBtn.setVisible(true);
                focusX = closeBtn.getScreenX();
                focusY = closeBtn.getScreenY();
                focusW = closeBtn.getWidth();
                focusH = closeBtn.getHeight();
                setFocusPoint(closeBtn.getScreenX() + (closeBtn.getWidth() >> 1), closeBtn.getScreenY() - 10);
                break;
            }
            // Freezes the main scene without a focus target of its own, so the rectangle from the
            // previous step remains.
            case 13:
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                if (mainScene.getRootPanel() != null) {
                    mainScene.getRootPanel().setEnabledAll(false);
                }
                mainScene.getGameMap().setAllBuildingsVisible(false);
                mainScene.getGameMap().setActive(false);
                break;
            case 18:
            case 1223:
                focusBuilding((byte) 1);
                break;
            case 19:
            case 1224:
                focusClickButton((byte) 3);
                break;
            case 24:
                focusBuilding((byte) 3);
                break;
            case 25:
                focusClickButton((byte) 2);
                break;
            // Forge steps 26, 27 and 30 lock the root panel and focus a forge button or slot. Step
            // 28 instead locks the select dialog and targets its confirm button.
            case 26: {
                forgeScene = (ForgeScene) SceneManager.getInstance().getScene((byte) 15);
                forgeScene.getRootPanel().setEnabledAll(false);
                Button2 firstButton = forgeScene.getButton((byte) 0);
                firstButton.setVisible(true);
                focusX = firstButton.getScreenX();
                focusY = firstButton.getScreenY();
                focusW = firstButton.getWidth();
                focusH = firstButton.getHeight();
                setFocusPoint(firstButton.getScreenX() + (firstButton.getWidth() >> 1), firstButton.getScreenY());
                break;
            }
            case 27: {
                forgeScene = (ForgeScene) SceneManager.getInstance().getScene((byte) 15);
                forgeScene.getRootPanel().setEnabledAll(false);
                FloatingRewardView firstSlot = forgeScene.getFirstSlot();
                firstSlot.setVisible(true);
                focusX = firstSlot.getScreenX();
                focusY = firstSlot.getScreenY();
                focusW = firstSlot.getWidth();
                focusH = firstSlot.getHeight();
                setFocusPoint(firstSlot.getScreenX() + (firstSlot.getWidth() >> 1), firstSlot.getScreenY());
                break;
            }
            case 28: {
                forgeScene = (ForgeScene) SceneManager.getInstance().getScene((byte) 15);
                PlayerSelectDialog selectDialog = forgeScene.getListener();
                selectDialog.setEnabledAll(false);
                selectDialog.getConfirmButton().setVisible(true);
                focusX = selectDialog.getConfirmButton().getScreenX();
                focusY = selectDialog.getConfirmButton().getScreenY();
                focusW = selectDialog.getConfirmButton().getWidth();
                focusH = selectDialog.getConfirmButton().getHeight();
                setFocusPoint(selectDialog.getConfirmButton().getScreenX() + (selectDialog.getConfirmButton().getWidth() >> 1), selectDialog.getConfirmButton().getScreenY());
                break;
            }
            case 30: {
                forgeScene = (ForgeScene) SceneManager.getInstance().getScene((byte) 15);
                forgeScene.getRootPanel().setEnabledAll(false);
                Button2 secondButton = forgeScene.getButton((byte) 1);
                secondButton.setVisible(true);
                focusX = secondButton.getScreenX();
                focusY = secondButton.getScreenY();
                focusW = secondButton.getWidth();
                focusH = secondButton.getHeight();
                setFocusPoint(secondButton.getScreenX() + (secondButton.getWidth() >> 1), secondButton.getScreenY() + secondButton.getHeight());
                break;
            }
            case 34:
                focusBuilding((byte) 1);
                break;
            case 35:
                focusClickButton((byte) 3);
                break;
            case 37:
                focusClickButton((byte) 4);
                break;
            // Step 38 targets the control returned by the trade dialog's releaseResources, calling
            // it again for each coordinate. When there is no dialog, nothing changes.
            case 38: {
                mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                TradeDialog popup = mainScene.getMenuManager();
                if (popup != null) {
                    popup.setEnabledAll(false);
                    popup.releaseResources().setVisible(true);
                    focusX = popup.releaseResources().getScreenX();
                    focusY = popup.releaseResources().getScreenY();
                    focusW = popup.releaseResources().getWidth();
                    focusH = popup.releaseResources().getHeight();
                    setFocusPoint(popup.releaseResources().getScreenX() + (popup.releaseResources().getWidth() >> 1), popup.releaseResources().getScreenY());
                }
                break;
            }
            // Arena steps. Steps 42 and 1269 call focusBuilding for type 4 and then aim the
            // pointer at the building's top centre. Steps 43 and 1270 call focusClickButton and
            // then frame click button 2.
            case 42:
            case 43:
            case 1269:
            case 1270: {
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                mainScene.setSelected(false);
                Building arenaBldg = mainScene.getBuildingByType((byte) 4);
                if (currentStep == 42 || currentStep == 1269) {
                    focusBuilding((byte) 4);
                    if (arenaBldg != null) {
                        final int bx = arenaBldg.getLeft();
                        final int by = arenaBldg.getTop();
                        final int bw = arenaBldg.getSpriteWidth();
                        setFocusPoint(bx + (bw >> 1), by);
                        focusX = bx;
                        focusY = by;
                        focusW = bw;
                        focusH = arenaBldg.getSpriteHeight();
                    }
                } else if (currentStep == 43 || currentStep == 1270) {
                    focusClickButton((byte) 2);
                    GameMap mapOwner = mainScene.getGameMap();
                    mapOwner.getWindow().setEnabledAll(false);
                    if (mapOwner != null) {
                        Button2 tabBtn = mapOwner.getClickButton(2);
                        focusX = tabBtn.getScreenX();
                        focusY = tabBtn.getScreenY();
                        focusW = tabBtn.getWidth();
                        focusH = tabBtn.getHeight();
                        tabBtn.setVisible(true);
                        setFocusPoint(tabBtn.getScreenX() + (tabBtn.getWidth() >> 1), tabBtn.getScreenY());
                    }
                }
                break;
            }
            // Hero summon page (scene 10), handled only when it is a BarWidget. Steps 44 and 1248
            // target the first card's message label and end the guide through abortGuide when
            // there are no cards. Step 45 targets the confirm dialog's left button, and step 1247
            // the bar's second button.
            case 44:
            case 45:
            case 1247:
            case 1248:
                lineupPanel = (HeroSummonPage) SceneManager.getInstance().getScene((byte) 10);
                if (lineupPanel instanceof BarWidget) {
                    lineupPanel.getBar().setEnabledAll(false);
                    HeroCard[] heroCards = lineupPanel.getCardItems();
                    if (heroCards != null) {
                        for (int i = 0; i < heroCards.length; i++) {
                            heroCards[i].setEnabledAll(false);
                        }
                        if (currentStep == 44 || currentStep == 1248) {
                            if (heroCards.length <= 0) {
                                abortGuide();
                            } else {
                                if (currentStep == 1248) {
                                    heroCards[0].getRootParent().setTouchable(false);
                                }
                                heroCards[0].setVisible(true);
                                Button2 cardBtn = heroCards[0].getMessageLabel();
                                if (cardBtn != null) {
                                    focusOnButton(cardBtn);
                                    cardBtn.setVisible(true);
                                }
                            }
                        } else if (currentStep == 45) {
                            ConfirmDialog confirmDialog = lineupPanel.getDialog();
                            if (confirmDialog != null) {
                                confirmDialog.setEnabledAll(false);
                                Button2 dialogBtn = confirmDialog.getLeftButton();
                                if (dialogBtn != null) {
                                    dialogBtn.setVisible(true);
                                    int dx = dialogBtn.getScreenX();
                                    int dy = dialogBtn.getScreenY();
                                    int dw = dialogBtn.getWidth();
                                    setFocusPoint(dx + (dw >> 1), dy);
                                    focusX = dx;
                                    focusY = dy;
                                    focusW = dw;
                                    focusH = dialogBtn.getHeight();
                                }
                            }
                        }
                    }
                    if (currentStep == 1247) {
                        focusOnButton(lineupPanel.getBar().getButtons()[1]);
                    }
                }
                break;
            // Steps 46 and 1249 disable every card and point 10 pixels below the bar's confirm
            // button.
            case 46:
            case 1249:
                lineupPanel = (HeroSummonPage) SceneManager.getInstance().getScene((byte) 10);
                if (lineupPanel instanceof BarWidget) {
                    lineupPanel.getBar().setEnabledAll(false);
                    HeroCard[] heroList = lineupPanel.getCardItems();
                    if (heroList != null) {
                        for (int i = 0; i < heroList.length; i++) {
                            heroList[i].setEnabledAll(false);
                        }
                    }
                    Button2 firstBarBtn = lineupPanel.getBar().getConfirmButton();
                    if (firstBarBtn != null) {
                        anchorX = firstBarBtn.getScreenX() + (firstBarBtn.getWidth() >> 1);
                        anchorY = firstBarBtn.getScreenY() + firstBarBtn.getHeight() + 10;
                        firstBarBtn.setVisible(true);
                        focusX = firstBarBtn.getScreenX();
                        focusY = firstBarBtn.getScreenY();
                        focusW = firstBarBtn.getWidth();
                        focusH = firstBarBtn.getHeight();
                    }
                }
                break;
            // Steps 47 and 48 mirror 42 and 43 for building type 6 and click button 2, disabling
            // the map window first.
            case 47:
            case 48: {
                mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                mainScene.setSelected(false);
                GameMap mapOwner = mainScene.getGameMap();
                ContainerLayout mapRoot = mapOwner.getWindow();
                if (mapRoot != null) {
                    mapRoot.setEnabledAll(false);
                }
                Building heroBldg = mainScene.getBuildingByType((byte) 6);
                if (currentStep == 47) {
                    focusBuilding((byte) 6);
                    heroBldg.setActive(true);
                    int sx = heroBldg.getLeft();
                    int sy = heroBldg.getTop();
                    setFocusPoint(sx + (heroBldg.getSpriteWidth() >> 1), sy);
                    focusX = heroBldg.getLeft();
                    focusY = heroBldg.getTop();
                    focusW = heroBldg.getSpriteWidth();
                    focusH = heroBldg.getSpriteHeight();
                } else if (currentStep == 48) {
                    focusClickButton((byte) 2);
                    if (mapOwner != null) {
                        Button2 clickBtn = mapOwner.getClickButton(2);
                        clickBtn.setVisible(true);
                        int bx = clickBtn.getScreenX();
                        int by = clickBtn.getScreenY();
                        int bw = clickBtn.getWidth();
                        setFocusPoint(bx + (bw >> 1), by);
                        focusX = bx;
                        focusY = by;
                        focusW = bw;
                        focusH = clickBtn.getHeight();
                    }
                }
                break;
            }
            // Lineup panel (scene 14) steps, each pair sharing one target: 49/1252 the switch
            // view, 50/1253 the first slot, 51/1254 slot view 10 or 7, 52/1255 the close button,
            // 53/1256 the swap button. The pointer goes 10 pixels above the target, except for the
            // swap button, where it goes 10 below.
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 1252:
            case 1253:
            case 1254:
            case 1255:
            case 1256: {
                if (slotScene == null) {
                    slotScene = (LineupPanel) SceneManager.getInstance().getScene((byte) 14);
                }
                ContainerLayout panelRoot = slotScene.getRootPanel();
                if (panelRoot != null) {
                    panelRoot.setEnabledAll(false);
                }
                if (currentStep == 49 || currentStep == 1252) {
                    ContainerLayout switchView = slotScene.getSwitchView();
                    if (switchView != null) {
                        switchView.setVisible(true);
                        anchorX = switchView.getScreenX() + (switchView.getWidth() >> 1);
                        anchorY = switchView.getScreenY() - 10;
                        focusX = switchView.getScreenX();
                        focusY = switchView.getScreenY();
                        focusW = switchView.getWidth();
                        focusH = switchView.getHeight();
                    }
                } else if (currentStep == 50 || currentStep == 1253) {
                    Button2 firstBtn = slotScene.getFirstSlot();
                    if (firstBtn != null) {
                        firstBtn.setVisible(true);
                        anchorX = firstBtn.getScreenX() + (firstBtn.getWidth() >> 1);
                        anchorY = firstBtn.getScreenY() - 10;
                        focusX = firstBtn.getScreenX();
                        focusY = firstBtn.getScreenY();
                        focusW = firstBtn.getWidth();
                        focusH = firstBtn.getHeight();
                    }
                } else if (currentStep == 51 || currentStep == 1254) {
                    ContainerLayout slotView = null;
                    if (currentStep == 51) {
                        slotView = slotScene.getSlotView(10);
                    } else if (currentStep == 1254) {
                        slotView = slotScene.getSlotView(7);
                    }
                    if (slotView != null) {
                        slotView.setVisible(true);
                        anchorX = slotView.getScreenX() + (slotView.getWidth() >> 1);
                        anchorY = slotView.getScreenY() - 10;
                        focusX = slotView.getScreenX();
                        focusY = slotView.getScreenY();
                        focusW = slotView.getWidth();
                        focusH = slotView.getHeight();
                    }
                } else if (currentStep == 52 || currentStep == 1255) {
                    Button2 cancelBtn = slotScene.getCloseButton();
                    if (cancelBtn != null) {
                        cancelBtn.setVisible(true);
                        anchorX = cancelBtn.getScreenX() + (cancelBtn.getWidth() >> 1);
                        anchorY = cancelBtn.getScreenY() - 10;
                        focusX = cancelBtn.getScreenX();
                        focusY = cancelBtn.getScreenY();
                        focusW = cancelBtn.getWidth();
                        focusH = cancelBtn.getHeight();
                    }
                } else if (currentStep == 53 || currentStep == 1256) {
                    Button2 swapBtn = slotScene.getSwapButton();
                    if (swapBtn != null) {
                        swapBtn.setVisible(true);
                        anchorX = swapBtn.getScreenX() + (swapBtn.getWidth() >> 1);
                        anchorY = swapBtn.getScreenY() + swapBtn.getHeight() + 10;
                        focusX = swapBtn.getScreenX();
                        focusY = swapBtn.getScreenY();
                        focusW = swapBtn.getWidth();
                        focusH = swapBtn.getHeight();
                    }
                }
                break;
            }
            // Main scene steps for rewards and cutscenes freeze the map and root panel first.
            case 60:
            case 61:
            case 67:
            case 68:
            case 1258:
            case 1259:
            case 1267: {
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                mainScene.getGameMap().setAllBuildingsVisible(false);
                mainScene.getGameMap().setActive(false);
                mainScene.getRootPanel().setEnabledAll(false);
                // Copies the current id so that the GuideCallback given to the reward dialog keeps
                // the step it was created for.
                int capturedStep = currentStep;
                if (currentStep == 60 || currentStep == 1258) {
                    RewardListDialog okDialog = mainScene.getRewardListDialog();
                    if (okDialog != null) {
                        okDialog.setListener(new GuideCallback(this, capturedStep));
                        Button2 okButton = okDialog.getConfirmButton();
                        okButton.setVisible(true);
                        focusX = okButton.getScreenX();
                        focusY = okButton.getScreenY();
                        focusW = okButton.getWidth();
                        focusH = okButton.getHeight();
                        anchorX = focusX + (focusW >> 1);
                        anchorY = focusY - 10;
                    }
                } else if (currentStep == 61 || currentStep == 1259) {
                    mainScene.setGuideEnabled(false);
                    ItemRowView itemRow = mainScene.findItemById(3);
                    if (itemRow != null) {
                        itemRow.setVisible(true);
                        focusX = itemRow.getScreenX();
                        focusY = itemRow.getScreenY();
                        focusW = itemRow.getWidth();
                        focusH = itemRow.getHeight();
                        anchorX = focusX + (focusW >> 1);
                        anchorY = focusY - 10;
                    }
                } else if (currentStep == 67) {
                    // Step 67 starts the cutscene with a framed focus and the pointer on action 1;
                    // refreshFocus then tracks the main scene's menu button. Step 1267 hides dim
                    // and pointer, shows the frame, and starts the cutscene.
                    mainScene.startCutsceneAt();
                    showFrame = true;
                    setPrimaryAction((byte) 1);
                    setPrimaryVisible(true);
                } else if (currentStep == 1267) {
                    showFrame = true;
                    setHighlightVisible(false);
                    mainScene.startCutsceneAt();
                }
                break;
            }
            // Warehouse steps (scene 7): 62 targets the nav button, 63/1260 the first item,
            // 64/1261 the popup button, 65/1262 the detail dialog's confirm button with a
            // GuideListener attached, and 66/1263 the menu button.
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 1260:
            case 1261:
            case 1262:
            case 1263: {
                if (warehouse == null) {
                    warehouse = (WarehouseView) SceneManager.getInstance().getScene((byte) 7);
                }
                ContainerLayout warehouseRoot = warehouse.getBar();
                if (warehouseRoot != null) {
                    warehouseRoot.setEnabledAll(false);
                }
                if (currentStep == 62) {
                    Button2 navButton = warehouse.getNavButton();
                    if (navButton != null) {
                        navButton.setVisible(true);
                        focusX = navButton.getScreenX();
                        focusY = navButton.getScreenY();
                        focusW = navButton.getWidth();
                        focusH = navButton.getHeight();
                        anchorX = focusX + (focusW >> 1);
                        anchorY = focusY + focusH + 10;
                    }
                } else if (currentStep == 63 || currentStep == 1260) {
                    ContainerLayout firstItem = warehouse.getFirstItemButton();
                    if (firstItem != null) {
                        firstItem.setVisible(true);
                        focusX = firstItem.getScreenX();
                        focusY = firstItem.getScreenY();
                        focusW = firstItem.getWidth();
                        focusH = firstItem.getHeight();
                        anchorX = focusX + (focusW >> 1);
                        anchorY = focusY + focusH + 10;
                    }
                } else if (currentStep == 64 || currentStep == 1261) {
                    Button2 popupButton = warehouse.getPopupButton();
                    if (popupButton != null) {
                        focusOnButton(popupButton);
                    }
                } else if (currentStep == 65 || currentStep == 1262) {
                    ItemListDialog detailDialog = warehouse.getDetailView();
                    if (detailDialog != null) {
                        detailDialog.setListener(new GuideListener(this));
                        detailDialog.setEnabledAll(false);
                        Button2 detailButton = detailDialog.getConfirmButton();
                        if (detailButton != null) {
                            detailButton.setVisible(true);
                            focusX = detailButton.getScreenX();
                            focusY = detailButton.getScreenY();
                            focusW = detailButton.getWidth();
                            focusH = detailButton.getHeight();
                            anchorX = focusX + (focusW >> 1);
                            anchorY = focusY - 10;
                        }
                    }
                } else if (currentStep == 66 || currentStep == 1263) {
                    Button2 menuButton = warehouse.getMenuButton();
                    if (menuButton != null) {
                        menuButton.setVisible(true);
                        focusX = menuButton.getScreenX();
                        focusY = menuButton.getScreenY();
                        focusW = menuButton.getWidth();
                        focusH = menuButton.getHeight();
                        anchorX = focusX + (focusW >> 1);
                        anchorY = focusY + focusH + 10;
                    }
                }
                break;
            }
            case 204:
                focusBuilding((byte) 1);
                break;
            // Building menu steps disable the menu and then use focusOnButton on its confirm
            // button.
            case 206:
            case 207:
            case 1225:
            case 1245: {
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                SkillDetailDialog buildingMenu = mainScene.getGameMap().getBuildingMenu();
                if (buildingMenu != null) {
                    buildingMenu.setEnabledAll(false);
                    Button2 actionBtn = buildingMenu.getConfirmButton();
                    if (actionBtn != null) {
                        focusOnButton(actionBtn);
                    }
                }
                break;
            }
            // Steps 250 to 270 only disable the battle scene's first page buttons. draw skips the
            // dim layer for 250 to 269 because isPauseStep covers them, but 270 is not in that
            // list.
            case 250:
            case 251:
            case 252:
            case 253:
            case 254:
            case 255:
            case 256:
            case 257:
            case 258:
            case 259:
            case 260:
            case 261:
            case 262:
            case 263:
            case 264:
            case 265:
            case 266:
            case 267:
            case 268:
            case 269:
            case 270: {
                if (battleScene == null) {
                    battleScene = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
                }
                ContainerLayout pageButtons = battleScene.getFirstPageButton();
                if (pageButtons != null) {
                    pageButtons.setEnabledAll(false);
                }
                break;
            }
            // Top 100 challenge steps (scene 20). Step 301 points above the attack button, 302 to
            // 304 frame fixed design-space rectangles, and 305 frames the challenge button without
            // a pointer. Step 300 only locks the panel.
            case 300:
            case 301:
            case 302:
            case 303:
            case 304:
            case 305: {
                if (topChallengeScene == null) {
                    topChallengeScene = (Top100ChallengeScene) SceneManager.getInstance().getScene((byte) 20);
                }
                ContainerLayout top100Root = topChallengeScene.getMainPanel();
                if (top100Root != null) {
                    top100Root.setEnabledAll(false);
                }
                if (currentStep == 301) {
                    Button2 attackBtn = topChallengeScene.getAttackButton();
                    if (attackBtn != null) {
                        attackBtn.setVisible(true);
                        anchorX = attackBtn.getScreenX() + (attackBtn.getWidth() >> 1);
                        anchorY = attackBtn.getScreenY() - 10;
                        focusX = attackBtn.getScreenX();
                        focusY = attackBtn.getScreenY();
                        focusW = attackBtn.getWidth();
                        focusH = attackBtn.getHeight();
                    }
                } else if (currentStep == 302) {
                    showFrame = true;
                    focusX = 10;
                    focusY = 45;
                    focusW = 780;
                    focusH = 145;
                } else if (currentStep == 303) {
                    showFrame = true;
                    focusX = 300;
                    focusY = 195;
                    focusW = 200;
                    focusH = 75;
                } else if (currentStep == 304) {
                    showFrame = true;
                    focusX = 310;
                    focusY = 300;
                    focusW = 175;
                    focusH = 80;
                } else if (currentStep == 305) {
                    showFrame = true;
                    Button2 challengeBtn = topChallengeScene.getChallengeButton();
                    if (challengeBtn != null) {
                        focusX = challengeBtn.getScreenX();
                        focusY = challengeBtn.getScreenY();
                        focusW = challengeBtn.getWidth();
                        focusH = challengeBtn.getHeight();
                    }
                }
                break;
            }
            // Steps 400 to 402 only lock the main dialog of scene 22; none of them sets a focus.
            case 400:
            case 401:
            case 402: {
                if (ballStarScene == null) {
                    ballStarScene = (BallStarScene) SceneManager.getInstance().getScene((byte) 22);
                }
                ContainerLayout lsRoot = ballStarScene.getMainDialog();
                if (lsRoot != null) {
                    lsRoot.setEnabledAll(false);
                }
                break;
            }
            // Result screen steps. Only 601 frames something, a fixed 500x195 rectangle at (280,
            // 130).
            case 600:
            case 601:
            case 602: {
                if (resultScreen == null) {
                    resultScreen = (ResultScreen) SceneManager.getInstance().getScene((byte) 19);
                }
                ContainerLayout resultRoot = resultScreen.getRoot();
                if (resultRoot != null) {
                    resultRoot.setEnabledAll(false);
                }
                if (currentStep == 601) {
                    showFrame = true;
                    focusX = 280;
                    focusY = 130;
                    focusW = 500;
                    focusH = 195;
                }
                break;
            }
            // Collection steps 701 and 702 frame two fixed 85x55 rectangles at the same height, at
            // x 115 and x 660.
            case 700:
            case 701:
            case 702: {
                if (collectionScene == null) {
                    collectionScene = (CollectionScene) SceneManager.getInstance().getScene((byte) 24);
                }
                ContainerLayout collRoot = collectionScene.getRootView();
                if (collRoot != null) {
                    collRoot.setEnabledAll(false);
                }
                if (currentStep == 701) {
                    showFrame = true;
                    focusX = 115;
                    focusY = 385;
                    focusW = 85;
                    focusH = 55;
                } else if (currentStep == 702) {
                    showFrame = true;
                    focusX = 660;
                    focusY = 385;
                    focusW = 85;
                    focusH = 55;
                }
                break;
            }
            // Scene 23 steps. Step 801 frames a fixed rectangle; 802 to 805 frame the player list,
            // info panel, exit button and rank toggle respectively, each only when it is present.
            case 800:
            case 801:
            case 802:
            case 803:
            case 804:
            case 805: {
                if (pkMatchPage == null) {
                    pkMatchPage = (SignScene) SceneManager.getInstance().getScene((byte) 23);
                }
                ContainerLayout pmRoot = pkMatchPage.getRootPanel();
                if (pmRoot != null) {
                    pmRoot.setEnabledAll(false);
                }
                if (currentStep == 801) {
                    showFrame = true;
                    focusX = 20;
                    focusY = 110;
                    focusW = 155;
                    focusH = 75;
                } else if (currentStep == 802) {
                    ContainerLayout pmPlayers = pkMatchPage.getPlayerList();
                    if (pmPlayers != null) {
                        showFrame = true;
                        focusX = pmPlayers.getScreenX();
                        focusY = pmPlayers.getScreenY();
                        focusW = pmPlayers.getWidth();
                        focusH = pmPlayers.getHeight();
                    }
                } else if (currentStep == 803) {
                    ContainerLayout pmInfo = pkMatchPage.getInfoPanel();
                    if (pmInfo != null) {
                        showFrame = true;
                        focusX = pmInfo.getScreenX();
                        focusY = pmInfo.getScreenY();
                        focusW = pmInfo.getWidth();
                        focusH = pmInfo.getHeight();
                    }
                } else if (currentStep == 804) {
                    Button2 pmExit = pkMatchPage.getExitButton();
                    if (pmExit != null) {
                        showFrame = true;
                        focusX = pmExit.getScreenX();
                        focusY = pmExit.getScreenY();
                        focusW = pmExit.getWidth();
                        focusH = pmExit.getHeight();
                    }
                } else if (currentStep == 805) {
                    Button2 pmRank = pkMatchPage.getRankToggleButton();
                    if (pmRank != null) {
                        showFrame = true;
                        focusX = pmRank.getScreenX();
                        focusY = pmRank.getScreenY();
                        focusW = pmRank.getWidth();
                        focusH = pmRank.getHeight();
                    }
                }
                break;
            }
            // Guild steps (scene 3). Steps 900 and 905 make a button visible and point 10 pixels
            // above it, while 902 to 904 only frame a button. Steps 901 and 906 just lock the bar.
            case 900:
            case 901:
            case 902:
            case 903:
            case 904:
            case 905:
            case 906: {
                if (guildData == null) {
                    guildData = (GuildData) SceneManager.getInstance().getScene((byte) 3);
                }
                ContainerLayout guildRoot = guildData.getBar();
                if (guildRoot != null) {
                    guildRoot.setEnabledAll(false);
                }
                if (currentStep == 900) {
                    Button2 gdTop = guildData.getLeftSlotButton();
                    if (gdTop != null) {
                        gdTop.setVisible(true);
                        focusX = gdTop.getScreenX();
                        focusY = gdTop.getScreenY();
                        focusW = gdTop.getWidth();
                        focusH = gdTop.getHeight();
                        anchorX = focusX + (focusW >> 1);
                        anchorY = focusY - 10;
                    }
                } else if (currentStep == 902) {
                    Button2 gdMid = guildData.getRightSlotButton();
                    if (gdMid != null) {
                        showFrame = true;
                        focusX = gdMid.getScreenX();
                        focusY = gdMid.getScreenY();
                        focusW = gdMid.getWidth();
                        focusH = gdMid.getHeight();
                    }
                } else if (currentStep == 903) {
                    Button2 gdBottom = guildData.getStartButton();
                    if (gdBottom != null) {
                        showFrame = true;
                        focusX = gdBottom.getScreenX();
                        focusY = gdBottom.getScreenY();
                        focusW = gdBottom.getWidth();
                        focusH = gdBottom.getHeight();
                    }
                } else if (currentStep == 904) {
                    Button2 gdTopSlot = guildData.getLeftSlotButton();
                    if (gdTopSlot != null) {
                        showFrame = true;
                        focusX = gdTopSlot.getScreenX();
                        focusY = gdTopSlot.getScreenY();
                        focusW = gdTopSlot.getWidth();
                        focusH = gdTopSlot.getHeight();
                    }
                } else if (currentStep == 905) {
                    Button2 gdExtra = guildData.getBottomButton();
                    if (gdExtra != null) {
                        gdExtra.setVisible(true);
                        focusW = gdExtra.getWidth();
                        focusX = gdExtra.getScreenX();
                        focusY = gdExtra.getScreenY();
                        focusH = gdExtra.getHeight();
                        anchorX = gdExtra.getScreenX() + (focusW >> 1);
                        anchorY = gdExtra.getScreenY() - 10;
                    }
                }
                break;
            }
            // Steps 1000 to 1002 lock the hero summon bar. Step 1001 frames a fixed rectangle, and
            // 1002 frames the page's left button.
            case 1000:
            case 1001:
            case 1002: {
                if (lineupPanel == null) {
                    lineupPanel = (HeroSummonPage) SceneManager.getInstance().getScene((byte) 10);
                }
                ContainerLayout lineupRoot = lineupPanel.getBar();
                if (lineupRoot != null) {
                    lineupRoot.setEnabledAll(false);
                }
                if (currentStep == 1001) {
                    showFrame = true;
                    focusX = 45;
                    focusY = 265;
                    focusW = 100;
                    focusH = 52;
                } else if (currentStep == 1002) {
                    showFrame = true;
                    Button2 cardItemsBtn = lineupPanel.getLeftButton();
                    if (cardItemsBtn != null) {
                        focusX = cardItemsBtn.getScreenX();
                        focusY = cardItemsBtn.getScreenY();
                        focusW = cardItemsBtn.getWidth();
                        focusH = cardItemsBtn.getHeight();
                    }
                }
                break;
            }
            // Step 1100 freezes the main scene and points above item 414, which refreshFocus reads
            // again on every update.
            case 1100: {
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                mainScene.setGuideEnabled(false);
                mainScene.getGameMap().setAllBuildingsVisible(false);
                mainScene.getGameMap().setActive(false);
                mainScene.getRootPanel().setEnabledAll(false);
                ItemRowView openBtn = mainScene.findItemById(414);
                if (openBtn != null) {
                    openBtn.setVisible(true);
                    focusX = openBtn.getScreenX();
                    focusY = openBtn.getScreenY();
                    focusW = openBtn.getWidth();
                    focusH = openBtn.getHeight();
                    anchorX = focusX + (focusW >> 1);
                    anchorY = focusY - 10;
                }
                break;
            }
            // Step 1101 frames the legion page's first row without setting a pointer position.
            case 1101: {
                if (legionPkPage == null) {
                    legionPkPage = (LegionPkPage) SceneManager.getInstance().getScene((byte) 18);
                }
                ContainerLayout lpRoot = legionPkPage.getBar();
                if (lpRoot != null) {
                    lpRoot.setEnabledAll(false);
                }
                ContainerLayout lpFirst = legionPkPage.getFirstRow();
                if (lpFirst != null) {
                    showFrame = true;
                    focusX = lpFirst.getScreenX();
                    focusY = lpFirst.getScreenY();
                    focusW = lpFirst.getWidth();
                    focusH = lpFirst.getHeight();
                }
                break;
            }
            // These steps focus the battle sub scene's menu button through focusOnButton.
            case 1203:
            case 1211:
            case 1216:
            case 1233:
            case 1238: {
                if (battleScene == null) {
                    battleScene = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
                }
                MatchScene matchNext = battleScene.getSubScene();
                if (matchNext != null) {
                    matchNext.setEnabledAll(false);
                    focusOnButton(matchNext.getMenuButton());
                }
                break;
            }
            // Works like the item 8 group, but for item 2, and sets the anchor here as well as in
            // refreshFocus.
            case 1205:
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                mainScene.setGuideEnabled(false);
                mainScene.getGameMap().setAllBuildingsVisible(false);
                mainScene.getGameMap().setActive(false);
                mainScene.getRootPanel().setEnabledAll(false);
                if (mainScene != null) {
                    ItemRowView secondRow = mainScene.findItemById(2);
                    if (secondRow != null) {
                        secondRow.setVisible(true);
                        anchorX = secondRow.getScreenX() + (secondRow.getWidth() >> 1);
                        anchorY = secondRow.getScreenY() - 10;
                        focusX = secondRow.getScreenX();
                        focusY = secondRow.getScreenY();
                        focusW = secondRow.getWidth();
                        focusH = secondRow.getHeight();
                    }
                }
                break;
            // Intro-panel steps focus the panel's confirm button. refreshFocus shows the highlight
            // only after the intro reports finished.
            case 1209:
            case 1214:
            case 1231:
            case 1236: {
                if (battleScene == null) {
                    battleScene = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
                }
                LineupIntroPanel liPanel = battleScene.getDialog();
                if (liPanel != null) {
                    liPanel.setEnabledAll(false);
                    focusOnButton(liPanel.getConfirmButton());
                }
                break;
            }
            // Unlike the other battle cases, these do nothing when battleScene is null instead of
            // fetching it.
            case 1212:
            case 1217:
            case 1234:
            case 1239:
                if (battleScene != null) {
                    MatchScene lastMs = battleScene.getSubScene();
                    if (lastMs != null) {
                        lastMs.setEnabledAll(false);
                        focusOnButton(lastMs.getRightTabButton());
                    }
                }
                break;
            // Targets the home button of the honor scene, with the scene hidden and its list
            // untouchable.
            case 1218:
            case 1240:
                if (honorScene == null) {
                    honorScene = (HonorWarPositionScreen) SceneManager.getInstance().getScene((byte) 25);
                }
                honorScene.getMainPanel().setEnabledAll(false);
                honorScene.setVisible(false);
                honorScene.getListPanel().setTouchable(false);
                focusOnButton(honorScene.getHomeButton());
                break;
            // Hides dim and pointer, switches the main scene to UI state 2, 3 or 4 by step, and
            // keeps the guide view's close button usable. These three ids are pause steps, so draw
            // also skips the dim layer for them.
            case 1219:
            case 1250:
            case 1264: {
                setHighlightVisible(false);
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                mainScene.setGuideEnabled(false);
                if (currentStep == 1219) {
                    mainScene.setUiState((byte) 2);
                } else if (currentStep == 1250) {
                    mainScene.setUiState((byte) 3);
                } else if (currentStep == 1264) {
                    mainScene.setUiState((byte) 4);
                }
                ConfirmPanel gvOverlay = mainScene.getGuideView();
                if (gvOverlay != null) {
                    gvOverlay.setEnabledAll(false);
                    gvOverlay.getCloseButton().setVisible(true);
                }
                break;
            }
            // Step 1244 deselects and targets click button 3. Step 1246 first passes building type
            // 4 to Building.handleClick and then targets click button 2.
            case 1244:
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                mainScene.setSelected(false);
                focusClickButton((byte) 3);
                break;
            case 1246:
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                Building.handleClick(mainScene.getBuildingByType((byte) 4));
                focusClickButton((byte) 2);
                break;
            // Step 1251 freezes the main scene and points above item 4. refreshFocus keeps reading
            // the same item again.
            case 1251: {
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                mainScene.getGameMap().setAllBuildingsVisible(false);
                mainScene.getGameMap().setActive(false);
                mainScene.getRootPanel().setEnabledAll(false);
                mainScene.setGuideEnabled(false);
                ItemRowView fourthRow = mainScene.findItemById(4);
                fourthRow.setVisible(true);
                focusX = fourthRow.getScreenX();
                focusY = fourthRow.getScreenY();
                focusW = fourthRow.getWidth();
                focusH = fourthRow.getHeight();
                anchorX = focusX + (focusW >> 1);
                anchorY = focusY - 10;
                break;
            }
        }
    }

    /**
     * Reads target positions again on every update, so the focus and pointer follow controls that
     * move or appear late. px and py start as the current anchor, so unlisted steps keep it. The
     * final setFocusPoint writes back whatever the case chose.
     */
    private void refreshFocus() {
        int px = anchorX;
        int py = anchorY;
        switch (currentStep) {
            case 4:
            case 14:
            case 21:
            case 31:
            case 39:
            case 55:
            case 56:
            case 1220:
            case 1227:
            case 1241:
            case 1251:
                if (mainScene != null) {
                    mainScene.getGameMap().setAllBuildingsVisible(false);
                    mainScene.getGameMap().setActive(false);
                    mainScene.getRootPanel().setEnabledAll(false);
                    // Step 1251 tracks item 4; the other steps in this group track item 8. This is
                    // also where these steps get their anchor, 10 pixels above the item's centre.
                    ItemRowView itemBtn = currentStep == 1251 ? mainScene.findItemById(4) : mainScene.findItemById(8);
                    if (itemBtn != null) {
                        itemBtn.setVisible(true);
                        px = itemBtn.getScreenX() + (itemBtn.getWidth() >> 1);
                        py = itemBtn.getScreenY() - 10;
                        focusX = itemBtn.getScreenX();
                        focusY = itemBtn.getScreenY();
                        focusW = itemBtn.getWidth();
                        focusH = itemBtn.getHeight();
                    }
                }
                break;
            case 12:
            case 1210:
            case 1215:
            case 1232:
            case 1237: {
                if (battleScene == null) {
                    battleScene = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
                }
                // While the battle scene needs a refresh, the method returns before setFocusPoint,
                // leaving the anchor where it was.
                if (battleScene.isNeedsRefresh()) {
                    return;
                }
                Button2 closeBtn = battleScene.getCloseLabel();
                if (closeBtn != null) {
                    px = closeBtn.getScreenX() + (closeBtn.getWidth() >> 1);
                    py = closeBtn.getScreenY() - 10;
                    // The highlight, meaning the dim cut-out together with the pointer, follows
                    // the close label's touchability on each update.
                    if (closeBtn.isTouchable()) {
                        setHighlightVisible(true);
                    } else {
                        setHighlightVisible(false);
                    }
                }
                break;
            }
            case 42: {
                Building arenaBldg = mainScene.getBuildingByType((byte) 4);
                if (arenaBldg != null) {
                    arenaBldg.setActive(true);
                    focusX = arenaBldg.getLeft();
                    focusY = arenaBldg.getTop();
                    focusW = arenaBldg.getSpriteWidth();
                    focusH = arenaBldg.getSpriteHeight();
                }
                break;
            }
            case 61:
            case 1259: {
                ItemRowView guideRow = mainScene.findItemById(3);
                if (guideRow != null) {
                    guideRow.setVisible(true);
                    focusX = guideRow.getScreenX();
                    focusY = guideRow.getScreenY();
                    focusW = guideRow.getWidth();
                    focusH = guideRow.getHeight();
                    px = focusX + (focusW >> 1);
                    py = focusY - 10;
                }
                break;
            }
            // Step 67 follows the main scene's menu button, pointing 10 pixels above its centre.
            case 67:
                if (currentStep == 67) {
                    Button2 cutsceneBtn = mainScene.getMenuButton();
                    if (cutsceneBtn != null) {
                        focusX = cutsceneBtn.getScreenX();
                        focusY = cutsceneBtn.getScreenY();
                        focusW = cutsceneBtn.getWidth();
                        focusH = cutsceneBtn.getHeight();
                        px = focusX + (focusW >> 1);
                        py = focusY - 10;
                    }
                }
                break;
            case 1100: {
                ItemRowView openRow = mainScene.findItemById(414);
                if (openRow != null) {
                    openRow.setVisible(true);
                    focusX = openRow.getScreenX();
                    focusY = openRow.getScreenY();
                    focusW = openRow.getWidth();
                    focusH = openRow.getHeight();
                    px = focusX + (focusW >> 1);
                    py = focusY - 10;
                }
                break;
            }
            case 1205:
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                if (mainScene != null) {
                    ItemRowView secondRow = mainScene.findItemById(2);
                    if (secondRow != null) {
                        secondRow.setVisible(true);
                        px = secondRow.getScreenX() + (secondRow.getWidth() >> 1);
                        py = secondRow.getScreenY() - 10;
                        focusX = secondRow.getScreenX();
                        focusY = secondRow.getScreenY();
                        focusW = secondRow.getWidth();
                        focusH = secondRow.getHeight();
                    }
                }
                break;
            case 1209:
            case 1214:
            case 1231:
            case 1236: {
                if (battleScene == null) {
                    battleScene = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
                }
                LineupIntroPanel introPanel = battleScene.getDialog();
                if (introPanel != null) {
                    // The highlight appears only once the intro panel reports finished, and it
                    // hides again whenever the panel does not.
                    if (introPanel.isIntroFinished()) {
                        setHighlightVisible(true);
                    } else {
                        setHighlightVisible(false);
                    }
                }
                break;
            }
            // Step 1267 uses a fixed 56x51 focus at the cutscene position and keeps the previous
            // anchor.
            case 1267:
                if (mainScene == null) {
                    mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                }
                focusX = mainScene.getCutsceneX();
                focusY = mainScene.getCutsceneY();
                focusW = 56;
                focusH = 51;
                break;
        }
        setFocusPoint(px, py);
    }

    /**
     * Undoes the freezes applied by the steps. It re-enables the main root panel and touch, then
     * shows and reactivates the whole map. It always fetches scene 2 again instead of using the
     * cache.
     */
    private void restoreMainScene() {
        mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
        ContainerLayout mainRoot = mainScene.getRootPanel();
        if (mainRoot != null) {
            mainRoot.setEnabledAll(true);
        }
        mainScene.enableTouch();
        GameMap bgMap = mainScene.getGameMap();
        if (bgMap != null) {
            bgMap.setAllBuildingsVisible(true);
            bgMap.setActive(true);
        }
    }

    /**
     * Ends the guide at once by reporting step -100 to the server, the same way showStep reports
     * ids. It then leaves the scene and restores the main scene before resetting.
     */
    private void abortGuide() {
        SyncPacket.obtain().setAmount(-100);
        GameSocket.getInstance().sendCommand((byte) 41, (byte) 5);
        // When scene 16 is current in state 1, the battle scene's own navigate is used instead of
        // a scene switch.
        if (SceneManager.getInstance().getCurrentScene().getType() == 16 && SceneManager.getInstance().getCurrentScene().getState() == 1) {
            battleScene = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
            battleScene.navigate();
        } else if (SceneManager.getInstance().getCurrentScene().getType() != 2) {
            SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
        }
        // restoreMainScene runs before reset, so the main scene is usable again by the time the
        // cached references are cleared.
        restoreMainScene();
        reset();
    }

    /**
     * Runs when showStep finds the guide inactive. For scenes 20, 22, 19, 24, 23, 3 and 10 it
     * re-enables that scene's panel and calls markStepDone with codes 0 to 6 in that order. Scene
     * 18 instead sets pendingMode to 1 and restores the main scene without a reset, and scene 2
     * aborts. Any other scene type is left as it is.
     */
    private void dispatchByScene() {
        if (SceneManager.getInstance().getCurrentScene().getType() == 20) {
            if (topChallengeScene == null) {
                topChallengeScene = (Top100ChallengeScene) SceneManager.getInstance().getScene((byte) 20);
            }
            ContainerLayout top100Root = topChallengeScene.getMainPanel();
            if (top100Root != null) {
                top100Root.setEnabledAll(true);
            }
            markStepDone((short) 0);
        } else if (SceneManager.getInstance().getCurrentScene().getType() == 22) {
            if (ballStarScene == null) {
                ballStarScene = (BallStarScene) SceneManager.getInstance().getScene((byte) 22);
            }
            ContainerLayout lsMain = ballStarScene.getMainDialog();
            if (lsMain != null) {
                lsMain.setEnabledAll(true);
            }
            markStepDone((short) 1);
        } else if (SceneManager.getInstance().getCurrentScene().getType() == 19) {
            if (resultScreen == null) {
                resultScreen = (ResultScreen) SceneManager.getInstance().getScene((byte) 19);
            }
            ContainerLayout resultRoot = resultScreen.getRoot();
            if (resultRoot != null) {
                resultRoot.setEnabledAll(true);
            }
            markStepDone((short) 2);
        } else if (SceneManager.getInstance().getCurrentScene().getType() == 24) {
            if (collectionScene == null) {
                collectionScene = (CollectionScene) SceneManager.getInstance().getScene((byte) 24);
            }
            ContainerLayout collRoot = collectionScene.getRootView();
            if (collRoot != null) {
                collRoot.setEnabledAll(true);
            }
            markStepDone((short) 3);
        } else if (SceneManager.getInstance().getCurrentScene().getType() == 23) {
            if (pkMatchPage == null) {
                pkMatchPage = (SignScene) SceneManager.getInstance().getScene((byte) 23);
            }
            ContainerLayout pmRoot = pkMatchPage.getRootPanel();
            if (pmRoot != null) {
                pmRoot.setEnabledAll(true);
            }
            markStepDone((short) 4);
        } else if (SceneManager.getInstance().getCurrentScene().getType() == 3) {
            if (guildData == null) {
                guildData = (GuildData) SceneManager.getInstance().getScene((byte) 3);
            }
            ContainerLayout guildRoot = guildData.getBar();
            if (guildRoot != null) {
                guildRoot.setEnabledAll(true);
            }
            markStepDone((short) 5);
        } else if (SceneManager.getInstance().getCurrentScene().getType() == 10) {
            if (lineupPanel == null) {
                lineupPanel = (HeroSummonPage) SceneManager.getInstance().getScene((byte) 10);
            }
            ContainerLayout lineupRoot = lineupPanel.getBar();
            if (lineupRoot != null) {
                lineupRoot.setEnabledAll(true);
            }
            markStepDone((short) 6);
        } else if (SceneManager.getInstance().getCurrentScene().getType() == 18) {
            if (legionPkPage == null) {
                legionPkPage = (LegionPkPage) SceneManager.getInstance().getScene((byte) 18);
            }
            ContainerLayout lpRoot = legionPkPage.getBar();
            if (lpRoot != null) {
                lpRoot.setEnabledAll(true);
            }
            setPendingMode((byte) 1);
            restoreMainScene();
        } else if (SceneManager.getInstance().getCurrentScene().getType() == 2) {
            abortGuide();
        }
    }

    /**
     * Maps a step id to its table code. -100 maps to itself without a lookup, so it works even
     * while stepMap is null. Any other id must be present in stepMap.
     */
    public int getCodeFor(int stepId) {
        return stepId != -100 ? ((GuideStep) stepMap.get(Integer.valueOf(stepId))).getCode() : -100;
    }

    /**
     * Changes the pointer's action directly without touching primaryMode, so a later focusOnButton
     * still places the anchor by the old mode.
     */
    public void setPrimaryAction(byte mode) {
        if (primaryAnim != null) {
            primaryAnim.setActionIndex(mode);
        }
    }

    /**
     * Sets the pointer anchor; draw places the pointer animation exactly here.
     */
    public void setFocusPoint(int x, int y) {
        anchorX = x;
        anchorY = y;
    }

    /**
     * Paints the overlay in a fixed order: dim layer, nine-patch bubble, red frame, panel, arrow,
     * pointer, secondary animation with tip text, and extra box. It does nothing while inactive.
     * When secondaryAnim exists, stepMap must hold currentStep, because step is dereferenced
     * there.
     */
    public void draw(Canvas canvas, Paint paint) {
        if (isActive()) {
            GuideStep step = (GuideStep) stepMap.get(currentStep);
            // Pause and map steps get no dim layer at all.
            if (!isPauseStep() && !isMapStep()) {
                // Dim the whole screen except the focused rectangle.
                if (showDim || showFrame) {
                    // REPLACE followed by XOR leaves a clip of the whole design area minus the
                    // focus rectangle, so the fill below does not dim the target. The clip is
                    // restored afterwards so that later drawing is not cut.
                    canvas.clipRect(new Rect(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight()), Region.Op.REPLACE);
                    canvas.clipRect(new Rect(focusX + 0, focusY + 0, focusX + focusW - 0, focusY + focusH - 0), Region.Op.XOR);
                }
                // Semi-transparent black over the clip. It covers the entire design area when
                // neither showDim nor showFrame is set.
                GameUtils.fillRect(canvas, paint, 0x70000000, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
                if (showDim || showFrame) {
                    canvas.clipRect(new Rect(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight()), Region.Op.REPLACE);
                }
            }
            if (showDim) {
                drawBubble(canvas, paint);
            }
            if (showFrame) {
                // The 3 pixel frame lies exactly on the focus bounds, without the 5 pixel padding
                // the bubble uses.
                GameUtils.strokeRect(canvas, paint, 0xFFFF0000, focusX, focusY, focusW, focusH, 3);
            }
            panel.drawWithPaint(canvas, paint);
            if (arrowMode < 4 && tertiaryAnim != null) {
                int arrowX = 0;
                int arrowY = 0;
                // Modes 0 and 2 put the arrow 5 pixels left of the panel, while modes 1 and 3
                // align it to the panel's right edge using the cell value. Vertically, a panel
                // local y of 360, height 120 and cell metric 150 give 360 - (150 - 120) = 330.
                if (arrowMode == 0) {
                    arrowX = panel.getScreenX() - 5;
                    arrowY = panel.getLocalY() - (tertiaryAnim.getCellMetric(tertiaryIndex, 0) - panel.getHeight());
                } else if (arrowMode == 1) {
                    arrowX = panel.getScreenX() + panel.getWidth() - tertiaryAnim.getCellValue(tertiaryIndex, 0);
                    arrowY = panel.getLocalY() - (tertiaryAnim.getCellMetric(tertiaryIndex, 0) - panel.getHeight());
                } else if (arrowMode == 2) {
                    arrowX = panel.getScreenX() - 5;
                    arrowY = panel.getLocalY() - (tertiaryAnim.getCellMetric(tertiaryIndex, 0) - panel.getHeight());
                } else if (arrowMode == 3) {
                    arrowX = panel.getScreenX() + panel.getWidth() - tertiaryAnim.getCellValue(tertiaryIndex, 0);
                    arrowY = panel.getLocalY() - (tertiaryAnim.getCellMetric(tertiaryIndex, 0) - panel.getHeight());
                }
                tertiaryAnim.setPosition(arrowX, arrowY);
                tertiaryAnim.draw(canvas, paint);
            }
            // The pointer needs all three: the flag from the step, a sprite, and the sprite
            // enabled through setPrimaryVisible.
            if (primaryActive && primaryAnim != null && primaryAnim.isEnabled()) {
                primaryAnim.setPosition(anchorX, anchorY);
                primaryAnim.draw(canvas, paint);
            }
            // Drawn only for steps with a nonzero next step, the ones update advances on a touch
            // release. It is drawn before it is positioned, so a move shows on the following
            // frame. The first tip string is written 20 pixels to its right.
            if (secondaryAnim != null && step.getNextStep() != 0) {
                secondaryAnim.draw(canvas, paint);
                if (textBox != null) {
                    secondaryAnim.setPosition(textBox.getScreenX() + textBox.getWidth() - secondaryAnim.getMaxValue() - 30, textBox.getScreenY() + textBox.getHeight() - 5);
                }
                GameUtils.drawText(canvas, GuideColors.font18, step.getTips()[0], -1, secondaryAnim.getX() + 20, secondaryAnim.getY(), 36);
            }
            // Outlines the inventory panel that applyStepByType chose.
            if (drawExtraBox) {
                GameUtils.strokeRect(canvas, paint, 0xFFFF0000, extraX, extraY, extraW, extraH);
            }
        }
    }

    /**
     * Turning the guide on runs init again, which reloads the table and rebuilds the panel and
     * animations. Turning it off only clears the flag and, unlike reset, frees nothing.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (this.active) {
            init();
        }
    }

    /**
     * Reads a flag from the main scene's map keyed by Short. The result is true only when the key
     * exists and its value is true.
     */
    public boolean isFlagSet(short flag) {
        if (mainScene == null) {
            mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
        }
        HashMap flags = mainScene.getHashMap();
        return flags != null && flags.containsKey(flag) && (Boolean) flags.get(flag);
    }

    /**
     * Builds all per-session state and sets both step ids back to 0. The panel is 20 pixels
     * narrower than the design width and 120 high, and the step table, bubble bitmap and three
     * animations are loaded. It must run before showStep, draw or update touch the panel or
     * stepMap.
     */
    public void init() {
        panel = new ContainerLayout(GameActivity.getDesignWidth() - 20, 120);
        panel.setZAnchor(33);
        panel.setStateFlag((byte) 22);
        panel.setImage0(GameResourceCache.loadUiBitmap(469));
        stepMap = DataTableLoader.loadNoviceGuide();
        currentStep = 0;
        lastStep = 0;
        bgBitmap = GameResourceCache.loadUiBitmap(506);
        initPrimaryAnim();
        initSecondaryAnim();
        initTertiaryAnim();
    }

    /**
     * Highlights a map click button by index. It frames the button, hides the buildings, asks the
     * map to highlight it, places the pointer 30 pixels right of the button's left edge at its
     * top, and deactivates the map.
     */
    public void focusClickButton(byte building) {
        if (mainScene == null) {
            mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
        }
        Button2 btn = mainScene.getGameMap().getClickButton((int) building);
        focusX = btn.getScreenX();
        focusY = btn.getScreenY();
        focusW = btn.getWidth();
        focusH = btn.getHeight();
        mainScene.getGameMap().setAllBuildingsVisible(false);
        mainScene.getGameMap().highlightBuildClick(building);
        setFocusPoint(btn.getScreenX() + 30, btn.getScreenY());
        mainScene.getGameMap().setActive(false);
    }

    /**
     * Switches the guide to a step. Id -100 clears active, so the call goes to dispatchByScene. An
     * id missing from stepMap aborts the guide; otherwise the panel is cleared and rebuilt, and
     * the three apply methods run inside a try that aborts on any exception.
     */
    public void showStep(int stepId) {
        int i = 0;
        if (stepId == -100) {
            active = false;
        }
        // Ids below 300 or from 1200 up are reported before the active check, so the server sees
        // the id even when the guide then ends through dispatchByScene. For example, 250 and 1205
        // are sent, but 301 is not.
        if (stepId < 300 || stepId >= 1200) {
            SyncPacket.obtain().setAmount(stepId);
            GameSocket.getInstance().sendCommand((byte) 41, (byte) 5);
        }
        if (!isActive()) {
            dispatchByScene();
        } else {
            Logger.log("\u65b0\u624b\u5f15\u5bfcID ==== " + stepId);
            currentStep = stepId;
            GuideStep step = (GuideStep) stepMap.get(stepId);
            if (step == null) {
                abortGuide();
            } else {
                if (panel != null) {
                    panel.removeAllChildren();
                }
                // A step with a real previous-step id gets the dim bubble; -100, -1 and 0 count as
                // none.
                if (step.getPrevStep() != -100 && step.getPrevStep() != -1 && step.getPrevStep() != 0) {
                    showDim = true;
                } else {
                    showDim = false;
                }
                // Choice labels are built only for steps that have a tip and no next step. Steps
                // with a next step show tips[0] beside the secondary animation instead.
                if (step.hasTip(0) && step.getNextStep() == 0) {
                    String[] labels = step.getTips();
                    int[] targets = step.getTargets();
                    hints = new TextLabel[labels.length];
                    TextFont font = GuideColors.font20;
                    // All labels share the width of a fixed sample string measured in font20.
                    int buttonWidth = font.stringWidth("\u8df3\u8fc72");
                    for (; i < hints.length; i++) {
                        // Kinds 10 and 11 stack labels at the panel's left edge from y 20. Other
                        // kinds use the right edge, centring a single label vertically or stacking
                        // several 40 pixels apart; three labels sit at y 20, 60 and 100.
                        if (step.getKind() != 10 && step.getKind() != 11) {
                            if (hints.length == 1) {
                                hints[i] = new TextLabel(panel.getWidth() - 5, panel.getHeight() >> 1, buttonWidth);
                                hints[i].setZAnchor(10);
                            } else {
                                hints[i] = new TextLabel(panel.getWidth() - 5, i * 40 + 20, buttonWidth);
                                hints[i].setZAnchor(24);
                            }
                        } else {
                            hints[i] = new TextLabel(5, i * 40 + 20, buttonWidth);
                            hints[i].setZAnchor(20);
                        }
                        hints[i].setText(labels[i]);
                        hints[i].setFont(font);
                        hints[i].setColor(-20992);
                        // The label id is the target step, which update passes to showStep when
                        // the label is pressed.
                        hints[i].setId(targets[i]);
                        panel.addComponent(hints[i]);
                    }
                }
                // applyStep must come first, because it creates the textBox that setBubbleText
                // writes into.
                try {
                    applyStep(step);
                    setBubbleText(step.getName());
                    applyStepByType();
                } catch (Exception e) {
                    abortGuide();
                    Logger.log("NoviceGuide\u7c7b   \u65b0\u624b\u5f15\u5bfcID\u62a5\u9519\u4e86 ==== " + stepId + e.toString());
                }
            }
        }
    }

    /**
     * Tells the server the flag is done by sending the code through SyncPacket with command 41/9.
     * It then marks the flag read on the main scene and resets the guide, which also clears
     * active.
     */
    public void markStepDone(short flag) {
        if (mainScene == null) {
            mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
        }
        SyncPacket.obtain().setCode(flag);
        GameSocket.getInstance().sendCommand((byte) 41, (byte) 9);
        mainScene.markRead(Short.valueOf(flag));
        reset();
    }

    public void setPrimaryVisible(boolean flag) {
        if (primaryAnim != null) {
            primaryAnim.setEnabled(flag);
        }
    }

    /**
     * Builds one PlayerInfo per id of the current step, each with that kind, a rank derived from
     * the kind's code, and power 3. It returns null when the step has no ids or only the single id
     * 0. stepMap is reloaded if reset released it, and a current step missing from the table
     * throws.
     */
    public List getHighlightRects() {
        int[] types = null;
        List data = null;
        if (stepMap == null) {
            stepMap = DataTableLoader.loadNoviceGuide();
        }
        GuideStep step = (GuideStep) stepMap.get(currentStep);
        types = step.getIds();
        if (types != null && (types.length != 1 || types[0] != 0)) {
            data = new ArrayList();
            for (int i = 0; i < types.length; i++) {
                PlayerInfo sd = new PlayerInfo();
                sd.setKind(types[i]);
                sd.setLevel(PlayerInfo.kindToRank(sd.getKindCode()));
                sd.setPower(3);
                data.add(sd);
            }
        }
        return data;
    }

    public void setPendingMode(byte mode) {
        pendingMode = mode;
    }

    /**
     * A single switch for both the dim bubble and the pointer, used by refreshFocus and by several
     * steps.
     */
    public void setHighlightVisible(boolean flag) {
        showDim = flag;
        primaryActive = flag;
    }

    /**
     * Per-frame driver while active. It calls refreshFocus, advances the three animations and
     * updates the panel. It then handles at most one hint press or one touch release, returning as
     * soon as a step change is triggered.
     */
    public void update() {
        if (isActive()) {
            refreshFocus();
            if (primaryAnim != null) {
                primaryAnim.nextFrame();
            }
            if (secondaryAnim != null) {
                secondaryAnim.nextFrame();
            }
            if (tertiaryAnim != null) {
                tertiaryAnim.nextFrame();
            }
            if (panel != null) {
                panel.update();
                if (hints != null) {
                    for (int i = 0; i < hints.length; i++) {
                        // The first pressed label wins. The callback receives its 1-based index
                        // before the step-specific handling below.
                        if (hints[i] != null && hints[i].isPressed()) {
                            if (callback != null) {
                                callback.onByte((byte) (i + 1));
                            }
                            // Steps 2 and 1202 start the ball map with score 999 and stop handling
                            // here without changing the step.
                            if (getCurrentStep() == 2 || getCurrentStep() == 1202) {
                                long defaultScore = 999L;
                                GameBallMapScene.startBallMap(defaultScore, true, (byte) 9);
                                return;
                            }
                            // In pause steps a press only starts the ball map, and only if it is
                            // not ready yet; the step itself does not change.
                            if (isPauseStep()) {
                                if (battleScene == null) {
                                    battleScene = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
                                }
                                if (!battleScene.getBallMap().isBallMapReady()) {
                                    battleScene.getBallMap().startBallMap();
                                }
                                return;
                            }
                            // Step 270 opens the battle sub scene and still advances to the
                            // label's target below.
                            if (getCurrentStep() == 270) {
                                if (battleScene == null) {
                                    battleScene = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
                                }
                                battleScene.openSubScene();
                            }
                            // Steps 59 and 1257 send command 41/6 and stay on the step. Step 58
                            // sends the same command and then advances.
                            if (getCurrentStep() == 59 || getCurrentStep() == 1257) {
                                GameSocket.getInstance().sendCommand((byte) 41, (byte) 6);
                                return;
                            } else {
                                if (getCurrentStep() == 58) {
                                    GameSocket.getInstance().sendCommand((byte) 41, (byte) 6);
                                }
                                // Returns right away, since showStep has already replaced the
                                // panel contents for the new step.
                                showStep(hints[i].getId());
                                return;
                            }
                        }
                    }
                }
                // A release is consumed without advancing when the step stored in lastStep has a
                // previous-step value other than -1. lastStep then catches up to currentStep, so
                // the next release is judged by the current step. Only steps with a nonzero next
                // step advance on a release.
                if (TouchInput.isReleased()) {
                    GuideStep lastGuideStep = (GuideStep) stepMap.get(lastStep);
                    if (lastGuideStep != null && lastGuideStep.getPrevStep() != -1) {
                        lastStep = currentStep;
                        return;
                    }
                    GuideStep currentGuideStep = (GuideStep) stepMap.get(currentStep);
                    if (currentGuideStep != null && currentGuideStep.getNextStep() != 0) {
                        // Steps 20 and 1226 refuse to advance while building type 1 is still at
                        // level 0, showing string 1728 as a toast instead.
                        if (getCurrentStep() == 20 || getCurrentStep() == 1226) {
                            if (mainScene == null) {
                                mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                            }
                            Building checkBuilding = mainScene.getBuildingByType((byte) 1);
                            if (checkBuilding.getLevel() == 0) {
                                String msg = LanguageStrings.getString((short) 1728);
                                GameUtils.showToast(msg);
                                return;
                            }
                        } else if (getCurrentStep() == 271) {
                            // Step 271 switches the main scene to UI state 1 before moving on.
                            if (mainScene == null) {
                                mainScene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
                            }
                            mainScene.setGuideEnabled(false);
                            mainScene.setUiState((byte) 1);
                        }
                        showStep(currentGuideStep.getNextStep());
                        return;
                    }
                }
            }
        }
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * Goes back one step. It stores the current id in lastStep and, when the step reports
     * hasNextStep, shows its getPrevStep value. Otherwise, or if the step is not in the table, the
     * guide is aborted.
     */
    public void retryStep() {
        if (isActive()) {
            lastStep = currentStep;
            GuideStep stepData = (GuideStep) stepMap.get(currentStep);
            if (stepData == null) {
                abortGuide();
            } else if (stepData.hasNextStep()) {
                showStep(stepData.getPrevStep());
            } else {
                abortGuide();
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Ends the session by clearing active, releasing the panel, labels, animations and step table,
     * and nulling the cached scenes and display flags. currentStep, lastStep, the anchor and the
     * focus values remain until the next init or step.
     */
    public void reset() {
        active = false;
        if (panel != null) {
            panel.recycle();
            panel = null;
        }
        if (hints != null) {
            for (int i = 0; i < hints.length; i++) {
                hints[i] = null;
            }
            hints = null;
        }
        if (primaryAnim != null) {
            primaryAnim.release();
            primaryAnim = null;
        }
        if (stepMap != null) {
            DataTableLoader.releaseNoviceGuide(stepMap);
            stepMap = null;
        }
        textBox = null;
        if (secondaryAnim != null) {
            secondaryAnim.release();
            secondaryAnim = null;
        }
        if (tertiaryAnim != null) {
            tertiaryAnim.release();
            tertiaryAnim = null;
        }
        bgBitmap = null;
        showDim = false;
        showFrame = false;
        mainScene = null;
        inventoryScene = null;
        forgeScene = null;
        honorScene = null;
        battleScene = null;
        lineupPanel = null;
        slotScene = null;
        topChallengeScene = null;
        ballStarScene = null;
        resultScreen = null;
        pkMatchPage = null;
        guildData = null;
        warehouse = null;
        legionPkPage = null;
        drawExtraBox = false;
    }

    /**
     * Lists steps 250 to 269 plus 1204, 1219, 1250 and 1264. draw skips the dim layer for them,
     * and update turns a hint press into starting the ball map.
     */
    public boolean isPauseStep() {
        return currentStep == 250 || currentStep == 251 || currentStep == 252 || currentStep == 253 || currentStep == 254 || currentStep == 255 || currentStep == 256 || currentStep == 257 || currentStep == 258 || currentStep == 259 || currentStep == 260 || currentStep == 261 || currentStep == 262 || currentStep == 263 || currentStep == 264 || currentStep == 265 || currentStep == 266 || currentStep == 267 || currentStep == 268 || currentStep == 269 || currentStep == 1204 || currentStep == 1219 || currentStep == 1250 || currentStep == 1264;
    }

    /**
     * Lists battle-related 12xx steps plus 1271, for which draw skips the dim layer.
     */
    public boolean isMapStep() {
        return currentStep == 1209 || currentStep == 1210 || currentStep == 1211 || currentStep == 1212 || currentStep == 1214 || currentStep == 1215 || currentStep == 1216 || currentStep == 1217 || currentStep == 1231 || currentStep == 1232 || currentStep == 1233 || currentStep == 1234 || currentStep == 1236 || currentStep == 1237 || currentStep == 1238 || currentStep == 1239 || currentStep == 1271;
    }

    /**
     * Returns the value setPendingMode or dispatchByScene last stored, or 0 until then.
     */
    public byte getPendingMode() {
        return pendingMode;
    }
}
