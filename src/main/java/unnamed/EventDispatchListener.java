/*
 * Turns results from a PlayerInfoPanel2 into server commands. Action codes 99, 100 and 101 each
 * send one fixed command pair through the shared GameSocket. Results from any other source, or
 * with any other action, are ignored.
 */
package unnamed;

class EventDispatchListener implements ResultCallback {

    final MainScene game;

    EventDispatchListener(MainScene mainScene) {
        this.game = mainScene;
    }

    @Override
    public void onResult(ListenableWidget source, UiElement element, int action) {
        if (source instanceof PlayerInfoPanel2) {
            switch (action) {
                case 99:
                    GameSocket.getInstance().sendCommand((byte) 41, (byte) 0);
                    break;
                case 100:
                    GameSocket.getInstance().sendCommand((byte) 48, (byte) 2);
                    break;
                case 101:
                    // Action 101 resets NpcPropsListener's state before its command goes out.
                    NpcPropsListener.obtain().setState((byte) 0);
                    GameSocket.getInstance().sendCommand((byte) 50, (byte) 0);
                    break;
            }
        }
    }
}
