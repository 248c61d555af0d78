/*
 * Base dialog panel, either centred or placed at given coordinates. It has a title bar as tall as
 * bitmap 59, a close button with id 1 at its top right, and a content panel filling the rest. show
 * registers the panel as its own ActorListener. onAttach then reports the element's id to
 * listener4 and hides the panel, whatever element it was. finishInit shows the panel without that
 * registration.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class SettingsPanel extends ToastPanel implements ActorListener {
    protected Button2 closeButton;
    protected ContainerLayout contentPanel;

    public SettingsPanel(int width, int height) {
        // Places the panel at the centre of the design area (">> 1" halves the size). The anchor
        // is set only after the chained constructor has run.
        this(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, width, height);
        setZAnchor(3);
    }

    public SettingsPanel(int x, int y, int width, int height) {
        super(x, y, width, height);
        setVisible(false);
        Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
        setStateFlag((byte) 41);
        setBitmaps(new Bitmap[]{bitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
        setOffset(4, 4);
        setLayerA(2);
        // The close button sits 2 pixels inside the right edge, vertically centred in the title
        // bar's height.
        closeButton = new Button2(getWidth() - 2, bitmap.getHeight() >> 1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        closeButton.setZAnchor(10);
        closeButton.setId(1);
        addComponent(closeButton);
        // Content starts below the title bar and takes the remaining height; callers reach it
        // through getContentPanel.
        contentPanel = new ContainerLayout(0, bitmap.getHeight(), getWidth(), getHeight() - bitmap.getHeight());
        contentPanel.setVisible(false);
        addSubLayout(contentPanel);
    }

    @Override
    public void onAttach(UiElement element) {
        if (listener4 != null) {
            listener4.onClick(this, element.getId());
        }
        // The panel hides even when no listener4 is set.
        hide();
    }

    @Override
    public void onDetach(UiElement element) {
    }

    @Override
    public void show() {
        // Registration happens on every show, before the parent's show runs.
        setListener((ActorListener) this);
        super.show();
    }

    @Override
    public void onUpdate(UiElement element) {
    }

    @Override
    public void onShow(UiElement element) {
    }

    @Override
    public void destroy() {
        super.destroy();
        this.closeButton = null;
        this.contentPanel = null;
    }

    @Override
    public void onHide(UiElement element) {
    }

    protected void finishInit() {
        super.show();
    }

    public ContainerLayout getContentPanel() {
        return this.contentPanel;
    }
}
