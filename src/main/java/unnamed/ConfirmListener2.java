/*
 * On click, loads the shared SkillPacketHandler with the owner's selected card, its member and
 * mode 12, and sends command 11/6/115. It then hides the follow-up dialog, closes the owner's
 * detail dialog and hides the owner.
 */
package unnamed;

class ConfirmListener2 implements ClickListener2 {
    ConfirmListener2(ActionHandler actionHandler, TradeDialog skillShowPanel) {
        host = actionHandler;
        followUp = skillShowPanel;
    }

    @Override
    public void onClick(ToastPanel dialog4, int i) {
        SkillPacketHandler skillPacketHandler = SkillPacketHandler.getInstance();
        skillPacketHandler.setSkill(host.owner.selectedCard);
        skillPacketHandler.setMember(host.owner.host);
        skillPacketHandler.setMode((byte) 12);
        // The handler is filled in before this send, and the dialogs are closed only after it.
        GameSocket.getInstance().sendCommandWithParam((byte) 11, (byte) 6, (byte) 115);
        followUp.hide();
        host.owner.closeDetailDialog();
        host.owner.hide();
    }

    /**
     * The click goes through host.owner, so the owner's selectedCard and host must be set before
     * any click.
     */
    final ActionHandler host;
    final TradeDialog followUp;
}
