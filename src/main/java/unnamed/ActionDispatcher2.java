/*
 * Routes a hero pick panel's action code to trade, detail or confirm, after checking that an item
 * is selected and registering the panel's ball as the equip holder.
 */
package unnamed;

final class ActionDispatcher2
implements ClickListener2 {

    ActionDispatcher2() {
        super();
    }

    @Override
    public void onClick(ToastPanel toastpanel, int i) {
        HeroPickPanel heropickpanel = (HeroPickPanel) toastpanel;
        ItemInfo12 item = heropickpanel.getSelectedItem();
        ItemInfo12 secondItem = heropickpanel.getHero();
        BallHero ball = heropickpanel.getBall();
        if (item == null) {
            MessageDialog.createMessage(LanguageStrings.getString((short) 520));
            return;
        }
        // This runs before the switch, so the holder is set even for codes other than 12 to 14.
        // Only a missing item returns earlier and leaves it unchanged.
        EquipPacket.getInstance().setEquipHolder(ball);
        switch (i) {
          case 12:
            heropickpanel.showTrade(item, secondItem);
            return;

          case 13:
            heropickpanel.showDetail(item);
            return;

          case 14:
            heropickpanel.confirmChoice(item);
            return;

          default:
            return;
        }
    }
}
