package unnamed;

/**
 * Anchor bits taken by the drawing helpers and setZAnchor. A horizontal and a vertical bit are
 * or-ed together: TOP | LEFT is 20, VCENTER | HCENTER is 3, BOTTOM | HCENTER is 33.
 */
public final class Graphics {
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;

    private Graphics() {
    }
}
