package unnamed;

/**
 * OK button of an alliance error alert. The reply may name a place to go to (jumpTo); a positive
 * id starts the task guide there, while -1 (no place) only closes the alert.
 */
class LongParam implements ClickListener2 {
    final long jumpId;

    LongParam(long jumpId) {
        this.jumpId = jumpId;
    }

    @Override
    public void onClick(ToastPanel dialog, int index) {
        if (jumpId > 0) {
            TaskGuideManager.handleTaskGuide(jumpId);
        }
    }
}
