/*
 * Builds a 190×25 list row with three hidden labels: an index near the left, one text centred and
 * one near the right edge, all sharing one rank-based color. setRowData stores an id and fills the
 * two texts, and each onAttach call passes that id to MenuEntry.requestPlayerInfo, so the id sent
 * is 0 if setRowData has not run. After destroy the labels are null; setRowData then skips them
 * but still records the id.
 */
package unnamed;

public class ColorTextRow extends ListenableWidget {
    private int selectedIndex;
    private TextLabel indexLabel;
    private TextLabel firstText;
    private TextLabel secondText;

    public ColorTextRow(int index) {
        int color = 0xFFFFFFFF;
        this.setWidth(190);
        this.setHeight(25);
        // Even indices set state flag 1 and a one-entry color array, while odd rows keep the
        // defaults, so rows alternate.
        if (index % 2 == 0) {
            this.setStateFlag((byte) 1);
            this.setColors(new int[]{0xFF09296A});
        }
        this.setListener(this);

        this.indexLabel = new TextLabel(10, this.getHeight() >> 1);
        this.indexLabel.setZAnchor(6);
        this.indexLabel.setText("" + index);
        // Index 1 gets its own color and 2 to 6 keep the starting value. Indices above 6 get a
        // third color, and zero or negative indices also keep the starting value.
        if (index == 1) {
            color = 0xFFFFFF00;// 第一名
        } else if (index > 1 && index <= 6) {
            color = 0xFFFFFFFF;

        } else if (index > 6) {
            color = 0xFFFF0000;// 红ff0000
        }
        this.indexLabel.setColor(color);
        this.indexLabel.setVisible(false);
        this.addComponent(this.indexLabel);
        this.firstText = new TextLabel(this.getWidth() >> 1, this.getHeight() >> 1);
        this.firstText.setZAnchor(3);

        this.firstText.setColor(color);
        this.firstText.setVisible(false);
        this.addComponent(this.firstText);
        this.secondText = new TextLabel(this.getWidth() - 10, this.getHeight() >> 1);
        this.secondText.setZAnchor(10);
        this.secondText.setColor(color);
        this.secondText.setVisible(false);
        this.addComponent(this.secondText);
    }

    public void setRowData(int id, String text0, String text1) {
        this.selectedIndex = id;
        if (this.firstText != null) {
            this.firstText.setText(text0);
        }
        if (this.secondText != null) {
            this.secondText.setText(text1);
        }
    }

    @Override
    public void onAttach(UiElement e) {
        super.onAttach(e);

        MenuEntry.requestPlayerInfo(this.selectedIndex, (byte) 1);
    }

    @Override
    public void destroy() {
        super.destroy();
        this.indexLabel = null;
        this.firstText = null;
        this.secondText = null;
    }

}// class
