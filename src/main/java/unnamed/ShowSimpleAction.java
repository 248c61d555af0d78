package unnamed;

final class ShowSimpleAction implements ClickListener2
{
	final BuildDetailDialog owner;

	ShowSimpleAction(BuildDetailDialog dialog)
	{
		owner = dialog;
	}

	@Override
	public void onClick(ToastPanel toastpanel, int id)
	{
		// The simple panel shows no detail notice, so only 97 (close) is handled: it releases
		// the views as the other BuildDetailDialog listeners do.
		if (id == 97)
		{
			owner.releaseViews();
		}
	}
}
