/*
 * A selection callback that ignores its arguments and changes the owner's page to the rank pager's
 * page, narrowed to short.
 */
package unnamed;

class WidthSliderListener implements SelectionCallback
{
	final SignScene owner;

	WidthSliderListener(final SignScene owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSelect(final ListenerPanel listener, final int value)
	{
		final short val = (short) owner.rankPager.getPage();
		owner.changePage(val);
	}
}
