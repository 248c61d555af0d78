/*
 * Handles the warehouse page selector. Selection 2 scrolls to a page that pageHistory already
 * holds, or otherwise requests that page from the server. Any other selection only scrolls.
 */
package unnamed;

class SliderListener
	implements SelectionCallback
{
	
	final WarehouseView owner;
	
	SliderListener(WarehouseView view)
	{
		owner = view;
	}

	public void onSelect(ListenerPanel panel, int selectedIndex)
	{
		int pos = 0;
		int p = (byte)owner.pageIndicator.getPage();
		if (selectedIndex == 2)
		{
			if (owner.pageHistory.contains((byte)p))
			{
				// page already loaded: scroll to it
				int target = owner.listView.getHeight() + (p - 2) * owner.listView.getHeight();
				// The target is (p - 1) list heights, clamped to the vertical overflow, and a
				// negative target leaves the scroll at 0: page 3 with height 200 gives 400.
				if(target >= 0){
					if(target > owner.listView.getVerticalOverflow()){
						pos = owner.listView.getVerticalOverflow();
					}else{
						pos = target;
					}
				}
				owner.listView.setScrollY(pos);
			} else
			{
				owner.currentPage = (byte)p;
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
		} else
		{
			// This target is half a height less, (p - 1.5) heights, so page 1 gives a negative
			// value and scrolls to 0.
			int target = owner.listView.getHeight() / 2 + (p - 2) * owner.listView.getHeight();
			if(target >= 0){
				if(target > owner.listView.getVerticalOverflow()){
					pos = owner.listView.getVerticalOverflow();
				}else{
					pos = target;
				}
			}
			owner.listView.setScrollY(pos);
		}
	}
}
