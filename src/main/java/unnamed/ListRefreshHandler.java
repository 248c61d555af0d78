package unnamed;

class ListRefreshHandler implements ClickListener2 {
	final StorePage owner;

	ListRefreshHandler(StorePage owner1) {
		owner = owner1;
	}

	@Override
	public void onClick(ToastPanel dialog, int button) {
		CurrencyExchangeDialog exchangeDialog = (CurrencyExchangeDialog) dialog;
		// The amount is read before hide. A 0 or -1 from getAmount is passed on as it is.
		owner.sendPurchase(owner.getSelectedStoreItem(), exchangeDialog.getAmount());
		exchangeDialog.hide();
	}
}
