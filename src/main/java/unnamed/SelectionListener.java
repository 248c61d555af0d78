/*
 * When action 0 is clicked, hands the sending HeroDetailScreen's ball hero to the scene as the
 * selected player; the sender must be a HeroDetailScreen.
 */
package unnamed;

class SelectionListener implements ClickListener2 {
    final BallStarScene owner;

    SelectionListener(BallStarScene game) {
        owner = game;
    }

    @Override
    public void onClick(ToastPanel panel, int action) {
        if (action == 0) {
            owner.setSelectedPlayer( ((HeroDetailScreen)panel).getBallHero());
        }
    }
}
