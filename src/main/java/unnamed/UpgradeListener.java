/*
 * Click callback for one ItemInfo6. For action 1, it shows a toast naming the item when the item
 * reports itself full. Otherwise it makes the item the panel's selected equipment and lays out the
 * melting panels from the candidates sorted for it. Every other action does nothing.
 */
package unnamed;

class UpgradeListener implements ClickListener2 {
    final BossScene panel;
    final ItemInfo6 item;
        UpgradeListener(BossScene panel, ItemInfo6 item) {
                this.panel = panel;
                this.item = item;
        }
        @Override
        public void onClick(ToastPanel wrapper, int actionId) {
                switch (actionId) {
                case 1:

                    if(item.isFull()){
                            String msg = item.getName()+"已达到最大等级。";
                                GameUtils.showToast(msg);
                    }else{
                            panel.setSelectedEquipment(item);
                            Logger.log("---选中升级意志后，更新意志列表内容---");
                            // The list is rebuilt from the candidates for the newly selected item.
                            panel.layoutMeltingPanels(panel.sortCandidates(item));
                    }
                        break;
                default:
                        break;

                }
        }

}
