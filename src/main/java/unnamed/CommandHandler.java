/*
 * Sends a panel's click command to a scene or dialog when the panel is a battle hero view; other
 * panels and unknown commands do nothing.
 */
package unnamed;

final class CommandHandler
  implements ClickListener2
{
  // Handles commands 10-12 sent from a HeroBattleView
  @Override
  public void onClick(ToastPanel panel, int command)
  {
    if (panel instanceof HeroBattleView)
    {
      HeroBattleView battleView = (HeroBattleView)panel;
      if (battleView != null)
      {
        switch (command)
        {
        case 10:
        {
          HeroDetailScene.createFromXp(battleView.getHero());
          break;
        }
        case 11:
        {
          // If no hero is selected, nothing happens.
          BallHero selected = battleView.getSelectedHero();
          if (selected != null)
          {
            // Choosing the hero already shown brings up a toast with string 300 instead of opening
            // the formation.
            if (battleView.getHero().getId() == selected.getId())
            {
              GameUtils.showToast(LanguageStrings.getString((short)300));
              break;
            }
            battleView.openFormation(battleView);
            NoviceGuide.getInstance();
          }
          break;
        }
        case 12:
        {
          BallHero hero = battleView.getHero();
          // A hero without a fashion item gets a message with string 289; otherwise its info panel
          // opens.
          if (hero.getFashionItem() == null)
          {
            MessageDialog.createMessage(LanguageStrings.getString((short)289));
            break;
          }
          BuildDetailDialog.openInfoPanel(hero);
          break;
        }
        default:
          break;
        }
      }
    }
  }
}
