/*
 * Handles the buttons of a PropCountDialog opened from the warehouse screen for its selected item.
 * The entered count is first checked against the item's bonus. Action 0 then asks for confirmation
 * and passes the count on to ItemUseListener3, and action 1 uses the item. Items in slot 1 are
 * treated as groups: they open a list of their children or an input panel, or are sent. Any other
 * item is sent straight away through the shared ItemPacket and GameSocket.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

class ItemUseListener5 implements ClickListener2 {
	final WarehouseView screen;

	ItemUseListener5(WarehouseView warehouse) {
		screen = warehouse;
	}

	@Override
	public void onClick(ToastPanel dialog, int action) {
		final PropCountDialog propDialog = (PropCountDialog) dialog;
		// The input is cut to a short, so values above 32767 wrap before the range check.
		final short itemCount = (short) propDialog.getInputCount();
		final ItemData4 item = screen.getSelectedItem();
		// The count must lie in 1..getBonus() for either action; with bonus 5, counts 0 and 6 both
		// show message 1610 and stop here.
		if (itemCount <= 0 || itemCount > item.getBonus()) {
			MessageDialog.createMessage(LanguageStrings
					.getString((short) 1610));
			return;
		}
		switch(action) {
			// The confirm button gets the count and the dialog; the other button is given no
			// listener.
			case 0: {
				MessageDialog messageDialog = new MessageDialog();
				messageDialog.setMessage(LanguageStrings
						.getString((short) 1611)
						+ "[" + item.getItemName()
						+ "]x" + itemCount + "?");
				messageDialog.setLeftButton(LanguageStrings
						.getString((short) 63), new ItemUseListener3(
						this, itemCount, propDialog));
				messageDialog.setRightButton(LanguageStrings
						.getString((short) 66), null);
				messageDialog.show();
			}
			break;
			case 1:
			{
				if (item.getSlot() == 1) {
					// Slot 1 items must be ComponentGroup instances, or this cast throws
					// ClassCastException.
					ComponentGroup box = (ComponentGroup)item;
					ItemData4[] items = box.getChildren();
					if (items != null && items.length > 0) {
						List itemList = Arrays.asList(items);
						// The list dialog is stored on the screen, titled with the item name, and
						// the novice guide is told if it is running.
						screen.detailView = new ItemListDialog(itemList, (byte) 2);
						screen.detailView.setText(item.getItemName());
						screen.detailView.setSelectedItem(item);
						screen.detailView.show();
						if (NoviceGuide.getInstance().isActive()) {
							NoviceGuide.onGuideEvent();
						}
					} else {
						int mode = box.getMode();
						// Mode 6 opens an InputPanel for the item's id instead of sending
						// anything.
						if (mode == 6) {
							InputPanel input = new InputPanel();
							input.setItemId(item.getItemId());
							input.show();
						} else {
							// The item and count go into the shared ItemPacket before command (8,
							// 5) is sent; the else branch below repeats this for items outside
							// slot 1.
							ItemPacket itemPacket = ItemPacket.getInstance();
							itemPacket.setItem(item);
							itemPacket.setCount(itemCount);
							GameSocket.getInstance().sendCommand(
									(byte) 8,
									(byte) 5);
						}
					}
				} else {
					ItemPacket itemPacket = ItemPacket.getInstance();
					itemPacket.setItem(item);
					itemPacket.setCount(itemCount);
					GameSocket.getInstance().sendCommand(
							(byte) 8,
							(byte) 5);
				}
			}
				break;
		}
	}
}
