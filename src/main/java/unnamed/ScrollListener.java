/*
 * Scrolls a LegionPkPage roster panel to the current pager page when a selection arrives, or
 * requests that page from the server when selection 2 targets a page not in the history.
 */
package unnamed;

/**
 * 滚动监听。
 */
class ScrollListener implements SelectionCallback 
{
	final LegionPkPage screen;

	ScrollListener(LegionPkPage screen)
	{
		this.screen = screen;
	}

	@Override
	public void onSelect(ListenerPanel panel, int selectedIndex) {
		byte index = (byte) screen.pager.getPage();
		int min = 0;
		if(selectedIndex == 2)
		{
			if(screen.selectedHistory.contains(index) )
			{
				//计算滚动位置。
				min = 0 + screen.rosterPanel.getHeight() + (index - 2) * screen.rosterPanel.getHeight();
				if (min < 0 )
				{																						
					min = 0;
				}
				else if (min > screen.rosterPanel.getVerticalOverflow() ) 
				{
					min = screen.rosterPanel.getVerticalOverflow();			//容器可滚动最大值。
				}
				screen.rosterPanel.setScrollY(min);
			}
			else	//索引新页，发送请求。
			{
				screen.tab = index;
		        GameSocket.getInstance().sendCommandWithParams( (byte) 21, (byte) 1, ((byte) 3), screen.bar.getCurrentTab());
			}
		}
		else
		{
			//计算滚动位置。
			min = 0 + screen.rosterPanel.getHeight()/2 + (index - 2) * screen.rosterPanel.getHeight();
			if (min < 0 )
			{																						
				min = 0;
			}
			else if (min > screen.rosterPanel.getVerticalOverflow() ) 
			{
				min = screen.rosterPanel.getVerticalOverflow();			//容器可滚动最大值。
			}
			screen.rosterPanel.setScrollY(min);
		}
	}

}
