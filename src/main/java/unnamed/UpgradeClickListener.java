package unnamed;

final class UpgradeClickListener implements ClickListener2 {

    @Override
    public void onClick(ToastPanel panel, int element) {
        // Only element 100 acts, and panel must then be a HeroLevelDialog.
        switch (element) {
            case 100:
                HeroLevelDialog renderer = (HeroLevelDialog) panel;
                if (renderer.hasIncomplete()) {
                    GameUtils.showToast("材料不够，无法进阶");
                    return;
                }
                // When isBonusInsufficient() is true, a confirmation dialog is shown and only its
                // left button goes on. Otherwise the equipment is set before command 89 is sent,
                // and the dialog closes after it.
                if (renderer.isBonusInsufficient()) {
                    MessageDialog dialog = new MessageDialog();
                    dialog.setMessage(LanguageStrings.getString((short) 68) + "\n" + LanguageStrings.getString((short) 69));
                    dialog.setLeftButton(LanguageStrings.getString((short) 70), new ButtonClickListener(this));
                    dialog.setRightButton(LanguageStrings.getString((short) 71), null);
                    dialog.show();
                } else {
                    SignetPacket.getInstance().setEquipment(renderer.getEquipment());
                    GameSocket.getInstance().sendCommand((byte) 89, (byte) 1);
                    renderer.hide();
                }
        }
    }
}
