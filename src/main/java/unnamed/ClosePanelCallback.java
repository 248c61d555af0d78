/*
 * On any click of the panel, puts the scene at index 2, cast to MainScene, into UI state 1, then
 * clears the screen's pending message.
 */
package unnamed;

class ClosePanelCallback implements ClickListener2 {

	final HonorWarPositionScreen screen;

	ClosePanelCallback(HonorWarPositionScreen honorWarPositionScreen) {
		screen = honorWarPositionScreen;
	}

	@Override
	public void onClick(ToastPanel board, int item) {
		((MainScene) SceneManager.getInstance().getScene((byte) 2))
				.setUiState((byte) 1);
		screen.pendingMessage = null;
	}

}
