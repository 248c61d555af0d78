/*
 * For a ChoiceDialog4, any choice of 70 or more equips the dialog's selected equipment on the
 * owner's playerInfo, calls showOwnerRank and hides the dialog. Other dialogs and smaller choices
 * do nothing.
 */
package unnamed;

class ItemUseListener8 implements ClickListener2 {
  final ExchangeDialog owner;

  ItemUseListener8(ExchangeDialog exchangeDialog) {
     owner = exchangeDialog;
  }

  @Override
  public void onClick(ToastPanel dialog, int which) {
		if (dialog instanceof ChoiceDialog4) {
			if (which >= 70) {
				Equipment result = ((ChoiceDialog4) dialog).getSelected();
				owner.playerInfo.equip(result);
				owner.showOwnerRank();
				dialog.hide();
			}
		}
	}
}
