package unnamed;

/**
 * Put on the warehouse detail dialog at guide steps 65 and 1262: its button moves the guide on.
 */
class GuideListener implements ClickListener2 {
    final NoviceGuide guide;

    GuideListener(NoviceGuide noviceGuide) {
        this.guide = noviceGuide;
    }

    @Override
    public void onClick(ToastPanel dialog, int button) {
        if (this.guide.isActive()) {
            NoviceGuide.onGuideEvent();
        }
    }
}
