/*
 * Dialog click listener that hides the dialog on button id 2 and ignores any other id.
 */
package unnamed;

final class DismissListener3
implements ClickListener2 {
    DismissListener3() {
    }

    @Override
    public void onClick(ToastPanel dialog4, int n) {
        switch (n) {
            case 2: {
                dialog4.hide();
            }
        }
    }
}
