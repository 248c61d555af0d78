/*
 * Result callback that requests player info for the stored leader id with flag 1, or only logs an
 * error when that id is negative.
 */
package unnamed;

class LeaderCheckListener implements ResultCallback {

    final ItemDetailDialog panel;
    final int leaderId;

    LeaderCheckListener(ItemDetailDialog panel, int leaderId) {
        this.panel = panel;
        this.leaderId = leaderId;
    }

    @Override
    public void onResult(ListenableWidget source, UiElement cmd, int opcode) {
        if (leaderId < 0) {
            Logger.log("异常。...点击联盟会长，会长不存在...请检查！");
        } else {
            MenuEntry.requestPlayerInfo(leaderId, (byte) 1);
        }
    }
}
