package unnamed;

/**
 * Sends command 54/1 and hides the push-message dialog for any action.
 */
class StatsCallback implements ClickListener2
{

   final MainScene owner;

   StatsCallback(MainScene scene)
   {
      owner = scene;
   }

   @Override
   public void onClick(ToastPanel panel, int action)
   {
      GameSocket.getInstance().sendCommand((byte) 54, (byte) 1);
      panel.hide();
   }
}
