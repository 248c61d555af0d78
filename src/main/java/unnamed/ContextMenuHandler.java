/*
 * Maps the menu action ids of a BallHeroInfoDialog to server requests about that dialog's hero.
 * Most actions first store the hero or related settings in a singleton, such as
 * BallHeroPacketCodec, ImpartCardProtocol, ModuleHandler79, EquipPacket, EquipFactoryListener or
 * SkillPacketHandler, and then send their command. Action 105, and action 101 for a hero that is
 * not weaker, show a confirmation dialog instead of sending at once. Action 999 clears the current
 * hero and hides the panel, while unknown ids and other panel types do nothing.
 */
package unnamed;

final class ContextMenuHandler implements ClickListener2 {
    public void onClick(ToastPanel panel, int actionId) {
        if (panel instanceof BallHeroInfoDialog) {
            BallHeroInfoDialog heroDialog = (BallHeroInfoDialog) panel;
            PlayerInfoWindow2 infoWindow = heroDialog.getInfoView();
            BallHero hero = heroDialog.getHero();
            // The current hero is stored for every action id before the switch, and case 999 later
            // overwrites it with null.
            BallHeroPacketCodec.getInstance().setCurrentHero(hero);
            GameSocket socket;
            switch (actionId) {
                // Ids 10, 11, 100, 104 and 203 each send command 9 with the sub-values 49, 50, 51,
                // 53 and 58; apart from the hero stored above, they set no state of their own.
                case 10: {
                    socket = GameSocket.getInstance();
                    byte commandId = 9;
                    byte commandValue = 49;
                    socket.sendCommand(commandId, commandValue);
                }
                break;
                case 11: {
                    BallHeroPacketCodec.getInstance().setCurrentHero(hero);
                    socket = GameSocket.getInstance();
                    byte commandId = 9;
                    byte commandValue = 50;
                    socket.sendCommand(commandId, commandValue);
                }
                break;
                case 12: {
                    ImpartCardProtocol.getInstance().setApprenticeHero(hero);
                    GameSocket.getInstance().sendCommand((byte) 82, (byte) 0);
                }
                break;
                case 13: {
                    ModuleHandler79.getInstance().setHeroInfo(hero);
                    GameSocket.getInstance().sendCommand((byte) 79, (byte) 3);
                }
                break;
                case 100: {
                    socket = GameSocket.getInstance();
                    byte commandId = 9;
                    byte commandValue = 51;
                    socket.sendCommand(commandId, commandValue);
                }
                break;
                case 101: {
                    // A weaker hero sends 9/52 at once. Otherwise a dialog with title 279 and
                    // message 280 appears, whose left button (281) carries a DialogConfirmListener
                    // and whose right button (66) has no listener.
                    if (hero.isWeaker()) {
                        socket = GameSocket.getInstance();
                        byte commandId = 9;
                        byte commandValue = 52;
                        socket.sendCommand(commandId, commandValue);
                    } else {
                        MessageDialog confirmDialog = new MessageDialog();
                        String msgCode = LanguageStrings.getString((short) 279);
                        confirmDialog.setText(msgCode);
                        msgCode = LanguageStrings.getString((short) 280);
                        confirmDialog.setMessage(msgCode);
                        msgCode = LanguageStrings.getString((short) 281);
                        DialogConfirmListener enableBtn = new DialogConfirmListener(this);
                        confirmDialog.setLeftButton(msgCode, enableBtn);
                        msgCode = LanguageStrings.getString((short) 66);
                        confirmDialog.setRightButton(msgCode, null);
                        confirmDialog.show();
                    }
                }
                break;
                case 102: {
                    // Enhance type 1 is the only setting made here; the hero comes only from the
                    // store before the switch.
                    BallHeroPacketCodec.getInstance().setEnhanceType((byte) 1);
                    GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 23, (byte) 68);
                }
                break;
                case 103: {
                    BallHeroPacketCodec.getInstance().setCurrentHero(hero);
                    GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 12, (byte) 10);
                }
                break;
                case 104: {
                    socket = GameSocket.getInstance();
                    byte commandId = 9;
                    byte commandValue = 53;
                    socket.sendCommand(commandId, commandValue);
                }
                break;
                case 105: {
                    // Action 105 always asks first, and HeroConfirmListener receives both the hero
                    // and the dialog for the confirmed case.
                    MessageDialog confirmDialog = new MessageDialog();
                    String msg = LanguageStrings.getString((short) 282);
                    confirmDialog.setMessage(msg);
                    msg = LanguageStrings.getString((short) 63);
                    HeroConfirmListener listener = new HeroConfirmListener(this, hero, heroDialog);
                    confirmDialog.setLeftButton(msg, listener);
                    msg = LanguageStrings.getString((short) 66);
                    confirmDialog.setRightButton(msg, null);
                    confirmDialog.show();
                }
                break;
                case 106: {
                    ModuleHandler79 module = ModuleHandler79.getInstance();
                    module.setHeroInfo(hero);
                    // Unlike case 13, which also uses module 79, this case registers the dialog as
                    // scene listener besides storing the hero, then sends 79/0 instead of 79/3.
                    module.setSceneListener(heroDialog);
                    GameSocket.getInstance().sendCommand((byte) 79, (byte) 0);
                }
                break;
                case 200: {
                	EquipPacket equipPacket = EquipPacket.getInstance();
                	// The singleton's preview flag, preview data and heroA are reset on each use,
                	// so values set by an earlier request are not kept. The hero is then named
                	// equip holder in mode 10.
                	equipPacket.setHasPreviewData(false);
                	equipPacket.setPreviewData((byte[])null);
                	equipPacket.setHeroA(null);
                	equipPacket.setEquipHolder(hero);
                	equipPacket.setMode((byte)10);
                    GameSocket.getInstance().sendCommandWithParam((byte) 20, (byte) 0, (byte)62);
                }
                break;
                case 201: {
                    // The selected slot is converted to a slot number, which serves both as the
                    // one-entry filter and as the factory mode. The equipment is the member in
                    // that slot, and the request asks for page 1 with 10 entries before sending
                    // 28/8 with parameter 62.
                    byte slotIndex = infoWindow.getSelectedSlot();
                    byte slotNumber = infoWindow.toSlotNumber(slotIndex);
                    byte[] filterData = FilterOptions.encodeFilter(new int[]{
                    		slotNumber
                    });
                    EquipFactoryListener factory = EquipFactoryListener.getInstance();
                    factory.setHasRawData(true);
                    factory.setMaterial(hero);
                    factory.setEquipment(infoWindow.getMemberForSlot(slotIndex));
                    factory.setRawData(filterData);
                    factory.setRequestPageIndex((byte) 1);
                    factory.setFactoryMode(slotNumber);
                    factory.setDisplayCount((byte) 10);
                    GameSocket.getInstance().sendCommandWithParam((byte)28,(byte)8,(byte)62);
                }
                break;
                case 203: {
                    socket = GameSocket.getInstance();
                    byte commandId = 9;
                    byte commandValue = 58;
                    socket.sendCommand(commandId, commandValue);
                }
                break;
                case 204: {
                	SkillPacketHandler skillHandler = SkillPacketHandler.getInstance();
                	// State 1 and the member are set on the skill handler before 11/10 with
                	// parameter 113 is sent.
                	skillHandler.setState((byte)1);
                	skillHandler.setMember(hero);
                    byte commandId = 11;
                    byte commandValue = 10;
                    byte commandSub = 113;
                    GameSocket.getInstance().sendCommandWithParam(commandId, commandValue, commandSub);
                }
                break;
                case 999: {
                    // The hero is cleared before the panel hides, so the earlier store for this id
                    // does not persist.
                    BallHeroPacketCodec.getInstance().setCurrentHero(null);
                    panel.hide();
                }
                break;
                default:
                    break;
            }
        }
    }
}
