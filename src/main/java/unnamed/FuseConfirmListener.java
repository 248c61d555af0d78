package unnamed;

/**
 * Left button of the warning BossScene shows when the wills to fuse include a high-quality one:
 * once confirmed, the fusion is submitted as it is at once without such a will.
 */
final class FuseConfirmListener implements ClickListener2 {
    final BossScene owner;

    FuseConfirmListener(BossScene owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel dialog, int index) {
        owner.submitFusion();
    }
}
