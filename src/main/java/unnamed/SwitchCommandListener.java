/*
 * Routes dialog commands for a BuildDetailDialog: 97 releases its views, 98 opens hero details for
 * its target, and other commands do nothing.
 */
package unnamed;

final class SwitchCommandListener
  implements ClickListener2
{
  final BuildDetailDialog owner;

  SwitchCommandListener(BuildDetailDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(ToastPanel dialog, int command)
  {
    switch (command)
    {
    case 97:
      this.owner.releaseViews();

      break;
    case 98:
      ItemInfo12 hero = this.owner.getTarget();
      HeroDetailScene.createFromHero(hero);
      break;
    default:
      break;
    }
  }
}
