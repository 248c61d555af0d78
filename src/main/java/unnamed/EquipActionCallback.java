/*
 * Turns a dialog option into an action on the build-detail target: 0 confirms its target on the
 * host and releases the views, 1 opens a hero detail scene, 97 only releases the views.
 */
package unnamed;

class EquipActionCallback implements ClickListener2 {
    final BuildDetailDialog target;
    final HeroPickPanel host;

    EquipActionCallback(HeroPickPanel host, BuildDetailDialog target) {
        this.host = host;
        this.target = target;
    }

    @Override
    public void onClick(ToastPanel dialog, int option) {
        // Any other option value does nothing.
        switch (option) {
            case 0:
                this.host.confirmChoice(this.target.getTarget());
                this.target.releaseViews();
                break;
            case 1:
                HeroDetailScene.createFromHero(this.target.getTarget());
                break;
            case 97:
                this.target.releaseViews();
                break;
        }
    }
}
