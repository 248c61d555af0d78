/*
 * On any click, puts the map's current building into state 0, then passes bytes 7 and 3 to the
 * game socket's sendCommand.
 */
package unnamed;

class ConfirmListener6 implements ClickListener2 {
    final GameMap owner;

    ConfirmListener6(GameMap map) {
        owner = map;
    }

    @Override
    public void onClick(ToastPanel sender, int menuId) {
        owner.currentBuilding.setState( (byte) 0 );
        GameSocket.getInstance().sendCommand( (byte) 7, (byte) 3 );
    }
}
