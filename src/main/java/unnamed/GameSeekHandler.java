/*
 * Scrolls the owner's inner panel to the page picked on the page bar, or asks the server for that
 * page when action 2 names a page not in pageHistory. It reads and writes shared state on its
 * FriendListPage owner (pageBar, pageHistory, innerPanel, requestPage, bar). A request fills the
 * FriendListPacket singleton before sending the command.
 */
package unnamed;

class GameSeekHandler implements SelectionCallback {
   final FriendListPage owner;


   GameSeekHandler(FriendListPage page) {
      this.owner = page;
   }

   @Override
   public void onSelect(ListenerPanel panel, int action) {
      int offset = 0;
      int page = (byte)this.owner.pageBar.getPage();
      if(action == 2) {
         if(this.owner.pageHistory.contains((byte)page)) {
            // For action 2 the target is height * (page - 1); with height 200 and page 3 that is
            // 200 + 200 * 1 = 400.
            offset = this.owner.innerPanel.getHeight();
            int height = this.owner.innerPanel.getHeight();
            page -= 2;
            offset += height * page;
            // Clamping keeps the scroll within 0 and the panel's vertical overflow.
            if(offset < 0) {
               offset = 0;
            } else if(offset > this.owner.innerPanel.getVerticalOverflow()) {
               offset = this.owner.innerPanel.getVerticalOverflow();
            }

            this.owner.innerPanel.setScrollY(offset);
         } else {
            // Page not loaded yet: request it from the server
            this.owner.requestPage = (byte)page;
            FriendListPacket pack = FriendListPacket.getInstance();
            pack.setWaiting(true);
            pack.setPageIndex(this.owner.requestPage);
            pack.setFriendListType((byte)(0 + this.owner.bar.getCurrentTab()));
            GameSocket.getInstance().sendCommandWithParams((byte)4, (byte)0, (byte)81, this.owner.bar.getCurrentTab());
         }
      } else {
         // Other actions add half a panel height instead: page 3 with height 200 gives 100 + 200 =
         // 300, and page 1 gives -100, which is clamped to 0.
         offset = this.owner.innerPanel.getHeight() / 2;
         int height = this.owner.innerPanel.getHeight();
         int pageOffset = page - 2;
         offset += height * pageOffset;
         if(offset < 0) {
            offset = 0;
         } else if(offset > this.owner.innerPanel.getVerticalOverflow()) {
            offset = this.owner.innerPanel.getVerticalOverflow();
         }

         this.owner.innerPanel.setScrollY(offset);
      }

   }
}
