/*
 * Handles a LegionPkPage list click by the type of the clicked FriendEntry, reading the id and
 * name from its getParams array.
 */
package unnamed;

class FriendClickHandler implements ClickListener {
    final LegionPkPage owner;
    final FriendEntry[] entries;

    FriendClickHandler(LegionPkPage page, FriendEntry[] items) {
        owner = page;
        entries = items;
    }

    @Override
    public void onClick(int group, int index) {
        String[] parts = entries[index].getParams();
        // Type 4 wraps parts[0] as an owner id and parts[1] as a name in a ListEntry for
        // MemberAction.create. A non-numeric parts[0] throws NumberFormatException.
        if (entries[index].getType() == 4) {
            int parseInt = Integer.parseInt(parts[0]);
            String name = parts[1];
            ListEntry entry = new ListEntry();
            entry.setOwnerId(parseInt);
            entry.setName(name);
            MemberAction.create(entry);
        } else if (entries[index].getType() == 2) {
            int parseInt = Integer.parseInt(parts[0]);
            // Type 2 requests player info unless the id equals the local player's getScore2 value,
            // which is only logged. Other types do nothing.
            if (parseInt != PlayerData.getInstance().getScore2()) {
                MenuEntry.requestPlayerInfo(parseInt, (byte) 1);
            } else {
                Logger.log("点击玩家自己,id = " + parseInt);
            }
        }
    }

    @Override
    public void onPress(int group, int index) {
    }
}
