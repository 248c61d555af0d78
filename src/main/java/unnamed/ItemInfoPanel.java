/*
 * A widget that shows one group. It draws a row of member item widgets in a horizontal list, with
 * a name button to the right of the row, and paints the group's name over a pair of frame bitmaps.
 * setItemData replaces the shown group and rebuilds the member row. When onAttach receives the
 * name button, it hands the button and the group to the owning CraftPanel and then sends command
 * 86/4. Nothing is drawn until a group has been set, and destroy drops every reference the widget
 * holds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * <pre>
 * 1.面板显示分支线
 * </pre>
 *
 */
public class ItemInfoPanel extends ListenableWidget {

        /**
         * Both bitmaps are loaded once, in the constructor. The height of frameBitmap also sets
         * how far down the list container starts, which leaves room for the name frame drawn at
         * the top.
         */
        private Bitmap iconBitmap, frameBitmap;
        private ContainerLayout itemList;
        private Button2 nameLabel;
        /**
         * This is the panel that receives the selected button and group in onAttach. destroy
         * clears it.
         */
        private CraftPanel craftPanel;
        /**
         * This is the group currently shown. While it is null, drawContents returns early. It is
         * passed as-is to craftPanel.setSelectedItem.
         */
        private TeamInfo itemData;

        public ItemInfoPanel(int x, int y, CraftPanel listener) {
                craftPanel = listener;
                frameBitmap = GameResourceCache.loadUiBitmap(987);
                iconBitmap = GameResourceCache.loadUiBitmap(985);
                // The container starts at the frame height plus 7, so the frames that drawContents
                // paints at the widget's top do not overlap the list below them.
                ContainerLayout container = new ContainerLayout(0, frameBitmap
                                .getHeight()
                                + 7, 0, 0);
                container.setImage(iconBitmap);
                int width = 375;
                // The height is read after setImage, so any size the image gives the container
                // carries over to the list and to every member widget built in setItemData.
                int height = container.getHeight();
                itemList = new ContainerLayout(0, 0, width, height);
                container.addSubLayout(itemList);

                // The name button is anchored left and vertically centred at the list's right edge
                // and mid-height, so it sits just after the 375-pixel row.
                nameLabel = new Button2(itemList.getRight(), itemList
                                .getLocalY()
                                + itemList.getHeight() / 2);
                nameLabel.setImage(GameResourceCache.loadUiBitmap(988));
                nameLabel.setZAnchor(Graphics.LEFT | Graphics.VCENTER);
                nameLabel.setListener((ActorListener) this);
                container.addComponent(nameLabel);

                addSubLayout(container);
                setPosition(x, y);
                // The size is taken from the content only after the container has been added, so
                // this call has to stay last.
                setSize(getContentWidth(), getContentHeight());
        }

        /**
         * Draws the frame twice, right-anchored at pivot plus width and left-anchored at pivot,
         * then centres the name between them. The width is 160 for rank 12 and 120 otherwise. For
         * example, with a screen x of 100 and rank 12, the frames sit at 110 and 270 and the text
         * is centred at 190.
         */
        private void drawContents(Canvas canvas, Paint paint) {
                if (!inView || !active) {
                        return;
                }
                if (null == itemData) {
                        return;
                }
                draw(canvas);
                int pivotX = getScreenX();
                int pivotY = getScreenY();
                int width = 0;
                int rank = itemData.getRank();
                if (11 == rank) {
                        width = 120;
                } else if (12 == rank) {
                        width = 160;
                } else {
                        width = 120;
                }
                pivotX += 10;
                GameUtils.drawBitmapAnchored(canvas, paint, frameBitmap, pivotX
                                + width, pivotY, Graphics.RIGHT | Graphics.TOP);
                GameUtils.drawBitmapAnchored(canvas, paint, frameBitmap, pivotX,
                                pivotY, Graphics.LEFT | Graphics.TOP);
                GameUtils.drawText(canvas, GuideColors.font18, itemData.getName(), -1,
                                pivotX + width / 2,
                                pivotY + frameBitmap.getHeight() / 2, Graphics.HCENTER
                                | Graphics.VCENTER);
        }

        public void setItemData(TeamInfo groupData) {
                // Old member widgets are released only when a previous group existed. On the first
                // call this step is skipped.
                if (null != itemData && null != itemList) {
                        itemList.releaseChildren();
                }
                itemData = groupData;
                if (null != itemData) {
                        nameLabel.setText(itemData.getTitle());
                        nameLabel.setTouchable(itemData.isEnabled());
                        nameLabel.setId(itemData.getId());// 保存组号
                        ItemData4[] members = itemData.getMembers();
                        if (null != members) {
                                // Members are placed left to right from x 5, each 10 pixels after
                                // the previous right edge. If the widgets keep their 100-pixel
                                // width, they land at 5, 115, 225 and so on.
                                int temp = 5;
                                for (int i = 0; i < members.length; i++) {
                                        ItemCountWidget item = new ItemCountWidget(members[i],
                                                        100, itemList.getHeight(),
                                                        (byte) 2);
                                        item.setPosition(temp, 0);
                                        temp = item.getRight() + 10;
                                        itemList.addSubLayout((ContainerLayout) item);
                                }
                        }
                }

        }

        @Override
        public void onAttach(UiElement source) {
                super.onAttach(source);
                // Only the name button reacts here. The button and the group are handed to the
                // panel first, and the command is sent after that.
                if (source == nameLabel) {
                        craftPanel.setActionButton(nameLabel);
                        // 设置当前选中组
                        craftPanel.setSelectedItem(itemData);
                        GameSocket.getInstance().sendCommand((byte) 86,
                                        (byte) 4);
                }
        }

        @Override
        public void drawWithPaint(Canvas g, Paint p) {
                // The superclass draws first, so the frames and the name are painted on top of it.
                super.drawWithPaint(g, p);
                drawContents(g, p);
        }

        @Override
        public void destroy() {
                // Once this has run, itemData is null, so drawContents draws nothing and onAttach
                // no longer matches any source.
                super.destroy();
                craftPanel = null;
                itemData = null;
                frameBitmap = null;
                iconBitmap = null;
                itemList = null;
                nameLabel = null;
        }

        @Override
        protected void refreshChildren() {
                super.refreshChildren();
                if (null == itemData) {
                        return;
                }
        }
}
