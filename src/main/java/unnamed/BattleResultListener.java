/*
 * Handles result events for its GuildData: id 50 derives a value from the host counter's badge
 * level, logs and stores it, then recomputes the preview; id 51 only recomputes it.
 */
package unnamed;

class BattleResultListener implements ResultCallback {
	final GuildData owner;

	BattleResultListener(GuildData parent) {
		owner = parent;
	}

	@Override
	public void onResult(ListenableWidget host, UiElement child, int fireId) {
		switch (fireId) {
		case 50:
			ItemBadge badge = ((CounterWidget) host)
					.getCounter();
			if (badge != null) {
				int v = GuildData.access$000(
						owner, 1,
						badge.getLevel());
				Logger.log("_球员碎片:" + badge.getName()
						+ "_消耗一个提供的经验值:" + v);
				owner.setFloatValue(v);
			}
			owner.computePreview();
			break;
		case 51:
			owner.computePreview();
		}
	}
}
