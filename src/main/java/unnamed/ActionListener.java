package unnamed;

class ActionListener implements SelectionCallback
{
    final PagedItemPanel owner;
    
    ActionListener(final PagedItemPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSelect(final ListenerPanel panel, final int itemIndex) {
        // The selected index of the list picks the type, and the itemIndex argument is not used.
        // The byte cast wraps values above 127.
        final byte itemType = (byte)owner.itemList.getSelectedIndex();
        owner.showItems(owner.items, itemType);
    }
}
