/*
 * Click callback that stores a list entry's sort order, truncated to short, in the owning screen's
 * code field, then sends command 16/4 with parameter 4.
 */
package unnamed;

class SyncCallback implements ClickListener2 {

	final ResultScreen owner;
	final ListEntry source;

	SyncCallback(ResultScreen owner, ListEntry source) {
		this.owner = owner;
		this.source = source;
	}

	@Override
	public void onClick(ToastPanel d, int i) {
		SyncCallback.this.owner.code = (short) source.getSortOrder();
		GameSocket.getInstance().sendCommandWithParam(
				(byte) 16, (byte) 4, (byte) 4);
	}

}
