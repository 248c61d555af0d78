/*
 * When the first button (rank 0) is clicked, opens the ball map with the deadline from the scene's
 * pkData, which must be a CountdownPanel.
 */
package unnamed;

class ConfirmClickListener6 implements ClickListener2 {
    final PkBattleScene scene;

    ConfirmClickListener6(PkBattleScene scene) {
        this.scene = scene;
    }

    @Override
    public void onClick(ToastPanel panel, int rank) {
        // Any other button index does nothing.
        if (rank == 0) {
            GameBallMapScene.startBallMap(((CountdownPanel) scene.pkData).getDeadline(), true, (byte) -1);
        }
    }
}
