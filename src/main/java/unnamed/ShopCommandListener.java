/*
 * Dialog click handler that sends socket command 0x0A with sub-code 15 for any clicked index.
 */
package unnamed;

class ShopCommandListener implements ClickListener2 {
    final GameMenu gameMenu;

    ShopCommandListener(GameMenu gameMenu) {
        this.gameMenu = gameMenu;
    }

    @Override
    public void onClick(ToastPanel dialog, int i) {
        GameSocket.getInstance().sendCommand((byte) 0x0A, (byte) 15);
    }
}
