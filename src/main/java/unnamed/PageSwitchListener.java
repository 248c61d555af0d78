/*
 * Responds to page selection on the EquipForgePage's page selector. For event type 2, a page
 * already loaded is scrolled to in the grid. Otherwise the page is stored in the owner's mode
 * field and its data is requested, with the request chosen by the current tab and subMode. Any
 * other event only scrolls the grid to the page.
 */
package unnamed;

import org.json.JSONObject;

class PageSwitchListener implements SelectionCallback {
    final EquipForgePage owner;

    PageSwitchListener(EquipForgePage owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(ListenerPanel panel, int eventType) {
        int i;
        byte pageNum = (byte) this.owner.pagePlug.getPage();
        if (eventType == 2) {
            // The byte is boxed to a Byte for contains(), so it matches only list entries stored
            // as Byte.
            if (this.owner.pageIndexList.contains(pageNum)) {
                // page already loaded: scroll to it, clamped to the list
                i = (pageNum - 2) * this.owner.gridView.getHeight()
                        + this.owner.gridView.getHeight();
                // The sum above equals (pageNum - 1) * height, the same offset used at the end.
                // For example, page 3 with height 200 gives 400, which is then clamped to
                // 0..overflow.
                if (i < 0) {
                    i = 0;
                } else if (i > this.owner.gridView.getVerticalOverflow()) {
                    i = this.owner.gridView.getVerticalOverflow();
                }
                this.owner.gridView.setScrollY(i);
                return;
            }
            this.owner.mode = pageNum;
            byte tab = this.owner.bar.getCurrentTab();
            switch (tab) {
            case (byte) 0:
            case (byte) 1:
            case (byte) 2:
                EquipForgePage equipForgePage;
                // Tab 1 sends the selected ids as the filter, and tabs 0 and 2 clear it. All three
                // then send the bag request with 8 and 61.
                if (tab == 1) {
                    this.owner.filterIds = this.owner.getSelectedIds();
                } else {
                    this.owner.filterIds = null;
                }
                equipForgePage = this.owner;
                equipForgePage.sendBagRequest(equipForgePage.mode,
                        (byte) 8, (byte) 61);
                return;
            // Tab 3 only clears the filter and sends nothing.
            case (byte) 3:
                this.owner.filterIds = null;
                return;
            case (byte) 4:
                this.owner.filterIds = null;
                switch (this.owner.subMode) {
                // subMode 1 requests the page with code 62. subMode 2 sends a detail request with
                // the shared enhance filter and the promote panel's target, or null when that
                // panel is absent.
                case (byte) 1:
                    this.owner.filterIds = this.owner.getIdsForMode();
                    this.owner.requestPage(this.owner.mode,
                            8, (byte) 62);
                    return;
                case (byte) 2:
                    this.owner.filterIds = this.owner.getIdsForMode();
                    ItemInfo12 slot = null;
                    if (this.owner.promotePanel != null) {
                        slot = this.owner.promotePanel.getTarget();
                    }
                    JSONObject params = FashionEnhanceRequest
                            .getInstance().getFilter();
                    equipForgePage = this.owner;
                    equipForgePage.sendDetailRequest(params,
                            equipForgePage.mode, 8, slot,
                            (byte) 62, true);
                    return;
                default:
                    return;
                }
            default:
                return;
            }
        }
        // Page 1 maps to scroll 0.
        i = (pageNum - 1) * this.owner.gridView.getHeight();
        if (i < 0) {
            i = 0;
        } else if (i > this.owner.gridView.getVerticalOverflow()) {
            i = this.owner.gridView.getVerticalOverflow();
        }
        this.owner.gridView.setScrollY(i);
    }
}
