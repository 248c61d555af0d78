/*
 * Click handler that acts only on alias 1, logging the owner's name, and ignores every other
 * alias.
 */
package unnamed;

final class WillSelectListener implements ClickListener2 {
  @Override
  public void onClick(final ToastPanel panel, final int alias) {
    switch (alias) {
      case 1 :
        // The cast throws a ClassCastException if the panel is not a MessageDialog3.
        Logger.log("点击了选择意志[" + ((MessageDialog3) panel).getOwner().getName() + "]");
        break;

      default :
        break;
    }
  }
}
