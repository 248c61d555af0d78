/*
 * Dialog click listener that, on button id 2, hands its stored target to
 * HeroDetailScene.createFromHero; other ids do nothing.
 */
package unnamed;

final class ExitListener implements ClickListener2 {
    final StageData3 target;

    ExitListener(StageData3 target) {
        this.target=target;
    }

    @Override
    public void onClick(ToastPanel dialog4, int id) {
        switch (id) {
            case 2: {
                HeroDetailScene.createFromHero(this.target);
                break;
            }
        }
    }
}
