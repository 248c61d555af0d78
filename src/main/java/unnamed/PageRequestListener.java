/*
 * Handles page changes in a RewardDialog. Pages already in the dialog's history, and any index
 * other than 2, are shown at once from the stored rewards. An unseen page with index 2 is recorded
 * as the dialog's page and requested from the server. The request uses 5 entries per page and the
 * dialog's host as the current npc.
 */
package unnamed;

class PageRequestListener implements SelectionCallback {
	final RewardDialog owner;

	PageRequestListener(RewardDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onSelect(ListenerPanel dialog, int index) {
		byte pageIndex = (byte)this.owner.pager.getPage();
		if(index == 2) {
			if(this.owner.history.contains(pageIndex)) {
				RewardDialog.access$200(this.owner, this.owner.rewards, pageIndex);
			} else {
				this.owner.page = pageIndex;
				AllianceFuBenProtocol fuBenPtl = AllianceFuBenProtocol.getInstance();
				fuBenPtl.setCurrentNpc(this.owner.host);
				fuBenPtl.setPage((int)this.owner.page);
				fuBenPtl.setPageMaxCount(5);
				GameSocket.getInstance().sendCommandWithParam((byte)77, (byte)3, (byte)51);
				Logger.log("需要请求_requestPageIndex = " + (int)this.owner.page + "页数据。");
			}
		} else {
			RewardDialog.access$200(this.owner, this.owner.rewards, pageIndex);
		}

	}
}
