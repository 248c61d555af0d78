/*
 * Requests the next page of ten items when the owner's list has been scrolled down and the pager
 * is not on its last page, storing the new page number on the owner before it sends the request.
 */
package unnamed;

class StepIncrementListener
implements ActionListener2 {

    StepIncrementListener(HeroPickPanel heroequipmentpanel) {
        super();
        owner = heroequipmentpanel;
    }

    @Override
    public void onAction(ContainerLayout containerlayout) {
        int i = 0;
        // Stops if any part of the owner is not yet built or the list sits at its top.
        if (owner.pagePlug == null || owner.itemList == null || owner.items == null || owner.itemList.getScrollY() <= 0) {
            return;
        }
        i = owner.pagePlug.getPage();
        if (i >= owner.pagePlug.getPageCount()) {
            return;
        }
        owner.page = (byte) (++i);
        EquipFactoryListener equipfactorylistener = EquipFactoryListener.getInstance();
        equipfactorylistener.setRequestPageIndex(owner.page);
        equipfactorylistener.setDisplayCount((byte) 10);
        GameSocket.getInstance().sendCommandWithParam((byte) 28, (byte) 8, (byte) 64);
    }

    final HeroPickPanel owner;
}
