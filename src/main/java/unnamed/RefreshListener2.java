/*
 * Click callback that, for any button, calls confirmMelt on its listener's owner, passing that
 * owner's selectedHero.
 */
package unnamed;

class RefreshListener2 implements ClickListener2 {
   final RefineConfirmListener owner;

   RefreshListener2(RefineConfirmListener listener) {
      this.owner = listener;
   }

   @Override
   public void onClick(ToastPanel dialog, int button) {
      this.owner.owner.confirmMelt(this.owner.owner.selectedHero);
   }
}
