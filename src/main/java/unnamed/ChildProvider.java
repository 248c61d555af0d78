/*
 * Lets a caller fetch a child UiElement by its integer index.
 */
package unnamed;

public interface ChildProvider {
    public UiElement getChild(int index);
}
