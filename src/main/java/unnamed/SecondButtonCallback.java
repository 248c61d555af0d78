package unnamed;

/**
 * Clears the screen's pending message, so the next rebuild does not show it again. Unlike
 * ClosePanelCallback, the screen stays open.
 */
class SecondButtonCallback implements ClickListener2 {

	final HonorWarPositionScreen screen;

	SecondButtonCallback(HonorWarPositionScreen honorWarPositionScreen) {
		screen = honorWarPositionScreen;
	}

	@Override
	public void onClick(ToastPanel board, int item) {
		screen.pendingMessage = null;
	}

}
