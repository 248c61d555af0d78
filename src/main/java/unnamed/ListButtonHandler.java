/*
 * Handles button clicks on a TechnologyDialog: it registers the dialog with the packet codec, then
 * shows the dialog's cached skill or technology list. When a list is missing or empty, button 100
 * asks the server and button 101 shows a message instead.
 */
package unnamed;

import java.util.ArrayList;

final class ListButtonHandler implements ClickListener2 {
   @Override
   public void onClick(ToastPanel toastPanel, int buttonId) {
      BallHeroPacketCodec instance = BallHeroPacketCodec.getInstance();
      // The cast is unchecked, so a ToastPanel that is not a TechnologyDialog throws
      // ClassCastException here.
      TechnologyDialog technologyDialog = (TechnologyDialog)toastPanel;
      // Runs before the switch, so the codec holds this dialog for every button id, including ids
      // that do nothing else.
      instance.setFormationScreen(technologyDialog);
      switch(buttonId) {
      case 100: {
         ArrayList list = technologyDialog.getSkills();
         // A cached non-empty list is shown again without a request; null or empty sends the
         // command instead.
         if(list != null && list.size() > 0) {
            technologyDialog.setSkills(list);
         } else {
            GameSocket.getInstance().sendCommandWithParam((byte)9, (byte)20, (byte)67);
         }
         break;
      }
      // Button 101 shows technologies from getTechnologies, or a message dialog when that list
      // is null or empty.
      case 101: {
         ArrayList list = technologyDialog.getTechnologies();
         if(list != null && list.size() > 0) {
            technologyDialog.setTechnologies(technologyDialog.getTechnologies());
         } else {
            MessageDialog.createMessage("\u627e\u5ba2\u6237\u7aef\n\u6b64\u5730\u65b9\u9700\u8981\u8bf7\u6c42\u670d\u52a1\u5668\uff01");
         }
         break;
      }
      // Other ids change nothing beyond the codec registration.
      default:
         break;
      }

   }
}
