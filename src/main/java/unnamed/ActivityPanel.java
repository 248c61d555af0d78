/*
 * Shows two ExchangeDialog panels for a pair of ItemInfo12 records. buildLayout attaches a confirm
 * panel on the right edge, whose events go back through a ForwardingListener on this panel, and a
 * list panel on the left edge at the same height. closePanels hides both dialogs and then the
 * panel itself.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * Dialog that holds two ExchangeDialog sub-panels. They exist only between buildLayout and
 * closePanels.
 */
public class ActivityPanel extends ToastPanel
{
  private ExchangeDialog listPanel;
  private ExchangeDialog confirmPanel;

  /**
   * The first two arguments are half the design width and height. The panel is 560 wide and as
   * tall as the design height, and it starts hidden.
   */
  public ActivityPanel() {
    super(GameActivity.getDesignWidth() >> 1, 
      GameActivity.getDesignHeight() >> 1, 
      560, 
      GameActivity.getDesignHeight());
    setZAnchor(3);
    setVisible(false);
  }

  /**
   * Returns null until buildLayout has run, and again after closePanels.
   */
  public ExchangeDialog getConfirmPanel() {
    return this.confirmPanel;
  }
  public void buildLayout(ItemInfo12 paramItemCfg1, ItemInfo12 paramItemCfg2) {
    this.confirmPanel = new ExchangeDialog((byte)0);
    this.confirmPanel.setListener(new ForwardingListener(this));
    this.confirmPanel.setPosition(getWidth(), getHeight() >> 1);
    this.confirmPanel.setZAnchor(10);
    this.confirmPanel.setPlayer(paramItemCfg2);
    this.confirmPanel.showNotice(LanguageStrings.getString((short)400));

    this.confirmPanel.showRightNotice(LanguageStrings.getString((short)264));
    addSubLayout(this.confirmPanel);

    // Built after the confirm panel because it copies that panel's local y. Its close button is
    // disabled and it gets no listener.
    this.listPanel = new ExchangeDialog((byte)0);
    this.listPanel.setPosition(0, this.confirmPanel.getLocalY());
    this.listPanel.setZAnchor(20);
    this.listPanel.setPlayer(paramItemCfg1);
    this.listPanel.setCloseButtonActive(false);
    this.listPanel.setText(LanguageStrings.getString((short)429));
    addSubLayout(this.listPanel);
  }

  public void closePanels() {
    // The null checks let this run before buildLayout or twice in a row. The panel's own hide()
    // runs either way.
    if (this.confirmPanel != null) {
      this.confirmPanel.hide();
      this.confirmPanel = null;
    }
    if (this.listPanel != null) {
      this.listPanel.hide();
      this.listPanel = null;
    }
    hide();
  }
}
