/*
 * Holds the state of a widget whose on-screen view is rebuilt by its subclass when its byte state
 * changes. setState records the previous state and, with caching on, releases the views of earlier
 * states through releaseView. When sticky, it then builds a view for the new state with createView
 * and records that state in history. setSelected and setVisible push their flags into the current
 * view if one exists, and reset returns the state to -1.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public abstract class BaseWidget
{
    protected SceneManager host;
    protected byte type;
    protected byte state;

    protected byte prevState;
    protected byte layer;
    
    private boolean cacheEnabled;
    private boolean sticky;
    /**
     * Boxed Byte states whose views were built by createView and not yet released.
     */
    private ArrayList history;
    private ContainerLayout view;
    protected boolean selected;
    protected boolean visible;
    private boolean interactive;
    
    public BaseWidget(SceneManager host, byte type) {
        super();
        this.host = host;
        this.type = type;
        // -1 means no state has been set yet, so the first setState passes -1 to releaseView.
        this.state = -1;
        this.cacheEnabled = true;
        this.sticky = true;
        this.history = new ArrayList();
        this.view = null;
        this.selected = false;
        this.visible = true;
        this.interactive = true;
    }
    
    public byte getType() {
        return this.type;
    }
    
    public byte getState() {
        return this.state;
    }
    
    public byte getPrevState() {
        return this.prevState;
    }
    
    public ContainerLayout getView() {
        return this.view;
    }
    
    public boolean isSelected() {
        return this.selected;
    }
    
    public boolean isVisible() {
        return this.visible;
    }
    
    protected boolean isInteractive() {
        return this.interactive;
    }
    
    protected abstract ContainerLayout createView(final byte p0);
    
    protected abstract void refresh();
    
    protected abstract void draw(final Canvas p0, final Paint p1);
    
    public void setSelected(final boolean selected) {
        this.selected = selected;
        if (this.view != null) {
            // Selection and edit-text enabling are opposites here: selected true disables the edit
            // texts, false enables them.
            this.view.setDisabledRecursive(selected);
            this.view.setEditTextsEnabled(!selected);
        }
    }
    
    protected abstract void releaseView(final byte p0);
    
    public void setVisible(final boolean visible) {
        this.visible = visible;
        if (this.view != null) {
            this.view.setVisibleNoPropagate(visible);
            this.view.setEditTextsEnabled(visible);
        }
    }
    
    protected abstract void detach();
    
    protected void reset() {
        // Clears history without calling releaseView for its entries.
        this.history.clear();
        this.view = null;
        this.state = -1;
        this.interactive = true;
    }
    
    public void setCacheEnabled(final boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
    
    public void setSticky(final boolean sticky) {
        this.sticky = sticky;
    }
    
    protected void setInteractive(final boolean interactive) {
        this.interactive = interactive;
    }
    
    void setLayer(byte layer) {
        this.layer = layer;
    }

    public void setState(final byte state) {
        this.prevState = this.state;
        this.state = state;
        if (this.cacheEnabled) {
            // release the views built for earlier states
            this.view = null;
            // releaseView runs with the previous state even when that is -1 or equals the new
            // state.
            this.releaseView(this.prevState);
            this.history.remove(Byte.valueOf(this.prevState));
            // Each remaining entry is released and removed, with i decremented to stay on the
            // shifted element. Only when sticky is off is an entry equal to the new state kept.
            // Example: history [1, 2], previous state 2, new state 1, not sticky: 2 is removed
            // above, then 1 is kept.
            for (int i = 0; i < this.history.size(); ++i) {
                final Byte entry = (Byte) this.history.get(i);
                if (!this.sticky && entry == this.state) {
                    continue;
                }
                this.releaseView(entry);
                this.history.remove(entry);
                --i;
            }
        }
        // Without sticky, no view is built or recorded, so with caching on the view stays null.
        if (this.sticky) {
            this.view = this.createView(this.state);
            this.history.add(this.state);
        }
    }
}
