/*
 * Any button press sends the selected item, with the count fixed at construction, through command
 * 8/4.
 */
package unnamed;

class SelectOptionListener
	implements ClickListener2
{
	
	final WarehouseView owner;
	final int index;
	
	SelectOptionListener(WarehouseView view, int i)
	{
		owner = view;
		index = i;
	}

	public void onClick(ToastPanel toast, int buttonIndex)
	{
		ItemPacket pkt = ItemPacket.getInstance();
		pkt.setItem(owner.getSelectedItem());
		pkt.setCount((short)index);
		GameSocket.getInstance().sendCommand((byte)8, (byte)4);
	}
}
