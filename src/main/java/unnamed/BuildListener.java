package unnamed;

/**
 * Passes the buttons of a BuildDetailDialog's list view (97 close, 99, 0, 1, 98 detail) on to the
 * dialog's own listener, with the dialog itself as the source.
 */
final class BuildListener implements ClickListener2
{
	final BuildDetailDialog owner;

	BuildListener(BuildDetailDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel panel, int id)
	{
		if (owner.listener4 != null)
		{
			owner.listener4.onClick(owner, id);
		}
	}
}
