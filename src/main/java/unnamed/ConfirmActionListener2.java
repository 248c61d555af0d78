/*
 * Handles the outcome of a confirmation panel for one hero pick. Code 0 confirms the stored item,
 * 1 opens its hero detail scene and 97 only closes. Each of these three closes the activity
 * panel's panels; other codes do nothing.
 */
package unnamed;

class ConfirmActionListener2
implements ClickListener2 {

    ConfirmActionListener2(HeroPickPanel heropickpanel, ActivityPanel activitypanel, ItemInfo12 iteminfo12) {
        super();
        owner = heropickpanel;
        panel = activitypanel;
        item = iteminfo12;
    }

    @Override
    public void onClick(ToastPanel toastpanel, int i) {
        switch (i) {
          case 0:
            owner.confirmChoice(item);
            panel.closePanels();
            return;

          case 97:
            panel.closePanels();
            return;

          case 1:
            HeroDetailScene.createFromHero(item);
            panel.closePanels();
            return;

          default:
        }
    }

    final HeroPickPanel owner;
    final ActivityPanel panel;
    final ItemInfo12 item;
}
