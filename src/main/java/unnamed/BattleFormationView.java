/*
 * Draws a tactic's formation: a background made from one image beside its flipped copy, up to
 * eleven hero cards placed at table positions, and optional tactic-effect images and sprite
 * animations on top. setTactic reads the formation and tactic-effect tables that initFormation
 * loads, which the constructor already does through setScale. setTactic positions the cards and
 * builds the animation sprites, while clampScrollX picks the effect images for one skill index.
 * drawWithPaint layers the background and effects, then the child cards, then the animations, then
 * an overlay, and the show flags gate the effect and animation layers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

public class BattleFormationView extends ListenableWidget
{
    /**
     * Skill index chosen by clampScrollX; -1 means none, and initFormation and destroy reset it to
     * that.
     */
    private int skillIndex;
    /**
     * Controls whether hero cards show their level label; initFormation resets it to true and
     * setTactic applies it to each bound card.
     */
    private boolean animReady;
    private boolean showAnim;
    /**
     * When false, drawWithPaint covers the view with a filled rectangle after everything else is
     * drawn.
     */
    private boolean dimmed;
    /**
     * Offsets added to formation-table coordinates to get positions inside the view; offsetY
     * equals the extra height initFormation adds to the background (50 through setScale).
     */
    protected int offsetX;
    protected int offsetY;
    private byte lastIndex;
    private byte lastState;
    protected float scale;
    /**
     * Formation-table indexes for the animation sprites, one per sprite, taken from the tactic's
     * skill-1 effect entry; entries below 2 are not drawn and null disables drawAnimations.
     */
    private byte[] animIndexes;
    /**
     * Parallel arrays from the current effect, a table index and an image name per entry;
     * drawSkillEffect needs them non-empty and of equal length, and skips index -1.
     */
    private int[] effectIndexes;
    private String[] effectNames;
    /**
     * Both maps are keyed by Byte: skillEffects by tactic type id minus one gives the formation
     * table, tacticEffects by type id times ten plus a skill index gives an EffectTable.
     */
    protected HashMap skillEffects;
    protected HashMap tacticEffects;
    private Bitmap formationImage;
    private BuildGroupPanel tactic;
    protected ArrayList heroes;
    private AnimatedSprite[] animSprites;
    /**
     * Eleven reusable cards, one per formation slot, added once as sub-layouts; setTactic
     * activates only as many as there are heroes.
     */
    protected HeroCard2[] heroSprites;
    private EffectTable currentEffect;
    private IndexedArrayData formationTable;
    private boolean showEffect;

    public BattleFormationView()
    {
        this.tactic = null;
        this.heroes = null;
        this.setScale(1.0f);
        this.offsetX = 0;
        // Cards start centred in the view, inactive, with their slot number as id and this view as
        // listener, and stay inactive until setTactic binds heroes.
        this.heroSprites = new HeroCard2[11];
        for (int i = 0; i < 11; ++i) {
            (this.heroSprites[i] = new HeroCard2()).setPosition(this.getWidth() >> 1, this.getHeight() >> 1);
            this.heroSprites[i].setActive(false);
            this.heroSprites[i].setLevelLabelVisible(true);
            this.heroSprites[i].setId(i);
            this.heroSprites[i].setListener((ActorListener) this);
            this.heroSprites[i].setZAnchor(20);
            this.addSubLayout((ContainerLayout) this.heroSprites[i]);
        }
        this.lastIndex = -1;
        this.lastState = 0;
        this.dimmed = true;
    }

    /**
     * Releases each animation sprite and drops the array; runs before setTactic builds new sprites
     * and in destroy.
     */
    private void releaseResources() {
        if (this.animSprites != null) {
            for (int i = 0; i < this.animSprites.length; ++i) {
                this.animSprites[i].release();
                this.animSprites[i] = null;
            }
            this.animSprites = null;
        }
    }

    private int toScreenX(final int x) {
        return this.offsetX + x;
    }

    private int toScreenY(final int y) {
        return this.offsetY + y;
    }

    /**
     * Draws each effect image at the formation-table point for its index, measured from the view's
     * screen origin plus the offsets. Any exception clears currentEffect, so the guard below skips
     * later frames until clampScrollX sets it again.
     */
    private void drawSkillEffect(final Canvas canvas, final Paint paint) {
        if (!this.showEffect) {
            return;
        }
        if (this.currentEffect == null || this.effectIndexes == null || this.effectIndexes.length <= 0 || this.effectNames == null || this.effectNames.length <= 0 || this.effectIndexes.length != this.effectNames.length) {
            return;
        }
        if (this.formationTable == null) {
            return;
        }
        try {
            final int baseX = this.getScreenX() + this.offsetX;
            final int baseY = this.getScreenY() + this.offsetY;
            for (int i = 0; i < this.effectIndexes.length; ++i) {
                if (this.effectIndexes[i] != -1) {
                    final int dx = this.formationTable.getFirstAt2(this.effectIndexes[i]);
                    final int dy = this.formationTable.getSecondAt2(this.effectIndexes[i]);
                    // A missing image is logged each frame and skipped without stopping the other
                    // entries.
                    final Bitmap tacticsBitmap = GameResourceCache.loadTacticsBitmap(this.effectNames[i]);
                    if (tacticsBitmap != null) {
                        GameUtils.drawBitmapAnchored(canvas, paint, tacticsBitmap, baseX + dx, baseY + dy, 20);
                    }
                    else {
                        Logger.log("异常。绘制对应索引：" + this.effectIndexes[i] + ",加载资源ID：【" + this.effectNames[i] + "】异常，策划检查表格！");
                    }
                }
            }
        }
        catch (Exception ex) {
            this.currentEffect = null;
            Logger.log("异常。绘制战术箭头动画异常。。。。设置zsData = null");
        }
    }

    public BuildGroupPanel getTactic() {
        return this.tactic;
    }

    public void setScale(final float scale) {
        this.initFormation(scale, 50);
    }

    /**
     * Rebuilds the background and replaces both tables; formationTable and currentEffect still
     * refer to entries of the previous tables until setTactic and clampScrollX run again.
     */
    protected void initFormation(final float scale, final int offsetY) {
        this.scale = scale;
        if (this.formationImage != null) {
            this.formationImage.recycle();
        }
        this.formationImage = GameResourceCache.loadUiBitmap(199);
        int height;
        int width;
        int destX;
        int destY;
        Bitmap bitmap;
        Canvas canvas;
		
        // The composed bitmap is twice the image width and offsetY taller: a 200x300 image with
        // offsetY 50 gives 400x350, and at scale 0.5 the view becomes 200x175.
        width = (this.formationImage.getWidth() << 1);
        height = (this.formationImage.getHeight() + offsetY);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        destX = 0;
        destY = 0;
        // The first copy is drawn unflipped from the left edge; the second call below draws the
        // flipped copy against the right edge.
        GameUtils.drawTransformedAt(canvas, null, this.formationImage, 0, 0, this.formationImage.getWidth(), this.formationImage.getHeight(), 0, 0 + destX, bitmap.getHeight() + destY, 36);
		//horizontal flip
        destX = bitmap.getWidth();
        destY = bitmap.getHeight();
        GameUtils.drawTransformedAt(canvas, null, this.formationImage, 0, 0, this.formationImage.getWidth(), this.formationImage.getHeight(), 2, destX, 0 + destY, 40);
        // From here formationImage is the composed bitmap, so the next initFormation or destroy
        // recycles that one.
        this.formationImage = bitmap;
        this.setWidth((int)(width * scale));
        this.setHeight((int)(height * scale));
        this.offsetY = offsetY;
        // Both layers start off; callers turn them on with setShowEffect and setShowAnim.
        this.showEffect = false;
        this.showAnim = false;
		//formation position tables
        if (this.skillEffects != null) {
            DataTableLoader.releaseFormationList(this.skillEffects);
        }
        this.skillEffects = DataTableLoader.loadFormationList("data/zhenxing.rui");
		//tactic effect tables
        if (this.tacticEffects != null) {
            DataTableLoader.releaseTacticEffects(this.tacticEffects);
        }
        this.tacticEffects = DataTableLoader.loadTacticEffects("data/tacticsan.rui");
        this.skillIndex = -1;
        this.animReady = true;
    }

    /**
     * Selects which skill's effect images drawSkillEffect shows. The key is the tactic type id
     * times ten plus the skill index, cast to byte: type 3 with skill 2 reads key 32. With no
     * tactic, an index below 0, or a key with no entry (the null result throws and is caught),
     * currentEffect ends null and nothing is drawn.
     */
    protected void clampScrollX(final int skillIndex) {
        this.skillIndex = skillIndex;
        this.effectNames = null;
        this.effectIndexes = null;
        if (this.tactic == null || this.skillIndex <= -1) {
            this.currentEffect = null;
            return;
        }
        try {
            final byte key = (byte)(this.tactic.getTypeId() * 10 + this.skillIndex);
            this.currentEffect = (EffectTable)this.tacticEffects.get(key);
            this.effectIndexes = this.currentEffect.getIntValues();
            this.effectNames = this.currentEffect.getStringValues();
        }
        catch (Exception ex) {
            this.currentEffect = null;
            Logger.log("<<-异常。-获取战术技能效果异常--->>");
        }
    }

    /**
     * Later layers cover earlier ones, so the cards sit above the background and effects, the
     * animations above the cards, and the overlay above all.
     */
    @Override
    public void drawWithPaint(final Canvas canvas, final Paint paint) {
        this.drawFormation(canvas, paint);
        this.drawContents(canvas, paint);
        this.drawAnimations(canvas, paint);
        if (!this.dimmed) {
            // The overlay starts 22 pixels below the top edge and fills the rest of the height.
            GameUtils.fillRect(canvas, paint, 1879048192, this.getScreenX(), this.getScreenY() + 22, this.getWidth(), this.getHeight() - 22);
        }
    }

    /**
     * Binds a tactic: heroes move to their home-slot positions in the formation table for type id
     * minus one, the first eleven go on cards and any beyond are logged, and the animation sprites
     * are rebuilt. A null tactic only clears the field and leaves the cards and sprites as they
     * were.
     */
    public void setTactic(final BuildGroupPanel tactic) {
        this.tactic = tactic;
        if (this.tactic == null) {
            return;
        }
        this.heroes = this.tactic.getItems();
        final byte formationKey = (byte)(this.tactic.getTypeId() - 1);
        this.formationTable = (IndexedArrayData)this.skillEffects.get(formationKey);
        if (this.heroes != null) {
            // Cards past the hero count are deactivated; with eleven or more heroes this loop does
            // not run.
            for (int i = this.heroes.size(); i < 11; ++i) {
                this.heroSprites[i].setActive(false);
            }
            for (int i = 0; i < this.heroes.size(); ++i) {
                final BallHero hero = (BallHero) this.heroes.get(i);
                final byte slot = hero.getHomeSlot();
                // The hero's own coordinates come from the table; the card gets them shifted by
                // the view offsets.
                hero.setPosition(this.formationTable.getFirst1(slot), this.formationTable.getSecond1(slot));
                if (i < 11) {
                    final int screenX = this.toScreenX(hero.getX());
                    final int screenY = this.toScreenY(hero.getY());
                    this.heroSprites[i].setPosition(screenX, screenY);
                    this.heroSprites[i].setHero(hero);
                    this.heroSprites[i].setLevelLabelVisible(this.animReady);
                    this.heroSprites[i].setActive(true);
                    this.heroSprites[i].setSelected(false);
                }
                else {
                    Logger.log("球员_name = " + hero.getName() + "_超过阵形长度范围。--- > " + i);
                }
            }
        }
        this.animIndexes = null;
        this.releaseResources();
        // Animations always use the skill-1 entry, key type id times ten plus one, whatever
        // skillIndex holds.
        final byte effectKey = (byte)(this.tactic.getTypeId() * 10 + 1);
        final EffectTable effect = (EffectTable) this.tacticEffects.get(effectKey);
        if (effect != null) {
            this.animIndexes = effect.getByteValues();
            if (this.animIndexes.length > 0) {
                this.animSprites = new AnimatedSprite[this.animIndexes.length];
                for (int j = 0; j < this.animSprites.length; ++j) {
                    // Each sprite plays animation "11" from action 0; drawAnimations moves it to
                    // its table point every frame.
                    this.animSprites[j] = new AnimatedSprite(GameResourceCache.loadAnAnimation("11"));
                    this.animSprites[j].setActionIndex(0);
                    this.animSprites[j].setRepeats(-1);
                    this.animSprites[j].restart();
                }
            }
        }
    }

    /**
     * Stores animReady and applies it to the level label of every card, bound or not.
     */
    protected void setScrollBarVisible(final boolean animReady) {
        this.animReady = animReady;
        if (this.heroSprites != null && this.heroSprites.length > 0) {
            for (int i = 0; i < this.heroSprites.length; ++i) {
                this.heroSprites[i].setLevelLabelVisible(this.animReady);
            }
        }
    }

    /**
     * Returns the card at index, or null when the index is outside the array or the cards were
     * cleared by destroy.
     */
    public HeroCard2 getHeroSprite(final int index) {
        if (this.heroSprites == null || this.heroSprites.length <= 0 || index < 0 || index > this.heroSprites.length - 1) {
            return null;
        }
        return this.heroSprites[index];
    }

    /**
     * The same flag also becomes every card's tint (dimmed) state.
     */
    protected void setChildrenVisible(final boolean dimmed) {
        this.dimmed = dimmed;
        this.applyHeroFlag(dimmed);
    }

    protected void setShowAnim(final boolean showAnim) {
        this.showAnim = showAnim;
    }

    protected void setShowEffect(final boolean showEffect) {
        this.showEffect = showEffect;
    }

    /**
     * Drops the tactic and heroes, releases sprites, recycles the background, clears the cards and
     * releases both tables.
     */
    @Override
    public void destroy() {
        super.destroy();
        this.skillIndex = -1;
        this.tactic = null;
        this.formationTable = null;
        this.heroes = null;
        this.heroes = null;
        this.releaseResources();
        if (this.formationImage != null) {
            this.formationImage.recycle();
            this.formationImage = null;
        }
        if (this.heroSprites != null) {
            for (int i = 0; i < this.heroSprites.length; ++i) {
                this.heroSprites[i] = null;
            }
            this.heroSprites = null;
        }
        DataTableLoader.releaseFormationList(this.skillEffects);
        DataTableLoader.releaseTacticEffects(this.tacticEffects);
        this.skillEffects = null;
        this.tacticEffects = null;
    }

    protected void drawContents(final Canvas canvas, final Paint paint) {
        super.drawWithPaint(canvas, paint);
    }

    /**
     * Scaling pivots on the view's screen origin, and the effects are drawn inside the same scaled
     * block so they line up with the background; save and restore test the same condition so they
     * stay paired.
     */
    protected void drawFormation(final Canvas canvas, final Paint paint) {
        if (this.scale != 1.0f) {
            canvas.save();
            canvas.scale(this.scale, this.scale, (float)this.getScreenX(), (float)this.getScreenY());
        }
        GameUtils.drawBitmapAnchored(canvas, paint, this.formationImage, this.getScreenX(), this.getScreenY(), 20);
        this.drawSkillEffect(canvas, paint);
        if (this.scale != 1.0f) {
            canvas.restore();
        }
    }

    @Override
    protected void refreshChildren() {
        super.refreshChildren();
    }

    /**
     * Draws each sprite 25 and 26 pixels past its table point from the view origin plus offsets,
     * advancing it one update per frame. An exception nulls animIndexes, stopping this layer until
     * setTactic runs again.
     */
    protected void drawAnimations(final Canvas canvas, final Paint paint) {
        if (!this.showAnim || this.animIndexes == null) {
            return;
        }
        if (this.scale != 1.0f) {
            canvas.save();
            canvas.scale(this.scale, this.scale, (float)this.getScreenX(), (float)this.getScreenY());
        }
        try {
            final int screenX = this.getScreenX();
            final int baseX = screenX + this.offsetX;
            final int screenY = this.getScreenY();
            final int baseY = screenY + this.offsetY;
            for (int i = 0; i < this.animIndexes.length; ++i) {
                if ((this.animIndexes[i] < 2)) {
                    continue;
                }
                final int dx = this.formationTable.getFirst2(this.animIndexes[i]);
                final int dy = this.formationTable.getSecond2(this.animIndexes[i]);
                if ((this.animSprites[i] != null)) {
                    this.animSprites[i].setPosition(dx + baseX + 25, dy + baseY + 26);
                    this.animSprites[i].update();
                    this.animSprites[i].draw(canvas, paint);
                }
            }
        }
        catch (Exception ex) {
            this.animIndexes = null;
            Logger.log("异常。绘制阵形动画异常....设置zhenxingPosIndex = null");
        }
        if (this.scale != 1.0f) {
            canvas.restore();
        }
    }

    /**
     * Sets the tint flag on each card still present; slots cleared to null are skipped.
     */
    protected void applyHeroFlag(final boolean flipped) {
        if (this.heroSprites != null) {
            for (int i = 0; i < this.heroSprites.length; ++i) {
                if (this.heroSprites[i] != null) {
                    this.heroSprites[i].setTintFlag(flipped);
                }
            }
        }
    }
}
