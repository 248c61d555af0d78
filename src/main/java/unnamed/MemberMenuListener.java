/*
 * Acts on the action chosen in a MenuEntry for the player it shows. The player is first stored as
 * FriendListPacket's current friend. The action code then sends a socket command, opens another
 * dialog, or shows a confirmation whose confirm button runs a separate handler. When the player is
 * the local user, every action except 100 is refused with a toast before the switch runs.
 */
package unnamed;

/**
 * Handles menu actions only for MenuEntry sources; any other source is ignored.
 */
final class MemberMenuListener implements ClickListener2 {

	@Override
	public void onClick( final ToastPanel source, final int action) {
		if (source instanceof MenuEntry) {
			final MenuEntry dialog = (MenuEntry) source;
			final ListEntry friend = ((MenuEntry) source).getPlayer();
			FriendListPacket.getInstance().setCurrentFriend(friend);
			// The player counts as the local user when the owner ids match.
			final boolean isMyself = friend.getOwnerId() == PlayerData
					.getInstance().getOwnerId();
			if (isMyself && (action != 100)) {
				GameUtils.showToast(LanguageStrings.getString((short) 591));
				return;
			}
			switch (action) {
			case 0:
				if (isMyself) {
					GameUtils.showToast(LanguageStrings.getString((short) 592));
				} else {
					// Sends the command and closes the entry.
					GameSocket.getInstance().sendCommand((byte) 4, (byte) 1);
					dialog.hide();
				}

				break;
			case 1:
				if (isMyself) {
					GameUtils.showToast(LanguageStrings.getString((short) 593));
				} else {
					// A player that is not enabled gets a message dialog instead of MemberAction.
					if (!friend.isEnabled()) {
						MessageDialog
								.createMessage(LanguageStrings.getString((short) 594));
					} else {
						MemberAction.create(friend);
					}
				}
				break;
			case 2:
				if (isMyself) {
					GameUtils.showToast(LanguageStrings.getString((short) 595));
				} else {
					OptionsDialog.openDialog(friend);
				}
				break;
			case 3:
				if (isMyself) {
					GameUtils.showToast(LanguageStrings.getString((short) 596));
				} else {
					MessageDialog menu = new MessageDialog();
					menu.setMessage(LanguageStrings.getString((short) 597) + friend.getPlayerName()
									+ LanguageStrings.getString((short) 598));
					menu.setLeftButton(LanguageStrings.getString((short) 63),
							new RemoveMemberConfirm(this, dialog));
					menu.setRightButton(LanguageStrings.getString((short) 66), null);
					menu.show();
				}
				break;
			case 4:
				// Shows this toast for any player, with no command sent.
				GameUtils.showToast(LanguageStrings.getString((short) 599));
				break;
			case 5:
				if (isMyself) {
					GameUtils.showToast(LanguageStrings.getString((short) 591));
				} else {
					((MemberRequest) PacketDispatcher.getInstance().getModule((byte) 19)).setValue(friend.getOwnerId());
					Logger.log("_挑战1v1玩家 _name = " + friend.getPlayerName() 
							+ "_玩家Id = " + friend.getOwnerId());
					GameSocket.getInstance().sendCommandWithParam(
							(byte) 19,
							(byte) 16, (byte) 0);
				}
				break;
			case 6:
				if (isMyself) {
					GameUtils.showToast(LanguageStrings.getString((short) 591));
				} else {
					GameSocket.getInstance().sendCommandWithParam((byte) 6, 
							(byte) 4, (byte) -1);
				}
				break;
			case 7:
				if (isMyself) {
					GameUtils.showToast(LanguageStrings.getString((short) 591));
				} else {
					MessageDialog menu = new MessageDialog();
					menu.setMessage(LanguageStrings.getString((short) 601) + friend.getPlayerName() + "？");
					menu.setLeftButton(LanguageStrings.getString((short) 63),
							new DisbandConfirm(this, dialog));
					menu.setRightButton(LanguageStrings.getString((short) 66), null);
					menu.show();
				}
				break;
			case 8:
				// Actions 8, 10 and 11 each send a command from group 4 and close the entry, with
				// no confirmation.
				GameSocket.getInstance().sendCommand((byte) 4,
						(byte) 6);
				dialog.hide();
				break;
			case 10:
				GameSocket.getInstance().sendCommand((byte) 4,
						(byte) 3);
				dialog.hide();
				break;
			case 11:
				GameSocket.getInstance().sendCommand((byte) 4,
						(byte) 4);
				dialog.hide();
				break;
			case 12 :
			case 13:
				// Any exception while building the dialog is only logged; no dialog then appears.
				try {
					// Actions 12 and 13 share one confirmation. setroom picks the message suffix
					// and is passed to ChangeRankConfirm.
					final boolean  setroom = action == 12 ? true : false;
					final MessageDialog menu = new MessageDialog();
					String name = setroom ? LanguageStrings.getString((short) 1817) 
							: LanguageStrings.getString((short) 1818);
					menu.setMessage(LanguageStrings.getString((short) 1816) + friend.getPlayerName()
									+ name);
					menu.setLeftButton(LanguageStrings.getString((short) 63),
							new ChangeRankConfirm(this, friend, 
									setroom, dialog));
					menu.setRightButton(LanguageStrings.getString((short) 66), null);
					menu.show();
				} catch (Exception e) {
					Logger.log("_异常。编辑 任命联盟副会长联盟结构异常...请注意查看！");
				}
				
				break;
				//踢出
			case 14:
				try {
					final MessageDialog menu = new MessageDialog();
					menu.setMessage(LanguageStrings.getString((short) 1816) + friend.getPlayerName()
							+ LanguageStrings.getString((short) 1819));
					menu.setLeftButton(LanguageStrings.getString((short) 63),
							new ExpelConfirm(this, friend, 
									dialog));
					menu.setRightButton(LanguageStrings.getString((short) 66), null);
					menu.show();
				} catch (Exception e) {
					Logger.log("_异常。编辑 踢出联盟结构异常...请注意查看！");
				}
				break;
			case 100:
				
				// The only action allowed on oneself; it sends the command without closing the
				// entry.
				GameSocket.getInstance().sendCommand((byte) 4,
						(byte) 9);
				break;
			default:
				break;
			}
		}
	}
	
}
