/*
 * Supplies a child only for index 3: a new Button2 with id 2 and UI bitmap 312. Any other index
 * yields null.
 */
package unnamed;

class WidgetFactory implements ChildProvider
{
    final StatsPanel owner;
    
    WidgetFactory(final StatsPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public UiElement getChild(final int index) {
        Button2 button = null;
        if (index == 3) {
            button = new Button2();
            button.setId(2);
            button.setImage(GameResourceCache.loadUiBitmap(312));
        }
        return button;
    }
}
