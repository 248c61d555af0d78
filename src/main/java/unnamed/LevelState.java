/*
 * Stores a level with a getter and setter, plus a write-only boolean flag.
 */
package unnamed;

public class LevelState {
    private int level;
    private boolean flag;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
