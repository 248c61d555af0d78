/*
 * On click, makes dungeonCopy the current NPC in AllianceFuBenProtocol before sending a request
 * over GameSocket, so the NPC is set first.
 */
package unnamed;

class SendItemListener implements ClickListener2 {

    final AllianceMainPage owner;

    final DungeonCopy dungeonCopy;

    SendItemListener(AllianceMainPage allianceFightManager, DungeonCopy dungeonCopy) {
        this.owner = allianceFightManager;
        this.dungeonCopy = dungeonCopy;
    }

    @Override
    public void onClick(ToastPanel dialog, int i) {
        AllianceFuBenProtocol.getInstance().setCurrentNpc(this.dungeonCopy);
        GameSocket.getInstance().sendCommand((byte) 77, (byte) 1);
    }
}
