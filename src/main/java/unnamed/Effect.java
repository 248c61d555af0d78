package unnamed;

/**
 * One effect of the hundred-stage challenge entry message: its name and the effect resource id.
 */
public class Effect {
    private String name;
    private short resourceId;

    public String getName() {
        return name;
    }

    public void setName(String effectName) {
        name = effectName;
    }

    public short getResourceId() {
        return resourceId;
    }

    public void setResourceId(short id) {
        resourceId = id;
    }

    /**
     * Only the name is nulled; the resource id stays readable.
     */
    public void release() {
        name = null;
    }
}
