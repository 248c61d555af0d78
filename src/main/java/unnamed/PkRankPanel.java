/*
 * A panel 10 px smaller than the design size that shows a four-column paged ranking table with a
 * page selector beneath it. setRoundData appends each page of rows and sets the selector. Each
 * update syncs the selector with scrolling. When the table content's last direction is 4, update
 * requests the page after the highest page recorded in scene 20's drop results, through
 * setSelectedIndex and a socket command.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class PkRankPanel
extends SettingsPanel {
    private ItemListPanel rankTable;
    private PageSelector roundBar;
    /**
     * Scene 20, which holds the list of loaded pages and receives the page number to request.
     */
    private Top100ChallengeScene resultStore;

    public PkRankPanel() {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, GameActivity.getDesignWidth() - 10, GameActivity.getDesignHeight() - 10);
        this.setText(LanguageStrings.getString((short)651));
        this.setZAnchor(3);
        this.rankTable = new ItemListPanel(this.contentPanel.getWidth() >> 1, 5, this.contentPanel.getWidth() - 10, 7, 46, new int[]{70, 480, 60, 135}, new String[]{LanguageStrings.getString((short)652), LanguageStrings.getString((short)653), LanguageStrings.getString((short)371), LanguageStrings.getString((short)490)}, (byte)1);
        this.rankTable.setZAnchor(17);
        this.contentPanel.addSubLayout(this.rankTable);
        this.roundBar = new PageSelector();
        // The selector sits at the table's bottom edge, centred horizontally.
        this.roundBar.setPosition(this.contentPanel.getWidth() >> 1, this.rankTable.getBottom());
        this.roundBar.setZAnchor(17);
        this.roundBar.setPageAndCount(this.rankTable.getCurrentPage(), this.rankTable.markParentDirty());
        this.contentPanel.addSubLayout(this.roundBar);
        ContainerLayout containerLayout = this.rankTable.getContentView();
        containerLayout.setHeight(containerLayout.getHeight() - 1);
        this.resultStore = (Top100ChallengeScene)SceneManager.getInstance().getScene((byte)20);
    }

    @Override
    public void update() {
        int page;
        super.update();
        // A close press reports option 1 and hides the panel; otherwise scrolling syncs the
        // selector page.
        if (this.closeButton.isPressed()) {
            if (this.listener4 != null) {
                this.listener4.onClick(this, 1);
            }
            this.hide();
        } else if (this.rankTable.isContentMoved()) {
            this.roundBar.setPage(this.rankTable.getCurrentPage());
        }
        if (this.rankTable != null && this.rankTable.getContentView().getLastDirection() == 4) {
            // request the page after the highest one already loaded
            ArrayList loadedPages = this.resultStore.getDropResults();
            // The list must be non-empty here, or get(0) throws.
            int maxPage = (Integer)loadedPages.get(0);
            for (int i = 0; i < loadedPages.size(); ++i) {
                page = (Integer)loadedPages.get(i);
                if (maxPage >= page) continue;
                maxPage = page;
            }
            // For loaded pages [1, 3, 2], the maximum is 3, so page 4 is requested if the count is
            // at least 4 and 4 is not already loaded.
            page = maxPage + 1;
            if (page <= this.roundBar.getPageCount() && !loadedPages.contains(page)) {
                this.resultStore.setSelectedIndex(page);
                GameSocket.getInstance().sendCommandWithParam((byte)18, (byte)9, (byte)2);
            }
        }
    }

    /**
     * Appends rows rather than replacing them, then updates the selector's page and count.
     */
    public void setRoundData(Widget[] items, int page, int pageCount) {
        this.rankTable.addItems(items);
        this.roundBar.setPageAndCount(page, pageCount);
    }

    public PageSelector getPageSelector() {
        return this.roundBar;
    }

    public void scrollToPage(int offset) {
        this.rankTable.scrollToPage(offset);
    }

    /**
     * Only calls finishInit; the parent's show is not called.
     */
    @Override
    public void show() {
        this.finishInit();
    }

    /**
     * Clears the table and selector references after the parent's teardown.
     */
    @Override
    public void destroy() {
        super.destroy();
        this.rankTable = null;
        this.roundBar = null;
    }
}
