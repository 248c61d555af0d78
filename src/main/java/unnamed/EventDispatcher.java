/*
 * In onAttach, acts on the attached style's action type. Type 1 sends its command text, 2 closes
 * the main scene's popup and follows a task-guide path, 3 opens a member action for a role, 4
 * requests player, shop or item info, and 5 opens a URL. The other four callbacks are empty.
 */
package unnamed;

class EventDispatcher implements ActorListener
{
  final RichTextBuilder itemHandler;
  final TextStyle packet;

  EventDispatcher(RichTextBuilder itemHandler, TextStyle packet)
  {
    this.itemHandler = itemHandler;
    this.packet = packet;
  }

  @Override
  public void onAttach(UiElement paramView)
  {
    switch (this.packet.getActionType())
    {
    case 1:
      // The text is handed to the module registered under 53 before command 53/0 is sent.
      String str1 = this.packet.getCommand();
      ((CommandSender)PacketDispatcher.getInstance().getModule((byte)  53)).sendText(str1);
      GameSocket.getInstance().sendCommand((byte)53, (byte)0);
      return;
    case 2:
      // Scene 2 is cast to MainScene. If it has no popup, the close is skipped and the guide path
      // still runs.
      LotteryDialog localLotteryDialog = ((MainScene)SceneManager.getInstance().getScene((byte) 2)).getPopupDialog();
      if (localLotteryDialog != null)
        localLotteryDialog.close();
      TaskGuideManager.handleTaskGuide(this.packet.getPathId());
      return;
    case 3:
      ListEntry localListEntry = new ListEntry();
      localListEntry.setOwnerId(this.packet.getRoleId());
      MemberAction.create(localListEntry);
      return;
    case 4:
      // Info types other than 1 to 3 do nothing, as do action types outside 1 to 5.
      switch (this.packet.getInfoType())
      {
      case 1:
        MenuEntry.requestPlayerInfo(this.packet.getInfoId(), (byte)1);
        return;
      case 2:
        ShopProtocol.getInstance().setItemId(this.packet.getInfoId());
        GameSocket.getInstance().sendCommand((byte)5, (byte)4);
        return;
      case 3:
        this.itemHandler.openItem(this.packet.getInfoId());
        return;
      }
      return;
    case 5:
      String str2 = this.packet.getUrl();
      GameUtils.openUrl(str2);
    }
  }

  @Override
  public void onDetach(UiElement paramView)
  {
  }

  @Override
  public void onUpdate(UiElement paramView)
  {
  }

  @Override
  public void onShow(UiElement paramView)
  {
  }

  @Override
  public void onHide(UiElement paramView)
  {
  }

}
