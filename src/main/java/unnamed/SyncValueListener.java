/*
 * On selection, stores rankPlug's page in the owner's tabOrder, then requests the alliance main
 * data with true.
 */
package unnamed;

class SyncValueListener implements SelectionCallback {

    final AllianceMainPage owner;

    SyncValueListener(AllianceMainPage allianceFightManager) {
        this.owner = allianceFightManager;
    }

    @Override
    public void onSelect(ListenerPanel buttonEvent, int i) {
        owner.tabOrder = owner.rankPlug.getPage();
        owner.requestAllianceMain(true);
    }
}
