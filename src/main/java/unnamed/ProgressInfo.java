/*
 * Holds mutable progress values (count, total, index, scale, flags) behind plain setters and
 * getters.
 */
package unnamed;

public class ProgressInfo {

    private int count;
    private int total;
    private int index;
    private float scale;
    private int flags;
    /**
     * Keeps only the low eight bits, so -1 becomes 255 and 300 becomes 44.
     */
    public static int toUnsignedByte(int i){
        return i & 0xFF;
    }
    public int getCount() {
        return count;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getScale() {
        return scale;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

}
