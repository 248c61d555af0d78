/*
 * Reads owner's shared state (pageSelector, usedIds, listPanel) and writes armyId, so the result
 * depends on whichever page is current when the call is made. Any key other than 2 always scrolls.
 */
package unnamed;

/* 卡片选择监听器：key 为 2 且卡片不在允许列表中时，记录待选 ID 并向服务器发送请求；否则直接选中卡片。 */
class CardSelectListener implements SelectionCallback {
	final ArmyPanel owner;

	CardSelectListener(ArmyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onSelect(ListenerPanel listener, int key) {
		// The cast wraps pages above 127 to negative ids.
		byte selectedId = (byte) owner.pageSelector.getPage();
		if (key == 2) {
			if (owner.usedIds.contains(selectedId)) {
				owner.listPanel.scrollToPage(selectedId);
			} else {
				owner.armyId = selectedId;
				GameSocket.getInstance().sendCommandWithParam((byte) 21, (byte) 19, (byte) 2);
			}
		} else {
			owner.listPanel.scrollToPage(selectedId);
		}
	}
}
