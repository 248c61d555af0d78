/*
 * Scrolls the owner's list panel to match the page chosen in its page control. For event code 2,
 * it scrolls only when the page is listed in owner.pageNumbers; otherwise it records the page in
 * owner.currentPage and shows a toast. Any other event code scrolls without the check.
 */
package unnamed;

/**
 * 分页选择回调 - 按所选页调整列表的滚动位置
 */
class ValueClampAdjuster implements SelectionCallback {
    final ItemSelectDialog3 owner;

    ValueClampAdjuster(ItemSelectDialog3 owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(ListenerPanel sender, int eventCode) {
        int currentMin = owner.pagePlug.getPage();
        // Shifting left then right by 24 sign-extends the low byte, so 255 becomes -1 and 130
        // becomes -126. This matches the byte cast used in the contains check.
        currentMin = currentMin << 24 >> 24;

        if (eventCode == 2) {
            if (owner.pageNumbers.contains((byte) currentMin)) {
                int pageSize = owner.listPanel.getHeight();
                int pageHeight = owner.listPanel.getHeight();
                currentMin -= 2;
                // This works out to (page - 1) list heights. With a height of 100, page 3 gives
                // 200 and page 1 gives 0, while page 0 gives -100 and is clamped to 0. Values
                // above getVerticalOverflow are clamped to that limit.
                int newScroll = currentMin * pageHeight + pageSize;
                newScroll = newScroll < 0 ? 0 : newScroll > owner.listPanel.getVerticalOverflow() ? owner.listPanel.getVerticalOverflow() : newScroll;
                owner.listPanel.setScrollY(newScroll);
            } else {
                // 页不在列表中：记录当前页
                owner.currentPage = (byte) currentMin;
                GameUtils.showToast("----请求宝石数据-----");
            }
        } else {
            int pageSize = owner.listPanel.getHeight();
            int pageHeight = owner.listPanel.getHeight();
            currentMin -= 2;
            int newScroll = currentMin * pageHeight + pageSize;
            newScroll = newScroll < 0 ? 0 : newScroll > owner.listPanel.getVerticalOverflow() ? owner.listPanel.getVerticalOverflow() : newScroll;
            owner.listPanel.setScrollY(newScroll);
        }
    }
}
