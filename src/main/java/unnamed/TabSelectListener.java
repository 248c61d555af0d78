package unnamed;

import java.util.ArrayList;

class TabSelectListener implements SelectionCallback {

	final PkAllianceWindow owner;

	TabSelectListener(PkAllianceWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onSelect(ListenerPanel composite, int group) {
		byte id = (byte) owner.fightButton.getSelectedIndex();
		if( owner.pageHistory.contains(id) ) {
			//本地有数据。直接显示。
			owner.fillList( (ArrayList) owner.pages.get(id) );
		} else {
			owner.pageIndex = id;
			XMLSN s = XMLSN.getInstance();
			s.setPageInfoS(owner.pageIndex,  5);
			s.setInputHonor(owner.videoType);
			s.setPlayer(owner.player);
			s.setPlayer(owner.playerInfo);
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
