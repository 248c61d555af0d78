/*
 * Dialog click handler for the game menu: only index 0 sends socket command 0x0A with sub-code 18.
 */
package unnamed;

class ConfirmShopListener implements ClickListener2 {
    final GameMenu owner;

    ConfirmShopListener(GameMenu gameMenu) {
        super();
        this.owner = gameMenu;
    }

    @Override
    public void onClick(ToastPanel dialog, int index) {
        if (index == 0) {
            GameSocket.getInstance().sendCommand((byte) 0x0A, (byte) 18);
        }
    }
}
