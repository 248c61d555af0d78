package unnamed;

class SeekPositionListener implements ButtonListener {

    final AllianceFightManager owner;

    SeekPositionListener(AllianceFightManager allianceFightManager) {
        this.owner = allianceFightManager;
    }

    @Override
    public void onSelect(ButtonEvent buttonEvent, int i) {
        // Passes the owner's tab index and the tab plug's current value. The button index is
        // ignored.
        int value = owner.tabPlug.getValue();
        AllianceFightManager.access$300(owner, owner.tabIndex, value);
    }
}
