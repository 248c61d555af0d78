package unnamed;

/**
 * Listener of the material list EquipFactoryListener shows after a 28/8 reply. The list only
 * informs: its button (100) needs nothing more, and the panel hides itself after reporting it.
 */
class MaterialDialogListener implements ClickListener2 {
    final EquipFactoryListener owner;

    MaterialDialogListener(EquipFactoryListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel panel, int buttonId) {
    }
}
