/*
 * On selection, asks the owning alliance page for its current tab's data at the page shown by
 * tabPlug.
 */
package unnamed;

class SeekPositionListener implements SelectionCallback {

    final AllianceMainPage owner;

    SeekPositionListener(AllianceMainPage allianceFightManager) {
        this.owner = allianceFightManager;
    }

    @Override
    public void onSelect(ListenerPanel buttonEvent, int i) {
        int value = owner.tabPlug.getPage();
        AllianceMainPage.requestPageDataFor(owner, owner.tabIndex, value);
    }
}
