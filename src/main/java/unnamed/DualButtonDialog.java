/*
 * Dialog centred on the design area, 710 wide and the full design height, that stacks two
 * ShopPanels. setup() builds the upper panel for the second item, wired to a ForwardingListener on
 * this dialog. It then builds the lower panel for the first item with its action button inactive.
 * releaseResources() destroys both panels and hides the dialog.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * Holds two ShopPanels built by setup(); getOkButton returns null before setup and after
 * releaseResources.
 */
public class DualButtonDialog extends ToastPanel {
    private ShopPanel cancelButton;
    private ShopPanel okButton;

    public DualButtonDialog() {
        super( GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 710,
                GameActivity.getDesignHeight() );
        setZAnchor( 3 );

        setTouchable( false );
    }

    public ShopPanel getOkButton() {
        return okButton;
    }

    public void setup(StageData3 first, StageData3 second) {
        okButton = new ShopPanel();
        okButton.setListener( new ForwardingListener( this ) );
        okButton.setPosition( getWidth(), getHeight() >> 1 );
        okButton.setZAnchor( 10 );
        okButton.setTarget( (ItemData4) second );
        okButton.setConfirmLabel( LanguageStrings.getString( (short) 400 ) );
        okButton.setCancelLabel( LanguageStrings.getString( (short) 401 ) );
        addSubLayout( (ContainerLayout) okButton );

        cancelButton = new ShopPanel();
        // Placed at x 0 and at the upper panel's bottom edge, so okButton must be positioned
        // before this line runs.
        cancelButton.setPosition( 0, okButton.getBottom() );
        cancelButton.setZAnchor( 20 );
        cancelButton.setTarget( (ItemData4) first );
        cancelButton.setActionButtonActive( false );
        cancelButton.setText( LanguageStrings.getString( (short) 402 ) );
        addSubLayout( (ContainerLayout) cancelButton );
    }

    /**
     * The null checks let this run even if setup() never did.
     */
    public void releaseResources() {
        if (cancelButton != null) {
            cancelButton.destroy();
            cancelButton = null;
        }

        if (okButton != null) {
            okButton.destroy();
            okButton = null;
        }

        hide();
    }
}
