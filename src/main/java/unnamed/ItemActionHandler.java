/*
 * Handles clicks from the hero detail dialog and ignores any other panel type. Action 10 opens the
 * hero detail scene for the dialog's hero. Action 12 opens the build detail panel, or shows a
 * message when the hero has no fashion item. Any other id, including 11, does nothing.
 */
package unnamed;

/**
 * 英雄详情对话框的操作回调
 */
final class ItemActionHandler implements ClickListener2 {

    @Override
    public void onClick(ToastPanel panel, int actionId) {
        if (!(panel instanceof HeroDetailDialog)) return;

        HeroDetailDialog dialog = (HeroDetailDialog) panel;
        switch (actionId) {
            case 10:
                BallHero hero = dialog.getHero();
                HeroDetailScene.createFromXp(hero);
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
