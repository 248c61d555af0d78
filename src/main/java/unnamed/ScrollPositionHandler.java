/*
 * Responds to a selection by scrolling the host panel's content pane to a position derived from
 * the pager's page and the pane's height.
 */
package unnamed;

class ScrollPositionHandler implements SelectionCallback {
    final HeroChoosePanel panel;

    ScrollPositionHandler(HeroChoosePanel panel) {
        this.panel = panel;
    }

    // Scrolls the content to the current page, clamped to the scrollable range
    @Override
    public void onSelect(ListenerPanel sourcePanel, int clickTarget) {
        int scrollY = 0;
        int page = this.panel.pager.getPage();
        // For target 2 the offset is one full height: page 3 with height 400 gives 400 + 1*400 =
        // 800, which is then clamped to zero and the vertical overflow.
        if (clickTarget == 2) {
            int pageOffset = this.panel.contentPanel.getHeight();
            int pageHeight = this.panel.contentPanel.getHeight();
            int pageSteps = page - 2;
            int target = pageOffset + pageSteps * pageHeight;
            if (target < 0)
                target = scrollY;
            else if (target > this.panel.contentPanel.getVerticalOverflow())
                target = this.panel.contentPanel.getVerticalOverflow();
            this.panel.contentPanel.setScrollY(target);
        } else {
            // Other targets start from half a height: page 1 with height 400 gives 200 + (-1)*400
            // = -200, which clamps to 0.
            int halfPage = this.panel.contentPanel.getHeight() / 2;
            int pageHeight = this.panel.contentPanel.getHeight();
            int pageSteps = page - 2;
            int target = halfPage + pageSteps * pageHeight;
            if (target < 0)
                scrollY = 0;
            else if (target > this.panel.contentPanel.getVerticalOverflow())
                scrollY = this.panel.contentPanel.getVerticalOverflow();
            else
                scrollY = target;
            this.panel.contentPanel.setScrollY(scrollY);
        }
    }
}
