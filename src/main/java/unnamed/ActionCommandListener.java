package unnamed;

class ActionCommandListener implements ActionListener {

    final AllianceFightManager owner;

    ActionCommandListener(AllianceFightManager gang) {
        owner = gang;
    }

    @Override
    public void onResult(BaseComponent component, TouchEvent event, int i) {
        if (!(component instanceof StatusPanel)) {
            return;
        }
        // Only result code 100 is acted on. Every other code is ignored.
        switch (i) {
            case 100:
                performActionCommand(((StatusPanel) component).notifyParent());
                return;
            default:
                return;
        }
    }

    /**
     * A null fight does nothing.
     */
    private void performActionCommand(BaseFight fight) {
        if (fight != null) {
            // Fight types 0 and 1 each set the alliance on the bus before sending their command.
            // Any other type sends nothing.
            switch (fight.getType()) {
                case 0:
                    EventBus2.getInstance().setAlliance(owner.alliance);
                    NetworkManager.getInstance().sendCommandWithParam((byte) 76, (byte) 1, (byte) 100);
                    return;
                case 1:
                    EventBus2.getInstance().setAlliance(owner.alliance);
                    NetworkManager.getInstance().sendCommandWithParam((byte) 77, (byte) 0, (byte) 100);
                    return;
                default:
                    return;
            }
        }
    }
}
