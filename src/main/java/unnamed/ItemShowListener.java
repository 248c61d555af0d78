package unnamed;

final class ItemShowListener
  implements ClickListener2
{
  @Override
  public void onClick(Dialog4 dialog, int channel)
  {
    // Handles only HeroDetailScene dialogs. The dialog closes only when an item exists.
    if ((dialog instanceof HeroDetailScene))
    {
      Item2 item = ((HeroDetailScene)dialog).notifyParent();
      if (item == null)
        MessageBox.createMessage(StringTable.getString((short)666));
      else {
        Logger.log("展示频道：" + channel + "，物品：" + item.getItemName());
        ChatScreen cs = (ChatScreen)GameManager.getInstance().getScene((byte)5);
        // The item and channel are stored on the chat scene before the command is sent.
        cs.setPendingRequest(item);
        cs.setChatMode((byte)channel);
        NetworkManager.getInstance().sendCommand((byte)2, (byte)2);
        dialog.hide();
      }
    }
  }
}
