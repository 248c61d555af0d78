/*
 * Handles toast choices for a PlayerInfoWindow2. The toast must be a ShopPanel, because every
 * click first casts it to read its StageData3. Index 0 opens the member menu, 1 sends a factory
 * request for the selected slot and 2 opens a hero detail scene; 0 and 1 then hide the toast.
 */
package unnamed;

class PageActionListener implements ClickListener2 {
    final PlayerInfoWindow2 owner;

    PageActionListener(PlayerInfoWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ToastPanel toast, int index) {
        StageData3 attachment = ((ShopPanel) toast).getEquipment();
        switch (index) {
            case 0: {
                owner.openMemberMenu(attachment);
                toast.hide();
                break;
            }
            case 1: {
                // The raw slot picks the member, while its toSlotNumber value becomes the only
                // filter entry and the factory mode.
                byte unlockState = owner.getSelectedSlot();
                byte unlockFlag = owner.toSlotNumber(unlockState);
                byte[] filterData = FilterOptions.encodeFilter(new int[]{unlockFlag});
                EquipFactoryListener factory = EquipFactoryListener.getInstance();
                factory.setHasRawData(true);
                factory.setMaterial(owner.ballHero);
                factory.setEquipment(owner.getMemberForSlot((int) unlockState));
                factory.setRawData(filterData);
                factory.setRequestPageIndex((byte) 1);
                factory.setFactoryMode(unlockFlag);
                factory.setDisplayCount((byte) 10);
                byte delayFactor = (byte) 28;
                GameSocket.getInstance().sendCommandWithParam(
                        delayFactor, (byte) 8, (byte) 62);
                toast.hide();
                break;
            }
            case 2: {
                HeroDetailScene.createFromHero(attachment);
                break;
            }
        }//switch
    }//method
}
