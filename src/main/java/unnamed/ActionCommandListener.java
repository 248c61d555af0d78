/*
 * Reacts to result code 100 from a StatusPanel by reading its TimeWindow model; for type 0 or 1 it
 * stores the owning page's alliance in BuildFightHandler and sends a command over GameSocket.
 */
package unnamed;

class ActionCommandListener implements ResultCallback {

    final AllianceMainPage owner;

    ActionCommandListener(AllianceMainPage gang) {
        owner = gang;
    }

    @Override
    public void onResult(ListenableWidget component, UiElement event, int i) {
        if (!(component instanceof StatusPanel)) {
            return;
        }
        switch (i) {
            case 100:
                performActionCommand(((StatusPanel) component).getModel());
                return;
            default:
                return;
        }
    }

    /**
     * Types 0 and 1 send different commands; a null model or any other type sends nothing.
     */
    private void performActionCommand(TimeWindow fight) {
        if (fight != null) {
            switch (fight.getType()) {
                case 0:
                    BuildFightHandler.getInstance().setAlliance(owner.alliance);
                    GameSocket.getInstance().sendCommandWithParam((byte) 76, (byte) 1, (byte) 100);
                    return;
                case 1:
                    BuildFightHandler.getInstance().setAlliance(owner.alliance);
                    GameSocket.getInstance().sendCommandWithParam((byte) 77, (byte) 0, (byte) 100);
                    return;
                default:
                    return;
            }
        }
    }
}
