package unnamed;

class ScrollAdjuster implements SelectionCallback {
   final HeroBattleView owner;

   ScrollAdjuster(HeroBattleView owner) {
      this.owner = owner;
   }

   /**
    * Scrolls to the pager's current page. Index 2 offsets by a full height and any other index
    * by half. For page 5 and height 100, index 2 gives 3*100+100 = 400, and other indexes give
    * 3*100+50 = 350.
    */
   @Override
   public void onSelect(ListenerPanel panel, int index) {
      int scrollY = 0;
      int pageIndex = this.owner.pagePlug.getPage();
      if(index == 2) {
         int offset = this.owner.gridPanel.getHeight();
         int rowHeight = this.owner.gridPanel.getHeight();
         pageIndex -= 2;
         int target = pageIndex * rowHeight + offset;
         // A negative target, for example page 1 giving -100+50 = -50, leaves scrollY at 0.
         // Larger values are clamped to the vertical overflow.
         if(target >= 0) {
            if(target > this.owner.gridPanel.getVerticalOverflow()) {
               scrollY = this.owner.gridPanel.getVerticalOverflow();
            } else {
               scrollY = target;
            }
         }

         this.owner.gridPanel.setScrollY(scrollY);
      } else {
         int offset = this.owner.gridPanel.getHeight() / 2;
         int rowHeight = this.owner.gridPanel.getHeight();
         pageIndex -= 2;
         int target = pageIndex * rowHeight + offset;
         if(target >= 0) {
            if(target > this.owner.gridPanel.getVerticalOverflow()) {
               scrollY = this.owner.gridPanel.getVerticalOverflow();
            } else {
               scrollY = target;
            }
         }

         this.owner.gridPanel.setScrollY(scrollY);
      }

   }
}
