/*
 * Holds a countdown with display data. startTimer stores a duration in seconds and the current
 * wall-clock time. updateRemaining must be called to refresh the value that getRemainingSeconds
 * returns. clear drops the text, icon and target references.
 */
package unnamed;

import android.graphics.Bitmap;

// 计时项目类
public class TimedItem {
    // 类型、持续时间、开始时间、剩余秒数
    private byte type;
    private int duration;
    private long startTime;
    private long remainingSeconds;
    private String title;
    private String subtitle;
    private Bitmap icon;
    private CardSlot2 target;

    // 获取项目类型
    public byte getType() {
        return this.type;
    }

    // 设置项目类型
    public void setType(byte type) {
        this.type = type;
    }

    // 开始计时器
    public void startTimer(int duration) {
        this.duration = duration;
        this.startTime = System.currentTimeMillis();
    }

    // 设置图标ID并加载对应图片
    public void setIconId(Short iconId) {
        // The cache key is the id's decimal text; for example, 12 gives "12".
        this.icon = GameResourceCache.loadIconBitmap("" + iconId);
    }

    // 设置标题
    public void setTitle(String title) {
        this.title = title;
    }

    // 设置目标槽位
    public void setTarget(CardSlot2 target) {
        this.target = target;
    }

    // 获取标题
    public String getTitle() {
        return this.title;
    }

    // 设置子标题
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    // 获取子标题
    public String getSubtitle() {
        return this.subtitle;
    }

    // 获取持续时间
    public int getDuration() {
        return this.duration;
    }

    // 获取目标槽位
    public CardSlot2 getTarget() {
        return this.target;
    }

    // 获取图标
    public Bitmap getIcon() {
        return this.icon;
    }

    // 获取剩余秒数
    public long getRemainingSeconds() {
        return this.remainingSeconds;
    }

    // 更新剩余时间
    public void updateRemaining() {
        // 计算当前时间与开始时间的差值
        long currentTime = System.currentTimeMillis();
        // Whole seconds, truncated: 2999 ms elapsed counts as 2, so duration 10 leaves 8.
        long elapsedSeconds = (currentTime - this.startTime) / 1000;

        // 更新剩余时间
        this.remainingSeconds = this.duration - elapsedSeconds;

        // 如果剩余时间小于等于0，设置为0
        if (this.remainingSeconds <= 0) {
            // Clamped, so an expired timer reads 0 and never a negative value.
            this.remainingSeconds = 0;
        }
    }

    // 清除所有引用
    public void clear() {
        this.title = null;
        this.subtitle = null;
        this.target = null;
        this.icon = null;
    }
}
