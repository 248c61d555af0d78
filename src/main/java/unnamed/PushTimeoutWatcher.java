/*
 * A Runnable that polls fields shared with its owner in a loop for as long as fightStarted stays
 * true. Once requestTimeoutMs has passed since lastUpdateTime, it refreshes the sub-battle
 * records, re-parses the last stored response for the current NPC, and updates that NPC's card if
 * one exists. It then clears fightStarted, lastUpdateTime and lastResponse and logs. Clearing
 * fightStarted ends the loop, so each run handles at most one timeout.
 */
package unnamed;

class PushTimeoutWatcher implements Runnable {
        final AllianceFuBenProtocol owner;
        PushTimeoutWatcher(AllianceFuBenProtocol owner) {
                this.owner = owner ;
        }
        @Override
        public void run() {
                // The timer starts at thread start, unless the owner resets lastUpdateTime later.
                owner.lastUpdateTime = System.currentTimeMillis();
                while(owner.fightStarted){
                        if((System.currentTimeMillis() - owner.lastUpdateTime) >= AllianceFuBenProtocol.requestTimeoutMs){
                                owner.allianceFuBen.updateSubBattleRecords();// 更新
                                owner.parseFuBenNpc(owner.lastResponse,owner.currentNpc);

                                NpcCardView layout = owner.allianceFuBen.getNpcCardFor(owner.currentNpc);
                                if(null != layout){
                                        layout.setNpc(owner.currentNpc);// 更新界面信息
                                }
                                owner.fightStarted = false;
                                owner.lastUpdateTime = 0;
                                owner.lastResponse = null;
                                Logger.log("**************已到指定延迟时间【更新联盟副本信息】PUSH_TIMEOUT={"+AllianceFuBenProtocol.requestTimeoutMs+"}***************");
                        }
                }
        }
}
