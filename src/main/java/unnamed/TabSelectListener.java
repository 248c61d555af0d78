/*
 * Handles a page change in PkAllianceWindow's list. A page already in pageHistory is shown from
 * the stored pages. Otherwise the handler is given the page, view type and alliance data, and a
 * request is sent for the current tab.
 */
package unnamed;

import java.util.ArrayList;

class TabSelectListener implements SelectionCallback {

	final PkAllianceWindow owner;

	TabSelectListener(PkAllianceWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onSelect(ListenerPanel composite, int group) {
		// The page is cast to byte, so pages above 127 wrap to negative values; contains(id) boxes
		// it as a Byte, so pageHistory must hold Byte values to match.
		byte id = (byte) owner.fightButton.getPage();
		if( owner.pageHistory.contains(id) ) {
			//本地有数据。直接显示。
			owner.fillListItems( (ArrayList) owner.pages.get(id) );
		} else {
			// Recorded on the window before the request is built.
			owner.pageIndex = id;
			BuildFightHandler s = BuildFightHandler.getInstance();
			s.setPageInfo(owner.pageIndex,  5);
			s.setLookBuildFightType(owner.videoType);
			s.setAlliance(owner.player);
			s.setFightBuild(owner.playerInfo);
			//请求数据。
			switch (owner.tabIndex) {
			case 0:
				GameSocket.getInstance().sendCommandWithParam ((byte) 76, 
						(byte) 16,
						(byte) 81);
				
				break;
			case 1:
				GameSocket.getInstance().sendCommandWithParam ((byte) 76, 
						(byte) 17, 
						(byte) 81);
				break;
			}
		 
		}
	}
}
