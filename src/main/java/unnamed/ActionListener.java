package unnamed;

class ActionListener implements SelectionCallback
{
    final PagedItemPanel owner;
    
    ActionListener(final PagedItemPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSelect(final ListenerPanel panel, final int itemIndex) {
        // The selector's current page picks the page shown, and the itemIndex argument is not used.
        // The byte cast wraps values above 127.
        final byte page = (byte)owner.itemList.getPage();
        owner.showPage(owner.items, page);
    }
}
