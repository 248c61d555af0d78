package unnamed;

/**
 * Left button of the warning shown when the chosen target is bound: the challenge then goes out
 * exactly as it does for an unbound target.
 */
class BoundTargetConfirmListener implements ClickListener2 {
    final PvpChallengePanel owner;

    BoundTargetConfirmListener(PvpChallengePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel panel, int code) {
        ModuleHandler79.getInstance().setHeroInfo(owner.host);
        GameSocket.getInstance().sendCommand((byte) 79, (byte) 4);
    }
}
