/*
 * Extends BaseWidget with a byte index and an optional bar that progress values are forwarded to.
 */
package unnamed;

public abstract class BarWidget extends BaseWidget
{
    protected byte index;
    protected ChoiceTableDialog bar;
    
    public BarWidget(final SceneManager host, final byte type) {
        super(host, type);
    }
    
    public ChoiceTableDialog getBar() {
        return this.bar;
    }
    
    public void setStateAndIndex(final byte state, final byte index) {
        // The index is stored before super.setState runs, so a createView call made inside
        // setState already sees the new index.
        this.setIndex(index);
        super.setState(state);
    }
    
    void setIndex(final byte index) {
        this.index = index;
    }
    
    public void setProgress(final byte progress) {
        if (this.bar != null) {
            this.bar.setTableAction(progress);
        }
    }
}
