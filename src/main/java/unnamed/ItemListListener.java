package unnamed;

/**
 * Told by an ItemListPanel when an element of one of its rows reports an action: the list, the
 * row's widget, the element and the action id.
 */
public interface ItemListListener {
    public void onItemClick(ItemListPanel list, ListenableWidget row, UiElement element, int action);
}
