/*
 * Turns a selection index into a chat mode, 10 when which is 1 and 9 otherwise, and reloads the
 * owner's current page in that mode.
 */
package unnamed;

class DirectionListener implements SelectionCallback {
  final GameTopScene owner;

  DirectionListener(GameTopScene owner) {
     this.owner = owner;
  }

  @Override
  public void onSelect(ListenerPanel source, int which) {
		int chatMode = 1 == which ? 10 : 9;
		int barStatus = owner.pageBar.getPage();
		GameTopScene.selectPage(owner, barStatus, (byte) chatMode);
	}
}
