/*
 * Holds a state byte, an optional alliance battle target and an owning city. tickTarget advances
 * the target's countdown, hasActiveTarget reports its time-up flag, and clearAll releases or
 * resets both objects before dropping them.
 */
package unnamed;

public class StateHolder {
    private byte state = 0;
    private AllianceBattle target = null;
    private CityInfo owner = null;

    public byte getState() {
        return this.state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setTarget(AllianceBattle target) {
        this.target = target;
    }

    public void setOwner(CityInfo owner) {
        this.owner = owner;
    }

    public AllianceBattle getTarget() {
        return this.target;
    }

    public CityInfo getOwner() {
        return this.owner;
    }

    public void tickTarget() {
        if (this.target != null) {
            this.target.updateCountdown();
        }
    }

    public boolean hasActiveTarget() {
        // False when there is no target; otherwise the result of isTimeUp.
        return this.target == null ? false : this.target.isTimeUp();
    }

    public void clearAll() {
        if (this.target != null) {
            this.target.release();
            this.target = null;
        }
        if (this.owner != null) {
            this.owner.reset();
            this.owner = null;
        }
    }
}
