/*
 * Click listener that sends the same socket command, 48 then 2, for any panel and any button
 * index.
 */
package unnamed;

class ButtonClickListener
  implements ClickListener2
{
  final UpgradeClickListener owner;
  
  ButtonClickListener(UpgradeClickListener owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(ToastPanel panel, int buttonIndex)
  {
    GameSocket.getInstance().sendCommand((byte)48, (byte)2);
  }
}
