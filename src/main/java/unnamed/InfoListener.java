package unnamed;

/**
 * Passes a button of a BallHeroInfoDialog's info view on to the dialog's own listener, with the
 * dialog itself as the source, so the listener sees the dialog and the button id.
 */
class InfoListener implements ClickListener2 {
    final BallHeroInfoDialog owner;

    InfoListener(BallHeroInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel panel, int action) {
        if (owner.listener4 != null) {
            owner.listener4.onClick(owner, action);
        }
    }
}
