/*
 * Handles clicks on a team enhance dialog. For action 101 it sends strengthen command 28/4 after
 * storing the dialog's equipment and mode in the EquipFactoryListener singleton, or shows the
 * equipment's label once the equipment is at its maximum.
 */
package unnamed;

final class StrengthenCommandHandler implements ClickListener2 {
   @Override
   public void onClick(ToastPanel panel, int action) {
      // Clicks from any other panel type are ignored.
      if (panel instanceof TeamEnhanceDialog) {
         TeamEnhanceDialog dialog = (TeamEnhanceDialog)panel;
         StageData3 equipment = dialog.getTeam();
         byte strongType = dialog.getMode();
         // Only action 101 is handled; other actions do nothing.
         switch (action) {
            case 101:
               if (equipment.isBelowMax()) {
                  if (strongType == 1) {
                     // Type 1 sends only if hasEnoughBonus accepts the requirement. Other types send
                     // without this check.
                     if (MessageDialog.hasEnoughBonus(equipment.getStrengthenCost())) {
                        dialog.refresh();
                        Logger.log("发送强化命令_name =" + equipment.getItemName() + "_strongType = " + strongType);
                        EquipFactoryListener factory = EquipFactoryListener.getInstance();
                        // Both branches fill the singleton with the equipment and type before
                        // sendCommand is called.
                        factory.setEquipment(equipment);
                        factory.setStrongType(strongType);
                        GameSocket.getInstance().sendCommand((byte)28, (byte)4);
                     }
                  } else {
                     dialog.refresh();
                     Logger.log("发送强化命令_name =" + equipment.getItemName() + "_strongType = " + strongType);
                     EquipFactoryListener factory = EquipFactoryListener.getInstance();
                     factory.setEquipment(equipment);
                     factory.setStrongType(strongType);
                     GameSocket.getInstance().sendCommand((byte)28, (byte)4);
                  }
               } else {
                  // Shown when isBelowMax is false; no command is sent.
                  MessageDialog.createMessage(equipment.getLabel());
               }
         }
      }
   }
}
