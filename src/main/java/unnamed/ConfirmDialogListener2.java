/*
 * Click handler that opens a second yes/no prompt for a card, whose message is string 273 followed
 * by the card's name and a question mark.
 */
package unnamed;

class ConfirmDialogListener2 implements ClickListener2 {
    final HeroDetailView host;
      final CardData2 info;

      ConfirmDialogListener2(HeroDetailView host, CardData2 info) {
         this.host = host;
        this.info = info;
     }

     @Override
     public void onClick(ToastPanel dialog, int index) {
        MessageDialog confirmDialog;
        (confirmDialog = new MessageDialog()).setMessage(LanguageStrings.getString((short)273) + this.info.getName() + "?");
        // The accept listener receives this object, so it can reach both host and info; the right
        // button gets no listener.
        confirmDialog.setLeftButton(LanguageStrings.getString((short)63), new ConfirmAcceptListener(this));
        confirmDialog.setRightButton(LanguageStrings.getString((short)66), (ClickListener2)null);
         confirmDialog.show();
    }
}
