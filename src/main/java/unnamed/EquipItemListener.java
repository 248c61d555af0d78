/*
 * Handles clicks in the equipment picker. Code 0 opens the match dialog for the picked item and
 * the lineup's selected player, logs it, closes the picker and refreshes the lineup listener if
 * one is set. Code 1 opens the item detail scene, and other codes are ignored.
 */
package unnamed;

class EquipItemListener implements ClickListener2
{

    final LineupPanel parent;

    EquipItemListener(final LineupPanel parent1, final ShopPanel shopItemPickerDialog)
    {
        parent = parent1;
        view = shopItemPickerDialog;
    }

    @Override
    public void onClick(ToastPanel freezeListener, int i)
    {
    	// The item comes from the clicked panel, not from the stored view.
    	ShopPanel shopItemPickerDialog = (ShopPanel)freezeListener;
        StageData3 accessory = shopItemPickerDialog.getEquipment();
        switch(i)
        {
        default:
            break;

        case 0: // '\0'
        {
            parent.openMatchDialog(accessory, parent.getSelectedPlayer());
            Logger.log((new StringBuilder()).append("点击装备:").append(accessory.getItemName()).append(",ID:").append(accessory.getItemId()).toString());
            shopItemPickerDialog.hide();
            if (parent.listener != null)
            {
                parent.listener.refresh();
            }
            break;
        }
        case 1: // '\001'
            HeroDetailScene.createFromHero(accessory);
            break;
        }
    }

    final ShopPanel view;
}
