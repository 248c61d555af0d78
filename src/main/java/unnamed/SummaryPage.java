package unnamed;

/**
 * The local player's side of a match report: the counters and the reward items and names the
 * report carries. BattleReport holds one as its summary.
 */
public class SummaryPage {
    private int goals;
    private int shots;
    private int leftTotal;
    private int fouls;
    private int passes;
    private int tackles;
    private int saves;
    private int corners;
    private int yellowCards;
    private int redCards;
    private ItemData4[] items;
    private String[] names;
    private int[] ids;
    private int teamScore;

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public void setShots(int shots) {
        this.shots = shots;
    }

    public void setLeftTotal(int leftTotal) {
        this.leftTotal = leftTotal;
    }

    public void setFouls(int fouls) {
        this.fouls = fouls;
    }

    public void setPasses(int passes) {
        this.passes = passes;
    }

    public void setTackles(int tackles) {
        this.tackles = tackles;
    }

    public void setSaves(int saves) {
        this.saves = saves;
    }

    public void setCorners(int corners) {
        this.corners = corners;
    }

    public void setYellowCards(int yellowCards) {
        this.yellowCards = yellowCards;
    }

    public void setRedCards(int redCards) {
        this.redCards = redCards;
    }

    public void setItems(ItemData4[] items) {
        this.items = items;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public void setIds(int[] ids) {
        this.ids = ids;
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
        return goals;
    }

    public int getLeftMax() {
        return shots;
    }

    /** First row gain. */
    public int getLeftTotal() {
        return leftTotal;
    }

    /** Max the first row continues with once full. */
    public int getLeftBonus() {
        return passes;
    }

    public int getRightProgress() {
        return fouls;
    }

    public int getRightMax() {
        return tackles;
    }

    public int getRightBonus() {
        return saves;
    }

    public int getLevel() {
        return corners;
    }

    /** The decoder keeps the level gain (next level minus level) as redCards. */
    public int getNextLevel() {
        return corners + redCards;
    }

    public int getExtraBonus() {
        return yellowCards;
    }

    public String[] getStatNames() {
        return names;
    }

    public int[] getStatValues() {
        return ids;
    }

    public ItemData4[] getEquipments() {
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
        ids = null;
    }
}
