package unnamed;

/**
 * Put on the reward list dialog at guide steps 60 and 1258. Any button moves the guide on, but
 * only while it still stands at the step that installed this listener.
 */
class GuideCallback implements ClickListener2 {
    final NoviceGuide guide;
    final int step;

    GuideCallback(NoviceGuide noviceGuide, int stepId) {
        this.guide = noviceGuide;
        this.step = stepId;
    }

    @Override
    public void onClick(ToastPanel dialog, int button) {
        if (this.guide.isActive() && this.guide.getCurrentStep() == this.step) {
            this.guide.retryStep();
        }
    }
}
