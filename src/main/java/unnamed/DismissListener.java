/*
 * Click callback that ignores the dialog and button and makes its transfer panel play the transfer
 * animation.
 */
package unnamed;

class DismissListener implements ClickListener2 {
   final TransferCardPanel owner;

   DismissListener(TransferCardPanel panel) {
      this.owner = panel;
   }

   @Override
   public void onClick(ToastPanel dialog, int button) {
      this.owner.playTransferAnimation();
   }
}
