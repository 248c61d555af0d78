/*
 * Handles clicks from the hero detail dialog and ignores any other panel type. Action 10 opens the
 * hero detail scene for the dialog's hero, and 11 passes the dialog and its hero to transferHero.
 * Action 12 opens the build detail panel, or shows string 289 instead when the hero has no fashion
 * item. Other ids do nothing.
 */
package unnamed;

/**
 * 英雄详情对话框的操作回调，另外处理操作 11
 */
final class ExtendedItemActionHandler implements ClickListener2 {

    @Override
    public void onClick(ToastPanel panel, int actionId) {
        if (!(panel instanceof HeroDetailDialog)) return;

        HeroDetailDialog dialog = (HeroDetailDialog) panel;
        switch (actionId) {
            case 10:
                BallHero heroForDetails = dialog.getHero();
                HeroDetailScene.createFromXp(heroForDetails);
                break;

            case 11:
                // The dialog is also the first argument, so transferHero gets the dialog it is
                // called on.
                dialog.transferHero(dialog, dialog.getHero());
                break;

            case 12:
                BallHero selectedHero = dialog.getHero();
                // 没有物品时只给出提示
                if (selectedHero.getFashionItem() == null) {
                    MessageDialog.createMessage(LanguageStrings.getString((short) 289));
                    return;
                }
                BuildDetailDialog.openInfoPanel(selectedHero);
                break;
        }
    }
}
