/*
 * On click, records the stored dungeon copy as the alliance dungeon protocol's current NPC and
 * then sends command 77/2; the dialog and button index are not read.
 */
package unnamed;

class ItemUseListener7
  implements ClickListener2
{
  ItemUseListener7(AllianceMainPage serverList, DungeonCopy itemData)
  {
    this.manager = serverList;
    this.item = itemData;
  }

  @Override
  public void onClick(ToastPanel dialog, int button)
  {
    AllianceFuBenProtocol.getInstance().setCurrentNpc(this.item);
    GameSocket.getInstance().sendCommand((byte)77, (byte)2);
  }

final AllianceMainPage manager;
final DungeonCopy item;
}
