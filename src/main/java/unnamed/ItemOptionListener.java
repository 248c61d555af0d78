/*
 * Handles the two-button item dialog. Code 0 opens the match dialog for the stored item and the
 * lineup's selected player, then closes the dialog and refreshes the listener. Code 1 shows item
 * details and leaves the dialog open, and code 3 only closes it.
 */
package unnamed;

class ItemOptionListener implements ClickListener2
{

    final LineupPanel parent;

    ItemOptionListener(LineupPanel parent1, final DualButtonDialog dialog1, final StageData3 accessory)
    {
        parent = parent1;
        dialog = dialog1;
        item = accessory;
    }

    @Override
    public void onClick(ToastPanel freezeListener, int i)
    {
        switch(i)
        {
        default:
            break;

        case 0: // '\0'
            parent.openMatchDialog(item, parent.getSelectedPlayer());
            dialog.hide();
            if (parent.listener != null) {
                parent.listener.refresh();
            }
            break;

        case 1: // '\001'
            HeroDetailScene.createFromHero(item);
            break;

        case 3: // '\003'
            dialog.hide();
            break;
        }
    }

    final DualButtonDialog dialog;
    final StageData3 item;
}
