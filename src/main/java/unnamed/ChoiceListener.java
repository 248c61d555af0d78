/*
 * Page callback for AllianceFightAssignDialog2. It records the pager's page as the current page,
 * then refills the left slots from loaded data. The exception is event 2 on a page not in
 * pageHistory, which turns on the loading flag and requests a member page with code 51.
 */
package unnamed;

class ChoiceListener implements SelectionCallback {
    final AllianceFightAssignDialog2 owner;

    ChoiceListener(AllianceFightAssignDialog2 dialog) {
        this.owner = dialog;
    }

    @Override
    public void onSelect(ListenerPanel struct, int event) {
        byte val = (byte) owner.pager.getPage();
        owner.currentPage = val;
        if (event == 2) {
            if (owner.pageHistory.contains(Byte.valueOf(val))) {
                owner.fillSlots(owner.leftPlayers, val);
                return;
            }
            BuildFightHandler.getInstance().setBuildFightLoading(true);
            owner.requestMemberPage((byte) 51);
            return;
        }
        owner.fillSlots(owner.leftPlayers, val);
    }
}
