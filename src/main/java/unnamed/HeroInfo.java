/*
 * Holds display data for one hero: text fields for name, icon and skill, plus numeric level, rank,
 * quality, star, position and power, and a locked flag, all exposed through plain getters and
 * setters.
 */
package unnamed;

public class HeroInfo {
    private String heroIcon;
    private String heroName;
    private int level;
    private int rank;
    private byte quality;
    private byte star;
    private byte position;
    private int power;
    private String skillName;
    private String skillDesc;
    private boolean locked;

    public String getHeroName() {
        return heroName;
    }

    public void setQuality(byte quality) {
        this.quality = quality;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHeroName(String heroName) {
        this.heroName = heroName;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getHeroIcon() {
        return heroIcon;
    }

    public void setStar(byte star) {
        this.star = star;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setHeroIcon(String heroIcon) {
        this.heroIcon = heroIcon;
    }

    public int getLevel() {
        return level;
    }

    public void setPosition(byte position) {
        this.position = position;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public byte getQuality() {
        return quality;
    }

    public void setSkillDesc(String skillDesc) {
        this.skillDesc = skillDesc;
    }

    public byte getStar() {
        return star;
    }

    public String getSkillName() {
        return skillName;
    }

    public String getSkillDesc() {
        return skillDesc;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getPower() {
        return power;
    }

    public byte getPosition() {
        return position;
    }

    /**
     * Releases only the four String fields by setting them to null. Level, rank, quality, star,
     * position, power and locked keep their values, and the getters for the cleared text return
     * null afterwards.
     */
    public void clear() {
        this.heroName = null;
        this.heroIcon = null;
        this.skillName = null;
        this.skillDesc = null;
    }
}
