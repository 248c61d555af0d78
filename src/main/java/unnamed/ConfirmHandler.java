/*
 * Click handler that, when confirmed, hands the stored grid model to the shared GemCodec and only
 * then sends command 13/3 over the game socket.
 */
package unnamed;

class ConfirmHandler implements ClickListener2 {

    final EquipForgePage owner;
    final ItemGridModel guild;

    ConfirmHandler(EquipForgePage owner, ItemGridModel guild) {
        this.owner = owner;
        this.guild = guild;
    }

    @Override
    public void onClick(ToastPanel dialog, int opcode) {
        GemCodec.obtain().setGem(guild);
        GameSocket.getInstance().sendCommand(
                (byte) 13, (byte) 3);
    }
}
