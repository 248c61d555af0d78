package unnamed;

/**
 * One line of the travel broadcast log. The type picks the payload: 0 carries every field, 1 the
 * text, subtitle and count, 2 to 4 the text only.
 */
public class BroadcastNotice {
    private byte type;
    private String text;
    private String subtitle;
    private int count;
    private String sender;
    private int value;
    private int extra;
    private int duration;

    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return this.type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * The log draws the subtitle in this value as its colour.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSender() {
        return this.sender;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getExtra() {
        return this.extra;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return this.duration;
    }

    public void release() {
        this.text = null;
        this.subtitle = null;
        this.sender = null;
    }
}
