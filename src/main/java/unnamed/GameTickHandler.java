/*
 * On each action, asks the server for the page after the current one once the owner's inner panel
 * is scrolled below the top, unless the page bar is on its last page.
 */
package unnamed;

class GameTickHandler implements ActionListener2 {
   final FriendListPage owner;


   GameTickHandler(FriendListPage page) {
      this.owner = page;
   }

   @Override
   public void onAction(ContainerLayout layout) {
      // No request is sent until pageBar, innerPanel and items all exist.
      if(this.owner.pageBar != null && this.owner.innerPanel != null && this.owner.items != null) {
         if(this.owner.innerPanel.getScrollY() > 0) {
            int page = this.owner.pageBar.getPage();
            if(page < this.owner.pageBar.getPageCount()) {
               this.owner.requestPage = (byte)(page + 1);
               // Same sequence as the page-bar request: mark the packet waiting, set page index
               // and list type from the current tab, then send.
               FriendListPacket pack = FriendListPacket.getInstance();
               pack.setWaiting(true);
               pack.setPageIndex(this.owner.requestPage);
               pack.setFriendListType((byte)(0 + this.owner.bar.getCurrentTab()));
               GameSocket.getInstance().sendCommandWithParams((byte)4, (byte)0, (byte)81, this.owner.bar.getCurrentTab());
            }

         }
      }
   }
}
