/*
 * Stores the target card as the skill in the shared SkillPacketHandler, sets slot 0 or 1 for
 * option 100 or 101, and sends the matching command; any other option does nothing.
 */
package unnamed;

final class OptionSelectHandler implements ClickListener2 {
    final CardData2 target;

    OptionSelectHandler(CardData2 target) {
        this.target = target;
    }

    @Override
    public void onClick(ToastPanel sourcePanel, int selectedOption) {
        SkillPacketHandler skillPanel = SkillPacketHandler.getInstance();
        switch (selectedOption) {
            case 100:
                skillPanel.setSkill(this.target);
                // The slot set here and the command's last byte (110 or 111) change together.
                skillPanel.setSlot((byte) 0);
                GameSocket.getInstance().sendCommandWithParams((byte) 11, (byte) 4, (byte) 104, (byte) 110);
                break;
            case 101:
                skillPanel.setSkill(this.target);
                skillPanel.setSlot((byte) 1);
                GameSocket.getInstance().sendCommandWithParams((byte) 11, (byte) 4, (byte) 104, (byte) 111);
                break;
        }
    }
}
