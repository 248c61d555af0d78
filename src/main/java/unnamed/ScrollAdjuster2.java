/*
 * On each selection, sets gridPanel's vertical scroll from listView's current page, clamped
 * between 0 and the panel's vertical overflow.
 */
package unnamed;

class ScrollAdjuster2 implements SelectionCallback {
   final ItemPicker picker;

   ScrollAdjuster2(ItemPicker picker) {
      this.picker = picker;
   }

   @Override
public void onSelect(ListenerPanel panel, int index) {
      // 根据选中项计算滚动位置，并限制在可滚动范围内
      int selected = this.picker.listView.getPage();
      int cellHeight = this.picker.gridPanel.getHeight();
      // Equals height × (page − 1): with height 50, page 4 gives 150, and page 0 gives −50, which
      // is clamped to 0.
      int scrollY = cellHeight + this.picker.gridPanel.getHeight() * (selected - 2);
      if(scrollY < 0) {
         scrollY = 0;
      } else if(scrollY > this.picker.gridPanel.getVerticalOverflow()) {
         scrollY = this.picker.gridPanel.getVerticalOverflow();
      }

      this.picker.gridPanel.setScrollY(scrollY);
   }
}
