/*
 * Keeps one player card's name, tier, attack, defense, a scale value and nine avatar part ids, and
 * renders the card's portrait from them. parseAvatarJson turns a JSON object into the nine-entry
 * id array that setAvatar takes. setAvatar stores the ids, builds the face bitmap from six of them
 * and loads the body bitmap from the body id. draw paints those two bitmaps around a centre point,
 * scaling about that point when asked. The stored scale picks a row of BallHero.qianLiTable, which
 * drives createIcon, and the features id picks a badge bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.json.JSONObject;

public class AvatarCard {
    private String name = null;//名字
    private int tier;
    private String noseId = null;//鼻子id
    private String earId = null;
    private String hairId = null;
    private String eyeId = null;
    private String mouthId = null;
    private String faceId = null;
    private String bodyId = null;
    private String beardId = null;//胡子id
    private String featuresId = null;//特征
    private float scale;
    private int attack;
    private int defense;

    private Bitmap bodyBitmap = null;
    private Bitmap faceBitmap = null;

    /**
     * 解析球员的9个部位编号。<br>
     * 返回值按照下标对应球员部位；0，鼻子；1，耳朵；2，头发；
     * 3，眼睛；4，嘴巴；5，脸型；6，身体；7，胡子；8，特征
     */
    public static String[] parseAvatarJson(JSONObject jsonObj) {
        // A null object fails at once with a NullPointerException; keys that are absent come back
        // from optString as empty strings rather than null.
        if (jsonObj == null) {
            throw new NullPointerException("异常。BallHeroCard.java中[]readAvatarJson.中异常...请检查~~~");
        }
        // The order of this array must match the indices setAvatar reads: nose 0 through features
        // 8.
        return new String[]{
                jsonObj.optString("avatarNose"), // 0
                jsonObj.optString("avatarEar"), // 1
                jsonObj.optString("avatarHair"), // 2
                jsonObj.optString("avatarEye"), // 3
                jsonObj.optString("avatarMouth"), // 4
                jsonObj.optString("avatarFace"), // 5
                jsonObj.optString("avatarBody"), // 6
                jsonObj.optString("avatarBeard"), // 7
                jsonObj.optString("avatarFeatures")// 8
        };
    }

    public void setScale(float scale1) {
        // The value stored here is the one findLevelIndex compares against the table bounds.
        this.scale = GameUtils.truncateDecimals(scale1, 1);
    }

    /**
     * The scale parameter shadows the field, so drawing uses the caller's value and not the stored
     * one.
     */
    public void draw(Canvas canvas, Paint paint, int zx, int zy, float scale) {
        if (scale != 1) {
            canvas.save();
            // Translating by zx - zx*scale keeps the point (zx, zy) fixed after scaling: with
            // scale 0.5 and zx 200 the shift is 100, and 100 + 0.5*200 = 200.
            canvas.translate(zx - zx * scale, zy - zy * scale);
            canvas.scale(scale, scale);
            // Smoothing is turned on only while scaled and is turned off again after restore.
            GameUtils.setCanvasSmoothing(canvas, true);
        }

        // 注：使用重置后的坐标计算球员位图的坐标。
        int bodyX = zx - 54;
        int bodyY = zy + 58;
        // Either bitmap may be null before setAvatar has run or after reset, and is then skipped.
        if (bodyBitmap != null)
            GameUtils.drawBitmapAnchored(canvas, paint, bodyBitmap, bodyX, bodyY, 20);

        // The face is drawn after the body, so it lies on top of it.
        int faceX = zx - 50;
        int faceY = zy - 9;
        if (faceBitmap != null)
            GameUtils.drawBitmapAnchored(canvas, paint, faceBitmap, faceX, faceY, 20);

        if (scale != 1) { // 恢复缩放后的图像位移和状态。
            canvas.restore();
            GameUtils.setCanvasSmoothing(canvas, false);
        }
    }

    public void setName(String s) {
        this.name = s;
    }

    /**
     * 设置球员9个部位编号。<br>
     * 根据参数中字符串数组的下标，对应球员部位；<br>
     * 0_鼻子；1_耳朵；2_头发；3_眼睛；4_嘴巴；5_脸型；6_身体；7_胡子；8_特征
     *
     * @param arr 球员每个部位的编号。
     */
    public void setAvatar(String[] arr) {
        if (arr != null && arr.length > 0) {
            // Any other non-zero length is only logged, and the previous ids and bitmaps stay as
            // they were.
            if (arr.length == 9) {
                this.noseId = arr[0];
                this.earId = arr[1];
                this.hairId = arr[2];
                this.eyeId = arr[3];
                this.mouthId = arr[4];
                this.faceId = arr[5];
                this.bodyId = arr[6];
                this.beardId = arr[7];
                this.featuresId = arr[8];

                Bitmap oldFace = this.faceBitmap;
                // Only nose, ear, hair, eye, mouth and face ids feed the portrait; beard and
                // features are stored but not passed here.
                this.faceBitmap = CardRenderer.createPortrait(noseId, earId, hairId, eyeId, mouthId, faceId, false);
                // The old face is recycled only after the new one exists, and not when the same
                // instance came back, which would leave the new portrait recycled.
                if (oldFace != null && oldFace != this.faceBitmap) {
                    oldFace.recycle();
                }
                // The body bitmap is replaced without recycling, unlike the face.
                this.bodyBitmap = GameResourceCache.loadAvatarBitmap(bodyId);

            } else {
                Logger.log("！！！！！不合发数据。。。BallHero->setAvatar: avatar的长度：" + arr.length + ",最大个数为:9碎片名字:" + name);
            }
        } else {
            // A null or empty array clears all nine ids but leaves both bitmaps in place.
            this.noseId = null;
            this.earId = null;
            this.hairId = null;
            this.eyeId = null;
            this.mouthId = null;
            this.faceId = null;
            this.bodyId = null;
            this.beardId = null;
            this.featuresId = null;
        }
    }

    /**
     * 按等级下标返回对应的位图。
     *
     * @return 位图对象。
     */
    public Bitmap createIcon() {
        return LineupPanel.loadIcon(findLevelIndex());
    }

    public void setTier(int tier1) {
        this.tier = tier1;
    }

    public void reset() {
        this.name = null;
        this.noseId = null;
        this.earId = null;
        this.hairId = null;
        this.eyeId = null;
        this.mouthId = null;
        this.faceId = null;
        this.bodyId = null;
        this.beardId = null;
        this.featuresId = null;
        // Only the face bitmap is recycled, matching setAvatar; tier, scale, attack and defense
        // keep their values.
        this.bodyBitmap = null;
        if (this.faceBitmap != null) {
            this.faceBitmap.recycle();
            this.faceBitmap = null;
        }
    }

    public void setAttack(int s) {
        this.attack = s;
    }

    public int getTier() {
        return tier;
    }

    public void setDefense(int s) {
        this.defense = s;
    }

    public String getName() {
        return name;
    }

    public int getAttack() {
        return attack;
    }

    public int getDefense() {
        return defense;
    }

    public int findLevelIndex() {
        // The first row whose inclusive bounds contain scale wins; a row with bounds 1.0 and 1.9
        // matches scale 1.5.
        for (int i = 0; i < BallHero.qianLiTable.length; i++) {
            if (scale >= BallHero.qianLiTable[i][0] && scale <= BallHero.qianLiTable[i][1]) {
                return i;
            }
        }
        // No matching row gives 0, the same as a match on the first row.
        return 0;
    }

    /**
     * 获取球员的金边银边类型。
     *
     * @return 特征值为空或转换失败时返回0。
     */
    public byte getFeatureType() {
        byte type = 0;
        if (featuresId != null && !"".equals(featuresId)) {
            try {
                // The narrowing cast keeps the low 8 bits, so "257" yields 1.
                type = (byte) Integer.parseInt(featuresId);
            } catch (Exception e) {
                // On a parse failure the type stays 0, as for a null or empty id.
                Logger.log("**异常。获取球员金边银边类型时，字段转化错误。。avatar特征 = [" + featuresId + "]**");
            }
        }
        return type;
    }

    /**
     * 获取球员金银边徽记图片的位图。
     *
     * @return 位图对象。
     */
    public Bitmap getFeatureBadge() {
        Bitmap bitmap = null;
        // Only types 1 and 2 have badges; every other value, including 0, returns null.
        switch (getFeatureType()) {
            case 1:
                bitmap = GameResourceCache.loadUiBitmap(989);
                break;
            case 2:
                bitmap = GameResourceCache.loadUiBitmap(990);
                break;
        }
        return bitmap;
    }
}
