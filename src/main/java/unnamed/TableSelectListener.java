/*
 * Handles the PK scene's page selector. Element 2 on tabs 1 and 2 either scrolls to an already
 * loaded page or records it and requests it on command 19. Every other element only scrolls to the
 * selector's page.
 */
package unnamed;

class TableSelectListener implements SelectionCallback {
    final PkBattleScene scene;

    TableSelectListener(PkBattleScene scene) {
        this.scene = scene;
    }

    @Override
    public void onSelect(ListenerPanel panel, int element) {
        // The selector's page is read before branching, so every path uses that value.
        int selectedPosition2 = scene.progressBar.getPage();
        if (element == 2) {
            byte type = scene.bar.getCurrentTab();
            if (type == 1) {
                // A page already in selectedTables is only scrolled to. Any other page is stored
                // in currentTable before the request is sent.
                if (scene.selectedTables.contains(selectedPosition2)) {
                    scene.pkTable.scrollToPage(selectedPosition2);
                } else {
                    scene.currentTable = selectedPosition2;
                    GameSocket.getInstance().sendCommandWithParam((byte) 19, (byte) 2, (byte) 3);
                }
            } else if (type == 2) {
                if (scene.selectedTables.contains(selectedPosition2)) {
                    scene.pkTable.scrollToPage(selectedPosition2);
                } else {
                    scene.currentTable = selectedPosition2;
                    // Tab 2 sends 3 as its second byte where tab 1 sends 2. Any other tab does
                    // nothing for element 2.
                    GameSocket.getInstance().sendCommandWithParam((byte) 19, (byte) 3, (byte) 3);
                }
            }
        } else {
            scene.pkTable.scrollToPage(selectedPosition2);
        }
    }
}
