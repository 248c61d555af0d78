/*
 * Plain holder for one entry's kind, position, title, lock flag, level, grade and two string
 * arrays; clear releases the arrays and the title.
 */
package unnamed;

public class ItemData2
{
    private byte kind;
    private float rawX;
    private float rawY;
    private String title;
    private boolean locked;
    private String names[];
    private byte level;
    private byte grade;
    private String descriptions[];
    
    public ItemData2() {
        super();
        // Starting with empty arrays makes getNames and getDescriptions return non-null until
        // clear runs.
        this.names = new String[0];
        this.descriptions = new String[0];
    }
    
    public byte getKind() {
        return this.kind;
    }
    
    public void setKind(final byte kind) {
        this.kind = kind;
    }
    
    public void setRawX(final float rawX) {
        this.rawX = rawX;
    }
    
    public void setTitle(final String title) {
        this.title = title;
    }
    
    public void setLocked(final boolean locked) {
        this.locked = locked;
    }
    
    public void setNames(final String[] names) {
        // Stores the array reference itself, so clear later nulls the caller's elements too.
        this.names = names;
    }
    
    public byte getGrade() {
        return this.grade;
    }
    
    public void setLevel(final byte level) {
        this.level = level;
    }
    
    public void setRawY(final float rawY) {
        this.rawY = rawY;
    }
    
    public void setDescriptions(final String[] descriptions) {
        this.descriptions = descriptions;
    }
    
    public int getX() {
        // The cast truncates toward zero: rawX 12.9 gives 12 and -3.7 gives -3.
        return (int)this.rawX;
    }
    
    public void setGrade(final byte grade) {
        this.grade = grade;
    }
    
    public int getY() {
        return (int)this.rawY;
    }
    
    public String[] getNames() {
        return this.names;
    }
    
    public String[] getDescriptions() {
        return this.descriptions;
    }
    
    public boolean isLocked() {
        return this.locked;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    /**
     * After clear, getNames, getDescriptions and getTitle return null, while kind, position,
     * flags, level and grade keep their values.
     */
    public void clear() {
        if (this.names != null) {
            for (int i = 0; i < this.names.length; ++i) {
                this.names[i] = null;
            }
            this.names = null;
        }
        if (this.descriptions != null) {
            for (int i = 0; i < this.descriptions.length; ++i) {
                this.descriptions[i] = null;
            }
            this.descriptions = null;
        }
        this.title = null;
    }
}
