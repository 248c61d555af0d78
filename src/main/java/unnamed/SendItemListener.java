package unnamed;

class SendItemListener implements ClickListener2 {

    final AllianceFightManager owner;

    final DungeonCopy dungeonCopy;

    SendItemListener(AllianceFightManager allianceFightManager, DungeonCopy dungeonCopy) {
        this.owner = allianceFightManager;
        this.dungeonCopy = dungeonCopy;
    }

    /**
     * Sets the current NPC before sending command 77 with 1. The button index is ignored.
     */
    @Override
    public void onClick(Dialog4 dialog, int i) {
        AllianceFuBenProtocol.getInstance().setCurrentNpc(this.dungeonCopy);
        NetworkManager.getInstance().sendCommand((byte) 77, (byte) 1);
    }
}
