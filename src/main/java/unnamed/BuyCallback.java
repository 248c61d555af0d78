package unnamed;

/**
 * Listener of the reward list MainScene shows when a reward effect ends. Confirm and close (0, 1)
 * hide the list themselves; an item press (50 and up) hides it too.
 */
class BuyCallback implements ClickListener2
{

   final MainScene owner;

   BuyCallback(MainScene scene)
   {
      owner = scene;
   }

   @Override
   public void onClick(ToastPanel panel, int buttonId)
   {
      if (buttonId >= 50)
      {
         panel.hide();
      }
   }
}
