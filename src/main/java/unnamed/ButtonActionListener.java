/*
 * Handles button clicks on the friend list panel. Codes -3 and -2 show fixed toasts, and -1
 * confirms the selection as the player's own. Any other code runs the action chosen by mode: mode
 * 0 adds the selected friend to the chat screen's friend messages, mode 3 prepares the summon page
 * and mode 2 the forge scene, the last two each sending a server command.
 */
package unnamed;

import java.util.ArrayList;

final class ButtonActionListener implements ClickListener2
{

    final FriendListDialog panel;
    /**
     * Chooses the default-branch action; with a mode other than 0, 2 or 3, codes other than -3 to
     * -1 do nothing.
     */
    final byte mode;

    ButtonActionListener(FriendListDialog panel1, final byte mode)
    {
        panel = panel1;
        this.mode = mode;
    }

    @Override
    public void onClick(ToastPanel freezeListener, int i)
    {
        switch(i)
        {
        case -3: // '\uFFFD'
            GameUtils.showToast("\u6309\u4E0A");
            break;

        case -2: // '\uFFFE'
            GameUtils.showToast("\u6309\u4E0B");
            break;

        // Confirm needs a selection. Without one, string 528 is passed to showToast and the panel
        // stays open.
        case -1: // '\uFFFF'
        {
            ListEntry cellData = panel.getSelectedPlayer();
            // Always true inside this case, so the nested check never skips the body.
            if(i == -1)
            {
                if(cellData != null)
                {
                    GameMenu.getInstance().setMyPlayer(cellData);
                    GameSocket.getInstance().sendCommand((byte)10, (byte)13);
                    panel.hide();
                } else
                {
                    GameUtils.showToast(LanguageStrings.getString((short)528));
                }
                break;
            }
            break;
        }

        default:
            switch(mode)
            {
            case 0: // '\0'
                ChatScreen chatScreen = (ChatScreen) SceneManager.getInstance().getScene((byte)5);
                ArrayList list = chatScreen.getFriendMessages();
                int k = 0;
                // Linear scan by owner id: a friend already in the list shows string 529 and
                // returns before adding or hiding, so duplicates are never added and the panel
                // stays open.
                do
                {
                    if(k >= list.size())
                        break;
                    if(((ListEntry)list.get(k)).getOwnerId() == panel.getSelectedPlayer().getOwnerId())
                    {
                        MessageDialog.createMessage(LanguageStrings.getString((short)529));
                        return;
                    }
                    k++;
                } while(true);
                chatScreen.addFriendMessage(panel.getSelectedPlayer());
                panel.hide();
                break;

            case 3: // '\003'
            {
                // Unlike mode 0, modes 3 and 2 do not hide the panel.
                ListEntry cellData = panel.getSelectedPlayer();
                HeroSummonPage summonScene = (HeroSummonPage)SceneManager.getInstance().getScene((byte)10);
                summonScene.setPendingAction((byte)1);
                summonScene.setSelectedId(cellData.getOwnerId());
                summonScene.setListener(cellData);
                summonScene.setTitle(cellData.getName());
                // The scene gets action 1, id, listener and title before the request is sent.
                GameSocket.getInstance().sendCommandWithParam((byte)32, (byte)6, (byte)2);
                break;
            }

            case 2: // '\002'
            {
                ForgeScene formulaMixScene = (ForgeScene)SceneManager.getInstance().getScene((byte)15);
                // Slot index takes the owner id and hint takes the name, both from the same
                // selection.
                formulaMixScene.setSlotIndex(panel.getSelectedPlayer().getOwnerId());
                formulaMixScene.setHint(panel.getSelectedPlayer().getName());
                GameSocket.getInstance().sendCommand((byte)22, (byte)20);
                break;
            }
            }
            break;
        }
    }
}
