package unnamed;

/**
 * The local player's side of a match report: the counters and the reward items and names the
 * report carries. BattleReport holds one as its summary.
 */
public class SummaryPage {
    private int leftProgress;
    private int leftMax;
    private int leftTotal;
    private int rightProgress;
    private int nextLeftMax;
    private int rightMax;
    private int rightBonus;
    private int level;
    private int extraBonus;
    private int levelGain;
    private ItemData4[] items;
    private String[] names;
    private int[] statValues;
    private int teamScore;

    public void setLeftProgress(int leftProgress) {
        this.leftProgress = leftProgress;
    }

    public void setLeftMax(int leftMax) {
        this.leftMax = leftMax;
    }

    public void setLeftTotal(int leftTotal) {
        this.leftTotal = leftTotal;
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
    }

    public void setNextLeftMax(int nextLeftMax) {
        this.nextLeftMax = nextLeftMax;
    }

    public void setRightMax(int rightMax) {
        this.rightMax = rightMax;
    }

    public void setRightBonus(int rightBonus) {
        this.rightBonus = rightBonus;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExtraBonus(int extraBonus) {
        this.extraBonus = extraBonus;
    }

    public void setLevelGain(int levelGain) {
        this.levelGain = levelGain;
    }

    public void setItems(ItemData4[] items) {
        this.items = items;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public void setStatValues(int[] statValues) {
        this.statValues = statValues;
    }

    /**
     * The sum of the player ids read for the local player's side.
     */
    public void setTeamScore(int teamScore) {
        this.teamScore = teamScore;
    }

    // TeamBattlePanel's rows take the counters in the order the decoder reads them: first row
    // progress, max, gain and next max; second row progress, max and gain; level, next level and
    // the extra bonus.

    /** First row progress. */
    public int getLeftProgress() {
        return leftProgress;
    }

    public int getLeftMax() {
        return leftMax;
    }

    /** First row gain. */
    public int getLeftTotal() {
        return leftTotal;
    }

    /** Max the first row continues with once full. */
    public int getNextLeftMax() {
        return nextLeftMax;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public int getRightMax() {
        return rightMax;
    }

    public int getRightBonus() {
        return rightBonus;
    }

    public int getLevel() {
        return level;
    }

    /** The next level: the level plus the level gain that the decoder keeps. */
    public int getNextLevel() {
        return level + levelGain;
    }

    public int getExtraBonus() {
        return extraBonus;
    }

    public String[] getStatNames() {
        return names;
    }

    public int[] getStatValues() {
        return statValues;
    }

    public ItemData4[] getItems() {
        return items;
    }

    /**
     * Resets every item and drops the arrays. The counters keep their values.
     */
    public void release() {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    items[i].reset();
                    items[i] = null;
                }
            }
            items = null;
        }
        names = null;
        statValues = null;
    }
}
