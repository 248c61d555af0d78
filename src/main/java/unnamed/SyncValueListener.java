package unnamed;

class SyncValueListener implements ButtonListener {

    final AllianceFightManager owner;

    SyncValueListener(AllianceFightManager allianceFightManager) {
        this.owner = allianceFightManager;
    }

    @Override
    public void onSelect(ButtonEvent buttonEvent, int i) {
        // Task order is stored first, then the tasks are refreshed.
        owner.taskOrder = owner.rankPlug.getValue();
        owner.refreshTasks(true);
    }
}
