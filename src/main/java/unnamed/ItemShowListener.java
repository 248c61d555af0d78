/*
 * When a HeroDetailScene reports a channel, hands its item to the chat screen as a pending request
 * in that chat mode, sends a command and hides the dialog; if there is no item, it shows a message
 * instead.
 */
package unnamed;

final class ItemShowListener
  implements ClickListener2
{
  @Override
  public void onClick(ToastPanel dialog, int channel)
  {
    if ((dialog instanceof HeroDetailScene))
    {
      ItemData4 item = ((HeroDetailScene)dialog).getSource();
      if (item == null)
        MessageDialog.createMessage(LanguageStrings.getString((short)666));
      else {
        Logger.log("展示频道：" + channel + "，物品：" + item.getItemName());
        ChatScreen cs = (ChatScreen)SceneManager.getInstance().getScene((byte)5);
        cs.setPendingRequest(item);
        cs.setChatMode((byte)channel);
        GameSocket.getInstance().sendCommand((byte)2, (byte)2);
        dialog.hide();
      }
    }
  }
}
