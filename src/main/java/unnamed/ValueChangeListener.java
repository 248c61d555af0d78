/*
 * Scrolls the owner's buildingList to the page chosen in pagePlug. When the event code is 2 and
 * that page has not been loaded, it requests the task page instead.
 */
package unnamed;

class ValueChangeListener implements SelectionCallback {

    final AllianceMainPage owner;

    ValueChangeListener(AllianceMainPage allianceFightManager) {
        this.owner = allianceFightManager;
    }

    @Override
    public void onSelect(ListenerPanel buttonEvent, int i) {
        byte index = (byte) owner.pagePlug.getPage();
        int pageY = 0;
        // Code 2 with a loaded page scrolls to (index - 1) list heights, capped at the vertical
        // overflow: height 300 and index 3 give 600.
        if (i == 2) {
            if (owner.taskPageHistory.contains(index)) {
                int offset = (((index - 2) * owner.buildingList.getHeight()) + owner.buildingList.getHeight());
                if (offset >= 0) {
                    if (offset > owner.buildingList.getVerticalOverflow()) {
                        pageY = owner.buildingList.getVerticalOverflow();
                    } else {
                        pageY = offset;
                    }
                }
                owner.buildingList.setScrollY(pageY);
            } else {
                owner.taskPageIndex = index;
                owner.requestTaskPage(owner.taskPageIndex);
            }
        } else {
            // Other codes aim at the middle of page index - 1: height 300 and index 3 give 450,
            // while index 1 gives -150, which leaves the scroll at 0.
            int offset = (((index - 2) * owner.buildingList.getHeight()) + (owner.buildingList.getHeight() / 2));
            if (offset >= 0) {
                if (offset > owner.buildingList.getVerticalOverflow()) {
                    pageY = owner.buildingList.getVerticalOverflow();
                } else {
                    pageY = offset;
                }
            }
            owner.buildingList.setScrollY(pageY);
        }
    }
}
