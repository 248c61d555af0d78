/*
 * On button index 0, if ItemInfoDialog2.instance has no item, this opens a dialog naming the item
 * whose left button continues through PotentialConfirmListener. Otherwise it sends command 9/14.
 * Other indices do nothing.
 */
package unnamed;

final class ConfirmListener5 implements ClickListener2 {

	@Override
	public void onClick(ToastPanel panel, int index) {
		if (index == 0) {
			if (!ItemInfoDialog2.instance.hasItem()) {
				MessageDialog dialog;
				(dialog = new MessageDialog()).setText(LanguageStrings.getString((short) 249));
				dialog.setMessage(ItemInfoDialog2.instance.itemName + LanguageStrings.getString((short) 250));
				dialog.setLeftButton(LanguageStrings.getString((short) 251), new PotentialConfirmListener(this));
				dialog.setRightButton(LanguageStrings.getString((short) 66), null);
				dialog.show();
			} else {
				GameSocket.getInstance().sendCommand((byte) 9, (byte) 14);
			}
		}

	}
}
