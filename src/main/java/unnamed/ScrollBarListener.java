/*
 * Turns the page chosen on MailPanel's pagePlug into a vertical scroll of its list panel, clamped
 * between 0 and the panel's vertical overflow.
 */
package unnamed;

class ScrollBarListener implements SelectionCallback {
    final MailPanel owner;

    ScrollBarListener(MailPanel log) {
        this.owner = log;
    }

    @Override
    public void onSelect(ListenerPanel struct, int event) {
        int scroll;
        byte val = (byte) owner.pagePlug.getPage();
        if (event == 2) {
            int start = owner.listPanel.getHeight();
            int offset = owner.listPanel.getHeight();
            // Event 2 aligns the top of the page: with height 300, page 3 gives 300 + 300 = 600
            // and page 1 gives 0.
            int calc = start + offset * (val - 2);
            if (calc < 0) {
                scroll = 0;
            } else {
                scroll = (calc > owner.listPanel.getVerticalOverflow())
                        ? owner.listPanel.getVerticalOverflow() : calc;
            }
            owner.listPanel.setScrollY(scroll);
            return;
        }
        int start = owner.listPanel.getHeight() / 2;
        int offset = owner.listPanel.getHeight();
        // Other events aim half a height earlier: page 3 gives 150 + 300 = 450, and page 1 gives
        // -150, which is clamped to 0.
        int calc = start + offset * (val - 2);
        if (calc < 0) {
            scroll = 0;
        } else {
            scroll = (calc > owner.listPanel.getVerticalOverflow())
                    ? owner.listPanel.getVerticalOverflow() : calc;
        }
        owner.listPanel.setScrollY(scroll);
    }
}
