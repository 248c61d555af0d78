/*
 * Moves the warehouse view's page indicator forward one page and asks the server for that page,
 * through command 8/0 with parameter 105, or through sendRequest() when tab 4 is current.
 */
package unnamed;

class IncrementListener
	implements ActionListener2
{
	
	final WarehouseView owner;
	
	IncrementListener(WarehouseView view)
	{
		owner = view;
	}

	public void onAction(ContainerLayout layout)
	{
		if (owner.pageIndicator == null)
			return;
		if (owner.listView == null)
			return;
		if (owner.items == null)
			return;
		if (owner.listView.getScrollY() <= 0)
			return;
		int pageIndex = owner.pageIndicator.getPage();
		// At the last page nothing is sent: on page 3 of 3 the method returns.
		if (pageIndex < owner.pageIndicator.getPageCount())
			pageIndex++;
		else
			return;
		owner.currentPage = (byte)pageIndex;
		switch (owner.bar.getCurrentTab())
		{
		default:
			ItemPacket.getInstance().setPage(owner.currentPage);
			GameSocket.getInstance().sendCommandWithParam((byte)8, (byte)0, (byte)105);
			break;

		case 4: // '\004'
			owner.sendRequest((byte)(owner.selectedTab + 0), owner.currentPage, (byte)13);
			break;
		}
	}
}
