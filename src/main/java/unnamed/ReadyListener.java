/*
 * On click, hands the skill held by owner.owner to the SkillPacketHandler singleton with mode 12,
 * sends command 11/3, and hides the TradeDialog given at construction.
 */
package unnamed;

class ReadyListener implements ClickListener2 {
    final ResultListener owner;
    final TradeDialog callback;

    ReadyListener(ResultListener owner, TradeDialog callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onClick(ToastPanel panel, int actionId) {
        SkillPacketHandler handler = SkillPacketHandler.getInstance();
        handler.setSkill(this.owner.owner.skill);
        handler.setMode((byte) 12);
        GameSocket socket = GameSocket.getInstance();
        socket.sendCommand((byte) 11, (byte) 3);
        this.callback.hide();
    }
}
