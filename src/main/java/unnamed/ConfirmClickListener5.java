/*
 * Reacts only to index 0. Without requireConfirm it shows string 278 as a message; otherwise it
 * passes code 203 to the owner's listener4 when that is set.
 */
package unnamed;

class ConfirmClickListener5 implements ClickListener2 {
    final PlayerInfoWindow2 owner;
    final boolean requireConfirm;

    ConfirmClickListener5(PlayerInfoWindow2 owner, boolean requireConfirm) {
        this.owner = owner;
        this.requireConfirm = requireConfirm;
    }

    @Override
    public void onClick(ToastPanel toast, int index) {
        if (index == 0) {
            if (!requireConfirm) {
                MessageDialog.createMessage(LanguageStrings.getString((short) 278));
            } else if (owner.listener4 != null) {
                owner.listener4.onClick(owner, 203);
            }
        }
    }
}
